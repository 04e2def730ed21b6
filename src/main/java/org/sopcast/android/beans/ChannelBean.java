/*
 * Bean for one item: ids, a level and epgSameAs kept as given, its display name in NameBean.init,
 * and its stream addresses in sources. The adapters read getName().getInit() and play
 * getSources().get(0), so a listed and clicked item needs a name and at least one source.
 */
package org.sopcast.android.beans;

import java.util.List;

/** A live channel, or an item of the VOD list. */
public class ChannelBean {

    public int chid;
    public int sid;
    public int level;
    public int epgSameAs;
    public NameBean name;
    public List<SourcesBean> sources;

    public int getChid() {
        return chid;
    }

    public int getSid() {
        return sid;
    }

    public int getLevel() {
        return level;
    }

    public int getEpgSameAs() {
        return epgSameAs;
    }

    public NameBean getName() {
        return name;
    }

    public List<SourcesBean> getSources() {
        return sources;
    }

    public static class NameBean {
        public String init;

        public String getInit() {
            return init;
        }
    }

    public static class SourcesBean {
        public String address;

        public String getAddress() {
            return address;
        }
    }
}
