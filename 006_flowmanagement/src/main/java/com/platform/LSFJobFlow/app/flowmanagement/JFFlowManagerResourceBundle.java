package com.platform.LSFJobFlow.app.flowmanagement;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up the flow manager's texts in the "flowManagerResource" bundle of the default locale.
 */
final class JFFlowManagerResourceBundle
{
	/**
	 * Loaded once, on first use of the class. A missing bundle makes that class initialization fail.
	 */
	static ResourceBundle resourceBdl =
		ResourceBundle.getBundle("flowManagerResource", Locale.getDefault());

	/**
	 * Returns null for a null key or a key missing from the bundle.
	 */
	public static String getString(String key)
	{
		if (key == null)
			return null;
		String value = null;
		try
		{
			value = resourceBdl.getString(key);
		}
		catch (Exception e)
		{
			// A missing or invalid key yields null.
		}
		return value;
	}
}
