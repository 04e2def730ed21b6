/*
 * Keeps the VOD catalogue loaded from the server and derives from it the group map that the VOD
 * page shows. load fetches on a background thread, then on the main thread stores the list and its
 * categories and calls clean. clean reads VodFragment.searchMode, so groups reflects the mode as
 * it was at the last call; clear drops all three fields.
 */
package app.data;

import android.util.SparseArray;

import app.ui.VodFragment;

import com.google.gson.Gson;
import com.p2p.invoker.R;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.Category;
import org.sopcast.android.beans.Group;

/** The VOD list: its categories, and its groups as the search mode shows them. */
public class DataCleaner {

    public static SparseArray<Group> groups;
    public static List<Category> l1Groups;
    public static VodList vod;

    public static class VodList {
        public List<Category> categories;
        public List<Group> groups;
    }

    /** Reads the VOD list from the server, then runs done. */
    public static void load(Runnable done) {
        SessionManager.background(() -> {
            VodList list = new Gson().fromJson(SessionManager.fetch("vod.json"), VodList.class);
            return () -> {
                vod = list;
                l1Groups = list.categories;
                clean();
                done.run();
            };
        });
    }

    /** Builds the groups for the mode: all of them, or for a search one group of every unrestricted item. */
    public static void clean() {
        // Before the first load, or after clear, there is nothing to build, and groups keeps its
        // current value.
        if (vod == null) {
            return;
        }
        groups = new SparseArray<>();
        if (VodFragment.searchMode) {
            Group all = new Group();
            // The search group is a fresh Group whose id is left as constructed, and it is the
            // only entry in the map.
            all.name = SopCast.instance.getString(R.string.search);
            all.channels = new ArrayList<>();
            for (Group group : vod.groups) {
                // Restricted groups are left out only in search mode; outside it they are listed
                // like the rest.
                if (!group.restrictedAccess) {
                    all.channels.addAll(group.channels);
                }
            }
            groups.put(all.id, all);
        } else {
            for (Group group : vod.groups) {
                // A later group with the same id replaces an earlier one.
                groups.put(group.id, group);
            }
        }
    }

    public static void clear() {
        vod = null;
        groups = null;
        l1Groups = null;
    }
}
