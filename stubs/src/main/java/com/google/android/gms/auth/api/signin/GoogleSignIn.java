/*
 * Stand-in for Google Sign-In (play-services-auth), a sign-in service that is not rebuilt here.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * The account that the result Intent carries; an Intent without one gives an unsuccessful
     * task.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL) == null) {
            return new Task<>(null);
        }
        String photoUrl = data.getStringExtra(GoogleSignInAccount.EXTRA_PHOTO_URL);
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL),
                data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME),
                photoUrl == null ? null : Uri.parse(photoUrl)));
    }
}
