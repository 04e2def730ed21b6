/*
 * Base class for the list adapters. Subclasses supply the count, a row's text and the click
 * action. This class builds one padded, focusable TextView per row and routes its click to
 * onClick.
 */
package com.player.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of items shown by name, each chosen by a click. */
public abstract class TextItemAdapter extends RecyclerView.Adapter<TextItemAdapter.Holder> {

    public abstract String name(int position);

    public abstract void onClick(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(24, 12, 24, 12);
        // Focusable so key navigation can land on each row.
        view.setFocusable(true);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(name(position));
        // The position is read at click time rather than captured at bind time, so a row that has
        // moved since binding reports where it is now.
        holder.itemView.setOnClickListener(v -> onClick(holder.getAdapterPosition()));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
