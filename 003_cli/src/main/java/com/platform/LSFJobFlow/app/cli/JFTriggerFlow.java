/*
 * Command-line entry that triggers one or more submitted flows, each named "user:name", with
 * optional user variables and a version. login initializes configuration and logs in with a
 * context from the JS_PAC_CONTEXT environment variable when it is set, and otherwise with
 * login(true). getUserInput resolves the user, then readAndCheckUserVar validates user variables
 * from a -f file and the -v argument and merges them into one string. action triggers every named
 * flow through one JFFlowDefinitionManager. A failure on one flow sets m_error and the loop moves
 * on; input errors print a message and exit with status 1.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFDebug;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.api.JFUserVarCheckReslt;
import com.platform.LSFJobFlow.api.JFUserVarErr;
import com.platform.LSFJobFlow.api.JFUserVarFile;

import java.io.IOException;
import java.text.MessageFormat;

import javax.security.auth.login.LoginException;

public class JFTriggerFlow extends JFCLITemplate
{
    private JFFlowDefinitionManager m_manager;
    /**
     * Private to this class and filled only by usage(); the superclass receives an empty command
     * name from the constructor.
     */
    private String m_command;
    /**
     * Starts as the raw -v value; readAndCheckUserVar replaces it with the validated or merged
     * variable string.
     */
    private String m_varArg;
    private String m_varFile;
    private String[] m_flowNames;
    private String m_userName;
    private String m_version; // Version number of trigger.

    public JFTriggerFlow(String[] argv, String optsSwit, String optsArgs)
    {
        super(argv, optsSwit, optsArgs, "");
    }

    protected void sanityChecks()
    {
        // The parameters are the flow names; at least one is required, and usage() exits
        // otherwise.
        if(m_cmdline.getParams().length == 0)
        {
            usage();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.platform.LSFJobFlow.app.cli.JFCLITemplate#login()
     */
    @Override
    protected void login() throws JFException, LoginException
    {
        JFConfigManager.init();
        String jsPacContext = System.getenv("JS_PAC_CONTEXT");
        if (jsPacContext != null && !jsPacContext.isEmpty() )
        {
            byte[] pac;
            // One byte per character: each char is cast to byte, which keeps only its low 8 bits.
            pac = new byte[jsPacContext.length()];
            for (int i = 0; i < jsPacContext.length(); i++)
            {
                pac[i] = (byte)jsPacContext.charAt(i);
            }
            JFLoginManager.login(pac);
        }
        else
        {
            JFLoginManager.login(true);
        }
    }

    protected void getUserInput()
    {

        m_flowNames = m_cmdline.getParams();

        // -u triggers flows as the given user; when it is empty, the logged-in user is used.
        m_userName = m_cmdline.getOption("u");
        if(m_userName.equals(""))
        {
            m_userName = JFLoginManager.getUserName();

            if(m_userName == null)
            {
                System.err.println(JFCLIResourceBundle.getString("NoUserName"));
                System.exit(1);
            }
        }
        // Both sources are normalized, and action() then prefixes every flow name with the result.
        m_userName = new JFUser(m_userName).toJSUserName();
        m_varArg = m_cmdline.getOption("v");
        // Runs after m_flowNames is set, because its error messages include the flow names.
        readAndCheckUserVar();
        m_version = m_cmdline.getOption("e");


    }

    /*
     * If the trigger flow has user variables, check format of user variables
     */
    private void readAndCheckUserVar()
    {
        JFUserVarCheckReslt chkRslt;
        // Stays empty unless a -f file passes the format check; the -v handling below tests it to
        // decide whether to merge.
        String fileChkRslt = "";
        if(JFDebug.debugMode)
        {
            JFDebug.println("Enter readAndCheckUserVar() check!!");
        }

        if( m_cmdline.hasOption("f") == true )
        {
            m_varFile = m_cmdline.getOption("f");
            if(JFDebug.debugMode)
            {
                JFDebug.println("User variables file: " + m_varFile);
            }

            JFUserVarFile userVarFile = new JFUserVarFile();
            userVarFile.setUserVarFileName(m_varFile);
            chkRslt = userVarFile.checkUserVarFile();

            if( chkRslt.isFmtOK() == true )
            {
                 fileChkRslt = chkRslt.getVarStrList();
                 if(JFDebug.debugMode)
                 {
                     JFDebug.println("User variables from file: " + fileChkRslt);
                 }
            }
            else
            {
                String flowNames = getFlowNamesStr();
                // File errors are formatted with {0} the joined flow names, {1} the file name, {2}
                // the error line and {3} the bad variable list.
                Object[] argMsg = { flowNames, m_varFile, String.valueOf(chkRslt.getErrLine()),
                                    String.valueOf(chkRslt.getErrVarList()) };
                // Each error type selects its own message; every branch prints to standard output
                // and exits with status 1.
                if( chkRslt.getErrType() == JFUserVarErr.FILE_NOTEXIST )
                {
                    String msgFormat = JFCLIResourceBundle.getString("MSG_FILE_UNEXIST");
                    MessageFormat mf = new MessageFormat(msgFormat);
                    System.out.println(mf.format(argMsg));
                    System.exit(1);
                }
                else if( chkRslt.getErrType() == JFUserVarErr.NO_PERMISSION )
                {
                    String msgFormat = JFCLIResourceBundle.getString("MSG_NO_PERMISSION");
                    MessageFormat mf = new MessageFormat(msgFormat);
                    System.out.println(mf.format(argMsg));
                    System.exit(1);
                }
                else if( chkRslt.getErrType() == JFUserVarErr.LINE_FILE_ERR )
                {
                    String msgFormat = JFCLIResourceBundle.getString("MSG_VARLINEERR_INFILE");
                    MessageFormat mf = new MessageFormat(msgFormat);
                    System.out.println(mf.format(argMsg));
                    System.exit(1);
                }
                else if( chkRslt.getErrType() == JFUserVarErr.FILE_EMPTY )
                {
                    String msgFormat = JFCLIResourceBundle.getString("MSG_FILE_EMPTY");
                    MessageFormat mf = new MessageFormat(msgFormat);
                    System.out.println(mf.format(argMsg));
                    System.exit(1);
                }
                else if( chkRslt.getErrType() == JFUserVarErr.NOT_FILE_ERR )
                {
                    String msgFormat = JFCLIResourceBundle.getString("MSG_NOT_FILE");
                    MessageFormat mf = new MessageFormat(msgFormat);
                    System.out.println(mf.format(argMsg));
                    System.exit(1);
                }
                else
                {
                    String msgFormat = JFCLIResourceBundle.getString("MSG_OTHER_ERR");
                    MessageFormat mf = new MessageFormat(msgFormat);
                    System.out.println(mf.format(argMsg));
                    System.exit(1);
                }
            }
        }

         if(m_cmdline.hasOption("v") == true)
         {
             chkRslt = new JFUserVarCheckReslt();
             // When both are given, the file's variable string and the raw -v value are
             // concatenated directly and checked as one list, and the result replaces m_varArg.
             if(m_cmdline.hasOption("f") == true && fileChkRslt != "")
             {
                 chkRslt = JFUserVarFile.getCheckedVarList(fileChkRslt + m_varArg);
             }
             else
             {
                 chkRslt = JFUserVarFile.getCheckedVarList(m_varArg);
             }

             if( chkRslt.isFmtOK() == true )
             {
                  m_varArg = chkRslt.getVarStrList();
                  if(JFDebug.debugMode)
                  {
                      JFDebug.println("User variables from cmd args: " + m_varArg);
                  }
             }
             else
             {

                 String flowNames = getFlowNamesStr();
                 // Argument errors are formatted with only {0} the joined flow names and {1} the
                 // bad variable list.
                 Object[] argMsg = { flowNames, chkRslt.getErrVarList() };

                 if( chkRslt.getErrType() == JFUserVarErr.NAME_VAR_ERR )
                 {
                     String msgFormat = JFCLIResourceBundle.getString("MSG_VARERR_INARG");
                     MessageFormat mf = new MessageFormat(msgFormat);
                     System.out.println(mf.format(argMsg));
                     System.exit(1);
                 }
                 else
                 {
                     String msgFormat = JFCLIResourceBundle.getString("MSG_OTHER_ERR");
                     MessageFormat mf = new MessageFormat(msgFormat);
                     System.out.println(mf.format(argMsg));
                     System.exit(1);
                 }
             }
         }
         else if(m_cmdline.hasOption("f") == true && fileChkRslt != "")
         {
             // With only -f, the file's validated variables become the variable argument.
             m_varArg = fileChkRslt;
         }

         if(JFDebug.debugMode)
         {
             JFDebug.println("The last user variable args are " + m_varArg);
         }

    }

    /**
     * Joins the flow names without a separator, so {"a","b"} gives "ab"; it is used only in error
     * messages.
     */
    private String getFlowNamesStr()
    {

        String flowNames = "";
        for(int i =0;i<m_flowNames.length;i++)
        {
            flowNames += m_flowNames[i];
        }

        return flowNames;
    }

    protected void action() throws JFException, IOException
    {
        m_manager = new JFFlowDefinitionManager();
        // Each flow is triggered as "user:name" with the same variables and version.
        for(int i = 0; i < m_flowNames.length; i++)
        {
            control(m_userName + ":" + m_flowNames[i], m_varArg, m_version);
        }
    }

    private void control(String flowName, String varArg, String version) throws IOException
    {
        try
        {
            // triggerFlow returns the id that is printed in the success message.
            long id = m_manager.triggerFlow(flowName, varArg, version);
            Object[] os = { flowName, String.valueOf(id) };
            String msgFormat = JFCLIResourceBundle.getString("FlowTriggerSuccess");
            MessageFormat mf = new MessageFormat(msgFormat);
            System.out.println(mf.format(os));
        }
        catch(JFException e)
        {
            System.err.println(e.toString());
            // The error is recorded in the inherited m_error instead of exiting, so the remaining
            // flows are still triggered.
            m_error = 1;
        }
    }

    protected void usage()
    {
        // Sets this class's own m_command from the resource bundle before building the message.
        m_command = JFCLIResourceBundle.getString("CommandTriggerFlow");

        String msg = " " +
                    JFCLIResourceBundle.getString("Usage") + ": " +
                    m_command + " ";

        msg += JFCLIResourceBundle.getString("TriggerFlowUsage");

        System.err.println(msg);
        System.exit(1);
    }

    public static void main(String[] args)
    {
        try
        {
            JFTriggerFlow cmd;
            // "hV" are switches; "uvfe" take values: -u user, -v variables, -f variables file, -e
            // version.
            cmd = new JFTriggerFlow(args, "hV", "uvfe");
            cmd.steps();
        }
        catch(Exception e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
        }

    }
}
