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
		return CategoryView.isEditing(this.view);
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public Object getValue(final Object element, final String property) {
		if (element instanceof Categorizable) {
			/*
			 * If there is a working copy, use its name. Otherwise use the name
			 * of the element itself.
			 */
			final WorkingCopy workingCopy = CategoryView.getWorkingCopy(this.view);
			return workingCopy != null 
				? CategoryView.getWorkingCopy(this.view).getName() 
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
			
			if (CategoryView.getWorkingCopy(this.view) instanceof IntervalContainerWorkingCopy) {
				((IntervalContainerWorkingCopy) CategoryView.getWorkingCopy(this.view)).setName(CategoryView.getWorkingCopy(this.view).getName(), true);
			}
			
			if (!CategoryView.getWorkingCopy(this.view).saveName()) {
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
				CategoryView.getTreeViewer(this.view).setSelection(new StructuredSelection(toEdit));
				/*
				 * Copy the original name back to the working copy.
				 */
				CategoryView.getWorkingCopy(this.view).setName(toEdit.getName());
				/*
				 * Undo updating the "alsoKnownAs" field
				 */
				if (CategoryView.getWorkingCopy(this.view) instanceof IntervalContainerWorkingCopy)
					((IntervalContainerWorkingCopy) CategoryView.getWorkingCopy(this.view)).setAlsoKnownAsString(((IntervalContainer) toEdit).getAlsoKnownAsString(), false);
				return;
			} else {
				/*
				 * Everything is fine. Release the working copy and leave the
				 * editing mode.
				 */
				CategoryView.setWorkingCopy(this.view, null);
				CategoryView.setEditing(this.view, false);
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
					CategoryView.setEditing(this.view, false);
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
					CategoryView.getTreeViewer(this.view).setSelection(new StructuredSelection(toEdit));
				}
			}
		}
	}
}
