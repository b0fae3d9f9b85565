/*
 * Drives the flow manager's definition-level actions by clicking its own menu items through the
 * shared Manager fixture. Each result is checked in the rendered tree labels, in a dialog's text,
 * or by asking the server through JFFlowDefinitionManager and JFFlowManager. All tests share one
 * window and one server, so instances, holds and removals from one test stay visible to later
 * ones. Each test therefore works on its own seeded flow, or compares instance lists taken before
 * and after its action.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import static com.platform.LSFJobFlow.app.flowmanagement.Manager.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.ui.JFResourceBundle;

/**
 * The flow manager's jobs on the trees and on flow definitions (Flow menu), run through its own
 * menu items against the stand-in server.
 */
public class DefinitionJobsTest {

    /**
     * Manager.get hands every caller in the JVM the same instance, so this class and the other
     * test classes drive one window and one server.
     */
    private static Manager m;

    @BeforeClass
    public static void start() throws Exception {
        m = Manager.get();
    }

    /**
     * Tab 0 is the definition tree. select and label search only the current tree, so a test that
     * switched tabs would otherwise leave the next one searching the wrong tree.
     */
    @Before
    public void byDefinition() throws Exception {
        m.tab(0);
    }

    @Test
    public void startShowsTheSeededDefinitionsAndTriggeredInstancesInAllFourTrees() throws Exception {
        // m.trigger runs the Flow menu's trigger item, compares the definition tree's instance ids
        // before and after, and selects the new one, so id is the instance this test created.
        long id = m.trigger(ME + ":twojobs");
        String tree = m.tree();
        assertTrue(tree, tree.contains("alice:report"));
        assertTrue(tree, tree.contains(ME + ":versioned"));
        // An instance label has the form id (owner) [state]; a twojobs instance triggered just now
        // must show Running.
        assertTrue(tree, tree.contains(id + " (" + ME + ") [Running]"));
        // Tabs 1 to 3 group instances by flow user, state and event; the same instance id must
        // appear in each of them.
        for (int tab = 1; tab <= 3; tab++) {
            m.tab(tab);
            assertNotNull(m.tree(), m.label(String.valueOf(id)));
        }
    }

    @Test
    public void refreshShowsAnInstanceTriggeredElsewhere() throws Exception {
        // The trigger goes through the API, not the menu, so the window's trees do not show the
        // new instance until m_refresh has run.
        long id = new JFFlowDefinitionManager().triggerFlow(ME + ":versioned");
        assertNull(m.label(String.valueOf(id)));
        m.run("m_refresh");
        assertEquals(id + " (" + ME + ") [Running]", m.label(String.valueOf(id)));
    }

    @Test
    public void triggerWithVariablesGivesTheInstanceThem() throws Exception {
        // Ids present before the click; removeAll below leaves only the instance this trigger
        // created.
        List<Long> before = m.instances(ME + ":twojobs");
        m.select(ME + ":twojobs");
        m.click("m_triggerWithOptPopupMenu1");
        // The first text field of the trigger-with-options dialog takes variables as NAME=value
        // pairs separated by semicolons, here A=1 and B=two.
        m.dialog().type(0, "A=1;B=two").press(JFResourceBundle.getString("OK"));
        m.noDialog();
        List<Long> ids = m.instances(ME + ":twojobs");
        ids.removeAll(before);
        assertEquals(1, ids.size());
        // The server must have stored variable B with exactly the value typed into the dialog.
        assertEquals("two", new JFFlowManager().getInstance(ids.get(0)).getLocalVariables().getProperty("B"));
    }

    @Test
    public void holdAndReleaseADefinition() throws Exception {
        // The seeded spare flow is used only for hold, release, publish and unpublish, so these
        // tests leave the flows other tests trigger untouched.
        m.select(ME + ":spare");
        m.run("m_holdFlow");
        m.run("m_refresh");
        // A held definition's label gains the suffix (H), and the hold item is disabled while the
        // held definition is selected.
        assertEquals(ME + ":spare (H)", m.label(ME + ":spare"));
        assertFalse(m.enabled("m_holdFlow"));
        m.run("m_releaseFlow");
        m.run("m_refresh");
        assertEquals(ME + ":spare", m.label(ME + ":spare"));
    }

    @Test
    public void publishAndUnpublishADefinition() throws Exception {
        m.select(ME + ":spare");
        m.run("m_publishFlow");
        m.run("m_refresh");
        // (P) marks a published definition; once it is unpublished, the label returns to the bare
        // full name.
        assertEquals(ME + ":spare (P)", m.label(ME + ":spare"));
        m.run("m_unpublishFlow");
        m.run("m_refresh");
        assertEquals(ME + ":spare", m.label(ME + ":spare"));
    }

    @Test
    public void removeADefinitionAfterConfirming() throws Exception {
        m.select(ME + ":obsolete");
        // click, not run: the confirmation is a modal dialog, and run fails on any dialog it sees.
        m.click("m_removeFlow");
        m.dialog().press(UIManager.getString("OptionPane.yesButtonText"));
        m.noDialog();
        m.run("m_refresh");
        assertNull(m.label(ME + ":obsolete"));
    }

    @Test
    public void removeADefinitionThatAnotherFlowWaitsForByProxy() throws Exception {
        // An instance of downstream waits by proxy on upstream's step. Removing upstream therefore
        // raises a second question after the confirmation, and both must be answered yes.
        m.trigger(ME + ":downstream");
        m.select(ME + ":upstream");
        m.click("m_removeFlow");
        m.dialog().press(UIManager.getString("OptionPane.yesButtonText"));
        m.dialog().press(UIManager.getString("OptionPane.yesButtonText")); // the offer of a forced removal
        m.noDialog();
        m.run("m_refresh");
        assertNull(m.label(ME + ":upstream"));
    }

    @Test
    public void openAndOpenNewShowDefinitionDiagrams() throws Exception {
        // Starting from an empty desktop makes the frame counts below exact.
        m.closeAllFrames();
        m.select(ME + ":twojobs");
        m.run("m_flow");
        // A second Open of the same definition must reuse its frame, so the count stays at one.
        m.run("m_flow");
        assertEquals(1, m.frames().size());
        // New opens another frame even so; the frontmost (index 0) must be a definition diagram
        // titled with the flow's full name.
        m.run("m_newFlow");
        List<JInternalFrame> frames = m.frames();
        assertEquals(2, frames.size());
        assertTrue(frames.get(0) instanceof JFFlowDefInternalFrame);
        assertTrue(frames.get(0).getTitle(), frames.get(0).getTitle().contains(ME + ":twojobs"));
        m.closeAllFrames();
    }

    @Test
    public void versionsListsBothAndSetsTheDefault() throws Exception {
        m.select(ME + ":versioned");
        m.click("m_version");
        Manager.Dlg d = m.dialog();
        String text = d.text();
        assertTrue(text, text.contains(JFResourceBundle.getString("Default_Version") + " 1.1"));
        // View_History shows the version table. Its 1.0 row is clicked and made the default, which
        // the dialog text and then the server's getFlow must both report.
        d.press(JFResourceBundle.getString("View_History"));
        d.clickRow(0, "1.0").press(JFResourceBundle.getString("Set_Default_Version"));
        assertTrue(d.text(), d.text().contains(JFResourceBundle.getString("Default_Version") + " 1.0"));
        d.press(JFResourceBundle.getString("Close"));
        m.noDialog();
        assertEquals("1.0", new JFFlowDefinitionManager().getFlow(ME + ":versioned").getFlowVersion().getVersion());
    }

    @Test
    public void historyOfADefinitionListsWhatHappenedToIt() throws Exception {
        m.select(ME + ":spare");
        // Holding and then releasing writes history records, and the history dialog must contain
        // the Held record for this definition.
        m.run("m_holdFlow");
        m.run("m_releaseFlow");
        m.click("m_history");
        Manager.Dlg d = m.dialog();
        assertTrue(d.text(), d.text().contains("Held " + ME + ":spare"));
        d.close();
        m.noDialog();
    }

    @Test
    public void statisticsCountTheInstancesOfADefinition() throws Exception {
        m.trigger(ME + ":versioned");
        // n counts every versioned instance now in the tree, including those left by earlier
        // tests, and the statistics dialog must mention that number.
        int n = m.instances(ME + ":versioned").size();
        m.select(ME + ":versioned");
        m.click("m_statistics");
        Manager.Dlg d = m.dialog();
        assertTrue(d.text(), d.text().contains(String.valueOf(n)));
        d.close();
        m.noDialog();
    }

    @Test
    public void flowAttributesShowTheDefinitionsDescription() throws Exception {
        m.select(ME + ":approval");
        m.click("m_viewFlowAttr");
        Manager.Dlg d = m.dialog();
        // The text is the Description attribute of the seeded approval flow.
        assertTrue(d.text(), d.text().contains("a manual approval, then a job"));
        d.close();
        m.noDialog();
    }

    @Test
    public void saveAVersionOfADefinitionToAFile() throws Exception {
        // m.dir is the fixture's temporary root, so the saved file goes with it at JVM shutdown.
        File out = new File(m.dir, "saved-versioned.xml");
        m.select(ME + ":versioned");
        m.click("m_saveFlow");
        // Selecting row 1.1 picks the version to save. Save then opens a file chooser, which is
        // answered by setting the file on it directly on the event thread.
        m.dialog().clickRow(0, "1.1").press(JFResourceBundle.getString("Save"));
        Manager.Dlg chooser = m.dialog();
        JFileChooser fc = chooser.find(JFileChooser.class, 0);
        Manager.onEdt(() -> {
            fc.setSelectedFile(out);
            fc.approveSelection();
            return null;
        });
        m.noDialog();
        String xml = Files.readString(out.toPath());
        // The 1.1 seed's description is "version 1.1", so finding it in the file shows that
        // version was written.
        assertTrue(xml, xml.contains("version 1.1"));
    }

    @Test
    public void viewProxiesListsTheInstancesWaitingForTheFlow() throws Exception {
        // The second owner's report flow waits by proxy on Done of twojobs' job2, so its new
        // instance is what the twojobs proxy view must list.
        long id = m.trigger("alice:report");
        m.closeAllFrames();
        m.select(ME + ":twojobs");
        m.run("m_flowViewProxy");
        JInternalFrame f = m.selectedFrame();
        assertTrue(f instanceof JFProxyInternalFrame);
        // Manager.component searches the proxy frame depth first and returns its first JTable;
        // that table must hold exactly the one row, the new instance.
        javax.swing.JTable t = Manager.component(f, javax.swing.JTable.class);
        assertEquals(1, t.getRowCount());
        assertEquals(String.valueOf(id), String.valueOf(t.getValueAt(0, 0)));
        m.closeAllFrames();
    }
}
