package com.ixledex.geopoweralert;

import android.content.Context;

import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.database.DataBaseModel;
import com.ixledex.geopoweralert.model.LocationDetails;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class TestSupport {
    /** Stores an alert the way the add screen does, through DataBaseHelper.entry, and reads it back. */
    public static DataBaseModel storeAlert(Context context, String title, double latitude, double longitude, float km, String... days) {
        DataBaseModel model = new DataBaseModel(0, "geo-" + title, new LocationDetails(title + " Street", latitude, longitude),
                title, "About " + title, km, new ArrayList<>(Arrays.asList(days)), System.currentTimeMillis(), 1);
        DataBaseHelper helper = new DataBaseHelper(context).open();
        helper.entry(model);
        DataBaseModel stored = helper.getDataByGeoId(model.getGeoFenceId());
        helper.close();
        return stored;
    }

    /** Runs the main looper until work from other threads (geocoding, web requests) has landed. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.nanoTime() + 10_000_000_000L; !done.call(); Thread.sleep(20)) {
            if (System.nanoTime() > end)
                throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }
}
