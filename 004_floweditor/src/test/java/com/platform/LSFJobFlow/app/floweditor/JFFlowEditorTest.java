/*
 * Drives the flow editor through its own menu items, dialogs and mouse clicks, and checks the
 * resulting diagram, flow definition objects and saved XML files. Every test builds on the shared
 * editor started once for the class; closeAll brings it back to a state with no open flow window
 * before each test. The private helpers turn a user's steps into fixture calls: an action that
 * opens a modal dialog is started, the dialog is answered, and done() waits for the action to
 * finish. Shapes are placed and opened by clicking at diagram coordinates, so a later click at the
 * same point addresses the shape placed there.
 */
package com.platform.LSFJobFlow.app.floweditor;

import static com.platform.LSFJobFlow.app.floweditor.EditorFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowExceptionEvent;
import com.platform.LSFJobFlow.ui.FlowDiagram;
import com.platform.LSFJobFlow.ui.JFPrintOptionsManager;
import com.platform.LSFJobFlow.ui.JFPropertyEditorTab;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every job of the flow editor's menus, run through its own menu items against the stand-in
 * server. Needs a display (Xvfb in .ci/run).
 */
public class JFFlowEditorTest {

    @BeforeClass
    public static void startEditor() throws Exception {
        editor();
    }

    /** Every test starts with no flow window: open ones are closed as unchanged. */
    @Before
    public void closeAll() throws Exception {
        // Dialogs left open by an earlier test are closed first, since any of them could block the
        // close actions below.
        closeDialogs();
        editor();
        JFDesktopManager dm = (JFDesktopManager) get("m_desktopMgr");
        // Each pass closes the selected flow window; the bound of 20 stops the loop if a window
        // will not close.
        for (int i = 0; i < 20 && dm.getCurrentSelectedFrame() != null; i++) {
            FlowDiagram d = diagram();
            // Clearing the modified flag keeps close from asking to save, so the window goes
            // without a prompt.
            edt(() -> d.setModifiedFlag(false));
            Action a = start("closeFlowMenuItem");
            // When the close has not ended within the wait passed to ended, some dialog is still
            // blocking it, so open dialogs are closed before waiting for the close to finish.
            if (!a.ended(2000)) {
                closeDialogs();
                a.done();
            }
        }
    }

    // ---- helpers: what a user does with the mouse ----

    private static void newFlow() throws Exception {
        run("newFlowMenuItem");
    }

    /** Insert menu item, then a click on the diagram. */
    private static void insert(String menuItem, int x, int y) throws Exception {
        // The menu item arms the insert tool, and the click then places the new shape with its
        // centre near x,y, which later clicks at the same point rely on.
        run(menuItem);
        clickAt(x, y);
    }

    /** Double-click on the shape at x,y: its definition dialog. */
    private static Action openDefinition(int x, int y) throws Exception {
        // The double-click opens a modal dialog, so the caller gets the running Action and must
        // answer the dialog before calling done().
        return clickAt(x, y, 2);
    }

    private static String selectedShape() throws Exception {
        Object shape = diagram().getCurrentSelectedShape();
        // The shape's class is only known at run time, so getName is looked up by reflection;
        // setAccessible lets the call through when that class is not public.
        java.lang.reflect.Method name = shape.getClass().getMethod("getName");
        name.setAccessible(true);
        // The result reads as class name then shape name, for example "JobShape J1" for the first
        // job inserted.
        return shape.getClass().getSimpleName() + " " + name.invoke(shape);
    }

    private static void link(int x1, int y1, int x2, int y2) throws Exception {
        // The dependency tool takes two clicks: first on the source shape, then on the target.
        run("insertDependencyMenuItem");
        clickAt(x1, y1);
        clickAt(x2, y2);
    }

    /** A job defined with its command, as a user does it in the job definition dialog. */
    private static void job(int x, int y, String cmd) throws Exception {
        // After insertion the same point is double-clicked, so the definition dialog opened
        // belongs to the job just placed.
        insert("insertJobMenuItem", x, y);
        Action a = openDefinition(x, y);
        JDialog d = dialog();
        type(d, "Command to run", cmd);
        press(d, "OK");
        a.done();
    }

    private static File tmp(String name) {
        // All flow files the tests write are kept in the fixture's directory s_dir.
        return new File(s_dir, name);
    }

    private static String read(File f) throws Exception {
        // The whole file is read as UTF-8 so tests can search the saved XML as text.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Saves the current flow under file through File > Save or File > Save As. */
    private static void saveAs(String menuItem, File file) throws Exception {
        // This serves both Save and Save As: for an untitled flow either one opens the file
        // chooser, which is answered with file.
        Action a = start(menuItem);
        choose(dialog(), file);
        a.done();
    }

    // ---- start ----

    @Test
    public void startLogsInReadsRolesPluginsAndTemplates() throws Exception {
        // The login shows up in the status label as ":port" of the first server and ends with the
        // user name.
        JLabel status = (JLabel) get("m_statusLabel");
        assertTrue(status.getText(), status.getText().contains(":" + s_server.port())
            && status.getText().endsWith(USER));
        JMenu events = (JMenu) get("insertEventMenu");
        // The event menu is expected to hold exactly two entries;
        // insertTimeAndProxyEventsAndLinkThem relies on items 0 and 1.
        assertEquals(2, events.getItemCount());
        assertEquals(true, get("m_hasTemplates"));
        assertEquals(true, get("m_enableLocalJob"));
    }

    // ---- file ----

    @Test
    public void newFlowOpensAnEmptyUntitledWindow() throws Exception {
        newFlow();
        // A new flow has no file yet, so its name starts with "untitled", and the Insert menu
        // turns on once a window is open.
        assertTrue(diagram().getName().startsWith("untitled"));
        assertTrue(diagram().isEmpty());
        assertTrue(item("insertMenu").isEnabled());
    }

    @Test
    public void savedFlowReopensUnchanged() throws Exception {
        newFlow();
        // Jobs are named in insertion order, so the job at (100,100) becomes J1 and the one at
        // (100,250) becomes J2.
        job(100, 100, "sleep 5");
        job(100, 250, "echo done");
        link(100, 100, 100, 250);
        File f = tmp("saved.xml");
        saveAs("saveFlowMenuItem", f);
        assertFalse(diagram().isModified());
        String saved = read(f);
        run("closeFlowMenuItem");
        assertNull(diagram());

        Action a = start("openFlowMenuItem");
        choose(dialog(), f);
        a.done();
        assertEquals("saved", diagram().getName());
        assertFalse(diagram().isModified());
        JFFlow flow = diagram().getFlowDefObj();
        assertEquals("sleep 5", flow.getJob("J1").getAttribute("JobCmdLine"));
        assertEquals("echo done", flow.getJob("J2").getAttribute("JobCmdLine"));
        // The dependency is saved as a Done event that qualifies the job with the flow name, which
        // comes from the file name: saved.xml gives "saved:J1".
        assertTrue(saved.contains(">Done(saved:J1)</Event>"));
        // After Save As the same reference has to carry the new name, saved2.xml giving
        // "Done(saved2:J1)".
        saveAs("saveFlowAsMenuItem", tmp("saved2.xml"));
        assertTrue(read(tmp("saved2.xml")).contains(">Done(saved2:J1)</Event>"));
    }

    @Test
    public void openAndReopenRecentFlow() throws Exception {
        Action a = start("openFlowMenuItem");
        // The example flow file opens as a flow named two_jobs.
        choose(dialog(), example());
        a.done();
        assertEquals("two_jobs", diagram().getName());
        run("closeFlowMenuItem");
        JMenu file = (JMenu) get("fileMenu");
        javax.swing.JMenuItem recent = null;
        // JMenu.getItem returns null for entries that are not menu items, such as separators,
        // hence the null check; a recent entry is the one whose action command is the file path,
        // and the last match wins.
        for (int i = 0; i < file.getItemCount(); i++) {
            if (file.getItem(i) != null && example().getPath().equals(file.getItem(i).getActionCommand())) {
                recent = file.getItem(i);
            }
        }
        // Clicking the recent entry must open the same flow again.
        start(recent::doClick).done();
        assertEquals("two_jobs", diagram().getName());
    }

    @Test
    public void closeAsksToSaveAChangedFlow() throws Exception {
        newFlow();
        insert("insertJobMenuItem", 100, 100);
        // The inserted job leaves the flow modified, so close asks whether to save: Cancel keeps
        // the window, No closes it without saving.
        Action a = start("closeFlowMenuItem");
        press(dialog(), "Cancel");
        a.done();
        assertNotNull(diagram());
        a = start("closeFlowMenuItem");
        press(dialog(), "No");
        a.done();
        assertNull(diagram());
    }

    @Test
    public void closingTheSavePromptKeepsTheChangedFlowOpen() throws Exception {
        newFlow();
        insert("insertJobMenuItem", 100, 100);
        Action a = start("closeFlowMenuItem");
        JDialog d = dialog();
        // A WINDOW_CLOSING event acts like closing the prompt from its title bar, which has to
        // behave like Cancel: the flow stays open and still counts as changed.
        edt(() -> d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        a.done();
        assertNotNull(diagram());
        assertTrue(diagram().isModified());
    }

    @Test
    public void saveAllSavesEveryChangedFlowAndSkipsUntouchedNewOnes() throws Exception {
        File f1 = tmp("all1.xml");
        File f2 = tmp("all2.xml");
        // Each flow is saved once and then given a second job, so both end up changed with a file
        // already assigned.
        for (File f : new File[] {f1, f2}) {
            newFlow();
            job(100, 100, "sleep 1");
            saveAs("saveFlowMenuItem", f);
            job(100, 250, "echo " + f.getName());
        }
        // A third, new and untouched flow is opened last; Save All writes the two changed files
        // and no file dialog is answered for this one.
        newFlow();
        run("saveAllMenuItem");
        assertTrue(read(f1).contains("echo all1.xml"));
        assertTrue(read(f2).contains("echo all2.xml"));
    }

    @Test
    public void saveAsUpperCaseXmlKeepsTheFileName() throws Exception {
        newFlow();
        job(100, 100, "sleep 1");
        // ".XML" in capitals already counts as the extension, so no ".xml" is added and the flow
        // name drops it, giving "Upper".
        saveAs("saveFlowAsMenuItem", tmp("Upper.XML"));
        assertTrue(tmp("Upper.XML").exists());
        assertFalse(tmp("Upper.XML.xml").exists());
        assertEquals("Upper", diagram().getName());
    }

    @Test
    public void anotherNameAfterRefusingToOverwriteIsChecked() throws Exception {
        File f = tmp("taken.xml");
        // The file exists before the save, so choosing it leads to an overwrite question.
        write(f, "x");
        newFlow();
        job(100, 100, "sleep 1");
        Action a = start("saveFlowMenuItem");
        choose(dialog(), f);
        // Refusing the overwrite brings the chooser back, and each new name chosen is checked
        // again.
        press(dialog(), "No");
        // A name containing a space is rejected with an error dialog whose text must not be empty;
        // the chooser then returns for a third try.
        choose(dialog(), tmp("not valid.xml"));
        JDialog error = dialog();
        assertTrue(text(error), text(error).length() > 0);
        press(error, "OK");
        choose(dialog(), tmp("valid.xml"));
        a.done();
        // The refused file keeps its old content "x", and the flow is only in valid.xml.
        assertEquals("x", read(f));
        assertTrue(read(tmp("valid.xml")).contains("sleep 1"));
    }

    // ---- insert and define each kind of shape ----

    @Test
    public void insertAndDefineJobArray() throws Exception {
        newFlow();
        insert("insertJobArrayMenuItem", 100, 100);
        Action a = openDefinition(100, 100);
        JDialog d = dialog();
        type(d, "Command to run", "echo arr");
        // The button right of the index field opens a separate dialog that builds the expression
        // from a range.
        pressRightOf(d, "Index expression");
        JDialog index = dialog();
        type(index, "Start", "1");
        type(index, "End", "5");
        // Start 1 and End 5, once added, become the index "[1-5]" of the array A1.
        click(index, "Add");
        press(index, "OK");
        press(d, "OK");
        a.done();
        assertEquals("[1-5]", diagram().getFlowDefObj().getJobArray("A1").getArrayIndex());
    }

    @Test
    public void insertAndDefineJobScript() throws Exception {
        newFlow();
        insert("insertJobScriptMenuItem", 100, 100);
        Action a = openDefinition(100, 100);
        JDialog d = dialog();
        type(d, "File", "/tmp/script.sh");
        press(d, "OK");
        a.done();
        // For a job script the chosen file is stored as the command line of job S1.
        assertEquals("/tmp/script.sh", diagram().getFlowDefObj().getJob("S1").getAttribute("JobCmdLine"));
    }

    @Test
    public void indexErrorGivesAnExampleTheCheckAccepts() throws Exception {
        newFlow();
        insert("insertJobArrayMenuItem", 100, 100);
        Action a = openDefinition(100, 100);
        JDialog d = dialog();
        type(d, "Command to run", "echo arr");
        // This expression is rejected, and the error dialog offers an example.
        type(d, "Index expression", "1-10:2");
        press(d, "OK");
        JDialog error = dialog();
        // The regex keeps only the token after "for example " up to the last full stop, so a
        // message ending in "for example [1-5]." gives "[1-5]"; if the phrase is not there the
        // text is left whole and the test fails later.
        String example = text(error).replaceAll("(?s).*for example (\\S+)\\.\\s*", "$1");
        press(error, "OK");
        // Typing back the offered example has to pass the same check, and it is stored as it was
        // written.
        type(d, "Index expression", example);
        press(d, "OK");
        a.done();
        assertEquals(example, diagram().getFlowDefObj().getJobArray("A1").getArrayIndex());
    }

    @Test
    public void insertAndDefineJobArrayScript() throws Exception {
        newFlow();
        insert("insertJobArrayScriptMenuItem", 100, 100);
        Action a = openDefinition(100, 100);
        JDialog d = dialog();
        type(d, "File", "/tmp/arr.sh");
        pressRightOf(d, "Index expression");
        JDialog index = dialog();
        type(index, "Start", "1");
        type(index, "End", "3");
        click(index, "Add");
        press(index, "OK");
        press(d, "OK");
        a.done();
        // A job array script gets the name AS1, and its range 1 to 3 is stored as "[1-3]".
        assertEquals("[1-3]", diagram().getFlowDefObj().getJobArray("AS1").getArrayIndex());
    }

    @Test
    public void insertAndDefineManualJob() throws Exception {
        newFlow();
        insert("insertManualJobMenuItem", 100, 100);
        // Inserting leaves the new shape selected, which is how its class and name M1 are read
        // here.
        assertEquals("ManualJobShape M1", selectedShape());
        Action a = openDefinition(100, 100);
        JDialog d = dialog();
        type(d, "Description", "ask the operator");
        press(d, "OK");
        a.done();
        assertEquals("ask the operator", diagram().getFlowDefObj().getJob("M1").getAttribute("Description"));
    }

    @Test
    public void insertAndDefineAlarm() throws Exception {
        newFlow();
        insert("insertAlarmMenuItem", 100, 100);
        // The select tool is chosen again before the double-click so that the click opens the
        // alarm rather than acting as another insertion.
        run("selectButton");
        Action a = openDefinition(100, 100);
        JDialog d = dialog();
        type(d, "Description", "wake up");
        press(d, "OK");
        a.done();
        // The alarm definition is never typed in this test, so the value checked is whatever the
        // dialog holds when OK is pressed.
        assertEquals("mailme", diagram().getFlowDefObj().getJob("Alarm1").getAttribute("AlarmDef"));
    }

    @Test
    public void insertAndDefineLocalJob() throws Exception {
        newFlow();
        insert("insertLocalJobMenuItem", 100, 100);
        Action a = openDefinition(100, 100);
        JDialog d = dialog();
        type(d, "Command to run", "hostname");
        press(d, "OK");
        a.done();
        JFFlow flow = diagram().getFlowDefObj();
        // A local job is named like any job, J1, and is told apart only by its execution type
        // "local".
        assertEquals("local", flow.getJob("J1").getExecutionType());
        assertEquals("hostname", flow.getJob("J1").getAttribute("JobCmdLine"));
    }

    @Test
    public void insertVariableEvaluatorAndLinkItByACondition() throws Exception {
        newFlow();
        insert("insertVEMenuItem", 100, 100);
        Action a = openDefinition(100, 100);
        JDialog d = dialog();
        type(d, "Description", "checks X");
        press(d, "OK");
        a.done();
        job(300, 100, "echo x");
        link(100, 100, 300, 100);
        // (200, 108) lies between the shapes at x 100 and 300, on the drawn link, so the
        // double-click opens the link's definition.
        a = openDefinition(200, 108);
        d = dialog();
        // The condition goes into the dialog's first text field, index 0.
        type(d, 0, "#{X} = 1");
        press(d, "OK");
        a.done();
        saveAs("saveFlowMenuItem", tmp("ve.xml"));
        // In the saved file the link is a variable event whose text joins the flow name, job and
        // condition: "ve:J1,#{X} = 1".
        assertTrue(read(tmp("ve.xml")).contains("<Event GeneratorType=\"variable\"  IsProxy=\"No\" >ve:J1,#{X} = 1</Event>"));
    }

    @Test
    public void insertOtherBatchJob() throws Exception {
        newFlow();
        assertTrue(item("insertOtherBatchJobMenuItem").isEnabled());
        insert("insertOtherBatchJobMenuItem", 100, 100);
        assertEquals("OtherBatchJobShape J1", selectedShape());
    }

    @Test
    public void insertAndDefineApplication() throws Exception {
        newFlow();
        Action a = start("insertAppMenuItem");
        JDialog d = dialog();
        // The first application in the list is chosen; its template supplies the command checked
        // in the saved file.
        selectFirst(d, JList.class, 0);
        press(d, "OK");
        a.done();
        clickAt(100, 100);
        a = openDefinition(100, 100);
        d = dialog();
        type(d, "Description", "copy a file");
        press(d, "OK");
        a.done();
        saveAs("saveFlowMenuItem", tmp("app.xml"));
        // "cp /tmp/b" comes from the application template, since only the description is typed.
        assertTrue(read(tmp("app.xml")).contains("<JobCmdLine Value=\"cp /tmp/b\"/>"));
    }

    @Test
    public void textEditorOpensOnTheTextTypedSince() throws Exception {
        newFlow();
        Action a = start("insertAppMenuItem");
        JDialog d = dialog();
        selectFirst(d, JList.class, 0);
        press(d, "OK");
        a.done();
        clickAt(100, 100);
        openDefinition(100, 100);
        d = dialog();
        // The property table with a single row is the one whose cell (0, 2) is edited below.
        JFPropertyEditorTab tab = find(d, JFPropertyEditorTab.class, c -> c.getRowCount() == 1);
        edt(() -> {
            tab.changeSelection(0, 2, false, false);
            tab.editCellAt(0, 2);
        });
        // Once editing has started, the cell editor's text field and its "..." button are inside
        // the table.
        JTextField field = find(tab, JTextField.class, c -> true);
        AbstractButton more = find(tab, AbstractButton.class, c -> "...".equals(c.getText()));
        press(d, more);
        press(dialog(), "Cancel");
        // The field is changed after a first, cancelled visit to the text editor.
        edt(() -> field.setText("/tmp/c"));
        press(d, more);
        press(dialog(), "Cancel");
        // Cancelling the text editor a second time must leave the field as typed, "/tmp/c", rather
        // than restoring the text from the earlier visit.
        assertEquals("/tmp/c", field.getText());
        press(d, "Cancel");
    }

    @Test
    public void cancelledApplicationChoiceInsertsNothing() throws Exception {
        newFlow();
        Action a = start("insertAppMenuItem");
        JDialog d = dialog();
        selectFirst(d, JList.class, 0);
        // Cancelling the choice means the next click on the diagram places nothing.
        press(d, "Cancel");
        a.done();
        clickAt(100, 100);
        assertTrue(diagram().isEmpty());
    }

    @Test
    public void renamedVariableEvaluatorKeepsItsNewName() throws Exception {
        newFlow();
        insert("insertVEMenuItem", 100, 100);
        Action a = openDefinition(100, 100);
        JDialog d = dialog();
        type(d, "Name", "Check");
        press(d, "OK");
        a.done();
        // A new click selects the shape again so its current name is read back.
        clickAt(100, 100);
        assertEquals("VariableEvaluatorShape Check", selectedShape());
    }

    @Test
    public void insertStaticSubflowThenExpandAndReturn() throws Exception {
        newFlow();
        Action a = start("insertSubflowMenuItem");
        choose(dialog(), example());
        a.done();
        clickAt(100, 100);
        // A static subflow is drawn as a whole FlowDiagram named after the chosen file.
        assertEquals("FlowDiagram two_jobs", selectedShape());
        // Double-clicking the subflow opens it in place, and View Parent Flow returns to the outer
        // flow.
        openDefinition(100, 100).done();
        assertTrue(bean().isSubFlowOpened());
        assertTrue(item("viewParentFlowMenuItem").isEnabled());
        run("viewParentFlowMenuItem");
        assertFalse(bean().isSubFlowOpened());
    }

    @Test
    public void insertDynamicSubflowAndFlowArray() throws Exception {
        // The seeded flow has to be published first, before the dialogs whose combo box picks the
        // target flow.
        publishSeededFlow();
        newFlow();
        Action a = start("insertDynamicSubflowMenuItem");
        JDialog d = dialog();
        type(d, "Name", "ref1");
        selectFirst(d, JComboBox.class, 0);
        press(d, "OK");
        a.done();
        clickAt(100, 100);
        assertEquals("DynamicFlowShape ref1", selectedShape());
        a = start("insertDynamicFlowArrayMenuItem");
        d = dialog();
        type(d, "Name", "refarr");
        // With a Last Element of 4, the saved array runs from FirstElement 1 to LastElement 4.
        type(d, "Last Element", "4");
        selectFirst(d, JComboBox.class, 0);
        press(d, "OK");
        a.done();
        clickAt(300, 100);
        assertEquals("DynamicFlowArrayShape refarr", selectedShape());
        saveAs("saveFlowMenuItem", tmp("dyn.xml"));
        assertTrue(read(tmp("dyn.xml")).contains("FirstElement=\"1\"  LastElement=\"4\""));
    }

    @Test
    public void closingTheDynamicSubflowDialogInsertsNothing() throws Exception {
        publishSeededFlow();
        newFlow();
        Action a = start("insertDynamicSubflowMenuItem");
        JDialog d = dialog();
        type(d, "Name", "ref1");
        selectFirst(d, JComboBox.class, 0);
        // Closing the dialog from its window frame must count as cancel, so the later click
        // inserts nothing.
        edt(() -> d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        a.done();
        clickAt(100, 100);
        assertTrue(diagram().isEmpty());
    }

    @Test
    public void insertedDynamicFlowArrayIsSavedWithAnEmptyDescription() throws Exception {
        publishSeededFlow();
        newFlow();
        Action a = start("insertDynamicFlowArrayMenuItem");
        JDialog d = dialog();
        type(d, "Name", "refarr");
        type(d, "Last Element", "4");
        selectFirst(d, JComboBox.class, 0);
        press(d, "OK");
        a.done();
        clickAt(100, 100);
        saveAs("saveFlowMenuItem", tmp("dyndesc.xml"));
        // An array inserted without a description is still saved with an empty Description
        // attribute.
        assertTrue(read(tmp("dyndesc.xml")).contains(" Description=\"\"  TargetFlowDefName="));
    }

    @Test
    public void insertTimeAndProxyEventsAndLinkThem() throws Exception {
        newFlow();
        job(300, 100, "echo t");
        JMenu events = (JMenu) get("insertEventMenu");
        // Item 0 is the time event; clicking on the diagram opens its dialog, hence the Action.
        edt(events.getItem(0)::doClick);
        Action a = clickAt(100, 100, 1);
        JDialog d = dialog();
        type(d, "Hours", "8");
        type(d, "Minutes", "30");
        press(d, "OK");
        a.done();
        assertEquals("PluginEventSourceShape", selectedShape().split(" ")[0]);
        link(100, 100, 300, 100);
        // Item 1 is the proxy event, defined by a flow and job name.
        edt(events.getItem(1)::doClick);
        a = clickAt(100, 250, 1);
        d = dialog();
        type(d, "Job name", "two_jobs:job1");
        press(d, "OK");
        a.done();
        link(100, 250, 300, 100);
        saveAs("saveFlowMenuItem", tmp("events.xml"));
        String xml = read(tmp("events.xml"));
        // 8 hours and 30 minutes are saved as "Daily:8:30%1@Sys".
        assertTrue(xml, xml.contains(">Daily:8:30%1@Sys</Event>"));
        // The proxy job reference is saved with the user name in front:
        // "Done(<user>:two_jobs:job1)".
        assertTrue(xml, xml.contains(">Done(" + USER + ":two_jobs:job1)</Event>"));
    }

    @Test
    public void insertAndOrJoins() throws Exception {
        newFlow();
        insert("insertANDMenuItem", 100, 100);
        assertEquals("LinkedEventShape", selectedShape().split(" ")[0]);
        insert("insertORMenuItem", 300, 100);
        assertEquals("LinkedEventShape", selectedShape().split(" ")[0]);
        // Both joins are LinkedEventShapes, and the diagram reports a dummy linked node once they
        // are placed.
        assertTrue(diagram().hasDummyLinkedNode());
    }

    @Test
    public void editLinkDefinition() throws Exception {
        newFlow();
        job(100, 100, "sleep 1");
        job(300, 100, "sleep 2");
        link(100, 100, 300, 100);
        // As in the variable evaluator test, (200, 108) hits the link between the jobs at x 100
        // and 300.
        Action a = openDefinition(200, 108);
        JDialog d = dialog();
        selectFirst(d, JComboBox.class, 0);
        type(d, "Description", "after J1");
        press(d, "OK");
        a.done();
        saveAs("saveFlowMenuItem", tmp("link.xml"));
        // The description is saved on the Done event of the link.
        assertTrue(read(tmp("link.xml")).contains("Description=\"after J1\" >Done(link:J1)</Event>"));
    }

    // ---- edit and view ----

    @Test
    public void undoAndRedoAnInsertion() throws Exception {
        newFlow();
        insert("insertJobMenuItem", 100, 100);
        // Undo removes the inserted job and redo puts it back.
        run("undoMenuItem");
        assertTrue(diagram().isEmpty());
        run("redoMenuItem");
        assertFalse(diagram().isEmpty());
    }

    @Test
    public void undoingADeleteKeepsTheExitCondition() throws Exception {
        newFlow();
        job(100, 100, "sleep 1");
        // An exit condition naming all work items is set up first, so the deleted job is a
        // termination shape.
        Action a = start("exitConditionMenuItem");
        JDialog d = dialog();
        click(d, "All selected work items end");
        click(d, "Add all ->");
        press(d, "OK");
        a.done();
        clickAt(100, 100);
        run("deleteMenuItem");
        run("undoMenuItem");
        // Undoing the delete must restore the job's place in the exit condition too.
        assertTrue(diagram().getTerminationShapes().hasNext());
    }

    @Test
    public void cutCopyPasteAndDelete() throws Exception {
        newFlow();
        job(100, 100, "sleep 1");
        clickAt(100, 100);
        run("copyMenuItem");
        run("pasteMenuItem");
        // Paste arms placement and the click drops the copy, named Copy1_ plus the original name.
        clickAt(300, 100);
        assertEquals("JobShape Copy1_J1", selectedShape());
        run("cutMenuItem");
        assertEquals(null, diagram().getFlowDefObj().getJob("Copy1_J1"));
        run("pasteMenuItem");
        clickAt(300, 250);
        // The name of the second paste is read from the shape, not assumed, and its command must
        // match the original.
        String pasted = selectedShape().substring("JobShape ".length());
        assertEquals("sleep 1", diagram().getFlowDefObj().getJob(pasted).getAttribute("JobCmdLine"));
        clickAt(100, 100);
        run("deleteMenuItem");
        assertEquals(null, diagram().getFlowDefObj().getJob("J1"));
    }

    @Test
    public void zoomOutAndIn() throws Exception {
        newFlow();
        // Zoom In is disabled at the starting zoom and turns on only after zooming out.
        assertFalse(item("zoomInMenuItem").isEnabled());
        run("zoomOutMenuItem");
        assertTrue(item("zoomInMenuItem").isEnabled());
        run("zoomInMenuItem");
        assertFalse(item("zoomInMenuItem").isEnabled());
    }

    @Test
    public void showAndHideDependencyConditions() throws Exception {
        newFlow();
        job(100, 100, "sleep 1");
        job(300, 100, "sleep 2");
        link(100, 100, 300, 100);
        assertTrue(item("showDependencyMenuItem").isVisible());
        run("showDependencyMenuItem");
        // The show and hide items swap visibility, so only one of them is shown at a time.
        assertTrue(item("hideDependencyMenuItem").isVisible());
        assertFalse(item("showDependencyMenuItem").isVisible());
        run("hideDependencyMenuItem");
        assertTrue(item("showDependencyMenuItem").isVisible());
    }

    @Test
    public void printOptions() throws Exception {
        newFlow();
        // The print options are held by one shared instance across tests, so the check compares
        // against the value before the toggle rather than a fixed one.
        boolean before = JFPrintOptionsManager.getInstance().isPrintPageNumber();
        Action a = start("printOptionMenuItem");
        JDialog d = dialog();
        // The first check box in the dialog is the page number option, which the click flips.
        edt(find(d, JCheckBox.class, c -> true)::doClick);
        press(d, "OK");
        a.done();
        assertEquals(!before, JFPrintOptionsManager.getInstance().isPrintPageNumber());
    }

    @Test
    public void printPreview() throws Exception {
        newFlow();
        job(100, 100, "sleep 1");
        Action a = start("printPreviewMenuItem");
        JDialog d = dialog();
        // The preview dialog is identified by its class name.
        assertEquals("JFPrintPreviewDialog", d.getClass().getSimpleName());
        press(d, "Close");
        a.done();
    }

    // ---- action ----

    private static void licenceRefusal(Action a) throws Exception {
        // Every scheduling path ends in a dialog stating that a full license is needed; it is
        // dismissed and the action is waited for.
        JDialog d = dialog();
        assertTrue(text(d), text(d).contains("requires a full license"));
        press(d, "OK");
        a.done();
    }

    @Test
    public void submitEndsInTheLicenceMessage() throws Exception {
        newFlow();
        job(100, 100, "sleep 1");
        licenceRefusal(start("scheduleFlowMenuItem"));
    }

    @Test
    public void submitWithCommentEndsInTheLicenceMessage() throws Exception {
        newFlow();
        job(100, 100, "sleep 1");
        Action a = start("scheduleFlowCommentMenuItem");
        JDialog d = dialog();
        // The comment goes into the first text field before the licence message appears.
        type(d, 0, "first version");
        press(d, "OK");
        licenceRefusal(a);
    }

    @Test
    public void runNowWithVariablesEndsInTheLicenceMessage() throws Exception {
        newFlow();
        job(100, 100, "sleep 1");
        Action a = start("runFlowNowMenuItem");
        JDialog d = dialog();
        // Choosing the "Specify..." option adds a second dialog for variables, answered with
        // "X=1;Y=2".
        edt(find(d, JRadioButton.class, c -> c.getText().startsWith("Specify"))::doClick);
        press(d, "OK");
        d = dialog();
        type(d, 0, "X=1;Y=2");
        press(d, "OK");
        licenceRefusal(a);
    }

    @Test
    public void flowAttributes() throws Exception {
        newFlow();
        Action a = start("addDescriptionMenuItem");
        JDialog d = dialog();
        type(d, "Description", "My flow");
        press(d, "OK");
        a.done();
        // The description entered is stored as the flow's Description attribute.
        assertEquals("My flow", diagram().getFlowDefObj().getAttribute("Description"));
    }

    @Test
    public void flowRunningTooLongTriggersTheFlow() throws Exception {
        newFlow();
        Action a = start("addDescriptionMenuItem");
        JDialog d = dialog();
        // Trigger events are on the second tab, index 1, of the flow attribute dialog.
        edt(() -> find(d, JTabbedPane.class, c -> true).setSelectedIndex(1));
        press(d, "Add");
        JDialog e = dialog();
        edt(() -> all(e, JComboBox.class).get(0).setSelectedItem("Proxy Event"));
        click(e, "Flow");
        type(e, "Flow name", "two_jobs");
        // The combo box with exactly 10 entries is the condition list, from which "Runs more
        // than..." is chosen.
        edt(() -> find(e, JComboBox.class, c -> c.getItemCount() == 10).setSelectedItem("Runs more than..."));
        // The minutes field has no label of its own, so it is found by its accessible name.
        JTextField minutes = find(e, JTextField.class, c -> "minutes".equals(c.getAccessibleContext().getAccessibleName()));
        edt(() -> minutes.setText("30"));
        press(e, "OK");
        press(d, "OK");
        a.done();
        // The trigger saved first must be an overrun event on the flow.
        JFFlowExceptionEvent event = (JFFlowExceptionEvent) diagram().getFlowDefObj().getTriggerEvents()[0];
        assertEquals(JFFlowExceptionEvent.OVERRUN, event.getEventType());
    }

    @Test
    public void completionAttributes() throws Exception {
        newFlow();
        job(100, 100, "sleep 1");
        Action a = start("exitConditionMenuItem");
        JDialog d = dialog();
        click(d, "All selected work items end");
        click(d, "Add all ->");
        // The exit condition covers all items, and the option chosen means the flow goes on
        // running; this is stored as "FlowContinue".
        click(d, "Continue running the flow");
        press(d, "OK");
        a.done();
        assertEquals("FlowContinue", diagram().getEndBehaviour());
        assertTrue(diagram().getTerminationShapes().hasNext());
    }

    // ---- server, help, exit ----

    private static void changeServer(int port) throws Exception {
        Action a = start("changeServerMenuItem");
        JDialog d = dialog();
        // The first combo box takes the host and the second the port.
        java.util.List<JComboBox> boxes = all(d, JComboBox.class);
        edt(() -> {
            boxes.get(0).setSelectedItem("localhost");
            boxes.get(1).setSelectedItem(String.valueOf(port));
        });
        press(d, "OK");
        a.done();
    }

    @Test
    public void changeServer() throws Exception {
        JLabel status = (JLabel) get("m_statusLabel");
        changeServer(s_server2.port());
        // The space after the port keeps ":1234" from matching a label showing ":12345".
        assertTrue(status.getText(), status.getText().contains(":" + s_server2.port() + " "));
        changeServer(s_server.port());
        assertTrue(status.getText(), status.getText().contains(":" + s_server.port() + " "));
    }

    @Test
    public void flowExamples() throws Exception {
        Action a = start("exampleMenuItem");
        JDialog d = dialog();
        // The example dialog describes two_jobs, and Open loads it.
        assertTrue(text(d), text(d).contains("job2 runs after job1"));
        press(d, "Open");
        a.done();
        assertEquals("two_jobs", diagram().getName());
    }

    @Test
    public void helpContentsOpensItsPage() throws Exception {
        run("contentMenuItem");
        Frame help = null;
        // The help frame may appear late, so it is looked for up to 100 times with a 50 ms pause,
        // about five seconds in all.
        for (int i = 0; i < 100 && help == null; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && "Flow Editor Help".equals(f.getTitle())) {
                    help = f;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(help);
        Frame shown = help;
        // The help frame is disposed on the event thread so it does not stay open for later tests.
        edt(shown::dispose);
    }

    @Test
    public void about() throws Exception {
        Action a = start("aboutMenuItem");
        press(dialog(), "OK");
        a.done();
    }

    @Test
    public void exitClosesUntouchedFlowsAndSavesTheProfile() throws Exception {
        newFlow();
        File profile = new File(System.getProperty("user.home"), ".js_floweditor");
        // The profile is deleted first, so finding it afterwards proves that exit wrote it.
        profile.delete();
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        // This security manager allows everything except exiting: checkPermission accepts all, and
        // checkExit records the code and throws, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit stopped by the test");
            }
        });
        try {
            AbstractButton exit = item("exitMenuItem");
            start(() -> {
                try {
                    // The exception thrown from checkExit is caught here, letting the action end
                    // normally.
                    exit.doClick();
                } catch (SecurityException expected) {
                }
            }).done();
        } finally {
            // The previous security manager is restored even when the click fails.
            System.setSecurityManager(before);
        }
        // Exit must request status 0 and write the window size into the profile.
        assertEquals(0, status[0]);
        assertTrue(read(profile).contains("WINDOW_SIZE="));
    }
}
