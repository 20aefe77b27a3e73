/*
 * A piano key drawn as a rectangle tied to one Note, white or black according to the light flag.
 * Clicks go to a NoteMouseListener for that note. highlight() swaps in a highlight color matching
 * the key's shade and resetBackground() restores the plain one. A tooltip shows the note's
 * absolute name.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Note;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.swt.SWT;

/**

A figure that represents a piano key.
 */
public class NoteKeyFigure extends RectangleFigure implements NoteProvider {

	private Note note;
	private boolean light;

	public NoteKeyFigure(Note note, boolean light) {
		// The note must be set before createTooltip() runs, since the tooltip text reads its
		// absolute name.
		this.note = note;
		this.light = light;
		setForegroundColor(ColorConstants.black);
		setLineStyle(SWT.LINE_SOLID);
		this.addMouseListener(new NoteMouseListener(note));
		resetBackground();
		createTooltip();
	}

	/** resets the original color */
	public void resetBackground() {
		this.setBackgroundColor((light) ? ColorConstants.white : ColorConstants.black);
	}

	/** highlight this key */
	public void highlight() {
		this.setBackgroundColor((light) ? FretColors.LIGHT_NOTE : FretColors.DARK_NOTE);
	}

	@Override
	public Note getNote() {
		return note;
	}

	public boolean isLight() {
		return light;
	}

	private void createTooltip() {
		Label toolTip = new Label();
		toolTip.setBackgroundColor(FretColors.TOOLTIP_BACKGROUND);
		toolTip.setText(" " + note.getAbsoluteName() + " ");
		this.setToolTip(toolTip);
	}

}
