package tv.dorvafen.server.core.control;

/**
 * The device service's controller, as its finish and shutdown tasks use it.
 */
public interface DeviceController {
    void finish();

    void prepareShutdown();

    void shutdown();
}
