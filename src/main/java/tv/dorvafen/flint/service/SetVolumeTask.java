/*
 * Session task that sets the target CastSession's volume to the stored integer with a false flag
 * when executed.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.core.dispatch.task.SessionTask;

class SetVolumeTask
  extends SessionTask
{
  private final CastSession target;
  private final int volume;
  
  SetVolumeTask(CastSession session, CastSession target, int volume)
  {
    super(session);
    this.target = target;
    this.volume = volume;
  }
  
  @Override
  public void execute()
  {
    this.target.setVolume(this.volume, false);
  }
}
