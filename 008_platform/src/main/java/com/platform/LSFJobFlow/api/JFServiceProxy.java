/*
 * Sends one XML request document to the job flow server through a broker from ConnectionFactory
 * and returns the parsed reply. The constructor reads timeout, encryption and failover settings
 * from JFConfigManager once. Each invoke call re-reads host and port, serializes the request, and
 * attaches the login subject's user name, IDs and encoded credentials as request properties. It
 * retries once on the failover host when the primary cannot be resolved or reached. The static
 * m_serverOn flag is shared by all proxies and records whether the last attempt reached a server.
 */
package com.platform.LSFJobFlow.api;

import com.platform.LSF.security.EauthCredentials;
import com.platform.LSF.security.LSFUser;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.Subject;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * Service Proxy class for sending JobFlow requests to a specified service.
 * The server location will be obtained from the JFConfigManager class.
 * 
 */
class JFServiceProxy {
	
	/**
	 * Failover port and host are filled by envInitialize; the port comes from the same JS_PORT
	 * setting as the primary, or is 1966 when that setting is missing or not a number.
	 */
	private int srvSecondaryPort = 0;
	private String srvSecondary = null;
	private String	srvName			= null;
	/**
	 * Broker timeout after envInitialize has scaled the configured value.
	 */
	private int		srvTimeout		= 0;
	private boolean	srvEncrypt 		= false;
	private ConnectionFactory	connFactory 	= null;
	private static final int JS_CONN_TIMEOUT	= 1024;	/* default time out */

	static final int JS_PORT = 1966;

	/**
	 * Whether the last request reached the server.
	 */
	static boolean m_serverOn = true;	

	/**
	 *
	 * Initializes the connection parameters used by the Service Proxy.
	 *
	 * @throws JFException
	 * 
	 */
	private void envInitialize() throws JFException {		
		int		timeout = 0;
		
		String to = JFConfigManager.getConfig ("JS_CONN_TIMEOUT", Integer.toString(1024));
		try {
			timeout = Integer.parseInt(to);
		} catch (RuntimeException ex){
			timeout = 1024;
		}
		// A non-numeric setting such as "abc" falls into the catch and gives 1024; either way the
		// value is multiplied by 1000, so the default becomes 1024000 before it reaches
		// getCommBroker.
		srvTimeout = timeout * 1000;
		//
		// Check if Encryption is turned on in the initialization parms
		//
		if (JFConfigManager.getConfig("JS_ENCRYPTION", "false").trim().equalsIgnoreCase("true")){
			srvEncrypt = true;
		} 

		// A missing JS_FAILOVER_HOST leaves this null, which turns off the retry in invoke.
		srvSecondary = JFConfigManager.getConfig ("JS_FAILOVER_HOST");
		
		int port = JS_PORT;
		try {
			// Any parse failure, including a missing setting, keeps the default 1966.
			port = Integer.parseInt(JFConfigManager.getConfig ("JS_PORT") );
		  } catch (Exception e) {}
		srvSecondaryPort = port;
	}

	/**
	 *
	 * Constructor for the Service Proxy class.
	 *
	 * @param srvName is the name of the service (request URI) to send the request to.
	 *
	 * @throws JFException
	 * 
	 */
	public JFServiceProxy(String srvName) throws JFException
	{
        if (srvName==null) throw new NullPointerException(JFResource.getString("INTERNAL_ERROR")+": "+JFResource.getString("SVC_INVK_SVC_NULL"));
		this.srvName = srvName;
		envInitialize();
		connFactory = ConnectionFactory.getInstance();
	}

	/**
	* The Service Proxy sends the request to the configured server,
	* falling back to the failover host if the server cannot be reached.
	* It also loads the configuration parameters used for invoking the server.
	* 
	* @param requestDoc is the request document to be processed.
	*
	* @return a reply document, or null if the reply cannot be parsed
	* 
	* @throws ParserConfigurationException, TransformerConfigurationException, TransformerException
	* 
	*/
	public Document invoke(Document requestDoc)
	throws SAXException, IOException, ParserConfigurationException, TransformerConfigurationException, TransformerException
	{
        // When JS_CONNECT_ONCE is exactly "Yes" and an earlier call by any proxy failed to reach a
        // server, this call fails at once without contacting either host.
        if (!m_serverOn && "Yes".equals(JFConfigManager.getConfig("JS_CONNECT_ONCE", "No"))) {
        	throw new IOException(JFResource.getString("COMM_ERR"));
        }
            
        
        if (requestDoc==null) throw new NullPointerException(JFResource.getString("SVC_ERR")+": "+JFResource.getString("SVC_INVK_REQ_NULL"));
		
		Properties	replyProps = null;
        
        // load properties for direct connection
		String		host = JFConfigManager.getConfig("JS_HOST");
		String		port = JFConfigManager.getConfig("JS_PORT");
		// Host and port are read again on every call, and a missing or empty value for either ends
		// the call before any connection is made.
		if (host==null || host.length()<1) throw new IOException(JFResource.getString("SVC_INVK_HOST_NULL"));
		if (port==null || port.length()<1) throw new IOException(JFResource.getString("SVC_INVK_PORT_NULL"));
		Subject 	subject = JFLoginManager.getSubject();	
		String 		user = JFLoginManager.getUserName(); 
		String		url = "http://" + host + ":" + port;
		CommBrokerINF commBroker = connFactory.getCommBroker(
				1, url, srvTimeout, srvEncrypt);
        
        
		
		if (commBroker==null)
        {
        	throw new IOException(JFResource.getString("SVC_ERR")+": "+JFResource.getString("SVC_INVK_COMM_NULL"));
        }
        
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer();
		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult(sw);
		// The request is serialized before the try block, so a transform error propagates without
		// changing m_serverOn or reaching the failover path.
		transformer.transform(new DOMSource(requestDoc), result);
		
		// Stays true unless the failover send succeeds; the catch block uses it to decide whether
		// to rethrow the first error.
		boolean fail = true;
		
		Properties reqProps = null;

		try { 
			reqProps = new Properties();
			reqProps.setProperty("method", "POST");
			reqProps.setProperty("uri", srvName);
			if (user != null)
				reqProps.setProperty("content-owner", user);
			reqProps.setProperty("JS-ClientIntVersion", JFConfigManager.getEffectiveClientVersion().getVersion());
				
			Subject sj = subject;
		    if (sj==null)
		    {
			   	// This NullPointerException is not an IOException, so the catch below does not
			   	// handle it and no failover is tried.
			   	throw new NullPointerException(JFResource.getString("SVC_INVK_SUBJECT_NULL"));
		    }
			
			Set         setPrincipals   = sj.getPrincipals();
			Set         setCredentials  = sj.getPublicCredentials();
			// Only the first principal and the first public credential are used; an empty set
			// makes the iterator throw NoSuchElementException, and objects of other types throw
			// ClassCastException.
			LSFUser   	userPrincipal   = (LSFUser) setPrincipals.iterator().next();
			EauthCredentials eauthCredentials = (EauthCredentials) setCredentials.iterator().next();

			reqProps.setProperty ("JS-User",        userPrincipal.getUserName());
			reqProps.setProperty ("JS-UID",         Integer.toString(userPrincipal.getUID()));
			reqProps.setProperty ("JS-GID",         Integer.toString(userPrincipal.getGID()));
			reqProps.setProperty ("JS-Credentials", eauthCredentials.getEncoded());
			if (userPrincipal.getDomain() != null) {
				reqProps.setProperty ("JS-Domain", userPrincipal.getDomain());
			}
			reqProps.setProperty ("content", sw.toString());
		
			replyProps = commBroker.sendRecv(reqProps);
            
            JFServiceProxy.m_serverOn = true;
		} catch (IOException ioe ) {
			// Only resolution and socket failures move to the failover host, and only when one is
			// configured; any other IOException goes straight to the rethrow below.
			if ((ioe instanceof UnknownHostException || ioe instanceof SocketException) && srvSecondary !=null) {
				url = "http://" + srvSecondary + ":" + srvSecondaryPort;
				commBroker = connFactory.getCommBroker(
						1, url, srvTimeout, srvEncrypt);
				try {
					// The same request properties are resent, so the failover server receives
					// identical identity headers and content.
					replyProps = commBroker.sendRecv(reqProps);
                    
                    JFServiceProxy.m_serverOn = true;
					fail = false;
				} catch (IOException ioe2) {
					fail = true;
                    
                    JFServiceProxy.m_serverOn = false;
					commBroker.releaseConnection();
					throw ioe2;
				}
			} 
			
			// Reached when no failover was tried; the original error is rethrown after the broker
			// connection is released.
			if (fail) {
				fail = false;
                
				JFServiceProxy.m_serverOn = false;
				commBroker.releaseConnection();
				throw ioe;
			}
			
		}

		// Only the success paths get here, and the broker handed back is whichever one answered,
		// primary or failover.
		connFactory.releaseCommBroker(commBroker);
			
		// A send that returns null instead of throwing has already set m_serverOn to true.
		if (replyProps == null)
		{
			throw new IOException(JFResource.getString("SVC_ERR")+": "+JFResource.getString("SVC_INVK_NO_RESP"));
		}

		Document replyDoc = null;
		String replyData = replyProps.getProperty("reply");
		
		//get the server version
	    try {
			// If the server version cannot be obtained, the JFException is ignored and the reply
			// is used untrimmed.
			JFVersion proxyVersion = JFConfigManager.getServerVersion(false);

			// servers older than 6.0 append an empty history response; cut it off
			if (proxyVersion!=null && proxyVersion.compareTo("6.0")<0) {
				String JF_GetHistoryResponse_END = "</JF_GetHistoryResponse>";
				String MARKER = JF_GetHistoryResponse_END + "\n" + "<JF_GetHistoryResponse/>";
				int markerIndex = replyData.indexOf(MARKER);
				// Example: a reply ending in "</JF_GetHistoryResponse>\n<JF_GetHistoryResponse/>"
				// is cut right after the 24-character closing tag, dropping the newline and the
				// empty element; a marker at index 0 is left alone.
				if (markerIndex > 0) {
					replyData = replyData.substring(0, markerIndex + JF_GetHistoryResponse_END.length());
				}
			}
		}
		catch (JFException e) {
		}
		
		StringReader sr = new StringReader(replyData);
		InputSource is = new InputSource(sr);
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// These features stop the parser from loading external entities and external DTDs
			// referenced by the reply text.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			replyDoc = dbFactory.newDocumentBuilder().parse(is);
		}
		catch(SAXException e) {
		}
		catch(ParserConfigurationException e) {
		}
	
		// Null when the reply is not well-formed XML or the parser cannot be configured, since
		// both exceptions are swallowed above; callers must check for it.
		return replyDoc;
	}
}
