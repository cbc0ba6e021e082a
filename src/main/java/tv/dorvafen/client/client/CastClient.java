/*
 * Connects to a host over TCP through a pipeline with a PacketCodec between the socket and a
 * ClientSessionHandler, and sends a handshake packet right after connecting. Text then goes out as
 * Packet messages, and incoming commands reach the optional CastListener. connectTo must have
 * succeeded before sendText or sendMessage, since both write through the connection's session.
 */
package tv.dorvafen.client.client;

import android.content.Context;

import java.io.IOException;
import java.net.UnknownHostException;

public class CastClient {
	static String TAG = "Client";
	CastListener listener = null;
	/**
	 * Built with this client, so it reads listener when each event arrives rather than when the
	 * handler is made.
	 */
	SessionHandler handler = new ClientSessionHandler(this);
	private Connection connection;
	private Context context;

	public CastClient(Context context) {
		this.context = context;
	}
	
	public CastClient(Context context, CastListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Commands are marked by a leading "~"; stripPrefix drops just that one character, so "~play"
	 * becomes "play".
	 */
	static boolean isCommand(String msg) {
		return msg.startsWith("~");
	}
	
	static String stripPrefix(String msg) {
		return msg.substring("~".length());
	}
	
	private void sendHandshake() {
		Packet msg = new Packet();
		msg.initHandshake();
		connection.getSession().write(msg);
	}
		
	public void sendText(String text) {
		sendMessage(text, false);
	}

	public boolean connectTo(String ip, int port) {
		boolean ret = false;
		// A new Connection replaces any earlier one, even when this attempt then fails and false
		// is returned.
		connection = new Connection(ip, port, handler);
		connection.getPipeline().insertNode(new PacketCodec());
		try {
			connection.connect();
			sendHandshake();
			ret = true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void sendMessage(String message, boolean encode) {
		Packet msg = new Packet();
		msg.setMessage(message, encode);
		connection.getSession().write(msg);
	}

	public void disconnect() {
		if (connection != null)
			connection.closeSession();
	}

	public boolean isConnected() {
		return connection != null ? connection.isConnected() : false;
	}

}
