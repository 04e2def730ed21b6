/*
 * Plain data of a group: its id, name, a restrictedAccess flag and its channels.
 */
package org.sopcast.android.beans;

import java.util.List;

/** A group of live channels or VOD items; -5 is the favourites group. */
public class Group {

    public int id;
    public String name;
    public boolean restrictedAccess;
    public List<ChannelBean> channels;
}
