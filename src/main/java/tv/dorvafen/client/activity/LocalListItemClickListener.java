/*
 * Handles item clicks on a list shown by LocalListActivity, keeping the activity it was created
 * for so a click can reach that activity's state.
 */
package tv.dorvafen.client.activity;

import android.view.View;
import android.widget.AdapterView;

class LocalListItemClickListener implements AdapterView.OnItemClickListener {
    
    final LocalListActivity activity;
    
    LocalListItemClickListener(LocalListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
