/*
 * Parses one line of the event daemon's local history log into typed fields. The constructor does
 * all the work, in a fixed order: it doubles backslashes, then tokenizes the line and reads
 * category, user, timestamp, object name and action, each required through getNextToken. For
 * FLOWDEF, FLOW, JOB and ALARM lines it splits the object name on colons to get the flow name. An
 * optional last token goes through parseActionInfo into properties and free-text data, which the
 * getters then expose.
 */
package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class encapsulates event daemon local history log record parsing logic
 *<p>
 */
public class JFLocalHistoryRecord {

    public static final int DAEMON = 0;
    public static final int CALENDAR = 1;
    public static final int FLOWDEF = 2;
    public static final int FLOW = 3;
    public static final int JOB = 4;
    public static final int ALARM = 5;

    /**
     * Maps the first token of a line, matched exactly and case-sensitively, to its category code.
     * A token not in the map makes the constructor throw.
     */
    static Map m_categoryMap = null;

    static {
        m_categoryMap = new Hashtable(6);
        m_categoryMap.put("DAEMON", new Integer(DAEMON));
        m_categoryMap.put("CALENDAR", new Integer(CALENDAR));
        m_categoryMap.put("FLOWDEF", new Integer(FLOWDEF));
        m_categoryMap.put("FLOW", new Integer(FLOW));
        m_categoryMap.put("JOB", new Integer(JOB));
        m_categoryMap.put("ALARM", new Integer(ALARM));
    }

    private int m_category;
    private Date m_timeStamp;
    private String m_userName;
    private String m_flowName;
    private String m_objectName;
    private String m_action;
    private String m_actionData;
    private Properties m_actionProperties = new Properties();

    /**
     * Any ill-formed line raises JFException: an unknown category, a non-numeric timestamp, a
     * missing required field, or a wrong count of colon fields.
     */
    JFLocalHistoryRecord(String line) throws JFException {
        
        // Double every backslash so the tokenizer keeps them literally
        if (line != null) {
            // Inside a quoted token StreamTokenizer reads a backslash as an escape, so a doubled
            // backslash yields one literal backslash.
            int pos = 0;
            int newPos;

            while ((newPos = line.indexOf('\\', pos)) >= 0) {
                line = (new StringBuffer())
                    .append(line.substring(0, newPos))
                    .append("\\\\")
                    .append(line.substring(newPos+1)).toString();
                // Skipping two positions steps past both backslashes so the same one is not
                // doubled again. For example "a\b" becomes "a\\b" and the search resumes at index
                // 3.
                pos = newPos+2;
            }
        }

        StreamTokenizer st = new StreamTokenizer(new StringReader(line));
        // Every printable character belongs to a word, so numbers and names stay whole.
        st.resetSyntax();
        st.wordChars(33, 255);
        st.whitespaceChars(0, ' ');
        // Set after wordChars, this makes a double-quoted field, spaces included, come back as a
        // single token in sval.
        st.quoteChar('"');
        String token = getNextToken(st);
        Integer i = (Integer) m_categoryMap.get(token);
        if (i == null) {
            throw new JFException(JFResource.getString("Ill_formed_history_record_category"));
        }
        else {
            m_category = i.intValue();
        }

        m_userName = getNextToken(st);

        long msec;
        try {
            token = getNextToken(st);
            msec = Long.parseLong(token);
        }
        catch (NumberFormatException e) {
            throw new JFException(JFResource.getString("Ill_formed_history_record_timestamp"));
        }
        // The timestamp is read as seconds and Date takes milliseconds, so 1000000000 becomes
        // 1000000000000.
        m_timeStamp = new Date(msec*1000);
        m_objectName =  getNextToken(st);
        
        // Job Definition could come across with a percentage sign indicating the owner of the job
        if( m_category == JOB ){
            int percent_index = m_objectName.indexOf( "%" );
            // A '%' at index 0 is kept. For example "x:y%z" becomes "x:y".
            if( percent_index > 0 )
                m_objectName = m_objectName.substring(0, percent_index);
        }
            
        // StringTokenizer drops empty fields, so "a::b" counts as two tokens.
        StringTokenizer tokenizer = new StringTokenizer(m_objectName, ":");
        if (m_category == FLOWDEF) {
            // "u:f" gives flow name f.
            if (tokenizer.countTokens() != 2) {
                throw new JFException(JFResource.getString("Ill_formed_history_record_flowdef"));
            } else {
                tokenizer.nextToken();  // skip over the first field
                m_flowName = tokenizer.nextToken();
            }
        } else if (m_category == FLOW) {
            if (tokenizer.countTokens() != 3) {
                throw new JFException(JFResource.getString("Unparsed_history_record_flow"));
            } else {
                tokenizer.nextToken();  // skip over template name
                tokenizer.nextToken();  // skip over flow run number
                m_flowName = tokenizer.nextToken();
            }
        } else if (m_category == JOB ) {
            // At least four fields are needed and extra ones are ignored. The second field
            // replaces the user name read earlier, and the third is the flow name. For example
            // "i#:u:f:j" gives user u and flow f.
            if (tokenizer.countTokens() < 4) {
                throw new JFException(JFResource.getString("Ill_formed_history_record_job"));
            } else {
                tokenizer.nextToken();  // skip over "i#"
                m_userName = tokenizer.nextToken();
                m_flowName = tokenizer.nextToken();
            }
        } else if ( m_category == ALARM) {
            if (tokenizer.countTokens() < 4) {
                throw new JFException(JFResource.getString("Ill_formed_history_record_alarm"));
            } else {
                tokenizer.nextToken();  // skip over "ALARM"
                tokenizer.nextToken();  // skip over run-id
                m_flowName = tokenizer.nextToken();
            }
        }
        m_action = getNextToken(st);
        try {
            // The action info is optional. At end of input or on a read error the record is
            // returned with null action data and empty properties.
            if (st.nextToken() == st.TT_EOF) {
                return;
            }
        }
        catch (IOException e) {
            return;
        }
        // Only this one token is parsed, and anything after it on the line is ignored.
        parseActionInfo(st.sval);
    }

    private String getNextToken(StreamTokenizer st) throws JFException {
        try {
            if (st.nextToken() == st.TT_EOF) {
                throw new JFException(JFResource.getString("Ill_formed_history_record_field_missing"));
            }
        }
        catch (IOException e) {
            throw new JFException(JFResource.getString("Ill_formed_history_record_field_missing"));
        }
        return st.sval;
    }

    private void parseActionInfo(String actionInfo) {
        if ((actionInfo == null) || (actionInfo.equals(""))) {
            return;
        } else {
            // Each "quotequote" becomes a double quote before the text is split on '|'.
            actionInfo = actionInfo.replaceAll("quotequote", "\"");
        }

        // Action data is "" once any action info is present, and stays null otherwise.
        m_actionData = "";

        StringTokenizer st = new StringTokenizer(actionInfo, "|");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            // The split is at the first '=', so a value may itself contain '='. A repeated key
            // keeps its last value. For example "a=1|x|b=2=3|y" gives a=1, b=2=3 and data "x\ny".
            int index = token.indexOf("=");
            if (index >= 0) {
                String key = token.substring(0, index);
                String value = token.substring(index+1);
                m_actionProperties.setProperty(key, value);
            }
            else {
                // Pieces without '=' are joined with a newline between them, never before the
                // first.
                if (!m_actionData.equals("")) {
                    m_actionData = (new StringBuffer())
                        .append(m_actionData)
                        .append("\n").toString();
                }
               
                m_actionData = (new StringBuffer())
                    .append(m_actionData)
                    .append(token).toString();
            }
        }
    }

    public int getCategory() {
        return m_category;
    }

    public Date getTimeStamp() {
        return m_timeStamp;
    }

    public String getUserName() {
        return m_userName;
    }

    public String getFlowName() {
        return m_flowName;
    }

    public String getObjectName() {
        return m_objectName;
    }

    public String getAction() {
        return m_action;
    }

    public String getActionData() {
        return m_actionData;
    }

    public Properties getActionProperties() {
        // This returns the record's own Properties object, so a caller's changes to it show in
        // this record.
        return m_actionProperties;
    }
}
