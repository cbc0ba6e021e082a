package tv.dorvafen.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The time zones to choose from, each shown as its name and GMT offset (map keys id, name, gmt,
 * offset).
 */
public class TimezoneListAdapter extends RowsAdapter<HashMap<String, Object>> {
    public TimezoneListAdapter(List<HashMap<String, Object>> zones, Context context) {
        super(zones, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = row(convertView, parent, android.R.layout.simple_list_item_1);
        HashMap<String, Object> zone = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(zone.get("name") + "  " + zone.get("gmt"));
        return row;
    }
}
