package com.syrafen.csg.core.model;

public class Chord extends IntervalContainer {

	private static final long serialVersionUID = 1L;

	private Note fundamentalTone;

	public Chord() {
	}

	public Chord(String name) {
		super(name);
	}

	public String getType() {
		return TYPE_CHORD;
	}

	/** The root of the chord; C unless set */
	public Note getFundamentalTone() {
		return fundamentalTone != null ? fundamentalTone : Factory.getInstance().getNote(0);
	}

	public void setFundamentalTone(Note fundamentalTone) {
		this.fundamentalTone = fundamentalTone;
	}

	/** The chord symbol: root and name, e.g. Cmaj7 */
	public String toString() {
		return getFundamentalTone().getRelativeName_aug() + getName();
	}
}
