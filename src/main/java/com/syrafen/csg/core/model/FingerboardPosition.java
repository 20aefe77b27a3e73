package com.syrafen.csg.core.model;

import java.io.Serializable;

/**
 * A place on the fingerboard: 0-based string (0 = highest string) and fret
 * (0 = open, -1 = not played).
 */
public class FingerboardPosition implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int string;
	private final int fret;

	public FingerboardPosition(int string, int fret) {
		this.string = string;
		this.fret = fret;
	}

	public int getString() {
		return string;
	}

	public int getFret() {
		return fret;
	}

	public boolean equals(Object o) {
		return o instanceof FingerboardPosition && ((FingerboardPosition) o).string == string
				&& ((FingerboardPosition) o).fret == fret;
	}

	public int hashCode() {
		return string * 1000 + fret;
	}
}
