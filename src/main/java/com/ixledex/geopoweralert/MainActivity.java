package com.ixledex.geopoweralert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.Utils.Utility;
import com.ixledex.geopoweralert.fragment.ListAlertFragment;
import com.ixledex.geopoweralert.fragment.MapAlertFragment;

/**
 * The launcher: the alert list and the map of alerts as two pages; the menu adds an alert and
 * switches spoken alerts on and off.
 */
public class MainActivity extends AppCompatActivity {
    Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        utility = new Utility(this);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ListAlertFragment() : new MapAlertFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.alerts : R.string.map);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_voice).setChecked(utility.getBoolFromPref(Constants.PREF_KEY_VOICE));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            startActivity(new Intent(this, AddAlertActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_voice) {
            item.setChecked(!item.isChecked());
            utility.putBoolInPref(Constants.PREF_KEY_VOICE, item.isChecked());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
