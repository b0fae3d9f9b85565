/*
 * Displays one flow definition as a diagram inside a resizable, closable, maximizable and
 * iconifiable internal frame. The constructor stores the definition, index, owner and frame id,
 * then viewFlowDiagram creates the JFFlowDiagramBean, routes the bean's action events back into
 * this frame and loads the definition. The main title is computed once into m_mainFlowTitle.
 * Whenever the bean reports FLOW_CHANGED while a subflow is open, the title gets the current
 * selection path appended. The getters, refresh and getPrintable all work through the bean created
 * during construction.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

public class JFFlowDefInternalFrame extends JInternalFrame implements JFInternalFrameINF
{
    private JFFlow m_flowDef;
    private JFFlowDiagramBean m_flowDiagramBean;

    private String m_owner = null;
    private int m_index;
    private int m_frameID;
    private boolean m_isJFAdmin;
    
    private Vector m_listeners = null;
    private String m_mainFlowTitle = null;

    /** Constructor */
    public JFFlowDefInternalFrame(JFFlow flowDef, int frameID, int index, String owner)
    {
        // The title is still empty here, so the tooltip set just below is empty until
        // viewFlowDiagram sets the title and tooltip again.
        super("", true, true, true, true);
        m_flowDef = flowDef;
        m_index = index;
        m_owner = owner;
        m_frameID = frameID;
        setToolTipText(getTitle());
        setPreferredSize(new Dimension(320, 360));
        // This is the default icon; viewFlowDiagram replaces it when the definition is the global
        // view.
        setFrameIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flowDefIcon.gif")));
        viewFlowDiagram();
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
    public JFFlow getFlowObj()
    {
        return m_flowDef;
    }

    /** Getter */
    public int getFrameID()
    {
        return m_frameID;
    }
    
    public String getFlowName()
    {
        if(m_flowDef != null)
            return m_flowDef.getName();
        else
            return null;
    }

    /** refresh the flow definition */
    public void refresh(JFFlow flowDef)
    {
        // A null definition is ignored and the current diagram stays as it is.
        if(flowDef == null)
            return;
        
        // Passes the bean's own current display properties back in, so they carry over to the
        // reloaded definition.
        m_flowDiagramBean.viewFlowDefinition(flowDef, 
                m_flowDiagramBean.getDisplayProperties());
    }

    /** implements JFInternalFrameINF */
    public Printable getPrintable()
    {
        return m_flowDiagramBean.getPrintable();
    }

    /** ActionListener for FlowDiagramBean */
    private void flowDiagramBeanActionPerformed(ActionEvent e)
    {
        String actionCmd = e.getActionCommand();
        // Only FLOW_CHANGED changes anything here; any other command is ignored.
        if (actionCmd == "FLOW_CHANGED")
        { // if flow changed
            if (m_flowDiagramBean.isSubFlowOpened())
            { // subflow viewed
              // change flow frame title
                if (JFUtility.GLOBAL_VIEW.equals(m_mainFlowTitle))
                {
                    setTitle(m_mainFlowTitle
                            + "  ("
                            + m_flowDiagramBean.getCurSelectionPath()
                            + ")");
                }
                else
                {
                    setTitle(m_mainFlowTitle
                            + "  ("
                            + JFFlowManagerResourceBundle.getString("subflow")
                            + " - "
                            + m_flowDiagramBean.getCurSelectionPath() + ")");
                }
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
        // The bean exists once the constructor has finished, so after construction this passes the
        // flag straight to it.
        if (m_flowDiagramBean != null)
            m_flowDiagramBean.setJFAdmin(m_isJFAdmin);
    }

    /** View Flow Definition */
    private void viewFlowDiagram()
    {
        String flowName = m_flowDef.getName();
        // When the flow is the global view, the title is the plain view name and the frame gets
        // its own icon.
        if (JFUtility.GLOBAL_VIEW.equals(flowName))
        {
            m_mainFlowTitle = JFUtility.GLOBAL_VIEW;
            setFrameIcon(new ImageIcon(getClass().getResource(
                    "/com/platform/LSFJobFlow/app/flowmanagement/image/Globalview.gif")));
        }
        else
            m_mainFlowTitle = JFFlowManagerResourceBundle.getString("TITLE_FLOWDEF") + flowName + " [" + m_index + "]";

        m_flowDiagramBean = new JFFlowDiagramBean();
        // m_isJFAdmin is still false at this point, because the constructor calls this method
        // before any setJFAdmin call; the bean only becomes admin when setJFAdmin is called later.
        m_flowDiagramBean.setJFAdmin(m_isJFAdmin);
            // Sends bean events to flowDiagramBeanActionPerformed so the title can follow subflow
            // navigation.
            m_flowDiagramBean.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    flowDiagramBeanActionPerformed(e);
                }
            });
        m_flowDiagramBean.setOwner(m_owner);
        getContentPane().add(m_flowDiagramBean);

        m_flowDiagramBean.viewFlowDefinition(m_flowDef);
        // The tooltip copies the final title, replacing the empty one set in the constructor.
        setTitle(m_mainFlowTitle);
        setToolTipText(getTitle());
    }

}
