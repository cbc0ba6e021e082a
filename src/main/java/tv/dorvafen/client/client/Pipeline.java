/*
 * Builds and drives the chain of nodes for one connection. The list holds the outbound node first
 * and the handler node last, with any inserted nodes in between. Incoming events enter at index 0,
 * and writes start at the last index.
 */
package tv.dorvafen.client.client;

import java.util.ArrayList;

class Pipeline {
	ArrayList<ChainNode> nodes = new ArrayList<ChainNode>();
	SessionHandler handler = null;

	public Pipeline(SessionHandler sessionHandler) {
		handler = sessionHandler;
		OutboundNode outbound = new OutboundNode();
		HandlerNode handlerNode = new HandlerNode(handler);
		outbound.setPrevious(handlerNode);
		handlerNode.setNext(outbound);

		// The feed methods and sendOutbound rely on index 0 being the outbound node and the last
		// index being the handler node.
		nodes.add(outbound);
		nodes.add(handlerNode);
	}

	public void feedData(DataBuffer data, Session session) {
		nodes.get(0).handleMessage(data, session);
	}

	public void feedError(Exception e, Session session) {
		nodes.get(0).handleError(e, session);
	}

	public void feedClosed(Session session) {
		nodes.get(0).handleClosed(session);
	}

	public void insertNode(ChainNode node) {
		// Links the node in just below the handler node at the end of the list
		ChainNode below = nodes.get(nodes.size() - 2);
		ChainNode top = nodes.get(nodes.size() - 1);
		below.setPrevious(node);
		node.setPrevious(top);
		top.setNext(node);
		node.setNext(below);
		// Adding before the last index keeps the handler last; with a codec inserted, the list is
		// outbound, codec, handler.
		nodes.add(nodes.size() - 1, node);
	}

	public void sendOutbound(Object msg, Session session) {
		nodes.get(nodes.size() - 1).handleWrite(msg, session);
	}
}
