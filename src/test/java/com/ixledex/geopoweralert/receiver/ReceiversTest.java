/*
 * Tests the receivers for GPS provider changes and for geofence transitions. The GPS tests send
 * PROVIDERS_CHANGED through gps() and read the queues of started and stopped services. Repeats
 * within two seconds are expected to be ignored, so the tests move Robolectric's clock between
 * broadcasts. The transition tests start GPSService so that it puts a PendingIntent per alert into
 * the static GEOFENCES map. fire() then sends one of them and reads back the posted notification
 * and any TextToSpeechService start.
 */
package com.ixledex.geopoweralert.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.ixledex.geopoweralert.DetailsActivity;
import com.ixledex.geopoweralert.TestSupport;
import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.Utils.Utility;
import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.database.DataBaseModel;
import com.ixledex.geopoweralert.service.GPSService;
import com.ixledex.geopoweralert.service.LocationService;
import com.ixledex.geopoweralert.service.TextToSpeechService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.List;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixledex.geopoweralert.receiver") // GPSReceiver's clock is Robolectric's
public class ReceiversTest {
    Application app;
    /**
     * Records the services started and stopped by the code under test. Each getNext call takes one
     * entry off its queue.
     */
    ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // GEOFENCES is static and is filled by GPSService, so it is emptied before each test.
        ReactiveLocationProvider.GEOFENCES.clear();
    }

    /** One PROVIDERS_CHANGED broadcast, with GPS left in the given state. */
    private void gps(boolean on) {
        if (Utility.isGpsEnabled(app) == on) // another provider changed
            app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        else // broadcasts the change
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The broadcast is delivered on the main looper, and idling it runs the receiver before
        // the caller's assertions.
        ShadowLooper.idleMainLooper();
    }

    private static String className(Intent intent) {
        // Gives null when a service queue is empty, so that assertNull and assertEquals compare
        // class names rather than Intents.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void gpsOnStartsServicesAndLocationServiceOnlyWhileAlertsExist() {
        // No alert is stored yet, so GPS on starts GPSService alone and stops LocationService.
        gps(true);
        assertEquals(GPSService.class.getName(), className(shadowApp.getNextStartedService()));
        assertNull(shadowApp.getNextStartedService());
        assertEquals(LocationService.class.getName(), className(shadowApp.getNextStoppedService()));

        TestSupport.storeAlert(app, "Gym", 2, 2, 1, "everyday");
        // Three seconds pass, which puts this second broadcast outside the two-second window after
        // the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        gps(true);
        assertEquals(GPSService.class.getName(), className(shadowApp.getNextStartedService()));
        // With one alert stored, LocationService is started after GPSService.
        assertEquals(LocationService.class.getName(), className(shadowApp.getNextStartedService()));
    }

    @Test
    public void gpsOffStopsLocationServiceAndRepeatsWithinTwoSecondsAreIgnored() {
        gps(false);
        assertNull(shadowApp.getNextStartedService());
        assertEquals(LocationService.class.getName(), className(shadowApp.getNextStoppedService()));

        // This broadcast comes 1500 ms after the accepted one, inside two seconds, so the GPS-on
        // is dropped and nothing starts.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        gps(true);
        assertNull(shadowApp.getNextStartedService());
        // Another 2001 ms puts this broadcast past two seconds from either earlier one, so it is
        // handled.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2001));
        gps(true);
        assertEquals(GPSService.class.getName(), className(shadowApp.getNextStartedService()));
    }

    private Notification fire(String geoId, int transition) throws Exception {
        // Sends the PendingIntent kept for geoId with a transition extra, as the geofence service
        // would.
        ReactiveLocationProvider.GEOFENCES.get(geoId).send(app, 0, new Intent().putExtra(GeofencingEvent.EXTRA_TRANSITION, transition));
        ShadowLooper.idleMainLooper();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Returns the newest notification so far, which is not always one posted by this call. It
        // returns null only when no notification has been posted at all.
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    @Test
    public void transitionPostsNotificationThatOpensDetailsAndSpeaks() throws Exception {
        TestSupport.storeAlert(app, "Gym", 2, 2, 1, "everyday");
        TestSupport.storeAlert(app, "Bakery", 1, 1, 1, "everyday");
        // Starting GPSService registers geo-Gym and geo-Bakery in GEOFENCES, which fire() needs.
        Robolectric.buildService(GPSService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        Notification notification = fire("geo-Gym", Geofence.GEOFENCE_TRANSITION_ENTER);
        assertEquals("Gym", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You have entered to Gym Street", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailsActivity.class.getName(), className(open));
        assertEquals("Gym", ((DataBaseModel) open.getSerializableExtra(Constants.KEY_INTENT_DATABASE_MODEL)).getTitle());
        // Voice is on here, so the alert also starts TextToSpeechService with the notification
        // text plus a sentence naming the title.
        Intent speech = shadowApp.getNextStartedService();
        assertEquals(TextToSpeechService.class.getName(), className(speech));
        assertEquals("You have entered to Gym Street. You are suppossed to Gym", speech.getStringExtra(Constants.KEY_INTENT_SPEECH));

        fire("geo-Bakery", Geofence.GEOFENCE_TRANSITION_ENTER); // the older notification still opens its own alert
        assertEquals("Gym", ((DataBaseModel) shadowOf(notification.contentIntent).getSavedIntent().getSerializableExtra(Constants.KEY_INTENT_DATABASE_MODEL)).getTitle());
    }

    @Test
    public void noAlertOnOtherDaysOrForARemovedRowAndNoSpeechWhenVoiceIsOff() throws Exception {
        String otherDay = null;
        // DateFormatSymbols weekday arrays hold an empty entry at index 0, hence the isEmpty
        // check. The loop keeps the last name that is not today, giving a day on which Gym does
        // not fire.
        for (String day : DateFormatSymbols.getInstance().getWeekdays()) {
            if (!day.isEmpty() && !day.equals(Utility.getCurrentDay()))
                otherDay = day;
        }
        TestSupport.storeAlert(app, "Gym", 2, 2, 1, otherDay);
        DataBaseModel bakery = TestSupport.storeAlert(app, "Bakery", 1, 1, 1, Utility.getCurrentDay());
        // With the voice preference off, no TextToSpeechService should start.
        new Utility(app).putBoolInPref(Constants.PREF_KEY_VOICE, false);
        Robolectric.buildService(GPSService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        // Gym's only day is not today, so its entry posts no notification and fire returns null.
        assertNull(fire("geo-Gym", Geofence.GEOFENCE_TRANSITION_ENTER));
        assertEquals("You have exited from Bakery Street", fire("geo-Bakery", Geofence.GEOFENCE_TRANSITION_EXIT).extras.getString(Notification.EXTRA_TEXT));
        assertNull(shadowApp.getNextStartedService());

        DataBaseHelper helper = new DataBaseHelper(app).open();
        helper.remove(bakery.getId()); // a transition sent before its fence was removed posts nothing new
        helper.close();
        assertEquals("You have exited from Bakery Street", fire("geo-Bakery", Geofence.GEOFENCE_TRANSITION_ENTER).extras.getString(Notification.EXTRA_TEXT));
    }
}
