/*
 * Shared SWT colours for the fretboard, keyboard, staff and box figures, created once when the
 * class loads and held in static fields. Several fields are aliases that point at the same Color
 * object as another field. fbColors is indexed by the same integer texture preference that
 * FretboardBackgroundFigure uses to pick a texture image. The private constructor blocks
 * instantiation.
 */
package com.syrafen.csg.ui.fretboard;

import org.eclipse.swt.graphics.Color;

/**
 * Colours of the fretboard, keyboard, staff and box figures.
 */
public final class FretColors {

	/**
	 * A null device makes SWT create each colour on the current default display.
	 */
	public static final Color ALTERNATIVE_COLOR = new Color(null, 150, 150, 150);
	public static final Color CAPO = new Color(null, 90, 90, 90);
	public static final Color DARK_NOTE = new Color(null, 40, 40, 40);
	public static final Color LIGHT_NOTE = new Color(null, 250, 250, 250);
	public static final Color FINGER_BARRE_LABEL = new Color(null, 255, 220, 150);
	public static final Color INTERVAL_BARRE_LABEL = new Color(null, 190, 215, 255);
	public static final Color NOTE_BARRE_LABEL = new Color(null, 200, 240, 190);
	public static final Color FINGER_HIGHLIGHT = new Color(null, 255, 190, 80);
	public static final Color INTERVAL_HIGHLIGHT = new Color(null, 120, 170, 255);
	public static final Color NOTE_HIGHLIGHT = new Color(null, 120, 210, 110);
	public static final Color LABEL_HIGHLIGHT = new Color(null, 200, 0, 0);
	public static final Color TOOLTIP_BACKGROUND = new Color(null, 255, 255, 225);
	public static final Color activeBackground = new Color(null, 255, 80, 80);
	/**
	 * These four fields reuse the highlight and tooltip objects instead of creating new colours,
	 * so == and equals both match them to their sources.
	 */
	public static final Color defaultBackground = INTERVAL_HIGHLIGHT;
	public static final Color fretsOnlyBackground = FINGER_HIGHLIGHT;
	public static final Color scaleBackground = NOTE_HIGHLIGHT;
	public static final Color extraLine = new Color(null, 170, 170, 170);
	public static final Color labelBackground = TOOLTIP_BACKGROUND;
	/**
	 * primaryColor, secondaryColor and signedColor have the same RGB values as INTERVAL_HIGHLIGHT,
	 * NOTE_HIGHLIGHT and LABEL_HIGHLIGHT, but they are separate Color objects: equals matches them
	 * while == does not.
	 */
	public static final Color primaryColor = new Color(null, 120, 170, 255);
	public static final Color secondaryColor = new Color(null, 120, 210, 110);
	public static final Color signedColor = new Color(null, 200, 0, 0);
	public static final Color scaleBlock = new Color(null, 255, 235, 170);

	/**
	 * These aliases must come after the fields they name, because static fields are initialised in
	 * textual order.
	 */
	public static final Color DEFAULT_COLOR = secondaryColor;
	public static final Color FIRST_MODE_COLOR = primaryColor;
	public static final Color HIGHLIGHT = activeBackground;
	public static final Color EDITING_BACKGROUND = new Color(null, 255, 250, 220);
	public static final Color defaultNoteBackground = new Color(null, 210, 210, 210);
	public static final Color tooltipBackground = TOOLTIP_BACKGROUND;

	/** plain colours standing in for the fretboard textures, same index */
	public static final Color[] fbColors = { new Color(null, 75, 45, 30), new Color(null, 35, 25, 20),
			new Color(null, 225, 190, 140), new Color(null, 160, 100, 60) };

	private FretColors() {
	}
}
