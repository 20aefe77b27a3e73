/*
 * An invisible rectangle with no outline and no fill that carries a StringFret, so code finding
 * this figure can recover which position it stands for.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.fretboard2.StringFret;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.RectangleFigure;

/** 
 * A simple RectangleFigure to which a position is associated.
 */
public class PositionFigure extends RectangleFigure {
	
	private StringFret position;
	
	public PositionFigure(StringFret position) {
		this.position = position;
		setForegroundColor(ColorConstants.white);
		setBackgroundColor(ColorConstants.white);
		setOutline(false);
		setFill(false);
	}
	
	public StringFret getPosition() {
		return position;
	}
}
