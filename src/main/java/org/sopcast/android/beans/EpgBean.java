/*
 * Plain data of one guide entry: its start time as text and its title.
 */
package org.sopcast.android.beans;

/** An entry of the programme guide; times as yyyy-MM-dd HH:mm. */
public class EpgBean {

    public String start;
    public String title;
}
