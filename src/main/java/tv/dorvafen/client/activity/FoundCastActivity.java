/*
 * Shows an access-point cast device, received as the Parcelable cast_info extra, and offers to set
 * it up. The set-up button forwards the same device to SetupConnectActivity and finishes, so going
 * back from setup skips this screen. The home arrow only finishes.
 */
package tv.dorvafen.client.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastDevice;

/**
 *
 * Found cast dialog
 *
 */
public class FoundCastActivity extends Activity implements View.OnClickListener {

    // Dialog variables
    private TextView tipText;

    // Cast device object
    private CastDevice castDevice;

    private Button setUpButton;

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.found_cast_activity);
        actionBar = this.getActionBar();
        // Enables the up arrow that onOptionsItemSelected handles as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        tipText = (TextView) findViewById(R.id.connect_tip);
        castDevice = getIntent().getParcelableExtra("cast_info");
        // Both the title and the tip text put the device's friendly name into string formats.
        setTitle(String.format(
                getResources().getString(R.string.found_cast_title),
                castDevice.getFriendlyName()));
        String msg = String.format(
                getResources().getString(R.string.set_up_cast_toast),
                castDevice.getFriendlyName());
        tipText.setText(msg);
        this.setUpButton = (Button) this.findViewById(R.id.set_up_btn);
        this.setUpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_up_btn:
                Intent intent = new Intent();
                intent.putExtra("cast_info", castDevice);
                intent.setClass(this, SetupConnectActivity.class);
                this.startActivity(intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
