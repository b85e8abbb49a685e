// Stand-in for the outside User Messaging Platform (consent) SDK: only the members the app calls.
package com.google.android.ump;

public class ConsentInformation {
    public boolean canRequestAds() {
        return true;
    }
}
