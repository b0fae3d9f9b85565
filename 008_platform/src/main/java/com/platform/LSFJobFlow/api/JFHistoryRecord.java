package com.platform.LSFJobFlow.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Container object representing one record in
 * a job-history list
 * 
 */
public class JFHistoryRecord
{
    /**
     * Column widths for toString. Action data lines are indented by 35 + 14 = 49 columns, which
     * places them under the action column.
     */
    private static final int TIME_LEN = 35;
    private static final int USER_LEN = 14;

    private JFTime m_time;
    private String m_user;
    private String m_key;
    private String m_action;
    private List m_actionData;

    JFHistoryRecord(Element element) 
    {
        if (element == null)
            return;
        if (!"historyRec".equals(element.getTagName()))
            return;

        // A null or wrongly tagged element leaves m_actionData null, and getActionData and
        // toString then cannot be used.
        m_actionData = new ArrayList();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element child = (Element)nodes.item(i);
            
            String tag = child.getTagName();
            // For time, user, key and action, a repeated tag overwrites the earlier value;
            // actionData entries accumulate in order.
            if ("time".equals(tag))
            {
                m_time = new JFTime(child);
            }
            else if ("user".equals(tag))
            {
                // The text is read from the first child, so each user, key, action and actionData
                // element must contain text.
                m_user = child.getFirstChild().getNodeValue();
            }
            else if ("key".equals(tag))
            {
                m_key = child.getFirstChild().getNodeValue();
            }
            else if ("action".equals(tag))
            {
                m_action = child.getFirstChild().getNodeValue();
            }
            else if ("actionData".equals(tag))
            {
                m_actionData.add(replaceTimeStr(
                    child.getFirstChild().getNodeValue()));
            }
        }
    }

    //// public methods ////

    /**
     *  Returns user name of the user that generated the event.
     */
    public String getUser()
    { 
        return m_user;
    }

    /**
     *  Returns key of the event.
     */
    public String getKey()
    {
        return m_key;
    }

    /**
     *  Returns action of the event
     */
    public String getAction()
    {
        return m_action;
    }

    /**
     *  Returns time at which the event occurred
     */
    public String getTime()
    {
        return (m_time != null ? m_time.getTimeString() : null);
    }

    /**
     *  Returns an array of event data.
     */
    public String[] getActionData()
    {
        String[] result = new String[m_actionData.size()];
        m_actionData.toArray(result);
        return result;
    }

    /**
     * Converts the time string to the locale time string.
     * @return The translated string.
     */
    private String replaceTimeStr(String sz)
    {
        if (sz == null)
            return sz;

        int n1 = sz.indexOf("StartTime=");
        if (n1 < 0) {
                n1 = sz.indexOf("FinishTime=");
        }
        if (n1 < 0)
            return sz;

        // The split is at the first '=' after the matched field name. For "StartTime=v", the prefix
        // "StartTime=" is kept and v is reformatted through JFTime; an empty v leaves the string
        // unchanged.
        int n2 = sz.indexOf('=', n1);
        String v = sz.substring(n2 + 1);

        if (v == null || v.length() <= 0)
                return sz;

        JFTime time =  new JFTime(v);
        StringBuffer sb = new StringBuffer();
        sb.append(sz.substring(0, n2 + 1));
        sb.append(time.getTimeString());
        return sb.toString();
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        if (m_time != null)
            result.append(alignString(m_time.getTimeString(), TIME_LEN));
        if (m_user != null)
            result.append(alignString(m_user, USER_LEN));
        if (m_action != null)
            result.append(m_action);
        // The space is appended even when action or key is missing, which keeps the key separated
        // from the action.
        result.append(" ");
        if (m_key != null)
            result.append(m_key);
        for (int i = 0, n = m_actionData.size(); i < n; i++)
        {
            result.append("\n");
            result.append(alignString(" ", TIME_LEN + USER_LEN));
            result.append(m_actionData.get(i));
        }
        return result.toString();
    }

    /**
     * Always returns exactly width characters, ending in a space. With width 14, "alice" is padded
     * to 13 characters plus a space. A 20-character string becomes "*" plus its last 12 characters
     * plus a space.
     */
    private String alignString(String str, int width)
    {
        if (str.length() > width)
        {
            StringBuffer result = new StringBuffer();
            result.append("*");
            result.append(str.substring(str.length() - width + 2));
            result.append(" ");
            return result.toString();
        }
        char[] blankChars = new char[width];
        Arrays.fill(blankChars, ' ');
        String temp = str + new String(blankChars);
        return temp.substring(0, width - 1) + " ";
    }
}
