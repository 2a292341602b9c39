package com.raltaria.DeafSchool;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context for code that has no screen at hand.
 */
public class App extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
