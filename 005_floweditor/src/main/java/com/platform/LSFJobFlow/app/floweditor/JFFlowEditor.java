/*
 * Runs the flow editor's main window: the constructor logs the user in, builds every menu and
 * toolbar in initComponents, restores window size, working directory and recent files from
 * FlowEditorProfile, and then opens any flows named on the command line. Each open flow lives in
 * an internal frame owned by JFDesktopManager, which calls DiagramActionPerformed whenever the
 * selected frame changes or closes. That method caches the frame's FlowDiagram and
 * JFFlowDiagramBean in m_curDiagram and m_curFlowDiagramBean and sets menu states from the bean's
 * action state. Nearly every menu and toolbar handler then acts on those two cached objects.
 * Saving runs validation checks, the exit-condition prompt and a file chooser before JFFlow.save,
 * while submitting and running hand the flow definition to JFFlowDefinitionManager.
 */
package com.platform.LSFJobFlow.app.floweditor;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFDynamicFlow;
import com.platform.LSFJobFlow.api.JFDynamicFlowArray;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowArray;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFOtherBatchCfg;
import com.platform.LSFJobFlow.api.JFTemplateDef;
import com.platform.LSFJobFlow.api.JFTemplateManager;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.ui.FlowDiagram;
import com.platform.LSFJobFlow.ui.JFAboutDialog;
import com.platform.LSFJobFlow.ui.JFAutoLayoutManager;
import com.platform.LSFJobFlow.ui.JFChangeServer;
import com.platform.LSFJobFlow.ui.JFEventBeanINF;
import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;
import com.platform.LSFJobFlow.ui.JFHelpListener;
import com.platform.LSFJobFlow.ui.JFHostListProfile;
import com.platform.LSFJobFlow.ui.JFJobFlowFileFilter;
import com.platform.LSFJobFlow.ui.JFMRUManager;
import com.platform.LSFJobFlow.ui.JFMessage;
import com.platform.LSFJobFlow.ui.JFPluginEventManager;
import com.platform.LSFJobFlow.ui.JFPrintOptionsManager;
import com.platform.LSFJobFlow.ui.JFPrintPreviewDialog;
import com.platform.LSFJobFlow.ui.JFProjectDialog;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFSplashScreen;
import com.platform.LSFJobFlow.ui.JFSubflowChooser;
import com.platform.LSFJobFlow.ui.JFTemplateSelectionDialog;
import com.platform.LSFJobFlow.ui.JFTimeEventBean;
import com.platform.LSFJobFlow.ui.JFUserVariablesDialog;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.login.FailedLoginException;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * This class launches the flow editor application, by creating a main window
 * under which different flows and subflows can be edited.  The state of the
 * application is maintained, including open editors, current selected
 * and window size.
 *
 */
public class JFFlowEditor extends JFrame {
    
    // Instance   variables
    private FlowDiagram       m_curDiagram = null;
    /**
     * Folder that each file chooser opens in. It is restored from the profile's CWD string at
     * startup, updated after every approved open, save or insert choice, and written back on exit
     * through getAbsolutePath, so it must stay non-null once the constructor has set it.
     */
    private File              m_curDirectory = null;  // current working directory
    private JFMRUManager      m_MRUmgr       = null;  // MRU menu manager
    private JFDesktopManager  m_desktopMgr   = null;  // desktop manager
    /**
     * Server-form user name from JFUser.toJSUserName, set at login and again after a successful
     * server change. openFlow and batchOpenFlows write it into loaded flows for non-admins, and
     * run-now and submit prefix the flow name with it and a colon.
     */
    private String            m_currentUserName;
    /**
     * Bean of the selected frame, set together with m_curDiagram in DiagramActionPerformed and
     * reset to null when no frame is selected. Many handlers call it without a null check;
     * resetMenuStates disables their menu items and buttons while no frame is selected.
     */
    private JFFlowDiagramBean m_curFlowDiagramBean = null;
    /**
     * Counter for temporary names. It starts at 1 and is read before it is incremented, so the
     * first two new flows are untitled1 and untitled2; it is never reset during a session, even
     * when those flows are closed.
     */
    private int               m_curFlowSeq = 1;
    /**
     * True only when JFAdminManager.isRootAdmin ran without an exception and returned true; any
     * lookup error leaves it false. When false, each loaded flow has its user name replaced with
     * m_currentUserName.
     */
    private boolean m_isJFAdmin   = false;  // isJFAdmin
    /**
     * Set once in the constructor, true only when JFTemplateManager returned at least one
     * template. DiagramActionPerformed uses it to enable or disable the application-template
     * toggle and menu item for every selected frame.
     */
    private boolean m_hasTemplates ;

    /**
     * Recomputed only at the start of newFlow and openFlow from JFOtherBatchCfg; an exception
     * while reading the configuration leaves the previous value in place. DiagramActionPerformed
     * uses it to enable the other-batch-job insert toggle and menu item.
     */
    private boolean m_enableOtherBatchJob = false;
    
    // Constants
    static final String PRODUCT_TITLE = 
        JFAdminManager.getProductShortName() + ": " + 
        JFAPPResourceBundle.getString("FlowEditor$APP_NAME");
    
    /**
     * Hidden member of insertButtonGroup. Selecting it deselects every visible insert toggle,
     * because a ButtonGroup keeps at most one member selected; setInsertEnabled relies on this to
     * show no active tool while insertion is disabled.
     */
    private JToggleButton dummyButton;

    /**
     * Startup order matters here: look and feel and login come before any UI is built,
     * initComponents must run before the host list and managers that take its components, and the
     * desktop and recent-file managers must exist before profile entries and command-line flows
     * are loaded. Each entry of args is a flow file path, opened at the end.
     */
    public JFFlowEditor(String args[]) {
        
        // Registers PRODUCT_TITLE with JFUtility before any of its dialogs can appear, which
        // includes the login dialog shown a few steps below.
        JFUtility.registerApplicationName(PRODUCT_TITLE);
        // set system look and feel.
        String laf = UIManager.getSystemLookAndFeelClassName();
        // Switches only when the current look and feel differs. A failure to install the system
        // one prints the message and exits with status 1 before any window is shown.
        if (!UIManager.getLookAndFeel().getName().equals(laf)) {
            try {
                UIManager.setLookAndFeel(laf);
            } catch (Exception e) {
                System.out.println(JFAPPResourceBundle.getString("FlowEditor$ERR_setLookAndFeelErr"));
                System.out.println(e.getMessage());
                System.exit(1);
            }
        }
        
        // Set the application's icon
        setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/floweditor.gif")));
        
        // os.name is upper-cased first, so any Windows name matches the WIN prefix regardless of
        // its case; only on those systems is the editor-pane selection background set to light
        // grey.
        if (System.getProperty("os.name").toUpperCase().startsWith("WIN"))
            UIManager.put("EditorPane.selectionBackground", Color.lightGray);
        
        // show splash screen
        JFSplashScreen splash = new JFSplashScreen(this, new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/SplashScreen.gif")));
        // The splash screen is pushed behind so the login dialog stays in front; it is removed by
        // destroy at the very end of the constructor.
        splash.toBack();
        
        // login first
        try {
            // Configuration must be loaded before logging in. Any exception in this block,
            // including the guest refusal thrown for a non-external login, is printed, shown to
            // the user and ends the process with status 1.
            JFConfigManager.init();
            boolean isLoginOK = false;
            // Repeats until a non-guest user logs in. With external login a guest sees the refusal
            // and is asked to log in again; otherwise the FailedLoginException is thrown and the
            // catch below exits.
            while (!isLoginOK) {
                JFUtility.login(this);
                JFUser user = new JFUser(JFLoginManager.getUserName());
                m_currentUserName = user.toJSUserName();
                if (user.isGuest()) {
                    FailedLoginException ex = new FailedLoginException(JFAPPResourceBundle.getString("FlowEditor$ERR_guestAccountLoginDenied"));
                    if (JFConfigManager.isExternalLogin()) {
                        JFUtility.showAppException(this, ex);
                    } else {
                        throw ex;
                    }
                } else {
                    isLoginOK = true;
                }
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            JFUtility.showAppException(this, e);
            System.exit(1);
        }
        // Once login succeeds the credentials are refreshed and JS_CONNECT_ONCE is set to Yes for
        // the startup work; the constructor sets it back to No after command-line flows have been
        // opened.
        JFLoginManager.refreshCredentials();
        JFConfigManager.addConfig("JS_CONNECT_ONCE", "Yes");
        
        // build UI components and configuration
        initComponents();
        
        // Records the configured host and port in the shared host list, which
        // exitMenuItemActionPerformed stores on exit, then shows them in the status bar as
        // host:port.
        JFHostListProfile hostListProfile = JFHostListProfile.getInstance();
        hostListProfile.addHost(JFConfigManager.getConfig("JS_HOST"));
        hostListProfile.addPort(JFConfigManager.getConfig("JS_PORT"));
        showServerStatus();
        
        // When this JFUtility runtime check is true, the zoom menu items, zoom buttons and the
        // separator before them are hidden rather than disabled, so later enable calls in
        // DiagramActionPerformed leave them invisible.
        if (JFUtility.isAIX_JRE_1_3_x()) {
            zoomInMenuItem.setVisible(false);
            zoomOutMenuItem.setVisible(false);
            zoomInButton.setVisible(false);
            zoomOutButton.setVisible(false);
            jSeparator4.setVisible(false); // separator
        }
        
        // Hides flow-array insertion when JFUtility says so. The toggle stays in the insert
        // toolbar, so component indexes, including the index 9 used by initPluginEvents, do not
        // shift.
        if (JFUtility.disableFlowArray()) {
            insertFlowArrayMenuItem.setVisible(false);
            insertFlowArrayButton.setVisible(false);
        }
        
        
        // Make the desktop manager and other managers
        ActionListener listener1 = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                DiagramActionPerformed(event);
            }
        };
        // JFDesktopManager receives the desktop pane, the Window menu and this listener, and calls
        // DiagramActionPerformed on frame events; that keeps m_curDiagram, m_curFlowDiagramBean
        // and the menu states in step with the selected frame.
        m_desktopMgr = new JFDesktopManager(m_desktopPane, windowMenu, listener1);
        
        ActionListener listener2 = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                MRUMenuSelected(event);
            }
        };
        // The File menu hosts the recent-file entries, at most 15 of them. Choosing an entry calls
        // MRUMenuSelected with the file path as the action command.
        m_MRUmgr = new JFMRUManager(fileMenu, 15, listener2); // 15 - # of MRU files
        
        // load the previous states of the application
        FlowEditorProfile profile = FlowEditorProfile.getInstance();
        
        // set window size, if it exists
        Dimension wSize = profile.getWindowSize();
        // A stored window size wins; without one the frame is 800 by 600 pixels. Either way it is
        // placed at the top-left corner of the screen.
        if (wSize != null) {
            setSize(wSize);
        } else {
            setSize(new Dimension(800, 600));
        }
        
        setLocation(0, 0);
        
        // put the value in ProjectList into JFProjectDialog
        JFProjectDialog.setProjectListModel(profile.getProjectList());
        
        // The working directory comes from the profile's CWD string and the recent list from its
        // MRU data; both are written back by exitMenuItemActionPerformed.
        m_curDirectory = new File(profile.getCWD());
        m_MRUmgr.loadEntries(profile.getMRU());
        
        // Help contents open the help set through JFHelpListener; unlike the other menu items,
        // this one has no handler method in the class.
        contentMenuItem.addActionListener(new JFHelpListener("help/Flow_Editor_Help.hs"));
        
        // Admin status decides whether loaded flows keep their stored user name; any exception
        // during the lookup is treated as non-admin, and the desktop manager gets the same flag.
        try {
            JFAdminManager admin = new JFAdminManager();
            m_isJFAdmin = admin.isRootAdmin();
        } catch(Exception e) {
            m_isJFAdmin = false;
        }
        m_desktopMgr.setJFAdmin(m_isJFAdmin);
        
        // set up plugin Events if defined.
        initPluginEvents();
        
        // init templates
        String errorMsgs = JFTemplateManager.getInstance().getErrorMsgs();
        // Template load errors are shown in one dialog but do not stop startup; the editor still
        // runs, with template insertion disabled if nothing loaded.
        if (errorMsgs != null && errorMsgs.length() > 0)
            JFUtility.showAppErrorMsg(this, JFAPPResourceBundle.getString("FlowEditor$ERR_Loadtemplate") + "\n" + errorMsgs);
        JFTemplateDef[] tmpls = JFTemplateManager.getInstance().getTemplates();
        if (tmpls != null && tmpls.length > 0)
            m_hasTemplates = true;
        else 
            m_hasTemplates = false;
        
        // Puts every flow-dependent control into its disabled state before any flow is opened, so
        // handlers that use m_curFlowDiagramBean cannot be reached yet.
        resetMenuStates();
        
        // open flows that were specified when starting the app
        if (args != null) {
            // Command-line paths go through the same code as recent-file picks, so a missing or
            // broken file only shows an error and the editor still starts.
            batchOpenFlows(args);
        }
        
        JFConfigManager.addConfig("JS_CONNECT_ONCE", "No");
        
        // dispose splash screen
        splash.destroy();
    }
    
    //######################################################################
    // ActionListeners
    //######################################################################
    
    ActionListener pluginEventListener = new ActionListener() {
        // Shared by every plugin event menu item and toolbar toggle; the action command carries
        // the event type. A toggle source passes true and a menu item passes false, matching the
        // built-in insert controls, and nothing happens while no frame is selected.
        public void actionPerformed(ActionEvent e) {
            if (m_curFlowDiagramBean == null)
                return;
            
            if (e.getSource() instanceof JToggleButton)
                m_curFlowDiagramBean.setInsertPluginEventMode(e.getActionCommand(), true);
            else
                m_curFlowDiagramBean.setInsertPluginEventMode(e.getActionCommand(), false);
        }
    };
    
    /**
     * Adds one Event submenu item and one insert toolbar toggle for each event type known to
     * JFPluginEventManager, skipping null and the "flow" type. If the manager cannot be created
     * the editor shows an error and exits with status 1, so mgr is non-null past the catch.
     */
    void initPluginEvents() {
        JFPluginEventManager mgr = null;
        try {
            mgr = JFPluginEventManager.getInstance();
        } catch(Exception e) {
            JFUtility.showAppErrorMsg(this, JFAPPResourceBundle.getString("FlowEditor$ERR_startup"));
            Debug.printStackTrace(e);
            System.exit(1);
        }
        
        String[] types = mgr.getEventTypes();
        if (types == null || types.length <= 0)
            return;
        JMenuItem menuItem = null;
        JToggleButton button = null;
        String eventName = null;
        
        for (int i = 0 ; i < types.length; i++) {
            eventName = types[i];
            if (eventName == null || eventName.equals("flow"))
                continue;
            
            // The display name comes from the "<type>.name" attribute, replaced by its
            // JFResourceBundle translation when one exists; a missing attribute falls back to the
            // localized unknown_event text. For a type "timer" the key read is "timer.name".
            String name = mgr.getAttribute(types[i] + ".name");
            if (name == null)
                name = JFAPPResourceBundle.getString("unknown_event"); 
            else {
                String resName = JFResourceBundle.getString(name);
                if (resName != null)
                    name = resName;
            }
            
            // add a menu item for this event
            menuItem = new JMenuItem(name + "...");
            // The item and the toggle both carry the raw type string as action command, which
            // pluginEventListener passes straight to the bean.
            menuItem.setActionCommand(types[i]);
            menuItem.addActionListener(pluginEventListener);
            insertEventMenu.add(menuItem);
            
            // add an toolbar icon for the event
            button = new JToggleButton();
            button.setActionCommand(types[i]);
            button.addActionListener(pluginEventListener);

            // get the icon 
            String iconStr = mgr.getAttribute(types[i] + ".icon");
            
            // The "<type>.icon" attribute is loaded as a classpath resource; without that
            // attribute the toggle has no icon but still shows its Insert tooltip.
            if (iconStr != null)
                button.setIcon(new ImageIcon(getClass().getResource(iconStr)));
            button.setToolTipText(JFAPPResourceBundle.getString("Insert") + " " +
                    name);
            button.setPreferredSize(new Dimension(36, 36));
            button.setMaximumSize(new Dimension(36, 36));
            button.setMargin(new java.awt.Insets(0, 0, 0, 0));
            button.setMinimumSize(new Dimension(36, 36));
            button.setEnabled(true);
            // Joining insertButtonGroup keeps the plugin toggle exclusive with the built-in tools
            // and lets setInsertEnabled and the FrameChanged re-click in DiagramActionPerformed
            // treat it like them.
            insertButtonGroup.add(button);
            // Index 9 places the toggle after the first nine built-in toggles, which end with the
            // dynamic flow-array toggle, and before the other-batch-job toggle. Each later plugin
            // also goes in at 9, so types A then B appear on the toolbar as B, A.
            insertToolBar.add(button, 9);
        } 
    }
    
    //######################################################################
    // Main Application Functions
    //######################################################################
    /** create new flow */
    void newFlow() {
        // Refreshes the other-batch-job flag from JFOtherBatchCfg before the new frame exists, so
        // the next DiagramActionPerformed sees the current setting; errors while reading are
        // ignored.
        try{
        	if (JFOtherBatchCfg.allOtherBatchCfg()!=null && 
        			JFOtherBatchCfg.allOtherBatchCfg().size()>0){
        		m_enableOtherBatchJob = true;
        	} else {
        		m_enableOtherBatchJob = false;
        	}
        }catch(Exception ex) {}
        
        Cursor oldCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        try{
            // The sequence number is read and then incremented, so names stay unique in a session;
            // the same text serves as temporary and display name until the first save.
            String name = "untitled" + String.valueOf(m_curFlowSeq++);
            FlowDiagram diagram = new FlowDiagram();
            diagram.setTempName(name);
            diagram.setName(name);
            // Hands the new diagram to the desktop manager; the wait cursor is restored on success
            // and on failure, and any failure is shown as an error message.
            m_desktopMgr.addFlowDiagramToDesktop(diagram);
            setCursor(oldCursor);
        } catch(Exception e){
            setCursor(oldCursor);
            JFUtility.showAppErrorMsg(this, e.getMessage());
        }
    }
    
    
    /** open existing flow */
    void openFlow(){
        // gotoRes becomes true when gotoFlowDiagram finds the chosen file already open; a
        // confirmed reload then replaces the current frame's diagram instead of adding a second
        // frame.
        boolean gotoRes = false;
        try{
        	if (JFOtherBatchCfg.allOtherBatchCfg()!=null && 
        			JFOtherBatchCfg.allOtherBatchCfg().size()>0){
        		m_enableOtherBatchJob = true;
        	} else {
        		m_enableOtherBatchJob = false;
        	}
        }catch(Exception ex) {}

        
        String newFile = null;

        JFileChooser fc = getJobFlowFileBrowser();
        int returnCode = fc.showOpenDialog(this);
         // 0 is JFileChooser.APPROVE_OPTION; cancel or a chooser error returns without touching
         // the desktop or the working directory.
         if (returnCode != 0)
              return;
         
         // A name typed without .xml gets the suffix, so choosing "payroll" opens "payroll.xml".
         File realF = convertToFlowFile(fc.getSelectedFile());
         newFile = realF.getPath();
         
         m_curDirectory = fc.getCurrentDirectory();
        gotoRes = m_desktopMgr.gotoFlowDiagram(newFile);
        // Reopening a file that is already open asks first; any answer but Yes keeps the open copy
        // with its unsaved edits.
        if (gotoRes == true) {
            returnCode = JOptionPane.showConfirmDialog(this,
                    JFAPPResourceBundle.getString("FlowEditor$MSG_reloadDuplicatedFlow"),
                    PRODUCT_TITLE, JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if(returnCode != JOptionPane.YES_OPTION)
                return;
        }
        
        Cursor oldCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Paints the frame at once so the wait cursor appears before the blocking load starts.
        update(getGraphics());
        
        FlowDiagram diagram = null;
        JFFlow flow = null;
        try {
            flow = JFFlow.load(newFile);
            if (flow != null) {
                // reset auth source if not a jfadmin
                boolean isUserNameChanged = false;
                // For a non-admin the loaded flow's user name is set to the logged-in one;
                // setUserName reports whether it changed, and a change marks the diagram modified
                // and informs the user, so closing later asks for a save.
                if (!m_isJFAdmin)
                    isUserNameChanged = flow.setUserName(m_currentUserName);
                
                diagram = new FlowDiagram(flow);
                diagram.setFlowFileName(newFile);
                if (gotoRes == true) {
                    m_desktopMgr.replaceCurrentFlowDiagram(diagram);
                } else {
                    m_desktopMgr.addFlowDiagramToDesktop(diagram);
                }
                
                if (isUserNameChanged) {
                    diagram.setModifiedFlag(true);
                    JOptionPane.showConfirmDialog(this,
                            JFAPPResourceBundle.getString("FlowEditor$INFO_changedUserNameMainFlow"),
                            JFFlowEditor.PRODUCT_TITLE,
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.INFORMATION_MESSAGE);
                }
                
                // Only a flow that loaded as non-null is added to the recent-file list; a null
                // result from JFFlow.load adds nothing and shows no message.
                m_MRUmgr.addEntry(newFile);
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            JFUtility.showAppErrorMsg(this, e.getMessage());
        }
        setCursor(oldCursor);
    }
    
    /**
     * Opens each path without a chooser, for command-line arguments and recent-file picks. Paths
     * run from last to first, so for "a.xml","b.xml" the file b.xml is handled before a.xml. An
     * already-open path is not reloaded, only revisited and re-added to the recent list; a failure
     * on one path is shown and the loop continues.
     */
    private void batchOpenFlows(String[]files) {
        if (files == null)
            return;
        
        JFFlow flow = null;
        File realF = null;
        String fileStr = null;
        FlowDiagram diagram = null;
        
        for (int i=files.length-1; i>=0; i--){
            if (files[i] == null)
                continue;
            
            try {
                realF = new File(files[i]);
                // Relative arguments are resolved against the process working directory before the
                // open-check and the load use the path.
                fileStr = realF.getAbsolutePath();
                String newFile = fileStr;
                
                if (m_desktopMgr.isFlowExist(newFile)){
                    m_MRUmgr.addEntry(newFile);
                    m_desktopMgr.gotoFlowDiagram(newFile);
                    continue;
                }
                
                flow = JFFlow.load(newFile);
                if (flow != null) {
                    // reset auth source if not a jfadmin
                    boolean isUserNameChanged = false;
                    // Same user-name reset and notice as openFlow, applied to each file that
                    // loads.
                    if (!m_isJFAdmin)
                        isUserNameChanged = flow.setUserName(m_currentUserName);
                    
                    diagram = new FlowDiagram(flow);
                    diagram.setFlowFileName(newFile);
                    
                    m_desktopMgr.addFlowDiagramToDesktop(diagram);
                    // show message if user name changes
                    if (isUserNameChanged) {
                        diagram.setModifiedFlag(true);
                        JOptionPane.showConfirmDialog(this,
                                JFAPPResourceBundle.getString("FlowEditor$INFO_changedUserNameMainFlow"),
                                JFFlowEditor.PRODUCT_TITLE,
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                    m_MRUmgr.addEntry(newFile);
                } 
            } catch (Exception e) {
                JFUtility.showAppErrorMsg(this, e.getMessage());
                Debug.printStackTrace(e);
            }
        }        
    }
    
    /**
     * Checks if the selected file needs to be overwritten. Overwrite
     * strategies:<p>
     * <ul>
     * <li><Replace> choose the  same file
     * <li><Rename>  choose a different file name
     * <li><Cancel>  aborts the operation
     */
    File overWriteExistingFiles(JFileChooser fc, File curFile){
        // Returns the file to write, or null to abort. A file that does not exist is returned at
        // once. Yes overwrites; No means rename, so a new save dialog opens and its choice, with
        // .xml added, is checked again recursively until it is free, confirmed or abandoned.
        // Closing the prompt gives -1, which matches no branch and falls through to null.
        if (!curFile.exists()) {
            // the file does not exists
            return curFile;
        } else {
            int yn = JOptionPane.showConfirmDialog(this, 
                    JFAPPResourceBundle.getString("FlowEditor$ERR_overwrite"),
                    PRODUCT_TITLE,
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            
            if (yn == JOptionPane.NO_OPTION) {
                
                // answer is "RENAME" -> get another name for the f. Check again.
                if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
                    return overWriteExistingFiles(fc, convertToFlowFile(fc.getSelectedFile()));
                } else {
                    return null;
                }
                
            } else if (yn == JOptionPane.CANCEL_OPTION) {
                
                // answer is "CANCEL"
                return null;
                
            } else if (yn == JOptionPane.YES_OPTION) {
                
                // answer is "OVERRIDE ANYWAY"
                return curFile;
            }
        }
        
        return null;
    }
    
    /**
     * Returns 0 when the flow is saved or needs no save, -1 for a null editor, a cancelled chooser
     * or a failed write, and -2 when a check or the user stops the save. closeCurrentFlowFrame
     * closes the frame only on 0, and saveAllMenuItemActionPerformed stops at the first non-zero
     * result.
     */
    int saveFlow(FlowDiagram curEditor){
    	if(curEditor == null)
            return -1;
        
        // An unmodified flow that already has a file is skipped; a flow never saved to a file is
        // saved even when unmodified.
        if ((!curEditor.isModified()) &&
                (curEditor.getFlowFileName() != null))
            return 0;  // no need to save
        
        // Placeholder shapes only raise a warning here and the save continues. At most eleven
        // names are listed: with fifteen names, indexes 0 to 10 are appended and then the "and
        // more" line.
        ArrayList dummyList = curEditor.getDummyShapeList();
        if (dummyList != null && dummyList.size() > 0){
            String msg = "";
            for (int i = 0 ; i < dummyList.size(); i++){
                if(i > 10){
                    msg += "\n " +
                            JFAPPResourceBundle.getString("and_more") + " ...";
                    break;
                }
                msg = msg + "\n   " + (String) dummyList.get(i);
            }
            JOptionPane.showConfirmDialog(this,
                    JFAPPResourceBundle.getString("FlowEditor$ERR_dummyFlowStatement") +
                    "\n" + msg,    PRODUCT_TITLE,
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE);
        }
        
        // A flow with a variable evaluator but no variable events is refused with -2 before
        // anything is written.
        if (curEditor.getFlowDefObj().hasVariableEvaluator() &&
                !curEditor.variableEventsDefined()){
            JFUtility.showAppErrorMsg(this,
                    JFAPPResourceBundle.getString("FlowEditor$ERR_emptyVariableEventDefsStatement"));
            return -2;
        }
        
        // Linked AND/OR placeholders and isolated plugin event shapes are gathered into one
        // warning; only an explicit Yes lets the save continue.
        String msg2Show = "";
        if (curEditor.hasDummyLinkedNode())
            msg2Show += "\n- " + JFAPPResourceBundle.getString("AND_OR_shape");
        if (curEditor.hasIsolatedPluginEventShape())
            msg2Show += "\n- " + JFAPPResourceBundle.getString("External_event_shapes");
        if (msg2Show != null && msg2Show.length() > 0){
            String str = JFAPPResourceBundle.getString("FlowEditor$ERR_hasUnsavableShape") + msg2Show;
            if (JOptionPane.showConfirmDialog(this, str, PRODUCT_TITLE,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE)
                    != JOptionPane.YES_OPTION)
                return -2;
        }
        
        
        // popupExitCondition reads m_curDiagram rather than curEditor; every caller in this class
        // passes m_curDiagram, so both refer to the selected flow.
        if (!popupExitCondition()) {
            return -2;
        }
        
        String oldName = curEditor.getName();
        String choosedName = oldName;
        
        String filename = curEditor.getFlowFileName();
        // dispName is taken before any file is chosen, so for a never-saved flow the temporary
        // name, for example untitled2, is what updateCurrentFlowName receives below.
        String dispName = filename;
        if (dispName == null)
            dispName = curEditor.getTempName();
        // Only a flow without a file goes through the chooser: myShowSaveDialog rejects invalid
        // names and overWriteExistingFiles handles an existing file, returning null when the user
        // abandons it.
        if (filename == null) {
            JFileChooser fileBrowser = getJobFlowFileBrowser();
            if (myShowSaveDialog(fileBrowser) == JFileChooser.APPROVE_OPTION) {
                File select = overWriteExistingFiles(fileBrowser, convertToFlowFile(fileBrowser.getSelectedFile()));
                if (select == null) 
                    return -1;
                
                // Asks the desktop manager to drop whatever flow is registered under the chosen
                // absolute path before this diagram takes that file.
                m_desktopMgr.removeFlowDiagram(select.getAbsolutePath());
                m_curDirectory = fileBrowser.getCurrentDirectory();
                choosedName = select.getName();
                // The display name is the file name without .xml: "payroll.xml" becomes "payroll".
                if (choosedName.endsWith(".xml"))
                    choosedName = choosedName.substring(0, choosedName.length()-".xml".length());
                filename = select.getPath();
            } else {
                return -1;
            }
        }
        
        if(filename != null){
            Cursor oldCursor = getCursor();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            update(getGraphics());
            
            try {
                // The chosen name is applied before saving; if anything below throws, the catch
                // restores oldName and shows the message.
                curEditor.setName(choosedName);
                JFFlow flowDef = curEditor.getFlowDefObj();
                if(flowDef == null)
                    throw new NullPointerException(JFAPPResourceBundle.getString("FlowEditor$NULL_FLOW"));
                
                // The modified flag is cleared and the file name recorded only after save returns,
                // so a failed write leaves the diagram still marked modified and without a new
                // file.
                flowDef.save(filename);
                curEditor.setModifiedFlag(false);
                
                // set back the file name to the diagram
                curEditor.setFlowFileName(filename); 
                
                // show the actual name on the main window.
                m_desktopMgr.updateCurrentFlowName(dispName);
                
                m_MRUmgr.addEntry(filename);
                setCursor(oldCursor);
                return 0;
            } catch (Exception e) {
                setCursor(oldCursor);
                curEditor.setName(oldName);
                Debug.printStackTrace(e);
                JFUtility.showAppErrorMsg(this, e.getMessage());
            }
        }
        return -1;
    }
    
    /**
     * to configure other window static components
     */
    void resetMenuStates() {
        // Used whenever no frame or no action state is available: opening and the Edit menu stay
        // reachable, every flow-dependent item and button is disabled, and setInsertEnabled(false)
        // selects the hidden dummy toggle. The dummy toggle and the auto-layout item are hidden on
        // every call.
        dummyButton.setVisible(false);
        autoLayoutMenuItem.setVisible(false);
        
        openFlowMenuItem.setEnabled(true);
        openFlowButton.setEnabled(true);
        editMenu.setEnabled(true);
        
        closeFlowMenuItem.setEnabled(false);
        saveFlowMenuItem.setEnabled(false);
        saveFlowButton.setEnabled(false);
        saveFlowAsMenuItem.setEnabled(false);
        saveAllMenuItem.setEnabled(false);
        printMenuItem.setEnabled(false);
        printButton.setEnabled(false);
        printPreviewButton.setEnabled(false);
        printPreviewMenuItem.setEnabled(false);
        printOptionMenuItem.setEnabled(false);
        pagesetupMenuItem.setEnabled(false);
        undoMenuItem.setEnabled(false);
        redoMenuItem.setEnabled(false);
        cutMenuItem.setEnabled(false);
        cutButton.setEnabled(false);
        copyMenuItem.setEnabled(false);
        copyButton.setEnabled(false);
        pasteMenuItem.setEnabled(false);
        pasteButton.setEnabled(false);
        deleteMenuItem.setEnabled(false);
        viewMenu.setEnabled(false);
        detailMenuItem.setEnabled(false);
        viewParentFlowMenuItem.setEnabled(false);
        parentFlowButton.setEnabled(false);
        zoomOutMenuItem.setEnabled(false);
        zoomInMenuItem.setEnabled(false);
        zoomInButton.setEnabled(false);
        zoomOutButton.setEnabled(false);
        insertMenu.setEnabled(false);
        windowMenu.setEnabled(false);
        engineMenu.setEnabled(false);
        
        setInsertEnabled(false);
    }
    
    /**
     * get the current working flow
     */
    JFFlow getCurrentFlowDefinition() {
        // Returns null when no flow is selected, or when getFlowDefObj throws after showing its
        // message; run-now and submit both stop on null.
        if (m_curDiagram == null)
            return null;
        
        JFFlow flowDef = null;
        try {
            flowDef = m_curDiagram.getFlowDefObj();
        } catch (Exception e){
            JFUtility.showAppErrorMsg(this, e.getMessage());
        }
        return flowDef;
    }
    
    
    /**
     * the file chooser used for browsing job flow files
     */
    JFileChooser getJobFlowFileBrowser() {
        // Builds a new chooser on each call, limited to single .xml files with no all-files
        // option, and starting in the last directory used.
        JFileChooser fc = new JFileChooser();
        JFJobFlowFileFilter filter = new JFJobFlowFileFilter("xml", JFAPPResourceBundle.getString("Flow_Definition_File"));
        fc.setFileFilter(filter);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        if (m_curDirectory != null)
            fc.setCurrentDirectory(m_curDirectory);
        return fc;
    }
    
    /**
     * to check if to popup the exit condition dialog.
     */
    boolean popupExitCondition() {
    	// Returns true when saving or submitting may continue. checkIfPopupExitCondition yields
    	// names lacking an exit condition. The flow's own name gets Yes/No/Cancel: Yes opens the
    	// termination dialog and continues only if it returns true, Cancel stops, No or closing
    	// continues. Other names share one Yes/No warning. Example: {main, sub1, sub2} for main
    	// gives the own prompt, then the plural warning listing sub1 and sub2.
    	String flowName = m_curDiagram.getName();
    	
        Set paramValues = m_curDiagram.checkIfPopupExitCondition(flowName);
        if (paramValues == null || paramValues.size() == 0) {
            return true;
        }
       
        Iterator iter = paramValues.iterator();
        
        StringBuffer subflowNames = new StringBuffer();
        
        //popup the exit condition if only such condition is not set for this flow itself
        int subflowNum = 0;
        while (iter.hasNext()){
        	String subflowName = (String)iter.next();
        	if (subflowName.equals(flowName)) {
        		int yn = JOptionPane.showConfirmDialog(this,
                        JFAPPResourceBundle.getString("FlowEditor$ERR_setExitCondition"),
                        PRODUCT_TITLE,
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if(yn == JOptionPane.YES_OPTION){
                    if(!m_curFlowDiagramBean.openFlowTerminationDialog(m_curDiagram))
                        return false;
                } else if(yn == JOptionPane.CANCEL_OPTION){
                    return false;
                }
        	} else {
        		// Each subflow name is indented by six spaces and ends with a newline, the text
        		// placed into the warning message as its first argument.
        		subflowName = "      " + subflowName + "\n";
        		subflowNames.append(subflowName);
        		subflowNum++;
        	}
        	
        }
       
        String exWarnStr;
        // The count chooses singular or plural wording; zero means only the flow itself lacked a
        // condition, which was already handled in the loop.
        if (subflowNum == 0) 
        	return true;		
		else if (subflowNum == 1){
        	exWarnStr = JFAPPResourceBundle.getString("FlowEditor$ERR_setSubflowExitConditionSingle", 
        			new Object[]{subflowNames.toString()});
        } else {
        	exWarnStr = JFAPPResourceBundle.getString("FlowEditor$ERR_setSubflowExitConditionPlural", 
        			new Object[]{subflowNames.toString()});
        }
        		
        if ( JOptionPane.showConfirmDialog(this,
                exWarnStr,
                PRODUCT_TITLE,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
        {
        	return true;
        } else {
        	return false;
        }
        
    }

    /* convert to xml file if no such suffix */
    private File convertToFlowFile(File selectedF) {
        // Adds .xml when the path lacks it: "flows/a" becomes "flows/a.xml", while "a.xml" is
        // returned unchanged. The check is case-sensitive, so "A.XML" becomes "A.XML.xml"; a null
        // file returns null.
        if(selectedF == null)
            return null;
        
        File realF = selectedF;
        String newFile = selectedF.getPath();
        if(!newFile.endsWith(".xml")){
     	   newFile = newFile + ".xml";
     	   realF = new File(newFile);
        }
        return realF;
    }
    
    /**
     * Shows the save dialog until the user cancels or picks a file whose name passes
     * JFUtility.isValidFlowNameIdentity; each rejected name shows an error and reopens the dialog.
     * The name is checked as typed, before convertToFlowFile adds .xml.
     */
    private int myShowSaveDialog(JFileChooser fileChooser) {
        int returnCode = JFileChooser.CANCEL_OPTION;
        if(fileChooser == null)
            return returnCode;
        
        File f = null;
        while(true){
            returnCode = fileChooser.showSaveDialog(this);
            if (returnCode != JFileChooser.APPROVE_OPTION)
                return returnCode;
            
            f = fileChooser.getSelectedFile();
            if(f != null && JFUtility.isValidFlowNameIdentity(f.getName()))
                return returnCode;
            
            JFUtility.showAppErrorMsg(this, JFAPPResourceBundle.getString("FlowEditor$ERR_invalidFlowFileName"));
        }
    }
    
    //######################################################################
    // ActionListeners to the application main component. 
    //######################################################################
    private void MRUMenuSelected(ActionEvent event) {  
        // The recent-file path arrives as the action command and is opened through batchOpenFlows,
        // so a file that is already open is only revisited.
        String selectedFileName = event.getActionCommand();
        if (selectedFileName == null)
            return;
        String[] files = new String[1];
        files[0] = selectedFileName;
        
        Cursor oldCurorCur = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        batchOpenFlows(files);
        
        setCursor(oldCurorCur);
    }
    
    private void DiagramActionPerformed(ActionEvent event) {
        // Called by JFDesktopManager for frame events. It first re-reads the selected frame into
        // m_curFlowDiagramBean and m_curDiagram, so every other handler sees the frame that raised
        // the event; with no frame left, everything is reset. A FrameClosing command goes to
        // closeCurrentFlowFrame.
        JFFlowDefInternalFrame selectedFrame = m_desktopMgr.getCurrentSelectedFrame();
        if(selectedFrame == null){
            m_curFlowDiagramBean = null;
            m_curDiagram = null;
            resetMenuStates();
            return;
        }
        
        m_curFlowDiagramBean = selectedFrame.getFlowDiagramBean();
        m_curDiagram = selectedFrame.getFlowDiagram();
        
        String cmd = event.getActionCommand();
        if("FrameClosing".equals(cmd)){
            closeCurrentFlowFrame();
            return;
        }
        
        
        // The bean's action state decides each edit and view control; without one the menus are
        // reset as though no flow were open.
        JFFlowDiagramBean.ActionState actionState = null;
        if(m_curFlowDiagramBean != null)
            actionState = m_curFlowDiagramBean.getActionState();
        
        if(actionState == null){
            resetMenuStates();
            return;
        }
        
        // These controls depend only on having a flow open, not on any selection inside it.
        closeFlowMenuItem.setEnabled(true);
        saveFlowAsMenuItem.setEnabled(true);
        saveAllMenuItem.setEnabled(true);
        saveFlowMenuItem.setEnabled(true);
        saveFlowButton.setEnabled(true);
        printMenuItem.setEnabled(true);
        printButton.setEnabled(true);
        printPreviewButton.setEnabled(true);
        printPreviewMenuItem.setEnabled(true);
        printOptionMenuItem.setEnabled(true);
        pagesetupMenuItem.setEnabled(true);
        viewMenu.setEnabled(true);
        insertMenu.setEnabled(true);
        windowMenu.setEnabled(true);
        engineMenu.setEnabled(true);
        
        // setInsertEnabled(true) turns on the whole insert toolbar; the template and
        // other-batch-job controls are then narrowed to the startup template result and the flag
        // last set by newFlow or openFlow.
        setInsertEnabled(true);
        insertAppButton.setEnabled(m_hasTemplates);
        insertAppMenuItem.setEnabled(m_hasTemplates);
        if(m_enableOtherBatchJob){
        	insertOtherBatchJobButton.setEnabled(true);
        	insertOtherBatchJobMenuItem.setEnabled(true);
        } else {
        	insertOtherBatchJobButton.setEnabled(false);
        	insertOtherBatchJobMenuItem.setEnabled(false);
        }
  
        // copy
        boolean buttonStatus = actionState.isEnabled(1);
        // Each isEnabled index drives one menu item and, where present, its toolbar button, so the
        // pair is set from the same value.
        copyMenuItem.setEnabled(buttonStatus);
        copyButton.setEnabled(buttonStatus);
        
        // paste
        buttonStatus = actionState.isEnabled(2);
        pasteMenuItem.setEnabled(buttonStatus);
        pasteButton.setEnabled(buttonStatus);
        
        // delete
        buttonStatus = actionState.isEnabled(3);
        deleteMenuItem.setEnabled(buttonStatus);
        
        // cut
        buttonStatus = actionState.isEnabled(0);
        cutMenuItem.setEnabled(buttonStatus);
        cutButton.setEnabled(buttonStatus);
        
        // undo
        buttonStatus = actionState.isEnabled(4);
        undoMenuItem.setEnabled(buttonStatus);
        
        // redo
        buttonStatus = actionState.isEnabled(5);
        redoMenuItem.setEnabled(buttonStatus);
        
        // details
        buttonStatus = actionState.isEnabled(6);
        detailMenuItem.setEnabled(buttonStatus);
        
        // parent flow
        buttonStatus = actionState.isEnabled(8);
        viewParentFlowMenuItem.setEnabled(buttonStatus);
        parentFlowButton.setEnabled(buttonStatus);
        
        // zoom in
        buttonStatus = actionState.isEnabled(21);
        zoomInButton.setEnabled(buttonStatus);
        zoomInMenuItem.setEnabled(buttonStatus);
        
        // zoom out
        buttonStatus = actionState.isEnabled(22);
        zoomOutButton.setEnabled(buttonStatus);
        zoomOutMenuItem.setEnabled(buttonStatus);
        
        // The ruler checkbox follows the desktop manager's ruler setting for each selected frame
        // rather than its own last click.
        viewRulerMenuItem.setSelected(m_desktopMgr.isRulerVisible());
        
        // On a frame switch the selected insert toggle is clicked again so its handler calls the
        // newly selected bean and the active tool carries over. Only the first selected toggle is
        // clicked; when that is the hidden dummy toggle, its empty handler runs.
        if ("FrameChanged".equals(cmd)) {
            Enumeration buttons = insertButtonGroup.getElements();
            AbstractButton btn = null;
            while (buttons != null && buttons.hasMoreElements()) {
                btn = null;
                Object obj = buttons.nextElement();
                if (obj instanceof AbstractButton 
                        && ((AbstractButton)obj).isSelected()) {
                    btn = (AbstractButton) obj;
                    btn.doClick();
                    break;
                }
            }
        }
    }
    
    /**
     * Asks to save only when the current diagram is modified. Returns false only when the user
     * cancels or closes the prompt, which stops the exit loop. No closes the frame without
     * saving.
     */
    private boolean closeCurrentFlowFrame() {
        // An unmodified diagram closes without a prompt. Yes saves first; a save that does not
        // return 0 leaves the frame open and still returns true, so the exit loop in
        // exitMenuItemActionPerformed prompts for that frame again.
        int returnCode = JOptionPane.NO_OPTION;
        if(m_curDiagram != null && m_curDiagram.isModified()){
            returnCode = JOptionPane.showConfirmDialog(this,
                    JFAPPResourceBundle.getString("FlowEditor$MSG_saveFlowConfirm"),
                    PRODUCT_TITLE,
                    JOptionPane.YES_NO_CANCEL_OPTION);
        }
        
        if(returnCode == JOptionPane.YES_OPTION){
            if(saveFlow(m_curDiagram) != 0){
                return true;
            }
        }else if(returnCode == JOptionPane.CANCEL_OPTION || returnCode == JOptionPane.CLOSED_OPTION){
            return false;
        }
        
        try{
            // Errors while closing are only logged; the method still returns true.
            m_desktopMgr.closeCurrentFrame();
        }catch(Exception ex) {
            Debug.printStackTrace(ex);
        }
        return true;        
    }
    
    /**
     * Shows the fixed status prefix followed by the configured host, a colon and the port; it is
     * called again on mouse activity and after a server change, so the text follows the current
     * configuration.
     */
    private void showServerStatus() {
        m_statusLabel.setText(JFMessage.STATUSBAR_SERVER_NAME +
                JFConfigManager.getConfig("JS_HOST") +
                ":" + JFConfigManager.getConfig("JS_PORT"));
    }
    
    //######################################################################
    // Main window: pop up the whole application's window
    //######################################################################
    public void show(){
        // The desktop is initialized only after the frame is on screen; any error is reported in a
        // dialog and the window stays open.
        super.show();
        try{
            m_desktopMgr.initializeDesktop();
        }catch(Exception ex){
            JFUtility.showAppErrorMsg(this, ex.getMessage());
        }
    }
    
    //#####################################################################
    // set insert button enable/disable
    //######################################################################
    public void setInsertEnabled(boolean enabled){
        // Enables or disables every insert toolbar component except the dummy toggle, plugin
        // toggles included, and turns off focus painting. Disabling selects the dummy toggle so no
        // tool looks active; enabling after that selects the select-mode toggle. setSelected fires
        // no action event, so neither toggle's handler runs here.
        Component[] components = insertToolBar.getComponents();        
        for(int i = 0; i < components.length; i++){
            if(components[i] == dummyButton)
                continue;

            if(components[i] instanceof AbstractButton)
                ((AbstractButton)components[i]).setFocusPainted(false);

            if(components[i] instanceof JComponent) {
                ((JComponent)components[i]).setEnabled(enabled);
            }
        }
        
        if(!enabled)
            dummyButton.setSelected(true);
        else if(dummyButton.isSelected())
            selectButton.setSelected(true);
    }
    
    
    /**
     * Shows the chooser for a dynamic flow-array reference; returns null on cancel, otherwise
     * whatever createDynamicFlowArray builds from the dialog's entries.
     */
    JFDynamicFlowArray selectDynamicFlowArray(){
    	
    	JFSubflowChooser chooser = new JFSubflowChooser(this, true, true);
    	chooser.setTitle(JFSubflowChooser.PRODUCT_TITLE_ARRAY + " - " +
    			JFResourceBundle.getString("Insert_Flowarray_Reference"));
    	chooser.setLocationRelativeTo(this);
    	chooser.setVisible(true);
    	if(chooser.isCancelSet())
    		return null;
    	
    	return chooser.createDynamicFlowArray(null);
    }
    
    /**
     * Same pattern as selectDynamicFlowArray, for a single subflow reference, with the array index
     * panel hidden first.
     */
    JFDynamicFlow selectDynamicFlow(){
    	JFSubflowChooser chooser = new JFSubflowChooser(this, true, false);
    	chooser.hideFlowArrayIndexPanel();
    	chooser.setTitle(JFSubflowChooser.PRODUCT_TITLE + " - " +
    			JFResourceBundle.getString("Insert_Subflow_Reference"));
    	chooser.setLocationRelativeTo(this);
    	chooser.setVisible(true);
    	if(chooser.isCancelSet())
    		return null;
    	
    	return chooser.createDynamicFlow(null);
    }
    
    /**
     * Asks for a flow file to insert, titling the chooser for a flow array or a subflow. Returns
     * null on cancel or on a load failure, after showing the error; frame and diagram both show a
     * wait cursor during the load. m_curFlowDiagramBean must be non-null once a file is chosen.
     */
    JFFlow selectFlow(boolean isFlowArray){
        JFFlow selectedFlow = null;
        
        JFileChooser fileBrowser = getJobFlowFileBrowser();
        if(isFlowArray)
            fileBrowser.setDialogTitle(JFAPPResourceBundle.getString("FlowEditor$TITLE_inserFlowArrayBrowser"));
        else
            fileBrowser.setDialogTitle(JFAPPResourceBundle.getString("FlowEditor$TITLE_inserSubFlowBrowser"));
        int returnCode = fileBrowser.showOpenDialog(this);
        if (returnCode == JFileChooser.APPROVE_OPTION){
            File realF = convertToFlowFile(fileBrowser.getSelectedFile());
            String file2Insert = realF.getPath();
            m_curDirectory = fileBrowser.getCurrentDirectory();
            
            Cursor oldCursor = getCursor();
            Cursor oldDiagramCur = m_curFlowDiagramBean.getCursor();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            update(getGraphics());
            
            try {
                selectedFlow = JFFlow.load(file2Insert);
            } catch (Exception e) {
                JFUtility.showAppErrorMsg(this, e.getMessage());
            }
            setCursor(oldCursor);
            m_curFlowDiagramBean.setCursor(oldDiagramCur);
        }
        
        return selectedFlow;
    }
    
    /** start a thread to print the current flow */
    private void printCurrentFlow(){
        // Printing runs on a new thread, so the event-dispatch thread returns at once while the
        // print dialog and job proceed; the menu bar is repainted first. Page format comes from
        // JFPrintOptionsManager and content from the bean's printable; a cancelled dialog ends the
        // thread and print errors are shown.
        if(m_curFlowDiagramBean == null)
            return;
        
        Thread printThread = new Thread(){    
            public void run(){
                JFFlowEditor.this.getJMenuBar().repaint();
                PrinterJob printerJob = PrinterJob.getPrinterJob();
                printerJob.setPrintable(m_curFlowDiagramBean.getPrintable(),
                        JFPrintOptionsManager.getInstance().getPageFormat());
                
                if (!printerJob.printDialog())
                    return;
                
                try {
                    printerJob.print();
                }catch (Exception e){
                    Debug.printStackTrace(e);
                    JFUtility.showAppErrorMsg(JFFlowEditor.this, e.getMessage());
                }
            }
        };
        printThread.start();
    }
    
    /**
     * initialize the menu modles, the toolbar, various component states.
     */
    private void initComponents() {
        // Creates every component first, then configures and adds them toolbar by toolbar and menu
        // by menu. The insert toolbar order built here is what the index 9 in initPluginEvents
        // depends on.
        insertButtonGroup = new ButtonGroup();
        toolBarPanel = new JPanel();
        fileToolBar = new JToolBar();
        newFlowButton = new JButton();
        openFlowButton = new JButton();
        saveFlowButton = new JButton();
        printToolBar = new JToolBar();
        printButton = new JButton();
        printPreviewButton = new JButton();
        editToolBar = new JToolBar();
        cutButton = new JButton();
        copyButton = new JButton();
        pasteButton = new JButton();
        viewToolBar = new JToolBar();
        zoomInButton = new JButton();
        zoomOutButton = new JButton();
        parentFlowButton = new JButton();
        m_insertToolBarPanel = new JPanel();
        insertToolBar = new JToolBar();
        insertJobButton = new JToggleButton();
        insertJobArrayButton = new JToggleButton();
        insertJobScriptButton = new JToggleButton();
        insertJobArrayScriptButton = new JToggleButton();
        insertLocalJobButton = new JToggleButton();
        insertFlowButton = new JToggleButton();
        insertFlowArrayButton = new JToggleButton();
        insertDynamicSubflowButton = new JToggleButton();
        insertDynamicFlowArrayButton = new JToggleButton();
        insertOtherBatchJobButton = new JToggleButton();
        insertManualJobButton = new JToggleButton();
        insertAlarmButton = new JToggleButton();
        insertAppButton = new JToggleButton();
        insertVEButton = new JToggleButton();
        insertANDButton = new JToggleButton();
        insertORButton = new JToggleButton();
        insertDependencyButton = new JToggleButton();
        selectButton = new JToggleButton();
        dummyButton = new JToggleButton();
        m_desktopPane = new JDesktopPane();
        m_statusLabel = new JLabel();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        newFlowMenuItem = new JMenuItem();
        openFlowMenuItem = new JMenuItem();
        closeFlowMenuItem = new JMenuItem();
        jSeparator1 = new JSeparator();
        saveFlowMenuItem = new JMenuItem();
        saveFlowAsMenuItem = new JMenuItem();
        saveAllMenuItem = new JMenuItem();
        jSeparator2 = new JSeparator();
        pagesetupMenuItem = new JMenuItem();
        printOptionMenuItem = new JMenuItem();
        printPreviewMenuItem = new JMenuItem();
        printMenuItem = new JMenuItem();
        jSeparator10 = new JSeparator();
        changeServerMenuItem = new JMenuItem();
        jSeparator5 = new JSeparator();
        jSeparator9 = new JSeparator();
        exitMenuItem = new JMenuItem();
        editMenu = new JMenu();
        undoMenuItem = new JMenuItem();
        redoMenuItem = new JMenuItem();
        jSeparator6 = new JSeparator();
        cutMenuItem = new JMenuItem();
        copyMenuItem = new JMenuItem();
        pasteMenuItem = new JMenuItem();
        jSeparator3 = new JSeparator();
        deleteMenuItem = new JMenuItem();
        viewMenu = new JMenu();
        detailMenuItem = new JMenuItem();
        viewParentFlowMenuItem = new JMenuItem();
        jSeparator4 = new JSeparator();
        zoomInMenuItem = new JMenuItem();
        zoomOutMenuItem = new JMenuItem();
        autoLayoutMenuItem = new JMenuItem();
        jSeparator7 = new JSeparator();
        viewRulerMenuItem = new JCheckBoxMenuItem();
        insertMenu = new JMenu();
        insertJobMenuItem = new JMenuItem();
        insertJobArrayMenuItem = new JMenuItem();
        insertJobScriptMenuItem = new JMenuItem();
        insertJobArrayScriptMenuItem = new JMenuItem();
        insertLocalJobMenuItem = new JMenuItem();
        insertSubflowMenuItem = new JMenuItem();
        insertFlowArrayMenuItem = new JMenuItem();
        insertDynamicSubflowMenuItem = new JMenuItem();
        insertDynamicFlowArrayMenuItem = new JMenuItem();
        insertOtherBatchJobMenuItem = new JMenuItem();
        insertManualJobMenuItem = new JMenuItem();
        insertAlarmMenuItem = new JMenuItem();
        insertAppMenuItem = new JMenuItem();
        insertEventMenu = new JMenu();
        insertDependencyMenuItem = new JMenuItem();
        insertVEMenuItem = new JMenuItem();
        insertANDMenuItem = new JMenuItem();
        insertORMenuItem = new JMenuItem();
        engineMenu = new JMenu();
        scheduleFlowMenuItem = new JMenuItem();
        scheduleFlowCommentMenuItem = new JMenuItem();
        runFlowNowMenuItem = new JMenuItem();
        exitConditionMenuItem = new JMenuItem();
        addDescriptionMenuItem = new JMenuItem();
        windowMenu = new JMenu();
        tileMenuItem = new JMenuItem();
        cascadeMenuItem = new JMenuItem();
        jSeparator8 = new JSeparator();
        helpMenu = new JMenu();
        contentMenuItem = new JMenuItem();
        aboutMenuItem = new JMenuItem();
        
        // Closing the window does nothing by itself; the window listener below routes it to
        // exitForm, so unsaved flows are prompted for before exit.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(PRODUCT_TITLE);
        // Any mouse enter, exit or release on the frame refreshes the server name in the status
        // bar.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                formMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                formMouseExited(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                formMouseReleased(evt);
            }
        });
        
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });
        
        // The four small toolbars sit in one horizontal row across the north edge of the frame.
        toolBarPanel.setLayout(new BoxLayout(toolBarPanel, BoxLayout.LINE_AXIS));
        
        fileToolBar.setFloatable(false);
        newFlowButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/New16.gif")));
        newFlowButton.setToolTipText(JFResourceBundle.getString("FlowEditor$TIP_newFlow"));
        newFlowButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        newFlowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newFlowButtonActionPerformed(evt);
            }
        });
        
        fileToolBar.add(newFlowButton);
        
        openFlowButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Open16.gif")));
        openFlowButton.setToolTipText(JFAPPResourceBundle.getString("Open_Existing_Flow"));
        openFlowButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        openFlowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openFlowButtonActionPerformed(evt);
            }
        });
        
        fileToolBar.add(openFlowButton);
        
        saveFlowButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Save16.gif")));
        saveFlowButton.setToolTipText(JFAPPResourceBundle.getString("FlowEditor$TIP_saveFlow"));
        saveFlowButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        saveFlowButton.setEnabled(false);
        saveFlowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveFlowButtonActionPerformed(evt);
            }
        });
        
        fileToolBar.add(saveFlowButton);
        
        toolBarPanel.add(fileToolBar);
        
        printToolBar.setFloatable(false);
        printButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Print16.gif")));
        printButton.setToolTipText(JFAPPResourceBundle.getString("Print"));
        printButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        
        printToolBar.add(printButton);
        
        printPreviewButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/PrintPreview16.gif")));
        printPreviewButton.setToolTipText(JFAPPResourceBundle.getString("Print_Preview"));
        printPreviewButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        printPreviewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printPreviewButtonActionPerformed(evt);
            }
        });
        
        printToolBar.add(printPreviewButton);
        
        toolBarPanel.add(printToolBar);
        
        editToolBar.setFloatable(false);
        
        cutButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Cut16.gif")));
        cutButton.setToolTipText(JFResourceBundle.getString("Cut"));
        cutButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        cutButton.setEnabled(false);
        cutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cutButtonActionPerformed(evt);
            }
        });
        
        editToolBar.add(cutButton);
        
        copyButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Copy16.gif")));
        copyButton.setToolTipText(JFResourceBundle.getString("Copy"));
        copyButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        copyButton.setEnabled(false);
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });
        
        editToolBar.add(copyButton);
        
        pasteButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Paste16.gif")));
        pasteButton.setToolTipText(JFResourceBundle.getString("Paste"));
        pasteButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        pasteButton.setEnabled(false);
        pasteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteButtonActionPerformed(evt);
            }
        });
        
        editToolBar.add(pasteButton);
        
        toolBarPanel.add(editToolBar);
        
        viewToolBar.setFloatable(false);
        
        zoomInButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/ZoomIn16.gif")));
        zoomInButton.setToolTipText(JFResourceBundle.getString("Zoom_In"));
        zoomInButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        zoomInButton.setEnabled(false);
        zoomInButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomInButtonActionPerformed(evt);
            }
        });
        
        viewToolBar.add(zoomInButton);
        
        zoomOutButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/ZoomOut16.gif")));
        zoomOutButton.setToolTipText(JFResourceBundle.getString("Zoom_Out"));
        zoomOutButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        zoomOutButton.setEnabled(false);
        zoomOutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomOutButtonActionPerformed(evt);
            }
        });
        
        viewToolBar.add(zoomOutButton);
        
        parentFlowButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/back16.gif")));
        parentFlowButton.setToolTipText(JFResourceBundle.getString("Return_to_Parent_Flow"));
        parentFlowButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        parentFlowButton.setEnabled(false);
        parentFlowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                parentFlowButtonActionPerformed(evt);
            }
        });
        
        viewToolBar.add(parentFlowButton);
        
        toolBarPanel.add(viewToolBar);
        getContentPane().add(toolBarPanel, BorderLayout.NORTH);
        
        m_insertToolBarPanel.setLayout(new BorderLayout());
        
        insertToolBar.setBorder(BorderFactory.createEtchedBorder());
        insertToolBar.setFloatable(false);
        // Every insert toggle joins insertButtonGroup so only one tool is selected at a time; most
        // are fixed at 36 by 36 pixels with zero margins.
        insertButtonGroup.add(insertJobButton);
        insertJobButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/job.gif")));
        insertJobButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Job"));
        insertJobButton.setAutoscrolls(true);
        insertJobButton.setMargin(new Insets(0, 0, 0, 0));
        insertJobButton.setMaximumSize(new Dimension(36, 36));
        insertJobButton.setMinimumSize(new Dimension(36, 36));
        insertJobButton.setPreferredSize(new Dimension(36, 36));
        insertJobButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertJobButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertJobButton);
        
        insertButtonGroup.add(insertJobArrayButton);
        insertJobArrayButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/jobarray.gif")));
        insertJobArrayButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Job_Array"));
        insertJobArrayButton.setMargin(new Insets(0, 0, 0, 0));
        insertJobArrayButton.setMaximumSize(new Dimension(36, 36));
        insertJobArrayButton.setMinimumSize(new Dimension(36, 36));
        insertJobArrayButton.setPreferredSize(new Dimension(36, 36));
        insertJobArrayButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertJobArrayButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertJobArrayButton);
        
        insertButtonGroup.add(insertJobScriptButton);
        insertJobScriptButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/jobscript.gif")));
        insertJobScriptButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Job_Script"));
        insertJobScriptButton.setMaximumSize(new Dimension(36, 36));
        insertJobScriptButton.setMinimumSize(new Dimension(36, 36));
        insertJobScriptButton.setPreferredSize(new Dimension(36, 36));
        insertJobScriptButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertJobScriptButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertJobScriptButton);
        
        insertJobScriptButton.getAccessibleContext().setAccessibleDescription("Insert Job submission script");
        
        insertButtonGroup.add(insertJobArrayScriptButton);
        insertJobArrayScriptButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/jobarrayscript.gif")));
        insertJobArrayScriptButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Job_Array_Script"));
        insertJobArrayScriptButton.setMaximumSize(new Dimension(36, 36));
        insertJobArrayScriptButton.setMinimumSize(new Dimension(36, 36));
        insertJobArrayScriptButton.setPreferredSize(new Dimension(36, 36));
        insertJobArrayScriptButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertJobArrayScriptButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertJobArrayScriptButton);
        
        insertJobArrayScriptButton.getAccessibleContext().setAccessibleDescription("Insert Job array submission script");
        
        insertButtonGroup.add(insertLocalJobButton);
        insertLocalJobButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/localjob.gif")));
        insertLocalJobButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Local_Job"));
        // Copies the margin already set on the job toggle, which is zero on every side.
        insertLocalJobButton.setMargin(insertJobButton.getMargin());
        insertLocalJobButton.setMaximumSize(new Dimension(36, 36));
        insertLocalJobButton.setMinimumSize(new Dimension(36, 36));
        insertLocalJobButton.setPreferredSize(new Dimension(36, 36));
        insertLocalJobButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertLocalJobButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertLocalJobButton);
        
        insertButtonGroup.add(insertFlowButton);
        insertFlowButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flow.gif")));
        insertFlowButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Subflow"));
        insertFlowButton.setMargin(new Insets(0, 0, 0, 0));
        insertFlowButton.setMaximumSize(new Dimension(36, 36));
        insertFlowButton.setMinimumSize(new Dimension(36, 36));
        insertFlowButton.setPreferredSize(new Dimension(36, 36));
        insertFlowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertFlowButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertFlowButton);
        
        insertButtonGroup.add(insertFlowArrayButton);
        insertFlowArrayButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flowarray.gif")));
        insertFlowArrayButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Flow_Array"));
        insertFlowArrayButton.setMargin(new Insets(0, 0, 0, 0));
        insertFlowArrayButton.setMaximumSize(new Dimension(36, 36));
        insertFlowArrayButton.setMinimumSize(new Dimension(36, 36));
        insertFlowArrayButton.setPreferredSize(new Dimension(36, 36));
        insertFlowArrayButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertFlowArrayButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertFlowArrayButton);
        
        insertButtonGroup.add(insertDynamicSubflowButton);
        insertDynamicSubflowButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flow_ref.gif")));
        insertDynamicSubflowButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Subflow_Reference"));
        insertDynamicSubflowButton.setMargin(new Insets(0, 0, 0, 0));
        insertDynamicSubflowButton.setMaximumSize(new Dimension(36, 36));
        insertDynamicSubflowButton.setMinimumSize(new Dimension(36, 36));
        insertDynamicSubflowButton.setPreferredSize(new Dimension(36, 36));
        insertDynamicSubflowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertDynamicSubflowButtonActionPerformed(evt);
            }
        });
        insertToolBar.add(insertDynamicSubflowButton);
        
        insertButtonGroup.add(insertDynamicFlowArrayButton);
        insertDynamicFlowArrayButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flowarray_ref.gif")));
        insertDynamicFlowArrayButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Flow_Array_Reference"));
        insertDynamicFlowArrayButton.setMargin(new Insets(0, 0, 0, 0));
        insertDynamicFlowArrayButton.setMaximumSize(new Dimension(36, 36));
        insertDynamicFlowArrayButton.setMinimumSize(new Dimension(36, 36));
        insertDynamicFlowArrayButton.setPreferredSize(new Dimension(36, 36));
        insertDynamicFlowArrayButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertDynamicFlowArrayButtonActionPerformed(evt);
            }
        });
        insertToolBar.add(insertDynamicFlowArrayButton);
        
        insertButtonGroup.add(insertOtherBatchJobButton);
        insertOtherBatchJobButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/otherbatchjob.gif")));
        insertOtherBatchJobButton.setToolTipText(JFAPPResourceBundle.getString("Insert_OtherBatch_Job"));
        insertOtherBatchJobButton.setMargin(new Insets(0, 0, 0, 0));
        insertOtherBatchJobButton.setMaximumSize(new Dimension(36, 36));
        insertOtherBatchJobButton.setMinimumSize(new Dimension(36, 36));
        insertOtherBatchJobButton.setPreferredSize(new Dimension(36, 36));
        insertOtherBatchJobButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertOtherBatchJobButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertOtherBatchJobButton);
        
        insertButtonGroup.add(insertManualJobButton);
        insertManualJobButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/manualjob.gif")));
        insertManualJobButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Manual_Job"));
        insertManualJobButton.setMargin(new Insets(0, 0, 0, 0));
        insertManualJobButton.setMaximumSize(new Dimension(36, 36));
        insertManualJobButton.setMinimumSize(new Dimension(36, 36));
        insertManualJobButton.setPreferredSize(new Dimension(36, 36));
        insertManualJobButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertManualJobButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertManualJobButton);
        
        insertButtonGroup.add(insertAlarmButton);
        insertAlarmButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/alarm_on.gif")));
        insertAlarmButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Alarm"));
        insertAlarmButton.setMargin(new Insets(0, 0, 0, 0));
        insertAlarmButton.setMaximumSize(new Dimension(36, 36));
        insertAlarmButton.setMinimumSize(new Dimension(36, 36));
        insertAlarmButton.setPreferredSize(new Dimension(36, 36));
        insertAlarmButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertAlarmButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertAlarmButton);
        
        insertButtonGroup.add(insertAppButton);
        insertAppButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/defaultTemplate.gif")));
        insertAppButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Application"));
        insertAppButton.setMaximumSize(new Dimension(36, 36));
        insertAppButton.setMinimumSize(new Dimension(36, 36));
        insertAppButton.setPreferredSize(new Dimension(36, 36));
        insertAppButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertAppButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertAppButton);
        
        insertButtonGroup.add(insertVEButton);
        insertVEButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/ve.gif")));
        insertVEButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Variable_Evaluator"));
        insertVEButton.setAutoscrolls(true);
        insertVEButton.setMargin(new Insets(0, 0, 0, 0));
        insertVEButton.setMaximumSize(new Dimension(36, 36));
        insertVEButton.setMinimumSize(new Dimension(36, 36));
        insertVEButton.setPreferredSize(new Dimension(36, 36));
        insertVEButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertVEButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertVEButton);
        
        insertButtonGroup.add(insertANDButton);
        insertANDButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/and.gif")));
        insertANDButton.setToolTipText(JFAPPResourceBundle.getString("Insert_LinkEvent_AND"));
        insertANDButton.setMargin(new Insets(0, 0, 0, 0));
        insertANDButton.setMaximumSize(new Dimension(36, 36));
        insertANDButton.setMinimumSize(new Dimension(36, 36));
        insertANDButton.setPreferredSize(new Dimension(36, 36));
        insertANDButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertANDButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertANDButton);
        
        insertButtonGroup.add(insertORButton);
        insertORButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/or.gif")));
        insertORButton.setToolTipText(JFAPPResourceBundle.getString("Insert_LinkEvent_OR"));
        insertORButton.setMargin(new Insets(0, 0, 0, 0));
        insertORButton.setMaximumSize(new Dimension(36, 36));
        insertORButton.setMinimumSize(new Dimension(36, 36));
        insertORButton.setPreferredSize(new Dimension(36, 36));
        insertORButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertORButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertORButton);
        
        insertButtonGroup.add(insertDependencyButton);
        insertDependencyButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/jobEvent32.gif")));
        insertDependencyButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Dependency"));
        insertDependencyButton.setMargin(new Insets(0, 0, 0, 0));
        insertDependencyButton.setMaximumSize(new Dimension(36, 36));
        insertDependencyButton.setMinimumSize(new Dimension(36, 36));
        insertDependencyButton.setPreferredSize(new Dimension(36, 36));
        insertDependencyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertDependencyButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(insertDependencyButton);
        
        insertButtonGroup.add(selectButton);
        selectButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/select32.gif")));
        selectButton.setToolTipText(JFAPPResourceBundle.getString("Selection_Mode"));
        selectButton.setMargin(new Insets(0, 0, 0, 0));
        selectButton.setMaximumSize(new Dimension(36, 36));
        selectButton.setMinimumSize(new Dimension(36, 36));
        selectButton.setPreferredSize(new Dimension(36, 36));
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(selectButton);
        
        // The dummy toggle is added last and shows text instead of an icon; resetMenuStates hides
        // it and setInsertEnabled skips it.
        insertButtonGroup.add(dummyButton);
        dummyButton.setText(JFAPPResourceBundle.getString("invisible"));
        dummyButton.setMaximumSize(new Dimension(36, 36));
        dummyButton.setMinimumSize(new Dimension(36, 36));
        dummyButton.setPreferredSize(new Dimension(36, 36));
        dummyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dummyButtonActionPerformed(evt);
            }
        });
        
        insertToolBar.add(dummyButton);
        
        // The insert toolbar sits above the desktop pane inside m_insertToolBarPanel, which fills
        // the frame centre; the status label takes the south edge.
        m_insertToolBarPanel.add(insertToolBar, BorderLayout.NORTH);
        
        m_desktopPane.setBackground(Color.gray);
        m_insertToolBarPanel.add(m_desktopPane, BorderLayout.CENTER);
        
        getContentPane().add(m_insertToolBarPanel, BorderLayout.CENTER);
        
        m_statusLabel.setText(JFMessage.STATUSBAR_SERVER_NAME);
        m_statusLabel.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().add(m_statusLabel, BorderLayout.SOUTH);
        
        // Each menu gets a mnemonic and most items a Ctrl accelerator; several toolbar buttons
        // reach the same actions by calling doClick on these items.
        fileMenu.setMnemonic(KeyEvent.VK_F);
        fileMenu.setText(JFResourceBundle.getString("File"));
        
        newFlowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        newFlowMenuItem.setText(JFResourceBundle.getString("New"));
        newFlowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newFlowMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(newFlowMenuItem);
        
        openFlowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        openFlowMenuItem.setText(JFResourceBundle.getString("Open..."));
        openFlowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openFlowMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(openFlowMenuItem);
        
        closeFlowMenuItem.setText(JFResourceBundle.getString("Close"));
        closeFlowMenuItem.setEnabled(false);
        closeFlowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeFlowMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(closeFlowMenuItem);
        
        fileMenu.add(jSeparator1);
        
        saveFlowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        saveFlowMenuItem.setText(JFResourceBundle.getString("Save"));
        saveFlowMenuItem.setEnabled(false);
        saveFlowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveFlowMenuItemActionPerformed(evt);
            }
        });        
        
        fileMenu.add(saveFlowMenuItem);
        
        saveFlowAsMenuItem.setText(JFResourceBundle.getString("Save_As..."));
        saveFlowAsMenuItem.setEnabled(false);
        saveFlowAsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveFlowAsMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(saveFlowAsMenuItem);
        
        // Save All, Page Setup, Print Options, Print Preview and Print start enabled here, but
        // resetMenuStates disables them before the window is shown.
        saveAllMenuItem.setText(JFAPPResourceBundle.getString("Save_All"));
        saveAllMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAllMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(saveAllMenuItem);
        
        fileMenu.add(jSeparator2);
        
        pagesetupMenuItem.setText(JFAPPResourceBundle.getString("Page_Setup..."));
        pagesetupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pagesetupMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(pagesetupMenuItem);
        
        printOptionMenuItem.setText(JFAPPResourceBundle.getString("Print_Options..."));
        printOptionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printOptionMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(printOptionMenuItem);
        
        printPreviewMenuItem.setText(JFAPPResourceBundle.getString("Print_Preview"));
        printPreviewMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printPreviewMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(printPreviewMenuItem);
        
        printMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
        printMenuItem.setText(JFAPPResourceBundle.getString("Print..."));
        printMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(printMenuItem);
        
        fileMenu.add(jSeparator10);
        
        changeServerMenuItem.setText(JFResourceBundle.getString("MENU_CHANGESERVER"));
        changeServerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeServerMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(changeServerMenuItem);
        
        fileMenu.add(jSeparator5);
        
        fileMenu.add(jSeparator9);
        
        exitMenuItem.setText(JFResourceBundle.getString("Exit"));
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        
        fileMenu.add(exitMenuItem);
        
        menuBar.add(fileMenu);
        
        editMenu.setMnemonic(KeyEvent.VK_E);
        editMenu.setText(JFResourceBundle.getString("Edit"));
        
        undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
        undoMenuItem.setText(JFAPPResourceBundle.getString("Undo"));
        undoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoMenuItemActionPerformed(evt);
            }
        });
        
        editMenu.add(undoMenuItem);
        
        redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        redoMenuItem.setText(JFAPPResourceBundle.getString("Redo"));
        redoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redoMenuItemActionPerformed(evt);
            }
        });
        
        editMenu.add(redoMenuItem);
        
        editMenu.add(jSeparator6);
        
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        cutMenuItem.setText(JFResourceBundle.getString("Cut"));
        cutMenuItem.setEnabled(false);
        cutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cutMenuItemActionPerformed(evt);
            }
        });
        
        editMenu.add(cutMenuItem);
        
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        copyMenuItem.setText(JFResourceBundle.getString("Copy"));
        copyMenuItem.setEnabled(false);
        copyMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyMenuItemActionPerformed(evt);
            }
        });
        
        editMenu.add(copyMenuItem);
        
        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        pasteMenuItem.setText(JFResourceBundle.getString("Paste"));
        pasteMenuItem.setEnabled(false);
        pasteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteMenuItemActionPerformed(evt);
            }
        });
        
        editMenu.add(pasteMenuItem);
        
        editMenu.add(jSeparator3);
        
        // Delete uses the bare Delete key with no modifier.
        deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        deleteMenuItem.setText(JFResourceBundle.getString("Delete"));
        deleteMenuItem.setEnabled(false);
        deleteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteMenuItemActionPerformed(evt);
            }
        });
        
        editMenu.add(deleteMenuItem);
        
        menuBar.add(editMenu);
        
        viewMenu.setMnemonic(KeyEvent.VK_V);
        viewMenu.setText(JFResourceBundle.getString("View"));
        viewMenu.setEnabled(false);
        
        detailMenuItem.setText(JFAPPResourceBundle.getString("Details..."));
        detailMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                detailMenuItemActionPerformed(evt);
            }
        });
        
        viewMenu.add(detailMenuItem);
        
        // Ctrl+Backspace returns to the parent flow; Ctrl+Up and Ctrl+Down below zoom in and out.
        viewParentFlowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_MASK));
        viewParentFlowMenuItem.setText(JFResourceBundle.getString("Return_to_Parent_Flow"));
        viewParentFlowMenuItem.setEnabled(false);
        viewParentFlowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewParentFlowMenuItemActionPerformed(evt);
            }
        });
        
        viewMenu.add(viewParentFlowMenuItem);
        
        viewMenu.add(jSeparator4);
        
        zoomInMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK));
        zoomInMenuItem.setText(JFResourceBundle.getString("Zoom_In"));
        zoomInMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomInMenuItemActionPerformed(evt);
            }
        });
        
        viewMenu.add(zoomInMenuItem);
        
        zoomOutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK));
        zoomOutMenuItem.setText(JFResourceBundle.getString("Zoom_Out"));
        zoomOutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomOutMenuItemActionPerformed(evt);
            }
        });
        
        viewMenu.add(zoomOutMenuItem);
        
        autoLayoutMenuItem.setText(JFAPPResourceBundle.getString("Auto_Layout"));
        autoLayoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoLayoutMenuItemActionPerformed(evt);
            }
        });
        
        viewMenu.add(autoLayoutMenuItem);
        
        viewMenu.add(jSeparator7);
        
        // The ruler item starts checked; DiagramActionPerformed then sets it from the desktop
        // manager whenever a frame is selected.
        viewRulerMenuItem.setSelected(true);
        viewRulerMenuItem.setText(JFAPPResourceBundle.getString("Ruler"));
        viewRulerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewRulerMenuItemActionPerformed(evt);
            }
        });
        
        viewMenu.add(viewRulerMenuItem);
        
        menuBar.add(viewMenu);
        
        insertMenu.setMnemonic(KeyEvent.VK_I);
        insertMenu.setText(JFAPPResourceBundle.getString("Insert"));
        insertMenu.setEnabled(false);
        
        insertJobMenuItem.setText(JFResourceBundle.getString("Job"));
        insertJobMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertJobMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertJobMenuItem);
        
        insertJobArrayMenuItem.setText(JFResourceBundle.getString("Job_Array"));
        insertJobArrayMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertJobArrayMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertJobArrayMenuItem);
        
        insertJobScriptMenuItem.setText(JFResourceBundle.getString("Job_Script"));
        insertJobScriptMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertJobScriptMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertJobScriptMenuItem);
        
        insertJobArrayScriptMenuItem.setText(JFResourceBundle.getString("Job_Array_Script"));
        insertJobArrayScriptMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertJobArrayScriptMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertJobArrayScriptMenuItem);
        
        insertLocalJobMenuItem.setText(JFResourceBundle.getString("Local_Job"));
        insertLocalJobMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertLocalJobMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertLocalJobMenuItem);
        
        insertSubflowMenuItem.setText(JFResourceBundle.getString("Static_Subflow"));
        insertSubflowMenuItem.setToolTipText("");
        insertSubflowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertSubflowMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertSubflowMenuItem);
        
        insertFlowArrayMenuItem.setText(JFResourceBundle.getString("Static_Flowarray"));
        insertFlowArrayMenuItem.setToolTipText("");
        insertFlowArrayMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertFlowArrayMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertFlowArrayMenuItem);
        
        insertDynamicSubflowMenuItem.setText(JFResourceBundle.getString("Dynamic_Subflow"));
        insertDynamicSubflowMenuItem.setToolTipText("");
        insertDynamicSubflowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertDynamicSubflowMenuItemActionPerformed(evt);
            }
        });   
        
        insertMenu.add(insertDynamicSubflowMenuItem);
        
        insertDynamicFlowArrayMenuItem.setText(JFResourceBundle.getString("Dynamic_Flowarray"));
        insertDynamicFlowArrayMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertDynamicFlowArrayMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertDynamicFlowArrayMenuItem);
        
        insertOtherBatchJobMenuItem.setText(JFResourceBundle.getString("OtherBatch_Job"));
        insertOtherBatchJobMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertOtherBatchJobMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertOtherBatchJobMenuItem);
        
        insertManualJobMenuItem.setText(JFResourceBundle.getString("Manual_Job"));
        insertManualJobMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertManualJobMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertManualJobMenuItem);
        
        insertAlarmMenuItem.setText(JFResourceBundle.getString("Alarm"));
        insertAlarmMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertAlarmMenuItemActionPerformed(evt);
            }
        });

        insertMenu.add(insertAlarmMenuItem);
        
        insertAppMenuItem.setText(JFAPPResourceBundle.getString("Application"));
        insertAppMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertAppMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertAppMenuItem);
        
        // The Event submenu starts empty and is filled by initPluginEvents after initComponents
        // returns.
        insertEventMenu.setText(JFAPPResourceBundle.getString("Event"));
        insertMenu.add(insertEventMenu);
        
        insertDependencyMenuItem.setText(JFAPPResourceBundle.getString("Dependency"));
        insertDependencyMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertDependencyMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertDependencyMenuItem);
        
        insertVEMenuItem.setText(JFAPPResourceBundle.getString("VE"));
        insertVEMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertVEMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertVEMenuItem);
        
        insertANDMenuItem.setText(JFAPPResourceBundle.getString("AND"));
        insertANDMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertANDMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertANDMenuItem);
        
        insertORMenuItem.setText(JFAPPResourceBundle.getString("OR"));
        insertORMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertORMenuItemActionPerformed(evt);
            }
        });
        
        insertMenu.add(insertORMenuItem);
        
        menuBar.add(insertMenu);
        
        // Submit, run-now and flow-attribute actions live in this menu, which uses the A mnemonic.
        engineMenu.setMnemonic(KeyEvent.VK_A);
        engineMenu.setText(JFResourceBundle.getString("Action"));
        engineMenu.setEnabled(false);
        
        scheduleFlowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
        scheduleFlowMenuItem.setText(JFResourceBundle.getString("Submit..."));
        scheduleFlowMenuItem.setToolTipText("");
        scheduleFlowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scheduleFlowMenuItemActionPerformed(evt);
            }
        });
        
        engineMenu.add(scheduleFlowMenuItem);
        
        scheduleFlowCommentMenuItem.setText("Submit with comment...");
        scheduleFlowCommentMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scheduleFlowCommentMenuItemActionPerformed(evt);
            }
        });
        
        engineMenu.add(scheduleFlowCommentMenuItem);
        
        runFlowNowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        runFlowNowMenuItem.setText(JFAPPResourceBundle.getString("Run_Now"));
        runFlowNowMenuItem.setToolTipText("");
        runFlowNowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runFlowNowMenuItemActionPerformed(evt);
            }
        });
        
        engineMenu.add(runFlowNowMenuItem);
        
        exitConditionMenuItem.setText(JFAPPResourceBundle.getString("Specify_Flow_Completion_Attributes..."));
        exitConditionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitConditionMenuItemActionPerformed(evt);
            }
        });
        
        engineMenu.add(exitConditionMenuItem);
        
        addDescriptionMenuItem.setText(JFAPPResourceBundle.getString("Add_Flow_Attribute..."));
        addDescriptionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDescriptionMenuItemActionPerformed(evt);
            }
        });
        
        engineMenu.add(addDescriptionMenuItem);
        
        menuBar.add(engineMenu);
        
        windowMenu.setMnemonic(KeyEvent.VK_W);
        windowMenu.setText(JFResourceBundle.getString("Window"));
        
        tileMenuItem.setText(JFAPPResourceBundle.getString("Tile"));
        tileMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tileMenuItemActionPerformed(evt);
            }
        });
        
        windowMenu.add(tileMenuItem);
        
        cascadeMenuItem.setText(JFAPPResourceBundle.getString("Cascade"));
        cascadeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cascadeMenuItemActionPerformed(evt);
            }
        });
        
        windowMenu.add(cascadeMenuItem);
        
        // This separator ends the fixed part of the Window menu, the menu later handed to
        // JFDesktopManager in the constructor.
        windowMenu.add(jSeparator8);
        
        menuBar.add(windowMenu);
        
        helpMenu.setMnemonic(KeyEvent.VK_H);
        helpMenu.setText(JFResourceBundle.getString("Help"));
        
        // F1 opens the help contents through the listener the constructor adds to this item.
        contentMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        contentMenuItem.setText(JFResourceBundle.getString("Contents"));
        
        helpMenu.add(contentMenuItem);
        
        aboutMenuItem.setText(JFAPPResourceBundle.getString("About_Flow_Editor"));
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        
        helpMenu.add(aboutMenuItem);
        
        menuBar.add(helpMenu);
        
        setJMenuBar(menuBar);
        
    }  
    
    
    /**
     * Inserts a dynamic flow-array reference once: if the chooser returns one, the bean enters its
     * insert mode with false, and the select toggle is highlighted either way, including after a
     * cancel.
     */
    private void insertDynamicFlowArrayMenuItemActionPerformed(ActionEvent event){
         JFDynamicFlowArray dynFlow = selectDynamicFlowArray();
         if(dynFlow != null)
        	 m_curFlowDiagramBean.setInsertDynamicFlowArrayMode(dynFlow, false);
    	 selectButton.setSelected(true);
    }   
    
    /**
     * Collects comments before submitting; a cancelled dialog reports that nothing was submitted,
     * otherwise scheduleFlow runs with the entered text.
     */
    private void scheduleFlowCommentMenuItemActionPerformed(ActionEvent evt) {
        
        JFScheduleCommentsDialog dialog = new JFScheduleCommentsDialog(this, true);
        dialog.setTitle(JFAPPResourceBundle.getString("FlowEditor$TITLE_SetComments"));
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if(dialog.isCancelSet()){
            JFUtility.showAppInfoMsg(this, 
                    JFAPPResourceBundle.getString("The_flow_was_not_submitted"));
            return;
        }
        
        scheduleFlow(dialog.getComments());
    }

    
    /**
     * Routes through the menu item's doClick, so the toolbar path also ends with the select toggle
     * highlighted.
     */
    private void insertDynamicFlowArrayButtonActionPerformed(ActionEvent event){
    	insertDynamicFlowArrayMenuItem.doClick();
    }
    
    /**
     * Same flow as the dynamic flow-array insert, using the subflow-reference chooser.
     */
    private void insertDynamicSubflowMenuItemActionPerformed(ActionEvent event){
    	JFDynamicFlow dynFlow = null;
        dynFlow = selectDynamicFlow();
        if(dynFlow != null)
            m_curFlowDiagramBean.setInsertDynamicSubflowMode(dynFlow, false);
        selectButton.setSelected(true);
    } 
    
    private void insertDynamicSubflowButtonActionPerformed(ActionEvent event){
    	insertDynamicSubflowMenuItem.doClick();
    }

    
    /**
     * Menu insertion passes false and then highlights the select toggle; the matching toolbar
     * handler passes true and leaves its own toggle selected.
     */
    private void insertLocalJobMenuItemActionPerformed(ActionEvent event){
    	m_curFlowDiagramBean.setInsertLocalJobMode(false);
        selectButton.setSelected(true);
    }
    
    private void insertVEMenuItemActionPerformed(ActionEvent event) {
        m_curFlowDiagramBean.setInsertVEMode(false);
        selectButton.setSelected(true);
    }

    //######################################################################
    // user invoked methods
    //######################################################################
    private void insertVEButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Toolbar toggles pass true and keep themselves selected; insertVEMenuItemActionPerformed
        // passes false and then highlights the select toggle.
        m_curFlowDiagramBean.setInsertVEMode(true);
    }

    private void insertLocalJobButtonActionPerformed(java.awt.event.ActionEvent evt){
    	m_curFlowDiagramBean.setInsertLocalJobMode(true);
    }
    /**
     * Same menu pattern: false, then the select toggle is highlighted.
     */
    private void insertJobArrayScriptMenuItemActionPerformed(java.awt.event.ActionEvent evt){
    	m_curFlowDiagramBean.setInsertJobArrayScriptMode(false);
        selectButton.setSelected(true);
    }
    
    private void insertOtherBatchJobMenuItemActionPerformed(java.awt.event.ActionEvent evt){
    	m_curFlowDiagramBean.setInsertOtherBatchJobMode(false);
        selectButton.setSelected(true);
    }

    /**
     * Toolbar pattern: true, leaving the manual-job toggle selected.
     */
    private void insertManualJobButtonActionPerformed(java.awt.event.ActionEvent evt){
    	m_curFlowDiagramBean.setInsertManualJobMode(true);
    }
    
    private void insertJobScriptMenuItemActionPerformed(java.awt.event.ActionEvent evt){
    	m_curFlowDiagramBean.setInsertJobScriptMode(false);
        selectButton.setSelected(true);
    }
    
    private void insertJobArrayScriptButtonActionPerformed(java.awt.event.ActionEvent evt){
    	m_curFlowDiagramBean.setInsertJobArrayScriptMode(true);
    }
    
    private void insertJobScriptButtonActionPerformed(java.awt.event.ActionEvent evt){
    	m_curFlowDiagramBean.setInsertJobScriptMode(true);
    }
    
    private void formMouseReleased(java.awt.event.MouseEvent evt) {
        showServerStatus();
    }
    
    private void formMouseExited(java.awt.event.MouseEvent evt) {
        showServerStatus();
    }
    
    private void formMouseEntered(java.awt.event.MouseEvent evt) {
        showServerStatus();
    }
    
    private void changeServerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Only when the server change succeeds are the user name, admin flag, desktop contents and
        // time event data reloaded for the new server. Any exception during that refresh is
        // reported.
        if(new JFChangeServer(this).changeServer(false)){
            try{
                m_currentUserName = new JFUser(JFLoginManager.getUserName()).toJSUserName();
                
                try {
                    JFAdminManager admin = new JFAdminManager();
                    m_isJFAdmin = admin.isRootAdmin();
                }catch(Exception e) {
                    m_isJFAdmin = false;
                }
                m_desktopMgr.setJFAdmin(m_isJFAdmin);
                
                // The desktop refresh and the event refresh below run after the admin flag is
                // updated; each JFTimeEventBean re-reads its data, and other event bean types are
                // left alone.
                m_desktopMgr.refresh();
                JFPluginEventManager mgr = JFPluginEventManager.getInstance();
                String[] eventTypes = mgr.getEventTypes();
                if (eventTypes != null && eventTypes.length > 0){
                    for (int i = 0; i < eventTypes.length; i++){
                        JFEventBeanINF evBean = mgr.getEventBeanByType(eventTypes[i]); 
                        if(evBean instanceof JFTimeEventBean)
                         ((JFTimeEventBean)evBean).refreshData();
                    }
                }
                
                showServerStatus();
            }catch(Exception e){
                Debug.printStackTrace(e);
                JFUtility.showAppException(this, e);
                showServerStatus();
            }
        }
    }
    
    /**
     * Print options and page setup are global through JFPrintOptionsManager rather than per flow;
     * resetMenuStates disables their items while no flow is open.
     */
    private void printOptionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        JFPrintOptionsManager.getInstance().showPrintOptionsDialog(this);
    }
    
    /**
     * The preview button clicks the menu item, so both share the null check on the bean.
     */
    private void printPreviewButtonActionPerformed(java.awt.event.ActionEvent evt){
        printPreviewMenuItem.doClick();
    }
    
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt){
        printCurrentFlow();
    }
    
    private void printMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        printCurrentFlow();
    }
    
    /**
     * Opens a preview of the current bean's printable; does nothing without a selected flow.
     */
    private void printPreviewMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        if(m_curFlowDiagramBean == null)
            return;
        new JFPrintPreviewDialog(this, m_curFlowDiagramBean.getPrintable()).setVisible(true);
    }
    
    private void pagesetupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        JFPrintOptionsManager.getInstance().showPageSetupDialog();
    }
    
    /**
     * Calls the menu handler directly rather than through doClick; either way the select toggle
     * ends highlighted.
     */
    private void insertFlowArrayButtonActionPerformed(java.awt.event.ActionEvent evt){
    	insertFlowArrayMenuItemActionPerformed(evt);
    }
    
    /**
     * Loads a flow file and wraps it in a JFFlowArray before entering insert mode; a cancel or a
     * load failure only re-highlights the select toggle.
     */
    private void insertFlowArrayMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
    	JFFlow flow = selectFlow(true);
        if(flow != null){
            JFFlowArray flowArray = new JFFlowArray(flow);
            m_curFlowDiagramBean.setInsertFlowArrayMode(flowArray, false);
        }
        selectButton.setSelected(true);
    }
    
    /**
     * A chosen template is inserted as a job array when the dialog's array option is set,
     * otherwise as a single job; a null selection only re-highlights the select toggle.
     */
    private void insertAppMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        JFTemplateSelectionDialog dialog = new JFTemplateSelectionDialog(this);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
 
        JFTemplateDef selTemplate = dialog.getSelectedTemplate();
        if(selTemplate != null){
            if(dialog.isArraySelected()){
            	m_curFlowDiagramBean.setInsertTemplateJobArrayMode(selTemplate, false);
            } else
            	m_curFlowDiagramBean.setInsertTemplateJobMode(selTemplate, false);
        }
        selectButton.setSelected(true);
    }
    
    private void insertAppButtonActionPerformed(java.awt.event.ActionEvent evt){
    	insertAppMenuItem.doClick();
    }
    
    /**
     * Arrangement errors from the desktop manager are logged and not shown to the user.
     */
    private void cascadeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        try{
            m_desktopMgr.cascadeFrames();
        } catch(Exception ex){
            Debug.printStackTrace(ex);
        }
    }
    
    private void tileMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        try{
            m_desktopMgr.tileFrames();
        } catch(Exception ex){
            Debug.printStackTrace(ex);
        }
    }
    
    /**
     * Applies a new JFAutoLayoutManager to the current bean, and returns at once when no flow is
     * selected.
     */
    private void autoLayoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {        
        if(m_curDiagram == null)
            return;
        m_curFlowDiagramBean.setLayout(new JFAutoLayoutManager());
    }
    
    private void redoMenuItemActionPerformed(ActionEvent evt) {              
         m_curFlowDiagramBean.redo();        
    }
    
    private void undoMenuItemActionPerformed(ActionEvent evt) {              
        m_curFlowDiagramBean.undo();        
    }
    
    private void insertORMenuItemActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.setInsertORmode(false);
        selectButton.setSelected(true);
    }
    
    private void insertANDMenuItemActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.setInsertANDmode(false);
        selectButton.setSelected(true);
    }
    
    /**
     * Returning to the parent flow checks the bean for null first, as does the menu handler below.
     */
    private void parentFlowButtonActionPerformed(ActionEvent evt) {         
        if(m_curFlowDiagramBean != null) {
            m_curFlowDiagramBean.returnToParentFlow();
        }
    }
    private void viewParentFlowMenuItemActionPerformed(ActionEvent evt)  {     
        if(m_curFlowDiagramBean != null) {
            m_curFlowDiagramBean.returnToParentFlow();
        }
    }
    
    /**
     * The About dialog reuses the splash image resource path.
     */
    private void aboutMenuItemActionPerformed(ActionEvent evt) {   
        new JFAboutDialog(this, "/com/platform/LSFJobFlow/app/floweditor/resources/SplashScreen.gif").show();
    }
    
    private void insertOtherBatchJobButtonActionPerformed(ActionEvent evt) {       
        m_curFlowDiagramBean.setInsertOtherBatchJobMode(true);
    }
    
    private void insertManualJobMenuItemActionPerformed(ActionEvent evt) {        
        m_curFlowDiagramBean.setInsertManualJobMode(false);
        selectButton.setSelected(true);
    }
    
    private void addDescriptionMenuItemActionPerformed(ActionEvent evt) {  
        m_curFlowDiagramBean.addDescription();
    } 
    /**
     * Opens the termination dialog directly, without the check that popupExitCondition makes.
     */
    private void exitConditionMenuItemActionPerformed(ActionEvent evt) {   
        m_curFlowDiagramBean.openFlowTerminationDialog();
    } 
    
    /**
     * Paste enters a paste mode on the bean and highlights the select toggle, like the paste menu
     * item.
     */
    private void pasteButtonActionPerformed(ActionEvent evt) {     
        m_curFlowDiagramBean.setPasteMode();
        selectButton.setSelected(true);
    }
    
    /**
     * Passes the checkbox state after the click to the current bean.
     */
    private void viewRulerMenuItemActionPerformed(ActionEvent evt) {    
        m_curFlowDiagramBean.setShowRulerOption(viewRulerMenuItem.isSelected());   
    }
    
    /**
     * Walks the open flows starting from the desktop manager's reset iterator. A null or
     * unmodified diagram is skipped without saving; a modified one is saved and the walk moves on
     * only when saveFlow returns 0, so the first -1 or -2 ends it. Example: with three modified
     * flows, cancelling the chooser for the second leaves the third unsaved.
     */
    private void saveAllMenuItemActionPerformed(ActionEvent evt) {
        if(m_curDiagram == null){
            return;
        }
        
        boolean hasNext = true;
        int savedCode = 1;
        m_desktopMgr.resetIterator();
        while((m_curDiagram == null || !m_curDiagram.isModified()) ||
               (savedCode = saveFlow(m_curDiagram)) == 0){
            hasNext = m_desktopMgr.gotoNextFlowDiagram();
            
            // Re-enables the save button when the flow now current is still modified.
            if(m_curDiagram.isModified())
                saveFlowButton.setEnabled(true);
            
            if(!hasNext){
                break;
            }
        }
    }
    
    private void insertORButtonActionPerformed(ActionEvent evt) {                  
        m_curFlowDiagramBean.setInsertORmode(true);                  
    }
    
    private void insertANDButtonActionPerformed(ActionEvent evt) {                
        m_curFlowDiagramBean.setInsertANDmode(true);        
    }
    
    /**
     * Unlike saving, placeholder shapes block running: up to eleven names are shown as an error
     * and nothing is submitted. Missing variable events also block it; the exit-condition prompt
     * is not used on this path.
     */
    private void runFlowNowMenuItemActionPerformed(ActionEvent evt) {
        
        ArrayList dummyList = m_curDiagram.getDummyShapeList();
        if(dummyList != null && dummyList.size() > 0){
            String msg = "";
            for(int i = 0 ; i < dummyList.size(); i++){
                if(i > 10){
                    msg += "\n " +
                            JFAPPResourceBundle.getString("and_more") + " ...";
                    break;
                }
                msg = msg + "\n   " + (String) dummyList.get(i);
            }
            
            JFUtility.showAppErrorMsg(this, 
                    JFAPPResourceBundle.getString("FlowEditor$ERR_dummyFlowStatement") +
                    "\n" + msg);
            return;
        }
        
        // getFlowDefObj is called directly here, without the catch that getCurrentFlowDefinition
        // adds.
        if(m_curDiagram.getFlowDefObj().hasVariableEvaluator() &&
                (!m_curDiagram.variableEventsDefined())){
            JFUtility.showAppErrorMsg(this, 
                    JFAPPResourceBundle.getString("FlowEditor$ERR_emptyVariableEventDefsStatement"));
            return;
        }
        

        // Cancel ends here; the option flag opens the user-variables dialog, and a null list from
        // it also ends without submitting.
        JFRunNowDialog dialog = new JFRunNowDialog(this, true);
        dialog.setTitle(JFAPPResourceBundle.getString("FlowEditor$TITLE_RunNow"));
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if(dialog.isCancelSet())
            return;
        
        String userVariables = null;
        if(dialog.isOptionSet()){
            JFUserVariablesDialog userVarDialog = new JFUserVariablesDialog(this, true);
            userVarDialog.setTitle(JFAPPResourceBundle.getString("TITLE_UserVariables"));
            userVarDialog.setLocationRelativeTo(this);
            userVarDialog.setVisible(true);
            userVariables = userVarDialog.getUserVarList();
            if(userVariables == null)
                return;            
        }
        
        JFFlow flowDef = getCurrentFlowDefinition();
        
        long flowId = 0;
        if(flowDef == null)
            return;

        Cursor oldCursor = getCursor();
        Cursor oldDiagramCur = m_curFlowDiagramBean.getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            JFFlowDefinitionManager defManager = new JFFlowDefinitionManager();
            
            // The submitted name is prefixed with the user and a colon, so flow "payroll" from
            // user "user1" is submitted as "user1:payroll".
            if(m_currentUserName != null)
                flowDef.setName(m_currentUserName + ":" + flowDef.getName());
            
            update(getGraphics());
            // submitAndRunFlow returns the flow instance ID, which MessageFormat inserts into the
            // resource message as its first argument.
            flowId = defManager.submitAndRunFlow(flowDef, userVariables);
            
            Object[] arg = {String.valueOf(flowId)};
            String mes = JFAPPResourceBundle.getString("flow_instance_ID_is");
            MessageFormat mf = new MessageFormat(mes);
            JOptionPane.showMessageDialog(this, 
                    JFAPPResourceBundle.getString("The_flow_was_submitted_successfully") +
                    "\n" + mf.format(arg), 
                    JFFlowEditor.PRODUCT_TITLE,
                    JOptionPane.INFORMATION_MESSAGE);
        } catch(Exception e) {
            Debug.printStackTrace(e);
            JFUtility.showAppException(this, e);
        }
        
        // Both cursors are restored whether the run succeeded or failed.
        setCursor(oldCursor);
        m_curFlowDiagramBean.setCursor(oldDiagramCur);
    }
    
    private void insertDependencyMenuItemActionPerformed(ActionEvent evt) {    
        m_curFlowDiagramBean.setInsertDependencyMode(false);
        selectButton.setSelected(true);
    }
    
    private void zoomInMenuItemActionPerformed(ActionEvent evt) {        
        m_curFlowDiagramBean.zoomIn();        
    }
    
    private void zoomOutMenuItemActionPerformed(ActionEvent evt) {       
        m_curFlowDiagramBean.zoomOut();
    }
    
    /** schedule job */
    private void scheduleFlow(String comments) {
        // Submits the selected flow with the given comments, an empty string for the plain Submit
        // item. Placeholder shapes and missing variable events block it as in run-now, then the
        // exit-condition prompt may stop it. A flow with at least one trigger event is submitted
        // with true, otherwise false.
        if(m_curDiagram == null)
            return;
        
        ArrayList dummyList = m_curDiagram.getDummyShapeList();
        if(dummyList != null && dummyList.size() > 0){
            String msg = "";
            for(int i = 0 ; i < dummyList.size(); i++){
                if(i > 10){
                    msg += "\n " +
                            JFAPPResourceBundle.getString("and_more") + " ...";
                    break;
                }
                msg = msg + "\n   " + (String) dummyList.get(i);
            }
            
            JFUtility.showAppErrorMsg(this, 
                            JFAPPResourceBundle.getString("FlowEditor$ERR_dummyFlowStatement") +
                            "\n" + msg);
            return;
        }
        
        if(m_curDiagram.getFlowDefObj().hasVariableEvaluator() &&
                (!m_curDiagram.variableEventsDefined())){
            JFUtility.showAppErrorMsg(this, 
                                JFAPPResourceBundle.getString("FlowEditor$ERR_emptyVariableEventDefsStatement"));
            return;
        }
        
        if (!popupExitCondition()) {
            return;
        }
        
        JFFlow flowDef = getCurrentFlowDefinition();
        if(flowDef == null) {
            return;
        }

        Cursor oldCursor = getCursor();
        Cursor oldDiagramCur = m_curFlowDiagramBean.getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        String spaces ="      ";
        
        try {
            JFFlowDefinitionManager defManager = new JFFlowDefinitionManager();
            if(m_currentUserName != null)
                flowDef.setName(m_currentUserName + ":" + flowDef.getName());
            // msg appears in the final success message; it keeps this initial text unless the
            // Update path replaces it with submitAndUpdateFlow's result.
            String msg = "1.0";
            try{
                if (flowDef.getTriggerEvents().length > 0)
                    defManager.submitFlow(flowDef, comments, true);
                else
                    defManager.submitFlow(flowDef, comments, false);
            } catch(JFException e) {
                setCursor(oldCursor);
                m_curFlowDiagramBean.setCursor(oldDiagramCur);
                // Only an exception whose message contains "Duplicate flow" leads to the
                // Update/Duplicate/Cancel choice; any other JFException is shown and submission
                // ends with both cursors already restored.
                if(e.getMessage().indexOf("Duplicate flow") < 0) {
                    JFUtility.showAppException(this, e);
                    return;
                } 
                
                Object[] options = {
                        JFAPPResourceBundle.getString("Update"), 
                        JFAPPResourceBundle.getString("Duplicate"), 
                        JFResourceBundle.getString("Cancel")
                };
                
                // showOptionDialog returns the index into options: 0 Update, 1 Duplicate, 2
                // Cancel, or -1 when closed; the last two report that nothing was submitted.
                int option = JOptionPane.showOptionDialog(null, 
                        spaces + JFAPPResourceBundle.getString("Duplicate_flow_overwrite_or_duplicate?") + spaces,
                        JFFlowEditor.PRODUCT_TITLE,
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,     //don't use a custom Icon
                        options,  //the titles of buttons
                        options[0]); //default button title
                
                if (option == 2 || option == JOptionPane.CLOSED_OPTION) {
                    JFUtility.showAppInfoMsg(this, 
                            spaces + spaces + JFAPPResourceBundle.getString("The_flow_was_not_submitted") + spaces +spaces);
                    return;
                }
                
                String flowID;

                // Duplicate submits a copy and shows the returned flow ID in a formatted message,
                // then also falls through to the success message below.
                if (option == 1) {    
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                   if (flowDef.getTriggerEvents().length > 0)
                        flowID = defManager.submitDuplicateFlow(flowDef, comments, true);
                    else
                        flowID = defManager.submitDuplicateFlow(flowDef, comments, false);                    
                    Object[] arg = {flowID};
                    String mes = JFAPPResourceBundle.getString("flow_was_not_submitted");
                    MessageFormat mf = new MessageFormat(mes);
                    JFUtility.showAppInfoMsg(this, 
                        spaces + mf.format(arg) + spaces);
                }
                
                // Update replaces the existing flow; its own failure is shown and returns with
                // cursors restored, otherwise its result becomes msg.
                if (option == 0) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    try {
                        if (flowDef.getTriggerEvents().length > 0) {
                            msg = defManager.submitAndUpdateFlow(flowDef, comments, true);
                        } else {
                            msg = defManager.submitAndUpdateFlow(flowDef, comments, false);
                        }
                    } catch (Exception e1) {
                        JFUtility.showAppException(this, e1);
                        setCursor(oldCursor);
                        m_curFlowDiagramBean.setCursor(oldDiagramCur);
                        return;
                    }
                }
            }            
            JFUtility.showAppInfoMsg(this, 
                    spaces + JFAPPResourceBundle.getString("The_flow_was_submitted_successfully") + "\n" + spaces + msg + spaces);
        } catch(Exception e){
            // Any other failure, including one from the duplicate submission, is shown here, and
            // both cursors are restored below.
            Debug.printStackTrace(e);
            JFUtility.showAppException(this, e);
        }
        
        setCursor(oldCursor);
        m_curFlowDiagramBean.setCursor(oldDiagramCur);
    }
    
    /**
     * Plain Submit passes empty comments to scheduleFlow.
     */
    private void scheduleFlowMenuItemActionPerformed(ActionEvent evt) {
        scheduleFlow("");
    }
    
    private void insertJobArrayButtonActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.setInsertJobArrayMode(true);
    }
    
    private void insertJobArrayMenuItemActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.setInsertJobArrayMode(false);
        selectButton.setSelected(true);
    }
    
    private void pasteMenuItemActionPerformed(ActionEvent evt) {    
        m_curFlowDiagramBean.setPasteMode();
        selectButton.setSelected(true);
    }
    
    private void copyButtonActionPerformed(ActionEvent evt) {        
        m_curFlowDiagramBean.copyOnSelection();        
    }
    
    private void openFlowButtonActionPerformed(ActionEvent evt) {        
        openFlow();        
    }
    
    /**
     * The select toggle switches the bean to selection mode; setSelected calls elsewhere only
     * highlight it without running this.
     */
    private void selectButtonActionPerformed(ActionEvent evt) {      
        m_curFlowDiagramBean.setSelectMode();
    }
    
    private void insertDependencyButtonActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.setInsertDependencyMode(true);
    }
    
    /**
     * The subflow toggle clicks the menu item, so a static subflow insert goes through the file
     * chooser from either control.
     */
    private void insertFlowButtonActionPerformed(ActionEvent evt) {
        insertSubflowMenuItem.doClick();
    }
    
    /**
     * The alarm toggle clicks the menu item, whose handler passes true and leaves the toggle
     * selection unchanged, unlike the other insert menu items.
     */
    private void insertAlarmButtonActionPerformed(ActionEvent evt) {
        insertAlarmMenuItem.doClick();
    }
    
    private void insertJobButtonActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.setInsertJobMode(true);
    }
    
    private void deleteMenuItemActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.deleteOnSelection();        
    }
    
    private void copyMenuItemActionPerformed(ActionEvent evt) {        
        m_curFlowDiagramBean.copyOnSelection();        
    }
    
    private void cutMenuItemActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.cutOnSelection();
    }
    
    private void detailMenuItemActionPerformed(ActionEvent evt) {        
        m_curFlowDiagramBean.openDefinitionOnSelection();        
    }
    
    /**
     * The return code is ignored; saveFlow shows its own dialogs for each outcome.
     */
    private void saveFlowMenuItemActionPerformed(ActionEvent evt) {        
        saveFlow(m_curDiagram);
    }
    
    private void closeFlowMenuItemActionPerformed(ActionEvent evt) {        
        closeCurrentFlowFrame();        
    }
    
    private void newFlowButtonActionPerformed(ActionEvent evt) {       
        newFlow();       
    }
    
    private void zoomOutButtonActionPerformed(ActionEvent evt) {        
        m_curFlowDiagramBean.zoomOut();
    }
    
    private void zoomInButtonActionPerformed(ActionEvent evt) {       
        m_curFlowDiagramBean.zoomIn();        
    }
    
    private void addJobEventButtonActionPerformed(ActionEvent evt) {
        
    }
    
    private void addFlowButtonActionPerformed(ActionEvent evt) {
        
    }
    
    private void addJobButtonActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.setInsertJobMode(true);
    }
    
    /**
     * Loads a subflow file through selectFlow(false) and enters subflow insert mode; a cancel or a
     * load failure only re-highlights the select toggle.
     */
    private void insertSubflowMenuItemActionPerformed(ActionEvent evt) {
        JFFlow flow = selectFlow(false);

        if(flow != null){
            m_curFlowDiagramBean.setInsertSubflowMode(flow, false);
        }
        selectButton.setSelected(true);
    }
    
    private void insertAlarmMenuItemActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.setInsertAlarmMode(true);
    }
    
    private void cutButtonActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.cutOnSelection();
    }
    
    /**
     * Closes frames one at a time while one is selected; if any save prompt is cancelled, exit
     * stops and nothing is stored. Otherwise window size, project list, working directory and
     * recent files go to the profile and the host list is stored; errors there are logged and the
     * process still exits with status 0.
     */
    private void exitMenuItemActionPerformed(ActionEvent evt) {
        try{
            while(m_desktopMgr.getCurrentSelectedFrame() != null){
                if(!closeCurrentFlowFrame())
                    return;
            }
            
            // stores the state
            FlowEditorProfile profile = FlowEditorProfile.getInstance();
            profile.setWindowSize(getSize());
            // put the value in JFProjectDialog::m_projectListModel into profile
            profile.setProjectList(JFProjectDialog.getProjectListModel());
            profile.setCWD(m_curDirectory.getAbsolutePath());
            profile.setMRU(m_MRUmgr.serializeEntries());
            profile.store();
            
            // store the host configuration
            JFHostListProfile hostListProfile = JFHostListProfile.getInstance();
            hostListProfile.store();

        }catch(Exception ex){
            Debug.printStackTrace(ex);
        }
        this.setVisible(false);
        this.dispose();
        
        System.exit(0);
    }      
    
    /**
     * The toolbar save clicks the menu item, so both go through saveFlow on m_curDiagram.
     */
    private void saveFlowButtonActionPerformed(ActionEvent evt) {
        saveFlowMenuItem.doClick();
    }
    
    private void insertJobMenuItemActionPerformed(ActionEvent evt) {
        m_curFlowDiagramBean.setInsertJobMode(false);
        selectButton.setSelected(true);
    }
    
    private void openFlowMenuItemActionPerformed(ActionEvent evt) {
        openFlow();
    }
    
    private void newFlowMenuItemActionPerformed(ActionEvent evt) {
        newFlow();
    }
    
    /**
     * Writes the selected flow to a newly chosen file even when unmodified. It repeats saveFlow's
     * checks (placeholder warning, variable events, unsavable shapes, exit conditions) but always
     * shows the chooser, pre-selecting the current file when there is one.
     */
    private void saveFlowAsMenuItemActionPerformed(ActionEvent evt) {
        if(m_curDiagram == null){
            return;
        }   
        
        ArrayList dummyList = m_curDiagram.getDummyShapeList();
        if(dummyList != null && dummyList.size() > 0){
            String msg = "";
            for(int i = 0 ; i < dummyList.size(); i++){
                if(i > 10){
                    msg += "\n " +
                            JFAPPResourceBundle.getString("and_more") + "...";
                    break;
                }
                msg = msg + "\n   " + (String) dummyList.get(i);
            }
            
            JOptionPane.showConfirmDialog(this,
                            JFAPPResourceBundle.getString("FlowEditor$ERR_dummyFlowStatement") +
                            "\n" + msg,    PRODUCT_TITLE,
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE);
        }
        
        if(m_curDiagram.getFlowDefObj().hasVariableEvaluator() &&
                (!m_curDiagram.variableEventsDefined())){
            JFUtility.showAppErrorMsg(this, 
                                JFAPPResourceBundle.getString("FlowEditor$ERR_emptyVariableEventDefsStatement"));
            return;
        }
        
        String msg2Show = "";
        if(m_curDiagram.hasDummyLinkedNode()){   
            msg2Show += "\n- " + JFAPPResourceBundle.getString("AND_OR_shape");
        }
        if(m_curDiagram.hasIsolatedPluginEventShape()){
            msg2Show += "\n- " + JFAPPResourceBundle.getString("External_event_shapes");
        }
        if(msg2Show != null && msg2Show.length() > 0){
            String str = JFAPPResourceBundle.getString("FlowEditor$ERR_hasUnsavableShape") + msg2Show;
            if(JOptionPane.showConfirmDialog(this,
                            str,
                            PRODUCT_TITLE,
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION){
                return;
            }
        }
        
        if (!popupExitCondition()) {
            return;
        }
        
        String dispName = m_curDiagram.getFlowFileName();
        if(dispName == null)
            dispName = m_curDiagram.getTempName();
        
        JFileChooser fileBrowser = getJobFlowFileBrowser();
        File select = null;
        String oldName = m_curDiagram.getName();
        String selectedFName = m_curDiagram.getFlowFileName();
        if(selectedFName != null)
            fileBrowser.setSelectedFile(new File(selectedFName));
        
        // Name validation happens inside myShowSaveDialog; .xml is appended afterwards when
        // missing.
        if(myShowSaveDialog(fileBrowser) != JFileChooser.APPROVE_OPTION)
            return;
        
        File realF = convertToFlowFile(fileBrowser.getSelectedFile());
        
        if(realF == null)
            return;

        // overWriteExistingFiles() always contains "File.exists()"
        if((select = overWriteExistingFiles(fileBrowser, realF)) == null) {
            return;
        }
        
        // overWriteExistingFiles returns a different file only after the user chose Rename; only
        // then is the desktop entry for that new path removed. Overwriting the same path keeps the
        // current entry.
        if(!select.equals(realF)){
            m_desktopMgr.removeFlowDiagram(select.getAbsolutePath());
        }
        
        selectedFName = select.getPath();
        m_curDirectory = fileBrowser.getCurrentDirectory();
        String newName = select.getName();
        if(newName.endsWith(".xml"))
            newName = newName.substring(0, newName.length()-".xml".length());
        
        Cursor oldCursor = getCursor();
        Cursor oldDiagramCur = m_curFlowDiagramBean.getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        update(getGraphics());
        
        try {
            // As in saveFlow, the name changes before writing and is restored if the save throws;
            // success clears the modified flag and points the diagram at the new file.
            m_curDiagram.setName(newName);
            JFFlow flowDef = m_curDiagram.getFlowDefObj();
            
            if(flowDef == null)
                throw new NullPointerException(JFAPPResourceBundle.getString("FlowEditor$NULL_FLOW"));
            
            flowDef.save(selectedFName);
            m_curDiagram.setModifiedFlag(false);
            m_curDiagram.setFlowFileName(selectedFName);
            
            // After the write, the desktop manager is asked to check the new path against other
            // open flows, the title is updated, the path joins the recent list and the save button
            // is turned off.
            m_desktopMgr.checkDuplicateFlow(selectedFName);
            m_desktopMgr.updateCurrentFlowName(dispName);
            m_MRUmgr.addEntry(selectedFName);
            saveFlowButton.setEnabled(false); // set the save button disabled
        } catch (Exception e){
            JFUtility.showAppErrorMsg(this, e.getMessage());
            m_curDiagram.setName(oldName);
        }
        
        setCursor(oldCursor);
        m_curFlowDiagramBean.setCursor(oldDiagramCur);
    }                                                    
    
    /**
     * Window close is routed through the Exit menu item, so both paths share the save prompts and
     * profile storage.
     */
    private void exitForm(java.awt.event.WindowEvent evt) {
        exitMenuItem.doClick();
    }
    
    private void dummyButtonActionPerformed(java.awt.event.ActionEvent evt) {  
    
    }
    
    /**
     * Command-line arguments are flow files to open; show() then initializes the desktop after the
     * frame appears.
     */
    public static void main(String[] args) {
        new JFFlowEditor(args).show();
    }
    
    // Compononets of Flow Editor UI
    private ButtonGroup insertButtonGroup;
    /**
     * Hosts the internal flow frames that JFDesktopManager creates and arranges.
     */
    private JDesktopPane m_desktopPane;
    /**
     * Status bar at the south edge, showing the server host and port.
     */
    private JLabel m_statusLabel;
    private JMenuItem aboutMenuItem;
    private JMenuItem addDescriptionMenuItem;
    private JMenuItem autoLayoutMenuItem;
    private JMenuItem cascadeMenuItem;
    private JMenuItem changeServerMenuItem;
    private JMenuItem closeFlowMenuItem;
    private JMenuItem contentMenuItem;
    private javax.swing.JButton copyButton;
    private JMenuItem copyMenuItem;
    private javax.swing.JButton cutButton;
    private JMenuItem cutMenuItem;
    private JMenuItem deleteMenuItem;
    private JMenuItem detailMenuItem;
    private JMenu editMenu;
    private JToolBar editToolBar;
    private JMenu engineMenu;
    private JMenuItem exitConditionMenuItem;
    private JMenuItem exitMenuItem;
    /**
     * Also holds the recent-file entries managed by m_MRUmgr.
     */
    private JMenu fileMenu;
    private JToolBar fileToolBar;
    private JMenu helpMenu;
    private JToggleButton insertANDButton;
    private JMenuItem insertANDMenuItem;
    private JToggleButton insertAlarmButton;
    private JMenuItem insertAlarmMenuItem;
    private JToggleButton insertAppButton;
    private JMenuItem insertAppMenuItem;
    private JToggleButton insertDependencyButton;
    private JMenuItem insertDependencyMenuItem;
    private JToggleButton insertDynamicFlowArrayButton;
    private JMenuItem insertDynamicFlowArrayMenuItem;
    private JToggleButton insertDynamicSubflowButton;
    private JMenuItem insertDynamicSubflowMenuItem;
    /**
     * Filled with one item per plugin event type by initPluginEvents.
     */
    private JMenu insertEventMenu;
    private JToggleButton insertFlowArrayButton;
    private JMenuItem insertFlowArrayMenuItem;
    private JToggleButton insertFlowButton;
    private JToggleButton insertJobArrayButton;
    private JMenuItem insertJobArrayMenuItem;
    private JToggleButton insertJobArrayScriptButton;
    private JMenuItem insertJobArrayScriptMenuItem;
    private JToggleButton insertJobButton;
    private JMenuItem insertJobMenuItem;
    private JToggleButton insertJobScriptButton;
    private JMenuItem insertJobScriptMenuItem;
    private JToggleButton insertLocalJobButton;
    private JMenuItem insertLocalJobMenuItem;
    private JToggleButton insertOtherBatchJobButton;
    private JMenuItem insertOtherBatchJobMenuItem;
    private JToggleButton insertManualJobButton;
    private JMenuItem insertManualJobMenuItem;
    private JMenu insertMenu;
    private JToggleButton insertORButton;
    private JMenuItem insertORMenuItem;
    private JMenuItem insertSubflowMenuItem;
    /**
     * Holds all insert toggles in group order; plugin toggles are inserted at index 9 and
     * setInsertEnabled walks every component.
     */
    private JToolBar insertToolBar;
    private JToggleButton insertVEButton;
    private JMenuItem insertVEMenuItem;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    /**
     * Hidden together with the zoom controls when the constructor's runtime check is true.
     */
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private JPanel m_insertToolBarPanel;
    private JMenuBar menuBar;
    private JButton newFlowButton;
    private JMenuItem newFlowMenuItem;
    private JButton openFlowButton;
    private JMenuItem openFlowMenuItem;
    private JMenuItem pagesetupMenuItem;
    private javax.swing.JButton parentFlowButton;
    private JButton pasteButton;
    private JMenuItem pasteMenuItem;
    private JButton printButton;
    private JMenuItem printMenuItem;
    private JMenuItem printOptionMenuItem;
    private JButton printPreviewButton;
    private JMenuItem printPreviewMenuItem;
    private JToolBar printToolBar;
    private JMenuItem redoMenuItem;
    private JMenuItem runFlowNowMenuItem;
    private JMenuItem saveAllMenuItem;
    private JMenuItem saveFlowAsMenuItem;
    private JButton saveFlowButton;
    private JMenuItem saveFlowMenuItem;
    private JMenuItem scheduleFlowCommentMenuItem;
    private JMenuItem scheduleFlowMenuItem;
    /**
     * Highlighted after each one-shot menu insertion and whenever insertion is re-enabled.
     */
    private JToggleButton selectButton;
    private JMenuItem tileMenuItem;
    private JPanel toolBarPanel;
    private JMenuItem undoMenuItem;
    private JMenu viewMenu;
    private JMenuItem viewParentFlowMenuItem;
    /**
     * Kept in step with the desktop manager's ruler setting by DiagramActionPerformed.
     */
    private JCheckBoxMenuItem  viewRulerMenuItem;
    private JToolBar viewToolBar;
    /**
     * Given to JFDesktopManager in the constructor along with the diagram listener.
     */
    private JMenu windowMenu;
    private javax.swing.JButton zoomInButton;
    private JMenuItem zoomInMenuItem;
    private javax.swing.JButton zoomOutButton;
    private JMenuItem zoomOutMenuItem;
}
