/*
 * Displays one running flow instance as a diagram inside a resizable, closable, maximizable and
 * iconifiable internal frame. The constructor stores the instance, index, owner and frame id, and
 * registers the frame as its own InternalFrameListener. It then calls viewFlowDiagram, which
 * creates the JFFlowDiagramBean, wires the bean's events to title updates and loads the instance.
 * The title combines the definition name, the instance id and the index. When the frame closes,
 * the instance is unregistered from the cache of the shared JFViewMgr. Callers can refresh the
 * diagram in two ways: refresh reloads the whole instance view, while refreshCurrentDiagram
 * updates only the current diagram.
 */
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

public class JFFlowInternalFrame extends JInternalFrame implements
        InternalFrameListener, JFInternalFrameINF
{
    private JFFlowInstance m_flow;
    private JFFlowDiagramBean m_flowDiagramBean;

    private String m_owner = null;
    private int m_frameID;

    private String m_mainFlowTitle = null;
    private boolean m_isJFAdmin;
    private int m_index;

    /** Constructor */
    public JFFlowInternalFrame(JFFlowInstance flow, int frameID, int index,
            String owner)
    {
        // The title is empty at this point, so the tooltip set just below is empty until
        // viewFlowDiagram resets both.
        super("", true, true, true, true);
        m_flow = flow;
        m_index = index;
        m_owner = owner;
        m_frameID = frameID;
        setToolTipText(getTitle());
        setPreferredSize(new Dimension(320, 360));
        setFrameIcon(new ImageIcon(getClass().getResource(
                "/com/platform/LSFJobFlow/ui/resources/flowDefIcon.gif")));
        // Self-registration is what makes internalFrameClosed run; the other listener methods are
        // intentionally empty.
        this.addInternalFrameListener(this);
        viewFlowDiagram();
    }

    public void internalFrameClosed(InternalFrameEvent e)
    {
        JFViewMgr viewMgr = JFViewMgr.getViewMgr();
        // Removes this frame's instance from the cache held by the shared view manager once the
        // frame is closed.
        viewMgr.getCache().unregister(m_flow); // take off the cachenode from cached
                                            // tree
    }

    public void internalFrameActivated(InternalFrameEvent e)
    {
    }

    public void internalFrameDeiconified(InternalFrameEvent e)
    {
    }

    public void internalFrameDeactivated(InternalFrameEvent e)
    {
    }

    public void internalFrameOpened(InternalFrameEvent e)
    {
    }

    public void internalFrameIconified(InternalFrameEvent e)
    {
    }

    public void internalFrameClosing(InternalFrameEvent e)
    {
    }

    public int getIndex()
    {
        return m_index;
    }

    /** add ActionListener to FlowDiagramBean */
    public void addFlowDiagramBeanActionListener(ActionListener actionListener)
    {
        if (m_flowDiagramBean != null && actionListener != null)
        {
            m_flowDiagramBean.addActionListener(actionListener);
        }
    }

    /** Getter */
    public JFFlowDiagramBean getFlowDiagramBean()
    {
        return m_flowDiagramBean;
    }

    /** Getter */
    public JFFlowInstance getFlowObj()
    {
        return m_flow;
    }

    public long getFlowId()
    {
        if (m_flow != null)
        { return m_flow.getInstanceId(); }
        // Returns -1 when no instance is held.
        return -1;
    }

    /** Getter */
    public int getFrameID()
    {
        return m_frameID;
    }

    /** refresh the flow instance */
    public void refresh(JFFlowInstance flowIns)
    {
        // Reloads the whole instance view while keeping the bean's current display properties;
        // unlike the definition frame, there is no null check here.
        m_flowDiagramBean.viewFlowInstance(flowIns, m_flowDiagramBean
                .getDisplayProperties());
    }

    /** implements JFInternalFrameINF */
    public Printable getPrintable()
    {
        return m_flowDiagramBean.getPrintable();
    }

    /** refresh current flow diagram */
    public void refreshCurrentDiagram(JFFlowInstance flowIns)
    {
        // Delegates to the bean's updateCurrentFlowDiagram instead of reloading the instance view
        // as refresh does.
        m_flowDiagramBean.updateCurrentFlowDiagram(flowIns);
    }

    /** ActionListener for FlowDiagramBean */
    private void flowDiagramBeanActionPerformed(ActionEvent e)
    {
        String actionCmd = e.getActionCommand();
        if (actionCmd == "FLOW_CHANGED")
        { // if flow changed
            if (m_flowDiagramBean.isSubFlowOpened())
            { // subflow viewed
              // change flow frame title
                setTitle(m_mainFlowTitle + "  (subflow - "
                        + m_flowDiagramBean.getSelectionPathAsTitle() + ")");
            }
            else
            { // main flow
                setTitle(m_mainFlowTitle);
            }
        }
    }

    /** Setter */
    public void setJFAdmin(boolean isAdmin)
    {
        m_isJFAdmin = isAdmin;
        // The bean exists once the constructor has finished, so after construction the flag is
        // always passed straight to it.
        if (m_flowDiagramBean != null)
            m_flowDiagramBean.setJFAdmin(m_isJFAdmin);
    }

    /** View Flow Instance */
    private void viewFlowDiagram()
    {
        m_flowDiagramBean = new JFFlowDiagramBean();
        // m_isJFAdmin is still false here, because the constructor runs this method before any
        // setJFAdmin call.
        m_flowDiagramBean.setJFAdmin(m_isJFAdmin);
            m_flowDiagramBean.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    flowDiagramBeanActionPerformed(e);
                }
            });
        m_flowDiagramBean.setOwner(m_owner);
        getContentPane().add(m_flowDiagramBean);

        // m_flow must be non-null, since its definition name and id are read here. For example,
        // definition "f1", instance id 42 and index 3 give the TITLE_FLOWINS resource text
        // followed by "f1<42> [3]".
        m_mainFlowTitle = JFFlowManagerResourceBundle.getString("TITLE_FLOWINS")
                + m_flow.getFlowDefinition().getName()
                + "<"
                + String.valueOf(m_flow.getInstanceId())
                + "> [" + m_index + "]";
        m_flowDiagramBean.viewFlowInstance(m_flow);
        // The tooltip copies the final title, replacing the empty one set in the constructor.
        setTitle(m_mainFlowTitle);
        setToolTipText(getTitle());

    }

}
