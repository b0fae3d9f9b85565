package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.util.LinkedList;

/** A class for creating CommBrokerINF instances. When a CommBroker
 *  is done with the sending and receiving, it should release itself
 *  to the factory.
 *
 *  When a CommBroker is requested, the factory will do one of
 *  following two things:
 *      1. if a released CommBroker for the same type and URL exists,
 *         return it to the caller and remove it from the list
 *         (released CommBrokerers)
 *      2. otherwise, create a new one and return it.
 *
 *  The factory keeps at most the maximum pool size (default to 5)
 *  of released CommBrokerers and throws away any extra ones.
 *  In addition to this, CommBroker also have a finalize method
 *  to do the clean up.
 */
class ConnectionFactory {

    /** default pool size
     */
    private static final int DEFAULT_POOL_SIZE = 5;

    private static ConnectionFactory curObj = null;

    /** released CommBrokerers
     */
    private LinkedList brokersPool = null;

    private int maxPoolSize = 0;

    private ConnectionFactory () {
        maxPoolSize = DEFAULT_POOL_SIZE;
        brokersPool = new LinkedList();
    }

    private ConnectionFactory (final int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
        brokersPool = new LinkedList();
    }

    /** Gets the CommBrokerFactory instance. This instance will
     *  keep track of all the released CommBrokerers and
     *  decide whether to give out the requested broker
     *  or create a new one.
     */
    public static synchronized ConnectionFactory getInstance () {
        if (curObj == null) {
            curObj = new ConnectionFactory();
        }
        return curObj;
    }

    /** Gets the CommBrokerFactory instance with the given
     *  poolSize. This instance will keep track of all the
     *  released CommBrokerers and decide whether to give
     *  out the requested broker
     *  or create a new one.
     *  @param poolSize the maximum number of CommBrokerers kept
     *                  in the pool
     */
    public static synchronized ConnectionFactory getInstance (final int poolSize) {
        if (curObj == null) {
            curObj = new ConnectionFactory(poolSize);
        }
        return curObj;
    }

    /** Gets a CommBroker for communication with broker and server.
     *  Each CommBroker should be uniquely identified by the brokerType
     *  and the URL of the server host.
     *  @param brokerType a integer that defines the type of
     *                    CommBroker requested
     *  @param URLstr     a string which contains the URL of the
     *                    server host
     *  @param timeout    specifies the timeout value in milliseconds
     *  @param encrypt    true if a newly created broker should encrypt
     *                    the communication
     */
    public synchronized CommBrokerINF getCommBroker(final int brokerType, final String URLstr, final int timeout, final boolean encrypt)
        throws IOException
    {
        CommBrokerINF broker = null;

        if (brokersPool != null) {
            // search in the pool
            // if exist, return the one
            for (int index = 0; index < brokersPool.size(); index++) {
                broker = (CommBrokerINF)brokersPool.get(index);
                if (broker.equal(URLstr, brokerType)) {
                    brokersPool.remove(index);
                    broker.setTimeout(timeout);
                    return broker;
                }
            }
        }

        // create a new broker
        switch (brokerType) {
                 case 1: // HTTP broker
                      broker = new HTTPcommBroker(URLstr, timeout);
                      broker.setEncrypt(encrypt);
                      break;
                 default:
                      broker = null;
                      break;
        }

        return broker;
    }

    /** Release the usage of a CommBroker. In the other word, put
     *  the CommBroker back to the factory if the pool is not full.
     *  Otherwise, the CommBroker will be garbage collected.
     */
    public synchronized void releaseCommBroker (final CommBrokerINF broker) {
        // put the broker back to the list
        if (brokersPool.size() < maxPoolSize) {
            brokersPool.add(broker);
        }
    }
}
