/*
 * Registers location geofences for every record saved in the local database. Each start command
 * builds a new LocationUtility and DataBaseHelper, reloads all rows, and passes each row's title,
 * description, id, location, distance and mode to addGeoFences. Add results return through the
 * listener callbacks, which only log.
 */
package com.ixledex.geopoweralert.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.Utils.LocationUtility;
import com.ixledex.geopoweralert.Utils.S;
import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.database.DataBaseModel;

import java.util.ArrayList;

public class GPSService extends Service implements LocationUtility.OnGeoFenceAddListener {
    LocationUtility locationUtility;
    DataBaseHelper dataBaseHelper;
    
    ArrayList<DataBaseModel> arrModel=new ArrayList<>();
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    public GPSService() {
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fresh helpers are built on every start, so each start call issues addGeoFences again for
        // every stored row.
        locationUtility=new LocationUtility(this);
        // The listener is set before any addGeoFences call so that results can reach this
        // service's callbacks.
        locationUtility.setOnGeoFenceAddListener(this);
        dataBaseHelper=new DataBaseHelper(this);
    
        loadFromDatabase();
    
        for (DataBaseModel model: arrModel) {
            locationUtility.addGeoFences(model.getTitle(),model.getDescription(),model.getGeoFenceId(),model.getLocDetails(),model.getDistance(),model.getMode());
        }
        
        
        
        // If the system kills the service, it is not recreated unless new start intents are
        // pending.
        return START_NOT_STICKY;
    }
    
    private void loadFromDatabase() {
        arrModel.clear();
        dataBaseHelper.open();
        // The returned list replaces arrModel. The query runs only between open and close.
        arrModel=dataBaseHelper.getData(Constants.GET_ALL_DATA);
        dataBaseHelper.close();
    }
    
    @Override
    public void onGeoFenceAdded(String statusMessage) {
        // The status message is ignored, and only fixed text is logged.
        S.L("Added geofence");
    }
    
    @Override
    public void onGeoFenceAddFailed(String message) {
        S.L("failed to Add geofence");
    }
}
