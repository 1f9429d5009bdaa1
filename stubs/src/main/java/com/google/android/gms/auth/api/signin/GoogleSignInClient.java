/*
 * Stand-in for Google Sign-In (play-services-auth), a sign-in service that is not rebuilt here.
 * The sign-in intent asks the host for an account; the host (a test, a run) answers with the
 * account in the result Intent, under the extras that GoogleSignInAccount names.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail)
                .putExtra(Intent.EXTRA_PACKAGE_NAME, context.getPackageName());
    }
}
