/*
 * Checks that the map tab puts one marker and one circle per stored alert, newest first, with the
 * stored radius turned into metres, and that each alert's checkbox row hides and restores its
 * marker and circle. The map is handed over through a posted getMapAsync callback, so the main
 * looper is idled before the fragment's arrays are read.
 */
package com.ixledex.geopoweralert.fragment;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixledex.geopoweralert.MainActivity;
import com.ixledex.geopoweralert.R;
import com.ixledex.geopoweralert.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapAlertFragmentTest {
    @Test
    public void markerAndCirclePerAlertAndCheckboxHidesThem() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.storeAlert(app, "Bakery", 10, 20, 0.5f, "everyday");
        TestSupport.storeAlert(app, "Gym", 11, 21, 2, "everyday");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        // Picks the MapAlertFragment out of the activity's fragments. If there were none, fragment
        // stays null and the first assertion throws NullPointerException.
        MapAlertFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapAlertFragment)
                fragment = (MapAlertFragment) f;
        }

        // Gym, stored last, is at index 0. Its radius of 2 gives 2000 m and Bakery's 0.5 gives 500
        // m, a factor of 1000.
        assertEquals(2, fragment.markers.length);
        assertEquals("Gym", fragment.markers[0].getTitle());
        assertEquals(11, fragment.markers[0].getPosition().latitude, 1e-9);
        assertEquals(2000, fragment.circles[0].getRadius(), 1e-6);
        assertEquals(500, fragment.circles[1].getRadius(), 1e-6);
        assertEquals(2, fragment.parentLayout.getChildCount());
        assertEquals("Gym", ((TextView) fragment.parentLayout.getChildAt(0).findViewById(R.id.tvCheckBoxName)).getText().toString());

        CheckBox gym = (CheckBox) fragment.parentLayout.getChildAt(0).findViewById(R.id.cbCheckBox);
        // The first click hides only Gym's marker (alpha 0) and circle, leaving Bakery's as they
        // are. The second click restores alpha 1 and visibility.
        gym.performClick();
        assertEquals(0f, fragment.markers[0].getAlpha(), 0);
        assertFalse(fragment.circles[0].isVisible());
        assertTrue(fragment.circles[1].isVisible());
        gym.performClick();
        assertEquals(1f, fragment.markers[0].getAlpha(), 0);
        assertTrue(fragment.circles[0].isVisible());
    }
}
