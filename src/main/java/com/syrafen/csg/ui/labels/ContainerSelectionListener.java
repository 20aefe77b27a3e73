/*
 * Forwards each selection-changed event to the owning ContainerViewer's handleSelectionChanged,
 * passing no event details to the owner.
 */
package com.syrafen.csg.ui.labels;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Notifies its owner whenever the selection changes.
 */
class ContainerSelectionListener implements ISelectionChangedListener {
	final ContainerViewer owner;

	ContainerSelectionListener(ContainerViewer owner) {
		this.owner = owner;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		owner.handleSelectionChanged();
	}
}
