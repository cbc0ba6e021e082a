/*
 * Binds SmbItem rows for a ListView from a copy of the backing list, taken at construction and
 * again at each notifyDataSetChanged, so edits to the list show only after that call. Each row
 * gets its name at the set sp size and a folder or file icon. For an item with an id and fileType
 * 2 or 4, outside tab 3, it asks AsyncImageLoader for a bitmap and passes itself as the callback.
 * onBitmapLoaded then finds the row by the id stored as the icon's tag.
 */
package tv.dorvafen.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.AsyncImageLoader;
import tv.dorvafen.settings.utils.ImageLoadCallback;
import tv.dorvafen.settings.utils.SmbItem;

/**
 * Rows of the browser's lists: an icon (folder or file; a video's or picture's thumbnail from
 * MediaStore once AsyncImageLoader has it, on the category and local tabs) and the name.
 */
public class ListItemAdapter extends BaseAdapter implements ImageLoadCallback {
    private final Context context;
    private final ArrayList<SmbItem> items;
    private final int textSize;
    private final ListView listView;
    private final int tab;
    private final AsyncImageLoader loader = new AsyncImageLoader();
    /** What the list shows: the items as of the last notifyDataSetChanged, as the list is refilled off the main thread. */
    private ArrayList<SmbItem> shown;

    /** textSize in sp; tab 1 category, 2 local, 3 SMB. */
    public ListItemAdapter(Context context, ArrayList<SmbItem> items, int textSize, ListView listView, int tab) {
        this.context = context;
        this.items = items;
        this.textSize = textSize;
        this.listView = listView;
        this.tab = tab;
        this.shown = new ArrayList<SmbItem>(items);
    }

    @Override
    public void notifyDataSetChanged() {
        shown = new ArrayList<SmbItem>(items);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every field below must be set again, including the
        // icon, which would otherwise keep the previous item's thumbnail.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        SmbItem item = shown.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.list_item_name);
        name.setText(item.name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ImageView icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
        icon.setImageResource(item.isDirectory() || item.fileType == 1 ? R.drawable.list_item_folder : R.drawable.list_item_file);
        // The tag ties the row to this item, so a bitmap arriving after the row was recycled for
        // another item finds no matching view.
        icon.setTag(item.id);
        if (tab != 3 && item.id != null && (item.fileType == 2 || item.fileType == 4)) {
            loader.load(context, item.id, item.fileType, icon, this);
        }
        return convertView;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // This looks up the row whose tag equals url; when the row has scrolled away or been
        // reused, it returns null and the bitmap is dropped.
        View icon = listView.findViewWithTag(url);
        if (bitmap != null && icon instanceof ImageView) {
            ((ImageView) icon).setImageBitmap(bitmap);
        }
    }
}
