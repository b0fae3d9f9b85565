package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFTemplateParameterDef;
import com.platform.LSFJobFlow.api.JFTemplateParameterDefList;
import com.platform.LSFJobFlow.api.JFTemplateParameterList;
import com.platform.LSFJobFlow.ui.model.JFParamLine;
import com.platform.LSFJobFlow.ui.model.JFRepeatElemLine;
import com.platform.LSFJobFlow.ui.model.JFTemplateTableModel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * Abstraction for editing Template Parameters properties
 */
public class JFPropertyEditorTab extends JTable implements MouseListener {

	/** data model */
	private JFTemplateTableModel m_model;
	private String m_lastSelectedParamName;
	/** Has this panel been updated */
	private boolean m_updated = false;

	/**
	 * Kept so that initTable applies the current editable state to each new model it builds.
	 */
	private boolean m_editable = true;

	/**
	 * create an empty tab
	 */
	public JFPropertyEditorTab() {
		super();
		initTable(null, null);
	}

	/**
	 * create a property editor tab
	 * 
	 * @param parameterList
	 *            the parameter list to process
	 * @param parameterDefinitionList
	 *            the associated parameter definition list
	 */
	public JFPropertyEditorTab(JFTemplateParameterList parameterList,
			JFTemplateParameterDefList parameterDefinitionList) {
		super();
		initTable(parameterList, parameterDefinitionList);
	}

	/**
	 * @param editable the editable to set
	 */
	public void setEditable(boolean editable) {
		m_editable = editable;
		if (m_model != null) {
			m_model.setEditable(m_editable);
		}
	}

	/**
	 * @return an array of input missing parameter ID
	 */
	public String[] getInputMissingParamList() {
		// m_model is never null after construction, because both constructors run initTable.
		return m_model.getInputMissingParamList();
	}

	/**
	 * @return the updated parameter list
	 */
	public JFTemplateParameterList getUpdatedParameterList() {
		return m_model.getUpdatedParameterList();
	}

	/**
	 * set the tab data model and initializes the display
	 * 
	 * @param parameterList
	 *            the parameter list to process
	 * @param parameterDefinitionList
	 *            the associated parameter definition list
	 */
	public void initTable(JFTemplateParameterList parameterList,
			JFTemplateParameterDefList parameterDefinitionList) {
		// Every call builds a fresh model, dropping earlier edits. The editable flag is carried
		// over.
		m_model = new JFTemplateTableModel(parameterList,
				parameterDefinitionList);
		m_model.setEditable(m_editable);
		setModel(m_model);

		TableColumnModel tcm = getColumnModel();

		// Set appropriate width for the first column
		tcm.getColumn(0).setPreferredWidth(25);
		// Column 0 is held at 25 pixels; a click there toggles expansion of a repeat parameter
		// (see mouseClicked).
		tcm.getColumn(0).setMaxWidth(25);
		tcm.getColumn(0).setMinWidth(25);
		// Set appropriate width for the second column
		tcm.getColumn(1).setPreferredWidth(180);
		// Set appropriate width for the third column
		tcm.getColumn(2).setPreferredWidth(230);

		// Reordering is disabled because this class addresses columns by fixed index: 0 for
		// expansion and 2 for the value editor.
		getTableHeader().setReorderingAllowed(false);

		rowHeight = 20;

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(this);

		// String cells need a specific renderer to handle
		// template parameter specifics

		this.setDefaultRenderer((new String("")).getClass(),
				new JFPropertyTabCellRenderer());

		// nothing updated yet
		m_updated = false;
	}

	/**
	 * Return an editor for the cell specified by row and column. Since we're
	 * rendering our own cell's, we also need to provide the editors for those
	 * cells.
	 * 
	 * @param row
	 *            the row of the cell to edit, where 0 is the first row.
	 * @param column
	 *            the column of the cell to edit, where 0 is the first column.
	 * @return the editor for this cell; if null return the default editor for
	 *         this type of cell.
	 */
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = null;
		JFParamLine paramLine = m_model.getParameterLine(row);

		// Other columns, and rows with no parameter line, use the standard JTable editor.
		if (column != 2 || paramLine == null) {
			// our custom editors are only for the value column
			editor = super.getCellEditor(row, column);
		} else {
			editor = new JFTabCellEditor(paramLine);
		}

		return editor;
	}

	/**
	 * editing has stopped for one of the value cells. check the validity of the
	 * new value entered by the user
	 * 
	 * @param e
	 *            the change event containing the editor so we can get the
	 *            changed value
	 */
	public void editingStopped(ChangeEvent e) {

		// retrieve selected item and its template parameter attributes
		int row = this.getSelectedRow();
		// The edited line is taken from the selected row, which relies on single selection keeping
		// the editing cell selected.
		JFParamLine paramLine = m_model.getParameterLine(row);

		// retrieve new value
		JFTabCellEditor tce = (JFTabCellEditor) e.getSource();
		// The source must be a JFTabCellEditor, which getCellEditor hands out only for value
		// cells.
		String value = (String) tce.getCellEditorValue();

		// check against possible value
		if (value != null && !(value.length() <= 0)) {
			try {
				JFTemplateParameterDef pdef = paramLine
						.getParameterDefinition();

				// a lost parameter (exists in parameterList but not in
				// parameterDefinitionList) has no definition and is not
				// validated here
				if (pdef != null) {
					pdef.validate(value);
				}
			} catch (Exception ex) {
				// The old value is restored here, before super.editingStopped commits the editor
				// value, so the rejected text never reaches the model.
				JFUtility.showAppException(this, ex);
				// restore old value
				tce.resetToInitialValue();
			}

			// a repeat element line gets a new element appended
			if (paramLine instanceof JFRepeatElemLine) {
				// This also runs when validation failed and the old value was restored.
				m_model.appendNewRepeatElement((JFRepeatElemLine) paramLine);
			}
		}

		m_updated = true;
		super.editingStopped(e);
	}

	/**
	 * removes the empty repeat element line of the previously selected
	 * parameter when the selection moves to another parameter
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Selection events can arrive while m_model is still unset, hence the guard below.
		super.valueChanged(e);
		if (m_model == null) {
			return;
		}
		// check selection and change on the selected repeat elem
		int row = this.getSelectedRow();

		String selectedParamName = null;
		// A cleared selection (row -1) keeps the last name, so the cleanup runs at the next real
		// selection.
		if (row >= 0) {

			// retrieve selected item and its template parameter attributes
			JFParamLine paramLine = m_model.getParameterLine(row);
			if (paramLine != null) {
				selectedParamName = paramLine.getParameterName();
			}
			// we have changed our selected item or parameter
			// we make sure that the last repeat element has been fully
			// completed if in case this param has been changed
			if (m_lastSelectedParamName != null
					&& !m_lastSelectedParamName.equals(selectedParamName)) {
				// For example, moving from a line of parameter A to one of B removes A's empty
				// trailing repeat line. Moving between lines of A leaves it.
				m_model.removeEmptyRepeatElementLine(m_lastSelectedParamName);
			}
			m_lastSelectedParamName = selectedParamName;
		}
	}

	/**
	 * call the editor stop editing method
	 */
	public void stopCellEditing() {
		// Does nothing when no cell is being edited.
		TableCellEditor tce = getCellEditor();
		if (tce != null) {
			tce.stopCellEditing();
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// The current selection is used, not the click point, and only column 0 toggles repeat
		// expansion.
		int column = this.getSelectedColumn();
		int row = this.getSelectedRow();

		if (column == 0 && row >= 0) {
			m_model.reverseExpansionOnRepeatParam(row);

		}

	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

}
