/*
 * Shows the result of device setup. It reads the device name and a connect status from the intent,
 * then picks a success or a failure title, summary and image. The finish button's listener
 * continues the flow from here. The AP name and MAC extras are stored in package-visible fields.
 */
package tv.dorvafen.client.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tv.dorvafen.client.R;

@SuppressLint("NewApi")
public class SetupSuccessActivity extends Activity {
	
	private TextView titleView;
	private TextView summaryView;
	private ImageView imageView;
	private Button finishButton;
	private ActionBar actionBar;
	
	String castName;
	String apName;
	String apMac;
	private String connectStatus;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setup_success_activity);
		// getActionBar returns null when the theme has no action bar, and the next line would then
		// throw, so this screen needs a theme that provides one.
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		castName = getIntent().getStringExtra("cast_name");
		apName = getIntent().getStringExtra("cast_ap_name");
		apMac = getIntent().getStringExtra("cast_ap_mac");
		connectStatus = getIntent().getStringExtra("connect_status");
		
		String title = getResources().getString(R.string.set_up_connect) + castName;
		setTitle(title);
		
		titleView = (TextView)findViewById(R.id.setup_success_title);
		summaryView = (TextView)findViewById(R.id.setup_success_summer);
		imageView = (ImageView)findViewById(R.id.setup_success_image);
		// Only the exact string "success" counts. A missing status (null) or any other value shows
		// the failure texts and image.
		if("success".equals(connectStatus)) {
			titleView.setText(castName + " " + getResources().getString(R.string.set_up_success_title));
			summaryView.setText(R.string.set_up_success_summer);
			imageView.setBackgroundResource(R.drawable.photo);
		} else {
			titleView.setText(castName + " " + getResources().getString(R.string.set_up_fail_title));
			summaryView.setText(R.string.set_up_fail_summer);
			imageView.setBackgroundResource(R.drawable.ic_setup_failed);
		}
		finishButton = (Button)findViewById(R.id.finish_setup_btn);
		finishButton.setOnClickListener(new SuccessContinueListener(this));
		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
