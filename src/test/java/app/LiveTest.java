/*
 * Drives the live page through its views after each test signs in, loads the example lists and
 * clicks the live tab. Row clicks go through the lists' own listeners, and keys go straight to the
 * fragment's onKey, so every assertion reads what those handlers left: counts, visibility, guide
 * content, focus area and toasts. SopCast.parentalUnlocked is static, and some tests set it by
 * hand to skip the password prompt.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.data.ChannelCache;
import app.model.FocusArea;
import app.ui.LiveMenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.sopcast.android.SopCast;

/** The live page on the example's channel list: groups -5, 1 News, 2 Movies, 3 Adults only (restricted), 4 Sports (empty). */
public class LiveTest extends AppTestBase {

    public LiveMenuFragment live;

    @Before
    public void load() {
        signInAndLoad();
        live = activity.liveFragment;
        activity.liveTabButton.performClick();
    }

    public void clickGroup(int position) {
        ListView groups = live.groupListView;
        // getChildAt counts from the first visible row, so the view matches the position only
        // while the group list is not scrolled; the id comes from the adapter, so position 0
        // passes -5.
        groups.performItemClick(groups.getChildAt(position), position, groups.getAdapter().getItemId(position));
        await(() -> true);
    }

    public void clickChannel(int position) {
        // The listener gets no view and an id of 0, so only the position says which channel was
        // clicked.
        live.channelListView.performItemClick(null, position, 0);
        await(() -> true);
    }

    public static KeyEvent down(int keyCode) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
    }

    @Test
    public void groupsSortedAndAGroupShowsItsChannels() {
        assertEquals(5, live.groupListView.getCount());
        assertEquals(-5, live.groupListView.getAdapter().getItemId(0));
        assertEquals(View.GONE, live.channelListView.getVisibility());
        clickGroup(1);
        assertEquals(View.VISIBLE, live.channelListView.getVisibility());
        assertEquals(3, live.channelListView.getCount());
    }

    @Test
    public void restrictedGroupTipsUntilUnlockedAndEmptyGroupHidesLists() {
        clickGroup(3);
        // Group 3 is restricted, so while the lock is on the click lists nothing and shows the
        // restricted tip instead.
        assertEquals(View.GONE, live.channelListView.getVisibility());
        assertEquals(activity.getString(com.p2p.invoker.R.string.Click_Restricted_Group), lastToast());
        SopCast.parentalUnlocked = true;
        clickGroup(3);
        assertEquals(1, live.channelListView.getCount());
        clickGroup(4);
        assertEquals(View.GONE, live.channelListView.getVisibility());
        assertEquals(View.GONE, live.epgListView.getVisibility());
    }

    @Test
    public void restrictedTipsStopAtTheirMaximum() {
        // The loop runs maxRestrictedTips + 1 times; with a maximum of 3 that is 4 restricted
        // clicks, yet the counter must stop at 3.
        for (int i = 0; i <= Config.maxRestrictedTips; i++) {
            clickGroup(3);
        }
        assertEquals(Config.maxRestrictedTips, LiveMenuFragment.restrictedTipCount);
    }

    @Test
    public void guideOfTheChannelOrOfTheOneItSharesAndNoneHides() {
        clickGroup(1);
        assertEquals(View.VISIBLE, live.epgListView.getVisibility());
        assertEquals(2, live.epgAdapter.getGroupCount());
        assertEquals(2, live.epgAdapter.getChildrenCount(0));
        live.channelListView.setSelection(1);
        await(() -> true);
        // Position 1 is channel 102, as the long-click test shows, yet the guide's cid is 101, so
        // this channel is shown channel 101's guide.
        assertEquals(101, live.epgAdapter.cid);
        live.channelListView.setSelection(2);
        await(() -> live.epgListView.getVisibility() == View.GONE);
    }

    @Test
    public void playHidesTheMenuAndBackShowsIt() {
        clickGroup(1);
        clickChannel(0);
        assertEquals(View.GONE, live.liveMenuLayout.getVisibility());
        assertEquals(View.GONE, activity.sideMenu.getVisibility());
        assertEquals(FocusArea.CHANNEL.name(), activity.playing.toString());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, live.liveMenuLayout.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void adultChannelAsksTheParentalPassword() {
        clickGroup(2);
        clickChannel(0);
        // A wrong password keeps the lock and plays nothing, so the channel is clicked again to
        // open a fresh prompt.
        enterParentalPassword("1234");
        assertFalse(SopCast.parentalUnlocked);
        assertNull(activity.playing);
        clickChannel(0);
        enterParentalPassword(Config.parentalPassword);
        assertTrue(SopCast.parentalUnlocked);
        assertEquals(View.GONE, live.liveMenuLayout.getVisibility());
    }

    public void enterParentalPassword(String password) {
        // Robolectric keeps the last shown dialog, so this runs right after the click that opened
        // the prompt.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    @Test
    public void longClickAddsToFavouritesAndTakesOut() {
        clickGroup(1);
        // The long-click listener is called directly for position 1, channel 102, which then heads
        // group -5's channels as the same object held in channelMap.
        live.channelListView.getOnItemLongClickListener().onItemLongClick(live.channelListView, null, 1, 0);
        assertSame(ChannelCache.channelMap.get(102), ChannelCache.groups.get(-5).channels.get(0));
        clickGroup(0);
        assertEquals(1, live.channelListView.getCount());
        // A second long click on that only entry takes it out again, leaving group -5 empty, so
        // the channel list hides.
        live.channelListView.getOnItemLongClickListener().onItemLongClick(live.channelListView, null, 0, 0);
        assertEquals(View.GONE, live.channelListView.getVisibility());
    }

    @Test
    public void rightAndLeftMoveBetweenTheLists() {
        live.groupListView.requestFocus();
        live.groupListView.setSelection(0);
        await(() -> true);
        // Group 0 is selected and starts empty, so right only shows the Fav_channel toast.
        live.onKey(live.groupListView, KeyEvent.KEYCODE_DPAD_RIGHT, down(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(activity.getString(com.p2p.invoker.R.string.Fav_channel), lastToast());
        clickGroup(1);
        // Once group 1 lists channels, right moves the focus area from groups to channels, then to
        // the guide; left walks back, and left on the groups focuses the live tab.
        live.onKey(live.groupListView, KeyEvent.KEYCODE_DPAD_RIGHT, down(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(FocusArea.CHANNEL, live.focusArea);
        live.onKey(live.channelListView, KeyEvent.KEYCODE_DPAD_RIGHT, down(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(FocusArea.EPG, live.focusArea);
        live.onKey(live.epgListView, KeyEvent.KEYCODE_DPAD_LEFT, down(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(FocusArea.CHANNEL, live.focusArea);
        live.onKey(live.channelListView, KeyEvent.KEYCODE_DPAD_LEFT, down(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(FocusArea.GROUP, live.focusArea);
        live.onKey(live.groupListView, KeyEvent.KEYCODE_DPAD_LEFT, down(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(activity.liveTabButton.isFocused());
    }
}
