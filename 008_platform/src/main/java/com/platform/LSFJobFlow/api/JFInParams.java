package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>Provides a collection of operations to add the input parameters of an
 * API call. It is the mirror of JFOutParams: every parameter becomes one
 * child element of the method element, named after the parameter, in the
 * form JFOutParams reads it back.
 * <p>You can not construct this container by hand, it is only obtained from
 * a JFMethodInvoker.
 */
class JFInParams {
  /**
   * Construct a new parameter container that adds to the passed in method Element.
   * @param method the root element of the request, named after the method
   */
  public JFInParams(Element method) {
    super();
    this.method = method;
  }

  /**
   * Add a String parameter: &lt;name&gt;value&lt;/name&gt;. A null or empty
   * value gives an empty element.
   */
  public void addParam(String name, String value) {
    Element param = newParam(name);
    if (value != null && value.length() > 0) {
      param.appendChild(method.getOwnerDocument().createTextNode(value));
    }
  }

  /**
   * Add a boolean parameter, written as "true" or "false".
   */
  public void addParam(String name, boolean value) {
    addParam(name, String.valueOf(value));
  }

  /**
   * Add an integer parameter, written in decimal.
   */
  public void addParam(String name, int value) {
    addParam(name, String.valueOf(value));
  }

  /**
   * Add a long parameter, written in decimal.
   */
  public void addParam(String name, long value) {
    addParam(name, String.valueOf(value));
  }

  /**
   * Add a flow definition parameter. The JobFlowReq element of the flow's
   * schedule request is the only child of the parameter element, the same
   * way a flow is read back from the "flow" output parameter.
   * @exception JFException the flow definition cannot be written or parsed
   */
  public void addParam(String name, JFFlow flow) throws JFException {
    Document flowDoc = null;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      // the DTD named by the DOCTYPE is not needed: the request carries elements only
      builder.setEntityResolver(new EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new StringReader(""));
        }
      });
      flowDoc = builder.parse(new InputSource(new StringReader(flow.getScheduleRequestXML())));
    } catch (SAXException e) {
      throw new JFException(JFResource.getString("DEFN_FILE_DEFN_DOC") + ": " + e.getMessage());
    } catch (ParserConfigurationException e) {
      throw new JFException(JFResource.getString("DEFN_FILE_DEFN_DOC") + ": " + e.getMessage());
    } catch (IOException e) {
      throw new JFException(JFResource.getString("DEFN_FILE_DEFN_DOC") + ": " + e.getMessage());
    }
    Element param = newParam(name);
    param.appendChild(method.getOwnerDocument().importNode(flowDoc.getDocumentElement(), true));
  }

  /**
   * Add an event parameter: the event's attributes and its GeneratorType
   * become attributes, its definition becomes the text, the way
   * JFOutParams reads a proxy event.
   */
  public void addParam(String name, JFEvent event) {
    Element param = newParam(name);
    Properties attributes = event.getAttributes();
    Enumeration names = attributes.propertyNames();
    while (names.hasMoreElements()) {
      String attrName = (String) names.nextElement();
      param.setAttribute(attrName, attributes.getProperty(attrName));
    }
    param.setAttribute("GeneratorType", event.getEventGeneratorType());
    param.appendChild(method.getOwnerDocument().createTextNode(event.generateDefinition()));
  }

  // append an empty element for the named parameter to the method element
  private Element newParam(String name) {
    Element param = method.getOwnerDocument().createElement(name);
    method.appendChild(param);
    return param;
  }

  // Data - just what we need.
  private Element method;

} // JFInParams
