/*
 * Application subclass that stores itself in the static instance field during onCreate and opens a
 * private preferences file named after the package. The helpers return null or false for a missing
 * key, and putBoolean writes with apply, which saves in the background.
 */
package info.obralio.contra;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application. It keeps itself in a static field once created, with its preferences.
 */
public final class Mario extends Application {

    public static Mario instance;
    public SharedPreferences sharedPreferences;

    public static Mario getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public String getPreference(String key) {
        return sharedPreferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
