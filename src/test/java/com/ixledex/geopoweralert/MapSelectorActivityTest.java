package com.ixledex.geopoweralert;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.model.LocationDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapSelectorActivityTest.OneLineGeocoder.class)
public class MapSelectorActivityTest {
    /** Android's Geocoder gives one address line. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Market Square, Springfield");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void tapOnMapReturnsGeocodedPlace() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.1);
        here.setLongitude(11.5);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        final MapSelectorActivity activity = Robolectric.setupActivity(MapSelectorActivity.class);
        ShadowLooper.idleMainLooper();

        activity.onMapClick(new LatLng(48.2, 11.6));
        TestSupport.idleUntil(() -> activity.marker.getTitle().startsWith("Click here"));
        assertEquals("Click here: 1 Market Square, Springfield", activity.marker.getTitle());
        activity.onInfoWindowClick(activity.marker);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LocationDetails place = (LocationDetails) shadowOf(activity).getResultIntent().getSerializableExtra(Constants.KEY_INTENT_LOCATION_DETAILS);
        assertEquals("1 Market Square, Springfield", place.getAddressName());
        assertEquals(48.2, place.getLatitude(), 1e-9);
        assertEquals(11.6, place.getLongitude(), 1e-9);
    }

    @Test
    public void withoutCurrentLocationSaysSo() {
        MapSelectorActivity activity = Robolectric.setupActivity(MapSelectorActivity.class);
        ShadowLooper.idleMainLooper();

        activity.onMapClick(new LatLng(48.2, 11.6));
        activity.onInfoWindowClick(activity.marker);

        assertFalse(activity.isFinishing());
        assertEquals("Failed to get current location", ShadowToast.getTextOfLatestToast());
    }
}
