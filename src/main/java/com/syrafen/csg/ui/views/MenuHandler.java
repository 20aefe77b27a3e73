package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/** Sets up the groups of a category view's context menu and lets the view fill them. */
class MenuHandler implements IMenuListener {

	final CategoryView owner;

	MenuHandler(CategoryView owner) {
		this.owner = owner;
	}

	public void menuAboutToShow(IMenuManager manager) {
		manager.add(Activator.separator(CategoryView.TEXT_A));
		manager.add(Activator.separator(CategoryView.TEXT_B));
		manager.add(Activator.separator(CategoryView.TEXT_C));
		manager.add(Activator.separator(CategoryView.TEXT_D));
		owner.fillContextMenu(manager);
	}
}
