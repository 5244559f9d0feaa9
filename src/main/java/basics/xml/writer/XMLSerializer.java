/*
 * Writes SAX events as XML text to a Writer. An element's start tag stays open until a child
 * arrives, which writes ">", or until the element ends without text, which writes "/>". The
 * isStartTagClosed stack holds one flag per open element, and its size is the depth used for
 * indentation. Text is buffered in chars and written only at endElement. The XML declaration is
 * written once, by startDocument or by the first startElement, whichever comes first.
 */
package basics.xml.writer;

import java.io.IOException;
import java.io.Writer;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML Serializer is a sax handler implementation, which provides serialization
 * functionality on top of sax interfaces.
 */
public class XMLSerializer extends DefaultHandler {

    private final StringBuilder chars = new StringBuilder();
    private final Writer w;
    private final boolean newline;
    private final String indent;
    private boolean isDocumentStarted = false;
    /**
     * Holds one Boolean per open element, FALSE until that element's start tag has received its
     * closing ">".
     */
    private final Stack isStartTagClosed = new Stack();

    public XMLSerializer(Writer w) {
        this.w = w;
        this.indent = null;
        this.newline = false;
    }

    public XMLSerializer(Writer w, int indent) {
        this.w = w;
        this.newline = true;
        // Widths from 1 to 99 become that many spaces. Any other width turns indentation off,
        // while newlines stay on.
        if (indent > 0 && indent < 100) {
            StringBuilder b = new StringBuilder(indent);
            while(indent-->0){
                b.append(' ');
            }
            this.indent = b.toString();
        } else {
            this.indent = null;
        }
    }

    public void startDocument() throws SAXException {
        appendXMLDeclaration();
    }

    public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
        appendXMLDeclaration();
        try {
            // A parent whose start tag is still open gets its ">" now, because a child follows.
            if (!isStartTagClosed.isEmpty() && !((Boolean) isStartTagClosed.peek()).booleanValue()) {
                w.write(">");
                if (newline) {
                    w.write('\n');
                }
                isStartTagClosed.setElementAt(Boolean.TRUE, isStartTagClosed.size() - 1);
            }
            if (indent != null) {
                // Indents by the stack size before the push, which is the new element's depth:
                // with indent 4, a child of the root gets four spaces.
                for (int i = 0; i < isStartTagClosed.size(); i++) {
                    w.write(indent);
                }
            }
            w.write("<");
            w.write(qName);
            for (int i = 0; i < attr.getLength(); i++) {
                w.write(" ");
                w.write(attr.getQName(i));
                w.write("=\"");
                w.write(escapeAttribute(attr.getValue(i)));
                w.write("\"");
            }
            // Text buffered before a child starts is discarded here, so only text after the last
            // child's start reaches the output.
            chars.setLength(0);
            isStartTagClosed.push(Boolean.FALSE);
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }//end startElement

    /**
     * SAX may deliver one text run in several calls, so the pieces accumulate until endElement.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        chars.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            if (chars.length() > 0) {
                if (!((Boolean) isStartTagClosed.peek()).booleanValue()) {
                    w.write(">");
                }
                // Text containing < or > is wrapped whole in CDATA; otherwise only & is escaped.
                // For example, "Das ist <b>fetter</b> Text." is written as CDATA.
                if (chars.indexOf("<") != -1 || chars.indexOf(">") != -1) {
                    w.write("<![CDATA[");
                    w.write(chars.toString());
                    w.write("]]>");
                } else {
                    w.write(chars.toString().replace("&", "&amp;"));
                }
                w.write("</");
                w.write(qName);
                w.write(">");
                chars.setLength(0);
            } else if (!((Boolean) isStartTagClosed.peek()).booleanValue()) {
                w.write("/>");
            } else {
                if (indent != null) {
                    // Starting at 1 indents the closing tag to the element's own depth, one less
                    // than the stack size.
                    for (int i = 1; i < isStartTagClosed.size(); i++) {
                        w.write(indent);
                    }
                }
                w.write("</");
                w.write(qName);
                w.write(">");
            }
            if (newline) {
                w.write('\n');
            }
            isStartTagClosed.pop();
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    public void endDocument() throws SAXException {
        try {
            // Flushes the writer but does not close it.
            w.flush();
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    /**
     * Clears the declaration flag and the text buffer, but not the open-element stack.
     */
    public void reset() {
        isDocumentStarted = false;
        chars.setLength(0);
    }

    private void appendXMLDeclaration() throws SAXException {
        if (!isDocumentStarted) {
            try {
                w.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
                if (newline) {
                    w.write('\n');
                }
                isDocumentStarted = true;
            } catch (IOException e) {
                throw new SAXException(e);
            }
        }
    }

    // escapes markup characters inside a double-quoted attribute value
    private static String escapeAttribute(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}//end XMLSerializer
