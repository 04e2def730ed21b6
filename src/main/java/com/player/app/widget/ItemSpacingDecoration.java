/*
 * Gives every item of a RecyclerView the same fixed insets, in pixels as passed. Neighbouring
 * items therefore sit bottom plus top apart vertically and right plus left apart horizontally; for
 * example, top 8 and bottom 8 give 16.
 */
package com.player.app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The same space around every item of a RecyclerView. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int left, top, right, bottom;

    public ItemSpacingDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
