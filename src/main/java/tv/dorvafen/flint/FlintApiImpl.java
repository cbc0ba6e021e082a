/*
 * Implements FlintApi in two styles. Launch, sendMessage and leave wrap their arguments in a
 * callback object and give it to client.execute, which returns a value of that same type as the
 * pending result. The other operations fetch the FlintServiceClient through Flint.CLIENT_FACTORY
 * and call it directly. Where that call can throw RemoteException, it is rethrown as IOException.
 * The application id and debug flag are fields that are only set and read through their accessors.
 */
package tv.dorvafen.flint;

import android.os.RemoteException;

import java.io.IOException;

public final class FlintApiImpl implements FlintApi {
	private String applicationId;
    private boolean debugLogging = false;

	@Override
	public PendingResult<ApplicationResult> launchApplication(FlintClient client, String applicationId) {
		return client.execute(new LaunchApplicationCallback(this, applicationId));
	}

	@Override
	public PendingResult<Status> sendMessage(FlintClient client, String namespace, String message) {
		return client.execute(new SendMessageCallback(this, namespace, message));
	}

	@Override
	public void stopApplication(FlintClient client) throws IOException {
		try {
			client.getClient(Flint.CLIENT_FACTORY).stopApplication();
		} catch (RemoteException e) {
            // Callers see only IOException with a fixed message, so they handle one checked type
            // for every service failure.
            throw new IOException("service error");
		}
	}

	@Override
	public void setMessageListener(FlintClient client, String namespace, MessageListener listener) throws IOException {
		try {
			client.getClient(Flint.CLIENT_FACTORY).setMessageListener(namespace, listener);
		} catch (RemoteException e) {
            throw new IOException("service error");
        }
	}
	
	@Override
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
	
	@Override
	public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
	}

	@Override
	public PendingResult<Status> leaveApplication(FlintClient client) {
		return client.execute(new LeaveApplicationCallback(this));
	}

	@Override
	public void sendText(FlintClient client, String text) throws IOException {
		try {
			client.getClient(Flint.CLIENT_FACTORY).sendText(text);
		} catch (RemoteException e) {
            throw new IOException("service error");
        }
	}

	/**
	 * No try here: the getVolume, getSessionId and getApplicationStatus calls declare no checked
	 * exception.
	 */
	@Override
	public double getVolume(FlintClient client) {
		return client.getClient(Flint.CLIENT_FACTORY).getVolume();
	}

	@Override
	public String getSessionId(FlintClient client) {
		return client.getClient(Flint.CLIENT_FACTORY).getSessionId();
	}

	@Override
	public String getApplicationId() {
		return this.applicationId;
	}

	@Override
	public String getApplicationStatus(FlintClient client) {
		return client.getClient(Flint.CLIENT_FACTORY).getApplicationStatus();
	}

	@Override
	public boolean isDebugLogging() {
		return this.debugLogging;
	}
}
