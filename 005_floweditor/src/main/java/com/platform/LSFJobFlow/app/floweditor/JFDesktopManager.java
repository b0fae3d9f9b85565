/*
 * Keeps the flow-definition internal frames on a Swing desktop pane and a radio-button Window menu
 * in step with each other. addFlowDiagramToDesktop wraps a FlowDiagram in a
 * JFFlowDefInternalFrame, registers this object as its frame listener and adds a menu item whose
 * action command is the frame ID. That ID is then the key used to select, close, remove and rename
 * frames. Frame events update the shared current-frame state, select or drop menu items and
 * forward FRAME_CHANGED or FRAME_CLOSING to the outer listener. Stepping through frames needs
 * resetIterator before gotoNextFlowDiagram, and tiling and cascading size frames from the desktop
 * size and restore the prior selection.
 */
package com.platform.LSFJobFlow.app.floweditor;

import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.FlowDiagram;
import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Listens to frames it adds through InternalFrameListener, and to the Window menu items it creates
 * through ActionListener, so menu clicks arrive in actionPerformed.
 */
public class JFDesktopManager implements  InternalFrameListener, ActionListener {

    /**
     * Command sent to the outer listener when a different frame becomes active, and after every
     * frame close.
     */
    public static final String FRAME_CHANGED = "FrameChanged";
    /**
     * Command sent to the outer listener from internalFrameClosing, while the closing frame is
     * selected.
     */
    public static final String FRAME_CLOSING = "FrameClosing";
    /**
     * addFlowDiagramToDesktop throws once the desktop already holds this many internal frames of
     * any kind, iconified ones included.
     */
    private static final int MAX_CAPACITY = 20;

    private JDesktopPane m_desktop   = null;
    private int m_curIdx             = 0;
    /**
     * Receives FRAME_CHANGED and FRAME_CLOSING and is also attached to each new flow diagram bean;
     * when null, fireActionEvent sends nothing.
     */
    private ActionListener m_listener = null;
    private JMenu m_windowMenu       = null;
    /**
     * Last frame seen as activated, or the frame selected after a close; internalFrameActivated
     * compares against it, and gotoNextFlowDiagram and isRulerVisible start from it.
     */
    private JInternalFrame m_curFrame = null;
    private JMenuItem   m_curWinMenuItem = null;
    private int m_curFlowSeq         = 0;
    /**
     * Passed to each bean at creation, so setJFAdmin only affects frames added after the call.
     */
    private boolean m_isAdmin        = false;

    /**
     * Keeps Window menu items mutually exclusive, so at most one shows as checked.
     */
    private ButtonGroup m_buttonGrp = new ButtonGroup();

    //this is for finding a flow diagram in a series of FlowDiagrams
    private JInternalFrame[] m_frameIterator = null;

    /*
     * Throws IllegalArgumentException if desktop is null
     */
    public JFDesktopManager(JDesktopPane desktop, JMenu windowMenu, ActionListener listener) {
        super();
        // Every method dereferences m_desktop, so a null desktop is rejected here; windowMenu and
        // listener are stored unchecked.
        if(desktop == null)
            throw new IllegalArgumentException(JFAPPResourceBundle.getString("desktop_should_not_be_null"));

        m_desktop = desktop;
        m_windowMenu = windowMenu;
        m_listener   = listener;
        m_curIdx = 0;

        m_curFlowSeq = 0;
    }

    /**
     * Chooses as successor the first frame in getAllFrames order that is not the selected one, and
     * selects it before disposing the current frame, so selection moves to a frame that stays on
     * the desktop.
     */
    public void closeCurrentFrame() throws Exception {
        JInternalFrame cf = m_desktop.getSelectedFrame();
        JInternalFrame nf = null;

        //get the next frame
        JInternalFrame []frames = m_desktop.getAllFrames();
        // If nothing is selected, cf is null and the first frame becomes the successor.
        for (int i = 0; i < frames.length; i++)  {
            if(frames[i] != cf){
                nf = frames[i];
                break;
            }
        }

        if(cf != null) {
            cf.setVisible(false);
        }

        if(nf != null) {
            // setSelected may throw a veto exception, which leaves this method before the current
            // frame is disposed.
            nf.setSelected(true);
        }
        else {
            //currentFrame will be closed, so we have to set the newFrame to null.
            m_desktop.setSelectedFrame(null);
        }

        if(cf != null) {
            cf.setVisible(false);
            cf.dispose();

            // Removal only happens while the frame is still inside the desktop, so a frame already
            // detached is not removed twice.
            if(m_desktop.isAncestorOf(cf))
                m_desktop.remove(cf);
        }
    }

    /*
     * getCurrentSelectedFrame function
     *
     */
    public JFFlowDefInternalFrame getCurrentSelectedFrame() {

        try {
            // A selected frame that is not a JFFlowDefInternalFrame causes a ClassCastException,
            // which is logged and turned into null; null is also returned when nothing is
            // selected.
            return (JFFlowDefInternalFrame)m_desktop.getSelectedFrame();
        }
        catch(Exception e) {
            Debug.printStackTrace(e);
        }
        return null;
    }

    /*
     * addFlowDiagramToDesktop function
     * flowDiagram - if flowDiagram is null, nothing is added.
     *               otherwise a flow diagram is added
     */
    public void addFlowDiagramToDesktop(FlowDiagram diagram) throws Exception {
        // A null diagram is silently ignored rather than reported.
        if(diagram == null) {
            return;
        }

        JInternalFrame[] frames = m_desktop.getAllFrames();
        if(frames.length >= MAX_CAPACITY) {
            throw new APPException(JFAPPResourceBundle.getString("FlowEditor$ERR_noMoreOpenErr1"));
        }

        JFFlowDefInternalFrame nf   = new JFFlowDefInternalFrame(diagram);
        if(nf == null) return;

        // The bean is refreshed, given the admin flag and the outer listener, so diagram events
        // reach the same listener as frame events.
        JFFlowDiagramBean bean = (JFFlowDiagramBean) nf.getFlowDiagramBean();
        if (bean != null) {
            bean.refresh();
            bean.setJFAdmin(m_isAdmin);
            bean.addActionListener(m_listener);
        }

        //Set default size for the new frame
        nf.setSize(nf.getPreferredSize());
        // The title-bar close button then does not close the frame by itself; internalFrameClosing
        // only sends FRAME_CLOSING and leaves the decision to the outer listener.
        nf.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        nf.addInternalFrameListener(this);
        m_desktop.add(nf);
        nf.setSelected(true);
        nf.setMaximum(true);

        //add a JRadioButtonMenuItem to the windowMenu
        JMenuItem mi = new JRadioButtonMenuItem(nf.getFlowName());
        // The frame ID as action command is what actionPerformed, the activation, deactivation and
        // close handlers and updateCurrentFlowName all match on.
        mi.setActionCommand(nf.getFrameID());
        mi.addActionListener(this);
        m_buttonGrp.add(mi);
        m_windowMenu.add(mi);

        nf.show();
    }

    /*
     * refresh function
     */
    public void refresh() {
        JInternalFrame[] frames   = m_desktop.getAllFrames();
        if(frames == null) return;

        // Frames of other types are skipped; flow frames without a bean are left as they are.
        for(int i =0; i < frames.length; i++) {
            if(frames[i] instanceof JFFlowDefInternalFrame) {

                JFFlowDiagramBean bean = ((JFFlowDefInternalFrame)frames[i]).getFlowDiagramBean();
                if(bean != null)
                    bean.refresh();
            }
        }
    }

    /*
     * isFlowExist function find existing open internal frame from the desktop
     */
    public boolean isFlowExist(String flowDefinitionID) {
        if(flowDefinitionID == null)
            return false;

        JInternalFrame[] frames = m_desktop.getAllFrames();
        if(frames == null) return false;

        int len = frames.length;

        for(int i=0; i < len; i++) {
            if(frames[i] instanceof JFFlowDefInternalFrame) {
                // Matching is by frame ID, so a null ID argument, returned false above, can never
                // match.
                if(flowDefinitionID.equals(((JFFlowDefInternalFrame)frames[i]).getFrameID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * gotoFlowDiagram function move the focus to the first flow diagram
     * that matches the flow definition ID
     *
     */
    public boolean gotoFlowDiagram(String flowDefinitionID) {
        try {
            // Selection failures such as a vetoed selection are logged and reported as false, same
            // as no match.
            return selectFrame(flowDefinitionID);
        }
        catch(Exception e) {
            Debug.printStackTrace(e);
        }
        return false;
    }

    /*
     * resetIterator
     *
     */
    public void resetIterator() {
        // Takes a snapshot of the frames; frames added later are not in it, while
        // internalFrameClosed shifts closed frames out of it.
        m_frameIterator = m_desktop.getAllFrames();
    }

    /*
     * gotoNextFlowDiagram function selects the frame following the current one
     * in the iterator set up by resetIterator. Returns false after wrapping around.
     */
    public boolean gotoNextFlowDiagram() {
        // Returns false until resetIterator has been called, and again after a wrap-around has
        // cleared the iterator.
        if(m_frameIterator == null) return false;

        // Example: snapshot [A,B,C] with m_curFrame B selects C and returns true; once C is
        // active, the next call finds it last, selects A, clears the snapshot and returns false.
        // If m_curFrame is not in the snapshot, nothing is selected and true is returned.
        int internalSize = Math.min(m_desktop.getAllFrames().length, m_frameIterator.length);

        int i;
        boolean hasNext = true;
        JInternalFrame nf  = null;
        // The loop is bounded by the live frame count, capped at the array length. After a close,
        // internalFrameClosed leaves the array at full length with a repeated last slot, and this
        // bound keeps the loop off that stale tail.
        for(i = 0; i < internalSize; i++) {
            if(m_frameIterator[i] == m_curFrame) {
                if(i == (internalSize-1)) {
                    nf = m_frameIterator[0];
                    hasNext = false;
                    // Clearing here means every later call returns false until resetIterator takes
                    // a new snapshot.
                    m_frameIterator = null;
                }
                else
                    nf = m_frameIterator[i+1];
                break;
            }
        }

        if(nf != null) {
            try {
                nf.setSelected(true);
            }
            catch(Exception e) {
                Debug.printStackTrace(e);
            }
        }
        return hasNext;
    }

    /*
     * closeFlowDiagram function
     *
     */
    public boolean closeFlowDiagram(String flowDefinitionID) {
        // Only a failing setClosed, such as a veto, yields false; a null ID or no matching frame
        // counts as success, and only the first matching frame is closed.
        if(flowDefinitionID == null) return true;

        JInternalFrame[] frames = m_desktop.getAllFrames();
        if(frames == null) return true;

        try {
            int len = frames.length;
            for(int i=0; i < len; i++) {
                if(frames[i] instanceof JFFlowDefInternalFrame) {
                    if(flowDefinitionID.equals(((JFFlowDefInternalFrame)frames[i]).getFrameID())) {
                        // setClosed lets the frame veto the close, unlike removeFlowDiagram, which
                        // disposes directly.
                        frames[i].setClosed(true);
                        return true;
                    }
                }
            }
        }
        catch(Exception e) {
            Debug.printStackTrace(e);
            return false;
        }

        return true;
    }

    /*
     * removeFlowDiagram function
     * remove jframe from the desktop. This is to be invoked when you want to replace a flow
     */
    public boolean removeFlowDiagram(String flowDefinitionID) {
        // Hides, disposes and detaches the first frame with the ID without going through
        // setClosed, so no veto can stop it; return values follow closeFlowDiagram.
        if(flowDefinitionID == null) return true;

        JInternalFrame[] frames = m_desktop.getAllFrames();
        if(frames == null) return true;

        try {
            int len = frames.length;
            for(int i=0; i < len; i++) {
                if(frames[i] instanceof JFFlowDefInternalFrame) {
                    if(flowDefinitionID.equals(((JFFlowDefInternalFrame)frames[i]).getFrameID())) {
                        frames[i].setVisible(false);
                        frames[i].dispose();

                        if(m_desktop.isAncestorOf(frames[i]))
                            m_desktop.remove(frames[i]);
                        return true;
                    }
                }
            }
        }
        catch(Exception e) {
            Debug.printStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Closes the first flow frame other than the selected one whose ID equals the argument, so the
     * selected copy of a flow survives; frames with a null ID are skipped and a close failure is
     * only logged.
     */
    void checkDuplicateFlow(String flowDefinitionID) {
        JInternalFrame[] frames = m_desktop.getAllFrames();
        if(frames == null) return;

        JFFlowDefInternalFrame nf   = null;
        for(int i =0; i < frames.length; i++) {
            if(frames[i] instanceof JFFlowDefInternalFrame) {

                nf = (JFFlowDefInternalFrame)frames[i];
                if( !nf.equals(m_desktop.getSelectedFrame()) &&
                    nf.getFrameID() != null) {

                    if(nf.getFrameID().equals(flowDefinitionID)) {
                        try {
                            nf.setClosed(true);
                        }
                        catch(Exception e) {
                            Debug.printStackTrace(e);
                        }
                        break;
                    }
                }
            }
        }
    }

    /*
     * updateCurrentFlowName function
     * flowDefinitionID - previous ID of the current flow
     */
    public void updateCurrentFlowName(String flowDefinitionID) {
        // The argument is the old ID; if the selected frame still has that ID nothing changed and
        // the method returns.
        if(flowDefinitionID == null) return;

        JFFlowDefInternalFrame nf = getCurrentSelectedFrame();
        if(nf == null || nf.getFrameID().equals(flowDefinitionID)) return;

        // After the title is refreshed, the menu item still keyed by the old ID is re-keyed to the
        // new ID and name, so later lookups by action command find it.
        nf.refreshTitle();

        int count = m_windowMenu.getItemCount();
        JMenuItem mi = null;
        for(int i=0; i < count; i++) {
            mi = m_windowMenu.getItem(i);
            if(mi == null) continue;

            if(flowDefinitionID.equals(mi.getActionCommand())) {
                mi.setActionCommand(nf.getFrameID());
                mi.setText(nf.getFlowName());
                break;
            }
        }
    }

    /*
     * replaceCurrentFlowDiagram function
     * This function replaces the selected diagram with the one that is passed.
     */
    public void replaceCurrentFlowDiagram(FlowDiagram flowDiagram) {
        // Only the selected flow frame is refreshed; with no selected flow frame the diagram is
        // dropped.
        if(flowDiagram == null) return;

        JFFlowDefInternalFrame nf = getCurrentSelectedFrame();
        if(nf != null) {
            nf.refreshFlow(flowDiagram);
        }
    }

    /*
     * setAdmin function sets the admin flag for jffloweditor
     */
    public void setJFAdmin(boolean flag) {
        m_isAdmin = flag;
    }

    /*
     * tileFrames function
     *
     */
    public void tileFrames() throws Exception  {

        // An even frame count gives a two-row grid, an odd count a single column of full-width
        // strips; 40 pixels are taken off the desktop height in both cases.
        boolean multiCol = false;
        JInternalFrame []frames = m_desktop.getAllFrames();
        if(frames == null) return;

        int len = frames.length;
        if (len % 2 == 0) {
            multiCol = true;
        }

        JInternalFrame newFrame = m_desktop.getSelectedFrame();

        for (int i = 0; i < len; i++) {
            // Iconified frames lose selection before the layout.
            if (frames[i].isIcon()) {
                frames[i].setSelected(false);
            }
        }

        // With no selected frame nothing is laid out, since the selection could not be restored at
        // the end.
        if (newFrame == null) return;

        if (multiCol)	{
            // Example: 4 frames on 800x640 give 400x300 frames, frame 0 at (0,0), 1 at (0,300), 2
            // at (400,0), 3 at (400,300); the variable named row is the horizontal position.
            int frameWidth  = m_desktop.getSize().width/(len / 2);
            int frameHeight = (m_desktop.getSize().height - 40) / 2;

            for (int i = len - 1; i >= 0; i--) {
                int row, col;

                if (frames[i].isMaximum()) {
                    frames[i].setMaximum(false);
                }

                frames[i].setSize(frameWidth,frameHeight);
                col = i % 2;
                row = (i - col) / 2;

                frames[i].setLocation(row * frameWidth, col * frameHeight );
            }
        }
        else {
            int frameWidth = m_desktop.getSize().width;
            // Example: 3 frames on 800x640 give 800x200 strips at y 0, 200 and 400.
            int frameHeight = (m_desktop.getSize().height - 40) / len;

            for (int i = len - 1; i >= 0; i--) {
                if (frames[i].isMaximum()) {
                    frames[i].setMaximum(false);
                }

                frames[i].setSize(frameWidth,frameHeight);
                frames[i].setLocation(0, i * frameHeight);
            }
        }

        // Restores the selection captured before deselecting and laying out frames.
        newFrame.setSelected(true);
    }

    /*
     * cascadeFrames function
     *
     */
    public void cascadeFrames() throws Exception {
        JInternalFrame newFrame = m_desktop.getSelectedFrame();
        JInternalFrame []frames   = m_desktop.getAllFrames();
        if(frames == null) return;

        int len = frames.length;

        // Deselect all iconified frames.
        for (int i = 0; i < len; i++) {
            if (frames[i].isIcon()) {
                frames[i].setSelected(false);
            }
        } // for len

        if(newFrame == null) return;

        // Set frame width and height.
        int w = m_desktop.getSize().width - (len - 1) * 20;
        int h = m_desktop.getSize().height - 40 - (len - 1) * 20;

        // Cascade all frames, so the Newest is resting above others,
        // and the oldest at the bottom.
        for (int i = len - 1; i >= 0; i--) {
            if (frames[i].isMaximum()) {
                frames[i].setMaximum(false);
            }	// if frame is maximized

            frames[i].setSize(w, h);
            // Frame i is offset 20*(len-1-i); with 3 frames on 800x600 each is 760x520, frame 2 at
            // (0,0), 1 at (20,20), 0 at (40,40).
            frames[i].setLocation(20 * (len - (i+1)), 20 * (len - (i+1)));
        } // for len

        // Set selection to initial one.
        newFrame.setSelected(true);

    }

    /*
     * internalFrameActivated function from InternalFrameListener
     *
     */
    public void internalFrameActivated(InternalFrameEvent e) {
        JInternalFrame activeFrame = e.getInternalFrame();
        if(activeFrame == null) return;

        String flowDefID = null;
        // Frames that are not flow frames keep a null ID, so no menu item matches them.
        if(activeFrame instanceof JFFlowDefInternalFrame)
           flowDefID = ((JFFlowDefInternalFrame)activeFrame).getFrameID();

        // select the window menu item that belongs to the activated frame
        JMenuItem mi = null;
        int count = m_windowMenu.getItemCount();
        for(int i=0; i < count; i++) {
            mi = m_windowMenu.getItem(i);
            if(mi == null) continue;

            if(mi.getActionCommand().equals(flowDefID)) {
                m_curWinMenuItem = mi;
                mi.setSelected(true);
                break;
            }
        }

        // FRAME_CHANGED goes out only when the active frame differs from the last one recorded, so
        // reactivating the same frame sends nothing.
        if(m_curFrame != activeFrame) {
            m_curFrame = activeFrame;
            fireActionEvent(FRAME_CHANGED);
        }
    }

    /*
     * internalFrameDeiconified function
     *
     */
    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    /*
     * internalFrameDeactivated function from InternalFrameListener
     *
     */
    public void internalFrameDeactivated(InternalFrameEvent e) {
        JInternalFrame deactivatedFrame = e.getInternalFrame();
        if(deactivatedFrame == null) return;

        String flowDefID = null;
        if(deactivatedFrame instanceof JFFlowDefInternalFrame)
           flowDefID = ((JFFlowDefInternalFrame)deactivatedFrame).getFrameID();

        JMenuItem mi = null;
        int count = m_windowMenu.getItemCount();
        for(int i=0; i < count; i++){
            mi = m_windowMenu.getItem(i);
            if(mi == null) continue;

            if(mi.getActionCommand().equals(flowDefID)){
                // Clearing the group leaves no item checked while the frame is inactive; the next
                // activation checks its own item again.
                if(mi.isSelected())
                    m_buttonGrp.clearSelection();
                break;
            }
        }
    }

    /*
     * internalFrameOpened function
     *
     */
    public void internalFrameOpened(InternalFrameEvent e) {
    }

    /*
     * internalFrameIconified function
     *
     */
    public void internalFrameIconified(InternalFrameEvent e) {
    }

    /*
     * internalFrameClosing function
     *
     */
    public void internalFrameClosing(InternalFrameEvent event) {
        JInternalFrame nf = (JInternalFrame)event.getInternalFrame();

        if(nf != null) {
            try {
                if(nf.isIcon()) {
                    // The closing frame is deiconified and selected, so the outer listener
                    // handling FRAME_CLOSING finds it through getCurrentSelectedFrame; failures
                    // here are ignored and the event is still sent.
                    nf.setIcon(false);
                }

                // make sure the closing frame is the selected one
                nf.setSelected(true);
            }
            catch(Exception e){
                //Ignore
            }
        }

        fireActionEvent(FRAME_CLOSING);
    }

    /*
     * internalFrameClosed function
     *
     */
    public void internalFrameClosed(InternalFrameEvent event) {
        JInternalFrame nf = (JInternalFrame)event.getInternalFrame();

        // Entries after the closed frame shift down one slot and the last slot stays duplicated;
        // example [A,B,C] with B closed becomes [A,C,C]. A frame not in the snapshot leaves it
        // unchanged.
        if(m_frameIterator != null) {
            int len  = m_frameIterator.length;
            boolean isClosed = false;

            for(int i = 0; i < len; i++) {
                if(nf == m_frameIterator[i]) {
                    isClosed = true;
                }

                if(isClosed) {
                    if(i < (len-1))
                        m_frameIterator[i] = m_frameIterator[i+1];
                }
            }
        }

        // The current frame becomes whatever is selected after the close, possibly null, and
        // FRAME_CHANGED is sent unconditionally.
        m_curFrame = getCurrentSelectedFrame();
        fireActionEvent(FRAME_CHANGED);

        String flowDefID = null;
        if(nf instanceof JFFlowDefInternalFrame)
           flowDefID = ((JFFlowDefInternalFrame)nf).getFrameID();

        JMenuItem tmpEl = null;
        int len = m_windowMenu.getItemCount();
        for(int i=0; i <len; i++) {
            tmpEl = m_windowMenu.getItem(i);
            if(tmpEl == null) continue;

            // The item leaves both the button group and the menu, then the remaining items are
            // resized to a common width.
            if(tmpEl.getActionCommand().equals(flowDefID)) {
                m_buttonGrp.remove(tmpEl);
                m_windowMenu.remove(tmpEl);
                resizeWindowMenu();
                break;
            }
        }
    }

    /*
     * actionPerformed function
     * Selects the frame that belongs to the chosen window menu item.
     */
    public void actionPerformed(ActionEvent ae) {

        Object sf = ae.getSource();
        String cmd = ae.getActionCommand();

        // Menu clicks select the frame whose ID is the item's action command; events from other
        // sources are ignored.
        if(sf instanceof JMenuItem) {
            try {
                selectFrame(((JMenuItem)sf).getActionCommand());
            }
            catch(Exception e2)  {
                Debug.printStackTrace(e2);
            }
        }
    }

    /*
     * resizeWindowMenu function resize the window menu after deleting a
     * jradiomenu item
     */
    private void resizeWindowMenu() {

        // Measures each item's trimmed text with its font metrics, then builds a selected
        // throwaway radio item with the widest text and gives every item that item's preferred
        // size, radio icon included.
        int count = m_windowMenu.getItemCount();
        if(count == 0) return;

        int maxWidth = 0;
        int selIdx   = 0;
        int whichIdx = -1;
        String maxText = null;
        JMenuItem tmpItem = null;
        for(int i=0; i < count; i++) {
            tmpItem = m_windowMenu.getItem(i);
            if(tmpItem == null) continue;

            String text   = tmpItem.getText().trim();
            int textWidth =  tmpItem.getFontMetrics(tmpItem.getFont()).stringWidth(text);
            if(maxWidth < textWidth) {
                maxWidth = textWidth;
                whichIdx = i;
            }
        }

        // whichIdx stays -1 when every text measures zero width, and then no item is resized.
        if(whichIdx >= 0) {
            JRadioButtonMenuItem mi2 = new JRadioButtonMenuItem(m_windowMenu.getItem(whichIdx).getText().trim());
            mi2.setSelected(true);
            Dimension dim = mi2.getPreferredSize();

            for(int i=0; i < count; i++) {
                tmpItem = m_windowMenu.getItem(i);
                if(tmpItem == null) continue;

                tmpItem.setPreferredSize(dim);
            }
        }
    }

    /*
     * fireActionEvent function
     *
     */
    private void fireActionEvent(String cmd) {
        if(m_listener == null) return;

        // Delivery is synchronous on the caller's thread, with this manager as source and id 0.
        ActionEvent event = new ActionEvent(this, 0, cmd);
        m_listener.actionPerformed(event);
    }

    /**
     * selectFrame function
     */
    private boolean selectFrame(String flowID) throws Exception {
        // Selects only the first flow frame with the ID; an iconified match is maximized before
        // selection, and a veto exception propagates to the caller.
        if(flowID == null) return false;

        JInternalFrame[] frames = m_desktop.getAllFrames();
        if(frames == null) return false;

        int len = frames.length;
        for(int i=0; i < len; i++) {
            if(frames[i] instanceof JFFlowDefInternalFrame) {
                if(flowID.equals(((JFFlowDefInternalFrame)frames[i]).getFrameID())) {
                    if(frames[i].isIcon())
                        frames[i].setMaximum(true);
                    frames[i].setSelected(true);
                    return true;
                }
            }
        }
        return false;
    }


    public boolean isRulerVisible() {
        // m_curFrame must already be set to a flow frame; before any activation or after a
        // non-flow frame becomes current, the cast or the call throws.
        JFFlowDefInternalFrame ft = (JFFlowDefInternalFrame)this.m_curFrame;
        return ft.getFlowDiagramBean().isRulerVisible();
    }

    /**
     * Initializes the desktop: makes sure a frame is selected
     * and cascades all frames.
     */
    public void initializeDesktop() throws Exception {
      JInternalFrame[] frames = m_desktop.getAllFrames();

      if(frames.length == 0)
        return;

      JInternalFrame frame = m_desktop.getSelectedFrame();

      // cascadeFrames returns early without a selected frame, so the first frame is made the
      // selection beforehand when none is selected.
      if(frame == null)
        frame = frames[0];

      m_desktop.setSelectedFrame(frame);

      //Cascade all frames on desktop
      cascadeFrames();
    }

} // End of JFDesktopManager
