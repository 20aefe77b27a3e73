package com.syrafen.csg.core.calculation;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.sets.InstrumentList;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Creates the griptable calculators, configured by the calculator preferences.
 */
public class CalculatorFactory {

	/** The hand covers four frets, one finger per fret */
	static final int MAX_FRET_SPAN = 4;

	/**
	 * A calculator working on the current instrument. Every griptable it keeps
	 * spans at most {@link #MAX_FRET_SPAN} frets and needs at most four
	 * fingers (the index finger may bar the lowest fret).
	 * 
	 * @param useCliches whether open strings may sound with a hand anywhere on
	 *            the neck; otherwise only with a hand in the open position
	 * @param allowDuplicates whether two strings may sound the same note
	 * @param centerChord whether the played strings must lie side by side (no
	 *            damped string between them)
	 * @param limitNotes whether at most maxNotes strings are played
	 * @param maxExcludedIntervals how many of the chord's intervals a complete griptable
	 *            may leave out; 0: no restriction
	 * @param maxNotes the most strings played when limitNotes (0: no limit)
	 */
	public static ICalculator getCalculator(boolean useCliches, boolean allowDuplicates, boolean centerChord,
			boolean limitNotes, int maxExcludedIntervals, int maxNotes) {
		return new Calculator(useCliches, allowDuplicates, centerChord, limitNotes ? maxNotes : 0, maxExcludedIntervals);
	}

	private static class Calculator implements ICalculator {

		private final boolean useCliches;
		private final boolean allowDuplicates;
		private final boolean centerChord;
		private final int maxNotes;
		private final int maxExcludedIntervals;

		Calculator(boolean useCliches, boolean allowDuplicates, boolean centerChord, int maxNotes,
				int maxExcludedIntervals) {
			this.useCliches = useCliches;
			this.allowDuplicates = allowDuplicates;
			this.centerChord = centerChord;
			this.maxNotes = maxNotes;
			this.maxExcludedIntervals = maxExcludedIntervals;
		}

		public Collection buildUpGriptables(Set<Griptable> griptables, Set<Byte> fretChoices, int string,
				IProgressMonitor monitor) {
			Set result = new HashSet();
			for (Iterator<Griptable> i = griptables.iterator(); i.hasNext() && !monitor.isCanceled();) {
				Griptable griptable = i.next();
				for (Iterator<Byte> j = fretChoices.iterator(); j.hasNext();) {
					Griptable extended = new Griptable(griptable.getChord());
					byte[] frets = griptable.getAssignment();
					for (int s = 0; s < frets.length; s++)
						extended.setValue(frets[s], s);
					extended.setValue(j.next().byteValue(), string);
					if (accept(extended, string))
						result.add(extended);
				}
			}
			return result;
		}

		/**
		 * The rules only reject what no further string can repair, so that they
		 * can be applied to each partial griptable.
		 * 
		 * @param string the last assigned string
		 */
		private boolean accept(Griptable griptable, int string) {
			Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
			byte[] frets = griptable.getAssignment();
			if (griptable.getFretSpan() > MAX_FRET_SPAN)
				return false;
			int played = 0;
			int aboveLowestFret = 0;
			boolean gap = false;
			for (int s = 0; s <= string; s++) {
				if (frets[s] == -1) {
					gap = played > 0;
					continue;
				}
				if (gap && centerChord)
					return false;
				played++;
				if (frets[s] > instrument.getCapoFret(s + 1) && frets[s] > griptable.getMinFret())
					aboveLowestFret++;
			}
			if (aboveLowestFret > 3)
				return false;
			if (!useCliches && griptable.getEmptyStringsCount() > 0
					&& griptable.getMaxFret() > instrument.getMinFret() + MAX_FRET_SPAN)
				return false;
			if (!allowDuplicates && griptable.getNotes(false).size() < played)
				return false;
			if (maxNotes > 0 && played > maxNotes)
				return false;
			return maxExcludedIntervals <= 0 || string < frets.length - 1
					|| excludedIntervals(griptable) <= maxExcludedIntervals;
		}

		/** @return the number of the chord's intervals the griptable does not play */
		private int excludedIntervals(Griptable griptable) {
			Set played = new HashSet();
			for (Interval interval : griptable.getIntervals())
				played.add(Integer.valueOf(interval.getHalfsteps() % 12));
			int excluded = 0;
			for (Iterator i = griptable.getChord().getIntervals().iterator(); i.hasNext();)
				if (!played.contains(Integer.valueOf(((Interval) i.next()).getHalfsteps() % 12)))
					excluded++;
			return excluded;
		}
	}
}
