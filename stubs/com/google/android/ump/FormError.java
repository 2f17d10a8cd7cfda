/*
 * Stand-in for the User Messaging Platform, which no reachable registry serves: only the members
 * that this app calls. The consent status is kept in the app's shared preferences; the form
 * stands for a user who accepts.
 */
package com.google.android.ump;

public class FormError {
}
