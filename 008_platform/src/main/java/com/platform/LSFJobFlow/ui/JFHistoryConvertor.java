/*
 * Returns history text for a condition from a new JFHistoryManager, passing its exceptions on.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFHistoryManager;

public class JFHistoryConvertor {

	public static String getHistoryText(String condition) throws Exception{
		return new JFHistoryManager().getHistory(condition);
	}
}
