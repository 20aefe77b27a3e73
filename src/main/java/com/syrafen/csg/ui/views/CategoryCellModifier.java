package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.workingCopies.IntervalContainerWorkingCopy;
import com.syrafen.csg.core.model.workingCopies.WorkingCopy;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A ICellModifier for the category tree.
 */
class CategoryCellModifier implements ICellModifier {
	
	final CategoryView view;
	
	/**
	 * Create a ICellModifier
	 * 
	 * @param view
	 *            the category view for which to modify cells
	 */
	CategoryCellModifier(final CategoryView view) {
		this.view = view;
	}

	@Override
	public boolean canModify(final Object element, final String property) {
		return this.view.isEditing();
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public Object getValue(final Object element, final String property) {
		if (element instanceof Categorizable) {
			/*
			 * If there is a working copy, use its name. Otherwise use the name
			 * of the element itself.
			 */
			final WorkingCopy workingCopy = this.view.getWorkingCopy();
			return workingCopy != null 
				? this.view.getWorkingCopy().getName() 
				: ((Categorizable) element).getName();
		} else {
			if (element instanceof Category)
				/*
				 * The name of the category is displayed as label, so return it
				 * as value, too.
				 */
				return ((Category) element).getName();
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public void modify(Object element, final String property, final Object value) {
		/*
		 * This method is called when editing is finished.
		 */
		if (element instanceof TreeItem)
			element = ((TreeItem) element).getData();
		if (!(value instanceof String))
			return;
		final String name = (String) value;
		if (element instanceof Categorizable) {
			/*
			 * No changes will be committed unless the name is unique.
			 */
			final Categorizable toEdit = (Categorizable) element;
			
			if (this.view.getWorkingCopy() instanceof IntervalContainerWorkingCopy) {
				((IntervalContainerWorkingCopy) this.view.getWorkingCopy()).setName(this.view.getWorkingCopy().getName(), true);
			}
			
			if (!this.view.getWorkingCopy().saveName()) {
				/*
				 * The name is not unique
				 */
				MessageDialog.openError(this.view.getSite().getShell(),
										ViewMessages.CategoryView_error_title,
										ViewMessages.CategoryView_error_msg_1 +
										ViewMessages.CategoryView_error_msg_2);
				/*
				 * Reset the selection to the element.
				 */
				this.view.getTreeViewer().setSelection(new StructuredSelection(toEdit));
				/*
				 * Copy the original name back to the working copy.
				 */
				this.view.getWorkingCopy().setName(toEdit.getName());
				/*
				 * Undo updating the "alsoKnownAs" field
				 */
				if (this.view.getWorkingCopy() instanceof IntervalContainerWorkingCopy)
					((IntervalContainerWorkingCopy) this.view.getWorkingCopy()).setAlsoKnownAsString(((IntervalContainer) toEdit).getAlsoKnownAsString(), false);
				return;
			} else {
				/*
				 * Everything is fine. Release the working copy and leave the
				 * editing mode.
				 */
				this.view.setWorkingCopy(null);
				this.view.setEditing(false);
			}
			this.view.getRootCategoryList().changedElement(toEdit);
		} else {
			if (element instanceof Category) {
				final Category toEdit = (Category) element;
				
				/*
				 * When editing categories, any name that does not already exist
				 * within the context is valid.
				 */
				final Category context = this.view.getRootCategoryList().getRootCategory().getCategory(toEdit).getCategory(name);
				if (context == null || context == toEdit) {
					/*
					 * The name is now the name this category displays.
					 */
					toEdit.setName(name);
					this.view.getRootCategoryList().changedElement(toEdit);
					this.view.setEditing(false);
				} else { 
					/*
					 * The name is not unique
					 */
					MessageDialog.openError(this.view.getSite().getShell(),
											ViewMessages.CategoryView_error_title,
											ViewMessages.CategoryView_error_msg_3 +
											ViewMessages.CategoryView_error_msg_4);
					/*
					 * Reset the selection to the category.
					 */
					this.view.getTreeViewer().setSelection(new StructuredSelection(toEdit));
				}
			}
		}
	}
}
