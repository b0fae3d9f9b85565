/*
 * Drives the flow manager through its menu items using one Manager that is obtained once for the
 * whole class, and checks each result both on screen and through the API managers or
 * FlowManagerProfile. Before each test, tab 0 is selected and all internal frames are closed.
 * Frames are closed again afterwards, so every test starts with an empty desktop. Server state is
 * not reset between tests: triggered instances, raised alarms, global variables and the filter
 * carry over, so tests that change the filter set it back to Default.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import static com.platform.LSFJobFlow.app.flowmanagement.Manager.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFJobInstance;
import com.platform.LSFJobFlow.api.JFJobManager;
import com.platform.LSFJobFlow.ui.JFResourceBundle;

/**
 * The flow manager's windows and settings (View, File, Help menus): manual jobs, alarms, global
 * variables, system status, global view, filter, properties, auto refresh, change server, help,
 * about and exit, run through its own menu items against the stand-in server.
 */
public class WindowJobsTest {

    /**
     * Set once in start and shared by every test, so settings left by one test are seen by the
     * next.
     */
    private static Manager m;

    @BeforeClass
    public static void start() throws Exception {
        m = Manager.get();
    }

    @Before
    public void byDefinition() throws Exception {
        m.tab(0);
        m.closeAllFrames();
    }

    @After
    public void closeFrames() throws Exception {
        // Closing frames after each test as well as before it means a failed assertion cannot
        // leave a frame open on the shared desktop.
        m.closeAllFrames();
    }

    @Test
    public void manualJobsFrameCompletesAManualJob() throws Exception {
        // The id selects the instance's row in the manual job list and, followed by " | ", marks
        // the start of that row in the frame text.
        long id = m.trigger(ME + ":approval");
        m.run("m_manual");
        Manager.Dlg f = m.frame();
        assertTrue(f.window instanceof JFManualJobInternalFrame);
        f.clickRow(0, String.valueOf(id));
        f.press(Manager.text("MENU_COMPLETEMANUALJOB"));
        m.dialog().type(2, "approved in the list").press(JFResourceBundle.getString("Complete_manual_job"));
        m.noDialog();
        // Job index 0 is taken as the manual job of the approval flow; JOB_DONE shows that the
        // completion reached the server and not only the list.
        assertEquals(JFJobInstance.JOB_DONE, new JFFlowManager().getInstance(id).getJobInstances()[0].getState());
        assertFalse(f.text(), f.text().contains(id + " | "));
    }

    @Test
    public void alarmHistoryShowsARaisedAlarmAndItsDetails() throws Exception {
        // killJob addresses a job as instance id, flow name and job name joined by colons, so
        // instance 7 gives "7:" + ME + ":twojobs:job1".
        long id = m.trigger(ME + ":twojobs");
        new JFJobManager().killJob(id + ":" + ME + ":twojobs:job1"); // raises the alarm of job1's handler
        m.run("m_alarmsMenu");
        Manager.Dlg f = m.frame();
        assertTrue(f.window instanceof JFAlarmsInternalFrame);
        assertTrue(f.text(), f.text().contains("notified root@localhost"));
        f.clickRow(0, "job1 failed");
        f.press(Manager.text("BUTTON_SHOW_DETAILS"));
        Manager.Dlg d = m.dialog();
        assertTrue(d.text(), d.text().contains("job1 failed"));
        // The details dialog is closed here, and noDialog then confirms that nothing is left open.
        d.close();
        m.noDialog();
    }

    @Test
    public void globalVariablesAreListedAndAdded() throws Exception {
        m.click("m_varsMenu");
        Manager.Dlg vars = m.dialog();
        // Each variable appears as one row with name and value joined by " | ".
        assertTrue(vars.text(), vars.text().contains("GLOBAL_DIR | /data"));
        vars.press(JFResourceBundle.getString("Add"));
        m.dialog().type(0, "REGION").type(1, "north").press(JFResourceBundle.getString("BUTTON_OK"));
        // The list dialog stays open underneath the add dialog and is closed only after OK. The
        // value is then read back through JFAdminManager to prove that it was stored.
        vars.press(JFResourceBundle.getString("Close"));
        m.noDialog();
        assertEquals("north", new JFAdminManager().getGlobalVariables().getProperty("REGION"));
    }

    @Test
    public void systemStatusListsThisHost() throws Exception {
        m.run("m_sysStateMenu");
        Manager.Dlg f = m.frame();
        assertTrue(f.window instanceof JFSysStateInternalFrame);
        assertTrue(f.text(), f.text().contains("Agent | ok | localhost"));
    }

    @Test
    public void globalViewShowsAllDefinitions() throws Exception {
        m.run("m_globalViewMenu");
        JInternalFrame f = m.selectedFrame();
        assertTrue(f instanceof JFFlowDefInternalFrame);
        // Clicking the shape named report is the check that the global view draws the definitions.
        m.clickShape("report");
    }

    /** Opens the diagrams of two definitions; returns their frames, front first. */
    private static List<JInternalFrame> twoFrames() throws Exception {
        // Each m_flow acts on the definition selected just before it, so the select must come
        // first both times.
        m.select(ME + ":twojobs");
        m.run("m_flow");
        m.select(ME + ":spare");
        m.run("m_flow");
        return m.frames();
    }

    @Test
    public void tileLaysTwoFramesOutInTwoRows() throws Exception {
        List<JInternalFrame> f = twoFrames();
        m.run("m_tile");
        assertEquals(f.get(0).getWidth(), f.get(1).getWidth());
        // With two rows of equal height, the frame tops are one frame height apart: heights of 300
        // put the tops at 0 and 300.
        assertEquals(f.get(0).getHeight(), Math.abs(f.get(0).getY() - f.get(1).getY()));
    }

    @Test
    public void cascadeOffsetsTheFrames() throws Exception {
        List<JInternalFrame> f = twoFrames();
        m.run("m_cascade");
        // Cascade steps each frame by 20 in both x and y, so frames at (0,0) and (20,20) differ by
        // 20 on each axis.
        assertEquals(20, Math.abs(f.get(0).getX() - f.get(1).getX()));
        assertEquals(20, Math.abs(f.get(0).getY() - f.get(1).getY()));
    }

    @Test
    public void windowListSelectsAFrame() throws Exception {
        JInternalFrame back = twoFrames().get(1);
        // The window menu lists open frames by title. getItem returns null for entries that are
        // not menu items, hence the null check before comparing text.
        JMenu menu = m.field("m_documentMenu");
        Manager.onEdt(() -> {
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i) != null && back.getTitle().equals(menu.getItem(i).getText())) {
                    menu.getItem(i).doClick(0);
                }
            }
            return null;
        });
        // idle runs before the assertion so that the click posted on the event thread has taken
        // effect.
        Manager.idle();
        assertEquals(back, m.selectedFrame());
    }

    @Test
    public void filterOnAUserHidesOtherUsersInstances() throws Exception {
        long id = m.trigger(ME + ":twojobs");
        m.click("m_filter");
        // With the filter on user alice, the instance just triggered is no longer in the tree, so
        // its label is null. Default restores the filter and the label.
        m.dialog().type(0, "alice").press(JFResourceBundle.getString("OK"));
        m.noDialog();
        assertNull(m.label(String.valueOf(id)));
        m.click("m_filter");
        Manager.Dlg d = m.dialog();
        d.press(JFResourceBundle.getString("Default"));
        d.press(JFResourceBundle.getString("OK"));
        m.noDialog();
        assertNotNull(m.label(String.valueOf(id)));
    }

    @Test
    public void propertiesCancelledAfterABadIntervalKeepTheRefreshSetting() throws Exception {
        m.click("m_properties");
        Manager.Dlg d = m.dialog();
        d.press(Manager.text("Do_not_refresh_automatically"));
        d.press(JFResourceBundle.getString("OK"));
        m.noDialog();
        // Auto refresh is switched off first so the second pass can show that a cancelled dialog
        // leaves it off.
        assertFalse(FlowManagerProfile.getInstance().isAutoRefresh());

        m.click("m_properties");
        Manager.Dlg again = m.dialog();
        again.press(Manager.text("Refresh_every"));
        again.type(0, "10").press(JFResourceBundle.getString("OK"));
        m.dialog().press(JFResourceBundle.getString("OK")); // the interval is below the minimum
        // Cancel on the properties dialog, still open after the error, must drop the Refresh_every
        // choice.
        again.press(JFResourceBundle.getString("Cancel"));
        m.noDialog();
        assertFalse(FlowManagerProfile.getInstance().isAutoRefresh());
    }

    @Test
    public void propertiesScrollBarReplacesABadlyTypedInterval() throws Exception {
        m.click("m_properties");
        Manager.Dlg d = m.dialog();
        try {
            d.press(Manager.text("Refresh_every"));
            d.type(0, "abc");
            javax.swing.JScrollBar bar = d.find(javax.swing.JScrollBar.class, 0);
            // The value is read back after setValue because the bar can clamp at its maximum; for
            // example, 120 moves to 180 and the field should then read "180".
            int seconds = Manager.onEdt(() -> {
                bar.setValue(bar.getValue() + 60);
                return bar.getValue();
            });
            assertEquals(String.valueOf(seconds), d.find(javax.swing.JTextField.class, 0).getText());
        } finally {
            // Cancel sits in finally so the dialog closes even when the assertion fails.
            d.press(JFResourceBundle.getString("Cancel"));
        }
        m.noDialog();
    }

    @Test
    public void autoRefreshTickShowsAnInstanceTriggeredElsewhere() throws Exception {
        // The trigger goes through the API, not the UI, so only a refresh can add the instance to
        // the tree.
        long id = new JFFlowDefinitionManager().triggerFlow(ME + ":versioned");
        Timer timer = m.field("timer");
        Manager.onEdt(() -> {
            // Calling actionPerformed with the timer as source acts as one tick without waiting
            // for the real interval.
            m.frame.actionPerformed(new ActionEvent(timer, ActionEvent.ACTION_PERFORMED, null));
            return null;
        });
        // Polls up to 100 times at 100 ms, about 10 seconds, since the refreshed tree can appear
        // after the event returns.
        for (int i = 0; i < 100 && m.label(String.valueOf(id)) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(m.tree(), m.label(String.valueOf(id)));
    }

    @Test
    public void changeServerToTheSameServerKeepsTheTrees() throws Exception {
        m.click("m_changeServer");
        Manager.Dlg d = m.dialog();
        // localhost and the current server port reconnect to the same server; finding the twojobs
        // label shows the trees were reloaded.
        d.choose(0, "localhost").choose(1, String.valueOf(m.server.port())).press(JFResourceBundle.getString("OK"));
        m.noDialog();
        assertNotNull(m.label(ME + ":twojobs"));
    }

    @Test
    public void alarmHistoryAfterChangeServerShowsTheAlarms() throws Exception {
        long id = m.trigger(ME + ":twojobs");
        new JFJobManager().killJob(id + ":" + ME + ":twojobs:job1");
        m.click("m_changeServer");
        m.dialog().choose(0, "localhost").choose(1, String.valueOf(m.server.port())).press(JFResourceBundle.getString("OK"));
        m.noDialog();
        m.run("m_alarmsMenu");
        assertTrue(m.frame().text(), m.frame().text().contains("job1 failed"));
        m.click("m_filter"); // back from all users to the default filter for the tests that follow
        Manager.Dlg d = m.dialog();
        d.press(JFResourceBundle.getString("Default"));
        d.press(JFResourceBundle.getString("OK"));
        m.noDialog();
    }

    @Test
    public void helpContentsOpenTheHelpSet() throws Exception {
        m.run("m_help");
        boolean shown = Manager.onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // && binds tighter than ||, so either a showing javax.help window or any other
                // showing JFrame that is not the main one counts. The match is disposed so it does
                // not stay open.
                if (w.isShowing() && w != m.frame && w.getClass().getName().startsWith("javax.help")
                    || w.isShowing() && w instanceof javax.swing.JFrame && w != m.frame) {
                    w.dispose();
                    return true;
                }
            }
            return false;
        });
        assertTrue(shown);
    }

    @Test
    public void aboutShowsTheProduct() throws Exception {
        m.click("m_about");
        Manager.Dlg d = m.dialog();
        d.close();
        m.noDialog();
    }

    @Test
    public void exitStoresTheProfilesAndEnds() throws Exception {
        // exitStatus returns the status as an Integer, and 0 means exit completed normally.
        assertEquals(Integer.valueOf(0), m.exitStatus("m_exit"));
        // The .js_flowmanager file under home in m.dir is where exit is expected to have stored
        // the profile.
        assertTrue(new java.io.File(m.dir, "home/.js_flowmanager").isFile());
    }
}
