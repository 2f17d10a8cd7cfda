/*
 * Stand-in for the User Messaging Platform, which no reachable registry serves: only the members
 * that this app calls. The consent status is kept in the app's shared preferences; the form
 * stands for a user who accepts.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences prefs;
    private boolean formAvailable = false;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return prefs.getInt("status", ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int status) {
        prefs.edit().putInt("status", status).commit();
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    /** Consent is required until the form has been accepted; a form is always available. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        if (getConsentStatus() != ConsentStatus.OBTAINED) {
            setConsentStatus(ConsentStatus.REQUIRED);
        }
        formAvailable = true;
        success.onConsentInfoUpdateSuccess();
    }
}
