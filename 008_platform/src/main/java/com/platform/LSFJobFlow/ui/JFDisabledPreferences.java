package com.platform.LSFJobFlow.ui;

import java.util.prefs.AbstractPreferences;

/**
 * Preferences that keep nothing: a value put is dropped and every get gives its default, so
 * nothing is read from or written to a backing store (JFDisabledPreferencesFactory).
 */
public class JFDisabledPreferences extends AbstractPreferences {

    /** A root node. */
    public JFDisabledPreferences() {
        super(null, "");
    }

    private JFDisabledPreferences(AbstractPreferences parent, String name) {
        super(parent, name);
    }

    protected void putSpi(String key, String value) {
    }

    protected String getSpi(String key) {
        return null;
    }

    protected void removeSpi(String key) {
    }

    protected void removeNodeSpi() {
    }

    protected String[] keysSpi() {
        return new String[0];
    }

    protected String[] childrenNamesSpi() {
        return new String[0];
    }

    protected AbstractPreferences childSpi(String name) {
        return new JFDisabledPreferences(this, name);
    }

    protected void syncSpi() {
    }

    protected void flushSpi() {
    }
}
