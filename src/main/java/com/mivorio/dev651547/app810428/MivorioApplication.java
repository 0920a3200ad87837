/*
 * Stores itself in a static field during onCreate and sets up Analytics; getInstance and
 * getAppContext serve code that has no Context.
 */
package com.mivorio.dev651547.app810428;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps the running instance for code that has no Context of its own, and makes
 * Analytics ready at start.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Analytics.initialize(this);
    }
}
