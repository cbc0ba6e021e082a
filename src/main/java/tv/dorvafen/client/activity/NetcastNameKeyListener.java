package tv.dorvafen.client.activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener of the browser's server address field: an IPv4 address, so digits and dots only.
 */
class NetcastNameKeyListener extends NumberKeyListener {
    final LocalListActivity activity;

    NetcastNameKeyListener(LocalListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected char[] getAcceptedChars() {
        return "0123456789.".toCharArray();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
