/*
 * Shows the live menu as three columns of groups, channels and EPG entries, and moves D-pad focus
 * between them. refreshGroups fills the group column from ChannelCache.groups and posts message 2
 * with the lowest group id to the shared handler. showChannels fills the channel column for one
 * group and posts message 3 with the channel id whose EPG should be listed; loadEpg builds the EPG
 * column for such an id. playChannel either asks for the parental password or posts message 80 to
 * SopCast.handler. onKey keeps focusArea in step with the column that holds focus.
 */
package app.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.Config;
import app.StringDecoder;
import app.adapter.ChannelAdapter;
import app.adapter.EpgAdapter;
import app.adapter.GroupAdapter;
import app.data.ChannelCache;
import app.data.EpgStore;
import app.model.FocusArea;
import app.model.LOGO;
import app.widget.parental.ParentalDialogBuilder;

import com.p2p.invoker.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

public class LiveMenuFragment extends BaseFragment implements
        View.OnKeyListener {

    public static final String logTag = StringDecoder.decode("");
    /**
     * The handler is static and is replaced by every constructed fragment, so messages 2 and 3 go
     * to the MenuHandler of the most recent instance.
     */
    public static Handler handler;
    /**
     * This count is static, so it is shared by all instances. The favourites tip in onKey is shown
     * at most Config.maxFavTips times while the process lives.
     */
    public static int favTipCount = 0;

    /**
     * This count is shared like favTipCount. It caps the restricted-group toast in showChannels at
     * Config.maxRestrictedTips.
     */
    public static int restrictedTipCount = 0;
    public static int pendingCount = 0;
    public static boolean pendingFlag = false;

    public GroupAdapter groupAdapter;
    public ChannelAdapter channelAdapter;
    public EpgAdapter epgAdapter;

    /**
     * Maps a group id to its group. refreshGroups replaces it with ChannelCache.groups, and
     * showChannels looks up the channels of one id in it.
     */
    public HashMap<Integer, Group> groups;

    /**
     * This row's background is switched between the focus drawable and none as focus enters and
     * leaves the group column.
     */
    public View groupSelectedView = null;

    /**
     * This flag is passed to every EpgAdapter built by loadEpg.
     */
    public boolean showEpg = Config.defaultShowEpg;

    public ExpandableListView epgListView;

    public View epgSelectedView = null;

    public View menuView;
    public View rootView;
    public RelativeLayout liveMenuLayout;
    public ListView groupListView;
    public ListView channelListView;

    public boolean firstLoad = true;

    public boolean channelsEnabled = true;

    /**
     * Records the column that holds focus: GROUP, CHANNEL or EPG. onKey sets it to null when focus
     * goes back to the activity's live tab button.
     */
    public FocusArea focusArea;
    /**
     * Set in onStart. refreshGroups does nothing until then, because the list views are only found
     * in onCreateView.
     */
    public boolean ready = false;

    /**
     * Each new fragment takes over the static handler on the main looper.
     */
    public LiveMenuFragment() {
        handler = new MenuHandler(this, Looper.getMainLooper());
    }

    /**
     * These static helpers read or write a field of the given fragment. Each setter returns the
     * value it stored.
     */
    public static HashMap setGroups(LiveMenuFragment fragment, HashMap groups) {
        fragment.groups = groups;
        return groups;
    }

    public static void showGroupChannels(LiveMenuFragment fragment, int groupId) {
        fragment.showChannels(groupId);
    }

    public static boolean isFirstLoad(LiveMenuFragment fragment) {
        return fragment.firstLoad;
    }

    public static boolean setFirstLoad(LiveMenuFragment fragment, boolean firstLoad) {
        fragment.firstLoad = firstLoad;
        return firstLoad;
    }

    public static HashMap getGroups(LiveMenuFragment fragment) {
        return fragment.groups;
    }

    public static boolean setChannelsEnabled(LiveMenuFragment fragment, boolean channelsEnabled) {
        fragment.channelsEnabled = channelsEnabled;
        return channelsEnabled;
    }

    public static GroupAdapter getGroupAdapter(LiveMenuFragment fragment) {
        return fragment.groupAdapter;
    }

    public static boolean isChannelsEnabled(LiveMenuFragment fragment) {
        return fragment.channelsEnabled;
    }

    public static EpgAdapter getEpgAdapter(LiveMenuFragment fragment) {
        return fragment.epgAdapter;
    }

    @Override
    public void onResume() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        super.onResume();
    }

    @Override
    public void onStart() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        super.onStart();
        ready = true;
    }

    /**
     * Rebuilds the group column from the current ChannelCache.groups. The call is dropped if the
     * fragment has not started or there are no groups. Groups come from the cache each time, so a
     * later call shows any groups loaded since.
     */
    public void refreshGroups(){
        if(!ready){
            StringDecoder.decode("");
            return;
        }

        groups = ChannelCache.groups;
        if(groups==null || groups.size() == 0){
            StringDecoder.decode("");
            return;
        }

        // If the GroupAdapter constructor throws, groupAdapter keeps its previous value, and that
        // value is still set on the list below.
        try {
            String message = StringDecoder.decode("") + groups.size();
            groupAdapter = new GroupAdapter(getContext(),groups,groupListView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        groupListView.setAdapter(groupAdapter);

        if (groupListView.getVisibility() == View.GONE)
            groupListView.setVisibility(View.VISIBLE);

        groupListView
                .setOnItemSelectedListener(new GroupItemSelectedListener(this));

        groupListView.setOnItemClickListener(new GroupItemClickListener(this));

        groupListView.setVerticalScrollBarEnabled(false);

        // hand the lowest group id to the handler (message 2)
        Set<Integer> groupIdSet = groups.keySet();
        // toArray on the key set never returns null. After the ascending sort the first element is
        // the lowest id, so keys {12, 3, 7} give 3.
        Integer[] groupIds = groupIdSet.toArray(new Integer[groupIdSet.size()]);
        if (groupIds != null && groupIds.length > 0) {
            Arrays.sort(groupIds);
            int firstGroupId = groupIds[0];
            // Dropping any queued message 2 first means quick repeated refreshes leave a single
            // pending request for the newest lowest id.
            handler.removeMessages(2);
            Message msg = Message.obtain(handler, 2,
                    firstGroupId, 0);
            handler.sendMessage(msg);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root takes no layout params from the
        // container.
        rootView = inflater.inflate(R.layout.fragment_menu, null);

        liveMenuLayout = rootView.findViewById(R.id.live_menu);

        // The same key listener is set on the layout and on each list view. onKey tells them apart
        // by view id.
        liveMenuLayout.setOnKeyListener(this);

        /** init all components */
        groupListView = rootView.findViewById(R.id.group_listview);
        channelListView = rootView.findViewById(R.id.channel_listview);
        epgListView = rootView.findViewById(R.id.epg_listview);

        ImageView groupsplit = rootView
                .findViewById(R.id.group_split_line);
        ImageView channelsplit = rootView
                .findViewById(R.id.channel_split_line);
        ImageView epgsplit = rootView
                .findViewById(R.id.epg_split_line);

        /** Add key listen event for each list view */
        groupListView.setOnKeyListener(this);
        channelListView.setOnKeyListener(this);
        epgListView.setOnKeyListener(this);

        // Requesting landscape here applies to the whole host activity, not just this fragment.
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        return rootView;
    }

    /**
     * Plays a channel by posting a message to SopCast.handler, unless the channel is age-gated and
     * the parental lock is still on.
     */
    public void playChannel(ChannelBean channel) {

        // channels of level 18 and above ask for the parental password first
        if (!SopCast.parentalUnlocked && channel.getLevel() >= 18) {
            ParentalDialogBuilder builder = new ParentalDialogBuilder(getContext());
            // The confirm listener is given the channel, so the protected channel stays known
            // until the password dialog is answered.
            builder.listener = new ParentalConfirmListener(this, channel);

            builder.create().show();
        } else {
            // Message 80 carries the channel id, its first source's address, a display name, two
            // empty strings, a logo name and the CHANNEL focus area. Each bundle key is a decoded
            // string.
            Message msg = new Message();
            msg.what = 80;
            Bundle data = new Bundle();
            data.putInt(StringDecoder.decode(""), channel.getChid());

            // Only the first source is used. A channel with an empty source list would make get(0)
            // throw.
            ChannelBean.SourcesBean source = channel.getSources().get(0);

            String strChannelUrl = source.getAddress();
            data.putString(StringDecoder.decode(""), strChannelUrl);

            // When the channel has a positive sid, the name is the sid, a decoded separator and
            // the name's getInit value. For example, sid 5 gives "5", then the separator, then the
            // name. Otherwise the getInit value is used alone.
            if (channel.getSid() > 0) {
                data.putString(StringDecoder.decode(""), channel.getSid() + StringDecoder.decode("") + channel.getName().getInit());
            } else {
                data.putString(StringDecoder.decode(""), channel.getName().getInit());
            }

            data.putString(StringDecoder.decode(""), "");
            data.putString(StringDecoder.decode(""), "");
            data.putString(StringDecoder.decode(""), ((LOGO) null).value
                    .name());

            data.putString(StringDecoder.decode(""), FocusArea.CHANNEL
                    .name());
            msg.setData(data);
            SopCast.handler.sendMessage(msg);
        }

    }

    /**
     * Fills the channel column for one group and then asks the handler for its EPG. The method
     * stops early if the view is not built yet. An unknown or empty group and a locked restricted
     * group both hide the channel and EPG columns.
     */
    public final void showChannels(int groupId) {

        String message = StringDecoder.decode("") + groupId;
        if (null == channelListView) {

            StringDecoder.decode("");
            return;
        }
        List<ChannelBean> channels = new ArrayList<ChannelBean>();
        // An unknown group id or a null groups map leaves the empty list, which goes down the
        // empty-group branch below.
        if (groups != null && groups.get(groupId) != null){
            channels = groups.get(groupId).channels;
        }
        if (channels == null || channels.size() == 0) {

            String isFocuse = StringDecoder.decode("") + channelListView.hasFocus();

            String epgFocuse = StringDecoder.decode("") + epgListView.hasFocus();

            // If focus was in a column that is about to be hidden, focusArea falls back to GROUP.
            if (this.channelListView.hasFocus() || this.epgListView.hasFocus()) {
                this.focusArea = FocusArea.GROUP;
            }
            channelListView.setVisibility(View.GONE);
            epgListView.setVisibility(View.GONE);
            StringDecoder.decode("");
            return;
        }

        // groups.get(groupId) is not null here, because the empty-group branch above has already
        // returned for a missing group.
        if (!SopCast.parentalUnlocked && groups.get(groupId).restrictedAccess) {

            String restrictedName = StringDecoder.decode("") + groups.get(groupId).name;
            if (this.channelListView.hasFocus() || this.epgListView.hasFocus()) {
                this.focusArea = FocusArea.GROUP;
            }
            channelListView.setVisibility(View.GONE);
            epgListView.setVisibility(View.GONE);
            // The tip count is checked before it is increased. With a cap of 3, the toast is shown
            // on the first three restricted clicks only.
            if (LiveMenuFragment.restrictedTipCount < Config.maxRestrictedTips) {

                LiveMenuFragment.restrictedTipCount++;
                SopCast.showToast(R.string.Click_Restricted_Group);
            }
            StringDecoder.decode("");
            return;
        }

        try {
            this.channelAdapter = new ChannelAdapter(groupId, channels, getContext(),
                    channelListView);

        } catch (Exception e) {
            // A failing constructor leaves a null adapter, so the check below hides the channel
            // column instead of showing stale rows.
            this.channelAdapter = null;
            e.printStackTrace();
        }

        if(this.channelAdapter == null){
            StringDecoder.decode("");
            channelListView.setVisibility(View.GONE);
            return;
        }

        channelListView.setAdapter(channelAdapter);

        if (channelListView.getVisibility() == View.GONE)
            channelListView.setVisibility(View.VISIBLE);

        channelListView
                .setOnItemSelectedListener(new ChannelItemSelectedListener(this));

        channelListView
                .setOnItemLongClickListener(new ChannelItemLongClickListener(this, groupId));

        channelListView
                .setOnItemClickListener(new ChannelItemClickListener(this));

        // loading epg of the first channel, or of the channel it shares its epg with
        int cid = channels.get(0).getChid();
        // The first channel's EPG comes from the channel it names in epgSameAs, but only if that
        // id is positive and found in ChannelCache.channelMap. For example, chid 101 with
        // epgSameAs 40 and 40 in the map gives 40; epgSameAs 0 gives 101.
        int parentId = (channels.get(0).getEpgSameAs() > 0 &&
                ChannelCache.channelMap.get(channels.get(0).getEpgSameAs()) != null)
                ? (channels.get(0).getEpgSameAs()) : cid;

        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = parentId;
        handler.sendMessage(msg);

    }

    /**
     * Builds the EPG column for one channel id from EpgStore.cache. The column is hidden when
     * there are no entries for that id or when EpgAdapter fails to parse them.
     */
    public static void loadEpg(final LiveMenuFragment fragment,int cid) {

        if (fragment.epgListView != null && EpgStore.cache != null && EpgStore.cache.get(cid) != null
                && EpgStore.cache.get(cid).size() != 0) {
            try {
                fragment.epgAdapter = new EpgAdapter(
                        EpgStore.cache.get(cid), fragment.epgListView, fragment.showEpg,cid);
            } catch (ParseException e) {
                fragment.epgAdapter = null;
                e.printStackTrace();
            }

            if (fragment.epgAdapter == null) {
                fragment.epgListView.setVisibility(View.GONE);
                return;
            }
            fragment.epgListView.setAdapter(fragment.epgAdapter);

            if (fragment.epgListView.getVisibility() == View.GONE)
                fragment.epgListView.setVisibility(View.VISIBLE);

            // A null group indicator removes the default expand arrow from each EPG group row.
            fragment.epgListView.setGroupIndicator(null);

            fragment.epgListView
                    .setOnItemSelectedListener(new EpgItemSelectedListener(fragment));
            fragment.epgListView.setOnGroupClickListener(new EpgGroupClickListener(fragment));

            // Only the child-click listener gets the channel id; the other two listeners get only
            // the fragment.
            fragment.epgListView
                    .setOnChildClickListener(new EpgChildClickListener(fragment, cid));
        } else {
            fragment.epgListView.setVisibility(View.GONE);
        }
    }

    /**
     * This int overload sets the layout's visibility, such as View.GONE. It does nothing before
     * onCreateView has found the layout.
     */
    public void setMenuVisibility(int visibility) {
        if (liveMenuLayout != null) {
            liveMenuLayout.setVisibility(visibility);
        }
    }

    /**
     * Moves focus between the columns on D-pad left and right, and between the group column and
     * the activity's live tab. Each move also updates row backgrounds and focusArea. Key presses
     * this method does not handle go to BaseFragment.onKey.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int viewId = v.getId();

        // Only the first ACTION_DOWN of a press is handled here. Held-key repeats and key-up
        // events fall through to super.onKey.
        boolean firstKeyDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (firstKeyDown) {
            if (viewId == R.id.group_listview
                    || viewId == R.id.channel_listview
                    || viewId == R.id.epg_listview) {
                if (viewId == R.id.group_listview) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        StringDecoder.decode("");
                        if (channelListView != null
                                && channelListView.getVisibility() == View.VISIBLE) {

                            StringDecoder.decode("");
                            channelListView.requestFocus();
                            // 焦点切换到频道栏
                            focusArea = FocusArea.CHANNEL;// Group->Channel

                            // The group row keeps a focus background while focus is in the channel
                            // column, so the user can still see which group the channels belong
                            // to.
                            if (groupSelectedView != null) {
                                groupSelectedView
                                        .setBackgroundResource(R.drawable.channel_focus_bg);
                            }

                            if (groupListView != null) {
                                groupListView.clearFocus();
                            }
                            if (groupListView.getSelectedView() != null) {
                                groupListView.getSelectedView()
                                        .setBackgroundResource(R.color.menu_item_bg_hint);
                            }

                        } else {
                            // This branch runs when the channel column is not visible. A selected
                            // group row tagged -5 then shows the favourites tip, up to
                            // Config.maxFavTips times.
                            if (channelListView != null
                                    || channelListView.getVisibility() == View.GONE) {
                                StringDecoder.decode("");
                                if (groupListView
                                        .getSelectedView() != null
                                        && groupListView
                                        .getSelectedView()
                                        .getTag() != null
                                        && ((Integer) groupListView
                                        .getSelectedView()
                                        .getTag() == -5)
                                        && favTipCount < Config.maxFavTips) {

                                    LiveMenuFragment.favTipCount++;
                                    SopCast.showToast(R.string.Fav_channel);
                                }
                            }
                        }

                        // Right is consumed even when focus did not move, so it never reaches
                        // super.onKey from the group column.
                        return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (groupListView != null) {
                            groupListView.clearFocus();
                            if (groupListView
                                    .getSelectedView() != null) {
                                groupListView.getSelectedView()
                                        .setBackgroundResource(0);
                            }
                        }

                        // The host activity must be SopCast for this cast to succeed.
                        SopCast activity = (SopCast) getActivity();
                        activity.liveTabButton.requestFocus();
                        activity.liveTabButton.setChecked(true);
                        // A null focusArea means focus has left the menu columns for the tab bar.
                        focusArea = null;
                        return true;
                    }
                } else if (viewId == R.id.channel_listview) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (epgListView != null
                                && epgListView.getVisibility() != View.GONE) {
                            if (channelListView != null) {
                                channelListView.clearFocus();
                            }
                            if (channelListView.getSelectedView() != null) {
                                // The row that loses focus keeps a hint background, so the
                                // selected channel stays marked while its EPG has focus.
                                channelListView.getSelectedView()
                                        .setBackgroundResource(R.color.menu_item_bg_hint);
                            }
                            epgListView.requestFocus();// 关键代码
                            focusArea = FocusArea.EPG;

                            if (epgSelectedView != null) {
                                epgSelectedView
                                        .setBackgroundResource(R.drawable.epg_focus_bg);
                            }
                        }
                        return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (channelListView != null) {
                            channelListView.clearFocus();
                        }
                        // The group row's background is cleared before focus returns, and the
                        // group focus drawable is then set on the selected row.
                        if (groupSelectedView != null) {
                            // Group Selected
                            groupSelectedView
                                    .setBackgroundResource(0);
                        }

                        if (groupListView != null) {

                            groupListView.requestFocus();// 关键代码
                            if (groupListView
                                    .getSelectedView() != null) {
                                groupListView.getSelectedView()
                                        .setBackgroundResource(
                                                R.drawable.group_focus_bg);
                            }

                            focusArea = FocusArea.GROUP;

                        }

                        return true;
                    }

                } else if (viewId == R.id.epg_listview) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (epgListView != null) {
                            epgListView.clearFocus();
                        }
                        if (epgSelectedView != null) {
                            epgSelectedView
                                    .setBackgroundResource(0);
                        }

                        if (channelListView != null) {

                            channelListView.requestFocus();// 关键代码

                            if (channelListView
                                    .getSelectedView() != null) {
                                // The channel row that gets focus back uses the EPG focus
                                // drawable.
                                channelListView.getSelectedView()
                                        .setBackgroundResource(
                                                R.drawable.epg_focus_bg);
                            }

                            focusArea = FocusArea.CHANNEL;

                        }

                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right is consumed in the EPG column because there is no column further
                        // right to move to.
                        return true;
                    }

                }

            }
        }
        return super.onKey(v, keyCode, event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
