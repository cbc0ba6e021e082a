/*
 * Session task that registers the stored tag as a namespace on the target CastSession when
 * executed; the target and tag are fixed at construction.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.core.dispatch.task.SessionTask;

class RegisterTask
  extends SessionTask
{
  private final boolean notify;
  private final boolean persistent;
  private final String tag;
  private final CastSession target;
  
  RegisterTask(CastSession session, CastSession target, String tag, boolean notify, boolean persistent)
  {
    super(session);
    this.target = target;
    this.tag = tag;
    this.notify = notify;
    this.persistent = persistent;
  }
  
  @Override
  public void execute()
  {
    this.target.registerNamespace(this.tag);
  }
}
