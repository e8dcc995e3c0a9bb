/*
 * Turns a geofence transition into a notification and, when voice is enabled in preferences, a
 * spoken message. The intent carries a bundle with the geofence id, title and location details;
 * mapTransition builds the message from the transition type and the address name, and onReceive
 * then looks up the alert row by geofence id. The notification opens DetailsActivity with that
 * row, and the same text plus the alert title is sent to TextToSpeechService.
 */
package com.ixledex.geopoweralert.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.ixledex.geopoweralert.DetailsActivity;
import com.ixledex.geopoweralert.R;
import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.Utils.Utility;
import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.database.DataBaseModel;
import com.ixledex.geopoweralert.model.LocationDetails;
import com.ixledex.geopoweralert.service.TextToSpeechService;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    DataBaseHelper helper;
    Utility utility;
    /**
     * Set from the intent at the start of onReceive; mapTransition reads it, so it must be
     * assigned before that call.
     */
    Bundle bundle;

    @Override
    public void onReceive(Context context, Intent intent) {
        utility = new Utility(context);
        bundle = intent.getBundleExtra(Constants.KEY_BUNDLE);
        // Get the Geofence Event from the Intent.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // Handling transition
        String transitionMessage = mapTransition(geofencingEvent.getGeofenceTransition());
        // A transition value that mapTransition does not handle yields null, and the broadcast is
        // then ignored without touching the database.
        if (transitionMessage != null) {
            helper = new DataBaseHelper(context);
            helper.open();
            // Looks up the alert whose geofence id came in the bundle.
            DataBaseModel model = helper.getDataByGeoId(bundle.getString(Constants.KEY_INTENT_GEOFENCE_ID));
            helper.close();
            // The alert fires only when its row still exists and its day list holds today's day or
            // the word everyday.
            if (model != null && model.getDays().contains(Utility.getCurrentDay()) | model.getDays().contains(Constants.EVERY_DAY)) {
                // The row is attached to the intent that the notification opens.
                Intent notificationIntent = new Intent(context, DetailsActivity.class);
                notificationIntent.putExtra(Constants.KEY_INTENT_DATABASE_MODEL, model);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // FLAG_UPDATE_CURRENT makes an existing pending intent with the same request code
                // take the new row's extras.
                Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notification)
                        .setContentTitle(bundle.getString(Constants.KEY_INTENT_TITLE))
                        .setContentText(transitionMessage)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, model.getId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setSound(soundUri)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .build();
                // The model id is the notification id and the request code of its intent, so a repeat
                // for the same alert replaces the earlier notification instead of stacking.
                notificationManager.notify(model.getId(), notification);
                // Speech is requested only when the voice preference is on; the sentence is the
                // transition text followed by the alert title, as in "You have exited from X. You
                // are suppossed to Y".
                if (utility.getBoolFromPref(Constants.PREF_KEY_VOICE)) {
                    Intent service = new Intent(context, TextToSpeechService.class);
                    service.putExtra(Constants.KEY_INTENT_SPEECH, transitionMessage + ". You are suppossed to " + model.getTitle());
                    context.startService(service);
                }
            }

        }

    }

    /**
     * Chooses the phrase by transition value: enter, exit and the value 3 each put their own
     * phrase before the address name of the LocationDetails in the bundle, and any other value
     * returns null.
     */
    private String mapTransition(int transitionValue) {
        String transitionString = null;
        switch (transitionValue) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                transitionString = "You have entered to " + ((LocationDetails) bundle.getSerializable(Constants.KEY_INTENT_LOCATION_DETAILS)).getAddressName();
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                transitionString = "You have exited from " + ((LocationDetails) bundle.getSerializable(Constants.KEY_INTENT_LOCATION_DETAILS)).getAddressName();
                break;
            case 3:
                transitionString = "You are near to " + ((LocationDetails) bundle.getSerializable(Constants.KEY_INTENT_LOCATION_DETAILS)).getAddressName();
                break;
        }
        return transitionString;
    }
}
