package com.syrafen.csg.ui.fingerboard;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;

/**
 * Keeps the fret typed into the cell editor of a {@link FretEditManager} to digits (empty: string not played).
 * Applying and cancelling are left to the manager.
 */
class FretCellEditorListener implements ICellEditorListener {

	private final FretEditManager manager;

	FretCellEditorListener(FretEditManager manager) {
		this.manager = manager;
	}

	public void applyEditorValue() {
	}

	public void cancelEditor() {
	}

	public void editorValueChanged(boolean oldValidState, boolean newValidState) {
		CellEditor editor = FretEditManager.cellEditorOf(manager);
		String value = (String) editor.getValue();
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			if (Character.isDigit(value.charAt(i))) {
				digits.append(value.charAt(i));
			}
		}
		if (digits.length() != value.length()) {
			editor.setValue(digits.toString());
		}
	}
}
