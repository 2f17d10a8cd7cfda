/*
 * Stand-in for the User Messaging Platform, which no reachable registry serves: only the members
 * that this app calls. The consent status is kept in the app's shared preferences; the form
 * stands for a user who accepts.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
