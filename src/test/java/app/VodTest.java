/*
 * Drives the VOD page after signing in, loading the lists and opening its tab. Rows of the
 * RecyclerViews are clicked by adapter position and the search keyboard key by key, and the tests
 * read adapter counts, group ids, visibility and focus. VodFragment.channelList and
 * VodFragment.focusArea are static, so they are reached through the class.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.VodFragment;

import com.p2p.invoker.R;

import org.junit.Before;
import org.junit.Test;
import org.sopcast.android.SopCast;
import org.sopcast.android.keyboard.custom.MyKeyBoardView;

/** The VOD page on the example's list: categories All, Films (10, 30), Series (20); groups -5, 10, 20, 30 (restricted). */
public class VodTest extends AppTestBase {

    public VodFragment vod;

    @Before
    public void load() {
        signInAndLoad();
        vod = activity.vodFragment;
        activity.vodTabButton.performClick();
        await(() -> true);
    }

    public static void click(RecyclerView list, int position) {
        // A RecyclerView creates view holders only when laid out, so it is measured unbounded and
        // placed in a 1000 by 1000 box; otherwise findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        await(() -> true);
    }

    @Test
    public void categoryNarrowsTheGroupsAndAGroupShowsItsItems() {
        assertEquals(3, vod.groupL1Adapter.getItemCount());
        assertEquals(View.VISIBLE, vod.favoriteHint.getVisibility());
        // Category 2 holds only group 20, which becomes the first group, with its one item listed.
        click(vod.groupL1List, 2);
        assertEquals(20, (int) vod.groupAdapter.groupIds[0]);
        assertEquals(1, vod.channelAdapter.getItemCount());
        click(vod.groupL1List, 0);
        assertEquals(4, vod.groupAdapter.getItemCount());
        // Back on category 0 all four groups return; position 1 is group 10 with two items, and
        // the favourite hint then hides.
        click(vod.groupList, 1);
        assertEquals(2, vod.channelAdapter.getItemCount());
        assertEquals(View.GONE, vod.favoriteHint.getVisibility());
    }

    @Test
    public void restrictedGroupShowsNothingUntilUnlocked() {
        // Position 3 is group 30, restricted: while locked the item list is hidden and the tip
        // shows.
        click(vod.groupList, 3);
        assertEquals(View.GONE, VodFragment.channelList.getVisibility());
        assertEquals(activity.getString(R.string.Click_Restricted_Group), lastToast());
        SopCast.parentalUnlocked = true;
        click(vod.groupList, 3);
        assertEquals(View.VISIBLE, VodFragment.channelList.getVisibility());
    }

    @Test
    public void searchTypesFromTheKeyboardAndFiltersTheItems() {
        vod.searchButton.performClick();
        assertEquals(View.VISIBLE, vod.keyboardLayout.getVisibility());
        assertEquals(1, vod.groupAdapter.getItemCount());
        assertEquals(3, vod.channelAdapter.getItemCount());
        // A letter's index in MyKeyBoardView.keys is also the index of its key among the keyboard
        // view's children.
        vod.keyboardView.getChildAt(MyKeyBoardView.keys.indexOf('H')).performClick();
        vod.keyboardView.getChildAt(MyKeyBoardView.keys.indexOf('A')).performClick();
        assertEquals("HA", vod.searchEditText.getText().toString());
        // The filtered count is waited for, not asserted at once; backspace drops the last letter
        // and delete clears the text, bringing all three items back.
        await(() -> vod.channelAdapter.getItemCount() == 2);
        vod.backspaceButton.performClick();
        assertEquals("H", vod.searchEditText.getText().toString());
        vod.deleteButton.performClick();
        await(() -> vod.channelAdapter.getItemCount() == 3);
        vod.searchButton.performClick();
        assertEquals(View.GONE, vod.keyboardLayout.getVisibility());
        assertEquals(4, vod.groupAdapter.getItemCount());
        assertTrue(vod.searchButton.isFocused());
    }

    @Test
    public void clickingAnItemPlaysIt() {
        click(vod.groupList, 1);
        click(VodFragment.channelList, 1);
        // Item 1 of group 10 plays its URL from the local server and hides the menu.
        assertEquals("http://127.0.0.1:8866/vod/1002.mp4", activity.playing.toString());
        assertEquals(View.GONE, vod.menuLayout.getVisibility());
    }

    @Test
    public void focusMovesWhereTheFocusAreaSays() {
        // Setting the static focus area and sending the update message moves focus: GROUP_LIST to
        // the group list, MENU to the VOD tab button.
        VodFragment.focusArea = Keys.FocusArea.GROUP_LIST;
        vod.sendUpdateMessage();
        await(() -> vod.groupList.hasFocus());
        VodFragment.focusArea = Keys.FocusArea.MENU;
        vod.sendUpdateMessage();
        await(() -> activity.vodTabButton.isFocused());
    }
}
