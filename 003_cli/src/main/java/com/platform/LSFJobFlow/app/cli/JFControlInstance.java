package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * Kills, suspends, or resumes job flow instances based on the specified
 * command name.<p>
 */
public class JFControlInstance extends JFCLITemplate
{
    /**
     * Manager object.
     */
    private JFFlowManager m_manager;
    private JFFlowDefinitionManager jfFlowDefinitionManager;

    /**
     * The name of the command: KILL, SUSPEND or RESUME.
     */
    private String m_command;

    /**
     * Array of long containing the jobflow instance IDs.
     */
    private long[] m_ids;

    /**
     * User name specified on the command line, or the user name
     * of the person running the command when the option is not
     * specified.
     */
    private String m_userName;

    /**
     * Flow name specified on the command line, or empty string
     * when the option is not specified.
     */
    private String m_flowName;

    /**
     * True if instance IDs are specified on the command line.
     */
    private boolean m_idSpecified;

    /**
     * True if the user-specified jobflow instances are being
     * killed/suspended/resumed.
     */
    private boolean m_instanceMatched = false;

    /**
     * Constructor.
     *
     * @param args command line arguments
     * @param availableOptions short options
     * @param requiredOptions required short options
     */
    public JFControlInstance(final String[] args,
                             final String availableOptions,
                             final String requiredOptions) {

        // The parent receives the command name of -A in args, which usage() prints on a parse
        // error. This class's own m_command is chosen from -A below.
        super(args, availableOptions, requiredOptions, commandOf(args));

        // -A may be given only once. A repeated -A exits with status 1 instead of picking one
        // value.
        if (m_cmdline.getOptions("A").length > 1) {
            System.err.println(JFCLIResourceBundle.getString("IllegalOption") +
                               ": -A");
            System.exit(1);
        }
        // An empty value means no action was given, and the command exits with status 1.
        String action = m_cmdline.getOption("A");
        if (action.equals("")) {
            System.err.println(JFCLIResourceBundle.getString("InternalError") +
                    ": -A action required");
            System.exit(1);
        } else if (action.equalsIgnoreCase("kill")) {
            m_command = JFCLIResourceBundle.getString("CommandKillInstance");
        } else if (action.equalsIgnoreCase("stop")) {
            m_command = JFCLIResourceBundle.getString("CommandSuspendInstance");
        } else if (action.equalsIgnoreCase("resume")) {
            m_command = JFCLIResourceBundle.getString("CommandResumeInstance");
        } else {
            // Any other action word exits with status 1.
            System.err.println(JFCLIResourceBundle.getString("InternalError") +
                    ": " + action);
            System.exit(1);
        }
    }

    // implements method in parent class
    protected void getUserInput()
    {
        // gets input parameters
        String[] params = m_cmdline.getParams();
        // neither flow nor user option specified
        if (!m_cmdline.hasOption("f") && !m_cmdline.hasOption("u"))
        {
            // Without -f or -u, at least one instance ID is required. usage() exits.
            if (params.length == 0) {
                usage();
            } else {
                // A positional ID list selects the by-ID path in action().
                m_ids = toLong(params);
                m_idSpecified = true;
            }
        } else { // id params and option flags are exclusive
            // IDs and -f/-u cannot be combined. usage() exits, so the ID path is never taken here.
            if (params.length > 0) {
                System.err.println(" " +
                        JFCLIResourceBundle.getString("IdsExclusiveControl"));
                usage();
            }
            m_idSpecified = false;
        }
        // Both options are empty when absent. An empty flow name matches every flow in action().
        m_flowName = m_cmdline.getOption("f");
        m_userName = m_cmdline.getOption("u");

        // Falls back to the login user. A null or empty login name exits with status 1.
        if (m_userName.equals("")) {
            m_userName = JFLoginManager.getUserName();
            if (m_userName == null || m_userName.equals("")) {
                System.err.println(JFCLIResourceBundle.getString("NoUserName"));
                System.exit(1);
            }
        }

        // The converted name is what action() compares with "all" and with the "name:" prefix of
        // flow names.
        m_userName = new JFUser(m_userName).toJSUserName();
    }


    /**
     * Converts an array of strings to an array of long.
     *
     * @param texts Array of strings to be converted.
     *
     * @return Array of long of the string.
     */
    private long[] toLong(String[] texts)
    {
        // Any non-numeric ID exits with status 1, so a partly filled array is never returned.
        long[] ids = new long[texts.length];
        try {
            for (int i = 0; i < texts.length; i++) {
                ids[i] = Long.parseLong(texts[i]);
            }
        } catch (NumberFormatException e) {
            // Invalid instance ID -- must be numeric.
            System.err.println(JFCLIResourceBundle.getString(
                    "InvalidInstanceId"));
            System.exit(1);
        }
        return ids;
    }


    /**
     * Takes kill/suspend/resume instance action based on the
     * specified command name.<p> Specified by <a
     * href=JFCLITemplate.html#action()>JFCLITemplate.action</a>
     * in class <a href=JFCLITemplate.html>JFCLITemplate</a>.
     *
     * @throws JFException
     * @throws IOException
     */
    protected void action()
        throws JFException, IOException
    {
        // Both managers are created before any isPublished() call, which returns false while
        // jfFlowDefinitionManager is null.
        m_manager = new JFFlowManager();
        jfFlowDefinitionManager = new JFFlowDefinitionManager();

        // Instance IDs are specified.
        if (m_idSpecified && !idsContainZero()) {
            // Explicit IDs without a 0 are each acted on as given, with no user or state filter.
            // Failures are printed per ID and set m_error, and a repeated ID is acted on again.
            for (int i = 0; i < m_ids.length; i++) {
                action(m_ids[i], false);
            }
        // None of the instance IDs are specified or one or more of them are
        // specified as 0
        } else {
            // Gets all pseudo instances
            JFPseudoFlowInstance[] pseudoInstances = m_manager.getPseudoInstances(null);

            // Holds the instance IDs already handled, so each ID is acted on at most once.
            Set set = new HashSet();
            long instId;
            // A 0 anywhere in the ID list switches to all instances. The other listed IDs are then
            // ignored, and only the user and state filters apply.
            if (m_idSpecified) {
                for (int i = 0; i < pseudoInstances.length; i++) {
                    instId = pseudoInstances[i].getInstanceId();
                    Long ID = new Long(instId);
                    // The ID is recorded before the user check, so only the first pseudo instance
                    // seen for an ID is ever tested.
                    if (!set.contains(ID)) {
                        set.add(ID);

                        String flowName = pseudoInstances[i].getFlowName();

                        // Imposes user name restriction.
                        // User name should not be restricted for admin and super user.
                        if (m_userName.equals("all") ||
                            flowName.startsWith(m_userName + ":") ||
                            (jfAdminManager.isChangeFlowOwner() && isPublished(flowName))) {
                            // States 2, 3 and 4 are never acted on. Every other state is.
                            int state = pseudoInstances[i].getState();
                            // Imposes jobflow instance status restriction.
                            if (state != 2 &&
                                state != 3 &&
                                state != 4) {
                                // Errors are suppressed, so a rejected instance is skipped
                                // silently and m_error is unchanged.
                                action(instId, true);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < pseudoInstances.length; i++) {

                    String flowName = pseudoInstances[i].getFlowName();
                    String owner = pseudoInstances[i].getOwner();

                    // Imposes user name restriction.
                    // User name should not be restricted for admin and super user.
                    boolean userNameRequirement;
                    // Without the change-owner permission, ownership comes from the "user:" prefix
                    // of the flow name. With it, ownership comes from getOwner(). "all" passes
                    // either way.
                    if (!jfAdminManager.isChangeFlowOwner()) {
                        userNameRequirement = ((m_userName.equals("all")) ||
                                flowName.startsWith(m_userName + ":"));
                    } else {
                        userNameRequirement = ((m_userName.equals("all")) ||
                                m_userName.equals(owner));
                    }

                    // Imposes flow name restriction.
                    if (userNameRequirement &&
                        (m_flowName.equals("") || flowName.endsWith(":" + m_flowName))) {
                        // The flow filter matches on the ":name" suffix, so -f name selects that
                        // flow under any owner prefix.
                        instId = pseudoInstances[i].getInstanceId();
                        Long ID = new Long(instId);
                        // Only operates on the first match when multiple instances
                        // have the same instance ID.
                        if (!set.contains(ID)) {
                            // The ID is recorded only after the user and flow match. A
                            // non-matching duplicate therefore cannot hide a later matching one.
                            set.add(ID);
                            int state = pseudoInstances[i].getState();
                            // Imposes jobflow instance status restriction.
                            if (state != 2 &&
                                state != 3 &&
                                state != 4) {
                                // Set only when an instance is actually acted on. An instance that
                                // matched but is in an excluded state still leads cleanUp() to
                                // report InstanceNotFound.
                                m_instanceMatched = true;
                                action(instId, true);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Checks if there is an instance ID specified as 0 in the
     * array of long values representing the instance IDs.
     *
     * @return True if the list of instance IDs specified by the
     *         user contains 0.
     */
    private boolean idsContainZero()
    {
        // m_ids is set whenever m_idSpecified is true, which is the only case in which action()
        // calls this.
        for (int i = 0; i < m_ids.length; i++) {
            if (m_ids[i] == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Takes action depending on the command name.
     *
     * @param id The instance ID to operate.
     * @param suppressErrors true to suppress errors such as 
     * instance not found or permission denied.
     *
     * @throws IOException
     */
    private void action(final long id, boolean suppressErrors)
        throws IOException
    {
        Object[] messageArgs = {String.valueOf(id)};
        String message;
        MessageFormat form;
        try {
            // m_command holds one of these three resource strings, as set by the constructor. If
            // none of them matched, nothing would be done.
            if (m_command.equals(
                JFCLIResourceBundle.getString("CommandKillInstance")))
            {
                m_manager.killInstance(id);
                message = JFCLIResourceBundle.getString("InstanceKillSuccess");
                form = new MessageFormat(message);
                System.out.println(form.format(messageArgs));

            } else if (m_command.equals(
                JFCLIResourceBundle.getString("CommandSuspendInstance")))
            {
                m_manager.suspendInstance(id);
                message =
                    JFCLIResourceBundle.getString("InstanceSuspendSuccess");
                form = new MessageFormat(message);
                System.out.println(form.format(messageArgs));

            } else if (m_command.equals(
                JFCLIResourceBundle.getString("CommandResumeInstance")))
            {
                m_manager.resumeInstance(id);
                message =
                    JFCLIResourceBundle.getString("InstanceResumeSuccess");
                form = new MessageFormat(message);
                System.out.println(form.format(messageArgs));
            }
        } catch (JFException jfe) {
            // Only JFException is caught here. An IOException propagates to the caller even when
            // suppressErrors is true.
            if (!suppressErrors) {
                System.err.println("<" + id + ">: " + jfe.getMessage());
                m_error = 1;
            }
        }
    }

    /**
     * Uses the first flow whose name equals flowName exactly. All pseudo flows are fetched again
     * on every call.
     */
    private boolean isPublished(String flowName) throws JFException, IOException {
        boolean published = false;
        if (jfFlowDefinitionManager != null) {
            JFPseudoFlow[] flows = jfFlowDefinitionManager.getPseudoFlows(null);
            for (int j = 0; j < flows.length; j++) {
                JFPseudoFlow flow = flows[j];
                if (flow != null && flowName.equals(flow.getFlowName())) {
                    // 1 marks a published flow
                    return (flow.getPublished() == 1);
                }
            }
        }
        // False when no definition manager exists or no flow has this name.
        return published;
    }

    /**
     * Always exits with status 1, so callers never continue after usage().
     */
    protected void usage()
    {
        System.err.println(" " + JFCLIResourceBundle.getString("Usage") +
            ": " + (m_command != null ? m_command : super.m_command) + " " +
            JFCLIResourceBundle.getString("ControlInstanceUsage"));
        System.exit(1);
    }


    /**
     * Checks if the jobflow instance does not exist.
     */
    protected void cleanUp()
    {
        // Only the -f/-u path reports InstanceNotFound here. The ID paths report, or suppress,
        // errors per ID in action().
        if (!m_idSpecified && !m_instanceMatched) {
            System.err.println(
                    JFCLIResourceBundle.getString("InstanceNotFound"));
            m_error = 1;
        }
    }


    /**
     * The command name of the -A action in args, before the options are parsed; "" if none.
     */
    private static String commandOf(final String[] args) {
        int i = java.util.Arrays.asList(args).indexOf("-A") + 1;
        String[][] names = {{"kill", "CommandKillInstance"}, {"stop", "CommandSuspendInstance"},
                            {"resume", "CommandResumeInstance"}};
        for (String[] n : names) {
            if (i > 0 && i < args.length && args[i].equalsIgnoreCase(n[0])) {
                return JFCLIResourceBundle.getString(n[1]);
            }
        }
        return "";
    }


    /**
     * Run the program.
     *
     * @param args Command-line arguments.
     */
    public static void main(String[] args)
    {
        try {
            // Any exception escaping steps() prints its message and exits with status 1.
            new JFControlInstance(args, "hV", "Auf").steps();
        } catch (Exception e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
