/*
 * Keeps the single Application object in a static field so other code can reach it, and reads the
 * app config from assets lazily, handing back the same parsed AppConfig on every later call.
 */
package com.calvator.hafiztahirqadri.ApplicationSingleton;

import android.app.Application;

import com.calvator.hafiztahirqadri.models.AppConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private AppConfig config;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here and not before, so getInstance() returns null until the platform has run this
        // onCreate.
        instance = this;
    }

    /**
     * Reads assets/config.json on the first call and keeps it.
     */
    public AppConfig getConfig() {
        if (config == null) {
            try (Reader reader = new InputStreamReader(getAssets().open("config.json"), "UTF-8")) {
                config = new Gson().fromJson(reader, AppConfig.class);
            } catch (IOException e) {
                throw new IllegalStateException("config.json can't be read", e);
            }
        }
        return config;
    }
}
