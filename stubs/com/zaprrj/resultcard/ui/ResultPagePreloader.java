// Stand-in for the result card preloader (the SDK can't be had here): cards would come from the maker's server.
package com.zaprrj.resultcard.ui;

import android.content.Context;
import android.util.Log;

import com.zaprrj.resultcard.EntranceType;

public class ResultPagePreloader {
    public static void preload(Context context, EntranceType type) {
        Log.d("ResultPagePreloader", "preload " + type + ": nothing to fetch");
    }
}
