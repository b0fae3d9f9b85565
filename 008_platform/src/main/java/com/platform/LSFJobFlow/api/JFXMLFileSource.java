/*
 * Reads a flow definition file as UTF-8, decodes its escape sequences, and parses it once, at
 * construction, into a DOM document. Parse and parser-configuration errors are stored rather than
 * thrown, so construction succeeds and createFlow reports them later, while read errors propagate.
 * createFlow hands the root element to JFXMLSource, and the inner resolver supplies the job-flow
 * DTD from the classpath.
 */
package com.platform.LSFJobFlow.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class JFXMLFileSource implements JFFlowSource
{
    private Document m_document = null;
    private Exception m_exception = null;

    JFXMLFileSource(String fileName) throws IOException
    {
	// Ensure file exists.
	File docFile = new File(fileName);
	// Opened before the try, so a missing file throws FileNotFoundException with nothing to close.
	FileInputStream docReader =
	    new FileInputStream(docFile);
	String docElements = "";
	try
	{

	// Read in document as content of the input file.
	InputStreamReader inReader =
	    new InputStreamReader(docReader, "UTF-8");
	// The buffer is sized by the file's byte length, which is never less than its UTF-8 character
	// count; the loop stops when the buffer is full or at end of stream, and only total chars are
	// used.
	int len = (int)docFile.length();
	char buffer[] = new char[len];
	int total = 0;
	int count;
	while (total < len && (count = inReader.read(buffer, total, len - total)) > 0)
	    total += count;
	docElements = JFUTFConverter.fromUnicodeEscape(
						       new String(buffer, 0, total));

	try
	    {
		DocumentBuilderFactory factory =
		    DocumentBuilderFactory.newInstance();
		DocumentBuilder builder =
		    factory.newDocumentBuilder();
		builder.setEntityResolver(new ResolveDTD());

		StringReader s = new StringReader(docElements);
		InputSource inputSource = new InputSource(s);
		// Gives the parser a system id to resolve relative DTD references against; the resolver
		// checks only how the reference ends.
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
	finally
	{
	    // Runs whether reading succeeds or throws IOException.
	    docReader.close();
	}
    }

    public JFFlow createFlow() throws JFException
    {
	// Reports the stored parse failure here, with its message appended to the localized text.
	if(m_document == null)
	    throw new JFException(JFResource.getString("DEFN_FILE_DEFN_DOC") +
				  ": " + m_exception.getMessage());

	Element root = m_document.getDocumentElement();

	JFXMLSource docSource = new JFXMLSource(root);

	return docSource.createFlow();
    }

    class ResolveDTD implements EntityResolver
    {
        public InputSource resolveEntity(String publicId, String systemId)
	{
	    // The DTD is loaded from a resource located through this class's package; any other
	    // external entity gets an empty stream, so nothing else is fetched.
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
