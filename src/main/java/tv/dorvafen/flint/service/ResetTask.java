/*
 * Session task whose execute releases the target CastSession.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.core.dispatch.task.SessionTask;

class ResetTask
  extends SessionTask
{
  private final CastSession target;
  
  ResetTask(CastSession session, CastSession target)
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
