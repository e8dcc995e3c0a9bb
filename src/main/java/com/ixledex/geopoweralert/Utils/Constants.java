package com.ixledex.geopoweralert.Utils;

/**
 * provides all the constants used throughout the application
 */

public class Constants {

    /**
     * PREF_FILE_NAME and PREFERENCE_FILENAME name different files. Values written to one are not
     * visible in the other.
     */
    public static final String PREF_FILE_NAME="geoPref";
    public static final int GET_ALL_DATA=0;
    public static final String EVERY_DAY="everyday";
    public static final String PREFERENCE_FILENAME="geo_pref";


    /**
     * This is not final, so any code can change it at runtime.
     */
    public static int LOCATION_UPDATE_INTERVAL=10000;
    /**
     * Base address of the Places web service. Not final either, so a run can point it elsewhere.
     */
    public static String PLACES_API_URL="https://maps.googleapis.com/maps/api/place/";
    public static final String SERVICE_CLASS_NAME ="com.ixledex.geopoweralert.service.LocationService";

    // Intent extra keys
    public static final String KEY_INTENT_TITLE="title";
    public static final String KEY_INTENT_DESCRIPTION="description";
    public static final String KEY_INTENT_DAY_LIST="DayList";
    public static final String KEY_INTENT_DATABASE_MODEL="model";
    public static final String KEY_INTENT_LOCATION_DETAILS="locationdetails";
    public static final String KEY_INTENT_GEOFENCE_ID="geoId";
    public static final String KEY_INTENT_SPEECH="speech";

    //Bundle keys
    public static final String KEY_BUNDLE="bundle";


    //Shared pref key
    public static final String KEY_PREF_TIME="time_pref";
    public static final String PREF_KEY_VOICE="prefVoice";
}
