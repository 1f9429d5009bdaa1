/*
 * Drives the profile form under Robolectric against the local backend. The constructor seeds the
 * "user" preferences and then sets up the activity, and JUnit builds a new test instance for each
 * test, so every test starts on a fresh screen with that state. Helpers put text straight into
 * views by id, click submit and read the latest toast, and answer the MaterialDialog lists that
 * the picker fields open. The tests cover the server's expiry reply, the order of form validation,
 * the education, stream, role, country and state lists, and a geocoded city that arrives without a
 * country.
 */
package com.nortazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    /**
     * Set up in the constructor after the preferences are written, so it starts with that source
     * and email.
     */
    private final MyProfileActivity activity;

    public MyProfileActivityTest() {
        TestSupport.start();
        // commit() writes synchronously, so both values are stored before the activity is set up
        // on the next line.
        TestSupport.prefs().edit()
                .putString("source", "mob").putString("user_email", "new.user@example.com").commit();
        activity = Robolectric.setupActivity(MyProfileActivity.class);
    }

    /**
     * A geocoder that places every location in Pune, Maharashtra, and names no country.
     */
    @Implements(Geocoder.class)
    public static class NoCountryGeocoder extends LoginActivityTest.PuneGeocoder {
        @Implementation
        @Override
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The parent shadow supplies the Pune result, and only the first address loses its
            // country name, so the screen sees a locality with no country.
            List<Address> addresses = super.getFromLocation(latitude, longitude, maxResults);
            addresses.get(0).setCountryName(null);
            return addresses;
        }
    }

    /**
     * Writes text directly into the view, bypassing any picker dialog, so list-backed fields such
     * as tvCountry can be filled without opening them.
     */
    private void fill(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills nine fields with values that the tests treat as passing. A test then blanks or changes
     * one field so that submit reaches exactly one validation message.
     */
    private void fillValidForm() {
        fill(R.id.etFname, "Asha");
        fill(R.id.etLname, "Rao");
        fill(R.id.tvQualification, "Graduate");
        fill(R.id.tvStream, "Engineering");
        fill(R.id.textcontact, "9876543210");
        fill(R.id.tvRole, "Student");
        fill(R.id.tvCountry, "India");
        fill(R.id.tvState, "Karnataka");
        fill(R.id.etCity, "Bengaluru");
    }

    /**
     * Compares the toast right after the click without waitFor, so it fits only messages raised
     * synchronously by the submit click.
     */
    private void assertSubmitSays(String toast) {
        activity.findViewById(R.id.btnSubmitProfile).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private List<String> array(int id) {
        return Arrays.asList(activity.getResources().getStringArray(id));
    }

    /**
     * Casts the newest dialog and assumes a MaterialDialog is on top; any other dialog type throws
     * ClassCastException.
     */
    private static MaterialDialog openList() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Selects the entry by its text and confirms with the positive button. It returns the whole
     * list so callers can compare it with a string array. An item that is absent gives index -1.
     */
    private static List<CharSequence> pick(String item) {
        MaterialDialog dialog = openList();
        List<CharSequence> items = dialog.getItems();
        dialog.setSelectedIndex(items.indexOf(item));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return items;
    }

    @Test
    public void validProfileIsRefusedAsExpiredAndShowsTheServersMessage() {
        fillValidForm();
        activity.findViewById(R.id.btnSubmitProfile).performClick();
        // The server's reply is asynchronous, so waitFor idles the main looper until the expired
        // screen is the last one started. startedLast only peeks, which leaves the intent queued
        // for getNextStartedActivity.
        assertTrue(TestSupport.waitFor(() -> TestSupport.startedLast(activity, AppExpiredActivity.class)));
        Intent expired = shadowOf(activity).getNextStartedActivity();
        String message = "This version of the app has expired. Please contact your institute for the new version.";
        assertEquals(message, expired.getStringExtra("desc"));

        // Builds the expired screen from that same intent to check that its description view shows
        // the desc extra unchanged.
        AppExpiredActivity screen = Robolectric.buildActivity(AppExpiredActivity.class, expired).setup().get();
        assertEquals(message, ((TextView) screen.findViewById(R.id.tvDescription)).getText().toString());
    }

    @Test
    public void validationRunsInOrderOnSubmitAndBack() {
        // On an empty form the first-name check comes first, and a back press shows the same
        // toast. The last assertion checks that the activity did not finish.
        assertSubmitSays("Please enter first name");
        activity.onBackPressed();
        assertEquals("Please enter first name", ShadowToast.getTextOfLatestToast());
        // "Al" has two characters, below the 3-20 range, so the length message replaces the
        // presence message.
        fill(R.id.etFname, "Al");
        assertSubmitSays("Please enter first name between 3-20");
        fillValidForm();
        fill(R.id.tvQualification, "");
        assertSubmitSays(" Please select Education ");
        fillValidForm();
        // Nine digits, one short of ten. The expected messages keep their leading and trailing
        // spaces exactly.
        fill(R.id.textcontact, "987654321");
        assertSubmitSays(" Please enter correct 10 digit mobile number ");
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void schoolAndGeneralListsAndStatesOfTheCountry() {
        activity.findViewById(R.id.tvQualification).performClick();
        // Choosing a school level opens the stream list straight away with no click on tvStream,
        // and it offers stream_school. The role list then offers role_school.
        assertEquals(array(R.array.education), pick("Below 9th Grade"));
        assertEquals("Below 9th Grade", ((TextView) activity.findViewById(R.id.tvQualification)).getText().toString());
        assertEquals(array(R.array.stream_school), pick("Commerce"));
        activity.findViewById(R.id.tvRole).performClick();
        assertEquals(array(R.array.role_school), pick("Student"));

        activity.findViewById(R.id.tvQualification).performClick();
        // Switching to "Graduate" brings back the general stream and role arrays.
        pick("Graduate");
        assertEquals(array(R.array.stream), pick("Engineering"));
        activity.findViewById(R.id.tvRole).performClick();
        assertEquals(array(R.array.role), pick("Teacher"));

        activity.findViewById(R.id.tvState).performClick();
        // With no country chosen, the state field refuses with a toast.
        assertEquals("Please select country first", ShadowToast.getTextOfLatestToast());
        fill(R.id.tvState, "Delhi");
        activity.findViewById(R.id.tvCountry).performClick();
        assertEquals(array(R.array.country_list), pick("Nepal"));
        // Picking a country clears a previously typed state ("Delhi") and opens that country's
        // state list at once.
        assertEquals("", ((TextView) activity.findViewById(R.id.tvState)).getText().toString());
        assertEquals(Arrays.asList("Bagmati", "Gandaki", "Others"), pick("Gandaki"));
        assertEquals("Gandaki", ((TextView) activity.findViewById(R.id.tvState)).getText().toString());
    }

    @Test
    @Config(shadows = NoCountryGeocoder.class)
    public void geocodedAddressWithoutCountryStillAsksForTheCountry() {
        // Grants location access and sets the GPS fix before a second activity is set up. The
        // constructor's activity was created before any location existed.
        TestSupport.placeDevice(18.52, 73.85);
        MyProfileActivity located = Robolectric.setupActivity(MyProfileActivity.class);
        assertEquals("Pune", ((TextView) located.findViewById(R.id.etCity)).getText().toString());
        located.findViewById(R.id.tvState).performClick();
        // The city is filled in from the geocoder, but with no country the state field still asks
        // for one.
        assertEquals("Please select country first", ShadowToast.getTextOfLatestToast());
    }
}
