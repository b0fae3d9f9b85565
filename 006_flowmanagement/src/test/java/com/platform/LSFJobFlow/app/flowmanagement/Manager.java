/*
 * Builds one shared fixture. It writes seeded flow XML for the current user and a second owner
 * into a temporary directory, starts FlowServer on it, writes the client configuration and system
 * properties that point JFFlowManagementContainer at that server, and opens the window on the
 * event thread. Tests act through the fixture: they reach menu items and trees by field name via
 * reflection, queue clicks on the event thread and find modal dialogs by scanning
 * Window.getWindows. Swing state is read and changed through onEdt, and idle follows actions so
 * the next step sees their effect. get creates the one instance lazily, and a shutdown hook
 * deletes the directory.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.security.auth.login.Configuration;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;

import standin.FlowServer;

/**
 * The shared fixture: the flow server stand-in (stubs/) with seeded flows of two owners, and one
 * flow manager started on it as bin/jf starts it, for every test of the module. Tests drive it
 * through its own menu items and answer its dialogs through {@link #dialog()}.
 */
final class Manager {

    /**
     * Full flow names are owner:name, so tests build names such as <user>:twojobs from this value.
     */
    static final String ME = System.getProperty("user.name");

    /** Seed files: flows/&lt;owner&gt;/&lt;name&gt;[@1.N].xml; "ME" stands for the user running the tests. */
    private static final String[][] SEEDS = {
        {"ME/twojobs.xml", """
            <JobFlowReq DTDVersion="3.0" MainEntry="twojobs" Description="job2 after job1, an alarm when job1 exits" Exclusive="No">
              <JobDef ExecutionType="lsf" Name="twojobs:job1"><JobCmdLine Value="sleep 10"/><UserName Value="ME"/></JobDef>
              <JobDef ExecutionType="lsf" Name="twojobs:job2"><JobCmdLine Value="echo done"/><UserName Value="ME"/></JobDef>
              <JobFlowDef Name="twojobs">
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="twojobs:job1" PositionX="100" PositionY="50">
                  <Exceptions><Exception Type="alarm"><Event GeneratorType="lsf">Exit(twojobs:job1,>=,0)</Event>
                    <JobDef ExecutionType="alarm" Name="twojobs:late"><AlarmDef Value="mailme"/><Description Value="job1 failed"/></JobDef>
                  </Exception></Exceptions>
                </ActivityDef>
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="twojobs:job2" PositionX="100" PositionY="150">
                  <Events CombinationType="And"><Event GeneratorType="lsf">Done(twojobs:job1)</Event></Events>
                </ActivityDef>
              </JobFlowDef>
            </JobFlowReq>
            """},
        {"ME/approval.xml", """
            <JobFlowReq DTDVersion="3.0" MainEntry="approval" Description="a manual approval, then a job; weekdays at 8:30" Exclusive="No">
              <JobDef ExecutionType="manual" Name="approval:approve"><Description Value="approve the release"/></JobDef>
              <JobDef ExecutionType="lsf" Name="approval:release"><JobCmdLine Value="echo released"/></JobDef>
              <JobFlowDef Name="approval">
                <Events CombinationType="And"><Event GeneratorType="CalendarTime_v1">weekdays:8:30@Sys</Event></Events>
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="approval:approve" PositionX="100" PositionY="50"/>
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="approval:release" PositionX="100" PositionY="150">
                  <Events CombinationType="And"><Event GeneratorType="manual">Done(approval:approve)</Event></Events>
                </ActivityDef>
              </JobFlowDef>
            </JobFlowReq>
            """},
        {"ME/versioned.xml", versioned("1.0")},
        {"ME/versioned@1.1.xml", versioned("1.1")},
        {"ME/spare.xml", oneJob("spare", "a flow to hold, release, publish and unpublish")},
        {"ME/obsolete.xml", oneJob("obsolete", "a flow to remove")},
        {"ME/nested.xml", """
            <JobFlowReq DTDVersion="3.0" MainEntry="nested" Description="a job at a time, then a subflow" Exclusive="No">
              <JobDef ExecutionType="lsf" Name="nested:first"><JobCmdLine Value="echo first"/></JobDef>
              <JobDef ExecutionType="lsf" Name="nested:inner:deep"><JobCmdLine Value="echo deep"/></JobDef>
              <JobFlowDef Name="nested:inner">
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="nested:inner:deep" PositionX="100" PositionY="50"/>
              </JobFlowDef>
              <JobFlowDef Name="nested">
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="nested:first" PositionX="100" PositionY="150">
                  <Events CombinationType="And"><Event GeneratorType="CalendarTime_v1" PositionX="100" PositionY="50">Daily:8:30@Sys</Event></Events>
                </ActivityDef>
                <ActivityDef Name="" ImplementType="SubFlow" ImplementRefer="nested:inner" PositionX="100" PositionY="250">
                  <Events CombinationType="And"><Event GeneratorType="lsf">Done(nested:first)</Event></Events>
                </ActivityDef>
              </JobFlowDef>
            </JobFlowReq>
            """},
        {"ME/upstream.xml", oneJob("upstream", "a flow that downstream waits for by proxy")},
        {"ME/downstream.xml", """
            <JobFlowReq DTDVersion="3.0" MainEntry="downstream" Description="waits for upstream" Exclusive="No">
              <JobDef ExecutionType="lsf" Name="downstream:use"><JobCmdLine Value="echo use"/></JobDef>
              <JobFlowDef Name="downstream">
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="downstream:use" PositionX="100" PositionY="50">
                  <Events CombinationType="And"><Event GeneratorType="lsf" IsProxy="Yes">Done(ME:upstream:step)</Event></Events>
                </ActivityDef>
              </JobFlowDef>
            </JobFlowReq>
            """},
        {"alice/nightly.xml", oneJob("nightly", "a flow of another owner")},
        {"alice/report.xml", """
            <JobFlowReq DTDVersion="3.0" MainEntry="report" Description="waits for job2 of twojobs" Exclusive="No">
              <JobDef ExecutionType="lsf" Name="report:build"><JobCmdLine Value="make report"/></JobDef>
              <JobFlowDef Name="report">
                <ActivityDef Name="" ImplementType="Job" ImplementRefer="report:build" PositionX="100" PositionY="50">
                  <Events CombinationType="And"><Event GeneratorType="lsf" IsProxy="Yes">Done(ME:twojobs:job2)</Event></Events>
                </ActivityDef>
              </JobFlowDef>
            </JobFlowReq>
            """},
    };

    /**
     * The two versioned seeds differ only in their description, "version 1.0" or "version 1.1",
     * which the save test searches for.
     */
    private static String versioned(String v) {
        return oneJob("versioned", "version " + v);
    }

    /**
     * A minimal flow: one lsf job name:step running echo step as its only activity. name and
     * description are inserted without XML escaping.
     */
    private static String oneJob(String name, String description) {
        return "<JobFlowReq DTDVersion=\"3.0\" MainEntry=\"" + name + "\" Description=\"" + description + "\" Exclusive=\"No\">"
            + "<JobDef ExecutionType=\"lsf\" Name=\"" + name + ":step\"><JobCmdLine Value=\"echo step\"/></JobDef>"
            + "<JobFlowDef Name=\"" + name + "\"><ActivityDef Name=\"\" ImplementType=\"Job\" ImplementRefer=\"" + name
            + ":step\" PositionX=\"100\" PositionY=\"50\"/></JobFlowDef></JobFlowReq>";
    }

    /**
     * Created on the first get and kept for the rest of the JVM.
     */
    private static Manager s_manager;

    /**
     * The temporary root holding state/, conf/ and home/; tests also write their output files
     * here.
     */
    final File dir;
    final FlowServer server;
    /**
     * The window under test; field reads its private members from this object.
     */
    final JFFlowManagementContainer frame;
    /** Dialogs already seen, so that {@link #dialog()} returns only a new one. */
    private final Set<Window> m_seen = new HashSet<>();

    /** Starts the stand-in and the manager once per test run. */
    static synchronized Manager get() throws Exception {
        // get is synchronized, so even concurrent first callers build only one fixture.
        if (s_manager == null) {
            s_manager = new Manager();
        }
        return s_manager;
    }

    private Manager() throws Exception {
        // A new directory for each run keeps server state from earlier runs out of these tests.
        dir = Files.createTempDirectory("flowmanager").toFile();
        // Deleted at JVM exit and not after each class, because every test class uses the same
        // fixture.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dir)));
        for (String[] seed : SEEDS) {
            // A seed path such as ME/twojobs.xml becomes <user>/twojobs.xml under state/flows.
            File f = new File(dir, "state/flows/" + seed[0].replace("ME/", ME + "/"));
            f.getParentFile().mkdirs();
            // Two substitutions bind the seeds to the user: ME: in proxy event names such as
            // Done(ME:upstream:step), and the quoted "ME" of UserName values. Other text, such as
            // MainEntry, is left as it is.
            Files.write(f.toPath(), seed[1].replace("ME:", ME + ":").replace("\"ME\"", "\"" + ME + "\"").getBytes(StandardCharsets.UTF_8));
        }
        Files.write(new File(dir, "state/variables.properties").toPath(), "GLOBAL_DIR=/data\n".getBytes(StandardCharsets.UTF_8));
        // Started with port 0; the port it reports through server.port() is what js.conf receives
        // below.
        server = FlowServer.start(0, new File(dir, "state"));

        // what bin/jf sets: js.conf, the eauth stand-in, the JAAS file; the profiles go to a fresh home
        File conf = new File(dir, "conf");
        conf.mkdirs();
        Files.write(new File(conf, "js.conf").toPath(),
            ("JS_HOST=localhost\nJS_PORT=" + server.port() + "\n").getBytes(StandardCharsets.UTF_8));
        // The parent of user.dir serves as the root that holds stubs/ and conf/jaas.conf.
        File root = new File(System.getProperty("user.dir")).getParentFile();
        System.setProperty("JS_ENVDIR", conf.getPath());
        System.setProperty("JS_SERVERDIR", new File(root, "stubs").getPath());
        System.setProperty("java.security.auth.login.config", new File(root, "conf/jaas.conf").getPath());
        System.setProperty("user.home", new File(dir, "home").getPath());
        new File(dir, "home").mkdirs();
        // Clearing the JAAS Configuration makes its next use load the file that
        // java.security.auth.login.config now names.
        Configuration.setConfiguration(null);

        // Built and shown on the event thread; idle then lets the startup work finish before any
        // test reads the trees.
        frame = onEdt(() -> new JFFlowManagementContainer());
        onEdt(() -> {
            frame.setVisible(true);
            return null;
        });
        idle();
    }

    /**
     * Depth first: children are deleted before their directory, since File.delete does not remove
     * a non-empty directory.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /**
     * Clicks the item and returns the status the manager passes to System.exit (null when it does
     * not call it within 5 s); meanwhile System.exit throws instead of ending the test run.
     */
    @SuppressWarnings("removal")
    Integer exitStatus(String item) throws Exception {
        // Written by checkExit on whatever thread calls System.exit and read here, hence the
        // atomic holder.
        AtomicReference<Integer> status = new AtomicReference<>();
        // checkPermission allows everything, so only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status.set(code);
                throw new SecurityException("System.exit(" + code + ") in a test");
            }
        });
        try {
            click(item);
            // Polls up to 100 times every 50 ms, 5 s in all, because the queued click runs later
            // on the event thread.
            for (int i = 0; i < 100 && status.get() == null; i++) {
                Thread.sleep(50);
            }
            idle();
        } finally {
            // Removed even when the click fails, so nothing intercepts exit after this method.
            System.setSecurityManager(null);
        }
        return status.get();
    }

    // ------------------------------------------------------------------ the event thread

    static <T> T onEdt(Callable<T> c) throws Exception {
        // invokeAndWait neither returns a value nor passes on the callable's checked exceptions,
        // so both are carried out through these holders.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Throwable e) {
                // Unwraps InvocationTargetException, so the real failure of a reflective call,
                // such as an AssertionError, reaches the test.
                error.set(e instanceof InvocationTargetException ? e.getCause() : e);
            }
        });
        // Errors, JUnit's AssertionError from fail inside a callable among them, are rethrown as
        // they are.
        if (error.get() instanceof Error) {
            throw (Error) error.get();
        }
        if (error.get() != null) {
            throw (Exception) error.get();
        }
        return result.get();
    }

    /** Waits until the events queued so far (and the refreshes they started) are handled. */
    static void idle() throws Exception {
        // The first empty task waits out events already queued. The sleep gives background work
        // time to post its results, and the second empty task handles what was posted meanwhile.
        SwingUtilities.invokeAndWait(() -> { });
        Thread.sleep(100);
        SwingUtilities.invokeAndWait(() -> { });
    }

    // ------------------------------------------------------------------ menus and trees

    /** A member of the manager, by its field name (menu items, buttons, trees, the desktop manager). */
    @SuppressWarnings("unchecked")
    <T> T field(String name) throws Exception {
        // getDeclaredField finds only fields declared by JFFlowManagementContainer itself, not
        // inherited ones.
        Field f = JFFlowManagementContainer.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(frame);
    }

    /**
     * Clicks a menu item or button of the manager as the user does. The click is queued, so that a
     * modal dialog it opens can be answered through {@link #dialog()}.
     */
    void click(String item) throws Exception {
        AbstractButton b = field(item);
        // Checked first, so a disabled item fails with its name instead of doClick quietly doing
        // nothing.
        if (!enabled(item)) {
            fail(item + " is disabled");
        }
        // invokeLater returns at once; waiting with invokeAndWait would block until a modal dialog
        // opened by the click closed.
        SwingUtilities.invokeLater(() -> b.doClick(0));
    }

    /**
     * Clicks and waits until the click is handled; for items that open no modal dialog. A dialog
     * that opens instead (an error message, say) is closed and fails the test.
     */
    void run(String item) throws Exception {
        AbstractButton b = field(item);
        if (!enabled(item)) {
            fail(item + " is disabled");
        }
        // Set even when the action throws, so the wait below ends.
        AtomicBoolean done = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> {
            try {
                b.doClick(0);
            } finally {
                done.set(true);
            }
        });
        // Waits up to 60 s, polling every 50 ms. A modal dialog keeps doClick from returning, so a
        // dialog seen meanwhile ends the wait with a failure.
        long end = System.currentTimeMillis() + 60000;
        while (!done.get() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Dialog d = showingDialog();
            if (d != null) {
                // Gives the dialog time to lay out before its text is read for the message.
                Thread.sleep(200);
                String text = new Dlg(d).text();
                // Disposing the dialog lets the blocked click return, which frees the event thread
                // for later steps.
                SwingUtilities.invokeLater(() -> d.dispose());
                fail(item + " opened a dialog:\n" + text);
            }
        }
        if (!done.get()) {
            fail(item + " did not return");
        }
        idle();
    }

    /**
     * Returns the first showing Dialog in Window.getWindows order, whether or not dialog() has
     * already seen it.
     */
    private Dialog showingDialog() throws Exception {
        return onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    return (Dialog) w;
                }
            }
            return null;
        });
    }

    boolean enabled(String item) throws Exception {
        AbstractButton b = field(item);
        return onEdt(() -> b.isEnabled());
    }

    /** Shows the tree tab with the given index (0 definition, 1 flow user, 2 state, 3 event). */
    void tab(int index) throws Exception {
        onEdt(() -> {
            // The tabbed pane is found as the ancestor of the definition tree, so indexes follow
            // its tab order.
            JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, (Component) field("m_definitionTree"));
            tabs.setSelectedIndex(index);
            return null;
        });
        idle();
    }

    /** The labels of the current tree, one per node, indented by depth. */
    String tree() throws Exception {
        return onEdt(() -> {
            // m_curTree is the tree of the selected tab.
            JFAbstractTree t = field("m_curTree");
            StringBuilder b = new StringBuilder();
            Enumeration<?> e = ((JFTreeNode) t.getModel().getRoot()).preorderEnumeration();
            while (e.hasMoreElements()) {
                JFTreeNode n = (JFTreeNode) e.nextElement();
                // Text comes from the tree's own renderer, so suffixes such as (H) or [Running]
                // appear as the user sees them. The node is rendered unselected and without focus.
                Component c = t.getCellRenderer().getTreeCellRendererComponent(t, n, false, false, n.isLeaf(), 0, false);
                // Two spaces per depth level, e.g. four for a level-2 node; label trims them off
                // again.
                b.append("  ".repeat(n.getLevel())).append(((JLabel) c).getText()).append('\n');
            }
            return b.toString();
        });
    }

    /** The label of the definition (full name) or the instance (id) in the current tree, or null. */
    String label(String objectId) throws Exception {
        for (String line : tree().split("\n")) {
            String l = line.trim();
            // Matches the bare text, the text followed by a space (as in "owner:spare (H)" or "17
            // (owner) [Running]"), or followed directly by "("; the first match in preorder wins.
            if (l.equals(objectId) || l.startsWith(objectId + " ") || l.startsWith(objectId + "(")) {
                return l;
            }
        }
        return null;
    }

    /** Selects the definition (full name) or the instance (id) in the current tree. */
    void select(String objectId) throws Exception {
        if (onEdt(() -> {
            JFAbstractTree t = field("m_curTree");
            Enumeration<?> e = ((JFTreeNode) t.getModel().getRoot()).preorderEnumeration();
            while (e.hasMoreElements()) {
                JFTreeNode n = (JFTreeNode) e.nextElement();
                // Only definition and instance nodes match, so a grouping node with the same text
                // is skipped.
                if ((n.getObjectType() == JFTreeNode.FLOWDEF_OBJECT || n.getObjectType() == JFTreeNode.FLOW_OBJECT)
                    && objectId.equals(n.getObjectId())) {
                    TreePath p = new TreePath(n.getPath());
                    // The parent is expanded first, so the node is visible when it is selected.
                    t.expandPath(p.getParentPath());
                    t.setSelectionPath(p);
                    t.scrollPathToVisible(p);
                    // null means found; the id comes back only when nothing matched. The failure
                    // is raised outside the event thread because its message calls tree(), which
                    // itself uses onEdt.
                    return (String) null;
                }
            }
            return objectId;
        }) != null) {
            fail(objectId + " is not in the tree:\n" + tree());
        }
    }

    /** The ids of the instances of a definition, from the definition tree. */
    List<Long> instances(String flow) throws Exception {
        return onEdt(() -> {
            List<Long> ids = new ArrayList<>();
            JFAbstractTree t = field("m_definitionTree");
            Enumeration<?> e = ((JFTreeNode) t.getModel().getRoot()).preorderEnumeration();
            while (e.hasMoreElements()) {
                JFTreeNode n = (JFTreeNode) e.nextElement();
                // Instances sit directly under their definition node, whose object id is the
                // flow's full name.
                if (n.getObjectType() == JFTreeNode.FLOW_OBJECT && flow.equals(((JFTreeNode) n.getParent()).getObjectId())) {
                    // Instance object ids are numeric strings and are parsed to Long.
                    ids.add(Long.valueOf(n.getObjectId()));
                }
            }
            return ids;
        });
    }

    /** Triggers the flow from the Flow menu and selects the new instance; returns its id. */
    long trigger(String flow) throws Exception {
        // instances always reads the definition tree, but select searches the current tree, so tab
        // 0 is shown first.
        tab(0);
        List<Long> before = instances(flow);
        select(flow);
        run("m_triggerPopupMenu1");
        // after minus before leaves the instances this click added; none, or more than one, fails
        // the test.
        List<Long> after = instances(flow);
        after.removeAll(before);
        if (after.size() != 1) {
            fail("triggering " + flow + " added " + after);
        }
        select(String.valueOf(after.get(0)));
        return after.get(0);
    }

    /** The internal frames on the desktop, front first. */
    List<JInternalFrame> frames() throws Exception {
        return onEdt(() -> {
            List<JInternalFrame> l = new ArrayList<>();
            for (JInternalFrame f : ((JDesktopPane) field("m_desktop")).getAllFrames()) {
                l.add(f);
            }
            return l;
        });
    }

    JInternalFrame selectedFrame() throws Exception {
        // The selection is read from the manager's desktop manager, not from the desktop pane.
        return onEdt(() -> ((JFDesktopManager) field("m_desktopMgr")).getCurrentSelectedFrame());
    }

    /** The diagram of the selected frame. */
    JFFlowDiagramBean diagram() throws Exception {
        // The manager's own field for its selected diagram; clickShape and clickEvent fail with a
        // message when it is null.
        return field("m_curFlowDiagramBean");
    }

    /** Clicks, as the mouse does, the shape of the work item whose name ends in ":" + item in the selected diagram. */
    void clickShape(String item) throws Exception {
        JFFlowDiagramBean bean = diagram();
        assertNotNull("no diagram is selected", bean);
        // Lets pending refreshes redraw the diagram before its shapes are read.
        idle();
        onEdt(() -> {
            Iterator<?> it = bean.getCurrentFlowDiagram().getShapes();
            while (it.hasNext()) {
                Object o = it.next();
                // the shapes are package-private classes of the ui; name and image outline are read as their methods
                Method name = method(o, "getName");
                // A shape without getName gets an empty name, which never matches a non-empty
                // item.
                String n = name == null ? "" : String.valueOf(name.invoke(o));
                // Shape names are full names such as twojobs:job1, so the suffix test lets callers
                // pass job1.
                if (n.equals(item) || n.endsWith(":" + item)) {
                    Rectangle r = (Rectangle) method(o, "getImageOutline").invoke(o);
                    // Clicks the centre of the image outline; e.g. outline x=80, y=40, width=40,
                    // height=20 gives (100, 50).
                    press(bean, r.x + r.width / 2, r.y + r.height / 2);
                    return null;
                }
            }
            // fail throws AssertionError on the event thread, and onEdt rethrows it in the test
            // thread.
            fail("no shape " + item + " in the diagram");
            return null;
        });
        idle();
    }

    /** Clicks, as the mouse does, the middle of the event arrow that leads into the work item. */
    void clickEvent(String item) throws Exception {
        JFFlowDiagramBean bean = diagram();
        assertNotNull("no diagram is selected", bean);
        idle();
        onEdt(() -> {
            Iterator<?> it = bean.getCurrentFlowDiagram().getShapes();
            while (it.hasNext()) {
                Object o = it.next();
                Method dest = method(o, "getDestShape");
                // Only shapes that have getDestShape count; their name is that of the shape the
                // arrow leads into.
                String n = dest == null ? "" : String.valueOf(method(dest.invoke(o), "getName").invoke(dest.invoke(o)));
                if (n.equals(item) || n.endsWith(":" + item)) {
                    // the arrow's ends as it was last drawn
                    int[] end = new int[4];
                    for (int i = 0; i < 4; i++) {
                        // The end points are read from int fields x0, y0, x1, y1 declared on the
                        // shape's own class, since getDeclaredField does not look in superclasses.
                        Field f = o.getClass().getDeclaredField(new String[] {"x0", "y0", "x1", "y1"}[i]);
                        f.setAccessible(true);
                        end[i] = f.getInt(o);
                    }
                    // The midpoint of the arrow; e.g. ends (100,60) and (100,140) give (100,100).
                    press(bean, (end[0] + end[2]) / 2, (end[1] + end[3]) / 2);
                    return null;
                }
            }
            fail("no event into " + item + " in the diagram");
            return null;
        });
        idle();
    }

    private static void press(JFFlowDiagramBean bean, int x, int y) {
        // Mouse events go to the view of the bean's first scroll pane, found depth first.
        Component pane = first(bean, JScrollPane.class).getViewport().getView();
        // Press, release and click in that order, as a real left click produces them.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            pane.dispatchEvent(new MouseEvent(pane, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
                false, MouseEvent.BUTTON1));
        }
    }

    private static Method method(Object o, String name) {
        // Walks up the class chain, because getDeclaredMethod ignores inherited methods; null
        // comes back when no class in the chain declares the method.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    void closeAllFrames() throws Exception {
        onEdt(() -> {
            ((JFDesktopManager) field("m_desktopMgr")).closeAllFrames();
            return null;
        });
        idle();
    }

    // ------------------------------------------------------------------ dialogs

    /**
     * A dialog (or internal frame) the manager opened: its texts, and its buttons, fields and
     * tables to answer it with.
     */
    final class Dlg {
        /**
         * Either a Dialog or a JInternalFrame; title() and close() cast to one of the two.
         */
        final Container window;

        Dlg(Container window) {
            this.window = window;
        }

        private String title() {
            return window instanceof Dialog ? ((Dialog) window).getTitle() : ((JInternalFrame) window).getTitle();
        }

        /** Title, labels, texts and button texts, one a line. */
        String text() throws Exception {
            return onEdt(() -> {
                StringBuilder b = new StringBuilder(title()).append('\n');
                collect(window, b);
                return b.toString();
            });
        }

        private void collect(Container c, StringBuilder b) {
            // Walks all descendants depth first, one text per line. A component can add several
            // lines; a JTable adds each row with its cells joined by " | ".
            for (Component k : c.getComponents()) {
                String s = k instanceof JLabel ? ((JLabel) k).getText()
                    : k instanceof JTextComponent ? ((JTextComponent) k).getText()
                    : k instanceof AbstractButton ? ((AbstractButton) k).getText() : null;
                if (s != null) {
                    b.append(s).append('\n');
                }
                // A combo box contributes only its selected item, printed as "null" when there is
                // none.
                if (k instanceof JComboBox) {
                    b.append(((JComboBox<?>) k).getSelectedItem()).append('\n');
                }
                if (k instanceof JList) {
                    ListModel<?> l = ((JList<?>) k).getModel();
                    for (int i = 0; i < l.getSize(); i++) {
                        b.append(l.getElementAt(i)).append('\n');
                    }
                }
                if (k instanceof JTable) {
                    JTable t = (JTable) k;
                    for (int r = 0; r < t.getRowCount(); r++) {
                        for (int col = 0; col < t.getColumnCount(); col++) {
                            b.append(t.getValueAt(r, col)).append(col + 1 < t.getColumnCount() ? " | " : "\n");
                        }
                    }
                }
                // Every Swing component is a Container, so the walk also descends into labels,
                // buttons and tables.
                if (k instanceof Container) {
                    collect((Container) k, b);
                }
            }
        }

        /** The n-th component of that type in the dialog (0 = the first). */
        <T extends Component> T find(Class<T> type, int n) throws Exception {
            return onEdt(() -> {
                List<T> l = new ArrayList<>();
                find(window, type, l);
                // Fails with the type, the index and the dialog title when fewer than n+1 matching
                // components exist.
                assertNotNull(type.getSimpleName() + " #" + n + " in " + title(), n < l.size() ? l.get(n) : null);
                return l.get(n);
            });
        }

        private <T> void find(Container c, Class<T> type, List<T> l) {
            for (Component k : c.getComponents()) {
                if (type.isInstance(k)) {
                    l.add(type.cast(k));
                }
                if (k instanceof Container) {
                    find((Container) k, type, l);
                }
            }
        }

        /** Types text into the n-th text field or area. */
        Dlg type(int n, String text) throws Exception {
            // Text components are counted in depth-first order across the whole dialog, so n=2 is
            // the third one met in that walk.
            JTextComponent t = find(JTextComponent.class, n);
            onEdt(() -> {
                t.setText(text);
                return null;
            });
            return this;
        }

        /** Picks (or, in an editable one, enters) the item in the n-th combo box. */
        Dlg choose(int n, String item) throws Exception {
            JComboBox<?> c = find(JComboBox.class, n);
            onEdt(() -> {
                c.setSelectedItem(item);
                return null;
            });
            return this;
        }

        /** Clicks, as the mouse does, the row of the n-th table that has a cell with that text. */
        Dlg clickRow(int n, String cell) throws Exception {
            JTable t = find(JTable.class, n);
            onEdt(() -> {
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int c = 0; c < t.getColumnCount(); c++) {
                        if (cell.equals(String.valueOf(t.getValueAt(r, c)))) {
                            Rectangle cellBox = t.getCellRect(r, c, true);
                            // Two pixels in from the cell's left edge, at half its height.
                            int x = cellBox.x + 2;
                            int y = cellBox.y + cellBox.height / 2;
                            for (int id : new int[] {MouseEvent.MOUSE_PRESSED,
                                MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                                t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(),
                                    InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                            }
                            return null;
                        }
                    }
                }
                fail("no row with " + cell + " in " + title());
                return null;
            });
            return this;
        }

        /** Clicks the button (or check box, radio button) with that text; the dialog may close. */
        void press(String text) throws Exception {
            AbstractButton b = onEdt(() -> {
                List<AbstractButton> l = new ArrayList<>();
                find(window, AbstractButton.class, l);
                for (AbstractButton x : l) {
                    // Exact text match; the first such button in depth-first order is clicked.
                    if (text.equals(x.getText())) {
                        return x;
                    }
                }
                return null;
            });
            assertNotNull("no button " + text + " in:\n" + text(), b);
            // doClick on a disabled or hidden button would silently do nothing, so that case fails
            // here with the dialog's text.
            if (!onEdt(() -> b.isEnabled() && b.isShowing())) {
                fail("button " + text + " is disabled or hidden in:\n" + text());
            }
            // Queued, because a button that opens another modal dialog would block invokeAndWait.
            SwingUtilities.invokeLater(() -> b.doClick(0));
            idle();
        }

        /** Closes the dialog (or frame) as its close box does. */
        void close() throws Exception {
            // An internal frame gets no window events, so it is closed through setClosed.
            if (window instanceof JInternalFrame) {
                onEdt(() -> {
                    ((JInternalFrame) window).setClosed(true);
                    return null;
                });
                idle();
                return;
            }
            // WINDOW_CLOSING runs the dialog's own close handling, as its title-bar box would;
            // dispose follows only if the dialog is still showing afterwards.
            SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent((Window) window,
                WindowEvent.WINDOW_CLOSING)));
            idle();
            if (onEdt(() -> window.isShowing())) {
                onEdt(() -> {
                    ((Window) window).dispose();
                    return null;
                });
            }
        }
    }

    /** The selected internal frame, to read and answer like a dialog. */
    Dlg frame() throws Exception {
        JInternalFrame f = selectedFrame();
        assertNotNull("no frame is selected", f);
        return new Dlg(f);
    }

    /** Waits (up to 20 s) for a dialog that was not showing before and returns it. */
    Dlg dialog() throws Exception {
        // Waits up to 20 s, polling every 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Dialog d = onEdt(() -> {
                // Forgets dialogs that have closed, so a dialog object shown again counts as new.
                m_seen.removeIf(w -> !w.isShowing());
                for (Window w : Window.getWindows()) {
                    // Marks the returned dialog as seen, so a later call finds only a dialog
                    // opened after it, such as one on top of it.
                    if (w instanceof Dialog && w.isShowing() && !m_seen.contains(w)) {
                        m_seen.add(w);
                        return (Dialog) w;
                    }
                }
                return null;
            });
            if (d != null) {
                Thread.sleep(200); // let it lay out
                return new Dlg(d);
            }
            Thread.sleep(50);
        }
        fail("no dialog opened");
        return null;
    }

    /** Fails when a dialog is showing that no test answered (an error message, say), and closes it. */
    void noDialog() throws Exception {
        // idle first, so a dialog opened by the last queued click has had time to appear.
        idle();
        Dialog d = showingDialog();
        if (d != null) {
            String text = new Dlg(d).text();
            // Disposed later on the event thread, so the next test does not start with it open;
            // the failure is raised at once.
            SwingUtilities.invokeLater(() -> d.dispose());
            fail("unexpected dialog:\n" + text);
        }
    }

    /** The first component of that type inside c (depth first), or null. */
    static <T extends Component> T component(Container c, Class<T> type) throws Exception {
        return onEdt(() -> first(c, type));
    }

    /**
     * Depth first; returns the first match in component order, or null when there is none.
     */
    private static <T extends Component> T first(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T t = first((Container) k, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The text of the manager's bundle. */
    static String text(String key) {
        return JFFlowManagerResourceBundle.getString(key);
    }
}
