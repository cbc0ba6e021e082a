/*
 * Screen for renaming a cast device during setup. It reads the device and an optional earlier name
 * from the launching intent, then fills an input with that name, or with the device's friendly
 * name when the earlier name is empty. It wires touch, length and save listeners that share this
 * activity's fields. The title joins a setup prefix string with the friendly name.
 */
package tv.dorvafen.client.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastDevice;

@SuppressLint({"ClickableViewAccessibility"})
public class SetupNameActivity extends Activity {
	
	private Button saveButton;
	CastDevice castDevice;
	EditText nameInput;
	Boolean nameChanged;
	
	// Removes at most one whitespace character, and only at the start, because the class has no
	// quantifier: "  ab" becomes " ab", and "ab" comes back unchanged.
	public static String trimLeadingSpace(String str) {  
		 Pattern p=Pattern.compile("^[\\s]");  
		 Matcher m=p.matcher(str);  
		 String result= m.replaceAll("");  
		 return result;  
	}  
	
	private void init() {
		
		nameInput = (EditText)findViewById(R.id.changed_name);
		saveButton = (Button)findViewById(R.id.set_name);
		nameChanged = true;
		// cast_info must be present, or the friendly-name call on the next line throws.
		castDevice = getIntent().getParcelableExtra("cast_info");
		String changeName = getIntent().getStringExtra("cast_name");
		String title = getResources().getString(R.string.set_up_connect) + castDevice.getFriendlyName();
		setTitle(title);
		if (TextUtils.isEmpty(changeName)) {
			nameInput.setText(castDevice.getFriendlyName());
		} else {
			nameInput.setText(changeName);
		}
		nameInput.setSelectAllOnFocus(true); 
		nameInput.setOnTouchListener(new NameTouchListener(this));
		// The length watcher gets 32 along with the input and this activity, which it uses as both
		// context and owner.
		nameInput.addTextChangedListener(new NameLengthWatcher(this, 32, nameInput, this));
		saveButton.setOnClickListener(new NameConfirmListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up_change_ssid);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		init();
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
