/*
 * Forwards each pressed, released, clicked, exited and entered event from the diagram pane to the
 * matching handler on the owning JFFlowDiagramBean. The bean handles the events, and this class
 * adds nothing of its own.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class JFFlowDiagramBeanPaneMouseListener extends MouseAdapter {
    /**
     * Set once in the constructor, and every callback forwards to it.
     */
    private final JFFlowDiagramBean diagramBean;

    JFFlowDiagramBeanPaneMouseListener(JFFlowDiagramBean diagramBean) {
        this.diagramBean = diagramBean;
    }
    
    public void mousePressed(MouseEvent e) {
        diagramBean.diagramPaneMousePressed (e);
    }
    
    public void mouseReleased(MouseEvent e) {
        diagramBean.diagramPaneMouseReleased (e);
    }
    
    public void mouseClicked(MouseEvent e) {
        diagramBean.diagramPaneMouseClicked (e);
    }
    public void mouseExited(MouseEvent e) {
        diagramBean.diagramPaneMouseExited (e);
    }

    public void mouseEntered(MouseEvent e) {
        diagramBean.diagramPaneMouseEntered (e);
    }
}
