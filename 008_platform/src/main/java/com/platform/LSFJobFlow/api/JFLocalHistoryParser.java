package com.platform.LSFJobFlow.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class provided access to and parsing of the local event history log
 * files.
 * <p>
 * 
 * JFLocalHistoryParser provides methods to retrieve information about
 * the location of local history log directory.  It also provides methods to
 * parse local history records.
 * 
 */
public class JFLocalHistoryParser {
    // location of local history log directory
    private String m_historyDir;

    /**
     * Creates local history parser.
     *
     * @exception JFException
     *            Thrown if neither JS_HISTORY_DIR nor JS_HOME are set
     * @see JFConfigManager#init()
     */
    public JFLocalHistoryParser() throws JFException {
        // test JobFlow environment
        JFConfigManager.init();
        
        // local history directory
        m_historyDir = JFConfigManager.getConfig("JS_HISTORY_DIR");
        // An unset or empty JS_HISTORY_DIR falls back to a directory under JS_HOME. If JS_HOME is
        // also unset or empty, construction fails.
        if ((m_historyDir == null) || (m_historyDir.equals(""))) {
            String jsHome = JFConfigManager.getConfig("JS_HOME");
            if ((jsHome == null) || (jsHome.equals(""))) {
                throw new JFException(JFResource.getString("Cannot_obtain_history_dir"));
            }
            
            // Example: JS_HOME=/opt/js gives /opt/js/work/history where the separator is '/'.
            m_historyDir = (new StringBuffer())
                .append(jsHome).append(File.separator)
                .append("work").append(File.separator)
                .append("history").toString();
        }
    }

   /**
    * Returns local history directory.
    *
    * @return local history directory
    */
   public String getHistoryDirectory() {
       return m_historyDir;
   }

   /**
    * Parse lines from Jobflow History file
    * @param line The line from History files
    *
    * @return JFLocalHistoryRecord The object instance of that record
    * @exception JFException
    *            Thrown when an error parsing the record is encountered
    */
    public JFLocalHistoryRecord parseHistory(String line) throws JFException {
        return new JFLocalHistoryRecord(line);
    }

    /* 
     * Quick debugging method
     */
    public static void main(String args[]) throws Exception {
        // The only argument is the history file to read. Without it the tool prints usage and
        // exits with status 1.
        if ((args == null) || (args.length < 1)) {
            System.out.println("Provide a file name with history "
                    +"log on command line");
            System.exit(1);
        }

        JFLocalHistoryParser parser = new JFLocalHistoryParser();
        System.out.println(parser.getHistoryDirectory());

        String line;
        BufferedReader in = new BufferedReader (new FileReader (args[0]));
        try {
            while ((line=in.readLine()) != null) {
                // A line that fails to parse is reported and skipped, so one bad record does not stop
                // the rest of the file.
                try {
                    JFLocalHistoryRecord jfr = parser.parseHistory(line);
                    displayRecord(jfr);
                }
                catch (JFException e) {
                    System.out.println("Exception: "+e.getMessage());
                    System.out.println(
                        "=====================================================");
                }
            }
        }
        finally {
            in.close();
        }
    }

    private static void displayRecord(JFLocalHistoryRecord record) {
        if (record == null) {
            System.out.println("null record!!!!!!!!!!!!!!");
            return;
        }

        String categoryName;
        // A category number outside the six known constants prints as Error.
        switch (record.getCategory()) {
            case JFLocalHistoryRecord.DAEMON:
                categoryName = "DAEMON";
                break;
            case JFLocalHistoryRecord.CALENDAR:
                categoryName = "CALENDAR";
                break;
            case JFLocalHistoryRecord.FLOWDEF:
                categoryName = "FLOWDEF";
                break;
            case JFLocalHistoryRecord.FLOW:
                categoryName = "FLOW";
                break;
            case JFLocalHistoryRecord.JOB:
                categoryName = "JOB";
                break;
            case JFLocalHistoryRecord.ALARM:
                categoryName = "ALARM";
                break;
            default:
                categoryName = "Error";
                break;
        }

        System.out.println("Category: "+categoryName);

        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
        Date d = record.getTimeStamp();
        System.out.println("Time stamp: "+sdf.format(d));

        System.out.println("User name: "+record.getUserName());
        System.out.println("Flow name: "+record.getFlowName());
        System.out.println("Object name: "+record.getObjectName());
        System.out.println("Action: "+record.getAction());
        System.out.println("Action data: "+record.getActionData());
        System.out.println("Action properties: "
        +record.getActionProperties());
        System.out.println(
        "=====================================================");
    }
}
