/*
 * Tests the Flow menu actions on instances: each test triggers a seeded flow, which also selects
 * the new instance, then clicks an item. It reads the outcome from the instance's tree label, from
 * a dialog, or from the server through JFFlowManager. Some set-ups change job state through
 * JFJobManager and refresh the window, to reach states such as Exit before the action is tried.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import static com.platform.LSFJobFlow.app.flowmanagement.Manager.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.UIManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFJobInstance;
import com.platform.LSFJobFlow.api.JFJobManager;
import com.platform.LSFJobFlow.ui.JFResourceBundle;

/**
 * The flow manager's jobs on flow instances (Flow menu), run through its own menu items against
 * the stand-in server.
 */
public class InstanceJobsTest {

    private static Manager m;

    @BeforeClass
    public static void start() throws Exception {
        m = Manager.get();
    }

    @Before
    public void byDefinition() throws Exception {
        // Tab 0 so that trigger's instance diff and select both act on the definition tree.
        m.tab(0);
    }

    private static String state(long id) throws Exception {
        // Keeps only the text inside the brackets of a label; for "17 (owner) [Suspended]" the
        // result is Suspended. If the id is not in the current tree, label returns null and this
        // throws NullPointerException.
        return m.label(String.valueOf(id)).replaceAll(".*\\[(.*)\\]", "$1");
    }

    @Test
    public void killAnInstanceAfterConfirming() throws Exception {
        long id = m.trigger(ME + ":twojobs");
        // trigger left the instance selected, so the kill item applies to it without a select.
        m.click("m_killFlow");
        m.dialog().press(UIManager.getString("OptionPane.yesButtonText"));
        m.noDialog();
        assertEquals("Killed", state(id));
    }

    @Test
    public void suspendAndResumeAnInstance() throws Exception {
        long id = m.trigger(ME + ":twojobs");
        m.run("m_suspendFlow");
        assertEquals("Suspended", state(id));
        m.run("m_resumeFlow");
        assertEquals("Running", state(id));
    }

    @Test
    public void suspendedInstancesAreFiledUnderSuspendedInTheStateTree() throws Exception {
        long id = m.trigger(ME + ":twojobs");
        m.run("m_suspendFlow");
        m.tab(2);
        String tree = m.tree();
        // In the state tree an instance sits under its state's heading. Of the text before the
        // instance's line, the last Suspended heading must come after the last Running one.
        String under = tree.substring(0, tree.indexOf(id + "("));
        assertTrue(tree, under.lastIndexOf(JFResourceBundle.getString("Suspended")) > under.lastIndexOf(JFResourceBundle.getString("Running")));
    }

    @Test
    public void rerunAnExitedInstance() throws Exception {
        long id = m.trigger(ME + ":twojobs");
        // Killing job1 through the API ends the instance in Exit, which the label shows after the
        // refresh.
        new JFJobManager().killJob(id + ":" + ME + ":twojobs:job1");
        m.run("m_refresh");
        // Selected again after the refresh, before rerun is clicked.
        m.select(String.valueOf(id));
        assertEquals("Exit", state(id));
        m.click("m_rerunFlow");
        m.dialog().press(JFResourceBundle.getString("BUTTON_OK"));
        m.noDialog();
        assertEquals("Running", state(id));
    }

    @Test
    public void setVariablesOfAnInstance() throws Exception {
        long id = m.trigger(ME + ":twojobs");
        m.click("m_setVarFlow");
        Manager.Dlg vars = m.dialog();
        vars.press(JFResourceBundle.getString("Add"));
        // Add opens a second dialog on top of the variables dialog; its field 0 is the name and
        // field 1 the value.
        m.dialog().type(0, "COLOR").type(1, "blue").press(JFResourceBundle.getString("BUTTON_OK"));
        // The variables dialog stays open and must now list COLOR.
        assertTrue(vars.text(), vars.text().contains("COLOR"));
        vars.press(JFResourceBundle.getString("Close"));
        m.noDialog();
        assertEquals("blue", new JFFlowManager().getInstance(id).getLocalVariables().getProperty("COLOR"));
    }

    @Test
    public void eventsOfAnInstance() throws Exception {
        m.trigger(ME + ":approval");
        m.click("m_event");
        Manager.Dlg d = m.dialog();
        assertTrue(d.text(), d.text().startsWith(JFResourceBundle.getString("FlowTriggerEventsDialog$TITLE")));
        d.close();
        m.noDialog();
    }

    @Test
    public void runtimeAttributesOfAnInstance() throws Exception {
        long id = m.trigger(ME + ":twojobs");
        m.click("m_runtimeMain");
        Manager.Dlg d = m.dialog();
        assertTrue(d.text(), d.text().contains(String.valueOf(id)));
        d.close();
        m.noDialog();
    }

    @Test
    public void historyOfAnInstanceListsItsTrigger() throws Exception {
        long id = m.trigger(ME + ":twojobs");
        m.click("m_history");
        Manager.Dlg d = m.dialog();
        assertTrue(d.text(), d.text().contains("Triggered " + ME + ":twojobs:" + id));
        d.close();
        m.noDialog();
    }

    @Test
    public void historyOfAnInstanceOfAnotherOwnersFlowListsItsTrigger() throws Exception {
        long id = m.trigger("alice:nightly"); // the query names the instance's owner, who triggered it
        m.click("m_history");
        Manager.Dlg d = m.dialog();
        // The trigger record names the instance as owner:flow:id.
        assertTrue(d.text(), d.text().contains("Triggered alice:nightly:" + id));
        d.close();
        m.noDialog();
    }

    @Test
    public void versionOfAnInstance() throws Exception {
        m.trigger(ME + ":versioned");
        m.click("m_version");
        Manager.Dlg d = m.dialog();
        // Only the prefix "1." is checked, because the seeded versions are 1.0 and 1.1 and another
        // test changes the default.
        assertTrue(d.text(), d.text().contains(JFResourceBundle.getString("Current_Version") + " 1."));
        d.press(JFResourceBundle.getString("Close"));
        m.noDialog();
    }

    @Test
    public void rerunFromAStartPointSetOnTheDiagram() throws Exception {
        long id = m.trigger(ME + ":twojobs");
        m.run("m_flow");
        m.clickShape("job2");
        // job2 becomes the start point. Killing job1 afterwards puts the instance into Exit, so
        // rerun can be offered.
        m.run("m_setStartPoint");
        new JFJobManager().killJob(id + ":" + ME + ":twojobs:job1");
        m.run("m_refresh");
        m.select(String.valueOf(id));
        m.click("m_rerunFlow");
        Manager.Dlg d = m.dialog();
        // From_Start_Only reruns from the start point alone: job1 stays killed while job2 runs.
        d.press(JFResourceBundle.getString("From_Start_Only"));
        d.press(JFResourceBundle.getString("BUTTON_OK"));
        m.noDialog();
        JFJobInstance[] jobs = new JFFlowManager().getInstance(id).getJobInstances();
        assertEquals(JFJobInstance.JOB_KILLED, jobs[0].getState());
        assertEquals(JFJobInstance.JOB_RUNNING, jobs[1].getState());
        m.closeAllFrames();
    }
}
