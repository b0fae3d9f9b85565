package com.platform.LSFJobFlow.app.floweditor;

import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.ui.FlowDiagram;
import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.security.auth.login.Configuration;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import standin.FlowServer;

/**
 * The one fixture of the editor tests: the flow server stand-in in this JVM, a js.conf for it, a
 * template directory, a home directory for the profiles, and one JFFlowEditor started as bin/jf
 * starts it (system properties, JAAS file, eauth stand-in, the shipped plug-in configuration and
 * flow examples). Menu items are clicked on the event thread; a click that opens modal dialogs
 * runs in the background ({@link #start}) and every dialog is answered the same way: wait for it
 * ({@link #dialog}), fill it, press one of its buttons ({@link #press}).
 */
final class EditorFixture {

    static final File ROOT = new File(System.getProperty("user.dir")).getAbsoluteFile().getParentFile();
    static final String USER = System.getProperty("user.name");
    private static final long WAIT_MS = 15000;

    static File s_dir;
    static FlowServer s_server;
    static FlowServer s_server2;
    private static JFFlowEditor s_editor;

    private EditorFixture() {
    }

    /** The running editor, started (again, after an exit) on first use. */
    static synchronized JFFlowEditor editor() throws Exception {
        if (s_server == null) {
            startServers();
        }
        if (s_editor == null || !s_editor.isDisplayable()) {
            CountDownLatch up = new CountDownLatch(1);
            SwingUtilities.invokeLater(() -> {
                s_editor = new JFFlowEditor(null);
                s_editor.show();
                up.countDown();
            });
            if (!up.await(60, TimeUnit.SECONDS)) {
                throw new IllegalStateException("the editor did not start: " + dialogTexts());
            }
            idle();
        }
        return s_editor;
    }

    private static void startServers() throws Exception {
        s_dir = Files.createTempDirectory("floweditor").toFile();
        File flows = new File(s_dir, "state/flows/" + USER);
        flows.mkdirs();
        Files.copy(example().toPath(), new File(flows, "two_jobs.xml").toPath());
        s_server = FlowServer.start(0, new File(s_dir, "state"));
        s_server2 = FlowServer.start(0, new File(s_dir, "state2"));

        // A job template (user data: JS_TEMPLATE_DIR names its directory).
        File templates = new File(s_dir, "templates");
        templates.mkdirs();
        write(new File(templates, "copyfile.xml"),
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<JobTemplate Name=\"CopyFile\" Version=\"1.0\" SupportArray=\"Yes\">\n"
            + "  <Execution Type=\"lsf\" Action=\"cp\">\n"
            + "    <Param Name=\"Source\" Caption=\"Source file\" Type=\"string\" Default=\"/tmp/a\"/>\n"
            + "  </Execution>\n"
            + "  <Submission>\n"
            + "    <Param Name=\"Target\" Caption=\"Target file\" Type=\"string\" Default=\"/tmp/b\"/>\n"
            + "  </Submission>\n"
            + "</JobTemplate>\n");
        File conf = new File(s_dir, "conf");
        conf.mkdirs();
        write(new File(conf, "js.conf"), "JS_HOST=localhost\nJS_PORT=" + s_server.port()
            + "\nJS_TEMPLATE_DIR=" + templates.getPath() + "\n");
        File home = new File(s_dir, "home");
        home.mkdirs();

        // as bin/jf floweditor sets them
        System.setProperty("JS_ENVDIR", conf.getPath());
        System.setProperty("JS_SERVERDIR", new File(ROOT, "stubs").getPath());
        System.setProperty("java.security.auth.login.config", new File(ROOT, "conf/jaas.conf").getPath());
        System.setProperty("JS_PLUGINCFG", new File(ROOT, "conf/plugins.properties").getPath());
        System.setProperty("JS_HOME", new File(ROOT, "share").getPath());
        System.setProperty("JS_VERSION", "1.0");
        System.setProperty("user.home", home.getPath());
        Configuration.setConfiguration(null);
    }

    /** The flow example that the repository ships. */
    static File example() {
        return new File(ROOT, "share/1.0/examples/flowdefs/two_jobs.xml");
    }

    /** Publishes the seeded flow, so that dynamic subflows can name it (after the editor's login). */
    static void publishSeededFlow() throws Exception {
        new JFFlowDefinitionManager().publishFlow(JFLoginManager.getUserName() + ":two_jobs");
    }

    static void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- the editor's state ----

    static Object get(String field) throws Exception {
        Field f = JFFlowEditor.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(editor());
    }

    static AbstractButton item(String field) throws Exception {
        return (AbstractButton) get(field);
    }

    static FlowDiagram diagram() throws Exception {
        return (FlowDiagram) get("m_curDiagram");
    }

    static JFFlowDiagramBean bean() throws Exception {
        return (JFFlowDiagramBean) get("m_curFlowDiagramBean");
    }

    // ---- the event thread ----

    interface EdtTask {
        void run() throws Exception;
    }

    /** Runs task on the event thread and waits for it (no modal dialog may open). */
    static void edt(EdtTask task) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                task.run();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** Waits until the event thread has handled what is queued now. */
    static void idle() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /** Clicks a menu item or button of the editor and waits for its handler. */
    static void run(String field) throws Exception {
        start(field).done();
    }

    /** A click whose handler may open modal dialogs: it runs in the background until {@link #done}. */
    static final class Action {
        private final CountDownLatch m_done = new CountDownLatch(1);

        /** Whether the handler has ended within ms. */
        boolean ended(long ms) throws Exception {
            return m_done.await(ms, TimeUnit.MILLISECONDS);
        }

        /** Waits for the handler; when it is still waiting, the dialogs on screen are named. */
        void done() throws Exception {
            if (!m_done.await(WAIT_MS, TimeUnit.MILLISECONDS)) {
                throw new IllegalStateException("still waiting: " + dialogTexts());
            }
            idle();
        }
    }

    static Action start(Runnable handler) {
        Action a = new Action();
        SwingUtilities.invokeLater(() -> {
            try {
                handler.run();
            } finally {
                a.m_done.countDown();
            }
        });
        return a;
    }

    static Action start(String field) throws Exception {
        return start(item(field)::doClick);
    }

    // ---- the diagram ----

    /** A left click (press, release, click) on the diagram at x,y; it may open modal dialogs. */
    static Action clickAt(int x, int y, int clicks) throws Exception {
        JComponent pane = diagramPane();
        return start(() -> {
            long now = System.currentTimeMillis();
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, now,
                InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, now,
                0, x, y, clicks, false, MouseEvent.BUTTON1));
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, now,
                0, x, y, clicks, false, MouseEvent.BUTTON1));
        });
    }

    static void clickAt(int x, int y) throws Exception {
        clickAt(x, y, 1).done();
    }

    private static JComponent diagramPane() throws Exception {
        Field f = JFFlowDiagramBean.class.getDeclaredField("diagramPane");
        f.setAccessible(true);
        return (JComponent) f.get(bean());
    }

    // ---- modal dialogs, answered in one way ----

    /** The newest modal dialog on screen, waited for. */
    static JDialog dialog() throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            JDialog found = newestDialog();
            if (found != null) {
                idle();
                return found;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("no dialog came up");
    }

    private static JDialog newestDialog() {
        JDialog found = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((Dialog) w).isModal()) {
                found = (JDialog) w;
            }
        }
        return found;
    }

    /** Closes every dialog still on screen (what a failed test left), newest first. */
    static void closeDialogs() throws Exception {
        for (int i = 0; i < 20 && newestDialog() != null; i++) {
            JDialog d = newestDialog();
            SwingUtilities.invokeLater(d::dispose);
            Thread.sleep(100);
        }
        idle();
    }

    /** Presses the button with this text and waits until the dialog is gone or covered. */
    static void press(JDialog d, String text) throws Exception {
        press(d, find(d, AbstractButton.class, c -> text.equals(c.getText())));
    }

    /** Types text into the index-th text field or area of the dialog. */
    static void type(JDialog d, int index, String text) throws Exception {
        List<JTextComponent> fields = all(d, JTextComponent.class);
        edt(() -> fields.get(index).setText(text));
    }

    /** Types text into the field on the right of the label that starts with label. */
    static void type(JDialog d, String label, String text) throws Exception {
        JLabel l = find(d, JLabel.class, c -> c.getText() != null && c.getText().startsWith(label));
        JTextComponent field = rightOf(l, all(d, JTextComponent.class));
        edt(() -> field.setText(text));
    }

    /** The component nearest on the right of label whose height spans the label's middle. */
    private static <T extends Component> T rightOf(JLabel l, List<T> candidates) {
        int y = l.getLocationOnScreen().y + l.getHeight() / 2;
        int x = l.getLocationOnScreen().x;
        T best = null;
        for (T t : candidates) {
            int top = t.getLocationOnScreen().y;
            if (top - 8 <= y && y <= top + t.getHeight() + 8 && t.getLocationOnScreen().x > x
                && (best == null || t.getLocationOnScreen().x < best.getLocationOnScreen().x)) {
                best = t;
            }
        }
        if (best == null) {
            throw new IllegalStateException("nothing on the right of " + l.getText());
        }
        return best;
    }

    /** Clicks a button, check box or radio button of the dialog that does not close it. */
    static void click(JDialog d, String text) throws Exception {
        AbstractButton b = find(d, AbstractButton.class, c -> text.equals(c.getText()));
        edt(b::doClick);
    }

    /** Presses the button on the right of the label that starts with label. */
    static void pressRightOf(JDialog d, String label) throws Exception {
        JLabel l = find(d, JLabel.class, c -> c.getText() != null && c.getText().startsWith(label));
        press(d, rightOf(l, all(d, AbstractButton.class)));
    }

    /** Presses button b of dialog d and waits until the dialog is gone or covered. */
    static void press(JDialog d, AbstractButton b) throws Exception {
        SwingUtilities.invokeLater(b::doClick);
        long end = System.currentTimeMillis() + WAIT_MS;
        while (d.isShowing() && newestDialog() == d && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        idle();
    }

    /** Chooses file in a file chooser dialog (as typing its path and pressing Open/Save). */
    static void choose(JDialog d, File file) throws Exception {
        JFileChooser fc = find(d, JFileChooser.class, c -> true);
        SwingUtilities.invokeLater(() -> {
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
        long end = System.currentTimeMillis() + WAIT_MS;
        while (d.isShowing() && newestDialog() == d && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        idle();
    }

    /** Selects the first entry of the index-th list or combo box of the dialog. */
    static void selectFirst(JDialog d, Class<? extends JComponent> kind, int index) throws Exception {
        JComponent c = all(d, kind).get(index);
        edt(() -> {
            if (c instanceof JList) {
                ((JList) c).setSelectedIndex(0);
            } else {
                ((JComboBox) c).setSelectedIndex(0);
            }
        });
    }

    /** All texts the dialog shows (labels, text components, buttons), one string. */
    static String text(Container d) {
        StringBuilder sb = new StringBuilder();
        for (Component c : all(d, Component.class)) {
            if (c instanceof JLabel && ((JLabel) c).getText() != null) {
                sb.append(((JLabel) c).getText()).append('\n');
            } else if (c instanceof JTextComponent) {
                sb.append(((JTextComponent) c).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    static String dialogTexts() {
        StringBuilder sb = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing()) {
                sb.append('[').append(((Dialog) w).getTitle()).append(": ").append(text(w)).append(']');
            }
        }
        return sb.toString();
    }

    interface Test<T> {
        boolean ok(T c);
    }

    static <T> T find(Container root, Class<T> kind, Test<T> test) {
        for (T c : all(root, kind)) {
            if (test.ok(c)) {
                return c;
            }
        }
        throw new IllegalStateException("no " + kind.getSimpleName() + " in " + text(root));
    }

    static <T> List<T> all(Container root, Class<T> kind) {
        List<T> found = new ArrayList<>();
        collect(root, kind, found);
        return found;
    }

    private static <T> void collect(Container root, Class<T> kind, List<T> found) {
        for (Component c : root.getComponents()) {
            if (kind.isInstance(c) && c.isShowing()) {
                found.add(kind.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, kind, found);
            }
        }
    }
}
