package com.platform.LSFJobFlow.api;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;

/** An HTTP communication broker implementation class.
 *  It will get a socket and perform operations over the
 *  socket by sending and receiving HTTP messages to and
 *  from the server.
 */
class HTTPcommBroker implements CommBrokerINF {

    private  Socket          sock    =  null;  // connection socket
    private  BufferedOutputStream out  =  null;  // socket output stream
    private  BufferedReader  in      =  null;  // socket input stream

    private String           URLstr  =  null;     // URL of the server
    private String           host    =  null;     // host name
    private int              port    =  0;        // TCP port number
    private int              timeout =  0;        // socket read timeout value in milliseconds

    private JFEncryptionINF  m_encryption = null; // encryption algorithm
    private boolean          m_bEncrypt = false;  // true if message is prepared to be encrypted.

    private static final byte[] key =               // encryption key
    { (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, // used by encryption algo.
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, // to encrypt the pwd and
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 }; // logon credentials

    private static final int LEN_PER_READ = 1024;

    /** Checks if this type of broker can handle the communication for the
     *  given URL.
     */
    public boolean equal (final String URL, final int brokerType) {
        if (URL == null)
            return false;

        if (URLstr.equals(URL) && (brokerType == 1)) {
            return true;
        }

        return false;
    }


    /** Constructs a HTTPcommBroker object. Set the URL of
     *  the server and the time out value.
     *  It will verify the URL.
     */
    public HTTPcommBroker (final String URLstr, final int timeout) throws MalformedURLException {
        this.URLstr  = URLstr;
        URL url = new URL(this.URLstr);      // verify the URL.
        this.host    = url.getHost();
        this.port    = (url.getPort() == -1) ? url.getDefaultPort() : url.getPort();
        this.timeout = timeout;

        try {
            // create encryption algorithm object
            m_encryption = JFEncryptor.getEncryptor(key);
        } catch (Exception ex) {
            // ignore error
        }
    }


    /** Set the timeout value.
     */
    public void setTimeout (final int timeout) {
        this.timeout = timeout;
    }


    /** Indicate if the outmost layer of the communication protocol
     *  is going to be encrypted. If the value is true, it means that
     *  the communication protocol should be ciphered outside the normal
     *  work, that is to say, the additional job should be done as:
     *  prepare message -> encryption up the communication protocol ->
     *  sending the communication message -> receive the communication
     *  message -> decryption up the communication protocol -> recover
     *  the message
     */
    public void setEncrypt (final boolean bEncrypt) {
        m_bEncrypt = bEncrypt;
    }


    /** Opens the connection with the destination server and get
     *  the reader and writer.
     *
     *  @exception IOException if an I/O error occurs
     */
    public void openConnection() throws IOException {
        try {
                 sock = new Socket(host, port);
                 if (timeout > 0)
                     sock.setSoTimeout(timeout);   // timeout is set
                 out = new BufferedOutputStream(sock.getOutputStream());
                 in  = new BufferedReader(new InputStreamReader(sock.getInputStream(), "UTF-8"));
        } catch (UnknownHostException e) {
                 throw new UnknownHostException(JFResource.getString("UNKNOWN_HOST")+": "+host);
        } catch (IOException e) {
                 String hostName = host + ":" + port;
                 throw new ConnectException(JFResource.getString("CONN_REFUSED",
                                      new Object[] {hostName}));
        }
    }


    /** Releases the connection by close the reader and write,
     *  and the socket.
     */
    public void releaseConnection() {
        try {
                 if (out != null) { out.close();   out  = null; }
                 if (in  != null) { in.close();    in   = null; }
                 if (sock!= null) { sock.close();  sock = null; }
        } catch (Exception ex) {
                 JFDebug.printStackTrace(ex);
        }
    }


    /** Sends out the messages via HTTP protocol to the destination
     *  and waits for response.  Once there is a response, the message
     *  will be returned in a property.  This property is only used
     *  for output purpose, which means that it does not really contain
     *  information about relations between keys and values.
     *
     *  @param message a java.util.Properties object which contains the
     *                 request information
     */
    public Properties sendRecv (final Properties message) throws IOException {
        try {
                 return sendRecv_(message);
        } catch (JFIncompatibleIOException ex1) {
                 throw ex1;
        } catch (IOException ioex) {
                 if ((ioex instanceof UnknownHostException) || (ioex instanceof SocketException))
                     throw ioex;
                 if (!ioex.getMessage().startsWith(JFResource.getString("COMM_ERR")))
                     throw new IOException(JFResource.getString("COMM_ERR"));
                 throw ioex;
        } finally {
                 releaseConnection();
        }
    }

    private Properties sendRecv_ (final Properties message) throws IOException {

        String method        = null;
        String uri           = null;
        String owner         = null;
        String clientIntVersion = null;
        String user          = null;
        String domain        = null;
        String uid           = null;
        String gid           = null;
        String credentials   = null;
        String externalLogin = null;
        String content       = null;
        String unicodeContent = null;
        String reply         = null;

        boolean outdatedServerDetected = false;

        // check if message is null
        if (message == null)
            throw new NullPointerException(JFResource.getString("COMM_ERR")+
                                           ": "+
                                           JFResource.getString("COMM_HTTP_NULL"));

        method        = message.getProperty("method");
        uri           = message.getProperty("uri");
        if (uri == null) {
            throw new NullPointerException(JFResource.getString("COMM_ERR")+
                                           ": "+
                                           JFResource.getString("COMM_HTTP_URI_NULL"));
        }
        owner         = message.getProperty("content-owner");
        if (owner == null) {
            throw new NullPointerException(JFResource.getString("COMM_ERR")+
                                           ": "+
                                           JFResource.getString("COMM_HTTP_OWN_NULL"));
        }

        clientIntVersion = message.getProperty("JS-ClientIntVersion");
        user          = message.getProperty("JS-User");
        uid           = message.getProperty("JS-UID");
        gid           = message.getProperty("JS-GID");
        credentials   = message.getProperty("JS-Credentials");
        externalLogin = "FALSE";	// no external authentication supported
        if (JFConfigManager.isExternalLogin())	// if external authentication supported
        {
            try {
                // encrypt credentials
                credentials = m_encryption.marshallChannel(credentials.getBytes());
                externalLogin = "TRUE";		// encrypted credentials sent to server
            } catch (JFException ex) {
                throw new IOException(JFResource.getString("ENCRYPT_ENCRYPT_CREDENTIALS_FAILED"));
            }
        }

        domain = message.getProperty("JS-Domain");
        content       = message.getProperty("content");

	unicodeContent = JFUTFConverter.toUnicodeEscape(content);
        // A server whose version is not known yet is taken as older than 6.1.
        if ((content.equals(unicodeContent) && unicodeContent.indexOf("UE_BS_") < 0) || (JFConfigManager.getServerVersion() != null && JFConfigManager.getServerVersion().compareTo("6.1")>=0)) {

          byte [] contentBytes = createUTF8Content(unicodeContent);
          if (contentBytes == null) {
             throw new NullPointerException(JFResource.getString("COMM_ERR")+
                                 ": "+
                                 JFResource.getString("COMM_HTTP_REQ_NULL"));
          }

          // prepare the request header
          String requestHeader = createHTTPReqHeader(method, uri, owner, clientIntVersion, user, domain, uid, gid, credentials, externalLogin, contentBytes.length);
          if (requestHeader == null) {
             throw new NullPointerException(JFResource.getString("COMM_ERR")+
                                    ": "+
                                    JFResource.getString("COMM_HTTP_REQ_NULL"));
          }

          // Hide credentials and print debugging info
          if ( JFDebug.debugMode ) {
             // Use regex and replace credentials with asterisk(*)
             JFDebug.println(requestHeader.replaceFirst("JS-Credentials.*\n", "JS-Credentials: ***\n"));
             System.out.write(contentBytes);
	     System.out.println();
          }
    
          openConnection();    // open the connection with the site

          // send out the message
          // avoid multiple calls to out.write
          ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
          byteStream.write(requestHeader.getBytes());
          byteStream.write(contentBytes);
          byteStream.write(0);

          byteStream.writeTo( out );
          out.flush();

          String failedReason = null;
          String requestLine = in.readLine();
          // wait for reply
          if (requestLine == null) {
                 throw new IOException(JFResource.getString("COMM_ERR")+
                                       ": "+
                                       JFResource.getString("COMM_HTTP_NO_REPLY"));
          }
          JFDebug.println(requestLine);

          String serverVersion = in.readLine();
          JFDebug.println(serverVersion);
          
          //If the server version has not been set yet, take it from the
          //JS-ServerIntVersion header of the reply; without that header
          //the server is treated as version 5.31.
          if(null == JFConfigManager.getServerVersion()) {
            if (!serverVersion.startsWith("JS-ServerIntVersion:")) {
                JFConfigManager.setServerVersion("5.31", false);
                outdatedServerDetected = true;
                if (JFDebug.debugMode) {
                    JFDebug.println("set server version to 5.31 for the first time");
                }
                JFEncryption128.setKey64(true);
            } else {
                serverVersion = serverVersion.substring(serverVersion.indexOf(':')+1);
                JFConfigManager.setServerVersion(serverVersion, false);
                JFDebug.println("set server version to " + serverVersion);
                JFEncryption128.setKey64(false);
            }
          }

          String status = null;
          // parse the request line
          StringTokenizer requestLineToks = new StringTokenizer(requestLine);
          String versionPrefix = "HTTP/";
          if (requestLineToks.hasMoreTokens()) {
             String httpVersion = requestLineToks.nextToken(); // get the jfampd's http version
             if (!httpVersion.startsWith(versionPrefix)) {
                 throw new ProtocolException(JFResource.getString("COMM_ERR")+
                                ": "+
                                JFResource.getString("COMM_HTTP_INV_HDR"));
             }
          }
          if (requestLineToks.hasMoreTokens()) {
             status = requestLineToks.nextToken();
             // check the status to see if the response is 200
             if (status.equals("402")) {
                throw new JFIncompatibleIOException(JFResource.getString("COMM_ERR")+
                                                    ": "+
                                                    JFResource.getString("OLD_SERVER_VERSION"));
             }
             if (status.equals("403")) {
                throw new JFIncompatibleIOException(JFResource.getString("COMM_ERR")+
                                                    ": "+
                                                    JFResource.getString("OLD_CLIENT_VERSION"));
             }
             if (!status.equals("200")) {
                 failedReason = status;
                 if (requestLineToks.hasMoreTokens()) {
                     failedReason = requestLineToks.nextToken(new Character((char) 0).toString());
                     JFDebug.println("failed reason"+failedReason+outdatedServerDetected);
                     if (outdatedServerDetected && failedReason.endsWith("ACCESS DENIED")) {
                         throw new JFIncompatibleIOException(JFResource.getString("COMM_ERR")+
                                                             ": "+
                                                             JFResource.getString("OLD_CLIENT_VERSION"));
                     }
                     JFDebug.println("set error msg"+failedReason);
                 }
             }
          }

          // read the message contents
          char[] tmpbuf = new char[LEN_PER_READ+1];
          StringBuffer buf = new StringBuffer(LEN_PER_READ);
          int count = 0;

          if (failedReason != null) {
              throw new IOException(JFResource.getString("COMM_ERR")+
                                    ": "+
                                    JFResource.getString("COMM_HTTP_ERR")+
                                    ": "+
                                    failedReason);
          }

          // get the content of the response message
          while ((count = in.read(tmpbuf, 0, LEN_PER_READ)) >= 0) {
             buf.append(tmpbuf, 0, count);
          }

          releaseConnection();
          String encryptedReply = null;

          if (m_bEncrypt) {
              try {
                      byte [] decryptedBytes = m_encryption.unmarshallChannel(buf.toString());
                      encryptedReply = new String(decryptedBytes, "UTF-8");
              } catch (Exception ex) {
                      ex.printStackTrace();
                      throw new IOException(JFResource.getString("COMM_ERR"));
              }
          } else {
              encryptedReply = buf.toString();
          }

          JFDebug.println(encryptedReply);

	  reply = JFUTFConverter.fromUnicodeEscape(encryptedReply);
	} else { //string contains extended escapes and was not already in unicode
          final Object[] arguments = new Object[] { JFResource.getString("Localized_input")};
          final String outdatedServerMessage = JFResource.getString("OUTDATED_SERVER_DETECTED");
          final MessageFormat formatter = new MessageFormat(outdatedServerMessage);
          throw new JFIncompatibleIOException(formatter.format(arguments));
        }

        Properties replyProperty = new Properties();
        replyProperty.setProperty("reply", reply);

        return replyProperty;
    }

    private byte [] createUTF8Content(String source) {
            try {
                  byte [] bytes = source.getBytes("UTF-8");

                  if (m_bEncrypt) {
                      if (m_encryption != null) {
                          bytes = m_encryption.marshallChannel(bytes).getBytes();
                      }
                  }

                  return bytes;
            } catch (Exception ex) {
                 JFDebug.printStackTrace(ex);
                 return null;
            }
    }

    // create the HTTP request header using method, uri, contentOwner, and the content length
    private String createHTTPReqHeader (final String method,
                                        final String uri,
                                        final String owner,
                                        final String clientIntVersion,
                                        final String user,
                                        final String domain,
                                        final String uid,
                                        final String gid,
                                        final String credentials,
                                        final String externalLogin,
                                        final int    contentLength) {
        if ((method == null) || (uri == null))
            return null;

        String cred = null;
        StringBuffer reqHeader = new StringBuffer(LEN_PER_READ);
        reqHeader.append(method+" "+uri+" "+"HTTP/1.0");
        reqHeader.append('\n');
        reqHeader.append("Content-Length: "+String.valueOf(contentLength));
        reqHeader.append('\n');
        reqHeader.append("Content-Owner: "+owner);
        if (clientIntVersion != null) {
            reqHeader.append('\n');
            reqHeader.append("JS-ClientIntVersion: "+
                clientIntVersion);
        }
        if (user != null) {
            reqHeader.append('\n');
            reqHeader.append("JS-UserName: "+
                    user);
        }
        if (uid != null) {
            reqHeader.append('\n');
            reqHeader.append("JS-UID: "+
                    uid);
        }
        if (gid != null) {
            reqHeader.append('\n');
            reqHeader.append("JS-GID: "+
                    gid);
        }
        if (credentials != null) {
            reqHeader.append('\n');
            reqHeader.append("JS-Credentials: "+
                    credentials);
        }

        if (domain != null) {
            reqHeader.append('\n');
            reqHeader.append("JS-Domain: "+domain);
        }

        if (externalLogin != null) {
            reqHeader.append('\n');
            reqHeader.append("JS-EXTERNAL-LOGIN: "+
                    externalLogin);
        }

        try {
            if (m_bEncrypt == true) {
                if (m_encryption != null) {
                    cred = reqHeader.toString();
                    cred = m_encryption.marshallChannel(cred.getBytes());
                } else {
                    cred = reqHeader.toString();
                }
            } else {
                cred = reqHeader.toString();
            }
        } catch (Exception e) {
            return null;
        }
        reqHeader = new StringBuffer((cred + "\n\n"));

        return reqHeader.toString();
    }


    protected void finalize () throws Throwable {
        releaseConnection();
    }


}
