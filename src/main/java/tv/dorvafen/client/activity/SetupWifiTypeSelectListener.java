/*
 * Handles the security-type spinner of SetupWifiActivity. The chosen position indexes
 * securityTypes to set selectedSecurity. OPEN then hides the password row and enables the setup
 * button, while any other type shows the row and disables the button in grey.
 */
package tv.dorvafen.client.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import tv.dorvafen.client.R;

class SetupWifiTypeSelectListener implements AdapterView.OnItemSelectedListener {

    final SetupWifiActivity activity;

    SetupWifiTypeSelectListener(SetupWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Log.d("SetupWifiActivity", "wifiType selected" + position);
        activity.selectedSecurity = activity.securityTypes.get(position);
        if (activity.selectedSecurity == "OPEN") {
            activity.passwordTitle.setVisibility(View.GONE);
            activity.passwordInput.setVisibility(View.GONE);
            activity.showPasswordBox.setVisibility(View.GONE);
            activity.setNetworkButton.setEnabled(true);
            activity.setNetworkButton.setBackgroundResource(R.drawable.set_up_btn);
        } else {
            activity.passwordInput.setVisibility(View.VISIBLE);
            activity.passwordTitle.setVisibility(View.VISIBLE);
            activity.showPasswordBox.setVisibility(View.VISIBLE);
            // Unlike the network spinner, a secured type always disables the button, even when the
            // password field already holds text.
            activity.setNetworkButton.setEnabled(false);
            activity.setNetworkButton.setBackgroundColor(Color.GRAY);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
