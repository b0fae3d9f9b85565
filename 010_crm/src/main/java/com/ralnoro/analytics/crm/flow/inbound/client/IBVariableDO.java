package com.ralnoro.analytics.crm.flow.inbound.client;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable (input or output field) of a process, which the user may select or leave out.
 */
public class IBVariableDO extends InboundDO {
	private static final long serialVersionUID = 1L;

	private boolean _selected;

	public boolean isSelected() {
		return _selected;
	}
	public void setSelected(boolean selected) {
		_selected = selected;
	}

	/**
	 * Return a new list of the selected variables of vars, in their order. The given list is not
	 * changed.
	 * @param vars variable list
	 * @return selected variables
	 */
	public static List<IBVariableDO> getSelectedVars(List<IBVariableDO> vars) {
		List<IBVariableDO> selected = new ArrayList<IBVariableDO>();
		for (IBVariableDO var : vars) {
			if (var.isSelected()) {
				selected.add(var);
			}
		}
		return selected;
	}
}
