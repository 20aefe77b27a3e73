/*
 * Maps fingerboard model objects to GEF edit parts, and the mapping depends on a shared static
 * counter that the preference factory in this package also changes.
 */
package com.syrafen.csg.ui.editparts;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fingerboard.FretEditPart;
import com.syrafen.csg.ui.fingerboard.InstrumentEditPart;
import com.syrafen.csg.ui.fretboard2.FretRows;
import com.syrafen.csg.ui.fretboard2.FingerPosition;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class ElementEditPartFactory implements EditPartFactory {
	public static int editCount;

	public EditPart createEditPart(EditPart context, Object modelElement) {
		// The counter is read once, so both type tests below use the same value; with zero,
		// FretRows gives InstrumentEditPart and FingerPosition gives FretEditPart; otherwise
		// FretRows gives FretEditPart.
		int count = editCount;
		AbstractGraphicalEditPart part = null;

		if (count == 0 && modelElement instanceof FretRows) {
			part = new InstrumentEditPart();
		} else if (count == 0 ? modelElement instanceof FingerPosition : modelElement instanceof FretRows) {
				part = new FretEditPart();
		}

		part.setModel(modelElement);
		// The Activator counter is bumped only after editCount has left zero.
		if (count != 0) {
			Activator.counter++;
		}
		return part;
	}
}
