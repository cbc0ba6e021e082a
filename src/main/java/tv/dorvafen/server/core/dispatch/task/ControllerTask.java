package tv.dorvafen.server.core.dispatch.task;

import tv.dorvafen.server.core.control.DeviceController;

/**
 * A queued piece of work on the service's device controller.
 */
public abstract class ControllerTask {
    protected final DeviceController controller;

    protected ControllerTask(DeviceController controller) {
        this.controller = controller;
    }

    public abstract void execute();
}
