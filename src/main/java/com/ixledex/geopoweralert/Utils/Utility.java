/*
 * Groups helpers used across the app: a wrapper over one private SharedPreferences file for
 * boolean flags, plus static helpers for addresses, network and GPS state, dates, a static map
 * image URL and a running-service check. Only the preference methods need an instance, because the
 * constructor opens the file; the static methods take everything as arguments.
 */
package com.ixledex.geopoweralert.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Utility {
    private Context c;
    private SharedPreferences pref;

    /**
     * Opens the file named by Constants.PREF_FILE_NAME in private mode; both preference methods
     * read and write this one file.
     */
    public Utility(Context c) {
        this.c = c;
        pref = c.getSharedPreferences(Constants.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolInPref(String key, boolean value) {
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.commit();

    }

    public boolean getBoolFromPref(String key) {
        // A key that was never written reads as true, so flags default to on.
        return pref.getBoolean(key, true);
    }

    /**
     * Only the first Address is used, so an empty list throws at get(0). Non-null lines from index
     * 0 through getMaxAddressLineIndex inclusive are joined with ", ": lines "12 Main St" and
     * "Springfield" give "12 Main St, Springfield".
     */
    public static String showAddress(List<Address> addresses) {

        ArrayList<String> addressLine = new ArrayList<>();
        for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
            if (addresses.get(0).getAddressLine(i) != null)
                addressLine.add(addresses.get(0).getAddressLine(i));
        }
        S.L(TextUtils.join(", ", addressLine));

        return TextUtils.join(", ", addressLine);

    }

    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isGpsEnabled(Context c) {
        LocationManager locManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        return locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static String getFormattedTime(Context c, long time) {

        Date date = new Date(time);
        // Uses the device's locale-specific date format, so the result holds the date only, with
        // no time of day.
        DateFormat formatter = android.text.format.DateFormat.getDateFormat(c.getApplicationContext());
        return formatter.format(date);
    }

    public static String getCurrentDay(){
        // EEEE gives the full weekday name in the default locale, such as Monday.
        SimpleDateFormat sdf=new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        return dayOfTheWeek;
    }

    /**
     * Each element of latLngs must be a LatLng or the cast below throws. All points share one
     * marker style and each adds |lat,lng, so color 0xFF3366CC with two points gives
     * markers=color:0x3366CC|1.0,2.0|3.0,4.0.
     */
    public static String constructMapImageURL(ArrayList latLngs, int color, int width, int height) {

        StringBuilder urlString = new StringBuilder();
        urlString.append("http://maps.googleapis.com/maps/api/staticmap");
        urlString.append("?size=" +
                width + "x" + height);
        urlString.append("&format=roadmap");
        urlString.append("&scale=2");

        // The mask drops only the alpha, leaving RRGGBB.
        String hex = String.format("#%06X", 0xFFFFFF & color);
        // Swaps the leading # for 0x, the colour form this markers parameter is given.
        String colorCode = "0x" + hex.substring(1, hex.length());
        urlString.append("&markers=color:" + colorCode);
        for(Object lat:latLngs) {
            LatLng latLng = (LatLng) lat;
            urlString.append("|" + latLng.latitude + "," + latLng.longitude);
        }
        return urlString.toString();
    }

    public static boolean isMyServiceRunning(Context c) {
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches by fully qualified class name against Constants.SERVICE_CLASS_NAME.
            if (Constants.SERVICE_CLASS_NAME.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
