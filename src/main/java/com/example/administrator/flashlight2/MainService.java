/*
 * Runs the flashlight as an Android service. It turns the torch on steadily, blinks it at a chosen
 * interval or runs it in strobe mode, and mirrors the state in a home-screen widget, the open
 * activity and an ongoing notification. On Android N and later it drives the torch through
 * FlashUtils and learns the real state from a registered torch callback. On older versions it
 * holds one shared legacy Camera in a static field and reads or writes its flash mode directly.
 * Start intents, notification broadcasts and EventBus messages mostly lead into runByCurrentItem,
 * changeSwitchButton, turnOnFlash and turnOffFlash, which share the static flashOn flag and the
 * blinking flag.
 */
package com.example.administrator.flashlight2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import coocent.app.tools.flashlight.R;

import core.flash.app.utils.FlashUtils;

import flashlight.listener.BlinkRunnable;
import flashlight.listener.BooleanResultCallback;
import flashlight.listener.FlashlightStateCallback;
import flashlight.listener.NoOpResultCallback;
import flashlight.listener.TextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class MainService extends Service {
    /**
     * The blink thread reads it and the main thread writes it, hence volatile. The stop branches
     * end a blink by clearing it, and the torch callback skips its off handling while it is set.
     */
    public volatile boolean blinking;
    /**
     * A new thread is made only when none exists or blinking is off. Repeated starts while
     * blinking reuse the running thread and only change blinkInterval.
     */
    public Thread blinkThread;
    /**
     * Set by startBlink from the item mapping, from 250 up to 2250, and set to 500 for strobe
     * mode.
     */
    public int blinkInterval;

    public int blinkStep;//闪烁阶段
    /**
     * True only after item "10" is chosen. startBlink and the stop branches clear it.
     */
    public boolean strobeMode;
    /**
     * Names the channel created in showNotification on Android O and later. It is separate from
     * the notification id 12 used with notify, cancel and startForeground.
     */
    public String notificationChannelId = "12";
    public String notificationChannelName = "notify_12";
    /**
     * Registered in onCreate for the notification actions. It is left null if registration throws,
     * so onDestroy then skips unregistering.
     */
    public FlashReceiver flashReceiver;
    public IntentFilter receiverFilter;
    /**
     * Handed to clients in onBind. LocalBinder gives them this instance directly.
     */
    public final IBinder binder = new LocalBinder();
    /**
     * Registered on the main looper in onCreate on Android N and later. close_notify moves it into
     * torchCallbackBackup and nulls this field, which makes the still-registered callback return
     * early. onDestroy unregisters whichever of the two is set.
     */
    public CameraManager.TorchCallback torchCallback;
    public CameraManager.TorchCallback torchCallbackBackup;

    public MainService() {
        Log.d("MainService", "MainService: ");
        blinking = false;
        blinkStep = 0;
        strobeMode = false;
    }

    /**
     * Returns the enclosing service, so a client in the same process can call its methods after
     * binding.
     */
    public class LocalBinder extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }

    /**
     * Static, so the opened legacy camera outlives a single service instance. It is used only
     * below Android N and is released and cleared in onDestroy.
     */
    public static Camera flashCamera;
    /**
     * Static torch state that isFlashOn trusts on Android N and later. It is set by
     * setFlashLightState, the torch callback, the "on"/"off" EventBus messages and the stop paths.
     */
    public static boolean flashOn;
    /**
     * The last selected mode as a string: "0" is steady, "1" to "9" blink, "10" is strobe.
     * changeSwitchButton and the "W" event reuse it to restart the same mode.
     */
    public String currentItem = "0";

    /**
     * On Android N and later it returns null at once, because the torch is driven without a Camera
     * object there. Below N it opens the default camera, writes its own parameters back and starts
     * the preview. Any exception gives null, which callers treat as no camera.
     */
    public static Camera openCamera() {
        Log.d("MainService", " getCameraInstance");
        Camera camera = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return camera;
        }
        try {
            // A camera still held is released first, or the reopen finds it busy.
            if (flashCamera != null)
                flashCamera.release();
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            camera.startPreview();
        } catch (Exception e) {
            return null;
        }
        return camera;
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that creates
     * the service, which is the main thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 flips the flash once, with isInternal true so the widget and activity are
            // not told about every flip. The flip happens only while blinking is set, so a message
            // still queued after a stop does nothing. Other message codes only reach the
            // superclass.
            switch (msg.what) {
                case 0:
                    Log.d("MainService", "handleMessage:  flashLight = " + (flashOn) + "isRun = " + blinking);
                    if (blinking) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (flashOn) {

                                turnOffFlash(true);
                            } else {

                                turnOnFlash(true);
                            }
                        } else {
                            try {
                                if (flashCamera == null)
                                    break;
                                // Below N the current mode is read back from the camera rather
                                // than from flashOn: OFF means turn on, and any other mode means
                                // turn off. A null camera breaks out of the switch so only the
                                // superclass call runs. A failure reopens the camera for the next
                                // message.
                                if (flashCamera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                                    turnOnFlash(true);
                                } else {
                                    turnOffFlash(true);
                                }
                            } catch (Exception e) {
                                flashCamera = openCamera();
                            }
                        }
                    }

            }
            super.handleMessage(msg);
        }
    };

    /**
     * On Android N and later it returns flashOn as it stands. Below N it may open the camera as a
     * side effect and counts only torch mode as on. With no camera it answers false.
     */
    public static boolean isFlashOn() {
        Log.d("MainService", "isOpen: " + MainService.class + " flashLight: " + flashOn);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return flashOn;
        } else {
            if (flashCamera == null)
                flashCamera = openCamera();
            if (flashCamera == null) {
                return false;
            }
            return flashCamera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
        }
    }

    /**
     * This acts as a toggle. If the flash is off and not blinking, the mode for item is started.
     * Otherwise everything is stopped. A null item falls back to "0".
     */
    public void changeSwitchButton(String item) {
        Log.d("MainService", "changSwithBtn: ");
        currentItem = item;
        if (item == null) {
            currentItem = "0";
        }
        try {
            if (FlashUtils.isFlashAvailable(MainService.this)) {
                // On N and later the decision uses isFlashOn and blinking. A running blink counts
                // as on, so a press during a blink stops it rather than starting the mode again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    Log.d("MainService", "changSwithBtn: flashLight = " + isFlashOn() + ", isRun " + blinking);
                    if (!isFlashOn() && !blinking) {
                        Log.d("MainService", "changSwithBtn: runDependCurrentItem" );
                        runByCurrentItem(currentItem);
                        if (MainActivity.instance != null) {
                            MainActivity.instance.turnOn();
                        }
                    } else {

                        // The old blinking value is saved because it is cleared before
                        // turnOffFlash. When a blink was stopped, the notification is rebuilt here
                        // so it shows the stopped state.
                        boolean wasBlinking = blinking;
                        blinking = false;
                        strobeMode = false;
                        turnOffFlash(false);
                        if (wasBlinking) {
                            showNotification();
                        }
                    }
                    // Returns so the legacy camera branch is never reached on newer versions.
                    return;
                } else {
                    if (flashCamera == null)
                        flashCamera = openCamera();
                    if (flashCamera != null) {
                        Log.d("MainService", "changSwithBtn: " + flashCamera.getParameters().getFlashMode() + ", isRun " + blinking);
                        // Below N the camera's flash mode is the state. OFF with no blink starts
                        // the mode, while a blink or torch mode stops everything. Any other flash
                        // mode leaves things as they are.
                        if (flashCamera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF) && !blinking) {
                            if (MainActivity.instance != null) {
                                MainActivity.instance.turnOn();
                            }
                            runByCurrentItem(currentItem);
                        } else if (blinking || flashCamera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                            blinking = false;
                            strobeMode = false;
                            turnOffFlash(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while talking to the camera is answered by reopening it. The toggle itself
            // is not retried.
            flashCamera = openCamera();
        }
    }


    /**
     * 开启频闪
     *
     * @param interval
     */
    public final void startBlink(int interval) {
        // Strobe is cleared here, so only item "10" leaves strobeMode true.
        strobeMode = false;
        blinkInterval = interval;
        // A running thread is reused and only the interval changes. Switching from item "9" to "1"
        // while blinking moves blinkInterval from 250 to 2250 without starting a second thread.
        if (blinkThread == null || !blinking) {
            blinkThread = new Thread(new BlinkRunnable(this));
            // The thread loops only while blinking is set, so the flag is set before it starts.
            blinking = true;
            blinkThread.start();
        }
        // The widget and activity are told once that the light is on, because the per-flip calls
        // from uiHandler pass isInternal true and stay silent.
        sendWidgetBroadcast("on");
        if (MainActivity.instance != null) {
            MainActivity.instance.turnOn();
        }
    }

    /**
     * Passes the request and the callback to FlashUtils.setTorch with the application context. The
     * method returns nothing, so any outcome reaches the caller through the callback.
     */
    public final void setFlashWithCallback(boolean isOpen, final BooleanResultCallback resultCallback) {
        FlashUtils.setTorch(getApplicationContext(), isOpen, resultCallback);
    }

    /**
     * isInternal true is used for blink flips and cleanup, where the widget and activity must not
     * be updated. false is a user-facing switch-off.
     */
    public void turnOffFlash(final boolean isInternal) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the widget and activity are updated from the callback. flashOn,
            // however, is set false at once by setFlashLightState without waiting for that result.
            setFlashWithCallback(false, new BooleanResultCallback() {
                @Override
                public void onResult(Boolean result) {

                    //广播和控件
                    if (!isInternal) {
                        sendWidgetBroadcast("off");
                        if (MainActivity.instance != null) {
                            MainActivity.instance.turnOff();
                        }
                    }
                }
            });
            setFlashLightState(false);
            return;
        } else {
            try {
                if (flashCamera != null) {
                    // Below N, turning off means writing FLASH_MODE_OFF into the shared camera's
                    // parameters. With no camera nothing changes on the device, but flashOn is
                    // still cleared below.
                    Camera.Parameters parameters = flashCamera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flashCamera.setParameters(parameters);
                    if (!isInternal) {
                        sendWidgetBroadcast("off");
                        if (MainActivity.instance != null) {
                            MainActivity.instance.turnOff();
                        }
                    }
                }
            } catch (Exception e) {
                flashCamera = openCamera();
            }
            setFlashLightState(false);
        }
    }

    /******************************
     * 通知相关
     ******************************************/
    public boolean notificationShown = false;

    /**
     * Removes notification 12, the id showNotification uses for both notify and startForeground.
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(12);

        }
    }

    /**
     * The "result" extra names the mode to run; without it, the flash and any blink are switched
     * off. Either way the notification is shown afterwards. Below N, a camera that cannot be
     * opened shows an error toast, resets the activity and marks the service as not running, yet
     * the notification is still posted.
     */
    public final void handleStartIntent(Intent intent) {
        if (flashCamera == null)
            flashCamera = openCamera();
        // On N and later the camera result does not matter, since openCamera returns null there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (intent != null && intent.getStringExtra("result") != null) {
                runByCurrentItem(intent.getStringExtra("result"));
            } else {
                blinking = false;
                strobeMode = false;
                turnOffFlash(false);
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_service_running", true).apply();
            showNotification();
            return;
        }
        if (flashCamera == null) {
            Toast.makeText(this.getApplication(), getString(R.string.camera_open_error_tip), Toast.LENGTH_SHORT).show();
            try {
                if (MainActivity.instance != null) {
                    MainActivity.instance.turnOff();
                }
            } catch (NullPointerException nullE) {
                nullE.printStackTrace();
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_service_running", false).apply();
        } else {
            if (intent != null && intent.getStringExtra("result") != null) {
                String item = intent.getStringExtra("result");
                if (item == null)
                    item = "0";
                runByCurrentItem(item);
            } else {
                blinking = false;
                strobeMode = false;
                turnOffFlash(false);
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_service_running", true).apply();
        }
        showNotification();
    }

    /**
     * Mirrors turnOffFlash. On N and later, FlashlightStateCallback receives the outcome along
     * with the isInternal flag, and flashOn is set true at once. Below N the shared camera is put
     * into FLASH_MODE_TORCH, and the widget and activity are told only for non-internal calls.
     */
    public void turnOnFlash(final boolean isInternal) {
        Log.d("MainService", "openFlashlight: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setFlashWithCallback(true, new FlashlightStateCallback(isInternal));
            setFlashLightState(true);
            return;

        } else {

            try {
                if (flashCamera != null) {
                    Camera.Parameters parameters = flashCamera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    flashCamera.setParameters(parameters);
                    if (!isInternal) {
                        sendWidgetBroadcast("on");
                        if (MainActivity.instance != null) {
                            MainActivity.instance.turnOn();
                        }
                    }
                }
            } catch (Exception e) {
                flashCamera = openCamera();
            }
            setFlashLightState(true);
        }
    }

    /**
     * Order matters. Blinking is cleared first, so queued blink messages no longer flip the light.
     * Listeners then receive "close" and the widget is told off. Finally flashOn is cleared and
     * the torch is turned off silently, because the widget was already updated.
     */
    public void releaseResourse() {
        Log.d("MainService", "releaseResourse: " );
        blinking = false;
        sendWidgetBroadcast("off");
        cancelNotification();
        EventBus.getDefault().post(new TextHolder("close"));
        notificationShown = false;
        flashOn = false;
        turnOffFlash(true);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_service_running", false).apply();
    }

    /**
     * Maps the item to a mode. "0" is steady light. "1" to "9" blink with an interval of (10 - n)
     * * 250, so "9" gives 250 and "3" gives 1750. "10" is strobe. Any other string only updates
     * currentItem and leaves the flash as it is.
     */
    public void runByCurrentItem(String item) {
        Log.d("MainService", "runDependCurrentItem: " + item);
        if (item == null) {
            item = "0";
        }
        currentItem = item;
        if (item.equals("0")) {
            // Steady light first clears blinking, so a queued message in uiHandler cannot switch
            // the light off right after it comes on.
            blinking = false;
            strobeMode = false;
            turnOnFlash(false);
        } else if (item.equals("9")) {
            this.startBlink(250);
        } else if (item.equals("8")) {
            this.startBlink(500);
        } else if (item.equals("7")) {
            this.startBlink(750);
        } else if (item.equals("6")) {
            this.startBlink(1000);
        } else if (item.equals("5")) {
            this.startBlink(1250);
        } else if (item.equals("4")) {
            this.startBlink(1500);
        } else if (item.equals("3")) {
            this.startBlink(1750);
        } else if (item.equals("2")) {
            this.startBlink(2000);
        } else if (item.equals("1")) {
            this.startBlink(2250);
        } else if (item.equals("10")) {
            // Strobe uses the same thread logic as startBlink, but with a fixed interval of 500
            // and blinkStep reset to 0. Unlike startBlink, it sets strobeMode true, after the
            // thread is started or reused.
            blinkInterval = 500;
            blinkStep = 0;
            if (blinkThread == null || !blinking) {
                blinkThread = new Thread(new BlinkRunnable(this));
                blinking = true;
                blinkThread.start();
            }
            strobeMode = true;
            sendWidgetBroadcast("on");
            if (MainActivity.instance != null) {
                MainActivity.instance.turnOn();
            }
        }

    }

    //通知控件状态
    public final void sendWidgetBroadcast(String state) {
        Log.d("MainService", "sendChangeWidgetBrocast: " + state);
        SmallWidgetProvider.getInstance().notifyChange(MainService.this, "on".equals(state));
    }

    /**
     * Records the intended state. Below N no callback reports changes, so a notification that is
     * already posted is rebuilt here. On N and later the torch callback rebuilds it instead.
     */
    public final void setFlashLightState(boolean isOpen) {
        Log.d("MainService", "setFlashLightState: " + flashOn + " ,isRun " + blinking);
        flashOn = isOpen;
        if (notificationShown && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            showNotification();
        }
    }

    //通知
    @SuppressLint("NewApi")
    public final void showNotification() {
        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        ArrayList<NotificationCompat.Action> wearableActions = new ArrayList<>();
        ArrayList<String> people = new ArrayList<>();
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        RemoteViews contentView = new RemoteViews(MainService.this.getPackageName(), R.layout.layout_notification);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notification.icon = R.drawable.icon_logo__;//小图标
        notification.contentView = contentView;


        contentView.setImageViewResource(R.id.iv_notify_state, isFlashOn() ? R.drawable.btn_01_flash_notification_on : R.drawable.btn_01_flash_notification_off);//设置可点击图片
        contentView.setTextViewText(R.id.txt_state_fl, isFlashOn() ? MainService.this.getString(R.string.flashlight_open) : MainService.this.getString(R.string.flashlight_close));

        //点击切换开关
        Intent intent = new Intent();
        intent.setAction("change_notify");

        // Each PendingIntent has its own request code (15, 16 and 17), so FLAG_UPDATE_CURRENT
        // refreshes each one on every call without touching the others.
        PendingIntent pendingIntentButton = PendingIntent.getBroadcast(MainService.this, 15,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.iv_notify_state, pendingIntentButton);


        //点击启动MainActivity
        Intent intent1 = new Intent(MainService.this, MainActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntentText = PendingIntent.getActivity
                (MainService.this, 17,
                        intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.ll_main_notify, pendingIntentText);
        //点击通知的关闭图标
        intent = new Intent();
        intent.setAction("close_notify");

        PendingIntent pendingIntentImage = PendingIntent.getBroadcast(MainService.this, 16,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.iv_notify_close, pendingIntentImage);
        String channel = null;
        // On Android O and later a notification needs a channel. It is created on each call with
        // sound turned off, and creating an existing channel again does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(notificationChannelId, notificationChannelName
                    , NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null);
            channel = notificationChannelId;
            if (manager != null) {
                manager.createNotificationChannel(mChannel);
            }
        }
        // 手动构建通知（按 API 级别逐项设置）
        {
            ArrayList<Bundle> mActionExtrasList = new ArrayList<Bundle>();
            Bundle mExtras = new Bundle();
            Notification.Builder b;


            // The builder takes the channel id on O and later. Older versions use the constructor
            // without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                b = new Notification.Builder(MainService.this, channel);
            } else {
                b = new Notification.Builder(MainService.this);
            }

            // The fields copied from the blank Notification hold their defaults, apart from when,
            // icon and the custom content view, so the custom layout is what the user sees.
            b.setWhen(notification.when)
                    .setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView)
                    .setTicker(notification.tickerText, null)
                    .setVibrate(notification.vibrate)
                    .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                    .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(notification.defaults)
                    .setContentTitle(null)
                    .setContentText(null)
                    .setContentInfo(null)
                    .setContentIntent(null)
                    .setDeleteIntent(notification.deleteIntent)
                    .setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon((Bitmap) null)
                    .setNumber(0)
                    .setProgress(0, 0, false)
                ;
            // Below Lollipop the sound is given with a stream type. From Lollipop on it is set
            // further down with audio attributes instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                b.setSound(notification.sound, notification.audioStreamType);
            }
            b.setSubText(null)
                    .setUsesChronometer(false)
                    .setPriority(Notification.PRIORITY_DEFAULT)
            ;
            for (NotificationCompat.Action action : actions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    Notification.Action.Builder actionBuilder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        actionBuilder = new Notification.Action.Builder(null, null, null);
                    } else {
                        actionBuilder = new Notification.Action.Builder(0, null, null);
                    }
                    Bundle actionExtras = new Bundle();
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        actionBuilder.setAllowGeneratedReplies(false);
                    }
                    actionExtras.putInt("android.support.action.semanticAction", 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        actionBuilder.setContextual(false);
                    }
                    actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                    actionBuilder.addExtras(actionExtras);
                    b.addAction(actionBuilder.build());
                } else {
                    b.addAction(0, null, null);
                    Bundle actionExtras = new Bundle((Bundle) null);
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    mActionExtrasList.add(actionExtras);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                b.setShowWhen(true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (!people.isEmpty()) {
                        mExtras.putStringArray("android.people", people.toArray(new String[people.size()]));
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                b.setLocalOnly(false).setGroup(null)
                        .setGroupSummary(false).setSortKey(null);
            }
            Bundle extras = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b.setCategory(null)
                        .setColor(Notification.COLOR_DEFAULT)
                        .setVisibility(Notification.VISIBILITY_PRIVATE)
                        .setPublicVersion(null)
                        .setSound(notification.sound, notification.audioAttributes);
                for (String person : people) {
                    b.addPerson(person);
                }

                if (wearableActions.size() > 0) {
                    if (extras == null)
                        extras = new Bundle();
                    Bundle actionExtrasBundle = extras.getBundle("android.car.EXTENSIONS");
                    if (actionExtrasBundle == null) {
                        actionExtrasBundle = new Bundle();
                    }
                    Bundle invisibleActions = new Bundle();
                    for (int i = 0; i < wearableActions.size(); i++) {
                        String stringIndex = Integer.toString(i);
                        NotificationCompat.Action action = wearableActions.get(i);
                        Bundle bundle
                                = new Bundle();
                        bundle.putInt("icon", 0);
                        bundle.putCharSequence("title", null);
                        bundle.putParcelable("actionIntent", null);
                        Bundle actionExtras = new Bundle();
                        actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                        bundle.putBundle("extras", actionExtras);
                        bundle.putParcelableArray("remoteInputs", FlashUtils.toBundleArray(null));
                        bundle.putBoolean("showsUserInterface", false);
                        bundle.putInt("semanticAction", 0);
                        invisibleActions.putBundle(stringIndex, bundle);
                    }
                    actionExtrasBundle.putBundle("invisible_actions", invisibleActions);

                    extras.putBundle("android.car.EXTENSIONS", actionExtrasBundle);
                    mExtras.putBundle("android.car.EXTENSIONS", actionExtrasBundle);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                b.setExtras(extras)
                        .setRemoteInputHistory((CharSequence[]) null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                b.setBadgeIconType(Notification.BADGE_ICON_NONE)
                        .setShortcutId(null).setTimeoutAfter(0L)
                        .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);

                // With a channel in use, sound, defaults, lights and vibration are cleared on the
                // builder, so the silent channel's settings decide them.
                if (!TextUtils.isEmpty(channel)) {
                    b.setSound(null).setDefaults(0)
                            .setLights(0, 0, 0).setVibrate(null);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                b.setAllowSystemGeneratedContextualActions(true);
                b.setBubbleMetadata(null);
            }
            // From KitKat up to M, the collected extras are attached before build. On N and later,
            // setExtras was already called above.
            Notification result = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = b.build();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = b.build();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b.setExtras(mExtras);
                result = b.build();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                b.setExtras(mExtras);
                result = b.build();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                SparseArray<Bundle> actionExtrasMap = FlashUtils.buildActionExtrasMap(mActionExtrasList);
                if (actionExtrasMap != null) {
                    mExtras.putSparseParcelableArray("android.support.actionExtras", actionExtrasMap);
                }
                b.setExtras(mExtras);
                result = b.build();
            } else {
                // Before KitKat the extras are merged into the built notification afterwards, and
                // keys it already holds win. For example, if the Bundle from FlashUtils.getExtras
                // holds "a" and mExtras holds "a" and "b", only "b" is added.
                result = b.build();
                Bundle mExtrasBase = FlashUtils.getExtras(result);

                // merge our extras Bundle into the one on the notification
                Bundle mergeBundle = new Bundle(mExtras);
                for (String key : mExtras.keySet()) {
                    // check if there is a different value for the same key
                    if (mExtrasBase.containsKey(key)) {
                        mergeBundle.remove(key);
                    }
                }
                mExtrasBase.putAll(mergeBundle);
                SparseArray<Bundle> actionExtrasMap
                        = FlashUtils.buildActionExtrasMap(mActionExtrasList);
                if (actionExtrasMap != null) {
                    FlashUtils.getExtras(result).putSparseParcelableArray(
                            "android.support.actionExtras", actionExtrasMap
                    );
                }
            }

            // The ongoing and no-clear flags are added after build and only while flashOn is set.
            // While the light is on, the notification is marked ongoing and is not removed by
            // clearing all notifications.
            if (flashOn) {
                result.flags |= Notification.FLAG_ONGOING_EVENT;

                result.flags |= Notification.FLAG_NO_CLEAR;
            }
            // Posting first and then calling startForeground with the same id keeps a single
            // notification, now tied to the foreground service.
            manager.notify(12, result);

            notificationShown = true;
            startForeground(12, result);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Binding also acts as a start request. Any shown notification is removed, and the bind intent
     * goes through handleStartIntent, whose "result" extra chooses the mode.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("MainService", "onBind: " );
        cancelNotification();
        handleStartIntent(intent);
        return binder;
    }

    @Override
    public void onCreate() {
        // Registers for EventBus messages, the notification broadcasts and, on N and later, torch
        // changes. onDestroy undoes each of these.
        super.onCreate();
        Log.d("MainService", "onCreate: " );
        EventBus.getDefault().register(this);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("notify_broadcast");
        receiverFilter.addAction("notify_broadcast_delete");
        if (flashReceiver == null) {
            flashReceiver = new FlashReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("close_notify");//更改通知的关闭按钮
            filter.addAction("om.example.administrator.flashlight2.widget.notify");//更新
            filter.addAction("change_notify");//更改开关的按钮
            try {
                registerReceiver(flashReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
                flashReceiver = null;
            }
        }
        // The callback is created only once. torchCallback stays set until close_notify or
        // onDestroy clears it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && torchCallback == null) {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            torchCallback = new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    super.onTorchModeChanged(cameraId, enabled);
                    // Returns early once close_notify has parked the callback in
                    // torchCallbackBackup, so switching the torch off while closing posts nothing.
                    if (torchCallback == null) {
                        return;
                    }
                    // The reported state overrides flashOn, so torch changes made outside this
                    // service are reflected as well.
                    flashOn = enabled;
                    Log.d("MainService", "onTorchModeChanged: " + enabled);
                    if (enabled) {
                        SmallWidgetProvider.getInstance().notifyChange(MainService.this, enabled);
                        showNotification();
                        if (MainActivity.instance != null) {
                            MainActivity.instance.turnOn();
                        }
                    } else {
                        if (!blinking) {//频闪不受该校验影响
                            SmallWidgetProvider.getInstance().notifyChange(MainService.this, enabled);
                            showNotification();
                            if (MainActivity.instance != null) {
                                MainActivity.instance.turnOff();
                            }
                        }
                    }
                }

                @Override
                public void onTorchModeUnavailable(String cameraId) {
                    super.onTorchModeUnavailable(cameraId);
                }
            };
            // Callbacks arrive on the main looper, the same thread that runs uiHandler and the
            // receivers.
            cameraManager.registerTorchCallback(torchCallback, new Handler(MainService.this.getMainLooper()));
        }
    }


    @Override
    public void onDestroy() {
        blinking = false;
        flashOn = false;
        // Whichever callback is still set is unregistered: the live one, or the backup kept when
        // close_notify nulled the live one.
        CameraManager.TorchCallback callback = torchCallback != null ? torchCallback : torchCallbackBackup;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && callback != null) {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            cameraManager.unregisterTorchCallback(callback);
            torchCallback = null;
            torchCallbackBackup = null;
        }
        Log.d("MainService", "onDestroy: " );
        SmallWidgetProvider.getInstance().notifyChange(MainService.this, false);
        cancelNotification();
        EventBus.getDefault().unregister(this);

        Log.d("MainService", "onDestroy");
        blinking = false;
        // flashReceiver is null when registration failed, so unregistering is skipped in that
        // case.
        if (flashReceiver != null) {
            unregisterReceiver(flashReceiver);
        }
        // Below N the shared camera is stopped and released, and the static field is cleared so a
        // later service reopens it. On N and later the torch is switched off through FlashUtils
        // with NoOpResultCallback.INSTANCE as the callback.
        if (flashCamera != null) {
            flashCamera.stopPreview();
            flashCamera.release();
            flashCamera = null;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setFlashWithCallback(false, NoOpResultCallback.INSTANCE);
            }
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_service_running", false).apply();
        super.onDestroy();

    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread. "getState" is answered
     * by posting "on" or "off". This same subscriber receives that reply too, so it sets flashOn
     * to the value it already has and rebuilds the notification. "W" toggles the current mode.
     */
    @Subscribe
    public void onEventMainThread(TextHolder event) {
        if (TextUtils.equals("closeNotify", event.text)) {
            showNotification();
        } else if (TextUtils.equals("getState", event.text)) {
            EventBus.getDefault().post(flashOn ? new TextHolder("on") : new TextHolder("off"));
        } else if ((TextUtils.equals(event.text, "on") || TextUtils.equals("off", event.text))) {
            flashOn = TextUtils.equals(event.text, "on");
            showNotification();
        } else if (TextUtils.equals(event.text, "W")) {
            changeSwitchButton(this.currentItem);
        }
    }

    public class FlashReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean wasBlinking;
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if ("change_notify".equals(action)) {
                //更新开关
                wasBlinking = blinking;
                changeSwitchButton(currentItem);
                if (wasBlinking) {
                    showNotification();
                }
            } else if ("close_notify".equals(action)) {
                // Closing runs in order: the notification is removed, the torch callback is parked
                // so the off event below posts nothing, listeners and the widget are told off, the
                // torch is turned off silently, and stopSelf then leads to onDestroy.
                cancelNotification();
                notificationShown = false;
                torchCallbackBackup = torchCallback;
                torchCallback = null;//防止调系统服务再次触发通知显示
                flashOn = false;

                EventBus.getDefault().post(new TextHolder("closeByNotify"));
                sendWidgetBroadcast("off");
                turnOffFlash(true);
                stopSelf();//结束服务
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_service_running", false).apply();
            } else {
                // A widget refresh request is answered with the current state. Below N, isFlashOn
                // may open the camera to read it.
                if ("om.example.administrator.flashlight2.widget.notify".equals(action)) {
                    Log.d("MainService", "onReceive: " + context);
                    Log.d("MainService", "onReceive: " + isFlashOn());
                    SmallWidgetProvider.getInstance().notifyChange(context, isFlashOn());
                }
            }
        }
    }

    //onStartCommand
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The change action toggles the current mode and refreshes the notification. Any other
        // intent, including null, goes through handleStartIntent. With no "result" extra, that
        // turns the flash off.
        Log.d("MainService", "onStartCommand: " + this);
        if (intent != null) {
            if ("om.example.administrator.flashlight2.change".equals(intent.getAction())) {
                Log.d("MainService", "onStartCommand: " + intent.getAction());
                changeSwitchButton(currentItem);
                showNotification();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_service_running", true).apply();

            } else {
                handleStartIntent(intent);
            }
        } else {
            handleStartIntent(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
