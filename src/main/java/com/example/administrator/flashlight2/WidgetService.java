/*
 * Started service that registers itself on the default EventBus and then checks whether the camera
 * can be used. If it can, it posts a TextHolder("W") event; if not, it shows a long toast with the
 * camera error text. Binding is not supported (onBind returns null), onDestroy unregisters, and
 * the String subscriber does nothing with its events.
 */
package com.example.administrator.flashlight2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.flashlight.app.util.AppUtils;

import coocent.app.tools.flashlight.R;

import flashlight.listener.TextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WidgetService extends Service {



    // EventBus subscriber
    @Subscribe
    public void onEventMainThread(final String event) {

    }


    @Override
    public IBinder onBind(Intent intent) {

        Log.d("WidgetService", "onBind: ");
        return null ;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when registered, in line with the guarded register in onStartCommand.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("WidgetService", "onStartCommand: ");
        super.onStartCommand(intent, flags, startId);

        // EventBus throws when the same subscriber is registered twice, so repeated starts check
        // first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);

        }


        // Any exception from the camera check, the event post or the toast is swallowed without
        // logging.
        try{
            if(AppUtils.isCameraAvailable(this)){
                EventBus.getDefault().post(new TextHolder("W"));
            } else {
                Toast.makeText(getApplication(), getString(R.string.camera_open_error_tip), Toast.LENGTH_LONG).show();

            }
        } catch(Exception e) {
        }



        // Returns the start mode reported by the base Service class.
        return  super.onStartCommand(intent,flags,startId);

    }



}
