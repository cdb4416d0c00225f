package com.cybenex.base;

import android.app.Application;

public class HENetworkApp extends Application {

    public static HENetworkApp instance;

   public static    int activityCount;


    /**
     * Set at construction, so instance exists before onCreate runs.
     */
    public HENetworkApp() {
        // instance of your appLevel always be initialize when your app launch
        instance = this;
    }

}
