package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowArrayInstance;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFFlowVersion;
import com.platform.LSFJobFlow.api.JFPseudoManualJobInstance;
import com.platform.LSFJobFlow.api.JFResource;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;
import com.platform.LSFJobFlow.ui.JFFlowVersionListDialog;
import com.platform.LSFJobFlow.ui.JFJobFlowFileFilter;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Manages the desktop panel of the jobflow manager, which dynamically adds JInternal frames to the desktop pane.
 * Jobflow Manager enforces the number of open frames to be less than MAX_CAPACITY.
 */
public class JFDesktopManager implements InternalFrameListener, ActionListener {
    public static final String FRAME_CHANGED = "FrameChanged";
    private static final int MAX_CAPACITY = 20;
    // informative fields for the desktop manager
    private JDesktopPane m_desktop = null;
    private JFFlowManagementCache m_dataCache = null;
    private int m_curIdx = 0;
    /**
     * Maps a flow name to the last index given out for it. The entry is removed when the last
     * frame for that name closes.
     */
    private Hashtable m_flowDefIndexTab = null;
    /**
     * Maps a flow id, stored as a Long, to the last index given out for it, with the same removal
     * rule.
     */
    private Hashtable m_flowIndexTab = null;
    private ActionListener m_listener = null;
    private JMenu m_windowMenu = null;
    private Vector m_listeners = null;
    /**
     * The last frame reported through FRAME_CHANGED.
     */
    private JInternalFrame m_curFrame = null;
    private JMenuItem m_curWinMenuItem = null;
    private ButtonGroup m_buttonGrp = new ButtonGroup();
    /**
     * Insertion positions in the Window menu, kept in the order misc <= proxy <= definition. Misc
     * frames and the global view go at m_winLocationMisc, proxy frames at m_winLocationShowProxy
     * and other definition frames at m_winLocationDef. Flow instance frames are appended at the
     * end.
     */
    private int m_winLocationMisc = 3;
    private int m_winLocationShowProxy = 4;
    private int m_winLocationDef = 5;

    /**
     * Creates an instance of JFDesktopManager.
     *
     * @param desktop          the JDesktopPane that the desktop manager manage, must not be null
     * @param dataCache        the JFFlowManagementCache that the desktop manager use to retrieve data, must not be null
     * @param windowMenu       the windows menu for the desktop
     * @param flowActionLister  the ActionListener for the JFlowDiagramBean components, may be null;
     *                    if null, the JFlowDiagramBean components created by this manager will not receive any action event
     * @exception IllegalArgumentException if either <code>desktop</code> or <code>dataCache</code> has a null value
     */
    public JFDesktopManager(JDesktopPane desktop, JFFlowManagementCache dataCache,
                            JMenu windowMenu, ActionListener flowActionLister) {
        if (desktop == null)
            throw new IllegalArgumentException(JFFlowManagerResourceBundle.getString("desktop_should_not_be_null"));

        if (dataCache == null)
            throw new IllegalArgumentException(JFFlowManagerResourceBundle.getString("dataCache_should_not_be_null"));
        m_desktop = desktop;
        m_dataCache = dataCache;
        m_windowMenu = windowMenu;
        m_listener = flowActionLister;
        m_curIdx = 0;
        m_flowDefIndexTab = new Hashtable();
        m_flowIndexTab = new Hashtable();
        m_winLocationMisc = 3;
        m_winLocationShowProxy = 4;
        m_winLocationDef = 5;
    }

    /**
     * Closes the current selected internal frame
     */
    public void closeCurrentFrame() throws Exception {
        // setClosed runs the closing and closed listeners, which move the selection and update the
        // Window menu.
        JInternalFrame curFrame = m_desktop.getSelectedFrame();
        if (curFrame != null) {
            curFrame.setClosed(true);
        }
    }

    /**
     * Closes the internal frame with the specified title
     */
    public void closeFrame(String title) throws Exception {
        if (title == null)
            return;
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames == null)
            return;
        int len = frames.length;
        for (int i = 0; i < len; i++) {
            // Only the first frame with this title is closed.
            if (title.equals(frames[i].getTitle())) {
                frames[i].setClosed(true);
                break;
            }
        }
    }

    /**
     * Closes all the internal frames
     */
    public void closeAllFrames() throws Exception {
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames == null)
            return;
        // getAllFrames returns a new array, so closing frames during the loop skips none.
        for (int i = 0; i < frames.length; i++) {
            frames[i].setClosed(true);
        }
    }

    /**
     * Selects the internal frame with the specified title
     *
     * @param title the title of the internal frame, the title must be the same as the string
     *              diaplayed on the specified internal frame's menu item on the Window menu
     */
    public void selectFrame(String title) throws Exception {
        if (title == null)
            return;
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames == null)
            return;

        int len = frames.length;
        for (int i = 0; i < len; i++) {
            if (title.equals(frames[i].getTitle())) {
                // An iconified frame is restored by maximizing it.
                if (frames[i].isIcon())
                    frames[i].setMaximum(true);
                frames[i].setSelected(true);
                break;
            }
        }
    }

    /**
     * Returns the currently selected frame
     *
     * @return The currently selected frame, or null if nothing is going on<p>
     */
    public JInternalFrame getCurrentSelectedFrame() {
        // Exceptions are logged and null is returned, so callers such as internalFrameClosed treat
        // this as no selection.
        try {
            return m_desktop.getSelectedFrame();
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            return null;
        }
    }

    /**
     * Checks if the capacity of the opened frames that the desktop manager can handle has been reached.
     * If true, throws an exception to alert user to close some open frames before opening new internal frames.
     *
     * @throws Exception if the number of the current open frames meet the capacity
     * @see #MAX_CAPACITY
     */
    private void checkMaxFrames()
            throws Exception {
        JInternalFrame[] frames = m_desktop.getAllFrames();
        // getAllFrames includes iconified frames, so they count toward the limit.
        if (frames.length >= MAX_CAPACITY)
            throw new Exception(JFFlowManagerResourceBundle.getString("ERR_noMoreOpenErr"));
    }

    /**
     * Opens (or creates a new instance of ) the internal frame that diagrams the jobflow definition with the specified <code>flowName</code>
     *
     * @param flowName      the name of the jobflow definition whose diagram is to be diaplayed in the internal frame
     *                      to be opened, must not be null
     * @param reuseExisting whether to reuse the existing internal frame window that diagrams a flow definition with a specified name;
     *                      if true, find the internal frame window with the highest index that is to display jobflow definition with <code>flowName</code>
     *                      and just select (highlish) the frame, otherwise, create a brand new instance anyway
     * @throws Exception if a) it reaches the maximum capacity of frame windows that the
     *                   desktop manager can open.2)the data cache throws excpetions
     * @throws NullPointerException if <code>flowName</code> has a null value
     * @return true if a new frame was created, otherwise false (an exiting frame has been found and selected to avoid a new creation)
     */
    public boolean openFlowDefFrame(String title, String flowName, boolean reuseExisting)
            throws Exception {
        // The capacity check comes first, so at the limit even reusing an existing frame throws.
        checkMaxFrames();
        if (flowName == null)
            throw new NullPointerException(JFFlowManagerResourceBundle.getString("flowName_is_null"));

        JFFlowDefInternalFrame frame = null;
        if (reuseExisting) {
            JInternalFrame[] frames = m_desktop.getAllFrames();
            // Indexes start at 1, so any matching frame beats the starting 0, and the one with the
            // highest index is chosen.
            int maxIdx = 0;
            if (frames != null) {
                int len = frames.length;
                for (int i = 0; i < len; i++) {
                    if (frames[i] instanceof JFFlowDefInternalFrame) {
                        JFFlowDefInternalFrame temp = (JFFlowDefInternalFrame)frames[i];
                        if (flowName.equals(temp.getFlowName()) && maxIdx < temp.getIndex()) {
                            frame = temp;
                            maxIdx = temp.getIndex();
                        }
                    }
                }
                if (frame != null) {
                    // An iconified match is brought back by maximizing it before selecting it.
                    if (frame.isIcon())
                        frame.setMaximum(true);
                    frame.setSelected(true);
                    return false;
                }
            }
        }

        // The flow is fetched before a frame id is taken, so a cache failure uses up no id.
        JFFlow flowCopy = m_dataCache.getFlow(flowName);
        int id = getNextFrameID();
        // The per-name index counts up from 1 and restarts only after every frame for that name
        // has closed.
        frame = new JFFlowDefInternalFrame(flowCopy, id, getNextIndex(flowName), title);
        if (m_listener != null)
            frame.addFlowDiagramBeanActionListener(m_listener);
        frame.setJFAdmin(m_dataCache.isAdmin());
        addFrameToDesktop(frame);
        frame.setMaximum(true);
        return true;
    }

    /**
     * Opens (or creates a new instance of) the internal frame that diagrams the jobflow instance with the specified <code>flowId</code>
     *
     * @param flowId        the id of the jobflow instance whose state is to be dipslayed
     *                      in the internal frame to be opened
     * @param reuseExisting whether to reuse the existing internal frame window already diagramming the flow instance with<code>flowId</code>;
     *                      if true, find the internal frame window with the highest index that is to display the jobflow instance
     *                      with <code>flowId</code> and just select (highligh) the frame, otherwise create a new frame window anyway
     * @throws Exception if a) it has reached the maximum capacity of frame windows that the
     *                   desktop manager can open.2)the data cache throws excpetions
     * @return true if a new frame was created, otherwise false (an exiting frame has been found and selected to avoid a new creation)
     */
    public boolean openFlowFrame(String title, long flowId, boolean reuseExisting)
            throws Exception {
        checkMaxFrames();
        JFFlowInternalFrame frame = null;
        if (reuseExisting) {
            JInternalFrame[] frames = m_desktop.getAllFrames();
            int maxIdx = 0;
            if (frames != null) {
                int len = frames.length;
                for (int i = 0; i < len; i++) {
                    if (frames[i] instanceof JFFlowInternalFrame) {
                        JFFlowInternalFrame temp = (JFFlowInternalFrame)frames[i];
                        if (flowId == temp.getFlowId() && maxIdx < temp.getIndex()) {
                            frame = temp;
                            maxIdx = temp.getIndex();
                        }
                    }
                }
                if (frame != null) {
                    if (frame.isIcon())
                        frame.setMaximum(true);
                    frame.setSelected(true);
                    return false;
                }
            }
        }
        JFFlowInstance flowInstance = m_dataCache.getInstance(flowId);
        int id = getNextFrameID();
        // The per-id index follows the same rule as the per-name index for definitions.
        frame = new JFFlowInternalFrame(flowInstance, id, getNextIndex(flowId), title);
        frame.setJFAdmin(m_dataCache.isAdmin());
        if (m_listener != null)
            frame.addFlowDiagramBeanActionListener(m_listener);
        addFrameToDesktop(frame);
        frame.setMaximum(true);
        return true;
    }

    /**
     * Closes all the opened internal frames with the specified flow definition diagram (there are multiple JFFlowDefInternalFrame instances)
     */
    public void closeAllFlowDefFrames(String flowName) throws Exception {
        if (flowName == null) {
            return;
        }
        JInternalFrame[] frames = m_desktop.getAllFrames();
        JFFlowDefInternalFrame temp = null;
        if (frames != null) {
            int len = frames.length;
            for (int i = 0; i < len; i++) {
                if (frames[i] instanceof JFFlowDefInternalFrame) {
                    temp = (JFFlowDefInternalFrame)frames[i];
                    if (flowName.equals(temp.getFlowName())) {
                        temp.setClosed(true);
                    }
                }
            }
        }
    }

    /**
     * Closes all the opened internal frames with the specified flow instance (there are multiple JFFlowInternalFrame instances)
     */
    public void closeAllFlowFrames(long flowId) throws Exception {
        JInternalFrame[] frames = m_desktop.getAllFrames();
        JFFlowInternalFrame temp = null;
        if (frames != null) {
            int len = frames.length;
            for (int i = 0; i < len; i++) {
                if (frames[i] instanceof JFFlowInternalFrame) {
                    temp = (JFFlowInternalFrame)frames[i];
                    if (flowId == temp.getFlowId()) {
                        temp.setClosed(true);
                    }
                }
            }
        }
    }

    /**
     * Refreshes all the internal frmaes with the specified flow instance
     */
    public void refreshFlowFrames(long flowId) throws Exception {
        JInternalFrame[] frames = m_desktop.getAllFrames();
        JFFlowInternalFrame temp = null;
        if (frames != null) {
            int len = frames.length;
            for (int i = 0; i < len; i++) {
                if (frames[i] instanceof JFFlowInternalFrame) {
                    temp = (JFFlowInternalFrame)frames[i];
                    if (flowId == temp.getFlowId()) {
                        refreshFrame(temp);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the manual job internal frame if it is open
     */
    public void refreshManualJobFrame() throws Exception {
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames != null) {
            int len = frames.length;
            for (int i = 0; i < len; i++) {
                if (frames[i] instanceof JFManualJobInternalFrame) {
                    refreshFrame(frames[i]);
                }
            }
        }
    }

    /**
     * Refreshes the global flow diagram
     */
    public void refreshGlobalFlowFrame() throws Exception {
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames == null) {
            return;
        }
        for (int i = 0; i < frames.length; i++) {
            JInternalFrame temp = frames[i];
            if (temp instanceof JFFlowDefInternalFrame) {
                String flowName = ((JFFlowDefInternalFrame)temp).getFlowName();
                // Only the first global view frame is refreshed, unlike refreshFlowFrames, which
                // updates every match.
                if (JFUtility.GLOBAL_VIEW.equals(flowName)) {
                    ((JFFlowDefInternalFrame)temp).refresh(m_dataCache.getFlow(flowName));
                    break;
                }
            }
        }
    }

    /**
     * Opens the alarm frame, or selects it if it is already open
     */
    public void openAlarmFrame() throws Exception {
        checkMaxFrames();
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames != null) {
            int len = frames.length;
            for (int i = 0; i < len; i++) {
                // At most one alarm frame exists; a second request selects it.
                if (frames[i] instanceof JFAlarmsInternalFrame) {
                    if (frames[i].isIcon())
                        frames[i].setMaximum(true);
                    frames[i].setSelected(true);
                    return;
                }
            }
        }
        addFrameToDesktop(new JFAlarmsInternalFrame());
    }

    /**
     * Opens the manual job frame, or selects it if it is already open
     */
    public void openManualJobFrame() throws Exception {
        checkMaxFrames();
        JInternalFrame[] frames = m_desktop.getAllFrames();

        if (frames != null) {
            int len = frames.length;
            for (int i = 0; i < len; i++) {
                // At most one manual job frame exists; a second request selects it.
                if (frames[i] instanceof JFManualJobInternalFrame) {
                    if (frames[i].isIcon())
                        frames[i].setMaximum(true);
                    frames[i].setSelected(true);
                    return;
                }
            }
        }
        JFManualJobInternalFrame frame = new JFManualJobInternalFrame();
        frame.setJFAdmin(m_dataCache.isAdmin());
        if (m_listener != null)
            frame.addActionListener(m_listener);
        addFrameToDesktop(frame);
    }

    /**
     * Refreshes all the alarm and manual job framse using new filter
     */
    public void refreshFilter() {
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames != null) {
            int len = frames.length;
            for (int i = 0; i < len; i++) {
                if (frames[i] instanceof JFManualJobInternalFrame) {
                    ((JFManualJobInternalFrame)frames[i]).refreshFilter();
                } else if (frames[i] instanceof JFAlarmsInternalFrame) {
                    ((JFAlarmsInternalFrame)frames[i]).refreshFilter();
                }
            }
        }
    }

    /**
     * Opens a proxy internal frame
     *
     * @param proxyName if there is already a porxy frame being displayed that has the same name,
     *                  this frame will be selected and this method will not create a new proxy frame
     * @throws Exception if a) it has reached the maximum capacity of frames that the
     *                   desktop manager can open.2)the data cache throws excpetions
     * @see #MAX_CAPACITY
     */
    public void openProxyFrame(String proxyName) throws Exception {
        // Null or empty names are ignored before the capacity check.
        if (proxyName == null || proxyName.equals(""))
            return;
        checkMaxFrames();
        JInternalFrame[] frames = m_desktop.getAllFrames();
        JFProxyInternalFrame temp = null;

        if (frames != null) {
            int len = frames.length;
            for (int i = 0; i < len; i++) {
                if (frames[i] instanceof JFProxyInternalFrame) {
                    temp = (JFProxyInternalFrame)frames[i];
                    if (proxyName.equals(temp.getProxyName())) {
                        if (temp.isIcon())
                            temp.setMaximum(true);
                        temp.setSelected(true);
                        return;
                    }
                }
            }
        }

        temp = new JFProxyInternalFrame(proxyName);
        temp.setJFAdmin(m_dataCache.isAdmin());
        if (m_listener != null)
            temp.addActionListener(m_listener);
        addFrameToDesktop(temp);
    }

    /**
     * Refreshes the proxy internal frame with the specified <code>proxyName</code>
     */
    public void refreshProxyFrame(String proxyName) throws Exception {
        if (proxyName == null || proxyName.equals(""))
            return;
        JInternalFrame[] frames = m_desktop.getAllFrames();
        JFProxyInternalFrame temp = null;

        if (frames != null) {
            int len = frames.length;
            for (int i = 0; i < len; i++) {
                if (frames[i] instanceof JFProxyInternalFrame) {
                    temp = (JFProxyInternalFrame)frames[i];
                    if (proxyName.equals(temp.getProxyName()))
                        refreshFrame(temp);
                }
            }
        }
    }

    /**
     * Opens the system state frame, or selects it if it is already open
     */
    public void openSystemStateFrame() throws Exception {
        checkMaxFrames();

        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames != null) {
            int len = frames.length;
            for (int i = 0; i < len; i++) {
                // At most one system state frame exists; a second request selects it.
                if (frames[i] instanceof JFSysStateInternalFrame) {
                    if (frames[i].isIcon())
                        frames[i].setMaximum(true);
                    frames[i].setSelected(true);
                    return;
                }
            }
        }

        addFrameToDesktop(new JFSysStateInternalFrame());
    }

    /**
     * Arranges the internal frames either horizotally or vertically.
     */
    public void tileFrames() throws Exception {
        boolean horizontally = false;
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames == null) {
            return;
        }

        int len = frames.length;
        // An even count is laid out in two rows and an odd count in one column.
        if (len % 2 == 0) {
            horizontally = true;
        }

        JInternalFrame selectedFrame = m_desktop.getSelectedFrame();
        for (int i = 0; i < len; i++) {
            if (frames[i].isIcon()) {
                frames[i].setSelected(false);
            }
        }

        // An empty desktop counts as even, and len / 2 is then 0. The layout below runs only when
        // some frame is selected.
        if (selectedFrame == null) {
            return;
        }

        int width = 0;
        int height = 0;

        // Frame i goes to column i / 2 and row i % 2, with 40 pixels held back from the height.
        // With 4 frames on an 800 x 640 desktop each is 400 x 300. Frames 0 and 1 sit at x 0,
        // frames 2 and 3 at x 400, and the odd frames at y 300.
        if (horizontally) {
            width = m_desktop.getSize().width / (len / 2);
            height = (m_desktop.getSize().height - 40) / 2;
            for (int i = len - 1; i >= 0; i--) {
                if (frames[i].isMaximum()) {
                    frames[i].setMaximum(false);
                }
                frames[i].setSize(width, height);
                frames[i].setLocation(width * (i - (i % 2)) / 2, height * (i % 2));
            }
        } else {
            // One column of full-width frames. For example, 3 frames on a 640-high desktop are 200
            // high, at y 0, 200 and 400.
            width = m_desktop.getSize().width;
            height = (m_desktop.getSize().height - 40) / len;
            for (int i = len - 1; i >= 0; i--) {
                if (frames[i].isMaximum()) {
                    frames[i].setMaximum(false);
                }
                frames[i].setSize(width, height);
                frames[i].setLocation(0, height * i);
            }
        }
        // Restores the selection captured before the layout.
        selectedFrame.setSelected(true);
    }

    /**
     * Cascades the internal frames.
     */
    public void cascadeFrames() throws Exception {
        JInternalFrame selectedFrame = m_desktop.getSelectedFrame();
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames == null) {
            return;
        }

        int num = frames.length;
        for (int i = 0; i < num; i++) {
            if (frames[i].isIcon()) {
                frames[i].setSelected(false);
            }
        }

        if (selectedFrame == null) {
            return;
        }

        // All frames get the same size, each 20 pixels right of and below the next one in the
        // list. With 3 frames on 800 x 640 each is 760 x 560. Frame 2 sits at (0, 0), frame 1 at
        // (20, 20) and frame 0 at (40, 40), so the first frame from getAllFrames lands furthest
        // down and right.
        int offset = 20;
        int width = m_desktop.getSize().width - ((num - 1) * offset);
        int height = (m_desktop.getSize().height - 40) - ((num - 1) * offset);

        for (int i = num - 1; i >= 0; i--) {
            if (frames[i].isMaximum()) {
                frames[i].setMaximum(false);
            }

            frames[i].setSize(width, height);
            frames[i].setLocation(offset * (num - (i + 1)), offset * (num - (i + 1)));
        }
        selectedFrame.setSelected(true);
    }

    /**
     * Refresh all the internal frames by retrieving the latest data from the data cache
     */
    public void refreshAllFrames()
            throws Exception {
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if (frames == null) {
            return;
        }
        for (JInternalFrame frame : frames) {
            refreshFrame(frame);
        }
    }

    /**
     * Refresh the active internal frame from the data cache, if no internal frames then do nothing
     */
    public void refreshActiveInternalFrame() throws Exception {
        if (m_desktop == null)
            return;

        JInternalFrame tempDef = m_desktop.getSelectedFrame();
        if (tempDef != null) {
            refreshFrame(tempDef);
        }
    }

    /**
     * Adds ActionListener to listen to FRAME_CHANGED event
     */
    public void addActionListener(ActionListener listener) {
        if (listener == null)
            return;
        // The list is created on first use. Duplicates are kept, and such a listener gets each
        // event once per registration.
        if (m_listeners == null) {
            m_listeners = new Vector();
        }
        m_listeners.add(listener);
    }

    /**
     * Removes ActionListener of FRAME_CHANGED event
     */
    public void removeActionListener(ActionListener listener) {
        if (m_listeners == null || listener == null)
            return;
        m_listeners.remove(listener);
    }

    /**
     * Implements the InternalFrameListener interface
     */
    public void internalFrameActivated(InternalFrameEvent event) {
        JInternalFrame frame = event.getInternalFrame();
        if (frame == null)
            return;
        String frameName = frame.getTitle();

        JMenuItem tempItem = null;

        // Items are matched by text, so a frame's menu item must carry exactly its title, and the
        // first match wins. getItem returns null for separators, hence the null check.
        for (int i = 0, len = m_windowMenu.getItemCount(); i < len; i++) {
            tempItem = m_windowMenu.getItem(i);
            if (tempItem != null && tempItem.getText().equals(frameName)) {
                // Remembered so that a later FLOW_CHANGED can rename this item.
                m_curWinMenuItem = tempItem;
                m_curWinMenuItem.setSelected(true);
                break;
            }
        }

        // FRAME_CHANGED fires only when the active frame actually differs, so reactivating the
        // same frame sends nothing.
        if (m_curFrame != frame) {
            m_curFrame = frame;
            fireActionEvent(JFDesktopManager.FRAME_CHANGED);
        }
    }

    /**
     * Implements the InternalFrameListener interface
     */
    public void internalFrameDeiconified(InternalFrameEvent event) {
        //do nothing
    }

    /**
     * Implements the InternalFrameListener interface
     */
    public void internalFrameDeactivated(InternalFrameEvent event) {
        JInternalFrame frame = event.getInternalFrame();
        if (frame == null)
            return;
        String frameName = frame.getTitle();

        JMenuItem tempItem = null;

        for (int i = 0, len = m_windowMenu.getItemCount(); i < len; i++) {
            tempItem = m_windowMenu.getItem(i);
            if (tempItem != null && tempItem.getText().equals(frameName)) {
                tempItem.setSelected(false);
                break;
            }
        }
    }

    /**
     * Implements the InternalFrameListener interface
     */
    public void internalFrameOpened(InternalFrameEvent event) {
        // do nothing
    }

    /**
     * Implements the InternalFrameListener interface
     */
    public void internalFrameIconified(InternalFrameEvent event) {

    }

    /**
     * Implements the InternalFrameListener interface
     */
    public void internalFrameClosing(InternalFrameEvent event) {
        JInternalFrame frame = event.getInternalFrame();
        JInternalFrame oldSelectFrame = null;

        // Picks the first other frame in the desktop's list and selects it before this one closes.
        // With no other frame the selection is cleared. internalFrameClosed then reports whatever
        // is selected.
        JInternalFrame[] frames = m_desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != frame) {
                oldSelectFrame = frames[i];
                break;
            }
        }

        if (oldSelectFrame != null) {
            try {
                oldSelectFrame.setSelected(true);

            } catch (Exception ex) {
                Debug.printStackTrace(ex);
            }
        } else {
            m_desktop.setSelectedFrame(null);
        }
    }

    /**
     * Implements the InternalFrameListener interface
     */
    public void internalFrameClosed(InternalFrameEvent event) {
        JInternalFrame frame = event.getInternalFrame();

        // Reads the frame chosen in internalFrameClosing; this is null when the last frame closed.
        m_curFrame = getCurrentSelectedFrame();
        fireActionEvent(JFDesktopManager.FRAME_CHANGED);

        String frameName = frame.getTitle();

        JMenuItem tempItem = null;
        boolean removed = false;
        for (int i = 0, len = m_windowMenu.getItemCount(); i < len; i++) {
            tempItem = m_windowMenu.getItem(i);
            if (tempItem != null && tempItem.getText().equals(frameName)) {
                m_windowMenu.remove(tempItem);
                removed = true;
                // Lowers the same counters that addFrameToDesktop raised for this kind of frame.
                // Flow instance items sit after every section, so nothing changes for them. The
                // counters move only when an item with the frame's title is found.
                if (frame instanceof JFProxyInternalFrame) {
                    m_winLocationShowProxy--;
                    m_winLocationDef--;
                }
                else if (frame instanceof JFFlowDefInternalFrame) {
                    ((JFFlowDefInternalFrame)frame).addFlowDiagramBeanActionListener(this);
                    if (JFUtility.GLOBAL_VIEW.equals(((JFFlowDefInternalFrame)frame).getFlowName())) {
                        m_winLocationMisc--;
                        m_winLocationShowProxy--;
                        m_winLocationDef--;
                    }
                    else
                        m_winLocationDef--;
                }
                else if (!(frame instanceof JFFlowInternalFrame)) {
                    m_winLocationMisc--;
                    m_winLocationShowProxy--;
                    m_winLocationDef--;
                }
                break;
            }
        }
        if (removed)
            resizeWindowMenu();

        // The index counter for a flow id is dropped only when no other frame shows that id, so
        // its numbering restarts at 1 on the next open.
        if (frame instanceof JFFlowInternalFrame) {
            long flowId = ((JFFlowInternalFrame)frame).getFlowId();
            JInternalFrame[] frames = m_desktop.getAllFrames();
            if (frames != null) {
                int len = frames.length;
                for (int i = 0; i < len; i++) {
                    if (frames[i] instanceof JFFlowInternalFrame && (((JFFlowInternalFrame)frames[i]).getFlowId() == flowId)) { // still opened
                        return;
                    }
                }
            }

            removeIndex(flowId);
        } else if (frame instanceof JFFlowDefInternalFrame) {
            // Same rule for definitions, keyed by flow name.
            String flowName = ((JFFlowDefInternalFrame)frame).getFlowName();
            JInternalFrame[] frames = m_desktop.getAllFrames();
            if (frames != null) {
                int len = frames.length;
                for (int i = 0; i < len; i++) {
                    if (frames[i] instanceof JFFlowDefInternalFrame && (flowName.equals(((JFFlowDefInternalFrame)frames[i]).getFlowName()))) { // still opened
                        return;
                    }
                }
            }

            removeIndex(flowName);
        }
    }

    /**
     * Gets the next index for a given flow definition diagram
     *
     * @return the next index for the flow definition diagram with the <code>flowName</code>, never 0<p>
     */
    private int getNextIndex(String flowName) {
        // Returns -1 for a null name, a value that never occurs otherwise.
        if (flowName == null)
            return -1;
        Integer index = (Integer)m_flowDefIndexTab.get(flowName);
        int idx = 0;
        if (index != null)
            idx = index.intValue();
        idx++;
        // Stores the last index given out for this name. For example, the third frame opened for a
        // flow gets 3.
        m_flowDefIndexTab.put(flowName, new Integer(idx));
        return idx;
    }

    /**
     * Gets the next index for a given flow instance diagram
     *
     * @return the next index for the flow instance diagram with the <code>flowId</code>, never 0<p>
     */
    private int getNextIndex(long flowId) {
        Long key = new Long(flowId);
        Integer index = (Integer)m_flowIndexTab.get(key);
        int idx = 0;
        if (index != null)
            idx = index.intValue();
        idx++;
        m_flowIndexTab.put(key, new Integer(idx));
        return idx;
    }

    /**
     * Removes the index associated with a given jobflow definition
     */
    private void removeIndex(String flowName) {
        if (flowName == null)
            return;
        m_flowDefIndexTab.remove(flowName);
    }

    /**
     * Removes the index associated with a given jobflow instance (identified by <code>flowId</code>)
     */
    private void removeIndex(long flowId) {
        Long key = new Long(flowId);
        m_flowIndexTab.remove(key);
    }

    /**
     * Gets an id that is unique for each new frame.
     *
     * @return the next frame id, starting at 0<p>
     */
    private synchronized int getNextFrameID() {
        // Ids start at 0, go up by one per created frame and are never handed back.
        return m_curIdx++;
    }

    /**
     * Refreshes the given frame
     */
    private void refreshFrame(JInternalFrame tempDef) throws Exception {
        if (tempDef == null)
            return;

        if (tempDef instanceof JFManualJobInternalFrame) {
            ((JFManualJobInternalFrame)tempDef).refresh();
        } else if (tempDef instanceof JFAlarmsInternalFrame) {
            ((JFAlarmsInternalFrame)tempDef).refresh();
        } else if (tempDef instanceof JFSysStateInternalFrame) {
            ((JFSysStateInternalFrame)tempDef).refresh();
        }
        else if (tempDef instanceof JFProxyInternalFrame) {
            ((JFProxyInternalFrame)tempDef).refresh();
        } else if (tempDef instanceof JFFlowInternalFrame) {
            JFFlowDiagramBean flowBean = ((JFFlowInternalFrame)tempDef).getFlowDiagramBean();
            String curSelectionPath = flowBean.getCurSelectionPath();
            int index = curSelectionPath.lastIndexOf(')');
            // No ')' in the selection path means no array element is being viewed, so the whole
            // instance is reloaded.
            if (index < 0) {
                long id = ((JFFlowInternalFrame)tempDef).getFlowId();
                // Only a not-found error closes the frame. Other refresh errors leave it showing
                // its previous data.
                try {
                    ((JFFlowInternalFrame)tempDef).refresh(m_dataCache.getInstance(id));
                } catch (Exception ex) {
                    String errMsg = ex.getMessage();
                    if (errMsg != null && (errMsg.indexOf(JFResource.getString("IMGR_ERR_FLOW_NOT_FOUND")) != -1
                            || errMsg.indexOf(JFResource.getString("IMGR_ERR_NOT_FOUND")) != -1)) {
                        tempDef.setClosed(true);
                    }
                }
            } else { // array element
                try {
                    flowBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // The part of the selection path from the last ')' onward is split on '*'. For
                    // "top*arr(3)*sub1*sub2" the tokens are ")", "sub1" and "sub2", so elemCount
                    // is 2. That is the number of subflow levels opened below the array element.
                    StringTokenizer st = new StringTokenizer(curSelectionPath.substring(index), "*");
                    int elemCount = st.countTokens() - 1; // subFlow counts
                    // Steps back out of those levels without repainting so the element diagram can
                    // be replaced. They are reopened further down.
                    for (int i = 0; i < elemCount; i++) {
                        flowBean.returnToParentInvisible();
                    }
                    // arrayStart is the '(' that pairs with the last ')'. The name runs from just
                    // after the preceding '*' up to it, or from the start of the path when there
                    // is no '*'. The example gives name "arr" and index 3.
                    int arrayStart = curSelectionPath.lastIndexOf('(', index);
                    String arrayName = curSelectionPath.substring(curSelectionPath.lastIndexOf('*', arrayStart) + 1, arrayStart);
                    // A non-numeric index throws and ends in the catch below, which closes the
                    // frame.
                    int arrayIndex = Integer.parseInt(curSelectionPath.substring(arrayStart + 1, index));
                    JFFlowArrayInstance[] flowArrayInstances = flowBean.getTopDiagram().getInstanceObj().getFlowArrayInstances();
                    for (int i = 0; i < flowArrayInstances.length; i++) {
                        if (flowArrayInstances[i].getName().equals(arrayName)) {
                            ((JFFlowInternalFrame)tempDef).refreshCurrentDiagram(m_dataCache.getArrayElementInstance(flowArrayInstances[i], arrayIndex));
                            // The first token is the ")" itself, not a subflow name, so it is
                            // skipped before reopening.
                            st.nextToken(); // cur flow
                            for (int k = 0; k < elemCount; k++) {
                                // Reopening stops at the first subflow that can no longer be
                                // expanded, and the diagram stays at that depth.
                                if (!flowBean.expandSubFlow(st.nextToken()))
                                    break;
                            }
                            break;
                        }
                    }
                    flowBean.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                catch (Exception e) {
                    // Any failure while rebuilding an array element closes the frame. The
                    // whole-instance path closes only on a not-found message.
                    e.printStackTrace();
                    tempDef.setClosed(true);
                }
            }
        } else if (tempDef instanceof JFFlowDefInternalFrame) {
            String flowName = ((JFFlowDefInternalFrame)tempDef).getFlowName();
            try {
                ((JFFlowDefInternalFrame)tempDef).refresh(m_dataCache.getFlow(flowName));
            } catch (Exception ex) {
                // Same rule for definitions: the frame closes only when the flow is reported as
                // not found.
                String errMsg = ex.getMessage();
                if (errMsg != null && (errMsg.indexOf(JFResource.getString("IMGR_ERR_FLOW_NOT_FOUND")) != -1
                        || errMsg.indexOf(JFResource.getString("IMGR_ERR_NOT_FOUND")) != -1)) {
                    tempDef.setClosed(true);
                }
            }
        }
    }

    /**
     * Adds an internal frame to the desktop, the newly added frame becomes the selected frame.
     *
     * @param frame an internal frame to be added to the desktop<p>
     * @see #MAX_CAPACITY
     */
    private void addFrameToDesktop(JInternalFrame frame)
            throws Exception {
        // Checked again here, so every open method respects MAX_CAPACITY.
        checkMaxFrames();
        if (frame == null)
            return;
        frame.setSize(frame.getPreferredSize());
        m_desktop.add(frame);
        // Registers this manager so that activation, deactivation and closing keep the Window menu
        // and the FRAME_CHANGED listeners in step.
        frame.addInternalFrameListener(this);
        frame.setSelected(true);
        frame.setMaximum(true);
        m_windowMenu.setEnabled(true);

        // The item text is the frame title. Choosing the item finds the frame again by that text.
        JMenuItem menuItem = new JRadioButtonMenuItem(frame.getTitle());

        menuItem.addActionListener(this);
        // One shared ButtonGroup keeps at most one window item selected.
        m_buttonGrp.add(menuItem);

        // Each branch raises its own counter and every counter after it, so later sections stay
        // behind the new item. For example, adding a proxy frame when the counters are 3, 4 and 5
        // inserts at 4 and leaves them at 3, 5 and 6.
        if (frame instanceof JFProxyInternalFrame) {
            m_windowMenu.insert(menuItem, m_winLocationShowProxy);
            m_winLocationShowProxy++;
            m_winLocationDef++;
        }
        else if (frame instanceof JFFlowDefInternalFrame) {
            ((JFFlowDefInternalFrame)frame).addFlowDiagramBeanActionListener(this);
            if (JFUtility.GLOBAL_VIEW.equals(((JFFlowDefInternalFrame)frame).getFlowName())) {
                m_windowMenu.insert(menuItem, m_winLocationMisc);
                m_winLocationMisc++;
                m_winLocationShowProxy++;
                m_winLocationDef++;
            }
            else {
                m_windowMenu.insert(menuItem, m_winLocationDef);
                m_winLocationDef++;
            }
        }
        else if (frame instanceof JFFlowInternalFrame) {
            ((JFFlowInternalFrame)frame).addFlowDiagramBeanActionListener(this);
            // Flow instance items go at the end, so no counter moves.
            m_windowMenu.add(menuItem);
        }
        else {
            m_windowMenu.insert(menuItem, m_winLocationMisc);
            m_winLocationMisc++;
            m_winLocationShowProxy++;
            m_winLocationDef++;
        }
        frame.show();
    }

    /**
     * Implements the ActionListener interface
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        String cmd = e.getActionCommand();
        // A Window menu item selects the frame whose title equals the item's text.
        if (source instanceof JMenuItem) {
            try {
                selectFrame(((JMenuItem)source).getText());
            } catch (Exception ex) {
                Debug.printStackTrace(ex);
            }
        }
        else if (source instanceof JFPseudoManualJobInstance) {
            // Events from manual job instances are passed on unchanged to the FRAME_CHANGED
            // listeners.
            if (m_listeners != null) {
                for (int i = 0; i < m_listeners.size(); i++) {
                    ((ActionListener)m_listeners.elementAt(i)).actionPerformed(e);
                }
            }
        }
        else if (cmd != null && cmd.equals("FLOW_CHANGED")) {
            // The selected frame's title changed. The item recorded at activation is renamed and
            // the widths are recalculated.
            JInternalFrame curFrame = m_desktop.getSelectedFrame();
            if (m_curWinMenuItem != null && curFrame != null) {
                m_curWinMenuItem.setText(curFrame.getTitle());
                resizeWindowMenu();
            }
        }
    }

    /**
     * Restores the same menuitem width for each menu item when the menu item's text changes
     */
    private void resizeWindowMenu() {
        int len = m_windowMenu.getItemCount();
        // Six items is treated as a menu with no frame entries left. The menu is disabled and item
        // widths are left as they are.
        if (len == 6) {
            m_windowMenu.setEnabled(false);
            return;
        }
        JMenuItem menuItem = null;
        int maxLen = 0;
        int index = -1;
        String name = null;
        FontMetrics fontMetr = null;
        int nameLen = 0;
        // Measures each item's trimmed text in its own font to find the widest. getItem returns
        // null for separators, and those are skipped.
        for (int i = 0; i < len; i++) {
            menuItem = m_windowMenu.getItem(i);
            if (menuItem != null) {
                name = menuItem.getText().trim();
                fontMetr = menuItem.getFontMetrics(menuItem.getFont());
                nameLen = fontMetr.stringWidth(name);
                if (maxLen < nameLen) {
                    maxLen = nameLen;
                    index = i;
                }
            }
        }
        if (index >= 0) {
            // The preferred size of a radio item holding the widest text is applied to every item,
            // so all entries share one width.
            JMenuItem temp = new JRadioButtonMenuItem(m_windowMenu.getItem(index).getText().trim());
            temp.setSelected(true);
            Dimension size = temp.getPreferredSize();
            for (int i = 0; i < len; i++) {
                menuItem = m_windowMenu.getItem(i);
                if (menuItem != null)
                    menuItem.setPreferredSize(size);
            }
        }
    }

    /**
     * Fires an ActionEvent of FRAME_CHANGED event
     */
    private void fireActionEvent(String actionCmd) {
        if (m_listeners == null)
            return;
        int len = m_listeners.size();
        // Every listener receives the same event, with id 0 and this manager as its source.
        ActionEvent event = new ActionEvent(this, 0, actionCmd);
        for (int i = 0; i < len; i++) {
            ((ActionListener)m_listeners.elementAt(i)).actionPerformed(event);
        }
    }

    /**
     * Saves a specified version of jobflow to an xml file
     * @param flowName -  the jobflow name with the format owner:flowname
     * @throws Exception
     */
    public void saveToXMLFile(Component comp, String flowName)
            throws Exception {
        if (flowName == null) {
            throw new NullPointerException(JFFlowManagerResourceBundle.getString("flowName_is_null"));
        }

        JFFlow flow = m_dataCache.getFlow(flowName);

        String currVersion = flow.getFlowVersion().getVersion();

        // The list is sorted in place. selectedRow below indexes this sorted list, which is the
        // one the dialog is given.
        List versions = Arrays.asList(m_dataCache.getFlowVersionHistory(flowName));
        // newest version first
        Collections.sort(versions, new Comparator<JFFlowVersion>() {
            public int compare(JFFlowVersion v1, JFFlowVersion v2) {
                // Versions compare by the number after their first two characters, so "xx10" sorts
                // before "xx9", unlike plain string order. A remainder that is not a number throws
                // NumberFormatException.
                int versionID1 = Integer.parseInt(v1.getVersion().substring(2));
                int versionID2 = Integer.parseInt(v2.getVersion().substring(2));
                if (versionID1 < versionID2) {
                    return 1;
                }
                else if (versionID1 > versionID2) {
                    return -1;
                }
                else {
                    return 0;
                }
            }
        });

        JFFlowVersionListDialog dlg = new JFFlowVersionListDialog(JFUtility.getMainFrame(comp), versions, currVersion);
        dlg.setLocationRelativeTo(comp);
        dlg.setVisible(true);

        int selectedRow = dlg.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }

        // Drops the owner part, so "owner:payroll" becomes "payroll". A name without ':' is kept
        // whole.
        String baseFlowName = flowName.substring(flowName.indexOf(":") + 1);

        String nameIncExt = baseFlowName + ".xml";
        File selectedFile = new File(nameIncExt);

        JFileChooser fileChooser = new JFileChooser();
        JFJobFlowFileFilter fileFilter = new JFJobFlowFileFilter("xml", JFFlowManagerResourceBundle.getString("Flow_Definition_File"));
        fileChooser.setSelectedFile(selectedFile);
        fileChooser.setFileFilter(fileFilter);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Loops until a file is written, the overwrite prompt is cancelled or the chooser is
        // dismissed.
        while (fileChooser.showSaveDialog(comp) == JFileChooser.APPROVE_OPTION) {
            selectedFile = fileChooser.getSelectedFile();

            // The name is validated before ".xml" is appended.
            if (selectedFile == null || JFUtility.isValidJobFlowIdentity(selectedFile.getName()) == false) {
                JFUtility.showAppErrorMsg(comp,
                                          (JFFlowManagerResourceBundle.
                                           getString("ERR_invalidFlowFileName")));
                continue;
            }

            if (selectedFile.getName().endsWith(".xml") == false) {
                selectedFile = new File(selectedFile.getPath() + ".xml");
            }

            // A file that does not exist yet is saved without asking.
            int returnVal = JOptionPane.YES_OPTION;
            if (selectedFile.exists()) {
                returnVal = JOptionPane.showConfirmDialog(m_desktop,
                                                          JFFlowManagerResourceBundle.
                                                          getString(
                        "ERR_overwrite"),
                                                          JFFlowManagerResourceBundle.
                                                          getString(
                        "APP_NAME"),
                                                          JOptionPane.YES_NO_CANCEL_OPTION,
                                                          JOptionPane.WARNING_MESSAGE);
                if (returnVal == JOptionPane.CANCEL_OPTION)
                    return;
                else if (returnVal == JOptionPane.NO_OPTION) {
                    // No keeps the file preselected and shows the chooser again. Closing the
                    // prompt without answering does the same, because that result matches none of
                    // the options.
                    fileChooser.setSelectedFile(selectedFile);
                }
            }
            if (returnVal == JOptionPane.YES_OPTION) {
                JFFlowVersion version = (JFFlowVersion) versions.get(selectedRow);
                // The current version is already loaded, so another version is fetched only when
                // it differs.
                if (!currVersion.equals(version.getVersion())) {
                    flow = m_dataCache.getFlow(flowName, version);
                }
                // The file is saved under the name without the owner part.
                flow.setName(baseFlowName);

                flow.save(selectedFile.getPath());
                return;
            }
        }
    }

}
