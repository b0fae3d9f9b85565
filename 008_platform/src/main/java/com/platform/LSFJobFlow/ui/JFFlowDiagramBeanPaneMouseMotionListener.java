/*
 * Forwards the diagram pane's mouse-move and drag events to the owning JFFlowDiagramBean, which
 * does all the handling.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class JFFlowDiagramBeanPaneMouseMotionListener extends MouseMotionAdapter {
    private final JFFlowDiagramBean diagramBean;

    JFFlowDiagramBeanPaneMouseMotionListener(JFFlowDiagramBean diagramBean) {
        this.diagramBean = diagramBean;
    }
    
    public void mouseMoved(MouseEvent e) {
        diagramBean.diagramPaneMouseMoved (e);
    }
    
    public void mouseDragged(MouseEvent e) {
        diagramBean.diagramPaneMouseDragged (e);
    }
}
