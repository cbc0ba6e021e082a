/*
 * Guards an EditText. beforeTextChanged saves the text as it stood, and afterTextChanged puts that
 * text back with a toast when trimLeadingWhitespace changes the input or the UTF-8 size exceeds
 * maxBytes.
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

public class MaxLengthWatcher implements TextWatcher {

    final ChangeCastInfoActivity activity;

    private int maxBytes = 0;
    private EditText editText = null;
    private String previousText;

    private Context mContext;

    public MaxLengthWatcher(ChangeCastInfoActivity activity, int maxBytes, EditText editText, Context context) {
        this.activity = activity;
        this.maxBytes = maxBytes;
        this.editText = editText;
        mContext = context;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Editable text = editText.getText();
        String input = text.toString();
        input = ChangeCastInfoActivity.trimLeadingWhitespace(input);
        // Any change made by trimLeadingWhitespace rejects the edit, and the cursor goes to the
        // end of the restored text.
        if (!text.toString().equals(input)) {
            String info = mContext.getResources().getString(
                    R.string.change_name_symbol_alert);
            Toast.makeText(activity.getApplicationContext(), info, Toast.LENGTH_SHORT)
                    .show();
            // setText runs this watcher again, this time on the restored text.
            this.editText.setText(previousText);
            Editable editable = editText.getText();
            int len = editable.length();
            editText.setSelection(len);
        } else {

            int nSelEnd = 0, langth = 0;
            try {
                // Bytes are counted, not characters: with maxBytes 10, three Chinese characters
                // take 9 bytes and pass, while a fourth makes 12 and is rejected. If the encoding
                // throws, the length stays 0 and the edit passes.
                langth = input.getBytes("utf-8").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (langth > maxBytes) {
                String info = mContext.getResources().getString(
                        R.string.change_name_len_alert);
                Toast.makeText(activity.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                nSelEnd = Selection.getSelectionEnd(text);
                this.editText.setText(previousText);
                Editable editable = editText.getText();
                int newLen = editable.length();
                // The old cursor end is clamped to the restored text's length so setSelection
                // stays in range.
                if (nSelEnd > newLen) {
                    nSelEnd = editable.length();
                }
                Selection.setSelection(editable, nSelEnd);
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Captured before every change, including those made by setText when reverting.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
