/*
 * Shows one finger position as a 30 by 30 centered label placed in a grid. The label's column
 * comes from the model's fret and its row from the string index, with spacing and left padding
 * derived from the current instrument's string count. Each refresh rewrites the label text from
 * the position's fret. While the parent FretRows model is enabled, a matching request opens an
 * in-place editor, and FretEditPolicy turns the typed text into the new value.
 */
package com.syrafen.csg.ui.fingerboard;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.FingerPosition;
import com.syrafen.csg.ui.fretboard2.FretRows;
import com.syrafen.csg.ui.support.FontCache;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.SWT;

/**
 * The EditPart controlling a position on the Fretboard. It updates the Label
 * text whenever it is refreshed.
 * 
 */
public class FretEditPart 
extends AbstractGraphicalEditPart 
implements EditPart
{
	
	/**
	 * Returns the Label representing the FretboardPosition
	 */
	protected IFigure createFigure()
	{	
		//if there is no current instrument, return null
		if(InstrumentList.getInstance().getCurrentInstrument() == null)
				return null;

		int fretWidth = 30;
		int fretHeight = 30;
		// The column comes from this fret, while refreshText displays position.getFret(); the two
		// values can differ.
		int fret = getFretModel().getFret();
		FingerboardPosition position = getFretModel().getPosition();

		int stringCount = InstrumentList.getInstance().getCurrentInstrument().getStringCount();
		//computed values
		double	fretDistanceSlope=-0.111*stringCount+1.666;		 
		// Worked example with 4 strings: the slope is -0.444 + 1.666 = 1.222, so the skew is
		// (int)(12 * 3 * 1.222) = 43.
		int appliedInstrumentFretSkew=(int) (12*(stringCount-1)*fretDistanceSlope);
		int minimumFretDistance=(int) (1.1* stringCount +5.8);
		int minimumStringDistance=(int) (2.8*stringCount +26.9);
		// With 4 strings: the minimum fret distance is (int)10.2 = 10, so the left padding is 30 +
		// 43 + 10 = 83, and the column spacing is (int)38.1 = 38.
		int instrumentPadLeft=30+appliedInstrumentFretSkew+minimumFretDistance;
		int instrumentPadTop=18;		
				
		Label label = new Label();
		label.setForegroundColor(ColorConstants.black);
		label.setTextAlignment(PositionConstants.CENTER);
		label.setLabelAlignment(PositionConstants.CENTER);
		
		label.setFont(FontCache.getFont(null, label, "", -1, fretWidth, SWT.NORMAL));
		// Fret 3 on string 2 with 4 strings is placed at x = 83 + 2 * 38 = 159 and y = 18 + 2 * 30
		// = 78; fret 1 sits at the padding itself.
		label.setLocation(new Point(instrumentPadLeft+(fret-1)*minimumStringDistance, instrumentPadTop+position.getString() * fretHeight));
		label.setSize(fretWidth, fretHeight);
		return label;
	}
	
	private FingerPosition getFretModel()
	{
		return (FingerPosition) getModel();
	}
	
	/**
	 * Updates the positions text.
	 */
	@Override
	public void refresh()
	{
		// The superclass refresh runs first, and then the text is updated, because the text
		// depends on the parent's enabled state as well as on the model.
		super.refresh();
		refreshText();
	}
	
	/**
	 * Updates the positions text.
	 */
	private void refreshText()
	{
		FingerboardPosition position = getFretModel().getPosition();
		
		// Set when editing is enabled or a boolean preference is on; it selects the text shown for
		// an unset fret (-1).
		boolean showAll = isFingerboardEnabled() || 
						  Activator.getDefault().getPreferenceStore().getBoolean("");
		
		String emptyStr = showAll ? "" : "";
		
		((Label)getFigure()).setText(position.getFret() == -1 ? emptyStr : position.getFret() + "");
	}
	
	protected void createEditPolicies()
	{
		// The policy converts the edited string to an int, treats an empty entry as -1, and raises
		// values below the instrument's minimum fret.
		installEditPolicy("", new FretEditPolicy());
	}
	
	public void performRequest(Request req)
	{
		// Every request is ignored unless the parent model is an enabled FretRows.
		if (!isFingerboardEnabled())
			return;
		
		if (req.getType() == "" || req.getType() == "")
		{
			// A new manager is created for each request. Its locator places the editor over this
			// label, and it uses the parent's current zoom.
			new FretEditManager(this, new TextCellEditorLocator((Label)getFigure()), 
					getFretScale()).show();
		}
	}
	
	/**
	 * Returns whether the parent's model is enabled for editing.
	 */
	private boolean isFingerboardEnabled()
	{
		// False when the parent's model is not a FretRows.
		if (!(getParent().getModel() instanceof FretRows))
			return false;
		
		return ((FretRows)getParent().getModel()).isEnabled();
	}
	
	private double getFretScale()
	{
		double scale = 1.0;
		// Defaults to 1.0 unless the parent is an InstrumentEditPart, whose current zoom is then
		// used.
		if (getParent() instanceof InstrumentEditPart)
		{
			scale = ((InstrumentEditPart)getParent()).getScale();
		}
		
		return scale;
	}
}
