/*
 * Session task that, when run, sets either the volume or the mute state on the target CastSession,
 * passing the same ratio and flag in both cases.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.core.dispatch.task.SessionTask;

class ConfigureTask
  extends SessionTask
{
  private final boolean enabled;
  private final boolean flag;
  private final double ratio;
  private final CastSession target;
  
  ConfigureTask(CastSession session, CastSession target, boolean enabled, double ratio, boolean flag)
  {
    super(session);
    this.target = target;
    this.enabled = enabled;
    this.ratio = ratio;
    this.flag = flag;
  }
  
  @Override
  public void execute()
  {
    // A true enabled chooses setVolume; false chooses setMuted, which still receives the double
    // ratio.
    if (this.enabled) this.target.setVolume(this.ratio, this.flag); else this.target.setMuted(this.ratio, this.flag);
  }
}
