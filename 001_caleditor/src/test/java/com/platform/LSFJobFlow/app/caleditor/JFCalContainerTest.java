/*
 * Drives the calendar editor window end to end against a local FlowServer started once for the
 * class over a seeded calendars file. System properties point the editor at that server. Each test
 * opens a fresh JFCalContainer on the event thread and presses its menu items and screen buttons,
 * which it finds by field name through reflection. It then checks the result in the editor's tree,
 * in the open frame and in the calendars the server holds, read back through a shared
 * JFCalendarManager. The run helper carries every action: it posts the action to the event thread,
 * then polls for modal dialogs and feeds each one the next queued answer, collecting what each
 * dialog said.
 */
package com.platform.LSFJobFlow.app.caleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFCalendarManager;
import com.platform.LSFJobFlow.ui.JFCalendarScreen;
import com.platform.LSFJobFlow.ui.JFMergeCalendar;
import com.platform.LSFJobFlow.ui.JFMessage;
import com.platform.LSFJobFlow.ui.JFRecurrenceCalendar;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFViewCalendar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.security.auth.login.Configuration;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.FlowServer;

/**
 * Every job of the calendar editor, run through its own menu items, buttons and screens against
 * the flow server stand-in (stubs/). Needs a display (Xvfb in CI). The modal dialogs a job opens
 * are answered in turn by {@link #run}.
 */
public class JFCalContainerTest {

    /**
     * A class rule, so JUnit creates the folder before startServer runs and deletes it after
     * stopServer. The state, home and conf folders made in it therefore last for the whole class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Button labels that press uses to find buttons by their text. YES is the Swing option pane's
     * own Yes label, so it matches confirm dialogs in the current look and feel; OK comes from the
     * editor's resource bundle.
     */
    private static final String YES = UIManager.getString("OptionPane.yesButtonText");
    private static final String OK = JFResourceBundle.getString("OK");

    /**
     * Class-wide state shared by every test. The server and its calendars persist across tests, so
     * a calendar saved, changed or deleted by one test is what later tests find.
     */
    private static FlowServer s_server;
    private static String s_user;
    private static File s_home;
    private static JFCalendarManager s_manager;

    /**
     * A fresh editor window for each test, built and shown in startEditor and disposed in
     * closeEditor.
     */
    private JFCalContainer m_editor;

    @BeforeClass
    public static void startServer() throws Exception {
        s_user = System.getProperty("user.name");
        // The server keeps its system calendars; the editor refuses to start on an empty list.
        // dup/both: Delete keeps another owner's calendar of the same name; uses_weekdays keeps
        // weekdays in use; odd was saved elsewhere as two groups; broken is a form the editor
        // cannot show.
        File state = tmp.newFolder("state");
        // Each line is owner|name|expression|description, and the trailing empty element makes the
        // file end in a newline. The tests below open and change base, weekdays, every_day_sys and
        // others and rely on these exact expressions.
        Files.write(new File(state, "calendars.txt").toPath(), String.join("\n",
            "Sys|Daily|(RANGE(1970/1/1):day(1,*,1))|every day",
            "Sys|holidays|(2025/1/1,2025/12/25)|public holidays",
            "Sys|dup|(2025/1/1)|",
            s_user + "|dup|(2025/1/2)|",
            s_user + "|both|(dup@Sys && Daily@Sys)|",
            s_user + "|base|(RANGE(2025/1/1):day(1,*,2))|",
            s_user + "|every_day_sys|(RANGE(2025/1/1):day(1,*,1))|my own copy",
            s_user + "|gone|(2030/1/1)|",
            s_user + "|weekdays|(RANGE(2025/1/1):week(1,*,1):MON,TUE,WED,THU,FRI)|",
            s_user + "|uses_weekdays|(weekdays && Daily@Sys)|",
            s_user + "|odd|(Daily@Sys) && (holidays@Sys)|",
            s_user + "|broken|(Daily@Sys &&)|", "").getBytes(StandardCharsets.UTF_8));
        // Started with port 0; the real port is read back through port() for js.conf and for the
        // status-line check.
        s_server = FlowServer.start(0, state);
        s_home = tmp.newFolder("home");
        // Points user.home at a temporary folder, which is where exitStoresTheProfile later reads
        // the editor's .js_caleditor profile from.
        System.setProperty("user.home", s_home.getPath());
        File conf = tmp.newFolder("conf");
        // The editor's connection settings: js.conf, in the folder named by JS_ENVDIR, gives the
        // host and port of the server just started.
        Files.write(new File(conf, "js.conf").toPath(),
            ("JS_HOST=localhost\nJS_PORT=" + s_server.port() + "\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("JS_ENVDIR", conf.getPath());
        // root is the parent of the working directory, so the tests must run from the module
        // folder for JS_SERVERDIR and the JAAS login file to resolve.
        File root = new File(System.getProperty("user.dir")).getParentFile();
        System.setProperty("JS_SERVERDIR", new File(root, "stubs").getPath());
        System.setProperty("java.security.auth.login.config", new File(root, "conf/jaas.conf").getPath());
        // Clearing the JAAS Configuration drops any cached one, so the next lookup reads the login
        // config file named by the property set just above.
        Configuration.setConfiguration(null);
    }

    @AfterClass
    public static void stopServer() {
        s_server.stop();
    }

    @Before
    public void startEditor() throws Exception {
        // Built and shown on the event dispatch thread through onEdt, which hands the new window
        // back to the test thread.
        m_editor = onEdt(() -> {
            JFCalContainer e = new JFCalContainer();
            e.setVisible(true);
            return e;
        });
        // The manager is created once, only after the first editor has started with the properties
        // above. It is then reused to read and write calendars directly on the server.
        if (s_manager == null) {
            s_manager = new JFCalendarManager();
        }
    }

    @After
    public void closeEditor() throws Exception {
        // Disposed on the event thread so each test starts from a new window with no open screens.
        onEdt(() -> {
            m_editor.dispose();
            return null;
        });
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void startShowsTheServersCalendarsAndTheUser() throws Exception {
        assertNotNull(node("Sys", "Daily"));
        assertNotNull(node(s_user, "base"));
        String status = this.<JLabel>get(m_editor, "statusLabel").getText();
        // statusLabel is a private field read through get; the status must name the server's
        // host:port and end with the user.
        assertTrue(status, status.contains("localhost:" + s_server.port()) && status.endsWith(s_user));
    }

    @Test
    public void datesCalendarIsSavedAndReopensWithItsDates() throws Exception {
        click("dates");
        JFCalendarScreen screen = screen();
        click(screen, "forward"); // the next half year: every day of it lies ahead
        List<String> picked = new ArrayList<>();
        for (JToggleButton day : all(screen, JToggleButton.class)) {
            // Takes the first two enabled buttons labelled 5 or 20 in the shown months. Each
            // tooltip holds that button's date and is kept to build the expected expression.
            if (day.isEnabled() && ("5".equals(day.getText()) || "20".equals(day.getText())) && picked.size() < 2) {
                picked.add(day.getToolTipText());
                run(day::doClick);
            }
        }
        // The Save item opens the name dialog, which name answers by typing my_dates and pressing
        // Save.
        click("save", name("my_dates"));
        JFCalendar saved = stored(s_user, "my_dates");
        // The saved expression must list exactly the picked dates, converted by expressionOf, and
        // reopening must show the same expression.
        assertEquals(expressionOf(picked), saved.getExpression());
        assertEquals(saved.getExpression(), reopen(s_user, "my_dates").getCalendarDef().getExpression());
    }

    @Test
    public void dailyRecurrenceShowsTheOccurrencesTheServerExpands() throws Exception {
        JFRecurrenceCalendar screen = newRecurrence("dailyButton");
        stepTo(screen, "dailyField", 10);
        // Months are 0-based here, so 2 and 5 give March 1 to June 30, 2025, matching the RANGE in
        // the expected expression.
        range(screen, 2025, 2, 1, 2025, 5, 30);
        click("save", name("every10"));
        assertEquals("(RANGE(2025/3/1,2025/6/30):day(1,*,10))", stored(s_user, "every10").getExpression());

        JFRecurrenceCalendar reopened = (JFRecurrenceCalendar) reopen(s_user, "every10");
        assertEquals("10", this.<JTextField>get(reopened, "dailyField").getText());
        assertEquals(stored(s_user, "every10").getExpression(), reopened.getCalendarDef().getExpression());

        // The occurrence view opens as the selected frame, which screen returns. Stepping ten days
        // passes from 3/31 to 4/10 because March has 31 days, and stops at 6/29 because 7/9 lies
        // past June 30.
        click("occurrence");
        // every 10th day from Mar 1 to Jun 30, 2025
        assertEquals(new TreeSet<>(Arrays.asList("3/1/2025", "3/11/2025", "3/21/2025", "3/31/2025", "4/10/2025",
            "4/20/2025", "4/30/2025", "5/10/2025", "5/20/2025", "5/30/2025", "6/9/2025", "6/19/2025", "6/29/2025")),
            shownDates((JFViewCalendar) screen(), 2025));
    }

    @Test
    public void weeklyRecurrenceIsSavedAndReopensWithItsDays() throws Exception {
        JFRecurrenceCalendar screen = newRecurrence("weeklyButton");
        stepTo(screen, "weeklyField", 2);
        // Indexes 1, 3 and 5 become MON, WED and FRI in the expected expression, so index 0 is
        // Sunday.
        JToggleButton[] days = get(screen, "dayButton");
        for (int d : new int[] {1, 3, 5}) {
            run(days[d]::doClick);
        }
        // Months 0 and 11 give January 1 to December 31, 2025.
        range(screen, 2025, 0, 1, 2025, 11, 31);
        assertRecurrenceRoundTrip("every2weeks", "(RANGE(2025/1/1,2025/12/31):week(1,*,2):MON,WED,FRI)");
    }

    @Test
    public void monthlyRecurrenceIsSavedAndReopensWithItsDays() throws Exception {
        JFRecurrenceCalendar screen = newRecurrence("monthlyButton");
        JToggleButton[] days = get(screen, "monthdays");
        // Indexes 0 and 14 of the month-day buttons are days 1 and 15, stored as :1,15.
        run(days[0]::doClick);
        run(days[14]::doClick);
        range(screen, 2025, 0, 1, 2025, 11, 31);
        assertRecurrenceRoundTrip("firstAndFifteenth", "(RANGE(2025/1/1,2025/12/31):month(1,*,1):1,15)");
    }

    @Test
    public void yearlyRecurrenceIsSavedAndReopensWithItsDates() throws Exception {
        JFRecurrenceCalendar screen = newRecurrence("yearlyButton");
        range(screen, 2025, 0, 1, 2025, 11, 31);
        // Each pair is a 0-based month index and a day: {0, 1} is January 1 and {11, 25} is
        // December 25. Each date is chosen with the month box and day field, then added with
        // yearlyAdd, giving one RANGE term per date joined by ||.
        for (int[] monthDay : new int[][] {{0, 1}, {11, 25}}) {
            run(() -> this.<JComboBox<?>>get(screen, "yearlyMonthBox").setSelectedIndex(monthDay[0]));
            stepTo(screen, "yearlyField", monthDay[1]);
            click(screen, "yearlyAdd");
        }
        assertRecurrenceRoundTrip("newYearAndXmas",
            "(RANGE(2025/1/1,2025/12/31):JAN:1||RANGE(2025/1/1,2025/12/31):DEC:25)");
        click("occurrence");
        assertEquals(new TreeSet<>(Arrays.asList("1/1/2025", "12/25/2025")), shownDates((JFViewCalendar) screen(), 2025));
    }

    @Test
    public void mergeCalendarIsBuiltFromTheListsAndSaved() throws Exception {
        click("merge");
        JFMergeCalendar screen = (JFMergeCalendar) screen();
        // The index is looked up in nameListModel but used in definitionList, so both must list
        // the names in the same order. Double-clicks build the expression in order: holidays, then
        // the operator, then Daily.
        doubleClick(screen, "definitionList", indexOf(get(screen, "nameListModel"), "holidays"));
        doubleClick(screen, "operatorsList", 0); // " In common with "
        doubleClick(screen, "definitionList", indexOf(get(screen, "nameListModel"), "Daily"));
        click("save", name("merged"));
        // Blank runs are collapsed to one before comparing, so only the names, their order and the
        // && between them are checked.
        assertEquals("(holidays@Sys && Daily@Sys)", stored(s_user, "merged").getExpression().replaceAll(" +", " "));
        // the screen puts blanks around each operator it shows, so they grow on every round trip
        assertEquals("(holidays@Sys && Daily@Sys)", reopen(s_user, "merged").getCalendarDef().getExpression().replaceAll(" +", " "));
        click("occurrence");
        // In common with keeps only dates found in both calendars; Daily covers every day, so the
        // two 2025 holidays remain.
        assertEquals(new TreeSet<>(Arrays.asList("1/1/2025", "12/25/2025")), shownDates((JFViewCalendar) screen(), 2025));
    }

    @Test
    public void saveOverwritesTheOpenCalendar() throws Exception {
        // base starts as every second day and stepping the field to 3 changes it. Save is given no
        // answers, so run also asserts that no dialog opens and the existing name is reused.
        JFRecurrenceCalendar screen = (JFRecurrenceCalendar) reopen(s_user, "base");
        stepTo(screen, "dailyField", 3);
        click("save");
        assertEquals("(RANGE(2025/1/1):day(1,*,3))", stored(s_user, "base").getExpression());
    }

    @Test
    public void saveAsCopiesUnderANewName() throws Exception {
        reopen(s_user, "weekdays");
        click("saveAs", name("my_weekdays"));
        assertEquals(stored(s_user, "weekdays").getExpression(), stored(s_user, "my_weekdays").getExpression());
        assertNotNull(node(s_user, "my_weekdays"));
        // The open frame takes the new name, shown in its title as name@owner.
        assertEquals("my_weekdays@" + s_user, frame().getTitle());
    }

    @Test
    public void saveAsSystemStoresUnderSysEvenWithTheSameName() throws Exception {
        // The stand-in's administrators default to the user who runs it (batch.properties admins=).
        reopen(s_user, "every_day_sys");
        // Saving under Sys with the same name must leave the user's own calendar as it was, which
        // the description check confirms.
        click("saveAsSys", name("every_day_sys"));
        assertEquals("(RANGE(2025/1/1):day(1,*,1))", stored("Sys", "every_day_sys").getExpression());
        assertEquals("my own copy", stored(s_user, "every_day_sys").getDescription());
    }

    @Test
    public void deleteRemovesTheCalendarButNotOneInUse() throws Exception {
        select(s_user, "gone");
        // Delete asks for confirmation, answered with Yes, and the calendar must then be gone from
        // both the tree and the server.
        click("delete", press(YES));
        assertNull(node(s_user, "gone"));
        assertNull(stored(s_user, "gone"));

        select(s_user, "dup");
        click("delete", press(YES));
        // the other owner's calendar of that name stays known: no "not defined" warning
        reopen(s_user, "both");

        select(s_user, "weekdays");
        // uses_weekdays refers to weekdays, so after the Yes a second dialog, the in-use error, is
        // closed with OK. said holds one message per dialog in order.
        List<String> said = click("delete", press(YES), press(OK));
        assertEquals(JFMessage.ERRORMSG_INUSE, said.get(1));
        assertNotNull(stored(s_user, "weekdays"));
    }

    @Test
    public void closeAsksToSaveAChangedCalendar() throws Exception {
        newRecurrence("weeklyButton");
        // Selecting Sunday, index 0 of the day buttons, makes the new screen changed, so closing
        // prompts to save it.
        run(this.<JToggleButton[]>get(screen(), "dayButton")[0]::doClick);
        // Answers in order: the save prompt gets Yes, then the name dialog gets sundays.
        List<String> said = click("close", press(YES), name("sundays"));
        assertEquals(JFMessage.ERRORMSG_SAVE, said.get(0));
        assertNotNull(stored(s_user, "sundays"));
        // With the only frame closed, the desktop is empty and the Save As System item is disabled
        // again.
        assertEquals(0, this.<JDesktopPane>get(m_editor, "rightPane").getAllFrames().length);
        assertFalse(this.<JMenuItem>get(m_editor, "saveAsSys").isEnabled());
    }

    @Test
    public void closeSavingAnOpenCalendarListsItOnce() throws Exception {
        // Changing an already saved calendar and saving it on close must update its tree node, not
        // add a second one. No name dialog appears because the calendar already has a name.
        stepTo((JFRecurrenceCalendar) reopen(s_user, "base"), "dailyField", 5);
        click("close", press(YES));
        TreeNode user = node(s_user, "base").getParent();
        // Children are read on the event thread and counted by their shown name.
        assertEquals(1L, (long) onEdt(() -> Collections.list(user.children()).stream()
            .filter(n -> "base".equals(n.toString())).count()));
    }

    @Test
    public void refreshShowsExactlyTheChangedRecurrence() throws Exception {
        // Written straight to the server through the manager, so the editor only learns of it on
        // Refresh.
        s_manager.addCalendar(new JFCalendar("mwf", "(RANGE(2025/1/1):week(1,*,1):MON,WED,FRI)", s_user, "mwf"));
        click("refresh");
        reopen(s_user, "mwf");
        // The second addCalendar with the same name and owner gives mwf a new expression and
        // description. Refresh must carry these into the screen that is already open.
        s_manager.addCalendar(new JFCalendar("mwf", "(RANGE(2025/1/1):week(1,*,2):TUE,THU)", s_user, "tue thu"));
        click("refresh");
        JFCalendar shown = screen().getCalendarDef();
        assertEquals("(RANGE(2025/1/1):week(1,*,2):TUE,THU)", shown.getExpression());
        assertEquals("tue thu", shown.getDescription());
    }

    @Test
    public void aReferenceWithoutOwnerIsTheOwnersCalendar() throws Exception {
        // weekdays(1) names a calendar without an owner; the reopened expression must qualify it
        // with the owner of firstwd.
        s_manager.addCalendar(new JFCalendar("firstwd", "(RANGE(2025/1/1):month(1,*,1):weekdays(1))", s_user, ""));
        click("refresh");
        assertEquals("(RANGE(2025/1/1):month(1,*,1):weekdays@" + s_user + "(1))",
            reopen(s_user, "firstwd").getCalendarDef().getExpression());
    }

    @Test
    public void aCalendarOfTwoGroupsOpens() throws Exception {
        // Stored as two parenthesised groups joined by && with no outer pair; the screen shows the
        // whole thing wrapped in one outer pair.
        assertEquals("((Daily@Sys) && (holidays@Sys))", reopen(s_user, "odd").getCalendarDef().getExpression().replaceAll(" +", " "));
    }

    @Test
    public void refreshShowsCalendarsAddedElsewhere() throws Exception {
        reopen("Sys", "Daily");
        click("occurrence"); // open occurrence views are refreshed too
        s_manager.addCalendar(new JFCalendar("from_cli", "(2030/1/1)", s_user, ""));
        // Until Refresh, the tree does not show a calendar added outside the editor.
        assertNull(node(s_user, "from_cli"));
        click("refresh");
        assertNotNull(node(s_user, "from_cli"));
    }

    @Test
    public void documentMenuSelectsTheChosenFrame() throws Exception {
        reopen("Sys", "Daily");
        reopen("Sys", "holidays");
        JMenu documents = get(m_editor, "documentMenu");
        // Two open frames give two items in opening order, so item 0 is Daily.
        assertEquals(2, documents.getItemCount());
        run(documents.getItem(0)::doClick);
        assertEquals("Daily@Sys", frame().getTitle());
    }

    @Test
    public void changeServerLoadsTheOtherServersCalendars() throws Exception {
        // A second server whose state holds only one system calendar, other.
        File state = tmp.newFolder();
        Files.write(new File(state, "calendars.txt").toPath(), "Sys|other|(2031/1/1)|\n".getBytes(StandardCharsets.UTF_8));
        FlowServer other = FlowServer.start(0, state);
        try {
            reopen("Sys", "Daily");
            // server answers the connect dialog with the other server's host and port.
            click("changeServer", server("localhost", other.port()));
            assertNotNull(node("Sys", "other"));
            assertNull(node("Sys", "Daily"));
            // Switching servers drops the old calendars from the tree and closes every open frame.
            assertEquals(0, this.<JDesktopPane>get(m_editor, "rightPane").getAllFrames().length);
        } finally {
            // Switching back in finally restores the shared server for the remaining tests, even
            // when an assertion above fails.
            click("changeServer", server("localhost", s_server.port()));
            other.stop();
        }
    }

    @Test
    public void helpContentsOpensTheHelpSet() throws Exception {
        click("contents");
        Window help = null;
        // The help window is a plain frame, not a modal dialog, so run does not see it. This loop
        // polls every 100 ms, for up to 10 seconds, for a showing frame with the help title.
        for (long end = System.currentTimeMillis() + 10000; help == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof java.awt.Frame && "Calendar Editor Help".equals(((java.awt.Frame) w).getTitle())) {
                    help = w;
                }
            }
        }
        assertNotNull("no help window", help);
        help.dispose();
    }

    @Test
    public void aboutShowsTheAboutBox() throws Exception {
        // Only one dialog, the about box, opens, and it closes with OK.
        assertEquals(1, click("about", press(OK)).size());
    }

    @Test
    public void exitStoresTheProfile() throws Exception {
        // Opening holidays makes it the one recently used entry that the profile must record.
        reopen("Sys", "holidays");
        SecurityManager previous = System.getSecurityManager();
        // Every permission is allowed, but System.exit becomes a SecurityException carrying the
        // status. run rethrows it, so the test thread sees it instead of the JVM ending.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click("exit");
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is put back whatever happens, so exit calls outside this test
            // are not blocked.
            System.setSecurityManager(previous);
        }
        Properties profile = new Properties();
        try (FileInputStream in = new FileInputStream(new File(s_home, ".js_caleditor"))) {
            profile.load(in);
        }
        // Each recently used name is followed by a comma, and the window size is stored as the
        // editor's width,height.
        assertEquals("holidays@Sys,", profile.getProperty("MRU"));
        assertEquals(m_editor.getWidth() + "," + m_editor.getHeight(), profile.getProperty("WINDOW_SIZE"));
    }

    // ---- messages of the code ---------------------------------------------------------------

    @Test
    public void anExpressionTheEditorCannotShowIsRefused() throws Exception {
        select(s_user, "broken");
        // Comparing the whole list checks that the refusal is the only dialog shown.
        assertEquals(Arrays.asList(JFMessage.ERRORMSG_CANNOTVIEW), click("open", press(OK)));
    }

    @Test
    public void anEmptyNameInTheSaveDialogIsRefused() throws Exception {
        newRecurrence("dailyButton");
        // Answers in order: the name dialog gets an empty name, the NONAME error gets OK, and the
        // third dialog is closed with Cancel.
        List<String> said = click("save", name(""), press(OK), press(JFMessage.CANCEL));
        assertEquals(JFMessage.ERRORMSG_NONAME, said.get(1));
        // getNewBit staying true shows the calendar was never saved.
        assertTrue(screen().getNewBit());
    }

    @Test
    public void closingTheOverwritePromptKeepsTheExistingCalendar() throws Exception {
        reopen(s_user, "weekdays");
        String before = stored(s_user, "every_day_sys").getExpression();
        // The overwrite prompt, second in order, is dismissed with the window's closing event
        // instead of a button. The third dialog is then cancelled.
        List<String> said = click("saveAs", name("every_day_sys"),
            d -> d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING)),
            press(JFMessage.CANCEL));
        assertEquals(JFMessage.ERRORMSG_OVERWRITE, said.get(1));
        // Dismissing the prompt must not overwrite anything, so every_day_sys keeps its
        // expression.
        assertEquals(before, stored(s_user, "every_day_sys").getExpression());
    }

    // ---- helpers ----------------------------------------------------------------------------

    private JFRecurrenceCalendar newRecurrence(String period) throws Exception {
        // Opens a blank recurrence screen and picks its period by pressing the named button, such
        // as dailyButton.
        click("recurrence");
        JFRecurrenceCalendar screen = (JFRecurrenceCalendar) screen();
        click(screen, period);
        return screen;
    }

    private void assertRecurrenceRoundTrip(String name, String expression) throws Exception {
        // Saves under name, then checks the expression on the server, the new tree node and the
        // expression shown after reopening.
        click("save", name(name));
        assertEquals(expression, stored(s_user, name).getExpression());
        assertNotNull(node(s_user, name));
        assertEquals(expression, reopen(s_user, name).getCalendarDef().getExpression());
    }

    /** Sets the duration with the screen's own month boxes and up/down buttons (month 0-based). */
    private void range(JFRecurrenceCalendar s, int y1, int m1, int d1, int y2, int m2, int d2) throws Exception {
        // The start month is set on its box directly, then the day and year are stepped. untilBox
        // toggles, so it is clicked only when it is not already selected.
        run(() -> this.<JComboBox<?>>get(s, "todayMonthBox").setSelectedIndex(m1));
        stepTo(s, "todayField", d1);
        stepTo(s, "todayYearField", y1);
        if (!this.<AbstractButton>get(s, "untilBox").isSelected()) {
            click(s, "untilBox");
        }
        run(() -> this.<JComboBox<?>>get(s, "untilMonthBox").setSelectedIndex(m2));
        stepTo(s, "untilField", d2);
        stepTo(s, "untilYearField", y2);
    }

    /** Presses the up or down button next to a number field until it shows the value. */
    private void stepTo(JFRecurrenceCalendar s, String field, int value) throws Exception {
        // Button names come from the field name: dailyField gives daily, and then dailyUpButton or
        // dailyDownButton.
        String prefix = field.substring(0, field.length() - "Field".length());
        JTextField f = get(s, field);
        // Each pass reads the field again and presses one step toward the value. For example, a
        // field at 2 with value 10 gets Up presses until it reads 10. The 400-press cap ends the
        // loop if the buttons stop changing the field, and the assertion then reports the value
        // reached.
        for (int i = 0; i < 400 && Integer.parseInt(f.getText()) != value; i++) {
            click(s, prefix + (Integer.parseInt(f.getText()) < value ? "UpButton" : "DownButton"));
        }
        assertEquals(String.valueOf(value), f.getText());
    }

    private void doubleClick(Component screen, String list, int index) throws Exception {
        JList<?> l = get(screen, list);
        // Selects the row first, then calls the screen's own mouseClicked with a click count of 2
        // at (1, 1). The screen must therefore be a MouseListener; no real mouse event is posted.
        run(() -> {
            l.setSelectedIndex(index);
            ((java.awt.event.MouseListener) screen).mouseClicked(new MouseEvent(l, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 1, 1, 2, false));
        });
    }

    private static int indexOf(javax.swing.ListModel<?> model, String value) {
        // Position of the first element equal to value; the test fails when the name is missing.
        for (int i = 0; i < model.getSize(); i++) {
            if (value.equals(model.getElementAt(i))) {
                return i;
            }
        }
        throw new AssertionError(value + " not listed");
    }

    /** Selects a calendar in the tree and opens it with the Open menu item. */
    private JFCalendarScreen reopen(String owner, String name) throws Exception {
        // The opened frame becomes the selected one, so its title is checked before its content
        // pane is returned.
        select(owner, name);
        click("open");
        assertEquals(name + "@" + owner, frame().getTitle());
        return screen();
    }

    private void select(String owner, String name) throws Exception {
        // Fails with the calendar's name when the tree lacks it, then selects its path on the
        // event thread.
        DefaultMutableTreeNode n = node(owner, name);
        assertNotNull(name + "@" + owner + " not in the tree", n);
        run(() -> this.<JTree>get(m_editor, "tree").setSelectionPath(new TreePath(n.getPath())));
    }

    private DefaultMutableTreeNode node(String owner, String name) throws Exception {
        // The tree holds owners under the root and calendars under each owner; the inner loop runs
        // only for the child whose text equals owner. Returns null when no node matches.
        return onEdt(() -> {
            TreeNode top = (TreeNode) this.<JTree>get(m_editor, "tree").getModel().getRoot();
            for (int i = 0; i < top.getChildCount(); i++) {
                TreeNode user = top.getChildAt(i);
                for (int j = 0; owner.equals(user.toString()) && j < user.getChildCount(); j++) {
                    if (name.equals(user.getChildAt(j).toString())) {
                        return (DefaultMutableTreeNode) user.getChildAt(j);
                    }
                }
            }
            return null;
        });
    }

    /**
     * Reads the server's current list through the manager on each call, bypassing the editor. null
     * means no calendar of that owner and name exists.
     */
    private static JFCalendar stored(String owner, String name) throws Exception {
        for (JFCalendar c : s_manager.getAllCalendars()) {
            if (c.getOwner().equals(owner) && c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Turns month/day/year tooltips into the saved date list. A tip like 07/20/2025 gives
     * 2025/7/20: parseInt drops the month's leading zero while the day is copied as written.
     * Several dates are joined by commas inside one pair of parentheses.
     */
    private static String expressionOf(List<String> tips) {
        StringBuilder b = new StringBuilder();
        for (String t : tips) { // month/day/year
            String[] p = t.split("/");
            b.append(b.length() == 0 ? "(" : ",").append(p[2]).append('/').append(Integer.parseInt(p[0])).append('/').append(p[1]);
        }
        return b.append(')').toString();
    }

    /** The dates an occurrence view shows in a year, paging to it with Backward and Forward. */
    private TreeSet<String> shownDates(JFViewCalendar view, int year) throws Exception {
        // Calendar.MONTH is 0-based, so 5 is June. The view pages back until it shows a
        // January-to-June start in the year or earlier, then pages forward into the year.
        while (view.getShowDate().get(java.util.Calendar.YEAR) > year || view.getShowDate().get(java.util.Calendar.MONTH) > 5) {
            click(view, "backward");
        }
        while (view.getShowDate().get(java.util.Calendar.YEAR) < year) {
            click(view, "forward");
        }
        // The page shown and the one after a single Forward are merged into one set.
        TreeSet<String> dates = shownDates(view);
        click(view, "forward");
        dates.addAll(shownDates(view));
        return dates;
    }

    /** The dates a date screen shows selected, as month/day/year. */
    private static TreeSet<String> shownDates(Container screen) throws Exception {
        TreeSet<String> dates = new TreeSet<>();
        for (JToggleButton b : all(screen, JToggleButton.class)) {
            if (b.isSelected()) {
                // Selected day buttons carry their date in the tooltip. One leading zero is
                // stripped, so 03/1/2025 becomes 3/1/2025, the form the tests compare.
                dates.add(b.getToolTipText().replaceFirst("^0", ""));
            }
        }
        return dates;
    }

    private JInternalFrame frame() throws Exception {
        // The desktop's selected internal frame, or null when none is selected.
        return onEdt(() -> this.<JDesktopPane>get(m_editor, "rightPane").getSelectedFrame());
    }

    private JFCalendarScreen screen() throws Exception {
        // Each screen is the content pane of its frame; the cast fails if the content pane is not
        // a calendar screen.
        return (JFCalendarScreen) frame().getContentPane();
    }

    /** Presses one of the editor's menu items or buttons, answering the dialogs it opens. */
    private List<String> click(String control, Consumer<Dialog>... answers) throws Exception {
        // Controls are found by the editor's field name, such as save or refresh.
        return click(m_editor, control, answers);
    }

    private List<String> click(Object owner, String control, Consumer<Dialog>... answers) throws Exception {
        AbstractButton b = get(owner, control);
        // doClick on a disabled button does nothing, so a disabled control fails here instead of
        // silently skipping the job.
        assertTrue(control + " is disabled", b.isEnabled());
        return run(b::doClick, answers);
    }

    /**
     * Runs an action on the event thread and answers each modal dialog it opens, topmost first,
     * with the next answer. Returns the message (or title) of each dialog answered.
     */
    @SafeVarargs
    private static List<String> run(Runnable action, Consumer<Dialog>... answers) throws Exception {
        // Answers are used in order; said collects one message per dialog seen, also in order.
        Deque<Consumer<Dialog>> queue = new ArrayDeque<>(Arrays.asList(answers));
        List<String> said = new ArrayList<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Object[] last = {null};
        boolean[] done = {false};
        // Posted with invokeLater rather than waited on, because a modal dialog opened by the
        // action blocks it on the event thread until answered. Meanwhile this thread keeps
        // polling.
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure.set(t);
            }
            done[0] = true;
        });
        // done is read through onEdt, which also makes the event thread's write visible here. The
        // loop polls every 20 ms and fails after 60 seconds, listing the dialogs seen.
        for (long end = System.currentTimeMillis() + 60000; !onEdt(() -> done[0]); Thread.sleep(20)) {
            assertTrue("timed out; dialogs so far: " + said, System.currentTimeMillis() < end);
            Dialog top = onEdt(() -> {
                Dialog t = null;
                for (Window w : Window.getWindows()) {
                    // The top dialog is a showing modal one that owns no showing window, so a
                    // dialog whose child prompt is open is skipped in favour of the child.
                    if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()
                        && Arrays.stream(w.getOwnedWindows()).noneMatch(Window::isShowing)) {
                        t = (Dialog) w;
                    }
                }
                // last holds the dialog just answered, which may still show until its answer runs;
                // returning null for it avoids answering it twice.
                return t == last[0] ? null : t;
            });
            if (top != null) {
                last[0] = top;
                said.add(onEdt(() -> message(top)));
                // An empty queue gives null here.
                Consumer<Dialog> answer = queue.poll();
                // The answer runs later on the event thread, which keeps dispatching events while
                // the modal dialog is open.
                SwingUtilities.invokeLater(() -> {
                    try {
                        answer.accept(top);
                    } catch (Throwable t) { // no answer, or the wrong one: close it, report it
                        top.dispose();
                        // compareAndSet keeps only the first failure.
                        failure.compareAndSet(null, new AssertionError("cannot answer " + said, t));
                    }
                });
            }
        }
        // A SecurityException from the action is passed up as it is, for exitStoresTheProfile; any
        // other failure fails the test.
        if (failure.get() instanceof SecurityException) {
            throw (SecurityException) failure.get();
        }
        assertNull(failure.get());
        // Leftover answers mean an expected dialog never appeared.
        assertTrue("dialogs missing, seen: " + said, queue.isEmpty());
        return said;
    }

    private static String message(Dialog d) {
        // The first option pane found gives the message. Otherwise the first read-only, non-empty
        // text is used, and failing that the title.
        for (JOptionPane p : all(d, JOptionPane.class)) {
            return String.valueOf(p.getMessage());
        }
        for (JTextComponent t : all(d, JTextComponent.class)) {
            if (!t.isEditable() && !t.getText().isEmpty()) {
                return t.getText();
            }
        }
        return d.getTitle();
    }

    private static Consumer<Dialog> press(String text) {
        // Clicks the first button whose text equals text. With none, the dialog is disposed so the
        // action can go on, and the error reaches run's failure.
        return d -> {
            for (AbstractButton b : all(d, AbstractButton.class)) {
                if (text.equals(b.getText())) {
                    b.doClick();
                    return;
                }
            }
            d.dispose();
            throw new AssertionError("no button " + text + " in " + message(d));
        };
    }

    /** Types a name into the save dialog and presses Save. */
    private static Consumer<Dialog> name(String name) {
        return d -> {
            // The first text field in component order is taken as the name field.
            all(d, JTextField.class).get(0).setText(name);
            press(JFMessage.SAVE).accept(d);
        };
    }

    /** Enters host and port in the connect dialog and presses OK. */
    private static Consumer<Dialog> server(String host, int port) {
        return d -> {
            // The first combo box takes the host and the second the port, as text.
            List<JComboBox> boxes = all(d, JComboBox.class);
            boxes.get(0).setSelectedItem(host);
            boxes.get(1).setSelectedItem(String.valueOf(port));
            press(OK).accept(d);
        };
    }

    private static <T> List<T> all(Container c, Class<T> type) {
        // Depth-first walk of every descendant of c, not c itself, in component order, so matches
        // nested in panels are found too.
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Object o, String name) {
        // Walks from the runtime class up its superclasses and returns the first declared field of
        // that name, private ones included. The result is cast without checking, so a wrong type
        // shows up as a ClassCastException at the caller.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        // Blocks until c has run on the event thread, so it must not be called from that thread.
        // Exceptions thrown by c are rethrown here unchanged; errors escape invokeAndWait wrapped
        // in InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception x) {
                e.set(x);
            }
        });
        if (e.get() != null) {
            throw e.get();
        }
        return r.get();
    }
}
