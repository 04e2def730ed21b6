/*
 * Checks that the activity is launched as a launcher entry and that each tab button turns the
 * pager to its page and fragment.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherStartsItAndEachTabShowsItsPage() {
        assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        RadioButton[] tabs = {activity.liveTabButton, activity.vodTabButton, activity.userTabButton, activity.settingTabButton};
        Object[] pages = {activity.liveFragment, activity.vodFragment, activity.userFragment, activity.settingFragment};
        // Tabs go from last to first, so every click moves away from the page the previous one
        // chose; currentFragment must be the very fragment the activity holds.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tabs[i].performClick();
            assertEquals(i, activity.mainPager.getCurrentItem());
            assertSame(pages[i], activity.pagerAdapter.currentFragment);
        }
    }
}
