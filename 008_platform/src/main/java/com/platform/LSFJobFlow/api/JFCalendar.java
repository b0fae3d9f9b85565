package com.platform.LSFJobFlow.api;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>JFCalendar</b> is used to define a calendar expression, which
 * determines when some event can happen, such as for job execution,
 * or when the job can read input, begin writing output, finish, or 
 * the like.
 *
 * <ul>
 *
 * <li>
 * <b>JFCalendar</b> is used by a user to define a new calendar.
 * </li>
 *
 * <li>
 * The user specifies the name of the <b>JFCalendar</b> in addition to the calendar 
 * expression and a short description of the calendar's function. 
 * </li>
 *
 * </ul>
 *
 */
public class JFCalendar implements Comparable
{
    private String m_name;
    private String m_expression;
    private String m_owner;
    private String m_description;

    /**
     * Creates a new <b>JFCalendar</b> owned by the logged-in user,
     * with the specified name, expression and description.
     * @throws JFException if the current username is null
     */
    public JFCalendar(String name, String expression, String description)
            throws JFException {

        //get username
        m_owner = JFLoginManager.getUserName();
        if (m_owner == null)
            throw new JFException(JFResource.getString("CAL_NO_USERNAME"));

        if (name == null || expression == null || description == null)
            throw new NullPointerException();

        setName(name);
        m_expression = formatExpression(expression);
        m_description = description;
    }

    /**
     * Creates a new JFcalendar from an XML document
     * @param nodeCalendar the XML document from which to create the calendar
     * @throws JFException if an unexpected node value is encountered
     */
    JFCalendar(org.w3c.dom.Element nodeCalendar) throws JFException {

        if (!"calendar".equals(nodeCalendar.getTagName()))
            throw new JFException(
                    JFResource.getString("JFERR_INVALID_XML_NODE")
                            + nodeCalendar.getTagName());

        org.w3c.dom.NodeList nodes = nodeCalendar.getChildNodes();

        //read the node names and values from the document
        int length = nodes.getLength();
        for(int i = 0; i < length; i++){
            Node node = nodes.item(i);
            if (!(node instanceof Element)) continue;

            Element elem = (Element) node;

            Node firstFrame = elem.getFirstChild();
            String name = elem.getTagName();

            if (firstFrame != null & "name".equals(name))
                setName(firstFrame.getNodeValue());

            else if (firstFrame != null && "owner".equals(name))
                m_owner = new JFUser(firstFrame.getNodeValue()).toJSUserName();

            else if (firstFrame != null && "expr".equals(name))
                m_expression = formatExpression(firstFrame.getNodeValue());

            else if (firstFrame != null && "descr".equals(name))
                m_description = firstFrame.getNodeValue();
        }

    }

    /**
     * Creates a new <b>JFCalendar</b> with the specified name,
     * calendar <B>expression</B> argument and the specified <B>owner</B>.<P>
     *
     * @param expression the calendar expression that determines when
     * the expression is true
     *
     */
    public JFCalendar(String name, String expression, String owner,
            String description) {
        if (name == null || expression == null || owner == null
                || description == null)
            throw new NullPointerException(JFResource.getString("CAL_ARG_NULL"));

        setName(name);
        m_expression = formatExpression(expression);

        //get JS version of the username
        m_owner = new JFUser(owner).toJSUserName();
        m_owner = JFUser.formatString(m_owner);
        
        m_description = description;
    }
    /**
     * Returns the name of this calendar.
     */
    public String getName() {return JFUser.deFormatString(m_name);}

    /**
     * Returns the formatted internal name
     */
    String getFormattedName() { return m_name; }

    /**
     * Returns the full name of a calendar
     */
    public String getFullName() { return getName() + "@" + getOwner(); }


    /**
     * Sets the name of this <b>JFCalendar</b> object.
     *
     * @param name The new name of the calendar.
     *
     */
    public void setName(String name) {

        if (name == null)
            throw new NullPointerException(JFResource.getString("CAL_ARG_NULL"));

        if (name.length() == 0 || Character.isDigit(name.charAt(0)))
            throw new IllegalArgumentException(
                    JFResource.getString("CAL_NAME_DIGIT"));

        for (int i = 0; i < name.length(); ++i) {
            char c = name.charAt(i);
            if (Character.isDigit(c) || Character.isLetter(c) || c == '.'
                    || c == '\\' || c == '_')
                continue;
            throw new IllegalArgumentException(
                    JFResource.getString("CAL_NAME_NOT_VALID"));
        }

        m_name = JFUser.formatString(name);
    }

    /**
     * Returns the calendar expression
     */
    public String getExpression() {
        return deFormatExpression(m_expression);
    }

    /**
     * Returns the internal expression
     */
    String getFormattedExpression() { return m_expression; }

    /**
     * Sets the internal expression
     */
    public void setExpression(String expression) {
        if (expression == null)
            throw new NullPointerException(JFResource.getString("CAL_ARG_NULL"));

        m_expression = formatExpression(expression);
    }

    /**
     * Gets the owner of this calendar.
     */
    public String getOwner() {
        return JFUser.deFormatString(m_owner);
    }

    /**
     * Returns the formatted internal owner name
     */
    String getFormattedOwner() { return m_owner; }

    //method to set owner name from JSUsername
    public void setOwner(String owner) {
        if (owner == null)
            throw new NullPointerException(JFResource.getString("CAL_ARG_NULL"));

        m_owner = new JFUser(owner).toJSUserName();
        m_owner = JFUser.formatString(m_owner);
    }
    /**
     * Gets the description associated with this <b>JFCalendar</b>.
     *
     * @return The description of the <b>JFCalendar</b>.
     */
    public String getDescription() { return m_description; }

    /**
     * Sets the description of the calendar
     */
    public void setDescription(String description) {
        if (description == null)
            throw new NullPointerException(JFResource.getString("CAL_ARG_NULL"));

        m_description = description;
    }

    /////////////////
    // Private methods
    //

    /** Formats the expression string to include parantheses */
    private String formatExpression(String expr) {

        String expression = expr.trim();

        //manage parantheses around expression: kept only when the first '(' closes at the end
        int close = -1;
        for (int i = 0, depth = 0; close < 0 && i < expression.length(); i++)
            if (expression.charAt(i) == '(')
                depth++;
            else if (expression.charAt(i) == ')' && --depth == 0)
                close = i;
        if (expression.length() != 0)
            if (!(expression.charAt(0) == '(' && close == expression
                    .length() - 1))
                expression = "(" + expression + ")";

        return JFUser.formatString(expression);
    }

    /** Returns the internal expression to user */
    private String deFormatExpression(String expr) {
        return JFUser.deFormatString(expr);
    }

    public int compareTo (Object o) {
	if (!(o instanceof JFCalendar))
	    return -1;
	else
	    return (this.getName().compareTo(((JFCalendar)o).getName()));
    }
}
