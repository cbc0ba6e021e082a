/*
 * Session task that releases the target CastSession when executed; it makes the same call as
 * ClearTask and ResetTask.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.core.dispatch.task.SessionTask;

class DisconnectTask
  extends SessionTask
{
  private final CastSession target;
  
  DisconnectTask(CastSession session, CastSession target)
  {
    super(session);
    this.target = target;
  }
  
  @Override
  public void execute()
  {
    this.target.release();
  }
}
