/*
 * Abstract editor input that pairs a categorizable element with its category and a flag for
 * elements not yet saved. Subclasses supply the category list, the image and the placeholder name
 * for new elements. Two inputs are equal when their categorizables are equal, whatever their
 * category or flag.
 */
package com.syrafen.csg.ui.editors.inputs;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public abstract class CategorizableEditorInput implements IEditorInput {

	private Categorizable categorizable;
	private Category category;
	private boolean isNew;
	
	public CategorizableEditorInput(Categorizable categorizable, Category category,
			boolean isNew) {
		
		// Both references are required; a null for either throws IllegalArgumentException.
		if ((categorizable == null) || (category == null))
			throw new IllegalArgumentException();
		
		this.categorizable = categorizable;
		this.category = category;
		this.isNew = isNew;
		
	}

	public boolean exists() {
		
		// Returning false keeps the input out of the workbench's recently opened list, and the
		// null from getPersistable keeps it from being restored later.
		return false;
		
	}

	public String getName() {
		
		return categorizable.getName();
		
	}

	public IPersistableElement getPersistable() {
		
		return null;
		
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		
		return null;
		
	}

	/**
	 * For a new element the tooltip is the category's path from the root plus the category name,
	 * then "/" and the placeholder name; when that path text is empty, only the placeholder is
	 * shown. An existing element shows its own path plus its name.
	 */
	public String getToolTipText() {

		String toolTipText;

		if (isNew()) {

			toolTipText = getCategoryList().getRootCategory()
					.getRelativePathName(category)
					+ category.getName();
			
			toolTipText = toolTipText.equals("") ? getNewElementName() : toolTipText
					+ "/" + getNewElementName();
			
		}
		else
			toolTipText = getCategoryList().getRootCategory().getRelativePathName(categorizable)
					+ categorizable.getName();

		return toolTipText;

	}

	public Categorizable getCategorizable() {
		
		return categorizable;
		
	}
	
	public Category getCategory() {
		
		return category;
		
	}
	
	public boolean isNew() {
		
		return isNew;
		
	}
	
	public void setNew(boolean isNew) {
		
		this.isNew = isNew;
		
	}
	
	protected abstract String getNewElementName();
	
	public abstract CategoryList getCategoryList();
	
	@Override
	public boolean equals(Object input) {

		if (input == null)
			return false;
		else if (!(input instanceof CategorizableEditorInput))
			return false;

		CategorizableEditorInput cei = (CategorizableEditorInput) input;

		Categorizable catToCompare = cei.getCategorizable();

		if (catToCompare == null)
			return false;
		
		return catToCompare.equals(categorizable);
		
	}
	
	public static int counter;
	
}
