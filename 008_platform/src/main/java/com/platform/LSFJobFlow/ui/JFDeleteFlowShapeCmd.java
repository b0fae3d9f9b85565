package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFHandler;

import java.util.Arrays;
import java.util.Vector;

/**
 * This class defines the delete flow shape command and its undo command.
 */
class JFDeleteFlowShapeCmd implements JFCommand {
	private JFDiagramPanel m_diagramPanel = null;

	private FlowDiagram m_flowDiagram = null;

	private JobFlowShapeINF m_shape = null;

	private JFFlowDiagramBean m_flowDiagramBean = null;

	private Vector m_deletedShapes = null;

	/** The flow handlers that the delete removed, given back by undoIt. */
	private Vector m_removedHandlers = null;

	/** Whether the shape was part of the flow's exit condition, restored by undoIt. */
	private boolean m_wasExitShape = false;

	/**
	 * Constructor
	 * 
	 * @param flowDiagramBean
	 *            The flow diagram Bean.
	 * @param diagramPanel
	 *            The diagram panel.
	 * @param flowDiagram
	 *            The flow diagram.
	 * @param shape
	 *            The shape to be deleted.
	 */
	public JFDeleteFlowShapeCmd(JFFlowDiagramBean flowDiagramBean,
			JFDiagramPanel diagramPanel, FlowDiagram flowDiagram,
			JobFlowShapeINF shape) {

		m_flowDiagramBean = flowDiagramBean;
		m_diagramPanel = diagramPanel;
		m_flowDiagram = flowDiagram;
		m_shape = shape;
	}

	/**
	 * This method will delete the flow shape from the UI and remove it from the
	 * underlying Data Model (FlowDiagram).
	 */
	public void doIt() {

		// Deletes the shape from the panel and the diagram, and records what was erased for
		// undoIt.
		if ((m_diagramPanel != null) && (m_shape != null)) {
			// un-select the shape
			if (m_flowDiagramBean != null) {
				// Clears the selection before the shape is erased.
				m_flowDiagramBean.selectShape(null);
			}

			// erase the shape from the UI
			if (m_shape instanceof AbstractImageShape) {
				if (m_flowDiagram != null) {
					// Image shapes are erased together with the shapes returned here. This list is
					// taken before deleteShape runs below.
					m_deletedShapes = m_flowDiagram
							.getDeletedShapes((AbstractImageShape) m_shape);
				} else {
					// Without a diagram, only the shape itself is erased.
					m_deletedShapes = new Vector();
					m_deletedShapes.add(m_shape);
				}
				AbstractImageShape destShape = null;
				/* get all attached link shapes as well, and erase */
				// all attached shapes
				for (int i = 0; i < m_deletedShapes.size(); i++) {
					JobFlowShapeINF deletedShape = (JobFlowShapeINF) m_deletedShapes
							.get(i);
					m_diagramPanel.eraseShape(deletedShape);
				}
			} else if (m_shape instanceof EventShape) {
				m_diagramPanel.eraseShape(m_shape);
				m_deletedShapes = new Vector();
				m_deletedShapes.add(m_shape);
			}
			// redraw those overlapped shapes
			m_diagramPanel.redrawOverlappedShapes(m_deletedShapes);

			// delete the shape from the FlowDiagram
			if (m_flowDiagram != null) {
				JFFlow flowDef = m_flowDiagram.getOriginalFlowDefObj();
				m_removedHandlers = new Vector(Arrays.asList(flowDef.getHandlers()));
				m_wasExitShape = m_flowDiagram.curTerminationShapes != null
						&& m_flowDiagram.curTerminationShapes.contains(m_shape);
				m_flowDiagram.deleteShape(m_shape);
				m_removedHandlers.removeAll(Arrays.asList(flowDef.getHandlers()));
			}
		}
	}

	/**
	 * This method undos the changes performed by <code>doIt</code> method.
	 */
	public void undoIt() {
		// Does nothing unless doIt recorded the deleted shapes.
		if ((m_diagramPanel != null) && (m_shape != null)
				&& (m_deletedShapes != null)) {
			// re-draw the deleted shape(s) back on the diagram
			AbstractImageShape destShape = null;
			EventShape eventShape = null;

			for (int i = 0; i < m_deletedShapes.size(); i++) {
				JobFlowShapeINF deletedShape = (JobFlowShapeINF) m_deletedShapes
						.get(i);

				// add the shape to the UI
				m_diagramPanel.addShape(deletedShape);

				if (deletedShape instanceof EventShape) {
					eventShape = (EventShape) deletedShape;
					destShape = eventShape.getDestShape();
					// Reattaches the event shape to its linked destination so the link is
					// restored.
					if (destShape instanceof LinkedEventShape) {
						((LinkedEventShape) destShape)
								.addEventShape(eventShape);
					}
				}
			}

			// give back the handlers and exit condition that deleteShape removed
			if (m_flowDiagram != null) {
				JFFlow flowDef = m_flowDiagram.getOriginalFlowDefObj();
				for (int i = 0; i < m_removedHandlers.size(); i++) {
					flowDef.addHandler((JFHandler) m_removedHandlers.get(i));
				}
				if (m_wasExitShape) {
					if (m_flowDiagram.curTerminationShapes == null) {
						m_flowDiagram.curTerminationShapes = new Vector();
					}
					m_flowDiagram.curTerminationShapes.add(m_shape);
				}
				m_flowDiagram.updateImage();
			}

			// re-select the shape
			if (m_flowDiagramBean != null) {
				m_flowDiagramBean.selectShape(m_shape);
			}
		}
	}

	/**
	 * <p>
	 * Returns true since this command is undoable.
	 * 
	 * @return <code>true</code>
	 */
	public boolean isUndoable() {
		return true;
	}

}
