/*
 * Radio-style action that passes a fixed data object to its scale view's updateModel each time it
 * runs; a null view or a null data object is rejected at construction.
 */
package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.views.AbstractScaleView;

import org.eclipse.jface.action.Action;

public class ViewCommandAction extends Action {
	private AbstractScaleView view;
	private Object data;

	public ViewCommandAction(AbstractScaleView view, Object data) {
		if (view == null || data == null)
			throw new IllegalArgumentException();

		this.view = view;
		this.data = data;
	}

	public int getStyle() {
		return AS_RADIO_BUTTON;
	}

	public void run() {
		view.updateModel(data);
	}
}
