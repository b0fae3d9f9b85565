/*
 * Main window of a flow management client. The constructor reads configuration, logs in and builds
 * a shared JFFlowManagementCache. It then lays out menus, a toolbar, four tabbed flow trees and a
 * desktop of internal frames, and applies the saved size, auto-refresh and an initial filter. Menu
 * items, buttons, the cache, the desktop manager, the timer and diagram beans all report to one
 * actionPerformed, which picks its branch by the identity of the event source. Tree selection
 * recomputes flow menu state from the selected node and the cache's permission flags, and frame
 * changes recompute diagram items from m_curFlowDiagramBean. As an Observer, update() refreshes
 * visible variable dialogs.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFFlowVariablesView;
import com.platform.LSFJobFlow.api.JFGlobalVariablesView;
import com.platform.LSFJobFlow.api.JFJobManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFProxyDependant;
import com.platform.LSFJobFlow.api.JFPseudoFlow;
import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;
import com.platform.LSFJobFlow.api.JFPseudoManualJobInstance;
import com.platform.LSFJobFlow.api.JFResource;
import com.platform.LSFJobFlow.api.JFStatisticManager;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.api.JFUserVarCheckReslt;
import com.platform.LSFJobFlow.api.JFUserVarFile;
import com.platform.LSFJobFlow.api.JFVersion;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.FlowDiagram;
import com.platform.LSFJobFlow.ui.FlowTriggerEventsDialog;
import com.platform.LSFJobFlow.ui.JFAboutDialog;
import com.platform.LSFJobFlow.ui.JFChangeServer;
import com.platform.LSFJobFlow.ui.JFCompleteManualJobDialog;
import com.platform.LSFJobFlow.ui.JFFlowAttrDialog;
import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;
import com.platform.LSFJobFlow.ui.JFFlowVersionDialog;
import com.platform.LSFJobFlow.ui.JFHelpListener;
import com.platform.LSFJobFlow.ui.JFHistoryConvertor;
import com.platform.LSFJobFlow.ui.JFHostListProfile;
import com.platform.LSFJobFlow.ui.JFMessage;
import com.platform.LSFJobFlow.ui.JFPluginEventManager;
import com.platform.LSFJobFlow.ui.JFPrintOptionsManager;
import com.platform.LSFJobFlow.ui.JFPrintPreviewDialog;
import com.platform.LSFJobFlow.ui.JFRerunFlowDialog;
import com.platform.LSFJobFlow.ui.JFSplashScreen;
import com.platform.LSFJobFlow.ui.JFUserVariablesDialog;
import com.platform.LSFJobFlow.ui.JFUtility;
import com.platform.LSFJobFlow.ui.JFVariableDefinitionDialog;
import com.platform.LSFJobFlow.ui.TextAreaDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class JFFlowManagementContainer extends JFrame implements ActionListener, MouseListener, TreeSelectionListener, Observer
{
	/**
	 * Built once when the class loads, from the admin manager's short name and the bundle's
	 * APP_NAME joined by ": ". It serves as the window title, as the title of confirmation and
	 * error dialogs, and as the name registered with JFUtility in the constructor.
	 */
	private static final String PRODUCT_TITLE = JFAdminManager.getProductShortName() + ": " + JFFlowManagerResourceBundle.getString("APP_NAME");

	/**
	 * Set while showAppErrorWin has its dialog open. A second call made during that time returns
	 * at once, so its message is dropped rather than stacked on top of the first.
	 */
	private Boolean m_errorWinOpen=Boolean.FALSE;

	// menu
	private JMenuBar       m_mainMenu;

	// file menu
	private JMenu          m_fileMenu;
	  private JMenuItem      m_pageSetup;
	  private JMenuItem      m_printOptions;
	  private JMenuItem      m_printPreview;
	  private JMenuItem      m_print;

	  private JMenuItem      m_flow;
	  private JMenuItem      m_newFlow;
	  private JMenuItem      m_event;
	  private JMenuItem      m_close;
	  private JMenuItem      m_runtimeMain;
	  private JMenuItem      m_history;
	  private JMenuItem      m_version;
	  private JMenuItem      m_statistics;
	  private JMenuItem      m_flowViewProxy;

	  private JMenuItem      m_remove;
	  private JMenuItem      m_exit;
	  private JMenuItem      m_properties;

	  private JMenuItem      m_publishFlow;
	  private JMenuItem      m_unpublishFlow;
	  private JMenuItem      m_holdFlow;
	  private JMenuItem      m_releaseFlow;
	  private JMenuItem      m_removeFlow;
	  private JMenuItem      m_killFlow;
	  private JMenuItem      m_saveFlow;
	  private JMenuItem      m_setVarFlow;
	  private JMenuItem      m_resumeFlow;
	  private JMenuItem      m_suspendFlow;
	  private JMenuItem      m_rerunFlow;
	  private JMenuItem      m_viewFlowAttr;

	// view menu
	private JMenu          m_viewMenu;
	  private JMenuItem      m_changeServer;
	  private JMenuItem      m_definition;
	  private JMenuItem      m_completeDependency;
	  private JMenuItem      m_runtime;
	  private JMenuItem      m_runJob;
	  private JMenuItem      m_killJob;
	  private JMenuItem      m_completeManual;
	  private JMenuItem      m_completeJob;
	  private JMenuItem      m_historyIns;
	  private JMenuItem      m_versionIns;
	  private JMenuItem      m_insViewProxy;

	  private JMenuItem      m_alarmsMenu;
	  private JMenuItem      m_varsMenu;
	  private JMenuItem      m_sysStateMenu;
	  private JMenuItem      m_globalViewMenu;

	  private JMenuItem      m_zoomIn; 
	  private JMenuItem      m_zoomOut; 
	  private JMenuItem      m_showDependency;
	  private JMenuItem      m_hideDependency;
	  private JMenuItem      m_expand;
	  private JMenuItem      m_return;

	  private JMenuItem      m_manual;
	  private JMenuItem      m_legend;
	  private JMenuItem      m_refresh;
	  private JMenuItem      m_filter;

	// document menu
	private JMenuItem      m_tile;
	private JMenuItem      m_cascade;

	private JMenu          m_documentMenu;
	
	// help menu
	private JMenu          m_helpMenu;
	private JMenuItem      m_help;
	private JMenuItem      m_about;
	
	private JMenu          m_flowMenu;
	private JMenu          m_jobMenu;
	private JMenuItem      m_setStartPoint;
	private JMenuItem      m_unsetStartPoint;

	private JButton        m_viewFlowButton;
	private JButton        m_globalViewButton;
	private JButton        m_returnButton;
	private JButton        m_runtimeButton;
	private JButton        m_completeManualButton;
	private JButton        m_zoomInButton;
	private JButton        m_zoomOutButton;

	private JButton        m_printButton;
	private JButton        m_printPreviewButton;
	private JButton        m_refreshButton;

	private JMenuItem      m_resumeFlowButton;

	private JMenu     m_triggerFlowMenu1;
	  /**
	   * Plain and with-variables items of the Flow menu's trigger submenu. They share their
	   * actionPerformed branches with the popup pair m_triggerPopupMenu2 and
	   * m_triggerWithOptPopupMenu2. Permission code enables or disables only the submenus, never
	   * these items themselves.
	   */
	  private JMenuItem m_triggerPopupMenu1;
	  private JMenuItem m_triggerWithOptPopupMenu1;

	  // popup on flow
	  private JPopupMenu m_flowDefPopupMenu;
	  private JPopupMenu m_flowInsPopupMenu;

	  private JMenuItem m_newFlowDefPopup;

	  private JMenuItem m_flowDefPopup;
	  private JMenuItem m_historyFlowPopup;
	  private JMenuItem m_versionFlowPopup;
	  private JMenuItem m_statisticsFlowPopup;
	  private JMenuItem m_flowViewProxyPopup;
	  private JMenuItem m_viewFlowAttrPopup;
	  private JMenuItem m_viewFlowInsAttrPopup;

	  private JMenuItem m_publishFlowPopup;
	  private JMenuItem m_unpublishFlowPopup;
	  private JMenuItem m_holdFlowPopup;
	  private JMenuItem m_releaseFlowPopup;

      private JMenuItem m_saveFlowPopup;

	/**
	 * Rerun item of the flow instance popup. It runs the same branch as m_rerunFlow, but
	 * enableFlowInstanceMenu can leave the two with different enabled states.
	 */
	private JMenuItem      m_rerunFlowMenu2;

	  private JMenu     m_triggerFlowMenu2;
	    private JMenuItem m_triggerPopupMenu2;
	    private JMenuItem m_triggerWithOptPopupMenu2;

	  private JMenuItem m_removeFlowPopup;

	  // popup on flow instance
	  private JMenuItem m_flowInsPopup;
	  private JMenuItem m_newFlowInsPopup;
	  private JMenuItem m_eventInsPopup;
	  private JMenuItem m_runtimeInsPopup;
	  private JMenuItem m_historyInsPopup;
	  private JMenuItem m_versionInsPopup;
	  private JMenuItem m_insViewProxyPopup;

	  private JMenuItem m_killFlowPopup;
	  private JMenuItem m_setVarFlowPopup;
	  private JMenuItem m_suspendFlowPopup;
	  private JMenuItem m_resumeFlowPopup;

	  /**
	   * Created in init with this frame as action listener. They open the manual job frame and the
	   * alarm frame; unlike m_alarmsMenu, the alarm item skips the server version check.
	   */
	  private JMenuItem m_manualWindow;
	  private JMenuItem m_alarmsWindow=null;

	  private Object    m_currentSelectedObj;


	// status bar
	private JLabel         m_statusLabel;

	// desktop
	private JDesktopPane   m_desktop;

	// tree model
	private DefaultTreeModel        m_userTreeModel;
	private DefaultTreeModel        m_adminTreeModel;
	private DefaultMutableTreeNode  m_top;
	private DefaultMutableTreeNode  m_admintop;

	// panels
	private JPanel                  m_legendPanel;
	private JPanel                  m_leftPanel;

	private JScrollPane             m_filterPanel;
	private JLabel                  m_filterLabel;

	private JScrollPane             m_legendScroll;

	/**
	 * True while m_legendScroll sits in the SOUTH slot of m_leftPanel. The legend menu item flips
	 * it on each action, and both the flag and the panel start out absent.
	 */
	private boolean m_legendExist;

	// cache
	private JFFlowManagementCache   m_cache;

	// auto refresh timer
	private Timer timer;

	private JFGlobalVariablesView        m_globalVarView;
	private JFFlowVariablesView          m_flowVarView;

	private String                       m_strClassName="com.platform.LSFJobFlow.api.JFGlobalVariablesView";

	/**
	 * Kept after being shown so update() can refill them from the cache while they are visible.
	 * Each call to viewGlobalVariables or viewLocalVariables replaces the reference with a new
	 * dialog.
	 */
	private JFVariableDefinitionDialog   m_globalVarDialog = null;
	private JFVariableDefinitionDialog   m_flowVarDialog = null;

	/**
	 * Logged-in user, converted by JFUser.toJSUserName. It is compared with flow and instance
	 * owners in every permission check, passed when triggering flows and shown in the status bar.
	 * It is reread after a successful server change.
	 */
	private String                       m_currentUserName;

	/**
	 * Tree of the selected tab. actionPerformed and updateMenusOnTreeSelection read the selected
	 * node from it, so it must be set before any menu action fires. init sets it to
	 * m_definitionTree, and treeTabViewStateChanged swaps it.
	 */
	private JFAbstractTree 									 m_curTree = null;

	/**
	 * One tree per tab, in tab index order 0 to 3 as init adds them. Each is built over m_cache
	 * and reports selection and mouse events to this frame.
	 */
	private JFAbstractTree				 						m_definitionTree = null;
	private JFAbstractTree				 						m_ownerTree = null;
	private JFAbstractTree				 						m_stateTree = null;
	private JFAbstractTree		                m_eventTree = null;

	/**
	 * Created in the constructor after init, because it needs m_desktop and m_documentMenu. It
	 * owns the internal frames and sends "FrameChanged" events back to this frame.
	 */
	private JFDesktopManager            m_desktopMgr = null;

	/**
	 * Diagram of the selected internal frame, reset on each "FrameChanged" event. It is null when
	 * the frame is neither a flow instance frame nor a definition frame, and every diagram-only
	 * action checks for null before using it.
	 */
	private JFFlowDiagramBean     m_curFlowDiagramBean = null;
	
	private int frameID =1;
	
	private int count=0;

	public JFFlowManagementContainer() throws Exception {

		// These UIManager defaults draw disabled or inactive text fields, areas, panes, combo
		// boxes, check boxes, radio buttons and labels in black. Values put this way take
		// precedence over the look and feel installed just below.
		UIManager.put("TextField.inactiveForeground", Color.BLACK);
		UIManager.put("TextArea.inactiveForeground", Color.BLACK);
		UIManager.put("TextPane.inactiveForeground", Color.BLACK);
		UIManager.put("ComboBox.disabledForeground", Color.BLACK);
		UIManager.put("CheckBox.disabledText", Color.BLACK);
		UIManager.put("CheckBox.foreground", Color.BLACK);
		UIManager.put("RadioButton.disabledText", Color.BLACK);
		UIManager.put("RadioButton.foreground", Color.BLACK);
		UIManager.put("Label.disabledForeground", Color.BLACK);
		
        JFUtility.registerApplicationName(PRODUCT_TITLE);

        // by default use metal look and feel
		try {
			// If switching to the Metal look and feel fails, the bundle's message and the
			// exception text are printed and the process ends with status 1, so the frame is never
			// built.
			javax.swing.UIManager.setLookAndFeel
			("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch(Exception e) {
			System.out.println(JFFlowManagerResourceBundle.getString("ERRORMSG_LOOKANDFEEL"));
			System.out.println(e.getMessage());
			System.exit(1);
		}
		
		// set icon image
		Image icon =
		      Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/flowmanager.gif"));
		// The icon comes from a classpath resource in this class's image folder, loaded through
		// Toolkit.getImage.
		setIconImage(icon);

		// Only on Windows, judged by an os.name that starts with WIN in any case, editor pane
		// selections get a light grey background.
		if(System.getProperty("os.name").toUpperCase().startsWith("WIN"))
		{
			UIManager.put("EditorPane.selectionBackground", Color.lightGray);
		}

		// The splash screen stays up for the rest of construction and is removed by
		// screen.destroy() as the last step.
		JFSplashScreen screen = new JFSplashScreen(this, new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/SplashScreen.gif")));
		screen.toBack();

		// cache
		try {

			// initialize config file
			JFConfigManager.init();

			// login
			JFUtility.login(this);

			// allocate and initialize cache
			m_cache = new JFFlowManagementCache();
			// The steps above run in a fixed order: JFConfigManager.init() reads the
			// configuration, login depends on it, and the cache is built only after login. The
			// cache is also handed to the shared view manager, and this frame listens to it for
			// events such as "ServerStateChanged".
			JFViewMgr.getViewMgr().setCache(m_cache);
		
			//listen on event from cache
			m_cache.addActionListener(this);

		} catch (Exception e) {
			// Any failure is rethrown unchanged, so main reports it and the window is never shown.
			throw e;
		}
		
		// Credentials are refreshed before the user name is read, because permission checks and
		// the status bar rely on that name.
		JFLoginManager.refreshCredentials();
		m_currentUserName = new JFUser(JFLoginManager.getUserName()).toJSUserName();

		// init builds every component, including the four trees that take m_cache, so the cache
		// must exist first. init also creates m_statusLabel, which showServerStatus below needs.
		init();

		// The current host and port from configuration are added to the shared host list profile,
		// which exitApplication stores on exit.
		JFHostListProfile profileInstance = JFHostListProfile.getInstance();
		// add some default values
		profileInstance.addHost(JFConfigManager.getConfig("JS_HOST"));
		profileInstance.addPort(JFConfigManager.getConfig("JS_PORT"));

		showServerStatus();

		// disable zoom button and menu items if jvm is 1.3
		if(JFUtility.isAIX_JRE_1_3_x()) {
			// When JFUtility.isAIX_JRE_1_3_x() is true, both zoom buttons and both zoom menu items
			// are hidden rather than only disabled. Later enabling from diagram state therefore
			// never brings them back into view.
			m_zoomInButton.setVisible(false);
			m_zoomOutButton.setVisible(false);
			m_zoomIn.setVisible(false);
			m_zoomOut.setVisible(false);
		}
                                 
		// create desktop mgr
		m_desktopMgr = new JFDesktopManager(m_desktop,m_cache,m_documentMenu,this);
		// The desktop manager receives the Window menu built in init and the cache. This frame
		// listens to it for "FrameChanged", which drives the state of the print, close and diagram
		// items.
		m_desktopMgr.addActionListener(this);

        // Window size and refresh settings come from the saved profile. With no stored size, the
        // window opens at 800 by 600 in the top-left corner.
        FlowManagerProfile instance = FlowManagerProfile.getInstance();

		// set size
		Dimension dim = instance.getWindowSize(); 

		if(dim != null) {
			setSize(dim);
		} else {
			setSize(new Dimension(800, 600));
		}

		setLocation(0, 0);

		// The profile keeps the interval in seconds, so 30 becomes 30000 milliseconds. The timer
		// is created here but not started; setAutoRefresh decides whether it runs.
		timer = new Timer(instance.getRefreshInterval()*1000,this);		

		// Needs timer to exist, since setAutoRefresh stops it in both of its branches.
		setAutoRefresh();

		// A filter dialog seeded with the cache's current and default filters supplies the startup
		// filter. A null result leaves the cache filter unchanged; otherwise updateFilter applies
		// the filter and reloads the cache.
		JFFilter filter = new JFFilterDialog(this, m_cache.getFilter(), m_cache.getDefaultFilter()).getFilter();
		
		if(filter != null) {
			updateFilter(filter);
		}

		screen.destroy();

	}
	
	// refresh setting change handler
	public void setAutoRefresh() {
		// Called at startup and after the options dialog is accepted. Cache registrations are
		// dropped first, and if the profile says no auto refresh, the timer just stops. Otherwise
		// the old timer is stopped and, when isAutoRefresh holds, replaced by a new one using the
		// current interval, so an interval change takes effect. actionPerformed recognises ticks
		// by identity with timer, so only the newest timer counts. If neither flag is set, the
		// timer stays stopped.
		FlowManagerProfile instance = FlowManagerProfile.getInstance();

		m_cache.unregisterAll();
		
		if(instance.noAutoRefresh() == true) {
			timer.stop();
			return;
		}		
		
		timer.stop();
		
		if(instance.isAutoRefresh() == true) {
			timer = new Timer(instance.getRefreshInterval()*1000,this);
			timer.start();
		}
	}

	/**
	 * Observer callback. Each visible dialog gets its own Runnable posted with
	 * SwingUtilities.invokeLater, so the cache is read and the dialog refreshed on the event
	 * dispatch thread when the Runnable runs, not at notification time. A failed read shows the
	 * error and leaves that dialog as it was.
	 */
	public void update(Observable o, Object obj) {

		final String METHODNAME = "JFFlowManagementContainer::update";

		// update global view
		// do not enclose this logic into "else if" construct. it should not block variable update
		if(m_globalVarDialog != null && m_globalVarDialog.isVisible()) {

			SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Properties globalVar = null;
						
						try {
							globalVar = m_cache.getGlobalVariables();
						} catch (Exception e) {
							showAppErrorWin(JFFlowManagerResourceBundle.getString("ERRORMSG_GLOBAL_VARS_FAILED") + ": " + e.getMessage());
							Debug.printStackTrace(e);
							return;
						}

						m_globalVarDialog.refresh(globalVar);
					}
				});
		}

		// update flow view
		// do not enclose this logic into "else if" construct. it should not block variable update
		if(m_flowVarDialog != null && m_flowVarDialog.isVisible()) {
			SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Properties varProps = null;
						
						try {
							// Reads the instance whose id the flow dialog was opened with, through
							// getFlowId. The dialog therefore keeps tracking the same instance
							// even after the tree selection moves.
							varProps = m_cache.getInstance(m_flowVarDialog.getFlowId()).getLocalVariables();
						} catch (Exception e) {
							showAppErrorWin(JFFlowManagerResourceBundle.getString("ERRORMSG_FLOW_VARS_FAILED") + ": " + e.getMessage());
							Debug.printStackTrace(e);
							return;
						}

						m_flowVarDialog.refresh(varProps);
					}
				});
		}
	}

	/**
	 * Reloads the cache before recomputing the flow menus and repainting the active frame, so both
	 * see fresh data. Failures propagate to the caller, which shows the error.
	 */
	private void refresh() throws Exception
	{
		m_cache.refresh();
		updateMenusOnTreeSelection();
        m_desktopMgr.refreshActiveInternalFrame();
	}

	/**
	 * Returns the definition behind a tree node. For type 7, the node id is the flow name passed
	 * to m_cache.getFlow. For type 8, the id is parsed as an int instance id (for example "57"
	 * gives instance 57) and that instance's definition is returned. A null node or any other type
	 * gives null, and a non-numeric id throws NumberFormatException.
	 */
	private JFFlow getFlowDefinitionOnCurNode(JFTreeNode curNode) throws Exception
	{
		if(curNode == null)
		{
			return null;
		}

		JFFlow flow = null;

		int objType = curNode.getObjectType();

		if(objType == 7) // flow definition
		{
			flow = m_cache.getFlow(curNode.getObjectId());
		}
		else if(objType == 8) // flow instance
		{
			int instanceId = Integer.parseInt(curNode.getObjectId());
			flow = m_cache.getInstance(instanceId).getFlowDefinition();
		}

		return flow;
	}

	/**
	 * Shows the events that trigger the selected definition or instance. The dialog is built
	 * before the type test, so for other node types it receives no data. For instances, the id
	 * comes from the JFPseudoFlowInstance itself rather than from the node id. Failures go to
	 * JFUtility.showAppException.
	 */
	private void popupEventBean(JFTreeNode curNode)
	{
		if(curNode == null)
		{
			return;
		}

		FlowTriggerEventsDialog dlg = new FlowTriggerEventsDialog(this);
		dlg.setLocationRelativeTo(this);		

		int objType = curNode.getObjectType();

		Object treeNodeObj = curNode.getObject();
		String treeNodeObjId = curNode.getObjectId();

		try
		{
			if(objType == 7)
			{
				dlg.viewFlowTriggeringEvents(m_cache.getFlow(treeNodeObjId));
			}
			else if(objType == 8)
			{
				long instanceId = ((JFPseudoFlowInstance)treeNodeObj).getInstanceId();

				JFFlowInstance fi = m_cache.getInstance(instanceId);

				dlg.viewFlowTriggeringEvents(fi);
			}
		}		
		catch(Exception ex)
		{
			JFUtility.showAppException(this, ex);
		}
	}

	/**
	 * Single handler for nearly every action in the window. The first branch whose source test
	 * matches wins. The selected node is read up front; when nothing is selected, objType stays -1
	 * and the type-guarded branches do nothing. Timer ticks return before the wait cursor is set.
	 * Every other path sets the wait cursor and then either reaches the reset at the end or resets
	 * the cursor itself before returning early.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		JFTreeNode treeNode = m_curTree.getCurrentSelectedTreeNode();
		int objType = -1;

		if(treeNode != null)
			objType = treeNode.getObjectType();

		String actionCommand = ae.getActionCommand();
		Object source = ae.getSource();

		if(source == timer)
		{
			// The refresh tick stops the timer while the cache reload runs in construct, and
			// starts it again in finished after all frames are redrawn, so a slow reload never
			// overlaps the next tick. Errors are only logged, so a failing server does not stop
			// auto refresh.
			new SwingWorker()
			{
				public Object construct()
				{
					timer.stop();
					try
					{
						m_cache.refresh(); 
					}
					catch(Exception e)
					{
						Debug.printStackTrace(e);
					}
					return null;
				}
				public void finished()
				{
					try {
						m_desktopMgr.refreshAllFrames();
					}
					catch(Exception e)
					{
						Debug.printStackTrace(e);
					}
					timer.start();
				}
			}.start();

			return;
		}

		// must wrap with set wait/default cursor for each menu items

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Opens in the current frame. The final true passed to the desktop manager is the only
		// difference from the next branch, which passes false. Definition nodes use their id as
		// the flow name; instance nodes use the pseudo instance's id and flow name. In both cases
		// the owner is derived from the flow name by JFUtility.
		if(source == m_flow || source == m_viewFlowButton || source == m_flowDefPopup || source == m_flowInsPopup)
	    {
			
			try
			{
				if(objType == 7)
				{
					String flowName = treeNode.getObjectId();
					
					String flowOwner = JFUtility.getUserByFlowName(flowName);                    
				    m_desktopMgr.openFlowDefFrame(flowOwner, flowName, true);
				} 
				else if(objType == 8)
				{
			        JFPseudoFlowInstance flowIns = (JFPseudoFlowInstance)treeNode.getObject();

			        long instanceId = flowIns.getInstanceId();
					String flowOwner = JFUtility.getUserByFlowName(flowIns.getFlowName());
                    m_desktopMgr.openFlowFrame(flowOwner,instanceId,true);
				}
			}
			catch(Exception e)
			{
			  JFUtility.showAppException(this, e);
			  Debug.printStackTrace(e);
			}
	    }
		else if(source == m_newFlow || source == m_newFlowDefPopup || source == m_newFlowInsPopup)
	    {
			try
			{
				if(objType == 7)
				{
					String flowName = treeNode.getObjectId();

                    String flowOwner = JFUtility.getUserByFlowName(flowName);
                    m_desktopMgr.openFlowDefFrame(flowOwner,flowName,false);
				}
				else if(objType == 8)
				{
			      JFPseudoFlowInstance flowIns = (JFPseudoFlowInstance)treeNode.getObject();
					long instanceId = flowIns.getInstanceId();
					String flowOwner = JFUtility.getUserByFlowName(flowIns.getFlowName());
                    m_desktopMgr.openFlowFrame(flowOwner,instanceId,false);
				}
			}
			catch(Exception e)
			{
			  JFUtility.showAppException(this, e);
			  Debug.printStackTrace(e);
			}
	    }
	    else if(source == m_event || source == m_eventInsPopup)
	    {
			popupEventBean(treeNode);
	    }
	    else if(source == m_close) // close internal frame
		{
			try {
                m_desktopMgr.closeCurrentFrame();
			}
			catch(Exception ex)
		  	{
				Debug.printStackTrace(ex);
		  	}
		} 
		else if(source == m_runtimeMain || source == m_runtimeInsPopup) // run time
	    {
			// Acts only on instance nodes. The full instance is fetched from the cache, and a
			// FlowDiagram built over it supplies the runtime attribute text shown in a modal text
			// dialog. If the fetch fails, the error is shown and the method returns early.
			if(objType == 8)
			{
				JFFlowInstance fi = null;

				try
				{
				  JFPseudoFlowInstance flowIns = (JFPseudoFlowInstance)treeNode.getObject();

				  long instanceId = flowIns.getInstanceId();

				  fi = m_cache.getInstance(instanceId);
				}
				catch(Exception ex)
			  	{
			  		JFUtility.showAppException(this, ex); 
					setCursor(Cursor.getDefaultCursor());
					return;
			  	}

				Frame parentFrame = JFUtility.getMainFrame(this);

				TextAreaDialog dlg = new TextAreaDialog(parentFrame, true);

			  dlg.setTitle(JFFlowManagerResourceBundle.getString("TITLE_RUNTIME"));

				dlg.setText(new FlowDiagram(fi).getRuntimeAttributesStr());
				dlg.setLocationRelativeTo(parentFrame);
				dlg.setVisible(true);
			}
			

	    }
	    else if(source == m_flowViewProxy || source == m_flowViewProxyPopup || source == m_insViewProxyPopup)
	    {
			// Proxy frames are opened by definition name: the node id for a definition, or the
			// instance's flow name for an instance.
			try
			{
				if(objType == 7)
				{   
                    m_desktopMgr.openProxyFrame(treeNode.getObjectId());
				}
				else if(objType == 8)
				{	
					JFPseudoFlowInstance flowIns = (JFPseudoFlowInstance)treeNode.getObject();
		
					m_desktopMgr.openProxyFrame(flowIns.getFlowName());
				}
			}
			catch(Exception e)
			{
			  JFUtility.showAppException(this, e);
			  Debug.printStackTrace(e);
			}
			
	    }
		else if(source == m_version || source == m_versionFlowPopup || source == m_versionInsPopup || source == m_versionIns) // views
		{
            // Gate for every version view. If the server fails the compatibility check for the
            // stated version, the exception is shown and nothing opens.
            try {
                JFConfigManager.checkServerVersionCompatible(new JFVersion("8.0"), JFResource.getString("View_Flow_Ver"));
            } catch (Exception ex) {
                JFUtility.showAppException(this, ex);
                setCursor(Cursor.getDefaultCursor());
                return;
            }

            Frame parentFrame = JFUtility.getMainFrame(this);

            if (source == m_versionIns) // subflow selected in a diagram (enabled by action 28)
			{
			  // A subflow is versioned with the main flow that holds it: definitions pass 2 and
			  // the subflow's path in its parent, instances pass 3 and the version the subflow runs.
			  JInternalFrame curIF = m_desktopMgr.getCurrentSelectedFrame();
			  // Reads the subflow from the selected shape of the current diagram bean. Whether
			  // that subflow carries an instance object decides between the definition form and
			  // the instance form below.
			  FlowDiagram subflow = (FlowDiagram)m_curFlowDiagramBean.getCurrentFlowDiagram().getCurrentSelectedShape();
			  JFFlowInstance subflowIns = subflow.getInstanceObj();
			  JFFlowVersionDialog dlgHist;
			  if (subflowIns == null)
			  {
				// Definition form: the current frame is treated as a definition frame. The dialog
				// gets the main flow's name and 2, plus the subflow's full name and its UpdateType
				// attribute.
				dlgHist = new JFFlowVersionDialog(parentFrame, true, ((JFFlowDefInternalFrame)curIF).getFlowName(), 2);
				dlgHist.setFullName(m_curFlowDiagramBean.getSelectedItemDefName());
				dlgHist.setUpdateType(subflow.getOriginalFlowDefObj().getAttribute("UpdateType"));
			  }
			  else
			  {
				dlgHist = new JFFlowVersionDialog(parentFrame, true, ((JFFlowInternalFrame)curIF).getFlowObj().getFlowDefinition().getName(), 3);
				// The version in use is preselected only when the instance reports one.
				if (subflowIns.getCurrentlyUsedVersion() != null)
				  dlgHist.setCurrentVersion(subflowIns.getCurrentlyUsedVersion());
			  }
			  dlgHist.setLocationRelativeTo(this);
			  dlgHist.setVisible(true);
			}
			else if (objType == 7)      // flow definition
			{
			  String flowName = treeNode.getObjectId();

			  // Definition node: the dialog opens with the node id as flow name and 0.
			  JFFlowVersionDialog dlgHist = new JFFlowVersionDialog(parentFrame, true, flowName, 0);
			  dlgHist.setLocationRelativeTo(this);
			  dlgHist.setVisible(true);
			}
			else if(objType == 8) // flow instance
			{
			  JFPseudoFlowInstance flowIns = (JFPseudoFlowInstance)treeNode.getObject();
					
		      String flowName = flowIns.getFlowName();
			  String version = flowIns.getFlowVersion().getVersion();
			  
			  // Instance node: the dialog opens with the instance's flow name and 1, with the
			  // version the instance runs preselected.
			  JFFlowVersionDialog dlgHist = new JFFlowVersionDialog(parentFrame, true, flowName, 1);
			  dlgHist.setCurrentVersion(version);
			  dlgHist.setLocationRelativeTo(this);
			  dlgHist.setVisible(true);
			}
		} 
		else if(source == m_history || source == m_historyFlowPopup || source == m_historyInsPopup) // views
		{
			// History is fetched by a query text built from the selected node. For a definition,
			// it selects FLOWDEF rows by flow name and derived owner; for an instance, FLOW rows
			// by instance id and owner. For example, instance node "57" owned by user1 gives
			// SELECT * FROM FLOW WHERE FLOWINSTANCEID=57 AND USERNAME=user1. Other node types
			// leave historySql null and nothing happens.
			String historySql = null;
			String owner = "";
			if(objType == 7) {// flow definition
				String flowName = treeNode.getObjectId();

				owner = JFUtility.getUserByFlowName(flowName);
				historySql = "SELECT * FROM FLOWDEF WHERE FLOWNAME=" + flowName + " AND USERNAME=" + owner;
			} else if(objType == 8) {// flow instance
				JFPseudoFlowInstance flowIns = (JFPseudoFlowInstance)treeNode.getObject();
					
				String instanceId = treeNode.getObjectId();

				owner = flowIns.getOwner();

				// When the instance carries no owner, the owner is derived from its flow name, as
				// it is for definitions.
				if(owner == null){
					owner = JFUtility.getUserByFlowName(flowIns.getFlowName());
				}
				
				historySql = "SELECT * FROM FLOW WHERE FLOWINSTANCEID=" + instanceId + " AND USERNAME=" + owner;
			}

			if(historySql != null) {
				try {
					String historyText = JFHistoryConvertor.getHistoryText(historySql);
					
					// A null or empty result shows an error message instead of an empty dialog.
					if(historyText == null || historyText.length()<=0)
					{
						JFUtility.showAppErrorMsg(this, JFFlowManagerResourceBundle.getString("ERROR_NO_HISTORY"));
					}
					else
					{
						TextAreaDialog textarea = new TextAreaDialog(this, true);
        				textarea.setText(historyText);
        				textarea.setSize(600, 500);
				    	textarea.setResizable(true);
				    	textarea.setLocationRelativeTo(this);
				    	textarea.setTitle(JFFlowManagerResourceBundle.getString("TITLE_HISTORY"));
        				textarea.show();
					}
				} catch (Exception e) {
					JFUtility.showAppException(this, e);					
				}																																    
			}
		} 
		else if(source == m_statistics || source == m_statisticsFlowPopup) // statistics
		{
			// Statistics cover the children of the selected node. Each child is cast to
			// JFPseudoFlowInstance and counted by a JFStatisticManager built from the cache's
			// policy and the node id. A null child enumeration resets the cursor and returns.
			Enumeration children = treeNode.children();

			// check if any children
			if(children == null)
			{
				setCursor(Cursor.getDefaultCursor());
				return;
			}
		
			// statistics manager
			JFStatisticManager statManager = new JFStatisticManager(m_cache.getPolicy(), treeNode.getObjectId());

			JFTreeNode tnChild = null;
			JFPseudoFlowInstance flowIns = null;

			while(children.hasMoreElements() == true)
			{
				tnChild = (JFTreeNode)children.nextElement();

				flowIns = (JFPseudoFlowInstance)tnChild.getObject();
					
				statManager.tallyStatistic(flowIns);
			}

			TextAreaDialog dlgStat = new TextAreaDialog(this, true);

			dlgStat.setText(statManager.getStatisticText());
			dlgStat.setSize(450, 500);
			dlgStat.setResizable(true);
			dlgStat.setLocationRelativeTo(this);
			dlgStat.setTitle(JFFlowManagerResourceBundle.getString("TITLE_STATISTICS"));
			dlgStat.show();
		} 
		else if(source == m_viewFlowAttr || source == m_viewFlowAttrPopup || source == m_viewFlowInsAttrPopup) // flow attribute
		{
			// The attribute dialog opens even when the definition lookup failed; in that case it
			// receives null after the error has been shown.
			JFFlowAttrDialog dlg = new JFFlowAttrDialog(this, true);
			dlg.setLocationRelativeTo(this);

			JFFlow flow = null;

			try
			{
				flow = getFlowDefinitionOnCurNode(treeNode);
			}
			catch(Exception ex)
			{
			  Debug.printStackTrace(ex);
			  showAppErrorWin(JFFlowManagerResourceBundle.getString("Cannot_get_flow_object_") + ex.getMessage());
			}

			dlg.openViewFlowAttrWindow(flow, false);
		}
		else if(source == m_publishFlow || source == m_publishFlowPopup) // publish flow
		{
			// Publish, unpublish, hold and release use the node id as the flow name. Menus are
			// recomputed right afterwards because these actions flip which item of each pair is
			// enabled.
			try
			{
				m_cache.publishFlow(treeNode.getObjectId());                                    
				updateMenusOnTreeSelection();
			}
			catch(Exception e)
			{
			  JFUtility.showAppException(this, e);
			}
		}
		else if(source == m_unpublishFlow || source == m_unpublishFlowPopup) // unpublish flow
		{
			try
			{
				m_cache.unpublishFlow(treeNode.getObjectId());
				updateMenusOnTreeSelection();
			}
			catch(Exception e)
			{
			  JFUtility.showAppException(this, e);
			}
		}
		else if(source == m_holdFlow || source == m_holdFlowPopup) // hold flow
		{
			try
			{
				m_cache.holdFlow(treeNode.getObjectId());                                     
				updateMenusOnTreeSelection();
			}
			catch(Exception e)
			{
			  JFUtility.showAppException(this, e);
			}
		}
		else if(source == m_releaseFlow || source == m_releaseFlowPopup) // release flow
		{
			try
			{
				m_cache.releaseFlow(treeNode.getObjectId());                                    
				updateMenusOnTreeSelection();
			}
			catch(Exception e)
			{
			  JFUtility.showAppException(this, e);
			}
		} 
		else if(source == m_triggerPopupMenu1 || source == m_triggerPopupMenu2) // trigger flow on flow definitions
		{
			// Triggers with no variables, on behalf of the current user name.
			try
			{
				m_cache.triggerFlow(treeNode.getObjectId(),m_currentUserName); 
			}
			catch(Exception e)
			{
			  JFUtility.showAppException(this, e);
			}
		} 
		else if(source == m_triggerWithOptPopupMenu1 || source == m_triggerWithOptPopupMenu2) // trigger flow on flow definitions
		{
			// The variables dialog returns null when nothing should be triggered. Otherwise
			// JFUserVarFile checks the text. A format error lists the bad variables and stops; if
			// the check passes, the normalised list from the check result is sent with the
			// trigger.
			JFUserVariablesDialog dlg = new JFUserVariablesDialog(this, true);
			dlg.setLocationRelativeTo(this);
			dlg.setTitle(JFFlowManagerResourceBundle.getString("TITLE_UserVariables"));
			dlg.setVisible(true);
			
			String text = dlg.getUserVarList();
			if(text != null){
				JFUserVarCheckReslt varCheckReult = JFUserVarFile.getCheckedVarList(text);
			
				if(!varCheckReult.isFmtOK())
				{
					showVarErrDialog(varCheckReult.getErrVarList());
					setCursor(Cursor.getDefaultCursor());
					return ;
				}
				text = varCheckReult.getVarStrList();

				try
				{
					m_cache.triggerFlow(treeNode.getObjectId(), text, m_currentUserName); 
				}
				catch(Exception e)
				{
					JFUtility.showAppException(this, e);
				}
			}
		} 
		else if(source == m_removeFlow || source == m_removeFlowPopup) // remove flow
		{
			// Removal runs only after a Yes. On success, every open frame of that definition is
			// closed. A failure whose text contains "proxies" asks again with a warning: Yes
			// retries with the second argument true, No returns, and closing the dialog leaves the
			// flow in place. Any other failure is shown.
			if(JOptionPane.showConfirmDialog
				(
				 this,
				 JFFlowManagerResourceBundle.getString("MSG_removeFlowConfirm"),
				 PRODUCT_TITLE,
				 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				String flowName = treeNode.getObjectId();
                try {

	  				m_cache.removeFlow(flowName);           
					m_desktopMgr.closeAllFlowDefFrames(flowName);
					                         
                	
				} catch (Exception e) {
					
					if(e.toString().indexOf("proxies") >=0){
						int optionSelect = JOptionPane.showConfirmDialog
										(
										 this,
										 e.toString() + "\n" + JFFlowManagerResourceBundle.getString("Do_you_wish_to_continue_"),
										 PRODUCT_TITLE,
										 JOptionPane.YES_NO_OPTION,
										 JOptionPane.WARNING_MESSAGE);
										   
						if(optionSelect == JOptionPane.NO_OPTION)
						{
							setCursor(Cursor.getDefaultCursor());
							return;
						}			  
						else if(optionSelect == JOptionPane.YES_OPTION)
						{                                                                 						
							try {
								m_cache.removeFlow(flowName ,true); 
								m_desktopMgr.closeAllFlowDefFrames(flowName);                                                                         						
							} catch (Exception ex) {
								JFUtility.showAppException(this, ex);
								setCursor(Cursor.getDefaultCursor());
								return;
							}
						
						}
					} else {
						JFUtility.showAppException(this, e);
						setCursor(Cursor.getDefaultCursor());
						return;
					}
				}
			}
		} 
		else if(source == m_killFlow || source == m_killFlowPopup) // kill flow
		{
			if(JOptionPane.showConfirmDialog
				(
				 this,
				 						 JFFlowManagerResourceBundle.getString("MSG_killFlowConfirm"),
				 PRODUCT_TITLE,
				 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				try
				{
					// An instance's node id is its numeric id. After the kill, the menus and all
					// frames showing that instance are refreshed, and the cursor is reset before
					// the early return. A failure falls through to the common reset at the end.
					long instanceId = Long.parseLong(treeNode.getObjectId());

					m_cache.killInstance(instanceId);
					updateMenusOnTreeSelection();
                    m_desktopMgr.refreshFlowFrames(instanceId);

					setCursor(Cursor.getDefaultCursor());

					return;
				}
				catch(Exception e)
				{
					JFUtility.showAppException(this, e);
				}
			}
		}
		else if(source == m_setVarFlow || source == m_setVarFlowPopup) // set var on running flow instance
		{
			// Acts only on instances. The fetched instance is shown in a flow variable dialog,
			// which update() keeps current while it is open.
			if(objType == 8)
			{
				JFFlowInstance fi = null;
			
				try
				{
				   JFPseudoFlowInstance flowIns = (JFPseudoFlowInstance)treeNode.getObject();
				
				   long instanceId = flowIns.getInstanceId();

				   fi = m_cache.getInstance(instanceId);
				}
				catch(Exception e)
				{
				   JFUtility.showAppException(this, e);
				   setCursor(Cursor.getDefaultCursor());
				   return;
				}
			
			    // dialog to set var
				viewLocalVariables(fi);
			}
		}
		else if(source == m_suspendFlow || source == m_suspendFlowPopup) // suspend flow
		{
			// Suspend and resume follow the kill pattern, without a confirmation.
			try
			{
				long instanceId = Long.parseLong(treeNode.getObjectId());

				m_cache.suspendInstance(instanceId); 
				updateMenusOnTreeSelection();
                m_desktopMgr.refreshFlowFrames(instanceId);
	
				setCursor(Cursor.getDefaultCursor());

				return;
			}
			catch(Exception e)
			{
			   JFUtility.showAppException(this, e);
			}
		} 
		else if(source == m_resumeFlow || source == m_resumeFlowPopup) // resume flow
		{
			try
			{
				long instanceId = Long.parseLong(treeNode.getObjectId());

				m_cache.resumeInstance(instanceId);
				updateMenusOnTreeSelection();
				m_desktopMgr.refreshFlowFrames(instanceId);
	
				setCursor(Cursor.getDefaultCursor());

				return;
			}
			catch(Exception e)
			{
			   JFUtility.showAppException(this, e);
			}
		} 
		else if(source == m_rerunFlowMenu2 || source == m_rerunFlow) // rerun flow
		{
			JFRerunFlowDialog dlg = new JFRerunFlowDialog(this, true); 
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
			
			// Nothing happens unless the dialog reports goRerun. Variables are checked only when
			// the dialog says they are wanted and the returned text is non-null; otherwise the
			// returned string is passed through unchecked. The start-points flag is passed along
			// with it.
			if(dlg.goRerun())
			{
				String userVarStr = dlg.getUserVarList();
				if((null != userVarStr) && dlg.isWithUserVar()) {
					JFUserVarCheckReslt varCheckReult = JFUserVarFile.getCheckedVarList(userVarStr);
					if(!varCheckReult.isFmtOK())
					{
						showVarErrDialog(varCheckReult.getErrVarList());
						setCursor(Cursor.getDefaultCursor());
						return ;
					}
					userVarStr = varCheckReult.getVarStrList();
				}

				boolean fromStartPointsOnly = dlg.fromStartPointsOnly();

				try
				{
					long instanceId = Long.parseLong(treeNode.getObjectId());

					m_cache.rerunInstance(instanceId, userVarStr, fromStartPointsOnly);
					updateMenusOnTreeSelection();
                    m_desktopMgr.refreshFlowFrames(instanceId);	
					setCursor(Cursor.getDefaultCursor());	
					return;
				}
				catch(Exception e)
				{
					JFUtility.showAppException(this, e);
				}
			}
		}
		else if(source == m_refresh || source ==m_refreshButton) // refresh
		{
			try
			{
				refresh();
			}
			catch(Exception e)
			{
				showAppErrorWin(JFFlowManagerResourceBundle.getString("Refresh_failed_") + e.getMessage());
				Debug.printStackTrace(e);
			}
		}
		else if(source == m_changeServer) // change server
		{
			// Server change. The current filter is kept, or an empty one made, before switching,
			// so it can be applied again afterwards. On success, the user name is reread, all
			// frames are closed, the filter is widened to user "all", the cache is reloaded and
			// the status bar updated. If that fails with the permission-denied text, the filter is
			// narrowed to the current user and applied again, with errors ignored. Other failures
			// are shown, and a cancelled change does nothing.
			JFChangeServer changeServer = new JFChangeServer(this);

			// temp filter, used to recover the connection failure
			JFFilter tempFilter = m_cache.getFilter();

			if(tempFilter == null) // no filter 
			{
				tempFilter = new JFFilter();
			}

			boolean isOK = changeServer.changeServer();

			if(isOK) // if changed
			{
				try {
					// refresh user name
					m_currentUserName = new JFUser(JFLoginManager.getUserName()).toJSUserName();
				
					m_desktopMgr.closeAllFrames();
					tempFilter.setUser("all");
					updateFilter(tempFilter);
					refresh();
					showServerStatus();
				} catch (Exception ex) {
						
					if(ex.getMessage() !=null && ex.getMessage().indexOf(JFResource.getString("IMGR_ERR_COMMON_PERMISSION_DENIED")) >=0)
					{
						tempFilter.setUser(this.m_currentUserName);
						try {
							updateFilter(tempFilter);
							refresh();
							showServerStatus();
						} catch (Exception e) {
						}
					}
					else
					{
						showAppErrorWin(JFFlowManagerResourceBundle.getString("Refresh_failed_") + ex.getMessage());
						Debug.printStackTrace(ex);
					}
				}
			}
		}
		else if(source == m_filter) // filter
		{
			// Filter dialog; a null result means no change. If applying the new filter fails, the
			// error is shown and the previous filter is applied again, so the trees match a filter
			// that loads.
			JFFilter exfilter = m_cache.getFilter();

			JFFilterDialog newFilter = new JFFilterDialog(this, exfilter, m_cache.getDefaultFilter());
			newFilter.setLocationRelativeTo(this);
			newFilter.setVisible(true);
			JFFilter filter = newFilter.getFilter();
			
			if(filter != null) {
				try
				{
					updateFilter(filter);
				}
				catch(Exception e)
				{
					showAppErrorWin(JFFlowManagerResourceBundle.getString("Refresh_on_filter_failed_") + e.getMessage());
					try{
						updateFilter(exfilter);
					}catch(Exception ex){
						showAppErrorWin(JFFlowManagerResourceBundle.getString("Refresh_on_filter_failed_") + ex.getMessage());
						Debug.printStackTrace(ex);
					}
				}
			}
		}
		else if(source == m_definition) 				// flow definition
		{
			// From here on, diagram actions delegate to the bean of the selected flow frame and do
			// nothing when no such frame is selected.
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.openDefinitionOnSelection();
			}
		}        
		else if (source == m_completeDependency) // complete dependency
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.completeDependencyOnSelection();
			}
		}
		else if(source == m_runtime || source == m_runtimeButton) // runtime
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.openInstanceOnSelection();
			}
		} 
		else if (source == m_runJob)
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.runJob();
			}
		}
		else if (source == m_killJob)
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.killJob();
			}
		}
		else if(source == m_completeManual || source == m_completeManualButton) // complete manual
		{
			// Manual job completion depends on the selected frame. In a flow instance frame, the
			// diagram bean completes its selected job. In a manual job frame, completeManualJob
			// asks for details and, on success, all frames of the same flow and the manual job
			// list are refreshed. Any other frame does nothing.
			JInternalFrame curIF = m_desktopMgr.getCurrentSelectedFrame();
			
			if(curIF instanceof JFFlowInternalFrame) {
				// complete manual job from diagram
				if(m_curFlowDiagramBean != null)
				{
					m_curFlowDiagramBean.completeManualJobOnSelection();
				}							
			}
			else if(curIF instanceof JFManualJobInternalFrame) // complete from manual job frame
			{
                JFManualJobInternalFrame mIF = (JFManualJobInternalFrame)curIF;

                JFPseudoManualJobInstance rc = mIF.getSelectedManualJob();

			    if(completeManualJob(rc))
				{
					try
					{
						refreshAllSameFlowsAsCurrent();
						m_desktopMgr.refreshManualJobFrame();
					}
					catch(Exception e)
					{
						Debug.printStackTrace(e);
					}
				}
			}
		}
		else if (source == m_completeJob) // complete job
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.completeJobOnSelection();
			}

			// Frames of the same flow are refreshed even when there is no bean.
			// refreshAllSameFlowsAsCurrent returns quietly unless a flow instance frame or manual
			// job frame is selected.
			try
			{
				refreshAllSameFlowsAsCurrent();
			}
			catch(Exception e)
			{
				Debug.printStackTrace(e);
			}
		}
		else if(source == m_setStartPoint) // set start point for rerun
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.setStartingPoint4Rerun();
			}
		}
		else if(source == m_unsetStartPoint) // unset start point for rerun
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.unSetStartingPoint4Rerun();
			}
		}       
		else if (source == m_historyIns) // instance history
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.viewHistoryOnSelection();
			}
		}
		else if (source == m_insViewProxy) // view proxy
		{
			if(m_curFlowDiagramBean != null)
			{
				try {                       
					m_desktopMgr.openProxyFrame(m_curFlowDiagramBean.getSelectedItemDefName());                      
				} catch (Exception e) {
					JFUtility.showAppException(this, e);
					Debug.printStackTrace(e);
				}            
                
			}
		}
		else if(source == m_zoomIn || source == m_zoomInButton) // zoom in
		{
			if(m_curFlowDiagramBean != null)
			{
				// Each step changes the zoom by 0.1 on both axes.
				m_curFlowDiagramBean.zoomIn(0.1, 0.1);
			}
		}
		else if(source == m_zoomOut || source == m_zoomOutButton) // zoom out
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.zoomOut(0.1, 0.1);
			}
		}
		else if(source == m_showDependency) // show dependency
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.showDependency();
			}
				
		}
		else if(source == m_hideDependency) // hide dependency
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.hideDependency();
			}
				
		}
		else if(source == m_expand) // expand
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.expandSubflowOnSelection();
			}
		}
		else if(source == m_return || source == m_returnButton) // return
		{
			if(m_curFlowDiagramBean != null)
			{
				m_curFlowDiagramBean.returnToParentFlow();
			}
		}
		else if(source == m_manual) // manual jobs
		{
			try
			{
				// Opens the manual job frame, then reloads its list.
				m_desktopMgr.openManualJobFrame();
				m_desktopMgr.refreshManualJobFrame();
			}
			catch(Exception e)
			{
				JFUtility.showAppException(this, e);
				Debug.printStackTrace(e);
			}
		}
		else if(source == m_alarmsMenu) // alarms
		{
			try
			{
				// The menu's alarm entry first checks the server against the version given. The
				// alarm window item below opens the same frame without that check.
				JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"), JFFlowManagerResourceBundle.getString("Alarms_History_List"));
				m_desktopMgr.openAlarmFrame();
			}
			catch(Exception e)
			{
				JFUtility.showAppException(this, e);
				Debug.printStackTrace(e);
			}

		}
		else if(source == m_alarmsWindow) // alarms window
		{
			try
			{
				m_desktopMgr.openAlarmFrame();
			}
			catch(Exception e)
			{
				JFUtility.showAppException(this, e);
				Debug.printStackTrace(e);
			}

		}

		else if(source == m_varsMenu) // global vars
		{
			viewGlobalVariables();
		}
		else if(source == m_globalViewMenu || source == m_globalViewButton) // global view
		{
			viewGlobalView();
		}
		else if(source == m_sysStateMenu) // system stat
		{
			try
			{
				m_desktopMgr.openSystemStateFrame();
			}
			catch(Exception e)
			{
				JFUtility.showAppException(this, e);
				Debug.printStackTrace(e);
			}
		}
		else if(source == m_legend) // legend
		{
			// The legend switches between being added to the SOUTH of the left panel and being
			// removed. updateUI lays the panel out again so the change appears.
			if(m_legendExist == false){
				m_leftPanel.add(m_legendScroll, BorderLayout.SOUTH); 
				m_legendExist = true;
			}else if(m_legendExist == true){
				m_leftPanel.remove(m_legendScroll); 
				m_legendExist = false;
			}
			m_leftPanel.updateUI();
		}
		else if(source == m_tile) // tile
		{
			try {
				m_desktopMgr.tileFrames();
			}
			catch(Exception e)
			{
				Debug.printStackTrace(e);
			}
		}
		else if(source == m_cascade) // cascade
		{
			try {
				m_desktopMgr.cascadeFrames();
			}
			catch(Exception e)
			{
				Debug.printStackTrace(e);
			}
		}
		else if(source == m_exit) // exit
		{
			exitApplication();
		}
		else if(source == m_properties) // properties
		{
			// Options dialog. A cancel returns at once; accepting reapplies the refresh settings
			// through setAutoRefresh, which rebuilds the timer.
			JFOptionBean dlg = new JFOptionBean(this);
			dlg.setLocationRelativeTo(this);
			dlg.show();
            
			//is canceled, return
			if(dlg.isCanceled() == true)
			{
				setCursor(Cursor.getDefaultCursor());
				return;
			}
            
			setAutoRefresh();    
		}
		// events from a flow diagram
		else if(source instanceof JFFlowDiagramBean){						
					
			// Diagram bean events are told apart by action command. ACTIONSTATE_REFRESHED updates
			// the diagram items from the bean that sent it, and ITEM_STATE_CHANGED repaints the
			// active frame. MANUAL_JOB_COMPLETED refreshes the frames of the same flow and the
			// manual job list, and VIEW_PROXY opens the proxy frame of the bean's selected item.
			// Other commands are ignored.
			if(actionCommand.equals("ACTIONSTATE_REFRESHED")){
			   refreshFlowDiagramBeanMenus((JFFlowDiagramBean) source);                          
			 } else if(actionCommand.equals("ITEM_STATE_CHANGED")){
				try {
					m_desktopMgr.refreshActiveInternalFrame();
				} catch (Exception e) {
					Debug.printStackTrace(e);
				}
                
			 } else if(actionCommand.equals("MANUAL_JOB_COMPLETED")){
                try {	
					refreshAllSameFlowsAsCurrent();
					m_desktopMgr.refreshManualJobFrame();
                } catch (Exception e) {
                    Debug.printStackTrace(e);
                }
			} else if(actionCommand.equals("VIEW_PROXY")){
				try {
					m_desktopMgr.openProxyFrame(((JFFlowDiagramBean) source).getSelectedItemDefName());
				} catch (Exception e) {
					JFUtility.showAppException(this, e);
					Debug.printStackTrace(e);
				}
					
			 }						
		 }	
        else if(source == m_manualWindow) // manual jobs window
        {
           try
           {
               m_desktopMgr.openManualJobFrame();
               m_desktopMgr.refreshManualJobFrame();
           }
           catch(Exception e)
           {
               JFUtility.showAppException(this, e);
               Debug.printStackTrace(e);
           }
       }
	   else if(source instanceof JFPseudoManualJobInstance)
	   {
			// Manual job events. ITEM_COMPLETE_MANUAL_JOB completes the job and refreshes on
			// success. ITEM_SELECT_MANUAL_JOB enables the completion menu item and button only
			// when the job still requires completion.
			JFPseudoManualJobInstance mj = (JFPseudoManualJobInstance)source;

			if(ae.getActionCommand().equals("ITEM_COMPLETE_MANUAL_JOB")){
				if(completeManualJob(mj))
				{
					try
					{
						refreshAllSameFlowsAsCurrent();
						m_desktopMgr.refreshManualJobFrame();
					}
					catch(Exception e)
					{
						Debug.printStackTrace(e);
					}
				}
			} else if(ae.getActionCommand().equals("ITEM_SELECT_MANUAL_JOB")){
				if(mj != null && mj.isCompletionRequired() == true)
				{
					setEnabledCompleteManualJobMenu(true);
				}
				else
				{
					setEnabledCompleteManualJobMenu(false);
				}
			}
        }

	   else if(source instanceof JFProxyDependant){
	   		// Opening a proxy dependant. First the owning definition or instance frame is opened;
	   		// then the diagram is walked down or up until it shows the level that holds the
	   		// dependant's work item.
	   		JFProxyDependant pObj = (JFProxyDependant) source;

			if(ae.getActionCommand().equals("ITEM_OPEN_VIEW_PROXY")){
				boolean flag = true;
				try {
					long instanceId = pObj.getInstanceId();
					String owner = pObj.getOwner();
					String instanceName = pObj.getWorkItem();

					// With no instance id, the definition name is the owner plus the work item's
					// first segment. For example, owner user1 and work item flowA:sub1:job1 give
					// user1:flowA. A work item without a colon is used whole.
					if(instanceId == 0){
						String definitionName = null;

						if(instanceName != null){
							int colonIndex = instanceName.indexOf(':');
							
							if(colonIndex <0){
								definitionName = owner + ":" + instanceName;	
							} else {
								definitionName = owner + ":" + instanceName.substring(0, colonIndex);
							}
						}

						flag = m_desktopMgr.openFlowDefFrame(owner, definitionName, true);
					} else {
						flag = m_desktopMgr.openFlowFrame(owner,instanceId,true);
					}
										
					String viewProxyName = null;

					// Starting level. When the open call returned true, it is the work item's
					// first segment (flowA). Otherwise it is the bean's current selection path
					// with its first segment removed, and one more segment removed for instances:
					// path top:flowA:sub1 becomes flowA:sub1, or sub1 for an instance.
					if(flag){
						viewProxyName = new StringTokenizer(instanceName,":").nextToken();
					} else {
						viewProxyName = m_curFlowDiagramBean.getCurSelectionPath(':');		// current selected					    	                                                                                    
						viewProxyName = viewProxyName.substring(viewProxyName.indexOf(':')+1);	// remove first node

						if(instanceId >0 ) {
							viewProxyName = viewProxyName.substring(viewProxyName.indexOf(':')+1);						
						}
					}
											
					// The target level is the work item without its last segment, so
					// flowA:sub1:job1 gives flowA:sub1. With no colon, or a colon only at index 0,
					// the name is kept whole.
					String intanceNodeStr =instanceName;
					int colonIndx = intanceNodeStr.lastIndexOf(':');
					
					if(colonIndx >0){
						intanceNodeStr=instanceName.substring(0,colonIndx);
					}

					int insLen  = intanceNodeStr.length();
					int defLen = viewProxyName.length();

					// Target deeper than the start. The target must begin with the start; each
					// remaining segment is then expanded in turn, stopping at the first that
					// cannot be expanded. With start flowA and target flowA:sub1, subStr is sub1
					// and one subflow is expanded. A target not under the start returns without
					// moving.
					if(insLen > defLen){
						
						if(!intanceNodeStr.startsWith(viewProxyName)){
							setCursor(Cursor.getDefaultCursor());
							return;
						}

						String subStr = intanceNodeStr.substring(defLen+1);
						StringTokenizer st = new StringTokenizer(subStr, ":");

						// expand 
						while(st.hasMoreTokens()){
							boolean expandSubFlow = m_curFlowDiagramBean.expandSubFlow(st.nextToken());
							if(!expandSubFlow){								
								break;
							}

						}
					} else if(insLen < defLen){
						
						// Target shallower than the start. The start must begin with the target,
						// and the diagram returns to its parent once per extra segment: start
						// flowA:sub1:sub2 and target flowA give two returns. Equal lengths leave
						// the diagram as it is.
						if(!viewProxyName.startsWith(intanceNodeStr)){
							setCursor(Cursor.getDefaultCursor());
							return;
						}
						
						String subStr = viewProxyName.substring(insLen + 1);
						StringTokenizer st = new StringTokenizer(subStr, ":");
						int count = st.countTokens();

						// return to the parent flow for each extra level
						for (int i=0 ; i < count ; i++){						 
							m_curFlowDiagramBean.returnToParentFlow();													
						}
					}																		
				} catch (Exception bd) {					
					showAppErrorWin(bd.getMessage());
					Debug.printStackTrace(bd);
				}
			}
		} 	
		else if(source == m_cache && actionCommand != null && actionCommand.equals("ServerStateChanged")) // server state
		{
			// From the cache, only "ServerStateChanged" is handled here; it repaints the status
			// bar text.
			showServerStatus();
		}
		else if(source == m_about) // about
		{
			new JFAboutDialog(this, "/com/platform/LSFJobFlow/app/flowmanagement/image/SplashScreen.gif").show();
		}
		else if(source == m_desktopMgr && actionCommand != null && actionCommand.equals("FrameChanged")) // active frame changed
		{
			// Active frame changed. Printing items are enabled only for flow instance frames and
			// definition frames, and Close for any selected frame. The diagram bean is taken from
			// the new frame and drives the diagram items; when there is none, all of them are
			// disabled.
			JInternalFrame curIF = m_desktopMgr.getCurrentSelectedFrame();

			boolean printEnabled = false;

			if(curIF != null && (curIF instanceof JFFlowInternalFrame || curIF instanceof JFFlowDefInternalFrame))
			{
				printEnabled = true;
			}

			m_printButton.setEnabled(printEnabled);
			m_print.setEnabled(printEnabled);
			m_printPreviewButton.setEnabled(printEnabled);
			m_printPreview.setEnabled(printEnabled);
			m_pageSetup.setEnabled(printEnabled);
			m_printOptions.setEnabled(printEnabled);
			m_close.setEnabled(curIF != null);

			m_curFlowDiagramBean = null;

			if(curIF instanceof JFFlowInternalFrame)
			{
				m_curFlowDiagramBean = ((JFFlowInternalFrame)curIF).getFlowDiagramBean();
			}
			else if(curIF instanceof JFFlowDefInternalFrame)
			{
				m_curFlowDiagramBean = ((JFFlowDefInternalFrame)curIF).getFlowDiagramBean();
			}

			if(m_curFlowDiagramBean != null)
			{
				refreshFlowDiagramBeanMenus(m_curFlowDiagramBean);
			}
			else
			{
				disableViewMenu();
			}
		}
		else if(source == m_pageSetup) // page setup
		{
			JFPrintOptionsManager.getInstance().showPageSetupDialog();
		}
		else if(source == m_printOptions) // print options
		{
			JFPrintOptionsManager.getInstance().showPrintOptionsDialog(this);
		}
		else if(source == m_printPreview || source == m_printPreviewButton) // print preview
		{
			// Preview needs a frame that implements JFInternalFrameINF and returns a printable;
			// otherwise nothing opens.
			JInternalFrame curIF = m_desktopMgr.getCurrentSelectedFrame();

			Printable printable = null;

			if(curIF instanceof JFInternalFrameINF)
			{
				printable = ((JFInternalFrameINF)curIF).getPrintable();
			}

			if(printable != null)
			{
				new JFPrintPreviewDialog(this, printable).setVisible(true);
			}
		}
		else if(source == m_print || source == m_printButton) // print
		{
			printOnSelectedFrame();
		}
		else if((source == m_saveFlow || source == m_saveFlowPopup) && objType == 7) // save flow definition
		{
			// Save is reached only when a definition node is selected; with any other node, the
			// combined test fails and no branch runs.
			try
			{
				String flowName = treeNode.getObjectId();
				m_desktopMgr.saveToXMLFile(this, flowName);
			}
			catch(Exception e)
			{
				JFUtility.showAppException(this, e);
				Debug.printStackTrace(e);
			}
		}
		// Common cursor reset for every branch that did not return early.
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Inserts the list of bad variables as argument {0} of the bundle's MSG_VARERR_INARG pattern
	 * through MessageFormat, and shows the result as an error under the VARERR_TITLE title.
	 */
	private void showVarErrDialog(String errVars) {
		String errtitle = JFFlowManagerResourceBundle.getString("VARERR_TITLE");

		Object in=new String(errVars);

		Object[] commandArg = {in};
		String commandString = JFFlowManagerResourceBundle.getString("MSG_VARERR_INARG");

		MessageFormat mf = new MessageFormat(commandString);
		
		String errMessage =  mf.format(commandArg);

		JOptionPane.showConfirmDialog(this, errMessage + "\n\n", errtitle, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Prints the selected frame's printable, if it has one; the final copy is needed by the
	 * anonymous thread. The print dialog and the job run on a new thread rather than the event
	 * thread. The menu bar is repainted first, the page format comes from the shared print
	 * options, a cancelled dialog ends the thread, and a print failure is logged and shown.
	 */
	private void printOnSelectedFrame()
	{
		JInternalFrame curIF = m_desktopMgr.getCurrentSelectedFrame();

		final Printable printable;

		Printable printable1 = null;

		if(curIF instanceof JFInternalFrameINF)
		{
			printable1 = ((JFInternalFrameINF)curIF).getPrintable();
		}

		if(printable1 == null)
		{
			return;
		}

		printable = printable1;

		Thread t = new Thread()
			{
				public void run()
				{
					getJMenuBar().repaint();

					PrinterJob job = PrinterJob.getPrinterJob();
				
					// set printable to print
					job.setPrintable(printable, JFPrintOptionsManager.getInstance().getPageFormat());

					// show the print dialog
					if(job.printDialog() == false)
					{
						return;
					}

					// start print  
					try
					{
						job.print();
					}
					catch (Exception e)
					{
						Debug.printStackTrace(e);
						JFUtility.showAppErrorMsg(JFFlowManagementContainer.this, e.getMessage());
					}
				}
			};

		t.start();
	}
	
	/**
	 * Applies a filter change in a fixed order: set it on the cache, tell the desktop manager,
	 * reload the cache, then refresh the global flow frame. Finally, the filter text is shown in
	 * the left panel's NORTH slot, or removed for a null or empty filter. Any exception leaves
	 * before the label changes, so callers can fall back to the old filter.
	 */
	private void updateFilter(JFFilter filter) throws Exception {
		m_cache.setFilter(filter);
        m_desktopMgr.refreshFilter();
		m_cache.refresh();
        m_desktopMgr.refreshGlobalFlowFrame();

		if(filter != null && filter.isEmpty() == false) {
			m_filterLabel.setText(filter.toString());
			m_leftPanel.add(m_filterPanel, BorderLayout.NORTH);
		}
		else {
			m_leftPanel.remove(m_filterPanel);
		}
		
		m_leftPanel.updateUI();
	}
	
	/**
	 * The global view opens as a definition frame with an empty owner and JFUtility.GLOBAL_VIEW as
	 * its name; errors are shown and logged.
	 */
	private void viewGlobalView() {
		try {
            m_desktopMgr.openFlowDefFrame("", JFUtility.GLOBAL_VIEW,true);              
		}
		catch(Exception e)
		{
		  JFUtility.showAppException(this, e);
		  Debug.printStackTrace(e);
		  return;
		}
	}

	/**
	 * Fetches the global variables first and opens no dialog if that fails. The new dialog
	 * replaces m_globalVarDialog, which update() then refreshes while it is visible.
	 */
	private void viewGlobalVariables() {
		Properties globalVar = null;
		
		try {
			globalVar = m_cache.getGlobalVariables();
		} catch (Exception e) {
			showAppErrorWin(JFFlowManagerResourceBundle.getString("ERRORMSG_GLOBAL_VARS_FAILED") + ": " + e.getMessage());
			Debug.printStackTrace(e);
			return;
		}

		Frame parentFrame = JFUtility.getMainFrame(this);

		m_globalVarDialog = new JFVariableDefinitionDialog(parentFrame, globalVar);
		m_globalVarDialog.setProductName(JFFlowManagerResourceBundle.getString("APP_NAME"));
		m_globalVarDialog.setLocationRelativeTo(parentFrame);
		m_globalVarDialog.setTitle(JFFlowManagerResourceBundle.getString("TITLE_GLOBAL_VARIABLES"));
		m_globalVarDialog.setVisible(true);
	}

	/**
	 * The caller passes an already fetched instance. The dialog is built with its local variables
	 * and instance id, the id that update() later reads back through getFlowId.
	 */
	private void viewLocalVariables(JFFlowInstance fi) {
		Properties localVar = null;

		localVar = fi.getLocalVariables();

		long instanceId = fi.getInstanceId();

		Frame parentFrame = JFUtility.getMainFrame(this);

		m_flowVarDialog = new JFVariableDefinitionDialog(parentFrame, localVar, instanceId);
		m_flowVarDialog.setProductName(JFFlowManagerResourceBundle.getString("APP_NAME"));
		m_flowVarDialog.setLocationRelativeTo(parentFrame);
		m_flowVarDialog.setTitle(JFFlowManagerResourceBundle.getString("TITLE_FLOW_VARIABLES"));
		m_flowVarDialog.setVisible(true);
	}

	/**
	 * Returns true only when the server call succeeded. False comes back for a null job, a job
	 * that no longer requires completion, a dialog that leaves the description or exit code null,
	 * or a failure, which is shown. The dialog shows instanceId:owner:name, but the request uses
	 * the definition owner, the part of the definition name before its first colon: instance 42,
	 * job J1 and definition user2:nightly give 42:user2:J1. A non-numeric exit code fails in
	 * Integer.parseInt and is reported like any other failure.
	 */
	private boolean completeManualJob(JFPseudoManualJobInstance rc)
	{
		if(rc == null || rc.isCompletionRequired() == false)
		{
			return false;
		}

		Frame parentFrame = JFUtility.getMainFrame(this);

		String fullName = rc.getInstanceId() + ":" + rc.getOwner() + ":" + rc.getName();

		JFCompleteManualJobDialog dlg = new JFCompleteManualJobDialog(parentFrame, true, fullName);
		dlg.setLocationRelativeTo(this);
		String desc = dlg.getDescription();
		String exitCode = dlg.getExitCode();

		if(desc != null && exitCode != null)
		{
			try
			{
                JFJobManager mgr = new JFJobManager();
				JFFlow flowCtx = new JFFlowManager().getInstance(rc.getInstanceId()).getFlowDefinition();
				String flowName = flowCtx.getName();
								               
				mgr.completeManualJob(rc.getInstanceId() + ":" + flowName.split("[:]")[0] + ":" + rc.getName(), desc, Integer.parseInt(exitCode));
			} 
			catch(Exception e)
			{
				// error message
				JFUtility.showAppException(this, e);
				return false;
			}

			setEnabledCompleteManualJobMenu(false);

			return true;
		}

		return false;
	}

	/**
	 * Refreshes every frame of the flow shown in the selected frame. The id comes from a flow
	 * instance frame or a manual job frame; with any other frame, or none, the method returns
	 * without refreshing.
	 */
	private void refreshAllSameFlowsAsCurrent() throws Exception
	{
	   long flowID=-1;
        
		JInternalFrame curIF = m_desktopMgr.getCurrentSelectedFrame();

		if(curIF instanceof JFFlowInternalFrame) 
		{
			flowID = ((JFFlowInternalFrame)curIF).getFlowId();
		} else if (curIF instanceof JFManualJobInternalFrame){
			flowID = ((JFManualJobInternalFrame)curIF).getFlowId();
		} else {
			return ;
		}    
                                
        m_desktopMgr.refreshFlowFrames(flowID);
	}

	/**
	 * Shows one modal error dialog at a time, checking and setting the flag under a lock. Calls
	 * made while a dialog is open return without showing their message, and the flag is cleared
	 * once the dialog closes.
	 */
	private void showAppErrorWin(String errMsg)
	{
		synchronized(m_errorWinOpen)
		{
			if(m_errorWinOpen==Boolean.TRUE)
			{
				return ;
			}
			else
			{
				m_errorWinOpen = Boolean.TRUE;
			}
		}

		JOptionPane.showConfirmDialog(this, errMsg,PRODUCT_TITLE , JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

		m_errorWinOpen = Boolean.FALSE;
	}

	/**
	 * Disables every diagram-dependent menu item and its toolbar twin. Used when no diagram is
	 * selected or the diagram reports no action state; the visibility of the dependency items is
	 * left as it was.
	 */
	private void disableViewMenu()
	{
		// disable view menu items
		m_definition.setEnabled(false);

		m_completeDependency.setEnabled(false);
		m_runtime.setEnabled(false);
		m_runtimeButton.setEnabled(false);
		m_runJob.setEnabled(false);
		m_killJob.setEnabled(false);
		m_completeManual.setEnabled(false);
		m_completeManualButton.setEnabled(false);
		m_completeJob.setEnabled(false);
		m_historyIns.setEnabled(false); 
		m_versionIns.setEnabled(false); 
		m_insViewProxy.setEnabled(false);
		m_expand.setEnabled(false);
		m_return.setEnabled(false);
		m_returnButton.setEnabled(false);

		m_zoomIn.setEnabled(false);
		m_zoomInButton.setEnabled(false);

		m_zoomOut.setEnabled(false);
		m_zoomOutButton.setEnabled(false);

		m_showDependency.setEnabled(false);
		m_hideDependency.setEnabled(false);

		m_setStartPoint.setEnabled(false);
		m_unsetStartPoint.setEnabled(false);
	}

	/**
	 * Enables each diagram item from one numbered action of the bean's ActionState, one number per
	 * item, and menu items with a toolbar twin share the flag. The show and hide dependency items
	 * also take their visibility from the flag. A null bean or null state disables everything
	 * instead.
	 */
	private void refreshFlowDiagramBeanMenus(JFFlowDiagramBean diagram)
	{
		if(diagram == null)
		{
			disableViewMenu();
			return;
		}
		
		JFFlowDiagramBean.ActionState as = diagram.getActionState();
		
		if(as == null)
		{
			disableViewMenu();
			return;
		}

		boolean enable = true;

		// enable/disable return menu item
		enable = as.isEnabled(8);
		m_return.setEnabled(enable);
		m_returnButton.setEnabled(enable);

		// enable/disable definition menu item

		enable = as.isEnabled(6);
		m_definition.setEnabled(enable);
		       
		
		enable = as.isEnabled(25);
		m_completeDependency.setEnabled(enable);	
		
		enable = as.isEnabled(15);
		m_runtime.setEnabled(enable);
		m_runtimeButton.setEnabled(enable);

		enable = as.isEnabled(16);
		m_historyIns.setEnabled(enable);

		enable = as.isEnabled(28);
		m_versionIns.setEnabled(enable);

		enable = as.isEnabled(23);
	    m_insViewProxy.setEnabled(enable);

		enable = as.isEnabled(7);
		m_expand.setEnabled(enable);

		enable = as.isEnabled(19);
		m_runJob.setEnabled(enable);

		enable = as.isEnabled(18);
		m_killJob.setEnabled(enable);

		enable = as.isEnabled(17);
		m_completeManual.setEnabled(enable);
		m_completeManualButton.setEnabled(enable);

		enable = as.isEnabled(20);
		m_completeJob.setEnabled(enable);
		                  
		enable = as.isEnabled(21);
		m_zoomIn.setEnabled(enable);
		m_zoomInButton.setEnabled(enable);

		enable = as.isEnabled(22);
		m_zoomOut.setEnabled(enable);
		m_zoomOutButton.setEnabled(enable);
		
		enable = as.isEnabled(32);
		m_showDependency.setEnabled(enable);
		m_showDependency.setVisible(enable);
		
		enable = as.isEnabled(33);
		m_hideDependency.setEnabled(enable);
		m_hideDependency.setVisible(enable);
		
		enable = as.isEnabled(26);
		m_setStartPoint.setEnabled(enable);

		enable = as.isEnabled(27);
		m_unsetStartPoint.setEnabled(enable);
	}

	// disable all menus for flow definition tree
	private void disableFlowMenu()
	{
	//Menu item on flowDef
	  m_flow.setEnabled(false);
	  // Resets every flow definition and instance item, in the Flow menu and in both popups, to
	  // disabled, together with manual job completion. Both enable methods start from this, so any
	  // item they leave untouched stays off.
	  m_newFlow.setEnabled(false);
      m_viewFlowButton.setEnabled(false);                                                                                          
	  m_viewFlowAttr.setEnabled(false);
	  m_event.setEnabled(false);
	  m_runtimeMain.setEnabled(false);
	  m_history.setEnabled(false);
	  m_version.setEnabled(false);
	  m_statistics.setEnabled(false);
	  m_flowViewProxy.setEnabled(false);
      m_killFlow.setEnabled(false);
      m_saveFlow.setEnabled(false);
      m_setVarFlow.setEnabled(false);
      m_suspendFlow.setEnabled(false);
	  m_resumeFlow.setEnabled(false);
	  m_rerunFlow.setEnabled(false);   

	  m_publishFlow.setEnabled(false);
	  m_unpublishFlow.setEnabled(false);
	  m_holdFlow.setEnabled(false);
	  m_releaseFlow.setEnabled(false);
	  m_removeFlow.setEnabled(false);

	  //popup menu item on flowDef
	  m_flowDefPopup.setEnabled(false);   
	  m_newFlowDefPopup.setEnabled(false);
	  m_historyFlowPopup.setEnabled(false);    
      m_versionFlowPopup.setEnabled(false);
      m_statisticsFlowPopup.setEnabled(false);
      m_flowViewProxyPopup.setEnabled(false);
      m_viewFlowAttrPopup.setEnabled(false);
      m_holdFlowPopup.setEnabled(false);
      m_releaseFlowPopup.setEnabled(false);        
      
	  m_publishFlowPopup.setEnabled(false);
	  m_unpublishFlowPopup.setEnabled(false);
	  
      m_triggerFlowMenu2.setEnabled(false);
	  m_triggerFlowMenu1.setEnabled(false);
      m_removeFlowPopup.setEnabled(false);      

	//Menu On FlowIns    
	  m_flowInsPopup.setEnabled(false);
	  m_newFlowInsPopup.setEnabled(false);
	  m_viewFlowInsAttrPopup.setEnabled(false);
	  m_eventInsPopup.setEnabled(false);                 
	  m_runtimeInsPopup.setEnabled(false);
      m_historyInsPopup.setEnabled(false);
      m_versionInsPopup.setEnabled(false);
      m_insViewProxyPopup.setEnabled(false);
      m_killFlowPopup.setEnabled(false);
      m_setVarFlowPopup.setEnabled(false);
      m_suspendFlowPopup.setEnabled(false);
      m_resumeFlowPopup.setEnabled(false);
	  m_rerunFlowMenu2.setEnabled(false);

	  m_saveFlowPopup.setEnabled(false);
	// complete manual job menu items
	  setEnabledCompleteManualJobMenu(false);
	}

	/**
	 * Enables Flow menu and definition popup items for a definition node, based on the current
	 * user's relation to the flow owner. It starts from everything disabled, and a null node or
	 * node object leaves it that way.
	 */
	private void enableFlowDefinitionMenu(JFTreeNode treeNode)
	{
		// disable all menu items
		disableFlowMenu();

		if(treeNode == null) // mouse clicked not on tree node
		{
			return;
		}

		JFPseudoFlow flow = (JFPseudoFlow)treeNode.getObject();

		if(flow == null) // should not happens
		{
			return;
		}

		// The owner is derived from the flow name. Group admin status is checked only when the
		// cache reports group admin as enabled, and any error leaves it false.
		String user = JFUtility.getUserByFlowName(flow.getFlowName());

		// user is not group admin
		boolean isGroupAdmin = false;

		try
		{
			// check if user is group admin only when group admin is enabled
			isGroupAdmin = ((m_cache.isEnableGroupAdmin() == true) && (m_cache.isGroupAdminFor(user) == true));
		}
		catch(Exception e)
		{
		}

		// enable governs the acting items (trigger, remove, hold and release) but not the viewing
		// items.
		boolean enable = true;

		// A group admin who is not root admin and not group admin for this owner loses the acting
		// items when the cache limits group flow owners.
		if(m_cache.isRootAdmin() == false && isGroupAdmin == false && m_cache.isGroupAdmin() == true &&
				m_cache.isLimitGroupFlowOwner() == true)
		{
			enable = false;
		}

		// if user view is limited, only enable views when user has proper permission
		if(m_cache.isLimitUserView() == false || m_cache.isAdmin() == true || user.equals(m_currentUserName) == true || isGroupAdmin == true)
		{
			// enable menu items
			m_flow.setEnabled(true);
			// This block runs when user views are not limited, or when the user is an admin, the
			// owner, or group admin for the owner. It enables the viewing, opening and saving
			// items.
			m_newFlow.setEnabled(true);
			m_viewFlowButton.setEnabled(true);
			m_viewFlowAttr.setEnabled(true);
			m_flowDefPopup.setEnabled(true);
			m_newFlowDefPopup.setEnabled(true);
			m_history.setEnabled(true);
			m_version.setEnabled(true);
			m_historyFlowPopup.setEnabled(true);
			m_versionFlowPopup.setEnabled(true);
			m_statisticsFlowPopup.setEnabled(true);	
			m_statistics.setEnabled(true);			
			m_viewFlowAttrPopup.setEnabled(true);		
			m_flowViewProxy.setEnabled(true);		
			m_flowViewProxyPopup.setEnabled(true);
            m_saveFlowPopup.setEnabled(true);      
            m_saveFlow.setEnabled(true);                        
		}

		// When flow chart views are limited, a non-root admin who is neither the owner nor group
		// admin for the owner loses the open and save items again. The other viewing items keep
		// the state set above.
		if(m_cache.isRootAdmin() == false && m_cache.isLimitFlowChartView() == true)
		{
			if(user.equals(m_currentUserName) == false && isGroupAdmin == false)
			{
				m_flow.setEnabled(false);
				m_newFlow.setEnabled(false);
				m_viewFlowButton.setEnabled(false);
				m_flowDefPopup.setEnabled(false);
				m_newFlowDefPopup.setEnabled(false);
                m_saveFlowPopup.setEnabled(false);
                m_saveFlow.setEnabled(false);                
			}
		}

		// A user who is not admin, owner or group admin may only trigger, and only when flow owner
		// change is allowed and the flow's published value is 1; the method then returns. An error
		// here also returns, leaving only what was set above.
		try
		{
		  // users without permissions may only trigger published flows when flow owner can be changed
		  if(m_cache.isAdmin() == false && user.equals(m_currentUserName) == false && isGroupAdmin == false)
		  {
			   if(m_cache.isChangeFlowOwner() == true && flow.getPublished() == 1){
				   m_triggerFlowMenu1.setEnabled(true);
				   m_triggerFlowMenu2.setEnabled(true);
			   }
			   return;
		  }
		}
		catch(Exception e)
		{
			return;
		}

		// enable limited menu items if user is admin, owner or group admin
        m_triggerFlowMenu1.setEnabled(enable);
		// Owner, admin or group admin: trigger and remove follow enable.
		m_removeFlow.setEnabled(enable);

		// get current state, enable/disable hold/release flow
		int state = flow.getState();

		// Hold and release exclude each other by definition state: 1 offers hold, 0 offers
		// release, and any other value leaves both off.
		if(state == 1)
		{
			m_releaseFlow.setEnabled(false);
			m_releaseFlowPopup.setEnabled(false);
			m_holdFlow.setEnabled(enable);
			m_holdFlowPopup.setEnabled(enable);
		}
		else if(state == 0)
		{
			m_holdFlow.setEnabled(false);
			m_holdFlowPopup.setEnabled(false);
			m_releaseFlow.setEnabled(enable);
			m_releaseFlowPopup.setEnabled(enable);
		}

		m_triggerFlowMenu2.setEnabled(enable);
		m_removeFlowPopup.setEnabled(enable);

		// if user is admin, allow publish/unpublish
		if(m_cache.isAdmin() == false)
		{
			// Only admins get publish or unpublish.
			return;
		}

		// get published state of flow, enable/disable publish flow
		int published = flow.getPublished();

		// A published value of 1 offers unpublish and 0 offers publish; other values leave both
		// off.
		if(published == 1)
		{
			m_publishFlow.setEnabled(false);
			m_publishFlowPopup.setEnabled(false);

			m_unpublishFlow.setEnabled(true);
			m_unpublishFlowPopup.setEnabled(true);	
		}
		else if(published == 0)
		{
			m_publishFlow.setEnabled(true);
			m_publishFlowPopup.setEnabled(true);

			m_unpublishFlow.setEnabled(false);
			m_unpublishFlowPopup.setEnabled(false);
		}
	}

	/**
	 * Enables items for an instance node. Unlike for definitions, the viewing items are always
	 * enabled here. Permission depends on two owners: the instance owner (taken from the instance,
	 * or derived from the flow name if absent) and the definition owner derived from the flow
	 * name.
	 */
	private void enableFlowInstanceMenu(JFTreeNode treeNode)
	{
		// disable all menu items
		disableFlowMenu();

		if(treeNode == null) // not valid click
		{
			return;
		}

		JFPseudoFlowInstance flowIns = (JFPseudoFlowInstance)treeNode.getObject();

		if(flowIns == null) 
		{
			return;
		}

		String user = flowIns.getOwner();

		if(user == null) {
			user = JFUtility.getUserByFlowName(flowIns.getFlowName());
		}

		// user is not group admin
		boolean insUserIsGroupAdmin = false;

		// user is not group admin
		boolean defUserIsGroupAdmin = false;
		
		// Group admin status is checked separately for the instance owner and for the definition
		// owner, each only when group admin is enabled; errors leave either one false.
		try
		{
			// check if user is group admin only when group admin is enabled
			insUserIsGroupAdmin = ((m_cache.isEnableGroupAdmin() == true) && (m_cache.isGroupAdminFor(user) == true));
		}
		catch(Exception e)
		{
		}

		// owner of the flow definition
		String flowUser = JFUtility.getUserByFlowName(flowIns.getFlowName());
		
		try
		{
			// check if user is group admin only when group admin is enabled
			defUserIsGroupAdmin = ((m_cache.isEnableGroupAdmin() == true) && (m_cache.isGroupAdminFor(flowUser) == true));
		}
		catch(Exception e)
		{
		}
								

		boolean enable = true;

		// Same rule as for definitions, judged against the instance owner.
		if(m_cache.isRootAdmin() == false && insUserIsGroupAdmin == false && m_cache.isGroupAdmin() == true &&
				m_cache.isLimitGroupFlowOwner() == true)
		{
			enable = false;
		}

		m_flow.setEnabled(true); 
		m_newFlow.setEnabled(true);
		m_viewFlowButton.setEnabled(true);                        
		m_viewFlowAttr.setEnabled(true);
		m_event.setEnabled(true);
		m_flowInsPopup.setEnabled(true); 
		m_newFlowInsPopup.setEnabled(true);
		m_viewFlowInsAttrPopup.setEnabled(true);
		m_eventInsPopup.setEnabled(true);
		m_runtimeMain.setEnabled(true);
		m_runtimeInsPopup.setEnabled(true);
        
		m_history.setEnabled(true);
		m_version.setEnabled(true);
	    m_historyInsPopup.setEnabled(true);
        m_versionInsPopup.setEnabled(true);        
        m_flowViewProxy.setEnabled(true);
        m_insViewProxyPopup.setEnabled(true);
   
		boolean disabledFlow = false;
		
		// With limited chart view, a non-root admin loses the open items in three cases: the user
		// is group admin for the instance owner but not for the definition owner; the user is not
		// group admin and not the instance owner; or the definition owner is not
		// group-admin-managed and the instance does not come from the user's own definition.
		if(m_cache.isRootAdmin() == false && m_cache.isLimitFlowChartView() == true)
		{
			if(insUserIsGroupAdmin == true){
				if(defUserIsGroupAdmin == false){
					disabledFlow = true;
				}
			} else if(user.equals(m_currentUserName) == false) {
				disabledFlow = true;
			}  else if(defUserIsGroupAdmin == false && (flowIns.isFromOwnFlowDefinition() == false)){
				disabledFlow = true;
			}
			
			if(disabledFlow == true){                              	
					m_flow.setEnabled(false); 
					m_newFlow.setEnabled(false);
					m_viewFlowButton.setEnabled(false);	
					m_flowInsPopup.setEnabled(false);
					m_newFlowInsPopup.setEnabled(false);																
			}            
        }

		// Users who are neither admin, instance owner nor group admin for it keep only the viewing
		// items.
		try {
            // if user is neither admin nor normal user or group admin, return
            if (m_cache.isAdmin() == false && user.equals(m_currentUserName) == false && insUserIsGroupAdmin == false) 				                
                return;
        } catch (Exception e) {
            // cannot get admin, return
            return;
        }

		int state = flowIns.getState();

		// The instance state decides the acting items. States 0 and 1 allow kill and suspend per
		// enable, plus variables; 3 allows rerun per enable, plus variables; 2 and 4 allow
		// nothing; 5 and 6 allow kill and resume per enable, plus variables. Any other state
		// leaves everything off, and setting variables ignores enable.
		switch(state)
		{
			case 0:
			case 1:
			 // can kill the flow
			 m_killFlowPopup.setEnabled(enable);
			 m_setVarFlowPopup.setEnabled(true);
			 m_suspendFlowPopup.setEnabled(enable);
			 m_resumeFlowPopup.setEnabled(false);
			 m_rerunFlowMenu2.setEnabled(false);
		 	
			 m_killFlow.setEnabled(enable);
			 m_setVarFlow.setEnabled(true);
			 m_suspendFlow.setEnabled(enable);
			 m_resumeFlow.setEnabled(false);
			 m_rerunFlow.setEnabled(false);
			 break;
			case 3:
			    m_killFlowPopup.setEnabled(false);
				m_setVarFlowPopup.setEnabled(true);
				m_suspendFlowPopup.setEnabled(false);
				m_resumeFlowPopup.setEnabled(false);
				m_rerunFlowMenu2.setEnabled(enable);

				m_killFlow.setEnabled(false);		  
	            m_setVarFlow.setEnabled(true);
			    m_suspendFlow.setEnabled(false);
			    m_resumeFlow.setEnabled(false);
				m_rerunFlow.setEnabled(enable);
	            setEnabledCompleteManualJobMenu(false);
     			break;
			case 2:
			case 4:
				m_killFlowPopup.setEnabled(false);
				m_setVarFlowPopup.setEnabled(false);
				m_suspendFlowPopup.setEnabled(false);
				m_resumeFlowPopup.setEnabled(false);
				m_rerunFlowMenu2.setEnabled(false);
				
				m_killFlow.setEnabled(false);
				m_setVarFlow.setEnabled(false);
				m_suspendFlow.setEnabled(false);
				m_resumeFlow.setEnabled(false);
				m_rerunFlow.setEnabled(false); 
			  
				setEnabledCompleteManualJobMenu(false);
				break;
			case 5:
			case 6:
				m_killFlowPopup.setEnabled(enable);
				m_setVarFlowPopup.setEnabled(true);
				m_suspendFlowPopup.setEnabled(false);
				m_resumeFlowPopup.setEnabled(enable);
				m_rerunFlowMenu2.setEnabled(false);

				m_killFlow.setEnabled(enable);
				m_setVarFlow.setEnabled(true);
				m_suspendFlow.setEnabled(false);
				m_resumeFlow.setEnabled(enable);
				m_rerunFlow.setEnabled(false);
				
				setEnabledCompleteManualJobMenu(false);

			    break;
			default:
			 break;
		}

		// After the switch, states 1, 2 and 3 set the popup rerun item from enable. The Flow menu
		// rerun item keeps the value chosen in the switch.
		if(state == 1 || state == 2 || state == 3)
		{
			m_rerunFlowMenu2.setEnabled(enable);
		}
	}

	/**
	 * Keeps the Job menu completion item and its toolbar button in step.
	 */
	private void setEnabledCompleteManualJobMenu(boolean bool)
	{
		m_completeManual.setEnabled(bool);
		m_completeManualButton.setEnabled(bool);
	}

	/**
	 * Routes the current tree's selection to the definition rules or the instance rules. No
	 * selection, or any other node type, disables all flow items.
	 */
	private void updateMenusOnTreeSelection()
	{
		JFTreeNode treeNode = m_curTree.getCurrentSelectedTreeNode();

		if(treeNode == null) // not valid click
		{
			disableFlowMenu();
			return;
		}

		int objType = treeNode.getObjectType();

		if(objType == 7) // flow definition
		{
			enableFlowDefinitionMenu(treeNode);
		}
		else if(objType == 8) // flow instance
		{
			enableFlowInstanceMenu(treeNode);
		}
		else
		{
			disableFlowMenu();
		}
	}

	public void valueChanged(TreeSelectionEvent event)
	{
		updateMenusOnTreeSelection();                                           
	}

	/**
	 * Tab switch: the old tree is deactivated, and the new one is chosen by tab index in the order
	 * init added the tabs. The new tree is activated and the flow menus are recomputed from its
	 * own selection. The listener is added before the tabs, so adding the first tab already runs
	 * this method during init. The saved cursor is the default cursor, so the method always ends
	 * with the default.
	 */
	private void treeTabViewStateChanged(javax.swing.event.ChangeEvent e)
	{
		Cursor cursor = Cursor.getDefaultCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	  JTabbedPane treeTabView = (JTabbedPane)e.getSource();
	  
	  int index = 0;

	  if(m_curTree != null)
	  {
		m_curTree.setActive(false);
	  }

	  index = treeTabView.getSelectedIndex();

	  if(index == 0)
	  {
		 m_curTree = m_definitionTree;
	  }
	  else if(index == 1)
	  {
		 m_curTree = m_ownerTree;
	  }
	  else if(index == 2)
	  {
		 m_curTree = m_stateTree;
	  }
	  else if(index == 3)
	  {
		 m_curTree = m_eventTree;
	  }

	  m_curTree.setActive(true);
	  updateMenusOnTreeSelection();
	  
	  setCursor(cursor);
	}

 /**
  * Only tree events act. A right click first selects the row closest to the pointer, so the
  * popup's actions read that node as the current selection, then shows the definition or instance
  * popup; other node types get none. A left double click on an instance opens it in the current
  * frame unless limited chart view hides it. Other double clicks do nothing.
  */
 public void mouseClicked(MouseEvent me)
{
  if(!(me.getSource() instanceof JFAbstractTree))
   {
	 return;
   }
  int x = me.getX();
  int y = me.getY();

  int objType = 0;

  TreePath path = null;
 
  if(SwingUtilities.isRightMouseButton(me))  // right button clicked
  {
	path = m_curTree.getClosestPathForLocation(x, y);

	if(path == null)
	{
		return;
	}

	m_curTree.setSelectionPath(path);

	objType = m_curTree.getCurrentSelectedTreeNode().getObjectType();

	if(objType == 7) // flow definition
	{		
		JFUtility.showPopup(m_flowDefPopupMenu, me.getComponent(), me.getX(), me.getY());		 
	}
	else if(objType == 8) // flow instance
	{		
		JFUtility.showPopup(m_flowInsPopupMenu, me.getComponent(), me.getX(), me.getY());				
	}
	
  }
  else if(SwingUtilities.isLeftMouseButton(me) && me.getClickCount() == 2)
  {
    JFTreeNode treeNode = m_curTree.getCurrentSelectedTreeNode();            
                                          
	if(treeNode == null)
	{
		return;
	}
         
	objType = treeNode.getObjectType();        
					
	if(objType != 8)
	{                     
		return;
	}
               
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     
	try
	{                    
		JFPseudoFlowInstance flowIns = (JFPseudoFlowInstance)treeNode.getObject();
		String flowName = flowIns.getFlowName();
		String flowOwner = JFUtility.getUserByFlowName(flowName);            

		boolean disabledView = false;

		// With limited chart view and no root admin rights, the user must own the flow and the
		// instance must come from the user's own definition. Otherwise the double click is ignored
		// without a message.
		if(m_cache.isLimitFlowChartView() == true && m_cache.isRootAdmin() == false){ 	      
			if(flowOwner.equals(m_currentUserName) == false){
				// not my flow
				disabledView= true;                                        
			} else if(flowIns.isFromOwnFlowDefinition() == false){
				// not from my flow definition
				disabledView = true;
			}
		}
			
		if(disabledView == false){
			m_desktopMgr.openFlowFrame(flowOwner,flowIns.getInstanceId(),true);
		}
							           
	}
	catch(Exception ex)
	{
	   JFUtility.showAppException(this, ex); 
	   Debug.printStackTrace(ex);
	}
                 
	setCursor(Cursor.getDefaultCursor());             
  } 
  
 }

public void mousePressed(MouseEvent e)
{
}

/**
 * Releasing the mouse on a menu item restores the server status that mouseEntered replaced with a
 * hint.
 */
public void mouseReleased(MouseEvent e)
{
  Object source = e.getSource();
 
  if(source instanceof JMenuItem)
  {
	showServerStatus();
  }
}


/**
 * Shows a bundle hint for the hovered menu item; items without a hint, and any other source, show
 * the server status instead. Only items registered with addMouseListener in init reach this
 * method.
 */
public void mouseEntered(MouseEvent e)
{
  Object source = e.getSource();

  if(source == m_flow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_FLOW"));
  }
  else if(source == m_newFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_NEWFLOW"));
  }
  else if(source == m_event)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_EVENT"));
  }
  else if(source == m_close)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_CLOSE"));
  }
  else if(source == m_pageSetup)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_PAGESETUP"));
  }
  else if(source == m_printOptions)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_PRINTOPTIONS"));
  }
  else if(source == m_printPreview)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_PRINTPREVIEW"));
  }
  else if(source == m_print) 
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_PRINT"));
  }
  else if(source == m_runtimeMain)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_RUNTIME"));
  }
  else if(source == m_history)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_HISTORY"));
  }
  else if(source == m_version) // version
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_VERSION"));
  }
  else if(source == m_statistics) // statistics
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_STATISTICS"));
  }
  else if(source == m_flowViewProxy)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_VIEWPROXY"));
  }
  else if(source == m_removeFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_REMOVE"));
  }
  else if(source == m_exit)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_EXIT"));
  }
  else if(source == m_properties) 
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_PROPERTIES"));
  }
  else if(source == m_changeServer)
  {
	m_statusLabel.setText(JFMessage.STATUSBAR_CHANGESERVER);
  }
  else if(source == m_publishFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_PUBLISH"));
  }
  else if(source == m_unpublishFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_UNPUBLISH"));
  }
  else if(source == m_holdFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_HOLD"));
  }
  else if(source == m_releaseFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_RELEASE"));
  }
  else if(source == m_triggerFlowMenu1)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_TRIGGER"));
  }
  else if(source == m_killFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_KILL"));
  }
  else if(source == m_setVarFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_SETVAR"));
  }
  else if(source == m_resumeFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_RESUME"));
  }
  else if(source == m_suspendFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_SUSPEND"));
  }
  else if(source == m_rerunFlow)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_RERUN"));
  }
  else if(source == m_definition)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_DEFINITIONDETAILS"));
  }
  else if(source == m_completeDependency)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_COMPLETEDEPENDENCY"));
  }
  else if(source == m_runtime) 
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_RUNTIMEDETAILS"));
  }
  else if(source == m_runJob)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_RUNJOB"));
  }
  else if(source == m_killJob)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_KILLJOB"));
  }
  else if(source == m_completeManual)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_COMPLETEMANUAL"));
  }
  else if(e.getSource() == m_completeJob)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_COMPLETEJOB"));
  }
  else if(source == m_historyIns)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_INSTANCEHISTORY"));
  }
  else if(source == m_versionIns)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_INSTANCEVERSION"));
  }
  else if(source == m_insViewProxy)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_INSPROXY"));
  }
  else if(source == m_zoomIn)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_ZOOMIN"));
  }
  else if(source == m_zoomOut)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_ZOOMOUT"));
  }
  else if(source == m_showDependency)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_SHOWDEPENDENCY"));
  }
  else if(source == m_hideDependency)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_HIDEDEPENDENCY"));
  }
  else if(source == m_expand)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_EXPAND"));
  }
  else if(source == m_return) 
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_RETURN"));
  }
  else if(source == m_manual)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_MANUAL"));
  }
  else if(source == m_alarmsMenu) 
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_ALARMHIST"));
  }
  else if(source == m_varsMenu)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_GLOBALVARS"));
  }
  else if(source == m_globalViewMenu)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_GLOBALVIEW"));
  }
  else if(source == m_sysStateMenu)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_SYSSTATE"));
  }
  else if(source == m_legend)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_LEGEND"));
  }
  else if(source == m_refresh) // refresh
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_REFRESH"));
  }
  else if(source == m_filter) // filter
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_FILTER"));
  }

  else if(source == m_help)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_CONTENTS"));
  }
  else if(source == m_about)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_ABOUT"));
  }
  else if(e.getSource() == m_setStartPoint)
  {
    m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_SET_START_POINT"));
  }
  else if(e.getSource() == m_unsetStartPoint)
  {
	m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_UNSET_START_POINT"));
  }
  else if(source == m_saveFlow)
  {
	m_statusLabel.setText(JFFlowManagerResourceBundle.getString("STATUSBAR_SAVE_FLOW"));
  }
  else
  {
    showServerStatus();
  }
}

public void mouseExited(MouseEvent e)
{
  showServerStatus();
}

/**
 * Status bar text: the server name prefix, host:port from configuration, the user prefix and the
 * current user, then the on or off text depending on whether the cache reports the server as up.
 * For example, host h1 and port 1234 appear as h1:1234.
 */
private void showServerStatus()
{
  if(m_cache.isServerOn())
  {
	m_statusLabel.setText(JFMessage.STATUSBAR_SERVER_NAME + JFConfigManager.getConfig("JS_HOST")
						 + ":" + JFConfigManager.getConfig("JS_PORT")
						 + " " + JFMessage.STATUSBAR_USER_NAME + m_currentUserName + " "
						 +  JFMessage.STATUSBAR_SERVER_ON);
  }
  else
  {

	m_statusLabel.setText(JFMessage.STATUSBAR_SERVER_NAME + JFConfigManager.getConfig("JS_HOST")
						 + ":" + JFConfigManager.getConfig("JS_PORT")
						 + " " + JFMessage.STATUSBAR_USER_NAME + m_currentUserName + " "
						 +  JFMessage.STATUSBAR_SERVER_OFF);
  }
}

/**
 * Builds the whole window: title, close handling, the File, View, Flow, Job, Window and Help
 * menus, the toolbar, both popups, the four tabbed trees, the left panel, the desktop and the
 * status bar. All flow and diagram items end up disabled. m_cache must already exist for the trees
 * and for the initial filter label.
 */
private void init()
{
  setTitle(PRODUCT_TITLE);

  // Closing the window goes through exitApplication, which saves the profiles before exiting.
  addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
    	  exitApplication();
      }
    } );

  m_mainMenu = new JMenuBar();
  setJMenuBar(m_mainMenu);

  
  
  // file menu 
  m_fileMenu = new JMenu(JFFlowManagerResourceBundle.getString("MENU_FILE"));
  m_fileMenu.setMnemonic(KeyEvent.VK_F);
  m_mainMenu.add(m_fileMenu);
    
  
  // Most items register this frame twice: as a mouse listener for status bar hints and as an
  // action listener for actionPerformed.
  m_close = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_CLOSE"));
  // Close stays disabled until a "FrameChanged" event reports a selected frame; the four print
  // items likewise wait for a flow frame.
  m_close.setEnabled(false);
  m_close.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
  m_close.addMouseListener(this); 
  m_close.addActionListener(this);
  m_fileMenu.add(m_close); 

  m_fileMenu.addSeparator();

  m_pageSetup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_PAGESETUP"));
  m_pageSetup.setEnabled(false);
  m_pageSetup.addMouseListener(this);
  m_pageSetup.addActionListener(this);
  m_fileMenu.add(m_pageSetup);

  m_printOptions = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_PRINTOPTIONS"));
  m_printOptions.setEnabled(false);
  m_printOptions.addMouseListener(this);
  m_printOptions.addActionListener(this);
  m_fileMenu.add(m_printOptions);

  m_printPreview = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_PRINTPREVIEW"));
  m_printPreview.setEnabled(false);
  m_printPreview.addMouseListener(this);
  m_printPreview.addActionListener(this);
  m_fileMenu.add(m_printPreview);

  m_print = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_PRINT"));
  m_print.setEnabled(false);
  m_print.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
  m_print.addMouseListener(this);
  m_print.addActionListener(this);
  m_fileMenu.add(m_print);

  m_fileMenu.addSeparator();

	m_changeServer = new JMenuItem(JFMessage.MENU_CHANGESERVER);
	m_changeServer.addMouseListener(this);
	m_changeServer.addActionListener(this);
	m_fileMenu.add(m_changeServer);

  m_fileMenu.addSeparator();                     

  
  m_properties = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_PROPERTIES"));
  m_properties.addMouseListener(this);
  m_properties.addActionListener(this);
  m_fileMenu.add(m_properties);                                                      

  m_fileMenu.addSeparator(); 
  m_exit = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_EXIT"));
  m_exit.addMouseListener(this);
  m_exit.addActionListener(this);
  m_fileMenu.add(m_exit);  

  
  // view menu   
  m_viewMenu = new JMenu(JFFlowManagerResourceBundle.getString("MENU_VIEW"));
  m_viewMenu.setMnemonic(KeyEvent.VK_V);
  m_mainMenu.add(m_viewMenu);                                                       
   	  	
  m_refresh = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_REFRESH"));
  m_refresh.setAccelerator(KeyStroke.getKeyStroke("F5"));                                                                     
  m_refresh.addMouseListener(this);
  m_refresh.addActionListener(this);   
  m_viewMenu.add(m_refresh);                                                                                                          
                                                                                                           
  m_filter = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_FILTER"));
  m_filter.addMouseListener(this);
  m_filter.addActionListener(this);
  m_viewMenu.add(m_filter);

  m_viewMenu.addSeparator(); 
                           
  m_manual = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_MANUAL"));
  m_manual.addMouseListener(this);
  m_manual.addActionListener(this);
  m_viewMenu.add(m_manual);

  m_alarmsMenu = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_ALARMS"));
  m_alarmsMenu.addMouseListener(this);
  m_alarmsMenu.addActionListener(this);
  m_viewMenu.add(m_alarmsMenu);
  
  m_varsMenu = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VARS"));
  m_varsMenu.addMouseListener(this);
  m_varsMenu.addActionListener(this);
  m_viewMenu.add(m_varsMenu);

  m_sysStateMenu = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_SYSSTATE"));
  m_sysStateMenu.addMouseListener(this);
  m_sysStateMenu.addActionListener(this);
  m_viewMenu.add(m_sysStateMenu);

  m_globalViewMenu = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_GLOBALVIEW"));
  m_globalViewMenu.addMouseListener(this);
  m_globalViewMenu.addActionListener(this);
  m_viewMenu.add(m_globalViewMenu);
  	  
  m_viewMenu.addSeparator();

  // flow
  
  m_legend = new JRadioButtonMenuItem(JFFlowManagerResourceBundle.getString("MENU_LEGEND"));
  // The legend is a radio button item with no button group, so its check mark toggles on each
  // click. It starts unchecked, like m_legendExist.
  m_legend.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
  m_legend.addMouseListener(this);
  m_legend.addActionListener(this);
  m_viewMenu.add(m_legend);

  m_viewMenu.addSeparator();

  m_expand = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_EXPAND"));
  m_expand.addMouseListener(this);
  m_expand.addActionListener(this);
  m_viewMenu.add(m_expand);

  m_return = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RETURN"));
  m_return.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_MASK));
  m_return.addMouseListener(this);
  m_return.addActionListener(this);
  m_viewMenu.add(m_return);

  m_zoomOut = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_ZOOMOUT"));
  m_zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK));
  m_zoomOut.addMouseListener(this);
  m_zoomOut.addActionListener(this);
  m_viewMenu.add(m_zoomOut);

  m_zoomIn = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_ZOOMIN"));
  m_zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK));
  m_zoomIn.addMouseListener(this);
  m_zoomIn.addActionListener(this);
  m_viewMenu.add(m_zoomIn);
  
  m_showDependency = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_SHOWDEPENDENCY"));
  m_showDependency.addActionListener(this);
  // Show dependency starts hidden and hide dependency starts visible. refreshFlowDiagramBeanMenus
  // later sets the visibility of both from the diagram's action state.
  m_showDependency.setVisible(false);
  m_viewMenu.add(m_showDependency);
  
  m_hideDependency = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_HIDEDEPENDENCY"));
  m_hideDependency.setVisible(true);
  m_hideDependency.addActionListener(this);
  m_viewMenu.add(m_hideDependency);
  
  
  
  m_flowMenu = new JMenu(JFFlowManagerResourceBundle.getString("MENU_FLOW"));
  m_flowMenu.setMnemonic(KeyEvent.VK_L);
  m_mainMenu.add(m_flowMenu);

  
  m_flow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_OPEN"));
  m_flow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
  m_flow.addMouseListener(this);
  m_flow.addActionListener(this); 
  m_flowMenu.add(m_flow); 

  
  m_newFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_OPENNEW"));
  m_newFlow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
  m_newFlow.addMouseListener(this);
  m_newFlow.addActionListener(this); 
  m_flowMenu.add(m_newFlow);

	m_saveFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_SAVE_FLOW"));
	m_saveFlow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
	m_saveFlow.addMouseListener(this);
	m_saveFlow.addActionListener(this); 
	m_flowMenu.add(m_saveFlow);
  
  m_flowMenu.addSeparator();

  
  // Trigger is a submenu holding a plain item and a with-variables item; permission code enables
  // or disables the submenu as a whole.
  m_triggerFlowMenu1 = new JMenu(JFFlowManagerResourceBundle.getString("MENU_TRIGGER")); 
  m_triggerPopupMenu1 = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_TRIGGER_NOOPT"));
  m_triggerPopupMenu1.addActionListener(this);                                                                     
  m_triggerWithOptPopupMenu1 = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_TRIGGER_OPT"));
  m_triggerWithOptPopupMenu1.addActionListener(this);
  m_triggerFlowMenu1.add(m_triggerPopupMenu1);
  m_triggerFlowMenu1.add(m_triggerWithOptPopupMenu1);
  m_flowMenu.add(m_triggerFlowMenu1);

  
  m_removeFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_REMOVE"));
  m_removeFlow.addMouseListener(this);
  m_removeFlow.addActionListener(this); 
  m_flowMenu.add(m_removeFlow);
    
  m_flowMenu.addSeparator();

  
  m_killFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_KILL"));
  m_killFlow.addMouseListener(this);
  m_killFlow.addActionListener(this); 
  m_flowMenu.add(m_killFlow);

  
  m_setVarFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_SETVAR"));
  m_setVarFlow.addMouseListener(this);
  m_setVarFlow.addActionListener(this); 
  m_flowMenu.add(m_setVarFlow);


  
  m_resumeFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RESUME"));
  m_resumeFlow.addMouseListener(this);
  m_resumeFlow.addActionListener(this); 
  m_flowMenu.add(m_resumeFlow);

  
  m_suspendFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_SUSPEND"));
  m_suspendFlow.addMouseListener(this);
  m_suspendFlow.addActionListener(this); 
  m_flowMenu.add(m_suspendFlow);

  
  m_rerunFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RERUN"));
  m_rerunFlow.addActionListener(this); 
  m_flowMenu.add(m_rerunFlow);
  
  m_flowMenu.addSeparator();

  
  m_publishFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_PUBLISH"));
  m_publishFlow.addMouseListener(this);
  m_publishFlow.addActionListener(this); 
  m_flowMenu.add(m_publishFlow);

  
  m_unpublishFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_UNPUBLISH"));
  m_unpublishFlow.addMouseListener(this); 
		                                                                            
  m_unpublishFlow.addActionListener(this); 
  m_flowMenu.add(m_unpublishFlow);
  
  m_holdFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_HOLD"));
  m_holdFlow.addMouseListener(this);

  m_holdFlow.addActionListener(this);                  
  m_flowMenu.add(m_holdFlow);

  m_releaseFlow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RELEASE"));
  m_releaseFlow.addMouseListener(this);
  m_releaseFlow.addActionListener(this);
  m_flowMenu.add(m_releaseFlow);

  m_flowMenu.addSeparator();

  m_viewFlowAttr = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_FLOWATTR"));
                                                                                                                          
  m_viewFlowAttr.addMouseListener(this);
  m_viewFlowAttr.addActionListener(this); 
  m_flowMenu.add(m_viewFlowAttr);
    
  m_event = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_EVENT"));
  m_event.addMouseListener(this);
  m_event.addActionListener(this);
  m_flowMenu.add(m_event);

  
  m_runtimeMain = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RUNTIME"));
                                                                                  
  m_runtimeMain.addMouseListener(this);
  m_runtimeMain.addActionListener(this); 
  m_flowMenu.add(m_runtimeMain); 


  
  m_history = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_HISTORY"));
  m_history.addMouseListener(this);
  m_history.addActionListener(this);
  m_flowMenu.add(m_history);

  
  m_version = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VERSION"));
  m_version.addMouseListener(this);
  m_version.addActionListener(this);
  m_flowMenu.add(m_version);

  
  m_statistics = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_STATISTICS"));
  m_statistics.addMouseListener(this);
  m_statistics.addActionListener(this);
  m_flowMenu.add(m_statistics);         

  
  m_flowViewProxy = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VIEWPROXY"));   
  m_flowViewProxy.addMouseListener(this);
  m_flowViewProxy.addActionListener(this); 
  m_flowMenu.add(m_flowViewProxy);

  
  
  m_jobMenu = new JMenu(JFFlowManagerResourceBundle.getString("MENU_JOB"));
  m_jobMenu.setMnemonic(KeyEvent.VK_J);
  m_mainMenu.add(m_jobMenu);

  
  m_definition = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_DEFINITION"));
  m_definition.addMouseListener(this);
  m_definition.addActionListener(this);
  m_jobMenu.add(m_definition);       

  m_jobMenu.addSeparator();


  
  m_runtime = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RUNTIMEDETAILS"));
  m_runtime.addMouseListener(this);
  m_runtime.addActionListener(this);
  m_jobMenu.add(m_runtime);


  
  m_historyIns = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_INSTANCEHISTORY"));
  m_historyIns.addMouseListener(this);
  m_historyIns.addActionListener(this);
  m_jobMenu.add(m_historyIns);   

  
  m_versionIns = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_INSTANCEVERSION"));
  m_versionIns.addMouseListener(this);
  m_versionIns.addActionListener(this);
  m_jobMenu.add(m_versionIns);   

  m_insViewProxy = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_INSVIEWPROXY"));
  m_insViewProxy.addMouseListener(this);
  m_insViewProxy.addActionListener(this); 
  m_jobMenu.add(m_insViewProxy);
  
  m_jobMenu.addSeparator();

  
  m_runJob = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RUNJOB"));
  m_runJob.addMouseListener(this);
  m_runJob.addActionListener(this);
  m_jobMenu.add(m_runJob);

  
  m_killJob = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_KILLJOB"));
  m_killJob.addMouseListener(this);
  m_killJob.addActionListener(this);
  m_jobMenu.add(m_killJob);

  
  m_completeManual = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_COMPLETEMANUALJOB"));
  m_completeManual.addMouseListener(this);
  m_completeManual.addActionListener(this);
  m_jobMenu.add(m_completeManual);

   
  m_completeJob = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_COMPLETEJOB"));
  m_completeJob.addMouseListener(this);
  m_completeJob.addActionListener(this);
  m_jobMenu.add(m_completeJob);
  
  m_completeDependency = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_COMPLETEDEPENDENCY"));
  m_completeDependency.addMouseListener(this);
  m_completeDependency.addActionListener(this);
  m_jobMenu.add(m_completeDependency);
  
  m_setStartPoint =  new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_SET_START_POINT"));
  m_setStartPoint.addMouseListener(this);
  m_setStartPoint.addActionListener(this);
  m_jobMenu.add(m_setStartPoint);
   
  m_unsetStartPoint =  new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_UNSET_START_POINT"));
  m_unsetStartPoint.addMouseListener(this);
  m_unsetStartPoint.addActionListener(this);
  m_jobMenu.add(m_unsetStartPoint);
  
  // The Window menu holds tile and cascade plus separators and starts disabled. The constructor
  // passes it to JFDesktopManager.
  m_documentMenu = new JMenu(JFFlowManagerResourceBundle.getString("MENU_WINDOW"));
  m_documentMenu.setMnemonic(KeyEvent.VK_W);                   

  
  m_tile = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_TILE"));
  m_tile.addMouseListener(this);
  m_tile.addActionListener(this);
  m_documentMenu.add(m_tile);

  
  m_cascade = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_CASCADE"));
  m_cascade.addMouseListener(this);
  m_cascade.addActionListener(this);
  m_documentMenu.add(m_cascade);

  m_documentMenu.addSeparator();
  m_mainMenu.add(m_documentMenu);

  
  m_documentMenu.addSeparator();


  m_documentMenu.addSeparator();
  m_documentMenu.addSeparator();
  m_documentMenu.setEnabled(false);

  // help menu    
  m_helpMenu = new JMenu(JFFlowManagerResourceBundle.getString("MENU_HELP"));
  m_helpMenu.setMnemonic(KeyEvent.VK_H);
  m_mainMenu.add(m_helpMenu); 
  
  m_help = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_CONTENTS"));
  m_help.addMouseListener(this);
  m_help.setAccelerator(KeyStroke.getKeyStroke("F1"));
  // Help contents uses its own JFHelpListener with a help set path instead of going through
  // actionPerformed.
  m_help.addActionListener(new JFHelpListener("help/Flow_Manager_Help.hs"));
  m_helpMenu.add(m_help);  
  
  m_about = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_ABOUT"));
  m_about.addActionListener(this);
  m_about.addMouseListener(this);
  m_helpMenu.add(m_about);

  
  JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
  toolBar.setFloatable(false);
  
  // Toolbar buttons mirror menu items and reach the same actionPerformed branches. Those set
  // enabled here are disabled again by disableViewMenu and disableFlowMenu at the end of init.
  m_viewFlowButton = new JButton (new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/ViewFlow.gif")));
  m_viewFlowButton.setBorder(BorderFactory.createRaisedBevelBorder());
  m_viewFlowButton.addActionListener(this);
  m_viewFlowButton.setEnabled(true); 
  m_viewFlowButton.setToolTipText(JFFlowManagerResourceBundle.getString("TOOLTIP_VIEWFLOW"));

  m_globalViewButton = new JButton (new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/Globalview.gif")));
  m_globalViewButton.setBorder(BorderFactory.createRaisedBevelBorder());
  m_globalViewButton.addActionListener(this);
  m_globalViewButton.setToolTipText(JFFlowManagerResourceBundle.getString("TOOLTIP_GLOBALVIEW"));

  m_returnButton = new JButton (new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/back16.gif")));
  m_returnButton.setBorder(BorderFactory.createRaisedBevelBorder());
  m_returnButton.addActionListener(this);
  m_returnButton.setEnabled(true);
  m_returnButton.setToolTipText(JFFlowManagerResourceBundle.getString("TOOLTIP_RETURN"));                        

  m_runtimeButton = new JButton (new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/Runtime.gif")));
  m_runtimeButton.setBorder(BorderFactory.createRaisedBevelBorder());
  m_runtimeButton.addActionListener(this);
  m_runtimeButton.setEnabled(true); 
  m_runtimeButton.setToolTipText(JFFlowManagerResourceBundle.getString("TOOLTIP_VIEWRUNTIME"));

  m_completeManualButton = new JButton (new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/completeManual.gif")));
  m_completeManualButton.setBorder(BorderFactory.createRaisedBevelBorder());
  m_completeManualButton.addActionListener(this);
  m_completeManualButton.setEnabled(true);
  m_completeManualButton.setToolTipText(JFFlowManagerResourceBundle.getString("TOOLTIP_COMPLETEMANUAL"));

  m_zoomInButton = new JButton (new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/ZoomIn16.gif")));
  m_zoomInButton.setBorder(BorderFactory.createRaisedBevelBorder());
  m_zoomInButton.addActionListener(this);
  m_zoomInButton.setEnabled(true);
  m_zoomInButton.setToolTipText(JFFlowManagerResourceBundle.getString("TOOLTIP_ZOOMIN"));

  m_zoomOutButton = new JButton (new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/ZoomOut16.gif")));
  m_zoomOutButton.setBorder(BorderFactory.createRaisedBevelBorder());
  m_zoomOutButton.addActionListener(this);
  m_zoomOutButton.setEnabled(true);
  m_zoomOutButton.setToolTipText(JFFlowManagerResourceBundle.getString("TOOLTIP_ZOOMOUT"));

  m_printButton = new JButton (new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/Print16.gif")) );
  m_printButton.setEnabled(false); 
  m_printButton.setBorder(BorderFactory.createRaisedBevelBorder());
  m_printButton.addActionListener(this);
  m_printButton.setToolTipText(JFFlowManagerResourceBundle.getString("TOOLTIP_PRINT"));


  m_printPreviewButton = new JButton (new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/PrintPreview16.gif")) );
  m_printPreviewButton.setEnabled(false); 
  m_printPreviewButton.setBorder(BorderFactory.createRaisedBevelBorder());
  m_printPreviewButton.addActionListener(this);
  m_printPreviewButton.setToolTipText(JFFlowManagerResourceBundle.getString("TOOLTIP_PRINTPREVIEW")); 

  m_refreshButton = new JButton (new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/app/flowmanagement/image/Refresh16.gif")) );
  m_refreshButton.setBorder(BorderFactory.createRaisedBevelBorder());
  m_refreshButton.addActionListener(this);
  m_refreshButton.setEnabled(true);
  m_refreshButton.setToolTipText(JFFlowManagerResourceBundle.getString("TOOLTIP_REFRESH"));

// define popup menus

  m_flowDefPopupMenu = new JPopupMenu();


  // The definition popup is shown on a right click over a definition node; each entry shares its
  // branch with the matching Flow menu item.
  m_flowDefPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VIEWFLOW"));
  m_flowDefPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_flowDefPopup);

  m_newFlowDefPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VIEWNEWFLOW"));
  m_newFlowDefPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_newFlowDefPopup);

	m_saveFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_SAVE_FLOW"));
	m_saveFlowPopup.addActionListener(this);
	m_flowDefPopupMenu.add(m_saveFlowPopup);

  m_viewFlowAttrPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_FLOWATTR"));
  m_viewFlowAttrPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_viewFlowAttrPopup);


  m_historyFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_HISTORY"));
  m_historyFlowPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_historyFlowPopup);


  m_versionFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VERSION"));
  m_versionFlowPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_versionFlowPopup);


  m_statisticsFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_STATISTICS"));
  m_statisticsFlowPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_statisticsFlowPopup);


  m_flowViewProxyPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VIEWPROXY"));
  m_flowViewProxyPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_flowViewProxyPopup);


  m_flowDefPopupMenu.addSeparator(); 

  m_publishFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_PUBLISH"));
  m_publishFlowPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_publishFlowPopup);

  m_unpublishFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_UNPUBLISH"));
  m_unpublishFlowPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_unpublishFlowPopup);

  m_holdFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_HOLD"));
  m_holdFlowPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_holdFlowPopup);

  m_releaseFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RELEASE"));
  m_releaseFlowPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_releaseFlowPopup);                      

  m_triggerFlowMenu2 = new JMenu(JFFlowManagerResourceBundle.getString("MENU_TRIGGER"));
  m_triggerPopupMenu2 = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_TRIGGER_NOOPT"));
  m_triggerPopupMenu2.addActionListener(this);                                                                     
  m_triggerWithOptPopupMenu2 = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_TRIGGER_OPT"));
  m_triggerWithOptPopupMenu2.addActionListener(this);
  m_triggerFlowMenu2.add(m_triggerPopupMenu2);
  m_triggerFlowMenu2.add(m_triggerWithOptPopupMenu2);
  m_flowDefPopupMenu.add(m_triggerFlowMenu2);      

  m_removeFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_REMOVE"));
  m_removeFlowPopup.addActionListener(this);
  m_flowDefPopupMenu.add(m_removeFlowPopup);


  
// flow instance popup menu


  m_flowInsPopupMenu = new JPopupMenu();


  // The instance popup is shown on a right click over an instance node, with entries mirroring the
  // Flow menu's instance actions.
  m_flowInsPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VIEWFLOW"));
  m_flowInsPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_flowInsPopup);

  m_newFlowInsPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VIEWNEWFLOW"));
  m_newFlowInsPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_newFlowInsPopup);

  m_viewFlowInsAttrPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_FLOWATTR"));
  m_viewFlowInsAttrPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_viewFlowInsAttrPopup);

  m_eventInsPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VIEWEVENT"));
  m_eventInsPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_eventInsPopup);

  m_runtimeInsPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RUNTIME"));
  m_runtimeInsPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_runtimeInsPopup);


  m_historyInsPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_HISTORY"));
  m_historyInsPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_historyInsPopup);


  m_versionInsPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VERSION"));
  m_versionInsPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_versionInsPopup);              

  m_insViewProxyPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_VIEWPROXY"));
  m_insViewProxyPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_insViewProxyPopup);              


  m_flowInsPopupMenu.addSeparator();

  m_killFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_KILL"));
  m_killFlowPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_killFlowPopup);   

  m_setVarFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_SETVAR"));
  m_setVarFlowPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_setVarFlowPopup);   


  m_suspendFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_SUSPEND"));
  m_suspendFlowPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_suspendFlowPopup);

  m_rerunFlowMenu2 = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RERUN"));
  m_rerunFlowMenu2.addActionListener(this);
  m_flowInsPopupMenu.add(m_rerunFlowMenu2);


  m_resumeFlowPopup = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_RESUME"));
  m_resumeFlowPopup.addActionListener(this);
  m_flowInsPopupMenu.add(m_resumeFlowPopup);   
  
  m_manualWindow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_MANUAL"));
  m_manualWindow.addActionListener(this);

  m_alarmsWindow = new JMenuItem(JFFlowManagerResourceBundle.getString("MENU_ALAMSWIN"));
  m_alarmsWindow.addActionListener(this);
  
  //adds to toolbar
  toolBar.add(m_viewFlowButton);
  toolBar.add(m_globalViewButton);
  toolBar.add(m_completeManualButton);  
  toolBar.add(m_runtimeButton);
  toolBar.add(m_zoomInButton);
  toolBar.add(m_zoomOutButton);                       
  toolBar.add(m_returnButton);                       
  toolBar.add(m_printButton);
  toolBar.add(m_printPreviewButton);                          
  toolBar.add(m_refreshButton);
           
  
  
  // disable menu item
  disableFlowMenu();
  // Everything that depends on a flow or diagram starts disabled; selections and frame changes
  // enable items later.
  disableViewMenu();

  Container pane = getContentPane();

  BorderLayout layout = new BorderLayout();

  pane.setLayout(layout);

  // split pane
  JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);           

  // by definition
  m_definitionTree = new JFDefinitionTree(m_cache);
  m_definitionTree.addTreeSelectionListener(this);
  m_definitionTree.addMouseListener(this);                                                                                               

  JScrollPane treeView = new JScrollPane(m_definitionTree);
                                                                                          
  // by owner
  m_ownerTree = new JFFlowUserTree(m_cache);
  m_ownerTree.addTreeSelectionListener(this);
  m_ownerTree.addMouseListener(this);
                                                         
  JScrollPane treeViewUser = new JScrollPane(m_ownerTree);
  
	  
  // by state                                                      
  m_stateTree =  new JFStateTree(m_cache);
  m_stateTree.addTreeSelectionListener(this);
  m_stateTree.addMouseListener(this);                                                       

  JScrollPane treeViewState = new JScrollPane(m_stateTree);
  
  
  // by event
   m_eventTree = new JFEventTree(m_cache);
   m_eventTree.addTreeSelectionListener(this);
   m_eventTree.addMouseListener(this);
	                          
   JScrollPane treeViewEvent =  new JScrollPane(m_eventTree);
	       
   JTabbedPane treeTabView = new JTabbedPane();
   
   treeTabView.addChangeListener(new ChangeListener()
   {
     
     public void stateChanged(ChangeEvent e)
     {
       treeTabViewStateChanged(e);
     }
   } );

   // by def
   treeTabView.addTab(JFFlowManagerResourceBundle.getString("By_Definition"), treeView);
                    
   // by user
   treeTabView.addTab(JFFlowManagerResourceBundle.getString("By_Flow_User"), treeViewUser);      

   // by state
   treeTabView.addTab(JFFlowManagerResourceBundle.getString("By_State"), treeViewState);

   // by event
   treeTabView.addTab(JFFlowManagerResourceBundle.getString("By_Event"), treeViewEvent);     

   // m_curTree is set explicitly even though adding the first tab already selected it, and that
   // tree is activated.
   m_curTree = m_definitionTree;
   m_curTree.setActive(true);   

   // left panel contains tree tabs and filter panel
   final int defaultWidth=365;
   // Left panel layout: tabs in CENTER, the filter text in NORTH only while a non-empty filter is
   // set, and the legend in SOUTH only while toggled on. The tabs' preferred width of 365 and the
   // divider at 366 set the initial split.
   m_leftPanel = new JPanel();
   m_leftPanel.setLayout(new BorderLayout());
   
   treeTabView.setPreferredSize(new Dimension(defaultWidth, 50));
   
   m_leftPanel.add(treeTabView, BorderLayout.CENTER);

	// filter panel
	JPanel filterPanel = new JPanel();
	filterPanel.setLayout(new FlowLayout());
	m_filterLabel = new JLabel("  ");
	filterPanel.add(m_filterLabel);
	// The filter label sits in a 50-pixel-high pane that scrolls only horizontally, so long filter
	// text does not make the panel taller.
	m_filterPanel = new JScrollPane(filterPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	int height = 50;
	m_filterPanel.setPreferredSize(new Dimension(m_definitionTree.getWidth(),height));

	// legend panel
	m_legendPanel = new JPanel();

	// A one-column grid of 11 rows holding ten components: a spacer, eight state explanations and
	// another spacer.
	m_legendPanel.setLayout(new GridLayout(11,1));
	m_legendPanel.add(Box.createRigidArea( new Dimension(10,10)));
	m_legendPanel.add(new JLabel(JFFlowManagerResourceBundle.getString("EXPLANATION_HOLD")));
	m_legendPanel.add(new JLabel(JFFlowManagerResourceBundle.getString("EXPLANATION_NOTSCHEDULED")));
	m_legendPanel.add(new JLabel(JFFlowManagerResourceBundle.getString("EXPLANATION_DONE")));
	m_legendPanel.add(new JLabel(JFFlowManagerResourceBundle.getString("EXPLANATION_EXIT")));
	m_legendPanel.add(new JLabel(JFFlowManagerResourceBundle.getString("EXPLANATION_KILL")));
      m_legendPanel.add(new JLabel(JFFlowManagerResourceBundle.getString("EXPLANATION_RUNNING")));
	m_legendPanel.add(new JLabel(JFFlowManagerResourceBundle.getString("EXPLANATION_SUSPEND")));
	m_legendPanel.add(new JLabel(JFFlowManagerResourceBundle.getString("EXPLANATION_WAITING")));
	m_legendPanel.add(Box.createRigidArea( new Dimension(10,10)));	
	m_legendScroll = new JScrollPane(m_legendPanel);

	splitPane.setLeftComponent(m_leftPanel);
   splitPane.setDividerLocation(defaultWidth+1);

   // m_desktop for split pane right component
  m_desktop = new JDesktopPane();
  splitPane.setRightComponent(m_desktop);

   m_desktop.setBackground(Color.gray);

   
   m_statusLabel = new JLabel();
   pane.add(toolBar, BorderLayout.NORTH);
   pane.add(splitPane, BorderLayout.CENTER);
   pane.add(m_statusLabel, BorderLayout.SOUTH);

   // The plugin event manager is created here. If that fails, an error is shown and the process
   // exits with status 1.
   try
   {
    JFPluginEventManager.getInstance();
   }
   catch(Exception e)
   {
      showAppErrorWin(JFFlowManagerResourceBundle.getString("INIT_PLUGIN_ERROR"));
    Debug.printStackTrace(e);
      System.exit(1);
   }

	// If the cache already holds a non-empty filter, its text is shown at once.
	JFFilter filter = m_cache.getFilter();

	if(filter != null && filter.isEmpty() == false) {

		m_filterLabel.setText(filter.toString());

		m_leftPanel.add(m_filterPanel, BorderLayout.NORTH); 
	} 
}


	/**
	 * Saves the window size to the profile, stores it and the host list, then exits with status 0.
	 * A failure while saving is logged and exits with status 1.
	 */
	private void exitApplication(){
		try {
            FlowManagerProfile instance = FlowManagerProfile.getInstance();
			instance.setWindowSize(getSize());
            instance.store();            
            
			JFHostListProfile hostProfile = JFHostListProfile.getInstance();
			hostProfile.store();
		} catch (Exception e) {
			Debug.printStackTrace(e);
			System.exit(1);
		}
		
		System.exit(0);
	}

/**
 * Entry point that builds and shows the window. A failure is logged and reported with the
 * container as parent (null if the constructor threw), then the process exits with status 0.
 */
public static void main(String[] args) {

	JFFlowManagementContainer container=null;
	try {
		container= new JFFlowManagementContainer();
		container.show();
	} catch (Exception e) {
		Debug.printStackTrace(e);
		JFUtility.showAppException(container, e);				
       System.exit(0);
	}

	
}


}
