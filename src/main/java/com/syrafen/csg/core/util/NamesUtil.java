package com.syrafen.csg.core.util;

import com.syrafen.csg.core.model.Interval;

/**
 * Naming conventions of notes: the name of the note a half-step below C (B or
 * the German H) and of the flat note below it (Bb or the German B). An empty
 * name stands for the default convention.
 */
public class NamesUtil {

	/** Separates the sharp and the flat spelling of a signed note name */
	public static final String SEPARATOR = "/";

	private static String hName = "B";
	private static String bName = "Bb";

	public static void setHName(String name) {
		hName = (name == null || name.length() == 0) ? "B" : name;
	}

	public static void setBName(String name) {
		bName = (name == null || name.length() == 0) ? "Bb" : name;
	}

	public static String getHName() {
		return hName;
	}

	public static String getBName() {
		return bName;
	}

	/** The sharp spelling of a two-part note name, otherwise the whole name */
	public static String getFirstPart(String noteName) {
		int i = noteName.indexOf(SEPARATOR);
		return i < 0 ? noteName : noteName.substring(0, i);
	}

	/** The flat spelling of a two-part note name, otherwise the whole name */
	public static String getSecondPart(String noteName) {
		int i = noteName.indexOf(SEPARATOR);
		return i < 0 ? noteName : noteName.substring(i + SEPARATOR.length());
	}

	/**
	 * The octave an interval name belongs to: 1 for names up to 7 (e.g. "b3"),
	 * 2 for compound names like "9", "#11" or "13", and so on; names without a
	 * number count by the interval's size.
	 */
	public static int getIntervalNameOctaveNumber(Interval interval, String name) {
		int octave = interval.getHalfsteps() / 12 + 1;
		String digits = name == null ? "" : name.replaceAll("^\\D*(\\d*).*$", "$1");
		if (digits.length() > 0)
			octave = Math.max(octave, (Integer.parseInt(digits) - 1) / 7 + 1);
		return octave;
	}
}
