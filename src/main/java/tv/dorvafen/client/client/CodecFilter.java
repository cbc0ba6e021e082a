/*
 * Base for nodes that turn raw bytes into messages and messages back into bytes; subclasses supply
 * encode and decode.
 */
package tv.dorvafen.client.client;

abstract class CodecFilter extends ChainNode {
	@Override
	public void handleError(Exception e, Session session) {
		getPrevious().handleError(e, session);
	}

	@Override
	public void handleMessage(Object msg, Session session) {
		// Bytes are kept per session under this attribute, so a message split across reads is
		// completed by a later one.
		if (!session.hasAttribute("CodecFilter.buffer")) {
			session.setAttribute("CodecFilter.buffer", new DataBuffer());
		}
		DataBuffer buffer = (DataBuffer) session
				.getAttribute("CodecFilter.buffer");

		DataBuffer inbuf = (DataBuffer) msg;

		// append writes at readOffset, so the offset moves to the end of the stored data first. It
		// is then reset to 0 so that decode reads from the start.
		buffer.setReadOffset(buffer.getDataSize());
		buffer.append(inbuf.getData(), inbuf.getDataSize());
		buffer.setReadOffset(0);

		DecodeResult result = new DecodeResult();
		boolean isDecoded = true;
		// decode returning false means the stored bytes do not yet hold a whole message, so they
		// wait for the next read. After a success, compact moves the unread rest to the front.
		while (isDecoded && buffer.getDataSize() > 0) {
			isDecoded = decode(buffer, session, result);
			if (isDecoded)
				buffer.compact();
			if (result.result != null)
				getPrevious().handleMessage(result.result, session);
		}
	}

	@Override
	public void handleClosed(Session session) {
		// Dropping the buffer keeps leftover bytes of a closed session out of any later one.
		session.removeAttribute("CodecFilter.buffer");
		getPrevious().handleClosed(session);
	}

	public abstract DataBuffer encode(Object msg, Session session);

	public abstract boolean decode(DataBuffer input, Session session,
			DecodeResult result);

	@Override
	public void handleWrite(Object msg, Session session) {
		DataBuffer outbuf = encode(msg, session);
		// encode may return null, and then nothing is written.
		if (outbuf != null)
			getNext().handleWrite(outbuf, session);
	}

}
