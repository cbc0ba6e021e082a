/*
 * Session task that unregisters the stored string value as a namespace on the target CastSession,
 * reversing what RegisterTask does.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.core.dispatch.task.SessionTask;

class RemoveTask
  extends SessionTask
{
  private final String value;
  private final CastSession target;
  
  RemoveTask(CastSession session, CastSession target, String value)
  {
    super(session);
    this.target = target;
    this.value = value;
  }
  
  @Override
  public void execute()
  {
    this.target.unregisterNamespace(this.value);
  }
}
