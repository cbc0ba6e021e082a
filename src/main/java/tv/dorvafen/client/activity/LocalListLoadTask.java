/*
 * Loads one list level for the local list screen off the UI thread and then shows it.
 * loadDirectory fills the activity's item list for the current tab (case 1 category items, case 2
 * local files, case 3 SMB items) from the item's path. showResult runs on the UI thread
 * afterwards; it refreshes that tab's adapter, restores the scroll position and updates the tab's
 * history stack. For SMB, an error entry in the listing makes showResult either retry once with
 * the credentials stored for the host or ask the user for them. A login that works is saved for
 * the host.
 */
package tv.dorvafen.client.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.MediaStoreHelper;
import tv.dorvafen.settings.utils.SmbHelper;
import tv.dorvafen.settings.utils.SmbItem;
import tv.dorvafen.settings.utils.WifiPreferences;

/**
 * One instance handles one load, and an AsyncTask can be executed only once, so every load or
 * retry creates a new task.
 */
class LocalListLoadTask extends AsyncTask<String, Void, Void> {

    /**
     * Set on the background thread when the SMB listing returns the error entry named "13", and
     * read in showResult after the task finishes.
     */
    private boolean smbErrorDetected = false;
    final LocalListActivity activity;    
    private SmbItem item;
    /**
     * position and firstChildTop are the adapter position and pixel offset passed to
     * setSelectionFromTop to restore the scroll; a retry passes 0, 0, which starts at the top.
     */
    private int position;
    private int firstChildTop;
    
    public LocalListLoadTask(LocalListActivity activity, SmbItem item, int position, int firstChildTop) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.firstChildTop = firstChildTop;
    }
    
    /**
     * Keeps the tab's history stack in step with navigation: going back trims the stack so it ends
     * at the selected item, and going forward pushes the item.
     */
    private void updateList(ArrayList<SmbItem> targetList, SmbItem selectedItem, ListView listView, ArrayList<SmbItem> itemList) {
        if (activity.backNavigation) {
            // drop the entries after the selected item
            int count = targetList.indexOf(selectedItem);
            // Example: history [root, a, b, c] with selected a (index 1) removes c and then b,
            // leaving [root, a]; an item not in the list gives index -1, so the whole list is
            // emptied.
            int i = targetList.size() - 1;
            while (i > count) {
                targetList.remove(i);
                i--;
            }
            // The flag is cleared here, so it applies to this one load only.
            activity.backNavigation = false;
        } else {
            targetList.add(selectedItem);
            Log.d("LocalListActivity", "add dir : " + selectedItem.path);
        }
    }
    
    protected void showResult(Void result) {
        super.onPostExecute(result);
        // currentTab is read again at finish time, so it decides which list is refreshed.
        switch (activity.currentTab) {
        case 1:
            activity.categoryAdapter.notifyDataSetChanged();
            // The adapter is set again after the notify, and setSelectionFromTop then places the
            // row at position firstChildTop pixels from the top.
            activity.categoryListView.setAdapter(activity.categoryAdapter);
            activity.categoryListView.setSelectionFromTop(position, firstChildTop);
            updateList(activity.categoryHistory, item, activity.categoryListView, activity.categoryItems);
            break;
        case 2:
            activity.localAdapter.notifyDataSetChanged();
            activity.localListView.setAdapter(activity.localAdapter);
            activity.localListView.setSelectionFromTop(position, firstChildTop);
            updateList(activity.localHistory, item, activity.localListView, activity.localItems);
            break;
        case 3:
            // On an SMB error the list, adapter and history are left as they were, and only the
            // credentials are handled.
            if (smbErrorDetected) {
                // The dialog is shown only when the host has neither a stored name nor a stored
                // password.
                if (WifiPreferences.getName(activity, activity.buildSmbHost(item.path)).equals("") 
                        && WifiPreferences.getPassword(activity, activity.buildSmbHost(item.path)).equals("")) {
                    activity.showUserConfirmDialog(item);
                } else {
                    // retry once with the stored login
                    if (activity.username.equals("") && activity.password.equals("")) {
                        activity.username = WifiPreferences.getName(activity, activity.buildSmbHost(item.path));
                        activity.password = WifiPreferences.getPassword(activity, activity.buildSmbHost(item.path));
                        // A new task reopens the same item scrolled to the top.
                        LocalListLoadTask task = new LocalListLoadTask(activity, item, 0, 0) ;
                        task.execute();
                    } else {
                        activity.showUserConfirmDialog(item);
                    }
                }
            } else {
                // A successful listing made with session credentials saves them for the host and
                // then clears them, so the next load starts anonymous and falls back to the stored
                // pair after an error.
                if (!activity.username.equals("") && !activity.password.equals("")) {
                    WifiPreferences.saveName(activity, activity.buildSmbHost(item.path), activity.username);
                    WifiPreferences.savePassword(activity, activity.buildSmbHost(item.path), activity.password);
                    activity.username = "";
                    activity.password = "";
                }
                activity.smbAdapter.notifyDataSetChanged();
                activity.smbListView.setAdapter(activity.smbAdapter);
                activity.smbListView.setSelectionFromTop(position, firstChildTop);
                updateList(activity.smbHistory, item, activity.smbListView, activity.smbItems);
            }
            break;
        }
        // These steps run for every tab and outcome. That includes the retry path, where they run
        // after the new task has been started.
        activity.loadAllowed = false;
        activity.progressLayout.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Runs on the worker thread; params is not read, because the item and the tab come from
     * fields.
     */
    protected Void loadDirectory(String... params) {
        switch (activity.currentTab) {
        case 1:
            // The list is cleared first, so each load replaces the level instead of appending to
            // it.
            activity.categoryItems.clear();
            // The root path builds three fixed category entries of type 7. Their paths "video",
            // "audio" and "image" are the values the branches below match when a category is
            // opened.
            if (item.path.equals("category://")) {
                SmbItem videoCategory = new SmbItem(); 
                videoCategory.name = activity.getResources().getString(R.string.local_list_category_video_str);
                videoCategory.type = 7;
                videoCategory.fileType = 1;
                videoCategory.path = "video";
                activity.categoryItems.add(videoCategory);
                
                SmbItem musicCategory = new SmbItem(); 
                musicCategory.name = activity.getResources().getString(R.string.local_list_category_audio_str);
                musicCategory.type = 7;
                musicCategory.fileType = 1;
                musicCategory.path = "audio";
                activity.categoryItems.add(musicCategory);
                
                SmbItem imageCategory = new SmbItem(); 
                imageCategory.name = activity.getResources().getString(R.string.local_list_category_photo_str);
                imageCategory.type = 7;
                imageCategory.fileType = 1;
                imageCategory.path = "image";
                activity.categoryItems.add(imageCategory);
            } else if (item.path.equals("video")) {
                activity.categoryItems.addAll(MediaStoreHelper.listVideos(activity));
            } else if (item.path.equals("audio")) {
                activity.categoryItems.addAll(MediaStoreHelper.listAudio(activity));
            } else {
                // Any other path, "image" included, lists images.
                activity.categoryItems.addAll(MediaStoreHelper.listImages(activity));
            }
            
            break;
        case 2:
            activity.localItems.clear();
            activity.localItems.addAll(activity.listLocalFiles(item.path));
            break;
        case 3:
            SmbHelper helper = new SmbHelper();
            // A new helper is created and initialized for each load.
            helper.init();
            if (item.path.endsWith("/")) {
                String smbUrl;
                // buildAuthUrl is used only when both credentials are non-empty; otherwise the
                // path is listed as it is.
                if (!activity.username.equals("") && !activity.password.equals("")) {
                    smbUrl = activity.buildAuthUrl(item.path);
                } else {
                    smbUrl = item.path;
                }
                Log.d("LocalListActivity", "smba url : " + smbUrl);
                ArrayList<SmbItem> smbTempItems = helper.listDirectory(smbUrl);
                // A lone entry of type -1 marks a failure. The name "13" sets smbErrorDetected;
                // any other name turns the result into an empty listing.
                if (smbTempItems != null && smbTempItems.size() == 1) {
                    if (smbTempItems.get(0).type == -1) {
                        if (smbTempItems.get(0).name.equals("13")) {
                            Log.d("LocalListActivity", "Smb error : " + smbTempItems.get(0).path);
                            smbErrorDetected = true;
                            // This break leaves the switch and skips the copy into smbItems; the
                            // final log still runs.
                            break;
                        } else {
                            smbTempItems.clear();
                        }
                    }
                }
                activity.smbItems.clear();
                activity.smbItems.addAll(smbTempItems);
                
                // This loop variable hides the item field, so inside the loop item is each listed
                // entry; after the loop it is the task's item again.
                for (SmbItem item : activity.smbItems) {
                    item.fileType = activity.getItemType(item);
                }
            } 
            if (item.path.equals("smb://")) {
                // Saved entries get their fileType computed the same way as listed ones and are
                // appended after the listing.
                if (activity.savedItems.size() != 0) {
                    for (int j = 0; j < activity.savedItems.size(); j++) {
                        activity.savedItems.get(j).fileType = activity.getItemType(activity.savedItems.get(j));
                        activity.smbItems.add(activity.savedItems.get(j));
                    }
                }
                // One type 10 entry, labeled with R.string.open_ip, always ends the root list.
                SmbItem connectItem = new SmbItem();
                connectItem.name = activity.getString(R.string.open_ip);
                connectItem.type = 10;
                activity.smbItems.add(connectItem);
            }
            break;
        }
        Log.d("LocalListActivity", String.format("get directory, url: %s", item.path));
        return null;
    }
    
    @Override
    protected Void doInBackground(String... params) {
        // AsyncTask runs this on a worker thread, and the work happens in loadDirectory.
        return loadDirectory(params);
    }
    
    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }
    
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before loadDirectory, so the progress layout stays visible for the
        // whole load until showResult hides it.
        activity.progressLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
