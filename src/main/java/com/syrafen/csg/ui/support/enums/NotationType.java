package com.syrafen.csg.ui.support.enums;

/**
 * Finger notation of the box diagram: numbers or one of two sets of finger letters; stored in the preferences by name.
 */
public final class NotationType {

	public static final NotationType NUMBERS = new NotationType("NUMBERS");
	public static final NotationType IMAQ = new NotationType("IMAQ");
	public static final NotationType ZMRK = new NotationType("ZMRK");

	private static final NotationType[] VALUES = { NUMBERS, IMAQ, ZMRK };

	private final String name;

	private NotationType(String name) {
		this.name = name;
	}

	/** The constant of that name; the first constant for a name that none of them has. */
	public static NotationType valueOf(String name) {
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
