package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.workingCopies.WorkingCopyManager;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * A cell editor listener that informs a category view about the editors ending.
 */
class NameCellEditorListener implements ICellEditorListener {
	
	private final CellEditor editor;
	final CategoryView view;

	/**
	 * Create a new NameCellEditorListener
	 * 
	 * @param editor
	 *            the editor that this NameCellEditorListener watches
	 */
	NameCellEditorListener(final CategoryView view, final CellEditor editor) {
		this.view = view;
		this.editor = editor;
	}

	public void applyEditorValue() {
		finishEditing(false);
	}

	public void cancelEditor() {
		/*
		 * Called when the edit is canceled (e.g. by pressing escape).
		 */
		this.finishEditing(true);
		this.view.setWorkingCopy(null);
	}

	/**
	 * This method is called when editing is finished in ANY WAY.
	 * 
	 * @param cancel
	 *            true if the edit process has been cancelled
	 */
	private void finishEditing(final boolean cancel) {
		this.view.setEditing(false);
		final Object firstElement = ((IStructuredSelection) this.view.getTreeViewer().getSelection()).getFirstElement();
		if (!(firstElement instanceof Categorizable))
			return;
		final Categorizable element = (Categorizable) firstElement;
		if (cancel)
			/*
			 * Undo any possible changes to the working copy.
			 */
			this.view.getWorkingCopy().setName(element.getName());
		WorkingCopyManager.getInstance().disposeWorkingCopy(element);
	}

	@SuppressWarnings("synthetic-access")
	public void editorValueChanged(final boolean oldValid, final boolean newValid) {
		/*
		 * Pass the editor's current value to the working copy.
		 */
		final Object workingCopy = this.view.getWorkingCopy();
		if (workingCopy == null)
			return;
		if (this.editor.getValue() instanceof String)
			this.view.getWorkingCopy().setName((String) this.editor.getValue());
	}

}
