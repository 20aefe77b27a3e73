/*
 * Menu and toolbar action that widens the tab view by one fret column. run reads the view's
 * FretRows through TabView's static accessor and raises its maximum fret by one, as long as the
 * result stays at or below 6. It then asks the view to recompute which column actions are enabled.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.action.Action;

class AddColumnAction extends Action {
	private static final String actionDefinitionId = decode("");
	private static final String imageKeyN = decode("");
	private static final String imageKeyD = decode("");
	final TabView tabView;

	public AddColumnAction(TabView tabView) {
		super();
		this.tabView = tabView;
		setActionDefinitionId(actionDefinitionId);
		setText(ViewMessages.TabView_add_column);
		setToolTipText(ViewMessages.TabView_add_column);
		setImageDescriptor(Activator.getImageDescriptor(imageKeyN));
		setDisabledImageDescriptor(Activator.getImageDescriptor(imageKeyD));
	}

	@Override
	public void run() {
		final int newMax = TabView.getFretRows(tabView).getMaxFret() + 1;
		// With a maximum of 5 the new value is 6 and is applied. At 6 the result 7 returns early,
		// leaving the model and action states unchanged.
		if (newMax > 6)
			return;
		TabView.getFretRows(tabView).setMaxFret(newMax);
		// After this the add action is disabled whenever the maximum has reached 6, because
		// updateActionStates checks for that value.
		TabView.updateActionStatesFor(tabView);
	}

	/** Reverses the XOR encoding of the string constants. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 24;
				break;
			default:
				key = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
