package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;

import javax.swing.JPanel;

/**
 * An editor panel for one kind of event. The built-in event beans implement it, and plug-in
 * beans named in the JS_PLUGINCFG file must implement it and have a no-argument constructor
 * (JFPluginEventManager creates them by class name).
 */
public interface JFEventBeanINF {

    /** The panel shown in the event dialogs. */
    JPanel getBeanPanel();

    /**
     * Builds the event from the panel's fields.
     * @throws Exception if the input does not make a valid event
     */
    JFEvent getEvent() throws Exception;

    /**
     * Fills the panel from the event.
     * @throws Exception if the event is not of the kind this bean edits
     */
    void setEvent(JFEvent event) throws Exception;

    void setEditable(boolean editable);

    /** Clears the panel. */
    void reset();

    void showAllComponents();

    /** The name that identifies the kind of event this bean edits. */
    String getSupportedEventTypeName();
}
