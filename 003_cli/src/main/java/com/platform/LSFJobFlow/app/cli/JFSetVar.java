/*
 * Sets, removes or lists variables, either global ones or ones tied to the instance id given with
 * -i, and optionally scoped to an item inside that instance. getUserInput checks for conflicting
 * options and picks one mode flag. For set and remove, parseVariableList validates each positional
 * argument and fills either the semicolon-joined global list or the two parallel scope and
 * variable arrays. action then reads those fields and calls JFAdminManager for the chosen mode.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFCommon;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFUTFConverter;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

public class JFSetVar extends JFCLITemplate {
	/**
	 * Command name printed in the usage line.
	 */
	private static String m_command = JFCLIResourceBundle.getString("CommandSetVar");
	private boolean m_removeFlag = false;
	private boolean m_setFlag = false;
	private boolean m_instanceFlag = false;
	private boolean m_listFlag = false;
	private boolean m_setscope = false;
	/**
	 * Global-mode argument list with every accepted argument joined by ';', so removing a and b
	 * sends "a;b".
	 */
	private String m_gvar_list;
	private long m_instanceId;
	/**
	 * Parallel arrays for -i mode: m_scope_list[k] is the scope of m_var_list[k], and an empty
	 * scope means the variable is set or removed at instance level rather than on an item.
	 */
	private String[] m_scope_list;
	private String[] m_var_list;
	private static String VARVAL_SEPARATOR = "=";
	private static String SCOPE_SEPARATOR = ":";

	/**
	 * Main method.
	 */
	public static void main(String args[]) {
		try {
			// The option string and the "i" instance option go to JFCLITemplate; any exception is
			// printed and ends the process with exit status 1.
			new JFSetVar(args, "hVlsrg", "i").steps();
		} catch (Exception exp) {
			System.err.println(exp.getMessage());
			System.exit(1);
		}
	}

	protected void sanityChecks() {
	}

	protected void usage() {
		System.err.println(" " + JFCLIResourceBundle.getString("Usage") + ": " + m_command + " "
		        + JFCLIResourceBundle.getString("SetVarUsage"));
		// Never returns normally, and callers rely on that: code after a usage() call runs only on
		// input that passed the check.
		System.exit(1);
	}

	public JFSetVar(String args[], String options, String instanceOption) {
		super(args, options, instanceOption, JFCLIResourceBundle.getString("CommandSetVar"));
	}

	protected void getUserInput() {
		// check for conflicting options
		if ((m_cmdline.hasOption("i") && m_cmdline.hasOption("g"))
		        || (m_cmdline.hasOption("s") && m_cmdline.hasOption("r"))
		        || (m_cmdline.hasOption("s") && m_cmdline.hasOption("l"))
		        || (m_cmdline.hasOption("r") && m_cmdline.hasOption("l"))) {
			// -i cannot be combined with -g, and at most one of -s, -r and -l may be given.
			usage();
		}

		// -i option
		if (m_cmdline.hasOption("i")) {
			// get instance Id
			try {
				m_instanceId = Long.parseLong(m_cmdline.getOption("i"));
			} catch (NumberFormatException e) {
				System.err.println(" " + JFCLIResourceBundle.getString("InvalidInstanceId"));
				usage();
			}
			// Reached only with a parsed id, because usage() exits on a bad number.
			m_instanceFlag = true;
		}

		if (m_cmdline.hasOption("l")) {
			m_listFlag = true;
		} else if (m_cmdline.hasOption("r")) {
			m_removeFlag = true;
			// With m_removeFlag already set, parseVariableList does not split on '=', so each
			// argument is read as a name with an optional scope prefix.
			boolean ret = parseVariableList();
			if (ret == false) {
				System.err.println(" " + JFCLIResourceBundle.getString("InvalidVars"));
				System.err.println(" " + JFCLIResourceBundle.getString("VarNameRules"));
				System.err.println(" " + JFCLIResourceBundle.getString("VarValueRules"));
				System.exit(1);
			}
		} else if ((m_cmdline.hasOption("s")) || !(m_cmdline.hasOption("l"))
		        && !(m_cmdline.hasOption("r")) && !(m_cmdline.hasOption("s"))) {
			// without -l, -r or -s the command behaves as with -s
			m_setFlag = true;
			boolean ret = parseVariableList();
			if (ret == false) {
				System.err.println(" " + JFCLIResourceBundle.getString("InvalidVars"));
				System.err.println(" " + JFCLIResourceBundle.getString("VarNameRules"));
				System.err.println(" " + JFCLIResourceBundle.getString("VarValueRules"));
				System.exit(1);
			}
		}
	}

	protected void action() throws IOException {
		try {
			JFAdminManager admMgr = new JFAdminManager();
			// With -i, each array entry gets its own call, to the item-level method when the scope
			// is non-empty and to the instance-level method when it is empty; without -i the whole
			// semicolon list goes in one call.
			if (m_setFlag == true) {
				if (m_instanceFlag == true) {
					for (int i = 0; i < m_scope_list.length; i++) {
						if (m_scope_list[i].length() > 0) {
							admMgr.setItemVariableValues(m_instanceId, m_scope_list[i], m_var_list[i]);
						} else if (m_scope_list[i].length() == 0) {
							admMgr.setVariableValues(m_instanceId, m_var_list[i]);
						}
					}
				} else {
					admMgr.setGlobalVariables(m_gvar_list);
				}
				System.out.println(JFCLIResourceBundle.getString("VarsSetSuccess"));
			}
			if (m_removeFlag == true) {
				if (m_instanceFlag == true) {
					for (int i = 0; i < m_scope_list.length; i++) {
						if (m_scope_list[i].length() > 0) {
							admMgr.removeItemLocalVariables(m_instanceId, m_scope_list[i], m_var_list[i]);
						} else if (m_scope_list[i].length() == 0) {
							admMgr.removeLocalVariables(m_instanceId, m_var_list[i]);
						}
					}
				} else {
					admMgr.removeGlobalVariables(m_gvar_list);
				}
				System.out.println(JFCLIResourceBundle.getString("VarsRemoveSuccess"));
			}
			if (m_listFlag == true) {
				Properties varProp;
				if (m_instanceFlag == true) {
					// Positional arguments are not parsed in list mode, so the first one, if
					// present, names the item to list and any further ones are ignored.
					String[] paramList = m_cmdline.getParams();
					if (paramList.length == 0) {
						varProp = admMgr.getLocalVariables(m_instanceId);
					} else {
						varProp = admMgr.getItemLocalVariables(m_instanceId, paramList[0]);
					}
				} else {
					varProp = admMgr.getGlobalVariables();
				}
				showVariables(varProp);
			}
		} catch (JFException exp) {
			// Any JFException ends the process with status 1, so a success message is printed only
			// after every call for the mode has returned.
			System.err.println(exp.getMessage());
			System.exit(1);
		}
	}

	// show variables sorted by name
	private void showVariables(Properties varProp) {
		String title = null;
		int displayLen = 24;
		if (varProp != null && varProp.size() != 0) {
			title = JFCmdLine.alignString(JFCLIResourceBundle.getString("VARIABLE"), displayLen)
			        + JFCLIResourceBundle.getString("VALUE") + "\n";
			Map.Entry entry;
			// TreeMap orders the entries by name, so {b=2, a=1} prints the a row first; each row
			// is appended in the loop's update clause after next() has set entry, with the name
			// aligned to width 24.
			Iterator iterator = new TreeMap(varProp).entrySet().iterator();

			for (; iterator.hasNext(); title += JFCmdLine.alignString((String) entry.getKey(), displayLen)
			        + (String) entry.getValue() + "\n") {
				entry = (Map.Entry) iterator.next();
			}

		} else {
			// A null or empty result gets the global-specific message only when listing without
			// -i.
			if (!m_instanceFlag && m_listFlag) {
				title = JFCLIResourceBundle.getString("GlobalVarsNotFound");
			} else {
				title = JFCLIResourceBundle.getString("VarsNotFound");
			}
		}

		// The whole text passes through fromUnicodeEscape, the counterpart of the toUnicodeEscape
		// applied to values when they are set.
		System.out.println(JFUTFConverter.fromUnicodeEscape(title));
	}

	// parse variableList from commandline
	private boolean parseVariableList() {
		// Returns false at the first built-in name, invalid name or invalid value, and the caller
		// then prints the naming rules and exits; with no arguments usage() exits at once.
		String paramList[] = m_cmdline.getParams();
		Vector scope_vector = new Vector(1, 1);
		Vector var_vector = new Vector(1, 1);
		if (paramList.length == 0) {
			usage();
		}
		// parse
		for (int i = 0; i < paramList.length; i++) {
			int idx = 0;
			int idx_var = 0;
			String scope = null;
			String varval = "";
			// value given
			if (((idx = paramList[i].indexOf(VARVAL_SEPARATOR)) != -1) && (!m_removeFlag)) {
				String var_section = paramList[i].substring(0, idx);
				String value = paramList[i].substring(idx + VARVAL_SEPARATOR.length());
				// with scope
				if ((idx = var_section.lastIndexOf(SCOPE_SEPARATOR)) != -1) {
					idx_var = idx + SCOPE_SEPARATOR.length();
					scope = var_section.substring(0, idx);
					var_section = var_section.substring(idx_var);
					if (JFCommon.isBuiltInVariableName(var_section)) {
						MessageFormat msgf = new MessageFormat(JFCLIResourceBundle.getString("MSG_BUILTIN_VAR"));
						Object[] args = new Object[] { var_section };
						System.out.println(" " + msgf.format(args));
						return false;
					}
					if (JFCommon.isValidVarName(var_section) && JFCommon.isValidVarValue(value)) {
						value = JFUTFConverter.toUnicodeEscape(value);
						varval = var_section + VARVAL_SEPARATOR + value;
						// The scope is recorded only in -i mode, and the matching varval is added
						// further down so both vectors stay the same length.
						if (m_instanceFlag == true) {
							scope_vector.addElement(scope);
						}
					} else {
						return false;
					}
				} else {
					if (JFCommon.isBuiltInVariableName(var_section)) {
						MessageFormat msgf = new MessageFormat(JFCLIResourceBundle.getString("MSG_BUILTIN_VAR"));
						Object[] args = new Object[] { var_section };
						System.out.println(" " + msgf.format(args));
						return false;
					}
					if (JFCommon.isValidVarName(var_section) && JFCommon.isValidVarValue(value)) {
						value = JFUTFConverter.toUnicodeEscape(value);
						// The argument is rewritten with its escaped value so that the global list
						// built at the end of this pass carries the escaped form.
						paramList[i] = var_section + VARVAL_SEPARATOR + value;
						if (m_instanceFlag == true) {
							scope_vector.addElement("");
							varval = paramList[i];
						}
					} else {
						return false;
					}
				}
				// add var
				if ((m_instanceFlag == true)) {
					var_vector.addElement(varval);
				}
			} else {
				// no value given
				if (!m_removeFlag) {
					// cannot set without values
					if (m_setFlag && m_instanceFlag)
						return false;
					// Reached only for a bare name in set mode without -i, because with -i the
					// check above already failed; the name is only validated, and the raw argument
					// still joins m_gvar_list.
					if (JFCommon.isBuiltInVariableName(paramList[i])) {
						MessageFormat msgf = new MessageFormat(JFCLIResourceBundle.getString("MSG_BUILTIN_VAR"));
						Object[] args = new Object[] { paramList[i] };
						System.out.println(" " + msgf.format(args));
						return false;
					}
					if (JFCommon.isValidVarName(paramList[i])) {
						// valid name, nothing to collect
					} else {
						return false;
					}
				} else {
					String var_section = paramList[i];
					// In remove mode, a name with a scope splits at the last ':', and a name
					// without one is stored with an empty scope so that action removes it at
					// instance level.
					if ((idx = var_section.lastIndexOf(SCOPE_SEPARATOR)) != -1) {
						idx_var = idx + SCOPE_SEPARATOR.length();
						var_section = var_section.substring(idx_var);
						scope = paramList[i].substring(0, idx);
						if (JFCommon.isBuiltInVariableName(var_section)) {
							MessageFormat msgf = new MessageFormat(JFCLIResourceBundle.getString("MSG_BUILTIN_VAR"));
							Object[] args = new Object[] { var_section };
							System.out.println(" " + msgf.format(args));
							return false;
						}
						if (JFCommon.isValidVarName(var_section)) {
							scope_vector.addElement(scope);
							var_vector.addElement(var_section);
						} else {
							return false;
						}
					} else {
						if (JFCommon.isBuiltInVariableName(var_section)) {
							MessageFormat msgf = new MessageFormat(JFCLIResourceBundle.getString("MSG_BUILTIN_VAR"));
							Object[] args = new Object[] { var_section };
							System.out.println(" " + msgf.format(args));
							return false;
						}
						if (JFCommon.isValidVarName(var_section)) {
							scope_vector.addElement("");
							var_vector.addElement(var_section);
						} else {
							return false;
						}
					}
				}
			}

			// store the variables
			if (m_instanceFlag == false) {
				// The first accepted argument starts the list and each later one is appended after
				// ';'.
				if (i == 0) {
					m_gvar_list = paramList[i];
				} else {
					m_gvar_list += ";";
					m_gvar_list += paramList[i];
				}
			} else {
				// The arrays are rebuilt from the vectors on every pass, so after the last
				// argument they hold all entries in argument order.
				m_scope_list = new String[scope_vector.size()];
				scope_vector.copyInto(m_scope_list);
				m_var_list = new String[var_vector.size()];
				var_vector.copyInto(m_var_list);
			}
		}

		return true;
	}
}
