package pl.charmas.android.reactivelocation;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Stand-in for ReactiveLocationProvider, whose chain ends in Google's location service on the
 * device: the last known location comes from Android's LocationManager, reverse geocoding from
 * Android's Geocoder, and registered geofences are kept in GEOFENCES, by request id, with the
 * PendingIntent that the device would send on a transition (see GeofencingEvent). As with the
 * real provider, results arrive later, on the main thread.
 */
public class ReactiveLocationProvider {
    public static final Map<String, PendingIntent> GEOFENCES = new LinkedHashMap<>();

    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    /** The newest fix of the enabled providers; nothing is emitted when there is none. */
    public Observable<Location> getLastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime()))
                last = location;
        }
        Observable<Location> result = last == null ? Observable.<Location>empty() : Observable.just(last);
        return result.observeOn(AndroidSchedulers.mainThread());
    }

    /** Runs on the thread it is subscribed on. */
    public Observable<List<Address>> getReverseGeocodeObservable(final double latitude, final double longitude, final int maxResults) {
        return Observable.fromCallable(() -> new Geocoder(context).getFromLocation(latitude, longitude, maxResults));
    }

    public Observable<Status> addGeofences(final PendingIntent pendingIntent, final GeofencingRequest request) {
        return Observable.fromCallable(() -> {
            for (Geofence geofence : request.getGeofences())
                GEOFENCES.put(geofence.getRequestId(), pendingIntent);
            return new Status("Geofences added");
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Status> removeGeofences(final List<String> requestIds) {
        return Observable.fromCallable(() -> {
            GEOFENCES.keySet().removeAll(requestIds);
            return new Status("Geofences removed");
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
