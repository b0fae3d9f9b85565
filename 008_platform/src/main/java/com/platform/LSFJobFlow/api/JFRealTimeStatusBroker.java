/*
 * Passes job-flow status updates that arrive over JMS to listeners in this process. getBroker
 * lazily creates a single broker, whose init looks up a connection factory through a file-system
 * JNDI context at the configured URL and opens a started, non-transacted topic session.
 * registerStatusListener keys each registration by topic name plus an optional message selector,
 * creates one JMS subscriber per key on first use, and adds the listener to a per-key list. The
 * subscriber's JFTopicListener passes every JFUpdateMsg to all listeners on that list. The lists
 * are shared between callers and the JMS delivery thread, and they are reached under a lock on
 * their map.
 */
package com.platform.LSFJobFlow.api;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JFRealTimeStatusBroker
{
    /**
     * Guards the creation of m_broker in getBroker.
     */
    private static Object mutex = new Object();

    /**
     * Volatile, so a thread that sees it non-null outside the lock also sees the fully built
     * broker.
     */
    private static volatile JFRealTimeStatusBroker m_broker = null;

    private class JFTopicListener implements MessageListener
    {
        /**
         * Holds the full registration key ("topic where selector"), not just the topic name, so
         * the listener finds the list for its own subscriber.
         */
        private String i_strTopic;

        JFTopicListener(String strTopic)
        {
            i_strTopic = strTopic;
        }

        /**
         * If getObject throws a JMSException, the message is logged and dropped without reaching
         * any listener.
         */
        public void onMessage(Message message)
        {
            ObjectMessage oMessage = (ObjectMessage)message;

            JFUpdateMsg updMsg = null;
            try
            {
                updMsg = (JFUpdateMsg)oMessage.getObject();
            }catch(JMSException e)
            {
                JFDebug.println("Invalid message received " + e);
                return;
            }

            Vector listenerList;
            synchronized (i_topicSubscriberMap)
            {
                // Only the lookup holds the map lock; the list itself is a Vector, which
                // synchronizes on its own.
                listenerList = (Vector)i_topicSubscriberMap.get(i_strTopic);
            }
            if (listenerList == null)
                return;
            // Listeners are called from a snapshot array, so a listener that registers or
            // unregisters during its callback does not disturb this loop.
            Object[] listeners = listenerList.toArray();
            JFDebug.println("JFTopicListener:onMessage: topic: <" + i_strTopic + "> has <" + listeners.length + "> Listeners");
            for (int i=0; i<listeners.length; i++)
            {
                ((JFStatusListener)listeners[i]).onStatusUpdate(updMsg);
            }
        }

    }

    private Context i_jndiContext = null;

    private TopicConnectionFactory i_topicConnectionFactory = null;

    private TopicConnection i_topicConnection = null;
    private TopicSession i_topicSession = null;

    /**
     * Keeps the topic and its subscriber together for one registration key.
     */
    private class JFTopicInfo
    {
        public Topic i_topic;
        public TopicSubscriber i_topicSubscriber;
    }

    /**
     * Maps each registration key to its JFTopicInfo. A key present here already has a subscriber,
     * so registering that key again creates no second one.
     */
    private HashMap i_topicMap = new HashMap ();

    /**
     * Maps each registration key to a Vector of JFStatusListener. Every access here synchronizes
     * on this map.
     */
    private HashMap i_topicSubscriberMap = new HashMap();

   /**
    * Returns the shared instance of the status broker, creating it on first use.
    *
    * @return The status broker, or null if it could not be created.
    */
    public static JFRealTimeStatusBroker getBroker()
    {
        // Double-checked locking. The outer check skips the lock once the broker exists, and the
        // inner check stops two threads that both saw null from each building a broker.
        if (m_broker == null)
        {
            synchronized(mutex)
            {
                if (m_broker == null)
                {
                    try {
                        m_broker = new JFRealTimeStatusBroker();
                    }
                    catch (Exception e) {
                        // On failure the field stays null, so this call returns null and the next
                        // call tries again.
                        JFDebug.printStackTrace(e);
                    }
                }
            }
        }
        return m_broker;
    }

    private JFRealTimeStatusBroker() throws JFException
    {
        init();
    }

   /**
    * Register a status listener for a specific topic and/or status values.
    *
    * @param strTopic Topic to receive status on.
    * @param statusList Message selector restricting the updates received; may be null or empty.
    * @param listener Listener instance to receive status updates.
    * @return Boolean. True, if listener was successfully registered. False, otherwise.
    */
    public boolean registerStatusListener(String strTopic, String statusList, JFStatusListener listener)
    {
        // For example, topic "T" with selector "s = 1" gives the key "T where s = 1". A null or
        // empty selector gives just "T". Registrations with the same topic and selector share one
        // subscriber.
        String strQuery = strTopic;
        if (statusList != null && !statusList.equals(""))
            strQuery += " where " + statusList;
        if(!i_topicMap.containsKey(strQuery))
        {
            JFDebug.println("Topic: <" + strQuery + "> does not exist. Adding it");
            // Returns false when init could not set up the context or the session.
            if (null == i_jndiContext || null == i_topicSession)
                return false;
            try
            {
                // The JNDI lookup uses the topic name alone. The selector goes to the subscriber
                // below, and noLocal is false, so messages published on this connection are also
                // delivered.
                Topic topic = (Topic)i_jndiContext.lookup(strTopic);
                if(null == topic)
                    return false;
                TopicSubscriber subscriber = i_topicSession.createSubscriber(topic, statusList, false);
                JFDebug.println("Topic: <" + strTopic + "> found.");
                subscriber.setMessageListener(new JFTopicListener(strQuery));

                JFTopicInfo topicInfo = new JFTopicInfo();
                topicInfo.i_topic = topic;
                topicInfo.i_topicSubscriber = subscriber;
                i_topicMap.put(strQuery, topicInfo);
                JFDebug.println("Topic: <" + strQuery + "> is added.");
            }
            catch(NamingException e)
            {
                JFDebug.println("registerStatusListener(): Naming Exception occured: " + e.toString());
                return false;
            }
            catch(JMSException e)
            {
                JFDebug.println("registerStatusListener(): JMS Exception occurred: " + e.toString());
                return false;
            }
        }

        // The list is created the first time a key is used, under the map lock, so two
        // registrations for a new key end up on the same list.
        Vector listenerList;
        synchronized (i_topicSubscriberMap)
        {
        if (!i_topicSubscriberMap.containsKey(strQuery))
        {
            JFDebug.println("Topic subscriber map for topic " + strQuery + " is added.");
            i_topicSubscriberMap.put(strQuery, new Vector());
         }
        listenerList = (Vector)i_topicSubscriberMap.get(strQuery);
        }
        // Adding the same listener twice gives it two entries, so it is called twice per message
        // and needs two unregister calls.
        listenerList.add(listener);
        JFDebug.println("registerStatusListener Topic <" + strQuery + "> has <" + listenerList.size() + "> Listeners.");
        return true;
    }

   /**
    * Unregister a status listener for a specific topic and/or status values.
    *
    * @param strTopic Topic to unregister the status listener.
    * @param statusList Message selector the listener was registered with.
    * @param listener Listener that was registered and is to be unregistered.
    */
    public void unregisterStatusListener(String strTopic, String statusList, JFStatusListener listener)
    {
        String methodName = "JFRealTimeStatusBroker::unregisterStatusListener";
        JFDebug.println(methodName + ": Entered...<" + listener + ">");

        // The key is built exactly as in registerStatusListener. A different topic or selector
        // finds no list, and the call does nothing.
        String strQuery = strTopic;
        if (statusList != null && !statusList.equals(""))
            strQuery += " where " + statusList;

        Vector listenerList;
        synchronized (i_topicSubscriberMap)
        {
            listenerList = (Vector)i_topicSubscriberMap.get(strQuery);
        }
        if (listenerList == null)
        {
            JFDebug.println(methodName + ": Finished..., listenerList NULL");
            return;
        }
        JFDebug.println("topic: <" + strQuery + "> has <" + listenerList.size() + "> Listeners");
        // Listeners are compared by identity, not equals, and only the first match is removed. The
        // subscriber and the possibly empty list stay in place, so a later registration with this
        // key reuses them.
        for (int i=0; i<listenerList.size(); i++)
        {
            JFStatusListener tListener = (JFStatusListener)listenerList.elementAt(i);
            if (tListener == listener)
            {
                JFDebug.println("Removing: <" + listenerList.get(i) + "> Listener");
                listenerList.removeElementAt(i);
                break;
            }
        }
        JFDebug.println("topic: <" + strQuery + "> has <" + listenerList.size() + "> Listeners");
        JFDebug.println(methodName + ": Finished...");
    }

    /**
     * NamingException and JMSException are logged, not thrown, and leave the context or session
     * null; registerStatusListener then returns false. JMS delivers messages only after start().
     * Because the connection is already started, subscribers added later receive messages at once.
     */
    private void init()
    {
        String strURL = JFConfigManager.getConfig("JS_REALTIME_OBJECT_URL");
        if(null == strURL)
        {
            JFDebug.println("JFRealTimeStatusBroker init(): JS_REALTIME_OBJECT_URL not defined");
        }

        try
        {
            Hashtable env = new Hashtable();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.fscontext.RefFSContextFactory");
            JFDebug.println("strURL: <" + strURL + ">");
            env.put(Context.PROVIDER_URL, strURL);

            i_jndiContext = new InitialContext(env);
            i_topicConnectionFactory = (TopicConnectionFactory)i_jndiContext.lookup("TopicConnectionFactory");
            i_topicConnection = i_topicConnectionFactory.createTopicConnection();
            i_topicSession = i_topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            i_topicConnection.start();

        } catch(NamingException e)
        {
            JFDebug.println("init(): Naming Exception occured: " + e.toString());
        }catch(JMSException e)
        {
            JFDebug.println("init(): JMS Exception occurred: " + e.toString());
        }
    }

    /**
     * Runs when the garbage collector reclaims the broker. Closing the connection also closes its
     * session and subscribers, and a JMSException on close is ignored.
     */
    public void finalize()
    {
        if (i_topicConnection != null)
        {
            try
            {
                i_topicConnection.close();
            }catch(JMSException e)
            {
            }
        }
    }

}
