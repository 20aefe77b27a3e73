package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.editparts.PreferenceEditPartFactory;
import com.syrafen.csg.ui.fretboard2.ConfigurableModel;
import com.syrafen.csg.ui.fretboard2.ObservableModel;
import com.syrafen.csg.ui.preferencePages.BoxViewPreferencePage;
import com.syrafen.csg.ui.preferencePages.ExportPreferencePage;

import org.eclipse.gef.EditPartFactory;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Shows a grip or a scale block as a chord box diagram.
 */
public class BoxView extends AbstractGraphicalCalculationView {

	@Override
	protected EditPartFactory createEditPartFactory() {
		return new PreferenceEditPartFactory();
	}

	@Override
	protected ObservableModel createModel(Object element) {
		if (element instanceof Griptable)
			return new ConfigurableModel((Griptable) element);
		if (element instanceof IScaleBlock)
			return new ConfigurableModel((IScaleBlock) element);
		return new ConfigurableModel();
	}

	@Override
	protected String getActionId() {
		return BoxViewPreferencePage.class.getName();
	}

	@Override
	protected String getHelpId() {
		return getSite().getId();
	}

	/** The export size (the export preferences' row of this view); -1 exports at the live size. */
	@Override
	public int getExportHeight() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		return store.getBoolean(ExportPreferencePage.preferenceKeys[1]) ? -1 : store.getInt(ExportPreferencePage.preferenceKeys[7]);
	}

	/** The shown grip or scale block; none while the input is edited. */
	public Object getExportTitle() {
		return getEditTarget();
	}
}
