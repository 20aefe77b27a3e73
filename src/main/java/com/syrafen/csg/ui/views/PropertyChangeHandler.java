package com.syrafen.csg.ui.views;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/** Refreshes the tree of a category view when its filter action changes. */
class PropertyChangeHandler implements IPropertyChangeListener {

	final CategoryView owner;

	PropertyChangeHandler(CategoryView owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent event) {
		owner.refreshPreservingExpansion();
	}
}
