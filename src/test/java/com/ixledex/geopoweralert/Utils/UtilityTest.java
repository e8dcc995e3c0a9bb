package com.ixledex.geopoweralert.Utils;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    @Test
    public void mapImageUrlKeepsTheMarkerColour() {
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(new LatLng(1.5, 2.5));
        String url = Utility.constructMapImageURL(points, Color.argb(255, 0x12, 0x34, 0x56), 100, 50);
        assertTrue(url, url.endsWith("?size=100x50&format=roadmap&scale=2&markers=color:0x123456|1.5,2.5"));
    }
}
