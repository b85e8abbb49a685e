/*
 * At process start, before any activity, stores the User Messaging Platform consent information in
 * ConsentHelper's static field for later use.
 */
package com.s52.ahorra;

import android.app.Application;

import com.google.android.ump.UserMessagingPlatform;
import com.s52.ahorra.na.ConsentHelper;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        ConsentHelper.consentInformation = UserMessagingPlatform.getConsentInformation(this);

    }

}
