package com.syrafen.csg.ui.support.enums;

/**
 * Colour scheme of the notes and bars of the box diagram; stored in the preferences by name.
 */
public final class BackgroundColor {

	public static final BackgroundColor WHITE = new BackgroundColor("WHITE");
	public static final BackgroundColor BLACK = new BackgroundColor("BLACK");
	public static final BackgroundColor COLORED = new BackgroundColor("COLORED");

	private static final BackgroundColor[] VALUES = { WHITE, BLACK, COLORED };

	private final String name;

	private BackgroundColor(String name) {
		this.name = name;
	}

	/** The constant of that name; the first constant for a name that none of them has. */
	public static BackgroundColor valueOf(String name) {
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
