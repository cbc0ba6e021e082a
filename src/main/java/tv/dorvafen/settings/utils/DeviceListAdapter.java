/*
 * Feeds a list of FlintDevice entries into a ListView. Each row shows the device's name and model;
 * the device that the dialog's FlingHelper reports as connected also gets a selected mark and a
 * playing note. Rows are recycled through a DeviceViewHolder kept in each view's tag.
 */
package tv.dorvafen.settings.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tv.dorvafen.client.R;
import tv.dorvafen.flint.FlintDevice;

public class DeviceListAdapter extends BaseAdapter {

    final CustomDialog dialog;
    private Context context;
    private ArrayList<FlintDevice> devices;

    public DeviceListAdapter(CustomDialog dialog, Context context, ArrayList<FlintDevice> devices) {
        this.dialog = dialog;
        this.context = context;
        this.devices = devices;
    }

    /**
     * There is no bounds check, so position must be below getCount.
     */
    public FlintDevice getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return devices == null || devices.size() == 0 ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder = null;

        // A new row is inflated once and its views are cached in the tag; recycled rows reuse the
        // cached holder.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.custom_dialog_list_item, parent, false);
            holder = new DeviceViewHolder();
            holder.deviceNameView = (TextView) convertView
                    .findViewById(R.id.custom_dialog_list_item_device_name);
            holder.deviceModeView = (TextView) convertView
                    .findViewById(R.id.custom_dialog_list_item_device_mode);
            holder.playingView = (TextView) convertView
                    .findViewById(R.id.custom_dialog_list_item_isPlaying);
            holder.selectedImage = (ImageView) convertView
                    .findViewById(R.id.custom_dialog_list_item_selected_img);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        if (getDevice(position) != null) {
            holder.deviceNameView.setText(getDevice(position).getFriendlyName());
            holder.deviceModeView.setText(getDevice(position).getModelName());
            // Every row is reset first, because a recycled view may still show the previous
            // device's playing text or check mark.
            holder.playingView.setText("");
            holder.selectedImage.setVisibility(View.INVISIBLE);
            // Only the device equal to the connected one gets the mark, and the playing note is
            // added only while controller.isPlaying is true.
            if (dialog.controller.isConnected() && getDevice(position).equals(dialog.controller.getConnectedDevice())) {
                if (dialog.controller.isPlaying)
                    holder.playingView.setText("(" + context.getResources().getString(R.string.player_is_playing) +")");
                holder.selectedImage.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

}
