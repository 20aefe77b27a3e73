package com.syrafen.csg.ui.fretboard;

import org.eclipse.swt.graphics.Color;

/**
 * What a bar of the box diagram names: the note or the interval of a string.
 */
public enum BarKind {
	NOTE(FretColors.NOTE_BARRE_LABEL), INTERVAL(FretColors.INTERVAL_BARRE_LABEL);

	private final Color color;

	private BarKind(Color color) {
		this.color = color;
	}

	/** the background of the bar when the bars are coloured */
	public Color getColor() {
		return color;
	}
}
