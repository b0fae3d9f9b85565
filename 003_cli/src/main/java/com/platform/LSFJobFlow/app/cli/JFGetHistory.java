/*
 * Runs a job flow history query, either by launching a local jhistlocal executable with the user's
 * original arguments or by logging in and sending a query string to the server through
 * JFHistoryManager. mySteps fixes the order: init the config, check and read the options, probe
 * the history directory, probe the server.address file, then act. checkHistoryDir and
 * checkServerAddr only set flags, and action reads them to pick local or remote access. Failures
 * are recorded in m_errMessage and m_error rather than thrown, cleanUp prints the message, and the
 * process exits with m_error.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFHistoryManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFResource;
import com.platform.LSFJobFlow.api.JFUTFConverter;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.api.JFVersion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.security.auth.login.LoginException;

/**
 * Gets the flow history logs, either locally or from the server.
 */
public class JFGetHistory extends JFCLITemplate
{
    private String m_categoryName;
    private String m_userName;
    private String m_calendarName;
    private String m_flowName;
    /**
     * -1 means no -i filter, so buildQuery adds FLOWINSTANCEID only when this differs from -1; an
     * explicit -i -1 also adds no condition.
     */
    private long   m_flowId = -1;
    private String m_jobName;
    private String m_time;
    /**
     * The raw arguments are kept so buildCommand can hand them to the local executable instead of
     * rebuilding them from parsed options.
     */
    private String[] m_argv;
    /**
     * Set by generateErrors, checkVersion and checkVersionInvalid, and printed by cleanUp only
     * when m_error is nonzero.
     */
    private String m_errMessage;
    private boolean m_existsHistoryDir = false;
    private boolean m_existsServerAddr = false;
    private boolean m_matchServerAddr = false;
    private String  m_operator;

    /**
     * Appended to the JS_SERVERDIR system property, with ".exe" added on Windows.
     */
    static final String JHIST_LOCAL_COMMAND = "jhistlocal";

    public JFGetHistory(final String[] args,
                        final String optionStr,
                        final String requiredOptions)
    {
        super(args, optionStr, requiredOptions,
              JFCLIResourceBundle.getString("CommandGetHistory"));
        m_argv = args;
    }


    /**
     * JFConfigManager.init must run first because both check methods read config values; action
     * must follow both checks because it reads the flags they set.
     */
    public void mySteps() throws JFException, IOException
    {
        JFConfigManager.init();
        sanityChecks();
        getUserInput();
        checkHistoryDir();
        checkServerAddr();
        action();
        cleanUp();
        // The exit status is the recorded m_error, so any error path that set it to 1 ends with
        // status 1.
        System.exit(m_error);
    }


    /**
     * Checks if required parameters is set. exit if not set.
     */
    protected void sanityChecks()
    {
       
        if (m_cmdline.hasOption("h")) {
            usage();
        }
        
        if (m_cmdline.hasOption("V")) {
            showVersion();
        }

        // -C is checked here explicitly, since it names the category that buildQuery places after
        // "from".
        if (!m_cmdline.hasOption("C")) {
            System.err.print(" " +
                JFCLIResourceBundle.getString("OptionRequired") +
                ": -C");
            System.err.println();
            usage();
        }
        String[] params = m_cmdline.getParams();
        // Any positional parameter is rejected, because every filter arrives through an option.
        if (params.length >= 1)
        {
            System.err.print(" " +
                JFCLIResourceBundle.getString("TooManyParams") +
                ": ");
            for (int i = 0; i < params.length; i++) {
                System.err.print(" <" + params[i] + "> ");
            }
            System.err.println();
            usage();
        }
    }


    /**
     * Get the command options.
     */
    protected void getUserInput()
    {
         m_categoryName = m_cmdline.getOption("C");
         m_userName = m_cmdline.getOption("u");
         m_flowName = m_cmdline.getOption("f");
 
         // Empty when -i is absent, which leaves m_flowId at -1.
         String instid = m_cmdline.getOption("i");
         
         if (!instid.equals("")) { 
            try {
                // A non-numeric value such as "abc" exits at once with status 1.
                m_flowId = Long.parseLong(instid);
            } catch (NumberFormatException e) {
                // Invalid instance ID -- must be numeric.
                System.err.println(JFCLIResourceBundle.getString(
                        "InvalidInstanceId"));
                System.exit(1);
            }
        }
        
        
 
        m_time = m_cmdline.getOption("t");
        m_calendarName = m_cmdline.getOption("c");
        m_jobName = m_cmdline.getOption("j");
        m_operator = m_cmdline.getOption("o");


    }


    /**
     * Check if Jobscheduler history dir exists.
     */

    private void checkHistoryDir()
    {
        m_existsHistoryDir = false;
        // JS_HISTORY_DIR wins; otherwise the path is built under JS_HOME, e.g. JS_HOME "/opt/js"
        // on Unix gives "/opt/js/work/history/".
        String historyDir = JFConfigManager.getConfig( "JS_HISTORY_DIR");
        if (historyDir == null) {
             String jsHome = JFConfigManager.getConfig( "JS_HOME");
             if (jsHome == null) {
                 // just in case jsHome cannot be obtained
                 return;
             }
             historyDir = jsHome +
                         System.getProperty("file.separator") +
                         "work" +
                         System.getProperty("file.separator") +
                         "history" +
                         System.getProperty("file.separator");
         }

         File f1 = new File(historyDir);
         // Only an existing directory counts; a plain file at that path leaves the flag false,
         // which sends action to remote access.
         if (f1.isDirectory()) {
             m_existsHistoryDir = true;
         } 
     } // End of checkHistoryDir()


    /**
     * Check if the server address equals Jobscheduler host and port.
     */
    private void checkServerAddr()
    {
        // Both flags are reset first, so every early return below reads as "no address file" or
        // "no match".
        m_existsServerAddr = false;
        m_matchServerAddr = false;
 
        String jsHome = JFConfigManager.getConfig( "JS_HOME");
        if (jsHome == null) {
                 // just in case jsHome cannot be obtained
                 return;
        }
        String addrPath = jsHome +
                           System.getProperty("file.separator") +
                           "work" +
                           System.getProperty("file.separator") +
                           "system" +
                           System.getProperty("file.separator") +
                           "server.address";
        File f = new File(addrPath);
        // With no server.address file, m_existsServerAddr stays false, and action then uses local
        // access whenever the history directory exists.
        if (!f.exists()) {
              return;
        }
        m_existsServerAddr = true;

        String jshost = JFConfigManager.getConfig( "JS_HOST");
        String jsport = JFConfigManager.getConfig( "JS_PORT");
        // A missing host or port leaves m_matchServerAddr false, so action goes remote when the
        // address file exists.
        if (jshost == null || jsport == null) {
                  return;
        }


        try {
            // "localhost" is swapped for the machine's host name so it can be compared with the
            // host written in the address file.
            if (jshost.equals("localhost")) {
                jshost = InetAddress.getLocalHost().getHostName();
            }
        } catch (UnknownHostException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        int index;
        // Drops the domain part, e.g. "host1.lab" becomes "host1"; a name starting with "." is
        // left as is, since the index must be above 0.
        if ((index = jshost.indexOf(".")) > 0) {
            jshost = jshost.substring(0, index);
        }
        BufferedReader bf = null;
        try {
            bf = new BufferedReader (new FileReader(f));
            // Only the first line is read, and it is split at the first ":" into host and port.
            String address = bf.readLine();
            int spIndex = address.indexOf(":");
            String addrHost = address.substring(0, spIndex);
            String addrPort = address.substring(spIndex+1);
            // A LOCALHOST host in the file, in any case, is replaced by the short local host name,
            // matching how jshost was treated.
            if (addrHost.toUpperCase().equals("LOCALHOST")) {
                addrHost = InetAddress.getLocalHost().getHostName();
                if ((index = addrHost.indexOf(".")) > 0) {
                     addrHost = addrHost.substring(0, index);
                }
            }
            // Hosts are compared in upper case and ports as text, e.g. JS_HOST "host1", JS_PORT
            // "1966" and a file line "HOST1:1966" both give "HOST1:1966", so they match.
            String serverKey = addrHost.toUpperCase() + ":" + addrPort; 
            if  ((new String(jshost.toUpperCase() + ":" + jsport)).equals(serverKey)) {
                m_matchServerAddr = true;
            }
         } catch (IOException e) {
                  m_matchServerAddr = false;
                  return;
         } finally {
             if (bf != null) {
                 try {
                     bf.close();
                 } catch (IOException e) {
                 }
             }
         }
            
    } // End of checkServerAddr()


    /**
     * Handles get history logs .
     */
    protected void action() throws JFException, IOException
    {
          // Local access runs only when the history directory exists and either there is no
          // address file or it names this JS_HOST:JS_PORT; every other case goes remote.
          if (m_existsHistoryDir) {
             if (m_existsServerAddr && !m_matchServerAddr) {
                 remoteAccess();
             } else {
                 localAccess();
             }
          } else {
             remoteAccess();
          }
   }


    /**
     * Handles errors if they occurred.
     */
    protected void cleanUp()
    {
       if (m_error != 0)
           System.err.println(m_errMessage);
    }


    /**
     * Given usage of the command option.
     */
    protected void usage()
    {
        System.err.println(" " + JFCLIResourceBundle.getString("Usage") +
                           ": " + m_command + " " +
                           JFCLIResourceBundle.getString("GetHistoryUsage"));
        System.exit(1);
    }


    /**
     *  Run command when local access.
     */
    private void localAccess() 
                         throws JFException, IOException
    {
        Process proc = null;
        // Holds -256 until waitFor returns the real exit code.
        int    exitVal = -256;

        // The array form of exec runs the executable directly with each argument kept separate.
        String[] commandArgs = buildCommand();
        proc = Runtime.getRuntime().exec(commandArgs);
        // Standard output is streamed straight to the console, while standard error is collected
        // in memory so its text can be turned into an error code.
        OutputStreamWriter outputWriter = new OutputStreamWriter(System.out);

        StringWriter errWriter = new StringWriter();

        // any output?
        JFStreamGobbler outputfh = new JFStreamGobbler(proc.getInputStream(), outputWriter);

        // any error message?
        JFStreamGobbler errorfh = new JFStreamGobbler(proc.getErrorStream(), errWriter);

        // Both gobblers start before waitFor so the child process does not stall on a full output
        // or error pipe.
        outputfh.start();
        errorfh.start();
        try {
            exitVal = proc.waitFor();
        } catch (InterruptedException e) {
            System.err.println(e.getMessage());

            System.exit(1);
        }
        // Waiting for both gobblers makes sure all output is written and errWriter holds the
        // complete text before it is read.
        outputfh.waitToFinish();
        errorfh.waitToFinish();

        if (exitVal != 0) {
        
            // Standard error, minus line breaks, is taken as an error code, e.g.
            // "PERMISSION_DENIED\n" becomes "PERMISSION_DENIED".
            String errMsg = errWriter.toString().replaceAll("[\\r\\f\\n]","");
            generateErrors(errMsg);
        }
     } // End of localAccess()


    /**
     * Generate error message for error code
     * @param code, error code
     */
    private void generateErrors(String code) 
    {

        // Known codes map to their own resource message; any other text, including empty standard
        // error, maps to HISTORY_SERVICE_ERROR.
        if (code.equals("QUERY_FROM_CLAUSE_EMPTY") || 
              code.equals("QUERY_ILLEGAL_CATEGORY") ||
              code.equals("QUERY_ILLEGAL_DATE_FORMAT") ||
              code.equals("QUERY_NO_MATCHING") ||
              code.equals("PERMISSION_DENIED") ||
              code.equals("CANNOT_OPEN_LOG_FILE") ||
              code.equals("CANNOT_SCAN_HISTORY_DIR") ||
              code.equals("CANNOT_OBTAIN_HISTORY_DIR") ||
              code.equals("INVALID_USER_NAME") )
          m_errMessage = JFResource.getString(code); 
        else
          m_errMessage = JFResource.getString("HISTORY_SERVICE_ERROR"); 

        // Setting m_error makes cleanUp print the message and mySteps exit with status 1.
        m_error = 1;
    }


    /**
     *  Build command and parameters for localAccess.
     */
    private String[] buildCommand()
    {
         // One extra slot in front holds the executable path; the user's arguments follow in their
         // original order.
         String[] commandArgs = new String[ m_argv.length + 1 ];

         commandArgs[0] = System.getProperty("JS_SERVERDIR") +
                                 System.getProperty("file.separator") +
                                 JHIST_LOCAL_COMMAND;

         if (System.getProperty("os.name").toUpperCase().startsWith("WIN"))
              commandArgs[0] += ".exe";

         for (int i = 0; i < m_argv.length; i++) {
             // Each argument is passed through toUnicodeEscape before it reaches the child
             // process.
             commandArgs[i+1] = JFUTFConverter.toUnicodeEscape(m_argv[i]);
         }

         return commandArgs;
    } // End of buildCommand

    /**
     * Builds query
     */
    private String buildQuery() 
    {
        // Builds e.g. "SELECT * from flow WHERE USERNAME=alice AND FLOWNAME=f1 AND DATE IS=.-7,. "
        // for -C flow -f f1, no -t, and a user name resolved to alice.
        String query = "SELECT * from ";
        boolean requiredContion  = false;

        query += m_categoryName + " WHERE ";

        // Without -u the login user name is used, and the command exits with status 1 if none is
        // found.
        if (m_userName.equals("")) {
            m_userName = JFLoginManager.getUserName();
            if (m_userName == null) {
                System.err.println(
                        JFCLIResourceBundle.getString("NoUserName"));
                System.exit(1);
            }
        }
        m_userName = new JFUser(m_userName).toJSUserName();

        // requiredContion tracks whether a condition is already written, so "AND " goes only
        // between conditions.
        if ( !m_userName.equals("")) {
            query += "USERNAME=" + m_userName + " " ;
            requiredContion = true;
        }

        if (!m_operator.equals("")) {
            if ( requiredContion )
                 query = query + "AND ";
            query = query + "OPERATOR=" + m_operator + " ";
            requiredContion = true;
        }

        if (!m_flowName.equals("")) {
            if ( requiredContion)
                 query = query +  "AND ";
            query = query + "FLOWNAME=" + m_flowName + " ";
            requiredContion = true;
        }
        if (!m_calendarName.equals("")) {
            if ( requiredContion)
                 query = query +  "AND ";
            query = query +  "CALENDARNAME=" + m_calendarName + " ";
            requiredContion = true;
        }

        if (m_flowId != -1) {
            if ( requiredContion)
                 query = query +  "AND ";
            query = query +  "FLOWINSTANCEID=" + m_flowId + " ";
            requiredContion = true;
        }
        if (!m_jobName.equals("")) {
            if ( requiredContion)
                 query = query +  "AND ";
            query = query +  "JOBNAME=" + m_jobName + " ";
            requiredContion = true;
        }

        // "AND DATE IS=" is added only after another condition; with none, the time text follows
        // "WHERE " directly.
        if (requiredContion) {
               query = query + "AND DATE IS=" ;
        }

        if (!m_time.equals("")) {
               query = query + m_time +  " " ;
        }  else {
               // Without -t the default range ".-7,." is used.
               query = query + ".-7,. " ;
        }

       return query;
    } // EOF buildQuery


    /**
     * Check if the server version is at least the required version.
     * @return true, if server version is the required version or newer.
     */
    private boolean checkVersion( String command , String ver) 
                              throws JFException, IOException {
           JFVersion version = JFConfigManager.getServerVersion( true );
           // An unknown or older server records OUTDATED_SERVER_DETECTED for the named command and
           // returns false so the caller stops.
           if (version == null || version.compareTo(ver) < 0) {
               Object[] messageArgs = {command };
               String message = JFResource.getString("OUTDATED_SERVER_DETECTED");
               MessageFormat form = new MessageFormat(message);
               m_errMessage = form.format(messageArgs);
               m_error = 1;
              return false;
           }
           return true;    
    }

    /**
     * Check if the server version is one that does not support the feature.
     * @return true, if the server version is unknown or equals the given version.
     */
    private boolean checkVersionInvalid( String command , String ver) 
                              throws JFException, IOException {
           JFVersion version = JFConfigManager.getServerVersion( true );
           // Only a server version comparing equal to ver, or an unknown one, is rejected; every
           // other version passes this check.
           if (version == null || version.compareTo(ver) == 0) {
               Object[] messageArgs = {command };
               String message = JFResource.getString("UNSUPPORTED_SERVER_DETECTED");
               MessageFormat form = new MessageFormat(message);
               m_errMessage = form.format(messageArgs);
               m_error = 1;
              return true;
           } 
           return false;    
    }

    /**
     *  Run command when remotely accessed.
     */
    private void remoteAccess()  
                           throws JFException, IOException
    {
        JFHistoryManager historyMgr;

        try {
            // Login must succeed before any server version or history call; a LoginException exits
            // with status 1.
            JFLoginManager.login(true);
        } catch (LoginException le) {
            System.err.println(le.getMessage());
            System.exit(1);
        }

        
        /*
         * Check if the server version is at least 6.1
         */
        if (!checkVersion(JFCLIResourceBundle.getString("CommandGetHistory"),
                               "6.1"))
                 return;
        
         /*
          * Check if the server version support -o ( operator )
          */
         if (!m_operator.equals("")) {

              // The operator filter needs both checks: a server at exactly 9.12 is rejected, and
              // otherwise it must compare at least 9.107.
              if( checkVersionInvalid(
                         JFCLIResourceBundle.getString("OperatorFilter"),
                               "9.12"))
                 return;
      
             if(!checkVersion(
                       JFCLIResourceBundle.getString("OperatorFilter"),
                              "9.107"))
                  return;
         }

        try {
          String query = buildQuery();
          historyMgr = new JFHistoryManager();
          String result = historyMgr.getHistory(query);
          // An empty result is reported as QUERY_NO_MATCHING, so the command exits 1 even though
          // the query itself succeeded.
          if (result.equals("")) {
              generateErrors("QUERY_NO_MATCHING");
          } else {
              System.out.print(result);
          }
        } catch (Exception e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    } // End of remoteAccess


    public static void main(String args[])
    {
        try {
            // Runs mySteps rather than the parent's step sequence; any exception that escapes
            // prints its message and exits with status 1.
            new JFGetHistory(args, "hV", "Coucfijt").mySteps();
        } catch (Exception e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
