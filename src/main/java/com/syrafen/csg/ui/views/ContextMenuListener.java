/*
 * Fills a graphical calculation view's context menu each time it is about to open. It adds three
 * named separators that mark the tools, view and chart groups. It then places the export-as-image
 * action in the tools group and the copy-to-clipboard action in the chart group. The owner creates
 * both actions and only passes them in.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions2.CopyToClipboardAction;
import com.syrafen.csg.ui.actions2.ExportAsImageFileAction;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/** Sets up the groups of a graphical view's context menu and appends its two actions. */
class ContextMenuListener implements IMenuListener {

	final AbstractGraphicalCalculationView owner;
	private final ExportAsImageFileAction fileAction;
	private final CopyToClipboardAction clipAction;

	ContextMenuListener(AbstractGraphicalCalculationView owner, ExportAsImageFileAction fileAction, CopyToClipboardAction clipAction) {
		this.owner = owner;
		this.fileAction = fileAction;
		this.clipAction = clipAction;
	}

	public void menuAboutToShow(IMenuManager manager) {
		manager.add(Activator.separator(AbstractGraphicalCalculationView.TOOLS_GROUP));
		manager.add(Activator.separator(AbstractGraphicalCalculationView.VIEW_GROUP));
		manager.add(Activator.separator(AbstractGraphicalCalculationView.CHART_GROUP));
		// The separators have to be added first, because JFace's appendToGroup throws when the
		// named group is not yet in the manager; the view group gets no action here.
		manager.appendToGroup(AbstractGraphicalCalculationView.TOOLS_GROUP, fileAction);
		manager.appendToGroup(AbstractGraphicalCalculationView.CHART_GROUP, clipAction);
	}
}
