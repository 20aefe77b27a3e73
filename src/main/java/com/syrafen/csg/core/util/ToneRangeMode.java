package com.syrafen.csg.core.util;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;

/**
 * The tone range of the keyboard and notes views; stored in the preferences by
 * name.
 */
public final class ToneRangeMode {

	/** From the lowest open string of the current instrument to its highest note */
	public static final ToneRangeMode ACTIVE_INSTRUMENT = new ToneRangeMode("ACTIVE_INSTRUMENT", -1, -1);
	/** The range of the current instrument widened to whole octaves (C to B) */
	public static final ToneRangeMode ACTIVE_INSTRUMENT_FULL_OCTAVES = new ToneRangeMode("ACTIVE_INSTRUMENT_FULL_OCTAVES", -1, -1);
	/** C2..C6 */
	public static final ToneRangeMode KEYBOARD_49 = new ToneRangeMode("KEYBOARD_49", 24, 72);
	/** C2..C7 */
	public static final ToneRangeMode KEYBOARD_61 = new ToneRangeMode("KEYBOARD_61", 24, 84);
	/** E1..G7 */
	public static final ToneRangeMode KEYBOARD_76 = new ToneRangeMode("KEYBOARD_76", 16, 91);
	/** A0..C8 */
	public static final ToneRangeMode PIANO_88 = new ToneRangeMode("PIANO_88", 9, 96);
	/** C0..C8 */
	public static final ToneRangeMode IMPERIAL_GRAND_97 = new ToneRangeMode("IMPERIAL_GRAND_97", 0, 96);
	/** The user's own range lives in the preferences; its default is the piano range */
	public static final ToneRangeMode USER_DEFINED = new ToneRangeMode("USER_DEFINED", 9, 96);

	private static final ToneRangeMode[] VALUES = { ACTIVE_INSTRUMENT, ACTIVE_INSTRUMENT_FULL_OCTAVES, KEYBOARD_49,
			KEYBOARD_61, KEYBOARD_76, PIANO_88, IMPERIAL_GRAND_97, USER_DEFINED };

	private final String name;
	/** Note indexes (level * 12 + value) of the range, -1 for the instrument's range */
	private final int start;
	private final int end;

	private ToneRangeMode(String name, int start, int end) {
		this.name = name;
		this.start = start;
		this.end = end;
	}

	/** The constant of that name; the first constant for a name that none of them has. */
	public static ToneRangeMode valueOf(String name) {
		for (int i = 0; i < VALUES.length; i++)
			if (VALUES[i].name.equals(name))
				return VALUES[i];
		return VALUES[0];
	}

	public String toString() {
		return name;
	}

	/**
	 * @return the range of this mode; without a current instrument the
	 *         instrument modes give the piano range
	 */
	public ToneRange getToneRange() {
		Factory factory = Factory.getInstance();
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		if (start >= 0 || instrument == null || instrument.getStringCount() == 0)
			return start >= 0 ? new ToneRange(factory.getNoteByIndex(start), factory.getNoteByIndex(end))
					: PIANO_88.getToneRange();
		int low = 96;
		int high = 0;
		for (int s = 1; s <= instrument.getStringCount(); s++) {
			int open = instrument.getNoteOfEmptyString(s).getLevel() * 12 + instrument.getNoteOfEmptyString(s).getValue();
			low = Math.min(low, open);
			high = Math.max(high, open + instrument.getFretCount()
					+ (instrument.isDoubledStringWithOctaveJump(s) ? 12 : 0));
		}
		if (this == ACTIVE_INSTRUMENT_FULL_OCTAVES) {
			low = low / 12 * 12;
			high = high / 12 * 12 + 11;
		}
		return new ToneRange(factory.getNoteByIndex(low), factory.getNoteByIndex(Math.min(high, 96)));
	}
}
