package com.ixledex.geopoweralert;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.Utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsListAndMapPagesAndMenuSwitchesSpokenAlerts() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getMainLooper()).idle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Alerts", pager.getAdapter().getPageTitle(0));
        assertEquals("Map", pager.getAdapter().getPageTitle(1));
        // no alerts yet: the list's empty state
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvWelcome).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rcvRecycle).getVisibility());
        assertTrue(activity.findViewById(R.id.lnMapFrag).isShown());

        Utility utility = new Utility(activity);
        assertTrue(utility.getBoolFromPref(Constants.PREF_KEY_VOICE));
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertTrue(menu.findItem(R.id.action_voice).isChecked());
        menu.performIdentifierAction(R.id.action_voice, 0);
        assertFalse(utility.getBoolFromPref(Constants.PREF_KEY_VOICE));
        menu.performIdentifierAction(R.id.action_voice, 0);
        assertTrue(utility.getBoolFromPref(Constants.PREF_KEY_VOICE));
    }
}
