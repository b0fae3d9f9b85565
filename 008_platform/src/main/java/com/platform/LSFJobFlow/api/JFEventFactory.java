/*
 * Keeps one process-wide registry that maps generator-type names to event classes and builds
 * events from it. The registry is filled once, when getEventFactory first creates the factory:
 * optional entries come from an events.conf file, then the built-in types are added. Each
 * registration checks that the class is a JFEvent and can be instantiated. One createEvent takes a
 * type name and a definition. The other parses a semicolon-separated name=value string, copies
 * every pair onto the event as an attribute, and for non-proxy events cuts colon-qualified names
 * down to their last part.
 */
package com.platform.LSFJobFlow.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

final class JFEventFactory {
    private static Object mutex = new Object();
    /**
     * Volatile so that a thread which sees a non-null reference also sees the registry fully
     * filled by the constructor.
     */
    private static volatile JFEventFactory m_factory = null;
    /**
     * Registering a name that already exists replaces the earlier class, because put overwrites.
     */
    private Map<String,Class<JFEvent>> m_registry = null;
    private JFEventFactory () throws JFException {
        @SuppressWarnings({"unchecked","rawtypes"})
        Map<String,Class<JFEvent>> hash = (Map)new Hashtable<String,Class<JFEvent>>();
        m_registry = hash;                  
        try {
            // Runs before the built-ins are registered, so a built-in name listed in events.conf
            // ends up mapped to the built-in class.
            registerConfigurationEvents ();
        } catch (IOException ioe) {
            throw new JFException(JFResource.getString("EVENTS_CONFIG_ERROR"));
        }
        
        // lsf and manual map to the same class; createEvent sets the generator type after
        // construction to tell them apart.
        JFJobEvent jobEvent=new JFJobEvent();
        registerEvent("lsf", jobEvent.getClass());
        registerEvent("manual", jobEvent.getClass());
        registerEvent("flow", new JFFlowEvent().getClass());
        registerEvent("CalendarTime_v1", new JFTimeEvent().getClass());
        registerEvent("jobarray", new JFJobArrayEvent().getClass());
        registerEvent("link", new JFLinkEvent().getClass());
        registerEvent("FileAgent_v1.0", new JFFileEvent().getClass());
        registerEvent("job_except", new JFJobExceptionEvent().getClass());
        registerEvent("jobarray_except", new JFJobArrayExceptionEvent().getClass());
        registerEvent("flow_except", new JFFlowExceptionEvent().getClass());
        registerEvent("flowarray", new JFFlowArrayEvent().getClass());
        registerEvent("flowarray_except",
                      new JFFlowArrayExceptionEvent().getClass());
        registerEvent("dynamicflow", new JFDynamicFlowEvent().getClass());
        registerEvent("dynamicflowarray", new JFDynamicFlowArrayEvent().getClass());
        registerEvent("variable", new JFVariableEvent().getClass());
    }
    private void registerConfigurationEvents () throws JFException, IOException {
        // Without the JS_EVENTS_DIR system property no file is read and only the built-in types
        // exist; with it, an unreadable file is an error.
        String dir = System.getProperty ("JS_EVENTS_DIR");
        if (dir == null) {
            return;
        }
	String conf = new String (dir + 
				  System.getProperty ("file.separator") + 
                                  "events.conf");
	File file = new File (conf);
        if (!file.canRead ()) {
            throw new JFException(JFResource.getString("EVENTS_CONFIG_ERROR"));
	}
	// Reads with the platform default charset.
	BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        try {
        String line = null;
        while ((line = in.readLine()) != null) {
            // Each line is split on whitespace: the first token is the event name, the second the
            // class name, e.g. "myEvent pkg.MyEvent"; any further tokens are ignored.
            StringTokenizer st = new StringTokenizer (line);
            if (!st.hasMoreTokens ()) {
                continue;
	    }
            String token = st.nextToken ();
            // A line counts as a comment when its first token starts with '#', so whitespace
            // before the '#' is allowed.
            if (token.startsWith ("#")) {
                continue;
	    }
            if (!st.hasMoreTokens ()) {
                in.close ();
                throw new JFException(JFResource.getString("EVENTS_CONFIG_ERROR"));
	    }
            String className = st.nextToken ();

            Class<?> newClass = null;
            try {
                // Loaded through this class's own loader, so the named class must be visible to
                // it.
                newClass = getClass().getClassLoader().loadClass (className);
            } catch (ClassNotFoundException ce) {
                throw new JFException(JFResource.getString("EVENTS_NO_CLASS", new Object[]{className}));
	    }

            registerEvent (token, newClass);
	}
        } finally {
            in.close ();
        }
    }
    private void registerEvent (String eventName, Class<?> eventClass) throws JFException {
        // Passes if the class directly declares an interface with the JFEvent name or is
        // assignable to JFEvent; otherwise registration fails.
        Class<?>[] interfaces = eventClass.getInterfaces ();
        int i = 0;
        while ((i < interfaces.length) &&
               !interfaces[i].getName().equals ("com.platform.LSFJobFlow.api.JFEvent")) {
            i++;
        }
        if (i >= interfaces.length && !JFEvent.class.isAssignableFrom (eventClass)) {
            throw new JFException(JFResource.getString("EVENTS_NOT_JFEVENT", new Object[]{eventClass.getName()}));
        }
		
        JFEvent event = null;
        try {
            // The instance only proves that a usable no-argument constructor exists; it is
            // discarded and the registry keeps the class.
            event = (JFEvent)eventClass.newInstance ();
        } catch (IllegalAccessException iae) {
            throw new JFException(JFResource.getString("EVENTS_NO_DEFAULT_CONS", new Object[]{eventClass.getName()}));
	} catch (InstantiationException ie) {
            throw new JFException(JFResource.getString("EVENTS_NO_INST", new Object[]{eventClass.getName()}));
	} catch (ExceptionInInitializerError eie) {
            throw new JFException(JFResource.getString("EVENTS_NO_INIT", new Object[]{eventClass.getName()}));
	}
	@SuppressWarnings("unchecked")
        Class<JFEvent> eventClassJFEvent = (Class<JFEvent>)eventClass;
        m_registry.put (eventName, eventClassJFEvent);
    }
    public static JFEventFactory getEventFactory () throws JFException {
        // The first check skips the lock once the factory exists; the second stops two threads
        // that both passed the first from each building one. If the constructor throws, m_factory
        // stays null and the next call tries again.
        if (m_factory == null) {
            synchronized (mutex) {
                if (m_factory == null) {
                    m_factory = new JFEventFactory ();
                }
            }
        }
        return m_factory;
    }
    JFEvent createEvent (String genType, String data) throws JFException {
        JFEvent event = null;
        // The registry is a Hashtable, so a null genType makes get throw NullPointerException
        // rather than reach the unknown-event error.
        Class<JFEvent> eventClass = m_registry.get(genType);
        if (eventClass == null) {
            throw new JFException(JFResource.getString("EVENTS_UNKNOWN_EVENT", new Object[]{genType}));
        } else {
            try {
                event = (JFEvent)eventClass.newInstance ();
            } catch (Exception e) {
                throw new JFException(genType + JFResource.getString("EVENTS_NO_INST"));
            }
        }
        // The definition is parsed by the event itself, and its errors reach the caller.
        event.initFromDefinition (data);
        if (genType.equals("lsf") ||
            genType.equals("manual"))
            ((JFJobEvent)event).setEventGeneratorType (genType);
        return event;
    }

    JFEvent createEvent (String strEvent) throws JFException {
        final String methodName = "JFEventFactory::createEvent";
        JFEvent event = null;

        JFDebug.println(methodName + ": Entered..., strEvent: <" + 
                        strEvent + ">");
        String genType = null;
        String definition = null;
        StringTokenizer tokens = null;
        // Expects pairs such as "GeneratorType=lsf;Definition=J1;Description=x"; this first pass
        // yields genType "lsf" and definition "J1".
        tokens = new StringTokenizer(strEvent, ";");
        String token = null;

        int equalPos;

        //go through all the tokens
        //locates the values of the "GeneratorType" and "Definition"
        while(tokens.hasMoreTokens()){
            token = tokens.nextToken();
            equalPos = token.indexOf("=");
            // Tokens without '=' are ignored in both passes.
            if(-1 == equalPos){
                // Don't know but we'll be quiet...
                continue;
            }
            String name = token.substring(0, equalPos);
            // Splits at the first '=', so a value may itself contain '='.
            String value=token.substring(equalPos+1, token.length());
            
            if (name.equals("GeneratorType")) {
                genType = value;
            } else {
                if (name.equals("Definition")) {
                    definition = value;
                }
            }
            // Stops at the first point where both values are known; later duplicates of either
            // name are not consulted here.
            if (genType != null && definition != null) break;            
        }

        // The null check avoids the Hashtable null-key exception when no GeneratorType pair was
        // found, and reports an unknown event instead.
        Class<JFEvent> eventClass = (genType == null) ? null : m_registry.get(genType);
        if (eventClass == null) {
            throw new JFException(JFResource.getString("EVENTS_UNKNOWN_EVENT", new Object[]{genType}));
        } else {
            try {
                event = (JFEvent)eventClass.newInstance ();
            } catch (Exception e) {
                throw new JFException(genType + JFResource.getString("EVENTS_NO_INST"));
            }
        }
        // definition is null when the string had no Definition pair.
        event.initFromDefinition (definition);
        if (genType.equals("lsf") ||
            genType.equals("manual"))
            ((JFJobEvent)event).setEventGeneratorType (genType);

        // set attributes
        tokens = new StringTokenizer(strEvent, ";");     // go through all the tokens

        // Every pair, including GeneratorType and Definition, becomes an attribute; a repeated
        // name keeps its last value.
        while(tokens.hasMoreTokens()){
            token = tokens.nextToken();
            equalPos = token.indexOf("=");
            if(-1 == equalPos){	
                // Don't know but we'll be quiet...
                continue;
            }
            String attrName =token.substring(0, equalPos);
            String attrValue=token.substring(equalPos+1, token.length());
            event.setAttribute(attrName, attrValue);
        }

        // Proxy events keep their qualified names unchanged.
        if (!event.isProxy()) {
            genType = event.getEventGeneratorType ();
            if (genType.equals("lsf") ||
                genType.equals("manual")) {
                JFJobEvent je = (JFJobEvent)event;
                // Keeps only the text after the last ':', so "a:b:job1" becomes "job1"; a name
                // with no ':' is left as it is.
                int lastCln = je.m_jobName.lastIndexOf(":");
                if(lastCln != -1) {
                    je.m_jobName =
                        je.m_jobName.substring(lastCln+1, je.m_jobName.length());
                }
            }
            else if (genType.equals("link")) {
                JFLinkEvent le = (JFLinkEvent)event;
                int lastCln = le.m_linkJobName.lastIndexOf(":");
                if(lastCln != -1) {
                    le.m_linkJobName =
                        le.m_linkJobName.substring(lastCln+1, le.m_linkJobName.length());
                }
                // Keeps the referenced job's name equal to the shortened link name.
                if (le.m_linkJobRef != null) {
                    le.m_linkJobRef.setName(le.m_linkJobName);
                }
            } else if (genType.equals("flow")) {
                JFFlowEvent fe = (JFFlowEvent)event;
                int lastCln = fe.m_flowName.lastIndexOf(":");
                if(lastCln != -1) {
                    fe.m_flowName =
                        fe.m_flowName.substring(lastCln+1, fe.m_flowName.length());
                }
            } else if (genType.equals("jobarray")) {
                JFJobArrayEvent je = (JFJobArrayEvent)event;
                int lastCln = je.m_jobArrName.lastIndexOf(":");
                if(lastCln != -1) {
                    je.m_jobArrName =
                        je.m_jobArrName.substring(lastCln+1, je.m_jobArrName.length());
                }
            } else if (genType.equals("job_except")) {
                JFJobExceptionEvent je = (JFJobExceptionEvent)event;
                int lastCln = je.m_jobName.lastIndexOf(":");
                if(lastCln != -1) {
                    je.m_jobName =
                        je.m_jobName.substring(lastCln+1, je.m_jobName.length());
                }
            } else if (genType.equals("jobarray_except")) {
                JFJobArrayExceptionEvent je = (JFJobArrayExceptionEvent)event;
                int lastCln = je.m_jobArrName.lastIndexOf(":");
                if(lastCln != -1) {
                    je.m_jobArrName =
                        je.m_jobArrName.substring(lastCln+1, je.m_jobArrName.length());
                }
            } else if (genType.equals("flow_except")) {
                JFFlowExceptionEvent fe = (JFFlowExceptionEvent)event;
                int lastCln = fe.m_flowName.lastIndexOf(":");
                if(lastCln != -1) {
                    fe.m_flowName =
                        fe.m_flowName.substring(lastCln+1, fe.m_flowName.length());
                }
            } else if (genType.equals("flowarray")) {
                JFFlowArrayEvent fe = (JFFlowArrayEvent)event;
                int lastCln = fe.m_flowArrName.lastIndexOf(":");
                if(lastCln != -1) {
                    fe.m_flowArrName =
                        fe.m_flowArrName.substring(lastCln+1, fe.m_flowArrName.length());
                }
            }
        }
        return event;
    }
    /**
     * A null genType makes the Hashtable get throw NullPointerException.
     */
    boolean eventRegistered (String genType) {
        if (m_registry.get(genType) != null) {
            return true;
        }
        return false;
    }
}
