package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The definition of a flow template's parameter.
 */
public class JFTemplateParameterDef {
	/**
	 * String Type of parameters, either for Execution parameters or for user
	 * parameters.
	 */
	public static final int STRING_PARAM = 0;

	/**
	 * Integer Type of parameters, either for Execution parameters or for user
	 * parameters.
	 */
	public static final int INTEGER_PARAM = 1;

	/**
	 * Float Type of parameters, either for Execution parameters or for user
	 * parameters.
	 */
	public static final int FLOAT_PARAM = 2;

	/**
	 * File Type of parameters, either for Execution parameters or for user
	 * parameters.
	 */
	public static final int FILE_PARAM = 3;

	/**
	 * Folder Type of parameters, either for Execution parameters or for user
	 * parameters.
	 */
	public static final int FOLDER_PARAM = 4;

	/**
	 * File Transfer Type of parameters, only for Execution parameters.
	 */
	public static final int FILE_TRANSFER_PARAM = 5;
	/**
	 * Password Type of parameters, only for user parameters.
	 */
	public static final int PASSWORD_PARAM = 6;

	/**
	 * Name of the parameter
	 */
	private String m_name;

	/**
	 * The parameter's caption.
	 */
	private String m_caption;

	/**
	 * Type of the parameter, see static final members for their definitions
	 */
	private int m_type;

	/** The flag specifies if this parameter is repeatable. */
	private boolean m_repeatable = false;

	/** The flag specifies if this parameter is required. */
	private boolean m_required = true;

	/**
	 * The flag specifies if users can not change the value of this parameter
	 * directly.
	 */
	private boolean m_readonly = false;

	/**
	 * flag which specifies if value of this parameter can be choiced from a
	 * value look up list.
	 */
	private boolean m_lookup = false;

	/**
	 * flag which specifies if this parameter is hidden, if hidden, customer do
	 * nothings here.
	 */
	private boolean m_hidden = false;

	/**
	 * Flag specifies if this parameter needs to be encrypted before submission.
	 */
	private boolean m_encrypt = false;

	/**
	 * The parameter's value list, each one consists of a caption and its value.
	 */
	private JFTemplateChoiceDef[] m_choices;

	/**
	 * The default value of the parameter
	 */
	private String m_defaultVal;

	/**
	 * Help information of the parameter, for more information, customers could
	 * refer to the xml file.
	 */
	private String m_helpInfo;

	/**
	 * Expression format, once for string parameters, template variables in this
	 * string need to be replaced by user input before submit
	 */
	private String m_exprFormat;

	/**
	 * a marker to distinguish execution parameter and user parameter. true if
	 * is execution parameter
	 */
	private boolean m_isExecParam;

	/**
	 * Constructs a parameter definition according to the DOM object of its
	 * corresponding definition file's element.
	 * 
	 * @param e
	 *            The DOM <b>Element</b> object of a parameter element.
	 * @param isExe
	 *            true if creates from an execution parameter element
	 * @throws NullPointerException
	 *             If the parameter <i>e</i> is null.
	 * @throws JFInvalidTemplateException
	 *             If the parameter element is invalid.
	 */
	JFTemplateParameterDef(Element e, boolean isExe)
			throws JFInvalidTemplateException {
		// Both constructors reject a null element with a NullPointerException, not the template
		// exception, so callers catching only JFInvalidTemplateException will not see it.
		if (e == null) {
			throw new NullPointerException(
					JFResource.getString("TEMPLATE_PARAM_NULL")); //$NON-NLS-1$ 
		}

		if (!e.hasAttribute("Name")) { //$NON-NLS-1$ 
			throw new JFInvalidTemplateException(JFResource
					.getString("TEMPLATE_NO_PARAM_NAME")); //$NON-NLS-1$
		}
		m_isExecParam = isExe;

		// The name is trimmed before validation, so blanks around it are accepted but blanks
		// inside it are not.
		m_name = e.getAttribute("Name").trim(); //$NON-NLS-1$
		if (!isValidParameterName(m_name)) {
			String msg = JFResource.getString("TEMPLATE_INVALID_PARA_NAME"); //$NON-NLS-1$
			MessageFormat mf = new MessageFormat(msg);
			Object[] arg = { m_name };
			String out = mf.format(arg);
			throw new JFInvalidTemplateException(out);
		}

		if (e.hasAttribute("Caption")) { //$NON-NLS-1$ 
			m_caption = e.getAttribute("Caption"); //$NON-NLS-1$
		}

		// A missing Type attribute reads as an empty string. Execution parameters then take a type
		// from their name, which may also preset m_choices; user parameters become strings.
		String type = e.getAttribute("Type"); //$NON-NLS-1$
		if (type == null || type.length() <= 0) {
			if (m_isExecParam) {
				type = getDefaultExecutionParamType(m_name);
			} else {
				type = "string"; //$NON-NLS-1$
			}
		}
		// The original spelling is kept for the error message. Matching is case-insensitive, so
		// "Integer" and "INTEGER" both give INTEGER_PARAM.
		String type0 = type; // prevent type from being modified.
		type = type.toLowerCase(Locale.ENGLISH);
		if (type.equals("string")) { //$NON-NLS-1$
			m_type = STRING_PARAM;
		} else if (type.equals("integer")) { //$NON-NLS-1$
			m_type = INTEGER_PARAM;
		} else if (type.equals("float")) { //$NON-NLS-1$
			m_type = FLOAT_PARAM;
		} else if (type.equals("file")) { //$NON-NLS-1$
			m_type = FILE_PARAM;
		} else if (type.equals("folder")) { //$NON-NLS-1$
			m_type = FOLDER_PARAM;
		} else if (type.equals("file_transfer")) { //$NON-NLS-1$
			m_type = FILE_TRANSFER_PARAM;
		} else if (type.equals("password")) { //$NON-NLS-1$
			m_type = PASSWORD_PARAM;
		} else {
			throw new JFInvalidTemplateException(JFResource.getString(
					"TEMPLATE_INVALID_PARAM_TYPE", new Object[] { type0 })); //$NON-NLS-1$
		}

		// Each flag keeps its field default unless the attribute is the opposite word in any case:
		// only "true" turns Repeatable on, and anything else, "yes" included, leaves it off.
		String tmp = e.getAttribute("Repeatable");
		if (tmp != null) {
			if (tmp.toLowerCase().equals("true")) {
				m_repeatable = true;
			}
		}

		if (e.hasAttribute("Expr")) {
			m_exprFormat = e.getAttribute("Expr");
		} else {
			// Without Expr the value passes through unchanged. With Expr "-n #{VALUE}", the input
			// "4" gives "-n 4".
			m_exprFormat = "#{VALUE}";
		}

		// Required defaults to true, so only "false" in any case clears it.
		String required = e.getAttribute("Required"); //$NON-NLS-1$ 
		if (required != null) {
			if (required.toLowerCase().equals("false")) { //$NON-NLS-1$ 
				m_required = false;
			}
		}

		String readonly = e.getAttribute("Readonly"); //$NON-NLS-1$ 
		if (readonly != null) {
			if (readonly.toLowerCase().equals("true")) { //$NON-NLS-1$ 
				m_readonly = true;
			}
		}

		String lookup = e.getAttribute("Lookup");
		if (lookup != null) {
			if (lookup.toLowerCase().equals("true")) { //$NON-NLS-1$ 
				m_lookup = true;
			}
		}

		String hidden = e.getAttribute("Hidden");
		if (hidden != null) {
			if (hidden.toLowerCase().equals("true")) { //$NON-NLS-1$ 
				m_hidden = true;
			}
		}

		String encrypt = e.getAttribute("Encrypt");
		if (encrypt != null) {
			if (encrypt.toLowerCase().equals("true")) { //$NON-NLS-1$ 
				m_encrypt = true;
			}
		}

		if (e.hasAttribute("Default")) {
			m_defaultVal = e.getAttribute("Default");
			// validate() reads m_type, so the type must be parsed first. A blank default is
			// rejected for string parameters, and integer and float defaults must parse.
			validate(m_defaultVal); // note: function validate() called before
			// setting up m_choices.
		}

		// getElementsByTagName matches Choice elements at any depth. If any exist, this array
		// replaces the choices preset from an execution parameter's name; otherwise those presets
		// stay.
		NodeList tempList = e.getElementsByTagName("Choice"); //$NON-NLS-1$ 
		if ((tempList != null) && (tempList.getLength() > 0)) {
			int len = tempList.getLength();
			m_choices = new JFTemplateChoiceDef[len];
			for (int i = 0; i < len; i++) {
				m_choices[i] = new JFTemplateChoiceDef((Element) tempList
						.item(i));
			}
		}
		// Only the first Help element is read, and its first child is expected to hold the help
		// text.
		tempList = e.getElementsByTagName("Help"); //$NON-NLS-1$ 
		if ((tempList != null) && (tempList.getLength() > 0)) {
			Element elem = (Element) tempList.item(0);
			if (elem.getFirstChild() != null
					&& elem.getFirstChild().getNodeValue() != null) {
				m_helpInfo = elem.getFirstChild().getNodeValue().trim();
			}
		}

	}

	/**
	 * Gets name of the parameter defined by this object.
	 * 
	 * @return The the name of the parameter defined by this object.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Gets expression format of string type parameter
	 * 
	 * @param value
	 *            Value for parameter in user input.
	 * @return The expression string for string type parameter, or null if the
	 *         template definition did not specifies it.
	 */
	public String getExpression(String value) {
		if (m_exprFormat == null || value == null) {
			return null;
		} else {
			return replaceString(m_exprFormat, "#{VALUE}", value); //$NON-NLS-1$ 
		}
	}

	/**
	 * Gets the definition of the caption of the given parameter.
	 * 
	 * @return the caption string specified by the template definition.
	 */
	public String getCaption() {
		return m_caption;
	}

	/**
	 * Gets type of the parameter defined by this object.
	 * 
	 * @return Type of the parameter defined by this object.
	 * @see #STRING_PARAM
	 * @see #INTEGER_PARAM
	 * @see #FLOAT_PARAM
	 * @see #FILE_PARAM
	 * @see #FOLDER_PARAM
	 * @see #FILE_TRANSFER_PARAM
	 */
	public int getType() {
		return m_type;
	}

	/**
	 * Gets <i>Required</i> status of the parameter defined by this object.
	 * 
	 * @return true if the parameter defined by this object is required; false
	 *         othterwise.
	 */
	public boolean isRequired() {
		return m_required;
	}

	/**
	 * Is the parameter is repeatable parameter, for example: Date parameter.
	 * 
	 * @return <tt>true</tt> if the parameter is repeatable, </tt>false</tt>
	 *         otherwise.
	 */
	public boolean isRepeatable() {
		return this.m_repeatable;
	}

	/**
	 * Gets <i>Hidden</i> status of the parameter defined by this object.
	 * 
	 * @return true if the parameter defined by this object is hidden; false
	 *         othterwise.
	 */
	public boolean isHidden() {
		return m_hidden;
	}

	/**
	 * Gets <i>Read-only</i> status of the parameter defined by this object.
	 * 
	 * @return true if the parameter defined by this object is Read-only; false
	 *         otherwise.
	 */
	public boolean isReadonly() {
		return m_readonly;
	}

	/**
	 * Gets true if the parameter defined by this object is look-up; false
	 * otherwise.
	 * 
	 * @return true if the parameter defined by this object is look-up; false
	 *         otherwise.
	 */
	public boolean isLookup() {
		return m_lookup;
	}

	/**
	 * Is the parameter need to be encrypted before process.
	 * 
	 * @return <tt>true</tt> if the parameter need to be encrypted;
	 *         <tt>false</tt> if no need to be encrypted.
	 */
	public boolean isEncrypt() {
		return m_encrypt;
	}

	/**
	 * Gets an array of the choices for this parameter.
	 * 
	 * @return An array object of the choices. <b>Null</b> if no choices defined
	 *         by the template for this parameter.
	 * @see JFTemplateChoiceDef
	 */
	public JFTemplateChoiceDef[] getChoices() {
		return m_choices;
	}

	/**
	 * Gets the default value of the parameter defined by this object.
	 * 
	 * @return The default value of the parameter defined by this object.
	 */
	public String getDefaultValue() {
		return m_defaultVal;
	}

	/**
	 * Gets the caption of given value of the given parameter.
	 * <p>
	 * All parameters of type 'Password' are displayed as "*****"
	 * </p>
	 * 
	 * @param value
	 *            <b>Internal</b> value string (if not with a <b>FileID</b>) or
	 *            a <b>Post ID</b> string (if with a <b>FileID</b>).
	 * @return the non-empty caption string if the pair (parameter, value) is
	 *         found in the template definition of this parameter; or, the
	 *         <i>value</i> string will be returned as is.
	 */
	public String getValueCaption(String value) {
		// Null or empty values come back unchanged, even for passwords.
		if (value == null || value.length() <= 0) {
			return value;
		}

		// The mask keeps the value's length: "secret" becomes "******".
		if (m_type == PASSWORD_PARAM) {
			char[] cs = value.toCharArray();
			int len = cs.length;
			for (int i = 0; i < len; i++) {
				cs[i] = '*';// everything is '*'
			}
			return new String(cs);
		}

		if (m_choices == null) {
			return value;
		}

		String caption = value;
		int len = m_choices.length;
		// Matching is exact and case-sensitive. The first choice with that value wins, and an
		// unmatched value is its own caption.
		for (int i = 0; i < len; i++) {
			if (value.equals(m_choices[i].getValue())) {
				caption = m_choices[i].getCaption();
				break;
			}
		}
		return caption;
	}

	/**
	 * Get the help information for the parameter
	 */
	public String getHelpInfo() {
		return m_helpInfo;
	}

	/**
	 * Replace target in source string with replacement
	 * 
	 * @param src
	 *            Source string
	 * @param target
	 *            String to search
	 * @param replacement
	 *            String to replace
	 */
	static String replaceString(String src, String target, String replacement) {
		if (src == null) {
			return null;
		}
		// An empty target returns the source untouched, because indexOf("") is always 0 and the
		// loop would never advance.
		if (target == null || target.length() <= 0 || replacement == null) {
			return src;
		}
		int len = target.length();
		int rlen = replacement.length();
		StringBuffer sb = new StringBuffer();
		int xpos;
		// Each pass resumes after the matched target, so inserted text is never rescanned:
		// "a#{VALUE}b" with "x" gives "axb", and a replacement that contains the target cannot
		// loop.
		for (String s = src; s != null; s = s.substring(xpos + len)) {
			xpos = s.indexOf(target);
			if (xpos >= 0) {
				sb.append(s.substring(0, xpos));
				sb.append(replacement);
			} else {
				sb.append(s);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Validate values based on the type field
	 * 
	 * @param value
	 *            => value to validate
	 * @throws JFInvalidTemplateException
	 *             if value is invalid
	 */
	public void validate(String value) throws JFInvalidTemplateException {
		// Null is a caller error here. The value is trimmed first, so " 12 " is a valid integer.
		if (value == null) {
			throw new NullPointerException();
		}

		value = value.trim();
		switch (m_type) {
		case STRING_PARAM:
			if (value.length() == 0) {
				throw new JFInvalidTemplateException(JFResource
						.getString("PARAM_EMPTY_STRING")); //$NON-NLS-1$
			}
			break;
		// Integer.parseInt limits values to the int range, so "3000000000" fails. Empty input
		// fails for both integer and float.
		case INTEGER_PARAM:
			try {
				Integer.parseInt(value);
			} catch (Exception ex) {
				throw new JFInvalidTemplateException(JFResource
						.getString("PARAM_INVALID_INT")); //$NON-NLS-1$
			}
			break;
		// Float.parseFloat also accepts forms such as "1e3", "2.5f" and "NaN".
		case FLOAT_PARAM:
			try {
				Float.parseFloat(value);
			} catch (Exception ex) {
				throw new JFInvalidTemplateException(JFResource
						.getString("PARAM_INVALID_FLOAT")); //$NON-NLS-1$
			}
			break;
		// File, folder, file transfer and password values are not checked.
		default:
			break;
		}
	}

	/**
	 * For debug only.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("Parameter definition:\n"); //$NON-NLS-1$
		sb.append("Name="); //$NON-NLS-1$
		sb.append(m_name);
		sb.append("\nExpr="); //$NON-NLS-1$
		sb.append(m_exprFormat);
		sb.append("type="); //$NON-NLS-1$
		sb.append(m_type);
		sb.append("required="); //$NON-NLS-1$
		sb.append(m_required);
		sb.append("help="); //$NON-NLS-1$
		sb.append(m_helpInfo);
		return sb.toString();
	}

	/**
	 * The class defines a choice for the parent parameter.
	 */
	public final class JFTemplateChoiceDef {
		/**
		 * The choice displayed name.
		 */
		String m_caption;

		/**
		 * The real value corresponding to the choice caption.
		 */
		String m_value;

		/**
		 * The constructor to create one choice from the element object.
		 * 
		 * @param e
		 *            The DOM <b>Element</b> object of a choice element.
		 * @exception JFInvalidTemplateException
		 *                The element is invalid.
		 */
		JFTemplateChoiceDef(Element e) throws JFInvalidTemplateException {
			if (e == null) {
				throw new NullPointerException("<Elem> is null!"); //$NON-NLS-1$
			}

			// Caption and Value must both be present, but an empty value for either is accepted.
			if (e.hasAttribute("Caption")) { //$NON-NLS-1$ 
				m_caption = e.getAttribute("Caption"); //$NON-NLS-1$
			} else {
				throw new JFInvalidTemplateException(JFResource
						.getString("TEMPLATE_NO_CHOICE_CAPTION")); //$NON-NLS-1$
			}

			if (e.hasAttribute("Value")) { //$NON-NLS-1$ 
				m_value = e.getAttribute("Value"); //$NON-NLS-1$
			} else {
				throw new JFInvalidTemplateException(JFResource
						.getString("TEMPLATE_NO_CHOICE_VALUE")); //$NON-NLS-1$
			}
		}

		/**
		 * The constructor to create one choice from caption and value strings
		 */
		JFTemplateChoiceDef(String caption, String value) {

			m_caption = caption;
			m_value = value;
		}

		/**
		 * Gets the choice's caption
		 * 
		 * @return The non-empty caption string of the choice.
		 */
		public String getCaption() {
			return m_caption;
		}

		/**
		 * Gets the choice's value.
		 * 
		 * @return The non-empty internal value string of the choice.
		 */
		public String getValue() {
			return m_value;
		}
	}

	/**
	 * Get default execution parameter type for the given name
	 * 
	 * @param name
	 *            = the execution parameter name.
	 * @return the String scalar of the match type name.
	 */
	private String getDefaultExecutionParamType(String name) {
		// Names are compared exactly and case-sensitively; unknown names fall through to "string".
		if (name == null) {
			return "string"; //$NON-NLS-1$
		}

		if (name.equals("CoreSizeLimit") || name.equals("DataSizeLimit") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.equals("FileSizeLimit") || name.equals("PeakMemLimit") || name.equals("PeakSwapLimit") || name //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					.equals("StackSizeLimit")) { //$NON-NLS-1$
			return "float"; //$NON-NLS-1$
		} else if (name.equals("JobPriority")) { //$NON-NLS-1$
			return "integer"; //$NON-NLS-1$
		} else if (name.equals("LoginShell") || name.equals("Stdin") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.equals("Stdout") || name.equals("Stderr")) { //$NON-NLS-1$ //$NON-NLS-2$
			return "file"; //$NON-NLS-1$
		} else if (name.equals("FileTransfer")) { //$NON-NLS-1$
			return "file_transfer"; //$NON-NLS-1$
		} else if (name.equals("ExclusiveExec") || name.equals("Hold") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.equals("MailWhenFinish") || name.equals("MailWhenStart") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.equals("Rerunable")) { //$NON-NLS-1$
			// Flag-like execution parameters get a fixed two-entry list. The constructor takes
			// caption then value, so the caption "True" maps to the value "Yes".
			m_choices = new JFTemplateChoiceDef[2];
			m_choices[0] = new JFTemplateChoiceDef("True", "Yes"); //$NON-NLS-1$ //$NON-NLS-2$
			m_choices[1] = new JFTemplateChoiceDef("False", "No"); //$NON-NLS-1$ //$NON-NLS-2$
			return "string"; //$NON-NLS-1$
		} else if (name.equals("HostDependent") || name.equals("HostSelector") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.equals("MailDestination") || name.equals("MinMaxCPU") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.equals("ProjectName") || name.equals("QueueSelector") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.equals("ResReqStr") || name.equals("RunTimeLimit") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.equals("CPUTimeLimit") || name.equals("UserGroup") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.equals("UserName") || name.equals("UserPreExecCmd")) { //$NON-NLS-1$ //$NON-NLS-2$
			return "string"; //$NON-NLS-1$
		}

		return "string"; //$NON-NLS-1$
	}

	/**
	 * Check a given string is a valid parameter variable name, which should
	 * consist of letters, digits or '_'.
	 * 
	 * @param varName
	 *            The name of the variable
	 * @return <tt>true</tt> if <code>varName</code> is valid.
	 */
	public static boolean isValidParameterName(String varName) {
		if (varName == null || varName.length() == 0) {
			return false;
		}
		int len = varName.length();
		for (int i = 0; i < len; i++) {
			char aChar = varName.charAt(i);
			// Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII. A '-'
			// or a space makes the name invalid.
			if (!Character.isLetterOrDigit(aChar) && aChar != '_') {
				return false;
			}
		}
		return true;
	}
}
