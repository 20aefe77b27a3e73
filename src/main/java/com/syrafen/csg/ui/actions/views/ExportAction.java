/*
 * Export action for the scales catalog: AbstractExportAction runs the export and calls back here
 * for the action id, the catalog, the dialog title, the format tag and the suggested file name.
 */
package com.syrafen.csg.ui.actions.views;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.actions.base.AbstractExportAction;
import com.syrafen.csg.ui.actions.base.CatalogXml;
import com.syrafen.csg.ui.dialog.Messages;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Exports the selected scales and folders to an XML file.
 */
public class ExportAction extends AbstractExportAction {

	public ExportAction(IViewPart viewPart) {
		super(viewPart);
	}

	protected String getActionId() {
		return ActionFactory.EXPORT.getId();
	}

	public CategoryList getCategoryList() {
		return ScaleList.getInstance();
	}

	protected String getDialogTitle() {
		return Messages.getExportText();
	}

	protected String getExportFormat() {
		// CatalogXml.scaleType selects the scale flavour of the catalog XML format instead of the
		// instrument one.
		return CatalogXml.scaleType;
	}

	protected String getDefaultFileName() {
		// The suggested file name is the root folder's name, read on each call so a renamed root
		// is picked up.
		return ScaleList.getInstance().getRootCategory().getName();
	}
}
