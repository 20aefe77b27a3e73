package com.syrafen.csg.ui.support.enums;

/**
 * Where the fret numbers of the box diagram stand: top or bottom when horizontal, left or right when vertical; stored in the preferences by name.
 */
public final class FretPosition {

	public static final FretPosition TOP = new FretPosition("TOP");
	public static final FretPosition BOTTOM = new FretPosition("BOTTOM");
	public static final FretPosition LEFT = new FretPosition("LEFT");
	public static final FretPosition RIGHT = new FretPosition("RIGHT");

	private static final FretPosition[] VALUES = { TOP, BOTTOM, LEFT, RIGHT };

	private final String name;

	private FretPosition(String name) {
		this.name = name;
	}

	/** The constant of that name; the first constant for a name that none of them has. */
	public static FretPosition valueOf(String name) {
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
}
