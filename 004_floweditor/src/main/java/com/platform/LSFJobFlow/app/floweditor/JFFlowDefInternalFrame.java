/*
 * Internal frame that shows one flow diagram inside a diagram bean and names itself after it. Its
 * ID is the diagram's file name, or its temp name when there is none, and the title follows the
 * same rule plus the subflow path while a subflow is open. The bean's FLOW_CHANGED events rebuild
 * the title.
 */
package com.platform.LSFJobFlow.app.floweditor;

import com.platform.LSFJobFlow.ui.FlowDiagram;
import com.platform.LSFJobFlow.ui.JFFlowDiagramBean;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

class JFFlowDefInternalFrame extends JInternalFrame {

  private FlowDiagram m_flowDiagram = null;
  private JFFlowDiagramBean m_flowDiagramBean;

  private String m_mainFlowTitle = null;

  //Construct the frame
  public JFFlowDefInternalFrame(FlowDiagram flowDiagram) {
    // Empty title, resizable, closable, maximizable and iconifiable; the real title is set in
    // initComponent.
    super("",true,true,true,true);
    if(flowDiagram == null) throw new IllegalArgumentException(JFAPPResourceBundle.getString("parameter <flowdiagram> is null!"));
    m_flowDiagram = flowDiagram;
    initComponent();
    // Runs after initComponent, so the tooltip takes the title refreshTitle set.
    this.setToolTipText(getTitle());
    setPreferredSize(new Dimension(550,380));
    this.setFrameIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/flowDefIcon.gif")));
  }

  public FlowDiagram getFlowDiagram() {
    return this.m_flowDiagram;
  }

  public String getFrameID() {
    String ID = m_flowDiagram.getFlowFileName();
    if(ID == null)
      ID = m_flowDiagram.getTempName();
    return ID;
  }

  public String getFlowName() {
    if(this.m_flowDiagram != null)
      return m_flowDiagram.getName();
    else
      return null;
  }

  public JFFlowDiagramBean getFlowDiagramBean() {
    return this.m_flowDiagramBean;
  }

  public void refreshTitle() {
    m_mainFlowTitle = m_flowDiagram.getFlowFileName();
    if(m_mainFlowTitle == null)
      m_mainFlowTitle = m_flowDiagram.getTempName();
    // While a subflow is open the title adds a localized subflow label and the bean's current
    // selection path.
    if(m_flowDiagramBean.isSubFlowOpened()) {
      this.setTitle(m_mainFlowTitle + "  " + '(' +
                    JFAPPResourceBundle.getString("subflow") + " - " + m_flowDiagramBean.getCurSelectionPath() + ')');
    }
    else{
      this.setTitle(m_mainFlowTitle);
    }
  }

  public void refreshFlow(FlowDiagram flow) {
    m_flowDiagram = flow;
    // Keeps the bean's current display properties; the title is not rebuilt here.
    m_flowDiagramBean.setFlowDiagram(m_flowDiagram, true, m_flowDiagramBean.getDisplayProperties());
  }


  private void flowDiagramBeanActionPerformed(ActionEvent evt) {
    String eventType = evt.getActionCommand();
    if(eventType == "FLOW_CHANGED") {
      refreshTitle();
    }
  }

  //Component initialization
  private void initComponent()  {
    m_flowDiagramBean = new JFFlowDiagramBean();
    m_flowDiagramBean.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        flowDiagramBeanActionPerformed(evt);
      }
    });
    this.getContentPane().add(m_flowDiagramBean);
    m_flowDiagramBean.setFlowDiagram(m_flowDiagram, true);
    // Runs after the bean exists and holds the diagram, since refreshTitle reads the bean's
    // subflow state.
    refreshTitle();
  }

}
