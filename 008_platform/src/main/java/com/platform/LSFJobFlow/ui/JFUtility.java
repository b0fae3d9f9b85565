package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFHandler;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFJobArrayInstance;
import com.platform.LSFJobFlow.api.JFJobInstance;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.api.JFVersion;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.security.auth.login.FailedLoginException;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class JFUtility
{
    public final static String GLOBAL_VIEW = JFResourceBundle.
            getString("HEADER_GLOBAL_VIEW");
    
    // internal status
    public static final String INTERNAL_INVALID = "INTERNAL_INVALID";
    public static final String INTERNAL_IN_GLOBAL_VIEW = "INTERNAL_IN_GLOBAL_VIEW";
    public static final String INTERNAL_ONHOLD_STATE = "INTERNAL_ONHOLD_STATE";
    
    private static boolean s_isAIX_JRE1_3_x = false;
    private static boolean s_isLinux = false;

    // True on AIX with JRE 1.3.x
    public static boolean isAIX_JRE_1_3_x() { return s_isAIX_JRE1_3_x; }
    // True on Linux OS
    public static boolean isLinux() { return s_isLinux; }
    
    /**
     * Evaluated once at class load. Any JRE version not starting with "1.4" on AIX sets the flag.
     */
    static
    {
        // Check JRE version.
        String jreVersion = java.lang.System.getProperty("java.version");
        String os = System.getProperty("os.name");
        
        if (!jreVersion.startsWith("1.4") && os.toUpperCase().startsWith("AIX"))
            s_isAIX_JRE1_3_x = true;
        
        if (os.toUpperCase().startsWith("LINUX"))
            s_isLinux = true;
    }
    
    public static void showPopup(JPopupMenu p, Component c, int x, int y)
    {
        if (null == p || null == c)
            return;
        
        // getLocationOnScreen requires c to be showing on screen. x and y are relative to c, while
        // mx and my are in screen coordinates.
        Point pt = c.getLocationOnScreen();
        
        int mx = x + pt.x;
        int my = y + pt.y;
        
        Dimension sizePopup = p.getPreferredSize();
        Dimension sizeScreen = Toolkit.getDefaultToolkit().getScreenSize();
        
        if (null == sizePopup || null == sizeScreen)
            return;
        
        // if the popup will be cut off on the right hand side
        if (mx + sizePopup.width > sizeScreen.width)
        {
            // flip it to the left about the mouse
            x -= sizePopup.width;
        }
        // if the popup will be cut off on the bottom
        if (my + sizePopup.height > sizeScreen.height)
        {
            // flip it upwards about the mouse
            y -= sizePopup.height;
            my -= sizePopup.height;
        }
         
        // if by flipping it up it still gets cut off,
        // popup it all the way at the top of the screen
        if (my < 0)
            y = -pt.y + 5;
        
        p.show(c, x, y);
    }
    
    /**
     * Check if an input string is a valid JobFlow identity. It must not be null
     * or an empty string, It also must consist of letters,digits,underscores,
     * hyphens,dots, sharp signs, left curly brace, right curly brace and all 
     * non-US-ASCII character.
     * @param name The string to check.
     * @return true if the string is valid for a JobFlow identity.
     */
    public static boolean isValidJobFlowIdentity(String name)
    {
        if (name == null || name.length() == 0)
            return false;

        int len = name.length();
        for (int i = 0; i < len; i++)
        {
            char c = name.charAt(i);

            if (!isValidCharForJobFlowIdentity(c))
                return false;
        }

        return true;
    }

    /**
     * Check if a flow file name gives a valid flow name. The flow is named after its file, so
     * the name without its ".xml" extension (in any case) must be a valid JobFlow identity:
     * "nightly.xml" and "nightly" are valid, "night ly.xml" and ".xml" are not.
     * @param fileName The file name to check.
     * @return true if the flow name it gives is a valid JobFlow identity.
     */
    public static boolean isValidFlowNameIdentity(String fileName)
    {
        if (fileName != null && fileName.toLowerCase().endsWith(".xml"))
            fileName = fileName.substring(0, fileName.length() - 4);
        return isValidJobFlowIdentity(fileName);
    }

    /**
     * Input check of a "non-zero success exit codes" field: empty, or exit codes 1 to 255
     * separated by blanks, for example "1 3 255".
     * @param field the field to check
     * @return true if the field's text is acceptable
     */
    public static boolean verifyNonZeroCodes(JTextField field)
    {
        StringTokenizer tokens = new StringTokenizer(field.getText(), " \t");
        while (tokens.hasMoreTokens())
        {
            try {
                int code = Integer.parseInt(tokens.nextToken());
                if (code < 1 || code > 255)
                    return false;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return true;
    }

    /**
     * Make a string valid for a JobFlow identity by substituting chars which
     * are not allowed in a JobFlow identity with a user-specified char. 
     * @param nameStr  The string to be substituted.
     * @param subChar The char that is used to substitute for disallowed chars.
     * @return String s The substituted name or null if subChar is invalid .
     */
    public static String makeValidJobFlowIdentity(String nameStr, char subChar)
    {
        if (nameStr == null)
        {
            return null;
        }
         
        // subChar must itself be allowed, so any non-empty result passes isValidJobFlowIdentity.
        // An empty input stays empty and still fails it.
        if (!isValidCharForJobFlowIdentity(subChar))
        {
            return null;
        }

        int slen = nameStr.length();
        
        for (int i=0; i<slen; i++)
        {
            char c = nameStr.charAt(i);
             
            // String.replace swaps every occurrence of c at once, and the length is unchanged.
            // Later indexes still line up. For example, "a b/c" with '_' gives "a_b_c".
            if (!isValidCharForJobFlowIdentity(c))
            {
               nameStr = nameStr.replace(c, subChar);
            }
        }
        
        return nameStr;
    }

    private static boolean isValidCharForJobFlowIdentity(char c)
    {
        return Character.isLetterOrDigit(c) 
                  || c == '_' || c == '-' || c == '.' 
                  || c == '#' 
                  || c == '{' || c == '}' || c >= 0x80;
    }

    /** Validate event proxy name
     *
     * @param name event proxy name
     * @return true This is a valid event proxy name.
     *		   false This is a invalid event proxy name.
     */
    public static boolean isValidProxyEventName(String name)
    {    
	return JFEvent.isValidProxyName(name);
    }

    /** Register the application name to JobFlow library
     *
     * You should call this method at the start of your application
     * to register your application's name to JobFlow Library.
     *
     * @param applicationName the application's name
     */
    public static void registerApplicationName(String applicationName)
    {
	System.setProperty("app.name", applicationName);
    }

    public static String getErrMsgTitle()
    {
	return System.getProperty("app.name", 
		JFResourceBundle.getString("Message"));
    }

    /**
     * Show a Exception dialog
     * 
     * We use JFErrorMsgDialog to show a modal dialog with the error message
     * provided by the exception parameter.
     *
     * @param parentComponent determines the
     *			<code>Frame</code> in which the dialog is displayed;
     *                  if <code>null</code>,
     *                  or if the <code>parentComponent</code>
     *			has no <code>Frame</code>,
     *                  a default <code>Frame</code> is used
     * @param exception the Exception object
     */
    public static void showAppException(Component parentComponent, Exception exception)
    {
	if (exception == null)
	    return;

	Frame mainFrame = getMainFrame(parentComponent);
	JFErrorMsgDialog errorDlg = new JFErrorMsgDialog(mainFrame, exception);
	errorDlg.setLocationRelativeTo(mainFrame);
	errorDlg.show();
        // Runs only after the modal dialog is dismissed.
        Debug.printStackTrace(exception);
    }

    /**
     * Show a error message Dialog
     *
     * We use JFErrorMsgDialog to show a modal dialog with the error message
     * provided by errorMsg parameter.
     *
     * @param parentComponent determines the
     *			<code>Frame</code> in which the dialog is displayed;
     *                  if <code>null</code>,
     *                  or if the <code>parentComponent</code>
     *			has no <code>Frame</code>,
     *                  a default <code>Frame</code> is used
     *
     * @param errorMsg the error message
     */
    public static void showAppErrorMsg(Component parentComponent, String errorMsg)
    {
	if (errorMsg == null)
	    return;

	Frame mainFrame = getMainFrame(parentComponent);
	JFErrorMsgDialog errorDlg = new JFErrorMsgDialog(mainFrame, errorMsg);
	errorDlg.setLocationRelativeTo(mainFrame);
	errorDlg.show();
    }

    /**
     * Show a info message Dialog
     *
     * We use JOptionPane to show a modal dialog with the info message
     * provided by message parameter.
     *
     * @param parentComponent the component the dialog is shown for
     *
     * @param message the info message
     */
    public static void showAppInfoMsg(Component parentComponent, String message)
    {
	// The title is the name from registerApplicationName when set, otherwise the localized
	// default.
	String title = System.getProperty(
		"app.name", JFResourceBundle.getString("Information"));

        JOptionPane optionPane = new JOptionPane(message,
			JOptionPane.INFORMATION_MESSAGE);

	JDialog dialog = optionPane.createDialog(parentComponent, title);
	dialog.setResizable(false);
	dialog.show();
    }

    /**
     * Show an warning message Dialog
     *
     * We use JOptionPane to show a modal dialog with the warning message
     * provided by message parameter.
     *
     * @param parentComponent the component the dialog is shown for
     *
     * @param message the warning message
     */
    public static void showAppWarningMsg(Component parentComponent, String message)
    {
	String title = System.getProperty(
		"app.name", JFResourceBundle.getString("Warning"));

        JOptionPane optionPane = new JOptionPane(message,
			JOptionPane.WARNING_MESSAGE);

	JDialog dialog = optionPane.createDialog(parentComponent, title);
	dialog.setResizable(false);
	dialog.show();
    }

    /*
     * extract the instance name without owner from
     * long name.
     */
    public static String getShortInstanceName(String name)
    {
        if (name == null) return null;

        // Uses the last colon. "user:flow:3" gives "3".
        int lastIndex = name.lastIndexOf(":");
        if (lastIndex != -1)
        {
            return name.substring(lastIndex + 1, name.length());
        }

        return name;
    }
    
    /**
     * convert my xml friendly tokens to the real chars.
     * @param attrString String
     * @return String
     */
    public static String decodeXML(String attrString) {
        String ret = replaceString(attrString, "&lt;", "<");
        ret = replaceString(ret, "&gt;", ">");
        ret = replaceString(ret, "&quot;", "\"");
        ret = replaceString(ret, "&apos;", "'");
        ret = replaceString(ret, "&amp;", "&");
        // The <newline> token becomes a single space, not a line break.
        ret = replaceString(ret, "<newline>", " ");
        return ret;
    }

    /**
     * Replaces substr0 with substr1 in oldstring. Returns new string.
     * All occurrences of substr0 are replaced.
     * @param  oldstring  string to process
     * @param  substr0    string to replace
     * @param  substr1    replacement string
     * @return  string with all occurrences of substr0 replaced by substr1.
     */
    static String replaceString(String oldstring, String substr0, String substr1)
    {
        String back = "";
        String curstring;

        // error checking
        if (oldstring == null)
            return null;
        if (substr0 == null || substr0.length() <= 0 || substr1 == null)
            return oldstring;

        int index, len0, len1;
        len0 = substr0.length();
        len1 = substr1.length();

        curstring = oldstring;
        StringBuffer ret = new StringBuffer();
        while (curstring != null)
        {

            index = curstring.indexOf(substr0);
            if (index < 0)
            {
                ret.append(curstring);
                break;
            }
            ret.append(curstring.substring(0, index));
            ret.append(substr1);
            curstring = curstring.substring(index + len0);
        }
        back = ret.toString();

        return back;
    }
    
    /**
     * Find the item location.
     */
    public static int getIndex(String[] array, String item)
    {
        if (array == null || array.length == 0 || item == null)
        {
            return -1;
        }

        for (int i = 0; i < array.length; i++)
        {
            // Returns the first match. Null elements never match.
            if (item.equals(array[i]))
            {
                 return i;
            }
        }

        return -1;
    }

    /*
     * Returns the nearest ancestor as a Frame object, null
     * of none of the ancestors are of type Frame.
     *
     * @param component Component
     * @return Frame
     */
    public static Frame getMainFrame(Component component)
    {
	if (component == null)
	    return null;
	if (component instanceof Frame)
	    return (Frame)component;

	Container parent = component.getParent();

	// Walks up the containment chain. Returns null when no ancestor is a Frame.
	while (parent != null)
	{
	    if (parent instanceof Frame)
		return (Frame)parent;

	    parent = parent.getParent();
	}

	return null;
    }

    // method used to disable flow array features
    public static boolean disableFlowArray()
    {
        return true;
    }

    /**
     * This is a general purpose method to validate calendar
     * expression.
     *
     * <pre>
     * For example if the input parameters are:
     *
     * min = 0;
     * max = 59;
     * expr = "1-5, 22, 30-40"
     *
     * It will return true
     * </pre>
     *
     * @param expr Calendar expression (valued as '*' or '2-5, 8, 10')
     * @param min The lower limit of the calendar element (ex: 1 - minute,
     *		0 - hours)
     * @param max The upper limit of the calendar element
     * @return true for a valid calendar expression.
     *	       false for a invalid calendar expression.
     */
    public static boolean isValidExpression(String expr, int min, int max)
    {
        if (expr == null || expr.length() == 0)
        {
            return false;
        }
        
        String token = null;
        int val = 0, val2 = 0, len = 0, idx = 0;
        String item1 = null, item2 = null;
        
        expr = expr.trim();
        
        // if expr = '*', valid
        if (expr.equals("*"))
        {
            return true;
        }

        StringTokenizer tokens = new StringTokenizer(expr, ",");
        
        // check if number of tokens match the number of ',' + 1
        // find number of ',' in expr...
        for (int i = 0; i < expr.length(); i++)
        {
            if (expr.charAt(i) == ',')
                val++;
        }
        
        // the number of tokens should be ',' + 1
        if (val + 1 != tokens.countTokens())
            return false;
        
        // each token can not include '+'
        while (tokens.hasMoreTokens())
        {
            token = tokens.nextToken();

            if (token == null || token.length() == 0)
                return false;

            token = token.trim();

            // Integer.parseInt would accept a leading plus sign, so "+5" is rejected explicitly.
            if (token.indexOf('+') != -1)
                return false;

            // check if minus sign is at the begin or end of the token
            idx = token.indexOf('-');
            len = token.length();

            // A leading minus rejects negatives. "5-" fails later, when the empty upper bound is
            // parsed. "1-2-3" fails because "2-3" is not a number.
            if (idx == 0 || idx == len)
                return false;

            // number1
            if (idx != -1)
            {
                item1 = token.substring(0, idx);
                item2 = token.substring(idx+1, len);
            }
            else
            {
                item1 = token;
                item2 = null;
            }

            try
            {
                val = Integer.parseInt(item1, 10);

                if (val < min || val > max)
                    return false;

                if (item2 != null)
                {
                    val2 = Integer.parseInt(item2, 10);

                    // A range must rise strictly. "5-5" and "8-3" are invalid. A range's lower
                    // bound is checked against min, and its upper bound only against max.
                    if (val2 <= val || val2 > max)
                        return false;
                }
            }
            catch(Exception ex)
            {
                return false;
            }
        }

        return true;
    }
    
    public static boolean hasRerunHandler(JFJob def)
    {
        if (def == null)
            return false;
        
        JFHandler[] handlers = def.getHandlers();
        
        for (int i = 0; i < handlers.length; i++)
        {
            // action 1 is the rerun action
            if (handlers[i].getAction() == 1)
                return true;
        }
        
        return false;
    }
    
    public static boolean hasRerunHandler(JFJobInstance instance)
    {
        if (instance == null)
            return false;
                
        return hasRerunHandler(instance.getJobDefinition());
    }
    
    public static boolean hasRerunHandler(JFJobArray def)
    {
        if (def == null)
            return false;
        
        JFJob jobDef = def.getJobDefinition();
        
        if (jobDef == null)
            return false;

        // Rerun handlers of a job array are those of its single job definition.
        JFHandler[] handlers = jobDef.getHandlers();
        
        for (int i = 0; i < handlers.length; i++)
        {
            if (handlers[i].getAction() == 1)
                return true;
        }
        
        return false;
    }
    
    public static boolean hasRerunHandler(JFJobArrayInstance instance)
    {
        if (instance == null)
            return false;
 
        return hasRerunHandler(instance.getJobArrayDefinition());
    }

    public static boolean hasRerunHandler(JFFlow def)
    {
        if (def == null)
            return false;
        
        JFHandler[] handlers = def.getHandlers();
        
        for (int i = 0; i < handlers.length; i++)
        {
            if (handlers[i].getAction() == 1)
                return true;
        }
        
        return false;
    }
    
    public static boolean hasRerunHandler(JFFlowInstance instance)
    {
        if (instance == null)
            return false;
 
        return hasRerunHandler(instance.getFlowDefinition());
    }

    /**
     * Pads or trims s to exactly len characters, ending in a space. With len 6, "ab" gives "ab
     * ", and "abcdefgh" gives "*efgh ": a star, the last len-2 characters, then a space. len must
     * be at least 2.
     */
    public static String alignString(String s, int len)
    {
        if (s == null) s = "";

        // s is bigger than the size of the column
        if (s.length() >= len)
        {
            char ch = '*';
            return new StringBuffer().
                    append(ch).append(s.substring(s.length() - len + 2)).
                    append(' ').toString();
        }

        char[] spaces = new char[len];
        Arrays.fill(spaces, ' ');

        String ret = new StringBuffer().append(s).
                append(new String(spaces)).toString();
        ret = ret.substring(0, len - 1);
        return new StringBuffer().append(ret).append(' ').toString();
    }

    /**
     * Extract JobFlow user name from JobFlow name, 
     * If JobFlow name does not include user name, call
     * JFLoginManager.getUserName() return value.
     */
    public static String getUserByFlowName(String flowName)
    {
        if (flowName == null)
            return null;

        String user = null;

        // find user name by parsing flow name
        int idx = flowName.indexOf((int)':');

        if (idx != -1)
            user = flowName.substring(0, idx);
        else
            // use current login user name
            user = JFLoginManager.getUserName();
        return user;
    }

    /**
     * Login; with external login, a failed attempt is shown and retried.
     * @param parentComponent
     */
    public static void login(Component parentComponent) 
                        throws Exception
    {

        // Retries until login succeeds. Only with external login is a FailedLoginException shown
        // and retried. Otherwise it is rethrown, and other exceptions always propagate.
        while(true)
        {
            try
            {
                JFLoginManager.login(false);
                break;
            }
            catch (FailedLoginException e)
            {
                if (JFConfigManager.isExternalLogin())
                {
                    showAppException(parentComponent, e);
                }
                else
                    throw e;
            }
        }

        return;
    }

    /**
     * Get given template caption.
     */
    public static String getTemplateCaption(String captionKey)
    {
        if (captionKey == null)
            return null;

        String caption = JFResourceBundle.getString("JFTemplateTableModel$MSG_" + captionKey);

        // A missing entry may come back empty or as the lookup key itself. In both cases the raw
        // key is shown instead.
        if (caption == null || caption.equals("") ||
              caption.equals("JFTemplateTableModel$MSG_" + captionKey))
        {
          caption = captionKey;
        }

        return caption;
    }

    /*
     * Return the pseudo flow instance list
     */
    public static List getPseudoFlowInstanceList(String userid, Set flowNames,
        int count, boolean noUnknownStates) throws  JFException, IOException
    {
        JFFlowManager flowMgr;
        JFFilter userFilter = null;

        if (userid != null && userid.length() != 0)
        {
                userFilter = new JFFilter();
                userFilter.setUser(userid);
        }

        flowMgr = new JFFlowManager();
        JFPseudoFlowInstance[] pseudoInstances = flowMgr.getPseudoInstances(userFilter);

        // Sort, then walk the instances from the end
        Arrays.sort(pseudoInstances);

        boolean oldServer = false;
        JFVersion sVersion = JFConfigManager.getServerVersion(false);
        if (sVersion != null && sVersion.compareTo("6.1") < 0)
        {
            oldServer = true;
        }

        int numInstances = pseudoInstances.length;
        HashMap flowCountMap = new HashMap();
        List pseudoInstanceList = new ArrayList();

        for (int i=numInstances-1; i >=0; i--)
        {
            JFPseudoFlowInstance aPseudoInstance = pseudoInstances[i];

            // if noUnknownStates is true, only return pseudo instance with known state.
            if (!noUnknownStates || aPseudoInstance.getState() <= 6)
            {
                String thisFlowName = aPseudoInstance.getFlowName();
                String normalizedName = normalizeFlowName(thisFlowName);

                // Filtering uses the normalized name, but counting uses the raw name. Spellings of
                // the same flow that differ only in case are counted separately.
                if (flowNames == null || flowNames.contains(normalizedName))
                {
                    int flowCount = 0;
                    Object o = flowCountMap.get(thisFlowName);
                    if (o == null)
                    {
                        flowCount = 1;
                    }
                    else
                    {
                        flowCount = ((Integer)o).intValue() + 1;
                    }

                    flowCountMap.put(thisFlowName, new Integer(flowCount));

                    // count 0 means no limit per flow.
                    if (count == 0 || flowCount <= count)
                    {
                        // For servers older than 6.1, each kept instance is fetched again by id,
                        // and a pseudo instance is built from the full instance.
                        if (!oldServer)
                            pseudoInstanceList.add(aPseudoInstance);
                        else
                        {
                            JFFlowInstance fi = flowMgr.getInstance(
                                aPseudoInstance.getInstanceId());
                            pseudoInstanceList.add(new JFPseudoFlowInstance(fi));
                        }
                    }
                }
            }
        }
        return pseudoInstanceList;
    }

    /**
     * This method is used on the client to normalize flow name  when comparing flownames. 
     * Domain and user is normalized to be all lowercase or domain all upper case, while
     * flow name is unchanged. OS is windows& there is a domain, set to be all uppercase with 
     * the users domain name.
     * @param flowName the flow name to be normalized.
     */
    public static String normalizeFlowName(String flowName)
    {
        if (flowName == null)
            return null;

        StringTokenizer tok = new StringTokenizer(flowName, ":");
        // StringTokenizer drops empty tokens, so ":flow" or "user:" is returned unchanged.
        if (tok.countTokens() < 2)  // invalid flow name
            return flowName;

        String user = tok.nextToken();
        String flow = tok.nextToken();

        JFUser jfuser = new JFUser(user);
        String jsUser = jfuser.toJSUserName();
        int posDomain = jsUser.indexOf("\\");
        // Only the first two tokens are kept. "Bob:f1:x" gives "bob:f1".
        if (posDomain == -1)          // unix or no domain in windows
            return (new StringBuffer().append(jsUser.toLowerCase()).append(":").append(flow)).toString();

        String domain = jsUser.substring(0, posDomain);
        String userOnly = jsUser.substring(posDomain + 1);
        // The domain is upper-cased and the user lower-cased. The flow part keeps its case.
        return (new StringBuffer().append(domain.toUpperCase()).append("\\").append(userOnly.toLowerCase()).append(":").append(flow)).toString();
    }

  private final static int MAX_SUBSTITUTIONS = 10;
  private final static String VARIABLE_DELIMITER_BEGIN = "#{";
  private final static String VARIABLE_DELIMITER_END = "}";

  /**
   * Replaces #{name} with props' value, else defaultValue. When both are missing, #{name} is kept
   * as is. For example, "a#{x}b" with x=1 gives "a1b". strIn must be non-null. At most
   * MAX_SUBSTITUTIONS replacements are made, which also bounds values that expand to further
   * #{...}.
   */
  public static String substituteVariables(String strIn, Properties props, String defaultValue)
  {
    String strOut = strIn;
    int nSearchPos = 0;
    for (int nCount = 0; nCount < MAX_SUBSTITUTIONS; nCount++)
    {
      int pos1 = strOut.indexOf(VARIABLE_DELIMITER_BEGIN, nSearchPos);
      if (pos1 == -1)
        break;

      int pos2 = strOut.indexOf(VARIABLE_DELIMITER_END, pos1+1);
      if (pos2 == -1)
        break;

      String strPrefix = strOut.substring(0, pos1);
      String strVar = strOut.substring(pos1+VARIABLE_DELIMITER_BEGIN.length(), pos2);
      String strSuffix = strOut.substring(pos2+VARIABLE_DELIMITER_END.length());

      String strValue = defaultValue;
      if (props!= null)
      {
        strValue = props.getProperty(strVar, defaultValue);
      }

      if (strValue == null)
      {
        strValue = new StringBuffer().append(VARIABLE_DELIMITER_BEGIN).append(
         strVar).append(VARIABLE_DELIMITER_END).toString();
      }

      strOut = new StringBuffer().append(strPrefix).append(strValue).append(strSuffix).toString();
      // The scan resumes one character past the start of the inserted value. A #{...} inside that
      // value is expanded on a later pass, and a kept #{name} is not matched again at the same
      // spot.
      nSearchPos = pos1+1;

    }
    return strOut;
  }
}
