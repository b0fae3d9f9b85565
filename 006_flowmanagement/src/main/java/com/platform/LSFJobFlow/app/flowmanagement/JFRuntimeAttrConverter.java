/*
 * Turns a job instance into display text by running bjobs -l with its instance ID through
 * SyscallBroker, keeping the command's stdout plus a trailing newline. Any other object, a failed
 * call or a missing stdout leaves getString returning null.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFJobInstance;
import com.platform.LSFJobFlow.ui.SyscallBroker;

import java.util.Properties;

class JFRuntimeAttrConverter {

	private String m_displayStr;

	private static final int DEFAULT_TIMEOUT = 1000000;

	public JFRuntimeAttrConverter(Object obj) {
		if (obj instanceof JFJobInstance) {
			m_displayStr = convertJobInstance((JFJobInstance) obj);
		}
	}

	private String convertJobInstance(JFJobInstance jInstance) {
		StringBuffer retBuf = new StringBuffer();
		SyscallBroker broker = new SyscallBroker();

		Properties props = null;
		int CmdTimeout = DEFAULT_TIMEOUT;
		String CmdLine = "bjobs -l " + jInstance.getInstanceId();
		try {
			props = broker.executeSysCall(CmdTimeout, CmdLine);
		} catch (Exception e) {
			return null;
		}

		// A null result and a result with no stdout key are both treated like a failed call.
		if (props == null || props.getProperty("stdout") == null) {
			return null;
		}
		retBuf.append(props.getProperty("stdout"));
		retBuf.append('\n');
		return retBuf.toString();
	}

	public String getString() {
		return m_displayStr;
	}
}
