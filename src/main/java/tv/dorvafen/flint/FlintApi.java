package tv.dorvafen.flint;

import java.io.IOException;

/**
 * Operations on a FlintClient. Launch, join and leave return pending results. Stop, sendMessage
 * and sendText throw IOException when the service call fails.
 */
public interface FlintApi {
    PendingResult<ApplicationResult> launchApplication(FlintClient client, String str);

    PendingResult<Status> joinApplication(FlintClient client, String str, String str2);

    void stopApplication(FlintClient client) throws IOException;

    void sendMessage(FlintClient client, String str, MessageListener messageListener) throws IOException;

    void setApplicationId(String str);

    void setDebugLogging(boolean z);

    PendingResult<Status> leaveApplication(FlintClient client);

    void sendText(FlintClient client, String str) throws IOException;

    double getVolume(FlintClient client);

    String getSessionId(FlintClient client);

    String getApplicationId();

    boolean isDebugLogging();
    String getApplicationStatus(FlintClient client);
}
