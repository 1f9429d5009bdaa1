/*
 * Exercises the screen that takes an institute code and a test code and opens an explanation for
 * the pair. submit() types both codes and clicks the result button, and text() reads a field back.
 * One test follows a known pair into HtmlTextViewer and checks both the title and the rendered
 * description. The other walks the validation messages in order and then an unknown pair.
 */
package com.nortazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolTestCodeActivityTest {
    private final SchoolTestCodeActivity activity;

    public SchoolTestCodeActivityTest() {
        TestSupport.start();
        activity = Robolectric.setupActivity(SchoolTestCodeActivity.class);
    }

    private void submit(String schoolCode, String testCode) {
        ((TextView) activity.findViewById(R.id.etSchoolCode)).setText(schoolCode);
        ((TextView) activity.findViewById(R.id.etTestCode)).setText(testCode);
        activity.findViewById(R.id.btnResult).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void codesOpenTheRenderedExplanation() {
        submit("NZ01", "T1234");
        // The lookup replies asynchronously, so the test waits until some activity has been
        // started. Peeking leaves it queued for the next line.
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlTextViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("T1234 Test Explanation", viewer.getStringExtra("title"));
        // After a successful lookup both fields are cleared. With the unknown pair below, the test
        // code stays.
        assertEquals("", text(R.id.etSchoolCode));
        assertEquals("", text(R.id.etTestCode));

        HtmlTextViewer screen = Robolectric.buildActivity(HtmlTextViewer.class, viewer).setup().get();
        assertEquals("T1234 Test Explanation", ((TextView) screen.findViewById(R.id.center_text2)).getText().toString());
        String shown = ((TextView) screen.findViewById(R.id.tvDescription)).getText().toString();
        assertTrue(shown, shown.contains("The answer is B: force equals mass times acceleration."));
        // The shown text holds no '<', so the explanation's tags are not displayed literally.
        assertTrue(shown, !shown.contains("<"));
    }

    @Test
    public void validationInOrderAndUnknownPair() {
        // The test code is checked before the institute code: first empty, then too short ("T12"
        // has three characters), and only then a missing institute code.
        submit("", "");
        assertEquals("Please enter test code", ShadowToast.getTextOfLatestToast());
        submit("", "T12");
        assertEquals("Test code should be at least 4 characters", ShadowToast.getTextOfLatestToast());
        submit("", "T1234");
        assertEquals("Please enter institute code", ShadowToast.getTextOfLatestToast());
        submit("NZ01", "T9999");
        String none = "No explanation result found for this test.";
        // The unknown pair's reply arrives asynchronously, so assertToast waits for the message
        // instead of reading it once.
        TestSupport.assertToast(none);
        assertEquals("T9999", text(R.id.etTestCode));
    }
}
