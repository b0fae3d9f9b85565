/*
 * Keeps a Swing desktop pane of flow-diagram internal frames in step with a window menu of radio
 * items, using each frame's ID (flow file name, or temp name when unsaved) as the key that links a
 * frame to its menu item. addFlowDiagramToDesktop builds a frame, configures its diagram bean with
 * the admin flag, user groups and outer listener, and adds a menu item whose action command is
 * that ID; choosing the item comes back through actionPerformed, which selects the frame by ID. As
 * listener of every frame it adds, the manager checks the matching item on activation, clears the
 * group on deactivation, and on close drops the item and resizes the menu, reporting FRAME_CHANGED
 * and FRAME_CLOSING to the outer listener. Cycling through frames needs resetIterator before
 * gotoNextFlowDiagram, and tileFrames and cascadeFrames lay frames out over the desktop.
 */
package com.platform.LSFJobFlow.app.floweditor;

import com.platform.LSFJobFlow.api.JFUserGroup;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.FlowDiagram;
import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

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
 * Acts both as the listener on every frame it adds and as the listener on every window menu item
 * it creates.
 */
public class JFDesktopManager
    implements InternalFrameListener,
               ActionListener {

  //--------------------------------------------------------------------------
  // public const
  //--------------------------------------------------------------------------
  public static final String FRAME_CHANGED = "FrameChanged";
  /**
   * Command strings sent to the outer listener: FRAME_CHANGED when the activated frame differs
   * from the last one or any frame has closed, FRAME_CLOSING when a frame's close is requested.
   */
  public static final String FRAME_CLOSING = "FrameClosing";

  //--------------------------------------------------------------------------
  // private const
  //--------------------------------------------------------------------------
  /**The maximum number of flow documents that can be opened*/
  private static final int MAX_CAPACITY = 20;

  //--------------------------------------------------------------------------
  // member fields
  //--------------------------------------------------------------------------
  /**The flow editor desktop object*/
  private JDesktopPane m_desktop = null;
  /**The current window index*/
  private int m_curIdx = 0;
  /**Managing window menu listener*/
  private ActionListener m_listener = null;
  /**
   * Items here are matched on their action command, which for items this class adds is the frame
   * ID.
   */
  private JMenu m_windowMenu = null;
  /**
   * Frame last reported as current; used to send FRAME_CHANGED only on a real change, as the start
   * point of gotoNextFlowDiagram and by isRulerVisible.
   */
  private JInternalFrame m_curFrame = null;
  private JMenuItem m_curWinMenuItem = null;
  /**The current flow sequence number*/
  private int m_curFlowSeq = 0;
  /**Is it JF Administrator*/
  private boolean m_isAdmin = false;
  /**The button group used to indicate current flow diagram*/
  private ButtonGroup m_buttonGrp = new ButtonGroup();
  /**
   * Snapshot of the frames taken by resetIterator; null means no cycle is in progress, and it is
   * set back to null when the cycle wraps.
   */
  private JInternalFrame[] m_frameIterator = null;
  /**User group list*/
  private List<JFUserGroup> m_lsfUserGroups = null;

  //--------------------------------------------------------------------------
  // cons and des
  //--------------------------------------------------------------------------
  /**
   * @param desktop      the flow editor desktop object
   * @param windowMenu   the managing window menu
   * @param listener     action listener
   */
  public JFDesktopManager(JDesktopPane desktop, JMenu windowMenu, ActionListener listener) {
    if (desktop == null) throw new IllegalArgumentException(JFAPPResourceBundle.getString("desktop_should_not_be_null"));
    m_desktop = desktop;
    m_windowMenu = windowMenu;
    m_listener = listener;

    m_curIdx = 0;
    m_curFlowSeq = 0;
  }

  //--------------------------------------------------------------------------
  // public methods
  //--------------------------------------------------------------------------
  /**
   * Close current flow diagram
   */
  public void closeCurrentFrame() throws Exception{
    JInternalFrame curFrame = m_desktop.getSelectedFrame();
    JInternalFrame nextFrame = null;
    // The first frame in getAllFrames order that is not the selected one becomes the next
    // selection; with one frame or none, nextFrame stays null.
    JInternalFrame[] frames = m_desktop.getAllFrames();
    for(int i = 0; i < frames.length; i++) {
      if (frames[i] != curFrame) {
        nextFrame = frames[i];
        break;
      }
    }

    // Hide the current frame before selecting another one.
    if(curFrame != null) {
      curFrame.setVisible(false);
    }
    if(nextFrame != null) {
      nextFrame.setSelected(true);
    } else {
      // No other frame is left, so the desktop is told to have no selection rather than keep the
      // closing one.
      m_desktop.setSelectedFrame(null);
    }

    if (curFrame != null) {
      curFrame.setVisible(false);
      curFrame.dispose();
      // setVisible(false) and dispose() do not remove the frame from its
      // parent JDesktopPane, so it has to be removed explicitly.
      if(m_desktop.isAncestorOf(curFrame)) {
        m_desktop.remove(curFrame);
      }
    }
  }

  /**
   * Get current selected frame
   * @return current selected frame
   */
  public JFFlowDefInternalFrame getCurrentSelectedFrame() {
    try {
      // A null selection casts to null; a selected frame of another type throws
      // ClassCastException, which is caught so callers also get null.
      return (JFFlowDefInternalFrame)m_desktop.getSelectedFrame();
    }
    catch(Exception ex) {
      Debug.printStackTrace(ex);
      return null;
    }
  }

  /**
   * Add flow diagram to desktop pane
   * @param flowDiagram Flow Diagram
   */
  public void addFlowDiagramToDesktop(FlowDiagram flowDiagram) throws Exception{
    if(flowDiagram == null) return;

    // The limit counts every frame on the desktop; with 20 already open, the 21st call throws
    // APPException before anything is built.
    if(m_desktop.getAllFrames().length >= MAX_CAPACITY)
      throw new APPException(JFAPPResourceBundle.getString("FlowEditor$ERR_noMoreOpenErr1"));

    JFFlowDefInternalFrame jfFlowFrame = new JFFlowDefInternalFrame(flowDiagram);
    if(jfFlowFrame == null) return;

    // The bean is configured before the frame is added, so the diagram already has the admin flag
    // and user groups and reports its actions to the outer listener.
    JFFlowDiagramBean flowBean = jfFlowFrame.getFlowDiagramBean();
    if(flowBean != null) {
      flowBean.refresh();
      flowBean.setJFAdmin(m_isAdmin);
      flowBean.setLSFUserGroups(m_lsfUserGroups);
      flowBean.addActionListener(m_listener);
    }

    jfFlowFrame.setSize(jfFlowFrame.getPreferredSize());
    // The close button then only fires internalFrameClosing; the frame actually closes through an
    // explicit call such as setClosed in closeFlowDiagram.
    jfFlowFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    jfFlowFrame.addInternalFrameListener(this);

    m_desktop.add(jfFlowFrame);
    jfFlowFrame.setSelected(true);
    jfFlowFrame.setMaximum(true);

    // The item shows the flow name, but its action command is the frame ID, which the activation,
    // close and selection code match on; the button group keeps at most one item checked.
    JRadioButtonMenuItem winMenuItem = new JRadioButtonMenuItem(jfFlowFrame.getFlowName());

    winMenuItem.setActionCommand(jfFlowFrame.getFrameID());
    winMenuItem.addActionListener(this);
    m_buttonGrp.add(winMenuItem);
    m_windowMenu.add(winMenuItem);
    jfFlowFrame.show();
  }

  /**
   * When some property of the desktop change, those changes should be applied to the flow diagrams on desktop,
   * for example, user group configuration,  is ruler visible, grid visible et al
   */
  public void refresh() {
    // Pushes desktop-wide settings into every flow frame's bean; frames of other types are
    // skipped.
    JInternalFrame[] frames = m_desktop.getAllFrames();
    if (frames == null) return;
    for (int i = 0; i < frames.length; i++) {
      if(frames[i] instanceof JFFlowDefInternalFrame) {
        JFFlowDiagramBean bean = ((JFFlowDefInternalFrame)frames[i]).getFlowDiagramBean();
        if(bean != null){
          bean.refresh();
        }
      }
    }
  }

  /**
   * Is specified flow diagram already opened
   * @param flowFileName    Flow file name
   * @return true if the specified flow is already opened
   */
  public boolean isFlowExist(String flowFileName) {
    // Matches on the frame ID, so an unsaved flow is found by its temp name, not by a file name.
    if(flowFileName == null) return false;
    JInternalFrame[] frames = m_desktop.getAllFrames();
    if (frames == null) return false;
    for (int i = 0, count = frames.length; i < count; i++) {
      if(frames[i] instanceof JFFlowDefInternalFrame) {
        if(flowFileName.equals(((JFFlowDefInternalFrame)frames[i]).getFrameID())){
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Select the specified flow diagram
   * @param frameID ID of desktop frame
   */
  public boolean gotoFlowDiagram(String frameID){
    try{
      return selectFrame(frameID);
    }
    catch(Exception ex) {
      Debug.printStackTrace(ex);
      return false;
    }
  }

  /**
   * Must be called before gotoNextFlowDiagram, which returns false and selects nothing while the
   * snapshot is null.
   */
  public void resetIterator() {
    m_frameIterator = m_desktop.getAllFrames();
  }
  /**
   * Goto next desktop flow diagram sequentially
   * @return reach End
   */
  public boolean gotoNextFlowDiagram() {
    if(m_frameIterator == null) return false ;
    // Closed frames are shifted out of the snapshot without shrinking it, so the search is capped
    // at the current frame count; e.g. a snapshot of three after one close searches only two
    // slots.
    int size = Math.min(m_frameIterator.length, this.m_desktop.getAllFrames().length);
    JInternalFrame nextFrame = null;

    // Returns true after stepping forward or when m_curFrame is not found; returns false only on
    // wrap. E.g. snapshot [A,B,C]: current B selects C and returns true; current C selects A,
    // clears the snapshot and returns false.
    boolean reachEnd = true;
    for(int i = 0; i < size; i++){
      if(m_frameIterator[i] != m_curFrame) continue;
      if(i == size - 1){
        nextFrame = m_frameIterator[0];
        reachEnd = false;
        m_frameIterator = null;
        break;

      }else{
        nextFrame = m_frameIterator[i+1];
        break;
      }
    }


    if(nextFrame != null){
      try{
        nextFrame.setSelected(true);
      }
      catch(Exception ex) {
        Debug.printStackTrace(ex);
      }
    }

    return reachEnd;
  }

  /**
   * Close the specified flow diagram
   * @param frameID ID of desktop frame
   */
  public boolean closeFlowDiagram(String frameID) {
    // setClosed runs the normal close, so internalFrameClosed removes the menu item; true is
    // returned also when no frame matches, false only when closing throws.
    if(frameID == null) return true;
    JInternalFrame[] frames = m_desktop.getAllFrames();
    if (frames == null) return true;
    try{
      for (int i = 0, count = frames.length; i < count; i++) {
        if(frames[i] instanceof JFFlowDefInternalFrame) {
          if(frameID.equals(((JFFlowDefInternalFrame)frames[i]).getFrameID())){
            frames[i].setClosed(true);
            break;          
          }
        }
      }      
      return true;
    }
    catch(Exception ex) {
      Debug.printStackTrace(ex);
      return false;
    }
  }  
  
  /**
   * Remove the specified flow diagram
   * @param frameID ID of desktop frame
   */
  public boolean removeFlowDiagram(String frameID){
    // Takes the frame off the desktop with the same hide, dispose and remove steps as
    // closeCurrentFrame, matched by ID; returns true when nothing matches.
    if(frameID == null) return true;
    JInternalFrame[] frames = m_desktop.getAllFrames();
    if(frames == null) return true;
    try{
      for(int i = 0, count = frames.length; i < count; i++) {
        if(frames[i] instanceof JFFlowDefInternalFrame) {
          if(frameID.equals(((JFFlowDefInternalFrame)frames[i]).getFrameID())){
            frames[i].setVisible(false);
            frames[i].dispose();
            if(m_desktop.isAncestorOf(frames[i])) {
              m_desktop.remove(frames[i]);
            }
            break;          
          }
        }
      }
      return true;
    }
    catch(Exception ex) {
      Debug.printStackTrace(ex);
      return false;
    }
  }

  /**
   * Closes at most one frame: the first one, other than the selected frame, whose non-null ID
   * equals the given name.
   */
  void checkDuplicateFlow(String curTempFlowName){

    JInternalFrame[] frames = m_desktop.getAllFrames();
    if(frames == null) return;

    for(int i = 0; i < frames.length; i++) {
      if(frames[i] instanceof JFFlowDefInternalFrame) {
        JFFlowDefInternalFrame frame = (JFFlowDefInternalFrame)frames[i];
        if(frame.equals(m_desktop.getSelectedFrame())) continue;
        if(frame.getFrameID() == null) continue;
        if(frame.getFrameID().equals(curTempFlowName)){
          try{
            frame.setClosed(true);
          }
          catch(Exception ex) {
            Debug.printStackTrace(ex);
          }
          return;
        }
      }
    }
  }

  /**
   * Update current flow diagram's name
   */
  public void updateCurrentFlowName(String tempFlowName){
    // tempFlowName is the ID the selected frame had before; work happens only when its ID now
    // differs, e.g. after a save gives it a file name.
    if(tempFlowName == null) return ;
    JFFlowDefInternalFrame frame = getCurrentSelectedFrame();
    if(frame != null && !frame.getFrameID().equals(tempFlowName)){
      frame.refreshTitle();
      JMenuItem item = null;
      for(int i = 0, count = m_windowMenu.getItemCount(); i < count; i++){
        item = m_windowMenu.getItem(i);
        if(item != null && tempFlowName.equals(item.getActionCommand())){
          // Re-keys the menu item to the new ID so later activation, close and selection lookups
          // still find it.
          item.setActionCommand(frame.getFrameID());
          item.setText(frame.getFlowName());
          break;
        }
      }
    }
  }

  /**
   * Swaps the diagram shown in the selected frame in place; nothing happens without a selected
   * flow frame.
   */
  public void replaceCurrentFlowDiagram(FlowDiagram flowDiagram){
    if(flowDiagram == null) return;
    JFFlowDefInternalFrame frame = getCurrentSelectedFrame();
    if(frame != null) {
      frame.refreshFlow(flowDiagram);
    }
  }

  public void setJFAdmin(boolean isAdmin){
    m_isAdmin = isAdmin;
  }

  public void setLSFUserGroups(List<JFUserGroup> userGroups) {
    m_lsfUserGroups = userGroups;
  }

  public void tileFrames() throws Exception{
    //Arrange frames in two rows when the count is even, otherwise stack them vertically.
    int columns = 0;
    JInternalFrame[] frames = m_desktop.getAllFrames();
    if(frames == null) return;

    int width = 0, iconHeight = 40;
    int length = frames.length;
    // columns is only a flag: 1 picks a two-row grid, 0 a single full-width column.
    if(length%2 == 0)
      columns = 1;
    int height = 0;

    JInternalFrame oldSelectedFrame = m_desktop.getSelectedFrame();

    // Iconified frames are deselected before layout, and the old selection is restored at the end.
    for(int i = 0; i < length; i++){
      if(frames[i].isIcon())
        frames[i].setSelected(false);
    }

    // With nothing selected the method returns before any frame is moved.
    if(oldSelectedFrame == null)    return;

    int xPos = 0, yPos = 0;
    if(columns != 0){
      // E.g. four frames on an 800x640 desktop: width 800/2 = 400, height (640-40)/2 = 300; index
      // 3 goes to x = (3-1)/2*400 = 400, y = 300. 40 pixels are kept free below.
      width = m_desktop.getSize().width / (length/2);
      height = (m_desktop.getSize().height - iconHeight) / 2;
      for(int index = length - 1; index >= 0; --index) {
        // Maximized frames are restored first so the size and location set here are used.
        if(frames[index].isMaximum())
          frames[index].setMaximum(false);
        frames[index].setSize(width, height);
        xPos = ((index - index%2)/2) * width;
        yPos = (index%2) * height;
        frames[index].setLocation(xPos, yPos);
      }
    }else{
      width = m_desktop.getSize().width;
      // E.g. three frames on 800x640: each is 800 wide and (640-40)/3 = 200 high, with index 2 at
      // y = 400.
      height = (m_desktop.getSize().height - iconHeight) / (length);
      for(int index = length - 1; index >= 0; --index) {
        if(frames[index].isMaximum())
          frames[index].setMaximum(false);
        frames[index].setSize(width, height);
        xPos = 0;
        yPos = height * index;
        frames[index].setLocation(xPos, yPos);
      }
    }
    oldSelectedFrame.setSelected(true);
  }

  public void cascadeFrames() throws Exception{
    JInternalFrame oldSelectedFrame = m_desktop.getSelectedFrame();
    JInternalFrame frames[] = m_desktop.getAllFrames();
    if(frames == null) return;
    int length = frames.length;
    for(int i = 0; i < length; i++) {
      if(frames[i].isIcon())
        frames[i].setSelected(false);
    }
    if(oldSelectedFrame == null)   return;

    int frameDim=20,iconHeight=40,width=0,height=0;

    // Each extra frame shrinks every frame by 20 pixels; e.g. three frames on 800x640 are 760x560,
    // index 2 at (0,0) and index 0 at (40,40), so array order runs from the deepest offset back to
    // the top-left.
    width = m_desktop.getSize().width - (length-1) * frameDim;
    height = m_desktop.getSize().height-iconHeight - (length-1)* frameDim;

    for(int index = length - 1; index >= 0; --index) {
      if(frames[index].isMaximum())
        frames[index].setMaximum(false);
      frames[index].setSize(width, height);
      frames[index].setLocation(frameDim*(length-(index+1)), frameDim*(length-(index+1)));
    }
    oldSelectedFrame.setSelected(true);
  }

  /**
   * Invoked when an internal frame is activated.
   * see javax.swing.event.InternalFrameListener
   * @param evt The corresponding event
   */
  public void internalFrameActivated(InternalFrameEvent evt) {
    JInternalFrame frame = evt.getInternalFrame();
    if(frame == null) {
      return;
    }

    String flowFileName = null;
    // A frame of another type leaves the name null, so no item matches, yet m_curFrame is still
    // updated below.
    if(frame instanceof JFFlowDefInternalFrame) {
      flowFileName = ((JFFlowDefInternalFrame)frame).getFrameID();
    }
    JMenuItem item = null;
    for(int i = 0, itemCount = m_windowMenu.getItemCount(); i < itemCount; i++) {
      item = m_windowMenu.getItem(i);
      if(item == null) continue;
      if(item.getActionCommand().equals(flowFileName)) {
        m_curWinMenuItem = item;
        item.setSelected(true);
        break;
      }
    }

    // FRAME_CHANGED goes out only when the activated frame differs from the last one reported.
    if(m_curFrame != frame) {
      m_curFrame = frame;
      fireActionEvent(FRAME_CHANGED);
    }
  }

  /**
   * Invoked when an internal frame is de-iconified.
   * see javax.swing.event.InternalFrameListener
   * @param evt The corresponding event
   */
  public void internalFrameDeiconified(InternalFrameEvent evt) {
  }

  /**
   * Invoked when an internal frame is deactivated.
   * see javax.swing.event.InternalFrameListener
   * @param evt The corresponding event
   */
  public void internalFrameDeactivated(InternalFrameEvent evt) {
    JInternalFrame frame = evt.getInternalFrame();
    if(frame == null) {
      return;
    }
    String flowFileName = null;
    if(frame instanceof JFFlowDefInternalFrame) {
      flowFileName = ((JFFlowDefInternalFrame)frame).getFrameID();
    }
    JMenuItem item = null;
    for(int i = 0, itemCount = m_windowMenu.getItemCount(); i < itemCount; i++) {
      item = m_windowMenu.getItem(i);
      if(item == null) continue;
      if(item.getActionCommand().equals(flowFileName)) {
        // Clears the group only when this frame's own item is checked, so another frame's checked
        // item is left alone.
        if(item.isSelected())
          m_buttonGrp.clearSelection();
        break;
      }
    }
  }

  /**
   * Invoked when an internal frame is opened.
   * see javax.swing.event.InternalFrameListener
   * @param evt The corresponding event
   */
  public void internalFrameOpened(InternalFrameEvent evt) {
  }

  /**
   * Invoked when an internal frame is iconified.
   * see javax.swing.event.InternalFrameListener
   * @param evt The corresponding event
   */
  public void internalFrameIconified(InternalFrameEvent evt) {
  }

  /**
   * Invoked when an internal frame is closing.
   * see javax.swing.event.InternalFrameListener
   * @param evt The corresponding event
   */
  public void internalFrameClosing(InternalFrameEvent evt) {
    JInternalFrame frame = evt.getInternalFrame();
    if(frame != null) {
      try{
        // The closing frame is restored and selected so it is the current selection when
        // FRAME_CLOSING reaches the outer listener; failures here are ignored.
        if(frame.isIcon())
          frame.setIcon(false);
        frame.setSelected(true);
      }
      catch(Exception ex) {}
    }
    fireActionEvent(FRAME_CLOSING);
  }

  /**
   * Invoked when an internal frame is closed.
   * see javax.swing.event.InternalFrameListener
   */
  public void internalFrameClosed(InternalFrameEvent evt) {
    JInternalFrame closedFrame = evt.getInternalFrame();

    // Unregister the frame from iterator
    if(m_frameIterator != null){
      // Entries after the closed frame shift left by one and the last slot keeps its old value;
      // e.g. [A,B,C] with B closed becomes [A,C,C].
      boolean found = false;
      int size = m_frameIterator.length;
      for(int i = 0; i < size; i++){
        if(closedFrame == m_frameIterator[i]){
          found = true;
        }
        if(found && i < size - 1){
          m_frameIterator[i] = m_frameIterator[i+1];
        }
      }
    }

    // Update current selected frame property
    m_curFrame = getCurrentSelectedFrame();
    // m_curFrame becomes whatever is selected now, possibly null, and FRAME_CHANGED is sent
    // whether or not it changed.
    fireActionEvent(FRAME_CHANGED);

    String flowFileName = null;
    if(closedFrame instanceof JFFlowDefInternalFrame) {
      flowFileName = ((JFFlowDefInternalFrame)closedFrame).getFrameID();
    }
    JMenuItem item = null;
    for(int i = 0, itemCount = m_windowMenu.getItemCount(); i < itemCount; i++) {
      item = m_windowMenu.getItem(i);
      if(item == null) continue;
      if(item.getActionCommand().equals(flowFileName)) {
        // The item is removed from the menu and the group and unhooked from this listener, then
        // the remaining items are resized to match.
        m_windowMenu.remove(item);
        m_buttonGrp.remove(item);
        item.removeActionListener(this);
        resizeWindowMenu();
        break;
      }
    }
  }

  /**
   * Invoked when an action occurs.
   * see java.awt.event.ActionListener
   * @param evt The ActionEvent that occurred
   */
  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
    String cmd = evt.getActionCommand();
    // A menu item's action command is a frame ID, so choosing it selects that frame.
    if(src instanceof JMenuItem){
      try{
        selectFrame(((JMenuItem)src).getActionCommand());
      }
      catch(Exception ex) {
        Debug.printStackTrace(ex);
      }
    }
  }
  //--------------------------------------------------------------------------
  // private and protected methods
  //--------------------------------------------------------------------------
  private void resizeWindowMenu() {
    // Measures every item's trimmed text with its own font and keeps the widest; an empty menu, or
    // all texts zero width, leaves maxWidthIdx at -1 and nothing changes.
    int maxWidth = 0;
    int curWidth = 0;
    int maxWidthIdx = -1;
    JMenuItem item = null;
    JMenuItem maxWidthItem = null;
    for(int i = 0, itemCount = m_windowMenu.getItemCount(); i < itemCount; i++) {
      item = m_windowMenu.getItem(i);
      if(item == null) continue;
      String text = item.getText().trim();
      FontMetrics metrics = item.getFontMetrics(item.getFont());
      curWidth = metrics.stringWidth(text);
      if(maxWidth < curWidth){
        maxWidth = curWidth;
        maxWidthItem = item;
        maxWidthIdx = i;
      }
    }

    if(maxWidthIdx >= 0 && maxWidthItem != null){
      // A checked radio item with the widest text gives one preferred size that is applied to all
      // items, so the menu has one uniform width.
      JRadioButtonMenuItem radioButton = new JRadioButtonMenuItem(m_windowMenu.getItem(maxWidthIdx).getText().trim());
      radioButton.setSelected(true);
      Dimension dim = radioButton.getPreferredSize();
      for(int i = 0, itemCount = m_windowMenu.getItemCount(); i < itemCount; i++) {
        item = m_windowMenu.getItem(i);
        if(item == null) continue;
        item.setPreferredSize(dim);
      }
    }
  }

  /**
   * Fire action event. Two event types are now supported:
   * FRAME_CHANGED and FRAME_CLOSING
   * @param evtType Specified event type
   */
  private void fireActionEvent(String evtType) {
    // Events have this manager as source, id 0 and the event type as command; without a listener
    // nothing is sent.
    if(m_listener == null) return;
    ActionEvent evt = new ActionEvent(this, 0, evtType);
    m_listener.actionPerformed(evt);
  }

  /**
   * Finds a flow frame by ID; returns false for a null name or no match.
   */
  private boolean selectFrame(String frameName) throws Exception{
    if(frameName == null) return false;
    JInternalFrame[] frames = m_desktop.getAllFrames();
    if(frames == null) return false;
    
    int length = frames.length;
    for( int i = 0; i < length; i++) {
      if(frames[i] instanceof JFFlowDefInternalFrame){
        if(frameName.equals(((JFFlowDefInternalFrame)frames[i]).getFrameID())){
          // Maximize first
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
    // Needs m_curFrame to be a flow frame with a bean; a null current frame throws
    // NullPointerException.
    JFFlowDefInternalFrame frame = (JFFlowDefInternalFrame)this.m_curFrame;
    JFFlowDiagramBean flowDiagram = frame.getFlowDiagramBean();
    return flowDiagram.isRulerVisible();
  }

  public void initializeDesktop() throws Exception {
    JInternalFrame[] frames = m_desktop.getAllFrames();
    // Ensures a selection, using the first frame if none, because cascadeFrames returns early when
    // nothing is selected.
    if(frames.length == 0) return;
    JInternalFrame curFrame = m_desktop.getSelectedFrame();
    if(curFrame == null){
      curFrame = frames[0];
    }
    m_desktop.setSelectedFrame(curFrame);
    cascadeFrames();
  }

}
