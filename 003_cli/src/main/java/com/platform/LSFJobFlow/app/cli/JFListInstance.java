/*
 * Lists job flow instances on the command line, either as a one-line-per-instance table or, with
 * -l, as a detailed report that lists the jobs, job arrays, subflows and flow arrays inside each
 * instance. getUserInput turns the parameters and the -f, -u, -s and -l options into fields, and
 * action relies on those fields. action then either fetches explicitly given ids one by one, or
 * queries the user's pseudo instances and filters them. The showInstance overloads,
 * showInstanceInfo, showDetails and showEntry do the printing. A boolean "first" is passed through
 * the printing calls so the header or separator is placed correctly, and m_noItem and m_errMessage
 * let cleanUp report on stderr what was not found.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFFlowArrayElementInfo;
import com.platform.LSFJobFlow.api.JFFlowArrayInstance;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArrayInstance;
import com.platform.LSFJobFlow.api.JFJobInstance;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.api.JFUser;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class JFListInstance extends JFCLITemplate
{
    /**
     * Column widths for the short one-line table printed when -l is not given, each passed to
     * JFCmdLine.alignString as the width of its cell.
     */
    static private int INSTANCE_ID_LEN_SHORT = 9;
    static private int USER_NAME_LEN_SHORT = 20;
    static private int FLOW_NAME_LEN_SHORT = 20;
    static private int STATE_LEN_SHORT = 20;

    /**
     * Column widths for the user/name block and the state/start/end block of the long report.
     */
    static private int USER_NAME_LEN      = 20;
    static private int FLOW_NAME_LEN      = 40;
    static private int STATE_LEN          = 10;
    static private int TIME_LEN           = 35;

    /**
     * Column widths of the per-entry detail table written by showEntry; STATE_LEN above is also
     * used for that table's state column.
     */
    static private int JOB_NAME_LEN       = 47;
    static private int TYPE_LEN           = 13;
    static private int JOB_ID_LEN         = 7;
    static private int JOB_TYPE_LEN       = 20;

    /**
     * Tags telling showDetails which kind of flow it is printing: the main flow gets no row of its
     * own, while a subflow or array element gets one row before its contents.
     */
    private static final int MainFlow      = 0;
    private static final int SubFlow       = 1;
    private static final int ArrayElement  = 2;

    private JFFlowManager m_manager;
    private boolean m_longFormat;
    private String m_userName;
    private String m_flowName;
    private String m_state;
    /**
     * Ids to show; holds the single value 0 when no ids were given or the only id was 0, which
     * stands for all instances.
     */
    private long[] m_ids;
    /**
     * True whenever none of -f, -u or -s was given, including the all-instances case; it turns off
     * the flow-name and state filters in action and enables not-found messages in the
     * pseudo-instance path.
     */
    private boolean m_idSpecified;

    private String m_errMessage = "";
    /**
     * Stays true until some instance has been printed; cleanUp uses it to report that nothing was
     * found.
     */
    private boolean m_noItem = true;

    /**
     * True only when real ids were given (more than one, or a single one that is not 0); action
     * then fetches each id directly instead of querying by user.
     */
    private boolean m_idTruelySpecified = false;

    public JFListInstance(String[] args,
                          String flagOpt,
                          String valOpt)
    {
        super(args, flagOpt, valOpt,
              JFCLIResourceBundle.getString("CommandListInstance"));
        m_noItem = true;
        m_errMessage = "";
    }

    /**
     * Adds the generic not-found message only when nothing was printed and no per-id message was
     * already recorded, so a run with missing ids does not get both; all collected messages then
     * go to stderr.
     */
    protected void cleanUp()
    {
        if (m_noItem) {
            if (m_errMessage.equals("")) {
                m_errMessage += JFCLIResourceBundle.getString("InstanceNotFound") + "\n";
                m_error = 1;
            }
        }
        System.err.print(m_errMessage);
    }

    protected void getUserInput()
    {
        String[] idArgs = m_cmdline.getParams();
        // Ids and the -f/-u/-s filters are mutually exclusive: with none of those options the
        // parameters are ids, otherwise any parameter is an error.
        if (!m_cmdline.hasOption("f") && !m_cmdline.hasOption("u") && !m_cmdline.hasOption("s")) {
            // toLong exits the process on a non-numeric id, so the branches below only see valid
            // numbers.
            long[] values = toLong(idArgs);
            if (idArgs.length == 0) {
                // no ids given: id 0 stands for all instances
                m_ids = new long[1];
                m_ids[0] = 0;
            }
            else if (idArgs.length == 1 && values[0] == 0) {
                m_ids = toLong(idArgs);
            }
            else {
                m_ids = toLong(idArgs);
                m_idTruelySpecified = true;
            }
            m_idSpecified = true;
        }
        else {
            if (idArgs.length > 0) {
                System.err.println(" " + JFCLIResourceBundle.getString("IdsExclusiveList"));
                // usage prints the syntax and exits with status 1, so execution does not continue
                // past here.
                usage();
            }
            m_idSpecified = false;
        }
        m_flowName = m_cmdline.getOption("f");
        m_longFormat = m_cmdline.hasOption("l");

        m_userName = m_cmdline.getOption("u");
        // Without -u the logged-in user is listed; if that name cannot be obtained the command
        // exits with status 1.
        if (m_userName.equals("")) {
            m_userName = JFLoginManager.getUserName();
            if (m_userName == null) {
                System.err.println(JFCLIResourceBundle.getString("NoUserName"));
                System.exit(1);
            }
        }
        JFUser user = new JFUser(m_userName);
        // The name is normalised through JFUser.toJSUserName before it is used as the query filter
        // and, in showInstance, as the displayed owner.
        m_userName = user.toJSUserName();

        // An empty value means no state filter; the value is only converted by stringToFlowState
        // when an instance reaches the state test.
        m_state = m_cmdline.getOption("s").toLowerCase();
    }

    protected void action() throws JFException, IOException
    {
        m_manager = new JFFlowManager();
        boolean first = true;
        // Explicit ids bypass the user filter and the pseudo-instance query; each is fetched by
        // id, and the returned first flag means only the first report lacks a separator.
        if (m_idTruelySpecified) {
            for (int i = 0; i < m_ids.length; i++) {
                first = showInstance(m_ids[i], first, false);
            }
            return;
        }

        JFFilter filter = new JFFilter();
        filter.setUser(m_userName);
        JFPseudoFlowInstance[] instances = m_manager.getPseudoInstances(filter);
        // A TreeMap keyed by instance id gives ascending id order; if two pseudo instances shared
        // an id the later one would replace the earlier.
        Map map = new TreeMap();
        for (int i = 0; i < instances.length; i++)
            map.put(new Long(instances[i].getInstanceId()), instances[i]);

        if (!m_idSpecified || idsContain(0)) {
            // id is not specified or 0 in m_ids
            Collection col = map.values();
            Iterator iter = col.iterator();
            while (iter.hasNext()) {
                JFPseudoFlowInstance instance = (JFPseudoFlowInstance)iter.next();
                String flowName = instance.getFlowName();
                // In the all-instances case every instance is shown; otherwise the flow name must
                // end with ":" plus the -f value and the state must match -s, each test skipped
                // when its option is empty. For -f myflow, "user1:myflow" matches but
                // "user1:othermyflow" does not; -s suspended matches only state 5.
                if (m_idSpecified
                    || ((m_flowName.equals("") || flowName.endsWith(":" + m_flowName))
                        && (m_state.equals("") || instance.getState() == stringToFlowState(m_state)))) {
                    first = showInstance(instance, first, true);
                }
            }
        }
        else {
            // Each requested id absent from the user's instances gets its own not-found line and
            // sets the error status.
            for (int i = 0; i < m_ids.length; i++) {
                Long refId = new Long(m_ids[i]);
                if (map.containsKey(refId)) {
                    first = showInstance((JFPseudoFlowInstance)map.get(refId), first, false);
                }
                else {
                    m_errMessage += "<" + m_ids[i] + ">: "
                        + JFCLIResourceBundle.getString("InstanceNotFound") + "\n";
                    m_error = 1;
                }
            }
        }
    }

    /**
     * Parses every argument as a long; the first value that fails prints an invalid-id message and
     * exits with status 1, so no partial array is returned. Empty input gives an empty array.
     */
    private long[] toLong(String[] args)
    {
        long[] values = new long[args.length];
        try {
            for (int i = 0; i < args.length; i++)
                values[i] = Long.parseLong(args[i]);
        }
        catch (NumberFormatException ex) {
            System.err.println(JFCLIResourceBundle.getString("InvalidInstanceId"));
            System.exit(1);
        }
        return values;
    }

    private boolean idsContain(long id)
    {
        for (int i = 0; i < m_ids.length; i++)
            if (m_ids[i] == id)
                return true;
        return false;
    }

    /**
     * Maps a state name to the numeric flow state used in filtering, ignoring case: waiting 0,
     * running 1, done 2, exit 3, killed 4, suspended 5. Any other name prints an error and exits
     * with status 1.
     */
    private int stringToFlowState(String state)
    {
        if (state.equalsIgnoreCase("waiting"))
            return 0;
        else if (state.equalsIgnoreCase("running"))
            return 1;
        else if (state.equalsIgnoreCase("done"))
            return 2;
        else if (state.equalsIgnoreCase("exit"))
            return 3;
        else if (state.equalsIgnoreCase("killed"))
            return 4;
        else if (state.equalsIgnoreCase("suspended"))
            return 5;
        else {
            System.err.println(JFCLIResourceBundle.getString("IllegalInstanceState") + ": " + state);
            System.exit(1);
            return -1;
        }
    }

    /**
     * Converts a numeric flow state to a localized label; 5 and 6 both read as Suspended, and any
     * value outside 0 to 6 reads as Unknown.
     */
    private String flowStateToString(int state)
    {
        switch (state) {
            case 0:
                return JFCLIResourceBundle.getString("Waiting");
            case 1:
                return JFCLIResourceBundle.getString("Running");
            case 2:
                return JFCLIResourceBundle.getString("Done");
            case 3:
                return JFCLIResourceBundle.getString("Exit");
            case 4:
                return JFCLIResourceBundle.getString("Killed");
            case 5:
            case 6:
                return JFCLIResourceBundle.getString("Suspended");
            default:
                return JFCLIResourceBundle.getString("Unknown");
        }
    }

    /**
     * Job states are numbered differently from flow states: 1 and 3 are Waiting, 2, 4 and 6
     * Suspended, 7 Done, 8 Killed, 9 Exit, and 0 or anything else Unknown. State 5 depends on the
     * pending flag, so (5, true) gives Pending and (5, false) gives Running.
     */
    private String jobStateToString(int state, boolean pending)
    {
        switch (state) {
            case 2:
            case 4:
            case 6:
                return JFCLIResourceBundle.getString("Suspended");
            case 5:
                if (pending) {
                    return JFCLIResourceBundle.getString("Pending");
                }
                else {
                    return JFCLIResourceBundle.getString("Running");
                }
            case 7:
                return JFCLIResourceBundle.getString("Done");
            case 9:
                return JFCLIResourceBundle.getString("Exit");
            case 1:
            case 3:
                return JFCLIResourceBundle.getString("Waiting");
            case 8:
                return JFCLIResourceBundle.getString("Killed");
            case 0:
            default:
                return JFCLIResourceBundle.getString("Unknown");
        }
    }

    /**
     * Prints one instance found through the pseudo-instance query, as a short row or, when
     * m_longFormat is set, as the full report after fetching the real instance by id. It always
     * returns false, even after a failure, so the short header is printed once and later long
     * reports get a separator.
     */
    private boolean showInstance(JFPseudoFlowInstance instance, boolean first, boolean shortFormat) throws IOException
    {
        long id = instance.getInstanceId();
        String flowName = instance.getFlowName();
        String userName = instance.getOwner();
        String name = flowName;

        boolean ChangeOwner = false;
        // When the admin setting for changing flow owners is on and a specific user is listed
        // rather than "all", the owner column shows the requested user instead of the owner stored
        // in the instance.
        ChangeOwner = jfAdminManager.isChangeFlowOwner();
        if (ChangeOwner && (!m_userName.equals("all")))
            userName = m_userName;

        String stateStr = flowStateToString(instance.getState());
        try {
            if (!m_longFormat) {
                // Header row only before the first instance.
                if (first) {
                    String str = JFCmdLine.alignString(JFCLIResourceBundle.getString("ID"), INSTANCE_ID_LEN_SHORT);
                    str += JFCmdLine.alignString(JFCLIResourceBundle.getString("USER"), USER_NAME_LEN_SHORT);
                    str += JFCmdLine.alignString(JFCLIResourceBundle.getString("NAME"), FLOW_NAME_LEN_SHORT);
                    str += JFCLIResourceBundle.getString("STATE");
                    System.out.println(str);
                }

                String idStr = Long.toString(id);
                idStr = JFCmdLine.alignString(idStr, INSTANCE_ID_LEN_SHORT);
                idStr += JFCmdLine.alignString(userName, USER_NAME_LEN_SHORT);
                idStr += JFCmdLine.alignString(name, FLOW_NAME_LEN_SHORT);
                idStr += stateStr;
                System.out.println(idStr);
            }
            else {
                // The full instance is fetched only in long format; a JFException from this fetch
                // lands in the catch below.
                JFFlowInstance realInstance = m_manager.getInstance(id);
                showInstanceInfo(realInstance, first, id, userName, name, stateStr);
            }
            // Cleared only after printing succeeded, so a failed fetch leaves cleanUp free to
            // report that nothing was found.
            m_noItem = false;
        }
        catch (JFException ex) {
            // The not-found message is added only in the id-driven (all-instances) case; in filter
            // mode a failed instance is skipped silently.
            if (m_idSpecified) {
                m_errMessage += "<" + id + ">: "
                    + JFCLIResourceBundle.getString("InstanceNotFound") + "\n";
                m_error = 1;
            }
        }
        return false;
    }
    
    /**
     * Prints the long report for an explicitly requested id whether or not -l was given. User and
     * name come from the flow definition name split at its first ':', so "user1:flowA" gives user
     * "user1" and name "flowA", and a name without ':' leaves the user column empty.
     */
    private boolean showInstance(long id, boolean first, boolean shortFormat) throws IOException
    {
        try {
            JFFlowInstance instance = m_manager.getInstance(id);
            String flowName = instance.getFlowDefinition().getName(); // flowName comes as name in JFFlowDefinition class
            String userName = "";
            String name = "";
            int index = flowName.indexOf(':');
            if (index == - 1) {
                name = flowName;
            }
            else {
                userName = flowName.substring(0, index);
                name = flowName.substring(index + 1);
            }
            String stateStr = flowStateToString(instance.getState());
            showInstanceInfo(instance, first, id, userName, name, stateStr);
            m_noItem = false;
        }
        catch (JFException ex) {
            if (m_idTruelySpecified) {
                m_errMessage += "<" + id + ">: "
                    + JFCLIResourceBundle.getString("InstanceNotFound") + "\n";
                m_error = 1;
            }
            // On failure the incoming first flag is returned unchanged, so the next instance that
            // does print still omits the leading separator.
            return first;
        }
        return false;
    }

    /**
     * Prints the long report for one instance: a separator (skipped for the first), the id, user
     * and name, state with start and finish times, the currently used version, then the detail
     * table filled by showDetails. Missing start or finish times print as empty.
     */
    private void showInstanceInfo(JFFlowInstance realInstance, boolean first, long id,
                                  String userName, String flowName, String stateStr)
    {
        String startTime = realInstance.getStartTimeString();
        String endTime = realInstance.getFinishTimeString();
        startTime = startTime == null ? "" : startTime;
        endTime = endTime == null ? "" : endTime;

        if (!first)
            System.out.println("---------------------------------------------------------------------------\n");

        System.out.println(JFCLIResourceBundle.getString("FLOW_ID") + ": " + id);
        System.out.println();

        String str = JFCmdLine.alignString(JFCLIResourceBundle.getString("USER"), USER_NAME_LEN);
        str += JFCmdLine.alignString(JFCLIResourceBundle.getString("NAME"), FLOW_NAME_LEN);
        System.out.println(str);
        str = JFCmdLine.alignString(userName, USER_NAME_LEN);
        str += JFCmdLine.alignString(flowName, FLOW_NAME_LEN);
        System.out.println(str);
        System.out.println();

        str = JFCmdLine.alignString(JFCLIResourceBundle.getString("STATE"), STATE_LEN);
        str += JFCmdLine.alignString(JFCLIResourceBundle.getString("START_TIME"), TIME_LEN);
        str += JFCLIResourceBundle.getString("END_TIME");
        System.out.println(str);
        str = JFCmdLine.alignString(stateStr, STATE_LEN);
        str += JFCmdLine.alignString(startTime, TIME_LEN);
        str += endTime;
        System.out.println(str);
        System.out.println();

        str = JFCLIResourceBundle.getString("CURRENT_USED_VER") + ": " + realInstance.getCurrentlyUsedVersion();
        System.out.println(str);
        System.out.println();

        System.out.println(JFCLIResourceBundle.getString("DETAILS") + ": \n");
        str = JFCmdLine.alignString(JFCLIResourceBundle.getString("NAME"), JOB_NAME_LEN);
        str += JFCmdLine.alignString(JFCLIResourceBundle.getString("TYPE"), TYPE_LEN);
        str += JFCmdLine.alignString(JFCLIResourceBundle.getString("STATE"), STATE_LEN);
        str += JFCmdLine.alignString(JFCLIResourceBundle.getString("JOBID"), JOB_ID_LEN);
        str += JFCmdLine.alignString(JFCLIResourceBundle.getString("JOBTYPE"), JOB_TYPE_LEN);
        System.out.println(str);
        // MainFlow means the instance itself gets no row; only its contents are listed.
        showDetails(realInstance, MainFlow);
        System.out.println();
    }

    /**
     * Prints a flow's contents depth-first: a row for the flow itself when it is a subflow or
     * array element, then its jobs, job arrays, nested subflows and flow arrays, recursing into
     * the last two so nested rows follow their parent's row. Null arrays from the instance are
     * treated as empty.
     */
    private void showDetails(JFFlowInstance realInstance, int type)
    {
        switch(type) {
            case (SubFlow) :
                showEntry(realInstance.getName(),
                          JFCLIResourceBundle.getString("SubFlow"),
                          flowStateToString(realInstance.getState()),
                          "0");
                break;
            case (ArrayElement) :
                showEntry(realInstance.getName(),
                          JFCLIResourceBundle.getString("ArrayElement"),
                          flowStateToString(realInstance.getState()),
                          "0");
                break;
            default:
        }
        JFJobInstance[] jobInstances = realInstance.getJobInstances();
        for (int i = 0; jobInstances != null && i < jobInstances.length; i++) {
            JFJobInstance jobInstance = jobInstances[i];
            String jId = new Long(jobInstance.getInstanceId()).toString();
            JFJob job = jobInstance.getJobDefinition();
            // A job whose definition has the attribute OnHold set to "Yes" shows On_Hold in place
            // of its runtime state.
            if ("Yes".equals(job.getAttribute("OnHold"))) {
                showEntry(jobInstance.getName(),
                          "Job",
                          JFCLIResourceBundle.getString("On_Hold"),
                          jId,
                          getJobType(job));
            }
            else {
                showEntry(jobInstance.getName(),
                          "Job",
                          jobStateToString(jobInstance.getState(),
                          jobInstance.isPending()),
                          jId,
                          getJobType(job));
            }
        }
        JFJobArrayInstance[] jobArrayInstances = realInstance.getJobArrayInstances();
        for (int i = 0; jobArrayInstances != null && i < jobArrayInstances.length; i++) {
            JFJobArrayInstance jobArrayInstance = jobArrayInstances[i];
            // Job arrays print all their job ids in the id column and have no job-type column.
            showEntry(jobArrayInstance.getName(),
                      JFCLIResourceBundle.getString("JobArray"),
                      jobStateToString(jobArrayInstance.getState(),
                      jobArrayInstance.getJobInstance().isPending()),
                      getJobIdsAsString(jobArrayInstance));
        }
        JFFlowInstance[] subFlowInstances = realInstance.getSubFlowInstances();
        for (int i = 0; subFlowInstances != null && i < subFlowInstances.length; i++) {
            JFFlowInstance subFlow = subFlowInstances[i];
            showDetails(subFlow, SubFlow);
        }
        JFFlowArrayInstance[] fArrayInstances = realInstance.getFlowArrayInstances();
        for (int i = 0; fArrayInstances != null && i < fArrayInstances.length; i++) {
            JFFlowArrayInstance fArrayInstance = fArrayInstances[i];
            showDetails(fArrayInstance);
        }
     }

    /**
     * Prints a row for the flow array itself and then, for each element index reported by
     * getElementInfo, fetches that element's flow instance and prints it as an ArrayElement
     * together with its contents. Any exception while fetching or printing an element prints an
     * error to stdout and exits with status 1.
     */
    private void showDetails(JFFlowArrayInstance instance)
    {
        showEntry(instance.getName(),
                  JFCLIResourceBundle.getString("FlowArray"),
                  flowStateToString(instance.getState()),
                  "0");
        JFFlowArrayElementInfo[] elementInfos = instance.getElementInfo();
        if (elementInfos == null) {
            return;
        }
        for (int i=0; i < elementInfos.length; i++) {
            JFFlowInstance element = null;
            try {
                element = m_manager.getFlowArrayElementInstance(instance,
                                                                elementInfos[i].getIndex());
                showDetails(element, ArrayElement);
            }
            catch (Exception ex) {
                System.out.println(JFCLIResourceBundle.getString("ArrayElementError"));
                System.exit(1);
            }
        }
    }

    /**
     * Maps a job definition's execution type to the job-type column; a null job gives an empty
     * cell, and "otherbatch" shows the job's BatchName attribute instead of a fixed label.
     */
    private String getJobType(JFJob job)
    {
        if (job == null) {
            return "";
        }
        String type = job.getExecutionType();
        if (type.equals("alarm")) {
            return JFCLIResourceBundle.getString("Alarm");
        }
        if (type.equals("manual")) {
            return JFCLIResourceBundle.getString("Manual_Job");
        }
        if (type.equals("otherbatch")) {
            return job.getAttribute("BatchName");
        }
        if (type.equals("local")) {
            return JFCLIResourceBundle.getString("Local_Job");
        }
        if (type.equals("variable")) {
            return JFCLIResourceBundle.getString("Variable");
        }
        return JFCLIResourceBundle.getString("");
    }

    /**
     * Joins the array's job ids with commas and no spaces, so ids 101, 102, 103 become
     * "101,102,103"; an empty array gives an empty string.
     */
    private String getJobIdsAsString(JFJobArrayInstance instance)
    {
        long[] jobIds = instance.getJobIds();
        String idStr = "";
        for (int i = 0; i < jobIds.length; i++) {
            if (i == 0) {
                idStr = idStr + jobIds[i];
            }
            else {
                idStr = idStr + "," + jobIds[i];
            }
        }
        return idStr;
    }

    /**
     * Detail row for a job: name, type, state, job id and job type, each passed to alignString
     * with its column width.
     */
    private void showEntry(String name, String type, String state, String id, String jobType)
    {
        String properName = JFCmdLine.alignString(name, JOB_NAME_LEN);
        String str = properName + JFCmdLine.alignString(type, TYPE_LEN);
        str += JFCmdLine.alignString(state, STATE_LEN);
        str += JFCmdLine.alignString(id, JOB_ID_LEN);
        str += JFCmdLine.alignString(jobType, JOB_TYPE_LEN);
        System.out.println(str);
    }

    /**
     * Detail row without a job-type column; the id is appended without alignString, so a long
     * comma-separated list of job array ids is written in full.
     */
    private void showEntry(String name, String type, String state, String id)
    {
        String properName = JFCmdLine.alignString(name, JOB_NAME_LEN);
        String str = properName + JFCmdLine.alignString(type, TYPE_LEN);
        str += JFCmdLine.alignString(state, STATE_LEN);
        str += id;
        System.out.println(str);
    }

    /**
     * Prints the syntax to stderr and exits with status 1.
     */
    protected void usage()
    {
        System.err.println(" "+JFCLIResourceBundle.getString("Usage") + ": "
                           + m_command + " "
                           + JFCLIResourceBundle.getString("ListInstanceUsage"));
        System.exit(1);
    }

    /**
     * "hVl" is passed as flagOpt and "ufs" as valOpt, matching the hasOption("l") and
     * getOption("u"), getOption("f"), getOption("s") calls; any exception from steps() prints its
     * message and exits with status 1.
     */
    public static void main(String args[])
    {
        try {
            JFListInstance listInstance = new JFListInstance(args, "hVl", "ufs");
            listInstance.steps();
        }
        catch (Exception ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
    }
}
