package com.syrafen.csg.core.model;

/**
 * Length units of a scale length; the constant name is the persisted form.
 */
public enum Unit {
	mm(1), cm(10), inch(25.4);

	private final double millimeters;

	private Unit(double millimeters) {
		this.millimeters = millimeters;
	}

	public static String[] printableValues() {
		Unit[] units = values();
		String[] result = new String[units.length];
		for (int i = 0; i < units.length; i++)
			result[i] = units[i].name();
		return result;
	}

	public static double convert(Unit from, double value, Unit to) {
		return value * from.millimeters / to.millimeters;
	}
}
