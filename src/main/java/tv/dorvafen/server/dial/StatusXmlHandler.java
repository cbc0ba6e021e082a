/*
 * SAX handler that copies a DIAL status document into the owning session's status: the text of
 * state, channelBaseUrl and name, the href of link, and each element inside additionalData as a
 * map entry. Text builds up across characters calls and is reset at each element start and end.
 */
package tv.dorvafen.server.dial;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class StatusXmlHandler extends DefaultHandler {
	String text = null;
	final StatusFetcher owner;
	boolean inAdditionalData = false;

	StatusXmlHandler(StatusFetcher owner) {
		this.owner = owner;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (this.text == null) {
			this.text = new String(ch, start, length);
		} else {
			this.text = this.text + new String(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("state".equals(qName)) {
			this.owner.controller.status.state = this.text;
		} else if ("channelBaseUrl".equals(qName)) {
			this.owner.controller.status.url = this.text;
		} else if ("name".equals(qName)) {
			this.owner.controller.status.name = this.text;
		} else if ("additionalData".equals(qName)) {
			this.inAdditionalData = false;
		}
		// This check runs after the additionalData branch has cleared the flag, so the closing
		// additionalData tag itself is not stored. An empty child maps to null.
		if (this.inAdditionalData) {
			if (this.owner.controller.status.additionalData == null) {
				this.owner.controller.status.additionalData = new HashMap<>();
			}
			this.owner.controller.status.additionalData.put(qName, this.text);
		}
		this.text = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("link".equals(qName)) {
			this.owner.controller.status.link = attributes.getValue("href");
		} else if ("additionalData".equals(qName)) {
			this.inAdditionalData = true;
		}
		this.text = null;
	}
}
