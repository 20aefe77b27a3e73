package com.syrafen.csg.core.model;

import java.io.Serializable;

/**
 * The distance between two notes in half-steps. Instances come from the {@link Factory}.
 */
public class Interval implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	private static final String[] NAMES = { "1", "b2", "2", "b3", "3", "4", "b5", "5", "#5", "6", "b7", "7" };

	private final int halfsteps;

	Interval(int halfsteps) {
		this.halfsteps = halfsteps;
	}

	public int getHalfsteps() {
		return halfsteps;
	}

	/** The usual label, e.g. "b3" or "5"; compound intervals count on, e.g. "9" for 14 half-steps */
	public String getDefaultName() {
		String name = NAMES[halfsteps % 12];
		if (halfsteps < 12)
			return name;
		int number = Integer.parseInt(name.replaceAll("\\D", "")) + 7 * (halfsteps / 12);
		return name.replaceAll("\\d", "") + number;
	}

	public int compareTo(Object o) {
		return halfsteps - ((Interval) o).halfsteps;
	}

	public boolean equals(Object o) {
		return o instanceof Interval && ((Interval) o).halfsteps == halfsteps;
	}

	public int hashCode() {
		return halfsteps;
	}
}
