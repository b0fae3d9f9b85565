/*
 * Writes a sample flow definition to a temporary file, loads it with JFFlow.load and checks the
 * resulting model, then saves and reloads it, clones flows and jobs, stamps user names, validates
 * environment variables and rejects an event with no text. The static describe helpers turn a flow
 * into one canonical string. They sort items and attributes through TreeMap, so two flows compare
 * equal when their jobs, arrays, handlers, dependencies and triggers match. A JAAS Configuration
 * installed once before all tests lets JFLoginManager.login succeed, and the previous
 * configuration is put back after the class.
 */
package com.platform.LSFJobFlow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A flow file with jobs, a job array, a dependency, a time trigger and an alarm handler goes
 * through JFFlow.load, JFFlow.save and JFFlow.load again, and through JFFlow.clone.
 */
public class JFFlowRoundTripTest {

    /**
     * The text block strips its common indentation, so the XML declaration starts the file. The
     * flow covers what the tests check: escaped quotes, less-than signs and ampersands in a
     * command line, a host dependency, a calendar trigger on the flow, and an alarm exception with
     * its own nested JobDef. It also has an activity on hold, an Or of a Done and an Exit event,
     * and an IndexList that makes rt:arr a job array. Definition names carry the flow name as a
     * prefix, as in rt:job1.
     */
    static final String FLOW_XML = """
        <?xml version="1.0" encoding="UTF-8"?>
        <!DOCTYPE JobFlowReq SYSTEM "JobFlowDef30.dtd">
        <JobFlowReq DTDVersion="3.0" MainEntry="rt" Description="round trip" Exclusive="No">
          <JobDef ExecutionType="lsf" Name="rt:job1">
            <JobCmdLine Value="sleep 10"/>
            <QueueSelect Value="normal"/>
          </JobDef>
          <JobDef ExecutionType="lsf" Name="rt:job2">
            <JobCmdLine Value="echo &quot;a&lt;b&quot; &amp;&amp; exit 0"/>
            <HostDependent Value="rt:job1"/>
          </JobDef>
          <JobDef ExecutionType="lsf" Name="rt:arr">
            <JobCmdLine Value="run.sh"/>
          </JobDef>
          <JobFlowDef Name="rt">
            <Events CombinationType="And"><Event GeneratorType="CalendarTime_v1">weekdays:8:30@Sys</Event></Events>
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="rt:job1" PositionX="100" PositionY="50" Description="first">
              <Exceptions><Exception Type="alarm" Delay="5"><Event GeneratorType="job_except">Overrun,rt:job1,30</Event>
                <JobDef ExecutionType="alarm" Name="rt:late"><NotificationAddress Value="ops@example.com"/></JobDef>
              </Exception></Exceptions>
            </ActivityDef>
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="rt:job2" PositionX="100" PositionY="150" Description="second" OnHold="Yes">
              <Events CombinationType="And"><Event GeneratorType="lsf">Done(rt:job1)</Event></Events>
            </ActivityDef>
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="rt:arr" IndexList="1-10" PositionX="100" PositionY="250" Description="array">
              <Events CombinationType="Or"><Event GeneratorType="lsf">Done(rt:job2)</Event><Event GeneratorType="lsf">Exit(rt:job2,==,3)</Event></Events>
            </ActivityDef>
          </JobFlowDef>
        </JobFlowReq>
        """;

    /**
     * Holds the JAAS configuration in force before login() so that restoreConfiguration can
     * reinstate it for later test classes.
     */
    private static Configuration s_previousConfig;

    /**
     * Gives each test a fresh folder, and every test that writes or saves XML takes new files from
     * it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** JFFlow.save checks item names against the logged-in user name. */
    @BeforeClass
    public static void login() throws Exception {
        s_previousConfig = Configuration.getConfiguration();
        // The anonymous Configuration answers every application name with one required EauthLogin
        // module and no options, so the login does not depend on a JAAS file on disk.
        Configuration.setConfiguration(new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] { new AppConfigurationEntry(
                    "com.platform.LSF.security.EauthLogin",
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
                    Collections.<String, Object>emptyMap()) };
            }
        });
        // Logs in with a fixed byte credential after the configuration above is installed, because
        // JFFlow.save compares item names with the logged-in user.
        JFLoginManager.login("credential".getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void restoreConfiguration() {
        // Runs after all tests of the class, whether they passed or not, so the replaced
        // configuration does not leak into other classes.
        Configuration.setConfiguration(s_previousConfig);
    }

    /**
     * Each call writes FLOW_XML to its own new temporary file and parses it, so every test works
     * on a separate JFFlow with no shared state.
     */
    private JFFlow loadSample() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), FLOW_XML.getBytes(StandardCharsets.UTF_8));
        return JFFlow.load(file.getPath());
    }

    @Test
    public void loadSaveLoadLeavesTheFlowUnchanged() throws Exception {
        JFFlow first = loadSample();

        // Lookups use short names: the definition rt:job1 is held in the model as job1.
        JFJob job1 = first.getJob("job1");
        JFJob job2 = first.getJob("job2");
        // Only job1 and job2 are counted, because rt:arr has an IndexList and is reached through
        // getJobArray instead.
        assertEquals(2, first.getJobs().length);
        // The XML entities are decoded on load, so the attribute holds plain quotes, a less-than
        // sign and two ampersands.
        assertEquals("echo \"a<b\" && exit 0", job2.getAttribute("JobCmdLine"));
        assertEquals("rt:job1", job2.getAttribute("HostDependent"));
        // OnHold is written on the ActivityDef, yet the model reports it as an attribute of the
        // job.
        assertEquals("Yes", job2.getAttribute("OnHold"));
        // The dependency keeps its text but loses the flow prefix: Done(rt:job1) comes back as
        // Done(job1).
        assertEquals("Done(job1)", first.getEvent("job2").generateDefinition());
        assertEquals("1-10", first.getJobArray("arr").getArrayIndex());
        assertEquals(1, first.getTriggerEvents().length);
        // The alarm exception becomes job1's first handler, carrying Delay 5 and the nested JobDef
        // rt:late as its alarm job, named late.
        JFHandler alarm = job1.getHandlers()[0];
        assertEquals(JFHandler.ALARM, alarm.getAction());
        assertEquals(5, alarm.getDelay());
        assertEquals("late", alarm.getAlarmJob().getName());
        assertEquals("ops@example.com", alarm.getAlarmJob().getAttribute("NotificationAddress"));

        // Saving to a second file and loading that file must give the same canonical description.
        // Any attribute, handler, event or trigger that save drops or alters shows up as a
        // difference between the two strings.
        File saved = tmp.newFile();
        first.save(saved.getPath());
        JFFlow second = JFFlow.load(saved.getPath());

        assertEquals(describe(first), describe(second));
    }

    @Test
    public void subflowKeepsItsUpdateType() throws Exception {
        // A minimal flow without a DOCTYPE, in which flow up runs flow up:in through a SubFlow
        // activity that carries UpdateType.
        File file = tmp.newFile();
        Files.write(file.toPath(), ("<JobFlowReq DTDVersion=\"3.0\" MainEntry=\"up\"><JobDef ExecutionType=\"lsf\" Name=\"up:in:j\"/>"
            + "<JobFlowDef Name=\"up:in\"><ActivityDef Name=\"\" ImplementType=\"Job\" ImplementRefer=\"up:in:j\"/></JobFlowDef>"
            + "<JobFlowDef Name=\"up\"><ActivityDef Name=\"\" ImplementType=\"SubFlow\" ImplementRefer=\"up:in\" UpdateType=\"Automatic\"/>"
            + "</JobFlowDef></JobFlowReq>").getBytes(StandardCharsets.UTF_8));
        File saved = tmp.newFile();
        JFFlow.load(file.getPath()).save(saved.getPath());

        // The subflow is looked up by its short name in, and its UpdateType must survive the save.
        assertEquals("Automatic", JFFlow.load(saved.getPath()).getFlow("in").getAttribute("UpdateType"));
    }

    @Test
    public void shippedExampleNamesTheUserOfItsJobs() throws Exception {
        // Resolves an example file from the working directory's parent, so this test must run from
        // the module directory; only a non-null UserName on both jobs is checked.
        JFFlow flow = JFFlow.load(new File(System.getProperty("user.dir"), "../share/1.0/examples/flowdefs/two_jobs.xml").getPath());

        assertNotNull(flow.getJob("job1").getAttribute("UserName"));
        assertNotNull(flow.getJob("job2").getAttribute("UserName"));
    }

    @Test
    public void cloneIsAnIndependentCopy() throws Exception {
        JFFlow flow = loadSample();

        // clone returns Object, hence the cast.
        JFFlow copy = (JFFlow)flow.clone();

        assertNotNull("clone parses the DOCTYPE'd XML, so it needs JobFlowDef30.dtd", copy);
        assertEquals(describe(flow), describe(copy));
        // Changing the copy's queue must leave the original at normal, which shows the job objects
        // are not shared.
        copy.getJob("job1").setAttribute("QueueSelect", "night");
        assertEquals("normal", flow.getJob("job1").getAttribute("QueueSelect"));
    }

    @Test
    public void copiedJobGetsItsOwnHandlersAndPrefixedAlarmJobs() throws Exception {
        JFJob job1 = loadSample().getJob("job1");

        // what the editor's paste does
        JFJob copy = (JFJob)job1.clone();
        // A fresh clone must compare equal to its source before anything is renamed.
        assertTrue("an untouched copy equals its original", copy.equals(job1));
        // Both steps are needed: setName renames the copy itself, and addPrefix carries the prefix
        // into the handlers' alarm jobs and events, as the assertions below check.
        copy.setName("Copy1_" + copy.getName());
        copy.addPrefix("Copy1_");

        // The original's alarm job keeps its name, so handlers and alarm jobs were copied, not
        // shared.
        assertEquals("late", job1.getHandlers()[0].getAlarmJob().getName());
        assertEquals("Copy1_late", copy.getHandlers()[0].getAlarmJob().getName());
        // the copied handler watches the copy, not the original
        assertEquals("Overrun,Copy1_job1,30", copy.getHandlers()[0].getEvent().generateDefinition());
        assertEquals("Overrun,job1,30", job1.getHandlers()[0].getEvent().generateDefinition());
    }

    @Test
    public void userNameStampingReportsChangesAndSkipsLinkJobs() throws Exception {
        JFFlow flow = loadSample();
        // A job of type link added to the flow; setUserName must leave it without a UserName.
        JFJob link = new JFJob("Link_Inst_9", "link");
        flow.addJob(link);

        // The first call changes attributes and returns true, and the second finds every name
        // already set and returns false.
        assertTrue(flow.setUserName("bob"));
        assertFalse(flow.setUserName("bob"));
        assertEquals("bob", flow.getJob("job2").getAttribute("UserName"));
        // The job definition inside the array is stamped as well as the plain jobs.
        assertEquals("bob", flow.getJobArray("arr").getJobDefinition().getAttribute("UserName"));
        assertEquals(null, link.getAttribute("UserName"));
    }

    @Test
    public void validateRejectsBadJobEnvironmentVariables() throws Exception {
        JFFlow flow = loadSample();
        // Semicolon-separated NAME=VALUE pairs pass validation.
        flow.getJob("job2").setAttribute("JobEnvVars", "A=1;B=2");
        flow.validate();

        // A single entry without = makes validate throw JFException.
        flow.getJob("job2").setAttribute("JobEnvVars", "A=1;no value");
        try {
            flow.validate();
            fail("a variable without '=' must be rejected");
        } catch (JFException expected) {
        }
    }

    @Test
    public void exitOfAJobArrayWithoutOperatorSurvivesSaveAndLoad() throws Exception {
        File file = tmp.newFile();
        // Exit(ex:arr) on a jobarray event has no operator or value, unlike Exit(rt:job2,==,3) in
        // FLOW_XML.
        Files.write(file.toPath(), ("<JobFlowReq DTDVersion=\"3.0\" MainEntry=\"ex\"><JobDef ExecutionType=\"lsf\" Name=\"ex:arr\"/>"
            + "<JobDef ExecutionType=\"lsf\" Name=\"ex:after\"/><JobFlowDef Name=\"ex\">"
            + "<ActivityDef Name=\"\" ImplementType=\"Job\" ImplementRefer=\"ex:arr\" IndexList=\"1-3\"/>"
            + "<ActivityDef Name=\"\" ImplementType=\"Job\" ImplementRefer=\"ex:after\">"
            + "<Events CombinationType=\"And\"><Event GeneratorType=\"jobarray\">Exit(ex:arr)</Event></Events></ActivityDef>"
            + "</JobFlowDef></JobFlowReq>").getBytes(StandardCharsets.UTF_8));
        File saved = tmp.newFile();
        JFFlow.load(file.getPath()).save(saved.getPath());

        // After save and load, the event text only loses its ex: prefix.
        assertEquals("Exit(arr)", JFFlow.load(saved.getPath()).getEvent("after").generateDefinition());
    }

    @Test
    public void emptyEventIsReportedAsAMissingDefinition() throws Exception {
        File file = tmp.newFile();
        // Activity b has an lsf Event element with no text content.
        Files.write(file.toPath(), ("<JobFlowReq DTDVersion=\"3.0\" MainEntry=\"ee\"><JobDef ExecutionType=\"lsf\" Name=\"ee:a\"/>"
            + "<JobDef ExecutionType=\"lsf\" Name=\"ee:b\"/><JobFlowDef Name=\"ee\">"
            + "<ActivityDef Name=\"\" ImplementType=\"Job\" ImplementRefer=\"ee:a\"/>"
            + "<ActivityDef Name=\"\" ImplementType=\"Job\" ImplementRefer=\"ee:b\">"
            + "<Events CombinationType=\"And\"><Event GeneratorType=\"lsf\"/></Events></ActivityDef>"
            + "</JobFlowDef></JobFlowReq>").getBytes(StandardCharsets.UTF_8));

        try {
            JFFlow.load(file.getPath());
            fail("an Event without a definition must be rejected");
        } catch (JFException expected) {
            // The message must be the DEFN_NO_EVENTDEF resource string, so the rejection comes
            // from the event check and not from the XML parser.
            assertEquals(JFResource.getString("DEFN_NO_EVENTDEF"), expected.getMessage());
        }
    }

    @Test
    public void templateNameWithAmpersandSurvivesSaveAndLoad() throws Exception {
        File file = tmp.newFile();
        // The template name is R&D, written escaped as R&amp;D; the reloaded value must come back
        // unescaped and whole, so save has to escape it again.
        Files.write(file.toPath(), ("<JobFlowReq DTDVersion=\"3.0\" MainEntry=\"tp\"><JobDef ExecutionType=\"lsf\" Name=\"tp:t\">"
            + "<TemplateData TemplateName=\"R&amp;D\" Version=\"1\"><Execution Type=\"lsf\" Action=\"run\"/><Submission/></TemplateData>"
            + "</JobDef><JobFlowDef Name=\"tp\"><ActivityDef Name=\"\" ImplementType=\"Job\" ImplementRefer=\"tp:t\"/>"
            + "</JobFlowDef></JobFlowReq>").getBytes(StandardCharsets.UTF_8));
        File saved = tmp.newFile();
        JFFlow.load(file.getPath()).save(saved.getPath());

        // A JobDef that contains TemplateData loads as a JFTemplateJob, so the cast holds.
        JFTemplateJob job = (JFTemplateJob)JFFlow.load(saved.getPath()).getJob("t");
        assertEquals("R&D", job.getTemplateData().getTemplateName());
    }

    /**
     * A canonical text of what a flow defines: jobs with attributes and handlers, arrays, each
     * member's dependencies, and the trigger events.
     */
    static String describe(JFFlow flow) {
        // Starts with the flow name and its sorted attributes. Jobs and arrays then go into one
        // TreeMap keyed by name, so they print in name order whatever order the flow returns them
        // in.
        StringBuilder sb = new StringBuilder(flow.getName()).append(' ').append(attributes(flow.getAttributes()));
        TreeMap<String, String> items = new TreeMap<>();
        for (JFJob job : flow.getJobs()) {
            items.put(job.getName(), describe(job) + dependencies(flow, job.getName()));
        }
        for (JFJobArray array : flow.getJobArrays()) {
            // Arrays are marked with their index list, for example array[1-10], followed by their
            // job definition and dependencies.
            items.put(array.getName(), "array[" + array.getArrayIndex() + "] "
                      + describe(array.getJobDefinition()) + dependencies(flow, array.getName()));
        }
        sb.append('\n').append(items);
        // Triggers are appended in the order getTriggerEvents returns them, so their order takes
        // part in the comparison.
        for (JFEvent trigger : flow.getTriggerEvents()) {
            sb.append("\ntrigger ").append(trigger.getEventGeneratorType()).append(' ')
              .append(trigger.generateDefinition());
        }
        return sb.toString();
    }

    static String describe(JFJob job) {
        StringBuilder sb = new StringBuilder(job.getName()).append('/').append(job.getExecutionType())
            .append(' ').append(attributes(job.getAttributes()));
        // Each handler adds its action, delay and event text. An alarm job, when present, is
        // described recursively, so its attributes, such as NotificationAddress, also count.
        for (JFHandler h : job.getHandlers()) {
            sb.append(" handler ").append(h.getAction()).append('/').append(h.getDelay()).append(' ')
              .append(h.getEvent().generateDefinition());
            if (h.getAlarmJob() != null) {
                sb.append(" alarm ").append(describe(h.getAlarmJob()));
            }
        }
        return sb.toString();
    }

    /**
     * Scans every activity of the flow model for those whose name matches and lists their events.
     * Each event is preceded by and or or according to the activity's combination operator, read
     * directly from the same-package fields. For job2 in FLOW_XML this gives " and lsf
     * Done(job1)".
     */
    private static String dependencies(JFFlow flow, String name) {
        StringBuilder sb = new StringBuilder();
        for (Object o : flow.m_activities) {
            JFFlow.Activity a = (JFFlow.Activity)o;
            // Only a matching activity yields an iterator; for the others events stays null and
            // the loop body is skipped. Any operator other than COMB_AND prints as or.
            Iterator events = a.getName().equals(name) ? a.getEvents() : null;
            while (events != null && events.hasNext()) {
                JFEvent e = (JFEvent)events.next();
                sb.append(a.m_combinationOp == JFFlow.COMB_AND ? " and " : " or ")
                  .append(e.getEventGeneratorType()).append(' ').append(e.generateDefinition());
            }
        }
        return sb.toString();
    }

    private static String attributes(java.util.Properties p) {
        // Copying the Properties into a TreeMap makes toString list the keys in sorted order, so
        // equal property sets give equal text.
        return new TreeMap<Object, Object>(p).toString();
    }
}
