package tv.dorvafen.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The time zones to choose from, each shown as its name and GMT offset (map keys id, name, gmt,
 * offset).
 */
public class TimezoneListAdapter extends BaseAdapter {
    private final List<HashMap<String, Object>> zones;
    private final Context context;

    public TimezoneListAdapter(List<HashMap<String, Object>> zones, Context context) {
        this.zones = zones;
        this.context = context;
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    @Override
    public Object getItem(int position) {
        return zones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        HashMap<String, Object> zone = zones.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(zone.get("name") + "  " + zone.get("gmt"));
        return convertView;
    }
}
