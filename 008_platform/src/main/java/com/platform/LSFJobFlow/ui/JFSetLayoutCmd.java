package com.platform.LSFJobFlow.ui;

import java.util.Iterator;

/**
 * Layout command
 */

class JFSetLayoutCmd implements JFCommand {

    private JFLayoutManager m_layoutMgr = null;

    private FlowDiagram m_flowDiagram = null;

    private JFDiagramPanel m_diagramPanel = null;

    public JFSetLayoutCmd(JFLayoutManager laymgr, FlowDiagram diag,
            JFDiagramPanel dgPanel) {
        m_layoutMgr = laymgr;
        m_flowDiagram = diag;
        m_diagramPanel = dgPanel;
    }

    /**
     * Perform the action
     */
    public void doIt() {
        // Any missing collaborator makes the command do nothing.
        if (m_flowDiagram == null || m_layoutMgr == null
                || m_diagramPanel == null) {
            return;
        }

        // Before perform the layout we first store the original
        // positions of all image shapes
        Iterator itor = m_flowDiagram.getShapes();
        AbstractImageShape jshape = null;

        // Each image shape records its position before the layout moves it, so undoIt can put it
        // back. Other shapes are neither recorded nor restored. A null iterator counts as no
        // shapes.
        while (itor != null && itor.hasNext()) {
            Object shape = itor.next();

            if (shape instanceof AbstractImageShape) {

                jshape = (AbstractImageShape) shape;

                jshape.storePositionInf();

            }
        }

        // Layout the graph
        m_layoutMgr.createLayout(m_flowDiagram);

        m_diagramPanel.repaint();
    }

    /**
     * Undo the layout command
     */
    public void undoIt() {
        if (m_flowDiagram == null || m_layoutMgr == null
                || m_diagramPanel == null) {
            return;
        }

        if (m_flowDiagram == null || m_layoutMgr == null
                || m_diagramPanel == null) {
            return;
        }

        // Only image shapes are restored. The layout manager is not used on undo.
        Iterator itor = m_flowDiagram.getShapes();
        AbstractImageShape jshape = null;

        // Restore all the image postion informations
        // to original one
        while (itor != null && itor.hasNext()) {
            Object shape = itor.next();

            if (shape instanceof AbstractImageShape) {

                jshape = (AbstractImageShape) shape;

                jshape.restorePositionInf();
            }
        }

        // Repaint the graph.
        m_diagramPanel.repaint();
    }

    /**
     * Check whether this command is undoable
     */
    public boolean isUndoable() {
        return true;
    }
}
