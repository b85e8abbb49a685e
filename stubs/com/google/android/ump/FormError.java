// Stand-in for the outside User Messaging Platform (consent) SDK: the app only tests it for null.
package com.google.android.ump;

public class FormError {
}
