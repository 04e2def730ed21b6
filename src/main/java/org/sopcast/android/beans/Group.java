package org.sopcast.android.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A group of live channels or VOD items; -5 is the favourites group. */
public class Group {

    public int id;
    public String name;
    public boolean restrictedAccess;
    @SerializedName("channels")
    public List<ChannelBean> channnels;
}
