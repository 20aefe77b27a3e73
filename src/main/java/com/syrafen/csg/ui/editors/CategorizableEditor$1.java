package com.syrafen.csg.ui.editors;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class CategorizableEditor$1 implements ModifyListener {
	final CategorizableEditor editor;

	CategorizableEditor$1(CategorizableEditor editor) {
		this.editor = editor;
	}

	public void modifyText(ModifyEvent e) {
		CategorizableEditor.getWorkingCopy2(this.editor).setName(this.editor.nameText.getText());
		editor.updateMessages();
	}
}
