package com.platform.LSFJobFlow.ui;

/**
 * The command that moves a shape on the diagram panel (a drag). It is registered after the
 * drag has already moved the shape (JFCommandManager.postExecute), so doIt is only called to
 * redo the move.
 */
class JFMoveFlowShapeCmd implements JFCommand {
    private JFDiagramPanel m_diagramPanel = null;
    private JobFlowShapeINF m_shape = null;
    /** The distance of the move in diagram coordinates. */
    private int m_dx;
    private int m_dy;

    /**
     * @param oldX, oldY where the drag started
     * @param newX, newY where it ended; the drag stops at 1, so smaller values count as 1
     */
    public JFMoveFlowShapeCmd(JFDiagramPanel diagramPanel, JobFlowShapeINF flowShape,
                              int oldX, int oldY, int newX, int newY) {
        m_diagramPanel = diagramPanel;
        m_shape = flowShape;
        m_dx = Math.max(newX, 1) - oldX;
        m_dy = Math.max(newY, 1) - oldY;
    }

    /**
     * Moves the shape (and the shapes that move with it) to where the drag put it.
     */
    public void doIt() {
        move(m_dx, m_dy);
    }

    /**
     * Moves the shape back to where the drag started.
     */
    public void undoIt() {
        move(-m_dx, -m_dy);
    }

    public boolean isUndoable() {
        return true;
    }

    private void move(int dx, int dy) {
        // Only image shapes can be dragged.
        if (m_diagramPanel == null || !(m_shape instanceof AbstractImageShape)) {
            return;
        }
        m_diagramPanel.moveAbstractImage(dx, dy, (AbstractImageShape) m_shape);
    }
}
