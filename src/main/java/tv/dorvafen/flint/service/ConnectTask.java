/*
 * Session task whose execute connects the target CastSession using the stored tag and persistent
 * flag, and always passes false as the third argument.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.core.dispatch.task.SessionTask;

class ConnectTask
  extends SessionTask
{
  private final boolean persistent;
  private final String tag;
  private final CastSession target;
  
  ConnectTask(CastSession session, CastSession target, String tag, boolean persistent)
  {
    super(session);
    this.target = target;
    this.tag = tag;
    this.persistent = persistent;
  }
  
  @Override
  public void execute()
  {
    this.target.connect(this.tag, this.persistent, false);
  }
}
