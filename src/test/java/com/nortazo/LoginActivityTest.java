/*
 * Robolectric tests of LoginActivity's email and pin sign-in against a Backend from TestSupport.
 * Each test types into the email and pin fields and taps sign in through signIn. It then checks
 * the toasts, the screen started last and the saved preferences. PuneGeocoder replaces address
 * lookup in the test that checks the stored place names, and one test points the "nortazo.server"
 * property at a failing server.
 */
package com.nortazo;

import static com.nortazo.TestSupport.assertToast;
import static com.nortazo.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;

import com.nortazo.backend.Backend;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Toast text that every test asking for a pin expects.
     */
    private static final String PIN_SENT = "Please enter the pin sent to your email";
    /**
     * JUnit makes one instance per test method, so each test gets its own Backend; mailedPin reads
     * back the pin it sent.
     */
    private final Backend backend = TestSupport.start();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A geocoder that places every location in Pune.
     */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Pune");
            address.setAdminArea("Maharashtra");
            address.setCountryName("India");
            return Collections.singletonList(address);
        }
    }

    /**
     * Each call sets up a fresh LoginActivity, so nothing typed in one call carries over to the
     * next.
     */
    private LoginActivity signIn(String email) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        activity.findViewById(R.id.btnSignIn).performClick();
        return activity;
    }

    @Test
    @Config(shadows = PuneGeocoder.class)
    public void mailedPinOpensTheProfileWithTheLocation() {
        // PuneGeocoder answers with the same address whatever coordinates are set here.
        TestSupport.placeDevice(18.52, 73.85);

        LoginActivity activity = signIn("new.user@example.com");
        assertToast(PIN_SENT);
        ((EditText) activity.findViewById(R.id.etPin)).setText(backend.mailedPin("new.user@example.com"));

        // No tap follows the pin, so entering the mailed pin by itself must start
        // MyProfileActivity.
        assertTrue(TestSupport.startedLast(activity, MyProfileActivity.class));
        assertEquals("new.user@example.com", prefs().getString("user_email", ""));
        assertEquals("mob", prefs().getString("source", ""));
        // City, state and country must match the address that PuneGeocoder returns.
        assertEquals("Pune", prefs().getString("city_name", ""));
        assertEquals("Maharashtra", prefs().getString("user_state_name", ""));
        assertEquals("India", prefs().getString("user_country_name", ""));
    }

    @Test
    public void emailAndPinErrorsAndKnownUser() {
        // An empty email and a malformed one each raise their own toast.
        signIn("");
        assertToast("please enter email first");
        signIn("not-an-email");
        assertToast("Please enter valid email");

        LoginActivity activity = signIn("new.user@example.com");
        assertToast(PIN_SENT);
        ((EditText) activity.findViewById(R.id.etPin)).setText("12345");
        // A wrong pin followed by a tap must be refused, and refused without opening the profile.
        activity.findViewById(R.id.btnSignIn).performClick();
        assertToast("Invalid pin");
        assertFalse(TestSupport.startedLast(activity, MyProfileActivity.class));
        // With a default of true, this passes only when the key is stored as false, not when it is
        // missing.
        assertFalse(prefs().getBoolean("already_register", true));

        signIn("known.user@example.com");
        // The flag is set asynchronously, so the test polls with waitFor. The default of false
        // makes it fail if the flag is never stored.
        assertTrue(TestSupport.waitFor(() -> prefs().getBoolean("already_register", false)));
    }

    @Test
    public void failedPinRequestLeavesSignInTappable() throws IOException {
        // Port 0 lets the system pick a free port, and every request gets a 500 with no body
        // (length -1).
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // URL.getUrl reads this property on every call, so the requests that follow go to the
        // failing server.
        System.setProperty("nortazo.server", "http://localhost:" + failing.getAddress().getPort() + "/");
        try {
            LoginActivity activity = signIn("new.user@example.com");
            assertToast(app.getString(R.string.error_msg));
            // After the error the button must accept taps again.
            assertTrue(activity.findViewById(R.id.btnSignIn).isClickable());
        } finally {
            // stop(0) shuts the server at once, without waiting for exchanges still in progress.
            failing.stop(0);
        }
    }

    @Test
    public void pinAskedForEarlierSignsInAfterReopening() {
        // The first activity is finished right after the pin request, so the pending sign-in must
        // outlive it.
        signIn("new.user@example.com").finish();
        assertToast(PIN_SENT);

        // The reopened screen gets only the pin, with no email typed again.
        LoginActivity reopened = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) reopened.findViewById(R.id.etPin)).setText(backend.mailedPin("new.user@example.com"));
        assertTrue(TestSupport.startedLast(reopened, MyProfileActivity.class));
    }
}
