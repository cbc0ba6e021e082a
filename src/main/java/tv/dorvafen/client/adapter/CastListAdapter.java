package tv.dorvafen.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastDevice;

/**
 * Rows of the cast list: each stick's name, and under it its address or, for a stick in hotspot
 * mode, that it waits to be set up.
 */
public class CastListAdapter extends RowsAdapter<CastDevice> {
    public CastListAdapter(ArrayList<CastDevice> devices, Context context) {
        super(devices, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = row(convertView, parent, android.R.layout.simple_list_item_2);
        CastDevice device = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(device.getFriendlyName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(device.isAp()
                ? context.getString(R.string.cast_hotspot) : device.getIpAddress().getHostAddress());
        return row;
    }
}
