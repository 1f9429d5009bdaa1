package com.nortazo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nortazo.backend.Backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in for the tests and waits on the main looper for the app's replies.
 */
public final class Backends {
    private static Backend shared;

    private Backends() {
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
     * Runs the main looper until the condition holds or five seconds pass; returns the condition.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > deadline) {
                return condition.getAsBoolean();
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
