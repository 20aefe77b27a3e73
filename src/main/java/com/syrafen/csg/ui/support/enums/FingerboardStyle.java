package com.syrafen.csg.ui.support.enums;

import org.eclipse.swt.graphics.Point;

/**
 * Orientation of the box diagram and its geometry; stored in the preferences by name.
 * HORIZONTAL: frets run along x, strings along y; VERTICAL: strings along x, frets along y.
 * The notes bars (one per string) stand before the nut, the intervals bars after the last fret;
 * between the notes bars and the nut is room for the open string marks.
 */
public final class FingerboardStyle {

	public static final FingerboardStyle HORIZONTAL = new FingerboardStyle("HORIZONTAL");
	public static final FingerboardStyle VERTICAL = new FingerboardStyle("VERTICAL");

	private static final FingerboardStyle[] VALUES = { HORIZONTAL, VERTICAL };

	private static final int MARGIN = 10;
	private static final int GAP = 4;
	/** room for the open string marks in front of the nut */
	private static final int OPEN = 30;
	private static final int STRING_SPACING = 30;
	private static final int FRET_SPACING = 40;
	/** thickness of a bar, across the strings */
	private static final int BAR = STRING_SPACING - GAP;

	private final String name;

	private FingerboardStyle(String name) {
		this.name = name;
	}

	/** The constant of that name; the first constant for a name that none of them has. */
	public static FingerboardStyle valueOf(String name) {
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].name.equals(name)) {
				return VALUES[i];
			}
		}
		return VALUES[0];
	}

	public String toString() {
		return name;
	}

	/** Distance of two grid lines along x. */
	public int getFretWidth() {
		return this == HORIZONTAL ? FRET_SPACING : STRING_SPACING;
	}

	/** Distance of two grid lines along y. */
	public int getFretHeight() {
		return this == HORIZONTAL ? STRING_SPACING : FRET_SPACING;
	}

	/** Length of a notes bar along the strings; shorter (mini) when no note name has an accidental. */
	private static int notesBarLength(boolean mini) {
		return mini ? 26 : 36;
	}

	/** Length of an intervals bar along the strings; shorter (mini) when no interval name is long. */
	private static int intervalsBarLength(boolean mini) {
		return mini ? 30 : 44;
	}

	public int getNotesBarWidth(boolean mini) {
		return this == HORIZONTAL ? notesBarLength(mini) : BAR;
	}

	public int getNotesBarHeight(boolean mini) {
		return this == HORIZONTAL ? BAR : notesBarLength(mini);
	}

	public int getIntervalsBarWidth(boolean mini) {
		return this == HORIZONTAL ? intervalsBarLength(mini) : BAR;
	}

	public int getIntervalsBarHeight(boolean mini) {
		return this == HORIZONTAL ? BAR : intervalsBarLength(mini);
	}

	/** Offset of the nut along the strings. */
	private static int nutOffset(boolean showSigns, boolean signedNotes) {
		return MARGIN + (showSigns ? notesBarLength(!signedNotes) + GAP : 0) + OPEN;
	}

	/** Extent along the strings. */
	private static int length(boolean showSigns, boolean showIntervals, int fretCount, boolean signedNotes,
			boolean longIntervals) {
		return nutOffset(showSigns, signedNotes) + fretCount * FRET_SPACING
				+ (showIntervals ? GAP + intervalsBarLength(!longIntervals) : 0) + MARGIN;
	}

	public int getWidth(boolean showSigns, boolean showIntervals, int fretCount, int stringCount, boolean signedNotes,
			boolean longIntervals) {
		return this == HORIZONTAL ? length(showSigns, showIntervals, fretCount, signedNotes, longIntervals)
				: 2 * MARGIN + stringCount * STRING_SPACING;
	}

	public int getHeight(boolean showSigns, boolean showIntervals, int fretCount, int stringCount, boolean signedNotes,
			boolean longIntervals) {
		return this == HORIZONTAL ? 2 * MARGIN + stringCount * STRING_SPACING
				: length(showSigns, showIntervals, fretCount, signedNotes, longIntervals);
	}

	/**
	 * Top left corner of the grid: the nut on the first string. The flags are those of
	 * {@link #getWidth(boolean, boolean, int, int, boolean, boolean)}.
	 */
	public Point getBoxPosition(boolean showSigns, boolean showIntervals, boolean signedNotes, boolean longIntervals) {
		int along = nutOffset(showSigns, signedNotes);
		int across = MARGIN + STRING_SPACING / 2;
		return this == HORIZONTAL ? new Point(along, across) : new Point(across, along);
	}
}
