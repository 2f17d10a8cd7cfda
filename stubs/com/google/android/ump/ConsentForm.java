/*
 * Stand-in for the User Messaging Platform, which no reachable registry serves: only the members
 * that this app calls. The consent status is kept in the app's shared preferences; the form
 * stands for a user who accepts.
 */
package com.google.android.ump;

import android.app.Activity;
import android.util.Log;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    /** Stands for a user who accepts: records OBTAINED, then reports the form dismissed. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        Log.i("ConsentForm", "shown");
        information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        listener.onConsentFormDismissed(null);
    }
}
