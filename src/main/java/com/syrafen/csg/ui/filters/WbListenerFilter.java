package com.syrafen.csg.ui.filters;

import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.listeners.IChangeListenerFilter;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Holds back the workbench's listeners (views, editors, actions, contributions) during a bulk change of a list; they
 * refresh once when the whole list is reported as changed.
 */
public class WbListenerFilter implements IChangeListenerFilter {

	public boolean passFilter(IChangeListener changeListener) {
		return !(changeListener instanceof IWorkbenchPart) && !(changeListener instanceof IAction)
				&& !(changeListener instanceof IContributionItem);
	}
}
