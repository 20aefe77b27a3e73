package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.fretboard2.FingeringModel;
import com.syrafen.csg.ui.fretboard2.StringFret;

import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Bottom layer of the notes view: one {@link PositionFigure} per staff step (0 to 30) across the staff, where a
 * click adds a note while the notes are edited.
 */
public class BackgroundLayer extends AntialiasLayer {

	/** highest staff step and the height of a step, as ScheduleFigure places the notes */
	private static final int STEPS = 30;
	private static final int STEP_HEIGHT = 30;
	/** left end of the notes and width of the full staff */
	private static final int NOTES_X = 360;
	private static final int NOTES_WIDTH = 975;

	public BackgroundLayer(FingeringModel model) {
		XYLayout layout = new XYLayout();
		setLayoutManager(layout);
		for (int step = 0; step <= STEPS; step++) {
			PositionFigure figure = new PositionFigure(new StringFret(step, 0));
			Rectangle bounds = new Rectangle(NOTES_X, 120 + (STEPS - step) * STEP_HEIGHT + STEP_HEIGHT / 2, NOTES_WIDTH,
					STEP_HEIGHT);
			add(figure);
			layout.setConstraint(figure, bounds);
		}
	}
}
