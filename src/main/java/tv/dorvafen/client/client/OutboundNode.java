/*
 * Bottom of the chain, next to the socket: incoming events move up to the previous node, and
 * writes reach the socket as raw bytes.
 */
package tv.dorvafen.client.client;

class OutboundNode extends ChainNode {
	public OutboundNode() {
	}

	@Override
	public void handleError(Exception e, Session session) {
		getPrevious().handleError(e, session);
	}

	@Override
	public void handleMessage(Object msg, Session session) {
		getPrevious().handleMessage(msg, session);
	}

	@Override
	public void handleClosed(Session session) {
		getPrevious().handleClosed(session);
	}

	@Override
	public void handleWrite(Object msg, Session session) {
		// Only DataBuffers are written; any other object arriving here is dropped.
		if (msg instanceof DataBuffer) {
			DataBuffer outbuf = (DataBuffer) msg;
			session.writeRaw(outbuf.getData(), outbuf.getDataSize());
		}
	}

}
