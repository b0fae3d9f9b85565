/*
 * Loads flow XML with JFFlow.load, builds a FlowDiagram from it and saves the diagram's flow
 * definition, comparing that with a save of the loaded flow itself, so that a round trip through
 * the diagram is shown to change only one attribute. Other tests cover three things: the events a
 * diagram flags when a job waits on one element of a job array, the exception handler dropped when
 * a script job shape is deleted, and the ActionState of JFFlowDiagramBean. A JAAS Configuration is
 * installed once for the class so JFLoginManager can log in before any save. It is put back
 * afterwards, and every file goes into a fresh TemporaryFolder.
 */
package com.platform.LSFJobFlow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.platform.LSFJobFlow.api.JFDynamicFlow;
import com.platform.LSFJobFlow.api.JFDynamicFlowArray;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFLoginManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A flow with one of each kind of activity the newer editor inserts (local job, variable
 * evaluator with its conditions, other batch job, dynamic subflow, dynamic flow array) and an
 * owner becomes a diagram and is written back from it unchanged. The diagram bean answers every
 * action the editor and the flow manager ask it about.
 */
public class FlowDiagramNewActivitiesTest {

    /**
     * The flow holds four JobDef execution types, a variable evaluator J2 with the conditions
     * "#{x} = 1" and "else", one dynamic subflow (dyn) and one dynamic flow array (arr, elements 1
     * to #{N}). The GeneratorType of each Event names the kind of activity its expression refers
     * to.
     */
    static final String FLOW_XML = """
        <?xml version="1.0" encoding="UTF-8"?>
        <JobFlowReq DTDVersion="3.0" MainEntry="nk" Owner="bob" Description="new kinds" Exclusive="No" MailDestination="bob" FlowStateMailWhen="Exit">
          <JobDef ExecutionType="local" Name="nk:J1"><JobCmdLine Value="hostname"/><DisableSuspend Value="Yes"/></JobDef>
          <JobDef ExecutionType="variable" Name="nk:J2"><Description Value="decide"/></JobDef>
          <JobDef ExecutionType="otherbatch" Name="nk:J3"><JobCmdLine Value="run.pbs"/></JobDef>
          <JobDef ExecutionType="lsf" Name="nk:J4"><JobCmdLine Value="sleep 1"/></JobDef>
          <JobFlowDef Name="nk">
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="nk:J1" PositionX="100" PositionY="50" Description="local"/>
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="nk:J2" PositionX="100" PositionY="150" Description="ve">
              <Events CombinationType="And"><Event GeneratorType="lsf" IsProxy="No">Done(nk:J1)</Event></Events>
            </ActivityDef>
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="nk:J3" PositionX="50" PositionY="250" Description="pbs">
              <Events CombinationType="And"><Event GeneratorType="variable" IsProxy="No">nk:J2,#{x} = 1</Event></Events>
            </ActivityDef>
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="nk:J4" PositionX="150" PositionY="450" Description="last">
              <Events CombinationType="And"><Event GeneratorType="dynamicflowarray" IsProxy="No">NumDone(nk:arr)&gt;=2</Event></Events>
            </ActivityDef>
            <ActivityDef Name="" ImplementType="DynamicSubFlow" ImplementRefer="nk:dyn" PositionX="150" PositionY="250" Description="ref" TargetFlowDefName="alice:target" UpdateType="Manual" Exclusive="No" InputVariables="A=1;B=two">
              <Events CombinationType="And"><Event GeneratorType="variable" IsProxy="No">nk:J2,else</Event></Events>
            </ActivityDef>
            <ActivityDef Name="" ImplementType="DynamicSubFlow" ImplementRefer="nk:arr" FirstElement="1" LastElement="#{N}" PositionX="150" PositionY="350" Description="refs" TargetFlowDefName="alice:target" UpdateType="Default" Exclusive="Yes" InputVariables="">
              <Events CombinationType="And"><Event GeneratorType="dynamicflow" IsProxy="No">Done(nk:dyn)</Event></Events>
            </ActivityDef>
          </JobFlowDef>
        </JobFlowReq>
        """;

    /**
     * Keeps the JVM-wide JAAS configuration found before login() so restoreConfiguration can
     * reinstall it, and later test classes do not inherit the one set here.
     */
    private static Configuration s_previousConfig;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** JFFlow.save checks item names against the logged-in user name. */
    @BeforeClass
    public static void login() throws Exception {
        s_previousConfig = Configuration.getConfiguration();
        // This anonymous Configuration answers every application name with the same single
        // REQUIRED EauthLogin entry with no options, so the login needs no configuration file.
        Configuration.setConfiguration(new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] { new AppConfigurationEntry(
                    "com.platform.LSF.security.EauthLogin",
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
                    Collections.<String, Object>emptyMap()) };
            }
        });
        // Runs once for the class, before any test calls save.
        JFLoginManager.login("credential".getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void restoreConfiguration() {
        Configuration.setConfiguration(s_previousConfig);
    }

    /**
     * Saves into a new empty temporary file and reads it back as UTF-8 text, so two saves can be
     * compared as strings.
     */
    private String save(JFFlow flow) throws Exception {
        File file = tmp.newFile();
        flow.save(file.getPath());
        return Files.readString(file.toPath(), StandardCharsets.UTF_8);
    }

    /**
     * JFFlow.load takes a path, so the XML is first written to the given file.
     */
    private static JFFlow load(String xml, File file) throws Exception {
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return JFFlow.load(file.getPath());
    }

    /** The kinds of the diagram's shapes, with the execution type of job shapes. */
    private static TreeSet<String> shapeKinds(FlowDiagram diagram) {
        // A TreeSet sorts and drops duplicates, so several shapes of one kind count once and the
        // result equals the expected set whatever the shape order.
        TreeSet<String> kinds = new TreeSet<>();
        for (Iterator it = diagram.getShapes(); it.hasNext(); ) {
            Object shape = it.next();
            String kind = shape.getClass().getSimpleName();
            if (shape instanceof JobShape) {
                // Only JobShape instances get the execution-type suffix. Shapes such as
                // OtherBatchJobShape and VariableEvaluatorShape are not JobShape instances and
                // appear by class name alone.
                kind += "/" + ((JobShape) shape).getDefObj().getExecutionType();
            }
            kinds.add(kind);
        }
        return kinds;
    }

    @Test
    public void newKindsOfActivitiesSurviveTheDiagram() throws Exception {
        JFFlow flow = load(FLOW_XML, tmp.newFile());
        // This baseline text is taken before any diagram exists.
        String before = save(flow);

        FlowDiagram diagram = new FlowDiagram(flow);
        // J3 becomes OtherBatchJobShape and J2 becomes VariableEvaluatorShape rather than
        // JobShape. J1 and J4 are told apart as local and lsf, and dyn and arr each get their own
        // shape class.
        assertEquals(new TreeSet<>(java.util.List.of("DynamicFlowArrayShape", "DynamicFlowShape", "EventShape",
                "JobShape/local", "JobShape/lsf", "OtherBatchJobShape", "VariableEvaluatorShape")),
            shapeKinds(diagram));
        // getFlowDefObj gives the flow as rebuilt from the diagram's shapes.
        String after = save(diagram.getFlowDefObj());

        // Only the copy of the JobFlowDef name among the flow attributes is not kept by a diagram,
        // for any flow.
        assertEquals(before.replaceFirst("  Name=\"nk\"", ""), after);
        // Reloading checks the parsed values and not just the text, so a value that was written
        // but read back differently would show up.
        JFFlow reloaded = load(after, tmp.newFile());
        assertEquals("bob", reloaded.getOwner());
        // Reloaded names come back without the "nk:" prefix.
        JFDynamicFlow dyn = reloaded.getDynamicFlows()[0];
        assertEquals("dyn", dyn.getName());
        assertEquals("alice:target", dyn.getAttribute("TargetFlowDefName"));
        assertEquals("Manual", dyn.getAttribute("UpdateType"));
        // InputVariables "A=1;B=two" is read into Properties, so B maps to "two".
        assertEquals("two", dyn.getVarProps().getProperty("B"));
        JFDynamicFlowArray arr = reloaded.getDynamicFlowArrays()[0];
        assertEquals("1", arr.getFirstElement());
        // The bounds stay text, so "#{N}" is kept unevaluated.
        assertEquals("#{N}", arr.getLastElement());
        assertEquals("Yes", arr.getFlowDefinition().getAttribute("Exclusive"));
        // Generated event definitions drop the "nk:" prefix from job names, and the XML "&gt;=" is
        // read back as ">=".
        assertEquals("J2,#{x} = 1", reloaded.getEvent("J3").generateDefinition());
        assertEquals("Done(dyn)", reloaded.getEvent("arr").generateDefinition());
        assertEquals("NumDone(arr)>=2", reloaded.getEvent("J4").generateDefinition());
    }

    @Test
    public void ownerSetOnTheOpenFlowIsKeptWhenTheDiagramIsSaved() throws Exception {
        JFFlow flow = load(FLOW_XML, tmp.newFile());
        // The diagram is built before the owner changes, so this case fails if the diagram keeps
        // an owner copied at construction instead of reading the flow it was given.
        FlowDiagram diagram = new FlowDiagram(flow);
        // what the editor does for a group administrator after opening a flow
        flow.setOwner("carol");

        assertEquals("carol", load(save(diagram.getFlowDefObj()), tmp.newFile()).getOwner());
    }

    @Test
    public void dependencyOnOneElementOfAnArrayIsReported() throws Exception {
        // a1 and a2 are arrays with IndexList 1-5. a2 waits on a1 through a jobarray event, and j
        // waits on a2 through a plain lsf event.
        String xml = """
            <?xml version="1.0" encoding="UTF-8"?>
            <JobFlowReq DTDVersion="3.0" MainEntry="el">
              <JobDef ExecutionType="lsf" Name="el:a1"><JobCmdLine Value="x"/></JobDef>
              <JobDef ExecutionType="lsf" Name="el:a2"><JobCmdLine Value="x"/></JobDef>
              <JobDef ExecutionType="lsf" Name="el:j"><JobCmdLine Value="x"/></JobDef>
              <JobFlowDef Name="el">
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="el:a1" IndexList="1-5" PositionX="10" PositionY="10"/>
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="el:a2" IndexList="1-5" PositionX="10" PositionY="110">
                  <Events CombinationType="And"><Event GeneratorType="jobarray" IsProxy="No">Done(el:a1)</Event></Events>
                </ActivityDef>
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="el:j" PositionX="10" PositionY="210">
                  <Events CombinationType="And"><Event GeneratorType="lsf" IsProxy="No">Done(el:a2)</Event></Events>
                </ActivityDef>
              </JobFlowDef>
            </JobFlowReq>
            """;
        FlowDiagram diagram = new FlowDiagram(load(xml, tmp.newFile()));

        // a1 -> a2 waits for the whole array; a2 -> j names the job of a2, one element
        assertEquals(java.util.List.of("2", "a2", "j"), diagram.getInvalidEventShapeList());
        // FLOW_XML has no job arrays, so nothing is flagged there.
        assertTrue(new FlowDiagram(load(FLOW_XML, tmp.newFile())).getInvalidEventShapeList().isEmpty());
    }

    @Test
    public void deletingAScriptJobRemovesTheFlowHandlerOnIt() throws Exception {
        // S1 is a script job watched both by J2's Done event and by an alarm exception handler on
        // Exit(sc:S1,>=,0).
        String xml = """
            <?xml version="1.0" encoding="UTF-8"?>
            <JobFlowReq DTDVersion="3.0" MainEntry="sc">
              <JobDef ExecutionType="script" Name="sc:S1"><JobCmdLine Value="x"/></JobDef>
              <JobDef ExecutionType="lsf" Name="sc:J2"><JobCmdLine Value="x"/></JobDef>
              <JobFlowDef Name="sc">
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="sc:S1" PositionX="10" PositionY="10"/>
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="sc:J2" PositionX="10" PositionY="110">
                  <Events CombinationType="And"><Event GeneratorType="lsf" IsProxy="No">Done(sc:S1)</Event></Events>
                </ActivityDef>
                <Exceptions><Exception Type="alarm"><Event GeneratorType="lsf" IsProxy="No">Exit(sc:S1,>=,0)</Event><JobDef ExecutionType="alarm" Name="sc:alarm1"><AlarmDef Value="mailme"/></JobDef></Exception></Exceptions>
              </JobFlowDef>
            </JobFlowReq>
            """;
        FlowDiagram diagram = new FlowDiagram(load(xml, tmp.newFile()));
        // One handler, the alarm on S1, before the deletion.
        assertEquals(1, diagram.getOriginalFlowDefObj().getHandlers().length);
        JobFlowShapeINF script = null;
        // Takes the last JobScriptShape found. If none is found, script stays null and deleteShape
        // receives null.
        for (Iterator it = diagram.getShapes(); it.hasNext(); ) {
            Object shape = it.next();
            if (shape instanceof JobScriptShape) {
                script = (JobFlowShapeINF) shape;
            }
        }

        // The deletion is made on the diagram, and the check reads getOriginalFlowDefObj, so
        // deleting a shape also edits the flow the diagram was opened from.
        diagram.deleteShape(script);

        assertEquals(0, diagram.getOriginalFlowDefObj().getHandlers().length);
    }

    @Test
    public void actionStateAnswersEveryActionTheProgramsQuery() throws Exception {
        JFFlowDiagramBean bean = new JFFlowDiagramBean();
        bean.addActionListener(e -> { });
        bean.editFlowDefinition(load(FLOW_XML, tmp.newFile()));
        // The same ActionState object is read after each later call, so its answers follow the
        // bean's current state rather than a snapshot.
        JFFlowDiagramBean.ActionState state = bean.getActionState();

        // editor: 0-6, 8, 21, 22, 32, 33; manager: 6-8, 15-23, 25-28, 32, 33
        for (int action = 0; action <= 33; action++) {
            state.isEnabled(action);
        }
        assertTrue(state.isEnabled(JFFlowDiagramBean.ActionState.SHOW_DEPENDENCY_ACTION));
        assertFalse(state.isEnabled(JFFlowDiagramBean.ActionState.HIDE_DEPENDENCY_ACTION));
        // Showing dependencies flips the pair: Show becomes disabled and Hide becomes enabled, and
        // hideDependency flips them back.
        bean.showDependency();
        assertFalse(state.isEnabled(JFFlowDiagramBean.ActionState.SHOW_DEPENDENCY_ACTION));
        assertTrue(state.isEnabled(JFFlowDiagramBean.ActionState.HIDE_DEPENDENCY_ACTION));
        bean.hideDependency();
        assertTrue(state.isEnabled(JFFlowDiagramBean.ActionState.SHOW_DEPENDENCY_ACTION));
        // start points are for instance diagrams only
        assertFalse(state.isEnabled(JFFlowDiagramBean.ActionState.SET_START_POINT_ACTION));
    }
}
