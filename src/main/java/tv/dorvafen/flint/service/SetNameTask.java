/*
 * Session task that calls launchApplication on the target CastSession with the stored name string
 * when executed.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.core.dispatch.task.SessionTask;

class SetNameTask
  extends SessionTask
{
  private final String name;
  private final CastSession target;
  
  SetNameTask(CastSession session, CastSession target, String name)
  {
    super(session);
    this.target = target;
    this.name = name;
  }
  
  @Override
  public void execute()
  {
    this.target.launchApplication(this.name);
  }
}
