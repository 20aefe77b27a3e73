package com.syrafen.csg.ui.fretboard2;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Note;

/**
 * Staff positions of the notes view: a {@link StringFret} holds the diatonic step (level * 7 + step of C D E F G A B)
 * as fret and the accidental (-1 flat, 0, 1 sharp) as finger.
 */
public final class FretboardMath {

	/** half-steps of the seven diatonic steps above C */
	private static final int[] STEP_VALUES = { 0, 2, 4, 5, 7, 9, 11 };

	private FretboardMath() {
	}

	/** The position the given number of steps lower. */
	public static StringFret retreat(StringFret position, int steps) {
		return new StringFret(position.getFret() - steps, position.getFinger());
	}

	/** The position the given number of steps higher. */
	public static StringFret advance(StringFret position, int steps) {
		return new StringFret(position.getFret() + steps, position.getFinger());
	}

	/** The note written at the position (B sharp and C flat cross into the next level). */
	public static Note toNote(StringFret position) {
		int level = position.getFret() / 7;
		int value = STEP_VALUES[position.getFret() % 7] + position.getFinger();
		if (value < 0) {
			value += 12;
			level--;
		} else if (value > 11) {
			value -= 12;
			level++;
		}
		return Factory.getInstance().getNote(value, level);
	}
}
