package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFTemplateParameterDef;
import com.platform.LSFJobFlow.ui.model.JFTemplateTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Abstraction for a Cell Renderer handling all Template Property Tab cell
 * management.
 */
public class JFPropertyTabCellRenderer implements TableCellRenderer {

	/**
	 * For each cell rendered for the TemplatePropertyTab, this method will
	 * check if the corresponding parameter is required and use a red text to
	 * provide this information to user. This way user can easily check for
	 * missing required parameters.
	 * 
	 * @return the rendered component
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		boolean isRequired = false;
		String helpInfo = null;
		// Assumes every value is a String, which holds because the renderer is registered only for
		// String cells.
		String temp = (String) value;
		String cellLabel = null;

		// column 1 holds the label, column 2 the value
		if (column == 1 || column == 2) {
			// For columns 1 and 2 every row must have a parameter line. A null line would fail
			// here.
			JFTemplateParameterDef def = ((JFTemplateTableModel) table
					.getModel()).getParameterLine(row)
					.getParameterDefinition();

			if (def != null) {

				if (column == 1) {
					// retrieve associated help info and update required flag
					if (def.isRequired()) {
						isRequired = true;
					}
					helpInfo = def.getHelpInfo();

				} else if (column == 2) {

					// The value is first mapped to its caption. For parameters with choices, that
					// caption is then mapped again for display.
					temp = def.getValueCaption(temp);
					// special treatment on this column: if value correspond to
					// a choice,
					// return the caption and not the value itself.
					if (temp != null
							&& temp.length() > 0
							&& def.getChoices() != null) {
						temp = JFUtility.getTemplateCaption(temp);
					}
				}
			}
		}

		// create Label Component
		JLabel renderer = null;

		if (isRequired) {
			// Only column 1 sets isRequired, so only labels are marked in red with a trailing "*".
			renderer = new JLabel(temp + "*");
			renderer.setForeground(Color.red);
		} else {
			renderer = new JLabel(temp);
			renderer.setForeground(Color.black);
		}

		renderer.setOpaque(true);

		if (isSelected) {
			renderer.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		}

		// set appropriate alignment
		switch (column) {
		// Falls through to case 1. helpInfo is only set for column 1, so column 0 gets centred
		// with an empty tooltip.
		case 0:
			renderer.setHorizontalAlignment(SwingConstants.CENTER);
			/* FALL */
		case 1:
			if (helpInfo != null && helpInfo.length() > 0) {
				// lookup the property file to get the
				// corresponding help info
				cellLabel = JFResourceBundle.getString("JFPropertyTabCellRenderer$MSG_"
						+ helpInfo);
			}

			if (cellLabel == null || cellLabel.equals("") || cellLabel.equals("JFPropertyTabCellRenderer$MSG_" + helpInfo)) {
				cellLabel = helpInfo; // default display;
			}

			renderer.setToolTipText(cellLabel);
			break;

		case 2:
			// set tool tip
			if (temp != null && temp.length() > 0) {
				renderer.setToolTipText(temp);
			}
			break;
		default:
			break;
		}

		return renderer;
	}
}
