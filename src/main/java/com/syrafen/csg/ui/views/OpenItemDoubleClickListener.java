/*
 * A double-click listener for the category tree. It opens an editor on a selected Categorizable
 * item, or toggles the expanded state of any other selected node. It reads the selection from the
 * view's tree viewer, not from the event. Before opening, it calls
 * PerspectiveUtil.restorePerspective with a decoded constant. It then builds the editor input from
 * the item and the category that holds it, and opens it with the view's category name as the
 * editor id.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.PerspectiveUtil;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.WorkbenchException;

/**
 * A double click listener that opens an editor for the selected element in the
 * category view.
 */
class OpenItemDoubleClickListener implements IDoubleClickListener {
	
	private final static String message = decode(""); //$NON-NLS-1$
	
	final CategoryView view;
	
	/**
	 * Create a new OpenItemDoubleClickListener
	 */
	OpenItemDoubleClickListener(final CategoryView view) {
		this.view = view;
	}
	
	public void doubleClick(final DoubleClickEvent anEvent) {
		final ISelection selection = this.view.getTreeViewer().getSelection();
		
		Object firstSelection;
		
		// Only a StructuredSelection is handled; any other selection type ends the handler at
		// once.
		if (selection instanceof StructuredSelection)
			firstSelection = ((StructuredSelection)selection).getFirstElement();
		else
			return;

		if (firstSelection == null) {
			/*
			 * Nothing selected: toggle the expanded state.
			 */
			this.view.getTreeViewer().setExpandedState(firstSelection, !this.view.getTreeViewer().getExpandedState(firstSelection));
		} else {
			// Elements that are not Categorizable expand or collapse instead of opening an editor.
			if (!(firstSelection instanceof Categorizable)) {
				/*
				 * Not a categorizable element: toggle its expanded state.
				 */
				this.view.getTreeViewer().setExpandedState(firstSelection, !this.view.getTreeViewer().getExpandedState(firstSelection));
			} else {
				final Categorizable item = (Categorizable) firstSelection;
				
				// ---------------------------------------------------------------------
				// Open the item
				
				try {
					// The item's enclosing category is looked up from the root category and passed
					// into the editor input.
					final Category itemCategory = this.view.getRootCategoryList().getRootCategory().getCategory(item);
					PerspectiveUtil.restorePerspective(this.view.getSite().getWorkbenchWindow().getWorkbench(), message);
					/*
					 * Open an editor for the selected item.
					 */
					this.view.getSite().getPage().openEditor(this.view.getWorkingCopyEditorInput(item, itemCategory, false), this.view.getCategoryName());
				} catch (final PartInitException e) {
					// PartInitException is a subclass of WorkbenchException, so it must be caught
					// first. In both cases only the exception's status is logged and nothing is
					// rethrown.
					Activator.getDefault().getLog().log(e.getStatus());
				} catch (final WorkbenchException e) {
					Activator.getDefault().getLog().log(e.getStatus());
				}
			}
		}
	}

	/**
	 * Decodes a string literal that is stored XOR-encoded.
	 */
	private static String decode(final String encoded) {
		// Same per-index XOR scheme as the actions use, but with its own five keys.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 120;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 18;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
