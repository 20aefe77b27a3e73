package com.syrafen.csg.ui.editors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CategorizableEditor$3$1 extends SelectionAdapter {
	final CategorizableEditor$3 editorPart;

	CategorizableEditor$3$1(CategorizableEditor$3 editorPart) {
		this.editorPart = editorPart;
	}

	public void widgetSelected(SelectionEvent e) {
		CategorizableEditor$3.getEditor(this.editorPart).doSave(new NullProgressMonitor());
	}
}
