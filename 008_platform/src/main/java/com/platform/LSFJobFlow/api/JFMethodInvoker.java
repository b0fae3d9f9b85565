package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.net.ProtocolException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * JFMethodInvoker builds a request document for a named
 * service method, invokes it through a service proxy and
 * keeps the response parameters.
 *
 */
class JFMethodInvoker {
    private   String methodName = null;
    private   JFServiceProxy serviceProxy = null;
    private   Document reqDoc = null;
    public JFInParams inParams = null;
    public JFOutParams outParams = null;

    /**
     * Constructor
     * @param serviceProxy proxy used to invoke the service
     * @param methodName name of the method to invoke
     */
    public JFMethodInvoker (JFServiceProxy serviceProxy, String methodName) {
        this.serviceProxy = serviceProxy;
        this.methodName = methodName;
        reset();
    }

    /**
     * Clean state of the object
     */
    public void reset (){
        try {
            // A fresh document on each reset drops parameters added for an earlier call.
            reqDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return;
        }
        // The root element is named after the method. Example: method getJobs gives root element
        // getJobs, and inParams is built on it.
        Element method = reqDoc.createElement(methodName);
        reqDoc.appendChild(method);
        inParams = new JFInParams(method);
        // Clearing outParams keeps results from an earlier invoke from being read as this call's
        // results.
        outParams = null;
    }

    /**
     * Invokes the method through the service proxy and initializes OutParams object.
     * @exception ProtocolException the service call or the response
     * could not be processed
     * @exception JFIncompatibleIOException passed on from the service proxy
     */

    public void invoke() throws IOException {
        try {
            Document rspdoc = serviceProxy.invoke(reqDoc);
            Element responseElement = rspdoc.getDocumentElement();
            outParams =  new JFOutParams(responseElement);
        } catch (JFIncompatibleIOException incomp) {
            throw incomp;
        } catch (Exception e) {
          throw new ProtocolException(JFResource.getString("SVC_ERR")
                                      + ": "
                                      + JFResource.getString("SVC_MTHD_MSG_ERR")
                                      + " - "
                                      + e.getMessage());
        }
    }
}
