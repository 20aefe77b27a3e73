package com.syrafen.csg.ui.actions.instruments;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.actions.base.AbstractImportAction;
import com.syrafen.csg.ui.actions.base.CatalogXml;
import com.syrafen.csg.ui.dialog.Messages;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Imports instruments from XML files into the selected folder.
 */
public class ImportAction extends AbstractImportAction {

	// folder of the catalog files below the data bundle's folder (hidden)
	private static final String subPath = "";

	public ImportAction(IViewPart viewPart) {
		super(viewPart);
	}

	protected String getActionId() {
		return ActionFactory.IMPORT.getId();
	}

	public CategoryList getCategoryList() {
		return InstrumentList.getInstance();
	}

	protected String getFilterSubPath() {
		return subPath;
	}

	protected String getDialogTitle() {
		return Messages.getImportText();
	}

	protected String getImportType() {
		return CatalogXml.instrumentType;
	}
}
