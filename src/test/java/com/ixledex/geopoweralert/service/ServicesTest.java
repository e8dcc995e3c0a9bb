/*
 * Starts each of the three services on its own under Robolectric and checks its outside effect.
 * GPSService registers one geofence PendingIntent per stored alert, LocationService holds a GPS
 * update listener until it is destroyed, and TextToSpeechService speaks the text from its start
 * Intent.
 */
package com.ixledex.geopoweralert.service;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;

import com.ixledex.geopoweralert.TestSupport;
import com.ixledex.geopoweralert.Utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @Test
    public void gpsServiceRegistersEveryStoredGeofence() {
        Application app = RuntimeEnvironment.getApplication();
        // GEOFENCES is static, and clearing it keeps fences from other tests out of the count.
        ReactiveLocationProvider.GEOFENCES.clear();
        TestSupport.storeAlert(app, "Bakery", 1, 1, 1, "everyday");
        TestSupport.storeAlert(app, "Gym", 2, 2, 1, "everyday");

        Robolectric.buildService(GPSService.class).create().startCommand(0, 1);
        // Runs the work posted to the main looper before the map is counted.
        ShadowLooper.idleMainLooper();

        assertEquals(2, ReactiveLocationProvider.GEOFENCES.size());
        for (String geoId : new String[]{"geo-Bakery", "geo-Gym"}) {
            PendingIntent fence = ReactiveLocationProvider.GEOFENCES.get(geoId);
            // Each fence's Intent carries its own geofence id inside the bundle stored under
            // KEY_BUNDLE.
            assertEquals(geoId, shadowOf(fence).getSavedIntent().getBundleExtra(Constants.KEY_BUNDLE).getString(Constants.KEY_INTENT_GEOFENCE_ID));
        }
    }

    @Test
    public void locationServiceAsksForUpdatesUntilDestroyed() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        // Exactly one GPS listener is expected, asking for updates at
        // Constants.LOCATION_UPDATE_INTERVAL.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(Constants.LOCATION_UPDATE_INTERVAL, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        // Destroying the service must unregister that listener.
        service.destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void textToSpeechServiceSpeaksGivenText() {
        Intent intent = new Intent().putExtra(Constants.KEY_INTENT_SPEECH, "You have entered to Market Square");
        // The text reaches the service as the KEY_INTENT_SPEECH extra of its start Intent.
        Robolectric.buildService(TextToSpeechService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
        assertEquals("You have entered to Market Square", shadowOf(tts).getLastSpokenText());
    }
}
