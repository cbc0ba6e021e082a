package tv.dorvafen.flint;

import org.json.JSONObject;

import tv.dorvafen.client.core.TrackerHub;

/**
 * class: FlintManager.java
 *  
 * The class is responsible for sending requests through a FlintClient.
 *
 */
public class FlintManager implements MessageListener {
	
	/**
	 * Guards the shared ChannelHandler session: each operation holds it from setting its
	 * FlintClient on the handler until clearing it, and the volume, session and channel getters
	 * read client state under it.
	 */
	final Object lock;
	final TrackerHub client;
	final ChannelHandler channelHandler;
	private OnMetadataUpdatedListener metadataUpdatedListener;
	private OnStatusUpdatedListener statusUpdatedListener;
	
	/**
	 * Construct a FlintManager.
	 */
	public FlintManager() {
		this.lock  = new Object();
		// ClientCallbacks forwards the client's status and metadata updates back here, to
		// whichever listeners are set at that moment.
		this.client = new ClientCallbacks(this);    
		this.channelHandler = new ChannelHandler(this);    
		// Every request the client sends goes through channelHandler, which can send only while an
		// operation has set a session on it.
		this.client.setRequestSender(this.channelHandler);
	}
	
	/**
	 * With no listener set, the event is dropped.
	 */
	final void onStatusUpdated() {
		if (statusUpdatedListener != null) {
			statusUpdatedListener.onStatusUpdated();
		}
	}

	final void onMetadataUpdated() {
		if (metadataUpdatedListener != null) {
			metadataUpdatedListener.onMetadataUpdated();
		}
	}
	
	/**
	 * set the volume to machine broadcast value.
	 * 
	 * @param client FlintClient instance
	 * @param volume The volume to broadcast
	 */
	public PendingResult<FlintResult> setVolume(FlintClient client, double volume) {
		return setVolume(client, volume, null);
	}
	
	/**
	 * Set the volume to machine broadcast value.
	 * 
	 * @param client FlintClient instance
	 * @param volume The volume to broadcast, must be finite
	 * @param data The optional extra JSON object.
	 */
	public PendingResult<FlintResult> setVolume(FlintClient client, double volume, JSONObject data) {
		// NaN and both infinities are rejected before anything is queued; any finite value,
		// including a negative one, passes on unchecked.
		if (Double.isInfinite(volume) || Double.isNaN(volume)) {
			// Example message: "Volume cannot be NaN".
			throw new IllegalArgumentException("Volume cannot be " + volume);
		}
		return client.execute(new SetVolumeOperationWithLevel(this, client, volume, data));
	}
	
	/**
	 * Set media channel volume level.
	 * 
	 * @param client FlintClient instance
	 * @param channelId
	 *      Media channel id
	 * @param volumeLevel
	 *      Channel volume level
	 */
	public PendingResult<FlintResult> setVolumeLevel(FlintClient client, long channelId, int volumeLevel) {
		return setVolumeLevel(client, channelId, volumeLevel, null);
	}
	
	/**
	 * Set media channel volume level.
	 * 
	 * @param client FlintClient instance
	 * @param channelId
	 *      Media channel id
	 * @param volumeLevel
	 *      Channel volume level
	 * @param data
	 *      The optional extra JSON object.
	 */
	public PendingResult<FlintResult> setVolumeLevel(FlintClient client, long channelId, int volumeLevel,
			JSONObject data) {
		return client.execute(new SetVolumeLevelOperation(this, client, channelId, volumeLevel, data));
	}
	
	/**
	 * Send message to the media channel.
	 * 
	 * @param client FlintClient instance
	 * @param data The optional JSON object to send to the receiver.
	 */
	public PendingResult<FlintResult> sendMessage(FlintClient client, JSONObject data) {
		return client.execute(new SendMessageOperation(this, client, data));
	}

	/**
	 * Mute or unmute a channel without timeout and cb data.
	 * 
	 * @param client FlintClient instance
	 * @param channel
	 *      The channel
	 * @param channelStatus
	 *      Mute/Unmute
	 */
	public PendingResult<FlintResult> setMuted(FlintClient client, Channel channel, boolean channelStatus) {
		// Sends a timeout of 0 and no extra data.
		return setMuted(client, channel, channelStatus, 0, null);
	}

	/**
	 * Mute or unmute a channel.
	 * 
	 * @param client FlintClient instance
	 * @param channel
	 *      The channel            
	 * @param channelStatus
	 *      Mute/Unmute
	 * @param timeout
	 *      The timeout passed with the request.
	 * @param data
	 *      The optional extra encoded in a JSON object.
	 */
	public PendingResult<FlintResult> setMuted(FlintClient client, Channel channel, boolean channelStatus, long timeout, JSONObject data) {
		return client.execute(new SetMutedOperation(this, client, channel, channelStatus, timeout, data));
	}
	
	/**
	 * Set the volume with the given JSON data.
	 * 
	 * @param client FlintClient instance
	 * @param data The optional JSON object to send to the receiver.
	 */
	public PendingResult<FlintResult> setVolume(FlintClient client, JSONObject data) {
		return client.execute(new SetVolumeOperation(this, client, data));
	}
	
	/**
	 * Delete a channel from the receiver.
	 */
	public PendingResult<FlintResult> removeChannel(FlintClient client, JSONObject data) {
		return client.execute(new RemoveChannelOperation(this, client, data));
	}

	/**
	 * Asynchronously request the status.
	 * 
	 * @param client FlintClient instance
	 */
	public PendingResult<FlintResult> getStatus(FlintClient client) {
		return client.execute(new GetStatusOperation(this, client));
	}
	
	/**
	 * Set OnMetadataUpdatedListener to be called when the media title changes.
	 */
	public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
		// Only one listener is kept; a later call replaces it, and null turns notifications off.
		metadataUpdatedListener = listener;
	}

	/**
	 * Set OnStatusUpdatedListener to be called on each media status update.
	 */
	public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
		statusUpdatedListener = listener;
	}
	
	/**
	 * Passes a received message on to the client.
	 * 
	 * @param msg The message string
	 */
	@Override
	public void onMessage(FlintDevice device, String namespace, String msg) {
		// The device and namespace are not used; only the message text reaches the client.
		client.notifyMessage(msg);
	}
	
	/**
	 * The media player's last reported status.
	 */
	public MediaStatus getMediaStatus() {
		return new MediaStatus(client.getMediaStatus());
	}

	public String getNamespace() {
		return client.getNamespace();
	}
	
	public long getMaxVolume() {
		synchronized(lock) {
			return client.getMaxVolume();
		}
	}
	
	public Session getSession() {
		synchronized(lock) {
			return client.getSession();
		}
	}
	
	public Channel getChannel() {
		synchronized(lock) {
			return client.getChannel();
		}
	}
	
	public long getMinVolume() {
		synchronized(lock) {
			return client.getMinVolume();
		}
	}
}
