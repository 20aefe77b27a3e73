package com.syrafen.csg.ui.editors;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class IntervalContainerEditor$1 extends FocusAdapter {
	final IntervalContainerEditor editor;

	IntervalContainerEditor$1(IntervalContainerEditor editor) {
		this.editor = editor;
	}

	public void focusLost(FocusEvent e) {
		IntervalContainerEditor.getIntervalContainer(this.editor).setName(this.editor.nameText.getText(), true);
	}
}
