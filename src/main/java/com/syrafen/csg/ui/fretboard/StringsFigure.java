package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.fretboard2.FretRows;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The lines of the strings of the tab editor, one through the middle of each row of fret labels, closed by a bar at
 * both ends.
 */
public class StringsFigure extends AntialiasLayer {

	/** top of the first fret label and height of a label, as FretEditPart places them */
	private static final int PAD_TOP = 18;
	private static final int STRING_DISTANCE = 30;
	private static final int MARGIN = 30;

	public StringsFigure(FretRows rows) {
		setAntialias(false);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		if (instrument == null) {
			return;
		}
		Rectangle r = getBounds();
		int top = r.y + PAD_TOP + STRING_DISTANCE / 2;
		int bottom = top + (instrument.getStringCount() - 1) * STRING_DISTANCE;
		graphics.setForegroundColor(ColorConstants.black);
		graphics.setLineWidth(1);
		for (int y = top; y <= bottom; y += STRING_DISTANCE) {
			graphics.drawLine(r.x + MARGIN, y, r.right() - MARGIN, y);
		}
		graphics.drawLine(r.x + MARGIN, top, r.x + MARGIN, bottom);
		graphics.drawLine(r.right() - MARGIN, top, r.right() - MARGIN, bottom);
	}
}
