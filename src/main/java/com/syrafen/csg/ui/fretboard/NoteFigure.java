/*
 * Wraps a single centered bold label in a rounded figure and keeps the note and fingerboard
 * position it stands for, so callers can read them back from the figure.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.ui.support.FontCache;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class NoteFigure extends BoundsRoundedRectangle {

	public NoteFigure(boolean wide, Note note,
			FingerboardPosition position) {
		this.note = note;
		this.position = position;
		useLocalCoordinates();
		XYLayout layoutManager = new XYLayout();
		setLayoutManager(layoutManager);
		label = new Label();
		label.setForegroundColor(ColorConstants.black);
		label.setFont(FontCache.getFont(null, label, null, 30, 15, SWT.BOLD));
		label.setTextPlacement(PositionConstants.CENTER);
		label.setTextAlignment(PositionConstants.CENTER);
		label.setLabelAlignment(PositionConstants.MIDDLE | PositionConstants.CENTER);
		add(label);
		// The wide flag selects a 20-pixel label width and its absence 40; the height is always
		// 20.
		layoutManager.setConstraint(label, new Rectangle(0, 0, wide ? 20
				: 40, 20));
	}

	public void setLabelText(String text) {
		label.setText(text);
		// The font is looked up again after every text change, with the label itself passed to
		// FontCache.
		label.setFont(FontCache.getFont(null, label, null, 30, 15, SWT.BOLD));
	}

	public void setLabelColor(Color color) {
		if (color == null) {
			throw new IllegalArgumentException();
		}
		label.setForegroundColor(color);
	}

	public Note getNote() {
		return note;
	}

	public FingerboardPosition getPosition() {
		return position;
	}

	private Note note;
	private FingerboardPosition position;
	private Label label;

}
