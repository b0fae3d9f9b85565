/*
 * Lists manual job instances for a user, optionally narrowed to one instance id (-i), one flow
 * (-f) and whether completion is required (-r yes or no). getUserInput validates these options
 * into fields, and action relies on them. action queries the pseudo manual jobs for the user and
 * applies the filters in turn, and showInstance prints a header before the first matching row.
 * cleanUp reports a not-found message on stderr when nothing matched.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFJobManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFPseudoManualJobInstance;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;

public class JFListManualJobs extends JFCLITemplate
{
    /**
     * Column widths passed to JFCmdLine.alignString for the ID, USER and NAME columns.
     */
    private static int INSTANCE_ID_LEN = 8;
    private static int USER_NAME_LEN = 16;
    private static int JOB_NAME_LEN = 34;
    private static int STATE_LEN = 21;

    private JFJobManager m_manager;
    private String m_userName = "";
    private String m_flowName = "";
    private String m_required = "";
    /**
     * Meaningful only when m_required is non-empty: true for "yes", false for "no".
     */
    private boolean m_bRequired = false;
    /**
     * 0 means no instance-id filter.
     */
    private long m_id = 0;
    private String m_errMessage = "";
    /**
     * True until the header row has been printed.
     */
    private boolean m_first = true;
    /**
     * Stays true until a job passes all filters; cleanUp uses it to report that nothing matched.
     */
    private boolean m_noItem = true;

    public JFListManualJobs(String[] args, String flagOpt, String valOpt)
    {
        super(args, flagOpt, valOpt,
              JFCLIResourceBundle.getString("CommandListManualJobs"));
        m_noItem = true;
        m_errMessage = "";
        m_first = true;
    }

    /**
     * Adds the generic not-found message only when nothing matched and no other message was
     * recorded, then prints all messages to stderr.
     */
    protected void cleanUp()
    {
        if (m_noItem) {
            if (m_errMessage.equals("")) {
                m_errMessage += JFCLIResourceBundle.getString("ManualJobNotFound") + "\n";
                m_error = 1;
            }
        }
        System.err.print(m_errMessage);
    }

    protected void getUserInput()
    {
        m_flowName = m_cmdline.getOption("f");
        String value = m_cmdline.getOption("i");
        // An empty -i means no id filter, and so does an explicit "-i 0"; a non-numeric value
        // exits with status 1.
        if (value.equals("")) {
            m_id = 0;
        }
        else {
            try {
                m_id = Long.parseLong(value);
            }
            catch (NumberFormatException e) {
                System.err.println(" " + JFCLIResourceBundle.getString("InvalidInstanceId"));
                System.exit(1);
            }
        }

        m_userName = m_cmdline.getOption("u");
        if (m_userName.equals("")) {
            m_userName = JFLoginManager.getUserName();
            if (m_userName == null) {
                System.err.println(JFCLIResourceBundle.getString("NoUserName"));
                System.exit(1);
            }
        }
        JFUser user = new JFUser(m_userName);
        m_userName = user.toJSUserName();

        // -r is compared case-insensitively; only yes, no or empty are accepted, and anything else
        // exits with status 1.
        m_required = m_cmdline.getOption("r").toLowerCase();
        if (m_required.equals("yes")) {
            m_bRequired = true;
        }
        else if (m_required.equals("no")) {
            m_bRequired = false;
        }
        else if (!m_required.equals("")) {
            System.err.println(" " + JFCLIResourceBundle.getString("InvalidArgument") + ": <" + m_required + ">");
            System.exit(1);
        }
    }

    protected void action() throws JFException, IOException
    {
        m_manager = new JFJobManager();
        JFFilter filter = new JFFilter();

        filter.setUser(m_userName);
        JFPseudoManualJobInstance[] jobs = m_manager.getPseudoManualJobs(filter);

        for (int i = 0; i < jobs.length; i++) {
            JFPseudoManualJobInstance element = jobs[i];
            // Any failing test skips the job: the id must equal -i when given, and the job name
            // must start with the -f value plus ":", so -f flowA keeps "flowA:job1" but not
            // "flowAB:job1".
            if (m_id != 0 && element.getInstanceId() != m_id)
                continue;
            if (!m_flowName.equals("") && !element.getName().startsWith(m_flowName + ":"))
                continue;
            // With -r given, a job is skipped when its completion-required flag differs from the
            // requested value.
            if (!m_required.equals("")
                && (element.isCompletionRequired() && !m_bRequired
                || !element.isCompletionRequired() && m_bRequired))
                continue;
            // Cleared before printing so cleanUp knows something matched.
            m_noItem = false;
            showInstance(element);
        }
    }

    private void showInstance(JFPseudoManualJobInstance job)
    {
        if (m_first) {
            m_first = false;
            String str = JFCmdLine.alignString(JFCLIResourceBundle.getString("ID"), INSTANCE_ID_LEN);
            str += JFCmdLine.alignString(JFCLIResourceBundle.getString("USER"), USER_NAME_LEN);
            str += JFCmdLine.alignString(JFCLIResourceBundle.getString("NAME"), JOB_NAME_LEN);
            str += JFCLIResourceBundle.getString("COMPLETION_REQUIRED");
            System.out.println(str);
        }

        long id = job.getInstanceId();
        String userName = job.getOwner();
        String name = job.getName();
        boolean required = job.isCompletionRequired();

        String idStr = Long.toString(id);
        idStr = JFCmdLine.alignString(idStr, INSTANCE_ID_LEN);
        idStr += JFCmdLine.alignString(userName, USER_NAME_LEN);
        idStr += JFCmdLine.alignString(name, JOB_NAME_LEN);
        // The completion column shows Yes for required jobs and stays empty otherwise.
        if (required) {
            idStr += JFCLIResourceBundle.getString("Yes");
        }
        System.out.println(idStr);
    }

    protected void usage()
    {
        System.err.println(" " + JFCLIResourceBundle.getString("Usage")
                           + ": " + m_command + " "
                           + JFCLIResourceBundle.getString("ListManualJobUsage"));
        System.exit(1);
    }

    public static void main(String args[])
    {
        try {
            // "hV" is passed as flagOpt and "iufr" as valOpt, matching the getOption calls for i,
            // u, f and r; any exception prints its message and exits with status 1.
            JFListManualJobs list = new JFListManualJobs(args, "hV", "iufr");
            list.steps();
        }
        catch (Exception ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
    }
}
