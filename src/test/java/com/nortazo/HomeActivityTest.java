/*
 * Robolectric test that taps each HomeActivity button in turn and checks which screen starts and
 * which enter animation is applied.
 */
package com.nortazo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // entries[i] must open screens[i]; the two arrays are paired by index.
        int[] entries = {R.id.btnStudyZone, R.id.btnScholarship, R.id.btnTestExplanation};
        Class<?>[] screens = {StudyZoneContainer.class, ScholarshipContainer.class, SchoolTestCodeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass checks only the
            // screen that its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(R.anim.slide_for_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        }
    }
}
