package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Internal window for embedding JFFlowDiagramBean
 */
public class JFFlowInternalFrame extends JInternalFrame implements 
    InternalFrameListener, JFInternalFrameINF {
    private JFFlowInstance m_flow;
    private int m_index;
    private JFFlowDiagramBean m_flowDiagramBean;
    private boolean m_isJFAdmin;
    private String m_owner = null;
    private String m_mainFlowTitle = null;
    private int m_frameID;

    /**
     * @param flow
     *            The flow
     * @param frameID
     *            The frame ID
     * @param index
     *            This internal frame indexed by
     * @param owner
     *            The owner passed to the flow diagram bean
     */
    public JFFlowInternalFrame(JFFlowInstance flow, int frameID, int index,
                               String owner) {
        // Empty title, resizable, closable, maximizable and iconifiable; the real title is set in
        // viewFlowDiagram.
        super("", true, true, true, true);

        m_flow = flow;
        m_index = index;
        m_owner = owner;
        m_frameID = frameID;

        setToolTipText(getTitle());
        setPreferredSize(new Dimension(320, 360));
        setFrameIcon(new ImageIcon(
                this.getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flowDefIcon.gif")));
        addInternalFrameListener(this);

        // The constructor dereferences flow here, so flow must not be null.
        viewFlowDiagram();
    }

    /**
     * @see InternalFrameListener#internalFrameClosed(InternalFrameEvent)
     * @param e
     *            The store the internal frame closed event
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        // Closing the frame unregisters its flow from the shared cache.
        JFViewMgr.getViewMgr().getCache().unregister(m_flow);
    }

    /**
     * @param e
     */
    public void internalFrameActivated(InternalFrameEvent e) {
    }

    /**
     * @param e
     */
    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    /**
     * @param e
     */
    public void internalFrameDeactivated(InternalFrameEvent e) {
    }

    /**
     * @param e
     */
    public void internalFrameOpened(InternalFrameEvent e) {
    }

    /**
     * @param e
     */
    public void internalFrameIconified(InternalFrameEvent e) {
    }

    /**
     * @param e
     */
    public void internalFrameClosing(InternalFrameEvent e) {
    }

    /**
     * @return The index of internal frame
     */
    public int getIndex() {
        return m_index;
    }

    /**
     * Add new ActionListener
     * 
     * @param listener
     *            The listener to add.
     */
    public void addFlowDiagramBeanActionListener(ActionListener listener) {
        // Calls with a null listener are ignored.
        if (null != m_flowDiagramBean && null != listener) {
            m_flowDiagramBean.addActionListener(listener);
        }
    }

    /**
     * @return The FlowDiagramBean
     */
    public JFFlowDiagramBean getFlowDiagramBean() {
        return m_flowDiagramBean;
    }

    
    /**
     * @return The Flow Instance
     */
    public JFFlowInstance getFlowObj() {
        return m_flow;
    }

    /**
     * @return flow id
     */
    public long getFlowId() {
        // Returns -1 when no flow is held.
        if (null != m_flow) {
            return m_flow.getInstanceId();
        } else {
            return -1L;
        }
    }

    /**
     * @return The Frame ID
     */
    public int getFrameID() {
        return m_frameID;
    }

    /**
     * Refresh the flow diagram with a new flow instance
     * 
     * @param flowInst
     *            flow instance to refresh with
     */
    public void refresh(JFFlowInstance flowInst) {
        // The bean's current display properties are kept when it switches to the new instance.
        m_flowDiagramBean.viewFlowInstance(flowInst,
                                           m_flowDiagramBean.getDisplayProperties());
    }

    /**
     * @see JFInternalFrameINF#getPrintable()
     * @return The printable of the flow diagram
     */
    public Printable getPrintable() {
        return m_flowDiagramBean.getPrintable();
    }

    /**
     * Update the current flow diagram with the given flow instance
     */
    public void refreshCurrentDiagram(JFFlowInstance flowInst) {
        m_flowDiagramBean.updateCurrentFlowDiagram(flowInst);
    }

    /**
     * Process actions caused by the FlowDiagramBean: update the title
     */
    private void flowDiagramBeanActionPerformed(ActionEvent e) {
        if (e.getActionCommand() == "FLOW_CHANGED") {
            // The sub-flow title adds a suffix to the main title, e.g. "<main title>  (<subflow> -
            // <path>)".
            if (m_flowDiagramBean.isSubFlowOpened()) {
                setTitle(m_mainFlowTitle + "  (" +
                         JFFlowManagerResourceBundle.getString("subflow") +
                         " - " + m_flowDiagramBean.getSelectionPathAsTitle() +
                         ")");
            } else {
                setTitle(m_mainFlowTitle);
            }
        }
    }

    /**
     * The constructor has already pushed false to the bean, so a later call is needed to apply the
     * admin setting.
     */
    public void setJFAdmin(boolean isJFAdmin) {
        m_isJFAdmin = isJFAdmin;
        if (null != m_flowDiagramBean) {
            m_flowDiagramBean.setJFAdmin(m_isJFAdmin);
        }
    }

    /**
     * Create the flow diagram bean, show the flow in it and set the title
     */
    private void viewFlowDiagram() {
        m_flowDiagramBean = new JFFlowDiagramBean();
        m_flowDiagramBean.setJFAdmin(m_isJFAdmin);
        // The title listener is registered before the first viewFlowInstance, so events fired
        // during that first display already update the title.
        m_flowDiagramBean.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    flowDiagramBeanActionPerformed(evt);
                }
            });
        m_flowDiagramBean.setOwner(m_owner);

        getContentPane().add(m_flowDiagramBean);

        // Built before the first view so that title events can use it, e.g. name "build", id 42,
        // index 3 gives TITLE_FLOWINS text + "build<42> [3]".
        m_mainFlowTitle = JFFlowManagerResourceBundle.getString("TITLE_FLOWINS") +
            m_flow.getFlowDefinition().getName() + "<" +
            String.valueOf(m_flow.getInstanceId()) + "> [" + m_index + "]";

        m_flowDiagramBean.viewFlowInstance(m_flow); 
        // Set after viewing, so the main title wins over any title a flow event set during the
        // first display.
        setTitle(m_mainFlowTitle);
        setToolTipText(getTitle());
    }

}
