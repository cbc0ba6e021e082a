package tv.dorvafen.flint;

import java.io.IOException;

/**
 * Operations on a FlintClient. Launch, sendMessage and leave return pending results. Stop,
 * setMessageListener and sendText throw IOException when the service call fails.
 */
public interface FlintApi {
    PendingResult<ApplicationResult> launchApplication(FlintClient client, String applicationId);

    PendingResult<Status> sendMessage(FlintClient client, String namespace, String message);

    void stopApplication(FlintClient client) throws IOException;

    void setMessageListener(FlintClient client, String namespace, MessageListener listener) throws IOException;

    void setApplicationId(String applicationId);

    void setDebugLogging(boolean debugLogging);

    PendingResult<Status> leaveApplication(FlintClient client);

    void sendText(FlintClient client, String text) throws IOException;

    double getVolume(FlintClient client);

    String getSessionId(FlintClient client);

    String getApplicationId();

    boolean isDebugLogging();
    String getApplicationStatus(FlintClient client);
}
