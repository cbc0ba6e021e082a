/*
 * Result handler that FlingPicSender attaches to each sent message. It casts the Result to Status
 * and logs success or failure with the status code and the message text, and does nothing else.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.Result;
import tv.dorvafen.flint.ResultCallback;
import tv.dorvafen.flint.Status;

final class SendResultCallback implements ResultCallback {

  final FlingPicSender channel;
  String message;

  SendResultCallback(FlingPicSender channel, String message) {
    this.channel = channel;
    this.message = message;
  }

  @Override
  public void onResult(Result r) {
    // A Result that is not a Status makes this cast throw ClassCastException.
    Status result = (Status)r;
    logSendStatus(result);
  }

  public void logSendStatus(Status result) {
    if (!result.isSuccess()){
      Log.d(FlingPicSender.TAG, "Failed to send message." +
          " statusCode: " + result.getStatusCode() +
          " message: " + message);
    } else {
      Log.d(FlingPicSender.TAG, "send message." + " statusCode: "
          + result.getStatusCode() + " message: " + message);
    }
  }

}
