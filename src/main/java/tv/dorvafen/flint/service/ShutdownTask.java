/*
 * Controller task that shuts down the target DeviceController when executed.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.core.control.DeviceController;
import tv.dorvafen.server.core.dispatch.task.ControllerTask;

class ShutdownTask
  extends ControllerTask
{
  private final DeviceController target;
  
  ShutdownTask(DeviceController controller, DeviceController target)
  {
    super(controller);
    this.target = target;
  }
  
  @Override
  public void execute()
  {
    // prepareShutdown runs before shutdown, in that order, on the same target.
    this.target.prepareShutdown();
    this.target.shutdown();
  }
}
