/*
 * Session task that connects the target CastSession to the stored address, passing false for both
 * flags where ConnectTask passes its persistent value.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.core.dispatch.task.SessionTask;

class SetAddressTask
  extends SessionTask
{
  private final String address;
  private final CastSession target;
  
  SetAddressTask(CastSession session, CastSession target, String address)
  {
    super(session);
    this.target = target;
    this.address = address;
  }
  
  @Override
  public void execute()
  {
    this.target.connect(this.address, false, false);
  }
}
