/*
 * Loads the live channel list and the guide from the server off the main thread. Then, on the main
 * thread, it rebuilds groups and channelMap, stores the raw list text in FileCleaner and the guide
 * in EpgStore, and runs the callback.
 */
package app.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.EpgBean;
import org.sopcast.android.beans.Group;

/** The live channel list: its groups by id and its channels by id. */
public class ChannelCache {

    public static HashMap<Integer, Group> groups;
    public static HashMap<Integer, ChannelBean> channelMap;

    /** Reads the channel list and the programme guide from the server, then runs done. */
    public static void load(Runnable done) {
        // If either fetch throws, background prints the error and posts nothing, so done never
        // runs and the previous maps stay in use.
        SessionManager.background(() -> {
            String live = SessionManager.fetch("live.json");
            String epg = SessionManager.fetch("epg.json");
            return () -> {
                FileCleaner.cachedData = live;
                HashMap<Integer, Group> map = new HashMap<>();
                // channelMap is replaced at once, but groups is only swapped in after the loop, so
                // the old favourites are still readable inside it.
                channelMap = new HashMap<>();
                for (Group group : new Gson().fromJson(live, Group[].class)) {
                    // the favourites stay when the list is read again
                    if (group.id == -5 && groups != null && groups.get(-5) != null) {
                        group.channels = groups.get(-5).channels;
                    }
                    map.put(group.id, group);
                    for (ChannelBean channel : group.channels) {
                        // Channel ids are unique keys here, so a channel listed in two groups maps
                        // to its entry from the later group.
                        channelMap.put(channel.getChid(), channel);
                    }
                }
                groups = map;
                // The guide JSON is read as a map from channel id to that channel's list of
                // programmes.
                EpgStore.cache = new Gson().fromJson(epg, new TypeToken<HashMap<Integer, List<EpgBean>>>() {
                }.getType());
                done.run();
            };
        });
    }
}
