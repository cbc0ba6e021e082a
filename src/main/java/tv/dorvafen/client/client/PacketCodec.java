package tv.dorvafen.client.client;

import android.util.Log;

/**
 * Frames Packets as "<decimal UTF-8 byte length>:<payload>", one after another with no separator.
 * decode consumes one whole frame per call; an incomplete frame consumes nothing and leaves no
 * result; a length that is not a decimal number drops what the buffer holds.
 */
class PacketCodec extends CodecFilter {

	@Override
	public DataBuffer encode(Object msg, Session session) {
		if (!(msg instanceof Packet))
			return null;
		String payload = ((Packet) msg).getMessage();
		DataBuffer out = new DataBuffer();
		byte[] utf8 = payload.getBytes(java.nio.charset.Charset.forName("utf-8"));
		out.appendString(utf8.length + ":");
		out.append(utf8);
		return out;
	}

	@Override
	public boolean decode(DataBuffer input, Session session, DecodeResult result) {
		result.result = null;
		int start = input.readOffset;
		byte[] data = input.getData();
		int length = 0;
		int i = start;
		for (; i < input.getDataSize() && data[i] != ':'; i++) {
			if (data[i] < '0' || data[i] > '9' || i - start > 9) {
				Log.d(CastClient.TAG, "invalid frame length, dropping " + input.available() + " bytes");
				input.setReadOffset(input.getDataSize());
				return true;
			}
			length = length * 10 + (data[i] - '0');
		}
		if (i == start && i < input.getDataSize()) {
			// ":" with no length before it
			input.setReadOffset(input.getDataSize());
			return true;
		}
		if (i >= input.getDataSize() || input.getDataSize() - (i + 1) < length) {
			// the frame is not complete yet: wait for more data
			input.setReadOffset(start);
			return false;
		}
		input.setReadOffset(i + 1);
		Packet packet = new Packet();
		packet.setMessage(Utf8Helper.toUtf8String(input.readBytes(length)), false);
		result.result = packet;
		return true;
	}
}
