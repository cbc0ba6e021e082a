/*
 * Creates threads named "DIAL Controller Thread" so they can be recognised. Priority and daemon
 * status are inherited from the creating thread.
 */
package tv.dorvafen.server.dial;

import java.util.concurrent.ThreadFactory;

class DialThreadFactory implements ThreadFactory {
	final CastSession controller;
	DialThreadFactory(CastSession controller) {
		this.controller = controller;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread t = new Thread(runnable);
		t.setName("DIAL Controller Thread");
		return t;
	}
}
