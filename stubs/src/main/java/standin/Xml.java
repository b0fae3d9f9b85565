// Stand-in for the flow server (stubs/): XML helpers. Requests are parsed as the client writes them
// (api JFInParams: one child element per parameter); replies are written compact, with no
// whitespace between elements (api JFOutParams does not tolerate it) and non-ASCII as \\uXXXX.
package standin;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

final class Xml {
    private Xml() {
    }

    /** Parses a document; DOCTYPEs are not followed (the flow DTD is not needed to read a flow). */
    static Document parse(String text) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setEntityResolver((p, s) -> new InputSource(new StringReader("")));
        b.setErrorHandler(null);
        Document d = b.parse(new InputSource(new StringReader(text)));
        strip(d.getDocumentElement());
        return d;
    }

    /** Drops whitespace-only text nodes so that stored elements are written back compact. */
    static void strip(Node n) {
        Node c = n.getFirstChild();
        while (c != null) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().isEmpty()) {
                n.removeChild(c);
            } else if (c.getNodeType() == Node.COMMENT_NODE || c.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
                n.removeChild(c);
            } else if (c.getNodeType() == Node.ELEMENT_NODE) {
                strip(c);
            }
            c = next;
        }
    }

    static List<Element> children(Element e, String name) {
        List<Element> l = new ArrayList<>();
        if (e == null) {
            return l;
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && (name == null || c.getNodeName().equals(name))) {
                l.add((Element) c);
            }
        }
        return l;
    }

    static Element child(Element e, String name) {
        List<Element> l = children(e, name);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Text of a direct child (a request parameter); null when absent, "" when empty. */
    static String text(Element e, String name) {
        Element c = child(e, name);
        return c == null ? null : c.getTextContent();
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
            case '&': b.append("&amp;"); break;
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '"': b.append("&quot;"); break;
            case '\n': b.append("&#10;"); break;
            case '\r': b.append("&#13;"); break;
            case '\t': b.append("&#9;"); break;
            default:
                if (ch > 127) {
                    b.append(String.format("\\u%04x", (int) ch));
                } else {
                    b.append(ch);
                }
            }
        }
        return b.toString();
    }

    /** Writes an element compact: attributes, escaped text, no added whitespace. */
    static void write(Node n, StringBuilder b) {
        write(n, null, b);
    }

    /** Writes an element, under another tag name when {@code as} is given. */
    static void write(Node n, String as, StringBuilder b) {
        if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
            b.append(esc(n.getNodeValue()));
            return;
        }
        if (n.getNodeType() != Node.ELEMENT_NODE) {
            return;
        }
        String tag = as == null ? n.getNodeName() : as;
        b.append('<').append(tag);
        NamedNodeMap a = n.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            b.append(' ').append(a.item(i).getNodeName()).append("=\"").append(esc(a.item(i).getNodeValue())).append('"');
        }
        if (n.getFirstChild() == null) {
            b.append("/>");
            return;
        }
        b.append('>');
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            write(c, b);
        }
        b.append("</").append(tag).append('>');
    }

    static String write(Node n) {
        StringBuilder b = new StringBuilder();
        write(n, b);
        return b.toString();
    }

    /** A compact reply body under construction. */
    static final class Out {
        final StringBuilder b = new StringBuilder();

        /** {@code <name>value</name>}, or {@code <name/>} when the value is null or empty. */
        Out tag(String name, Object value) {
            String v = value == null ? "" : value.toString();
            if (v.isEmpty()) {
                b.append('<').append(name).append("/>");
            } else {
                b.append('<').append(name).append('>').append(esc(v)).append("</").append(name).append('>');
            }
            return this;
        }

        /** Like tag, but nothing at all when the value is null or empty. */
        Out opt(String name, Object value) {
            return value == null || value.toString().isEmpty() ? this : tag(name, value);
        }

        Out open(String name) {
            b.append('<').append(name).append('>');
            return this;
        }

        Out close(String name) {
            b.append("</").append(name).append('>');
            return this;
        }

        /** An element with attributes (name, value pairs; null values are left out) and no content. */
        Out empty(String name, String... attrs) {
            b.append('<').append(name);
            for (int i = 0; i + 1 < attrs.length; i += 2) {
                if (attrs[i + 1] != null) {
                    b.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1])).append('"');
                }
            }
            b.append("/>");
            return this;
        }

        Out node(Node n) {
            write(n, b);
            return this;
        }

        Out node(Node n, String as) {
            write(n, as, b);
            return this;
        }

        /** A string list: one item element per value. */
        Out list(String name, Iterable<String> values) {
            open(name);
            for (String v : values) {
                tag("i", v);
            }
            return close(name);
        }

        /** A time as the client reads it: seconds@zone. */
        static String time(long millis) {
            return (millis / 1000) + "@" + java.util.TimeZone.getDefault().getID();
        }

        /** {@code <name><time>secs@zone</time></name>}, the nesting of instance times. */
        Out nestedTime(String name, long millis) {
            if (millis > 0) {
                open(name).tag("time", time(millis)).close(name);
            }
            return this;
        }

        @Override
        public String toString() {
            return b.toString();
        }
    }
}
