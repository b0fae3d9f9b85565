/*
 * Starts a FlowServer with port 0 over a temporary state folder seeded with three flow files, then
 * points the client at the port the server reports through a generated js.conf and system
 * properties. It logs in once through the JAAS file under conf. Each test then drives the api
 * managers for calendars, flow definitions, instances, jobs, admin variables and history against
 * that server, and checks the states and messages it returns. Server, state and login are shared
 * by all tests in the class, so each test triggers its own instance and reads it back by id.
 */
package com.platform.LSFJobFlow.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.security.auth.login.Configuration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.FlowServer;

/**
 * The api managers against the flow server stand-in (stubs/): login through EauthLogin with the
 * shipped JAAS file and the eauth stand-in, then real calls on a flow from the seed directory.
 */
public class JFServerCallsTest {

    /**
     * job2 waits for Done of job1. The same text with every twojobs replaced by target is also
     * seeded, as the flow the dynamic subflow in pick runs.
     */
    private static final String FLOW_XML = """
        <?xml version="1.0" encoding="UTF-8"?>
        <JobFlowReq DTDVersion="3.0" MainEntry="twojobs" Description="two jobs, job2 after job1" Exclusive="No">
          <JobDef ExecutionType="lsf" Name="twojobs:job1"><JobCmdLine Value="sleep 10"/></JobDef>
          <JobDef ExecutionType="lsf" Name="twojobs:job2"><JobCmdLine Value="echo done"/></JobDef>
          <JobFlowDef Name="twojobs">
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="twojobs:job1" PositionX="100" PositionY="50"/>
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="twojobs:job2" PositionX="100" PositionY="150">
              <Events CombinationType="And"><Event GeneratorType="lsf" IsProxy="No">Done(twojobs:job1)</Event></Events>
            </ActivityDef>
          </JobFlowDef>
        </JobFlowReq>
        """;

    /**
     * As the flow editor saves it: a local job, a variable evaluator whose conditions lead to an
     * other-batch job or to a dynamic subflow that runs the flow "target" (owner: the test user).
     */
    private static final String PICK_XML = """
        <?xml version="1.0" encoding="UTF-8"?>
        <!--XML Jobflow definition -->
        <!DOCTYPE JobFlowReq SYSTEM "JobFlowDef30.dtd"><JobFlowReq  DTDVersion="3.0"  MainEntry="pick"  Owner="%1$s"  Exclusive="No"  Operation="Schedule" >
        <JobDef ExecutionType="local" Name="pick:J1">
          <JobCmdLine Value="hostname"/>
        </JobDef>
        <JobDef ExecutionType="variable" Name="pick:ve">
          <Description Value="decide"/>
        </JobDef>
        <JobDef ExecutionType="otherbatch" Name="pick:J3">
          <JobCmdLine Value="run.pbs"/>
        </JobDef>
        <JobFlowDef  Name="pick">
          <ActivityDef  Name=""  ImplementType="Job"  ImplementRefer="pick:J1"  PositionX="100"  PositionY="50" Description="" ><Exceptions></Exceptions></ActivityDef>
          <ActivityDef  Name=""  ImplementType="Job"  ImplementRefer="pick:ve"  PositionX="100"  PositionY="150" Description="" ><Events CombinationType="And"><Event GeneratorType="lsf"  IsProxy="No" >Done(pick:J1)</Event></Events><Exceptions></Exceptions></ActivityDef>
          <ActivityDef  Name=""  ImplementType="Job"  ImplementRefer="pick:J3"  PositionX="50"  PositionY="250" Description="" ><Events CombinationType="And"><Event GeneratorType="variable"  IsProxy="No" >pick:ve,#{x} = 1</Event></Events><Exceptions></Exceptions></ActivityDef>
          <ActivityDef  Name=""  ImplementType="DynamicSubFlow"  ImplementRefer="pick:dyn"  PositionX="150"  PositionY="250" Description=""  TargetFlowDefName="%1$s:target"  UpdateType="Manual"  Exclusive="No"  InputVariables="A=1" ><Events CombinationType="And"><Event GeneratorType="variable"  IsProxy="No" >pick:ve,else</Event></Events></ActivityDef>
        </JobFlowDef>
        </JobFlowReq>
        """;

    /**
     * A class rule, because the server state and the conf folder must live for the whole class,
     * not for one test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static FlowServer s_server;
    private static File s_flowFile;
    /**
     * Holds the OS user name; seeded flows go under flows and this name, and instance and job
     * names are built as id:user:flow:job.
     */
    private static String s_user;
    private static Configuration s_previousConfig;

    @BeforeClass
    public static void startServerAndLogin() throws Exception {
        s_user = System.getProperty("user.name");
        File state = tmp.newFolder("state");
        // Places the flow files under flows and the current user's name inside the state folder
        // the server is started on.
        File flows = new File(state, "flows/" + s_user);
        flows.mkdirs();
        s_flowFile = new File(flows, "twojobs.xml");
        Files.write(s_flowFile.toPath(), FLOW_XML.getBytes(StandardCharsets.UTF_8));
        // Seeds target.xml, which is FLOW_XML with every twojobs renamed to target.
        Files.write(new File(flows, "target.xml").toPath(), FLOW_XML.replace("twojobs", "target").getBytes(StandardCharsets.UTF_8));
        // %1$s appears twice in PICK_XML and takes the user name both times, as Owner and inside
        // TargetFlowDefName.
        Files.write(new File(flows, "pick.xml").toPath(), String.format(PICK_XML, s_user).getBytes(StandardCharsets.UTF_8));
        // Starts the server only after all seed files are written.
        s_server = FlowServer.start(0, state);

        File conf = tmp.newFolder("conf");
        // The client configuration names localhost and the port the server actually bound.
        Files.write(new File(conf, "js.conf").toPath(),
            ("JS_HOST=localhost\nJS_PORT=" + s_server.port() + "\n").getBytes(StandardCharsets.UTF_8));
        // The module's parent directory, under which the stubs folder and conf/jaas.conf are
        // looked up.
        File root = new File(System.getProperty("user.dir")).getParentFile();
        System.setProperty("JS_ENVDIR", conf.getPath());
        System.setProperty("JS_SERVERDIR", new File(root, "stubs").getPath());
        // These properties are set before JFConfigManager.init and the login below, which read
        // them.
        System.setProperty("java.security.auth.login.config", new File(root, "conf/jaas.conf").getPath());
        s_previousConfig = Configuration.getConfiguration();
        Configuration.setConfiguration(null); // read the file named above

        // Reads the configuration first, then logs in through the JAAS file's EauthLogin, which
        // uses the eauth program under JS_SERVERDIR, as the long-credential test relies on when it
        // swaps that directory.
        JFConfigManager.init();
        JFLoginManager.login(true);
    }

    @AfterClass
    public static void stopServer() {
        // Stops the shared server and reinstates the JAAS configuration saved before the login.
        s_server.stop();
        Configuration.setConfiguration(s_previousConfig);
    }

    /**
     * Formats each occurrence as month/day. Calendar.MONTH counts from zero, hence the +1, so
     * MONTH 0 with DATE 5 gives 1/5.
     */
    private static List<String> days(Calendar[] occurrences) {
        List<String> l = new ArrayList<>();
        for (Calendar c : occurrences) {
            l.add((c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE));
        }
        return l;
    }

    @Test
    public void addedCalendarIsExpandedForAYear() throws Exception {
        JFCalendarManager cm = new JFCalendarManager();
        cm.addCalendar(new JFCalendar("quarterly", "RANGE(2025/1/1):month(1,*,3):MON(-1)", s_user, "last Monday"));

        // The calendar is read back by name and user, and getOccurrences lists its days within the
        // given year in order.
        JFCalendar cal = cm.getCalendar("quarterly", s_user);
        assertEquals(List.of("1/27", "4/28", "7/28", "10/27"), days(cm.getOccurrences(cal, 2025)));
    }

    @Test
    public void mergeOfNamedCalendarsAndItsUse() throws Exception {
        JFCalendarManager cm = new JFCalendarManager();
        cm.addCalendar(new JFCalendar("paydays", "RANGE(2025/1/1):month(1,*,1):1,15", s_user, "1st and 15th"));
        cm.addCalendar(new JFCalendar("weekend", "RANGE(2025/1/1):week(1,*,1):SAT,SUN", s_user, "weekends"));
        // A calendar defined by an expression over the two named calendars. Its occurrences must
        // be the paydays not in weekend, and referring to weekend puts that calendar in use.
        JFCalendar workPaydays = new JFCalendar("workpaydays", "paydays && ! weekend", s_user, "paydays on weekdays");
        cm.addCalendar(workPaydays);

        assertEquals(List.of("1/1", "1/15", "4/1", "4/15", "5/1", "5/15", "7/1", "7/15", "8/1", "8/15", "9/1", "9/15",
            "10/1", "10/15", "12/1", "12/15"), days(cm.getOccurrences(workPaydays, 2025)));
        // Because workpaydays refers to it, weekend is in use. The two-argument delete refuses
        // with CAL_USED, while the call with true deletes it anyway.
        assertTrue(cm.calendarInUse("weekend", s_user));
        try {
            cm.deleteCalendar("weekend", s_user);
            fail("a calendar in use was deleted");
        } catch (JFException e) {
            assertEquals(JFResource.getString("CAL_USED"), e.getMessage());
        }
        cm.deleteCalendar("weekend", s_user, true);
        assertFalse(cm.calendarExists("weekend", s_user));
    }

    @Test
    public void triggeredSeededFlowRunsUntilKilled() throws Exception {
        // triggerFlow takes the flow name and a variable string; A=1 comes back as a local
        // variable of the new instance.
        long id = new JFFlowDefinitionManager().triggerFlow("twojobs", "A=1");
        JFFlowManager fm = new JFFlowManager();

        JFFlowInstance inst = fm.getInstance(id);
        // Instance names are built as user:flow:id.
        assertEquals(s_user + ":twojobs:" + id, inst.getName());
        assertEquals(JFFlowInstance.FLOW_RUNNING, inst.getState());
        assertEquals("1", inst.getLocalVariables().getProperty("A"));
        JFJobInstance[] jobs = inst.getJobInstances();
        assertEquals(2, jobs.length);
        // Right after the trigger, job1 runs and job2 waits for Done(job1).
        assertEquals(JFJobInstance.JOB_RUNNING, jobs[0].getState());
        assertEquals(JFJobInstance.JOB_WAITING, jobs[1].getState());

        fm.killInstance(id);
        assertEquals(JFFlowInstance.FLOW_KILLED, fm.getInstance(id).getState());
        // Killing an instance that has already ended must throw.
        try {
            fm.killInstance(id);
            fail("a killed flow was killed again");
        } catch (JFException e) {
            // the instance has finished
        }
    }

    @Test
    public void completedJobStartsItsDependentAndEndsTheFlow() throws Exception {
        long id = new JFFlowDefinitionManager().triggerFlow("twojobs");
        JFJobManager jm = new JFJobManager();
        JFFlowManager fm = new JFFlowManager();

        // Job instance names are id:user:flow:job. Completing job1 satisfies job2's Done event and
        // starts it, and completing job2 ends the flow.
        jm.setJobComplete(id + ":" + s_user + ":twojobs:job1");
        JFJobInstance[] jobs = fm.getInstance(id).getJobInstances();
        assertEquals(JFJobInstance.JOB_DONE, jobs[0].getState());
        assertEquals(JFJobInstance.JOB_RUNNING, jobs[1].getState());

        jm.setJobComplete(id + ":" + s_user + ":twojobs:job2");
        assertEquals(JFFlowInstance.FLOW_DONE, fm.getInstance(id).getState());
    }

    @Test
    public void rerunRestartsFromTheStartPointsAndWhatFollowsThem() throws Exception {
        long id = new JFFlowDefinitionManager().triggerFlow("twojobs");
        JFFlowManager fm = new JFFlowManager();
        // After job1 is done and the kill, job2 is the killed job and the instance has ended.
        new JFJobManager().setJobComplete(id + ":" + s_user + ":twojobs:job1");
        fm.killInstance(id);

        // Marks job1 as a start point. The rerun restarts it and resets what follows, so job2
        // waits again.
        JFFlowManager.setStartPoint(id, id + ":" + s_user + ":twojobs:job1", true);
        fm.rerunInstance(id, "", true);
        JFJobInstance[] jobs = fm.getInstance(id).getJobInstances();
        assertEquals(JFJobInstance.JOB_RUNNING, jobs[0].getState());
        assertEquals(JFJobInstance.JOB_WAITING, jobs[1].getState());

        // only from the start point: the killed job1 stays as it is
        fm.killInstance(id);
        // With job2 as the only start point, the rerun runs it at once without waiting on job1.
        JFFlowManager.setStartPoint(id, id + ":" + s_user + ":twojobs:job2", true);
        fm.rerunInstance(id, "", true);
        jobs = fm.getInstance(id).getJobInstances();
        assertEquals(JFJobInstance.JOB_KILLED, jobs[0].getState());
        assertEquals(JFJobInstance.JOB_RUNNING, jobs[1].getState());
    }

    @Test
    public void variableEvaluatorLeadsToADynamicSubflowThatRunsItsTarget() throws Exception {
        // x=2 is passed as a flow variable for the evaluator's conditions. Completing J1 then lets
        // the evaluator pick a branch.
        long id = new JFFlowDefinitionManager().triggerFlow("pick", "x=2");
        JFFlowManager fm = new JFFlowManager();
        JFJobManager jm = new JFJobManager();
        jm.setJobComplete(id + ":" + s_user + ":pick:J1");

        JFFlowInstance inst = fm.getInstance(id);
        // The dynamic subflow is the first subflow instance. It is named after the activity
        // pick:dyn under the parent's id and user, and its InputVariables A=1 become its local
        // variable.
        JFFlowInstance dyn = inst.getSubFlowInstances()[0];
        assertEquals(id + ":" + s_user + ":pick:dyn", dyn.getName());
        assertEquals("1", dyn.getLocalVariables().getProperty("A"));
        JFJobInstance[] targetJobs = dyn.getJobInstances();
        assertEquals(JFJobInstance.JOB_RUNNING, targetJobs[0].getState());
        // Building the instance diagram over the live instance, with its subflow, must not throw.
        new com.platform.LSFJobFlow.ui.FlowDiagram(inst); // the flow manager's instance diagram

        // The subflow's jobs are named under the parent's path, as id:user:pick:dyn:job;
        // completing both ends the subflow.
        jm.setJobComplete(id + ":" + s_user + ":pick:dyn:job1");
        jm.setJobComplete(id + ":" + s_user + ":pick:dyn:job2");
        // the other-batch job's condition (x = 1) did not hold: it never runs, the flow is done
        assertEquals(JFFlowInstance.FLOW_DONE, fm.getInstance(id).getState());
    }

    @Test
    public void globalVariablesAreSetListedAndRemoved() throws Exception {
        JFAdminManager am = new JFAdminManager();
        // setGlobalVariables takes semicolon-separated NAME=VALUE pairs, and removeGlobalVariables
        // takes a variable name.
        am.setGlobalVariables("X=1;Y=two");
        Properties vars = am.getGlobalVariables();
        assertEquals("1", vars.getProperty("X"));
        assertEquals("two", vars.getProperty("Y"));

        am.removeGlobalVariables("X");
        assertFalse(am.getGlobalVariables().containsKey("X"));
    }

    @Test
    public void historyHoldsWhatTheServerDid() throws Exception {
        long id = new JFFlowDefinitionManager().triggerFlow("twojobs");
        JFHistoryManager hm = new JFHistoryManager();

        // The query names the FLOW category, the user, this instance id and a DATE clause; the
        // returned text must mention this instance's trigger.
        String history = hm.getHistory("SELECT * from FLOW WHERE USERNAME=" + s_user + " AND FLOWINSTANCEID=" + id
            + " AND DATE IS=.-7,. ");
        assertTrue(history, history.contains("Triggered " + s_user + ":twojobs:" + id));
        try {
            // An unknown category must be rejected with the QUERY_ILLEGAL_CATEGORY message.
            hm.getHistory("SELECT * from NOSUCH WHERE .-7,. ");
            fail("an unknown category was accepted");
        } catch (JFException e) {
            assertEquals(JFResource.getString("QUERY_ILLEGAL_CATEGORY"), e.getMessage());
        }
    }

    @Test
    public void everySubmissionIsRefusedForTheLicence() throws Exception {
        JFFlowDefinitionManager dm = new JFFlowDefinitionManager();
        JFFlow flow = JFFlow.load(s_flowFile.getPath());
        String refusal = JFResource.getString("ERR_REQUIRE_FULL_LICENSE");
        // Collects the messages of all three submit variants; each must throw and carry the
        // ERR_REQUIRE_FULL_LICENSE text.
        List<String> messages = new ArrayList<>();
        try {
            dm.submitFlow(flow, true);
        } catch (JFException e) {
            messages.add(e.getMessage());
        }
        try {
            dm.submitAndRunFlow(flow);
        } catch (JFException e) {
            messages.add(e.getMessage());
        }
        try {
            dm.submitAndUpdateFlow(flow, "new version", true);
        } catch (JFException e) {
            messages.add(e.getMessage());
        }
        assertEquals(3, messages.size());
        for (String m : messages) {
            assertTrue(m, m.contains(refusal));
        }
        // Since no submission went through, the version history still holds only version 1.0.
        assertArrayEquals(new String[] {"1.0"}, versions(dm.getFlowVersionHistory("twojobs")));
    }

    @Test
    public void nonAsciiRequestWaitsUntilTheServerVersionIsKnown() throws Exception {
        // needRefresh makes the client forget the server's version, so a request with a non-ASCII
        // flow name is refused before it is sent.
        JFConfigManager.needRefresh();
        try {
            new JFFlowDefinitionManager().getFlow("fl\u00fcsse");
            fail("sent before the server version was known");
        } catch (JFIncompatibleIOException e) {
            // taken as a server older than 6.1
        }
        // Any server call, here the version history, makes the version known again. The same
        // request then reaches the server and fails only because no such flow exists.
        new JFFlowDefinitionManager().getFlowVersionHistory("twojobs");
        try {
            new JFFlowDefinitionManager().getFlow("fl\u00fcsse");
            fail("no such flow");
        } catch (JFException e) {
            // the server answered
        }
    }

    @Test
    public void eauthCredentialLongerThanOneKilobyteLogsIn() throws Exception {
        // an eauth that prints the stand-in's credential with the uid zero-padded to 1100 digits
        File serverDir = tmp.newFolder("longeauth");
        File eauth = new File(serverDir, "eauth");
        Files.write(eauth.toPath(), "#!/bin/sh\nPATH=/usr/bin:/bin\nprintf 'standin-eauth:%s:%01100d' \"$(id -un)\" \"$(id -u)\"\n"
            .getBytes(StandardCharsets.UTF_8));
        assertTrue(eauth.setExecutable(true));
        // EauthLogin keeps its credential in the private static s_credentials. Reflection saves it
        // and clears it so the login runs the new eauth from serverDir. The finally block restores
        // both the cache and JS_SERVERDIR and logs in again, so later tests keep a working
        // session.
        java.lang.reflect.Field cache = com.platform.LSF.security.EauthLogin.class.getDeclaredField("s_credentials");
        cache.setAccessible(true);
        Object cached = cache.get(null);
        String stubs = System.getProperty("JS_SERVERDIR");
        cache.set(null, null); // run eauth again rather than reuse the credential of the first login
        System.setProperty("JS_SERVERDIR", serverDir.getPath());
        try {
            JFLoginManager.login(true);
            // A server call that succeeds shows the long credential was accepted.
            assertArrayEquals(new String[] {"1.0"}, versions(new JFFlowDefinitionManager().getFlowVersionHistory("twojobs")));
        } finally {
            System.setProperty("JS_SERVERDIR", stubs);
            cache.set(null, cached);
            JFLoginManager.login(true);
        }
    }

    /**
     * Collects the version strings in order for an array comparison.
     */
    private static String[] versions(JFFlowVersion[] v) {
        String[] s = new String[v.length];
        for (int i = 0; i < v.length; i++) {
            s[i] = v[i].getVersion();
        }
        return s;
    }
}
