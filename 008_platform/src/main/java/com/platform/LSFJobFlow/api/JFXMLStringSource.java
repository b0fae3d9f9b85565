/*
 * Parses a flow definition held in a string into a DOM document at construction and stores any
 * parse or configuration failure for later. createFlow turns the root element into a flow through
 * JFXMLSource, and createJob reads the root as a single job instead. Unlike the file source, the
 * string is parsed as given, with no escape decoding.
 */
package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class JFXMLStringSource implements JFFlowSource
{
    private Document m_document = null;
    private Exception m_exception = null;

    JFXMLStringSource(String docElements) throws IOException
    {
	// Errors are kept, not thrown, so construction succeeds even for malformed XML; the failure
	// surfaces from createFlow or createJob.
	try
	    {
		DocumentBuilderFactory factory =
		    DocumentBuilderFactory.newInstance();
		DocumentBuilder builder =
		    factory.newDocumentBuilder();
		builder.setEntityResolver(new ResolveDTD());

		StringReader s = new StringReader(docElements);
		InputSource inputSource = new InputSource(s);
		// Gives the parser a system id to resolve relative DTD references against.
		inputSource.setSystemId("com.platform.LSFJobFlow.api");
		m_document = builder.parse(inputSource);
	    }
	catch(SAXException saxEx)
	    {
		m_document = null;
		m_exception = saxEx;
	    }
	catch (ParserConfigurationException confEx)
	    {
		m_document = null;
		m_exception = confEx;
	    }
	
    }

    public JFFlow createFlow() throws JFException
    {
	if(m_document == null)
	    throw new JFException(JFResource.getString("DEFN_FILE_DEFN_DOC") +
				  ": " + m_exception.getMessage());

	Element root = m_document.getDocumentElement();

	JFXMLSource docSource = new JFXMLSource(root);

	return docSource.createFlow();
    }

    /**
     * The root is treated as a job element itself: JFXMLSource gets no root of its own and only
     * reads the job from this element.
     */
    JFJob createJob() throws JFException
    {
	if(m_document == null)
	    throw new JFException(JFResource.getString("DEFN_FILE_DEFN_DOC") +
				  ": " + m_exception.getMessage());

	Element root = m_document.getDocumentElement();
	JFXMLSource docSource = new JFXMLSource(null);

	return docSource.getJob(root);
    }
    class ResolveDTD implements EntityResolver
    {
        public InputSource resolveEntity(String publicId, String systemId)
	{
	    // Only the job-flow DTD is served, from a resource located through this class's package;
	    // every other external entity reads as empty.
	    if(systemId.endsWith("JobFlowDef30.dtd"))
		{
		    InputStream dtdInputStream =
			this.getClass().getResourceAsStream("JobFlowDef30.dtd");

		    return new InputSource(dtdInputStream);
		}

	    // other external entities are not loaded
	    return new InputSource(new StringReader(""));
        }
    }
}
