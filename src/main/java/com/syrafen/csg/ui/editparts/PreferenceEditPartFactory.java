/*
 * Builds the fingerboard edit part for a ConfigurableModel using three boolean settings from the
 * plug-in's preference store, and advances the edit counter shared with ElementEditPartFactory.
 */
package com.syrafen.csg.ui.editparts;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fingerboard.FingerboardEditPart;
import com.syrafen.csg.ui.fretboard2.ConfigurableModel;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This EditPartFactory creates the fingerboard edit part, configured
 * from the preference store.
 */
public class PreferenceEditPartFactory implements EditPartFactory {

	/* (non-Javadoc)
	 * @see org.eclipse.gef.EditPartFactory#createEditPart(org.eclipse.gef.EditPart,
	 *		Object)
	 */
	public EditPart createEditPart(EditPart context, Object modelElement) {
		// editCount is read before the part is built, and the increment below is based on that
		// earlier value.
		int count = ElementEditPartFactory.editCount;
		EditPart part = null;
		if (modelElement instanceof ConfigurableModel) {
			// The preference keys are passed to the constructor in the order index 1, index 2,
			// index 0, so this order must match the constructor's parameters.
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			part = new FingerboardEditPart(
					store.getBoolean(lookupStrings[1]),
					store.getBoolean(lookupStrings[2]),
					store.getBoolean(lookupStrings[0])
			);
		}
		part.setModel(modelElement);
		// editCount advances only when the Activator counter is non-zero, so the two counters move
		// each other forward only after one of them has left zero.
		if (Activator.counter != 0) {
			ElementEditPartFactory.editCount = count + 1;
		}
		return part;
	}
	/**
	 * Holds the three preference-store keys and is filled in the static block below when the class
	 * loads, before createEditPart can run.
	 */
	private static final String[] lookupStrings;
static {
String[] lookupStringsTmp = new String[3];
lookupStringsTmp[0] =  ""
		.intern();
lookupStringsTmp[1] =  ""
		.intern();
lookupStringsTmp[2] =  ""
		.intern();
lookupStrings = lookupStringsTmp;
}

}
