package tv.dorvafen.client.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.WifiUtils;

/**
 * The Wi-Fi networks to choose from: one row per scan result (name and security), and a last row
 * for a hidden network typed in by hand.
 */
public class WifiListAdapter extends BaseAdapter {
    private List<ScanResult> items;
    private final Context context;

    public WifiListAdapter(List<ScanResult> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<ScanResult> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.wifi_list_item_name);
        TextView security = (TextView) convertView.findViewById(R.id.wifi_list_item_security);
        if (position < items.size()) {
            name.setText(items.get(position).SSID);
            security.setText(WifiUtils.getSecurityType(items.get(position)));
        } else {
            name.setText(R.string.wifi_other_network);
            security.setText("");
        }
        return convertView;
    }
}
