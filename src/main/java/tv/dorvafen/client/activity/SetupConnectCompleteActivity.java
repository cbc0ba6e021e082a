/*
 * Follow-up screen after a connection attempt to the CastDevice in the "cast_info" extra. init
 * reads that device and the "connect_status" flag, fills codeText with the device's key code in
 * upper case, and wires both buttons to onClick. The "see code" button forwards the same device to
 * SetupNameActivity and finishes this screen. The "not see code" button opens a simple dialog
 * whose OK button is handled by CompleteDialogListener.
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
import tv.dorvafen.settings.utils.CustomDialog;

public class SetupConnectCompleteActivity extends Activity implements View.OnClickListener{
	
	private ActionBar actionBar;
	private TextView codeText;

	private Button seeCodeButton;
	private Button notSeeCodeButton;
	
	CastDevice castDevice;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up_connect_complete_activity);
		
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		init();
	}
	
	
	private void init(){
		
		codeText = (TextView) findViewById(R.id.code_text);
		
		seeCodeButton = (Button) findViewById(R.id.see_code_btn);
		seeCodeButton.setOnClickListener(this);
		
		notSeeCodeButton = (Button) findViewById(R.id.not_see_code_btn);
		notSeeCodeButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		castDevice = (CastDevice) getIntent().getParcelableExtra("cast_info");
		boolean status = intent.getBooleanExtra("connect_status", false);
		setTitle(this.getResources().getString(R.string.set_up_connect) 
				+ castDevice.getFriendlyName());
		// The key code is shown only when status is true and a key code exists. Otherwise codeText
		// keeps its layout text.
		if(status && castDevice.getKeyCode()!=null)
			codeText.setText(castDevice.getKeyCode().toUpperCase());
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar up arrow just finishes this screen. The superclass call still runs for
		// every item.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.see_code_btn: {
			Intent intent = new Intent();
			intent.putExtra("cast_info", this.castDevice);
			intent.setClass(getApplicationContext(), SetupNameActivity.class);
			startActivity(intent);
			// Finishing here keeps this screen out of the back stack once the naming step begins.
			finish();
			break;
		}
		case R.id.not_see_code_btn: {
			CustomDialog dialog = CustomDialog.createSimpleDialog(this);
			dialog.setTitle(this.getResources().getString(R.string.no_see_code_title));
			dialog.setMessage(this.getResources().getString(R.string.no_see_code_summer));
			dialog.setPositiveButton(this.getResources().getString(R.string.ok_button), new CompleteDialogListener(this));
			dialog.show();
			break;
		}
		default:
			break;
		}
	}
	
	
	
	
	

}
