package com.syrafen.csg.core.model;

import com.syrafen.csg.core.model.sets.InstrumentList;

/** The instrument the plain tests share. */
public class Guitars {

	/** A 6-string, 12-fret guitar in standard tuning E4 B3 G3 D3 A2 E2, made the current instrument. */
	public static Instrument standardTuned() {
		Factory f = Factory.getInstance();
		Instrument guitar = new Instrument();
		guitar.setStringCount(6);
		guitar.setFretCount(12);
		int[][] tuning = { { 4, 4 }, { 11, 3 }, { 7, 3 }, { 2, 3 }, { 9, 2 }, { 4, 2 } };
		for (int s = 1; s <= 6; s++)
			guitar.setNoteOfEmptyString(f.getNote(tuning[s - 1][0], tuning[s - 1][1]), s);
		InstrumentList.getInstance().setCurrentInstrument(guitar);
		return guitar;
	}
}
