/*
 * Writes one info line per login attempt to the Android log, with its source, outcome, email and
 * message.
 */
package com.nortazo.classes;

import android.util.Log;

/**
 * Records login events in the log.
 */
public class AnswerUtils {
    private static final String TAG = AnswerUtils.class.getSimpleName();

    public static void setLoginEvent(String source, boolean success, String email, String message) {
        Log.i(TAG, "login source=" + source + " success=" + success + " email=" + email + " message=" + message);
    }
}
