/*
 * Keeps the flow manager's display settings as string properties in the inherited m_props table,
 * behind one lazily created shared instance. The auto-refresh flag and the refresh interval are
 * stored as text and parsed when read, with defaults used when a key is absent. Filter values are
 * stored and returned as raw strings. Setters ignore null, so null never replaces a stored value.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.JFGUIprofile;

public class FlowManagerProfile extends JFGUIprofile
{
	/**
	 * Used by getRefreshInterval when REFRESH_INTERVAL is unset, giving 300.
	 */
	private static final String	DEFAULT_INTERVAL		= "300";

	private static FlowManagerProfile	m_instance	= null;

	private FlowManagerProfile() throws Exception
	{
		super(".js_flowmanager", JFAdminManager.getProductShortName() + " - " +
            JFFlowManagerResourceBundle.getString("Flow_Manager"));
	}

	/**
	 * Synchronized so that concurrent first calls build one instance. If the constructor throws,
	 * the trace is printed and null is returned, and since the field stays null the next call
	 * tries again.
	 */
	public static synchronized FlowManagerProfile getInstance()
	{
		if (FlowManagerProfile.m_instance == null)
		{
			try
			{
				FlowManagerProfile.m_instance = new FlowManagerProfile();
			}
			catch (Exception e)
			{
				Debug.printStackTrace(e);
			}
		}
		return FlowManagerProfile.m_instance;
	}

	public boolean isAutoRefresh()
	{
		// Only the exact text "true" gives true; a missing key defaults to "true", but "TRUE"
		// reads as false.
		String autoRefresh = m_props.getProperty("AUTO_REFRESH", "true");
		if (autoRefresh != null)
		{
			if (autoRefresh.equals("true"))
			{
				return true;
			}
		}
		return false;
	}

	public void setAutoRefresh(boolean v)
	{
		if (v)
		{
			m_props.setProperty("AUTO_REFRESH", "true");
		}
		else
		{
			m_props.setProperty("AUTO_REFRESH", "false");
		}
	}

	public int getRefreshInterval()
	{
		int sec = 0;
		try
		{
			// Any parse failure, such as a stored "5m", is swallowed and gives 0 rather than the
			// default.
			sec = Integer.parseInt(m_props.getProperty("REFRESH_INTERVAL", FlowManagerProfile.DEFAULT_INTERVAL));
		}
		catch (Exception e)
		{
		}
		return sec;
	}

	public void setRefreshInterval(String sec)
	{
		if (sec == null)
		{
			return;
		}
		// Stored without checking; a non-numeric value only surfaces later as 0 from
		// getRefreshInterval.
		m_props.setProperty("REFRESH_INTERVAL", sec);
	}

	public boolean noAutoRefresh()
	{
		if (!isAutoRefresh())
		{
			return true;
		}
		return false;
	}

	public void setFilterUser(String val)
	{
		if (val == null)
		{
			return;
		}
		m_props.setProperty("FILTER_USER", val);
	}

	public String getFilterUser()
	{
		if (m_props == null)
		{
			return null;
		}
		return m_props.getProperty("FILTER_USER");
	}

	public void setFilterHours(String val)
	{
		if (val == null)
		{
			return;
		}
		m_props.setProperty("FILTER_HOURS", val);
	}

	public String getFilterHours()
	{
		if (m_props == null)
		{
			return null;
		}
		return m_props.getProperty("FILTER_HOURS");
	}

	public void setFilterStartTime(String val)
	{
		if (val == null)
		{
			return;
		}
		m_props.setProperty("FILTER_START", val);
	}

	public String getFilterStartTime()
	{
		if (m_props == null)
		{
			return null;
		}
		return m_props.getProperty("FILTER_START");
	}

	public void setFilterEndTime(String val)
	{
		if (val == null)
		{
			return;
		}
		m_props.setProperty("FILTER_END", val);
	}

	public String getFilterEndTime()
	{
		if (m_props == null)
		{
			return null;
		}
		return m_props.getProperty("FILTER_END");
	}
}
