package com.nortazo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortazo.backend.Backend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in for the tests, waits on the main looper for the app's replies and
 * finds views by their text.
 */
public final class TestSupport {
    private static Backend shared;

    private TestSupport() {
    }

    /**
     * The backend on the shipped data file, started once, with the app pointed at it.
     */
    public static synchronized Backend start() {
        try {
            if (shared == null) {
                shared = new Backend(0);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("nortazo.server", shared.getUrl());
        return shared;
    }

    /**
     * A backend on its own data file, with the app pointed at it.
     */
    public static Backend start(String dataJson) {
        try {
            Path file = Files.createTempFile("backend-data", ".json");
            file.toFile().deleteOnExit();
            Files.write(file, dataJson.getBytes(StandardCharsets.UTF_8));
            Backend backend = new Backend(0, file);
            System.setProperty("nortazo.server", backend.getUrl());
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The app's "user" preferences.
     */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Waits for the given text to be the latest toast.
     */
    public static void assertToast(String text) {
        assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Grants the location permission and gives the GPS a last known fix.
     */
    public static void placeDevice(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * The shown TextView under root whose text is the given one, or null.
     */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether the screen that the activity started last is the given one.
     */
    public static boolean startedLast(Activity activity, Class<? extends Activity> screen) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(screen.getName());
    }

    /**
     * Runs the main looper until the condition holds or ten seconds pass; returns the condition.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean holds = condition.getAsBoolean();
            if (holds || System.currentTimeMillis() > deadline) {
                return holds;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
