package com.syrafen.csg.ui.editors;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class IntervalContainerEditor$5 extends FocusAdapter {
	final IntervalContainerEditor editor;

	IntervalContainerEditor$5(IntervalContainerEditor editor) {
		this.editor = editor;
	}

	public void focusLost(FocusEvent e) {
		IntervalContainerEditor.getIntervalContainer(this.editor).setAlsoKnownAsString(IntervalContainerEditor.getAlsoKnownAsText(this.editor).getText(), true);
	}
}
