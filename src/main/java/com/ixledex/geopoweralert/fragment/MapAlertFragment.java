/*
 * Shows every saved alert on a Google map and as a list of checkboxes under it. Once the map
 * arrives asynchronously, refreshPage reads all rows from the database, clears the map, draws a
 * circle and marker per row and fits the camera to them, then builds one checkbox row per alert.
 * The markers and circles arrays are filled in the same order as arrModel, and each checkbox keeps
 * its row index as a tag, so toggling it shows or hides the matching marker and circle. The page
 * is rebuilt on each resume once the map exists.
 */
package com.ixledex.geopoweralert.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixledex.geopoweralert.R;
import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.database.DataBaseModel;

import java.util.ArrayList;

public class MapAlertFragment extends Fragment implements GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener {
    GoogleMap map;
    /**
     * Parallel to arrModel: index i holds the marker drawn for row i, and a new array replaces it
     * on each redraw that has at least one alert.
     */
    Marker[] markers;
    /**
     * Same indexing as markers, holding the radius circle for each row.
     */
    Circle[] circles;
    View v;
    /**
     * Holds the checkbox rows; it is emptied at the start of each refresh so rows are not added
     * twice.
     */
    LinearLayout parentLayout;
    DataBaseHelper dataBaseHelper;
    /**
     * Alerts last read from the database; the map drawing and the checkbox list both walk this
     * list in the same order, which is what keeps the indexes aligned.
     */
    private ArrayList<DataBaseModel> arrModel = new ArrayList<DataBaseModel>();

    public MapAlertFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_map_alert, container, false);
        initializer(v);
        return v;
    }

    @Override
    public void onResume() {
        // Reload the saved alerts from the database and redraw them whenever the fragment resumes
        super.onResume();
        refreshPage();
    }

    public void refreshPage() {
        // A resume that comes before onMapReady has assigned map does nothing; onMapReady then
        // runs the first refresh itself.
        if (map != null) {
            parentLayout.removeAllViews();
            loadFromDatabase();
            // Must run before createDynamicList, because the checkbox listeners index into the
            // markers and circles arrays that this call creates.
            animateToMarkerBounds(arrModel);
            createDynamicList();
        }
    }

    private void initializer(View v) {
        dataBaseHelper = new DataBaseHelper(getActivity());
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later through this callback; its listeners and the my-location
        // layer are set up before the first refresh is drawn.
        mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                map.setOnMapClickListener(MapAlertFragment.this);
                map.setOnInfoWindowClickListener(MapAlertFragment.this);
                map.setMyLocationEnabled(true);
                // By this point, the GoogleMap is ready and is assigned to map
                refreshPage();
            }
        });
        parentLayout = (LinearLayout) v.findViewById(R.id.lnMapFrag);
    }

    private void loadFromDatabase() {
        // getData's result replaces the list object, so clear only empties the previous list; both
        // later users of arrModel check it for null.
        arrModel.clear();
        dataBaseHelper.open();
        arrModel = dataBaseHelper.getData(Constants.GET_ALL_DATA);
        dataBaseHelper.close();
    }

    private void animateToMarkerBounds(final ArrayList<DataBaseModel> models) {
        // Removes every earlier marker and circle so each refresh redraws from scratch; with a
        // null or empty list the map is simply left blank.
        map.clear();
        if (models != null && models.size() != 0) {
            markers = new Marker[models.size()];
            circles = new Circle[models.size()];
            // A single alert gets a fixed zoom of 10 centred on it rather than a bounds fit, since
            // bounds around one point have no extent.
            if (models.size() == 1) {
                // The radius in metres is the stored distance times 1000, so a distance of 2 draws
                // a 2000 m circle; the fill is translucent and the outline uses the accent colour.
                CircleOptions circleOptions = new CircleOptions()
                        .center(new LatLng(models.get(0).getLocDetails().getLatitude(), models.get(0).getLocDetails().getLongitude())).radius(models.get(0).getDistance() * 1000)
                        .fillColor(0x88e040fb).strokeColor(getActivity().getResources().getColor(R.color.accent_color)).strokeWidth(8);
                circles[0] = map.addCircle(circleOptions);


                MarkerOptions markerOption = new MarkerOptions().position(new LatLng(models.get(0).getLocDetails().getLatitude(), models.get(0).getLocDetails().getLongitude())).title(models.get(0).getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon));
                markers[0] = map.addMarker(markerOption);
                // The camera move is deferred until the map has finished loading.
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(models.get(0).getLocDetails().getLatitude(), models.get(0).getLocDetails().getLongitude()),
                                10.0f));
                    }
                });
            } else {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < models.size(); i++) {
                    CircleOptions circleOptions = new CircleOptions()
                            .center(new LatLng(models.get(i).getLocDetails().getLatitude(), models.get(i).getLocDetails().getLongitude())).radius(models.get(i).getDistance() * 1000)
                            .fillColor(0x88e040fb).strokeColor(getActivity().getResources().getColor(R.color.accent_color)).strokeWidth(8);
                    circles[i] = map.addCircle(circleOptions);
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(models.get(i).getLocDetails().getLatitude(), models.get(i).getLocDetails().getLongitude())).title(models.get(i).getTitle())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon));
                    markers[i] = map.addMarker(markerOption);
                    // Only the centres go into the bounds, not the circle edges.
                    builder.include(new LatLng(models.get(i).getLocDetails().getLatitude(), models.get(i).getLocDetails().getLongitude()));
                }
                LatLngBounds bounds = builder.build();
                int padding = 100; // offset from edges of the map in pixels
                // newLatLngBounds with padding needs the map view to have been laid out, which is
                // why the update is applied in the loaded callback rather than here.
                final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        map.moveCamera(cu);
                    }
                });
            }
        }
    }


    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }


    /**
     * Builds one row per alert in arrModel order, so row i controls markers[i] and circles[i].
     */
    private void createDynamicList() {

        if (arrModel != null) {
            //This for loop will dynamically create the list from the Arraylist
            for (int i = 0; i < arrModel.size(); i++) {
                View v = this.getActivity().getLayoutInflater().inflate(R.layout.row_checkbox, null);
                final TextView tv = (TextView) v.findViewById(R.id.tvCheckBoxName);
                final CheckBox cb = (CheckBox) v.findViewById(R.id.cbCheckBox);
                final RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.view_separator);
                tv.setText(arrModel.get(i).getTitle());
                // The row index is stored on the checkbox so the listener can find its marker and
                // circle when toggled.
                cb.setTag(i);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking makes the marker fully transparent and closes its info window
                        // rather than removing it, and hides the circle; checking restores both,
                        // so the same map objects serve repeated toggles.
                        if (isChecked) {
                            markers[(Integer) cb.getTag()].setAlpha(1.0f);
                            circles[(Integer) cb.getTag()].setVisible(true);
                        } else {
                            markers[(Integer) cb.getTag()].hideInfoWindow();
                            markers[(Integer) cb.getTag()].setAlpha(0.0f);
                            circles[(Integer) cb.getTag()].setVisible(false);

                        }
                    }


                });
                // The last row drops its separator view so the list ends without a trailing
                // divider.
                if (i == arrModel.size() - 1) {
                    rl.setVisibility(View.GONE);
                }
                // Rows are inflated without a parent, so their size is given here: full width,
                // natural height.
                parentLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
        }

    }

}
