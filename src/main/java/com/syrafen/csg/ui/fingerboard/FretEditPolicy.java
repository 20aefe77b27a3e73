package com.syrafen.csg.ui.fingerboard;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.fretboard2.FingerPosition;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * The EditPolicy returning the Command to change the model. This EditPart
 * needs a special EditPolicy, because he wants to change a int, and not a 
 * String.
 *
 */
public class FretEditPolicy
extends DirectEditPolicy
{
	
	/**
	 * Returns a command to change the position, depending on the passed DirectEditRequest.
	 * @param req The request, containing the new value.
	 */
	protected Command getDirectEditCommand(DirectEditRequest req)
	{
		String valueStr = (String)req.getCellEditor().getValue();
		int value = valueStr.equals("") ? -1 : Integer.parseInt(valueStr);
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		if(value != -1 && value < instrument.getMinFret())
			value= instrument.getMinFret();
		FretEditPart part = (FretEditPart)getHost();
		return new FretChangeCommand((FingerPosition)part.getModel(), value);
	}

	/**
	 * Left empty: the edited value is not previewed in the Label.
	 * @param req The request, containing the new value.
	 */
	protected void showCurrentEditValue(DirectEditRequest req)
	{
	}
}
