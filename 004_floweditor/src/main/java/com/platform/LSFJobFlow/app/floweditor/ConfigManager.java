/*
 * Loads a properties file once and hands out that single loaded set through getInstance, tied to
 * the first file name requested. main is a small check that reads PORT and POOL_SIZE from app.cfg.
 */
package com.platform.LSFJobFlow.app.floweditor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 *  Config manager which manages property configurations
 */
class ConfigManager extends Properties {
    private static ConfigManager curMgr = null;
    private static String curConfigFileName = null;

/**
 * ConfigManager is singleton class,
 * so you should use its factory method(static method) to create instance
 *
 * @param filename  configuration file name
 */

    private ConfigManager(String filename)
	throws FileNotFoundException, SecurityException, IOException {
        super();
        FileInputStream in = new FileInputStream(filename);
        // The stream is closed in finally, so it is released even when load throws.
        try {
            load(in);
        }
        finally {
            in.close();
        }

    }

/**
 * Use this method to get ConfigManager instance
 */
    public static ConfigManager getInstance(String filename) {
        ConfigManager cfgmgr = null;
        // The first call with a non-null name loads the file. If loading fails, curMgr stays null,
        // so a later call with a name tries the load again. Once loaded, the same name returns the
        // shared instance and a different name returns null rather than loading a second file.
        if (curMgr == null && filename != null) {
                try {
                    cfgmgr = new ConfigManager(filename);
                }
                catch (Exception e) {
                    cfgmgr = null;
                }
                curMgr = cfgmgr;
                curConfigFileName = new String(filename);
        }
        else
            if (!curConfigFileName.equals(filename)) {
                cfgmgr = null;
            }
            else
                cfgmgr = curMgr;

        return  cfgmgr;
    }

    public static void main(String args[]) {
        ConfigManager cfg = ConfigManager.getInstance("app.cfg");
        if (cfg == null) {
            System.out.println("Cannot load app.cfg");
            return;
        }

        System.out.println("PORT=" + cfg.getProperty("PORT"));
        System.out.println("POOL_SIZE=" + cfg.getProperty("POOL_SIZE"));
    }
}
