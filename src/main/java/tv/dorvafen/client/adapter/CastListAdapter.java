package tv.dorvafen.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastDevice;

/**
 * Rows of the cast list: each stick's name, and under it its address or, for a stick in hotspot
 * mode, that it waits to be set up.
 */
public class CastListAdapter extends BaseAdapter {
    private final ArrayList<CastDevice> devices;
    private final Context context;

    public CastListAdapter(ArrayList<CastDevice> devices, Context context) {
        this.devices = devices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CastDevice device = devices.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getFriendlyName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(device.isAp()
                ? context.getString(R.string.cast_hotspot) : device.getIpAddress().getHostAddress());
        return convertView;
    }
}
