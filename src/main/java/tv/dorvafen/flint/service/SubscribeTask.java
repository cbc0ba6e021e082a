/*
 * Session task that sends the stored value under the stored key through the target CastSession.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.core.dispatch.task.SessionTask;

class SubscribeTask
  extends SessionTask
{
  private final String key;
  private final CastSession target;
  private final String value;
  
  SubscribeTask(CastSession session, CastSession target, String key, String value)
  {
    super(session);
    this.target = target;
    this.key = key;
    this.value = value;
  }
  
  @Override
  public void execute()
  {
    try
    {
      this.target.sendMessage(this.key, this.value);
      return;
    }
    catch (IllegalStateException e)
    {
      // An IllegalStateException from sendMessage is logged as a warning and not rethrown, so the
      // task ends normally.
      FlintDeviceService.LOGGER.warn(e.getMessage());
    }
  }
}
