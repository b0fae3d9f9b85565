package com.platform.LSFJobFlow.ui;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * Holds the plugin event types listed in the properties file named by the JS_PLUGINCFG system
 * property, plus the raw properties for getAttribute.
 */
public class JFPluginEventManager {
    Vector              m_pluginEventsTab = null;
    Properties          m_pluginProps = null;
    static JFPluginEventManager m_instance = null;

    /**
     * Get the instance of plugin event manager.
     * @return the instance of the plugin's event manager
     * @exception Exception if the plugin configuration cannot be loaded
     */
    public static JFPluginEventManager getInstance() 
	throws Exception
    {
	// If the constructor throws, m_instance stays null, so the next call tries to load the
	// configuration again.
	if (m_instance == null) {
	    m_instance = new JFPluginEventManager();
	}
	return m_instance;
    }

    /**
     * Constructor of JFPluginEventManager.
     * @exception Exception if the plugin configuration cannot be loaded
     */
    JFPluginEventManager() 
	throws Exception
    {
	initPluginEventRegistry();
    }

    /**
     * Get the names of plugin events.
     * @return names of plugin events
     */
    public String[] getEventNames()
    {
	// Returns null, not an empty array, when no file was configured or no event was registered.
	// Index i follows registration order, so this array lines up with getEventTypes().
	if (m_pluginEventsTab == null || m_pluginEventsTab.size() <= 0) {
	    return null;
	}

	int size = m_pluginEventsTab.size();
	String eventNames[] = new String[size];
	PluginEventRegistry per = null;
	for (int i = 0; i < size; i++) {
	    per = (PluginEventRegistry)m_pluginEventsTab.get(i);
	    if (per != null) {
		eventNames[i] = per.m_eventName;
	    } else {
		eventNames[i] = null; 
	    }
	}
	return eventNames;
    }

    /**
     * Get the types of plugin events.
     * @return types of plugin events
     */
    public String[] getEventTypes()
    {
	if (m_pluginEventsTab == null || m_pluginEventsTab.size() <= 0) {
	    return null;
	}

	int size = m_pluginEventsTab.size();
	String eventTypes[] = new String[size];
	PluginEventRegistry per = null;
	for (int i = 0; i < size; i++) {
	    per = (PluginEventRegistry)m_pluginEventsTab.get(i);
	    if (per != null) {
		eventTypes[i] = per.m_eventType;
	    } else {
		eventTypes[i] = null; 
	    }
	}
	return eventTypes;
    }

    /**
     * Get the name of a specified plugin event.
     * @return the name of a plugin event
     * @param   eventType   the type of plugin event
     */
    public String getEventName(String eventType) {
	if (m_pluginEventsTab == null || m_pluginEventsTab.size() <= 0 ||
	    eventType == null) {
	    return null;
	}

	int size = m_pluginEventsTab.size();
	PluginEventRegistry per = null;
	String name = null;
	for (int i = 0; i < size; i++) {
	    per = (PluginEventRegistry)m_pluginEventsTab.get(i);
	    // The first entry with a matching type wins; later entries with the same type are never
	    // returned.
	    if (per != null && per.m_eventType != null && 
		per.m_eventType.equals(eventType)) {
		name = per.m_eventName;
		break;
	    }
	}
	return name;
    }

    /**
     * Get the bean object of a specified plugin event.
     * @return the bean object of a plugin event
     * @param   name    the name of plugin event
     */
    public JFEventBeanINF getEventBeanByName(String name) {
	if (m_pluginEventsTab == null || m_pluginEventsTab.size() <= 0 ||
	    name == null) {
	    return null;
	}

	int size = m_pluginEventsTab.size();
	PluginEventRegistry per = null;
	JFEventBeanINF eventBean = null;
	for (int i = 0; i < size; i++) {
	    per = (PluginEventRegistry)m_pluginEventsTab.get(i);
	    if (per != null && per.m_eventName != null && 
		per.m_eventName.equals(name)) {
		// Each event has one bean that is shared by every caller. Only this lookup calls reset()
		// on it; getEventBeanByType does not.
		eventBean = per.m_eventBean;
		eventBean.reset();
		break;
	    }
	}

	// set the plugin event as non-submission event
	if (eventBean instanceof JFProxyEventBean) {
	    ((JFProxyEventBean)eventBean).setSubmission(false);
	}
	return eventBean;
    }

    /**
     * Get the bean object of a specified plugin event.
     * @return the bean object of a plugin event
     * @param   eventType    the type of plugin event
     */
    public JFEventBeanINF getEventBeanByType(String eventType) {
	if (m_pluginEventsTab == null || m_pluginEventsTab.size() <= 0 ||
	    eventType == null) {
	    return null;
	}

	int size = m_pluginEventsTab.size();
	PluginEventRegistry per = null;
	JFEventBeanINF eventBean = null;
	for (int i = 0; i < size; i++) {
	    per = (PluginEventRegistry)m_pluginEventsTab.get(i);
	    if (per != null && per.m_eventType != null && 
		per.m_eventType.equals(eventType)) {
		eventBean = per.m_eventBean;
		break;
	    }
	}
	// set the plugin event as non-submission event
	if (eventBean instanceof JFProxyEventBean) {
	    ((JFProxyEventBean)eventBean).setSubmission(false);
	}
	return eventBean;
    }

    /**
     * Get the value of attribute in the plugin configuration file.
     * @return the value of attribute name in the plugin configuration file
     * @param   attributeName   the name of attribute
     */
    public String getAttribute(String attributeName) {
	if (m_pluginProps == null || attributeName == null) {
	    return null;
	}
	return m_pluginProps.getProperty(attributeName);
    }

    /**
     * Initialize the plugin event registry.
     * @exception   Exception if the configuration or a plugin bean cannot be loaded
     */
    private void initPluginEventRegistry()
	throws Exception
    {
	// With the property unset, m_pluginProps and m_pluginEventsTab stay null and every getter
	// returns null.
	String pluginCfgFile = System.getProperty("JS_PLUGINCFG");
	if (pluginCfgFile == null) {
	    // The plugins information is ignored
	    return;
	}

	FileInputStream in = null;
	Properties props;
	try {
	    in = new FileInputStream(pluginCfgFile);
	    props = new Properties();
	    props.load(in);
	    in.close();
	} catch (Exception e) {
	    if (in != null) {
		try {
		    in.close();
		} catch (Exception ce) {
		}
	    }
	    throw new Exception(
		JFResourceBundle.getString(
		    "FlowDiagramBean$ERR_loadPluginFile") + 
		pluginCfgFile); 
	}
	m_pluginProps = props;

	if (props == null) {
	    // properties is null. Do nothing
	    return;
	}

	int i = 0;
	String eventType = null;
	String eventName = null;
	String beanName  = null;
	JFEventBeanINF bean = null;
	String strValue = null;
	m_pluginEventsTab = new Vector();
	ImageLoader imageLoader = ImageLoader.getInstance();
	// Keys are read as EventType[0], EventType[1] and so on, stopping at the first missing or
	// empty index. With [0], [1] and [3] defined, [3] is never read.
	while ((eventType = props.getProperty("EventType" +
		"[" + i + "]")) != null && eventType.length() > 0) {
	    // Now eventType != null
	    eventName = props.getProperty(eventType + ".name");
	    // A missing name or bean class aborts the whole load, and the constructor throws, so
	    // getInstance never stores a half-built manager.
	    if (eventName == null || eventName.length() <= 0) {
		// event name is null. Raise exception
		throw new Exception(
		    JFResourceBundle.getString(
			"JFPluginEventManager$ERR_noName") + 
		    eventType); 
	    }
	    beanName = props.getProperty(eventType + ".bean");
	    if (beanName == null) {
		// Plugin bean name is null. Raise exception
		throw new Exception(
		    JFResourceBundle.getString(
			"JFPluginEventManager$ERR_noBeanClass") +
		    eventType);
	    }

	    // The class needs a no-argument constructor and must implement JFEventBeanINF. A failed
	    // cast is caught here as well and reported with the class name.
	    try {
		bean = (JFEventBeanINF)Class.
		    forName(beanName).newInstance();
	    } catch (Exception e) {
		throw new Exception(
		    JFResourceBundle.getString(
			"JFPluginEventManager$ERR_loadBeanErr") + 
		    beanName); 
	    }
	    strValue = props.getProperty(eventType + ".shape");
	    // The shape value may be null and is passed on unchanged.
	    imageLoader.registerPluginEvent(eventType, strValue);
	    // check if the key can be found in message bundle
	    strValue = JFResourceBundle.getString(eventName);
	    if (strValue != null && strValue.length() > 0) {
		eventName = strValue;
	    }
	    m_pluginEventsTab.add(
		new PluginEventRegistry(eventType, eventName, bean));
	    i++;
	}
    }

    /**
     * One entry per configured event type, in file order.
     */
    class PluginEventRegistry {
	public String m_eventType = null;
	public String m_eventName = null;
	public JFEventBeanINF m_eventBean = null;
	public PluginEventRegistry(String eventType,
				   String eventName,
				   JFEventBeanINF eventBean) {
	    m_eventType = eventType;
	    m_eventName = eventName;
	    m_eventBean = eventBean;
	}
    }
}
