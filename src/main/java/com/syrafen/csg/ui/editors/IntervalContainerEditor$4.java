package com.syrafen.csg.ui.editors;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class IntervalContainerEditor$4 implements ModifyListener {
	final IntervalContainerEditor editor;

	IntervalContainerEditor$4(IntervalContainerEditor editor) {
		this.editor = editor;
	}

	public void modifyText(ModifyEvent e) {
		IntervalContainerEditor.getIntervalContainer(this.editor).setAlsoKnownAsString(IntervalContainerEditor.getAlsoKnownAsText(this.editor).getText(), false);
	}
}
