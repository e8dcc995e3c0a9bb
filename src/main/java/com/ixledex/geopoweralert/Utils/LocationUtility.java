/*
 * Wraps the reactive location provider and the Places web service behind callback interfaces. It
 * reads the last known device location, reverse geocodes a point, adds or removes a geofence, and
 * turns typed text into coordinates. Each operation reports only through its own listener field,
 * so the matching setter must be called before that operation's result arrives. Text lookup runs
 * in two chained AsyncTasks: GetPlaces takes the first autocomplete prediction's place id, then
 * GetPlacesById fetches that place's latitude and longitude. The first task keeps the typed text
 * in locationName, and it becomes the name of the LocationDetails that the second task produces.
 */
package com.ixledex.geopoweralert.Utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.ixledex.geopoweralert.R;
import com.ixledex.geopoweralert.model.LocationDetails;
import com.ixledex.geopoweralert.receiver.GeofenceBroadcastReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Provides all the utilities to play with location
 */

public class LocationUtility {
    Context context;
    /**
     * These are static, so each new LocationUtility replaces the provider shared by all instances;
     * the provider holds the application context, not the caller's.
     */
    static ReactiveLocationProvider provider;
    /**
     * Holds the most recent reverse-geocoding observable; each call to getCurrentLocationAddress
     * replaces it.
     */
    static Observable<List<Address>> geocodeObservable;
    /**
     * GetPlaces writes this field and GetPlacesById reads it, which carries the typed query from
     * the first task to the second.
     */
    String locationName="";

    public LocationUtility(Context c) {
        context = c;
        provider = new ReactiveLocationProvider(context.getApplicationContext());
    }

    /**
     * Passes the provider's last known location to locListener, or reports failure to it when the
     * provider signals an error.
     */
    public void getCurrentLocation() {
        provider.getLastKnownLocation().subscribe(new Action1<Location>() {
            @Override
            public void call(Location location) {
                locListener.onLocationCaptured(location);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                locListener.onLocationCaptureFailed();
            }
        });
    }

    public void getCurrentLocationAddress(Location loc, int maxResult) {
        geocodeObservable = provider.getReverseGeocodeObservable(loc.getLatitude(), loc.getLongitude(), maxResult);
        // The lookup runs on an I/O thread and the result is delivered on the main thread, so
        // geoListener can update views directly.
        geocodeObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Address>>() {
                    @Override
                    public void call(List<Address> addresses) {
                        geoListener.onGeoCoded(addresses);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        geoListener.onGeoCodingFailed();
                    }
                });
    }

    /**
     * minDistance is multiplied by 1000 to give the radius in metres, e.g. 0.5 gives 500 m.
     * enterOrExit is used as the transition mask, and 3 means enter and exit.
     */
    public void addGeoFences(String title, String description, String geoFenceId, LocationDetails locDetails
            , float minDistance, int enterOrExit) {

        // A null request ends the call with a failure message, and no provider request is made.
        GeofencingRequest request = createGeofencingRequest(geoFenceId, locDetails, minDistance, enterOrExit);
        if (request == null) {
            geoAddListener.onGeoFenceAddFailed(context.getString(R.string.geofence_add_failed));
            return;
        }
        // The PendingIntent carries the fence's title, description, id and location to
        // GeofenceBroadcastReceiver.
        PendingIntent pendingIntent = createNotificationBroadcastPendingIntent(geoFenceId, title, description, locDetails);
        // On success the provider's status message is passed on. On error, the failure text from
        // resources has the exception's localized message appended to it.
        provider.addGeofences(pendingIntent, request).subscribe(new Action1<com.google.android.gms.common.api.Status>() {
            @Override
            public void call(com.google.android.gms.common.api.Status addGeofenceResult) {
                // handle result
                geoAddListener.onGeoFenceAdded(addGeofenceResult.getStatusMessage());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // handle error
                geoAddListener.onGeoFenceAddFailed(context.getString(R.string.geofence_add_failed) + throwable.getLocalizedMessage());
            }
        });
    }

    /**
     * Removes the single fence whose request id is geoId. tableId plays no part in the removal but
     * is handed back in onGeoFenceCleared, so the caller can tell which stored row the result
     * belongs to.
     */
    public void clearGeofence(final int tableId, final String title, final String description, final LocationDetails locDetails, String geoId) {
        List<String> ids = new ArrayList<>();
        ids.add(geoId);
        provider.removeGeofences(ids).subscribe(new Action1<com.google.android.gms.common.api.Status>() {
            @Override
            public void call(com.google.android.gms.common.api.Status requestIdsRemoveGeofenceResult) {
                // handle result
                geoClearListener.onGeoFenceCleared(tableId, requestIdsRemoveGeofenceResult.getStatusMessage());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // handle error
                geoClearListener.onGeoFenceClearFailed(throwable.getMessage());
            }
        });
    }

    private PendingIntent createNotificationBroadcastPendingIntent(String geoId, String title, String description, LocationDetails locDetails) {
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_INTENT_TITLE, title);
        bundle.putString(Constants.KEY_INTENT_DESCRIPTION, description);
        bundle.putString(Constants.KEY_INTENT_GEOFENCE_ID, geoId);
        bundle.putSerializable(Constants.KEY_INTENT_LOCATION_DETAILS, locDetails);
        // All four values go inside one Bundle stored under KEY_BUNDLE, so the receiver reads them
        // from that bundle, not as top-level extras.
        intent.putExtra(Constants.KEY_BUNDLE, bundle);
        // The request code comes from the geofence id, so each fence gets its own PendingIntent.
        // Because of this, FLAG_UPDATE_CURRENT does not overwrite another fence's extras.
        return PendingIntent.getBroadcast(
                context,
                geoId.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds a one-fence request whose circle is centred on locDetails. The fence never expires,
     * so it stays registered until clearGeofence removes it by the same id. A
     * NumberFormatException while building yields null, which addGeoFences reports as a failure.
     */
    private GeofencingRequest createGeofencingRequest(String geoFenceId, LocationDetails locDetails, float minDistance, int enterOrExit) {
        try {
            Geofence geofence = new Geofence.Builder()
                    .setRequestId(geoFenceId)
                    .setCircularRegion(locDetails.getLatitude(), locDetails.getLongitude(), 1000 * minDistance)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(enterOrExit == 3 ? Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT : enterOrExit)
                    .build();
            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            return builder.addGeofence(geofence).build();
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    //CALLBACKS AND VARIABLES
    public OnGeoFenceAddListener geoAddListener;
    /**
     * These fields are public and are also assigned by the setters below. Each holds one receiver,
     * so a second setter call replaces the first.
     */
    public OnGeoFenceClearListener geoClearListener;
    public OnLocationCaptureListener locListener;
    public OnGeoCodingListener geoListener;
    public OnLocationFromStringAddressListener locFromStringListener;

    public void setOnGeoFenceAddListener(OnGeoFenceAddListener listener) {
        this.geoAddListener = listener;
    }
    public void setOnGeoFenceClearListener(OnGeoFenceClearListener listener) {
        this.geoClearListener = listener;
    }
    public void setOnLocationCaptureListener(OnLocationCaptureListener listener) {
        this.locListener = listener;
    }
    public void setOnGeoCodingListener(OnGeoCodingListener listener) {
        this.geoListener = listener;
    }
    public void setOnLocationFromStringListener(OnLocationFromStringAddressListener listener) {
        this.locFromStringListener = listener;
    }

    /**
     * Starts the two-step text lookup. Its outcome reaches locFromStringListener on the main
     * thread, through the onPostExecute of one of the two tasks.
     */
    public void getLocationFromStringAddress(String strAddress) {
        new GetPlaces().execute(strAddress);
    }

    //ALL INTERFACES
    public interface OnGeoFenceAddListener {
        void onGeoFenceAdded(String statusMessage);

        void onGeoFenceAddFailed(String message);
    }
    public interface OnGeoFenceClearListener {
        void onGeoFenceCleared(int tableId, String statusMessage);

        void onGeoFenceClearFailed(String message);
    }
    public interface OnLocationCaptureListener {
        void onLocationCaptured(Location location);

        void onLocationCaptureFailed();
    }
    public interface OnGeoCodingListener {
        void onGeoCoded(List<Address> addresses);

        void onGeoCodingFailed();
    }
    public interface OnLocationFromStringAddressListener {
        void onLocationFoundFromString(LocationDetails loc);

        void onLocationFoundFromStringFailed();
    }

    class GetPlaces extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String returnString = null;
            try {
                // The query is stored before the request so GetPlacesById can name its result
                // after it. For example, typing Paris yields a LocationDetails named Paris at the
                // place's coordinates.
                locationName=args[0];
                // The query text is URL-encoded and type=geocode is requested, with the key read
                // from string resources.
                URL googlePlaces = new URL(Constants.PLACES_API_URL + "autocomplete/json?input="
                        + URLEncoder.encode(locationName, "UTF-8")
                        + "&type=geocode&key=" + context.getResources().getString(R.string.places_api_key));
                URLConnection tc = googlePlaces.openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        tc.getInputStream()));

                // The whole response is read line by line into one string before it is parsed.
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                JSONObject predictions = new JSONObject(sb.toString());
                JSONArray ja = new JSONArray(predictions.getString("predictions"));
                boolean hasLatLon = (ja != null);
                if (hasLatLon | ja.length() > 0) {
                    // Only the first prediction is used; its place_id is what the detail request
                    // needs.
                    JSONObject prediction = (JSONObject) ja.get(0);
                    returnString = prediction.getString("place_id");
                } else {
                    returnString = null;
                }

            } catch (IOException e) {
                // no place id; reported as failure in onPostExecute
            } catch (JSONException d) {
                // no place id; reported as failure in onPostExecute
            }
            // Stays null after a network or JSON error, which onPostExecute treats as failure.
            return returnString;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. A place id chains straight into the detail lookup, and only
            // a null result reports failure at this stage.
            if (result != null)
                new GetPlacesById().execute(result);
            else
                locFromStringListener.onLocationFoundFromStringFailed();
        }
    }

    class GetPlacesById extends AsyncTask<String, Void, LocationDetails> {
        @Override
        protected LocationDetails doInBackground(String... params) {
            LocationDetails loc = null;
            try {
                URL googlePlacesById = new URL(Constants.PLACES_API_URL + "details/json?placeid="
                        + params[0] + "&key=" + context.getResources().getString(R.string.places_api_key));
                URLConnection tc = googlePlacesById.openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        tc.getInputStream()));

                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                // The coordinates sit three levels down, under result, then geometry, then
                // location. A missing level throws JSONException, which leaves loc null.
                JSONObject mainObject = new JSONObject(sb.toString());
                JSONObject resultObject = new JSONObject(mainObject.getString("result"));
                JSONObject geometryObject = new JSONObject(resultObject.getString("geometry"));
                JSONObject locationObject = new JSONObject(geometryObject.getString("location"));
                // The name is the text the user typed, not an address returned by the service.
                loc = new LocationDetails(locationName, Double.parseDouble(locationObject.getString("lat"))
                        , Double.parseDouble(locationObject.getString("lng")));
            } catch (IOException e) {
                // no location; reported as failure in onPostExecute
            } catch (JSONException d) {
                d.printStackTrace();

                loc = null;
            }
            return loc;
        }

        @Override
        protected void onPostExecute(LocationDetails locationDetails) {
            // Each lookup that reaches this step ends in exactly one of the two callbacks.
            if (locationDetails != null)
                locFromStringListener.onLocationFoundFromString(locationDetails);
            else
                locFromStringListener.onLocationFoundFromStringFailed();
        }
    }


}
