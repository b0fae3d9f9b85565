/*
 * Models one job flow as a diagram: a FlowDiagram keeps every node shape and every event shape of
 * the flow in one vector, built from a JFFlow definition or, for monitoring, from a
 * JFFlowInstance. Construction runs initShapes first; it creates the node shapes and then the
 * event shapes, which find their source and destination nodes by name. After that the exit
 * condition and mail settings are read, and for definitions the trigger events as well. Subflows
 * appear as nested FlowDiagram shapes, so isModified, checkIfPopupExitCondition and
 * getDummyShapeList recurse through them. getFlowDefObj goes the other way and writes the shapes
 * and fields back into a JFFlow, while the editing methods mark the diagram modified as they
 * change it.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFDynamicFlow;
import com.platform.LSFJobFlow.api.JFDynamicFlowArray;
import com.platform.LSFJobFlow.api.JFDynamicFlowArrayEvent;
import com.platform.LSFJobFlow.api.JFDynamicFlowEvent;
import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFEventInstance;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowArray;
import com.platform.LSFJobFlow.api.JFFlowArrayEvent;
import com.platform.LSFJobFlow.api.JFFlowArrayExceptionEvent;
import com.platform.LSFJobFlow.api.JFFlowArrayInstance;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFFlowEvent;
import com.platform.LSFJobFlow.api.JFFlowExceptionEvent;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFHandler;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFJobArrayEvent;
import com.platform.LSFJobFlow.api.JFJobArrayExceptionEvent;
import com.platform.LSFJobFlow.api.JFJobArrayInstance;
import com.platform.LSFJobFlow.api.JFJobEvent;
import com.platform.LSFJobFlow.api.JFJobExceptionEvent;
import com.platform.LSFJobFlow.api.JFJobInstance;
import com.platform.LSFJobFlow.api.JFLinkEvent;
import com.platform.LSFJobFlow.api.JFLinkEventInstance;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.api.JFVariableEvent;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Extends AbstractImageShape so that a whole diagram can itself sit as one node inside a parent
 * diagram's shape list. The super arguments are the position and whether the diagram shows an
 * instance. Top-level diagrams pass -1, -1 for the position, and subflow diagrams pass the
 * PositionX/PositionY read by the parent's initShapes.
 */
public class FlowDiagram extends AbstractImageShape 
{
    /**
     * Values of combType. getFlowDefObj writes COMB_AND as combination op 0 of the exit
     * JFLinkEvent and any other value as op 1. getFlowExitCondition reads op 0 back as COMB_AND
     * and any other op as COMB_OR, so the two stay in step only while COMB_AND is 0.
     */
    public static final int COMB_AND = 0, COMB_OR = 1;
    /**
     * Node shapes, plugin source shapes, linked event shapes and event shapes share this one
     * vector. initShapes appends the nodes before the event shapes that join them. Name lookups
     * return the first match in this order, and drawDiagram paints in this order.
     */
    Vector curShapes = null;            //elements are JobFlowShapeINF
    JFFlow flowDefObj = null;
    JFFlowInstance flowInstObj = null;
    /**
     * Shapes whose completion ends the flow. It stays null until getFlowExitCondition finds exit
     * activities or setTerminationCondition receives a non-empty set. getFlowDefObj turns it into
     * the exit condition names and events in the same order.
     */
    Vector curTerminationShapes = null;
    int combType = COMB_AND;
    /**
     * The constructors overwrite this default with the EndBehaviour attribute, which can be null.
     * checkIfPopupExitCondition treats null the same as "FlowStop".
     */
    String endBehaviour = "FlowStop";
    boolean m_exclusive = false;
    boolean isSubFlowFlag = false;
    /**
     * Each counter holds the highest number already used for one default-name prefix. The
     * getDefault...Name methods pre-increment it, so a counter at 7 yields the name ending in 8
     * next.
     */
    int curJobSeq = 0, curJobScriptSeq = 0, curManualJobSeq=0,
        curJobArraySeq = 0, curJobArrayScriptSeq = 0, curAlarmSeq = 0;

    String fileName = null;
    String tempName = null;                    //uses when create a new flow def
    String description = null;
    boolean m_isModified = false;
    /**
     * True only for the two constructors that take a JFFlowInstance. It makes getFlowDefObj return
     * the instance's definition untouched and makes setModifiedFlag a no-op. It also lets
     * getImageShapeByName cut shape names after the last ":" and lets createEventShapes wrap event
     * instances.
     */
    boolean isInstance = false;
    /**
     * Flow-level trigger events and their combination op. They are filled by initTriggerEvents or
     * setTriggerEvents and written out as given by getFlowDefObj.
     */
    private JFEvent[] m_triggerEvents = null;
    private int m_combOp = 0;
    /**
     * Mail option codes. initMailData maps the FlowStateMailWhen attribute strings Exit, End,
     * Start, StartExit, StartEnd and None onto them, and getFlowDefObj maps them back.
     */
    private  static final int MAIL_WHEN_EXITS = 0;
    private  static final int MAIL_WHEN_ENDS = 1;
    private  static final int MAIL_WHEN_STARTS = 2;
    private  static final int MAIL_WHEN_STARTS_EXITS = 3;
    private  static final int MAIL_WHEN_STARTS_ENDS = 4;
    private  static final int MAIL_NONE = 5;
    private int m_mailOption = MAIL_WHEN_EXITS;
    private String m_mailDestination = null;
    private String m_envVars = null;
    /**
     * The flow array diagram registered through registerFlowArrayDiagram. getShapeList steps into
     * it for any path segment containing "(".
     */
    FlowDiagram m_faDiagram = null;
    /**
     * Both initShapes overloads reset this flag to false, and so does refreshSubFlowDef, so any
     * rebuild of the shapes reads as not auto-layouted.
     */
    private boolean m_isAutoLayouted = false;
    /**
     * Caches LinkedEventShape objects by link event name. Several destinations that share one
     * JFLinkEvent then share one linked shape instead of getting copies. refreshSubFlowDef
     * replaces it together with curShapes.
     */
    private Hashtable m_createdLinkedEvents = new Hashtable();


    /**
     * Builds an empty diagram around a placeholder JFFlow. name stays unset, so getFlowDefObj
     * later names the flow from tempName or "unamedflow".
     */
    public FlowDiagram(){
        super(-1, -1, false);
        m_isModified = false;
        isInstance = false;
        isSubFlowFlag = false;
        curShapes = new Vector();
        curJobSeq = 0;
        curJobScriptSeq = 0;
        curManualJobSeq = 0;
        curJobArraySeq = 0;
        curJobArrayScriptSeq = 0;
        curAlarmSeq = 0;
        fileName = null;

        flowDefObj = new JFFlow("dummyFlow");
        // The attribute is set before initMailData. Without it the missing attribute would select
        // MAIL_WHEN_ENDS rather than MAIL_WHEN_EXITS.
        flowDefObj.setAttribute("FlowStateMailWhen", "Exit");
        initMailData(flowDefObj);
    }

    /**
     * Builds an editable diagram from a definition. With a null argument the field flowDefObj
     * stays null, because the parameter shadows it. The diagram is then left empty, with mail
     * destination null, and getFlowDefObj creates a fresh JFFlow when asked.
     */
    public FlowDiagram(JFFlow flowDefObj) {
        super(-1, -1, false);
        m_isModified = false;
        isInstance = false;
        isSubFlowFlag = false;
        curShapes = new Vector();
        curJobSeq = 0;
        curJobScriptSeq = 0;
        curManualJobSeq = 0;
        curJobArraySeq = 0;
        curJobArrayScriptSeq = 0;
        curAlarmSeq = 0;
        fileName = null;
        if(flowDefObj == null)
            return;

        this.flowDefObj = flowDefObj;
        name = flowDefObj.getName();
        description = flowDefObj.getAttribute("Description");
        endBehaviour = flowDefObj.getAttribute("EndBehaviour");
        String str = flowDefObj.getAttribute("Exclusive");
        m_exclusive = "Yes".equals(str);

        m_envVars = flowDefObj.getAttribute("FlowEnvVars");

        // The order matters. initCurSeqForDefaultActivityName scans the shapes for existing
        // default names, and getFlowExitCondition resolves exit activity names to shapes, so both
        // need the shapes built first.
        initShapes(flowDefObj);
        initCurSeqForDefaultActivityName();
        getFlowExitCondition(flowDefObj);
        initMailData(flowDefObj);
        initTriggerEvents(flowDefObj);
    }

    /**
     * Builds a read-only diagram of a running or finished flow instance. Trigger events and
     * default-name counters are not read here. In instance mode getFlowDefObj returns the
     * instance's definition at once, so m_triggerEvents is never consulted.
     */
    public FlowDiagram(JFFlowInstance flowInstObj) {
        super(-1, -1, true);
        isSubFlowFlag = false;
        m_isModified = false;
        isInstance = true;
        curShapes = new Vector();
        curJobSeq = 0;
        curJobScriptSeq = 0;
        curManualJobSeq = 0;
        curJobArraySeq = 0;
        curJobArrayScriptSeq = 0;
        curAlarmSeq = 0;
        fileName = null;
        this.flowInstObj = flowInstObj;
        if(flowInstObj == null)
            return;

        flowDefObj = flowInstObj.getFlowDefinition();
        // Fixed table from the instance state to this shape's state field: 0→2, 1→4, 2→6, 3→9,
        // 4→7, 5→8, 6→3, and anything else →-1. The same table is repeated in the subflow instance
        // constructor and in update(), so a change has to be made in all three places.
        switch(this.flowInstObj.getState()){
            case 0:
                 state = 2;
                 break;
            case 1:
                 state = 4;
                 break;
            case 2:
                 state = 6;
                 break;
            case 3:
                 state = 9;
                 break;
            case 4:
                 state = 7;
                 break;
            case 5:
                 state = 8;
                 break;
            case 6:
                 state = 3;
                 break;
            default:
                 state = -1;
        }

        // The top-level instance keeps its full instance name. The subflow instance constructor
        // stores a shortened one instead.
        name = flowInstObj.getName();
        description =
            flowInstObj.getFlowDefinition().getAttribute("Description");
        endBehaviour =
            flowInstObj.getFlowDefinition().getAttribute("EndBehaviour");
        String str = flowInstObj.getFlowDefinition()
                                .getAttribute("Exclusive");
        m_exclusive = "Yes".equals(str);

        m_envVars = flowInstObj.getFlowDefinition()
                               .getAttribute("FlowEnvVars");


        initShapes(flowInstObj);
        getFlowExitCondition(flowInstObj.getFlowDefinition());
        initMailData(flowInstObj.getFlowDefinition());
    }
    // for sub flow definition
    public FlowDiagram(JFFlow flowDefObj, int x, int y){
        // Used by the parent's initShapes for each child JFFlow, with the position parsed from
        // PositionX/PositionY, or -1 when missing. When the definition is non-null it also builds
        // the child's own shapes, so one constructor call builds the whole subtree under that
        // subflow.
        super(x, y, false);
        m_isModified = false;
        isInstance = false;
        isSubFlowFlag = true;
        this.flowDefObj = flowDefObj;
        if(this.flowDefObj != null){
            name = this.flowDefObj.getName();
            description =
                this.flowDefObj.getAttribute("Description");
            endBehaviour =
                this.flowDefObj.getAttribute("EndBehaviour");
            String str = this.flowDefObj.getAttribute("Exclusive");
            m_exclusive = "Yes".equals(str);

            m_envVars = this.flowDefObj.getAttribute("FlowEnvVars");
        }
        // The image is chosen from the definition. updateImage later compares a fresh choice with
        // this object to tell whether the picture changed.
        curImage = imageLoader.getSubflowDefImage(flowDefObj);

        curShapes = new Vector();
        curJobSeq = 0;
        curJobScriptSeq = 0;
        curManualJobSeq = 0;
        curJobArraySeq = 0;
        curJobArrayScriptSeq = 0;

        fileName = null;
        initShapes(flowDefObj);
        initCurSeqForDefaultActivityName();
        getFlowExitCondition(flowDefObj);
        initMailData(flowDefObj);
        initTriggerEvents(flowDefObj);
    }
    // for sub flow instance
    public FlowDiagram(JFFlowInstance flowInstObj, int x, int y){
        // Subflow counterpart of the instance constructor. It is used by
        // initShapes(JFFlowInstance) for each sub-flow instance and builds the nested shapes
        // recursively.
        super(x, y, true);
        m_isModified = false;
        isInstance = true;
        isSubFlowFlag = true;

        curImage = imageLoader.getSubflowInstanceImage(flowInstObj);
        curShapes = new Vector();
        curJobSeq = 0;
        curJobScriptSeq = 0;
        curManualJobSeq = 0;
        curJobArraySeq = 0;
        curJobArrayScriptSeq = 0;

        fileName = null;
        this.flowInstObj = flowInstObj;
        if(flowInstObj == null)
            return;

        flowDefObj = flowInstObj.getFlowDefinition();
        switch(this.flowInstObj.getState()){
            case 0:
                 state = 2;
                 break;
            case 1:
                 state = 4;
                 break;
            case 2:
                 state = 6;
                 break;
            case 3:
                 state = 9;
                 break;
            case 4:
                 state = 7;
                 break;
            case 5:
                 state = 8;
                 break;
            case 6:
                 state = 3;
                 break;
            default:
                 state = -1;
        }

        // The shortened instance name is stored. The parent's event lookups then match it, because
        // getImageShapeByName in instance mode also compares only the text after the last ":".
        name = JFUtility.getShortInstanceName(flowInstObj.getName());
        description =
            flowInstObj.getFlowDefinition().getAttribute("Description");
        endBehaviour =
            flowInstObj.getFlowDefinition().getAttribute("EndBehaviour");
        String str = flowInstObj.getFlowDefinition()
                                .getAttribute("Exclusive");
        m_exclusive = "Yes".equals(str);

        m_envVars = flowInstObj.getFlowDefinition()
                               .getAttribute("FlowEnvVars");

        initShapes(flowInstObj);
        getFlowExitCondition(flowInstObj.getFlowDefinition());
        initMailData(flowInstObj.getFlowDefinition());
    }

    public boolean isSubFlow(){
        return isSubFlowFlag;
    }

    /**
     * Stores the array and op as given and does not touch m_isModified. They reach the definition
     * the next time getFlowDefObj runs.
     */
    public void setTriggerEvents(JFEvent[] triggerEvents, int combOp){
        m_triggerEvents = triggerEvents;
        m_combOp = combOp;
    }

    /**
     * Only the constructors that take a JFFlow call this. Instance diagrams keep null triggers.
     */
    private void initTriggerEvents(JFFlow flow){
        if(flow == null)
            return;

        m_triggerEvents = flow.getTriggerEvents();
        m_combOp = flow.getTriggerEventsCombinationOp();
    }



    /**
     * Maps FlowStateMailWhen to m_mailOption. A null or empty value gives MAIL_WHEN_ENDS, and an
     * unrecognised value gives MAIL_WHEN_EXITS; for example "StartExit" gives
     * MAIL_WHEN_STARTS_EXITS (3). A null flow, or a missing or empty MailDestination, makes the
     * destination the name of a JFUser built from the logged-in user name.
     */
    private void initMailData(JFFlow flow){
        String when = null;

        if(flow == null){
            m_mailOption = MAIL_WHEN_EXITS;
            m_mailDestination = new JFUser(JFLoginManager.getUserName()).
                                getName();
            return;
        }

        when = flow.getAttribute("FlowStateMailWhen");
        if(when == null || when.equals(""))
            m_mailOption = MAIL_WHEN_ENDS;
        else if(when.equals("Exit"))
            m_mailOption = MAIL_WHEN_EXITS;
        else if(when.equals("End"))
            m_mailOption = MAIL_WHEN_ENDS;
        else if(when.equals("Start"))
            m_mailOption = MAIL_WHEN_STARTS;
        else if(when.equals("StartExit"))
            m_mailOption = MAIL_WHEN_STARTS_EXITS;
        else if(when.equals("StartEnd"))
            m_mailOption = MAIL_WHEN_STARTS_ENDS;
        else if(when.equals("None"))
            m_mailOption = MAIL_NONE;
        else
            m_mailOption = MAIL_WHEN_EXITS;

        m_mailDestination = flow.getAttribute("MailDestination");
        if (m_mailDestination == null || m_mailDestination.equals(""))
            m_mailDestination =  new JFUser(JFLoginManager.getUserName()).
                getName();
    }

    /**
     * Returns true only when the image loader hands back a different Image object, which is a
     * reference comparison, and stores it. It calls getFlowDefObj, which rebuilds the stored
     * definition from the shapes as a side effect. deleteShape relies on this after it removes
     * handlers.
     */
    public boolean updateImage(){
        Image curImg = imageLoader.getSubflowDefImage(getFlowDefObj());
        if(curImage == curImg)
            return false;
        else{
            curImage = curImg;
            return true;
        }
    }

    public void setFlowFileName(String fileName){
        this.fileName = fileName;
    }

    public String getFlowFileName(){
        return fileName;
    }

    public void setTempName(String tempName){
        this.tempName = tempName;
    }

    public String getTempName(){
        return tempName;
    }

    /**
     * Returns the stored definition without the rebuild that getFlowDefObj performs. In instance
     * mode it first refreshes the field from the instance. needsConfirmDelete and deleteShape use
     * it so that checking handlers does not rewrite the definition.
     */
    public JFFlow getOriginalFlowDefObj(){
        if(isInstance)
            flowDefObj = flowInstObj.getFlowDefinition();
        return flowDefObj;
    }

    /**
     * Looks only at direct children that are FlowDiagram shapes and returns the first one whose
     * name equals the argument. Flow array diagrams are not searched. getShapeList uses it to walk
     * one path segment at a time.
     */
    public FlowDiagram getSubFlowDiagram(String name){
        if(name == null){
            return null;
        }
        FlowDiagram subFlow = null;

        for(int i = 0; i < curShapes.size(); i++){
            Object obj = curShapes.get(i);
            if(obj instanceof FlowDiagram){
                subFlow = (FlowDiagram)obj;
                if(name.equals(subFlow.getName())){
                    return subFlow;
                }
            }
        }

        return null;
    }

    /**
     * Reloads this subflow's definition through JFFlowDefinitionManager and rebuilds every shape
     * from it. The current shapes and the linked-event cache are dropped. The three INTERNAL_*
     * flags are carried over, because the freshly loaded definition does not have them. Trigger
     * events and default-name counters are not reread. getFlowExitCondition replaces the
     * termination shapes only when the reloaded definition lists exit activities.
     */
    public void refreshSubFlowDef() throws Exception{
        if(flowDefObj == null)
            return;

        setAutoLayouted(false);

        boolean isInGlobalView =
            "Yes".equals(flowDefObj.getAttribute(
            "INTERNAL_IN_GLOBAL_VIEW"));
        boolean isInvalid = "Yes".equals(
                            flowDefObj.getAttribute("INTERNAL_INVALID"));

        boolean isOnHoldState = "Yes".equals(
                                flowDefObj.getAttribute("INTERNAL_ONHOLD_STATE"));
        String name = flowDefObj.getName();

        // Only names that split into exactly two ":"-separated tokens are reloaded. For example
        // "a:b" proceeds, while "b" or "a:b:c" returns without change.
        StringTokenizer token = new StringTokenizer(name, ":");
        if(token.countTokens() != 2)
            return;

        JFFlowDefinitionManager flowDefMgr = new JFFlowDefinitionManager();
        flowDefObj = flowDefMgr.getFlow(name);
        if(isInGlobalView)
            flowDefObj.setAttribute("INTERNAL_IN_GLOBAL_VIEW",
                "Yes");
        if(isInvalid)
            flowDefObj.setAttribute("INTERNAL_INVALID",
                "Yes");
        if(isOnHoldState)
            flowDefObj.setAttribute("INTERNAL_ONHOLD_STATE",
                "Yes");

        this.name = flowDefObj.getName();
        description = flowDefObj.getAttribute("Description");
        endBehaviour = flowDefObj.getAttribute("EndBehaviour");
        String strExc = flowDefObj.getAttribute("Exclusive");
        m_exclusive = "Yes".equals(strExc);
        m_envVars =  flowDefObj.getAttribute("FlowEnvVars");

        curImage = imageLoader.getSubflowDefImage(flowDefObj);
        curShapes = new Vector();
        m_createdLinkedEvents = new Hashtable();
        initShapes(flowDefObj);
        getFlowExitCondition(flowDefObj);
        initMailData(flowDefObj);
    }

    /**
     * Turns the diagram back into a JFFlow. In instance mode it returns the instance's definition
     * untouched. Otherwise it fills either a new JFFlow or the cleared stored definition from this
     * diagram's fields, then adds each node shape's definition with its trigger event, then writes
     * the exit condition, mail settings, triggers and the Exclusive flag. Each call mutates
     * flowDefObj, and nested subflows are rebuilt through their own getFlowDefObj.
     */
    public JFFlow getFlowDefObj(){
        if(isInstance)
            return flowInstObj.getFlowDefinition();
        JFFlow returnFlowDef = null;
        String flowName = null;
        String flowDesc = null;
        JFHandler[] handlers = null;
        JFEvent[] triggerEvents = null;
        int triggersCombOp = 0;
        flowName = name;
        flowDesc = description;
        // Name fallback: the diagram name, else tempName, else "unamedflow".
        if(flowName == null){
            if(tempName != null)
                flowName = tempName;
            else
                flowName = "unamedflow";
        }

        // A fresh flow has no handlers or stored triggers to keep. Only the non-null description,
        // end behaviour and environment variables, plus Exclusive when set, are copied in before
        // the shapes.
        if(flowDefObj == null){
            returnFlowDef = new JFFlow(flowName);
            if (description != null) {
                returnFlowDef.setAttribute("Description",
                    description);
            }
            if (endBehaviour != null) {
                returnFlowDef.setAttribute("EndBehaviour",
                    endBehaviour);
            }
            if (m_exclusive) {
                returnFlowDef.setAttribute("Exclusive",
                    "Yes");
            }
            if(m_envVars != null) {
                returnFlowDef.setAttribute("FlowEnvVars",
                                           m_envVars);
            }
        }
        else{
            handlers = flowDefObj.getHandlers();
            triggerEvents = flowDefObj.getTriggerEvents();
            triggersCombOp = flowDefObj.getTriggerEventsCombinationOp();

            boolean isInGlobalView =
            "Yes".equals(flowDefObj.getAttribute(
            "INTERNAL_IN_GLOBAL_VIEW"));
            boolean isInvalid = "Yes".equals(
                                flowDefObj.getAttribute("INTERNAL_INVALID"));

            boolean isOnHoldState = "Yes".equals(
                                    flowDefObj.getAttribute("INTERNAL_ONHOLD_STATE"));
            String owner = flowDefObj.getOwner();
            // clear() is followed by a full rebuild from this diagram's fields and shapes, so the
            // handlers, trigger events, the three INTERNAL_* flags and the owner are read out
            // first and written back below. Any new attribute that lives only on the definition
            // needs the same save and restore.
            flowDefObj.clear();
            if(description != null) {
                flowDefObj.setAttribute("Description", description);
            }
            if(endBehaviour != null) {
                flowDefObj.setAttribute("EndBehaviour",
                    endBehaviour);
            }
            if(m_exclusive) {
                flowDefObj.setAttribute("Exclusive", "Yes");
            }

            if(m_envVars != null)
                flowDefObj.setAttribute("FlowEnvVars",
                                        m_envVars);
            flowDefObj.setName(flowName);


            if(handlers != null){
                for(int i = 0; i < handlers.length; i++)
                    flowDefObj.addHandler(handlers[i]);
            }

            // This restores the definition's own triggers. The setTriggerEvents call with
            // m_triggerEvents near the end replaces them, so the diagram's fields decide the final
            // value.
            flowDefObj.setTriggerEvents(triggerEvents, triggersCombOp);

            if(isInGlobalView)
                flowDefObj.setAttribute("INTERNAL_IN_GLOBAL_VIEW",
                                        "Yes");
            if(isInvalid)
                flowDefObj.setAttribute("INTERNAL_INVALID",
                                        "Yes");
            if(isOnHoldState)
                flowDefObj.setAttribute("INTERNAL_ONHOLD_STATE",
                                        "Yes");
            if(owner != null)
                flowDefObj.setOwner(owner);
            returnFlowDef = flowDefObj;
        }

        // A subflow records its own drawing position, so the parent's initShapes can place it
        // again when the definition is reloaded.
        if(isSubFlowFlag){
            returnFlowDef.setAttribute("PositionX", String.valueOf(x));
            returnFlowDef.setAttribute("PositionY", String.valueOf(y));
        }

        JobShape jobShape = null;
        Object obj = null;
        JobScriptShape jobScriptShape = null;
        JFJob jobDef = null;
        Object eventObj = null;
        JFEvent event = null;
        ManualJobShape manJob = null;
        AlarmShape alarm = null;
        JobArrayShape jobArrayShape = null;
        JFJobArray jobArrayDef = null;
        JFFlowArray flowArrayDef = null;
        FlowArrayShape flowArrayShape = null;
        JobArrayScriptShape jobArrayScriptShape = null;

        // Each node shape contributes its definition. getTriggerEvent picks the event of the first
        // event shape in curShapes that ends at the node, so a node with a trigger is written as
        // addX(def, event). Event shapes, linked shapes and plugin source shapes are not added on
        // their own; they reach the definition only through those events. For example, an event
        // shape from J1 to J2 gives addJob(J2 definition, that event).
        for(int i = 0; i < curShapes.size(); i++){
            obj = curShapes.get(i);

            if(obj instanceof JobShape){
                jobShape = (JobShape)obj;

                event = getTriggerEvent(jobShape);

                if(event != null)
                    returnFlowDef.addJob(jobShape.getDefObj(), event);
                else
                    returnFlowDef.addJob(jobShape.getDefObj());
           }
           else if(obj instanceof JobScriptShape){
                jobScriptShape = (JobScriptShape)obj;

                event = getTriggerEvent(jobScriptShape);

                if(event != null)
                    returnFlowDef.addJob(jobScriptShape.getDefObj(), event);
                else
                    returnFlowDef.addJob(jobScriptShape.getDefObj());

           }else if(obj instanceof AlarmShape){
               alarm = (AlarmShape)obj;

               event = getTriggerEvent(alarm);

               if(event != null)
                   returnFlowDef.addJob(alarm.getDefObj(), event);
               else
                   returnFlowDef.addJob(alarm.getDefObj());
           }
           else if(obj instanceof ManualJobShape){

                manJob = (ManualJobShape)obj;

                event = getTriggerEvent(manJob);

                if(event != null)
                    returnFlowDef.addJob(manJob.getDefObj(), event);
                else
                    returnFlowDef.addJob(manJob.getDefObj());

           }else if(obj instanceof JobArrayShape){
                jobArrayShape = (JobArrayShape)obj;

                event = getTriggerEvent(jobArrayShape);

                if(event != null)
                    returnFlowDef.addJobArray(jobArrayShape.getDefObj(), event);
                else
                    returnFlowDef.addJobArray(jobArrayShape.getDefObj());
           }else if(obj instanceof JobArrayScriptShape){
                jobArrayScriptShape = (JobArrayScriptShape)obj;

                event = getTriggerEvent(jobArrayScriptShape);

                if(event != null)
                    returnFlowDef.addJobArray(jobArrayScriptShape.getDefObj(),
                                              event);
                else
                    returnFlowDef.addJobArray(jobArrayScriptShape.getDefObj());
           }else if(obj instanceof FlowDiagram){
                FlowDiagram subFlow = (FlowDiagram) obj;

                event = getTriggerEvent(subFlow);

                if(event != null)
                    returnFlowDef.addFlow(subFlow.getFlowDefObj(), event);
                else
                    returnFlowDef.addFlow(subFlow.getFlowDefObj());
           }else if(obj instanceof FlowArrayShape){
               FlowArrayShape fs = (FlowArrayShape)obj;

               event = getTriggerEvent(fs);

               if(event != null)
                    returnFlowDef.addFlowArray(fs.getDef(), event);
               else
                    returnFlowDef.addFlowArray(fs.getDef());
           }else if(obj instanceof OtherBatchJobShape){
               // These four shape kinds pass the trigger event straight through, which can be
               // null, instead of choosing between the one- and two-argument overloads.
               returnFlowDef.addJob(((OtherBatchJobShape)obj).getDefObj(),
                                    getTriggerEvent((OtherBatchJobShape)obj));
           }else if(obj instanceof VariableEvaluatorShape){
               returnFlowDef.addJob(((VariableEvaluatorShape)obj).getDefObj(),
                                    getTriggerEvent((VariableEvaluatorShape)obj));
           }else if(obj instanceof DynamicFlowShape){
               returnFlowDef.addDynamicFlow(((DynamicFlowShape)obj).getDefObj(),
                                            getTriggerEvent((DynamicFlowShape)obj));
           }else if(obj instanceof DynamicFlowArrayShape){
               returnFlowDef.addDynamicFlowArray(((DynamicFlowArrayShape)obj).getDef(),
                                                 getTriggerEvent((DynamicFlowArrayShape)obj));
           }

        }
        // Builds the exit condition from the termination shapes as parallel arrays of names and
        // events. Jobs, job arrays, flow arrays and dynamic shapes use event type 1, and subflows
        // use JFFlowEvent.FLOW_END. A shape of any other kind leaves null entries at its index.
        // For example, termination shapes J1 and J3 with COMB_AND become names [J1, J3] and
        // JFLinkEvent([J1 event, J3 event], 0).
        int count = 0;
        if(!isInstance && curTerminationShapes != null &&
            (count = curTerminationShapes.size()) > 0)
        {
            String names[] = new String[count];
            JFEvent termEvents[] = new JFEvent[count];
            JFEvent tmpEvent = null;
            for(int i =0; i < count; i++){
                obj = curTerminationShapes.get(i);
                if(obj instanceof JobShape){
                    names[i] = ((JobShape)obj).getName();
                    termEvents[i] = new JFJobEvent(((JobShape)obj).getDefObj(),
                        1);
                }else if(obj instanceof JobScriptShape){
                    names[i] = ((JobScriptShape)obj).getName();
                    termEvents[i] = new JFJobEvent(((JobScriptShape)obj).getDefObj(),
                        1);
                }
                else if(obj instanceof ManualJobShape){
                    names[i] = ((ManualJobShape)obj).getName();
                    termEvents[i] = new JFJobEvent(((ManualJobShape)obj).getDefObj(),
                        1);
                }
                else if(obj instanceof JobArrayShape){
                    names[i] = ((JobArrayShape)obj).getName();
                    termEvents[i] = new JFJobArrayEvent(((JobArrayShape)obj).getDefObj(),
                        1);
                }
                else if(obj instanceof JobArrayScriptShape){
                    names[i] = ((JobArrayScriptShape)obj).getName();
                    termEvents[i] = new JFJobArrayEvent(((JobArrayScriptShape)obj).getDefObj(),
                        1);
                }
                else if(obj instanceof FlowDiagram){
                    names[i] = ((FlowDiagram)obj).getName();
                    // Building the subflow's end event calls the subflow's getFlowDefObj, which
                    // rebuilds that child definition once more.
                    termEvents[i] = new JFFlowEvent(((FlowDiagram)obj).getFlowDefObj(),
                        JFFlowEvent.FLOW_END);
                }
                else if(obj instanceof FlowArrayShape){
                    names[i] = ((FlowArrayShape)obj).getName();
                    termEvents[i] = new JFFlowArrayEvent(((FlowArrayShape)obj).getDef(),
                                                        1);
                }
                else if(obj instanceof OtherBatchJobShape){
                    names[i] = ((OtherBatchJobShape)obj).getName();
                    termEvents[i] = new JFJobEvent(((OtherBatchJobShape)obj).getDefObj(), 1);
                }
                else if(obj instanceof VariableEvaluatorShape){
                    names[i] = ((VariableEvaluatorShape)obj).getName();
                    termEvents[i] = new JFJobEvent(((VariableEvaluatorShape)obj).getDefObj(), 1);
                }
                else if(obj instanceof DynamicFlowShape){
                    names[i] = ((DynamicFlowShape)obj).getName();
                    termEvents[i] = new JFDynamicFlowEvent(((DynamicFlowShape)obj).getDefObj(), 1);
                }
                else if(obj instanceof DynamicFlowArrayShape){
                    names[i] = ((DynamicFlowArrayShape)obj).getName();
                    termEvents[i] = new JFDynamicFlowArrayEvent(((DynamicFlowArrayShape)obj).getDef(), 1);
                }
            }
            tmpEvent = null;
            // COMB_AND is written as combination op 0 and COMB_OR as op 1. getFlowExitCondition
            // relies on this when it reads the condition back.
            if(combType == COMB_AND)
                tmpEvent = new JFLinkEvent(termEvents, 0);
            else
                tmpEvent = new JFLinkEvent(termEvents, 1);

            returnFlowDef.setExitCondition(names, tmpEvent);
        }
        // The destination is written even when null, for instance in a diagram built from a null
        // definition.
        returnFlowDef.setAttribute("MailDestination",
                                   m_mailDestination);

        // Reverse of the mapping in initMailData. An option value outside the six constants, which
        // setMailOption can store, is written as "Exit".
        switch(m_mailOption){
            case MAIL_WHEN_EXITS:
                returnFlowDef.setAttribute("FlowStateMailWhen",
                                           "Exit");
                break;
            case MAIL_WHEN_ENDS:
                returnFlowDef.setAttribute("FlowStateMailWhen",
                                           "End");
                break;
            case MAIL_WHEN_STARTS:
                returnFlowDef.setAttribute("FlowStateMailWhen",
                                           "Start");
                break;
            case MAIL_WHEN_STARTS_EXITS:
                returnFlowDef.setAttribute("FlowStateMailWhen",
                                           "StartExit");
                break;
            case MAIL_WHEN_STARTS_ENDS:
                returnFlowDef.setAttribute("FlowStateMailWhen",
                                           "StartEnd");
                break;
            case MAIL_NONE:
                returnFlowDef.setAttribute("FlowStateMailWhen",
                                           "None");
                break;
            default:
                returnFlowDef.setAttribute("FlowStateMailWhen",
                                           "Exit");
        }

       returnFlowDef.setTriggerEvents(m_triggerEvents, m_combOp);
        // Exclusive is always written here as Yes or No. The earlier branches only set Yes.
        if(m_exclusive)
            returnFlowDef.setAttribute("Exclusive", "Yes");
        else
            returnFlowDef.setAttribute("Exclusive", "No");
        return returnFlowDef;
    }

    public JFFlowInstance getInstanceObj(){
        return flowInstObj;
    }

    /***********************************************************************************************
     * This method is primarily used by add-event to figure out which
     * EventShapes are under when added
     * **********************************************************************************************/
    public Vector getOverLappingEventShapes(EventShape shape) {
        Vector result = new Vector();
        for(int i = 0; i < curShapes.size(); i++){
            Object obj = curShapes.get(i);
            if (obj instanceof EventShape) {
                EventShape eventShape = (EventShape) obj;
                if (shape.overlaps(eventShape)) {
                    result.add(eventShape);
                }
            }
        }
        return result;
    }


    /**
     * Returns a live iterator over curShapes rather than a copy. Adding or removing shapes while
     * it is in use makes the Vector's fail-fast iterator throw ConcurrentModificationException on
     * the next step.
     */
    public Iterator getShapes(){
        if(curShapes == null)
            return null;
        return curShapes.iterator();
    }
    /**
     * Same search as getSubFlowDiagram over direct children, with extra guards for a null
     * curShapes and for subflows without a name.
     */
    public FlowDiagram getSubFlowShape(String subFlowName)
    {
        if(subFlowName != null)
        {
            if(curShapes != null)
            {
                int size = curShapes.size();

                Object obj = null;
                FlowDiagram f = null;

                String fName = null;
                for(int i = 0; i < size ; i ++)
                {
                    if(curShapes.elementAt(i) instanceof FlowDiagram)
                    {
                        f = (FlowDiagram) curShapes.elementAt(i);
                        fName = f.getName();
                        if(fName != null && fName.equals(subFlowName))
                            return f;
                    }

                }

            }
        }
        return null;
    }

    /**
     * Null when no termination shapes have been read or set, as distinct from an empty iterator.
     */
    public Iterator getTerminationShapes(){
        if(curTerminationShapes != null){
            return curTerminationShapes.iterator();
        }
        else
            return null;
    }

    public int getTerminationCombType(){
        return combType;
    }

    public String getEndBehaviour(){
        return endBehaviour;
    }

    /**
     * Returns true and marks the diagram modified only when the value actually changes.
     */
    public boolean setExclusive(boolean exclusive){
        if(m_exclusive != exclusive) {
            m_exclusive = exclusive;
            m_isModified = true;
            return true;
        }

        return false;
    }

    public boolean isExclusive(){
        return m_exclusive;
    }


    /**
     * Collects the names of this flow and its subflows that have no exit
     * condition although they contain shapes that need one.
     */
    public Set checkIfPopupExitCondition(String flowName) {
        // flowName is the path reported for this flow, and each subflow is checked under
        // "flowName:subName". For example, top flow "top" with subflow "s1" that has a
        // non-zero-type job event but no exit condition yields {"top:s1"}. A flow array is checked
        // through its inner diagram under that diagram's own name. getFlowDefObj is called for the
        // check, so the stored definition is rebuilt as a side effect.
        Set resultSet = new HashSet();

        JFFlow flowDef = getFlowDefObj();
        if(flowDef == null)
            return null;

        // A flow needs reporting only when it has no exit condition and its end behaviour is null
        // or "FlowStop". Then one shape that needsExitCondition accepts is enough.
        if (flowDef.getExitCondition() == null &&
            (endBehaviour == null || endBehaviour.equals("FlowStop"))) {
                for (Iterator it = curShapes.iterator();
                     it.hasNext(); ) {
                Object obj = it.next();

                if (needsExitCondition(obj)) {
                    resultSet.add(flowName);
                    break;
                }
            }
        }

        // Check subflow
        for (Iterator it = curShapes.iterator();
             it.hasNext(); ) {

            Object obj = it.next();
            if(obj instanceof FlowArrayShape){
                FlowArrayShape flowArray = (FlowArrayShape) obj;
                obj = flowArray.getFlowDiagram();
            }

            if (obj instanceof FlowDiagram) {
                FlowDiagram subflow = (FlowDiagram) obj;

                resultSet.addAll(
                    subflow.checkIfPopupExitCondition(flowName +
                                                      ":" +
                                                      subflow.getName()));
            }
        }

        return resultSet;
    }
    /**
     * Check if the object in the shape list *obj* needs an Exit Condition.
     */
    private boolean needsExitCondition(Object obj) {
        if (obj instanceof LinkedEventShape) {
            if (((LinkedEventShape) obj).getShapeType() ==
                1) {
                return true;
            }
        } else if (obj instanceof EventShape) {
            EventShape eventShape = (EventShape) obj;

            if (eventShape.getEvent() instanceof JFFlowEvent) {
                if (((JFFlowEvent) eventShape.getEvent()).getEventType()
                    != 0 &&
                    !(eventShape.getDestShape() instanceof AlarmShape)) {
                    return true;
                }
            } else if (eventShape.getEvent() instanceof JFJobArrayEvent) {
                if (((JFJobArrayEvent) eventShape.getEvent()).getEventType()
                    != 0 &&
                    !(eventShape.getDestShape() instanceof AlarmShape)) {
                    return true;
                }
            } else if (eventShape.getEvent() instanceof JFJobEvent) {
                if (((JFJobEvent) eventShape.getEvent()).getEventType()
                    != 0 &&
                    !(eventShape.getDestShape() instanceof AlarmShape)) {
                    return true;
                }
            } else if(eventShape.getEvent() instanceof JFFlowArrayEvent){
                if (((JFFlowArrayEvent) eventShape.getEvent()).getEventType()
                    != 0 &&
                    !(eventShape.getDestShape() instanceof AlarmShape)){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns true when the combination type or the shape set changes, and then marks the diagram
     * modified. Sets are compared with Vector.equals, element by element and in order, so [A, B]
     * replaced by [B, A] counts as a change. A null array clears an existing set. An empty array
     * leaves a null set null and reports no change of shapes.
     */
    public boolean setTerminationCondition(int termType, Object[] shapes)
    {
        boolean returnFlag = false;
        if(combType != termType){
            combType = termType;
            returnFlag = true;
        }

        Vector newShapes = null;
        if(shapes != null) {
            newShapes = new Vector(Arrays.asList(shapes));
        }

        if(curTerminationShapes == null){
            if(newShapes != null && newShapes.size() > 0){
                curTerminationShapes = newShapes;
                returnFlag = true;
            }
        }
        else{
            if(!curTerminationShapes.equals(newShapes)){
                curTerminationShapes = newShapes;
                returnFlag = true;
            }
        }
        if(returnFlag) {
            m_isModified = true;
        }

        return returnFlag;
    }

    /**
     * A null argument is ignored and returns false. Otherwise the new value is stored, and true is
     * returned with the modified flag set only if it differs from the old value.
     */
    public boolean setEndBehaviour(String endBehaviour){
        if(endBehaviour == null)
            return false;

        boolean changed = false;
        String oldStr = this.endBehaviour;
        this.endBehaviour = endBehaviour;
        if(endBehaviour.equals(oldStr))
            changed = false;
        else
            changed = true;
        if(changed) {
            m_isModified = true;
        }

        return changed;
    }

    public boolean isEmpty(){
        if(curShapes != null && curShapes.size() > 0)
            return false;
        else
            return true;
    }

    /**
     * Ignored for instance diagrams. Setting true marks only this diagram. Setting false also
     * clears every nested subflow and flow array, which matches isModified, which reports true if
     * this diagram or any nested one is modified.
     */
    public void setModifiedFlag(boolean flag){
        if(isInstance){
            return;
        }

        m_isModified = flag;
        if(m_isModified)
            return;
        else{
            if(curShapes != null && curShapes.size() > 0){
                Object obj = null;
                for(Iterator it = curShapes.iterator(); it.hasNext();){
                    obj = it.next();
                    if(obj instanceof FlowArrayShape)
                        ((FlowArrayShape)obj).setModified(false);
                    if(obj instanceof FlowDiagram)
                        ((FlowDiagram)obj).setModifiedFlag(false);
                }
            }
        }
    }

    /**
     * Recursive. The diagram counts as modified if its own flag is set or any direct subflow or
     * flow array reports modified, so a change deep inside shows at the top.
     */
    public boolean isModified(){
        if(m_isModified)
            return true;

        if(curShapes != null && curShapes.size() > 0){
            Object obj = null;
            for(Iterator it = curShapes.iterator(); it.hasNext();){
                obj = it.next();
                if(obj instanceof FlowArrayShape &&
                   ((FlowArrayShape)obj).isModified())
                   return true;
                if(obj instanceof FlowDiagram &&
                   ((FlowDiagram)obj).isModified())
                   return true;
            }
        }

        return false;
    }

    /**
     * The result starts with the shape itself, followed by every event shape that associateWith
     * reports as tied to it. deleteShape removes all of these together so that no edge is left
     * pointing at a removed node. Returns null for a null shape or an empty diagram.
     */
    public Vector getDeletedShapes(AbstractImageShape shape){
        if(shape == null || curShapes == null || curShapes.size() == 0)
            return null;

        JobFlowShapeINF obj = null;
        EventShape eventShape = null;

        Vector shapes = new Vector();
        shapes.add(shape);
        for(Iterator it = curShapes.iterator(); it.hasNext(); ){
            obj = (JobFlowShapeINF)it.next();
            if(obj == null)
                continue;

            if(obj instanceof EventShape){
                eventShape = (EventShape)obj;
                if(eventShape != null && eventShape.associateWith(shape)){
                    shapes.add(obj);
                }
            }
        }

        return shapes;
    }

    /**
     * Get the destination of the first event shape whose source is the given shape
     * @param shape the source shape
     */
    public AbstractImageShape getFirstSuccessor(AbstractImageShape shape) {
    	// Searches in curShapes order and returns the destination of the first matching event
    	// shape, or null if the shape is the source of none.
    	for (Iterator i = curShapes.iterator(); i.hasNext();) {
    		Object obj = i.next();
    		if (obj != null && obj instanceof EventShape) {
    			EventShape eventShape = (EventShape)obj;
    			if (eventShape.getSourceShape() == shape) {
    				return eventShape.getDestShape();
    			}
    		}
    	}
    	return null;
    }

    /**
     * Returns the first selected shape in curShapes order, or null, even when several are
     * selected.
     */
    public JobFlowShapeINF getCurrentSelectedShape(){
        if(curShapes == null || curShapes.size() == 0)
            return null;

        JobFlowShapeINF obj = null;
        for(Iterator it = curShapes.iterator(); it.hasNext(); ){
            obj = (JobFlowShapeINF)it.next();
            if(obj != null && obj.isSelected()){
                return obj;
            }
        }

        return null;
    }

    /**
     * To Check if Shape *obj* need a confirm message when try to delete
     */
    public boolean needsConfirmDelete(JobFlowShapeINF obj) {
        // Returns true when a handler on the stored definition has an event whose source is this
        // shape's definition. Objects are compared by reference; job arrays are compared through
        // their inner job definitions. The condition mirrors the one in deleteShape, so the two
        // must be changed together.
        if (obj == null || curShapes == null || curShapes.size() <= 0)
            return false;


        JFHandler[] defHandlers = getOriginalFlowDefObj().getHandlers();

        for (int i = 0; i < defHandlers.length; i++) {

            JFEvent event = ((JFEvent) defHandlers[i].getEvent());

            if ((event instanceof JFJobEvent &&
                obj instanceof JobShape &&
                ((JFJobEvent) event).getEventJob() == ((JobShape) obj)
                .getDefObj()) ||
                (event instanceof JFJobEvent &&
                 obj instanceof JobScriptShape &&
                 ((JFJobEvent) event).getEventJob() ==
                 ((JobScriptShape) obj).getDefObj())

                ||

                (event instanceof JFJobArrayEvent &&
                 obj instanceof JobArrayShape &&
                 ((JFJobArrayEvent) event).getEventJobArray().
                 getJobDefinition() ==
                 ((JobArrayShape) obj).getDefObj().getJobDefinition()) ||
                (event instanceof JFJobArrayEvent &&
                 obj instanceof JobArrayScriptShape &&
                 ((JFJobArrayEvent) event).getEventJobArray().
                 getJobDefinition() ==
                 ((JobArrayScriptShape) obj).getDefObj().getJobDefinition())

                 ||
                 (event instanceof JFFlowEvent
                  && obj instanceof FlowDiagram &&
                  ((JFFlowEvent)event).getEventFlow() ==
                  ((FlowDiagram)obj).getFlowDefObj())

                  || (event instanceof JFFlowArrayEvent &&
                      obj instanceof FlowArrayShape &&
                      ((JFFlowArrayEvent)event).getEventFlowArray() ==
                      ((FlowArrayShape)obj).getDef())){
                return true;
            }
        }

        return false;
    }

    /**
     * Deletion runs in four steps. It removes the handlers fired by this shape from the
     * definition, takes the shape out of the termination set, removes the shape with every event
     * shape tied to it, and unhooks those event shapes from any linked shape that lists them. The
     * image is refreshed only if a handler was removed. A shape that is not an AbstractImageShape
     * is removed alone.
     */
    public void deleteShape(JobFlowShapeINF obj){

        if(obj == null || curShapes == null || curShapes.size() <= 0)
            return ;

        boolean removeFlag = false;
        JFHandler[] defEvents = getOriginalFlowDefObj().getHandlers();

        for(int i = 0; i < defEvents.length; i++){

            JFEvent event = ((JFEvent)defEvents[i].getEvent());

            if((event instanceof JFJobEvent &&
                (obj instanceof JobShape &&
                 ((JFJobEvent)event).getEventJob() == ((JobShape)obj).getDefObj())
               )||
                (event instanceof JFJobEvent &&
                 obj instanceof JobScriptShape &&
                 ((JFJobEvent)event).getEventJob() == ((JobScriptShape)obj).getDefObj())
               ||
                (event instanceof JFJobArrayEvent &&
                 obj instanceof JobArrayShape &&
                 ((JFJobArrayEvent)event).getEventJobArray().getJobDefinition() ==
                 ((JobArrayShape)obj).getDefObj().getJobDefinition())
               ||
                (event instanceof JFJobArrayEvent &&
                 obj instanceof JobArrayScriptShape &&
                 ((JFJobArrayEvent)event).getEventJobArray().getJobDefinition() ==
                 ((JobArrayScriptShape)obj).getDefObj().getJobDefinition())
               ||(event instanceof JFFlowEvent
                  && obj instanceof FlowDiagram &&
                  ((JFFlowEvent)event).getEventFlow() ==
                  ((FlowDiagram)obj).getFlowDefObj())

                  || (event instanceof JFFlowArrayEvent &&
                      obj instanceof FlowArrayShape &&
                      ((JFFlowArrayEvent)event).getEventFlowArray() ==
                      ((FlowArrayShape)obj).getDef())){
                // getOriginalFlowDefObj has just stored the same object in flowDefObj, so the
                // handler is removed from the definition it was read from.
                flowDefObj.removeHandler(defEvents[i]);
                removeFlag = true;
            }
        }

        if(curTerminationShapes != null)
            curTerminationShapes.remove(obj);

        Vector vShapes = null;
        if(obj instanceof AbstractImageShape)
            vShapes = getDeletedShapes((AbstractImageShape)obj);
        else
        {
            vShapes = new Vector();
            vShapes.add(obj);
        }

       int size = 0;
       if(vShapes != null && (size = vShapes.size()) != 0){
            JobFlowShapeINF ss = null;
            AbstractImageShape destShape = null;
            for(int i = 0; i < size; i++){
                ss = (JobFlowShapeINF)vShapes.elementAt(i);
                curShapes.remove(ss);
                if(ss instanceof EventShape){
                    destShape = ((EventShape)ss).getDestShape();
                    // A LinkedEventShape keeps its own list of incoming event shapes. Removing the
                    // deleted edge there keeps the linked node from still referring to it.
                    if(destShape instanceof LinkedEventShape){
                        ((LinkedEventShape)destShape).removeEventShape(
                            (EventShape)ss);
                    }

                }
            }

            if(removeFlag)
                updateImage();

            m_isModified = true;
      }

    }

    /**
     * Appends without checking for duplicates. A shape added later is drawn above earlier ones and
     * comes later in every name lookup.
     */
    public void addShape(JobFlowShapeINF obj){
        if(obj == null)
            return;

        curShapes.add(obj);
        m_isModified = true;
    }

    /**
     * Paints in curShapes order, so later shapes cover earlier ones where they overlap.
     */
    public void drawDiagram(Graphics2D g2d){
        if(curShapes == null)
            return ;
        if(g2d == null)
            return ;

        JobFlowShapeINF shape = null;
        for(Iterator it = curShapes.iterator(); it.hasNext(); ){
            shape = (JobFlowShapeINF)it.next();
            shape.draw(g2d);
        }
    }



    //return the **event** shapes which are associated with given shape
    //the **source** or **target** is the given shape
    public EventShape[] getAssociateEvents(AbstractImageShape shape){
        // Same matching as getDeletedShapes but without the shape itself. When nothing matches it
        // returns null rather than an empty array.
        if(shape == null || curShapes == null || curShapes.size() == 0)
            return null;

        JobFlowShapeINF obj = null;
        EventShape eventShape = null;
        EventShape[] result = null;
        List v = new LinkedList();
        for(Iterator it = curShapes.iterator(); it.hasNext(); ){
            obj = (JobFlowShapeINF)it.next();
            if(obj == null)
                continue;
            if(obj instanceof EventShape){
                eventShape = (EventShape)obj;
                if(eventShape != null && eventShape.associateWith(shape)){
                    v.add(obj);
                }
            }
        }

        int size = v.size();
        int i = 0;
        if(size > 0){
            result = new EventShape[size];
            for(Iterator it = v.iterator(); it.hasNext(); )
                result[i++] = (EventShape)it.next();
        }

        return result;
   }


    /**
     * check if shape is a **Destination** of some defined event
     */
    public boolean hasTriggerEventShape(AbstractImageShape shape){
        // True as soon as any event shape ends at the given shape, compared by reference.
        if(shape == null || curShapes == null || curShapes.size() == 0)
            return false;

        boolean returnFlag = false;
        JobFlowShapeINF obj = null;
        for(Iterator it = curShapes.iterator(); it.hasNext(); ){
            obj = (JobFlowShapeINF)it.next();
            if(obj == null)
                continue;
            if(obj instanceof EventShape && ((EventShape)obj).getDestShape()
               == shape){
                returnFlag = true;
                break;
            }
        }

        return returnFlag;
    }


    //to get the default name of job, jobs array, job array script, manual job,
    //alarm
    public String getDefaultJobName(){
        // Pre-increments the counter. For example, curJobSeq 4 yields "J5" and leaves 5, so later
        // calls never repeat a name. initCurSeqForDefaultActivityName seeds the counters from the
        // names already present.
        return "J" + String.valueOf(++curJobSeq);
    }

    public String getDefaultJobScriptName(){
        return "S" + String.valueOf(++curJobScriptSeq);
    }

    public String getDefaultManualJobName(){
        return "M" + String.valueOf(++curManualJobSeq);
    }

    public String getDefaultJobArrayName(){
        return "A" + String.valueOf(++curJobArraySeq);
    }

    public String getDefaultJobArrayScriptName(){
        return "AS" + String.valueOf(++curJobArrayScriptSeq);
    }

    public String getDefaultAlarmName(){
        return "Alarm" + String.valueOf(++curAlarmSeq);
    }

    public ArrayList getDummyShapeList(){
        // Top-level entry. This flow's own dummy shape names are returned without a prefix, and
        // nested ones are prefixed by their subflow path.
        return getDummyShapeList(null);
    }

    /**
     * Lists the dependencies that tie one element of an array to something that cannot take it:
     * a job event on the job of a job array, or a flow event on the flow of a flow array, stands
     * for one element of that array. The list is flat, three Strings per dependency: the type, 1
     * (its target is another job array), 2 (its target is no job array), 3 (its target is
     * another flow array) or 4 (its target is no flow array), then the source and target names.
     * Subflows and flow arrays are searched too.
     */
    public ArrayList getInvalidEventShapeList(){
        ArrayList invalidList = new ArrayList();
        if(curShapes == null)
            return invalidList;

        // Nested diagrams (subflows and flow array diagrams) are searched first, and their triples
        // are appended as they are, with plain names and no path. For example, a JFJobEvent edge
        // from job array A1 to job J2 adds "2", "A1", "J2".
        for(Iterator it = curShapes.iterator(); it.hasNext(); ){
            Object obj = it.next();
            if(obj instanceof FlowArrayShape)
                obj = ((FlowArrayShape)obj).getFlowDiagram();
            if(obj instanceof FlowDiagram){
                invalidList.addAll(((FlowDiagram)obj).getInvalidEventShapeList());
                continue;
            }
            if(!(obj instanceof EventShape))
                continue;
            EventShape es = (EventShape)obj;
            AbstractImageShape src = es.getSourceShape();
            AbstractImageShape tgt = es.getDestShape();
            JFEvent event = es.getEvent();
            String type = null;
            if(event instanceof JFJobEvent &&
               (src instanceof JobArrayShape || src instanceof JobArrayScriptShape)){
                type = (tgt instanceof JobArrayShape || tgt instanceof JobArrayScriptShape) ? "1" : "2";
            }else if(event instanceof JFFlowEvent && src instanceof FlowArrayShape){
                type = (tgt instanceof FlowArrayShape) ? "3" : "4";
            }
            if(type != null){
                invalidList.add(type);
                invalidList.add(src.getName());
                invalidList.add(tgt.getName());
            }
        }
        return invalidList;
    }

    public boolean hasDummyLinkedNode(){
        // True when some LinkedEventShape in this flow or a nested one is undefined, or is the
        // source of no event shape, so nothing consumes it. The search stops at the first such
        // case. For a nested diagram the nested result decides whether to stop.
        if(curShapes == null || curShapes.size() <= 0)
            return false;

        JobFlowShapeINF obj = null;
        LinkedEventShape linkedEventShape = null;
        FlowDiagram subflow = null;
        FlowArrayShape flowArrayShape = null;

        boolean returnFlag = false;
        for(int i = 0; i < curShapes.size(); i++){
            obj = (JobFlowShapeINF)curShapes.get(i);
            if(obj instanceof LinkedEventShape){
                returnFlag = true;
                linkedEventShape = (LinkedEventShape)obj;
                if(linkedEventShape.isUndefinedShape()){
                    return true;
                }
                for(int k = 0; k < curShapes.size(); k++){
                    obj = (JobFlowShapeINF)curShapes.get(k);
                    if(obj instanceof EventShape &&
                       ((EventShape)obj).getSourceShape() == linkedEventShape){
                       returnFlag = false;
                       break;
                    }
                }
            }else if(obj instanceof FlowDiagram){
                subflow = (FlowDiagram)obj;
                returnFlag = subflow.hasDummyLinkedNode();
            }else if(obj instanceof FlowArrayShape){
                flowArrayShape = (FlowArrayShape)obj;
                subflow = flowArrayShape.getFlowDiagram();
                returnFlag = subflow.hasDummyLinkedNode();
            }

            if(returnFlag)
                break;
        }

        return returnFlag;
    }

    public boolean hasIsolatedPluginEventShape(){
        // True when some plugin event source shape, here or in a nested diagram, is the source of
        // no event shape. The search stops at the first such shape.
        if(curShapes == null || curShapes.size() <= 0)
            return false;

        JobFlowShapeINF obj = null;
        PluginEventSourceShape pluginShape = null;
        FlowDiagram subflow = null;
        FlowArrayShape flowArrayShape = null;

        boolean returnFlag = false;
        for(int i = 0; i < curShapes.size(); i++){
            obj = (JobFlowShapeINF)curShapes.get(i);
            if(obj instanceof PluginEventSourceShape){
                returnFlag = true;
                pluginShape =
                    (PluginEventSourceShape)obj;

                for(int k = 0; k < curShapes.size(); k++){
                    obj = (JobFlowShapeINF)curShapes.get(k);
                    if(obj instanceof EventShape &&
                       ((EventShape)obj).getSourceShape() == pluginShape){
                       returnFlag = false;
                       break;
                    }
                }
            }else if(obj instanceof FlowDiagram){
                subflow = (FlowDiagram)obj;
                returnFlag = subflow.hasIsolatedPluginEventShape();
            }else if(obj instanceof FlowArrayShape){
                flowArrayShape = (FlowArrayShape)obj;
                subflow = flowArrayShape.getFlowDiagram();
                returnFlag = subflow.hasIsolatedPluginEventShape();
            }

            if(returnFlag)
                break;
        }

        return returnFlag;
    }



    /**
     * Get the EventShape in which this shape exists as the destShape
     */
    public EventShape getTriggerEventShape(AbstractImageShape shape){
        // Returns the first event shape in curShapes order whose destination is the shape,
        // compared by reference. getTriggerEvent and getFlowDefObj use only this one, so a node
        // with several incoming edges is written with the event of the first.
        if(shape == null)
            return null;

        JobFlowShapeINF obj = null;
        EventShape tes = null;
        for(Iterator it = curShapes.iterator(); it.hasNext(); ){
            obj = (JobFlowShapeINF)it.next();
            if(obj == null)
                continue;
            if(obj instanceof EventShape){
                tes = (EventShape)obj;
                if(tes != null && tes.getDestShape() == shape) {
                    return tes;
                }
            }
        }

        return null;
    }

    /**
     * Returns false if any shape in this flow or its subflows has no
     * position yet (x<=0 or y<=0).
     */
    public boolean isLayouted(){
        // Only image shapes are tested, and a coordinate of 0 also counts as unplaced; for example
        // a shape at (0, 50) fails. Subflows are checked recursively, flow array diagrams are not.
        // An empty or null shape list counts as laid out.
        if(curShapes == null) {
            return true;
        }

        boolean flag = true;
        for (Iterator i = curShapes.iterator(); i.hasNext();) {
            Object obj = i.next();

            if (!(obj instanceof AbstractImageShape))
                continue;

            AbstractImageShape ais = (AbstractImageShape)obj;

            if (ais.getX() <= 0 || ais.getY() <= 0) {
                flag = false;
                break;
            }
            else if (ais instanceof FlowDiagram) {
                if (!((FlowDiagram)ais).isLayouted()) {
                    flag = false;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * Determine if there is a duplicate EventShape (dest & source) exists in this Diagram
     */
    public boolean willbeDuplicateEventShape(AbstractImageShape sourceShape, AbstractImageShape destShape) {
        // True when an event shape already joins the same source and destination objects, compared
        // by reference. The loop stops at the first hit.
        if (sourceShape == null || destShape == null || curShapes == null)
            return false;

        boolean flag = false;
        for (Iterator i = curShapes.iterator(); i.hasNext() && !flag; ) {
            Object obj = i.next();

            if (!(obj instanceof EventShape))
                continue;

            EventShape es = (EventShape)obj;

            if (es.getSourceShape() == sourceShape && es.getDestShape() == destShape) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Renames the stored definition too when there is one, so the two names stay equal without
     * waiting for getFlowDefObj.
     */
    public void setName(String name){
        this.name = name;
        if(flowDefObj != null)
            flowDefObj.setName(name);
    }

    public String getName(){
        return name;
    }

    /**
     * Like setName, keeps the stored definition's Description attribute in step with the field.
     */
    public void setDescription(String description){
        this.description = description;
        if(flowDefObj != null) {
            flowDefObj.setAttribute("Description", description);
        }
    }

    public String getDescription(){
        return description;
    }

    public String toString(){
        // Chooses the localized "Flow" label when INTERNAL_IN_GLOBAL_VIEW is "Yes" and "Subflow"
        // otherwise, for example Subflow[s1]. flowDefObj must be non-null here.
        String internalAtt = flowDefObj.getAttribute("INTERNAL_IN_GLOBAL_VIEW");
        if( "Yes".equals(internalAtt) )
            return JFResourceBundle.getString("Flow") + "[" + name + "]";
        else
            return JFResourceBundle.getString("Subflow") +
                "[" + name + "]";
    }

    public String getTipString(){
        // For instances the localized pattern A_is_B is filled with {0} as toString() and {1} as
        // the current state text.
        if(isInstance){
            Object[] params = {toString(), getCurStateString()};
            MessageFormat mf = new MessageFormat(JFResourceBundle.getString("A_is_B"));
            return mf.format(params);
        }
        else
            return toString();
    }

    /**
     * Builds multi-line text with name, state, optional exit code, start and finish times, and a
     * table of local variables. Returns null for definition diagrams. Variable names are padded to
     * VAR_NAME_LEN so the values line up in one column, and an empty or missing variable set
     * prints the localized None.
     */
    public String getRuntimeAttributesStr(){
        if(flowInstObj == null)
            return null;

        String attrStr = null;
        String temp = null;
        attrStr = "[" + JFResourceBundle.getString("Flow_name") + "] : " + name;
        attrStr += "\n[" + JFResourceBundle.getString("State") + "] : "
                    + getCurStateString();
        // Only state values 6 and 9, which the state table gives for instance states 2 and 3, add
        // an exit code line.
        if( state == 6 || state == 9 ){
            attrStr += "\n[" + JFResourceBundle.getString("Exit_code") + "] : "
                        + String.valueOf(flowInstObj.getStatus());
        }
        attrStr += "\n[" + JFResourceBundle.getString("Start_time") + "] : ";
        temp = flowInstObj.getStartTimeString();
        if(temp != null) {
            attrStr += temp;
        }
        attrStr += "\n[" + JFResourceBundle.getString("Finish_time") + "] : ";
        temp = flowInstObj.getFinishTimeString();
        if (temp != null) {
            attrStr += temp.toString();
        }
        attrStr += "\n";
        attrStr += "\n[" + JFResourceBundle.getString("Local_Variables") + "] : ";
        Properties localVariables = flowInstObj.getLocalVariables();
        if(localVariables == null || localVariables.size() == 0){
            attrStr += "<" + JFResourceBundle.getString("None") + ">";
        }else{
            attrStr += "\n" + JFUtility.alignString(JFResourceBundle.getString("NAME"), VAR_NAME_LEN);
            attrStr += JFResourceBundle.getString("VALUE");
            attrStr += "\n----------------------------------------------------";
            for(Enumeration en = localVariables.propertyNames(); en.hasMoreElements();){
                String name = (String)en.nextElement();
                String v = localVariables.getProperty(name);
                attrStr += "\n" + JFUtility.alignString(name, VAR_NAME_LEN) + v;
            }
        }

        return attrStr;
    }

    public Dimension getDimension(Graphics2D g2d){
        // Width and height are the largest x+width and y+height over the image shapes. For
        // example, one shape at (100, 40) with a 60×30 outline gives 160×70. Returns null for an
        // empty diagram.
        if(curShapes == null || curShapes.size() <= 0)
            return null;

        int maxWidth=0, maxHeight=0, shapeWidth = 0, shapeHeight = 0;
        Object obj = null;
        AbstractImageShape shape = null;
        Rectangle r;
        for(Iterator it = curShapes.iterator(); it.hasNext();){
            obj = it.next();
            if(!(obj instanceof AbstractImageShape))
                continue;
            shape = (AbstractImageShape)obj;
            r = shape.getOutline(g2d);
            shapeWidth = shape.getX() + r.width;
            shapeHeight = shape.getY() + r.height;
            if(shapeWidth > maxWidth)
                maxWidth = shapeWidth;
            if(shapeHeight > maxHeight)
                maxHeight = shapeHeight;
        }

        return new Dimension(maxWidth, maxHeight);
    }



	/**
	 * Runs in two passes. First it creates a node shape for every job, job array, subflow, flow
	 * array and dynamic flow. Then it creates the event shapes, whose sources and destinations are
	 * found by name and so need all nodes present. Proxy event shapes come last. Positions come
	 * from PositionX/PositionY, and a missing or unparseable value becomes -1.
	 */
	private void initShapes(JFFlow curFlowDef){
        if(curFlowDef == null)
            return ;

        setAutoLayouted(false);

        JFJob jobDef = null;
        int transX = 0, transY = 0;
        String xStr, yStr;
        JFJob[] jobDefs = curFlowDef.getJobs();
        for(int i = 0; jobDefs != null && i < jobDefs.length; i++){
            jobDef = jobDefs[i];

            // For example "120" gives 120, while a null attribute makes Integer.parseInt throw
            // NumberFormatException and gives -1 instead.
            try{
                xStr = jobDef.getAttribute("PositionX");
                transX = Integer.parseInt(xStr);
            }catch(Exception e){transX = -1;}
            try{
                yStr = jobDef.getAttribute("PositionY");
                transY = Integer.parseInt(yStr);
            }catch(Exception e){transY = -1;}

            // Execution types "alarm", "manual", "script", "variable" (variable evaluator) and
            // "otherbatch" select special shapes. Any other type, "local" included, becomes a plain
            // JobShape.
            if(jobDef.getExecutionType().equals("alarm"))
                curShapes.add(new AlarmShape(jobDef, transX, transY));
            else if(jobDef.getExecutionType().equals("manual"))
                curShapes.add(new ManualJobShape(jobDef, transX, transY));
            else if(jobDef.getExecutionType().equals("script"))
                curShapes.add(new JobScriptShape(jobDef, transX, transY));
            else if(jobDef.getExecutionType().equals("variable"))
                curShapes.add(new VariableEvaluatorShape(jobDef, transX, transY));
            else if(jobDef.getExecutionType().equals("otherbatch"))
                curShapes.add(new OtherBatchJobShape(jobDef, transX, transY));
            else
                curShapes.add(new JobShape(jobDef, transX, transY));
        }

        JFJobArray[] jobArrayDefs = curFlowDef.getJobArrays();
        JFJobArray jobArrayDef = null;
        for(int i = 0; jobArrayDefs != null && i < jobArrayDefs.length; i++){
            jobArrayDef = jobArrayDefs[i];
            jobDef = jobArrayDef.getJobDefinition();

            try{
                xStr = jobDef.getAttribute("PositionX");
                transX = Integer.parseInt(xStr);
            }catch(Exception e){transX = -1;}
            try{
                yStr = jobDef.getAttribute("PositionY");
                transY = Integer.parseInt(yStr);
            }catch(Exception e){transY = -1;}

            // The execution type of the inner job definition decides between a script job array
            // shape and a plain one.
            if(jobArrayDef.getJobDefinition().getExecutionType().
               equals("script"))
                curShapes.add(new JobArrayScriptShape(jobArrayDef,
                                                      transX, transY));
            else
                curShapes.add(new JobArrayShape(jobArrayDef, transX ,transY));
        }

        JFFlow[] flowDefs = curFlowDef.getFlows();
        JFFlow flowDef = null;
        for(int i = 0; flowDefs != null && i < flowDefs.length; i++){
            flowDef = flowDefs[i];

            try{
                xStr = flowDef.getAttribute("PositionX");
                transX = Integer.parseInt(xStr);
            }catch(Exception e){transX = -1;}
            try{
                yStr = flowDef.getAttribute("PositionY");
                transY = Integer.parseInt(yStr);
            }catch(Exception e){transY = -1;}

            // The nested constructor builds the subflow's own shapes as well, so the whole tree
            // below is ready once this returns.
            FlowDiagram subFlowDiagram =
                new FlowDiagram(flowDef,
                                transX ,
                                transY);
            curShapes.add(subFlowDiagram);
        }

        JFFlowArray[] flowArrayDefs = curFlowDef.getFlowArrays();

        for(int i = 0; flowArrayDefs != null && i < flowArrayDefs.length; i++){
            JFFlowArray def = flowArrayDefs[i];
            JFFlow flow = def.getFlowDefinition();

            try{
                xStr = flow.getAttribute("PositionX");
                transX = Integer.parseInt(xStr);
            }catch(Exception e){transX = -1;}
            try{
                yStr = flow.getAttribute("PositionY");
                transY = Integer.parseInt(yStr);
            }catch(Exception e){transY = -1;}

            curShapes.add(new FlowArrayShape(def,  transX, transY));
        }

        // Dynamic subflows and their arrays keep their position on the dynamic subflow.
        JFDynamicFlow[] dynFlowDefs = curFlowDef.getDynamicFlows();
        JFDynamicFlowArray[] dynArrayDefs = curFlowDef.getDynamicFlowArrays();
        // One index runs over both arrays. Indices below dynFlowDefs.length take dynamic flows,
        // and the rest index the arrays after subtracting that length. For example, with 2 flows
        // and 1 array, i = 2 takes array 0 and uses its inner flow's position.
        for(int i = 0; i < dynFlowDefs.length + dynArrayDefs.length; i++){
            JFDynamicFlow dynFlow = (i < dynFlowDefs.length) ? dynFlowDefs[i]
                : dynArrayDefs[i - dynFlowDefs.length].getFlowDefinition();
            try{
                transX = Integer.parseInt(dynFlow.getAttribute("PositionX"));
            }catch(Exception e){transX = -1;}
            try{
                transY = Integer.parseInt(dynFlow.getAttribute("PositionY"));
            }catch(Exception e){transY = -1;}

            if(i < dynFlowDefs.length)
                curShapes.add(new DynamicFlowShape(dynFlow, transX, transY));
            else
                curShapes.add(new DynamicFlowArrayShape(dynArrayDefs[i - dynFlowDefs.length],
                                                        transX, transY));
        }

        //**************  event process part  *********************
        JFJob[] jDef = curFlowDef.getJobs();
        for(int i = 0; jDef != null && i < jDef.length; i++){
            if(jDef[i] == null)
                continue;
            String jName = jDef[i].getName();
            JFEvent event = curFlowDef.getEvent(jName);
            // createEventShapes returns null without adding anything when either end cannot be
            // found, so an event on an unknown node simply produces no edge.
            createEventShapes(getImageShapeByName(jName), event);
        }

        JFJobArray[] jArrayDef = curFlowDef.getJobArrays();
        for(int i = 0; jArrayDef != null && i < jArrayDef.length; i++){
            if(jArrayDef[i] == null)
                continue;
            String jName = jArrayDef[i].getName();
            JFEvent event = curFlowDef.getEvent(jName);
            createEventShapes(getImageShapeByName(jName), event);
        }

        JFFlow[] fDef = curFlowDef.getFlows();
        for(int i = 0; fDef != null && i < fDef.length; i++){
            if(fDef[i] == null)
                continue;

            String jName = fDef[i].getName();
            JFEvent event = curFlowDef.getEvent(jName);
            createEventShapes(getImageShapeByName(jName), event);
        }

        JFFlowArray[] faDef = curFlowDef.getFlowArrays();
        for(int i = 0; faDef != null && i < faDef.length; i++){
            if(faDef[i] == null)
                continue;
            String jName = faDef[i].getName();
            JFEvent event = curFlowDef.getEvent(jName);
            createEventShapes(getImageShapeByName(jName), event);
        }

        for(int i = 0; i < dynFlowDefs.length; i++){
            String jName = dynFlowDefs[i].getName();
            createEventShapes(getImageShapeByName(jName), curFlowDef.getEvent(jName));
        }
        for(int i = 0; i < dynArrayDefs.length; i++){
            String jName = dynArrayDefs[i].getName();
            createEventShapes(getImageShapeByName(jName), curFlowDef.getEvent(jName));
        }

        // Create ProxyEventShape
        createInternalProxyEventShapes();
    }


    /**
     * Reads flowDefObj rather than the argument of initShapes. Every caller of initShapes(JFFlow)
     * sets flowDefObj to that same definition beforehand. For each subflow with proxy locations,
     * the subflow shape becomes the start of the proxy shapes.
     */
    private void createInternalProxyEventShapes(){
        JFFlow[] subflows = flowDefObj.getFlows();
        JFFlow subflow;
        Map proxyMap;
        for(int i = 0; subflows != null && i < subflows.length; i++){
            subflow = subflows[i];
            if(subflow == null) continue;
            proxyMap = subflow.getProxyLocations();
            if(proxyMap == null) continue;

            createInternalEventShapes(getImageShapeByName(subflow.getName()), proxyMap);
        }
    }

    /**
     * Each map key names a destination shape and its value is the list of plugin events. One
     * JFInternalProxyEventShape per key is created from the start shape to the destination, and
     * keys naming no shape in this diagram are skipped.
     */
    private void createInternalEventShapes(AbstractImageShape startShape, Map map) {
        if (map == null)
            return;

        if (startShape == null)
            return;

        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {

            String destShapeName = (String) iterator.next();
            List allPluginEvents = (List) map.get(destShapeName);
            AbstractImageShape tempStep = getImageShapeByName(destShapeName);
            if (tempStep == null)
                continue;
            JFInternalProxyEventShape proxyEventShape = new
                JFInternalProxyEventShape(allPluginEvents, tempStep,
                startShape);
            curShapes.add(proxyEventShape);
        }
    }


    /**
     * Collects the events of every event shape ending at the shape, in curShapes order. Returns
     * null rather than an empty array when there are none.
     */
    private JFEvent[] getDefEvents(AbstractImageShape shape){
            if(shape == null)
                return null;

        JFEvent[] events = null;
        Object obj = null;
        EventShape tes = null;
        Vector v = new Vector();

        for(Iterator it = curShapes.iterator(); it.hasNext(); ){
            obj = it.next();
            if(obj instanceof EventShape){
                tes = (EventShape)obj;
                if(tes != null && tes.getDestShape() == shape)
                    v.add(tes.getEvent());
            }
        }

        int size = v.size();
        if(size > 0){
            events = new JFEvent[size];
            for(int i = 0; i < size; i++)
                events[i] = (JFEvent)v.get(i);
        }

        return events;
    }

    /**
     * The event of the first event shape ending at the shape, or null when none does.
     */
    private JFEvent getTriggerEvent(AbstractImageShape obj){
        EventShape eventShape = getTriggerEventShape(obj);
        if(eventShape != null)
            return eventShape.getEvent();
        else
            return null;
    }

    /**
     * Picks the source shape and the type string by the event's class, builds one EventShape to
     * the destination and appends it. Link events become a shared LinkedEventShape that
     * recursively gets edges for its own member events. Unrecognised classes get a plugin source
     * shape. In instance mode the edge wraps the matching event instance, except for link events.
     */
    private EventShape createEventShapes(AbstractImageShape destShape,
                                          JFEvent eventDef){
            if(eventDef == null || destShape == null)
                return null;

        String type = null;            //event type
        String jName = null;
        AbstractImageShape sourceShape = null;

        // A proxied event is checked before its class, so any proxy gets a plugin-style source
        // shape instead of a job or flow node.
        if(eventDef.isProxy()){
            type = "Proxy";
            sourceShape = getPluginEventSourceShape(eventDef);
        }else if(eventDef instanceof JFJobEvent){
            jName = ((JFJobEvent)eventDef).getEventJob().getName();
            sourceShape = getImageShapeByName(jName);
            type = "jobEvent";
        }else if(eventDef instanceof JFJobArrayEvent){
            jName = ((JFJobArrayEvent)eventDef).getEventJobArray().getName();
            sourceShape= getImageShapeByName(jName);
            type = "jobarrayEvent";
        }else if (eventDef instanceof JFVariableEvent) {
            sourceShape = getImageShapeByName(((JFVariableEvent) eventDef).getEventJob().getName());
            type = EventShape.VARIABLE_EVENT;
        }else if (eventDef instanceof JFDynamicFlowEvent) {
            // Dynamic subflow events extend the flow events but name no JFFlow, so they come
            // first.
            sourceShape = getImageShapeByName(((JFDynamicFlowEvent) eventDef).getFlowName());
            type = EventShape.DYNAMICFLOW_EVENT;
        }else if (eventDef instanceof JFDynamicFlowArrayEvent) {
            sourceShape = getImageShapeByName(((JFDynamicFlowArrayEvent) eventDef).getFlowArrayName());
            type = EventShape.DYNAMICFLOWARRAY_EVENT;
        }else if (eventDef instanceof JFFlowEvent) {
            jName = ((JFFlowEvent) eventDef).getEventFlow().getName();
            sourceShape = getImageShapeByName(jName);
            type = "flowEvent";
        }
        else if (eventDef instanceof JFLinkEvent) {
            // Creating the linked shape also creates the edges into it, so the chain of member
            // events is built before this edge out of it.
            sourceShape = createLinkedEventShape((JFLinkEvent) eventDef);
            type = "LinkedEvent";
        }else if(eventDef instanceof JFJobExceptionEvent){
            jName = ((JFJobExceptionEvent)eventDef).getEventJob().getName();
            sourceShape = getImageShapeByName(jName);
            type = "jobEvent";
        }else if(eventDef instanceof JFJobArrayExceptionEvent){
            jName = ((JFJobArrayExceptionEvent)eventDef).getEventJobArray().getName();
            sourceShape = getImageShapeByName(jName);
            type = "jobarrayEvent";
        }else if (eventDef instanceof JFFlowExceptionEvent) {
            jName = ((JFFlowExceptionEvent) eventDef).getFlowName();
            sourceShape = getImageShapeByName(jName);
            type = "flowEvent";
        }else if(eventDef instanceof JFFlowArrayEvent){
            jName = ((JFFlowArrayEvent)eventDef).getEventFlowArray().getName();
            sourceShape = getImageShapeByName(jName);
            type = "flowarrayEvent";
        }else if(eventDef instanceof JFFlowArrayExceptionEvent){
            jName = ((JFFlowArrayExceptionEvent)eventDef).getEventFlowArray().getName();
            sourceShape = getImageShapeByName(jName);
            type = "flowarrayEvent";
        }else{
            type = eventDef.getEventGeneratorType();
            sourceShape = getPluginEventSourceShape(eventDef);

        }

        if(sourceShape == null || destShape == null)
            return null;

        EventShape eventShape = null;
            if(isInstance && !(eventDef instanceof JFLinkEvent)){
            // getEventInstanceByDefObj searches the instance's children for an event instance
            // whose definition equals eventDef and can return null if none does.
            JFEventInstance eventInstance = getEventInstanceByDefObj(
                eventDef);
            eventShape = new EventShape(eventInstance, type, sourceShape,
                                        destShape);
        }else
            eventShape = new EventShape(eventDef, type, sourceShape,
                                        destShape);

        if(eventShape != null)
            curShapes.add(eventShape);

        return eventShape;
    }

    /**
     * Reuses an existing plugin source shape whose event is equal and whose PositionX and
     * PositionY match. A null candidate coordinate matches any value. For example, an existing X
     * of "30" is reused for a candidate "30" or null, while a candidate "45" gets a new shape.
     * Several edges carrying the same plugin event thus share one source node.
     */
    private PluginEventSourceShape getPluginEventSourceShape(JFEvent event) {
        if (event == null)
            return null;

        PluginEventSourceShape pluginShape = null;
        if(curShapes != null) {
            int shapesSize = curShapes.size();
            for (int i = 0; i < shapesSize; i++) {
                Object obj = curShapes.get(i);
                if (obj instanceof PluginEventSourceShape) {
                    PluginEventSourceShape pessShape =
                        (PluginEventSourceShape) obj;
                    JFEvent tempEvent =
                        pessShape.getEvent();
                    if (event.equals(tempEvent)) {
                        String existingRelativeX = tempEvent.getAttribute(
                            "PositionX");
                        String existingRelativeY = tempEvent.getAttribute(
                        "PositionY");
                        String candidateRelativeX = event.getAttribute(
                            "PositionX");
                        String candidateRelativeY = event.getAttribute(
                            "PositionY");
                        if (candidateRelativeX == null ||
                            candidateRelativeX.equals(existingRelativeX)) {
                            if (candidateRelativeY == null ||
                                candidateRelativeY.equals(existingRelativeY)) {
                                pluginShape = (PluginEventSourceShape) obj;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (pluginShape == null) {
            // Create a new PluginEventSourceShape for this Event because
            // this event may be a pluginEvent.
            String type = null;//event type

            if(event.isProxy())
                type = "Proxy";
            else
                type =event.getEventGeneratorType();

             int transX = 0;
            int transY = 0;
            String xStr;
            String yStr;

            // Both coordinates are parsed in one try, so if X parses and Y fails, both become -1.
            try {
                xStr = event.getAttribute("PositionX");
                transX = Integer.parseInt(xStr);
                yStr = event.getAttribute("PositionY");
                transY = Integer.parseInt(yStr);
            } catch (Exception e) {
                transX = -1;
                transY = -1;
            }
            pluginShape = new PluginEventSourceShape(event, type, transX, transY);

            if(pluginShape != null)
                curShapes.add(pluginShape);
        }

        return pluginShape;
    }

    /**
     * Instance counterpart of createEventShapes. Each branch looks at the event definition behind
     * the instance, and proxy definitions get a plugin source shape. The resulting edge always
     * wraps the event instance.
     */
    private EventShape createEventInstShapes(AbstractImageShape destShape,
                                          JFEventInstance eventInst){
            if(eventInst == null || destShape == null)
                return null;

        String type = null;            //event type
        String jName = null;
        AbstractImageShape sourceShape = null;

        if(eventInst instanceof JFLinkEventInstance){
            sourceShape = createLinkedEventInstShape((JFLinkEventInstance) eventInst);
            type = "LinkedEvent";
        }else if(eventInst.getEventDefinition() instanceof JFJobEvent){
            JFJobEvent event = (JFJobEvent)eventInst.getEventDefinition();
            if (event != null && event.isProxy()) {
                sourceShape = getPluginEventSourceShape(event);
                type = "Proxy";
            }
            else {
                // A job event is looked up first by the name JFUtility.getShortInstanceName gives
                // for the event's job name, then by the definition job's own name if that finds
                // nothing.
                jName = JFUtility.getShortInstanceName(event.getJobName());
                sourceShape = getImageShapeByName(jName);
                if(sourceShape == null){
                  jName = ((JFJobEvent)eventInst.getEventDefinition()).getEventJob().getName();
                  sourceShape = getImageShapeByName(jName);
                }

                type = "jobEvent";
            }
        }else if(eventInst.getEventDefinition() instanceof JFJobArrayEvent){
            JFJobArrayEvent event = (JFJobArrayEvent)eventInst.getEventDefinition();
            if (event != null && event.isProxy()) {
                sourceShape = getPluginEventSourceShape(event);
                type = "Proxy";
            }
            else {
                jName = event.getEventJobArray().getName();
                sourceShape= getImageShapeByName(jName);
                type = "jobarrayEvent";
            }
        }
        else if (eventInst.getEventDefinition() instanceof JFFlowEvent) {
            JFFlowEvent event = (JFFlowEvent)eventInst.getEventDefinition();
            if (event != null && event.isProxy()) {
                sourceShape = getPluginEventSourceShape(event);
                type = "Proxy";
            }
            else {
                jName = event.getEventFlow().getName();
                sourceShape = getImageShapeByName(jName);
                type = "flowEvent";
            }

        } else if (eventInst.getEventDefinition() instanceof JFFlowArrayEvent) {
            JFFlowArrayEvent event = (JFFlowArrayEvent) eventInst.getEventDefinition();
            if (event != null && event.isProxy()) {
                sourceShape = getPluginEventSourceShape(event);
                type = "Proxy";
            }
            else {
                jName = event.getEventFlowArray().getName();
                sourceShape = getImageShapeByName(jName);
                type = "flowarrayEvent";
            }
        } else if (eventInst.getEventDefinition() instanceof JFJobExceptionEvent) {
            jName = ((JFJobExceptionEvent)eventInst.getEventDefinition()).
                getEventJob().getName();
            sourceShape = getImageShapeByName(jName);
            type = "jobEvent";
        }else if (eventInst.getEventDefinition() instanceof JFJobArrayExceptionEvent) {
            jName = ((JFJobArrayExceptionEvent)eventInst.getEventDefinition()).
                getEventJobArray().getName();
            sourceShape= getImageShapeByName(jName);
            type = "jobarrayEvent";
        }
        else if (eventInst.getEventDefinition() instanceof JFFlowExceptionEvent) {
            jName = ((JFFlowExceptionEvent)eventInst.getEventDefinition()).
                getEventFlow().getName();
            sourceShape = getImageShapeByName(jName);
            type = "flowEvent";

        } else if (eventInst.getEventDefinition() instanceof JFFlowArrayEvent) {
            jName = ((JFFlowArrayEvent)eventInst.getEventDefinition()).
                getEventFlowArray().getName();
            sourceShape = getImageShapeByName(jName);
            type = "flowarrayEvent";
        } else if (eventInst.getEventDefinition() instanceof JFFlowArrayExceptionEvent) {
            jName = ((JFFlowArrayExceptionEvent)eventInst.getEventDefinition()).
                getEventFlowArray().getName();
            sourceShape = getImageShapeByName(jName);
            type = "flowarrayEvent";
        }

        else{
            type = eventInst.getEventDefinition().getEventGeneratorType();
            sourceShape = getPluginEventSourceShape(eventInst.getEventDefinition());
        }


        if(sourceShape == null || destShape == null)
            return null;

        EventShape eventShape = new EventShape(eventInst, type, sourceShape,
                                        destShape);

        // For Instance PluginEventSourceShape, we need to set the
        // event so that the event variable can be displayed.
        if (sourceShape instanceof PluginEventSourceShape) {
            ((PluginEventSourceShape) sourceShape).setEvent(eventInst);
        }

        if(eventShape != null)
            curShapes.add(eventShape);

        return eventShape;
    }

    /**
     * Returns the cached shape for this link event's name when there is one. Otherwise it creates
     * a linked shape of type 0 for combination op 0 and type 1 for any other op, appends it before
     * creating its incoming edges, and registers each edge with it. The shape is cached only after
     * those edges exist.
     */
    private LinkedEventShape createLinkedEventShape(JFLinkEvent event) {
            LinkedEventShape returnShape = null;
            if(event == null) return returnShape;

            returnShape = (LinkedEventShape)m_createdLinkedEvents.get(event.getName());
            if(returnShape != null) return returnShape;

            String xStr, yStr;
        int transX = 0, transY = 0;
            try{
                xStr = event.getAttribute("PositionX");
                transX = Integer.parseInt(xStr);
                yStr = event.getAttribute("PositionY");
                transY = Integer.parseInt(yStr);
            }catch(Exception e){
                transX = -1;
                transY = -1;
            }
        if(event.getEventCombinationOp() == 0){
                returnShape = new LinkedEventShape(0,
                                                   transX, transY, event);

            }else{
                returnShape = new LinkedEventShape(1,
                                                   transX, transY, event);
            }

            curShapes.add(returnShape);
        JFEvent[] events = event.getEvents();
        EventShape es = null;
        for(int i = 0; events != null && i < events.length; i++){
                es = createEventShapes(returnShape, events[i]);
                if(es != null && returnShape != null)
                    returnShape.addEventShape(es);
            }

            m_createdLinkedEvents.put(event.getName(), returnShape);

            return returnShape;
    }

    /**
     * Shares the cache with createLinkedEventShape, keyed by the link event definition's name, so
     * definition and instance paths reuse the same shape for one link.
     */
    private LinkedEventShape createLinkedEventInstShape(JFLinkEventInstance event){
            LinkedEventShape returnShape = null;
            if(event == null) return returnShape;
            returnShape =
                (LinkedEventShape)m_createdLinkedEvents.
                get(((JFLinkEvent)(event.getEventDefinition())).getName());
            if(returnShape != null) return returnShape;

            String xStr, yStr;
            int transX = 0, transY = 0;
            try{
                xStr =
                    event.getEventDefinition().getAttribute("PositionX");
                transX = Integer.parseInt(xStr);
                yStr =
                    event.getEventDefinition().getAttribute("PositionY");
                transY = Integer.parseInt(yStr);
            }catch(Exception e){
                transX = -1;
                transY = -1;
            }
        if(event.getEventCombinationOp() == 0){
                returnShape = new LinkedEventShape(0,
                                                   transX, transY, event);
            }else{
                returnShape = new LinkedEventShape(1,
                                                   transX, transY, event);
            }
            curShapes.add(returnShape);

        JFEventInstance[] events = event.getEventInstances();
        EventShape es = null;
        for(int i = 0; events != null && i < events.length; i++){
                es = createEventInstShapes(returnShape, events[i]);
                if(es != null && returnShape != null)
                    returnShape.addEventShape(es);
            }

            m_createdLinkedEvents.put(((JFLinkEvent)(event.
                                                     getEventDefinition())).
                                      getName(),
                                      returnShape);
            return returnShape;
       }

    /**
     * Returns the first image shape whose name equals the argument. In instance mode a shape's
     * name is compared only after its last ":"; for example "u:f:J1" matches "J1". JobShape and
     * JobScriptShape also match through the short instance name of their definition.
     */
    private AbstractImageShape getImageShapeByName(String name) {
          if(name == null)
              return null;


          AbstractImageShape shape = null;
          AbstractImageShape iterateShape = null;

          int inx = -1;
          String shapeName = null;
        for(Iterator it = curShapes.iterator(); it != null && it.hasNext(); ){
                Object obj = it.next();

                if(!(obj instanceof AbstractImageShape))
                    continue;

                iterateShape = (AbstractImageShape)obj;
                if(iterateShape == null)
                    continue;

                shapeName = iterateShape.getName();
                if(shapeName == null)
                    continue;

                if(isInstance){
                    if((inx = shapeName.lastIndexOf(":")) != -1)
                        shapeName = shapeName.substring(inx + 1,
                                                        shapeName.length());
                }

                if(shapeName.equals(name)){
                    shape = iterateShape;
                    break;
                }
                if(iterateShape instanceof JobShape){
                    JFJob definition = ((JobShape)iterateShape).getDefObj();
                    if(definition == null)
                        continue;
                    String defName = definition.getName();
                    if(name.equals(JFUtility.getShortInstanceName(defName))){
                        shape = iterateShape;
                        break;
                    }
                }

                if(iterateShape instanceof JobScriptShape){
                   JFJob definition = ((JobScriptShape)iterateShape).getDefObj();
                   if(definition == null)
                       continue;
                   String defName = definition.getName();
                   if(name.equals(JFUtility.getShortInstanceName(defName))){
                       shape = iterateShape;
                       break;
                   }
                }
         }

         return shape;
    }

    /**
     * Searches event instances under job instances, the inner job instance of each job array,
     * sub-flow instances and flow array instances, in that order. The first whose definition
     * equals eventDef is returned. Returns null outside instance mode.
     */
    JFEventInstance getEventInstanceByDefObj(JFEvent eventDef) {
        if (!isInstance || flowInstObj == null)
            return null;

        if (eventDef == null)
            return null;

        JFEventInstance eventInst = null;
        JFEventInstance[] eventInsts = null;

        // Get job instEvents
        JFJobInstance[] jobInsts = flowInstObj.getJobInstances();
        for (int i = 0; jobInsts != null && i < jobInsts.length; i++) {

            eventInsts = jobInsts[i].getEventInstances();
            for (int j = 0; eventInsts != null && j < eventInsts.length;
                 j++) {

                eventInst = eventInsts[j];
                if(eventInst.getEventDefinition().equals(eventDef))
                    return eventInst;
            }
        }

        // Get jobArray instEvents
        JFJobArrayInstance[] jobArrayInsts =
            flowInstObj.getJobArrayInstances();

        for (int i = 0; jobArrayInsts != null && i < jobArrayInsts.length;
             i++) {

            if(jobArrayInsts[i].getJobInstance() != null){
                eventInsts = jobArrayInsts[i].getJobInstance().getEventInstances();
                for (int j = 0;
                     eventInsts != null && j < eventInsts.length; j++) {

                    eventInst = eventInsts[j];
                    if(eventInst.getEventDefinition().equals(eventDef))
                        return eventInst;
                }
            }
        }

        // Get flow instEvents
        JFFlowInstance[] flowInsts = flowInstObj.getSubFlowInstances();
        for (int i = 0; flowInsts != null && i < flowInsts.length; i++) {

            eventInsts = flowInsts[i].getEventInstances();

            for (int j = 0; eventInsts != null && j < eventInsts.length;
                 j++) {

                eventInst = eventInsts[j];
                if(eventInst.getEventDefinition().equals(eventDef))
                    return eventInst;
            }
        }

        // Get flowArray instEvents
        JFFlowArrayInstance[] flowArrayInsts =
            flowInstObj.getFlowArrayInstances();
        for (int i = 0; flowArrayInsts != null && i < flowArrayInsts.length;
             i++) {

            eventInsts = flowArrayInsts[i].getEventInstances();
            for (int j = 0; eventInsts != null && j < eventInsts.length;
                 j++) {

                eventInst = eventInsts[j];

                if(eventInst.getEventDefinition().equals(eventDef))
                    return eventInst;

            }
        }

        return null;
    }


    /**
     * Instance counterpart of initShapes(JFFlow). Node shapes wrap the instances but take their
     * positions from the underlying definitions. Event shapes come from each instance's own event
     * instances. Dynamic flows and proxy shapes are not created on this path.
     */
    private void initShapes(JFFlowInstance curFlowInst){
        if(curFlowInst == null)
            return ;

        setAutoLayouted(false);

         int transX = 0, transY = 0;

        JFJobInstance[] jobInsts = curFlowInst.getJobInstances();
        JFJobInstance jobInst = null;
        JFJob jobDef = null;
        String xStr;
        String yStr;
        for(int i = 0; jobInsts != null && i < jobInsts.length; i++){
            jobInst = jobInsts[i];

            jobDef = jobInst.getJobDefinition();
            try{
                xStr = jobDef.getAttribute("PositionX");
                transX = Integer.parseInt(xStr);
            }catch(Exception e){transX = -1;}
            try{
                yStr = jobDef.getAttribute("PositionY");
                transY = Integer.parseInt(yStr);
            }catch(Exception e){transY = -1;}

            if(jobDef.getExecutionType().equals("alarm"))
                curShapes.add(new AlarmShape(jobInst, transX, transY));
            else if(jobDef.getExecutionType().equals("manual")){
                ManualJobShape manJob = new ManualJobShape(jobInst, transX,
                    transY);
                curShapes.add(manJob);
            }
            else if(jobDef.getExecutionType().equals("script"))
                curShapes.add(new JobScriptShape(jobInst, transX, transY));
            else if(jobDef.getExecutionType().equals("variable"))
                curShapes.add(new VariableEvaluatorShape(jobInst, transX, transY));
            else if(jobDef.getExecutionType().equals("otherbatch"))
                curShapes.add(new OtherBatchJobShape(jobInst, transX, transY));
            else
                curShapes.add(new JobShape(jobInst, transX, transY));
        }

        JFJobArrayInstance[] jobArrayInsts = curFlowInst.getJobArrayInstances();
        JFJobArrayInstance jobArrayInst = null;
        JFJobArray jobArrayDef = null;
        for(int i = 0; jobArrayInsts != null && i < jobArrayInsts.length; i++){
              jobArrayInst = jobArrayInsts[i];
              // Job array positions are parsed in one try, so one failure sets both coordinates to
              // -1.
              try{
                    jobDef = jobArrayInst.getJobInstance().getJobDefinition();
                    xStr = jobDef.getAttribute("PositionX");
                    transX = Integer.parseInt(xStr);
                      yStr = jobDef.getAttribute("PositionY");
                      transY = Integer.parseInt(yStr);
              }catch(Exception e){transX = -1; transY = -1;}
                if(jobArrayInst.getJobArrayDefinition().getJobDefinition().getExecutionType().
                   equals("script"))
                    curShapes.add(new JobArrayScriptShape(jobArrayInst,
                                                          transX, transY));
                else
                    curShapes.add(new JobArrayShape(jobArrayInst,
                                                    transX, transY));
        }

        JFFlowInstance[] fis = curFlowInst.getSubFlowInstances();
        JFFlowInstance fi = null;
        JFFlow flowDef = null;
        for(int i = 0; fis != null && i < fis.length; i++){
            fi = fis[i];

            flowDef = fi.getFlowDefinition();

            try{
                xStr = flowDef.getAttribute("PositionX");
                transX = Integer.parseInt(xStr);
            }catch(Exception e){transX = -1;}
            try{
                yStr = flowDef.getAttribute("PositionY");
                transY = Integer.parseInt(yStr);
            }catch(Exception e){transY = -1;}

            FlowDiagram fd = new FlowDiagram(fi, transX, transY);

            curShapes.add(fd);
        }

        JFFlowArrayInstance[] fais = curFlowInst.getFlowArrayInstances();
        JFFlowArrayInstance fai = null;
        for(int i = 0; fais != null && i < fais.length; i++){
            fai = fais[i];

            flowDef = fai.getFlowDefinition();
            try{
                xStr = flowDef.getAttribute("PositionX");
                transX = Integer.parseInt(xStr);
            }catch(Exception e){transX = -1;}
            try{
                yStr = flowDef.getAttribute("PositionY");
                transY = Integer.parseInt(yStr);
            }catch(Exception e){transY = -1;}

            FlowArrayShape fs = new FlowArrayShape(fai, transX, transY);

            curShapes.add(fs);
        }

        JFEvent eventDef = null;
        JFEventInstance[] eventInsts;

        JFJobInstance[] jIns = curFlowInst.getJobInstances();
        String jName = null;
        int inx = -1;
        for(int i = 0; jIns != null && i < jIns.length; i++){
            if(jIns[i] != null){
                jName = jIns[i].getName();
                // Instance names are cut after the last ":" to match the lookup in
                // getImageShapeByName; for example "u:f:J1" becomes "J1".
                if((inx = jName.lastIndexOf(":")) != -1)
                        jName = jName.substring(inx + 1, jName.length());
                eventInsts = jIns[i].getEventInstances();
                for(int j = 0; eventInsts != null &&
                    j < eventInsts.length; j++)
                    createEventInstShapes(getImageShapeByName(jName),
                                          eventInsts[j]);
            }
        }

        JFJobArrayInstance[] jaIns = curFlowInst.getJobArrayInstances();
        for(int i = 0; jaIns  != null && i < jaIns.length; i++){
                jobArrayInst = jaIns[i];
                if(jobArrayInst != null){
                    jName = jobArrayInst.getName();
                    if((inx = jName.lastIndexOf(":")) != -1)
                            jName = jName.substring(inx + 1, jName.length());
                    eventInsts = jobArrayInst.getJobInstance().getEventInstances();
                    for(int j = 0; eventInsts != null &&
                        j < eventInsts.length; j++)
                        createEventInstShapes(getImageShapeByName(jName),
                                              eventInsts[j]);
                }
            }

        JFFlowInstance[] fIns = curFlowInst.getSubFlowInstances();
        for(int i = 0; fIns != null && i < fIns.length; i++){

                if(fIns[i] != null){
                    jName = fIns[i].getName();
                    if((inx = jName.lastIndexOf(":")) != -1)
                            jName = jName.substring(inx + 1, jName.length());
                    eventInsts = fIns[i].getEventInstances();
                    for(int j = 0; eventInsts != null &&
                        j < eventInsts.length; j++)
                        createEventInstShapes(getImageShapeByName(jName),
                                              eventInsts[j]);
                }
            }

        JFFlowArrayInstance[] faIns = curFlowInst.getFlowArrayInstances();
        for(int i = 0; faIns  != null && i < faIns.length; i++){

               if(faIns[i] != null){
                   jName = faIns[i].getName();
                   if((inx = jName.lastIndexOf(":")) != -1)
                           jName = jName.substring(inx + 1, jName.length());

                   eventInsts = faIns[i].getEventInstances();
                   for(int j = 0; eventInsts != null &&
                       j < eventInsts.length; j++)
                       createEventInstShapes(getImageShapeByName(jName),
                                             eventInsts[j]);
               }
           }

        }

    /**
     * Seeds each default-name counter with the highest number found after its prefix. For example,
     * names J3, J10 and Jx set curJobSeq to 10, because "x" fails to parse and counts as -1.
     * Prefixes are cut by length: "AS" by 2 and "Alarm" by 5, so "Alarm12" gives 12.
     */
    void initCurSeqForDefaultActivityName() {//job_seq for all types of activity nodes
        if(curShapes == null || curShapes.size() <= 0)
             return;

        Object obj = null;
        int size = 0;
        String str = null;
        for(int i = 0; i < curShapes.size(); i++){
             obj = curShapes.get(i);
             // Local jobs, other batch jobs and variable evaluators take "J" names as well.
             if(obj instanceof JobShape || obj instanceof OtherBatchJobShape
                || obj instanceof VariableEvaluatorShape){
                str = ((AbstractImageShape)obj).getName();
                if(str != null && str.startsWith("J")){
                    try{
                        size = Integer.parseInt(str.substring(1));
                    }catch(Exception e){
                        size = -1;
                    }
                    if(curJobSeq < size)
                        curJobSeq = size;
                }
             }else if(obj instanceof JobScriptShape){
                 str = ((JobScriptShape)obj).getName();
                 if(str != null && str.startsWith("S")){
                     try{
                         size = Integer.parseInt(str.substring(1));
                     }catch(Exception e){
                         size = -1;
                     }
                     if(curJobScriptSeq < size)
                         curJobScriptSeq = size;
                 }
              }else if(obj instanceof ManualJobShape){
                 str = ((ManualJobShape)obj).getName();
                 if(str != null && str.startsWith("M")){
                     try{
                         size = Integer.parseInt(str.substring(1));
                     }catch(Exception e){
                         size = -1;
                     }
                     if(curManualJobSeq < size)
                         curManualJobSeq = size;
                 }
              }else if(obj instanceof JobArrayShape){
                  str = ((JobArrayShape)obj).getName();
                  if(str != null && str.startsWith("A")){
                      try{
                          size = Integer.parseInt(str.substring(1));
                      }catch(Exception e){
                          size = -1;
                      }

                      if(curJobArraySeq < size)
                          curJobArraySeq = size;
                  }
              }else if(obj instanceof JobArrayScriptShape){
                  str = ((JobArrayScriptShape)obj).getName();
                  if(str != null && str.startsWith("AS")){
                      try{
                          size = Integer.parseInt(str.substring(2));
                      }catch(Exception e){
                          size = -1;
                      }
                      if(curJobArrayScriptSeq < size)
                          curJobArrayScriptSeq = size;
                  }
              }else if(obj instanceof AlarmShape){
                  str = ((AlarmShape)obj).getName();
                  if(str != null && str.startsWith("Alarm")){
                      try{
                          size = Integer.parseInt(str.substring(5));
                      }catch(Exception e){
                          size = -1;
                      }
                      if(curAlarmSeq < size)
                          curAlarmSeq = size;
                  }
              }
        }
    }

    /**
     * Resolves each exit activity name to a shape and drops names that match none. A JFLinkEvent
     * exit condition then sets combType from its op. When the definition lists no exit activities,
     * the existing termination shapes and combType stay as they were.
     */
    void getFlowExitCondition(JFFlow curFlowDef){
         if(curFlowDef == null)
             return;
         String[] names = curFlowDef.getExitActivities();
             EventShape eventShape = null;
         if(names == null)
             return;
         curTerminationShapes = new Vector();
         AbstractImageShape shape = null;
         for(int i = 0; i < names.length; i++){
             shape = getImageShapeByName(names[i]);
             if(shape != null)
                curTerminationShapes.add(shape);
         }
         JFLinkEvent event = null;
             Object obj = curFlowDef.getExitCondition();
         if(obj instanceof JFLinkEvent){
             event = (JFLinkEvent)obj;
             if(event.getEventCombinationOp() == 0)
                 combType = COMB_AND;
             else
                 combType = COMB_OR;
         }
     }

    /**
     * Collects names of shapes flagged as dummy, each prefixed with flowName and ":" when flowName
     * is non-null. It then recurses into subflows and flow array diagrams with the path extended.
     * For example, from the top, a dummy J2 inside subflow s is reported as "s:J2". Returns null
     * when curShapes is null.
     */
    ArrayList getDummyShapeList(String flowName){
        ArrayList dummyList = null;
        if(curShapes == null)
            return dummyList;

        String name = flowName;
        Object obj = null;
        Iterator it = curShapes.iterator();
        ArrayList dummyShapes = new ArrayList();
        for(; it.hasNext(); ){
            obj = it.next();
            if(obj instanceof AbstractImageShape){
                AbstractImageShape as = (AbstractImageShape)obj;
                if(!as.isDummyShape())
                    continue;
                if(name == null)
                    dummyShapes.add(as.getName());
                else
                    dummyShapes.add(name + ":" + as.getName());
            }
        }

        for(Iterator iterator = curShapes.iterator(); iterator.hasNext(); ) {
            obj = iterator.next();
            if(obj instanceof FlowArrayShape) {
                obj =  ((FlowArrayShape)obj).getFlowDiagram();
            }
            if (obj instanceof FlowDiagram) {
                FlowDiagram flow = (FlowDiagram)obj;
                ArrayList dl = null;
                if(name == null)
                    dl = flow.getDummyShapeList(flow.getName());
                else
                    dl = flow.getDummyShapeList(name + ":" + flow.getName());
                if(dl != null)
                    dummyShapes.addAll(dl);
            }
        }

        return dummyShapes;
    }

    /**
     * None of these mail and environment setters marks the diagram modified. The values only reach
     * the definition through getFlowDefObj.
     */
    public void setMailDestination(String dest){
        m_mailDestination = dest;
    }

    public String getMailDestination(){
        return m_mailDestination;
    }

    public void setMailOption(int option){
        m_mailOption = option;
    }

    public int getMailOption(){
        return m_mailOption;
    }

    public void setEnvVars(String envVars){
        m_envVars = envVars;
    }

    public String getEnvVars(){
        return m_envVars;
    }

    /**
     * Each canonical name is split on ":". The first three tokens are skipped, the tokens between
     * them and the last one walk down subflows, and the last token is looked up as the shape. A
     * segment containing "(" steps into the registered flow array diagram. For example,
     * "a:b:c:s1:J2" finds J2 inside subflow s1, and "a:b:c:J2" searches this diagram.
     */
    public AbstractImageShape[] getShapeList(String canonicalNames[]) {
        if(canonicalNames == null) return null;

        String nameStripes[];
        List  returnList = new LinkedList();

        for(int i = 0; i < canonicalNames.length; i++) {
            StringTokenizer st = new StringTokenizer(canonicalNames[i], ":");
            nameStripes = new String[st.countTokens()];

            int j = 0;
            while(st.hasMoreTokens()) {
                nameStripes[j] = st.nextToken();
                j++;
            }


            FlowDiagram fdTemp = this;
            for(j = 3; j < nameStripes.length - 1; j++) {
                FlowDiagram fdNext;
                if(nameStripes[j].indexOf("(") != -1) {
                    fdNext = fdTemp.m_faDiagram;
                }else{
                    fdNext = fdTemp.getSubFlowDiagram(nameStripes[j]);
                }

                // An unknown segment stops the descent, and the shape is then looked up in the
                // deepest diagram reached. Unmatched names leave null entries in the result.
                if(fdNext == null) break;
                fdTemp = fdNext;
            }

            returnList.add(getShape(fdTemp, nameStripes[nameStripes.length-1]));
        }

        AbstractImageShape[] returnArray = new AbstractImageShape[returnList.size()];
        returnList.toArray(returnArray);

        return returnArray;
    }

    /**
     * Update state based on runtime activity instance
     */
    public void update() {
        // This is the same translation as in the constructors. flowInstObj must be non-null.
        switch(flowInstObj.getState()) {
            case 0:
                state = 2;
                break;
            case 1:
                state = 4;
                break;
            case 2:
                state = 6;
                break;
            case 3:
                state = 9;
                break;
            case 4:
                state = 7;
                break;
            case 5:
                state = 8;
                break;
            case 6:
                state = 3;
                break;
            default:
                state = -1;
        }
    }

    /**
     * Same matching as getImageShapeByName, but it runs on the given diagram's shapes and does not
     * cut names after the last ":".
     */
    private AbstractImageShape getShape(FlowDiagram flowTree, String name) {

        Iterator iterator = flowTree.curShapes.iterator();
        AbstractImageShape ais = null;

        if (iterator == null) {
            return null;
        }

        int inx = -1;
        String shapeName = null;
        Object obj = null;
        AbstractImageShape iterateShape = null;
        JFJob definition = null;
        String defName = null;

        while(iterator.hasNext()) {
            obj = iterator.next();

            if (obj instanceof AbstractImageShape) {
                iterateShape = (AbstractImageShape)obj;
                if (iterateShape == null) {
                    continue;
                }
                shapeName = iterateShape.getName();
                if (shapeName == null) {
                    continue;
                }

                if (shapeName.equals(name)) {
                    ais = iterateShape;
                    break;
                }
                if (iterateShape instanceof JobShape) {
                    definition = ((JobShape)iterateShape).getDefObj();
                    if(definition == null) continue;

                    defName = definition.getName();
                    if(name.equals(JFUtility.getShortInstanceName(defName))) {
                        ais = iterateShape;
                        break;
                    }
                }
                if(iterateShape instanceof JobScriptShape){
                    definition = ((JobScriptShape)iterateShape).getDefObj();
                    if(definition == null) continue;

                    defName = definition.getName();
                    if(name.equals(JFUtility.getShortInstanceName(defName))) {
                        ais = iterateShape;
                        break;
                    }
                }
            }
        }

        return ais;
    }

    /**
     * Determine if the shape *shape* is currently in this Flow
     */
    public boolean isShapeInCurrentDiagram(AbstractImageShape shape) {
        // Identity test against direct children only. Shapes inside subflows are not found.
        if (shape == null)
            return false;

        for (Iterator i = this.getShapes(); i.hasNext(); ) {
            if (i.next() == shape)
                return true;
        }

        return false;
    }

    /**
     * The one-argument form registers the flow array diagram that getShapeList enters, and the
     * no-argument form clears it.
     */
    void registerFlowArrayDiagram(FlowDiagram fa) {
        m_faDiagram = fa;
    }

    void registerFlowArrayDiagram() {
        m_faDiagram = null;
    }

    /**
     * Marks every linked shape that receives an edge from the given plugin source shape, so those
     * linked nodes notice the change in their input.
     */
    public void setLinkedEventModified(PluginEventSourceShape ps) {
        for (int i = 0; i < curShapes.size(); i++) {
            Object obj = curShapes.get(i);
            if (obj instanceof EventShape) {
                EventShape es = (EventShape) obj;
                if (es.getSourceShape() == ps) {
                    if (es.getDestShape() instanceof LinkedEventShape) {
                        ((LinkedEventShape) es.getDestShape()).setModified();
                    }
                }
            }
        }
    }

    /**
     *  @return the bottom-right bound of this diagram,
     *          considering InternalProxyEventShape
     */
    public Point getBottomRightBound(Graphics2D g2d) {
        // Proxy shapes report their own bound, and a null bound is skipped. Other image shapes use
        // their outline from g2d, or their image outline when g2d is null. Unlike getDimension,
        // r.x and r.y are used rather than getX() and getY(). An empty diagram gives (0, 0).
        int bottomRightX = 0;
        int bottomRightY = 0;
        Point bottomRightBound = new Point(0,0);
        if(curShapes == null) return bottomRightBound;
        for(Iterator it = curShapes.iterator();
            it != null && it.hasNext();) {
            Object obj = it.next();
            if(obj instanceof JFInternalProxyEventShape) {
                bottomRightBound = ((JFInternalProxyEventShape)obj).getBottomRightBound();
                if(bottomRightBound == null) continue;
                if(bottomRightBound.x > bottomRightX) {
                    bottomRightX = bottomRightBound.x;
                }
                if(bottomRightBound.y > bottomRightY) {
                    bottomRightY = bottomRightBound.y;
                }
            }else if(obj instanceof AbstractImageShape) {
                Rectangle r = null;
                if(g2d != null) {
                    r = ((AbstractImageShape)obj).getOutline(g2d);
                }else{
                    r = ((AbstractImageShape)obj).getImageOutline();
                }
                int shapeBottomXofAShape = r.x+r.width;
                int shapeBottomYofAShape = r.y+r.height;
                if(shapeBottomXofAShape > bottomRightX) {
                    bottomRightX = shapeBottomXofAShape;
                }
                if(shapeBottomYofAShape > bottomRightY) {
                    bottomRightY = shapeBottomYofAShape;
                }
            }
        }
        bottomRightBound = new Point(bottomRightX, bottomRightY);
        return bottomRightBound;
    }

    boolean isAutoLayouted() {
        return m_isAutoLayouted;
    }

    void setAutoLayouted(boolean isAutoLayouted) {
        m_isAutoLayouted = isAutoLayouted;
    }

    /**
     * Column width that getRuntimeAttributesStr pads variable names to, so values start in one
     * column.
     */
    public static final int VAR_NAME_LEN = 26;
    public static final int VAR_VALUE_LEN = 29;
}
