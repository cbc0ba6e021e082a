package tv.dorvafen.client.client;

/**
 * One message on the setup channel: a text (JSON) payload that PacketCodec frames as
 * "<UTF-8 byte length>:<payload>".
 *
 * The handshake is a frame with an empty payload ("0:"), which the stick may ignore; the encode
 * flag changes nothing on the wire, so sendMessage(msg, true) and sendText(msg) send the same
 * frame.
 */
class Packet {
	private String message = "";

	void initHandshake() {
		message = "";
	}

	void setMessage(String msg, boolean encode) {
		message = msg;
	}

	String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return message;
	}
}
