/*
 * Counterpart that narrows the tab view by one fret column. run lowers the FretRows maximum fret
 * by one, never below 1, and then has the view recompute the enabled state of both column actions.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.action.Action;

class RemoveColumnAction extends Action {
	private static final String actionDefinitionId = decode("");
	private static final String imageKeyD = decode("");
	private static final String imageKeyN = decode("");
	final TabView tabView;
	
	public RemoveColumnAction(TabView tabView) {
		super();
		this.tabView = tabView;
		setActionDefinitionId(actionDefinitionId);
		setText(ViewMessages.TabView_remove_column);
		setToolTipText(ViewMessages.TabView_remove_column);
		setImageDescriptor(Activator.getImageDescriptor(imageKeyN));
		setDisabledImageDescriptor(Activator.getImageDescriptor(imageKeyD));
	}

	@Override
	public void run() {
		final int newMax = TabView.getFretRows(tabView).getMaxFret() - 1;
		// At maximum 2 the new value 1 is applied. At 1 the result 0 returns early without
		// touching the model.
		if (newMax < 1)
			return;
		TabView.getFretRows(tabView).setMaxFret(newMax);
		// Once the maximum is 1, updateActionStates disables this action and re-enables add while
		// editing is on.
		TabView.updateActionStatesFor(tabView);
	}

	/** Reverses the XOR encoding of the string constants. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 50;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
