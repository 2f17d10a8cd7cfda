/*
 * Stand-in for the User Messaging Platform, which no reachable registry serves: only the members
 * that this app calls. The consent status is kept in the app's shared preferences; the form
 * stands for a user who accepts.
 */
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {

    private ConsentDebugSettings() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
