/*
 * Base for single-line text lists: subclasses say how to name an item and what id it has, and the
 * adapter builds the rows from those. The id becomes both the row id that click and select
 * listeners receive and the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** A list of items shown by name, each row tagged with its item's id. */
public abstract class TextListAdapter<T> extends BaseAdapter {

    public final Context context;
    public final List<T> items;

    public TextListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract String name(T item);

    public abstract int id(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A subclass's int id becomes the long id passed to item listeners; GroupItemClickListener
        // casts it back to int.
        return id(items.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast to TextView, which holds as long as getView is the only place
        // that makes views for this list.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        view.setPadding(16, 8, 16, 8);
        view.setText(name(items.get(position)));
        view.setTag(id(items.get(position)));
        return view;
    }
}
