package com.syrafen.csg.ui.editors;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

class CategorizableEditor$3 extends ControlContribution {
	final CategorizableEditor editor;
	private final FormToolkit formToolkit;

	CategorizableEditor$3(
			CategorizableEditor editor,
			String id,
			FormToolkit toolkit) {
		super(id);
		this.editor = editor;
		this.formToolkit = toolkit;
	}

	protected Control createControl(Composite parent) {
		CategorizableEditor.setSaveButton(this.editor, this.formToolkit.createButton(parent, EditorMessages.CategorizableEditor_save, SWT.PUSH));
		CategorizableEditor.getSaveButton(this.editor).setBackground(null);
		CategorizableEditor.getSaveButton(this.editor).addSelectionListener(new CategorizableEditor$3$1(this));
		CategorizableEditor.getSaveButton(this.editor).setEnabled(CategorizableEditor.getWorkingCopy2(this.editor).isDirty());
		return CategorizableEditor.getSaveButton(this.editor);
	}

	static CategorizableEditor getEditor(CategorizableEditor$3 contribution) {
		return contribution.editor;
	}
}
