/*
 * Plain data of one VOD category. GroupL1Adapter shows its name and sends its groups set on a
 * click.
 */
package org.sopcast.android.beans;

import java.util.HashSet;

/** A VOD category: the ids of its groups, or null for all groups. */
public class Category {

    public int id;
    public String name;
    public HashSet<Integer> groups;
}
