/*
 * Controller task that calls finish on the target DeviceController when executed, separately from
 * the controller handed to the superclass.
 */
package tv.dorvafen.flint.service;

import tv.dorvafen.server.core.control.DeviceController;
import tv.dorvafen.server.core.dispatch.task.ControllerTask;

class FinishTask
  extends ControllerTask
{
  private final DeviceController target;
  
  FinishTask(DeviceController controller, DeviceController target)
  {
    super(controller);
    this.target = target;
  }
  
  @Override
  public void execute()
  {
    this.target.finish();
  }
}
