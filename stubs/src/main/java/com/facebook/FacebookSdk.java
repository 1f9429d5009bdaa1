/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: the members the app
 * calls. The login request asks the host for an account; the host (a test, a run) answers with the
 * profile JSON in the result Intent (see LoginManager).
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * The stand-in keeps no SDK state, so there is nothing to set up.
     */
    public static void sdkInitialize(Context context) {
    }
}
