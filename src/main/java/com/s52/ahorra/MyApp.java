/*
 * At process start, before any activity, stores the User Messaging Platform consent information in
 * ConsentHelper's static field for later use.
 */
package com.s52.ahorra;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.google.android.ump.UserMessagingPlatform;
import com.s52.ahorra.na.ConsentHelper;

public class MyApp extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();

        ConsentHelper.consentInformation = UserMessagingPlatform.getConsentInformation(this);

    }

    // WorkManager initializes itself on first use from this configuration.
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

}
