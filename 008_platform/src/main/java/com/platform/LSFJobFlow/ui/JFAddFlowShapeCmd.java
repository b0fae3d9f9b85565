package com.platform.LSFJobFlow.ui;

import java.util.Vector;

/**
 * The command that adds a shape to the diagram panel.
 *
 */ 

class JFAddFlowShapeCmd implements JFCommand {
    private JFDiagramPanel m_diagramPanel = null;
    private JobFlowShapeINF m_shape = null;
    private JFFlowDiagramBean m_flowDiagramBean = null;
    /**
     * Holds the shapes removed by the last undo; once it is set, redo restores that list instead
     * of adding m_shape alone.
     */
    private Vector m_deleteShapes = null;
    
    /** Creates a new instance of JFAddFlowShapeCmd */
    public JFAddFlowShapeCmd(JFFlowDiagramBean flowDiagramBean, 
                             JFDiagramPanel diagramPanel, 
                             JobFlowShapeINF flowShape) {
        m_flowDiagramBean = flowDiagramBean;
        m_diagramPanel = diagramPanel;
        m_shape = flowShape;
    }
    
    /**
     * Executes the command.
     */
    public void doIt() {
        if ((m_diagramPanel != null) && (m_shape != null)) {            
            // if there are some deleted shapes, add it now
            if (m_deleteShapes != null) {
                // get the number of shapes
                int nShapes = m_deleteShapes.size();
                // add them to the panel
                for (int i = 0; i < nShapes; i++) {
                    // Re-adds every shape that deleteShape removed during undo, so anything
                    // removed together with this shape comes back with it.
                    m_diagramPanel.addShape( (JobFlowShapeINF) m_deleteShapes.get(i));
                }
            } else {
                // add the shape itself
                m_diagramPanel.addShape(m_shape);
            }
            // if this is an event shape, add it to the linked shape as well
            if (m_shape instanceof EventShape) {
                // get the destination shape
                AbstractImageShape destShape = ((EventShape)m_shape).getDestShape();
                // if this is a linked shape, add it to that shape
                if (destShape instanceof LinkedEventShape) {
                    ((LinkedEventShape)destShape).addEventShape((EventShape)m_shape);
                }
            }
            // The added shape becomes the selection after both the first execution and a redo.
            if (m_flowDiagramBean != null) {
                // select this shape
                m_flowDiagramBean.selectShape(m_shape);
            }
        }
    }
    
    /**
     * Undo's the command.
     */
    public void undoIt() {
        if ((m_shape != null) && (m_diagramPanel != null)) {            
            // Each undo replaces the list with the shapes deleted this time, and the next doIt
            // uses that list.
            m_deleteShapes = m_diagramPanel.deleteShape(m_shape);
            
            // Selection is cleared so it does not point at a removed shape.
            if (m_flowDiagramBean != null) {
                // select nothing
                m_flowDiagramBean.selectShape(null);
            }
        }
    }
    
    /**
     * Defines if this command is undoable.
     */
    public boolean isUndoable() {
        return true;
    }    
}
