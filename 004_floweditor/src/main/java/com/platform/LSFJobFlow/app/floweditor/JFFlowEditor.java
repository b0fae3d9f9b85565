/*
 * Runs the main window of a desktop editor for job flow definitions. The constructor shows a
 * splash screen, logs the user in and rejects guest accounts, reads admin and group-admin rights
 * from JFAdminManager, builds the menus and toolbars, restores window size, directory and recent
 * files from FlowEditorProfile, and opens any flow paths given on the command line. Each flow is a
 * FlowDiagram in an internal frame owned by JFDesktopManager. When the selected frame changes,
 * DiagramActionPerformed copies that frame's diagram and JFFlowDiagramBean into m_curDiagram and
 * m_curFlowDiagramBean and sets the menus from the bean's action state. Most menu and toolbar
 * handlers forward to that bean, so they need a frame to be selected. Open, save, run-now and
 * submit go through JFFlow and JFFlowDefinitionManager, after checks for placeholder shapes,
 * invalid array dependencies and missing exit conditions.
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
import com.platform.LSFJobFlow.api.JFUserGroup;
import com.platform.LSFJobFlow.api.JFUserVarCheckReslt;
import com.platform.LSFJobFlow.api.JFUserVarFile;
import com.platform.LSFJobFlow.ui.FlowDiagram;
import com.platform.LSFJobFlow.ui.JFAboutDialog;
import com.platform.LSFJobFlow.ui.JFAutoLayoutManager;
import com.platform.LSFJobFlow.ui.JFChangeServer;
import com.platform.LSFJobFlow.ui.JFEventBeanINF;
import com.platform.LSFJobFlow.ui.JFFlowAttrDialog;
import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;
import com.platform.LSFJobFlow.ui.JFHelpListener;
import com.platform.LSFJobFlow.ui.JFHostListProfile;
import com.platform.LSFJobFlow.ui.JFJobFlowExampleExplorer;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.security.auth.login.FailedLoginException;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

//========================
// Class JFFlowEditor
//========================
public class JFFlowEditor extends javax.swing.JFrame {
/**
 * Window title and the caption of most confirm and option dialogs below. It is built from the
 * product short name reported by JFAdminManager, a colon, and the localized application name.
 */
static final String PRODUCT_TITLE =
	JFAdminManager.getProductShortName() + ": " +
	JFAPPResourceBundle.getString("FlowEditor$APP_NAME");

/**
 * Diagram in the selected internal frame. DiagramActionPerformed sets it, and it is null when no
 * frame is selected. Save, save-as, run-now and submit act on it.
 */
private   FlowDiagram                m_curDiagram 		= null;
/**
 * Directory the flow file choosers start in. It is updated after each approved open, save or
 * subflow pick and written to the profile on exit.
 */
private   File                       m_curDirectory 	= null;
/**
 * Recent-files list shown in the File menu. Each successful open or save adds its path, and
 * choosing an entry reopens it through batchOpenFlows.
 */
private   JFMRUManager               m_MRUmgr 			= null;
/**
 * Owns the internal flow frames on m_desktopPane and the Window menu entries. It reports
 * selection, change and closing events back through DiagramActionPerformed.
 */
private   JFDesktopManager           m_desktopMgr 		= null;
/**
 * Login name as converted by JFUser.toJSUserName. It is written into flows that non-administrators
 * open, used as the owner that replaces a different owner, and used as the name prefix on run-now
 * and submit.
 */
private   String		             m_currentUserName;              
/**
 * Editing bean of the selected frame. It is the target of almost every insert, edit, zoom and
 * print action, and it is null when no frame is selected.
 */
private   JFFlowDiagramBean    		 m_curFlowDiagramBean     	= null;
/**
 * Counter for the names of new unsaved flows. The first new flow is untitled1 and the next is
 * untitled2. It is never reset during a session.
 */
private   int                        m_curFlowSeq 		= 1;
/**
 * True for a root administrator, and also when that query throws. When true, the user-name
 * rewriting on open is skipped.
 */
private   boolean                    m_isJFAdmin        = false;
/**
 * Whether JFTemplateManager had at least one template at startup. DiagramActionPerformed uses it
 * to enable the Insert Application menu item and button.
 */
private   boolean                    m_hasTemplates;
/**
 * Set by newFlow, openFlow and openExample from whether any other-batch configuration exists. If
 * that lookup throws, the previous value stays.
 */
private   boolean					 m_enableOtherBatchJob = false;
/**
 * Whether local jobs are allowed, as set by updateLocalJobConfiguration. It defaults to true and
 * is also true when the server query fails.
 */
private   boolean					 m_enableLocalJob = true;
/**
 * True only when group administration is enabled and the user is a group admin. While true,
 * openFlow leaves the flow's user name and owner as stored.
 */
private   boolean					 m_isGroupAdmin = false;
/**
 * Result of isGroupAdminFor for the login user. When it is false while flow owners are limited, a
 * new or ownerless flow needs an owner picked in the flow attribute dialog.
 */
private   boolean					 m_isMemberForSelf = false;
/**
 * Whether group administration is turned on for the server. It gates every other group query in
 * the constructor and in changeServerMenuItemActionPerformed.
 */
private   boolean					 m_isEnableGroupAdmin = false;
/**
 * Whether group admins may only assign flow owners from their groups. It is queried only for a
 * group admin, and a failed query resets it to false.
 */
private   boolean					 m_isLimitGroupFlowOwner = false;
/**
 * Groups the user administers, handed to the desktop manager. It is null when group administration
 * is off or the lookup fails.
 */
private   List<JFUserGroup>          m_lsfUserGroups = null;
/**
 * Default owner chosen by findDefaultOwenr. openFlow offers it for ownerless flows when
 * m_onlyOneValidMember is set.
 */
private   String                     m_defaultFlowOwner = null;
/**
 * True only when the user administers a single group that has a default owner and exactly one
 * member.
 */
private   boolean					 m_onlyOneValidMember = false;

/**
 * Shared by every plugin event menu item and toolbar button built in initPluginEvents. The action
 * command carries the event type. The flag is true for a toolbar toggle button and false for a
 * menu item, the same split the built-in insert handlers use.
 */
ActionListener pluginEventListener = new ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// Events are ignored while no flow frame is selected.
		if (m_curFlowDiagramBean == null) return;
		if (e.getSource() instanceof JToggleButton){
			m_curFlowDiagramBean.setInsertPluginEventMode(e.getActionCommand(), true);
		}else{
			m_curFlowDiagramBean.setInsertPluginEventMode(e.getActionCommand(), false);	
		}
	}
};

	/**
	 * Startup runs in a fixed order: look and feel, login, admin rights, widgets, server status,
	 * desktop and recent files, profile, group rights, plugin events, template check, menu state,
	 * then command-line flows. JS_CONNECT_ONCE is Yes for this whole sequence and set back to No
	 * at the end. A login failure or a JFException from the admin manager ends the process with
	 * exit status 1.
	 */
	public JFFlowEditor(String[] sortedCmdArgList)
	{
		JFUtility.registerApplicationName(PRODUCT_TITLE);

		String systemLFClassName = UIManager.getSystemLookAndFeelClassName();

		// Switches to the system look and feel when it is not already active. A failure prints the
		// error and exits with status 1 before any window appears.
		if ( !UIManager.getLookAndFeel().getName().equals(systemLFClassName) ) {
			try {
				UIManager.setLookAndFeel(systemLFClassName);
			} catch (Exception ex) {
				System.out.println (JFAPPResourceBundle.getString("FlowEditor$ERR_setLookAndFeelErr"));
				System.out.println (ex.getMessage());
				System.exit (1);
			}
		}

		// initialize the window icon
		setIconImage(
			Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/floweditor.gif")
			)
		);

		if ( System.getProperty("os.name").toUpperCase().startsWith("WIN") ) {
			// on Windows, use a light gray selection background for editor panes
			UIManager.put("EditorPane.selectionBackground", Color.lightGray);
		}

		// The splash screen is sent to the back right away and stays until sc.destroy() at the end
		// of the constructor.
		JFSplashScreen sc = new JFSplashScreen(this, new ImageIcon(
            getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/SplashScreen.gif")));
            sc.toBack();

		//Get configurations and login
		try {
			JFConfigManager.init();
			boolean isLogin = false;
			// Repeats the login until a non-guest account signs in. A guest under external login
			// sees the denial and is prompted again. Otherwise the FailedLoginException falls to
			// the catch below and the process exits.
			while(isLogin == false){
				JFUtility.login(this);
				JFUser user = new JFUser(JFLoginManager.getUserName());
				m_currentUserName = user.toJSUserName();
				if(user.isGuest()){
					FailedLoginException fe = new FailedLoginException(JFAPPResourceBundle.getString("FlowEditor$ERR_guestAccountLoginDenied"));
					if(JFConfigManager.isExternalLogin()){
						JFUtility.showAppException(this,fe);
					}else {
						throw fe;
					}
				}else{
					isLogin = true;
				}
			}
		}catch(Exception ex){
			// Any failure while loading the configuration or logging in is fatal: it is shown to
			// the user and the process exits with status 1.
			Debug.printStackTrace(ex);
            JFUtility.showAppException(this, ex);
			System.exit(1);
		}

		// login completed, so refresh cached credentials
		JFLoginManager.refreshCredentials();
	    
		// Stays null if its constructor throws something other than JFException. A null value
		// skips every admin and group query below.
		JFAdminManager jfs=null;
		
	    try {
	    	jfs = new JFAdminManager();	    	
	    	jfs.getJIDInfo();
		} catch(JFException fex){
			// A JFException from creating the manager or from getJIDInfo is fatal. Any other
			// exception is ignored and startup goes on.
			Debug.printStackTrace(fex);
			JFUtility.showAppException(this, fex);
			System.exit(1);
			
		} catch(Exception ex){
		  	
		}	    

		// Set before initComponents and the server queries below, and reset to No at the end of
		// the constructor.
		JFConfigManager.addConfig("JS_CONNECT_ONCE", "Yes");

		initComponents();

		// Records this session's host and port in the shared host list profile, which
		// exitMenuItemActionPerformed stores.
		JFHostListProfile hp = JFHostListProfile.getInstance();
		hp.addHost(JFConfigManager.getConfig("JS_HOST"));
		hp.addPort(JFConfigManager.getConfig("JS_PORT"));

		showServerStatus();

		if (JFUtility.isAIX_JRE_1_3_x()) {
			// hide the zoom in/out feature on AIX with JRE 1.3.x
			zoomInMenuItem.setVisible(false);
			zoomOutMenuItem.setVisible(false);
			zoomInButton.setVisible(false);
			zoomOutButton.setVisible(false);
			jSeparator4.setVisible(false);
		}

		if (JFUtility.disableFlowArray()) {
			// hide the Insert Flow Array menu item and button
			insertFlowArrayMenuItem.setVisible(false);
			insertFlowArrayButton.setVisible(false);
		}

		// Selection, change and closing events from the desktop manager all go to
		// DiagramActionPerformed, which keeps m_curDiagram and m_curFlowDiagramBean in step with
		// the selected frame.
		ActionListener desktopListener = new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				DiagramActionPerformed(e);
			}
		};

		m_desktopMgr = new JFDesktopManager(m_desktopPane, windowMenu, desktopListener);

		ActionListener mruListener = new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				MRUMenuSelected(e);
			}
		};

		// Recent-file entries are added to the File menu. Choosing one calls MRUMenuSelected with
		// the stored path as action command.
		m_MRUmgr = new JFMRUManager(fileMenu, 15, mruListener);

		FlowEditorProfile profile = FlowEditorProfile.getInstance();
		Dimension dim = profile.getWindowSize();

		// Falls back to 800 by 600 when the profile has no stored window size.
		if (dim != null)
			setSize(dim);
		else
			setSize(new Dimension(800,600));

		setLocation(0,0);

		// load project list
		JFProjectDialog.setProjectListModel( profile.getProjectList() );		
		// Starting directory for the file choosers, taken from the working directory stored in the
		// profile.
		m_curDirectory = new File(profile.getCWD());
		m_MRUmgr.loadEntries(profile.getMRU());

		// Add context help listener
		contentMenuItem.addActionListener( new JFHelpListener("help/Flow_Editor_Help.hs") );

		//set isJFAdmin
		
		if(jfs!=null) {
	    	// A failed root-admin query grants admin rights and sets jfs to null, which skips all
	    	// group queries below.
	    	try{
	    		m_isJFAdmin = jfs.isRootAdminCached();	    
	    	}catch(Exception jfex){
	    		Debug.printStackTrace(jfex);
	    		m_isJFAdmin = true;
	    		jfs = null;
	    	}
		}
	    
	    m_desktopMgr.setJFAdmin(m_isJFAdmin);
	    
	    // is group admin or not
	    if (jfs != null) {
	    	try {
	    		m_isEnableGroupAdmin = jfs.isEnableGroupAdminCached();
	    	} catch(Exception jfex) {
	    		Debug.printStackTrace(jfex);
	    		m_isEnableGroupAdmin = false;
	    	}
	    }
	    // Group-admin status and the group list are fetched only when group administration is
	    // enabled. A failure clears both.
	    if (jfs!=null && m_isEnableGroupAdmin) {	    	
	    	try {
	    		m_isGroupAdmin = jfs.isGroupAdmin();
	    		//get the group info
	    		m_lsfUserGroups = jfs.getUserGroupsCached();
	    	} catch(Exception jfex) {
	    		Debug.printStackTrace(jfex);
	    		m_isGroupAdmin = false;
	    		m_lsfUserGroups = null;
	    	}
	    }

	    // Passed even when null, so the desktop manager receives the current group list in every
	    // case.
	    m_desktopMgr.setLSFUserGroups(m_lsfUserGroups);
	    
	    // is group limit flow owner or not
	    if (jfs != null && m_isEnableGroupAdmin && m_isGroupAdmin) {
	    	// Flow-owner limits are read only for a group admin. A failure clears both flags,
	    	// which also skips the default-owner search.
	    	try {
	        	m_isLimitGroupFlowOwner = jfs.isLimitGroupFlowOwnerCached();
	        	// get the current user is admin for self or not
	        	m_isMemberForSelf = jfs.isGroupAdminFor(JFLoginManager.getUserName());
	        } catch(Exception jfex) {
	        	Debug.printStackTrace(jfex);
	        	m_isLimitGroupFlowOwner = false;
	        	m_isMemberForSelf = false;
	        }
	    }
	    
	    // if is group admin, is limit group flow owner, but not config self, then find default flow owner
        if (m_isLimitGroupFlowOwner && !m_isMemberForSelf) {
	    	findDefaultOwenr();
	    }

        // Must run after initComponents, because it adds items to insertEventMenu and buttons to
        // insertToolBar.
        initPluginEvents();

	    // Non-empty error text from template loading is shown once, but startup continues.
	    String fePluginErrorMsgs = JFTemplateManager.getInstance().getErrorMsgs();
		
		//-- check plugins error
		if (fePluginErrorMsgs != null && fePluginErrorMsgs.length() > 0) {
			JFUtility.showAppErrorMsg(this, JFAPPResourceBundle.getString("FlowEditor$ERR_Loadtemplate") + "\n" + fePluginErrorMsgs);
		}
	    
		JFTemplateDef[] defaultTemplates = JFTemplateManager.getInstance().getTemplates();
	    if (defaultTemplates != null && defaultTemplates.length > 0) {
	    	m_hasTemplates = true;
	    } else {
	    	m_hasTemplates = false;
	    }
	    // Starts in the no-diagram menu state. DiagramActionPerformed enables items once a frame
	    // is selected.
	    resetMenuStates();
	    
	    // show "Insert Local Job" only if local jobs are enabled
	    updateLocalJobConfiguration();
	    
		// Command-line paths are opened only after the desktop and recent-file managers exist,
		// because batchOpenFlows uses both.
		if (sortedCmdArgList != null)
			batchOpenFlows(sortedCmdArgList);

		// disable connect once policy
		JFConfigManager.addConfig("JS_CONNECT_ONCE", "No");
		// The splash screen is removed only after all startup dialogs, including errors from
		// opening command-line flows.
		sc.destroy();
	}
	
    /**
     * Adds a menu item and a toolbar button for each plugin event type
     * except the flow event.
     */
    void initPluginEvents()
	{
		// Failing to get the plugin event manager is fatal: an error is shown and the process
		// exits with status 1.
		JFPluginEventManager pem = null;
		try {
			pem = JFPluginEventManager.getInstance();
		}
		catch (Exception ex) {
			JFUtility.showAppErrorMsg(this, JFAPPResourceBundle.getString("FlowEditor$ERR_startup"));
			Debug.printStackTrace(ex);
			System.exit(1);
		}

		String[] eventTypes = pem.getEventTypes();

		// Nothing is added when no event types are defined.
		if (eventTypes == null || eventTypes.length <= 0)
			return;

		ImageIcon icon = null;
		JToggleButton pluginEventButton = null;
		JMenuItem pluginItem = null;
		String eventType = null;
		String aName = null;
		String aIcon = null;
		for (int i=0; i<eventTypes.length; i++)
		{
			// flow event has been added in, and will not be handled here 
			eventType = eventTypes[i];
			// Null entries and the flow type are skipped.
			if (eventType != null && !eventType.equals("flow")){
		
				// The display name comes from the type's .name attribute, replaced by its resource
				// bundle text when that exists. A missing attribute uses the generic unknown-event
				// text.
				aName = pem.getAttribute(eventType + ".name");
				
				if (aName == null) {
					aName = JFAPPResourceBundle.getString("unknown_event");
				} else {
					// Use resource bundle
					String resourceString =
						JFResourceBundle.getString(aName);
					if (resourceString != null) aName = resourceString;
				}
					
				//Add menu item in the "Insert" menu
				pluginItem = new JMenuItem(aName + "...");
				pluginItem.setActionCommand(eventType);
				pluginItem.addActionListener(pluginEventListener);
				insertEventMenu.add(pluginItem);
				
				// add icon button in toolbar
				pluginEventButton = new JToggleButton();
				pluginEventButton.setActionCommand(eventType);
				pluginEventButton.addActionListener( pluginEventListener );
				// An icon is set only when the type defines an .icon attribute. That attribute is
				// loaded as a class-path resource.
				if ((aIcon = pem.getAttribute(eventType + ".icon")) != null) {
					icon = new ImageIcon(this.getClass().getResource(aIcon));
					pluginEventButton.setIcon(icon);
				}
				pluginEventButton.setToolTipText(JFAPPResourceBundle.getString("Insert") + " " + aName);
				pluginEventButton.setPreferredSize(new Dimension(36, 36));
				pluginEventButton.setMaximumSize(new Dimension(36, 36));
				pluginEventButton.setMargin(new Insets(0, 0, 0, 0));
				pluginEventButton.setMinimumSize(new Dimension(36, 36));
				pluginEventButton.setEnabled(true);
				// Joining insertButtonGroup makes the plugin button mutually exclusive with the
				// built-in insert buttons. The FrameChanged re-click in DiagramActionPerformed and
				// setInsertEnabled then treat it like them.
				insertButtonGroup.add(pluginEventButton);				
				// Index 9 of insertToolBar is just before the other-batch job button, after the
				// nine job and flow buttons added in initComponents. Each later plugin button is
				// inserted at that same index, so plugin buttons appear in reverse order of
				// getEventTypes.
				insertToolBar.add(pluginEventButton, 9);
			}
		}
	}
	
    /**
     * Finds the default flow owner from the user groups.
     */
    private void findDefaultOwenr() {
        // With no groups, m_defaultFlowOwner and m_onlyOneValidMember keep their current values.
        if (m_lsfUserGroups == null || m_lsfUserGroups.size() == 0) {
            return;
        }

        // With a single group, its default owner is taken when present. m_onlyOneValidMember is
        // set when an owner was found and that group has exactly one member, and openFlow then
        // offers this owner for ownerless flows.
        if (m_lsfUserGroups.size() == 1) {
        	JFUserGroup userGroup = m_lsfUserGroups.get(0);
			JFUser jfUser = userGroup.getDefaultFlowOwner();
			if ( jfUser != null && jfUser.toJSUserName()!= null) {
				m_defaultFlowOwner = jfUser.toJSUserName();
			}
			HashSet members = userGroup.getGroupMembers();
			if (m_defaultFlowOwner != null && members != null && members.size() == 1) {
				m_onlyOneValidMember = true;
			}
			return;
        }
        
		// With several groups, the first group in list order that has a default owner supplies it,
		// and m_onlyOneValidMember stays false.
		for (JFUserGroup userGroup : m_lsfUserGroups) {
			JFUser jfUser = userGroup.getDefaultFlowOwner();
			if ( jfUser != null && jfUser.toJSUserName()!= null) {
				m_defaultFlowOwner = jfUser.toJSUserName();
				return;
			}
		}
		return;
    }
    
	void newFlow()
	{
		// enable "Insert OtherBatch Job" only if other batch configurations exist
	       try{
	       	   // Refreshes m_enableOtherBatchJob before the diagram is added, so the next
	       	   // DiagramActionPerformed sets the other-batch insert items from current server
	       	   // data. An exception keeps the previous value.
	       	   if (JFOtherBatchCfg.allOtherBatchCfg()==null || JFOtherBatchCfg.allOtherBatchCfg().size() <= 0) {
	       	  	    m_enableOtherBatchJob = false;
	       	   } else {
	       	   	    m_enableOtherBatchJob = true;
	       	   }
	       } catch (Exception otherBatchex) {
	       	   // do nothing
	       }

		Cursor previousCursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {

			// Post-increment: the first call names the flow untitled1 and leaves the counter at 2.
			String name = "untitled" + String.valueOf(m_curFlowSeq++);
			FlowDiagram diagram = new FlowDiagram();
			// The temporary and display names start out equal. saveFlow later passes the temporary
			// name to updateCurrentFlowName as the key of the unsaved frame.
			diagram.setTempName(name);
			diagram.setName(name);
			m_desktopMgr.addFlowDiagramToDesktop(diagram);
			// if Non JS administrator is LSF group admin, is limit group flow owner, 
		    // but not also flow owner, then should pop up  owner specified windown and is mandatory
			if (!m_isJFAdmin && m_isGroupAdmin && m_isLimitGroupFlowOwner && !m_isMemberForSelf) {
	        	JFUtility.showAppInfoMsg(this, JFAPPResourceBundle.getString("FlowEditor$INFO_specifyFlowOwner"));
	        	JFFlowAttrDialog attrDialog = new JFFlowAttrDialog(this, true);
				attrDialog.setTitle(JFAPPResourceBundle.getString("Flow_Attribute"));
				attrDialog.setLocationRelativeTo(this);
				attrDialog.openFlowAttrWindown(diagram, true, false);
	        }
			setCursor(previousCursor);
		}catch(Exception ex){
			// The cursor is restored on both paths. On an error only the message is shown, and a
			// diagram already added stays on the desktop.
			setCursor(previousCursor);
            JFUtility.showAppErrorMsg(this, ex.getMessage());
		}

	}

	void openFlow()
	{
		// enable "Insert OtherBatch Job" only if other batch configurations exist
	       try{
	       	   if (JFOtherBatchCfg.allOtherBatchCfg()==null || JFOtherBatchCfg.allOtherBatchCfg().size() <= 0) {
	       	  	    m_enableOtherBatchJob = false;
	       	   } else {
	       	   	    m_enableOtherBatchJob = true;
	       	   }
	       } catch (Exception otherBatchex) {
	       	   // do nothing
	       }

		JFileChooser jobFlowFileBrowser = null;
		// Create a file chooser
		jobFlowFileBrowser = getJobFlowFileBrowser();

		int result = jobFlowFileBrowser.showOpenDialog(this);

		// Cancelling or closing the chooser opens nothing and keeps the previous directory.
		if ( result != JFileChooser.APPROVE_OPTION ) return;

		// The chosen name gets .xml appended when it is missing, so typing flow opens flow.xml.
		File selectedFile = convertToFlowFile(jobFlowFileBrowser.getSelectedFile());
		String flowPath = selectedFile.getPath();
		
		// Remember current directory
		m_curDirectory = jobFlowFileBrowser.getCurrentDirectory();

		// gotoFlowDiagram brings an already open copy of this path forward and returns true. The
		// user may then reload over that copy or stop.
		boolean hasDuplicateFlow = m_desktopMgr.gotoFlowDiagram(flowPath);
		
		if (hasDuplicateFlow) {
			if (JOptionPane.showConfirmDialog(
					this,
					JFAPPResourceBundle.getString("FlowEditor$MSG_reloadDuplicatedFlow"),
					PRODUCT_TITLE,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE)
				   != JOptionPane.YES_OPTION ) {
				return;
				   	
			}
		}

		//Start the waiting cursor
		Cursor previousCursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Paints at once so the wait cursor and the cleared dialog area show before the load
		// blocks.
		this.update(getGraphics());

		JFFlow jf = null;
		FlowDiagram fd = null;

		try {
			// A null result from load skips every step below and adds no recent-file entry.
			jf = JFFlow.load(flowPath);
			if(jf != null){
                boolean isModified = false;
				
				// administrators keep the flow's user name and owner
				String owner = jf.getOwner();
				if(!m_isJFAdmin && !m_isGroupAdmin){
                    // For other users, the flow's user name becomes the login name. setUserName
                    // reports whether it changed, which later marks the diagram modified and shows
                    // a notice. A non-null owner that differs from the login name is replaced as
                    // well.
                    isModified = jf.setUserName(m_currentUserName);
					
					if(owner != null && !owner.equals(m_currentUserName)){
						jf.setOwner(m_currentUserName);
					}									
				} 
				
				fd = new FlowDiagram(jf);
				fd.setFlowFileName(flowPath);
                // for a group admin opening a flow without owner: use the only valid owner
                // of the group, or ask for a flow owner
				if (m_isGroupAdmin && (owner == null || owner.equals("")) ) {
					// With one valid member, the user has to accept the group's default owner.
					// Cancel or closing the dialog returns before the diagram reaches the desktop.
					// Accepting sets owner and user name and marks the diagram modified.
					if (m_isLimitGroupFlowOwner && m_onlyOneValidMember) {
						String[] opts = {JFAPPResourceBundle.getString("Yes"), JFAPPResourceBundle.getString("Cancel")};
						Object[] param = {m_defaultFlowOwner};
						String string2 = JFAPPResourceBundle.getString("FlowEditor$INFO_OnlyOneValidOwner");
						MessageFormat fmt2 = new MessageFormat(string2);
						string2 = fmt2.format(param);
						if ( 0 !=JOptionPane.showOptionDialog(
								this,
								string2,
								PRODUCT_TITLE,
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								opts,
								opts[1])) {
							setCursor(previousCursor);
							return;
						} else {
							jf.setOwner(m_defaultFlowOwner);
							jf.setUserName(m_defaultFlowOwner);
							fd.setModifiedFlag(true);
						}
					} else if (m_isLimitGroupFlowOwner && !m_isMemberForSelf) {
						// Otherwise an owner has to be chosen in the attribute dialog, which is
						// told that the flow had none.
						JFUtility.showAppInfoMsg(this, JFAPPResourceBundle.getString("FlowEditor$INFO_specifyFlowOwner"));
						JFFlowAttrDialog attrDialog = new JFFlowAttrDialog(this, true);
						attrDialog.setTitle(JFAPPResourceBundle.getString("Flow_Attribute"));
						attrDialog.setLocationRelativeTo(this);
						attrDialog.setNoSpecifiedFlowOwner(true);
						attrDialog.openFlowAttrWindown(fd, true, false);
					}
				}

				// A reloaded duplicate replaces the frame that gotoFlowDiagram selected instead of
				// adding a second frame.
				if (hasDuplicateFlow) {
					m_desktopMgr.replaceCurrentFlowDiagram(fd);
				} else {
					m_desktopMgr.addFlowDiagramToDesktop(fd);
				}

				if(isModified){
					fd.setModifiedFlag(true);
					JOptionPane.showConfirmDialog(this,
									JFAPPResourceBundle.getString("FlowEditor$INFO_changedUserNameMainFlow"),
									PRODUCT_TITLE,
									JOptionPane.DEFAULT_OPTION,
									JOptionPane.INFORMATION_MESSAGE);
				}

				// Only flows that loaded successfully enter the recent-file list.
				m_MRUmgr.addEntry( flowPath );
			}
		}
		catch (Exception ex) {
			Debug.printStackTrace(ex);
            JFUtility.showAppErrorMsg(this, ex.getMessage());
		}
		// Reached on success and on load errors. The early returns above either restore the cursor
		// themselves or never changed it.
		setCursor(previousCursor);
	}
	
	/**
	 * Same steps as openFlow for a bundled example. Differences: only root admins keep the user
	 * name, group owner rules are not applied, and m_curDirectory is left unchanged.
	 */
	void openExample()
	{
		// enable "Insert OtherBatch Job" only if other batch configurations exist
	       try{
	       	   if (JFOtherBatchCfg.allOtherBatchCfg()==null || JFOtherBatchCfg.allOtherBatchCfg().size() <= 0) {
	       	  	    m_enableOtherBatchJob = false;
	       	   } else {
	       	   	    m_enableOtherBatchJob = true;
	       	   }
	       } catch (Exception otherBatchex) {
	       	   // do nothing
	       }

		JFJobFlowExampleExplorer exampleList = null;
		// Create an example chooser
		exampleList = new JFJobFlowExampleExplorer();

		int result = exampleList.showOpenDialog(this);

		if ( result != JFileChooser.APPROVE_OPTION ) return;

		// getSelectedExample returns a path string, which is normalized to .xml like a chooser
		// pick.
		File selectedFile = convertToFlowFile(new File(exampleList.getSelectedExample()));
		String flowPath = selectedFile.getPath();
		
		boolean hasDuplicateFlow = m_desktopMgr.gotoFlowDiagram(flowPath);
		
		if (hasDuplicateFlow) {
			if (JOptionPane.showConfirmDialog(
					this,
					JFAPPResourceBundle.getString("FlowEditor$MSG_reloadDuplicatedFlow"),
					PRODUCT_TITLE,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE)
				   != JOptionPane.YES_OPTION ) {
				return;
				   	
			}
		}

		//Start the waiting cursor
		Cursor previousCursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.update(getGraphics());

		JFFlow jf = null;
		FlowDiagram fd = null;

		try {
			jf = JFFlow.load(flowPath);
			if(jf != null){
				boolean isModified = false;

				// administrators keep the flow's user name
				if(!m_isJFAdmin ){
						isModified = jf.setUserName(m_currentUserName);
				} 
				
				fd = new FlowDiagram(jf);
				fd.setFlowFileName(flowPath);

				if (hasDuplicateFlow) {
					m_desktopMgr.replaceCurrentFlowDiagram(fd);
				} else {
					m_desktopMgr.addFlowDiagramToDesktop(fd);
				}

				if(isModified){
					fd.setModifiedFlag(true);
					JOptionPane.showConfirmDialog(this,
									JFAPPResourceBundle.getString("FlowEditor$INFO_changedUserNameMainFlow"),
									PRODUCT_TITLE,
									JOptionPane.DEFAULT_OPTION,
									JOptionPane.INFORMATION_MESSAGE);
				}

				m_MRUmgr.addEntry( flowPath );
			}
		}
		catch (Exception ex) {
			Debug.printStackTrace(ex);
            JFUtility.showAppErrorMsg(this, ex.getMessage());
		}
		setCursor(previousCursor);
	}

	private void batchOpenFlows(String[] flowPathList)
	{
		if (flowPathList == null) return;

		JFFlow jf = null;
		FlowDiagram fd = null;
		String flowPath = null;

		// Walks the list from last to first, so the first path is processed last. Each entry is
		// handled on its own: null entries are skipped, and an error is reported before the loop
		// moves to the next entry.
		for (int i=flowPathList.length-1; i>=0; i--) {
			jf = null;
			fd = null;
          
			if (flowPathList[i] != null) {
                try {
					// Relative paths are resolved against the process working directory, so the
					// duplicate check and the recent-file entry use absolute paths.
					flowPath = new File(flowPathList[i]).getAbsolutePath();

					// An already open path is not loaded again. It is brought forward and moved
					// into the recent-file list.
					if (m_desktopMgr.isFlowExist(flowPath)) {
                        // do not load flow twice           
                        m_MRUmgr.addEntry( flowPath );
                        m_desktopMgr.gotoFlowDiagram(flowPath);
                    } else {

                        jf = JFFlow.load(flowPath);

                    	if(jf != null){
							boolean isModified = false;

							// administrators keep the flow's user name
							if(!m_isJFAdmin){
								isModified = jf.setUserName(m_currentUserName);
							} 

    						fd = new FlowDiagram(jf);
    						fd.setFlowFileName(flowPath);
    						m_desktopMgr.addFlowDiagramToDesktop(fd);

							if(isModified){
								fd.setModifiedFlag(true);
								JOptionPane.showConfirmDialog(this,
									JFAPPResourceBundle.getString("FlowEditor$INFO_changedUserNameMainFlow"),
									PRODUCT_TITLE,
									JOptionPane.DEFAULT_OPTION,
									JOptionPane.INFORMATION_MESSAGE);
							}

    						m_MRUmgr.addEntry( flowPath );
    					}
    				}
        		} catch(Exception ex) {
                	JFUtility.showAppErrorMsg(this, ex.getMessage());
            		Debug.printStackTrace(ex);
        		}
            }				
		}
	}

	/**
	 * Returns the file to write, or null to abort. A path that does not exist is returned as is.
	 * For an existing path, Yes returns it and Cancel or closing the prompt returns null. No
	 * reopens the save dialog and checks the new pick again by recursion, returning null if that
	 * dialog is cancelled.
	 */
	File overWriteExistingFiles(JFileChooser fc, File f)
	{
		if ( f.exists() != true ) return f;
		int reply = JOptionPane.showConfirmDialog(
					this,
					JFAPPResourceBundle.getString("FlowEditor$ERR_overwrite"),
					PRODUCT_TITLE,
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);

		if (reply == JOptionPane.NO_OPTION) {
			if (myShowSaveDialog(fc) == JFileChooser.APPROVE_OPTION) return overWriteExistingFiles(fc, convertToFlowFile(fc.getSelectedFile()));
		} else if (reply == JOptionPane.CANCEL_OPTION) return null;
		else if (reply == JOptionPane.YES_OPTION) return f;
		return null;
	}

	/**
	 * Returns true when the diagram reports any invalid event shapes, after showing messages for
	 * at most the first five. Returns false when the list is null or empty. isPopupMsg selects a
	 * warning confirm dialog (true) or the application error dialog (false). Save paths pass true
	 * and continue; run and submit pass false and stop on true.
	 */
	boolean validateJobArrayElementDependency(FlowDiagram fd, boolean isPopupMsg)
	{
		ArrayList evtShapeList = null;
		if ( (evtShapeList = fd.getInvalidEventShapeList()) != null) {
			if (evtShapeList.size() <= 0) return false;
			int evtType = 0;
			String msg = null;
			String tgt = null;
			String src = null;
			int idx1 = 0;
			int idx2 = 0;
			String firstPart, secondPart, thirdPart;
			String combinedMsg = null;
			// the list holds triples of (event type, source name, target name)
			for (int i=0; i<evtShapeList.size() && i<15; i=i+3) {
				combinedMsg = null;
				msg = null;
				// The type arrives as a string. Types outside 1 to 4 leave msg null and that
				// triple is skipped, yet the method still returns true.
				evtType = Integer.parseInt( (String) evtShapeList.get(i));
				switch ( evtType ) {
					case 1:
						msg = JFAPPResourceBundle.getString("FlowEditor$ERR_invalid_event_shape1");
						break;
					case 2:
						msg = JFAPPResourceBundle.getString("FlowEditor$ERR_invalid_event_shape2");
						break;
					case 3:
						msg = JFAPPResourceBundle.getString("FlowEditor$ERR_invalid_event_shape3");
						break;
					case 4:
						msg = JFAPPResourceBundle.getString("FlowEditor$ERR_invalid_event_shape4");
						break;
				}
				
				if ( msg == null) continue;
				src = (String) evtShapeList.get(i+1);
				tgt = (String) evtShapeList.get(i+2);
				// The template is split at its {0} and {1} markers and the names are spliced in.
				// For example, Link {0} to {1}. with A and B gives Link A to B. The template has
				// to contain {0} before {1}.
				idx1 = msg.indexOf("{0}");
				idx2 = msg.indexOf("{1}");
				firstPart = msg.substring(0, idx1);
				secondPart = msg.substring(idx1+3, idx2);
				thirdPart = msg.substring(idx2+3, msg.length());
				combinedMsg = firstPart + src + secondPart + tgt + thirdPart;
				if (isPopupMsg) {
					JOptionPane.showConfirmDialog(this, 
					combinedMsg,
					PRODUCT_TITLE,
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE);
				} else {
					JFUtility.showAppErrorMsg(this, combinedMsg);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns 0 when the flow was saved or had nothing to save. Returns -1 when fd is null, the
	 * chooser is cancelled, no file is chosen or writing fails. Returns -2 when the user declines
	 * the unsavable-shape warning or an exit-condition prompt. closeCurrentFlowFrame and
	 * saveAllMenuItemActionPerformed stop on any non-zero value.
	 */
	int saveFlow(FlowDiagram fd)
	{
		if (fd == null) return -1;

		// Skips saving only when the diagram is unmodified and already has a file. A flow without
		// a file goes on to the chooser even if unmodified.
		if ( !(fd.isModified() || fd.getFlowFileName() == null) )
			return 0;

		// Placeholder shapes only cause a warning here and saving continues, whereas run-now and
		// submit stop on them.
		ArrayList dummyShapeList = fd.getDummyShapeList();
		if ( dummyShapeList != null) {
			if ( dummyShapeList.size() > 0) {
				String msg = "";
				for (int i= 0; i<dummyShapeList.size(); i++) {
					// Lists at most 11 names, indices 0 to 10. With 15 entries, the twelfth is
					// replaced by a single and-more line.
					if (i > 10) {
						msg = msg + "\n " + JFAPPResourceBundle.getString("and_more") + " ...";
						break;
					}
					msg = msg + "\n   " + (String) dummyShapeList.get(i);
				}
				JOptionPane.showConfirmDialog(
						this,
						JFAPPResourceBundle.getString("FlowEditor$ERR_dummyFlowStatement") + "\n" + msg,
						PRODUCT_TITLE,
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE);
			}
		}

		// Check invalid event link
		validateJobArrayElementDependency(fd, true);

		int reply = JOptionPane.NO_OPTION;
		String msg = "";
		// Linked AND/OR placeholder shapes and isolated plugin event shapes are listed in one
		// warning. Any answer other than Yes returns -2 without saving.
		if ( fd.hasDummyLinkedNode()) msg = "\n- " + JFAPPResourceBundle.getString("AND_OR_shape");
		if ( fd.hasIsolatedPluginEventShape()) msg = msg + "\n- " + JFAPPResourceBundle.getString("External_event_shapes");
		if ( msg != null && msg.length() > 0) {
			reply = JOptionPane.showConfirmDialog(
					this,
					JFAPPResourceBundle.getString("FlowEditor$ERR_hasUnsavableShape") + msg,
					PRODUCT_TITLE,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if (reply != JOptionPane.YES_OPTION) {
				return -2;
			}
		}
	// popupExitCondition checks m_curDiagram, the selected frame's diagram. A false result stops
	// the save with -2.
	if ( !popupExitCondition() ) return -2;
		
		// tmpName keeps the old display name so a failed write can restore it. tempName is the key
		// passed to updateCurrentFlowName: the file path when one exists, otherwise the temporary
		// untitled name.
		String name = fd.getName();
		String tmpName = fd.getName();
		String flowPath = fd.getFlowFileName();
		String tempName = flowPath;
		if (tempName == null) tempName = fd.getTempName();

		// A flow without a file goes through the save chooser, which loops on invalid names. The
		// pick is then normalized to .xml and passed through the overwrite prompt. Any cancel
		// returns -1.
		if (flowPath == null) {
			File f = null;
			// Create a file chooser
			JFileChooser jobFlowFileBrowser = getJobFlowFileBrowser();
			if ( myShowSaveDialog(jobFlowFileBrowser)  != JFileChooser.APPROVE_OPTION ) return -1;
			f = jobFlowFileBrowser.getSelectedFile();
			if (f == null) return -1;
			f = convertToFlowFile(f);
			f = overWriteExistingFiles(jobFlowFileBrowser, f);
			if (f == null) return -1;

			// remove the obsolete instance from the desktop
			m_desktopMgr.removeFlowDiagram(f.getAbsolutePath());			

			// Remember current directory
			m_curDirectory = jobFlowFileBrowser.getCurrentDirectory();

			// The display name is the file name without a trailing .xml in any case, so Daily.XML
			// gives Daily.
			name = f.getName();
			if (name.toLowerCase().endsWith(".xml")) {
				name = name.substring(0, name.length()-4);
			}
			flowPath = f.getPath();
		}

		if (flowPath != null) {
			//Start the waiting cursor
			Cursor previousCursor = getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Paints at once so the wait cursor shows before the blocking save.
			this.update(getGraphics());

			try {
				// The name is set before getFlowDefObj so the saved definition carries it. The
				// catch block restores the old name when saving fails.
				fd.setName(name);
				JFFlow flow = fd.getFlowDefObj();
				
				if ( flow == null )
					 throw new NullPointerException(
						 JFAPPResourceBundle.getString("FlowEditor$NULL_FLOW")
					 ); 

				// The modified flag, file name, frame title and recent list change only after save
				// returns, so a failed write leaves the diagram marked modified.
				flow.save(flowPath);
				fd.setModifiedFlag( false );
				fd.setFlowFileName( flowPath );
				m_desktopMgr.updateCurrentFlowName(tempName);
				m_MRUmgr.addEntry( flowPath );
				setCursor(previousCursor);
				return 0;
			}
			catch (Exception ex) {
				setCursor(previousCursor);
				fd.setName(tmpName);
				Debug.printStackTrace(ex);
                JFUtility.showAppErrorMsg(this, ex.getMessage());
				return -1;
			}
		}
		return -1;
		}
	
	/**
	 * Sets the no-flow state. Open and the Edit menu stay enabled. Close, save, print, clipboard,
	 * view, zoom, insert, window and action items are disabled. The dummy button and the
	 * auto-layout item are hidden on each call.
	 */
	void resetMenuStates()
	{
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

		// Disabling the insert toolbar also selects the hidden dummy button, so no visible insert
		// mode appears active.
		setInsertEnabled(false);
	}
	
	/**
	 * Returns null when no diagram is selected, or when getFlowDefObj throws after showing the
	 * error. Callers stop on null.
	 */
	JFFlow getCurrentFlowDefinition()
	{
		if (m_curDiagram == null) return null;
		JFFlow flow = null;
		try {
			flow = m_curDiagram.getFlowDefObj();
		} catch (Exception ex) {
			JFUtility.showAppErrorMsg(this, ex.getMessage());
		}
		return flow;
	}

	/**
	 ** Creates the file chooser for flow definition files
	 */
	JFileChooser getJobFlowFileBrowser()
	{
		JFileChooser chooser = null;
		
		// A new chooser is built on each call. It takes one .xml file at a time, with the
		// all-files filter removed, and starts in m_curDirectory when that is set.
		chooser = new JFileChooser();
		chooser.setFileFilter( new JFJobFlowFileFilter("xml", JFAPPResourceBundle.getString("Flow_Definition_File")) );
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (m_curDirectory != null) chooser.setCurrentDirectory(m_curDirectory);

		return chooser;
	}

	// popup flow termination dialog for each flow that does not have
	// exit condition but subflow does. If every flow has exit condition
	// or no subflow exists, return true; user select "Cancel" on any flow,
	// return false.
	boolean popupExitCondition()
	{
		// Reads m_curDiagram, so it may only be called while a diagram is selected.
		String mainFlowName = m_curDiagram.getName();
		Set flowNameSet = null;		
		// A null set, like an empty one, means nothing is missing, and the method returns true.
		if ( (flowNameSet = m_curDiagram.checkIfPopupExitCondition(mainFlowName)) != null) {
			if (flowNameSet.size() == 0) return true;
			String msg = "";
			String subFlowNameMsg = "";
			String fName;
			int counts = 0;
			int result = JOptionPane.OK_OPTION;
			for (Object flowName : flowNameSet) {
				fName = (String) flowName;
				if ( fName.equals(mainFlowName) ) {
					// For the main flow, Yes opens the termination dialog and returns false if
					// that dialog is not completed. No continues without an exit condition, and
					// Cancel returns false. Closing the prompt continues like No, since
					// CLOSED_OPTION matches neither branch.
					result = JOptionPane.showConfirmDialog(
							this, 
							JFAPPResourceBundle.getString("FlowEditor$ERR_setExitCondition"),
							PRODUCT_TITLE,
							JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);
						if ( result == JOptionPane.OK_OPTION ) {
							if ( !m_curFlowDiagramBean.openFlowTerminationDialog(m_curDiagram) ) return false;
						} else if ( result == JOptionPane.CANCEL_OPTION ) {
						    	return false;
						}
				} else {
					// Subflow names are gathered one per indented line for a single message after
					// the loop.
					subFlowNameMsg = subFlowNameMsg + "      " + fName + "\n";
					counts ++;
				}
			}
			
			if ( counts == 0) return true;
			// Chooses singular or plural text by count. For subflows sub1 and sub2, counts is 2
			// and the plural text lists both lines.
			if ( counts ==1 ) {
				msg = JFAPPResourceBundle.getString("FlowEditor$ERR_setSubflowExitConditionSingle", new Object[]{subFlowNameMsg});
			} else {
				msg = JFAPPResourceBundle.getString("FlowEditor$ERR_setSubflowExitConditionPlural", new Object[]{subFlowNameMsg});	
			}

			result = JOptionPane.showConfirmDialog(
							this, 
							msg,
							PRODUCT_TITLE,
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
			// Yes on the subflow message returns false and the caller stops. No or closing the
			// message returns true.
			if ( result == JOptionPane.YES_OPTION ) return false;
			else 	
				return true;

		}
		return true;
	}
	
	/**
	 * Appends ".xml" when the path does not already end with it, in any case: "flow" becomes
	 * "flow.xml" and "flow.XML" stays. A null input returns null.
	 */
	private File convertToFlowFile(File f)
	{
		if (f == null) return null;
		File file = f;
		String flowName = file.getPath();
		if ( !flowName.toLowerCase().endsWith(".xml") ) {
			flowName = flowName+".xml";
			file = new File(flowName);
		}
		return file;
	}

	/**
	 * Shows the save dialog until the user cancels or picks a file whose name passes
	 * JFUtility.isValidFlowNameIdentity. An invalid or missing name shows an error and reopens the
	 * dialog. A null chooser returns CANCEL_OPTION without showing anything. The name is checked
	 * before .xml is appended.
	 */
	private int myShowSaveDialog(JFileChooser jobFlowFileBrowser)
	{
		if (jobFlowFileBrowser == null) return JFileChooser.CANCEL_OPTION;
		File file = null;
		int option = JFileChooser.CANCEL_OPTION;
		while (true){
			option = jobFlowFileBrowser.showSaveDialog(this);
			if (option != JFileChooser.APPROVE_OPTION) return option;
			file = jobFlowFileBrowser.getSelectedFile();
			if (file == null || !JFUtility.isValidFlowNameIdentity(file.getName())) {
				JFUtility.showAppErrorMsg(this,JFAPPResourceBundle.getString ("FlowEditor$ERR_invalidFlowFileName"));
				continue;
			} else {
				return option;
			}
		}
	}

	/**
	 * The action command holds the stored path. It is opened through batchOpenFlows, so an already
	 * open flow is only brought forward and a failed load shows an error.
	 */
	private void MRUMenuSelected(ActionEvent e)
	{
		String flowName = e.getActionCommand();
		if (flowName == null) return;
		String[] flowList = {flowName};
		Cursor previousCursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
		batchOpenFlows(flowList);
		setCursor(previousCursor);
	}

	/**
	 * Handles every event from the desktop manager. It first refreshes m_curFlowDiagramBean and
	 * m_curDiagram from the selected frame, so later handlers act on the right diagram.
	 * FrameClosing goes to closeCurrentFlowFrame; otherwise menu items are set from the bean's
	 * action state.
	 */
	private void DiagramActionPerformed(ActionEvent e)
	{
		JFFlowDefInternalFrame frame = m_desktopMgr.getCurrentSelectedFrame();

		// With no selected frame, both fields are cleared and the menus return to the no-flow
		// state.
		if (frame == null) {
			m_curFlowDiagramBean = null;
			m_curDiagram = null;
			resetMenuStates();
			return;
		}
		m_curFlowDiagramBean = frame.getFlowDiagramBean();
		m_curDiagram = frame.getFlowDiagram();
		
		String cmdStr = e.getActionCommand();
		// Both fields are set before closing, so the save prompt and saveFlow act on the diagram
		// of the frame being closed.
		if ("FrameClosing".equals(cmdStr)) {			
			closeCurrentFlowFrame();	
			return;
		}
		
		JFFlowDiagramBean.ActionState   state = null;
		if (m_curFlowDiagramBean != null)
			state = m_curFlowDiagramBean.getActionState();

		// A bean without an action state is treated like no diagram.
		if (state == null) {
			resetMenuStates();
			return;
		}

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

		setInsertEnabled(true);
		// Application inserts need templates, and other-batch inserts need a configuration found
		// by the last new or open. Both are set after setInsertEnabled(true) has enabled every
		// toolbar button.
		insertAppButton.setEnabled(m_hasTemplates);
		insertAppMenuItem.setEnabled(m_hasTemplates);
		// "Insert OtherBatch Job" is disabled when no other batch configuration exists
		insertOtherBatchJobButton.setEnabled(m_enableOtherBatchJob);
		insertOtherBatchJobMenuItem.setEnabled(m_enableOtherBatchJob);

		// show "Insert Local Job" only if local jobs are enabled
		insertLocalJobMenuItem.setVisible(m_enableLocalJob);
		insertLocalJobButton.setVisible(m_enableLocalJob);

		// action state indices: 0 cut, 1 copy, 2 paste, 3 delete, 4 undo, 5 redo,
		// 6 detail, 8 parent flow, 21 zoom in, 22 zoom out, 32 show / 33 hide dependency
		boolean   enable = false;
		enable = state.isEnabled(1);
		copyMenuItem.setEnabled(enable);
		copyButton.setEnabled(enable);

		enable = state.isEnabled(2);
		pasteMenuItem.setEnabled(enable);
		pasteButton.setEnabled(enable);

		enable = state.isEnabled(3);
		deleteMenuItem.setEnabled(enable);

		enable = state.isEnabled(0);
		cutMenuItem.setEnabled(enable);
		cutButton.setEnabled(enable);

		enable = state.isEnabled(4);
		undoMenuItem.setEnabled(enable);

		enable = state.isEnabled(5);
		redoMenuItem.setEnabled(enable);

		enable = state.isEnabled(6);
		detailMenuItem.setEnabled(enable);

		enable = state.isEnabled(8);
		viewParentFlowMenuItem.setEnabled(enable);
		parentFlowButton.setEnabled(enable);

		enable = state.isEnabled(21);
		zoomInButton.setEnabled(enable);
		zoomInMenuItem.setEnabled(enable);

		enable = state.isEnabled(22);
		zoomOutButton.setEnabled(enable);
		zoomOutMenuItem.setEnabled(enable);

		enable = state.isEnabled(32);
		// The show and hide dependency items are toggled by visibility instead of enabled state,
		// so only the applicable one appears.
		showDependencyMenuItem.setVisible(enable);

		enable = state.isEnabled(33);
		hideDependencyMenuItem.setVisible(enable);

		// The ruler check mark is copied from the desktop manager each time a frame event arrives.
		viewRulerMenuItem.setSelected(m_desktopMgr.isRulerVisible());
		
		// When another frame becomes current, the selected insert button is clicked again. Its
		// handler then applies the insert mode to the new frame's bean, which m_curFlowDiagramBean
		// already points to. With the select button selected, select mode is reapplied; with the
		// dummy button selected, nothing happens.
		if ("FrameChanged".equals(cmdStr)) {
			Enumeration buttons = insertButtonGroup.getElements();
			Object button;
			Object button2 = null;
			while (buttons != null && buttons.hasMoreElements()) {
				button = buttons.nextElement();
				if ( button instanceof AbstractButton && ((AbstractButton)button).isSelected()) {
					button2 = button;
					break;
				}
			}

			if (button2 != null) {
				((AbstractButton)button2).doClick();
			}
		}
	}
	
	/**
	 * Closes the selected flow window and asks to save first when it is modified. It returns false
	 * only when the user picks Cancel or closes the prompt. It also returns true when the save was cancelled or failed,
	 * and in that case the frame stays open. No closes the window without saving.
	 */
	private boolean closeCurrentFlowFrame()
	{
		int reply = JOptionPane.NO_OPTION;
		// An unmodified diagram, or no diagram, skips the prompt and goes straight to closing.
		if (m_curDiagram != null) {
			if ( m_curDiagram.isModified() ) {
				reply = JOptionPane.showConfirmDialog(
						this,
						JFAPPResourceBundle.getString("FlowEditor$MSG_saveFlowConfirm"),
						PRODUCT_TITLE,
						JOptionPane.YES_NO_CANCEL_OPTION);
			}
		}
		if (reply == JOptionPane.YES_OPTION) {
			if (saveFlow(m_curDiagram) != 0) {
				// We have cancelled or there was an error
				return true;
			}
		}
		else if (reply == JOptionPane.CANCEL_OPTION || reply == JOptionPane.CLOSED_OPTION) {
			return false;
		}
		// Errors while closing are only logged, and the method still returns true.
		try {
			m_desktopMgr.closeCurrentFrame();
		}
		catch (Exception ex) {
			Debug.printStackTrace(ex);
		}
		return true;
	}

	/**
	 * Rebuilds the status text from the configured host and port and m_currentUserName. Called at
	 * startup, after a server change, and when the mouse enters, exits or is released on the
	 * frame.
	 */
	private void showServerStatus()
	{
		m_statusLabel.setText(
			 JFMessage.STATUSBAR_SERVER_NAME
		 		+ JFConfigManager.getConfig("JS_HOST") + ":"
		 		+ JFConfigManager.getConfig("JS_PORT")
				+ " "
				+ JFMessage.STATUSBAR_USER_NAME
				+ m_currentUserName
		 );
	}

	/**
	 ** Shows the frame and initializes the desktop
	 */
	public void show()
	{
		// The desktop is initialized only after super.show() makes the window visible. An error
		// there is shown but the window stays open.
		super.show();
		
		try {
			m_desktopMgr.initializeDesktop();
		} catch (Exception ex) {
		    JFUtility.showAppErrorMsg(this, ex.getMessage());
		}
	}

	/**
	 * Enables or disables every component on the insert toolbar except the hidden dummy button,
	 * plugin buttons included. It also turns off focus painting on each button.
	 */
	public void setInsertEnabled(boolean b)
	{
		Component button;
		Component components[] = insertToolBar.getComponents();

		for (int i=0; i<components.length; i++) {
			button = components[i];
			if (button == dummyButton) continue;
			if (button instanceof AbstractButton) ((AbstractButton)button).setFocusPainted(false);
			if (button instanceof JComponent) {
				((JComponent)button).setEnabled(b);
			}
		}

		// Disabling selects the dummy button, and the button group then deselects the visible
		// ones. Enabling again moves the selection from the dummy button to the select button; a
		// previously chosen insert button stays selected.
		if (!b) {
			dummyButton.setSelected(true);
		} else if (dummyButton.isSelected()) {
			selectButton.setSelected(true);
		}
	}

	/**
	 * Returns null when the chooser is cancelled or no target flow is chosen. Otherwise the
	 * chooser builds the flow array reference.
	 */
	JFDynamicFlowArray selectDynamicFlowArray()
	{
		boolean isArray = true;
		JFSubflowChooser fc = new JFSubflowChooser(this, true, isArray);
		String dialogTitle = JFSubflowChooser.PRODUCT_TITLE_ARRAY + " - " + JFResourceBundle.getString("Insert_Flowarray_Reference");
		fc.setTitle(dialogTitle);
		fc.setLocationRelativeTo(this);
		fc.setVisible(true);
		if (fc.isCancelSet()) {			
			return null;
		}
		String targetFlowName = fc.getTargetFlowName();
			if (targetFlowName == null) return null;
		return fc.createDynamicFlowArray(null);
	}


	JFDynamicFlow selectDynamicFlow()
	{
		boolean isArray = false;
		JFSubflowChooser fc = new JFSubflowChooser(this, true, isArray);
		// This chooser is created with isArray false, so the array index panel is hidden.
		fc.hideFlowArrayIndexPanel();
		String dialogTitle = JFSubflowChooser.PRODUCT_TITLE + " - " + JFResourceBundle.getString("Insert_Subflow_Reference");
		fc.setTitle(dialogTitle);
		fc.setLocationRelativeTo(this);
		fc.setVisible(true);
		if (fc.isCancelSet()) {			
			return null;
		}
		String targetFlowName = fc.getTargetFlowName();
    	if (targetFlowName == null) return null;					    				
		return fc.createDynamicFlow(null);
	}

	/**
	 * Loads a flow file for a static subflow or flow array insert, with the chooser title set by
	 * kind. Returns null on cancel, or on a load error after showing it. Needs a selected diagram,
	 * because it sets the wait cursor on m_curFlowDiagramBean.
	 */
	JFFlow selectFlow(boolean isFlowArray)
	{
		JFFlow subflow = null;
		JFileChooser fc = getJobFlowFileBrowser();
		String flowName = "";
		if (isFlowArray) {
			fc.setDialogTitle(JFAPPResourceBundle.getString("FlowEditor$TITLE_inserFlowArrayBrowser"));
	   	} else {
			fc.setDialogTitle(JFAPPResourceBundle.getString("FlowEditor$TITLE_inserSubFlowBrowser"));			
		}

		int result = fc.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			File selectedFile = convertToFlowFile(fc.getSelectedFile());
			flowName = selectedFile.getPath();
			m_curDirectory = fc.getCurrentDirectory();

			Cursor cursor = getCursor();
			// The frame and the diagram bean both show the wait cursor during the load, and each
			// gets its own previous cursor back afterwards.
			Cursor cursor2 = m_curFlowDiagramBean.getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			//Start the waiting cursor
			this.update(getGraphics());
			try {
				subflow = JFFlow.load(flowName);
			} catch (Exception ex) {
				JFUtility.showAppErrorMsg(this, ex.getMessage());
			}
			setCursor(cursor);
			m_curFlowDiagramBean.setCursor(cursor2);
		}
		return subflow;
	}

	/**
	 * Runs on a new thread, so the print dialog and the print job do not block the event thread.
	 * Does nothing when no diagram is selected. The page format comes from the shared print
	 * options manager.
	 */
	private void printCurrentFlow()
	{
		if (m_curFlowDiagramBean == null) return;
		new Thread() {
	    	public void run() {
	    		// repaint the menu bar before printing
	    		getJMenuBar().repaint();
	    		PrinterJob pjob = PrinterJob.getPrinterJob();
	    		pjob.setPrintable(m_curFlowDiagramBean.getPrintable(),
	    		JFPrintOptionsManager.getInstance().getPageFormat());
				// Cancelling the print dialog ends the thread without printing. Print errors are
				// logged and shown.
				if (!pjob.printDialog()) { // cancelled
					return;
				}
				try {
					pjob.print();
				} catch(Exception ex) {
					Debug.printStackTrace(ex);
					JFUtility.showAppErrorMsg(JFFlowEditor.this, ex.getMessage());

				    }
	    	}
		}.start();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{

		// Every widget is created first and configured afterwards. The order of the add calls
		// below sets the order of toolbar buttons and menu items.
		insertButtonGroup = new javax.swing.ButtonGroup();
		toolBarPanel = new javax.swing.JPanel();
		fileToolBar = new javax.swing.JToolBar();
		newFlowButton = new javax.swing.JButton();
		openFlowButton = new javax.swing.JButton();
		saveFlowButton = new javax.swing.JButton();
		printToolBar = new javax.swing.JToolBar();
		printButton = new javax.swing.JButton();
		printPreviewButton = new javax.swing.JButton();
		editToolBar = new javax.swing.JToolBar();
		cutButton = new javax.swing.JButton();
		copyButton = new javax.swing.JButton();
		pasteButton = new javax.swing.JButton();
		viewToolBar = new javax.swing.JToolBar();
		zoomInButton = new javax.swing.JButton();
		zoomOutButton = new javax.swing.JButton();
		parentFlowButton = new javax.swing.JButton();
		m_insertToolBarPanel = new javax.swing.JPanel();
		insertToolBar = new javax.swing.JToolBar();
		insertJobButton = new javax.swing.JToggleButton();
		insertJobArrayButton = new javax.swing.JToggleButton();
		insertJobScriptButton = new javax.swing.JToggleButton();
		insertJobArrayScriptButton = new javax.swing.JToggleButton();
		insertLocalJobButton = new javax.swing.JToggleButton();
		insertFlowButton = new javax.swing.JToggleButton();
		insertFlowArrayButton = new javax.swing.JToggleButton();
		insertDynamicSubflowButton = new javax.swing.JToggleButton();
		insertDynamicFlowArrayButton = new javax.swing.JToggleButton();
		insertOtherBatchJobButton = new javax.swing.JToggleButton();
		insertManualJobButton = new javax.swing.JToggleButton();
		insertAlarmButton = new javax.swing.JToggleButton();
		insertAppButton = new javax.swing.JToggleButton();
		insertVEButton = new javax.swing.JToggleButton();
		insertANDButton = new javax.swing.JToggleButton();
		insertORButton = new javax.swing.JToggleButton();
		insertDependencyButton = new javax.swing.JToggleButton();
		selectButton = new javax.swing.JToggleButton();
		dummyButton = new javax.swing.JToggleButton();
		m_desktopPane = new javax.swing.JDesktopPane();
		m_statusLabel = new javax.swing.JLabel();
		menuBar = new javax.swing.JMenuBar();
		fileMenu = new javax.swing.JMenu();
		newFlowMenuItem = new javax.swing.JMenuItem();
		openFlowMenuItem = new javax.swing.JMenuItem();
		closeFlowMenuItem = new javax.swing.JMenuItem();
		jSeparator1 = new javax.swing.JSeparator();
		saveFlowMenuItem = new javax.swing.JMenuItem();
		saveFlowAsMenuItem = new javax.swing.JMenuItem();
		saveAllMenuItem = new javax.swing.JMenuItem();
		jSeparator2 = new javax.swing.JSeparator();
		pagesetupMenuItem = new javax.swing.JMenuItem();
		printOptionMenuItem = new javax.swing.JMenuItem();
		printPreviewMenuItem = new javax.swing.JMenuItem();
		printMenuItem = new javax.swing.JMenuItem();
		jSeparator10 = new javax.swing.JSeparator();
		changeServerMenuItem = new javax.swing.JMenuItem();
		jSeparator5 = new javax.swing.JSeparator();
		jSeparator9 = new javax.swing.JSeparator();
		exitMenuItem = new javax.swing.JMenuItem();
		editMenu = new javax.swing.JMenu();
		undoMenuItem = new javax.swing.JMenuItem();
		redoMenuItem = new javax.swing.JMenuItem();
		jSeparator6 = new javax.swing.JSeparator();
		cutMenuItem = new javax.swing.JMenuItem();
		copyMenuItem = new javax.swing.JMenuItem();
		pasteMenuItem = new javax.swing.JMenuItem();
		jSeparator3 = new javax.swing.JSeparator();
		deleteMenuItem = new javax.swing.JMenuItem();
		viewMenu = new javax.swing.JMenu();
		detailMenuItem = new javax.swing.JMenuItem();
		viewParentFlowMenuItem = new javax.swing.JMenuItem();
		jSeparator4 = new javax.swing.JSeparator();
		zoomInMenuItem = new javax.swing.JMenuItem();
		zoomOutMenuItem = new javax.swing.JMenuItem();
		showDependencyMenuItem = new javax.swing.JMenuItem();
		hideDependencyMenuItem = new javax.swing.JMenuItem();
		autoLayoutMenuItem = new javax.swing.JMenuItem();
		jSeparator7 = new javax.swing.JSeparator();
		viewRulerMenuItem = new javax.swing.JCheckBoxMenuItem();
		insertMenu = new javax.swing.JMenu();
		insertJobMenuItem = new javax.swing.JMenuItem();
		insertJobArrayMenuItem = new javax.swing.JMenuItem();
		insertJobScriptMenuItem = new javax.swing.JMenuItem();
		insertJobArrayScriptMenuItem = new javax.swing.JMenuItem();
		insertLocalJobMenuItem = new javax.swing.JMenuItem();
		insertSubflowMenuItem = new javax.swing.JMenuItem();
		insertFlowArrayMenuItem = new javax.swing.JMenuItem();
		insertDynamicSubflowMenuItem = new javax.swing.JMenuItem();
		insertDynamicFlowArrayMenuItem = new javax.swing.JMenuItem();
		insertOtherBatchJobMenuItem = new javax.swing.JMenuItem();
		insertManualJobMenuItem = new javax.swing.JMenuItem();
		insertAlarmMenuItem = new javax.swing.JMenuItem();
		insertAppMenuItem = new javax.swing.JMenuItem();
		insertEventMenu = new javax.swing.JMenu();
		insertDependencyMenuItem = new javax.swing.JMenuItem();
		insertVEMenuItem = new javax.swing.JMenuItem();
		insertANDMenuItem = new javax.swing.JMenuItem();
		insertORMenuItem = new javax.swing.JMenuItem();
		engineMenu = new javax.swing.JMenu();
		scheduleFlowMenuItem = new javax.swing.JMenuItem();
		scheduleFlowCommentMenuItem = new javax.swing.JMenuItem();
		runFlowNowMenuItem = new javax.swing.JMenuItem();
		exitConditionMenuItem = new javax.swing.JMenuItem();
		addDescriptionMenuItem = new javax.swing.JMenuItem();
		windowMenu = new javax.swing.JMenu();
		tileMenuItem = new javax.swing.JMenuItem();
		cascadeMenuItem = new javax.swing.JMenuItem();
		jSeparator8 = new javax.swing.JSeparator();
		helpMenu = new javax.swing.JMenu();
		contentMenuItem = new javax.swing.JMenuItem();
		exampleMenuItem = new javax.swing.JMenuItem();
		aboutMenuItem = new javax.swing.JMenuItem();

		// Closing the window does nothing by itself. The window listener below routes it to
		// exitForm, which runs the full exit with save prompts.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(PRODUCT_TITLE);
		// Mouse enter, exit and release on the frame each refresh the status bar text.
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

		// The top toolbars sit side by side in a horizontal box at the north of the content pane.
		toolBarPanel.setLayout(new javax.swing.BoxLayout(toolBarPanel, javax.swing.BoxLayout.LINE_AXIS));

		fileToolBar.setFloatable(false);
		newFlowButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/New16.gif")));
		newFlowButton.setToolTipText(JFResourceBundle.getString("FlowEditor$TIP_newFlow"));
		newFlowButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		newFlowButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newFlowButtonActionPerformed(evt);
			}
		});

		fileToolBar.add(newFlowButton);

		openFlowButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Open16.gif")));
		openFlowButton.setToolTipText(JFAPPResourceBundle.getString("Open_Existing_Flow"));
		openFlowButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		openFlowButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				openFlowButtonActionPerformed(evt);
			}
		});

		fileToolBar.add(openFlowButton);

		saveFlowButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Save16.gif")));
		saveFlowButton.setToolTipText(JFAPPResourceBundle.getString("FlowEditor$TIP_saveFlow"));
		saveFlowButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		saveFlowButton.setEnabled(false);
		saveFlowButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveFlowButtonActionPerformed(evt);
			}
		});

		fileToolBar.add(saveFlowButton);

		toolBarPanel.add(fileToolBar);

		printToolBar.setFloatable(false);
		printButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Print16.gif")));
		printButton.setToolTipText(JFAPPResourceBundle.getString("Print"));
		printButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		printButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printButtonActionPerformed(evt);
			}
		});

		printToolBar.add(printButton);

		printPreviewButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/PrintPreview16.gif")));
		printPreviewButton.setToolTipText(JFAPPResourceBundle.getString("Print_Preview"));
		printPreviewButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		printPreviewButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printPreviewButtonActionPerformed(evt);
			}
		});

		printToolBar.add(printPreviewButton);

		toolBarPanel.add(printToolBar);

		editToolBar.setFloatable(false);
		cutButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Cut16.gif")));
		cutButton.setToolTipText(JFResourceBundle.getString("Cut"));
		cutButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		cutButton.setEnabled(false);
		cutButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cutButtonActionPerformed(evt);
			}
		});

		editToolBar.add(cutButton);

		copyButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Copy16.gif")));
		copyButton.setToolTipText(JFResourceBundle.getString("Copy"));
		copyButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		copyButton.setEnabled(false);
		copyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				copyButtonActionPerformed(evt);
			}
		});

		editToolBar.add(copyButton);

		pasteButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/Paste16.gif")));
		pasteButton.setToolTipText(JFResourceBundle.getString("Paste"));
		pasteButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		pasteButton.setEnabled(false);
		pasteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pasteButtonActionPerformed(evt);
			}
		});

		editToolBar.add(pasteButton);

		toolBarPanel.add(editToolBar);

		viewToolBar.setFloatable(false);
		zoomInButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/ZoomIn16.gif")));
		zoomInButton.setToolTipText(JFResourceBundle.getString("Zoom_In"));
		zoomInButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		zoomInButton.setEnabled(false);
		zoomInButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoomInButtonActionPerformed(evt);
			}
		});

		viewToolBar.add(zoomInButton);

		zoomOutButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/ZoomOut16.gif")));
		zoomOutButton.setToolTipText(JFResourceBundle.getString("Zoom_Out"));
		zoomOutButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		zoomOutButton.setEnabled(false);
		zoomOutButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoomOutButtonActionPerformed(evt);
			}
		});

		viewToolBar.add(zoomOutButton);

		parentFlowButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/back16.gif")));
		parentFlowButton.setToolTipText(JFResourceBundle.getString("Return_to_Parent_Flow"));
		parentFlowButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		parentFlowButton.setEnabled(false);
		parentFlowButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				parentFlowButtonActionPerformed(evt);
			}
		});

		viewToolBar.add(parentFlowButton);

		toolBarPanel.add(viewToolBar);

		getContentPane().add(toolBarPanel, java.awt.BorderLayout.NORTH);

		m_insertToolBarPanel.setLayout(new java.awt.BorderLayout());

		insertToolBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		insertToolBar.setFloatable(false);
		// Every insert-mode toggle button joins insertButtonGroup, so selecting one deselects the
		// rest.
		insertButtonGroup.add(insertJobButton);
		insertJobButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/job.gif")));
		insertJobButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Job"));
		insertJobButton.setAutoscrolls(true);
		insertJobButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertJobButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertJobButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertJobButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertJobButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertJobButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertJobButton);

		insertButtonGroup.add(insertJobArrayButton);
		insertJobArrayButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/jobarray.gif")));
		insertJobArrayButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Job_Array"));
		insertJobArrayButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertJobArrayButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertJobArrayButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertJobArrayButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertJobArrayButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertJobArrayButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertJobArrayButton);

		insertButtonGroup.add(insertJobScriptButton);
		insertJobScriptButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/jobscript.gif")));
		insertJobScriptButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Job_Script"));
		insertJobScriptButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertJobScriptButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertJobScriptButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertJobScriptButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertJobScriptButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertJobScriptButton);

		insertJobScriptButton.getAccessibleContext().setAccessibleDescription("Insert Job submission script");
		insertButtonGroup.add(insertJobArrayScriptButton);
		insertJobArrayScriptButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/jobarrayscript.gif")));
		insertJobArrayScriptButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Job_Array_Script"));
		insertJobArrayScriptButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertJobArrayScriptButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertJobArrayScriptButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertJobArrayScriptButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertJobArrayScriptButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertJobArrayScriptButton);

		insertJobArrayScriptButton.getAccessibleContext().setAccessibleDescription("Insert Job array submission script");
		insertButtonGroup.add(insertLocalJobButton);
		insertLocalJobButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/localjob.gif")));
		insertLocalJobButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Local_Job"));
		insertLocalJobButton.setMargin(insertJobButton.getMargin());
		insertLocalJobButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertLocalJobButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertLocalJobButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertLocalJobButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertLocalJobButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertLocalJobButton);

		insertButtonGroup.add(insertFlowButton);
		insertFlowButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flow.gif")));
		insertFlowButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Subflow"));
		insertFlowButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertFlowButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertFlowButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertFlowButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertFlowButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertFlowButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertFlowButton);

		insertButtonGroup.add(insertFlowArrayButton);
		insertFlowArrayButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flowarray.gif")));
		insertFlowArrayButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Flow_Array"));
		insertFlowArrayButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertFlowArrayButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertFlowArrayButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertFlowArrayButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertFlowArrayButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertFlowArrayButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertFlowArrayButton);

		insertButtonGroup.add(insertDynamicSubflowButton);
		insertDynamicSubflowButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flow_ref.gif")));
		insertDynamicSubflowButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Subflow_Reference"));
		insertDynamicSubflowButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertDynamicSubflowButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertDynamicSubflowButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertDynamicSubflowButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertDynamicSubflowButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertDynamicSubflowButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertDynamicSubflowButton);

		insertButtonGroup.add(insertDynamicFlowArrayButton);
		insertDynamicFlowArrayButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flowarray_ref.gif")));
		insertDynamicFlowArrayButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Flow_Array_Reference"));
		insertDynamicFlowArrayButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertDynamicFlowArrayButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertDynamicFlowArrayButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertDynamicFlowArrayButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertDynamicFlowArrayButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertDynamicFlowArrayButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertDynamicFlowArrayButton);

		insertButtonGroup.add(insertOtherBatchJobButton);
		insertOtherBatchJobButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/otherbatchjob.gif")));
		insertOtherBatchJobButton.setToolTipText(JFAPPResourceBundle.getString("Insert_OtherBatch_Job"));
		insertOtherBatchJobButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertOtherBatchJobButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertOtherBatchJobButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertOtherBatchJobButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertOtherBatchJobButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertOtherBatchJobButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertOtherBatchJobButton);

		insertButtonGroup.add(insertManualJobButton);
		insertManualJobButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/manualjob.gif")));
		insertManualJobButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Manual_Job"));
		insertManualJobButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertManualJobButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertManualJobButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertManualJobButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertManualJobButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertManualJobButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertManualJobButton);

		insertButtonGroup.add(insertAlarmButton);
		insertAlarmButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/alarm_on.gif")));
		insertAlarmButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Alarm"));
		insertAlarmButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertAlarmButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertAlarmButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertAlarmButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertAlarmButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertAlarmButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertAlarmButton);

		insertButtonGroup.add(insertAppButton);
		insertAppButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/defaultTemplate.gif")));
		insertAppButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Application"));
		insertAppButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertAppButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertAppButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertAppButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertAppButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertAppButton);

		insertButtonGroup.add(insertVEButton);
		insertVEButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/ve.gif")));
		insertVEButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Variable_Evaluator"));
		insertVEButton.setAutoscrolls(true);
		insertVEButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertVEButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertVEButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertVEButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertVEButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertVEButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertVEButton);

		insertButtonGroup.add(insertANDButton);
		insertANDButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/and.gif")));
		insertANDButton.setToolTipText(JFAPPResourceBundle.getString("Insert_LinkEvent_AND"));
		insertANDButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertANDButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertANDButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertANDButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertANDButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertANDButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertANDButton);

		insertButtonGroup.add(insertORButton);
		insertORButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/or.gif")));
		insertORButton.setToolTipText(JFAPPResourceBundle.getString("Insert_LinkEvent_OR"));
		insertORButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertORButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertORButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertORButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertORButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertORButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertORButton);

		insertButtonGroup.add(insertDependencyButton);
		insertDependencyButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/jobEvent32.gif")));
		insertDependencyButton.setToolTipText(JFAPPResourceBundle.getString("Insert_Dependency"));
		insertDependencyButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		insertDependencyButton.setMaximumSize(new java.awt.Dimension(36, 36));
		insertDependencyButton.setMinimumSize(new java.awt.Dimension(36, 36));
		insertDependencyButton.setPreferredSize(new java.awt.Dimension(36, 36));
		insertDependencyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertDependencyButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(insertDependencyButton);

		insertButtonGroup.add(selectButton);
		selectButton.setIcon(new ImageIcon(this.getClass().getResource("/com/platform/LSFJobFlow/app/floweditor/resources/select32.gif")));
		selectButton.setToolTipText(JFAPPResourceBundle.getString("Selection_Mode"));
		selectButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		selectButton.setMaximumSize(new java.awt.Dimension(36, 36));
		selectButton.setMinimumSize(new java.awt.Dimension(36, 36));
		selectButton.setPreferredSize(new java.awt.Dimension(36, 36));
		selectButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(selectButton);

		// The dummy button is the last group member. resetMenuStates hides it, and it is selected
		// to show that no insert mode is active.
		insertButtonGroup.add(dummyButton);
		dummyButton.setText(JFAPPResourceBundle.getString("invisible"));
		dummyButton.setMaximumSize(new java.awt.Dimension(36, 36));
		dummyButton.setMinimumSize(new java.awt.Dimension(36, 36));
		dummyButton.setPreferredSize(new java.awt.Dimension(36, 36));
		dummyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dummyButtonActionPerformed(evt);
			}
		});

		insertToolBar.add(dummyButton);

		// The insert toolbar sits above the desktop pane inside m_insertToolBarPanel, which fills
		// the center of the frame.
		m_insertToolBarPanel.add(insertToolBar, java.awt.BorderLayout.NORTH);

		m_desktopPane.setBackground(java.awt.Color.gray);
		m_insertToolBarPanel.add(m_desktopPane, java.awt.BorderLayout.CENTER);

		getContentPane().add(m_insertToolBarPanel, java.awt.BorderLayout.CENTER);

		// Placeholder text until showServerStatus fills in host, port and user.
		m_statusLabel.setText(JFMessage.STATUSBAR_SERVER_NAME);
		m_statusLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		getContentPane().add(m_statusLabel, java.awt.BorderLayout.SOUTH);

		fileMenu.setMnemonic(70);
		fileMenu.setText(JFResourceBundle.getString("File"));
		newFlowMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(78, java.awt.Event.CTRL_MASK));
		newFlowMenuItem.setText(JFResourceBundle.getString("New"));
		newFlowMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newFlowMenuItemActionPerformed(evt);
			}
		});

		fileMenu.add(newFlowMenuItem);

		openFlowMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(79, java.awt.Event.CTRL_MASK));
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

		saveFlowMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(83, java.awt.Event.CTRL_MASK));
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

		printMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(80, java.awt.Event.CTRL_MASK));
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

		editMenu.setMnemonic(69);
		editMenu.setText(JFResourceBundle.getString("Edit"));
		undoMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(90, java.awt.Event.CTRL_MASK));
		undoMenuItem.setText(JFAPPResourceBundle.getString("Undo"));
		undoMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				undoMenuItemActionPerformed(evt);
			}
		});

		editMenu.add(undoMenuItem);

		redoMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(89, java.awt.Event.CTRL_MASK));
		redoMenuItem.setText(JFAPPResourceBundle.getString("Redo"));
		redoMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				redoMenuItemActionPerformed(evt);
			}
		});

		editMenu.add(redoMenuItem);

		editMenu.add(jSeparator6);

		cutMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(88, java.awt.Event.CTRL_MASK));
		cutMenuItem.setText(JFResourceBundle.getString("Cut"));
		cutMenuItem.setEnabled(false);
		cutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cutMenuItemActionPerformed(evt);
			}
		});

		editMenu.add(cutMenuItem);

		copyMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(67, java.awt.Event.CTRL_MASK));
		copyMenuItem.setText(JFResourceBundle.getString("Copy"));
		copyMenuItem.setEnabled(false);
		copyMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				copyMenuItemActionPerformed(evt);
			}
		});

		editMenu.add(copyMenuItem);

		pasteMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(86, java.awt.Event.CTRL_MASK));
		pasteMenuItem.setText(JFResourceBundle.getString("Paste"));
		pasteMenuItem.setEnabled(false);
		pasteMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pasteMenuItemActionPerformed(evt);
			}
		});

		editMenu.add(pasteMenuItem);

		editMenu.add(jSeparator3);

		deleteMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(127, 0));
		deleteMenuItem.setText(JFResourceBundle.getString("Delete"));
		deleteMenuItem.setEnabled(false);
		deleteMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteMenuItemActionPerformed(evt);
			}
		});

		editMenu.add(deleteMenuItem);

		menuBar.add(editMenu);

		viewMenu.setMnemonic(86);
		viewMenu.setText(JFResourceBundle.getString("View"));
		viewMenu.setEnabled(false);
		detailMenuItem.setText(JFAPPResourceBundle.getString("Details..."));
		detailMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				detailMenuItemActionPerformed(evt);
			}
		});

		viewMenu.add(detailMenuItem);

		// The constructor hides this separator together with the zoom items when
		// JFUtility.isAIX_JRE_1_3_x() is true.
		viewMenu.add(jSeparator4);

		viewParentFlowMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(8, java.awt.Event.CTRL_MASK));
		viewParentFlowMenuItem.setText(JFResourceBundle.getString("Return_to_Parent_Flow"));
		viewParentFlowMenuItem.setEnabled(false);
		viewParentFlowMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				viewParentFlowMenuItemActionPerformed(evt);
			}
		});

		viewMenu.add(viewParentFlowMenuItem);

		zoomOutMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(40, java.awt.Event.CTRL_MASK));
		zoomOutMenuItem.setText(JFResourceBundle.getString("Zoom_Out"));
		zoomOutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoomOutMenuItemActionPerformed(evt);
			}
		});

		viewMenu.add(zoomOutMenuItem);

		zoomInMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(38, java.awt.Event.CTRL_MASK));
		zoomInMenuItem.setText(JFResourceBundle.getString("Zoom_In"));
		zoomInMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoomInMenuItemActionPerformed(evt);
			}
		});

		viewMenu.add(zoomInMenuItem);

		showDependencyMenuItem.setText(JFResourceBundle.getString("Show_Dependency_Conditions"));
		showDependencyMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showDependencyMenuItemActionPerformed(evt);
			}
		});

		viewMenu.add(showDependencyMenuItem);

		hideDependencyMenuItem.setText(JFResourceBundle.getString("Hide_Dependency_Conditions"));
		hideDependencyMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hideDependencyMenuItemActionPerformed(evt);
			}
		});

		viewMenu.add(hideDependencyMenuItem);

		autoLayoutMenuItem.setText(JFAPPResourceBundle.getString("Auto_Layout"));
		autoLayoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoLayoutMenuItemActionPerformed(evt);
			}
		});

		viewMenu.add(autoLayoutMenuItem);

		viewMenu.add(jSeparator7);

		// Starts checked. DiagramActionPerformed later copies the desktop manager's ruler setting.
		viewRulerMenuItem.setSelected(true);
		viewRulerMenuItem.setText(JFAPPResourceBundle.getString("Ruler"));
		viewRulerMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				viewRulerMenuItemActionPerformed(evt);
			}
		});

		viewMenu.add(viewRulerMenuItem);

		menuBar.add(viewMenu);

		insertMenu.setMnemonic(73);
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

		// Left empty here. initPluginEvents adds one item per plugin event type.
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

		engineMenu.setMnemonic(65);
		engineMenu.setText(JFResourceBundle.getString("Action"));
		engineMenu.setEnabled(false);
		scheduleFlowMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(85, java.awt.Event.CTRL_MASK));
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

		runFlowNowMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(82, java.awt.Event.CTRL_MASK));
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

		windowMenu.setMnemonic(87);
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

		windowMenu.add(jSeparator8);

		menuBar.add(windowMenu);

		helpMenu.setMnemonic(72);
		helpMenu.setText(JFResourceBundle.getString("Help"));
		contentMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(112, 0));
		contentMenuItem.setText(JFResourceBundle.getString("Contents"));
		// No listener is added here. The constructor attaches a JFHelpListener after
		// initComponents.
		helpMenu.add(contentMenuItem);

		exampleMenuItem.setText("Flow Examples");
		exampleMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exampleMenuItemActionPerformed(evt);
			}
		});

		helpMenu.add(exampleMenuItem);

		aboutMenuItem.setText(JFAPPResourceBundle.getString("About_Flow_Editor"));
		aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aboutMenuItemActionPerformed(evt);
			}
		});

		helpMenu.add(aboutMenuItem);

		menuBar.add(helpMenu);

		setJMenuBar(menuBar);
	}//GEN-END:initComponents

	/**
	 * A chosen reference puts the bean into insert mode with false, and the select button is
	 * marked selected again. A cancelled chooser changes nothing in the bean but still selects the
	 * select button.
	 */
	private void insertDynamicFlowArrayMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertDynamicFlowArrayMenuItemActionPerformed
		JFDynamicFlowArray df = selectDynamicFlowArray();
		if (df != null) m_curFlowDiagramBean.setInsertDynamicFlowArrayMode(df, false);
		selectButton.setSelected(true);
	}//GEN-LAST:event_insertDynamicFlowArrayMenuItemActionPerformed

	/**
	 * Asks for a submit comment first. Cancelling reports that nothing was submitted; otherwise
	 * scheduleFlow runs with the entered text.
	 */
	private void scheduleFlowCommentMenuItemActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_scheduleFlowCommentMenuItemActionPerformed
		JFScheduleCommentsDialog scheduleCommentDialog = new JFScheduleCommentsDialog(this, true);
		String dialogTitle = JFAPPResourceBundle.getString("FlowEditor$TITLE_SetComments");
		scheduleCommentDialog.setTitle(dialogTitle);
		scheduleCommentDialog.setLocationRelativeTo(this);
		scheduleCommentDialog.setVisible(true);
		if ( scheduleCommentDialog.isCancelSet() ) {
			JFUtility.showAppInfoMsg(this, JFAPPResourceBundle.getString("The_flow_was_not_submitted"));
			return;
		}
		scheduleFlow(scheduleCommentDialog.getComments());
	}
	//GEN-LAST:event_scheduleFlowCommentMenuItemActionPerformed


	private void insertDynamicFlowArrayButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The toolbar button delegates to the menu item, so both take the same chooser path.
		insertDynamicFlowArrayMenuItem.doClick();
	}																											
			

	private void insertDynamicSubflowMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertDynamicSubflowMenuItemActionPerformed
		JFDynamicFlow df = null;
		df = selectDynamicFlow();
		if ( df != null ) m_curFlowDiagramBean.setInsertDynamicSubflowMode(df, false);
		selectButton.setSelected(true);
	}//GEN-LAST:event_insertDynamicSubflowMenuItemActionPerformed

	private void insertDynamicSubflowButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertDynamicSubflowButtonActionPerformed
		insertDynamicSubflowMenuItem.doClick();
	}//GEN-LAST:event_insertDynamicSubflowButtonActionPerformed

	/**
	 * Menu-item insert handlers pass false and move the toolbar selection back to the select
	 * button. The matching toolbar handlers pass true and leave their own button selected.
	 */
	private void insertLocalJobMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertLocalJobMenuItemActionPerformed
		m_curFlowDiagramBean.setInsertLocalJobMode(false);
		selectButton.setSelected(true);
	}//GEN-LAST:event_insertLocalJobMenuItemActionPerformed

	private void insertVEMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertVEMenuItemActionPerformed
		m_curFlowDiagramBean.setInsertVEMode(false);
		selectButton.setSelected(true);
	}//GEN-LAST:event_insertVEMenuItemActionPerformed

	private void insertVEButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertVEButtonActionPerformed
		// Toolbar insert handlers such as this one run again through doClick when another frame
		// becomes current, which carries the chosen mode over to that frame's bean.
		m_curFlowDiagramBean.setInsertVEMode(true);
	}//GEN-LAST:event_insertVEButtonActionPerformed

	private void insertLocalJobButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertLocalJobButtonActionPerformed
		m_curFlowDiagramBean.setInsertLocalJobMode(true);
	}//GEN-LAST:event_insertLocalJobButtonActionPerformed

	private void insertJobArrayScriptMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertJobArrayScriptMenuItemActionPerformed
		m_curFlowDiagramBean.setInsertJobArrayScriptMode(false);
		selectButton.setSelected(true);
	}//GEN-LAST:event_insertJobArrayScriptMenuItemActionPerformed

	private void insertOtherBatchJobMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertOtherBatchJobMenuItemActionPerformed
		m_curFlowDiagramBean.setInsertOtherBatchJobMode(false);
		selectButton.setSelected(true);
	}//GEN-LAST:event_insertOtherBatchJobMenuItemActionPerformed

	private void insertManualJobButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertManualJobButtonActionPerformed
		m_curFlowDiagramBean.setInsertManualJobMode(true);
	}//GEN-LAST:event_insertManualJobButtonActionPerformed

	private void insertJobScriptMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertJobScriptMenuItemActionPerformed
		m_curFlowDiagramBean.setInsertJobScriptMode(false);
		selectButton.setSelected(true);
	}//GEN-LAST:event_insertJobScriptMenuItemActionPerformed

	private void insertJobArrayScriptButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertJobArrayScriptButtonActionPerformed
		m_curFlowDiagramBean.setInsertJobArrayScriptMode(true);
	}//GEN-LAST:event_insertJobArrayScriptButtonActionPerformed

	private void insertJobScriptButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertJobScriptButtonActionPerformed
		m_curFlowDiagramBean.setInsertJobScriptMode(true);
	}//GEN-LAST:event_insertJobScriptButtonActionPerformed

	private void formMouseReleased(java.awt.event.MouseEvent evt)
	{//GEN-FIRST:event_formMouseReleased
		showServerStatus();
	}//GEN-LAST:event_formMouseReleased

	private void formMouseExited(java.awt.event.MouseEvent evt)
	{//GEN-FIRST:event_formMouseExited
		showServerStatus();
	}//GEN-LAST:event_formMouseExited

	private void formMouseEntered(java.awt.event.MouseEvent evt)
	{//GEN-FIRST:event_formMouseEntered
		showServerStatus();
	}//GEN-LAST:event_formMouseEntered

	// Asks the server whether local jobs are enabled (enabled if the query fails)
	// and shows or hides the "Insert Local Job" menu item and button accordingly.
	private void updateLocalJobConfiguration() {
		
		   try{
	       		// A new JFAdminManager is created on each call. The method also runs before every
	       		// run-now and submit, so the local-job items follow the server.
	       		JFAdminManager jfAdmin = new JFAdminManager();
	       		m_enableLocalJob = jfAdmin.isLocalJobEnabled();
	       	} catch (Exception noJidex) {
	       		m_enableLocalJob = true;
	       	}
	       	// refresh local Job menu
	       	insertLocalJobMenuItem.setVisible(m_enableLocalJob);
	       	insertLocalJobButton.setVisible(m_enableLocalJob);
	}
	
	private void changeServerMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_changeServerMenuItemActionPerformed
		// Only a confirmed server change refreshes state. If changeServer(false) returns false,
		// everything stays as it was.
		if (new JFChangeServer(this).changeServer(false)) {
			try {
				// The login name is derived again from JFLoginManager after the change.
				m_currentUserName = new JFUser(JFLoginManager.getUserName()).toJSUserName();
				JFAdminManager jfAdmin=null;
		    	try{
		    		jfAdmin = new JFAdminManager();
		    		// As at startup, a failed root-admin query grants admin rights. Here jfAdmin
		    		// keeps its value, so the group queries below still run whenever the manager
		    		// was created.
		    		m_isJFAdmin = jfAdmin.isRootAdminCached();	    
		    	}catch(Exception ex){
		    		m_isJFAdmin = true;
		    	}
			    
			    m_desktopMgr.setJFAdmin(m_isJFAdmin);
			    
			    // Group state from the previous server is cleared before the new queries, so no
			    // old groups or default owner carry over.
			    m_isEnableGroupAdmin = false;
			    m_isGroupAdmin = false;
			    m_lsfUserGroups = null;
			    m_isLimitGroupFlowOwner = false;
			    m_isMemberForSelf = false;
			    m_defaultFlowOwner = null;
			    m_onlyOneValidMember = false;
			    // is group admin or not
			    if (jfAdmin != null) {
			    	try {
			    		m_isEnableGroupAdmin = jfAdmin.isEnableGroupAdminCached();
			    	} catch(Exception jfex) {
			    		Debug.printStackTrace(jfex);
			    		m_isEnableGroupAdmin = false;
			    	}
			    }
			    
			    if (jfAdmin!=null && m_isEnableGroupAdmin) {
			    	try {
			    		m_isGroupAdmin = jfAdmin.isGroupAdmin();
			    		//get the group info
			    		m_lsfUserGroups = jfAdmin.getUserGroupsCached();
			    	} catch(Exception jfex) {
			    		Debug.printStackTrace(jfex);
			    		m_isGroupAdmin = false;
			    		m_lsfUserGroups = null;
			    	}
			    }

			    m_desktopMgr.setLSFUserGroups(m_lsfUserGroups);
			    
			    // is group limit flow owner or not
                if (jfAdmin != null && m_isEnableGroupAdmin && m_isGroupAdmin) {
                	try {
                    	m_isLimitGroupFlowOwner = jfAdmin.isLimitGroupFlowOwnerCached();
                    	// get the current user is admin for self or not
                    	m_isMemberForSelf = jfAdmin.isGroupAdminFor(JFLoginManager.getUserName());
                    } catch(Exception jfex) {
                    	Debug.printStackTrace(jfex);
                    	m_isLimitGroupFlowOwner = false;
                    	m_isMemberForSelf = false;
                    }
                }
			    
			    // if is group admin, is limit group flow owner, but not config self, then find default flow owner
		        if (m_isLimitGroupFlowOwner && !m_isMemberForSelf) {
			    	findDefaultOwenr();
			    }				
			    // show "Insert Local Job" only if local jobs are enabled
				updateLocalJobConfiguration(); 

                // After the desktop refresh, every time event bean among the plugin event types
                // reloads its data from the new server.
                m_desktopMgr.refresh();
		  	JFPluginEventManager pem = JFPluginEventManager.getInstance();
						String[] eventTypes = pem.getEventTypes();
		  	if (eventTypes != null && eventTypes.length > 0) {
					JFEventBeanINF eventbean;
					for (int i=0; i<eventTypes.length; i++) {
				eventbean = pem.getEventBeanByType(eventTypes[i]);
		   	 		if (eventbean != null && eventbean instanceof JFTimeEventBean)
							((JFTimeEventBean) eventbean).refreshData();
					}
				}
                showServerStatus();
			} catch (Exception ex) {
				Debug.printStackTrace(ex);
				// Any failure after the change is shown, and the editor stays open, unlike the
				// fatal errors at startup.
				JFUtility.showAppException(this, ex);
			}
		}
	}//GEN-LAST:event_changeServerMenuItemActionPerformed

	private void printOptionMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_printOptionMenuItemActionPerformed
		JFPrintOptionsManager.getInstance().showPrintOptionsDialog(this);
	}//GEN-LAST:event_printOptionMenuItemActionPerformed

	private void printPreviewButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_printPreviewButtonActionPerformed
		// The toolbar button clicks the menu item, so both go through
		// printPreviewMenuItemActionPerformed.
		printPreviewMenuItem.doClick();
	}//GEN-LAST:event_printPreviewButtonActionPerformed

	private void printButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_printButtonActionPerformed
		printCurrentFlow();
	}//GEN-LAST:event_printButtonActionPerformed

	private void printMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_printMenuItemActionPerformed
		printCurrentFlow();
	}//GEN-LAST:event_printMenuItemActionPerformed

	private void printPreviewMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_printPreviewMenuItemActionPerformed
		// Does nothing when no diagram is selected. The preview uses the same printable that
		// printing uses.
		if (m_curFlowDiagramBean == null) return;
		new JFPrintPreviewDialog(this, m_curFlowDiagramBean.getPrintable()).setVisible(true);
	}//GEN-LAST:event_printPreviewMenuItemActionPerformed

	private void pagesetupMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_pagesetupMenuItemActionPerformed
		JFPrintOptionsManager.getInstance().showPageSetupDialog();
	}//GEN-LAST:event_pagesetupMenuItemActionPerformed

	private void insertFlowArrayButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertFlowArrayButtonActionPerformed
		// Calls the menu handler directly with the button's event.
		insertFlowArrayMenuItemActionPerformed(evt);
	}//GEN-LAST:event_insertFlowArrayButtonActionPerformed

	/**
	 * A loaded flow is wrapped in a JFFlowArray before the bean enters insert mode. A cancel or a
	 * load error inserts nothing.
	 */
	private void insertFlowArrayMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertFlowArrayMenuItemActionPerformed
		boolean isFlowArray = true;
		JFFlow fl = selectFlow(isFlowArray);
		if (fl != null) {
			JFFlowArray jFlowArr = new JFFlowArray(fl);
			m_curFlowDiagramBean.setInsertFlowArrayMode(jFlowArr, false);
		}

		selectButton.setSelected(true);
	}//GEN-LAST:event_insertFlowArrayMenuItemActionPerformed

	private void insertAppMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertAppMenuItemActionPerformed
		// The template dialog decides between a single job and a job array. Without a selection,
		// the bean's mode is left unchanged.
		JFTemplateSelectionDialog selTemplateDialog = new JFTemplateSelectionDialog(this);
		selTemplateDialog.setLocationRelativeTo(this);
		selTemplateDialog.setVisible(true);

		JFTemplateDef selectedTemplate = selTemplateDialog.getSelectedTemplate();
		if (selectedTemplate != null) {
			if (selTemplateDialog.isArraySelected()) {
				m_curFlowDiagramBean.setInsertTemplateJobArrayMode(selectedTemplate, false);
			} else { 
				m_curFlowDiagramBean.setInsertTemplateJobMode(selectedTemplate, false);
			}
		}

		selectButton.setSelected(true);
	}//GEN-LAST:event_insertAppMenuItemActionPerformed

	private void insertAppButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertAppButtonActionPerformed
		insertAppMenuItem.doClick();
	}//GEN-LAST:event_insertAppButtonActionPerformed

	private void cascadeMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cascadeMenuItemActionPerformed
		try {
			// Errors from arranging the windows are only logged.
			m_desktopMgr.cascadeFrames();
		} catch (Exception ex) {
			Debug.printStackTrace(ex);
		}
	}//GEN-LAST:event_cascadeMenuItemActionPerformed

	private void tileMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_tileMenuItemActionPerformed
		try {
			m_desktopMgr.tileFrames();
		} catch (Exception ex) {
			Debug.printStackTrace(ex);
		}
	}//GEN-LAST:event_tileMenuItemActionPerformed

	private void autoLayoutMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_autoLayoutMenuItemActionPerformed
		if (m_curDiagram == null) return;
		// Returns when no diagram is selected. Otherwise a new JFAutoLayoutManager is applied to
		// the selected bean.
		m_curFlowDiagramBean.setLayout(new JFAutoLayoutManager());
	}//GEN-LAST:event_autoLayoutMenuItemActionPerformed

	private void redoMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_redoMenuItemActionPerformed
		m_curFlowDiagramBean.redo();
	}//GEN-LAST:event_redoMenuItemActionPerformed

	private void undoMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_undoMenuItemActionPerformed
		m_curFlowDiagramBean.undo();
	}//GEN-LAST:event_undoMenuItemActionPerformed

	private void insertORMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertORMenuItemActionPerformed
		m_curFlowDiagramBean.setInsertORmode(false);
		selectButton.setSelected(true);
	}//GEN-LAST:event_insertORMenuItemActionPerformed

	private void insertANDMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertANDMenuItemActionPerformed
		m_curFlowDiagramBean.setInsertANDmode(false);
		selectButton.setSelected(true);
	}//GEN-LAST:event_insertANDMenuItemActionPerformed

	private void parentFlowButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_parentFlowButtonActionPerformed
		// Both parent-flow handlers check for a selected bean first.
		if (m_curFlowDiagramBean != null) {
			m_curFlowDiagramBean.returnToParentFlow();
		}
	}//GEN-LAST:event_parentFlowButtonActionPerformed

	private void viewParentFlowMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_viewParentFlowMenuItemActionPerformed
		if (m_curFlowDiagramBean != null) {
			m_curFlowDiagramBean.returnToParentFlow();
		}
	}//GEN-LAST:event_viewParentFlowMenuItemActionPerformed

	private void exampleMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_exampleMenuItemActionPerformed
		openExample();
	}//GEN-LAST:event_exampleMenuItemActionPerformed

	private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_aboutMenuItemActionPerformed
		// The about dialog shows the same image as the splash screen.
		new JFAboutDialog(this, "/com/platform/LSFJobFlow/app/floweditor/resources/SplashScreen.gif").show();
	}//GEN-LAST:event_aboutMenuItemActionPerformed

	private void insertOtherBatchJobButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertOtherBatchJobButtonActionPerformed
		m_curFlowDiagramBean.setInsertOtherBatchJobMode(true);
	}//GEN-LAST:event_insertOtherBatchJobButtonActionPerformed

	private void insertManualJobMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_insertManualJobMenuItemActionPerformed
		m_curFlowDiagramBean.setInsertManualJobMode(false);
		selectButton.setSelected(true);
	}//GEN-LAST:event_insertManualJobMenuItemActionPerformed

	private void addDescriptionMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addDescriptionMenuItemActionPerformed
	{
		m_curFlowDiagramBean.addDescription();
	}																												//GEN-LAST:event_addDescriptionMenuItemActionPerformed

	private void exitConditionMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_exitConditionMenuItemActionPerformed
	{
		// Opens the completion attribute dialog for the current diagram. popupExitCondition uses
		// the overload that takes a diagram and reports a result.
		m_curFlowDiagramBean.openFlowTerminationDialog();
	}																											   //GEN-LAST:event_exitConditionMenuItemActionPerformed

	private void pasteButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pasteButtonActionPerformed
	{
		// Paste sets a paste mode in the bean instead of pasting at once, and the toolbar
		// selection returns to the select button.
		m_curFlowDiagramBean.setPasteMode();
		selectButton.setSelected(true);
	}																									  //GEN-LAST:event_pasteButtonActionPerformed

	private void viewRulerMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_viewRulerMenuItemActionPerformed
	{
		// Passes the ruler item's new check state to the current bean.
		m_curFlowDiagramBean.setShowRulerOption(viewRulerMenuItem.isSelected());	
	}																									  //GEN-LAST:event_viewRulerMenuItemActionPerformed

	private void saveAllMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_saveAllMenuItemActionPerformed
	{

		// Does nothing without a selected diagram, because the loop reads m_curDiagram first.
		if (m_curDiagram == null) return;
		
		m_desktopMgr.resetIterator();
		// After resetIterator the loop starts with the current diagram. m_curDiagram is read again
		// after gotoNextFlowDiagram, so each round saves whatever diagram is current at that
		// point. Unmodified diagrams are skipped. The first non-zero saveFlow result stops the
		// loop and leaves later diagrams unsaved.
		RESULT: while (true) {
			if ( m_curDiagram.isModified() && saveFlow(m_curDiagram) != 0 ) {
				break RESULT;
			}
			boolean hasNext = m_desktopMgr.gotoNextFlowDiagram();
			// After moving on, a modified diagram keeps the save button enabled for the newly
			// current frame.
			if (m_curDiagram.isModified()) {
				saveFlowButton.setEnabled(true);
			}
			if ( !hasNext ) break RESULT;
		}

	}																											//GEN-LAST:event_saveAllMenuItemActionPerformed

	private void insertORButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_insertORButtonActionPerformed
	{
		m_curFlowDiagramBean.setInsertORmode(true);
	}																										//GEN-LAST:event_insertORButtonActionPerformed

	private void insertANDButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_insertANDButtonActionPerformed
	{
		m_curFlowDiagramBean.setInsertANDmode(true);
	}																										//GEN-LAST:event_insertANDButtonActionPerformed

	private void runFlowNowMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Run-now refuses placeholder shapes outright and lists up to 11 names, whereas saving
		// only warns.
		ArrayList dummyShapeList = m_curDiagram.getDummyShapeList();
		if ( dummyShapeList != null) {
			if ( dummyShapeList.size() > 0) {
				String msg = "";
				for (int i= 0; i<dummyShapeList.size(); i++) {
					if (i > 10) {
						msg = msg + "\n " + JFAPPResourceBundle.getString("and_more") + " ...";
						break;
					}
					msg = msg + "\n   " + (String) dummyShapeList.get(i);
				}
				JFUtility.showAppErrorMsg(this, JFAPPResourceBundle.getString("FlowEditor$ERR_dummyFlowStatement") + "\n" + msg);
				return;
			}
		}

		// Check invalid event link
		if ( validateJobArrayElementDependency(m_curDiagram, false) ) return;

		JFRunNowDialog runNowDialog = new JFRunNowDialog(this, true);
		String dialogTitle = JFAPPResourceBundle.getString("FlowEditor$TITLE_RunNow");
		runNowDialog.setTitle(dialogTitle);
		runNowDialog.setLocationRelativeTo(this);
		runNowDialog.setVisible(true);
		// Cancel in the run-now dialog stops before anything is sent.
		if ( runNowDialog.isCancelSet() ) return;

		String userVarStrList = null;
		// ask for user variables if requested
		if (runNowDialog.isOptionSet()) {
			JFUserVariablesDialog uvDialog = new JFUserVariablesDialog(this, true);
			String dialogTitleUser = JFAPPResourceBundle.getString("TITLE_UserVariables");
			uvDialog.setTitle(dialogTitleUser);
			uvDialog.setLocationRelativeTo(this);
			uvDialog.setVisible(true);
			String userVarlist = uvDialog.getUserVarList();
			// A null list from the user-variable dialog means it was cancelled, and nothing runs.
			if (userVarlist == null) return;
			JFUserVarCheckReslt checkResult = JFUserVarFile.getCheckedVarList(userVarlist);
			
			// A format error lists the bad variables and stops. Otherwise the checked string goes
			// to submitAndRunFlow.
			if (!checkResult.isFmtOK()) {
				String validchktittle = JFAPPResourceBundle.getString( "VARERR_TITLE" );
				Object[] msgArgs = {new String(checkResult.getErrVarList())};
				String predefined_gui = JFAPPResourceBundle.getString("MSG_VARERR_INARG");
				MessageFormat userVarFmt = new MessageFormat( predefined_gui );
				JOptionPane.showConfirmDialog( this,
								userVarFmt.format( msgArgs ) + "\n\n" ,
								validchktittle,
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE);
				return;
			}
			userVarStrList = checkResult.getVarStrList();
		}
		

		JFFlow flow = null;
		long flowID = 0;

		flow = getCurrentFlowDefinition();
		
		// getCurrentFlowDefinition has already reported any error, so a null flow just returns.
		if ( flow == null ) return;
		// show "Insert Local Job" only if local jobs are enabled
		updateLocalJobConfiguration();
		Cursor previousCursor = getCursor();
		Cursor previousCursor2 = m_curFlowDiagramBean.getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// prefix the flow name with the login user name
			JFFlowDefinitionManager flowManager = new JFFlowDefinitionManager();
			String currentUserName = m_currentUserName;
			if(currentUserName!=null){
				// With user u1 and flow daily, the submitted name is u1:daily.
				flow.setName(currentUserName+":"+flow.getName());
			}
			update(getGraphics());
			// The returned flow instance ID is formatted into the success message. Any failure is
			// shown, and both cursors are restored after the catch.
			flowID = flowManager.submitAndRunFlow(flow, userVarStrList);
			Object[] param = {String.valueOf(flowID)};
			String pre_defined_string = JFAPPResourceBundle.getString("flow_instance_ID_is");
			MessageFormat fmt = new MessageFormat(pre_defined_string);
			pre_defined_string = fmt.format(param);
			pre_defined_string = JFAPPResourceBundle.getString("The_flow_was_submitted_successfully") + "\n" + pre_defined_string;
			JOptionPane.showMessageDialog(
					this,
					pre_defined_string,
					PRODUCT_TITLE,
					JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception ex) {
			Debug.printStackTrace(ex);
			JFUtility.showAppException(this, ex);
		}
		setCursor(previousCursor);
		m_curFlowDiagramBean.setCursor(previousCursor2);
	}

	private void insertDependencyMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_insertDependencyMenuItemActionPerformed
	{
		m_curFlowDiagramBean.setInsertDependencyMode(false);
		selectButton.setSelected(true);
	}																									  //GEN-LAST:event_insertDependencyMenuItemActionPerformed
	private void zoomInMenuItemActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_zoomInMenuItemActionPerformed
		m_curFlowDiagramBean.zoomIn();
	}//GEN-LAST:event_zoomInMenuItemActionPerformed


	private void zoomOutMenuItemActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_zoomOutMenuItemActionPerformed
		m_curFlowDiagramBean.zoomOut();
	}//GEN-LAST:event_zoomOutMenuItemActionPerformed

	private void showDependencyMenuItemActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_showDependencyMenuItemActionPerformed
		m_curFlowDiagramBean.showDependency();
	}//GEN-LAST:event_showDependencyMenuItemActionPerformed

	private void hideDependencyMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_hideDependencyMenuItemActionPerformed
	{
		m_curFlowDiagramBean.hideDependency();
	}																									  //GEN-LAST:event_hideDependencyMenuItemActionPerformed

	/**
	 * Submits the selected flow with schedComment, which is an empty string from the plain Submit
	 * item. It stops on placeholder shapes, invalid array dependencies, a declined exit-condition
	 * prompt or a null definition before anything is sent.
	 */
	private void scheduleFlow(String schedComment)
	{
		if (m_curDiagram == null) return;

		ArrayList dummyShapeList = m_curDiagram.getDummyShapeList();
		if ( dummyShapeList != null) {
			if ( dummyShapeList.size() > 0) {
				String msg = "";
				for (int i= 0; i<dummyShapeList.size(); i++) {
					if (i > 10) {
						msg = msg + "\n " + JFAPPResourceBundle.getString("and_more")
								+ " ...";
						break;
					}
					msg = msg + "\n   " + (String) dummyShapeList.get(i);
				}
				JFUtility.showAppErrorMsg(
					this, JFAPPResourceBundle.getString("FlowEditor$ERR_dummyFlowStatement") + "\n" + msg);
				return;
			}
		}

		// Check invalid event link
		if ( validateJobArrayElementDependency(m_curDiagram, false) ) return;

		if ( !popupExitCondition() ) return;

		JFFlow flow = getCurrentFlowDefinition();

		if ( flow == null ) return;
		Cursor previousCursor = null;
		Cursor previousCursor2 = null;

		// changeMsg is six spaces used as padding around message text.
		String changeMsg="      ";
		updateLocalJobConfiguration();
		previousCursor = getCursor();
		previousCursor2 = m_curFlowDiagramBean.getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// prefix the flow name with the login user name
			JFFlowDefinitionManager flowManager = new JFFlowDefinitionManager();
			String currentUserName = m_currentUserName;
			// Shown in the success message. It stays 1.0 unless Update returns a version from
			// submitAndUpdateFlow.
			String flowVersion="1.0";
			if(currentUserName!=null){
				flow.setName(currentUserName+":"+flow.getName());
			}
			
			try{
				// on a Windows server, warn when the default working directory is not on drive C:
				JFAdminManager adminManager = new JFAdminManager();
				String serverType = (String) adminManager.getServerInfo().get("SERVER_TYPE");				
				// Only for a WIN32 server: a default working directory that, lowercased, does not
				// start with c:\ triggers a warning. Cancel, option index 1, stops with a
				// not-submitted notice. Closing the dialog continues with the submit.
				if("WIN32".equals(serverType)){
					String defWorkingDir = adminManager.getDefaultFlowWorkingDir();
					if(defWorkingDir != null && defWorkingDir.length() > 0){
						defWorkingDir = defWorkingDir.toLowerCase();
						if(defWorkingDir.indexOf("c:\\") != 0){
							String[] options = {JFResourceBundle.getString("Yes"), JFResourceBundle.getString("Cancel")};
							int replyofchangedow = JOptionPane.showOptionDialog(null,
		   						changeMsg+JFAPPResourceBundle.getString("Warn_default_working_dir_shared")+changeMsg,
		   						PRODUCT_TITLE,
		   						JOptionPane.YES_NO_OPTION,
		   						JOptionPane.WARNING_MESSAGE,
		   						null,
		   						options,
		   						options[0]);
							if(replyofchangedow==1){
								JFUtility.showAppInfoMsg(this, changeMsg+changeMsg+JFAPPResourceBundle.getString("The_flow_was_not_submitted")+changeMsg+changeMsg);
								setCursor(previousCursor);
								m_curFlowDiagramBean.setCursor(previousCursor2);
								return;
							}
						}
					}
				}

				// A flow with trigger events is submitted with true, otherwise with false. The
				// duplicate and update submissions below use the same split.
				if(flow.getTriggerEvents().length > 0){
					flowManager.submitFlow(flow, schedComment, true);
				}else 
					 flowManager.submitFlow(flow, schedComment, false);
			} catch (JFException ex) {
				setCursor(previousCursor);
				m_curFlowDiagramBean.setCursor(previousCursor2);
				// Only a JFException whose message contains Duplicate flow leads to the choice
				// below. Any other JFException is shown and ends the submit; other exceptions
				// reach the outer catch.
				if (ex.getMessage().indexOf("Duplicate flow") < 0) {
					JFUtility.showAppException(this, ex);
					return;
				}
				String[] options = {
					JFAPPResourceBundle.getString("Update"),
					JFAPPResourceBundle.getString("Duplicate"),
					JFResourceBundle.getString("Cancel") };
				int reply;
			    // Button order maps to results: Update is YES_OPTION, Duplicate is NO_OPTION and
			    // Cancel is CANCEL_OPTION. Closing the dialog counts as Cancel.
			    reply = JOptionPane.showOptionDialog(
			    	null,
			    	changeMsg+JFAPPResourceBundle.getString("Duplicate_flow_overwrite_or_duplicate?")+changeMsg,
			    	PRODUCT_TITLE,
			    	JOptionPane.YES_NO_CANCEL_OPTION,
			    	JOptionPane.WARNING_MESSAGE,
			    	null,
			    	options,
			    	options[0]);
			   	if ( reply == JOptionPane.CANCEL_OPTION || reply == JOptionPane.CLOSED_OPTION ) {
					JFUtility.showAppInfoMsg(this, changeMsg+changeMsg+JFAPPResourceBundle.getString("The_flow_was_not_submitted")+changeMsg+changeMsg);
				   	return;
				}
				// Duplicate submits a copy and reports the file name returned by
				// submitDuplicateFlow. Control then continues to the success message after this
				// block.
				if ( reply == JOptionPane.NO_OPTION ) {
				  	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					String file=null;
					if( flow.getTriggerEvents().length > 0) 
						file = flowManager.submitDuplicateFlow(flow, schedComment, true);
					else
						file = flowManager.submitDuplicateFlow(flow, schedComment, false);
					Object[] param = {file};
					String pre_defined_string = JFAPPResourceBundle.getString("flow_was_not_submitted");
					MessageFormat fmt = new MessageFormat(pre_defined_string);
					pre_defined_string = fmt.format(param);
					JFUtility.showAppInfoMsg( this, changeMsg+pre_defined_string+changeMsg);
			   	} else if ( reply == JOptionPane.YES_OPTION ) {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// An error while updating is shown and ends the submit, with both cursors
					// restored.
					try {
						if(flow.getTriggerEvents().length > 0)
							flowVersion = flowManager.submitAndUpdateFlow(flow, schedComment, true);
						else
							flowVersion = flowManager.submitAndUpdateFlow(flow, schedComment, false);
				   	} catch (Exception udex) {
					   	JFUtility.showAppException(this, udex);
					   	setCursor(previousCursor);
					   	m_curFlowDiagramBean.setCursor(previousCursor2);
						return;
				   	}
				}
			}

			// Reached after a first-time submit, a duplicate or an update. The version shown is
			// flowVersion.
			JFUtility.showAppInfoMsg(this, changeMsg+JFAPPResourceBundle.getString("The_flow_was_submitted_successfully")+"\n"+changeMsg+flowVersion+changeMsg);
		} catch (Exception ex) {
			Debug.printStackTrace(ex);
			JFUtility.showAppException(this, ex);
		}

		setCursor(previousCursor);
		m_curFlowDiagramBean.setCursor(previousCursor2);
	}

	private void scheduleFlowMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Plain Submit passes an empty comment.
		scheduleFlow("");
	}

	private void insertJobArrayButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.setInsertJobArrayMode(true);
	}

	private void insertJobArrayMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.setInsertJobArrayMode(false);
		selectButton.setSelected(true);
	}

	private void pasteMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.setPasteMode();
		selectButton.setSelected(true);
	}

	private void copyButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.copyOnSelection();
	}

	private void openFlowButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		openFlow();
	}

	private void selectButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Switches the bean back to select mode. Calling selectButton.setSelected in code does not
		// fire this handler.
		m_curFlowDiagramBean.setSelectMode();
	}

	private void insertDependencyButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.setInsertDependencyMode(true);
	}

	private void insertFlowButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The toolbar button clicks the menu item, so the subflow chooser runs once on either
		// path.
		insertSubflowMenuItem.doClick();
	}

	private void insertAlarmButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		insertAlarmMenuItem.doClick();
	}

	private void insertJobButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.setInsertJobMode(true);
	}

	private void deleteMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.deleteOnSelection();
	}

	private void copyMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.copyOnSelection();
	}

	private void cutMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.cutOnSelection();

	}

	private void detailMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.openDefinitionOnSelection();
	}

	private void saveFlowMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The return code is not used here, because saveFlow already shows its own errors.
		saveFlow(m_curDiagram);
	}

	private void closeFlowMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		closeCurrentFlowFrame();
	}

	private void newFlowButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		newFlow();
	}

	private void zoomOutButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.zoomOut();
	}

	private void zoomInButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.zoomIn();
	}

	private void addJobEventButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
	}

	private void addFlowButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
	}

	private void addJobButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.setInsertJobMode(true);
	}

	private void insertSubflowMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		JFFlow sf = null;
		boolean isFlowArray = false;
		sf = selectFlow(isFlowArray);
		// A loaded subflow puts the bean into subflow insert mode. A cancel or a load error leaves
		// the mode unchanged.
		if (sf != null) m_curFlowDiagramBean.setInsertSubflowMode(sf, false);
		selectButton.setSelected(true);
	}

	private void insertAlarmMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Passes true, as toolbar handlers do, because insertAlarmButton reaches this handler
		// through doClick. The select button is not reselected.
		m_curFlowDiagramBean.setInsertAlarmMode(true);
	}

	private void cutButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.cutOnSelection();
	}

	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		try {
			// Closes frames one at a time while any frame is selected. If the user cancels a save
			// prompt, the exit stops and the editor stays open.
			while ( m_desktopMgr.getCurrentSelectedFrame() != null ) {
				if (!closeCurrentFlowFrame()) return;
			}

			// Window size, project list, working directory and recent files go into the editor
			// profile, then the host list is stored. An error in any of these is only logged, and
			// the exit goes on.
			FlowEditorProfile prof = FlowEditorProfile.getInstance();
			prof.setWindowSize(getSize());
			prof.setProjectList( JFProjectDialog.getProjectListModel() );
			prof.setCWD(m_curDirectory.getAbsolutePath());
			prof.setMRU( m_MRUmgr.serializeEntries() );
			prof.store();
			
			// save host list profile
			JFHostListProfile hp = JFHostListProfile.getInstance();
			hp.store();
		}
		catch (Exception ex) {
			Debug.printStackTrace(ex);
		}
		
		setVisible(false);
		dispose();
		// Ends the process with status 0 after the frame is disposed.
		System.exit(0);
	}

	private void saveFlowButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The toolbar save button runs the same path as the Save menu item.
		saveFlowMenuItem.doClick();
	}

	private void insertJobMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		m_curFlowDiagramBean.setInsertJobMode(false);
		selectButton.setSelected(true);
	}

	private void openFlowMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		openFlow();
	}

	private void newFlowMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		newFlow();
	}

	private void saveFlowAsMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Runs the same checks as saveFlow, then asks for a target file even when the flow already
		// has one. After writing, it also calls checkDuplicateFlow and disables the save button.
		if (m_curDiagram == null) return;
		 
		ArrayList dummyShapeList = m_curDiagram.getDummyShapeList();
		if ( dummyShapeList != null) {
			if ( dummyShapeList.size() > 0) {
				String msg = "";
				for (int i= 0; i<dummyShapeList.size(); i++) {
					if (i > 10) {
						msg = msg + "\n " + JFAPPResourceBundle.getString("and_more") + "...";
						break;
					}
					msg = msg + "\n   " + (String) dummyShapeList.get(i);
				}
				JOptionPane.showConfirmDialog(
						this,
						JFAPPResourceBundle.getString("FlowEditor$ERR_dummyFlowStatement") + "\n" + msg,
						PRODUCT_TITLE,
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE);
			}
		}

		// Check invalid event link
		validateJobArrayElementDependency(m_curDiagram, true);

		int reply = JOptionPane.NO_OPTION;
		String msg = "";
		if ( m_curDiagram.hasDummyLinkedNode()) msg = "\n- " + JFAPPResourceBundle.getString("AND_OR_shape");
		if ( m_curDiagram.hasIsolatedPluginEventShape()) msg = msg + "\n- " + JFAPPResourceBundle.getString("External_event_shapes");
		if ( msg != null && msg.length() > 0) {
			reply = JOptionPane.showConfirmDialog(
					this,
					JFAPPResourceBundle.getString("FlowEditor$ERR_hasUnsavableShape") + msg,
					PRODUCT_TITLE,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if (reply != JOptionPane.YES_OPTION) return;
		}

		if (!popupExitCondition()) return;

		// Key for updateCurrentFlowName: the old file path, or the temporary untitled name for a
		// flow that was never saved.
		String flowNameToChange = m_curDiagram.getFlowFileName();
		if (flowNameToChange == null)
			flowNameToChange = m_curDiagram.getTempName();

		JFileChooser jobFlowFileBrowser = getJobFlowFileBrowser();
		File selectedFile = null;

		String oldName = m_curDiagram.getName();
		String oldFileName = m_curDiagram.getFlowFileName();
		// Preselects the current file so the dialog opens on it.
		if (oldFileName != null) jobFlowFileBrowser.setSelectedFile(new File(oldFileName));

		if (myShowSaveDialog(jobFlowFileBrowser) != JFileChooser.APPROVE_OPTION) return;

		selectedFile = convertToFlowFile(jobFlowFileBrowser.getSelectedFile());
		if (selectedFile == null) return;
		File targetFile = overWriteExistingFiles(jobFlowFileBrowser, selectedFile);
		if (targetFile == null) return;

		// The two differ only when the overwrite prompt led to picking another file. The desktop
		// frame open on that other path is then removed.
		if (!targetFile.equals(selectedFile)) {
			// remove the obsolete instance from the desktop
			m_desktopMgr.removeFlowDiagram(targetFile.getAbsolutePath());
		}
		
		// Remember current directory
		m_curDirectory = jobFlowFileBrowser.getCurrentDirectory();
		 
		String flowName = targetFile.getName();

		// Strips .xml in any case to form the flow name, as saveFlow does.
		if (flowName.toLowerCase().endsWith(".xml")){
			flowName = flowName.substring(0, flowName.length() - 4);
		}

		String flowPath = targetFile.getPath();

		Cursor previousCursor = getCursor();
		Cursor previousCursor2 = m_curFlowDiagramBean.getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		m_curFlowDiagramBean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		//Start the waiting cursor
		this.update(getGraphics());
		try {
			// The diagram is renamed before the definition is built. A failed save restores the
			// old name but leaves the modified flag and file name unchanged.
			m_curDiagram.setName(flowName);
			JFFlow flow = m_curDiagram.getFlowDefObj();
			if ( flow == null )
				throw new NullPointerException(
					JFAPPResourceBundle.getString("FlowEditor$NULL_FLOW")
				);
			flow.save(flowPath);
			m_curDiagram.setModifiedFlag(false);
			m_curDiagram.setFlowFileName(flowPath);
			m_desktopMgr.checkDuplicateFlow(flowPath);
			m_desktopMgr.updateCurrentFlowName(flowNameToChange);
			m_MRUmgr.addEntry( flowPath );
			saveFlowButton.setEnabled(false);
		} catch (Exception ex) {
			JFUtility.showAppErrorMsg(this, ex.getMessage());
			m_curDiagram.setName(oldName);
		}
		setCursor(previousCursor);
		m_curFlowDiagramBean.setCursor(previousCursor2);
		}

	private void exitForm(java.awt.event.WindowEvent evt)
	{
		// Closing the window goes through the exit menu item, so the same save prompts and profile
		// storing apply.
		exitMenuItem.doClick();
	}

	private void dummyButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
	}

	public static void main (String args[])
	{
		// Command-line arguments are flow file paths for the constructor. show() then makes the
		// window visible and initializes the desktop.
		new JFFlowEditor(args).show();
	}

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.ButtonGroup insertButtonGroup;
	private javax.swing.JPanel toolBarPanel;
	private javax.swing.JToolBar fileToolBar;
	private  javax.swing.JButton newFlowButton;
	private  javax.swing.JButton openFlowButton;
	private  javax.swing.JButton saveFlowButton;
	private  javax.swing.JToolBar printToolBar;
	private  javax.swing.JButton printButton;
	private  javax.swing.JButton printPreviewButton;
	private  javax.swing.JToolBar editToolBar;
	private  javax.swing.JButton cutButton;
	private  javax.swing.JButton copyButton;
	private  javax.swing.JButton pasteButton;
	private  javax.swing.JToolBar viewToolBar;
	private  javax.swing.JButton zoomInButton;
	private  javax.swing.JButton zoomOutButton;
	private  javax.swing.JButton parentFlowButton;
	private  javax.swing.JPanel m_insertToolBarPanel;
	private  javax.swing.JToolBar insertToolBar;
	private  javax.swing.JToggleButton insertJobButton;
	private  javax.swing.JToggleButton insertJobArrayButton;
	private  javax.swing.JToggleButton insertJobScriptButton;
	private  javax.swing.JToggleButton insertJobArrayScriptButton;
	private  javax.swing.JToggleButton insertLocalJobButton;
	private  javax.swing.JToggleButton insertFlowButton;
	private  javax.swing.JToggleButton insertFlowArrayButton;
	private  javax.swing.JToggleButton insertDynamicSubflowButton;
	private  javax.swing.JToggleButton insertDynamicFlowArrayButton;
	private  javax.swing.JToggleButton insertOtherBatchJobButton;
	private  javax.swing.JToggleButton insertManualJobButton;
	private  javax.swing.JToggleButton insertAlarmButton;
	private  javax.swing.JToggleButton insertAppButton;
	private  javax.swing.JToggleButton insertVEButton;
	private  javax.swing.JToggleButton insertANDButton;
	private  javax.swing.JToggleButton insertORButton;
	private  javax.swing.JToggleButton insertDependencyButton;
	/**
	 * Select-mode button. Menu insert handlers mark it selected after setting an insert mode with
	 * false.
	 */
	private  javax.swing.JToggleButton selectButton;
	/**
	 * Hidden toggle that acts as the no-selection member of insertButtonGroup. setInsertEnabled
	 * selects it whenever inserting is disabled.
	 */
	private  javax.swing.JToggleButton dummyButton;
	private  javax.swing.JDesktopPane m_desktopPane;
	private  javax.swing.JLabel m_statusLabel;
	private  javax.swing.JMenuBar menuBar;
	private  javax.swing.JMenu fileMenu;
	private  javax.swing.JMenuItem newFlowMenuItem;
	private  javax.swing.JMenuItem openFlowMenuItem;
	private  javax.swing.JMenuItem closeFlowMenuItem;
	private  javax.swing.JSeparator jSeparator1;
	private  javax.swing.JMenuItem saveFlowMenuItem;
	private  javax.swing.JMenuItem saveFlowAsMenuItem;
	private  javax.swing.JMenuItem saveAllMenuItem;
	private  javax.swing.JSeparator jSeparator2;
	private  javax.swing.JMenuItem pagesetupMenuItem;
	private  javax.swing.JMenuItem printOptionMenuItem;
	private  javax.swing.JMenuItem printPreviewMenuItem;
	private  javax.swing.JMenuItem printMenuItem;
	private  javax.swing.JSeparator jSeparator10;
	private  javax.swing.JMenuItem changeServerMenuItem;
	private  javax.swing.JSeparator jSeparator5;
	private  javax.swing.JSeparator jSeparator9;
	private  javax.swing.JMenuItem exitMenuItem;
	private  javax.swing.JMenu editMenu;
	private  javax.swing.JMenuItem undoMenuItem;
	private  javax.swing.JMenuItem redoMenuItem;
	private  javax.swing.JSeparator jSeparator6;
	private  javax.swing.JMenuItem cutMenuItem;
	private  javax.swing.JMenuItem copyMenuItem;
	private  javax.swing.JMenuItem pasteMenuItem;
	private  javax.swing.JSeparator jSeparator3;
	private  javax.swing.JMenuItem deleteMenuItem;
	private  javax.swing.JMenu viewMenu;
	private  javax.swing.JMenuItem detailMenuItem;
	private  javax.swing.JMenuItem viewParentFlowMenuItem;
	private  javax.swing.JSeparator jSeparator4;
	private  javax.swing.JMenuItem zoomInMenuItem;
	private  javax.swing.JMenuItem zoomOutMenuItem;
	private  javax.swing.JMenuItem showDependencyMenuItem;
	private  javax.swing.JMenuItem hideDependencyMenuItem;
	private  javax.swing.JMenuItem autoLayoutMenuItem;
	private  javax.swing.JSeparator jSeparator7;
	/**
	 * Ruler check item. Its state is passed to the bean and copied back from the desktop manager
	 * on each frame event.
	 */
	private  javax.swing.JCheckBoxMenuItem viewRulerMenuItem;
	private  javax.swing.JMenu insertMenu;
	private  javax.swing.JMenuItem insertJobMenuItem;
	private  javax.swing.JMenuItem insertJobArrayMenuItem;
	private  javax.swing.JMenuItem insertJobScriptMenuItem;
	private  javax.swing.JMenuItem insertJobArrayScriptMenuItem;
	private  javax.swing.JMenuItem insertLocalJobMenuItem;
	private  javax.swing.JMenuItem insertSubflowMenuItem;
	private  javax.swing.JMenuItem insertFlowArrayMenuItem;
	private  javax.swing.JMenuItem insertDynamicSubflowMenuItem;
	private  javax.swing.JMenuItem insertDynamicFlowArrayMenuItem;
	private  javax.swing.JMenuItem insertOtherBatchJobMenuItem;
	private  javax.swing.JMenuItem insertManualJobMenuItem;
	private  javax.swing.JMenuItem insertAlarmMenuItem;
	private  javax.swing.JMenuItem insertAppMenuItem;
	private  javax.swing.JMenu insertEventMenu;
	private  javax.swing.JMenuItem insertDependencyMenuItem;
	private  javax.swing.JMenuItem insertVEMenuItem;
	private  javax.swing.JMenuItem insertANDMenuItem;
	private  javax.swing.JMenuItem insertORMenuItem;
	private  javax.swing.JMenu engineMenu;
	private  javax.swing.JMenuItem scheduleFlowMenuItem;
	private  javax.swing.JMenuItem scheduleFlowCommentMenuItem;
	private  javax.swing.JMenuItem runFlowNowMenuItem;
	private  javax.swing.JMenuItem exitConditionMenuItem;
	private  javax.swing.JMenuItem addDescriptionMenuItem;
	private  javax.swing.JMenu windowMenu;
	private  javax.swing.JMenuItem tileMenuItem;
	private  javax.swing.JMenuItem cascadeMenuItem;
	private  javax.swing.JSeparator jSeparator8;
	private  javax.swing.JMenu helpMenu;
	private  javax.swing.JMenuItem contentMenuItem;
	private  javax.swing.JMenuItem exampleMenuItem;
	private  javax.swing.JMenuItem aboutMenuItem;
	// End of variables declaration//GEN-END:variables
}
//========================
// End Class JFFlowEditor
//========================
