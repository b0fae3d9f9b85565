/*
 * Holds one batch-host configuration read from an XML element's attributes, with sub-options
 * parsed from one SubOpt attribute string. The static lookups reload every configuration through
 * JFAdminManager on each call, store it in a shared list, then return all of it or one matching
 * entry. Sub-options convert between list and semicolon-terminated text through a matching pair of
 * methods.
 */
package com.platform.LSFJobFlow.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class JFOtherBatchCfg {
	private String m_name;

	private String m_host;

	private String m_user;

	private String m_tmpDir;

	private String m_queryInterval;

	private String m_connTimeOut;

	private List<SubOpt> m_subOptArray;

	/**
	 * Shared by all instances and replaced, not merged, whenever either static lookup reloads.
	 */
	private static List<JFOtherBatchCfg> m_sOtherBatchCfgArray;

	public  class SubOpt {
		private String label;

		private String envName;

		private String required;

		SubOpt(String label, String envName, String required) {
			this.label = label;
			this.envName = envName;
			this.required = required;
		}

		public String getLabel() {
			return label;
		}

		public String getEnvName() {
			return envName;
		}

		public String getRequired() {
			return required;
		}

	}

	public JFOtherBatchCfg() {

	}

	/**
	 * DOM getAttribute returns an empty string for an absent attribute, so a missing SubOpt yields
	 * an empty list.
	 */
	JFOtherBatchCfg(Element nd) {
		m_name = nd.getAttribute("Name");
		m_host = nd.getAttribute("Host");
		m_user = nd.getAttribute("User");
		m_tmpDir = nd.getAttribute("TmpDir");
		m_queryInterval = nd.getAttribute("QueryInterval");
		m_connTimeOut = nd.getAttribute("TimeOut");
		m_subOptArray = new ArrayList<SubOpt>();
		String subopts = nd.getAttribute("SubOpt");
		subopts = subopts.trim();
		m_subOptArray = getSubOptFrString(subopts);

	}

	/**
	 * Labels keep their quotes, so this output parses back through getSubOptFrString.
	 */
	public String subOptToString(List<SubOpt> m_subOptArray) {
		String subOptStr = "";

		if (m_subOptArray == null) {
			return subOptStr;
		}
		for (SubOpt l : m_subOptArray) {
			subOptStr += l.label + " " + l.envName + " " + l.required + ";";
		}
		return subOptStr;
	}

	/**
	 * Each entry runs from one double quote to the next (quotes kept in the label), then an env
	 * name up to a space, then required up to a semicolon. For example "Queue" Q_ENV yes; gives
	 * label "Queue" with quotes, env Q_ENV and required yes. Parsing stops at the first incomplete
	 * entry, keeping earlier ones.
	 */
	public List<SubOpt> getSubOptFrString(String strSubOpt) {

		List<SubOpt> subOptArray = new ArrayList<SubOpt>();
		

		if (strSubOpt == null || strSubOpt.length() <= 0)
			return subOptArray;
		while (true) {
			int begin = strSubOpt.indexOf('\"');
			int end;
			if (begin < 0) {
				return subOptArray;
			}
			if ((end = strSubOpt.indexOf('\"', begin + 1)) < 0) {
				return subOptArray;
			}

			String label;
			label = strSubOpt.substring(begin, end + 1);
			strSubOpt = strSubOpt.substring(end + 1);
			strSubOpt = strSubOpt.trim();

			if ((end = strSubOpt.indexOf(' ')) < 0) {
				return subOptArray;
			}

			String envName;
			envName = strSubOpt.substring(0, end);
			strSubOpt = strSubOpt.substring(end + 1);
			strSubOpt = strSubOpt.trim();

			if ((end = strSubOpt.indexOf(';')) < 0) {
				return subOptArray;
			}

			String required;
			required = strSubOpt.substring(0, end);
			strSubOpt = strSubOpt.substring(end + 1);
			strSubOpt = strSubOpt.trim();

			subOptArray.add(new SubOpt(label, envName, required));
		}

	}

	/**
	 * Exact, case-sensitive match after trimming; since stored labels include quotes, the argument
	 * must too. Returns null on no match.
	 */
	public SubOpt getSubOptByLabel(String label) {
		label = label.trim();

		for (SubOpt s : this.m_subOptArray) {
			String temp = s.getLabel().trim();

			if (temp.compareTo(label) == 0)
				return s;
		}
		return null;
	}

	/**
	 * Returns null if loading throws.
	 */
	public static List<JFOtherBatchCfg> allOtherBatchCfg() {
		List<JFOtherBatchCfg> ls = null;
		try {
			JFAdminManager admin = new JFAdminManager();
			JFOtherBatchCfg.m_sOtherBatchCfgArray = admin
					.getAllOtherBatchCfg();
			return JFOtherBatchCfg.m_sOtherBatchCfgArray;
		} catch (Exception e) {
			JFDebug.printStackTrace(e);

		}
		return ls;
	}

	public static JFOtherBatchCfg getOtherBatchCfg(String name) {

		try {

			JFAdminManager admin = new JFAdminManager();
			JFOtherBatchCfg.m_sOtherBatchCfgArray = admin
					.getAllOtherBatchCfg();
			for (Iterator<JFOtherBatchCfg> it = m_sOtherBatchCfgArray.iterator(); it
					.hasNext();) {

				JFOtherBatchCfg entry = it.next();

				// Case-insensitive; the first match wins, and null is returned when none matches
				// or loading throws.
				if (entry.getName().compareToIgnoreCase(name) == 0) {
					return entry;
				}

			}
		} catch (Exception e) {
			JFDebug.printStackTrace(e);

		}
		return null;
	}

	public String getName() {
		return m_name;
	}

	public String getHost() {
		return m_host;
	}

	public String getUser() {
		return m_user;
	}

	public String getTmpDir() {
		return m_tmpDir;
	}

	public String getQeuryInterval() {

		return m_queryInterval;
	}

	public String getTimeOut() {

		return m_connTimeOut;
	}

	public List<SubOpt> getSubOpt() {
		return m_subOptArray;
	}

}
