/*
 * Settings screen for the notification toggle, rewarded-video and ad entries, privacy/update links
 * and promoted apps. onCreate styles the window, reads the "is_on_notify" preference and binds the
 * controls. Clicks on the notification row or checkbox flip the stored value and then either post
 * an EventBus event or cancel a notification. A separately inflated GiftSwitchView becomes the
 * toolbar gift item's action view in onPrepareOptionsMenu, where its periodic task is scheduled
 * unless it is already running, and onDestroy releases it. onResume refreshes the hot-apps badge
 * count.
 */
package com.example.administrator.flashlight2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import coocent.app.tools.flashlight.R;

import flashlight.listener.GiftClickListener;
import flashlight.listener.PrivacyClickListener;
import flashlight.listener.TextHolder;
import flashlight.listener.UpdateClickListener;
import com.flashlight.app.util.AppUtils;

import com.promotion.sdk.core.AdCallback;
import com.promotion.sdk.core.GiftApp;
import com.promotion.sdk.core.GiftManager;
import com.promotion.sdk.core.GiftViewClickListener;
import com.promotion.sdk.core.ads.RewardedAdManager;
import com.promotion.sdk.core.statusbar.StatusBarTint;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.coocent.android.xmlparser.widget.view.GiftSwitchView;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    // Whether the notification is on
    public boolean notifyOn;

    /**
     * Inflated in onCreate from its own layout with no parent, placed as the gift menu item's
     * action view in onPrepareOptionsMenu, and released in onDestroy.
     */
    public GiftSwitchView giftView;

    // Interface controls
    public LinearLayout notifyMenuLayout;
    public LinearLayout videoAdLayout;

    public CheckBox notifyCheckBox;
    public ImageView notifyIcon;
    public TextView hotNumText;
    // Ad view, shown or hidden together with the video ad entry
    public View adView;

    public static final int DEFAULT_FLAG = 0;

    // Used to write and read data
    public SharedPreferences preferences;

    public Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // From API 28 the window may lay out into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // If the SDK version >= KITKAT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Make the status bar transparent
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);

            // Show the status bar tint view with a transparent background
            StatusBarTint statusBarTint = new StatusBarTint(this);
            // The tint view is touched only when the status bar is reported available; otherwise
            // it is left as it is.
            if (statusBarTint.statusBarAvailable) {
                statusBarTint.statusBarTintView.setVisibility(View.VISIBLE);
            }
            if (statusBarTint.statusBarAvailable) {
                statusBarTint.statusBarTintView.setBackgroundResource(android.R.color.transparent);
            }

            // On Android 5.0 and above, also set the navigation bar color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor("#2e2f30"));
            }
        }

        // Load whether the notification is on
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true when the key was never written, so on first launch the notification
        // counts as on.
        notifyOn = preferences.getBoolean("is_on_notify", true);

        // Initialize controls
        toolbar = findViewById(R.id.tl_setting_);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        notifyMenuLayout = findViewById(R.id.notify_menu_layout);
        notifyCheckBox = findViewById(R.id.notify_checkbox);
        notifyIcon = findViewById(R.id.iv_notify);
        // The checkbox and icon start from the stored value so they match it before any click.
        notifyCheckBox.setChecked(notifyOn);

        notifyMenuLayout.setOnClickListener(this);
        notifyCheckBox.setOnClickListener(this);

        videoAdLayout = findViewById(R.id.video_ad_menu_layout);

        adView = findViewById(R.id.ad_view);

        notifyIcon.setImageResource(notifyOn?R.drawable.notify_open_setting:R.drawable.notify_close_setting);
        videoAdLayout.setOnClickListener(this);

        // Privacy policy
        findViewById(R.id.tv_privacy_p_setting).setOnClickListener(new PrivacyClickListener(this));
        // Update
        findViewById(R.id.tv_coocent_check_update).setOnClickListener(new UpdateClickListener(this));

        // In toolbar-gift mode the hot-app row is never hidden here. Otherwise it is hidden when
        // the shared gift list is null or empty, though its click listener is still attached
        // below.
        if(!AppUtils.showGiftInToolbar(this))
        {
            ArrayList<GiftApp> giftList = GiftManager.giftList;
            if(giftList == null || giftList.isEmpty()) {// 热门推荐
                findViewById(R.id.ll_hot_app_p_s).setVisibility(View.GONE);
            }
        }
        hotNumText=findViewById(R.id.tv_hot_num_fk);
        findViewById(R.id.ll_hot_app_p_s).setOnClickListener(new GiftClickListener(this));
        // Must run after videoAdLayout and adView are looked up, since it sets the visibility of
        // both.
        updateAdVisibility();
        // gift setting
        View giftItemView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.layout_toolbar_gift_item, null);
        giftView = giftItemView.findViewById(R.id.iv_gift_cover);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting,menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem giftImageItem = menu.findItem(R.id.ml_menu_gift);
        // The gift item is shown only when toolbar-gift mode is on and the gift list has entries;
        // in every other case it is hidden.
        if(AppUtils.showGiftInToolbar(this)){
            ArrayList<GiftApp> giftList = GiftManager.giftList;
            if(giftList != null && !giftList.isEmpty()){
                giftImageItem.setVisible(true);
                GiftSwitchView giftView = this.giftView;
                if(!this.isFinishing() && giftView!=null){
                    boolean isRunning = false;
                    // The view counts as running when both the executor and the future exist, the
                    // future is not cancelled and the executor is not shut down. In that case it
                    // is only reattached, so the task is not scheduled a second time.
                    if (giftView.executor != null && giftView.future != null
                            && !giftView.future.isCancelled()
                            && !giftView.executor.isShutdown()) {
                        isRunning = true;
                    }
                    if (isRunning) {
                        giftImageItem.setActionView(giftView);
                    } else {
                        // When not running, the gift list is loaded and the view's task is
                        // scheduled at a fixed rate, starting at once and repeating every
                        // giftView.period milliseconds. Any exception from scheduling is printed,
                        // and the click listener is still attached afterwards.
                        giftView.setGift(GiftManager.giftList);
                        giftImageItem.setActionView(giftView);
                        //开始线程池工作
                        try {
                            if (!giftView.executor.isShutdown()) {
                                giftView.future = giftView.executor.scheduleAtFixedRate(
                                        giftView.task,
                                        0,
                                        giftView.period,
                                        TimeUnit.MILLISECONDS);
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        giftImageItem.getActionView().setOnClickListener(new GiftViewClickListener(giftView, this));
                    }
                }
            }else{
                giftImageItem.setVisible(false);
            }
        }else{
            giftImageItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {


        if(hotNumText != null) {
            // The badge shows the count only when it is positive; a count of zero or less hides
            // it.
            if( GiftManager.getHotCount() > 0 ){
                hotNumText.setVisibility(View.VISIBLE);
                hotNumText.setText(String.valueOf(GiftManager.getHotCount()));
            } else {
                hotNumText.setVisibility(View.GONE);
            }
        }


        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GiftSwitchView giftView = this.giftView;
        if(giftView!=null){
            // Releases the gift view created in onCreate, if there is one, after the base class
            // has run its own destroy.
            giftView.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to the same branch, so clicking the row or the checkbox
            // toggles once. Tapping the checkbox toggles it by itself first, and setChecked then
            // forces it back in line with notifyOn.
            case R.id.notify_checkbox:
            case R.id.notify_menu_layout:
                notifyOn = !notifyOn;
                notifyCheckBox.setChecked(notifyOn);
                // apply writes in the background; the new value is read again the next time
                // onCreate runs.
                preferences.edit().putBoolean("is_on_notify", notifyOn).apply();
                notifyIcon.setImageResource(notifyOn?R.drawable.notify_open_setting:R.drawable.notify_close_setting);
                // Turning on posts a TextHolder("closeNotify") event on the default EventBus.
                // Turning off cancels notification id 12 through NotificationManager when that
                // service is available.
                if (notifyOn) {
                    EventBus.getDefault().post(new TextHolder("closeNotify"));
                } else {
                    NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (systemService != null) {
                        systemService.cancel(12);
                    }
                }
                break;
            case R.id.video_ad_menu_layout: // Watch ads
                // Shows a rewarded ad through the shared manager, passing null for two arguments
                // and an empty callback.
                RewardedAdManager.getInstance().show(this, null, null, true, new AdCallback() {
                });
                break;
        }
    }

    // Control ad visibility
    public final void updateAdVisibility() {
        // The video-ad row and the ad view always change visibility together: both are visible
        // unless GiftManager reports the app as ad-free.
        if (!GiftManager.isAdFree(this)) {
            videoAdLayout.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        } else {
            videoAdLayout.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button, and the item is still passed on to the
        // base class.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
