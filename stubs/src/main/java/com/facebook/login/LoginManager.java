/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: the members the app
 * calls. The login request asks the host for an account; the host (a test, a run) answers with the
 * profile JSON in the result Intent (see LoginManager).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Starts the login request for result under REQUEST_CODE. The host answers with RESULT_OK and the
 * account's profile JSON (id, first_name, last_name, email, ...) under EXTRA_PROFILE, or with
 * RESULT_CANCELED.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xFACE;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_PROFILE = "profile";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String profile = data == null ? null : data.getStringExtra(EXTRA_PROFILE);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && profile != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(profile)));
                } else {
                    callback.onError(new FacebookException("Login returned no account"));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
