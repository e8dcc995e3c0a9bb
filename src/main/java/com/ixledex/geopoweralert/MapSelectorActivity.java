/*
 * Lets the user pick a place on a map and returns it to the calling activity as a LocationDetails
 * result. When the map is ready, this activity registers for map taps and info-window taps. It
 * also creates a LocationUtility and asks it for the last known device location, which moves the
 * camera there. Each map tap drops a single marker and starts reverse geocoding of that point, and
 * the geocoded name becomes the marker title. Tapping the marker's info window finishes with
 * RESULT_OK, but only once a device location has been captured.
 */
package com.ixledex.geopoweralert;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.Utils.LocationUtility;
import com.ixledex.geopoweralert.Utils.S;
import com.ixledex.geopoweralert.Utils.Utility;
import com.ixledex.geopoweralert.model.LocationDetails;

import java.util.List;

public class MapSelectorActivity extends AppCompatActivity implements LocationUtility.OnLocationCaptureListener
        , GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener,
        LocationUtility.OnGeoCodingListener {
    GoogleMap map;
    private LocationUtility lUtil;
    private Location loc;
    Marker marker;
    private String addressName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_selector);
        initializer();
    }

    private void initializer() {
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapSelector);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                map.setOnMapClickListener(MapSelectorActivity.this);
                map.setOnInfoWindowClickListener(MapSelectorActivity.this);
                map.setMyLocationEnabled(true);
                lUtil = new LocationUtility(MapSelectorActivity.this);
                lUtil.getCurrentLocation();
                lUtil.setOnLocationCaptureListener(MapSelectorActivity.this);
                lUtil.setOnGeoCodingListener(MapSelectorActivity.this);
            }
        });
    }
    @Override
    public void onLocationCaptured(Location location) {
        loc=location;
        // Centres the camera on the device location at zoom level 10. The stored location is used
        // only to gate onInfoWindowClick.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10));
    }
    @Override
    public void onLocationCaptureFailed() {
        // With loc cleared, a later info-window tap shows a toast instead of returning a result.
        loc=null;
    }
    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing the map first keeps only one marker on screen, the one for this tap.
        map.clear();
        MarkerOptions mp = new MarkerOptions();
        mp.position(new LatLng(latLng.latitude, latLng.longitude));
        mp.title("Click to set this place");
        marker=map.addMarker(mp);
        // The old name is dropped, so a marker whose geocoding fails is returned with an empty
        // name rather than the previous place's name.
        addressName="";
        map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        Location markerLocation=new Location("Marker location");
        markerLocation.setLatitude(latLng.latitude);
        markerLocation.setLongitude(latLng.longitude);
        // Asks for at most one address for the tapped point. The answer comes back through
        // onGeoCoded or onGeoCodingFailed.
        lUtil.getCurrentLocationAddress(markerLocation,1);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if(loc!=null) {
            // The coordinates returned are the marker's, not the device's. addressName holds the
            // name geocoded for this marker, or "" if its geocoding has not succeeded.
            LocationDetails locDetails=new LocationDetails(addressName,marker.getPosition().latitude,marker.getPosition().longitude);
            Intent goBack=new Intent();
            goBack.putExtra(Constants.KEY_INTENT_LOCATION_DETAILS,locDetails);
            setResult(RESULT_OK,goBack);
            finish();
        }
        else
            S.T(getApplicationContext(),"Failed to get current location");
    }

    @Override
    public void onGeoCoded(List<Address> addresses) {
        // Geocoding answers that arrive before any marker has been placed are ignored.
        if(marker!=null) {
            addressName= Utility.showAddress(addresses);
            marker.setTitle("Click here: " + addressName);
            marker.showInfoWindow();
        }
    }

    @Override
    public void onGeoCodingFailed() {
        S.T(getApplicationContext(),"Failed to get the location");
    }
}
