/*
 * Reacts to location provider changes by starting or stopping the background services. When GPS is
 * on it starts GPSService, then starts LocationService only if the database holds at least one
 * alert and stops it otherwise; when GPS is off it stops LocationService. The time of every
 * broadcast is stored in shared preferences and compared on the next one to drop repeats.
 */
package com.ixledex.geopoweralert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.Utils.Utility;
import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.database.DataBaseModel;
import com.ixledex.geopoweralert.service.GPSService;
import com.ixledex.geopoweralert.service.LocationService;

import java.util.ArrayList;

public class GPSReceiver extends BroadcastReceiver {
    DataBaseHelper dbHelper;
    ArrayList<DataBaseModel> arrModel = new ArrayList<DataBaseModel>();
    long time;
    SharedPreferences preferences;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        time = System.currentTimeMillis();
        // The stored time defaults to now, so with no earlier value the equality test passes, and
        // a clock that moved backwards passes too. Example: with a previous time of 10000, a
        // broadcast at 11500 is dropped and one at 12500 is handled.
        preferences = context.getSharedPreferences(Constants.PREFERENCE_FILENAME, Context.MODE_PRIVATE);
        // Ignore events arriving within two seconds after the previous one, so one change is not handled twice
        if (time > preferences.getLong(Constants.KEY_PREF_TIME, time) + 2000 | time < preferences.getLong(Constants.KEY_PREF_TIME, time) | time == preferences.getLong(Constants.KEY_PREF_TIME, time)
                // Only react when the location providers have changed
                && intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            if (Utility.isGpsEnabled(context)) {
                context.startService(new Intent(context, GPSService.class));
                dbHelper = new DataBaseHelper(context);
                arrModel.clear();
                dbHelper.open();
                arrModel = dbHelper.getData(Constants.GET_ALL_DATA);
                dbHelper.close();
                // With no alerts there is nothing to track, so LocationService is stopped even
                // though GPS is on.
                if (arrModel == null || arrModel.size() == 0) {
                    context.stopService(new Intent(context, LocationService.class));
                } else {
                    context.startService(new Intent(context, LocationService.class));
                }
            } else
                context.stopService(new Intent(context, LocationService.class));
        }
        // The time is saved for every broadcast, ignored ones included, so the two-second window
        // counts from the latest event.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(Constants.KEY_PREF_TIME, time);
        edit.commit();
    }


}
