package com.ixledex.geopoweralert;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.Utils.Utility;
import com.ixledex.geopoweralert.database.DataBaseModel;

/**
 * Shows one alert, handed in under KEY_INTENT_DATABASE_MODEL (from the list and the notification).
 */
public class DetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        DataBaseModel model = (DataBaseModel) getIntent().getSerializableExtra(Constants.KEY_INTENT_DATABASE_MODEL);
        setTitle(model.getTitle());
        ((TextView) findViewById(R.id.tvDetailsTitle)).setText(model.getTitle());
        ((TextView) findViewById(R.id.tvDetailsDescription)).setText(model.getDescription());
        ((TextView) findViewById(R.id.tvDetailsAddress)).setText(model.getLocDetails().getAddressName());
        ((TextView) findViewById(R.id.tvDetailsRadius)).setText(model.getDistance() + " km");
        ((TextView) findViewById(R.id.tvDetailsDays)).setText(TextUtils.join(", ", model.getDays()));
        ((TextView) findViewById(R.id.tvDetailsDate)).setText(Utility.getFormattedTime(this, model.getTime()));
    }
}
