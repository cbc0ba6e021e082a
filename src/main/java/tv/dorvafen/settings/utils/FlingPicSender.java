/*
 * Base Flint message listener that sends JSON commands on one fixed namespace. showFile builds a
 * show command and passes it to sendMessage. sendMessage sends it through the Flint API and
 * attaches a SendResultCallback that only logs the outcome. Incoming messages are only logged.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tv.dorvafen.flint.Flint;
import tv.dorvafen.flint.FlintClient;
import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.flint.MessageListener;
import tv.dorvafen.flint.PendingResult;

public abstract class FlingPicSender implements MessageListener {

  static final String TAG = FlingPicSender.class.getSimpleName();

  protected FlingPicSender() {}

  private final void sendMessage(FlintClient c, String message) {
    Log.d(TAG, "Sending message: (ns=urn:flint:tv.dorvafen.player.flingpic) " + message);
    PendingResult r = Flint.FLINT_API.sendMessage(c, "urn:flint:tv.dorvafen.player.flingpic",
        message);
    r.setResultCallback(new SendResultCallback(this, message));
  }

  @Override
  public void onMessage(FlintDevice device, String namespace, String message) {
    Log.d(TAG, "onTextMessageReceived: " + message);
  }

  public final void showFile(FlintClient c, String file) {
    try {
      Log.d(TAG, "show: " + file);
      JSONObject o = new JSONObject();
      o.put("command", "show");
      o.put("file", file);
      sendMessage(c, o.toString());
    } catch (JSONException e) {
      Log.e(TAG, "Cannot create object to show file", e);
    }
  }

  /**
   * Returns the same namespace string that sendMessage sends on, so the two must change together.
   */
  public String getNamespace() {
    return "urn:flint:tv.dorvafen.player.flingpic";
  }

}
