/*
 * Checks the Google and Facebook sign-in buttons on the login screen. answer() clicks a button,
 * takes the activity it started for a result, checks the request code and hands the reply back as
 * the sign-in service would. Each test compares what one button does with an empty, cancelled,
 * incomplete or complete reply: whether the profile screen starts, which toast appears, and what
 * lands in the "user" preferences.
 */
package com.nortazo;

import static com.nortazo.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.nortazo.constants.Constants;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    /**
     * The field initializer runs for each test instance, so every test gets a new LoginActivity.
     */
    private final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

    /**
     * Taps the button and answers the sign-in request it started, as the sign-in service would.
     */
    private void answer(int button, int expectedRequestCode, int resultCode, Intent result) {
        activity.findViewById(button).performClick();
        // The click must have started an activity for a result. Otherwise this returns nothing and
        // the next line fails.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expectedRequestCode, request.requestCode);
        // receiveResult delivers the reply through the activity's result callback with the
        // request's own intent, which is how the button's handler sees it.
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
    }

    private boolean profileStarted() {
        return TestSupport.startedLast(activity, MyProfileActivity.class);
    }

    @Test
    public void googleAccountOpensTheProfileAndNoAccountShowsTheError() {
        // A successful result that carries no account shows the error string and does not open the
        // profile.
        answer(R.id.googleBtn, Constants.RC_SIGN_IN, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(profileStarted());

        // With an email, display name and photo, the profile opens. "Asha Rao" is split at the
        // space into first and last name, and the source is stored as gplus_mob.
        answer(R.id.googleBtn, Constants.RC_SIGN_IN, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "asha.rao@example.com")
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Asha Rao")
                .putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, "https://photos.example.com/asha.png"));
        assertTrue(profileStarted());
        assertEquals("Asha", prefs().getString("user_first_name", ""));
        assertEquals("Rao", prefs().getString("user_last_name", ""));
        assertEquals("asha.rao@example.com", prefs().getString("user_email", ""));
        assertEquals("https://photos.example.com/asha.png", prefs().getString("user_image_path", ""));
        assertEquals("gplus_mob", prefs().getString("source", ""));
    }

    @Test
    public void facebookProfileOpensTheProfileCancelAndNoEmailDoNot() {
        // A cancelled reply opens nothing.
        answer(R.id.facebookBtn, LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertFalse(profileStarted());

        // A profile without an email and a reply that is not JSON both show the same no-email
        // toast. ShadowToast.reset() in between ensures the second check cannot pass on the first
        // toast.
        answer(R.id.facebookBtn, LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_PROFILE, "{\"id\":\"4711\",\"first_name\":\"Ravi\",\"last_name\":\"Kumar\"}"));
        String noEmail = "User email not available, Please try other option for Login";
        TestSupport.assertToast(noEmail);
        assertFalse(profileStarted());

        ShadowToast.reset();
        answer(R.id.facebookBtn, LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_PROFILE, "no profile"));
        TestSupport.assertToast(noEmail);
        assertFalse(profileStarted());

        answer(R.id.facebookBtn, LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_PROFILE, "{\"id\":\"4711\",\"first_name\":\"Ravi\",\"last_name\":\"Kumar\","
                        + "\"email\":\"ravi.kumar@example.com\"}"));
        // The profile opens only after an asynchronous step, hence waitFor. The image path is
        // built from the profile id, 4711, as a 200x200 graph picture URL.
        assertTrue(TestSupport.waitFor(this::profileStarted));
        assertEquals("fb_mob", prefs().getString("source", ""));
        assertEquals("ravi.kumar@example.com", prefs().getString("user_email", ""));
        assertEquals("https://graph.facebook.com/4711/picture?width=200&height=200", prefs().getString("user_image_path", ""));
    }
}
