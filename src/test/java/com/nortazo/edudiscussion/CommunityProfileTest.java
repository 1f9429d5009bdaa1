/*
 * Opens the CommunityProfile screen under Robolectric for one community id and checks what it
 * shows once loading has ended. Each open call starts TestSupport, builds the activity with the id
 * as an extra, and waits until the avi view is hidden before any text or visibility is read. Ids 7
 * and 8 are expected to have data and 99 to have none.
 */
package com.nortazo.edudiscussion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nortazo.R;
import com.nortazo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommunityProfileTest {

    /**
     * setup() takes the activity through create, start and resume, so loading has begun before the
     * wait below.
     */
    private static CommunityProfile open(String communityId) {
        TestSupport.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityProfile.class).putExtra("community_id", communityId);
        CommunityProfile activity = Robolectric.buildActivity(CommunityProfile.class, intent).setup().get();
        // assertTrue makes a timed-out wait fail here, instead of letting the checks that follow
        // read the screen's default text.
        assertTrue(TestSupport.waitFor(() -> !activity.findViewById(R.id.avi).isShown()));
        return activity;
    }

    /**
     * The view at the id must be a TextView, or the cast throws.
     */
    private static String text(CommunityProfile activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void communityWithoutLogoShowsCountsAboutAndLetteredCircle() {
        CommunityProfile activity = open("7");
        assertEquals("Physics Club", text(activity, R.id.title));
        // The expected follower count is in short form ("1.5K"), while the view count is plain
        // digits.
        assertEquals("1.5K", text(activity, R.id.tvCommunityFollowerCount));
        assertEquals("950", text(activity, R.id.tvCommunityViews));
        assertEquals("A place to discuss physics problems and experiments.", text(activity, R.id.contact));
        // The expected letter P matches the first letter of the title.
        assertEquals("P", text(activity, R.id.tvCommunityText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlCommunityIcon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivUserImage).getVisibility());
    }

    @Test
    public void logoReplacesTheCircleAndUnknownIdKeepsTheDefaults() {
        CommunityProfile withLogo = open("8");
        assertEquals("2M", text(withLogo, R.id.tvCommunityFollowerCount));
        assertEquals(View.VISIBLE, withLogo.findViewById(R.id.ivUserImage).getVisibility());
        assertEquals(View.GONE, withLogo.findViewById(R.id.rlCommunityIcon).getVisibility());

        // For an id without data, the default title "Community" and count "0" must stay in place.
        CommunityProfile unknown = open("99");
        assertEquals("Community", text(unknown, R.id.title));
        assertEquals("0", text(unknown, R.id.tvCommunityFollowerCount));
    }
}
