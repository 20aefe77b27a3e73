/*
 * Draws a rounded 26-pixel note badge whose text can be split over two bold labels, and exposes
 * its note through NoteProvider. The marker argument is compared by identity against the three
 * shared marker objects and decides whether a second label exists and where it sits. setLabelText
 * then divides the text between the labels.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.util.NamesUtil;
import com.syrafen.csg.ui.support.FontCache;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class NameLabelFigure extends BoundsRoundedRectangle implements NoteProvider {

	public NameLabelFigure(Object marker, Note note) {
		if(marker==null || note==null)
			throw new IllegalArgumentException();
		this.note = note;
		useLocalCoordinates();
		XYLayout layoutManager = new XYLayout();
		setLayoutManager(layoutManager);
		
		primaryLabel = new Label();
		primaryLabel.setForegroundColor(ColorConstants.black);
		primaryLabel.setFont(FontCache.getFont(null, primaryLabel, null, 16, -1, SWT.BOLD));
		primaryLabel.setTextPlacement(PositionConstants.CENTER);
		primaryLabel.setTextAlignment(PositionConstants.CENTER);
		primaryLabel.setLabelAlignment(PositionConstants.MIDDLE | PositionConstants.CENTER);
		add(primaryLabel);
		layoutManager.setConstraint(primaryLabel, new Rectangle(0, 0,
                26, 26));
		// LEFT_MARKER, or any other non-null object, gives no second label. BOTH_MARKER places it
		// directly below at y 26, and RIGHT_MARKER at y 13, so it overlaps half of the primary
		// label.
		if(marker == BOTH_MARKER || marker == RIGHT_MARKER) {
			secondaryLabel = new Label();
			secondaryLabel.setForegroundColor(ColorConstants.black);
			secondaryLabel.setFont(FontCache.getFont(null, primaryLabel, null, 16, -1, SWT.BOLD));
			secondaryLabel.setTextPlacement(PositionConstants.CENTER);
			secondaryLabel.setTextAlignment(PositionConstants.CENTER);
			secondaryLabel.setLabelAlignment(PositionConstants.MIDDLE | PositionConstants.CENTER);
			add(secondaryLabel);
			layoutManager.setConstraint(secondaryLabel, new Rectangle(0, marker == BOTH_MARKER ? 26 : 13,
	                26, 26));
		}
		setCornerDimensions(new Dimension(26, 26));
		setForegroundColor(ColorConstants.black);
		setBackgroundColor(ColorConstants.white);
		setLineStyle(SWT.LINE_SOLID);
		setLineWidth(1);
		setLabelText(note.getRelativeName());
	}

	public void setLabelText(String labelText) {
		String first = NamesUtil.getFirstPart(labelText);
		String second = NamesUtil.getSecondPart(labelText);
		// When NamesUtil returns equal parts, the whole text goes in the primary label and the
		// second label is blanked. Otherwise the parts are split between the labels, and without a
		// second label the second part is dropped.
		if(first.equals(second))
			primaryLabel.setText(labelText);
		else {
			primaryLabel.setText(first);
			if(secondaryLabel != null)
				secondaryLabel.setText(second);
			return;
		}
		if(secondaryLabel != null)
			secondaryLabel.setText("");
	}

	public void setLabelColor(Color color) {
		if(color == null)
			throw new IllegalArgumentException();
		primaryLabel.setForegroundColor(color);
		// The second label follows the primary one's color whenever it exists.
		if(secondaryLabel != null)
			secondaryLabel.setForegroundColor(color);
	}

	@Override
	public Note getNote() {
		return note;
	}

	private Label primaryLabel;
	private Label secondaryLabel;
	private Note note;
	/**
	 * These objects serve only as identity tokens and their content is never examined, so callers
	 * must pass these exact instances.
	 */
	public static final Object 
						LEFT_MARKER = new Object(),
	                    RIGHT_MARKER = new Object(),
	                    BOTH_MARKER = new Object();

}
