package com.ixledex.geopoweralert;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.database.DataBaseModel;
import com.ixledex.geopoweralert.model.LocationDetails;
import com.ixledex.geopoweralert.service.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAlertActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReactiveLocationProvider.GEOFENCES.clear();
    }

    private static void pickOnMap(AddAlertActivity activity, LocationDetails place) {
        activity.findViewById(R.id.btnPickOnMap).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(Constants.KEY_INTENT_LOCATION_DETAILS, place));
    }

    @Test
    public void alertAddedFromMenuShowsInListAndOnMap() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ((Toolbar) main.get().findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu()
                .performIdentifierAction(R.id.action_add, 0);
        Intent add = shadowOf(main.get()).getNextStartedActivity();
        main.pause();

        AddAlertActivity activity = Robolectric.buildActivity(AddAlertActivity.class, add).setup().get();
        ((EditText) activity.findViewById(R.id.etTitle)).setText("Buy bread");
        ((EditText) activity.findViewById(R.id.etRadius)).setText("2");
        activity.findViewById(R.id.rbBoth).performClick();
        pickOnMap(activity, new LocationDetails("Market Square", 48.2, 11.6));
        assertEquals("Market Square", ((TextView) activity.findViewById(R.id.tvPlace)).getText().toString());
        activity.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        DataBaseHelper helper = new DataBaseHelper(app).open();
        DataBaseModel stored = helper.getData(0).get(0);
        helper.close();
        assertEquals("Buy bread", stored.getTitle());
        assertEquals(3, stored.getMode());
        assertEquals(2f, stored.getDistance(), 0);
        assertEquals(Collections.singletonList(Constants.EVERY_DAY), stored.getDays());
        assertEquals(48.2, stored.getLocDetails().getLatitude(), 1e-9);
        assertTrue(ReactiveLocationProvider.GEOFENCES.containsKey(stored.getGeoFenceId()));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        main.resume();
        ShadowLooper.idleMainLooper();
        RecyclerView rcv = (RecyclerView) main.get().findViewById(R.id.rcvRecycle);
        assertEquals("Buy bread", ((TextView) rcv.getChildAt(0).findViewById(R.id.tvCardtitle)).getText().toString());
        LinearLayout mapList = (LinearLayout) main.get().findViewById(R.id.lnMapFrag);
        assertEquals("Buy bread", ((TextView) mapList.getChildAt(0).findViewById(R.id.tvCheckBoxName)).getText().toString());
    }

    @Test
    public void saveRefusesEmptyTitle() {
        AddAlertActivity activity = Robolectric.setupActivity(AddAlertActivity.class);
        pickOnMap(activity, new LocationDetails("Market Square", 48.2, 11.6));
        activity.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        assertEquals("A title and a place are needed", ShadowToast.getTextOfLatestToast());
        assertTrue(ReactiveLocationProvider.GEOFENCES.isEmpty());
    }

    @Test
    public void searchFindsTypedAddressThroughPlacesService() throws Exception {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/places/PlacesServer.java", "0")
                .redirectErrorStream(true).start();
        try {
            String started = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            Constants.PLACES_API_URL = "http://127.0.0.1:" + started.substring(started.lastIndexOf(' ') + 1) + "/maps/api/place/";
            final AddAlertActivity activity = Robolectric.setupActivity(AddAlertActivity.class);
            EditText address = (EditText) activity.findViewById(R.id.etAddress);

            address.setText("Eiffel Tower");
            activity.findViewById(R.id.btnSearch).performClick();
            TestSupport.idleUntil(() -> activity.place != null);
            assertEquals("Eiffel Tower", ((TextView) activity.findViewById(R.id.tvPlace)).getText().toString());
            assertEquals(48.8584, activity.place.getLatitude(), 1e-9);
            assertEquals(2.2945, activity.place.getLongitude(), 1e-9);

            address.setText("Atlantis");
            activity.findViewById(R.id.btnSearch).performClick();
            TestSupport.idleUntil(() -> "No place found for that address".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.destroy();
        }
    }
}
