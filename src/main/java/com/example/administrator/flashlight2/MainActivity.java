/*
 * Runs the flashlight's main screen. It shows the torch state, keeps MainService started and bound
 * so its shared camera can preview into a 1×1 surface, turns a compass dial from the orientation
 * sensor, and drives banner, interstitial, start-dialog and exit-dialog promotions. onCreate wires
 * views, sounds, EventBus and the promotion paths, then requestPermissionsAndStart either asks for
 * the camera permission or starts and binds the service; onRequestPermissionsResult repeats that
 * step once the permission is granted. This class calls turnOn and turnOff from onCreate and from
 * EventBus TextHolder events, and they set lightOn and swap every state image. onResume and
 * onPause pair up the sensor listener, the 20 ms compass loop and the 4 s promotion carousel
 * through the paused and carouselRunning flags. Much of the state is static and outlives the
 * activity object: instance, adLayout, and the PromotionHelper and AdsHelper fields that onDestroy
 * resets.
 */
package com.example.administrator.flashlight2;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.ads.AdUtils;
import com.example.flashlight.wheelview.AbstractWheel;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import coocent.app.tools.flashlight.R;

import flashlight.adapter.WheelTextAdapter;
import flashlight.listener.BannerAdCallback;
import flashlight.listener.FinishClickListener;
import flashlight.listener.PermissionDialogClickListener;
import flashlight.listener.SettingsClickListener;
import flashlight.listener.SoundToggleClickListener;
import flashlight.listener.SwitchToggleListener;
import flashlight.listener.TextHolder;
import flashlight.listener.WheelSelectionHandler;

import com.promotion.sdk.core.DelayedInitTask;
import com.promotion.sdk.core.ExitRateClickListener;
import com.promotion.sdk.core.FlipAnimation;
import com.promotion.sdk.core.GiftGridLayoutManager;
import com.promotion.sdk.core.GiftItem;
import com.promotion.sdk.core.GiftItemClickListener;
import com.promotion.sdk.core.GiftListListener;
import com.promotion.sdk.core.IconLoadCallback;
import com.promotion.sdk.core.IconLoader;
import com.promotion.sdk.core.ImageDownloader;
import com.promotion.sdk.core.LeavingPopupDismissListener;
import com.promotion.sdk.core.PlayIconFlipListener;
import com.promotion.sdk.core.PopupDismissRunnable;
import com.promotion.sdk.core.PromotionHelper;
import com.promotion.sdk.core.RateDialogShowListener;
import com.promotion.sdk.core.StarAnimationListener;
import com.promotion.sdk.core.StartDialogBannerCallback;
import com.promotion.sdk.core.StartDialogClickListener;
import com.promotion.sdk.core.StartDialogIconCallback;
import com.promotion.sdk.core.adapter.GiftAdapter;
import com.promotion.sdk.core.ads.AdsHelper;
import com.promotion.sdk.core.util.AdConfig;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.coocent.android.xmlparser.application.AbstractApplication;
import net.coocent.android.xmlparser.dialog.BaseDialog;
import net.coocent.android.xmlparser.gift.GiftConfig;
import net.coocent.android.xmlparser.update.UpdateManager;
import net.coocent.android.xmlparser.widget.view.MarqueeButton;
import net.coocent.android.xmlparser.widget.view.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides being the screen, the activity is the SurfaceHolder callback for the preview surface and
 * the GiftListListener whose onGiftsLoaded stores the promotion list.
 */
public class MainActivity extends AppCompatActivity implements SurfaceHolder.Callback, GiftListListener {

    /**
     * Static handle set in onCreate before the first preference read and set to null in onDestroy,
     * so any code reading it outside that span must expect null.
     */
    public static MainActivity instance;

    /**
     * Static banner container shared by onCreate, turnOn, turnOff, onResume and onDestroy. turnOn
     * always hides it, while turnOff shows it again only when adsEnabled is true and the app is
     * not ad-free.
     */
    public static LinearLayout adLayout;
    /**
     * Created in onCreate only when the app is neither ad-free nor promotion-disabled; onDestroy
     * destroys it and sets it back to null.
     */
    public AdView adView = null;


    public boolean soundEnabled = true;
    /**
     * Both this and hasFlashlight must be true before onCreate reads the torch state; otherwise
     * onCreate only shows the no-flashlight tip.
     */
    public boolean hasCamera;
    public boolean hasFlashlight;
    public FrameLayout mainLayout;
    public ImageView tagImage;
    public ImageView settingImage;
    public ImageView soundImage;
    public SoundPool soundPool;

    /**
     * Maps keys 1, 2 and 3 to the SoundPool sample ids of the adjustment-move, switch-in and
     * switch-out clips loaded in onCreate.
     */
    public HashMap<Integer, Integer> soundIds = new HashMap<>();
    /**
     * onCreate shrinks this view to 1×1 px, and its holder becomes the camera's preview display in
     * onServiceConnected and in the surface callbacks.
     */
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public View promotionLayout;
    public ImageView promotionIcon;
    public TextView promotionInfo;
    public CompassView compassView;
    public SensorManager sensorManager;
    public Sensor compassSensor;
    /**
     * The heading drawn now. rotateRunnable keeps it in [0, 360) and moves it toward targetAngle a
     * little on each tick.
     */
    public float currentAngle;
    /**
     * The latest heading from compassListener, already wrapped into [0, 360).
     */
    public float targetAngle;
    public AccelerateInterpolator interpolator;
    /**
     * Runs rotateRunnable on the thread that created the activity, every 20 ms while paused is
     * false.
     */
    public final Handler angleHandler = new Handler();
    public MySwitchButton switchButton;
    /**
     * Starts true in onCreate. onResume clears it and onPause sets it, and a true value makes
     * rotateRunnable skip its work and stop rescheduling.
     */
    public boolean paused;
    /**
     * Set in onServiceConnected from the binder and set to null again by unbindAndStopService.
     */
    public MainService service;
    public AbstractWheel hourWheel;
    /**
     * Only the camera permission is requested, under request code 1, which is the only code
     * onRequestPermissionsResult handles.
     */
    public String[] permissions = {Manifest.permission.CAMERA};
    /**
     * Guards the self-repost at the end of carouselRunnable. onResume sets it before posting, and
     * onPause clears it and removes any pending run.
     */
    public boolean carouselRunning = false;
    public Handler carouselHandler = new Handler();
    public WheelTextAdapter<String> wheelAdapter;
    /**
     * Each run shows the next gift in the promotion slot while the device is online. When offline,
     * the slot keeps its current state, but the loop still reposts itself every 4 s while
     * carouselRunning is true.
     */
    public Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            View layout = promotionLayout;
            ImageView icon = promotionIcon;
            TextView info = promotionInfo;
            if (AdUtils.isNetworkAvailable(MainActivity.this)) {
                ArrayList<GiftItem> giftList = PromotionHelper.giftList;
                if (giftList == null || giftList.isEmpty()) {
                    // The slot disappears while there is nothing to promote.
                    layout.setVisibility(View.GONE);
                } else {
                    // The shared index only grows, and the modulo wraps it onto the list, e.g.
                    // index 7 with 3 gifts shows gift 1. onDestroy saves it as PLAY_ICON_INDEX and
                    // onCreate restores it, so the rotation resumes where it stopped.
                    int index = (PromotionHelper.playIconIndex++) % giftList.size();
                    GiftItem appData = giftList.get(index);
                    if (appData != null) {
                        layout.setVisibility(View.VISIBLE);
                        // The flip pivots on the slot's centre, and it turns from 0 to 90 degrees
                        // over 800 ms. PlayIconFlipListener receives the slot, the chosen gift and
                        // both child views.
                        float centerX = layout.getWidth() / 2.0f;
                        float centerY = layout.getHeight() / 2.0f;
                        Animation anim = new FlipAnimation(0, 90, centerX, centerY, 310.0f, true);
                        anim.setDuration(800L);
                        // Fill-after holds the slot at the 90-degree end frame after the animation
                        // instead of letting it snap back to 0.
                        anim.setFillAfter(true);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.setAnimationListener(new PlayIconFlipListener(layout, MainActivity.this, appData, icon, info));
                        layout.startAnimation(anim);
                    }
                }
            }
            if (carouselRunning) {
                carouselHandler.postDelayed(this, 4000L);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // From API 28, the window may draw into the short-edge display cutout, so the fullscreen
        // layout reaches the screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_main);
        // instance is assigned before it is used as the Context for the preferences. status is
        // written as true here, and turnOn or turnOff may overwrite it within the same onCreate.
        instance = this;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(instance);
        settings.edit().putBoolean("status", true).commit();

        hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        hasFlashlight = AdUtils.hasFlashlight(this);
        Log.d("TAGF", "hasFlashLight=" + hasFlashlight);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // SoundPool with up to three streams. The Builder is used from API 21, and the older
        // constructor with STREAM_SYSTEM is used below that.
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().setMaxStreams(3).build();
            } else {
                soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
            }
            // SoundPool loads samples asynchronously, so a sample may not play if it is triggered
            // before its load completes.
            soundIds.put(1, soundPool.load(instance, R.raw.adjustment_move, 1));
            soundIds.put(2, soundPool.load(instance, R.raw.switch_in, 1));
            soundIds.put(3, soundPool.load(instance, R.raw.switch_out, 1));
        }
        // EventBus throws when the same subscriber registers twice, hence the check. onDestroy
        // unregisters behind a matching isRegistered test.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        currentAngle = 0.0f;
        targetAngle = 0.0f;
        interpolator = new AccelerateInterpolator();
        paused = true;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The device may have no orientation sensor. In that case compassSensor is null, onResume
        // and onPause skip the listener, and targetAngle stays at 0.
        compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        adLayout = findViewById(R.id.googlead);
        surfaceView = findViewById(R.id.surface_view);
        // The preview surface is set to 1×1 px, so it takes no visible space while still giving
        // the camera a display.
        ViewGroup.LayoutParams temp = surfaceView.getLayoutParams();
        temp.width = 1;
        temp.height = 1;
        surfaceView.setLayoutParams(temp);
        promotionLayout = findViewById(R.id.promotion_play_icon_layout);
        promotionIcon = findViewById(R.id.promotion_play_icon_layout_icon);
        promotionInfo = findViewById(R.id.promotion_play_icon_layout_app_info);
        mainLayout = findViewById(R.id.main_layout);
        tagImage = findViewById(R.id.tag_img);
        soundImage = findViewById(R.id.sound_img);
        settingImage = findViewById(R.id.setting_img);
        settingImage.setOnClickListener(new SettingsClickListener(this));
        soundImage.setOnClickListener(new SoundToggleClickListener(this));
        compassView = findViewById(R.id.compass_img);
        switchButton = findViewById(R.id.btn);
        // Picks the first UI state. Without camera or flash, only the tip is shown. On API 24 and
        // up, a getState event is posted on EventBus. Below that, the state is read from the
        // shared camera's flash mode, and a null camera counts as off. Any exception in this block
        // is swallowed.
        try {
            if (!hasCamera || !hasFlashlight) {
                Toast.makeText(getApplication(), getResources().getString(R.string.no_flashlight_tip), Toast.LENGTH_LONG).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                EventBus.getDefault().post(new TextHolder("getState"));
            } else if (MainService.flashCamera == null) {
                turnOff();
            } else if (MainService.flashCamera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                turnOff();
            } else {
                turnOn();
            }
        } catch (Exception e) {
        }

        switchButton.setOnSwitchStateListener(new SwitchToggleListener(this));
        hourWheel = findViewById(R.id.hour_horizontal);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // Runs before setCurrentItem(0) below, so it stores whatever item the wheel reports
        // straight after inflation.
        preferences.edit().putInt("currentIndex", hourWheel.getCurrentItem()).commit();
        hourWheel.setCyclic(true);
        // Eleven entries: indices 0 to 9 are the digits and index 10 is sos. onServiceConnected
        // depends on this order when it maps the service's mode back onto the wheel.
        wheelAdapter = new WheelTextAdapter<>(this, new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "sos"});
        wheelAdapter.itemResource = R.layout.item;
        wheelAdapter.itemTextResource = R.id.title;
        hourWheel.setViewAdapter(wheelAdapter);
        hourWheel.setCurrentItem(0);
        hourWheel.addChangingListener(new WheelSelectionHandler(MainActivity.this));
        requestPermissionsAndStart(MainActivity.this, permissions, 1);
        Context applicationContext = getApplicationContext();
        PromotionHelper.preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // open_times seeds startDialogTimes, which onStart uses to decide whether the big start
        // dialog may appear.
        PromotionHelper.startDialogTimes = PromotionHelper.preferences.getInt("open_times", 0);
        // onStart falls back to the first start-dialog gift when the list has two items or fewer.
        PromotionHelper.startDialogIndex = 2;
        if (AdUtils.isNetworkAvailable(applicationContext)) {
            // Pick the promotion list folder by the device's country
            List<String> euCountries = AdConfig.getEuCountries(applicationContext);
            String country = Locale.getDefault().getCountry();
            List<String> targetCountries = applicationContext == null ? Collections.<String>emptyList()
                    : new ArrayList<>(Arrays.asList(applicationContext.getResources().getStringArray(R.array.target_country)));
            String countryPath;
            // Target countries are matched in lower case and EU countries in upper case. A listed
            // target country gives the path /code and the list file V3/code/ToolAppList.xml, an EU
            // country gives /eu, and any other country gives no folder and V3/ToolAppList.xml.
            if (targetCountries.contains(country.toLowerCase())) {
                countryPath = country.toLowerCase();
            } else if (euCountries.contains(country.toUpperCase())) {
                countryPath = "eu";
            } else {
                countryPath = "";
            }
            PromotionHelper.countryPath = countryPath;
            if (!TextUtils.isEmpty(countryPath)) {
                PromotionHelper.countryPath = "/" + PromotionHelper.countryPath;
                PromotionHelper.appListPath = "V3" + PromotionHelper.countryPath + "/ToolAppList.xml";
            } else {
                PromotionHelper.countryPath = "";
                PromotionHelper.appListPath = "V3/ToolAppList.xml";
            }
            // Both directories end in a slash, so later code appends file names directly, e.g.
            // iconDir + packageName for a gift icon in onStart.
            PromotionHelper.iconDir = applicationContext.getFilesDir() + "/icon/";
            PromotionHelper.imageDir = applicationContext.getFilesDir() + "/flashimg/";
            File iconFolder = new File(PromotionHelper.iconDir);
            if (!iconFolder.exists()) {
                iconFolder.mkdirs();
            }
            File imageFolder = new File(PromotionHelper.imageDir);
            if (!imageFolder.exists()) {
                imageFolder.mkdirs();
            }
            PromotionHelper.preferences.getInt("start_dialog_times", 0);
            // Restores the carousel position that onDestroy saved, so the flip sequence continues
            // across launches.
            PromotionHelper.playIconIndex = PromotionHelper.preferences.getInt("PLAY_ICON_INDEX", 0);
        }
        // The update manager also receives activity results through onActivityResult until
        // onDestroy sets it to null.
        PromotionHelper.updateManager = new UpdateManager();
        PromotionHelper.updateManager.checkForUpdate(this);
        // DelayedInitTask runs 300 ms later on this thread's looper, after onCreate has returned.
        new Handler().postDelayed(new DelayedInitTask(this), 300L);
        PromotionHelper.loadPromotionData(getApplication(), getFilesDir().getPath(), instance, null);
        // The outer test uses the activity and the inner one the application context. A banner is
        // created only when the app is neither ad-free nor promotion-disabled.
        if (!PromotionHelper.isAdFree(this)) {
            Context context = getApplicationContext();
            if (!PromotionHelper.isAdFree(context) && !PromotionHelper.isPromotionDisabled(context)) {
                this.adView = AdUtils.createBannerAd(context, adLayout, null, AdConfig.getBannerAdUnitId(), false, false,
                        AdUtils.getBannerAdSize(this), new BannerAdCallback(this));
            } else {
                this.adView = null;
            }
            // Loads an interstitial ahead of time, so onBackPressed can try to show it when the
            // user leaves.
            if (!AdsHelper.getInstance().isInterstitialLoaded()) {
                AdsHelper.getInstance().loadInterstitial(MainActivity.this, 5, false);
            }
        }


    }

    //一键开关灯
    public void turnOff() {
        // Off state. It restores the banner only when both adsEnabled and not ad-free hold, loads
        // the unlit images and stores status=false. Note that the switch receives true here, the
        // inverse of what turnOn passes.
        lightOn = false;
        if (adsEnabled && !PromotionHelper.isAdFree(getApplication())) {
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }
        mainLayout.setBackgroundResource(R.drawable.icon_setting_close);
        compassView.setCompassImage(R.drawable.icon_compass_normal_off);
        switchButton.setSwitchState(true);
        switchButton.loadBitmaps(R.drawable.icon_off_normal_bg2, R.drawable.icon_off_normal_on);
        tagImage.setImageResource(R.drawable.icon_arrow_normal_off);
        // apply writes asynchronously, unlike the blocking commit calls in onCreate.
        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("status", false).apply();
        wheelAdapter.refresh();
    }

    /**
     * Starts false and is not changed anywhere in this class, so turnOff keeps the banner hidden
     * until something else sets it.
     */
    public boolean adsEnabled = false;

    public void turnOn() {
        // On state. It always hides the banner, loads the lit compass, switch and arrow images,
        // and stores status=true.
        lightOn = true;
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        mainLayout.setBackgroundResource(R.drawable.icon_setting_open);
        compassView.setCompassImage(R.drawable.icon_compass_normal);
        switchButton.setSwitchState(false);
        switchButton.loadBitmaps(R.drawable.icon_off_normal_bg2, R.drawable.icon_on_normal_on);
        tagImage.setImageResource(R.drawable.scroll_bottom_center);
        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("status", true).apply();
        wheelAdapter.refresh();
    }


    /**
     * onResume posts this first. Each run reposts itself after 20 ms, and the chain ends at the
     * first run that finds paused true or compassView null.
     */
    public Runnable rotateRunnable = new Runnable() {
        // Eases the compass one step toward the last sensor heading, then reschedules itself
        void updateRotation() {
            if (compassView != null && !paused) {
                float target = targetAngle;
                if (currentAngle != target) {
                    // Takes the short way round the dial: with current 350 and target 10, the gap
                    // 10 − 350 = −340 is below −180, so target becomes 370 and the dial turns +20
                    // instead of −340.
                    if (target - currentAngle > 180.0f) {
                        target -= 360.0f;
                    } else if (target - currentAngle < -180.0f) {
                        target += 360.0f;
                    }
                    float delta = target - currentAngle;
                    // The clamp only affects skip below, because the angle update uses target −
                    // currentAngle directly.
                    if (Math.abs(delta) > 1.0f) {
                        if (delta > 0.0f) {
                            delta = 1.0f;
                        } else {
                            delta = -1.0f;
                        }
                    }
                    float skip = Math.abs(delta) > 1.0f ? 0.4f : 0.3f;
                    // Moves a fixed share of the remaining gap on each tick.
                    // AccelerateInterpolator returns its input squared, so 0.3 gives 0.09, and a
                    // 20-degree gap from 350 toward 370 moves the dial to 351.8.
                    currentAngle += ((target - currentAngle) * interpolator.getInterpolation(skip));
                    // Adding 720 before the modulo keeps the result in [0, 360) even when the sum
                    // has moved past 360 or below 0, e.g. 361.8 becomes 1.8 and −1.8 becomes
                    // 358.2.
                    currentAngle = (720.0f + currentAngle) % 360.0f;
                    // Stores the angle on the view and invalidates it, so the dial is redrawn on
                    // the next frame.
                    compassView.rotation = currentAngle;
                    compassView.invalidate();
                }
                // Reposted even when the angles already match, so the loop keeps polling
                // targetAngle while the screen is resumed.
                angleHandler.postDelayed(this, 20L);
            }
        }

        @Override
        public void run() {
            updateRotation();
        }
    };

    /**
     * Requests only the permissions not yet granted and returns; the result arrives in
     * onRequestPermissionsResult. When nothing is missing, it starts MainService unless
     * is_service_running says it is already running, prepares the surface and binds. The intent
     * carries the wheel index as a string under result, e.g. "10" when sos is selected.
     */
    public final void requestPermissionsAndStart(Activity activity, String[] permissions, int requestCode) {
        ArrayList<String> permissionList = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            String[] arr = new String[permissionList.size()];
            for (int j = 0; j < permissionList.size(); j++) {
                arr[j] = permissionList.get(j);
            }
            ActivityCompat.requestPermissions(activity, arr, requestCode);

        } else {
            String data = String.valueOf(hourWheel.getCurrentItem());
            Intent intent = new Intent(MainActivity.this, MainService.class);
            intent.putExtra("result", data);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            boolean is_service_running = sharedPreferences.getBoolean("is_service_running", false);
            if (!is_service_running) {
                startService(intent);
            }
            // The surface is set up before binding, so surfaceHolder already exists when
            // onServiceConnected hands it to the camera.
            setupSurface();
            try {
                // serviceBound records whether bindService accepted the request, and
                // unbindAndStopService checks it before unbinding.
                serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Error e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Places the surface above the window with a transparent pixel format, and registers this
     * activity for its created, changed and destroyed callbacks.
     */
    public void setupSurface() {
        surfaceView.setZOrderOnTop(true);
        surfaceView.setBackgroundColor(-2);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }


    /**
     * Handles only request code 1. Each denied result opens a dialog that either asks again or
     * exits. Each granted result repeats the start, surface and bind steps of
     * requestPermissionsAndStart. An empty grantResults, as when the request is interrupted, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int count = 0;
        if (1 == requestCode) {
            final int length = grantResults.length;
            for (count = 0; count < length; count++) {
                if (grantResults[count] != PackageManager.PERMISSION_GRANTED) {
                    final int pos = count;
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.tip));
                    builder.setIcon(R.drawable.icon_logo_);
                    builder.setMessage(getString(R.string.pemission_tip));
                    // pos tells the listener which entry of permissions was denied, so it can ask
                    // for that one again.
                    PermissionDialogClickListener listener = new PermissionDialogClickListener(this, MainActivity.this, permissions, pos);
                    builder.setPositiveButton(getString(R.string.ok), listener);
                    FinishClickListener listener2 = new FinishClickListener(this);
                    builder.setNegativeButton(getString(R.string.exit), listener2);
                    // The dialog is not cancelable, so the user must choose between asking again
                    // and leaving.
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    String data = String.valueOf(hourWheel.getCurrentItem());
                    Intent intent = new Intent(MainActivity.this, MainService.class);
                    intent.putExtra("result", data);
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    boolean is_service_running = sharedPreferences.getBoolean("is_service_running", false);
                    if (!is_service_running) {
                        startService(intent);
                    }
                    setupSurface();
                    try {
                        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        Toast.makeText(getApplication(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    public SensorEventListener compassListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float angle = (-1.0f) * event.values[0];   //方向
            // values[0] is the azimuth in degrees. It is negated so the dial turns against the
            // heading, then wrapped, e.g. azimuth 90 gives −90 + 720 = 630, and 630 % 360 = 270.
            targetAngle = (720.0f + angle) % 360.0f;
        }
    };


    /**
     * Each step runs in its own try block, so a failure is only logged and the later steps still
     * run. The order is: call releaseResourse on the bound service, unbind, drop the reference,
     * stop the service.
     */
    public void unbindAndStopService() {
        if (service != null) {
            try {
                service.releaseResourse();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (serviceBound) {
            try {
                unbindService(serviceConnection);
                // serviceBound is cleared only after a successful unbind, so if unbindService
                // throws it stays true.
                serviceBound = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        service = null;
        // stopService also runs when nothing was bound, which ends a service that was started but
        // never bound.
        stopService(new Intent(MainActivity.this, MainService.class));
    }

    public boolean serviceBound = false;
    /**
     * On connect, if is_service_running is set, the wheel moves to the service's current mode, and
     * the shared camera's preview is moved onto surfaceHolder.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            MainService.LocalBinder binder = (MainService.LocalBinder) iBinder;
            service = binder.getService();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            boolean is_service_running = sharedPreferences.getBoolean("is_service_running", false);
            if (is_service_running) {
                // currentItem must be "sos" or a digit string from 0 to 9. Anything else fails
                // parseInt or lands outside the wheel.
                if (service.currentItem.equals("sos")) {
                    hourWheel.setCurrentItem(10);
                } else {
                    hourWheel.setCurrentItem(Integer.parseInt(service.currentItem));
                }
            }
            try {
                if (MainService.flashCamera != null) {
                    // The preview is stopped before its display changes and restarted afterwards.
                    // IOException from setPreviewDisplay and runtime camera exceptions are only
                    // logged.
                    MainService.flashCamera.stopPreview();
                    MainService.flashCamera.setPreviewDisplay(surfaceHolder);
                    MainService.flashCamera.startPreview();
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }

        // service is not cleared here; only unbindAndStopService resets it.
        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Restarts what onPause stopped: the orientation listener, the compass loop and the carousel.
     * After an exit interstitial it also shows a short leaving popup, and it hides the navigation
     * bar where one is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (compassSensor != null) {
            // SENSOR_DELAY_GAME delivers readings often enough for the 20 ms easing loop to
            // follow.
            sensorManager.registerListener(compassListener, compassSensor, SensorManager.SENSOR_DELAY_GAME);
        }
        paused = false;
        // paused is cleared just before the post, so the first run goes on to reschedule itself.
        angleHandler.postDelayed(rotateRunnable, 20L);
        if (PromotionHelper.giftList != null) {
            PromotionHelper.refreshGiftIcons(this);
        }
        // exitAdShown is set when onBackPressed showed an interstitial instead of finishing, so
        // returning to the screen brings up the leaving popup.
        if (PromotionHelper.exitAdShown) {
            try {
                if (!isFinishing()) {
                    PackageManager pm = getPackageManager();
                    // The text is built from the app's own label as read from the package manager.
                    String appName = pm.getPackageInfo(getApplication().getPackageName(), 0).applicationInfo
                            .loadLabel(pm).toString();
                    final PopupWindow pw = PromotionHelper.createLeavingPopup(MainActivity.this, "You're leaving " + appName);
                    pw.showAtLocation(getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
                    pw.setOnDismissListener(new LeavingPopupDismissListener(this));
                    Handler mHideHandler = new Handler();

                    // PopupDismissRunnable receives the popup and its handler and runs 1500 ms
                    // after the popup appears.
                    mHideHandler.postDelayed(new PopupDismissRunnable(pw, mHideHandler), 1500);
                }
            } catch (Exception e) {
            }

        }
        invalidateOptionsMenu();
        carouselRunning = true;
        // post rather than postDelayed, so the first flip happens right away and later ones every
        // 4 s.
        carouselHandler.post(carouselRunnable);
        MobclickAgent.onResume(this);

        // An ad-free state hides the banner again on each resume, even if turnOff showed it.
        if (PromotionHelper.isAdFree(this)) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }

        // Hide the navigation bar on devices that show one
        int id;
        boolean hasNavBar = false;
        Resources res = getResources();
        // config_showNavigationBar is a framework resource. An id of 0 means the resource is
        // missing, and hasNavBar stays false.
        id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavBar = res.getBoolean(id);
        }
        try {
            // Reads qemu.hw.mainkeys through the hidden SystemProperties class by reflection. A
            // value of 1 means hardware keys and no navigation bar, 0 forces one, and any other
            // value or a reflection failure keeps the resource's answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;

            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
        }
        if (hasNavBar) {
            // Below API 19 the flags are cleared instead, because immersive sticky mode needs API
            // 19.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
            if (hourWheel.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hourWheel.getLayoutParams();
                float density = getResources().getDisplayMetrics().density;
                // Converts 13 dp to pixels with rounding, e.g. at density 3.0, 13 × 3 + 0.5 =
                // 39.5, which truncates to 39 px.
                layoutParams.topMargin = (int) (13.0f * density + 0.5f);
                hourWheel.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * With no threadMode given, EventBus calls this on the posting thread. close turns off and
     * stops the service, closeByNotify also finishes the activity, and on and off only change the
     * UI. Other texts are ignored.
     */
    @Subscribe
    public void onEventMainThread(TextHolder event) {
        if (event == null) {
            return;
        }
        if (TextUtils.equals("close", event.text)) {
            turnOff();
            shutdown();
        } else if (TextUtils.equals("closeByNotify", event.text)) {
            turnOff();
            shutdown();
            finish();
        } else if (event.text.equals("on")) {
            turnOn();
        } else if (TextUtils.equals("off", event.text)) {
            turnOff();
        }
    }

    /**
     * Wraps unbindAndStopService so that a failure is only logged; onEventMainThread and onDestroy
     * both rely on it.
     */
    public final void shutdown() {
        try {
            unbindAndStopService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.VIBRATE);
    }

    /**
     * Mirrors the state that turnOn or turnOff applied last.
     */
    public boolean lightOn = false;


    /**
     * The shared camera's preview is moved onto this surface only when AdUtils.isPreviewRequired
     * returns true. surfaceChanged repeats the same steps after a size or format change.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (AdUtils.isPreviewRequired()) {
            try {
                if (MainService.flashCamera != null) {
                    MainService.flashCamera.stopPreview();
                    MainService.flashCamera.setPreviewDisplay(surfaceHolder);
                    MainService.flashCamera.startPreview();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {
        if (AdUtils.isPreviewRequired()) {
            try {
                if (MainService.flashCamera != null) {
                    MainService.flashCamera.stopPreview();
                    MainService.flashCamera.setPreviewDisplay(surfaceHolder);
                    MainService.flashCamera.startPreview();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped before the surface goes away, under the same isPreviewRequired
        // gate as the other two callbacks.
        if (AdUtils.isPreviewRequired()) {
            if (MainService.flashCamera != null) {
                MainService.flashCamera.stopPreview();
            }
        }
    }


    /**
     * Undoes onResume. Setting paused ends the compass loop at its next run, and the flag together
     * with removeCallbacks stops the carousel.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (compassSensor != null) {
            sensorManager.unregisterListener(compassListener);
        }
        carouselRunning = false;
        carouselHandler.removeCallbacks(carouselRunnable);

        // Pairs with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);
    }

    /**
     * Chooses among three exits. It leaves without a dialog when already rated and no gift can
     * show. It tries an interstitial when every listed gift app is installed. Otherwise it builds
     * the exit dialog with rating stars and gifts.
     */
    @Override
    public void onBackPressed() {

        if (PromotionHelper.preferences == null) {
            PromotionHelper.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        boolean skipGiftDialog = false;
        // Gifts count only when getAppType returns 0; onStart applies the same test.
        boolean isAndroidFree = ((AbstractApplication) getApplication()).getAppType() == 0;
        // Already rated and no gift can be shown: leave without the exit dialog
        if (PromotionHelper.isRated()) {
            ArrayList<GiftItem> ads = PromotionHelper.giftList;
            if (ads == null || ads.isEmpty() || !isAndroidFree || !AdUtils.isNetworkAvailable(this) || PromotionHelper.isPromotionDisabled(this)) {
                skipGiftDialog = true;
            }
        }


        if (skipGiftDialog) {
            // If an interstitial appears, the activity stays open, and onResume later sees
            // exitAdShown and shows the leaving popup. Without one, the activity finishes.
            PromotionHelper.exitAdShown = AdsHelper.getInstance().showInterstitial();
            if (PromotionHelper.exitAdShown) return;
            finish();
            return;
        } else {

            boolean allAppsInstalled = false;
            boolean isRatedOrGift = false;
            final ArrayList<GiftItem> appDatas = PromotionHelper.giftList;
            // allAppsInstalled ends true only when every gift app is installed, because the loop
            // stops at the first missing one. A null or empty list leaves it false, so the dialog
            // is built.
            if (appDatas != null) {
                for (GiftItem appData : appDatas) {
                    allAppsInstalled = AdUtils.isAppInstalled(this, appData.packageName);
                    if (!allAppsInstalled) {
                        break;
                    }
                }
            }
            if (allAppsInstalled) {
                PromotionHelper.exitAdShown = AdsHelper.getInstance().showInterstitial();
                if (PromotionHelper.exitAdShown) return;
                finish();
                return;
            } else {
                final HashMap<Object, Object> rates = new HashMap();
                AlertDialog.Builder builder = new AlertDialog.Builder(this, 0);
                final View view = LayoutInflater.from(this).inflate(R.layout.exit_rate_layout_gift, null);
                final AlertDialog dialog = builder.setCancelable(true).setView(view).create();
                dialog.setCanceledOnTouchOutside(true);
                final ImageView giftImage = view.findViewById(R.id.iv_ads);
                final ConstraintLayout giftLayout = view.findViewById(R.id.layout_gift);
                final AppCompatImageView giftIcon = view.findViewById(R.id.iv_icon);
                final MarqueeTextView giftTitle = view.findViewById(R.id.tv_title);
                final MarqueeTextView giftDescription = view.findViewById(R.id.tv_description);
                final MarqueeButton giftButton = view.findViewById(R.id.btn_install);
                final View divder = view.findViewById(R.id.dividing_line);
                AppCompatImageView starImage1 = view.findViewById(R.id.rate_star_img1);
                AppCompatImageView starImage2 = view.findViewById(R.id.rate_star_img2);
                AppCompatImageView starImage3 = view.findViewById(R.id.rate_star_img3);
                AppCompatImageView starImage4 = view.findViewById(R.id.rate_star_img4);
                AppCompatImageView starImage5 = view.findViewById(R.id.rate_star_img5);
                RecyclerView giftRecyclerView = view.findViewById(R.id.rv_gift);
                AppCompatTextView cancleView = view.findViewById(R.id.cancel_rate);
                final Group rateGroup = view.findViewById(R.id.group_rate);
                // The Group gives the rate title, message and star row one shared visibility.
                rateGroup.setReferencedIds(new int[]{R.id.tv_rate_for_us, R.id.tv_rate_msg, R.id.layout_star});
                isRatedOrGift = PromotionHelper.isRated();

                // The rate row is hidden once the user has rated.
                if (isRatedOrGift) {
                    rateGroup.setVisibility(View.GONE);
                } else {
                    rateGroup.setVisibility(View.VISIBLE);
                }
                boolean canShowGift = ((AbstractApplication) getApplication()).getAppType() == 0;
                GiftItem appData = null;
                //获取gift赋值给txt和imageview控件
                if (appDatas == null || appDatas.isEmpty() || !AdUtils.isNetworkAvailable(this) || !canShowGift || PromotionHelper.isPromotionDisabled(this)) {
                    giftImage.setVisibility(View.GONE);
                    divder.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                    giftRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    divder.setVisibility(View.VISIBLE);
                    giftLayout.setVisibility(View.VISIBLE);
                    giftRecyclerView.setVisibility(View.VISIBLE);
                    // Prefers gifts that are not installed. If every gift is installed, the full
                    // list is used instead, and because this branch already knows the list is not
                    // empty, get(0) below is valid.
                    ArrayList<GiftItem> notInstallApps = new ArrayList();
                    for (GiftItem notInstallApp : PromotionHelper.giftList) {
                        if (!AdUtils.isAppInstalled(this, notInstallApp.packageName)) {
                            notInstallApps.add(notInstallApp);
                        }
                    }
                    if (notInstallApps.isEmpty()) {
                        notInstallApps = PromotionHelper.giftList;
                    }
                    // With one gift and a rated user, only the top gift card remains: the grid,
                    // the divider and the rate row are all hidden.
                    if (notInstallApps.size() == 1 && isRatedOrGift) {
                        giftRecyclerView.setVisibility(View.GONE);
                        divder.setVisibility(View.GONE);
                        rateGroup.setVisibility(View.GONE);
                    }
                    appData = notInstallApps.get(0);

                    final Map<String, String> giftMap = GiftConfig.getTitleMap(this);
                    String appName = appData.title;
                    GiftConfig.setTitle(giftTitle, giftMap, appName, appName);
                    GiftConfig.setDescription(giftDescription, GiftConfig.getDescriptionMap(this), appData.description, appData.shortDescription);
                    // A non-null result is shown at once, and IconLoadCallback is given giftIcon
                    // for the case where the bitmap is not ready.
                    Bitmap iconbt = new IconLoader().loadIcon(PromotionHelper.iconDir, appData, new IconLoadCallback(giftIcon));
                    if (iconbt != null) {
                        giftIcon.setImageBitmap(iconbt);
                    }

                    giftRecyclerView.setHasFixedSize(true);
                    giftRecyclerView.setLayoutManager(new GiftGridLayoutManager(this, 3, 1, false));
                    final GiftAdapter giftAdapter = new GiftAdapter(this, notInstallApps);
                    // The adapter is attached on a later pass of the main thread rather than
                    // during dialog setup.
                    giftRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            giftRecyclerView.setAdapter(giftAdapter);
                        }
                    });
                    giftAdapter.setOnGiftRateItemOnClickListener(new GiftItemClickListener(this));
                }
                ArrayList<Animation> animatorList = new ArrayList<>(5);
                // The stars are held by weak references, so the animation listeners do not keep
                // the dialog's views alive.
                ArrayList<WeakReference<ImageView>> imageViewReferences = new ArrayList();
                imageViewReferences.add(new WeakReference(starImage1));
                imageViewReferences.add(new WeakReference(starImage2));
                imageViewReferences.add(new WeakReference(starImage3));
                imageViewReferences.add(new WeakReference(starImage4));
                imageViewReferences.add(new WeakReference(starImage5));
                for (int i = 0; i < imageViewReferences.size(); i++) {
                    ImageView image = imageViewReferences.get(i).get();
                    // Each star shrinks from 1.4× to 0.85× about its own centre over 600 ms. The
                    // i * 100 offset staggers the starts at 0 to 400 ms, so the last star ends at
                    // 1000 ms.
                    ScaleAnimation animation = new ScaleAnimation(1.4f, 0.85f, 1.4f, 0.85f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(600);
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setStartOffset(i * 100);
                    animation.setFillAfter(true);
                    if (image != null) {
                        image.setAnimation(animation);
                    }
                    // Each listener receives the whole reference list, its own index i and the
                    // list of animations.
                    animation.setAnimationListener(new StarAnimationListener(imageViewReferences, i, animatorList, animation));
                    animatorList.add(animation);
                }
                // The show listener receives all five star animations.
                dialog.setOnShowListener(new RateDialogShowListener(animatorList));
                // One listener handles cancel, install, the gift card and all five stars. appData
                // is null when the gift area is hidden.
                final View.OnClickListener listener = new ExitRateClickListener(rates, this, starImage1, starImage2, starImage3, starImage4, dialog, starImage5, appData);
                cancleView.setOnClickListener(listener);
                giftButton.setOnClickListener(listener);
                giftLayout.setOnClickListener(listener);
                starImage1.setOnClickListener(listener);
                starImage2.setOnClickListener(listener);
                starImage3.setOnClickListener(listener);
                starImage4.setOnClickListener(listener);
                starImage5.setOnClickListener(listener);
                dialog.show();
            }


        }


    }

    /**
     * Counts starts, and from the second start on it may show a big promotion dialog for the
     * start-dialog gift. This only happens when app type is 0, the device is online, neither the
     * start dialog nor the exit ad has been shown, and the gift is not installed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!(getApplication() instanceof AbstractApplication) || ((AbstractApplication) getApplication()).getAppType() != 0) {
            return;
        }
        // Counts from 0 again after each onDestroy, so the dialog never appears on the first start
        // of a fresh activity.
        PromotionHelper.startCount++;

        if (PromotionHelper.startDialogList != null && !PromotionHelper.startDialogList.isEmpty()) {
            if (!AdUtils.isNetworkAvailable(this)) {
                return;
            } else if (PromotionHelper.startDialogShown || PromotionHelper.exitAdShown) {
                return;
            }
            GiftItem appData;
            int i = PromotionHelper.startDialogIndex;
            ArrayList<GiftItem> startDialogList = PromotionHelper.startDialogList;
            // An index past the end falls back to the first gift, e.g. index 2 with two gifts uses
            // gift 0.
            if (startDialogList.size() <= i) {
                i = 0;
            }
            appData = startDialogList.get(i);
            if (appData == null || TextUtils.isEmpty(appData.packageName)) {
                return;
            }
            boolean isInstalled = AdUtils.isAppInstalled(this, appData.packageName);


            if (!isInstalled) {
                if (PromotionHelper.preferences == null) {
                    PromotionHelper.preferences = PreferenceManager.getDefaultSharedPreferences(this);
                }
                // A new package name resets both counters to 0 and is remembered, so each gift
                // gets its own count.
                if (!appData.packageName.equals(PromotionHelper.preferences.getString("start_dialog_packagename", ""))) {
                    PromotionHelper.startDialogTimes = 0;
                    PromotionHelper.preferences.edit().putInt("open_times", 0).apply();
                    PromotionHelper.preferences.edit().putInt("start_dialog_times", PromotionHelper.startDialogTimes).apply();
                    PromotionHelper.preferences.edit().putString("start_dialog_packagename", appData.packageName).apply();
                }
                int open_times = PromotionHelper.preferences.getInt("open_times", 0);
                int startTimes = PromotionHelper.startDialogTimes;
                // open_times is rewritten to startDialogTimes + 1 unless it already equals that,
                // e.g. times 4 with open_times 3 stores 5.
                if (open_times - startTimes != 1) {
                    PromotionHelper.preferences.edit().putInt("open_times", startTimes + 1).apply();
                }
                startTimes = PromotionHelper.startDialogTimes;
                // The big dialog appears only on even counts below 10, that is 0, 2, 4, 6 and 8.
                final boolean isBigDialog = startTimes < 10 && startTimes % 2 == 0;
                if (isBigDialog && PromotionHelper.startCount >= 2) {
                    boolean isWithoutBanner;
                    int selectBannerPositon;
                    // No banner URL picks the banner-less layout. Two URLs draw slot 0 or 1, or 2
                    // when extraInfo is set, and slot 2 is banner-less. One URL draws slot 0 or 1,
                    // and slot 1 is banner-less only when extraInfo is set.
                    if ((TextUtils.isEmpty(appData.bannerUrl))
                            && (TextUtils.isEmpty(appData.bannerUrl2))) {
                        isWithoutBanner = true;
                        selectBannerPositon = 0;
                    } else if (!TextUtils.isEmpty(appData.bannerUrl) && !TextUtils.isEmpty(appData.bannerUrl2)) {
                        boolean[] isShowWithoutBannerArray = {false, false, !TextUtils.isEmpty(appData.extraInfo)};
                        selectBannerPositon = new Random(System.currentTimeMillis()).nextInt(TextUtils.isEmpty(appData.extraInfo) ? 2 : 3);
                        isWithoutBanner = isShowWithoutBannerArray[selectBannerPositon];
                    } else {
                        boolean[] isShowWithoutBannerArray = {false, !TextUtils.isEmpty(appData.extraInfo)};
                        selectBannerPositon = new Random(System.currentTimeMillis()).nextInt(2);
                        isWithoutBanner = isShowWithoutBannerArray[selectBannerPositon];
                    }
                    BaseDialog.Builder dialogBuilder = new BaseDialog.Builder(this, 0);
                    int dialogLayout = isWithoutBanner ? R.layout.layout_dialog_start_up_without_banner : R.layout.layout_dialog_start_up;
                    // The content view is inflated with the builder's context before the dialog is
                    // built from the builder.
                    dialogBuilder.contentView = LayoutInflater.from(dialogBuilder.contextRef.get()).inflate(dialogLayout, null);
                    // The banner-less layout takes 90 % of the width, and the banner layout takes
                    // 96 %.
                    dialogBuilder.widthRatio = isWithoutBanner ? 0.9f : 0.96f;
                    dialogBuilder.cancelable = true;
                    dialogBuilder.canceledOnTouchOutside = false;
                    BaseDialog dialog = new BaseDialog(dialogBuilder, dialogBuilder.themeResId);
                    TextView title = dialog.rootView.findViewById(R.id.tv_title);
                    TextView content = dialog.rootView.findViewById(R.id.tv_description);
                    final Map<String, String> giftMap = GiftConfig.getTitleMap(this);
                    final String appName = appData.title;
                    GiftConfig.setTitle(title, giftMap, appName, appName);
                    GiftConfig.setDescription(content, GiftConfig.getDescriptionMap(this), appData.description, appData.shortDescription);

                    String banner = appData.packageName + ".icon_bannerPath";
                    String bannerPath = appData.bannerUrl;
                    if (!isWithoutBanner) {
                        String[] bannerPaths = {appData.bannerUrl, appData.bannerUrl2};
                        String[] banners = {appData.packageName + ".icon_bannerPath", appData.packageName + ".icon_bannerPath2"};
                        // In the one-URL case the drawn slot may point at the empty URL, so it
                        // swaps to the other slot, e.g. with only bannerUrl2 set, slot 0 becomes
                        // slot 1.
                        if (TextUtils.isEmpty(bannerPaths[selectBannerPositon])) {
                            if (selectBannerPositon == 0) {
                                selectBannerPositon = 1;
                            } else {
                                selectBannerPositon = 0;
                            }
                        }
                        bannerPath = bannerPaths[selectBannerPositon];
                        banner = banners[selectBannerPositon];
                    }
                    // The banner layout needs its banner already cached under iconDir. Otherwise
                    // the count is reset to 0 and nothing is shown.
                    File file = new File(PromotionHelper.iconDir + banner);
                    //禁止弹出
                    if (!isWithoutBanner && !file.exists()) {
                        PromotionHelper.startDialogTimes = 0;
                        return;
                    }
                    // The icon is downloaded to iconDir + packageName, and StartDialogIconCallback
                    // receives the dialog to update.
                    ImageDownloader.download(appData.iconUrl, PromotionHelper.iconDir + appData.packageName
                            , new StartDialogIconCallback(dialog));
                    if (!isWithoutBanner) {
                        ImageDownloader.download(bannerPath, PromotionHelper.iconDir + banner
                                , new StartDialogBannerCallback(dialog));
                    }

                    // The dialog is not shown while the activity is finishing. Once shown,
                    // startDialogShown blocks further start dialogs until onDestroy resets it.
                    if (!isFinishing()) {
                        dialog.show();
                        PromotionHelper.startDialogShown = true;
                    }

                    final StartDialogClickListener listener = new StartDialogClickListener(dialog, bannerPath, appData, isWithoutBanner, this);

                    // One listener serves close, the ad area, install and, in the banner layout
                    // only, the cover image.
                    dialog.setViewClickListener(R.id.iv_close, listener);
                    dialog.setViewClickListener(R.id.rl_ad, listener);
                    dialog.setViewClickListener(R.id.btn_install, listener);

                    if (!isWithoutBanner) {
                        dialog.setViewClickListener(R.id.iv_cover, listener);
                    }

                }

            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("MainActivity", "onStop: ");
    }

    /**
     * Saves the carousel position, resets the static PromotionHelper and AdsHelper state for the
     * next activity, stops the service, and releases the banner, the EventBus registration and the
     * sounds.
     */
    @Override
    public void onDestroy() {
        Log.d("MainActivity", "onDestroy: ");
        PromotionHelper.initialized = false;
        if (PromotionHelper.preferences != null)
            PromotionHelper.preferences.edit().putInt("PLAY_ICON_INDEX", PromotionHelper.playIconIndex).apply();
        PromotionHelper.exitAdShown = false;
        PromotionHelper.startDialogShown = false;
        PromotionHelper.giftList = null;
        PromotionHelper.cachedGifts = null;
        PromotionHelper.startDialogList = null;
        PromotionHelper.startCount = 0;
        PromotionHelper.updateManager = null;
        AdsHelper adsHelper = AdsHelper.getInstance();
        if (adsHelper.interstitialAd != null) {
            adsHelper.interstitialAd = null;
        }
        if (adsHelper.adListener != null) {
            adsHelper.adListener = null;
        }
        // Dropping the static instance makes AdsHelper.getInstance build a new helper on the next
        // use.
        AdsHelper.instance = null;
        // shutdown unbinds and stops MainService, so leaving the screen also ends the service.
        shutdown();
        instance = null;
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
        // adLayout is static and survives the activity, so its views are removed here.
        adLayout.removeAllViews();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        soundPool.release();
        super.onDestroy();
    }


    @Override
    public boolean onGiftsLoaded(ArrayList<GiftItem> list) {
        // Stores the loaded list in PromotionHelper and refreshes the gift icons against this
        // activity.
        PromotionHelper.setGiftList(list);
        PromotionHelper.refreshGiftIcons(this);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the update manager only while it exists; onDestroy sets it to null.
        if (PromotionHelper.updateManager != null) {
            PromotionHelper.updateManager.onActivityResult(this, requestCode, resultCode);
        }
    }
}
