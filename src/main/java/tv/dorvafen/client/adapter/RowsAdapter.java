package tv.dorvafen.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list: one row per item, rows inflated from one layout.
 */
abstract class RowsAdapter<T> extends BaseAdapter {
    List<T> items;
    final Context context;

    RowsAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The row to fill: the recycled one, or a new one from the layout. */
    View row(View convertView, ViewGroup parent, int layout) {
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
    }
}
