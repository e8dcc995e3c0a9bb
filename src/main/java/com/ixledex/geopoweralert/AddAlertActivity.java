package com.ixledex.geopoweralert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.Utils.LocationUtility;
import com.ixledex.geopoweralert.Utils.S;
import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.database.DataBaseModel;
import com.ixledex.geopoweralert.model.LocationDetails;
import com.ixledex.geopoweralert.service.LocationService;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Adds an alert: its place is picked on the map (MapSelectorActivity) or found from a typed address.
 * The geofence is registered first; the row is stored and LocationService started once it is added.
 */
public class AddAlertActivity extends AppCompatActivity implements View.OnClickListener,
        LocationUtility.OnGeoFenceAddListener, LocationUtility.OnLocationFromStringAddressListener {
    static final int REQUEST_PLACE = 1;

    EditText etTitle, etDescription, etRadius, etAddress;
    RadioGroup rgMode;
    TextView tvPlace;
    List<CheckBox> dayBoxes = new ArrayList<>();
    LocationUtility locationUtility;
    LocationDetails place;
    DataBaseModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alert);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etRadius = (EditText) findViewById(R.id.etRadius);
        etAddress = (EditText) findViewById(R.id.etAddress);
        rgMode = (RadioGroup) findViewById(R.id.rgMode);
        tvPlace = (TextView) findViewById(R.id.tvPlace);
        // Day names as Utility.getCurrentDay() prints them, after "everyday".
        LinearLayout llDays = (LinearLayout) findViewById(R.id.llDays);
        String[] days = DateFormatSymbols.getInstance().getWeekdays();
        days[0] = Constants.EVERY_DAY; // weekdays are 1 (Sunday) to 7; 0 is empty
        for (String day : days) {
            CheckBox cb = new CheckBox(this);
            cb.setText(day);
            llDays.addView(cb);
            dayBoxes.add(cb);
        }
        findViewById(R.id.btnPickOnMap).setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        locationUtility = new LocationUtility(this);
        locationUtility.setOnGeoFenceAddListener(this);
        locationUtility.setOnLocationFromStringListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPickOnMap)
            startActivityForResult(new Intent(this, MapSelectorActivity.class), REQUEST_PLACE);
        else if (v.getId() == R.id.btnSearch)
            locationUtility.getLocationFromStringAddress(etAddress.getText().toString());
        else
            save();
    }

    private void save() {
        String title = etTitle.getText().toString().trim();
        if (title.isEmpty() || place == null) {
            S.T(this, getString(R.string.title_and_place_needed));
            return;
        }
        float radius;
        try {
            radius = Float.parseFloat(etRadius.getText().toString());
        } catch (NumberFormatException e) {
            S.T(this, getString(R.string.radius_needed));
            return;
        }
        int checkedMode = rgMode.getCheckedRadioButtonId();
        int mode = checkedMode == R.id.rbExit ? 2 : checkedMode == R.id.rbBoth ? 3 : 1;
        ArrayList<String> days = new ArrayList<>();
        for (CheckBox cb : dayBoxes) {
            if (cb.isChecked())
                days.add(cb.getText().toString());
        }
        if (days.isEmpty())
            days.add(Constants.EVERY_DAY);
        model = new DataBaseModel(0, UUID.randomUUID().toString(), place, title, etDescription.getText().toString(),
                radius, days, System.currentTimeMillis(), mode);
        locationUtility.addGeoFences(model.getTitle(), model.getDescription(), model.getGeoFenceId(), place, radius, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK)
            setPlace((LocationDetails) data.getSerializableExtra(Constants.KEY_INTENT_LOCATION_DETAILS));
    }

    private void setPlace(LocationDetails locationDetails) {
        place = locationDetails;
        tvPlace.setText(place.getAddressName());
    }

    @Override
    public void onGeoFenceAdded(String statusMessage) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        dataBaseHelper.open();
        dataBaseHelper.entry(model);
        dataBaseHelper.close();
        startService(new Intent(this, LocationService.class));
        finish();
    }

    @Override
    public void onGeoFenceAddFailed(String message) {
        S.T(this, message);
    }

    @Override
    public void onLocationFoundFromString(LocationDetails loc) {
        setPlace(loc);
    }

    @Override
    public void onLocationFoundFromStringFailed() {
        S.T(this, getString(R.string.place_not_found));
    }
}
