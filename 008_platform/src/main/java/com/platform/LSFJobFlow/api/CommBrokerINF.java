package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.util.Properties;

/**
 * A communication broker sends one request to the flow server and returns
 * its reply. ConnectionFactory creates and pools the brokers; HTTPcommBroker
 * is the HTTP implementation (broker type 1).
 */
interface CommBrokerINF {

    /** Checks if this broker can handle the communication for the given URL and broker type. */
    boolean equal(String url, int brokerType);

    /** Sets the read timeout in milliseconds. */
    void setTimeout(int timeout);

    /** Turns encryption of the outermost protocol layer on or off. */
    void setEncrypt(boolean encrypt);

    /** Closes the connection with the server. */
    void releaseConnection();

    /**
     * Sends the request described by the properties and waits for the reply.
     * @return properties holding the reply text under the key "reply"
     */
    Properties sendRecv(Properties message) throws IOException;
}
