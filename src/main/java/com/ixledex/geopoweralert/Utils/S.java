/*
 * Short helpers: L writes an info-level log line, using a fixed tag when none is given, and T
 * shows a long toast.
 */
package com.ixledex.geopoweralert.Utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class S {
    public static void L(String tag,String msg){
        Log.i(tag,msg);
    }
    public static void L(String msg){
        Log.i("POWER GEO",msg);
    }
    public static void T(Context c, String msg){
        Toast.makeText(c,msg,Toast.LENGTH_LONG).show();
    }
}
