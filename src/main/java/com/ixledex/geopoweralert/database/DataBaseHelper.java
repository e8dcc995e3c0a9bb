/*
 * Stores each geofence alert as one row of a single SQLite table and maps rows to DataBaseModel
 * objects and back. Callers must call open before entry, getData, remove or getDataByGeoId, and
 * close afterwards. open creates the nested SQLiteOpenHelper and a writable database. Coordinates,
 * distance and time go into TEXT columns and getModel parses them back into numbers. The days list
 * is stored as one comma-joined string and split again on read.
 */
package com.ixledex.geopoweralert.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.model.LocationDetails;

import java.util.ArrayList;

public class DataBaseHelper {

    private final Context context;
    /**
     * The CREATE TABLE statement and every query use these names, so renaming one changes the
     * schema.
     */
    public static final String KEY_ID="id", KEY_GEOFENCE_ID="geo_id",KEY_ADDRESS_NAME="address_name",KEY_LATITUDE="latitude"
            ,KEY_LONGITUDE="longitude",KEY_TITLE="title",KEY_DESCRIPTION="description",KEY_DISTANCE="distance",
            KEY_DAYS="days",KEY_TIME="time",KEY_MODE="mode";
    public static final String DATABASE_NAME = "geofence";
    public static final String DATABASE_TABLE_NAME="geofence_info";
    /**
     * Raising this version makes onUpgrade drop and recreate the table, deleting every stored
     * alert.
     */
    public static final int DATABASE_VERSION = 1;

    private DBHelper dbHelper;
    private SQLiteDatabase sqLiteDatabase;

    public DataBaseHelper(Context context){
        this.context = context;
    }

    public DataBaseHelper open() throws SQLException{
        dbHelper = new DBHelper(context);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        return this;
    }

    public void close(){
        dbHelper.close();
    }


    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example when a NOT NULL
     * column gets null.
     */
    public long entry(DataBaseModel model){
        ContentValues cv = new ContentValues();
        StringBuilder stringBuilder = new StringBuilder();
        cv.put(KEY_GEOFENCE_ID,model.getGeoFenceId());
        cv.put(KEY_ADDRESS_NAME,model.getLocDetails().getAddressName());
        cv.put(KEY_LATITUDE,model.getLocDetails().getLatitude());
        cv.put(KEY_LONGITUDE,model.getLocDetails().getLongitude());
        cv.put(KEY_TITLE,model.getTitle());
        cv.put(KEY_DESCRIPTION,model.getDescription());
        cv.put(KEY_DISTANCE,model.getDistance());
        cv.put(KEY_MODE,model.getMode());

        // getDays must hold at least one entry or get(0) throws. Days are joined with commas, so
        // [Mon, Wed] is stored as "Mon,Wed"; a day that itself contains a comma would come back as
        // two days in getModel.
        stringBuilder.append(model.getDays().get(0));
        if(model.getDays().size()>1){
            for(int i=1; i<model.getDays().size();i++){
                stringBuilder.append(",");
                stringBuilder.append(model.getDays().get(i));
            }
        }

        cv.put(KEY_DAYS,stringBuilder.toString());

        cv.put(KEY_TIME,model.getTime());

        return sqLiteDatabase.insert(DATABASE_TABLE_NAME, null, cv);
    }

    /**
     * Constants.GET_ALL_DATA returns every row; any other value selects the row with that id. Ids
     * autoincrement and the sort is descending, so the newest alerts come first.
     */
    public ArrayList<DataBaseModel> getData(int id){
        ArrayList<DataBaseModel> arrModel = new ArrayList<>();
        Cursor c=null;

        if(id==Constants.GET_ALL_DATA){
            c=sqLiteDatabase.query(DATABASE_TABLE_NAME, null, null, null, null, null, KEY_ID+" "+"DESC");
        }else{
            c = sqLiteDatabase.query(DATABASE_TABLE_NAME,null,KEY_ID+"='"+id+"'",null,null,null,KEY_ID+" "+"DESC");
        }

        if(c!=null | c.getCount()!=0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                arrModel.add(getModel(c));
                c.moveToNext();
            }
        }else{
            arrModel=null;
        }
        c.close();
        return arrModel;
    }

    /**
     * Returns the number of rows deleted, 0 when no row has that id.
     */
    public int remove(int id)throws SQLException{
        return sqLiteDatabase.delete(DATABASE_TABLE_NAME, KEY_ID+"='"+id+"'", null);
    }

    /**
     * Returns the newest row with this geofence id, or null when none matches.
     */
    public DataBaseModel getDataByGeoId(String geoId){

        DataBaseModel model=null;
        Cursor c=sqLiteDatabase.query(DATABASE_TABLE_NAME,null,KEY_GEOFENCE_ID+"=?",new String[]{geoId},null,null,KEY_ID+" "+"DESC");
        c.moveToFirst();

        if(c!=null && c.getCount()!=0) {
                model=getModel(c);
        }
        c.close();
        return model;
    }


    /**
     * Reads the cursor's current row; the caller moves the cursor. Numeric values come back from
     * TEXT columns and are parsed, so a stored value that is not a valid number makes parseDouble,
     * parseFloat or parseLong throw.
     */
    private DataBaseModel getModel(Cursor c){

        ArrayList<String> cArrDays=new ArrayList<>();
        int cId=Integer.parseInt(c.getString(c.getColumnIndex(KEY_ID)));
        String cGeoFenceId=c.getString(c.getColumnIndex(KEY_GEOFENCE_ID));
        LocationDetails cLocDetails=new LocationDetails(c.getString(c.getColumnIndex(KEY_ADDRESS_NAME)),Double.parseDouble(c.getString(c.getColumnIndex(KEY_LATITUDE))), Double.parseDouble(c.getString(c.getColumnIndex(KEY_LONGITUDE))));
        String cTitle=c.getString(c.getColumnIndex(KEY_TITLE));
        String cDescription=c.getString(c.getColumnIndex(KEY_DESCRIPTION));
        float cDistance=Float.parseFloat(c.getString(c.getColumnIndex(KEY_DISTANCE)));
        int cMode=c.getInt(c.getColumnIndex(KEY_MODE));

        String[] arrDays=c.getString(c.getColumnIndex(KEY_DAYS)).split(",");
        for(String s:arrDays){
            cArrDays.add(s);
        }
        long cTime= Long.parseLong(c.getString(c.getColumnIndex(KEY_TIME)));

        DataBaseModel model=new DataBaseModel(cId,cGeoFenceId,cLocDetails,cTitle,cDescription,cDistance,cArrDays,cTime,cMode);

        return model;
    }



    public static class DBHelper extends SQLiteOpenHelper{

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column except the autoincrement id is NOT NULL, so each model field must be
            // set before entry.
            db.execSQL("CREATE TABLE " + DATABASE_TABLE_NAME + " ("
                    + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_GEOFENCE_ID + " TEXT NOT NULL, "
                    + KEY_ADDRESS_NAME + " TEXT NOT NULL, "
                    + KEY_LATITUDE + " TEXT NOT NULL, "
                    + KEY_LONGITUDE + " TEXT NOT NULL, "
                    + KEY_TITLE + " TEXT NOT NULL, "
                    + KEY_DESCRIPTION + " TEXT NOT NULL, "
                    + KEY_DISTANCE + " TEXT NOT NULL, "
                    + KEY_DAYS + " TEXT NOT NULL, "
                    + KEY_TIME + " TEXT NOT NULL, "
                    + KEY_MODE + " INTEGER NOT NULL);");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades keep no data: the table is dropped and recreated empty.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME);
            onCreate(db);
        }
    }
}
