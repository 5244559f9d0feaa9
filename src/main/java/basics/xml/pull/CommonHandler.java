package basics.xml.pull;

import basics.xml.TPath;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns SAX events into the XmlDataHandler entry points, keeping the TPath of the current node;
 * the text of a node is collected and passed on before its next child starts or before it ends.
 */
public class CommonHandler extends DefaultHandler {

	private XmlDataHandler dataHandler = null;
	private TPath path = new TPath();
	private StringBuilder chars = new StringBuilder();

	public void setDataHandler(XmlDataHandler dataHandler) {
		this.dataHandler = dataHandler;
	}

	public void startElement(String uri, String localName, String qName, Attributes attr) {
		// Text collected so far belongs to the enclosing node, so it is passed on before the path
		// moves to the new child.
		flushValue();
		path.append(qName);
		// The data handler must be set before parsing starts; while it is still null the first
		// element throws a NullPointerException.
		dataHandler.__nextNode(path, qName);
		for (int i = 0; i < attr.getLength(); i++) {
			dataHandler.__nextAttribute(attr.getQName(i), attr.getValue(i));
		}
	}

	/**
	 * One run of text may arrive in several calls; the pieces are joined until the next flush.
	 */
	public void characters(char[] ch, int start, int length) {
		chars.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) {
		flushValue();
		// The path still holds the node being left while __exitNode runs.
		dataHandler.__exitNode(path, qName);
		path.removeLast();
	}

	/**
	 * Empty text is never passed on, and the buffer is cleared so no text is sent twice.
	 */
	private void flushValue() {
		if (chars.length() > 0) {
			dataHandler.__nextValue(chars.toString());
			chars.setLength(0);
		}
	}
}
