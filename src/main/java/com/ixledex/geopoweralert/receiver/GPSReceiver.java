package com.ixledex.geopoweralert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixledex.geopoweralert.Utils.Utility;
import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.database.DataBaseModel;
import com.ixledex.geopoweralert.service.GPSService;
import com.ixledex.geopoweralert.service.LocationService;

import java.util.ArrayList;

/**
 * Reacts to location provider changes by starting or stopping the location services.
 */
public class GPSReceiver extends BroadcastReceiver {
    DataBaseHelper dbHelper;
    ArrayList<DataBaseModel> arrModel = new ArrayList<DataBaseModel>();
    long time;
    SharedPreferences preferences;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The current time is saved at the end even when the event is ignored, so each event
        // restarts the two-second window.
        time = System.currentTimeMillis();
        preferences = context.getSharedPreferences("geo_pref", Context.MODE_PRIVATE);
        // Ignore events arriving within two seconds after the previous one, so one change is not handled twice
        if (time > preferences.getLong("time_pref", time) + 2000 | time < preferences.getLong("time_pref", time) | time == preferences.getLong("time_pref", time)
                // Only react when the location providers have changed
                && intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            // GPS on: starts GPSService, and runs LocationService only while at least one alert is
            // stored; GPS off: stops LocationService.
            if (Utility.isGpsEnabled(context)) {
                context.startService(new Intent(context, GPSService.class));
                dbHelper = new DataBaseHelper(context);
                arrModel.clear();
                dbHelper.open();
                arrModel = dbHelper.getData(0);
                dbHelper.close();
                // A null or empty result means no alerts to watch, so LocationService is stopped.
                if (arrModel == null || arrModel.size() == 0) {
                    context.stopService(new Intent(context, LocationService.class));
                } else {
                    context.startService(new Intent(context, LocationService.class));
                }
            } else
                context.stopService(new Intent(context, LocationService.class));
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("time_pref", time);
        edit.commit();
    }


}
