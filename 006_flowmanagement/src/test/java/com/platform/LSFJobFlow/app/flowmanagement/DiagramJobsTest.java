/*
 * Exercises the actions of an instance diagram: each test triggers a seeded flow, opens the new
 * instance's diagram and clicks a shape or event arrow with synthetic mouse events. It then runs a
 * Job, View or File menu item. Results are checked through job states read from the server via
 * JFFlowManager, through dialog text, or through which menu items are enabled. Frames are closed
 * before and after each test, so the selected frame, and with it Manager.diagram, is the one the
 * test opened.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import static com.platform.LSFJobFlow.app.flowmanagement.Manager.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFJobInstance;
import com.platform.LSFJobFlow.api.JFJobManager;
import com.platform.LSFJobFlow.ui.FlowDiagram;
import com.platform.LSFJobFlow.ui.JFPrintOptionsManager;
import com.platform.LSFJobFlow.ui.JFResourceBundle;

/**
 * The flow manager's jobs on an instance diagram (Job and View menus, File printing), run through
 * its own menu items against the stand-in server.
 */
public class DiagramJobsTest {

    private static Manager m;

    @BeforeClass
    public static void start() throws Exception {
        m = Manager.get();
    }

    @Before
    public void byDefinition() throws Exception {
        // Tab 0, so that trigger and the m_flow item act on the definition tree.
        m.tab(0);
        m.closeAllFrames();
    }

    @After
    public void closeFrames() throws Exception {
        m.closeAllFrames();
    }

    /** Triggers the flow and opens the diagram of the new instance. */
    private static long open(String flow) throws Exception {
        long id = m.trigger(ME + ":" + flow);
        // trigger leaves the new instance selected, so m_flow opens that instance's diagram rather
        // than the definition's.
        m.run("m_flow");
        return id;
    }

    private static int jobState(long id, int job) throws Exception {
        // job is an index into getJobInstances; these tests use 0 for twojobs' job1 and 1 for
        // job2, and 0 and 1 for approval's approve and release.
        return new JFFlowManager().getInstance(id).getJobInstances()[job].getState();
    }

    @Test
    public void openShowsTheInstanceDiagram() throws Exception {
        long id = open("twojobs");
        JInternalFrame f = m.selectedFrame();
        assertTrue(f instanceof JFFlowInternalFrame);
        assertTrue(f.getTitle(), f.getTitle().contains(String.valueOf(id)));
        // The File menu's print preview must be enabled once an instance diagram is showing.
        assertTrue(m.enabled("m_printPreview"));
    }

    @Test
    public void jobDefinitionShowsTheJobsCommand() throws Exception {
        open("twojobs");
        // job1 is the activity whose seeded command line is sleep 10, which the definition dialog
        // must show.
        m.clickShape("job1");
        m.click("m_definition");
        Manager.Dlg d = m.dialog();
        assertTrue(d.text(), d.text().contains("sleep 10"));
        d.close();
        m.noDialog();
    }

    @Test
    public void runtimeDetailsOfAJob() throws Exception {
        open("twojobs");
        m.clickShape("job1");
        m.click("m_runtime");
        Manager.Dlg d = m.dialog();
        assertTrue(d.text(), d.text().contains("job1"));
        d.close();
        m.noDialog();
    }

    @Test
    public void historyOfAJob() throws Exception {
        long id = open("twojobs");
        m.clickShape("job1");
        m.click("m_historyIns");
        Manager.Dlg d = m.dialog();
        // A job's history record names it as instanceId:owner:flow:job, e.g. Started
        // 42:owner:twojobs:job1.
        assertTrue(d.text(), d.text().contains("Started " + id + ":" + ME + ":twojobs:job1"));
        d.close();
        m.noDialog();
    }

    @Test
    public void runAWaitingJob() throws Exception {
        long id = open("twojobs");
        // job2 waits on Done(job1), so it is not yet running; Run job must start it anyway, making
        // index 1 running.
        m.clickShape("job2");
        m.run("m_runJob");
        assertEquals(JFJobInstance.JOB_RUNNING, jobState(id, 1));
    }

    @Test
    public void killARunningJob() throws Exception {
        long id = open("twojobs");
        m.clickShape("job1");
        m.run("m_killJob");
        assertEquals(JFJobInstance.JOB_KILLED, jobState(id, 0));
    }

    @Test
    public void completeAKilledJob() throws Exception {
        long id = open("twojobs");
        // Killing through the API changes job1 without the window knowing, so refresh updates the
        // diagram before the job is clicked and completed.
        new JFJobManager().killJob(id + ":" + ME + ":twojobs:job1");
        m.run("m_refresh");
        m.clickShape("job1");
        m.run("m_completeJob");
        assertEquals(JFJobInstance.JOB_DONE, jobState(id, 0));
    }

    @Test
    public void completeAManualJobOnTheDiagram() throws Exception {
        long id = open("approval");
        m.clickShape("approve");
        m.click("m_completeManual");
        // Field 2 of the manual-completion dialog is the note. With no exit code typed, approve
        // ends Done, and release, which waits on Done(approve), starts running.
        m.dialog().type(2, "approved").press(JFResourceBundle.getString("Complete_manual_job"));
        m.noDialog();
        assertEquals(JFJobInstance.JOB_DONE, jobState(id, 0));
        assertEquals(JFJobInstance.JOB_RUNNING, jobState(id, 1));
    }

    @Test
    public void completeAManualJobOnTheDiagramWithAnExitCode() throws Exception {
        long id = open("approval");
        m.clickShape("approve");
        m.click("m_completeManual");
        // Field 1 takes the exit code; with code 3 the manual job ends in the exit state instead
        // of Done.
        m.dialog().type(1, "3").type(2, "refused").press(JFResourceBundle.getString("Complete_manual_job"));
        m.noDialog();
        assertEquals(JFJobInstance.JOB_EXIT, jobState(id, 0));
    }

    @Test
    public void expandASubflowAndReturn() throws Exception {
        open("nested");
        m.clickShape("inner");
        // Expanding the SubFlow shape inner shows the subflow, where the deep job becomes
        // clickable. Return goes back, and clicking first then proves the outer flow is showing
        // again.
        m.run("m_expand");
        assertTrue(m.diagram().isSubFlowOpened());
        m.clickShape("deep");
        m.run("m_return");
        assertFalse(m.diagram().isSubFlowOpened());
        m.clickShape("first");
    }

    @Test
    public void updatedSubflowOfASuspendedInstanceStaysWaitingSuspended() throws Exception {
        long id = open("nested");
        // The whole instance is suspended through the API. After refresh, the subflow shape inner,
        // which still waits on Done(first), must read Waiting_suspended once it has been updated.
        new JFFlowManager().suspendInstance(id);
        m.run("m_refresh");
        String state = Manager.onEdt(() -> {
            Iterator<?> it = m.diagram().getCurrentFlowDiagram().getShapes();
            FlowDiagram inner = null;
            while (it.hasNext()) {
                Object o = it.next();
                // The diagram's shapes are scanned for the FlowDiagram whose name ends in inner.
                // update() is called on it before its state string is read.
                if (o instanceof FlowDiagram && ((FlowDiagram) o).getName().endsWith("inner")) {
                    inner = (FlowDiagram) o;
                }
            }
            inner.update();
            return inner.getCurStateString();
        });
        assertEquals(JFResourceBundle.getString("Waiting_suspended"), state);
    }

    @Test
    public void versionOfASubflowSetsItsUpdateType() throws Exception {
        // No trigger here: the definition itself is opened, so the version dialog and the history
        // below belong to the nested definition.
        m.select(ME + ":nested");
        m.run("m_flow");
        m.clickShape("inner");
        m.click("m_versionIns");
        Manager.Dlg d = m.dialog();
        d.press(JFResourceBundle.getString("Manual_update"));
        d.press(JFResourceBundle.getString("Apply"));
        d.press(JFResourceBundle.getString("Close"));
        m.noDialog();
        m.click("m_history");
        d = m.dialog();
        // The definition's history must record the change as UpdateType=Manual for the item
        // owner:nested:inner.
        assertTrue(d.text(), d.text().contains("UpdateType=Manual") && d.text().contains("Item=" + ME + ":nested:inner"));
        d.close();
        m.noDialog();
    }

    @Test
    public void completeTheTimeDependencyOfAJob() throws Exception {
        long id = open("nested");
        // first depends on a Daily 8:30 calendar event, drawn as an arrow into first. clickEvent
        // selects that arrow so that completing the dependency applies to it, after which job 0
        // must be running.
        m.clickEvent("first");
        m.run("m_completeDependency");
        assertEquals(JFJobInstance.JOB_RUNNING, jobState(id, 0));
    }

    @Test
    public void unsetAStartPoint() throws Exception {
        open("twojobs");
        m.clickShape("job2");
        // After Set start point that item is disabled; Unset must enable it again and disable
        // itself.
        m.run("m_setStartPoint");
        assertFalse(m.enabled("m_setStartPoint"));
        m.run("m_unsetStartPoint");
        assertTrue(m.enabled("m_setStartPoint"));
        assertFalse(m.enabled("m_unsetStartPoint"));
    }

    @Test
    public void viewProxiesOfAJob() throws Exception {
        open("twojobs");
        m.clickShape("job2");
        m.run("m_insViewProxy");
        JInternalFrame f = m.selectedFrame();
        assertTrue(f instanceof JFProxyInternalFrame);
        // The proxy frame's title ends with the job's full name, owner:twojobs:job2.
        assertTrue(f.getTitle(), f.getTitle().endsWith(ME + ":twojobs:job2"));
    }

    @Test
    public void pageSetupOpensAndCloses() throws Exception {
        open("twojobs");
        // click, not run, because the dialog that opens is modal.
        m.click("m_pageSetup");
        m.dialog().close(); // the page dialog, or without a printer the JDK's "no print service" message
        m.noDialog();
    }

    @Test
    public void printOptionsTurnPageNumbersOff() throws Exception {
        open("twojobs");
        m.click("m_printOptions");
        Manager.Dlg d = m.dialog();
        // Pressing toggles the check box, so the option ends off only if it was on before.
        d.press(JFResourceBundle.getString("Print_page_numbers"));
        d.press(JFResourceBundle.getString("OK"));
        m.noDialog();
        assertFalse(JFPrintOptionsManager.getInstance().isPrintPageNumber());
    }

    @Test
    public void printPreviewOfTheDiagram() throws Exception {
        open("twojobs");
        // Only that the preview opens, and closes without leaving another dialog, is checked.
        m.click("m_printPreview");
        Manager.Dlg d = m.dialog();
        d.close();
        m.noDialog();
    }
}
