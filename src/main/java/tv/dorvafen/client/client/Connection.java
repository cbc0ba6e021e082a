/*
 * Pairs a host and port with a pipeline that ends in the given handler; connect opens a blocking
 * socket and starts a Session on it.
 */
package tv.dorvafen.client.client;

import java.io.IOException;
import java.net.Socket;

class Connection {
	Session session = null;
	Pipeline pipeline = null;
	String host;
	int port;

	public Connection(String host, int port, SessionHandler handler) {
		this.host = host;
		this.port = port;
		pipeline = new Pipeline(handler);
	}

	/**
	 * The session begins reading inside start, so nodes inserted into the pipeline after this call
	 * miss any bytes that have already passed.
	 */
	public void connect() throws IOException {
		Socket socket = new Socket(host, port);
		session = new Session(socket, pipeline);
		session.start();
	}

	public Pipeline getPipeline() {
		return pipeline;
	}

	/**
	 * null until connect succeeds.
	 */
	public Session getSession() {
		return session;
	}

	public void closeSession() {
		if (session != null)
			session.close();
	}

	public boolean isConnected() {
		return session != null ? session.isConnected() : false;
	}
}
