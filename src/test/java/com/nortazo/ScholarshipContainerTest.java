/*
 * Checks the two-page scholarship screen against the local backend. open() sets up the activity
 * and then idles until both page fragments exist and neither loading indicator is shown, which
 * tells the tests that the backend replies have been displayed. One test reads the tab titles, the
 * item count on each page and the tap that opens a web article. The other supplies data holding
 * only a test list and checks the empty scholarship page.
 */
package com.nortazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScholarshipContainerTest {

    private static ScholarshipContainer open() {
        ScholarshipContainer activity = Robolectric.setupActivity(ScholarshipContainer.class);
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The size check comes first and && short-circuits, so pages.get(1) is reached only once
        // two pages exist.
        assertTrue(TestSupport.waitFor(() -> pages.size() == 2 && !page(pages.get(1), R.id.avi).isShown()
                && !page(pages.get(0), R.id.avi).isShown()));
        return activity;
    }

    private static View page(Fragment fragment, int id) {
        // getView() is null until the fragment's view has been created, so call this only after
        // open().
        return fragment.getView().findViewById(id);
    }

    @Test
    public void testAndScholarshipTabsListTheirItems() {
        // Uses the shared data file, which yields the counts below: three test items and two
        // scholarships.
        TestSupport.start();
        ScholarshipContainer activity = open();
        assertEquals("Scholarship", ((TextView) activity.findViewById(R.id.tvCenterText)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals("Test", tabs.getTabAt(0).getText().toString());
        assertEquals("Scholarship", tabs.getTabAt(1).getText().toString());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof TestListFragment);
        assertEquals(3, ((RecyclerView) page(pages.get(0), R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) page(pages.get(1), R.id.recycler_view)).getAdapter().getItemCount());

        View title = TestSupport.findText(activity.getWindow().getDecorView(), "National Science Aptitude Test");
        assertNotNull(title);
        ((View) title.getParent().getParent().getParent()).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebArticle.class.getName(), article.getComponent().getClassName());
        assertEquals("https://tests.example.com/national-science-aptitude-test", article.getStringExtra("url"));
    }

    @Test
    public void typeWithoutItemsShowsNoRecord() {
        // The data names only a "test" list, so the scholarship page gets no items.
        TestSupport.start("{\"lists\":{\"test\":[{\"title\":\"Quiz\",\"sub_title\":\"\",\"url\":\"https://tests.example.com/q\"}]}}");
        ScholarshipContainer activity = open();
        Fragment scholarships = activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals(View.VISIBLE, page(scholarships, R.id.norecord).getVisibility());
        assertEquals("No record found", ((TextView) page(scholarships, R.id.norecord)).getText().toString());
        assertEquals(View.GONE, page(scholarships, R.id.recycler_view).getVisibility());
    }
}
