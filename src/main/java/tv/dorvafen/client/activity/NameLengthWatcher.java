/*
 * Guards the name field of SetupNameActivity. beforeTextChanged saves the current text.
 * afterTextChanged rolls back to it, with a toast, when trimLeadingSpace would change the new text
 * or when its UTF-8 length exceeds maxBytes. The rollback uses setText, which runs this watcher's
 * callbacks again on the restored text.
 */
package tv.dorvafen.client.activity;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import tv.dorvafen.client.R;

public class NameLengthWatcher implements TextWatcher {

	final SetupNameActivity activity;

	/**
	 * The limit is counted in UTF-8 bytes, not characters. For example, with 30 bytes, ten
	 * three-byte characters fit but an eleventh is rolled back.
	 */
	private int maxBytes = 0;

	private EditText editText = null;

	private String previousText;
	private Context mContext;
	
	public NameLengthWatcher(final SetupNameActivity activity,int bytes, EditText editText, Context context) {
		super();
		this.activity = activity;
		this.maxBytes = bytes;
		this.editText = editText;
		this.mContext = context;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void afterTextChanged(Editable s) {
		Editable editable = editText.getText();
		String text = editable.toString();
		
		String realName = SetupNameActivity.trimLeadingSpace(text);
		// Any text that trimLeadingSpace would change counts as invalid, and the cursor then goes
		// to the end of the restored text.
		if(!editable.toString().equals(realName)) {
			Toast.makeText(activity.getApplicationContext(),
					mContext.getResources().getString(R.string.change_name_symbol_alert),
					Toast.LENGTH_SHORT).show();
			editText.setText(previousText);
			editable = editText.getText();

			// 新字符串的长度
			int lenNew = editable.length();
			editText.setSelection(lenNew);
		} else {
			int len = 0;
			try {
				// UTF-8 is a charset every Java platform must support. If the exception were
				// thrown, len would stay 0 and pass the check.
				len = realName.getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (len > this.maxBytes) {
				Toast.makeText(
						activity.getApplicationContext(),
						mContext.getResources().getString(R.string.change_name_len_alert),
						Toast.LENGTH_SHORT).show();
				// The cursor position is read before setText and then clamped to the restored
				// length, so a shorter text still gets a valid selection.
				int selEndIndex = Selection.getSelectionEnd(editable);
				editText.setText(previousText);
				editable = editText.getText();
	
				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// This snapshot is the rollback target used by afterTextChanged.
		previousText = s.toString();
	}
}
