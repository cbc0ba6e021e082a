package tv.dorvafen.client.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.WifiUtils;

/**
 * The Wi-Fi networks to choose from: one row per scan result (name and security), and a last row
 * for a hidden network typed in by hand.
 */
public class WifiListAdapter extends RowsAdapter<ScanResult> {
    public WifiListAdapter(List<ScanResult> items, Context context) {
        super(items, context);
    }

    public void setItems(List<ScanResult> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = row(convertView, parent, R.layout.wifi_list_item);
        TextView name = (TextView) row.findViewById(R.id.wifi_list_item_name);
        TextView security = (TextView) row.findViewById(R.id.wifi_list_item_security);
        if (position < items.size()) {
            name.setText(items.get(position).SSID);
            security.setText(WifiUtils.getSecurityType(items.get(position)));
        } else {
            name.setText(R.string.wifi_other_network);
            security.setText("");
        }
        return row;
    }
}
