/*
 * Drives MainActivity's alert list end to end under Robolectric. Each test saves alerts through
 * TestSupport, starts the activity, then acts on RecyclerView rows and checks the views, started
 * activities, stopped services, the database and toasts. The database and the static
 * ReactiveLocationProvider.GEOFENCES map are the shared state. Alerts must be stored before
 * start() so that the list loads them, and the main looper must be idled after starting and after
 * each click whose work is posted.
 */
package com.ixledex.geopoweralert.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixledex.geopoweralert.DetailsActivity;
import com.ixledex.geopoweralert.MainActivity;
import com.ixledex.geopoweralert.R;
import com.ixledex.geopoweralert.TestSupport;
import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.service.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListAlertFragmentTest {
    /**
     * The Robolectric application, used as the Context for saving alerts, opening the database and
     * reading service records.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // GEOFENCES is static, so without this the entries left by an earlier test in the same JVM
        // would still be there.
        ReactiveLocationProvider.GEOFENCES.clear();
    }

    /**
     * Creates, starts and resumes the activity, then runs the work queued on the main looper, such
     * as the ad listener answer that hides adView, before any assertion.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Searches depth-first from view, checking the view itself before its children in index order.
     * It returns the first TextView whose whole text equals text, or null when none does.
     */
    private static TextView textView(View view, String text) {
        // Because the whole text must match, a lookup for "Delete" does not stop at a "Delete Gym"
        // label.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void rowsShowNewestFirstAndBannerHides() {
        // Bakery is stored before Gym, and Gym is expected at index 0 below, so the list shows the
        // newest alert first.
        TestSupport.storeAlert(app, "Bakery", 1, 1, 1, "everyday");
        TestSupport.storeAlert(app, "Gym", 2, 2, 1, "everyday");
        MainActivity activity = start();

        RecyclerView rcv = (RecyclerView) activity.findViewById(R.id.rcvRecycle);
        assertEquals(View.VISIBLE, rcv.getVisibility());
        // With at least one alert, the welcome text is hidden and the list is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.tvWelcome).getVisibility());
        assertEquals(2, rcv.getChildCount());
        View first = rcv.getChildAt(0);
        assertEquals("Gym", ((TextView) first.findViewById(R.id.tvCardtitle)).getText().toString());
        assertEquals("About Gym", ((TextView) first.findViewById(R.id.tvCarddescription)).getText().toString());
        assertEquals("Gym Street", ((TextView) first.findViewById(R.id.tvCardLocation)).getText().toString());
        assertEquals("Bakery", ((TextView) rcv.getChildAt(1).findViewById(R.id.tvCardtitle)).getText().toString());
        // the ad stand-in answers "no ad"
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tappingRowOpensItsDetails() {
        // Two named days are given instead of "everyday", and the details screen joins them as
        // "Monday, Friday".
        TestSupport.storeAlert(app, "Gym", 2, 2, 1.5f, "Monday", "Friday");
        MainActivity activity = start();

        ((RecyclerView) activity.findViewById(R.id.rcvRecycle)).getChildAt(0).performClick();
        // The click only records the start. The recorded Intent is then fed to a fresh
        // DetailsActivity to check that it carries this alert.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        DetailsActivity detailsActivity = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        assertEquals("Gym Street", ((TextView) detailsActivity.findViewById(R.id.tvDetailsAddress)).getText().toString());
        assertEquals("Monday, Friday", ((TextView) detailsActivity.findViewById(R.id.tvDetailsDays)).getText().toString());
    }

    @Test
    public void longPressDeletesAlertAndStopsLocationServiceWhenNoneLeft() {
        TestSupport.storeAlert(app, "Gym", 2, 2, 1, "everyday");
        // The key uses the "geo-" plus title form under which GPSService registers fences. A null
        // value is enough, because only the removal of the key is checked.
        ReactiveLocationProvider.GEOFENCES.put("geo-Gym", null);
        MainActivity activity = start();
        RecyclerView rcv = (RecyclerView) activity.findViewById(R.id.rcvRecycle);

        rcv.getChildAt(0).performLongClick();
        View screen = activity.getWindow().getDecorView();
        assertNotNull(textView(screen, "Delete Gym"));
        textView(screen, "Delete").performClick();
        // Runs the posted removal work so that the checks below see its effects.
        ShadowLooper.idleMainLooper();

        assertFalse(ReactiveLocationProvider.GEOFENCES.containsKey("geo-Gym"));
        assertEquals(0, rcv.getAdapter().getItemCount());
        DataBaseHelper helper = new DataBaseHelper(app).open();
        assertEquals(0, helper.getData(0).size());
        helper.close();
        // Gym was the only alert, so deleting it leaves none and LocationService is stopped.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void deletingRowThatIsGoneShowsToast() {
        int id = TestSupport.storeAlert(app, "Gym", 2, 2, 1, "everyday").getId();
        MainActivity activity = start();
        // The row is removed from the database after the list was filled. The list still shows it,
        // so the later delete finds nothing to remove.
        new DataBaseHelper(app).open().remove(id);

        ((RecyclerView) activity.findViewById(R.id.rcvRecycle)).getChildAt(0).performLongClick();
        textView(activity.getWindow().getDecorView(), "Delete").performClick();
        ShadowLooper.idleMainLooper();

        // The failed database delete is reported by a toast whose text says the geofences were
        // still removed.
        assertEquals("Could not delete the alert. Geofences removed", ShadowToast.getTextOfLatestToast());
    }
}
