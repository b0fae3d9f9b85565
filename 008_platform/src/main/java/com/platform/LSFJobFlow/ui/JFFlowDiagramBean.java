/*
 * Shows a job flow as a diagram in a Swing panel, either as a flow definition the user can edit or
 * view, or as a running flow instance the user can watch and act on. Mouse handlers on the inner
 * diagram panel turn presses, drags and releases into selection, moves and insertions according to
 * commandMode, which the public set...Mode methods choose; each edit runs as a command through
 * JFCommandManager so it can be undone. Subflows and flow array elements are browsed by pushing
 * the shown diagram on flowStack and popping it on return, and the undo history is cleared at
 * every such switch. After each change selectShape or resetActionState recomputes the ActionState
 * flags, which also enable the popup menu items, and listeners hear about it through
 * ACTIONSTATE_REFRESHED and the other command strings. A static clipboard shared by all beans
 * hands out renamed copies for paste, and an instance diagram is refreshed from its flow instance
 * through the Observer callback.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFDynamicFlow;
import com.platform.LSFJobFlow.api.JFDynamicFlowArray;
import com.platform.LSFJobFlow.api.JFDynamicFlowArrayEvent;
import com.platform.LSFJobFlow.api.JFDynamicFlowEvent;
import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowArray;
import com.platform.LSFJobFlow.api.JFFlowArrayEvent;
import com.platform.LSFJobFlow.api.JFFlowArrayInstance;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFFlowEvent;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFJobArrayEvent;
import com.platform.LSFJobFlow.api.JFJobEvent;
import com.platform.LSFJobFlow.api.JFJobInstance;
import com.platform.LSFJobFlow.api.JFJobManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFTemplateDef;
import com.platform.LSFJobFlow.api.JFTemplateJob;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.api.JFUserGroup;
import com.platform.LSFJobFlow.api.JFVariableEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.Printable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class JFFlowDiagramBean extends JPanel implements Observer {
    /**
     * Action command strings of the ActionEvents that fireActionOut sends to listeners; listeners
     * tell the events apart by these strings alone, so a changed string breaks every receiver.
     */
    public static final String MANUAL_JOB_COMPLETED = "MANUAL_JOB_COMPLETED";
    public static final String ITEM_STATE_CHANGED = "ITEM_STATE_CHANGED";
    public static final String ACTIONSTATE_REFRESHED = "ACTIONSTATE_REFRESHED";
    public static final String FLOW_CHANGED = "FLOW_CHANGED";
    public static final String VIEW_PROXY = "VIEW_PROXY";
    /**
     * Command modes kept in commandMode: select mode, one insert mode per kind of shape,
     * dependency drawing and paste. resetCursor and the left-button branch of
     * diagramPaneMouseReleased switch on these values, so a new mode needs a case in both.
     */
    static final int SELECT_MODE = 0;
    static final int INSERT_JOB_MODE = 1;
    static final int INSERT_JOBARRAY_MODE = 2;
    static final int INSERT_SUBFLOW_MODE = 3;
    static final int INSERT_PLUGINEVENT_MODE = 4;
    static final int INSERT_DEPENDENCY_MODE = 5;
    static final int INSERT_AND_MODE = 6;
    static final int INSERT_OR_MODE = 7;
    static final int PASTE_MODE = 8;
    static final int INSERT_MANUAL_JOB_MODE = 9;
    static final int INSERT_ALARM_MODE = 10;
    static final int INSERT_TEMPLATE_JOB_MODE = 11;
    static final int INSERT_TEMPLATE_JOBARRAY_MODE = 12;
    static final int INSERT_FLOWARRAY_MODE = 13;
    static final int INSERT_JOB_SCRIPT_MODE = 14;
    static final int INSERT_JOBARRAY_SCRIPT_MODE = 15;
    static final int INSERT_DYNAMIC_SUBFLOW_MODE = 16;
    static final int INSERT_DYNAMIC_FLOWARRAY_MODE = 17;
    static final int INSERT_LOCAL_JOB_MODE = 18;
    static final int INSERT_VE_MODE = 19;
    static final int INSERT_OTHERBATCH_JOB_MODE = 20;
    /**
     * Rulers in the scroll pane headers; adjustDiagramSize replaces both with new ones whenever
     * the diagram panel is resized.
     */
    Ruler columnView = null;
    Ruler rowView = null;
    /**
     * One of the *_MODE constants; the insert setters change it only while a diagram is loaded and
     * editable, while setSelectMode, setFlowDiagram and closeDiagram always return it to select
     * mode.
     */
    int commandMode = SELECT_MODE;
    String pluginEventType = null;
    /**
     * flowDiagram is the diagram shown, which may be a subflow or array element; mainDiagram is
     * the one passed to setFlowDiagram. update() looks changed items up in mainDiagram, and
     * selectShape takes the owner for its permission checks from mainDiagram.
     */
    FlowDiagram flowDiagram = null;
    FlowDiagram mainDiagram = null;
    boolean editable = true;
    boolean isFlowInstance = false;
    /**
     * The selected shape; selectShape sets it together with the panel selection and the action
     * flags, and the *OnSelection methods and popup handlers act on it.
     */
    JobFlowShapeINF curShape = null;
    /**
     * Shape whose tooltip is shown, so diagramPaneMouseMoved only changes the tooltip text when
     * the pointer enters another shape or leaves all shapes.
     */
    JobFlowShapeINF m_curTooltipShape = null;
    String runtimeStrOnSelection = null;
    JFrame mainFrame = null;
    /**
     * The definition dialogs are static: created on first use in openShapeDefinition and shared by
     * every bean. setJFAdmin, setHostList, setHostSpecList, setQueueList and refresh update the
     * ones that already exist.
     */
    static JFJobDefinitionDialog jobDefDialog = null;
    static JFJobScriptDefinitionDialog jobScriptDefDialog = null;
    static JFManualJobDefinitionDialog manualJobDefDialog = null;
    static JFAlarmDefinitionDialog alarmDefDialog = null;
    static JFLocalJobDefinitionDialog localJobDefDialog = null;
    static JFVariableEvaluatorDialog veDefDialog = null;
    JFEvent pluginEvent = null;
    /**
     * A dependency being drawn: undefinedEventSrcShape is the source picked by the first click,
     * and undefinedEventShape a preview event from it to undefinedEventDestShape, a dummy that
     * follows the mouse. setInsertDependencyMode, setSelectMode, a right-click, leaving the panel
     * and createEventShape all clear the three together.
     */
    EventShape undefinedEventShape = null;
    AbstractImageShape undefinedEventDestShape = null;
    AbstractImageShape undefinedEventSrcShape = null;
    /**
     * What the next click inserts in the subflow, flow array, dynamic subflow and dynamic flow
     * array modes; set by the matching mode setter and kept across consecutive insertions.
     */
    JFFlow flowTobeInsert = null;
    JFFlowArray flowArrayToBeInserted = null;
    JFDynamicFlow dynamicFlowToBeInserted = null;
    JFDynamicFlowArray dynamicFlowArrayToBeInserted = null;
    /**
     * Template for the next template job or job array insertion; diagramPaneMouseReleased clears
     * it after each such insertion.
     */
    JFTemplateDef templateDef;
    /**
     * When true, placing a shape leaves the insert mode on, so decideNextCommand does not go back
     * to select mode.
     */
    boolean consectiveCommandMode = false;
    /**
     * Drag tracking in diagram coordinates: before_drag_x/y is the last pointer point, used for
     * the step of each drag move; before_drag_x0/y0 is where the press started, used to record one
     * undoable move on release. -1 means no drag is under way.
     */
    int before_drag_x = -1;
    int before_drag_y = -1;
    int before_drag_x0 = -1;
    int before_drag_y0 = -1;
    /**
     * Point where paste puts the copy; set by a right-click on an empty spot or by a click in
     * paste mode. It is -1 until then, and paste does nothing while it is -1.
     */
    int paste_x = -1;
    int paste_y = -1;
    /**
     * Zoom factors between 0.2 and 1.0; mouse coordinates are divided by them to get diagram
     * coordinates, so at 0.5 a click at x 200 hits diagram x 400.
     */
    double scale_x = 1.0;
    double scale_y = 1.0;
    /**
     * Static, so a shape copied or cut in one bean can be pasted into another; the first bean
     * constructed creates it.
     */
    private static ClipBoard clipBoard = null;
    /**
     * Listener the constructor registers on the clipboard when it starts empty; it enables paste
     * once and then unregisters itself.
     */
    private ActionListener m_clipBoardActionListener = null;
    Color bgColor = null;
    Color fgColor = null;
    /**
     * Diagrams above the one shown, the main diagram at the bottom: entering a subflow or an array
     * element pushes, returning pops, and setFlowDiagram clears it.
     */
    Stack flowStack = null;
    /**
     * Receivers of fireActionOut in registration order, created by the first addActionListener.
     */
    Vector actionListeners = null;
    Font font = null;
    /**
     * Source of the event beans for plugin event types; stays null if getInstance failed in the
     * constructor.
     */
    JFPluginEventManager pluginMgr = null;
    /**
     * An admin may run, kill, complete and set start points in any flow; other users only where
     * the main flow belongs to them, as selectShape checks.
     */
    boolean m_isJFAdmin = false;
    /**
     * The user groups the login user administers, null or empty for a user who administers none.
     * A group administrator keeps the user names of inserted subflows, as an administrator does.
     */
    List<JFUserGroup> m_lsfUserGroups = null;
    /**
     * True while the shown diagram is named JFUtility.GLOBAL_VIEW; set by setFlowDiagram and on
     * every return to a parent, cleared when a subflow is expanded.
     */
    private boolean m_isGlobalView = false;
    /**
     * Used as the user in the history query for subflows and flow arrays.
     */
    String m_owner = null;
    /**
     * Kept so the job definition dialog gets these lists even when it is created after they were
     * set.
     */
    String[] m_hostList = null;
    String[] m_hostSpecs = null;
    String[] m_queueList = null;
    /**
     * Runs diagram edits as undoable commands; it is reset whenever another diagram is shown,
     * because its history refers to shapes of the diagram it was recorded on.
     */
    private JFCommandManager m_cmdMgr = null;
    private ActionState m_actionState = null;
    /**
     * Instance registered with JMS and observed by this bean; replaced and unregistered by the
     * next viewFlowInstance. Its local variables are used for substitution and its id for rerun
     * start points.
     */
    private JFFlowInstance m_currentFlow = null;
    private JMenuItem addDescriptionPopupItem;
    private JMenuItem completeDependencyPopupItem;
    private JMenuItem completeJobPopupItem;
    private JMenuItem completeManualJobPopupItem;
    private JMenuItem copyPopupItem;
    private JMenuItem cutPopupItem;
    private JMenuItem deletePopupItem;
    private JFDiagramPanel diagramPane;
    private JMenuItem editLabelPopupItem;
    private JMenuItem expandSubflowPopupItem;
    private JPopupMenu flowPopupMenu;
    private JPopupMenu itemPopupMenu;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JMenuItem killJobPopupItem;
    private JMenuItem openDefinitionPopupItem;
    private JMenuItem pastePopupItem;
    private JMenuItem runJobPopupItem;
    private JScrollPane scrollPane;
    private JMenuItem setExitConditionPopupItem;
    private JMenuItem switchPopupItem;
    private JMenuItem upLevelPopupItem;
    private JMenuItem viewElementsPopupItem;
    private JMenuItem viewFlowAttrItem;
    private JMenuItem viewHistoryPopupItem;
    private JMenuItem viewProxyPopupItem;
    private JMenuItem viewRuntimePopupItem;
    private JMenuItem zoomInPopupItem;
    private JMenuItem zoomOutPopupItem;

    public JFFlowDiagramBean() {
        this.initComponents();
        // On an AIX 1.3.x runtime the zoom items and their separator are hidden from the flow
        // popup menu.
        if (JFUtility.isAIX_JRE_1_3_x()) {
            this.jSeparator3.setVisible(false);
            this.zoomInPopupItem.setVisible(false);
            this.zoomOutPopupItem.setVisible(false);
        }
        // initComponents must run first because it creates the diagram panel and scroll pane; the
        // rulers take the panel's initial preferred size of 8000 by 8000.
        this.columnView = new Ruler(0);
        this.columnView.setPreferredWidth((int) this.diagramPane.getPreferredSize().getWidth());
        this.rowView = new Ruler(1);
        this.rowView.setPreferredHeight((int) this.diagramPane.getPreferredSize().getWidth());
        this.setShowRulerOption(true);
        this.commandMode = SELECT_MODE;
        this.consectiveCommandMode = false;
        // Only the first bean creates the shared clipboard; later beans reuse it.
        if (clipBoard == null) {
            clipBoard = new ClipBoard();
        }
        // A failure leaves pluginMgr null and is shown to the user; construction goes on.
        try {
            this.pluginMgr = JFPluginEventManager.getInstance();
        } catch (Exception e) {
            JFUtility.showAppException(this, e);
        }
        this.m_cmdMgr = new JFCommandManager();
        this.m_actionState = new ActionState();
        // With an empty clipboard paste starts disabled, so a one-shot listener enables it at the
        // first copy or cut; if the clipboard is already filled, resetActionState enables paste
        // directly when a diagram is set.
        if (this.editable && clipBoard.isEmpty()) {
            this.m_clipBoardActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    JFFlowDiagramBean.this.clipBoardChangeActionPerformed(event);
                }
            };
            clipBoard.addActionListener(this.m_clipBoardActionListener);
        }
    }

    /**
     * Observer callback from an observed flow instance: the item names it reports as changed are
     * looked up in the whole main diagram, each shape found refreshes its state, and only shapes
     * in the diagram now shown are redrawn.
     */
    public void update(Observable observable, Object obj) {
        JFFlowInstance fInst = (JFFlowInstance) observable;
        String[] items = fInst.getChangedItems();
        // Names with no shape in the main diagram come back as null entries and are skipped below.
        AbstractImageShape[] shapes = this.mainDiagram.getShapeList(items);
        for (int i = 0; i < shapes.length; i++) {
            AbstractImageShape shape = shapes[i];
            if (shape != null) {
                shape.update();
                final AbstractImageShape myShape = shape;
                if (this.flowDiagram.isShapeInCurrentDiagram(shape)) {
                    // The redraw is queued on the event dispatch thread, so the panel is painted
                    // there whichever thread sent the notification.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JFFlowDiagramBean.this.diagramPane.redrawShape(myShape);
                        }
                    });
                }
            }
        }
    }

    /**
     * Takes this bean's listener off the shared clipboard, which outlives the bean.
     */
    public void finalize() {
        clipBoard.removeActionListener(this.m_clipBoardActionListener);
    }

    public ActionState getActionState() {
        return this.m_actionState;
    }

    /**
     * Name of the selected item: in an instance view the instance name without the part up to the
     * first colon, so '12:job1' gives 'job1', or null for shapes other than jobs, job arrays and
     * subflows; in a definition view the definition name after the flow path, so path 'f:sub1' and
     * job 'job1' give 'f:sub1:job1'.
     */
    public String getSelectedItemDefName() {
        if (this.isFlowInstance) {
            if (this.curShape instanceof JobShape) {
                // Instance names carry an id before the first colon, which stripId removes.
                return stripId(((JobShape) this.curShape).getInstanceObj().getName());
            }
            if (this.curShape instanceof JobScriptShape) {
                return stripId(((JobScriptShape) this.curShape).getInstanceObj().getName());
            }
            if (this.curShape instanceof JobArrayShape) {
                return stripId(((JobArrayShape) this.curShape).getInstanceObj().getName());
            }
            if (this.curShape instanceof JobArrayScriptShape) {
                return stripId(((JobArrayScriptShape) this.curShape).getInstanceObj().getName());
            }
            if (this.curShape instanceof FlowDiagram) {
                return stripId(((FlowDiagram) this.curShape).getInstanceObj().getName());
            }
            return null;
        }
        String defName = null;
        if (this.curShape instanceof JobShape) {
            defName = ((JobShape) this.curShape).getDefObj().getName();
        } else if (this.curShape instanceof JobScriptShape) {
            defName = ((JobScriptShape) this.curShape).getDefObj().getName();
        } else if (this.curShape instanceof JobArrayShape) {
            defName = ((JobArrayShape) this.curShape).getDefObj().getName();
        } else if (this.curShape instanceof JobArrayScriptShape) {
            defName = ((JobArrayScriptShape) this.curShape).getDefObj().getName();
        } else if (this.curShape instanceof FlowDiagram) {
            defName = ((FlowDiagram) this.curShape).getOriginalFlowDefObj().getName();
        }
        // The ':' form of the path is used here, not the '*' form saved in display properties.
        String curSelPath = getCurSelectionPath(':');
        // At the top level, or with only the global view open, the bare definition name is the
        // answer.
        if (curSelPath == null || curSelPath.equals("") || curSelPath.equals(JFUtility.GLOBAL_VIEW)) {
            return defName;
        }
        // The global view name and the delimiter after it are dropped, so the path starts at the
        // first real flow.
        if (curSelPath.startsWith(JFUtility.GLOBAL_VIEW)) {
            curSelPath = curSelPath.substring(JFUtility.GLOBAL_VIEW.length() + 1);
        }
        return new StringBuffer().append(curSelPath).append(":").append(defName).toString();
    }

    /**
     * Drops everything up to and including the first colon; null and names without a colon come
     * back unchanged.
     */
    private String stripId(String name) {
        if (name == null) {
            return null;
        }
        int colonIndex = name.indexOf(':');
        if (colonIndex < 0) {
            return name;
        }
        return name.substring(colonIndex + 1);
    }

    /**
     * Like getSelectedItemDefName but for more kinds of shape, and instance names are kept whole
     * with their id. Used to name dependency targets and rerun start points; returns null for a
     * null shape or an unlisted kind.
     */
    private String getShapeFullName(JobFlowShapeINF shape) {
        String curSelPath;
        if (shape == null) {
            return null;
        }
        // Instance view: the name comes straight from the instance object of the shape.
        if (this.isFlowInstance) {
            if (shape instanceof JobShape) {
                return ((JobShape) shape).getInstanceObj().getName();
            }
            if (shape instanceof JobScriptShape) {
                return ((JobScriptShape) shape).getInstanceObj().getName();
            }
            if (shape instanceof JobArrayShape) {
                return ((JobArrayShape) shape).getInstanceObj().getName();
            }
            if (shape instanceof JobArrayScriptShape) {
                return ((JobArrayScriptShape) shape).getInstanceObj().getName();
            }
            if (shape instanceof FlowDiagram) {
                return ((FlowDiagram) shape).getInstanceObj().getName();
            }
            if (shape instanceof FlowArrayShape) {
                return ((FlowArrayShape) shape).getInstance().getName();
            }
            if (shape instanceof ManualJobShape) {
                return ((ManualJobShape) shape).getInstanceObj().getName();
            }
            if (shape instanceof AlarmShape) {
                return ((AlarmShape) shape).getInstanceObj().getName();
            }
            if (shape instanceof LinkedEventShape) {
                return ((LinkedEventShape) shape).getInstanceObj().getName();
            }
            return null;
        }
        // Definition view: the path prefix is built the same way as in getSelectedItemDefName.
        String defName = null;
        if (shape instanceof JobShape) {
            defName = ((JobShape) shape).getDefObj().getName();
        } else if (shape instanceof JobScriptShape) {
            defName = ((JobScriptShape) shape).getDefObj().getName();
        } else if (shape instanceof JobArrayShape) {
            defName = ((JobArrayShape) shape).getDefObj().getName();
        } else if (shape instanceof JobArrayScriptShape) {
            defName = ((JobArrayScriptShape) shape).getDefObj().getName();
        } else if (shape instanceof FlowDiagram) {
            defName = ((FlowDiagram) shape).getOriginalFlowDefObj().getName();
        } else if (shape instanceof FlowArrayShape) {
            defName = ((FlowArrayShape) shape).getDef().getName();
        } else if (shape instanceof ManualJobShape) {
            defName = ((ManualJobShape) shape).getDefObj().getName();
        } else if (shape instanceof AlarmShape) {
            defName = ((AlarmShape) shape).getDefObj().getName();
        } else if (shape instanceof LinkedEventShape) {
            defName = ((LinkedEventShape) shape).getDefObj().getName();
        }
        String curSelPath2 = getCurSelectionPath(':');
        if (curSelPath2 == null || curSelPath2.equals("") || curSelPath2.equals(JFUtility.GLOBAL_VIEW)) {
            return defName;
        }
        if (curSelPath2.startsWith(JFUtility.GLOBAL_VIEW)) {
            curSelPath = curSelPath2.substring(JFUtility.GLOBAL_VIEW.length() + 1);
        } else {
            curSelPath = curSelPath2;
        }
        return new StringBuffer().append(curSelPath).append(":").append(defName).toString();
    }

    /**
     * Starts an empty, editable definition diagram.
     */
    public void createNewFlowDefinitionDiagram() {
        this.isFlowInstance = false;
        setFlowDiagram(new FlowDiagram(), true);
    }

    public void setShowRulerOption(boolean b) {
        if (b) {
            this.scrollPane.setColumnHeaderView(this.columnView);
            this.scrollPane.setRowHeaderView(this.rowView);
            return;
        }
        this.scrollPane.setColumnHeaderView(null);
        this.scrollPane.setRowHeaderView(null);
    }

    public void setDiagramFont(Font f) {
        if (f != null) {
            this.font = f;
            this.diagramPane.setFont(f);
        }
    }

    public void viewFlowDefinition(JFFlow flow) {
        viewFlowDefinition(flow, (Properties) null);
    }

    /**
     * attrs restores the scroll position and the open subflow path, see setDisplayProperties; null
     * falls back to the diagram's own display attributes. A null flow is ignored.
     */
    public void viewFlowDefinition(JFFlow flow, Properties attrs) {
        if (flow != null) {
            this.isFlowInstance = false;
            setFlowDiagram(new FlowDiagram(flow), false, attrs);
        }
    }

    public void editFlowDefinition(JFFlow flow) {
        if (flow != null) {
            this.isFlowInstance = false;
            setFlowDiagram(new FlowDiagram(flow), true);
        }
    }

    public void viewFlowInstance(JFFlowInstance flow) {
        viewFlowInstance(flow, (Properties) null);
    }

    /**
     * Moves JMS registration from the previous instance to this one before building the diagram,
     * so status updates arrive for the flow now shown; a null flow is ignored.
     */
    public void viewFlowInstance(JFFlowInstance flow, Properties attrs) {
        if (flow != null) {
            this.isFlowInstance = true;
            if (this.m_currentFlow != null) {
                this.m_currentFlow.unregisterWithJMS();
            }
            // addObserver makes update() run for this bean whenever the instance reports changes.
            flow.registerWithJMS();
            flow.addObserver(this);
            this.m_currentFlow = flow;
            setFlowDiagram(new FlowDiagram(flow), false, attrs);
            return;
        }
    }

    /**
     * Lays the current diagram out again with the given manager as an undoable command; a null
     * manager or no diagram does nothing.
     */
    public void setLayout(JFLayoutManager layoutManager) {
        if (layoutManager == null || this.flowDiagram == null) {
            return;
        }
        this.m_cmdMgr.execute(new JFSetLayoutCmd(layoutManager, this.flowDiagram, this.diagramPane));
        // Each newly executed command makes undo possible and discards redo; the same pair follows
        // every execute in this class.
        this.m_actionState.enableAction(4);
        this.m_actionState.disableAction(5);
        handleDiagramModified();
        fireActionOut(ACTIONSTATE_REFRESHED);
    }

    public JFFlow getFlowDefinition() throws Exception {
        if (this.flowDiagram != null) {
            return this.flowDiagram.getFlowDefObj();
        }
        return null;
    }

    public FlowDiagram getCurrentFlowDiagram() {
        return this.flowDiagram;
    }

    /**
     * Rebuilds the shown diagram from a fresh instance object without touching the subflow stack
     * or mainDiagram.
     */
    public void updateCurrentFlowDiagram(JFFlowInstance flowInst) {
        this.flowDiagram = new FlowDiagram(flowInst);
        this.diagramPane.setFlowDiagram(this.flowDiagram);
        selectShape(this.flowDiagram.getCurrentSelectedShape());
        this.diagramPane.repaint();
        fireActionOut(ACTIONSTATE_REFRESHED);
    }

    /**
     * Returns the diagram pushed last, the parent of the one shown, or null at the top level.
     */
    public FlowDiagram getTopDiagram() {
        if (this.flowStack == null || this.flowStack.size() == 0) {
            return null;
        }
        return (FlowDiagram) this.flowStack.peek();
    }

    public void setRuntimeAttrOnSelection(String runtimeAttr) {
        this.runtimeStrOnSelection = runtimeAttr;
    }

    public void viewRuntimeOnSelection() {
        viewShapeInstance(this.curShape);
    }

    /**
     * Reruns the selected job or job array through JFJobInstanceService by instance name, then
     * sends ITEM_STATE_CHANGED; other shapes are ignored, and failures are shown to the user, not
     * thrown.
     */
    public void runJob() {
        if (this.curShape instanceof JobShape) {
            String jobId = ((JobShape) this.curShape).getInstanceObj().getName();
            try {
                JFJobInstanceService.runJob(jobId);
                fireActionOut(ITEM_STATE_CHANGED);
            } catch (Exception e) {
                JFUtility.showAppException(this, e);
            }
        } else if (this.curShape instanceof JobScriptShape) {
            String jobId2 = ((JobScriptShape) this.curShape).getInstanceObj().getName();
            try {
                JFJobInstanceService.runJob(jobId2);
                fireActionOut(ITEM_STATE_CHANGED);
            } catch (Exception e2) {
                JFUtility.showAppException(this, e2);
            }
        } else if (this.curShape instanceof JobArrayShape) {
            boolean exitedElementsSelected = false;
            int state = ((JobArrayShape) this.curShape).getInstanceObj().getState();
            // Only for an array in state 9 the rerun option dialog is shown; cancelling stops the
            // run, otherwise its isExitedElementsSelected choice goes to runJobArray.
            if (state == 9) {
                JFRerunJobArrayOptionDialog dlg = new JFRerunJobArrayOptionDialog(getMainFrame(), true);
                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
                exitedElementsSelected = dlg.isExitedElementsSelected();
                if (!dlg.isOkPressed()) {
                    return;
                }
            }
            String jobId3 = ((JobArrayShape) this.curShape).getInstanceObj().getName();
            try {
                JFJobInstanceService.runJobArray(jobId3, exitedElementsSelected);
                fireActionOut(ITEM_STATE_CHANGED);
            } catch (Exception e3) {
                JFUtility.showAppException(this, e3);
            }
        } else if (this.curShape instanceof JobArrayScriptShape) {
            boolean exitedElementsSelected2 = false;
            int state2 = ((JobArrayScriptShape) this.curShape).getInstanceObj().getState();
            if (state2 == 9) {
                JFRerunJobArrayOptionDialog dlg2 = new JFRerunJobArrayOptionDialog(getMainFrame(), true);
                dlg2.setLocationRelativeTo(this);
                dlg2.setVisible(true);
                exitedElementsSelected2 = dlg2.isExitedElementsSelected();
                if (!dlg2.isOkPressed()) {
                    return;
                }
            }
            String jobId4 = ((JobArrayScriptShape) this.curShape).getInstanceObj().getName();
            try {
                JFJobInstanceService.runJobArray(jobId4, exitedElementsSelected2);
                fireActionOut(ITEM_STATE_CHANGED);
            } catch (Exception e4) {
                JFUtility.showAppException(this, e4);
            }
        }
    }

    /**
     * Kills the selected job or job script instance; job arrays and other shapes are ignored.
     */
    public void killJob() {
        if (this.curShape instanceof JobShape) {
            String jobId = ((JobShape) this.curShape).getInstanceObj().getName();
            try {
                JFJobInstanceService.killJob(jobId);
                fireActionOut(ITEM_STATE_CHANGED);
            } catch (Exception e) {
                JFUtility.showAppException(this, e);
            }
        } else if (this.curShape instanceof JobScriptShape) {
            String jobId2 = ((JobScriptShape) this.curShape).getInstanceObj().getName();
            try {
                JFJobInstanceService.killJob(jobId2);
                fireActionOut(ITEM_STATE_CHANGED);
            } catch (Exception e2) {
                JFUtility.showAppException(this, e2);
            }
        }
    }

    public void viewProxyOnSelection() {
        fireActionOut("VIEW_PROXY");
    }

    /**
     * Shows the history of the selected instance from a query on table JOB, ALARM or FLOW filtered
     * by instance name and user, such as SELECT * FROM JOB WHERE JOBNAME=<name> AND
     * USERNAME=<user>. Jobs take the user from their UserName attribute with the flow's local
     * variables substituted, flows use m_owner. Reads m_currentFlow, so it belongs to instance
     * views.
     */
    public void viewHistoryOnSelection() {
        String selClause = null;
        String userAttr = null;
        String table = null;
        if (this.curShape instanceof JobShape) {
            selClause = new StringBuffer().append("JOBNAME=").append(((JobShape) this.curShape).getInstanceObj().getName()).toString();
            userAttr = ((JobShape) this.curShape).getDefObj().getAttribute("UserName");
            table = "JOB";
        } else if (this.curShape instanceof JobScriptShape) {
            selClause = new StringBuffer().append("JOBNAME=").append(((JobScriptShape) this.curShape).getInstanceObj().getName()).toString();
            userAttr = ((JobScriptShape) this.curShape).getDefObj().getAttribute("UserName");
            table = "JOB";
        } else if (this.curShape instanceof AlarmShape) {
            selClause = new StringBuffer().append("JOBNAME=").append(((AlarmShape) this.curShape).getInstanceObj().getName()).toString();
            userAttr = ((AlarmShape) this.curShape).getDefObj().getAttribute("UserName");
            table = "ALARM";
        } else if (this.curShape instanceof JobArrayShape) {
            selClause = new StringBuffer().append("JOBNAME=").append(((JobArrayShape) this.curShape).getInstanceObj().getName()).toString();
            userAttr = ((JobArrayShape) this.curShape).getDefObj().getJobDefinition().getAttribute("UserName");
            table = "JOB";
        } else if (this.curShape instanceof JobArrayScriptShape) {
            selClause = new StringBuffer().append("JOBNAME=").append(((JobArrayScriptShape) this.curShape).getInstanceObj().getName()).toString();
            userAttr = ((JobArrayScriptShape) this.curShape).getDefObj().getJobDefinition().getAttribute("UserName");
            table = "JOB";
        } else if (this.curShape instanceof FlowDiagram) {
            selClause = new StringBuffer().append("FLOWNAME=").append(((FlowDiagram) this.curShape).getInstanceObj().getName()).toString();
            userAttr = this.m_owner;
            table = "FLOW";
        } else if (this.curShape instanceof ManualJobShape) {
            selClause = new StringBuffer().append("JOBNAME=").append(((ManualJobShape) this.curShape).getInstanceObj().getName()).toString();
            userAttr = ((ManualJobShape) this.curShape).getDefObj().getAttribute("UserName");
            table = "JOB";
        } else if (this.curShape instanceof FlowArrayShape) {
            selClause = new StringBuffer().append("FLOWNAME=").append(((FlowArrayShape) this.curShape).getInstance().getName()).toString();
            userAttr = this.m_owner;
            table = "FLOW";
        } else {
            return;
        }
        String userName = JFUtility.substituteVariables(userAttr, this.m_currentFlow.getLocalVariables(), null);
        String tables = new StringBuffer().append("SELECT * FROM ").append(table).toString();
        String whereClause = new StringBuffer().append(tables).append(" WHERE ").append(selClause).toString();
        String whereClause2 = new StringBuffer().append(whereClause).append(" AND USERNAME=").append(userName).toString();
        // Wait cursor (3 is Cursor.WAIT_CURSOR) during the query, restored on both the failure
        // path and the success path.
        Cursor oldCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(3));
        String histStr;
        try {
            histStr = JFHistoryConvertor.getHistoryText(whereClause2);
        } catch (Exception e) {
            setCursor(oldCursor);
            JFUtility.showAppException(this, e);
            return;
        }
        setCursor(oldCursor);
        // An empty answer is reported as an error instead of opening an empty dialog.
        if (histStr == null || histStr.length() <= 0) {
            JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowDiagramBean$ERR_nullHisotoryInfo"));
            return;
        }
        JFrame mf = getMainFrame();
        TextAreaDialog dlg = new TextAreaDialog(mf, true);
        dlg.setTitle(JFResourceBundle.getString("FlowDiagramBean$TITLE_viewHistory"));
        dlg.setText(histStr);
        dlg.setSize(700, 500);
        dlg.setLocationRelativeTo(mf);
        dlg.setVisible(true);
    }

    public boolean isEditable() {
        return this.editable;
    }

    /**
     * Insert mode setters: each acts only while a diagram is loaded and editable, sets the mode
     * and the consecutive flag and updates the cursor; the next left click in the panel places the
     * shape.
     */
    public void setInsertJobMode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 1;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    public void setInsertJobScriptMode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 14;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    public void setInsertManualJobMode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 9;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    public void setInsertJobArrayMode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 2;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    public void setInsertJobArrayScriptMode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 15;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    /**
     * The chosen flow waits in flowTobeInsert for the next click; for a non-admin its user name
     * may be replaced on insertion, see diagramPaneMouseReleased.
     */
    public void setInsertSubflowMode(JFFlow f, boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 3;
            this.consectiveCommandMode = consecutive;
            this.flowTobeInsert = f;
            resetCursor();
        }
    }

    public void setInsertFlowArrayMode(JFFlowArray flowArr, boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 13;
            this.consectiveCommandMode = consecutive;
            this.flowArrayToBeInserted = flowArr;
            resetCursor();
        }
    }

    /**
     * The chosen dynamic flow is cloned at each click, so repeated insertions do not share one
     * object.
     */
    public void setInsertDynamicSubflowMode(JFDynamicFlow f, boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = INSERT_DYNAMIC_SUBFLOW_MODE;
            this.consectiveCommandMode = consecutive;
            this.dynamicFlowToBeInserted = f;
            resetCursor();
        }
    }

    public void setInsertDynamicFlowArrayMode(JFDynamicFlowArray flowArr, boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = INSERT_DYNAMIC_FLOWARRAY_MODE;
            this.consectiveCommandMode = consecutive;
            this.dynamicFlowArrayToBeInserted = flowArr;
            resetCursor();
        }
    }

    public void setInsertLocalJobMode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = INSERT_LOCAL_JOB_MODE;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    public void setInsertVEMode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = INSERT_VE_MODE;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    public void setInsertOtherBatchJobMode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = INSERT_OTHERBATCH_JOB_MODE;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    public void setInsertAlarmMode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 10;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    public void setInsertTemplateJobMode(JFTemplateDef defaultDef, boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 11;
            this.consectiveCommandMode = consecutive;
            this.templateDef = defaultDef;
            resetCursor();
        }
    }

    public void setInsertTemplateJobArrayMode(JFTemplateDef defaultDef, boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 12;
            this.consectiveCommandMode = consecutive;
            this.templateDef = defaultDef;
            resetCursor();
        }
    }

    /**
     * Clears the selection and any half-drawn dependency so the first click picks a fresh source.
     */
    public void setInsertDependencyMode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 5;
            this.curShape = null;
            this.undefinedEventShape = null;
            this.undefinedEventDestShape = null;
            this.undefinedEventSrcShape = null;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    /**
     * typeName picks the event bean from the plugin manager when the shape is placed.
     */
    public void setInsertPluginEventMode(String typeName, boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 4;
            this.pluginEventType = typeName;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    /**
     * Unlike the insert setters this works on read-only and empty diagrams too, and it drops any
     * half-drawn dependency.
     */
    public void setSelectMode() {
        this.commandMode = 0;
        this.consectiveCommandMode = false;
        this.undefinedEventShape = null;
        this.undefinedEventDestShape = null;
        this.undefinedEventSrcShape = null;
        resetCursor();
    }

    public void setInsertANDmode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 6;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    public void setInsertORmode(boolean consecutive) {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 7;
            this.consectiveCommandMode = consecutive;
            resetCursor();
        }
    }

    /**
     * Paste mode is never consecutive: after the click that pastes, decideNextCommand returns to
     * select mode.
     */
    public void setPasteMode() {
        if (this.editable && this.flowDiagram != null) {
            this.commandMode = 8;
            this.consectiveCommandMode = false;
            resetCursor();
        }
    }

    /**
     * Refused in read-only views even when the command manager holds history.
     */
    public boolean isUndoable() {
        if (!this.editable || this.m_cmdMgr == null || !this.m_cmdMgr.isUndoable()) {
            return false;
        }
        return true;
    }

    public boolean isRedoable() {
        if (!this.editable || this.m_cmdMgr == null || !this.m_cmdMgr.isRedoable()) {
            return false;
        }
        return true;
    }

    /**
     * After undo both the UNDO and REDO flags are taken again from the command manager, since one
     * undo may empty the undo list and fill the redo list.
     */
    public void undo() {
        if (this.editable && this.m_cmdMgr != null) {
            this.m_cmdMgr.undo();
            if (this.m_cmdMgr.isUndoable()) {
                this.m_actionState.enableAction(4);
            } else {
                this.m_actionState.disableAction(4);
            }
            if (this.m_cmdMgr.isRedoable()) {
                this.m_actionState.enableAction(5);
            } else {
                this.m_actionState.disableAction(5);
            }
            fireActionOut(ACTIONSTATE_REFRESHED);
        }
    }

    public void redo() {
        if (this.editable && this.m_cmdMgr != null) {
            this.m_cmdMgr.redo();
            if (this.m_cmdMgr.isUndoable()) {
                this.m_actionState.enableAction(4);
            } else {
                this.m_actionState.disableAction(4);
            }
            if (this.m_cmdMgr.isRedoable()) {
                this.m_actionState.enableAction(5);
            } else {
                this.m_actionState.disableAction(5);
            }
            fireActionOut(ACTIONSTATE_REFRESHED);
        }
    }

    /**
     * Refreshes the shared job and alarm dialogs if they have been created.
     */
    public void refresh() {
        if (jobDefDialog != null) {
            jobDefDialog.refresh();
        }
        if (alarmDefDialog != null) {
            alarmDefDialog.refresh();
        }
    }

    /**
     * Kept so a job dialog created later gets the list too; an existing job dialog is updated at
     * once.
     */
    public void setHostList(String[] hosts) {
        this.m_hostList = hosts;
        if (jobDefDialog != null) {
            jobDefDialog.setHostList(this.m_hostList);
        }
    }

    public void setHostSpecList(String[] specs) {
        this.m_hostSpecs = specs;
        if (jobDefDialog != null) {
            jobDefDialog.setHostSpecList(this.m_hostSpecs);
        }
    }

    public void setQueueList(String[] queues) {
        this.m_queueList = queues;
        if (jobDefDialog != null) {
            jobDefDialog.setQueueList(this.m_queueList);
        }
    }

    /**
     * Deletes the selected shape as an undoable command, asking first when the diagram says the
     * shape needs confirmation. The dialog is OK/Cancel with a warning icon (2 and 2), and any
     * answer but OK (0) cancels.
     */
    public void deleteOnSelection() {
        if (this.flowDiagram == null || !this.editable) {
            return;
        }
        if (this.curShape != null && this.editable) {
            if (this.flowDiagram.needsConfirmDelete(this.curShape)) {
                int ret = JOptionPane.showConfirmDialog(this, JFResourceBundle.getString("FlowDiagramBean$ERR_removeHander"), JFUtility.getErrMsgTitle(), 2, 2);
                if (ret != 0) {
                    return;
                }
            }
            this.m_cmdMgr.execute(new JFDeleteFlowShapeCmd(this, this.diagramPane, this.flowDiagram, this.curShape));
            this.m_actionState.enableAction(4);
            this.m_actionState.disableAction(5);
            // The deleted shape can no longer be the selection.
            selectShape(null);
            handleDiagramModified();
            fireActionOut(ACTIONSTATE_REFRESHED);
        }
    }

    /**
     * The clipboard takes the shape before it is removed from the diagram, so a later paste copies
     * it; paste is then enabled. Any kind of selected shape is taken here, unlike in
     * copyOnSelection.
     */
    public void cutOnSelection() {
        if (this.flowDiagram == null || !this.editable) {
            return;
        }
        if (this.curShape != null && this.editable) {
            clipBoard.putShape(this.curShape);
            this.m_cmdMgr.execute(new JFDeleteFlowShapeCmd(this, this.diagramPane, this.flowDiagram, this.curShape));
            this.m_actionState.enableAction(4);
            this.m_actionState.disableAction(5);
            this.m_actionState.enableAction(2);
            selectShape(null);
            handleDiagramModified();
            fireActionOut(ACTIONSTATE_REFRESHED);
        }
    }

    /**
     * Only jobs, job scripts, alarms, manual jobs, job arrays, subflows, flow arrays and plugin
     * event sources are copied; dependencies and linked nodes are not.
     */
    public void copyOnSelection() {
        if (this.flowDiagram == null || this.curShape == null || !this.editable) {
            return;
        }
        if ((this.curShape instanceof JobShape) || (this.curShape instanceof JobScriptShape) || (this.curShape instanceof AlarmShape) || (this.curShape instanceof ManualJobShape) || (this.curShape instanceof JobArrayShape) || (this.curShape instanceof JobArrayScriptShape) || (this.curShape instanceof FlowDiagram) || (this.curShape instanceof FlowArrayShape) || (this.curShape instanceof PluginEventSourceShape)) {
            clipBoard.putShape(this.curShape);
            this.m_actionState.enableAction(2);
            fireActionOut(ACTIONSTATE_REFRESHED);
        }
    }

    /**
     * Adds a copy of the clipboard shape at the paste point as an undoable command and selects it.
     * The clipboard makes a new renamed copy on each call, placed where the original was, so it is
     * moved here first; nothing happens before a paste point is known.
     */
    public void paste() {
        if (this.flowDiagram == null || this.paste_x == -1 || !this.editable) {
            return;
        }
        JobFlowShapeINF shape = clipBoard.getShape();
        if (shape != null && (shape instanceof AbstractImageShape)) {
            ((AbstractImageShape) shape).moveTo(this.paste_x, this.paste_y);
        }
        this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, shape));
        this.m_actionState.enableAction(4);
        this.m_actionState.disableAction(5);
        handleDiagramModified();
        selectShape(shape);
        fireActionOut(ACTIONSTATE_REFRESHED);
    }

    public void openDefinitionOnSelection() {
        if (this.flowDiagram == null || this.curShape == null) {
            return;
        }
        openShapeDefinition(this.curShape);
    }

    public void completeDependencyOnSelection() {
        if (this.flowDiagram == null || this.curShape == null) {
            return;
        }
        completeDependency(this.curShape);
    }

    public void openInstanceOnSelection() {
        if (this.flowDiagram == null || this.curShape == null) {
            return;
        }
        viewShapeInstance(this.curShape);
    }

    /**
     * Selects the subflow called name in the shown diagram and opens it; returns false when there
     * is no such subflow or no diagram.
     */
    public boolean expandSubFlow(String name) {
        FlowDiagram shape;
        if (this.flowDiagram == null || (shape = this.flowDiagram.getSubFlowDiagram(name)) == null) {
            return false;
        }
        this.curShape = shape;
        this.diagramPane.selectShape(this.curShape);
        expandSubflowOnSelection();
        return true;
    }

    /**
     * Opens the selected subflow, or the diagram of a selected flow array, in place of the current
     * diagram. The current one is pushed so a return can restore it, the undo history is cleared
     * because it belongs to the parent, and listeners get ACTIONSTATE_REFRESHED and FLOW_CHANGED.
     */
    public void expandSubflowOnSelection() {
        if (this.flowDiagram == null) {
            return;
        }
        FlowDiagram shape = null;
        if (this.curShape instanceof FlowArrayShape) {
            shape = ((FlowArrayShape) this.curShape).getFlowDiagram();
        } else if (this.curShape instanceof FlowDiagram) {
            shape = (FlowDiagram) this.curShape;
        }
        // A shape without an original flow definition is not expanded.
        if (shape.getOriginalFlowDefObj() == null) {
            return;
        }
        try {
            // In the global view the subflow definition is reloaded first and laid out
            // automatically if it has no layout; a failure is shown and stops before anything is
            // pushed.
            if (this.m_isGlobalView) {
                shape.refreshSubFlowDef();
                if (!shape.isLayouted()) {
                    JFAutoLayoutManager autoMgr = new JFAutoLayoutManager();
                    autoMgr.createLayout(shape, true);
                }
            }
        } catch (Exception e) {
            JFUtility.showAppException(this, e);
            return;
        }
        if (this.flowStack == null) {
            this.flowStack = new Stack();
        }
        // The shown diagram is saved so returning can restore it.
        this.flowStack.push(this.flowDiagram);
        this.flowDiagram = shape;
        // The panel is sized for the subflow before it is shown.
        adjustDiagramSize();
        this.diagramPane.setFlowDiagram(this.flowDiagram);
        selectShape(this.flowDiagram.getCurrentSelectedShape());
        this.diagramPane.repaint();
        this.m_actionState.enableAction(8);
        this.m_cmdMgr.reset();
        this.m_actionState.disableAction(4);
        this.m_actionState.disableAction(5);
        fireActionOut(ACTIONSTATE_REFRESHED);
        fireActionOut(FLOW_CHANGED);
        // A subflow opened from the global view is shown as an ordinary flow.
        this.m_isGlobalView = false;
    }

    /**
     * Goes through the popup item's click, so it runs the same handler as the menu.
     */
    public void returnToParentFlow() {
        this.upLevelPopupItem.doClick();
    }

    public boolean isSubFlowOpened() {
        if (this.flowStack == null || this.flowStack.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Adds the given steps to the zoom factors; a negative step returns at once. Any factor above
     * 0.9 becomes 1.0, so zooming in never passes full size: 0.6 plus 0.1 gives 0.7, and 0.9 plus
     * 0.1 gives 1.0.
     */
    public void zoomIn(double xPar, double yPar) {
        if (xPar < 0.0d) {
            return;
        }
        if (yPar < 0.0d) {
            return;
        }
        this.scale_x += xPar;
        this.scale_y += yPar;
        if (this.scale_x > 0.9d) {
            this.scale_x = 1.0d;
        }
        if (this.scale_y > 0.9d) {
            this.scale_y = 1.0d;
        }
        this.diagramPane.setScale(this.scale_x, this.scale_y);
        this.columnView.setScale(this.scale_x);
        this.rowView.setScale(this.scale_y);
        this.scrollPane.repaint();
        boolean fireOut = false;
        // At full size zoom in is disabled, and any zoom in makes zoom out possible again;
        // listeners are told when full size is reached or when zoom out had been off.
        if (this.scale_x == 1.0d || this.scale_y == 1.0d) {
            this.m_actionState.disableAction(21);
            fireOut = true;
        }
        if (!this.m_actionState.isEnabled(22)) {
            this.m_actionState.enableAction(22);
            fireOut = true;
        }
        if (fireOut) {
            fireActionOut(ACTIONSTATE_REFRESHED);
        }
    }

    /**
     * Fixed step of 0.1 on both axes, with the same limit and flag handling as zoomIn(double,
     * double).
     */
    public void zoomIn() {
        this.scale_x += 0.1d;
        this.scale_y += 0.1d;
        if (this.scale_x > 0.9d) {
            this.scale_x = 1.0d;
        }
        if (this.scale_y > 0.9d) {
            this.scale_y = 1.0d;
        }
        this.diagramPane.setScale(this.scale_x, this.scale_y);
        this.columnView.setScale(this.scale_x);
        this.rowView.setScale(this.scale_y);
        this.scrollPane.repaint();
        boolean fireOut = false;
        if (this.scale_x == 1.0d || this.scale_y == 1.0d) {
            this.m_actionState.disableAction(21);
            fireOut = true;
        }
        if (!this.m_actionState.isEnabled(22)) {
            this.m_actionState.enableAction(22);
            fireOut = true;
        }
        if (fireOut) {
            fireActionOut(ACTIONSTATE_REFRESHED);
        }
    }

    /**
     * Subtracts the steps; a negative step returns at once. Any factor below 0.3 becomes 0.2, the
     * smallest zoom, so from 0.3 one more step of 0.1 lands on 0.2. At 0.2 zoom out is disabled,
     * and any zoom out makes zoom in possible again.
     */
    public void zoomOut(double xPar, double yPar) {
        if (xPar < 0.0d) {
            return;
        }
        if (yPar < 0.0d) {
            return;
        }
        this.scale_x -= xPar;
        this.scale_y -= yPar;
        if (this.scale_x < 0.3d) {
            this.scale_x = 0.2d;
        }
        if (this.scale_y < 0.3d) {
            this.scale_y = 0.2d;
        }
        this.diagramPane.setScale(this.scale_x, this.scale_y);
        this.columnView.setScale(this.scale_x);
        this.rowView.setScale(this.scale_y);
        this.scrollPane.repaint();
        boolean fireOut = false;
        if (this.scale_x == 0.2d || this.scale_y == 0.2d) {
            this.m_actionState.disableAction(22);
            fireOut = true;
        }
        if (!this.m_actionState.isEnabled(21)) {
            this.m_actionState.enableAction(21);
            fireOut = true;
        }
        if (fireOut) {
            fireActionOut(ACTIONSTATE_REFRESHED);
        }
    }

    /**
     * Fixed step of 0.1, with the same limits as zoomOut(double, double).
     */
    public void zoomOut() {
        this.scale_x -= 0.1d;
        this.scale_y -= 0.1d;
        if (this.scale_x < 0.3d) {
            this.scale_x = 0.2d;
        }
        if (this.scale_y < 0.3d) {
            this.scale_y = 0.2d;
        }
        this.diagramPane.setScale(this.scale_x, this.scale_y);
        this.columnView.setScale(this.scale_x);
        this.rowView.setScale(this.scale_y);
        this.scrollPane.repaint();
        boolean fireOut = false;
        if (this.scale_x == 0.2d || this.scale_y == 0.2d) {
            this.m_actionState.disableAction(22);
            fireOut = true;
        }
        if (!this.m_actionState.isEnabled(21)) {
            this.m_actionState.enableAction(21);
            fireOut = true;
        }
        if (fireOut) {
            fireActionOut(ACTIONSTATE_REFRESHED);
        }
    }

    public void setBackgroundColor(Color color) {
        this.bgColor = color;
    }

    public void setForegroundColor(Color color) {
        this.fgColor = color;
    }

    /**
     * Goes through the popup item's click, so it runs the same handler as the flow attribute menu
     * item.
     */
    public void addDescription() {
        this.addDescriptionPopupItem.doClick();
    }

    /**
     * Leaves the bean empty and read-only: the flow instance, if any, stops notifying the bean,
     * the panel drops its diagram and turns gray, and the mode returns to select. A diagram must
     * be loaded when it is called.
     */
    public void closeDiagram() {
        this.editable = false;
        if (this.flowDiagram.getInstanceObj() != null) {
            this.flowDiagram.getInstanceObj().deleteObserver(this);
        }
        this.flowDiagram = null;
        this.diagramPane.setFlowDiagram(this.flowDiagram);
        this.diagramPane.setBackground(Color.gray);
        this.commandMode = 0;
        this.consectiveCommandMode = false;
        resetCursor();
        this.diagramPane.repaint();
    }

    public void addActionListener(ActionListener l) {
        if (this.actionListeners == null) {
            this.actionListeners = new Vector();
        }
        this.actionListeners.add(l);
    }

    /**
     * Opens the completion condition dialog for the shown diagram, read-only unless the view is
     * editable; a change marks the diagram modified. Returns whether OK was pressed, which can be
     * true without a change.
     */
    public boolean openFlowTerminationDialog() {
        if (this.flowDiagram == null) {
            return false;
        }
        JFFlowTerminationDialog flowTmDlg = new JFFlowTerminationDialog(getMainFrame(), true);
        flowTmDlg.setLocationRelativeTo(this);
        if (flowTmDlg.openTerminationCondition(this.flowDiagram, this.editable)) {
            handleDiagramModified();
        }
        if (flowTmDlg.isOkPressed()) {
            return true;
        }
        return false;
    }

    /**
     * Same for another diagram, such as a subflow; it still needs a diagram to be shown.
     */
    public boolean openFlowTerminationDialog(FlowDiagram flowDiagram) {
        if (this.flowDiagram == null) {
            return false;
        }
        JFFlowTerminationDialog flowTmDlg = new JFFlowTerminationDialog(getMainFrame(), true);
        flowTmDlg.setLocationRelativeTo(this);
        if (flowTmDlg.openTerminationCondition(flowDiagram, this.editable)) {
            handleDiagramModified();
        }
        if (flowTmDlg.isOkPressed()) {
            return true;
        }
        return false;
    }

    /**
     * Pushes the admin flag into the job, alarm and manual job dialogs that exist; the other
     * dialogs get it when they are created or opened.
     */
    public void setJFAdmin(boolean isAdmin) {
        this.m_isJFAdmin = isAdmin;
        if (jobDefDialog != null) {
            jobDefDialog.setJFAdmin(this.m_isJFAdmin);
        }
        if (alarmDefDialog != null) {
            alarmDefDialog.setJFAdmin(this.m_isJFAdmin);
        }
        if (manualJobDefDialog != null) {
            manualJobDefDialog.setJFAdmin(this.m_isJFAdmin);
        }
    }

    public void setOwner(String user) {
        this.m_owner = user;
    }

    public void setLSFUserGroups(List<JFUserGroup> userGroups) {
        this.m_lsfUserGroups = userGroups;
    }

    /**
     * Shows the condition of every dependency next to its arrow.
     */
    public void showDependency() {
        setDependencyShown(true);
    }

    /**
     * Counterpart of showDependency: hides the conditions.
     */
    public void hideDependency() {
        setDependencyShown(false);
    }

    /**
     * Only one of SHOW_DEPENDENCY (32) and HIDE_DEPENDENCY (33) is enabled at a time, the one that
     * would change the panel's current state.
     */
    private void setDependencyShown(boolean shown) {
        if (this.flowDiagram == null) {
            return;
        }
        this.diagramPane.setDependencyShown(shown);
        this.m_actionState.disableAction(shown ? 32 : 33);
        this.m_actionState.enableAction(shown ? 33 : 32);
        this.diagramPane.repaint();
        fireActionOut(ACTIONSTATE_REFRESHED);
    }

    /**
     * The path of the diagram shown, from the main flow down, as it names the flows: "f:sub1:sub2".
     */
    public String getSelectionPathAsTitle() {
        return getCurSelectionPath(':');
    }

    /**
     * Goes up one subflow level like returnToParentFlow, but neither repaints nor tells the
     * listeners; the caller shows the diagram it reaches.
     */
    public void returnToParentInvisible() {
        if (this.flowStack == null || this.flowStack.isEmpty()) {
            return;
        }
        JFFlowInstance flowInst = this.flowDiagram.getInstanceObj();
        // Names with '(' are flow array elements, which viewElementsPopupItemActionPerformed
        // registered with JMS on entry; subflows entered by expanding are not registered, so only
        // elements are unregistered on leaving.
        if (flowInst != null && flowInst.getName().indexOf("(") != -1) {
            flowInst.unregisterWithJMS();
        }
        this.flowDiagram = (FlowDiagram) this.flowStack.pop();
        // The global view flag follows the diagram returned to.
        this.m_isGlobalView = JFUtility.GLOBAL_VIEW.equals(this.flowDiagram.getName());
        if (this.flowStack.isEmpty()) {
            this.m_actionState.disableAction(8);
        }
    }

    /**
     * Marks the selected work item of the instance shown as a start point of the next rerun of
     * the instance (JFFlowManager.rerunInstance sends it). Inside an element of a flow array the
     * point is set for this element or, if the user chooses so, for all elements.
     */
    public void setStartingPoint4Rerun() {
        String itemName = getStartPointName(this.curShape);
        if (itemName == null) {
            return;
        }
        // A '(' in the name marks an item inside an array element; only then is the scope dialog
        // shown, and cancelling it sets nothing.
        if (itemName.indexOf('(') != -1) {
            JFSetStartPointOptionDialog dlg = new JFSetStartPointOptionDialog(getMainFrame(), true);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            if (!dlg.isOkPressed()) {
                return;
            }
            if (dlg.isInAllElements()) {
                itemName = getAllElementsName(itemName);
            }
        }
        // Start points are kept per flow instance id.
        JFFlowManager.setStartPoint(this.m_currentFlow.getInstanceId(), itemName, true);
        // Selecting again recomputes the flags, so SET_START_POINT gives way to UNSET_START_POINT.
        selectShape(this.curShape);
    }

    /**
     * Clears the selected work item as a start point, for this element and for all elements.
     */
    public void unSetStartingPoint4Rerun() {
        String itemName = getStartPointName(this.curShape);
        if (itemName == null) {
            return;
        }
        JFFlowManager.setStartPoint(this.m_currentFlow.getInstanceId(), itemName, false);
        // Both the element form and the all-elements form are cleared, so whichever was set, none
        // remains.
        JFFlowManager.setStartPoint(this.m_currentFlow.getInstanceId(), getAllElementsName(itemName), false);
        selectShape(this.curShape);
    }

    /**
     * The full instance name of a work item that can be a rerun start point, or null for other
     * shapes (events, and/or nodes, alarms) and outside an instance diagram.
     */
    private String getStartPointName(JobFlowShapeINF shape) {
        // Start points exist only for a running instance.
        if (!this.isFlowInstance || this.m_currentFlow == null) {
            return null;
        }
        // Job shapes are named from their own instance object; a shape whose instance is not known
        // gives null.
        if (shape instanceof AbstractJobShape) {
            JFJobInstance inst = ((AbstractJobShape) shape).getInstanceObj();
            return inst == null ? null : inst.getName();
        }
        if (shape instanceof VariableEvaluatorShape) {
            JFJobInstance inst = ((VariableEvaluatorShape) shape).getInstanceObj();
            return inst == null ? null : inst.getName();
        }
        if ((shape instanceof JobArrayShape) || (shape instanceof JobArrayScriptShape) || (shape instanceof ManualJobShape)
            || (shape instanceof FlowDiagram) || (shape instanceof FlowArrayShape)) {
            return getShapeFullName(shape);
        }
        return null;
    }

    /**
     * The name of an item in every element of its flow array: the element index "(n)" is left
     * out, so "12:u:f:fa(3):job1" gives "12:u:f:fa:job1".
     */
    private static String getAllElementsName(String itemName) {
        // The last '(' is taken, so only the innermost index goes: 'fa(1):sub:fb(2):j' gives
        // 'fa(1):sub:fb:j'. A name with no ')' after its last '(' comes back unchanged.
        int open = itemName.lastIndexOf('(');
        int close = itemName.indexOf(')', open);
        if (open == -1 || close == -1) {
            return itemName;
        }
        return itemName.substring(0, open) + itemName.substring(close + 1);
    }

    /**
     * Completes the selected manual job instance with a description and an exit code entered in a
     * dialog; other shapes and shapes without an instance are ignored.
     */
    public void completeManualJobOnSelection() {
        if (!(this.curShape instanceof ManualJobShape)) {
            return;
        }
        JFJobInstance jobInst = ((ManualJobShape) this.curShape).getInstanceObj();
        if (jobInst == null) {
            return;
        }
        String jobName = null;
        // Only an instance whose definition has execution type 'manual' qualifies.
        if (jobInst.getJobDefinition().getExecutionType().equals("manual")) {
            jobName = jobInst.getName();
        }
        if (jobName == null) {
            return;
        }
        Frame mf = JFUtility.getMainFrame(this);
        JFCompleteManualJobDialog dlg = new JFCompleteManualJobDialog(mf, true);
        dlg.setLocationRelativeTo(this);
        String description = dlg.createDescription(jobName);
        if (description == null) {
            return;
        }
        try {
            // A non-numeric exit code makes parseInt throw; the catch shows it to the user and the
            // flags stay as they were.
            new JFJobManager().completeManualJob(jobName, description, Integer.parseInt(dlg.getExitCode()));
        } catch (Exception e) {
            JFUtility.showAppException(this, e);
            return;
        }
        // The item is done, so complete manual job is switched off, and listeners get both the
        // flag refresh and MANUAL_JOB_COMPLETED.
        this.m_actionState.disableAction(17);
        fireActionOut(ACTIONSTATE_REFRESHED);
        fireActionOut(MANUAL_JOB_COMPLETED);
    }

    /**
     * Marks the selected job or job script instance complete; only in instance views.
     */
    public void completeJobOnSelection() {
        JFJobInstance jobInst;
        if (!this.isFlowInstance || !((this.curShape instanceof JobShape) || (this.curShape instanceof JobScriptShape))) {
            return;
        }
        if (this.curShape instanceof JobShape) {
            jobInst = ((JobShape) this.curShape).getInstanceObj();
        } else {
            jobInst = ((JobScriptShape) this.curShape).getInstanceObj();
        }
        if (jobInst == null) {
            return;
        }
        try {
            String jobName = jobInst.getName();
            new JFJobManager().setJobComplete(jobName);
        } catch (Exception e) {
            JFUtility.showAppException(this, e);
            return;
        }
        this.m_actionState.disableAction(20);
        fireActionOut(ACTIONSTATE_REFRESHED);
        fireActionOut(ITEM_STATE_CHANGED);
    }

    /**
     * The diagram panel does the printing.
     */
    public Printable getPrintable() {
        return this.diagramPane;
    }

    /**
     * Scroll offsets and the open subflow path, delimited by '*', so setFlowDiagram can restore
     * the same view later; setCurSelectionPath splits on the same '*', so both must change
     * together.
     */
    public Properties getDisplayProperties() {
        Properties props = new Properties();
        // Stored as strings, as Properties holds strings.
        props.setProperty("scrollX", String.valueOf(this.scrollPane.getHorizontalScrollBar().getValue()));
        props.setProperty("scrollY", String.valueOf(this.scrollPane.getVerticalScrollBar().getValue()));
        if (this.flowDiagram != null) {
            props.setProperty("selectionPath", getCurSelectionPath());
        }
        return props;
    }

    /**
     * Missing or malformed scroll values fall back to 0; the path, when present, reopens the
     * subflows it names.
     */
    private void setDisplayProperties(Properties props) {
        int x = 0;
        int y = 0;
        String selPath = null;
        if (props != null) {
            String xValue = props.getProperty("scrollX");
            if (xValue != null) {
                try {
                    x = Integer.parseInt(xValue);
                } catch (Exception e) {
                    Debug.printStackTrace(e);
                    x = 0;
                }
            }
            String yValue = props.getProperty("scrollY");
            if (yValue != null) {
                try {
                    y = Integer.parseInt(yValue);
                } catch (Exception e2) {
                    Debug.printStackTrace(e2);
                    y = 0;
                }
            }
            selPath = props.getProperty("selectionPath");
        }
        // The scroll bars are set even without properties, then to 0.
        this.scrollPane.getHorizontalScrollBar().setValue(x);
        this.scrollPane.getVerticalScrollBar().setValue(y);
        if (selPath != null) {
            setCurSelectionPath(selPath);
        }
    }

    public void setFlowDiagram(FlowDiagram diagram, boolean isEditable) {
        setFlowDiagram(diagram, isEditable, (Properties) null);
    }

    public String getCurSelectionPath() {
        return getCurSelectionPath('*');
    }

    /**
     * Path from the main diagram down to the one shown. Stack.get(0) is the bottom, so the top
     * level comes first, e.g. 'main*sub1*sub2' with '*'. A diagram without a name contributes its
     * temporary name; null when nothing is shown.
     */
    public String getCurSelectionPath(char delimiter) {
        if (this.flowDiagram == null) {
            return null;
        }
        StringBuffer selPath = new StringBuffer(200);
        if (this.flowStack != null && !this.flowStack.isEmpty()) {
            int len = this.flowStack.size();
            for (int i = 0; i < len; i++) {
                FlowDiagram flow = (FlowDiagram) this.flowStack.get(i);
                selPath.append(flow.getName());
                selPath.append(delimiter);
            }
        }
        String flowName = this.flowDiagram.getName();
        if (flowName == null) {
            flowName = this.flowDiagram.getTempName();
        }
        selPath.append(flowName);
        return selPath.toString();
    }

    /**
     * Makes diagram the main diagram and resets the bean around it: select mode, no subflow stack,
     * the given editability, empty undo history, and popup menus and action flags rebuilt for the
     * kind of view.
     */
    public void setFlowDiagram(FlowDiagram diagram, boolean isEditable, Properties attrs) {
        this.commandMode = 0;
        this.consectiveCommandMode = false;
        this.flowStack = null;
        this.editable = isEditable;
        this.flowDiagram = diagram;
        this.mainDiagram = this.flowDiagram;
        this.m_isGlobalView = JFUtility.GLOBAL_VIEW.equals(this.flowDiagram.getName());
        // The global view is always laid out again, with false as second argument; other diagrams
        // only when they have no layout yet.
        if (this.m_isGlobalView) {
            new JFAutoLayoutManager().createLayout(diagram, false);
        } else if (diagram != null && !diagram.isLayouted()) {
            new JFAutoLayoutManager().createLayout(diagram, true);
        }
        // The previous diagram's command history is dropped.
        this.m_cmdMgr.reset();
        reinitPopuMenus();
        // resetActionState leaves zoom in off and zoom out on; when a saved view is restored
        // through attrs, the zoom flags from before are put back, since the zoom factors are not
        // reset here.
        boolean containZoomIn = this.m_actionState.isEnabled(21);
        boolean notContainZoomOut = !this.m_actionState.isEnabled(22);
        resetActionState();
        if (containZoomIn && attrs != null) {
            this.m_actionState.enableAction(21);
        }
        if (notContainZoomOut && attrs != null) {
            this.m_actionState.disableAction(22);
        }
        // Explicit attrs win; otherwise the diagram's stored display attributes are used.
        Properties props = attrs;
        if (props == null && diagram != null) {
            props = diagram.getDisplayAttributes();
        }
        // Restoring the view may descend into a subflow and change flowDiagram, so it runs before
        // the size and the panel are set from it.
        setDisplayProperties(props);
        adjustDiagramSize();
        this.diagramPane.setFlowDiagram(this.flowDiagram);
        selectShape(this.flowDiagram.getCurrentSelectedShape());
        fireActionOut(ACTIONSTATE_REFRESHED);
        this.diagramPane.setBackground(Color.white);
        this.diagramPane.repaint();
    }

    /**
     * Sets the panel size to the diagram's lower right bound plus a margin of 400 on each axis. A
     * read-only view always takes that size and may shrink; an editable view only grows. Bound
     * (1200, 900) gives 1600 by 1300, which an editable panel at 8000 by 8000 keeps as it is.
     */
    private void adjustDiagramSize() {
        Point pt = this.flowDiagram.getBottomRightBound((Graphics2D) this.diagramPane.getGraphics());
        boolean resize = false;
        int margin = 100 * 4;
        int new_w = pt.x + margin;
        int new_h = pt.y + margin;
        int old_w = this.diagramPane.getPreferredSize().width;
        int old_h = this.diagramPane.getPreferredSize().height;
        if (!this.editable) {
            old_w = new_w;
            old_h = new_h;
            resize = true;
        } else {
            if (old_w < new_w) {
                old_w = new_w;
                resize = true;
            }
            if (old_h < new_h) {
                old_h = new_h;
                resize = true;
            }
        }
        if (resize) {
            this.diagramPane.setPreferredSize(new Dimension(old_w, old_h));
            // revalidate lets the scroll pane take up the new size.
            this.diagramPane.revalidate();
            this.columnView = new Ruler(0);
            this.columnView.setPreferredWidth(old_w);
            this.rowView = new Ruler(1);
            this.rowView.setPreferredHeight(old_h);
            // The new rulers go into the headers only if rulers were shown before.
            setShowRulerOption(isRulerVisible());
        }
    }

    /**
     * Reopens a path written by getCurSelectionPath(): the first token is the main diagram and is
     * only compared with the global view name; each later token names a subflow of the diagram
     * before it. 'main*sub1*sub2' pushes main and sub1 and shows sub2. An unknown name stops the
     * descent there, and a one-token path changes nothing.
     */
    private void setCurSelectionPath(String path) {
        if (path == null || this.flowDiagram == null) {
            return;
        }
        StringTokenizer tokens = new StringTokenizer(path, "*");
        String parentFlowName = tokens.nextToken();
        if (!tokens.hasMoreTokens()) {
            return;
        }
        FlowDiagram flowDiag = this.flowDiagram;
        boolean state_changed = false;
        if (flowDiag == null) {
            return;
        }
        // The stack is rebuilt from scratch, even if no subflow is found.
        this.flowStack = new Stack();
        boolean pushFirstDiagram = true;
        while (tokens.hasMoreTokens()) {
            FlowDiagram subFlow = flowDiag.getSubFlowShape(tokens.nextToken());
            if (subFlow == null) {
                break;
            }
            this.flowStack.push(flowDiag);
            flowDiag = subFlow;
            state_changed = true;
            // Under the global view only the first subflow is reloaded and laid out, as
            // expandSubflowOnSelection does when it opens one level.
            if (pushFirstDiagram) {
                pushFirstDiagram = false;
                if (JFUtility.GLOBAL_VIEW.equals(parentFlowName)) {
                    try {
                        flowDiag.refreshSubFlowDef();
                        if (!flowDiag.isLayouted()) {
                            JFAutoLayoutManager autoMgr = new JFAutoLayoutManager();
                            autoMgr.createLayout(flowDiag, true);
                        }
                    } catch (Exception e) {
                        JFUtility.showAppException(this, e);
                        return;
                    }
                }
            }
        }
        this.flowDiagram = flowDiag;
        if (state_changed) {
            this.m_actionState.enableAction(8);
        }
        fireActionOut(ACTIONSTATE_REFRESHED);
        fireActionOut(FLOW_CHANGED);
    }

    /**
     * A null command is dropped; otherwise an ActionEvent with id 0 and this bean as source goes
     * to every listener in registration order.
     */
    void fireActionOut(String commandStr) {
        if (commandStr == null) {
            return;
        }
        fireActionOut(new ActionEvent(this, 0, commandStr));
    }

    void fireActionOut(ActionEvent e) {
        for (int i = 0; i < this.actionListeners.size(); i++) {
            ((ActionListener) this.actionListeners.elementAt(i)).actionPerformed(e);
        }
    }

    /**
     * Rebuilds the item menu for the kind of view: instance views get runtime, history and job
     * control items; definition views get the definition items, and the editing items only when
     * editable.
     */
    void reinitPopuMenus() {
        this.itemPopupMenu.removeAll();
        // Paste and its separator are taken out first and put back at indices 3 and 4, right after
        // zoom out, zoom in and their separator, only for editable definitions.
        this.flowPopupMenu.remove(this.pastePopupItem);
        this.flowPopupMenu.remove(this.jSeparator4);
        if (this.isFlowInstance) {
            this.itemPopupMenu.add(this.viewRuntimePopupItem);
            this.itemPopupMenu.add(this.viewHistoryPopupItem);
            this.itemPopupMenu.add(this.viewProxyPopupItem);
            this.itemPopupMenu.add(this.openDefinitionPopupItem);
            this.itemPopupMenu.add(this.expandSubflowPopupItem);
            this.itemPopupMenu.add(this.viewFlowAttrItem);
            // The view elements item is left out when flow arrays are disabled.
            if (!JFUtility.disableFlowArray()) {
                this.itemPopupMenu.add(this.viewElementsPopupItem);
            }
            this.itemPopupMenu.add(this.completeManualJobPopupItem);
            this.itemPopupMenu.add(this.runJobPopupItem);
            this.itemPopupMenu.add(this.killJobPopupItem);
            this.itemPopupMenu.add(this.completeJobPopupItem);
            this.itemPopupMenu.add(this.completeDependencyPopupItem);
            return;
        }
        this.itemPopupMenu.add(this.openDefinitionPopupItem);
        this.itemPopupMenu.add(this.expandSubflowPopupItem);
        this.itemPopupMenu.add(this.viewFlowAttrItem);
        this.itemPopupMenu.add(this.viewProxyPopupItem);
        this.itemPopupMenu.add(this.completeDependencyPopupItem);
        if (this.editable) {
            this.itemPopupMenu.add(this.switchPopupItem);
            this.itemPopupMenu.add(this.editLabelPopupItem);
            this.itemPopupMenu.add(this.jSeparator1);
            this.itemPopupMenu.add(this.deletePopupItem);
            this.itemPopupMenu.add(this.jSeparator2);
            this.itemPopupMenu.add(this.cutPopupItem);
            this.itemPopupMenu.add(this.copyPopupItem);
            this.flowPopupMenu.add(this.pastePopupItem, 3);
            this.flowPopupMenu.add(this.jSeparator4, 4);
        }
    }

    /**
     * All flags off, then the ones every view starts with: paste when the view is editable and the
     * clipboard holds a shape, completion attributes and flow attributes outside the global view,
     * zoom out, and one of show and hide dependency.
     */
    void resetActionState() {
        this.m_actionState.disableAllActions();
        if (this.editable && !clipBoard.isEmpty()) {
            this.m_actionState.enableAction(2);
        }
        if (!this.m_isGlobalView) {
            this.m_actionState.enableAction(10);
            this.m_actionState.enableAction(12);
        }
        this.m_actionState.enableAction(22);
        // Exactly one of "show" and "hide dependency conditions" is offered.
        this.m_actionState.enableAction(this.diagramPane.isDependencyShown() ? 33 : 32);
        fireActionOut(ACTIONSTATE_REFRESHED);
    }

    /**
     * First JFrame among the ancestors, cached once found; null while the bean is not inside a
     * JFrame, and then the search runs again on the next call.
     */
    JFrame getMainFrame() {
        if (this.mainFrame == null) {
            for (Container pref = getParent(); pref != null; pref = pref.getParent()) {
                if (pref instanceof JFrame) {
                    this.mainFrame = (JFrame) pref;
                    return this.mainFrame;
                }
            }
        }
        return this.mainFrame;
    }

    /**
     * Marks the shown diagram modified and turns on SAVE (9), which has no popup item and is read
     * by listeners through getActionState.
     */
    void handleDiagramModified() {
        if (this.flowDiagram != null) {
            this.flowDiagram.setModifiedFlag(true);
        }
        this.m_actionState.enableAction(9);
    }

    /**
     * Names of the other jobs and job scripts in the shown diagram, leaving out selJobName, for
     * the job dialog.
     */
    Vector getJobsName(String selJobName) {
        Iterator iter = this.flowDiagram.getShapes();
        if (iter == null) {
            return new Vector();
        }
        Vector jobNames = new Vector();
        while (iter.hasNext()) {
            JobFlowShapeINF shape = (JobFlowShapeINF) iter.next();
            if (shape instanceof JobShape) {
                if (!((JobShape) shape).getName().equals(selJobName)) {
                    jobNames.add(((JobShape) shape).getName());
                }
            } else if ((shape instanceof JobScriptShape) && !((JobScriptShape) shape).getName().equals(selJobName)) {
                jobNames.add(((JobScriptShape) shape).getName());
            }
        }
        return jobNames;
    }

    /**
     * Marks dependencies as satisfied for every event shape that getOverLappingEventShapes returns
     * for the given one, through JFFlowManager in an instance view and JFFlowDefinitionManager
     * otherwise. In the global view flow events get IsProxy=Yes first. Stops at the first event
     * without a named target or at the first failure.
     */
    void completeDependency(JobFlowShapeINF shape) {
        if (shape == null || this.flowDiagram == null || !(shape instanceof EventShape)) {
            return;
        }
        Vector eventShapeList = this.flowDiagram.getOverLappingEventShapes((EventShape) shape);
        for (int i = 0; i < eventShapeList.size(); i++) {
            EventShape eShape = (EventShape) eventShapeList.get(i);
            JFEvent event = eShape.getEvent();
            // Events handled before a failure stay completed.
            if (this.m_isGlobalView && (event instanceof JFFlowEvent)) {
                event.setAttribute("IsProxy", "Yes");
            }
            String dependentName = getFullDestShapeName(eShape);
            if (dependentName != null) {
                try {
                    if (this.isFlowInstance) {
                        new JFFlowManager().completeDependency(event, dependentName);
                    } else {
                        new JFFlowDefinitionManager().completeDependency(event, dependentName);
                    }
                } catch (Exception e) {
                    JFUtility.showAppException(this, e);
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * In the global view a dependency that ends on a linked node names the node's first successor
     * instead.
     */
    String getFullDestShapeName(EventShape eventShape) {
        AbstractImageShape shape = eventShape.getDestShape();
        if (this.m_isGlobalView && (shape instanceof LinkedEventShape)) {
            return getShapeFullName(this.flowDiagram.getFirstSuccessor(shape));
        }
        return getShapeFullName(shape);
    }

    /**
     * Opens the editor that fits the shape, read-only unless the view is editable, and brings the
     * shape in line with the edited definition. Subflows and flow arrays are expanded instead, and
     * event shapes open an event dialog with the bean for their type.
     */
    void openShapeDefinition(JobFlowShapeINF shape) {
        if (shape == null || this.flowDiagram == null) {
            return;
        }
        JobShape jobShape = null;
        JobArrayShape jobArrayShape = null;
        JobArrayScriptShape jobArrayScriptShape = null;
        JobScriptShape jobScriptShape = null;
        PluginEventSourceShape pluginEventShape = null;
        ManualJobShape manualJobShape = null;
        AlarmShape alarmShape = null;
        boolean changed = false;
        // The shared dialogs are made on first use and get the cached admin flag and host and
        // queue lists.
        if (jobDefDialog == null) {
            jobDefDialog = new JFJobDefinitionDialog(getMainFrame(), true);
            jobDefDialog.setLocationRelativeTo(this);
            jobDefDialog.setJFAdmin(this.m_isJFAdmin);
            if (this.m_hostList != null) {
                jobDefDialog.setHostList(this.m_hostList);
            }
            if (this.m_hostSpecs != null) {
                jobDefDialog.setHostSpecList(this.m_hostSpecs);
            }
            if (this.m_queueList != null) {
                jobDefDialog.setQueueList(this.m_queueList);
            }
        }
        if (jobScriptDefDialog == null) {
            jobScriptDefDialog = new JFJobScriptDefinitionDialog(getMainFrame(), true);
            jobScriptDefDialog.setLocationRelativeTo(this);
            jobScriptDefDialog.setJFAdmin(this.m_isJFAdmin);
        }
        if (alarmDefDialog == null) {
            alarmDefDialog = new JFAlarmDefinitionDialog(getMainFrame(), true);
            alarmDefDialog.setLocationRelativeTo(this);
            alarmDefDialog.setJFAdmin(this.m_isJFAdmin);
        }
        if (manualJobDefDialog == null) {
            manualJobDefDialog = new JFManualJobDefinitionDialog(getMainFrame(), true);
            manualJobDefDialog.setLocationRelativeTo(this);
            manualJobDefDialog.setJFAdmin(this.m_isJFAdmin);
        }
        if (shape instanceof JobShape) {
            jobShape = (JobShape) shape;
            JFJob jobDef = jobShape.getDefObj();
            // Template jobs use a new template dialog each time, local jobs the local job dialog,
            // and all other jobs the shared job dialog.
            if (jobDef instanceof JFTemplateJob) {
                JFTemplateJobDefinitionDialog templateJobDefDlg = new JFTemplateJobDefinitionDialog(getMainFrame(), true);
                templateJobDefDlg.setLocationRelativeTo(this);
                changed = templateJobDefDlg.openTemplateJob((JFTemplateJob) jobDef, this.editable);
            } else if ("local".equals(jobDef.getExecutionType())) {
                if (localJobDefDialog == null) {
                    localJobDefDialog = new JFLocalJobDefinitionDialog(getMainFrame());
                    localJobDefDialog.setLocationRelativeTo(this);
                }
                // A local job runs as the owner of the flow when the flow names one.
                localJobDefDialog.setJobOwner(this.mainDiagram.getOriginalFlowDefObj().getOwner());
                changed = localJobDefDialog.openJob(jobDef, this.editable);
            } else {
                // The job dialog learns the names of the other jobs in the diagram.
                jobDefDialog.setJobsName(getJobsName(jobDef.getName()));
                changed = jobDefDialog.openJob(jobDef, this.editable);
            }
            // After a change the image is refreshed, a placeholder loses its dummy flag, and a new
            // name or hold state is applied; each change hides the old drawing first, and one draw
            // at the end shows the result.
            if (this.editable && changed) {
                handleDiagramModified();
                boolean redraw = false;
                if (jobShape.updateImage()) {
                    redraw = true;
                }
                if (jobShape.isDummyShape()) {
                    jobShape.setDummyShapeFlag(false);
                    this.diagramPane.hideShape(jobShape);
                    redraw = true;
                }
                String newName = jobDef.getName();
                String oldName = jobShape.getName();
                if (oldName == null || !oldName.equals(newName)) {
                    this.diagramPane.hideShape(jobShape);
                    jobShape.setName(newName);
                    redraw = true;
                }
                // Hold state is the OnHold attribute being 'Yes'; the shape flips only when it
                // differs.
                boolean defOnHold = "Yes".equals(jobDef.getAttribute("OnHold"));
                if (defOnHold != jobShape.isOnHold()) {
                    this.diagramPane.hideShape(jobShape);
                    jobShape.setOnHold(!jobShape.isOnHold());
                    redraw = true;
                }
                if (redraw) {
                    this.diagramPane.drawShape(jobShape);
                }
            }
        } else if (shape instanceof JobScriptShape) {
            jobScriptShape = (JobScriptShape) shape;
            JFJob jobDef2 = jobScriptShape.getDefObj();
            if (jobDef2 instanceof JFTemplateJob) {
                JFTemplateJobDefinitionDialog templateJobDefDlg2 = new JFTemplateJobDefinitionDialog(getMainFrame(), true);
                templateJobDefDlg2.setLocationRelativeTo(this);
                changed = templateJobDefDlg2.openTemplateJob((JFTemplateJob) jobDef2, this.editable);
            } else {
                changed = jobScriptDefDialog.openJob(jobDef2, this.editable);
            }
            if (this.editable && changed) {
                handleDiagramModified();
                boolean redraw = false;
                if (jobScriptShape.updateImage()) {
                    redraw = true;
                }
                if (jobScriptShape.isDummyShape()) {
                    jobScriptShape.setDummyShapeFlag(false);
                    this.diagramPane.hideShape(jobScriptShape);
                    redraw = true;
                }
                String newName2 = jobDef2.getName();
                String oldName2 = jobScriptShape.getName();
                if (oldName2 == null || !oldName2.equals(newName2)) {
                    this.diagramPane.hideShape(jobScriptShape);
                    jobScriptShape.setName(newName2);
                    redraw = true;
                }
                if (redraw) {
                    this.diagramPane.drawShape(jobScriptShape);
                }
            }
        } else if (shape instanceof ManualJobShape) {
            manualJobShape = (ManualJobShape) shape;
            JFJob manJobDef = manualJobShape.getDefObj();
            changed = manualJobDefDialog.openJob(manJobDef, this.editable);
            if (this.editable && changed) {
                handleDiagramModified();
                boolean redraw = false;
                if (manualJobShape.isDummyShape()) {
                    manualJobShape.setDummyShapeFlag(false);
                    this.diagramPane.hideShape(manualJobShape);
                    redraw = true;
                }
                String newName3 = manJobDef.getName();
                String oldName3 = manualJobShape.getName();
                if (oldName3 == null || !oldName3.equals(newName3)) {
                    this.diagramPane.hideShape(manualJobShape);
                    manualJobShape.setName(newName3);
                    redraw = true;
                }
                if (redraw) {
                    this.diagramPane.drawShape(manualJobShape);
                }
            }
        } else if (shape instanceof JobArrayShape) {
            jobArrayShape = (JobArrayShape) shape;
            JFJobArray jobArrDef = jobArrayShape.getDefObj();
            if (jobArrDef.getJobDefinition() instanceof JFTemplateJob) {
                JFTemplateJobDefinitionDialog templateJobDefDlg3 = new JFTemplateJobDefinitionDialog(getMainFrame(), true);
                templateJobDefDlg3.setLocationRelativeTo(this);
                changed = templateJobDefDlg3.openTemplateJobArray(jobArrDef, this.editable);
            } else {
                // Plain job arrays open in the array form of the shared job dialog.
                changed = jobDefDialog.openJobArray(jobArrDef, this.editable);
            }
            if (this.editable && changed) {
                handleDiagramModified();
                boolean redraw = false;
                if (jobArrayShape.updateImage()) {
                    redraw = true;
                }
                if (jobArrayShape.isDummyShape()) {
                    jobArrayShape.setDummyShapeFlag(false);
                    this.diagramPane.hideShape(jobArrayShape);
                    redraw = true;
                }
                String newName4 = jobArrDef.getName();
                String oldName4 = jobArrayShape.getName();
                if (oldName4 == null || !oldName4.equals(newName4)) {
                    jobArrayShape.setName(newName4);
                    this.diagramPane.hideShape(jobArrayShape);
                    redraw = true;
                }
                if (redraw) {
                    this.diagramPane.drawShape(jobArrayShape);
                }
            }
        } else if (shape instanceof JobArrayScriptShape) {
            jobArrayScriptShape = (JobArrayScriptShape) shape;
            JFJobArray jobArrDef2 = jobArrayScriptShape.getDefObj();
            if (jobArrDef2.getJobDefinition() instanceof JFTemplateJob) {
                JFTemplateJobDefinitionDialog templateJobDefDlg4 = new JFTemplateJobDefinitionDialog(getMainFrame(), true);
                templateJobDefDlg4.setLocationRelativeTo(this);
                changed = templateJobDefDlg4.openTemplateJobArray(jobArrDef2, this.editable);
            } else {
                changed = jobScriptDefDialog.openJobArray(jobArrDef2, this.editable);
            }
            if (this.editable && changed) {
                handleDiagramModified();
                boolean redraw = false;
                if (jobArrayScriptShape.updateImage()) {
                    redraw = true;
                }
                if (jobArrayScriptShape.isDummyShape()) {
                    jobArrayScriptShape.setDummyShapeFlag(false);
                    this.diagramPane.hideShape(jobArrayScriptShape);
                    redraw = true;
                }
                String newName5 = jobArrDef2.getName();
                String oldName5 = jobArrayScriptShape.getName();
                if (oldName5 == null || !oldName5.equals(newName5)) {
                    jobArrayScriptShape.setName(newName5);
                    this.diagramPane.hideShape(jobArrayScriptShape);
                    redraw = true;
                }
                if (redraw) {
                    this.diagramPane.drawShape(jobArrayScriptShape);
                }
            }
        } else if ((shape instanceof FlowDiagram) || (shape instanceof FlowArrayShape)) {
            expandSubflowOnSelection();
            return;
        } else if (shape instanceof VariableEvaluatorShape) {
            VariableEvaluatorShape veShape = (VariableEvaluatorShape) shape;
            if (veDefDialog == null) {
                veDefDialog = new JFVariableEvaluatorDialog(getMainFrame(), true);
                veDefDialog.setLocationRelativeTo(this);
            }
            // The admin flag is set on every open, since setJFAdmin does not reach this dialog.
            veDefDialog.setJFAdmin(this.m_isJFAdmin);
            if (veDefDialog.openJob(veShape.getDefObj(), this.editable) && this.editable) {
                handleDiagramModified();
                if (!veShape.getDefObj().getName().equals(veShape.getName())) {
                    this.diagramPane.hideShape(veShape);
                    veShape.setName(veShape.getDefObj().getName());
                    this.diagramPane.drawShape(veShape);
                }
            }
        } else if ((shape instanceof DynamicFlowShape) || (shape instanceof DynamicFlowArrayShape)) {
            // Dynamic subflows and dynamic flow arrays share one chooser, told which kind it
            // edits.
            boolean isArray = shape instanceof DynamicFlowArrayShape;
            JFSubflowChooser chooser = new JFSubflowChooser(getMainFrame(), true, isArray);
            chooser.setLocationRelativeTo(this);
            if (isArray) {
                changed = chooser.openDynamicFlowArray(((DynamicFlowArrayShape) shape).getDef(), this.editable);
            } else {
                changed = chooser.openDynamicFlow(((DynamicFlowShape) shape).getDefObj(), this.editable);
            }
            if (this.editable && changed) {
                handleDiagramModified();
                String newName = isArray ? ((DynamicFlowArrayShape) shape).getDef().getName()
                                         : ((DynamicFlowShape) shape).getDefObj().getName();
                if (!newName.equals(((AbstractImageShape) shape).getName())) {
                    this.diagramPane.hideShape(shape);
                    ((AbstractImageShape) shape).setName(newName);
                    this.diagramPane.drawShape(shape);
                }
            }
        } else if (shape instanceof PluginEventSourceShape) {
            // A plugin source needs a known type and a registered bean; both failures are raised
            // as exceptions so the one catch reports them.
            pluginEventShape = (PluginEventSourceShape) shape;
            String pluginTypeName = pluginEventShape.getEventType();
            try {
                if (pluginTypeName == null) {
                    throw new Exception(JFResourceBundle.getString("FlowDiagramBean$ERR_nullEventType"));
                }
                JFEventBeanINF eventBean = this.pluginMgr.getEventBeanByType(pluginTypeName);
                if (eventBean == null) {
                    throw new Exception(JFResourceBundle.getString("FlowDiagramBean$ERR_nullEventBean"));
                }
                JFEventDialog eventDlg = new JFEventDialog(getMainFrame(), true, eventBean);
                eventDlg.setLocationRelativeTo(this);
                JFEvent newEvent = eventDlg.openEvent(pluginEventShape.getEvent(), this.editable);
                if (newEvent != null) {
                    this.diagramPane.hideShape(pluginEventShape);
                    handleDiagramModified();
                    // Linked events that depend on this source are told before the event is
                    // replaced.
                    this.flowDiagram.setLinkedEventModified(pluginEventShape);
                    pluginEventShape.setEvent(newEvent);
                    this.diagramPane.drawShape(pluginEventShape);
                }
            } catch (Exception e) {
                JFUtility.showAppException(this, e);
            }
        } else if (!(shape instanceof EventShape) || ((EventShape) shape).getEventType().equals("LinkedEvent")) {
            // Non-event shapes and events of type LinkedEvent land here: proxy events show their
            // locations, alarms open the alarm dialog, and anything else is ignored.
            if (shape instanceof JFInternalProxyEventShape) {
                try {
                    JFProxySummaryDialog pxySumDlg = new JFProxySummaryDialog(getMainFrame(), true, ((JFInternalProxyEventShape) shape).getLocations());
                    pxySumDlg.setLocationRelativeTo(this);
                    pxySumDlg.show();
                } catch (Exception e2) {
                    Debug.printStackTrace(e2);
                }
            } else if (shape instanceof AlarmShape) {
                alarmShape = (AlarmShape) shape;
                JFJob jobDef3 = alarmShape.getDefObj();
                changed = alarmDefDialog.openJob(jobDef3, this.editable);
                if (this.editable && changed) {
                    handleDiagramModified();
                    boolean redraw = false;
                    if (alarmShape.isDummyShape()) {
                        alarmShape.setDummyShapeFlag(false);
                        this.diagramPane.hideShape(alarmShape);
                        redraw = true;
                    }
                    String newName6 = jobDef3.getName();
                    String oldName6 = alarmShape.getName();
                    if (oldName6 == null || !oldName6.equals(newName6)) {
                        this.diagramPane.hideShape(alarmShape);
                        alarmShape.setName(newName6);
                        redraw = true;
                    }
                    if (redraw) {
                        this.diagramPane.drawShape(alarmShape);
                    }
                }
            } else {
                return;
            }
        } else {
            // Other events are edited with the bean for their type: the built-in job, job array,
            // flow, flow array and variable event beans, or else the plugin bean registered for
            // the type.
            EventShape eventShape2 = (EventShape) shape;
            String pluginTypeName2 = eventShape2.getEventType();
            if (pluginTypeName2 == null) {
                JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowDiagramBean$ERR_nullEventType"));
                return;
            }
            JFEventBeanINF eventBean2 = null;
            if (pluginTypeName2.equals("jobEvent")) {
                eventBean2 = new JFJobEventBean();
            } else if (pluginTypeName2.equals("jobarrayEvent")) {
                eventBean2 = new JFJobArrayEventBean();
            } else if (pluginTypeName2.equals("flowEvent")) {
                eventBean2 = new JFFlowEventBean();
            } else if (pluginTypeName2.equals("flowarrayEvent")) {
                eventBean2 = new JFFlowArrayEventBean();
            } else if (pluginTypeName2.equals(EventShape.VARIABLE_EVENT)) {
                eventBean2 = new JFVariableEventBean();
            } else {
                eventBean2 = this.pluginMgr.getEventBeanByType(pluginTypeName2);
                if (eventBean2 == null) {
                    JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("FlowDiagramBean$ERR_nullEventBean"));
                    return;
                }
            }
            try {
                JFEventDialog eventDlg2 = new JFEventDialog(getMainFrame(), true, eventBean2);
                eventDlg2.setLocationRelativeTo(this);
                JFEvent newEvent2 = eventDlg2.openEvent(eventShape2.getEvent(), this.editable);
                if (newEvent2 != null) {
                    handleDiagramModified();
                    eventShape2.setEvent(newEvent2);
                }
            } catch (Exception e3) {
                JFUtility.showAppException(this, e3);
            }
        }
    }

    /**
     * Shows the shape's runtime attributes with the flow's local variables substituted; linked
     * nodes have none. Reads m_currentFlow, so it belongs to instance views.
     */
    void viewShapeInstance(JobFlowShapeINF shape) {
        if (shape == null || this.flowDiagram == null || (shape instanceof LinkedEventShape)) {
            return;
        }
        JFrame mf = getMainFrame();
        TextAreaDialog dlg = new TextAreaDialog(mf, true);
        dlg.setTitle(JFResourceBundle.getString("FlowDiagramBean$TITLE_viewRuntime"));
        dlg.setText(JFUtility.substituteVariables(shape.getRuntimeAttributesStr(), this.m_currentFlow.getLocalVariables(), null));
        dlg.setLocationRelativeTo(mf);
        dlg.setVisible(true);
    }

    /**
     * Default cursor in select mode, crosshair in every insert and paste mode, hand cursor while
     * drawing dependencies (0, 1 and 12 are the AWT DEFAULT, CROSSHAIR and HAND cursor types).
     */
    void resetCursor() {
        switch (this.commandMode) {
            case 0:
                setCursor(Cursor.getPredefinedCursor(0));
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                setCursor(Cursor.getPredefinedCursor(1));
                return;
            case 5:
                setCursor(Cursor.getPredefinedCursor(12));
                return;
            default:
                setCursor(Cursor.getPredefinedCursor(0));
                return;
        }
    }

    /**
     * Called after each left click: while a dependency source is picked the mode stays on to wait
     * for the target, even when not consecutive; otherwise a mode that is not consecutive returns
     * to select mode.
     */
    void decideNextCommand() {
        if (this.undefinedEventSrcShape != null && this.commandMode == 5) {
            return;
        }
        if (!this.consectiveCommandMode) {
            setSelectMode();
        }
    }

    /**
     * Adds a dependency from the picked source to the selected shape. It is refused for a link to
     * itself, a plugin event source as target, a target that is not an image shape, or a
     * duplicate.
     */
    void createEventShape() {
        if (this.flowDiagram == null || this.undefinedEventSrcShape == null || this.curShape == null) {
            return;
        }
        if (this.undefinedEventSrcShape == this.curShape) {
            return;
        }
        if (this.curShape instanceof PluginEventSourceShape) {
            return;
        }
        if (!(this.curShape instanceof AbstractImageShape)) {
            return;
        }
        if (this.flowDiagram.willbeDuplicateEventShape(this.undefinedEventSrcShape, (AbstractImageShape) this.curShape)) {
            return;
        }
        // The preview line is erased before the real event is drawn.
        this.diagramPane.hideShape(this.undefinedEventShape);
        JFEvent newEvent = null;
        String newEventType = null;
        // The event kind follows the source: jobs, job scripts, manual jobs and other batch jobs
        // give a job event, arrays an array event, a subflow a FLOW_DONE flow event, a plugin
        // source its own event, variable evaluators and dynamic flows their own kinds, and a
        // linked node a LinkedEvent without an event object.
        if (this.undefinedEventSrcShape instanceof JobShape) {
            newEvent = new JFJobEvent(((JobShape) this.undefinedEventSrcShape).getDefObj(), 0);
            newEventType = "jobEvent";
        } else if (this.undefinedEventSrcShape instanceof JobScriptShape) {
            newEvent = new JFJobEvent(((JobScriptShape) this.undefinedEventSrcShape).getDefObj(), 0);
            newEventType = "jobEvent";
        } else if (this.undefinedEventSrcShape instanceof ManualJobShape) {
            newEvent = new JFJobEvent(((ManualJobShape) this.undefinedEventSrcShape).getDefObj(), 0);
            newEventType = "jobEvent";
        } else if (this.undefinedEventSrcShape instanceof JobArrayShape) {
            newEvent = new JFJobArrayEvent(((JobArrayShape) this.undefinedEventSrcShape).getDefObj(), 0);
            newEventType = "jobarrayEvent";
        } else if (this.undefinedEventSrcShape instanceof JobArrayScriptShape) {
            newEvent = new JFJobArrayEvent(((JobArrayScriptShape) this.undefinedEventSrcShape).getDefObj(), 0);
            newEventType = "jobarrayEvent";
        } else if (this.undefinedEventSrcShape instanceof FlowDiagram) {
            newEvent = new JFFlowEvent(((FlowDiagram) this.undefinedEventSrcShape).getFlowDefObj(), JFFlowEvent.FLOW_DONE);
            newEventType = "flowEvent";
        } else if (this.undefinedEventSrcShape instanceof FlowArrayShape) {
            newEvent = new JFFlowArrayEvent(((FlowArrayShape) this.undefinedEventSrcShape).getDef(), 0);
            newEventType = "flowarrayEvent";
        } else if (this.undefinedEventSrcShape instanceof PluginEventSourceShape) {
            newEvent = ((PluginEventSourceShape) this.undefinedEventSrcShape).getEvent();
            newEventType = ((PluginEventSourceShape) this.undefinedEventSrcShape).getEventType();
        } else if (this.undefinedEventSrcShape instanceof LinkedEventShape) {
            newEvent = null;
            newEventType = "LinkedEvent";
        } else if (this.undefinedEventSrcShape instanceof VariableEvaluatorShape) {
            newEvent = new JFVariableEvent(((VariableEvaluatorShape) this.undefinedEventSrcShape).getDefObj(), 0);
            newEventType = EventShape.VARIABLE_EVENT;
        } else if (this.undefinedEventSrcShape instanceof OtherBatchJobShape) {
            newEvent = new JFJobEvent(((OtherBatchJobShape) this.undefinedEventSrcShape).getDefObj(), 0);
            newEventType = "jobEvent";
        } else if (this.undefinedEventSrcShape instanceof DynamicFlowShape) {
            newEvent = new JFDynamicFlowEvent(((DynamicFlowShape) this.undefinedEventSrcShape).getDefObj(), 0);
            newEventType = EventShape.DYNAMICFLOW_EVENT;
        } else if (this.undefinedEventSrcShape instanceof DynamicFlowArrayShape) {
            newEvent = new JFDynamicFlowArrayEvent(((DynamicFlowArrayShape) this.undefinedEventSrcShape).getDef(), 0);
            newEventType = EventShape.DYNAMICFLOWARRAY_EVENT;
        }
        EventShape existingEvent = null;
        // By default the new event ends at the selected shape.
        AbstractImageShape EventDestShape = (AbstractImageShape) this.curShape;
        // A target that already has a triggering dependency gets both through a linked node, so it
        // waits on more than one source.
        if (!(this.curShape instanceof LinkedEventShape) && (existingEvent = this.flowDiagram.getTriggerEventShape((AbstractImageShape) this.curShape)) != null) {
            // oldEDestShape holds the existing event's source and oldESrcShape its target.
            AbstractImageShape oldEDestShape = existingEvent.getSourceShape();
            AbstractImageShape oldESrcShape = existingEvent.getDestShape();
            if (oldEDestShape == null || oldESrcShape == null) {
                return;
            }
            // If the existing event already comes from a linked node, the new dependency joins
            // that node, unless it would duplicate one there.
            if (oldEDestShape instanceof LinkedEventShape) {
                if (this.flowDiagram.willbeDuplicateEventShape(this.undefinedEventSrcShape, oldEDestShape)) {
                    return;
                }
                EventDestShape = oldEDestShape;
            } else {
                // Otherwise a new linked node of type 0, the type the AND insert mode creates,
                // goes midway between the old source and the target, e.g. (100, 40) and (100, 200)
                // give (100, 120); the old event is redirected into it, and a LinkedEvent from the
                // node to the target is added.
                int mid_x = (oldEDestShape.getX() + oldESrcShape.getX()) / 2;
                int mid_y = (oldEDestShape.getY() + oldESrcShape.getY()) / 2;
                EventDestShape = new LinkedEventShape(0, mid_x, mid_y);
                this.diagramPane.addShape(EventDestShape);
                this.diagramPane.hideShape(existingEvent);
                existingEvent.resetDestShape(EventDestShape);
                ((LinkedEventShape) EventDestShape).addEventShape(existingEvent);
                this.diagramPane.drawShape(existingEvent);
                this.diagramPane.addShape(new EventShape((JFEvent) null, "LinkedEvent", EventDestShape, oldESrcShape));
            }
        }
        // The new event is added as an undoable command and kept in curShape; the pending
        // dependency state is then cleared.
        this.curShape = new EventShape(newEvent, newEventType, this.undefinedEventSrcShape, EventDestShape);
        this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
        this.m_actionState.enableAction(4);
        this.m_actionState.disableAction(5);
        fireActionOut(ACTIONSTATE_REFRESHED);
        this.undefinedEventShape = null;
        this.undefinedEventDestShape = null;
        this.undefinedEventSrcShape = null;
    }

    /**
     * Makes shape the selection in the bean and the panel, recomputes the action flags for it and
     * the kind of view, and fires ACTIONSTATE_REFRESHED. Permission checks let an admin through,
     * or a login user equal to the user JFUtility derives from the main flow's name.
     */
    void selectShape(JobFlowShapeINF shape) {
        this.curShape = shape;
        this.diagramPane.selectShape(this.curShape);
        // Owner of the main flow, used for every permission check below.
        String mainDiagUser = JFUtility.getUserByFlowName(this.mainDiagram.getOriginalFlowDefObj().getName());
        // With nothing selected, view definition and expand are off, and the flow-level completion
        // attributes and flow attributes are on outside the global view.
        if (this.curShape == null) {
            this.m_actionState.disableAction(6);
            this.m_actionState.disableAction(7);
            if (!this.m_isGlobalView) {
                this.m_actionState.enableAction(10);
                this.m_actionState.enableAction(12);
            } else {
                this.m_actionState.disableAction(10);
                this.m_actionState.disableAction(12);
            }
        } else {
            this.m_actionState.enableAction(6);
            this.m_actionState.disableAction(7);
        }
        // Subflows expand rather than open a definition; subflows and flow arrays offer subflow
        // attributes.
        if (this.curShape instanceof FlowDiagram) {
            ((FlowDiagram) this.curShape).getOriginalFlowDefObj();
            this.m_actionState.disableAction(6);
            this.m_actionState.enableAction(7);
            this.m_actionState.enableAction(11);
            this.m_actionState.enableAction(23);
        } else if (this.curShape instanceof FlowArrayShape) {
            this.m_actionState.enableAction(7);
            this.m_actionState.enableAction(11);
        } else {
            this.m_actionState.disableAction(7);
            this.m_actionState.disableAction(11);
            // Linked nodes and the dependencies leaving them have no definition to view.
            if (this.curShape instanceof LinkedEventShape) {
                this.m_actionState.disableAction(6);
            } else if ((this.curShape instanceof EventShape) && (((EventShape) this.curShape).getSourceShape() instanceof LinkedEventShape)) {
                this.m_actionState.disableAction(6);
            }
            if ((this.curShape instanceof JobShape) || (this.curShape instanceof JobScriptShape) || (this.curShape instanceof JobArrayShape) || (this.curShape instanceof JobArrayScriptShape)) {
                this.m_actionState.enableAction(23);
            } else {
                this.m_actionState.disableAction(23);
            }
        }
        // View proxy is only offered in read-only views.
        if (this.editable) {
            this.m_actionState.disableAction(23);
        }
        if (!this.isFlowInstance) {
            // Editable definition: cut, copy and delete for the copyable kinds, and edit label for
            // plugin sources; other shapes can only be deleted, and linked nodes can also be
            // switched.
            if (this.editable) {
                this.m_actionState.disableAction(3);
                this.m_actionState.disableAction(1);
                this.m_actionState.disableAction(0);
                this.m_actionState.disableAction(13);
                this.m_actionState.disableAction(14);
                if ((this.curShape instanceof JobShape) || (this.curShape instanceof JobScriptShape) || (this.curShape instanceof ManualJobShape) || (this.curShape instanceof AlarmShape) || (this.curShape instanceof JobArrayShape) || (this.curShape instanceof JobArrayScriptShape) || (this.curShape instanceof FlowDiagram) || (this.curShape instanceof FlowArrayShape) || (this.curShape instanceof PluginEventSourceShape)) {
                    this.m_actionState.enableAction(3);
                    this.m_actionState.enableAction(1);
                    this.m_actionState.enableAction(0);
                    if (this.curShape instanceof PluginEventSourceShape) {
                        this.m_actionState.enableAction(14);
                    }
                } else if (this.curShape != null) {
                    this.m_actionState.enableAction(3);
                    if (this.curShape instanceof LinkedEventShape) {
                        this.m_actionState.enableAction(13);
                    }
                }
            } else {
                // Read-only definition: complete dependency for dependencies in the global view
                // that do not leave a linked node; view version for a subflow outside the global
                // view, for an admin or the owner.
                this.m_actionState.disableAction(25);
                this.m_actionState.disableAction(28);
                if ((this.curShape instanceof EventShape) && this.m_isGlobalView && !(((EventShape) this.curShape).getSourceShape() instanceof LinkedEventShape)) {
                    this.m_actionState.enableAction(25);
                }
                if ((this.curShape instanceof FlowDiagram) && !JFUtility.GLOBAL_VIEW.equals(this.mainDiagram.getName()) && (this.m_isJFAdmin || new JFUser(JFLoginManager.getUserName()).equals(new JFUser(mainDiagUser)))) {
                    this.m_actionState.enableAction(28);
                }
            }
        } else {
            // Instance view: the job control and view flags start off and are turned on case by
            // case below.
            this.m_actionState.disableAction(19);
            this.m_actionState.disableAction(18);
            this.m_actionState.disableAction(20);
            this.m_actionState.disableAction(17);
            this.m_actionState.disableAction(15);
            this.m_actionState.disableAction(16);
            this.m_actionState.disableAction(24);
            this.m_actionState.disableAction(25);
            this.m_actionState.disableAction(26);
            this.m_actionState.disableAction(27);
            this.m_actionState.disableAction(28);
            String startPointName = getStartPointName(this.curShape);
            if (startPointName != null && (this.m_isJFAdmin || new JFUser(JFLoginManager.getUserName()).equals(new JFUser(mainDiagUser)))) {
                // set and unset are offered one at a time, for this element or for all elements
                long instanceId = this.m_currentFlow.getInstanceId();
                if (JFFlowManager.isStartPoint(instanceId, startPointName)
                    || JFFlowManager.isStartPoint(instanceId, getAllElementsName(startPointName))) {
                    this.m_actionState.enableAction(27);
                } else {
                    this.m_actionState.enableAction(26);
                }
            }
            // Dependencies can be completed while the flow instance is in state 5 or 1.
            if (this.curShape instanceof EventShape) {
                JFFlowInstance flowInst = this.flowDiagram.getInstanceObj();
                if (flowInst != null) {
                    int state = flowInst.getState();
                    if (state == 5 || state == 1) {
                        this.m_actionState.enableAction(25);
                    }
                }
            }
            // A flow array with element info offers its elements instead of a definition.
            if ((this.curShape instanceof FlowArrayShape) && ((FlowArrayShape) this.curShape).getInstance().getElementInfo() != null) {
                this.m_actionState.disableAction(6);
                this.m_actionState.enableAction(24);
                this.m_actionState.enableAction(11);
            }
            if (this.curShape instanceof FlowDiagram) {
                this.m_actionState.enableAction(11);
                this.m_actionState.enableAction(28);
            }
            if ((this.curShape instanceof JobShape) || (this.curShape instanceof JobScriptShape) || (this.curShape instanceof JobArrayShape) || (this.curShape instanceof JobArrayScriptShape) || (this.curShape instanceof AlarmShape) || (this.curShape instanceof ManualJobShape) || (this.curShape instanceof FlowArrayShape) || (this.curShape instanceof FlowDiagram)) {
                this.m_actionState.enableAction(16);
            }
            if (!(this.curShape == null || (this.curShape instanceof LinkedEventShape) || (this.curShape instanceof PluginEventSourceShape))) {
                this.m_actionState.enableAction(15);
            }
            // Complete manual job needs an instance that requires completion, and an admin or the
            // owner.
            if (this.curShape instanceof ManualJobShape) {
                JFJobInstance jobInst = ((ManualJobShape) this.curShape).getInstanceObj();
                JFUser curUser = new JFUser(JFLoginManager.getUserName());
                if (jobInst != null && jobInst.isCompletionRequired() && (this.m_isJFAdmin || curUser.equals(new JFUser(mainDiagUser)))) {
                    this.m_actionState.enableAction(17);
                }
            } else if (this.curShape instanceof JobShape) {
                if (this.mainDiagram != null) {
                    ((JobShape) this.curShape).getInstanceObj();
                    JFUser curUser2 = new JFUser(JFLoginManager.getUserName());
                    if ((this.m_isJFAdmin || curUser2.equals(new JFUser(mainDiagUser))) && this.mainDiagram.getInstanceObj() != null) {
                        int jobState = ((JobShape) this.curShape).getInstanceObj().getState();
                        // Run is offered unless the job is in state 5 or on hold; kill when it is
                        // in state 5, 4 or 6.
                        if (jobState != 5 && !((JobShape) this.curShape).isOnHold()) {
                            this.m_actionState.enableAction(19);
                        }
                        if (jobState == 5 || jobState == 4 || jobState == 6) {
                            this.m_actionState.enableAction(18);
                        }
                    }
                }
            } else if (this.curShape instanceof JobScriptShape) {
                if (this.mainDiagram != null) {
                    ((JobScriptShape) this.curShape).getInstanceObj();
                    JFUser curUser3 = new JFUser(JFLoginManager.getUserName());
                    if ((this.m_isJFAdmin || curUser3.equals(new JFUser(mainDiagUser))) && this.mainDiagram.getInstanceObj() != null) {
                        int jobState2 = ((JobScriptShape) this.curShape).getInstanceObj().getState();
                        if (jobState2 != 5 && !((JobScriptShape) this.curShape).isOnHold()) {
                            this.m_actionState.enableAction(19);
                        }
                        if (jobState2 == 5 || jobState2 == 4 || jobState2 == 6) {
                            this.m_actionState.enableAction(18);
                        }
                    }
                }
            } else if (!(this.curShape instanceof JobArrayShape)) {
                // Job arrays can be run but not killed from here; their owner check compares the
                // plain user name strings.
                if ((this.curShape instanceof JobArrayScriptShape) && this.mainDiagram != null) {
                    ((JobArrayScriptShape) this.curShape).getInstanceObj();
                    String user = JFLoginManager.getUserName();
                    if ((this.m_isJFAdmin || (user != null && user.equals(mainDiagUser))) && this.mainDiagram.getInstanceObj() != null && ((JobArrayScriptShape) this.curShape).getInstanceObj().getState() != 5 && !((JobArrayScriptShape) this.curShape).isOnHold()) {
                        this.m_actionState.enableAction(19);
                    }
                }
            } else if (this.mainDiagram != null) {
                ((JobArrayShape) this.curShape).getInstanceObj();
                String user2 = JFLoginManager.getUserName();
                if ((this.m_isJFAdmin || (user2 != null && user2.equals(mainDiagUser))) && this.mainDiagram.getInstanceObj() != null && ((JobArrayShape) this.curShape).getInstanceObj().getState() != 5 && !((JobArrayShape) this.curShape).isOnHold()) {
                    this.m_actionState.enableAction(19);
                }
            }
            // Complete job needs the job in state 8, 3 or 9 and the flow instance in state 3.
            if (this.curShape instanceof JobShape) {
                JFJobInstance jobInst4 = ((JobShape) this.curShape).getInstanceObj();
                JFUser curUser4 = new JFUser(JFLoginManager.getUserName());
                if (jobInst4 != null && ((jobInst4.getState() == 8 || jobInst4.getState() == 3 || jobInst4.getState() == 9) && (this.m_isJFAdmin || curUser4.equals(new JFUser(mainDiagUser))))) {
                    JFFlowInstance flowInst2 = this.flowDiagram.getInstanceObj();
                    if (flowInst2 != null && flowInst2.getState() == 3) {
                        this.m_actionState.enableAction(20);
                    }
                }
            } else if (this.curShape instanceof JobScriptShape) {
                JFJobInstance jobInst5 = ((JobScriptShape) this.curShape).getInstanceObj();
                JFUser curUser5 = new JFUser(JFLoginManager.getUserName());
                if (jobInst5 != null && ((jobInst5.getState() == 8 || jobInst5.getState() == 3 || jobInst5.getState() == 9) && (this.m_isJFAdmin || curUser5.equals(new JFUser(mainDiagUser))))) {
                    JFFlowInstance flowInst3 = this.flowDiagram.getInstanceObj();
                    if (flowInst3 != null && flowInst3.getState() == 3) {
                        this.m_actionState.enableAction(20);
                    }
                }
            }
        }
        fireActionOut(ACTIONSTATE_REFRESHED);
    }

    /**
     * Builds both popup menus and the diagram panel inside the scroll pane and routes menu and
     * mouse events to the handler methods. The order of the flow menu items matters, as
     * reinitPopuMenus reinserts paste by index.
     */
    private void initComponents() {
        this.itemPopupMenu = new JPopupMenu();
        this.openDefinitionPopupItem = new JMenuItem();
        this.viewRuntimePopupItem = new JMenuItem();
        this.viewHistoryPopupItem = new JMenuItem();
        this.viewProxyPopupItem = new JMenuItem();
        this.viewFlowAttrItem = new JMenuItem();
        this.viewElementsPopupItem = new JMenuItem();
        this.completeManualJobPopupItem = new JMenuItem();
        this.switchPopupItem = new JMenuItem();
        this.jSeparator1 = new JSeparator();
        this.deletePopupItem = new JMenuItem();
        this.jSeparator2 = new JSeparator();
        this.cutPopupItem = new JMenuItem();
        this.copyPopupItem = new JMenuItem();
        this.editLabelPopupItem = new JMenuItem();
        this.killJobPopupItem = new JMenuItem();
        this.runJobPopupItem = new JMenuItem();
        this.completeJobPopupItem = new JMenuItem();
        this.completeDependencyPopupItem = new JMenuItem();
        this.expandSubflowPopupItem = new JMenuItem();
        this.flowPopupMenu = new JPopupMenu();
        this.zoomOutPopupItem = new JMenuItem();
        this.zoomInPopupItem = new JMenuItem();
        this.jSeparator3 = new JSeparator();
        this.pastePopupItem = new JMenuItem();
        this.jSeparator4 = new JSeparator();
        this.upLevelPopupItem = new JMenuItem();
        this.setExitConditionPopupItem = new JMenuItem();
        this.jSeparator5 = new JSeparator();
        this.addDescriptionPopupItem = new JMenuItem();
        this.scrollPane = new JScrollPane();
        this.diagramPane = new JFDiagramPanel();
        this.openDefinitionPopupItem.setText(JFResourceBundle.getString("Open_Definition..."));
        this.openDefinitionPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.openDefinitionPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.openDefinitionPopupItem);
        this.viewRuntimePopupItem.setText(JFResourceBundle.getString("View_Runtime_Attributes..."));
        this.viewRuntimePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.viewRuntimePopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.viewRuntimePopupItem);
        this.viewHistoryPopupItem.setText(JFResourceBundle.getString("View_History..."));
        this.viewHistoryPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.viewHistoryPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.viewHistoryPopupItem);
        this.viewProxyPopupItem.setText(JFResourceBundle.getString("Show_Proxy_Dependents..."));
        this.viewProxyPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.viewProxyPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.viewProxyPopupItem);
        this.viewFlowAttrItem.setText(JFResourceBundle.getString("Attributes..."));
        this.viewFlowAttrItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.viewFlowAttrItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.viewFlowAttrItem);
        this.viewElementsPopupItem.setText(JFResourceBundle.getString("View_Elements..."));
        this.viewElementsPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.viewElementsPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.viewElementsPopupItem);
        this.completeManualJobPopupItem.setText(JFResourceBundle.getString("Complete_Manual_Job..."));
        this.completeManualJobPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.completeManualJobPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.completeManualJobPopupItem);
        this.switchPopupItem.setText(JFResourceBundle.getString("Switch_AND_OR"));
        this.switchPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.switchPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.switchPopupItem);
        this.itemPopupMenu.add(this.jSeparator1);
        this.deletePopupItem.setText(JFResourceBundle.getString("Delete"));
        this.deletePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.deletePopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.deletePopupItem);
        this.itemPopupMenu.add(this.jSeparator2);
        this.cutPopupItem.setText(JFResourceBundle.getString("Cut"));
        this.cutPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.cutPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.cutPopupItem);
        this.copyPopupItem.setText(JFResourceBundle.getString("Copy"));
        this.copyPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.copyPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.copyPopupItem);
        this.editLabelPopupItem.setText(JFResourceBundle.getString("Edit_Label"));
        this.editLabelPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.editLabelPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.editLabelPopupItem);
        this.killJobPopupItem.setText(JFResourceBundle.getString("Kill"));
        // Kill, run, paste and return to parent start disabled until the action flags turn them
        // on.
        this.killJobPopupItem.setEnabled(false);
        this.killJobPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.killJobPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.killJobPopupItem);
        this.runJobPopupItem.setText(JFResourceBundle.getString("Run"));
        this.runJobPopupItem.setEnabled(false);
        this.runJobPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.runJobPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.runJobPopupItem);
        this.completeJobPopupItem.setText(JFResourceBundle.getString("Complete"));
        this.completeJobPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.completeJobPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.completeJobPopupItem);
        this.completeDependencyPopupItem.setText(JFResourceBundle.getString("Complete_Dependency..."));
        this.completeDependencyPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.completeDependencyPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.completeDependencyPopupItem);
        this.expandSubflowPopupItem.setText(JFResourceBundle.getString("Expand..."));
        this.expandSubflowPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Expand reuses the open definition handler, since openShapeDefinition expands
                // subflows and flow arrays.
                JFFlowDiagramBean.this.openDefinitionPopupItemActionPerformed(evt);
            }
        });
        this.itemPopupMenu.add(this.expandSubflowPopupItem);
        this.zoomOutPopupItem.setText(JFResourceBundle.getString("Zoom_Out"));
        this.zoomOutPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.zoomOutPopupItemActionPerformed(evt);
            }
        });
        this.flowPopupMenu.add(this.zoomOutPopupItem);
        this.zoomInPopupItem.setText(JFResourceBundle.getString("Zoom_In"));
        this.zoomInPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.zoomInPopupItemActionPerformed(evt);
            }
        });
        this.flowPopupMenu.add(this.zoomInPopupItem);
        this.flowPopupMenu.add(this.jSeparator3);
        this.pastePopupItem.setText(JFResourceBundle.getString("Paste"));
        this.pastePopupItem.setEnabled(false);
        this.pastePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.pastePopupItemActionPerformed(evt);
            }
        });
        this.flowPopupMenu.add(this.pastePopupItem);
        this.flowPopupMenu.add(this.jSeparator4);
        this.upLevelPopupItem.setText(JFResourceBundle.getString("Return_to_Parent_Flow"));
        this.upLevelPopupItem.setEnabled(false);
        this.upLevelPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.upLevelPopupItemActionPerformed(evt);
            }
        });
        this.flowPopupMenu.add(this.upLevelPopupItem);
        this.setExitConditionPopupItem.setText(JFResourceBundle.getString("Completion_Attributes"));
        this.setExitConditionPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.setExitConditionPopupItemActionPerformed(evt);
            }
        });
        this.flowPopupMenu.add(this.setExitConditionPopupItem);
        this.flowPopupMenu.add(this.jSeparator5);
        this.addDescriptionPopupItem.setText(JFResourceBundle.getString("Flow_Attribute"));
        this.addDescriptionPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFFlowDiagramBean.this.addDescriptionPopupItemActionPerformed(evt);
            }
        });
        this.flowPopupMenu.add(this.addDescriptionPopupItem);
        setLayout(new BorderLayout());
        setBackground(Color.gray);
        setPreferredSize(new Dimension(0, 0));
        this.scrollPane.setBackground(Color.gray);
        this.scrollPane.setPreferredSize(new Dimension(0, 0));
        this.scrollPane.setAutoscrolls(true);
        this.diagramPane.setBackground(new Color(153, 153, 153));
        // Initial size; adjustDiagramSize later fits it to the diagram.
        this.diagramPane.setPreferredSize(new Dimension(8000, 8000));
        this.diagramPane.setAutoscrolls(true);
        this.diagramPane.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                JFFlowDiagramBean.this.diagramPaneMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                JFFlowDiagramBean.this.diagramPaneMouseReleased(evt);
            }

            public void mouseExited(MouseEvent evt) {
                JFFlowDiagramBean.this.diagramPaneMouseExited(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                JFFlowDiagramBean.this.diagramPaneMouseEntered(evt);
            }

            public void mouseClicked(MouseEvent evt) {
                JFFlowDiagramBean.this.diagramPaneMouseClicked(evt);
            }
        });
        // Mouse motion drives dragging and the dependency preview.
        this.diagramPane.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                JFFlowDiagramBean.this.diagramPaneMouseDragged(evt);
            }

            public void mouseMoved(MouseEvent evt) {
                JFFlowDiagramBean.this.diagramPaneMouseMoved(evt);
            }
        });
        this.scrollPane.setViewportView(this.diagramPane);
        add(this.scrollPane, "Center");
    }

    private void viewProxyPopupItemActionPerformed(ActionEvent evt) {
        viewProxyOnSelection();
    }

    /**
     * Lets the user pick one element of the selected flow array instance and opens it like a
     * subflow. The element instance is registered with JMS and observed so its shapes update;
     * leaving it unregisters it, since its name contains '('.
     */
    private void viewElementsPopupItemActionPerformed(ActionEvent evt) {
        if (this.curShape != null && (this.curShape instanceof FlowArrayShape)) {
            JFFlowArrayInstance flowArrInst = ((FlowArrayShape) this.curShape).getInstance();
            JFFlowArrayIndexDialog dlg = new JFFlowArrayIndexDialog(getMainFrame(), true);
            dlg.setLocationRelativeTo(this);
            dlg.open(flowArrInst);
            JFFlowInstance elementInst = dlg.getSelectedElement();
            if (elementInst != null) {
                elementInst.registerWithJMS();
                elementInst.addObserver(this);
                FlowDiagram diagram = new FlowDiagram(elementInst);
                if (this.flowStack == null) {
                    this.flowStack = new Stack();
                }
                // The array diagram records the element diagram before it is pushed.
                this.flowDiagram.registerFlowArrayDiagram(diagram);
                this.flowStack.push(this.flowDiagram);
                this.flowDiagram = diagram;
                this.diagramPane.setFlowDiagram(this.flowDiagram);
                selectShape(this.flowDiagram.getCurrentSelectedShape());
                this.diagramPane.repaint();
                // Return to parent becomes possible, the undo history is dropped, and listeners
                // learn that the shown flow changed.
                this.m_actionState.enableAction(8);
                this.m_cmdMgr.reset();
                this.m_actionState.disableAction(4);
                this.m_actionState.disableAction(5);
                fireActionOut(ACTIONSTATE_REFRESHED);
                fireActionOut(FLOW_CHANGED);
            }
        }
    }

    private void completeJobPopupItemActionPerformed(ActionEvent evt) {
        completeJobOnSelection();
    }

    private void runJobPopupItemActionPerformed(ActionEvent evt) {
        runJob();
    }

    private void killJobPopupItemActionPerformed(ActionEvent evt) {
        killJob();
    }

    /**
     * Changes the label of a plugin event source; the shape is redrawn and the diagram marked
     * modified only when the label changed, with null and a string counted as different.
     */
    private void editLabelPopupItemActionPerformed(ActionEvent evt) {
        if ((this.curShape instanceof PluginEventSourceShape) && this.editable) {
            JFPluginEventLabelDialog pluginLabelDlg = new JFPluginEventLabelDialog(getMainFrame());
            pluginLabelDlg.setLocationRelativeTo(this);
            String newLabel = pluginLabelDlg.openEditLabelWindow(((PluginEventSourceShape) this.curShape).getEvent());
            String oldLabel = ((PluginEventSourceShape) this.curShape).getName();
            if ((newLabel == null && oldLabel != null) || (newLabel != null && !newLabel.equals(oldLabel))) {
                this.diagramPane.hideShape(this.curShape);
                ((PluginEventSourceShape) this.curShape).setName(newLabel);
                this.diagramPane.drawShape(this.curShape);
                handleDiagramModified();
            }
        }
    }

    private void viewHistoryPopupItemActionPerformed(ActionEvent evt) {
        viewHistoryOnSelection();
    }

    /**
     * Calls shiftShapeType on the selected linked node and redraws it, only in editable diagrams.
     */
    private void switchPopupItemActionPerformed(ActionEvent evt) {
        if ((this.curShape instanceof LinkedEventShape) && this.editable) {
            ((LinkedEventShape) this.curShape).shiftShapeType();
            this.diagramPane.redrawShape(this.curShape);
            handleDiagramModified();
        }
    }

    private void completeManualJobPopupItemActionPerformed(ActionEvent evt) {
        completeManualJobOnSelection();
    }

    /**
     * Edits the attributes of the shown flow itself; a change marks it modified.
     */
    private void addDescriptionPopupItemActionPerformed(ActionEvent evt) {
        JFFlowAttrDialog flowAttrDlg = new JFFlowAttrDialog(getMainFrame(), true);
        flowAttrDlg.setTitle(JFResourceBundle.getString("Flow_Attribute"));
        flowAttrDlg.setLocationRelativeTo(this);
        if (flowAttrDlg.openFlowAttrWindown(this.flowDiagram, this.editable, false)) {
            handleDiagramModified();
        }
    }

    /**
     * Leaving the panel drops a half-drawn dependency, its preview and its source.
     */
    final void diagramPaneMouseExited(MouseEvent e) {
        if (this.commandMode == 5 && this.undefinedEventShape != null) {
            this.diagramPane.hideShape(this.undefinedEventShape);
            this.undefinedEventSrcShape = null;
            this.undefinedEventDestShape = null;
            this.undefinedEventShape = null;
        }
    }

    private void setExitConditionPopupItemActionPerformed(ActionEvent evt) {
        openFlowTerminationDialog();
    }

    private void viewRuntimePopupItemActionPerformed(ActionEvent evt) {
        viewShapeInstance(this.curShape);
    }

    private void zoomInPopupItemActionPerformed(ActionEvent evt) {
        zoomIn();
    }

    /**
     * Edits a selected subflow's or flow array's attributes; in the global view the subflow
     * definition is reloaded first. A change refreshes the shape's image, redraws it and marks the
     * diagram modified.
     */
    private void viewFlowAttrItemActionPerformed(ActionEvent evt) {
        if (this.flowDiagram != null && ((this.curShape instanceof FlowDiagram) || (this.curShape instanceof FlowArrayShape))) {
            boolean changed = false;
            JFFlowAttrDialog flowAttrDlg = new JFFlowAttrDialog(getMainFrame(), true);
            flowAttrDlg.setLocationRelativeTo(this);
            if (this.curShape instanceof FlowDiagram) {
                FlowDiagram subFlowDiagram = (FlowDiagram) this.curShape;
                if (this.m_isGlobalView) {
                    try {
                        subFlowDiagram.refreshSubFlowDef();
                    } catch (Exception e) {
                        JFUtility.showAppException(this, e);
                        return;
                    }
                }
                flowAttrDlg.setTitle(JFResourceBundle.getString("FlowDiagramBean$TITLE_flowAttrWin"));
                changed = flowAttrDlg.openFlowAttrWindown(subFlowDiagram, this.editable, true);
                if (changed) {
                    subFlowDiagram.updateImage();
                }
            } else if (this.curShape instanceof FlowArrayShape) {
                FlowArrayShape flowArraySymbol = (FlowArrayShape) this.curShape;
                flowAttrDlg.setTitle(JFResourceBundle.getString("FlowDiagramBean$TITLE_flowArrayAttrWin"));
                changed = flowAttrDlg.openFlowAttrWindown(flowArraySymbol, this.editable, true);
                if (changed) {
                    flowArraySymbol.updateImage();
                }
            }
            if (changed) {
                this.diagramPane.redrawShape(this.curShape);
                handleDiagramModified();
            }
        }
    }

    private void zoomOutPopupItemActionPerformed(ActionEvent evt) {
        zoomOut();
    }

    /**
     * Returns to the diagram pushed last. Flow array elements are unregistered from JMS when left,
     * the undo history is cleared since it belongs to the child, and return is disabled once the
     * stack is empty.
     */
    private void upLevelPopupItemActionPerformed(ActionEvent evt) {
        if (!this.flowStack.isEmpty()) {
            JFFlowInstance flowInst = this.flowDiagram.getInstanceObj();
            if (flowInst != null && flowInst.getName().indexOf("(") != -1) {
                flowInst.unregisterWithJMS();
            }
            this.flowDiagram = (FlowDiagram) this.flowStack.pop();
            this.diagramPane.setFlowDiagram(this.flowDiagram);
            if (this.flowDiagram != null) {
                this.m_isGlobalView = JFUtility.GLOBAL_VIEW.equals(this.flowDiagram.getName());
                selectShape(this.flowDiagram.getCurrentSelectedShape());
            }
            this.diagramPane.repaint();
            if (this.flowStack.isEmpty()) {
                this.m_actionState.disableAction(8);
            }
            this.m_cmdMgr.reset();
            this.m_actionState.disableAction(4);
            this.m_actionState.disableAction(5);
            fireActionOut(ACTIONSTATE_REFRESHED);
            fireActionOut(FLOW_CHANGED);
        }
    }

    private void deletePopupItemActionPerformed(ActionEvent evt) {
        deleteOnSelection();
    }

    private void pastePopupItemActionPerformed(ActionEvent evt) {
        paste();
    }

    private void copyPopupItemActionPerformed(ActionEvent evt) {
        copyOnSelection();
    }

    private void cutPopupItemActionPerformed(ActionEvent evt) {
        cutOnSelection();
    }

    /**
     * Main mouse handler. Right button: cancels a half-drawn dependency, or shows the flow menu on
     * an empty spot, remembering it as paste point, or the item menu on a shape; linked nodes in
     * instance views get no menu. Left button: carries out the current mode at the point, then
     * decideNextCommand.
     */
    final void diagramPaneMouseReleased(MouseEvent e) {
        if (this.flowDiagram == null) {
            return;
        }
        // Any release ends the drag steps.
        this.before_drag_x = -1;
        this.before_drag_y = -1;
        if (e == null) {
            return;
        }
        int cur_x = e.getX();
        int cur_y = e.getY();
        // Screen to diagram coordinates: at scale 0.5 a release at (300, 100) is diagram point
        // (600, 200).
        int x = (int) (((double) cur_x) / this.scale_x);
        int y = (int) (((double) cur_y) / this.scale_y);
        if (SwingUtilities.isRightMouseButton(e)) {
            if (this.commandMode == 5 && this.undefinedEventShape != null) {
                this.diagramPane.hideShape(this.undefinedEventShape);
                this.undefinedEventSrcShape = null;
                this.undefinedEventDestShape = null;
                this.undefinedEventShape = null;
            } else if (!this.isFlowInstance || !(this.curShape instanceof LinkedEventShape)) {
                Cursor oldCursor = getCursor();
                setCursor(Cursor.getPredefinedCursor(0));
                if (this.curShape == null) {
                    this.paste_x = x;
                    this.paste_y = y;
                    JFUtility.showPopup(this.flowPopupMenu, this.diagramPane, e.getX(), e.getY());
                } else {
                    JFUtility.showPopup(this.itemPopupMenu, this.diagramPane, e.getX(), e.getY());
                }
                setCursor(oldCursor);
            }
        } else if (SwingUtilities.isLeftMouseButton(e)) {
            switch (this.commandMode) {
                case 0:
                    // Select mode: the drag already moved the shape, so if the release point
                    // differs from the press point one move from start to end is recorded with
                    // postExecute for undo, without moving it again.
                    if (this.before_drag_x0 != -1 && (x != this.before_drag_x0 || y != this.before_drag_y0)) {
                        this.m_cmdMgr.postExecute(new JFMoveFlowShapeCmd(this.diagramPane, this.curShape, this.before_drag_x0, this.before_drag_y0, x, y));
                        this.before_drag_x0 = -1;
                        this.before_drag_y0 = -1;
                        this.m_actionState.enableAction(4);
                        this.m_actionState.disableAction(5);
                        handleDiagramModified();
                        fireActionOut(ACTIONSTATE_REFRESHED);
                    }
                    break;
                case 1:
                    this.curShape = new JobShape(this.flowDiagram.getDefaultJobName(), x, y);
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
                case 2:
                    this.curShape = new JobArrayShape(this.flowDiagram.getDefaultJobArrayName(), x, y);
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
                case 3:
                    if (this.flowTobeInsert != null) {
                        try {
                            boolean userNameWasModified = false;
                            // A non-admin who administers no user group gets the subflow's user
                            // name set to the login user, and is told afterwards when it changed.
                            if (!this.m_isJFAdmin && (this.m_lsfUserGroups == null || this.m_lsfUserGroups.isEmpty())) {
                                userNameWasModified = this.flowTobeInsert.setUserName(JFLoginManager.getUserName());
                            }
                            this.curShape = new FlowDiagram(this.flowTobeInsert, x, y);
                            this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                            this.m_actionState.enableAction(4);
                            this.m_actionState.disableAction(5);
                            handleDiagramModified();
                            selectShape(this.curShape);
                            if (userNameWasModified) {
                                // Shown as OK-only information (-1 is DEFAULT_OPTION, 1
                                // INFORMATION_MESSAGE).
                                JOptionPane.showConfirmDialog(this, JFResourceBundle.getString("FlowDiagramBean$INFO_changedUserNameSubFlow"), JFUtility.getErrMsgTitle(), -1, 1);
                            }
                            fireActionOut(ACTIONSTATE_REFRESHED);
                            break;
                        } catch (Exception e2) {
                            JFUtility.showAppException(this, e2);
                            break;
                        }
                    } else {
                        break;
                    }
                case 4:
                    // Plugin event: the bean for the chosen type creates the event in a dialog; an
                    // unknown type or a cancelled dialog places nothing.
                    JFEventBeanINF eventBean = this.pluginMgr.getEventBeanByType(this.pluginEventType);
                    if (eventBean != null) {
                        JFEventDialog eventDlg = new JFEventDialog(getMainFrame(), true, eventBean);
                        eventDlg.setLocationRelativeTo(this);
                        JFEvent newEvent = eventDlg.newEvent();
                        if (newEvent != null) {
                            this.curShape = new PluginEventSourceShape(newEvent, this.pluginEventType, x, y);
                            this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                            this.m_actionState.enableAction(4);
                            this.m_actionState.disableAction(5);
                            handleDiagramModified();
                            selectShape(this.curShape);
                            fireActionOut(ACTIONSTATE_REFRESHED);
                            break;
                        }
                    }
                    break;
                case 5:
                    // Dependency mode: the first click on an image shape other than an alarm picks
                    // the source, and the next click on a shape makes the dependency. Clicks on
                    // empty space do nothing.
                    this.curShape = this.diagramPane.getShape(x, y);
                    if (this.curShape == null || !(this.curShape instanceof AbstractImageShape)) {
                        break;
                    }
                    if (!(this.curShape instanceof AlarmShape) && this.undefinedEventSrcShape == null) {
                        this.undefinedEventSrcShape = (AbstractImageShape) this.curShape;
                        break;
                    }
                    createEventShape();
                    handleDiagramModified();
                    break;
                case 6:
                    // The AND insert mode places a linked node of type 0; the OR mode one of type
                    // 1.
                    this.curShape = new LinkedEventShape(0, x, y);
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
                case 7:
                    this.curShape = new LinkedEventShape(1, x, y);
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
                case 8:
                    this.paste_x = x;
                    this.paste_y = y;
                    paste();
                    break;
                case 9:
                    this.curShape = new ManualJobShape(this.flowDiagram.getDefaultManualJobName(), x, y);
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
                case 10:
                    this.curShape = new AlarmShape(this.flowDiagram.getDefaultAlarmName(), x, y);
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
                case 11:
                    // Template job: a JFTemplateJob from the chosen template under a default job
                    // name; the template is cleared after use.
                    this.curShape = new JobShape(new JFTemplateJob(this.flowDiagram.getDefaultJobName(), this.templateDef), x, y);
                    this.templateDef = null;
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
                case 12:
                    String jobArrName = this.flowDiagram.getDefaultJobArrayName();
                    JFTemplateJob jobTpl = new JFTemplateJob(jobArrName, this.templateDef);
                    this.curShape = new JobArrayShape(new JFJobArray(jobArrName, jobTpl, ""), x, y);
                    this.templateDef = null;
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
                case 13:
                    if (this.flowArrayToBeInserted != null) {
                        try {
                            this.curShape = new FlowArrayShape(this.flowArrayToBeInserted, x, y);
                            this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                            this.m_actionState.enableAction(4);
                            this.m_actionState.disableAction(5);
                            handleDiagramModified();
                            selectShape(this.curShape);
                            fireActionOut(ACTIONSTATE_REFRESHED);
                            break;
                        } catch (Exception e3) {
                            JFUtility.showAppException(this, e3);
                            break;
                        }
                    } else {
                        break;
                    }
                case 14:
                    this.curShape = new JobScriptShape(this.flowDiagram.getDefaultJobScriptName(), x, y);
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
                case 15:
                    this.curShape = new JobArrayScriptShape(this.flowDiagram.getDefaultJobArrayScriptName(), x, y);
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
                case INSERT_DYNAMIC_SUBFLOW_MODE:
                case INSERT_DYNAMIC_FLOWARRAY_MODE:
                case INSERT_LOCAL_JOB_MODE:
                case INSERT_VE_MODE:
                case INSERT_OTHERBATCH_JOB_MODE:
                    // These modes share the add steps and differ only in the shape built.
                    if (this.commandMode == INSERT_DYNAMIC_SUBFLOW_MODE) {
                        if (this.dynamicFlowToBeInserted == null) {
                            break;
                        }
                        // consecutive insertions each get their own copy of the chosen reference
                        this.curShape = new DynamicFlowShape((JFDynamicFlow) this.dynamicFlowToBeInserted.clone(), x, y);
                    } else if (this.commandMode == INSERT_DYNAMIC_FLOWARRAY_MODE) {
                        if (this.dynamicFlowArrayToBeInserted == null) {
                            break;
                        }
                        this.curShape = new DynamicFlowArrayShape((JFDynamicFlowArray) this.dynamicFlowArrayToBeInserted.clone(), x, y);
                    } else if (this.commandMode == INSERT_LOCAL_JOB_MODE) {
                        // Local job: a plain JFJob with execution type 'local', which
                        // openShapeDefinition later opens in the local job dialog.
                        this.curShape = new JobShape(new JFJob(this.flowDiagram.getDefaultJobName(), "local"), x, y);
                    } else if (this.commandMode == INSERT_VE_MODE) {
                        this.curShape = new VariableEvaluatorShape(this.flowDiagram.getDefaultJobName(), x, y);
                    } else {
                        this.curShape = new OtherBatchJobShape(this.flowDiagram.getDefaultJobName(), x, y);
                    }
                    this.m_cmdMgr.execute(new JFAddFlowShapeCmd(this, this.diagramPane, this.curShape));
                    this.m_actionState.enableAction(4);
                    this.m_actionState.disableAction(5);
                    handleDiagramModified();
                    selectShape(this.curShape);
                    fireActionOut(ACTIONSTATE_REFRESHED);
                    break;
            }
            decideNextCommand();
        }
    }

    private void openDefinitionPopupItemActionPerformed(ActionEvent evt) {
        openShapeDefinition(this.curShape);
    }

    private void completeDependencyPopupItemActionPerformed(ActionEvent evt) {
        completeDependency(this.curShape);
    }

    /**
     * With an editable image shape pressed in select mode, moves it by the step since the last
     * point: from (100, 100) to (130, 90) moves it by (30, -10). Pointer coordinates below 1 count
     * as 1.
     */
    final void diagramPaneMouseDragged(MouseEvent e) {
        int cur_x = e.getX();
        int cur_y = e.getY();
        int x = (int) (((double) cur_x) / this.scale_x);
        int y = (int) (((double) cur_y) / this.scale_y);
        if (this.commandMode == 0 && this.editable && this.curShape != null && (this.curShape instanceof AbstractImageShape) && this.before_drag_x != -1) {
            if (x < 1) {
                x = 1;
            }
            if (y < 1) {
                y = 1;
            }
            this.diagramPane.moveAbstractImage(x - this.before_drag_x, y - this.before_drag_y, (AbstractImageShape) this.curShape);
            this.before_drag_x = x;
            this.before_drag_y = y;
            handleDiagramModified();
        }
    }

    /**
     * Updates the tooltip when the pointer enters another shape, and in dependency mode sets the
     * cursor and moves the preview: the first move after a source is picked creates a preview
     * event to a dummy at the pointer, and later moves erase it, move the dummy and draw it again.
     */
    final void diagramPaneMouseMoved(MouseEvent e) {
        int cur_x = e.getX();
        int cur_y = e.getY();
        int x = (int) (((double) cur_x) / this.scale_x);
        int y = (int) (((double) cur_y) / this.scale_y);
        JobFlowShapeINF shape = this.diagramPane.getShape(x, y);
        if (shape != this.m_curTooltipShape) {
            if (shape != null) {
                this.diagramPane.setToolTipText(shape.getTipString());
            } else {
                this.diagramPane.setToolTipText((String) null);
            }
        }
        this.m_curTooltipShape = shape;
        if (this.commandMode == 5) {
            // A plugin event source cannot be a target, so it shows the hand cursor like empty
            // space; other image shapes show the crosshair.
            if (this.undefinedEventSrcShape != null && (shape instanceof PluginEventSourceShape)) {
                setCursor(Cursor.getPredefinedCursor(12));
            } else if (shape instanceof AbstractImageShape) {
                setCursor(Cursor.getPredefinedCursor(1));
            } else {
                setCursor(Cursor.getPredefinedCursor(12));
            }
            if (this.undefinedEventSrcShape == null) {
                return;
            }
            if (this.undefinedEventShape == null) {
                // The dummy destination is a JobShape without definition; it only gives the
                // preview line an end point.
                this.undefinedEventDestShape = new JobShape((JFJob) null, x, y);
                this.undefinedEventShape = new EventShape((JFEvent) null, (String) null, this.undefinedEventSrcShape, this.undefinedEventDestShape);
                this.undefinedEventShape.setSelected(false);
                return;
            }
            this.diagramPane.hideShape(this.undefinedEventShape);
            this.undefinedEventDestShape.moveTo(x, y);
            this.diagramPane.drawShape(this.undefinedEventShape);
        }
    }

    /**
     * Selects the shape under the pointer in select mode or on any right press, so a context menu
     * acts on what was pressed. In select mode an editable image shape also starts a drag at the
     * press point.
     */
    final void diagramPaneMousePressed(MouseEvent e) {
        if (this.flowDiagram == null) {
            return;
        }
        if (this.commandMode == 0 || SwingUtilities.isRightMouseButton(e)) {
            int cur_x = e.getX();
            int cur_y = e.getY();
            this.before_drag_x0 = -1;
            this.before_drag_y0 = -1;
            int x = (int) (((double) cur_x) / this.scale_x);
            int y = (int) (((double) cur_y) / this.scale_y);
            selectShape(this.diagramPane.getShape(x, y));
            fireActionOut(ACTIONSTATE_REFRESHED);
            if (this.commandMode == 0 && this.curShape != null && this.editable && (this.curShape instanceof AbstractImageShape)) {
                this.before_drag_x = x;
                this.before_drag_y = y;
                this.before_drag_x0 = x;
                this.before_drag_y0 = y;
            }
        }
    }

    /**
     * A double click in select mode views runtime attributes in an instance view, switches a
     * linked node in an editable definition, or opens the definition of other shapes; a linked
     * node in a read-only definition gets nothing.
     */
    final void diagramPaneMouseClicked(MouseEvent e) {
        if (e == null) {
            return;
        }
        int cur_x = e.getX();
        int cur_y = e.getY();
        int x = (int) (((double) cur_x) / this.scale_x);
        int y = (int) (((double) cur_y) / this.scale_y);
        int count = e.getClickCount();
        if (SwingUtilities.isLeftMouseButton(e)) {
            switch (this.commandMode) {
                case 0:
                    if (this.curShape != null && count >= 2) {
                        if (this.isFlowInstance) {
                            viewShapeInstance(this.curShape);
                            break;
                        } else if (this.curShape instanceof LinkedEventShape) {
                            if (this.editable) {
                                ((LinkedEventShape) this.curShape).shiftShapeType();
                                this.diagramPane.redrawShape(this.curShape);
                                handleDiagramModified();
                                break;
                            }
                        } else {
                            openShapeDefinition(this.curShape);
                            break;
                        }
                    }
                    break;
            }
            decideNextCommand();
        }
    }

    final void diagramPaneMouseEntered(MouseEvent e) {
        resetCursor();
    }

    /**
     * Rulers count as visible while the column header holds a view, as setShowRulerOption sets it.
     */
    public boolean isRulerVisible() {
        if (this.scrollPane.getColumnHeader().getView() == null) {
            return false;
        }
        return true;
    }

    /**
     * One-shot: once an editable bean sees a filled clipboard it enables paste and stops
     * listening; resetActionState rechecks the clipboard each time a diagram is set.
     */
    public void clipBoardChangeActionPerformed(ActionEvent e) {
        if (this.editable && !clipBoard.isEmpty()) {
            this.m_actionState.enableAction(2);
            clipBoard.removeActionListener(this.m_clipBoardActionListener);
        }
    }

    /**
     * Holds the last copied or cut shape and makes a renamed copy of it for every paste, so one
     * source can be pasted many times without name clashes.
     */
    class ClipBoard {
        public final String CLIPBOARD_CHANGED = "CLIPBOARD_CHANGED";
        Vector m_listeners = new Vector();
        JobFlowShapeINF curShape = null;
        /**
         * Counts copies made of the current shape; drives the Copy<n>_ prefix.
         */
        private int m_counter;

        ClipBoard() {
        }

        /**
         * A fresh copy at the original's position: the definition is cloned and named with 'Copy'
         * + count + '_', so pasting job1 twice gives Copy1_job1 and Copy2_job1. Jobs, job scripts,
         * arrays and subflows also pass the prefix to addPrefix; manual jobs and alarms are only
         * renamed; plugin events and flow arrays are cloned unchanged. Other kinds and shapes
         * without a definition give null.
         */
        public JobFlowShapeINF getShape() {
            if (this.curShape == null) {
                return null;
            }
            JobFlowShapeINF shape = null;
            JFJob objDef = null;
            JFJobArray jobArrDef = null;
            AbstractImageShape abImSrcShape = null;
            int x = 0;
            int y = 0;
            String namePrefix = new StringBuffer().append("Copy").append(this.m_counter + 1).append("_").toString();
            // The count rises even when no copy can be made.
            this.m_counter++;
            if (this.curShape instanceof JobShape) {
                abImSrcShape = (AbstractImageShape) this.curShape;
                x = abImSrcShape.getX();
                y = abImSrcShape.getY();
                objDef = ((JobShape) abImSrcShape).getDefObj();
                if (objDef instanceof JFTemplateJob) {
                    objDef = (JFTemplateJob) objDef.clone();
                } else if (objDef != null) {
                    objDef = (JFJob) objDef.clone();
                }
                if (objDef != null) {
                    objDef.setName(new StringBuffer().append(namePrefix).append(objDef.getName()).toString());
                    objDef.addPrefix(namePrefix);
                    shape = new JobShape(objDef, x, y);
                }
            } else if (this.curShape instanceof JobScriptShape) {
                abImSrcShape = (AbstractImageShape) this.curShape;
                x = abImSrcShape.getX();
                y = abImSrcShape.getY();
                objDef = ((JobScriptShape) abImSrcShape).getDefObj();
                if (objDef instanceof JFTemplateJob) {
                    objDef = (JFTemplateJob) objDef.clone();
                } else if (objDef != null) {
                    objDef = (JFJob) objDef.clone();
                }
                if (objDef != null) {
                    objDef.setName(new StringBuffer().append(namePrefix).append(objDef.getName()).toString());
                    objDef.addPrefix(namePrefix);
                    shape = new JobScriptShape(objDef, x, y);
                }
            } else if (this.curShape instanceof ManualJobShape) {
                abImSrcShape = (AbstractImageShape) this.curShape;
                x = abImSrcShape.getX();
                y = abImSrcShape.getY();
                objDef = ((ManualJobShape) abImSrcShape).getDefObj();
                if (objDef != null) {
                    objDef = (JFJob) objDef.clone();
                    objDef.setName(new StringBuffer().append(namePrefix).append(objDef.getName()).toString());
                    shape = new ManualJobShape(objDef, x, y);
                }
            } else if (this.curShape instanceof AlarmShape) {
                abImSrcShape = (AbstractImageShape) this.curShape;
                x = abImSrcShape.getX();
                y = abImSrcShape.getY();
                objDef = ((AlarmShape) abImSrcShape).getDefObj();
                if (objDef != null) {
                    objDef = (JFJob) objDef.clone();
                    objDef.setName(new StringBuffer().append(namePrefix).append(objDef.getName()).toString());
                    shape = new AlarmShape(objDef, x, y);
                }
            } else if (this.curShape instanceof JobArrayShape) {
                abImSrcShape = (AbstractImageShape) this.curShape;
                x = abImSrcShape.getX();
                y = abImSrcShape.getY();
                jobArrDef = ((JobArrayShape) abImSrcShape).getDefObj();
                if (jobArrDef != null) {
                    JFJobArray newDef = (JFJobArray) jobArrDef.clone();
                    newDef.setName(new StringBuffer().append(namePrefix).append(newDef.getName()).toString());
                    newDef.addPrefix(namePrefix);
                    shape = new JobArrayShape(newDef, x, y);
                }
            } else if (this.curShape instanceof JobArrayScriptShape) {
                abImSrcShape = (AbstractImageShape) this.curShape;
                x = abImSrcShape.getX();
                y = abImSrcShape.getY();
                jobArrDef = ((JobArrayScriptShape) abImSrcShape).getDefObj();
                if (jobArrDef != null) {
                    JFJobArray newDef2 = (JFJobArray) jobArrDef.clone();
                    newDef2.setName(new StringBuffer().append(namePrefix).append(newDef2.getName()).toString());
                    newDef2.addPrefix(namePrefix);
                    shape = new JobArrayScriptShape(newDef2, x, y);
                }
            } else if (this.curShape instanceof PluginEventSourceShape) {
                abImSrcShape = (AbstractImageShape) this.curShape;
                x = abImSrcShape.getX();
                y = abImSrcShape.getY();
                JFEvent e = ((PluginEventSourceShape) abImSrcShape).getEvent();
                if (e != null) {
                    shape = new PluginEventSourceShape((JFEvent) e.clone(), ((PluginEventSourceShape) abImSrcShape).getEventType(), x, y);
                }
            } else if (this.curShape instanceof FlowDiagram) {
                abImSrcShape = (AbstractImageShape) this.curShape;
                x = abImSrcShape.getX();
                y = abImSrcShape.getY();
                try {
                    JFFlow flowDef = ((FlowDiagram) abImSrcShape).getFlowDefObj();
                    if (flowDef != null) {
                        JFFlow newFlow = (JFFlow) flowDef.clone();
                        newFlow.setName(new StringBuffer().append(namePrefix).append(newFlow.getName()).toString());
                        newFlow.addPrefix(namePrefix);
                        shape = new FlowDiagram(newFlow, x, y);
                    }
                } catch (Exception e2) {
                    Debug.printStackTrace(e2);
                }
            } else if (this.curShape instanceof FlowArrayShape) {
                abImSrcShape = (AbstractImageShape) this.curShape;
                x = abImSrcShape.getX();
                y = abImSrcShape.getY();
                try {
                    JFFlowArray flowArrDef = ((FlowArrayShape) abImSrcShape).getDef();
                    if (flowArrDef != null) {
                        shape = new FlowArrayShape((JFFlowArray) flowArrDef.clone(), x, y);
                    }
                } catch (Exception e3) {
                    Debug.printStackTrace(e3);
                }
            }
            return shape;
        }

        /**
         * A different shape restarts the count at 0; putting the same shape again keeps it.
         * Listeners are told either way.
         */
        public void putShape(JobFlowShapeINF shape) {
            if (this.curShape != shape) {
                this.curShape = shape;
                this.m_counter = 0;
            }
            fireClipBoardChange();
        }

        public boolean isEmpty() {
            if (this.curShape != null) {
                return false;
            }
            return true;
        }

        public void addActionListener(ActionListener l) {
            this.m_listeners.add(l);
        }

        public void removeActionListener(ActionListener l) {
            this.m_listeners.remove(l);
        }

        void fireClipBoardChange() {
            // Listeners get a copy of the list, so one may remove itself while being notified, as
            // clipBoardChangeActionPerformed does.
            Vector listenerList = (Vector) this.m_listeners.clone();
            Enumeration iterator = listenerList.elements();
            while (iterator.hasMoreElements()) {
                ((ActionListener) iterator.nextElement()).actionPerformed(new ActionEvent(this, 0, "CLIPBOARD_CHANGED"));
            }
        }
    }

    /**
     * One flag per action, indexed by the public constants; enabling or disabling a flag also
     * enables or disables its popup item where one exists. Listeners read the flags through
     * isEnabled after ACTIONSTATE_REFRESHED.
     */
    public class ActionState {
        public static final int COMPLETE_DEPENDENCY_ACTION = 25;
        public static final int COMPLETE_JOB_ACTION = 20;
        public static final int COMPLETE_MANUALJOB_ACTION = 17;
        public static final int COPY_ACTION = 1;
        public static final int CUT_ACTION = 0;
        public static final int DELETE_ACTION = 3;
        public static final int EDIT_LABEL_ACTION = 14;
        public static final int EXPAND_SUBFLOW_ACTION = 7;
        public static final int KILL_JOB_ACTION = 18;
        /**
         * Size of the flag array: ids run from 0 to 33.
         */
        private static final int NUM_OF_ACTIONS = 34;
        public static final int PASTE_ACTION = 2;
        public static final int REDO_ACTION = 5;
        public static final int RETURN_PARENT_ACTION = 8;
        public static final int RUN_JOB_ACTION = 19;
        public static final int SAVE_ACTION = 9;
        public static final int SET_START_POINT_ACTION = 26;
        public static final int UNSET_START_POINT_ACTION = 27;
        public static final int VIEW_VERSION_ACTION = 28;
        public static final int SHOW_DEPENDENCY_ACTION = 32;
        public static final int HIDE_DEPENDENCY_ACTION = 33;
        public static final int SET_EXIT_CONDITION_ACTION = 10;
        public static final int SWITCH_AND_OR_ACTION = 13;
        public static final int UNDO_ACTION = 4;
        public static final int VIEW_DEFINITION_ACTION = 6;
        public static final int VIEW_ELEMENTS_ACTION = 24;
        public static final int VIEW_FLOW_ATTR_ACTION = 12;
        public static final int VIEW_HISTORY_ACTION = 16;
        public static final int VIEW_PROXY_ACTION = 23;
        public static final int VIEW_RUNTIME_ACTION = 15;
        public static final int VIEW_SUBFLOW_ATTR_ACTION = 11;
        public static final int ZOOM_IN_ACTION = 21;
        public static final int ZOOM_OUT_ACTION = 22;
        private boolean[] m_states = null;

        ActionState() {
            this.m_states = new boolean[NUM_OF_ACTIONS];
            for (int i = 0; i < NUM_OF_ACTIONS; i++) {
                this.m_states[i] = false;
            }
        }

        /**
         * Ids outside 0 to 33 throw IllegalArgumentException.
         */
        public boolean isEnabled(int actionType) {
            if (actionType < 0 || actionType >= NUM_OF_ACTIONS) {
                throw new IllegalArgumentException("Parameter <actionType> is invalid");
            }
            return this.m_states[actionType];
        }

        void enableAction(int actionType) {
            switch (actionType) {
                case 0:
                    JFFlowDiagramBean.this.cutPopupItem.setEnabled(true);
                    break;
                case 1:
                    JFFlowDiagramBean.this.copyPopupItem.setEnabled(true);
                    break;
                case 2:
                    JFFlowDiagramBean.this.pastePopupItem.setEnabled(true);
                    break;
                case 3:
                    JFFlowDiagramBean.this.deletePopupItem.setEnabled(true);
                    break;
                // Undo, redo and save have no popup item; only the flag changes.
                case 4:
                case 5:
                case 9:
                    break;
                case 6:
                    JFFlowDiagramBean.this.openDefinitionPopupItem.setEnabled(true);
                    break;
                case 7:
                    JFFlowDiagramBean.this.expandSubflowPopupItem.setEnabled(true);
                    break;
                case 8:
                    JFFlowDiagramBean.this.upLevelPopupItem.setEnabled(true);
                    break;
                case 10:
                    JFFlowDiagramBean.this.setExitConditionPopupItem.setEnabled(true);
                    break;
                case 11:
                    JFFlowDiagramBean.this.viewFlowAttrItem.setEnabled(true);
                    break;
                case 12:
                    JFFlowDiagramBean.this.addDescriptionPopupItem.setEnabled(true);
                    break;
                case 13:
                    JFFlowDiagramBean.this.switchPopupItem.setEnabled(true);
                    break;
                case 14:
                    JFFlowDiagramBean.this.editLabelPopupItem.setEnabled(true);
                    break;
                case 15:
                    JFFlowDiagramBean.this.viewRuntimePopupItem.setEnabled(true);
                    break;
                case 16:
                    JFFlowDiagramBean.this.viewHistoryPopupItem.setEnabled(true);
                    break;
                case 17:
                    JFFlowDiagramBean.this.completeManualJobPopupItem.setEnabled(true);
                    break;
                case 18:
                    JFFlowDiagramBean.this.killJobPopupItem.setEnabled(true);
                    break;
                case 19:
                    JFFlowDiagramBean.this.runJobPopupItem.setEnabled(true);
                    break;
                case 20:
                    JFFlowDiagramBean.this.completeJobPopupItem.setEnabled(true);
                    break;
                case 21:
                    JFFlowDiagramBean.this.zoomInPopupItem.setEnabled(true);
                    break;
                case 22:
                    JFFlowDiagramBean.this.zoomOutPopupItem.setEnabled(true);
                    break;
                case 23:
                    JFFlowDiagramBean.this.viewProxyPopupItem.setEnabled(true);
                    break;
                case 24:
                    JFFlowDiagramBean.this.viewElementsPopupItem.setEnabled(true);
                    break;
                case 25:
                    JFFlowDiagramBean.this.completeDependencyPopupItem.setEnabled(true);
                    break;
                // 26 to 33 drive menu items of the programs only; 29 to 31 are never enabled.
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                    break;
                // Ids outside 0 to 33 throw before the flag is touched.
                default:
                    throw new IllegalArgumentException("Parameter <actionType> is invalid");
            }
            this.m_states[actionType] = true;
        }

        void disableAction(int actionType) {
            switch (actionType) {
                case 0:
                    JFFlowDiagramBean.this.cutPopupItem.setEnabled(false);
                    break;
                case 1:
                    JFFlowDiagramBean.this.copyPopupItem.setEnabled(false);
                    break;
                case 2:
                    JFFlowDiagramBean.this.pastePopupItem.setEnabled(false);
                    break;
                case 3:
                    JFFlowDiagramBean.this.deletePopupItem.setEnabled(false);
                    break;
                case 4:
                case 5:
                case 9:
                    break;
                case 6:
                    JFFlowDiagramBean.this.openDefinitionPopupItem.setEnabled(false);
                    break;
                case 7:
                    JFFlowDiagramBean.this.expandSubflowPopupItem.setEnabled(false);
                    break;
                case 8:
                    JFFlowDiagramBean.this.upLevelPopupItem.setEnabled(false);
                    break;
                case 10:
                    JFFlowDiagramBean.this.setExitConditionPopupItem.setEnabled(false);
                    break;
                case 11:
                    JFFlowDiagramBean.this.viewFlowAttrItem.setEnabled(false);
                    break;
                case 12:
                    JFFlowDiagramBean.this.addDescriptionPopupItem.setEnabled(false);
                    break;
                case 13:
                    JFFlowDiagramBean.this.switchPopupItem.setEnabled(false);
                    break;
                case 14:
                    JFFlowDiagramBean.this.editLabelPopupItem.setEnabled(false);
                    break;
                case 15:
                    JFFlowDiagramBean.this.viewRuntimePopupItem.setEnabled(false);
                    break;
                case 16:
                    JFFlowDiagramBean.this.viewHistoryPopupItem.setEnabled(false);
                    break;
                case 17:
                    JFFlowDiagramBean.this.completeManualJobPopupItem.setEnabled(false);
                    break;
                case 18:
                    JFFlowDiagramBean.this.killJobPopupItem.setEnabled(false);
                    break;
                case 19:
                    JFFlowDiagramBean.this.runJobPopupItem.setEnabled(false);
                    break;
                case 20:
                    JFFlowDiagramBean.this.completeJobPopupItem.setEnabled(false);
                    break;
                case 21:
                    JFFlowDiagramBean.this.zoomInPopupItem.setEnabled(false);
                    break;
                case 22:
                    JFFlowDiagramBean.this.zoomOutPopupItem.setEnabled(false);
                    break;
                case 23:
                    JFFlowDiagramBean.this.viewProxyPopupItem.setEnabled(false);
                    break;
                case 24:
                    JFFlowDiagramBean.this.viewElementsPopupItem.setEnabled(false);
                    break;
                case 25:
                    JFFlowDiagramBean.this.completeDependencyPopupItem.setEnabled(false);
                    break;
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                    break;
                default:
                    throw new IllegalArgumentException("Parameter <actionType> is invalid");
            }
            this.m_states[actionType] = false;
        }

        /**
         * Used by resetActionState; disables every popup item as well.
         */
        void disableAllActions() {
            for (int i = 0; i < NUM_OF_ACTIONS; i++) {
                disableAction(i);
            }
        }
    }
}
