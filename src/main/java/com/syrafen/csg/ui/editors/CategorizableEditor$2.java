package com.syrafen.csg.ui.editors;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class CategorizableEditor$2 implements ModifyListener {
	final CategorizableEditor editor;

	CategorizableEditor$2(CategorizableEditor editor) {
		this.editor = editor;
	}

	public void modifyText(ModifyEvent e) {
		CategorizableEditor.getWorkingCopy2(this.editor).setComment(CategorizableEditor.getCommentText(this.editor).getText());
	}
}
