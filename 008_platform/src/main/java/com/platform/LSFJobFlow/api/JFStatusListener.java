/*
 * Base for observers of flow status that the GUI watches through Observable; subclasses supply
 * refresh, filtering, update handling and JMS registration.
 */
package com.platform.LSFJobFlow.api;

import java.util.Observable;

/**
 * abstract class used by GUI to observe flow status.
 */
public abstract class JFStatusListener extends Observable {
	/**
	 * Static, so realTimeUpdate switches the flag for every listener at once, and isRealTime reads
	 * that shared value.
	 */
	private static boolean m_realTime = false;

  public abstract void refresh() throws Exception;
  public abstract void setFilter(JFFilter filter) throws Exception;
  public abstract void removeFilter() throws Exception;
  public abstract void onStatusUpdate(JFUpdateMsg msg);
  public abstract void registerWithJMS();
  public abstract void unregisterWithJMS();
  public static void realTimeUpdate(boolean status) {
    m_realTime = status;
  }

  public boolean isRealTime(){
    return m_realTime;
  }

}
