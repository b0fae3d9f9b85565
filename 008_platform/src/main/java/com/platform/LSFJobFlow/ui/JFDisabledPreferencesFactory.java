package com.platform.LSFJobFlow.ui;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * This class provides factory method for creating disabled-preferences.
 */
public class JFDisabledPreferencesFactory implements PreferencesFactory {
    
    /**
     * Returns an instance of disabled Preferences
     * for the whole system.
     * @return disabled system root preferences.
     */
    public Preferences systemRoot() {
        // Each call makes a new instance; nothing is cached, so system and user roots are separate
        // objects.
        return new JFDisabledPreferences();
    }

    /**
     * Returns an instance of disabled Preferences
     * for the user.
     * @return disabled user root preferences.
     */
    public Preferences userRoot() {
        return new JFDisabledPreferences();
    }
}
