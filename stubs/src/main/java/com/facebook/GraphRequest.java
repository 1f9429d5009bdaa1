/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: the members the app
 * calls. The login request asks the host for an account; the host (a test, a run) answers with the
 * profile JSON in the result Intent (see LoginManager).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The "me" request: the token's profile, cut to the requested fields, handed to the callback on
 * the main thread; a profile that can't be read fails the request, which hands on null.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                try {
                    me = new JSONObject(accessToken.profile);
                    String fields = parameters.getString("fields");
                    if (fields != null) {
                        String wanted = "," + fields.replace(" ", "") + ",";
                        for (Iterator<String> keys = me.keys(); keys.hasNext(); ) {
                            if (!wanted.contains("," + keys.next() + ",")) {
                                keys.remove();
                            }
                        }
                    }
                } catch (JSONException e) {
                    me = null;
                }
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
