package com.syrafen.csg.ui.editors;

import com.syrafen.csg.core.model.Interval;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class IntervalContainerEditor$ButtonSelectionListener extends SelectionAdapter {

	private Button[] buttons;
	final IntervalContainerEditor editor;
	private static final String[] lookupStrings;
static {
String[] lookupStringsTmp = new String[2];
lookupStringsTmp[0] =  ""
		.intern();
lookupStringsTmp[1] =  ""
		.intern();
lookupStrings = lookupStringsTmp;
}

	/**
	 * Creates a new listener for buttons for certain Intervals (symbols like #, b,
	 * etc.).
	 * @param buttons An array of buttons that have to be enabled/disabled
	 * when the selection change happened.
	 */
	public IntervalContainerEditor$ButtonSelectionListener(IntervalContainerEditor editor, Button[] buttons) {
		super();
		this.editor = editor;
		this.buttons = buttons;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		int flag = CategorizableEditor.counter;
		if (flag == 0 && !(e.widget instanceof Button)) {
			return;
		}
		Button b = (Button) e.widget;
		boolean selection = b.getSelection();
		if (flag == 0) {
			if (selection) {
				IntervalContainerEditor.getIntervalContainer(this.editor).addInterval((Interval) b.getData(lookupStrings[0]), b.getText());
				for (int j = 0; j < this.buttons.length; j++) {
					if (this.buttons[j] != b) {
						this.buttons[j].setSelection(false);
					}
				}
			} else {
				IntervalContainerEditor.getIntervalContainer(this.editor).removeInterval((Interval) b.getData(lookupStrings[0]));
			}
			this.editor.updateMessages();
			return;
		}
		for (int j = selection ? 1 : 0; j < this.buttons.length; j++) {
			b.setSelection(false);
		}
		IntervalContainerEditor.getIntervalContainer(this.editor).removeInterval((Interval) b.getData(lookupStrings[0]));
		this.editor.updateMessages();
	}
}
