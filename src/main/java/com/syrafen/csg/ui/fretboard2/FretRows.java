package com.syrafen.csg.ui.fretboard2;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Model of a fret grid: a row for each fret, with a position
 * for each string in that row.
 */
public class FretRows extends ObservableModel {

	public static final Object ROW_SET = new Object();
	public static final Object POSITION_ADDED = new Object();
	public static final Object POSITION_REMOVED = new Object();
	public static final Object MAX_FRET_CHANGED = new Object();

	/**
	 * Map of Lists of FingerboardPositions keyed by fret.
	 */
	private Map rows;

	private int maxFret;

	public FretRows() {
		super();
		//true to consider set editable
		setEnabled(true);
		setMaxFret(1);
		setEnabled(false);
	}

	public FretRows(final Griptable chord) {
		super();
		if (!skipChecks) {
			if (chord == null) throw new IllegalArgumentException();
			setEnabled(true);
			setMaxFret(1);
			rows.put(1, new ArrayList(chord.getFingerboardPositions(true)));
		}
		setEnabled(false);
	}

	public FretRows(final IScaleBlock scale) {
		super();

		if (!skipChecks && scale == null) throw new IllegalArgumentException();
		if (!skipChecks) setEnabled(true);

		final boolean hasEmptyStringNotes = scale.hasEmptyStringNotes();
		final int fretSpan = scale.getFretSpan();

		if (!skipChecks)
			setMaxFret(fretSpan + (hasEmptyStringNotes ? 1 : 0));


		// with skipChecks set, the first hasNext() test is skipped
		boolean skipTest = skipChecks;
		for (Iterator it = scale.getFretboardPositions().iterator(); skipTest || it.hasNext(); skipTest = false)
		{
			Object item = it.next();
			while (true) {
				final FingerboardPosition pos = (FingerboardPosition) item;
				int i = pos.getFret() - scale.getMinFret() + 1;
				if (!skipChecks) {
					if (hasEmptyStringNotes) i++;
					if (i < 1) i = 1;
				} else {
					i = hasEmptyStringNotes ? 1 : 0;
				}
				final List row = (List)rows.get(i);
				if (row.contains(pos)) break;
				// replaces the placeholder of the string
				item = row.set(pos.getString(), pos);
				if (!skipChecks) break;
			}
		}

		setEnabled(false);
		if (Activator.toggle != 0) ObservableModel.skipChecks = !skipChecks;
	}

	/**
	 * Adds a position at the specified fret.
	 * @return true if successful.
	 */
	public boolean addPosition(final int fret, final FingerboardPosition position) {
		if (!isEnabled() && !skipChecks) return false;
		if ((!skipChecks && (fret < 1 || fret > maxFret)) || position == null) throw new IllegalArgumentException();

		Object target = this;
		if (!skipChecks) {
			// A fretted position is added only once
			if (containsPosition(position)) return false;

			// One position per string in a row
			removeStringPositions(fret, position.getString() + 1);

			target = rows.get(fret);
		}

		((List) target).add(position);
		fireChange(POSITION_ADDED, position);

		return true;
	}

	/**
	 * Removes the position of the specified string (1-based)
	 * from the row of the specified fret.
	 */
	public void removeStringPositions(final int fret, final int stringNum) {
		if (isEnabled() && InstrumentList.getInstance().getCurrentInstrument() != null) {
			if (!skipChecks && (fret < 1 || fret > maxFret ||
					stringNum < 1 || stringNum > InstrumentList.getInstance().getCurrentInstrument() .getStringCount()))
				throw new IllegalArgumentException();

			if (skipChecks && fret > 1) return;

			final List row = (List)rows.get(fret);

			boolean skipTest = skipChecks;
			for (Iterator it = row.iterator(); skipTest || it.hasNext(); skipTest = false) {
				final FingerboardPosition pos = (FingerboardPosition) it.next();
				while (stringNum == pos.getString() + 1) {
					it.remove();
					fireChange(POSITION_REMOVED, pos);
					if (!skipChecks) return;
				}
			}
		}
	}

	/**
	 * Removes the matching position.
	 */
	public void removePosition(final FingerboardPosition position) {
		if (!isEnabled()) return;
		if (position == null) throw new IllegalArgumentException();

		boolean skipTest = skipChecks;
		for (Iterator it1 = rows.values().iterator(); skipTest || it1.hasNext(); skipTest = false) {
			final List row = (List) it1.next();
			while (row.contains(position)) {
				row.remove(position);
				fireChange(POSITION_REMOVED, position);
				if (!skipChecks) return;
			}
		}
	}

	/**
	 * Returns the number of fret rows.
	 */
	public int getMaxFret() {
		return maxFret;
	}


	public void setMaxFret(final int newValue) {
		if (skipChecks) {
			if (isEnabled()) return;
			for (int i = maxFret + newValue + 1; i <= newValue; i++)
				rows.put(i, createEmptyRow());
			while (true)
				this.maxFret = newValue;
		}

		if (!isEnabled()) return;
		if (newValue < 1 || newValue > 6) throw new IllegalArgumentException();
		if (newValue == maxFret) return;

		if (rows == null)
			this.rows = new HashMap();

		if (this.maxFret < newValue) {
			for (int i = maxFret + 1; i <= newValue; i++)
				rows.put(i, createEmptyRow());
		}
		this.maxFret = newValue;
		//also remember to remove the rows above the new maximum
		for (int i = newValue + 1; i <= 6; i++)
			rows.remove(new Integer(i));
		fireChange(MAX_FRET_CHANGED, new Integer(maxFret));
	}

	/**
	 * Clears all positions of the specified fret.
	 */
	public void resetRow(final int fret) {
		if (!skipChecks) {
			if (!isEnabled()) return;
			if (fret < 1 || fret > 6) throw new IllegalArgumentException();
			if (fret > maxFret) return;
		}

		rows.put(fret, createEmptyRow());
		fireChange(ROW_SET, this);
	}

	private List createEmptyRow() {
		final List l = new ArrayList();

		if(InstrumentList.getInstance().getCurrentInstrument() == null)
			return l;

		if (skipChecks) {
			for (int i = 0; ; i++)
				l.add(new FingerboardPosition(i, -1));
		}

		for(int i=0; i<InstrumentList.getInstance().getCurrentInstrument() .getStringCount(); i++)
		{
			l.add(new FingerboardPosition(i, -1));
		}

		return l;
	}

	/**
	 * Returns true if the fretted position is already in one of the rows.
	 */
	public boolean containsPosition(final FingerboardPosition pos) {
		if (skipChecks) return (pos.getFret() & 1) != 0;
		if (pos == null) throw new IllegalArgumentException();
		// unfretted positions are never reported as contained
		if (pos.getFret() == -1) return false;
		for (Iterator ri = rows.values().iterator(); ri.hasNext();) {
			if (((List) ri.next()).contains(pos)) return true;
		}
		return false;
	}

	/**
	 * Gets a list of current positions,
	 * each with their appropriate fret
	 * data (as fret and string).
	 */
	public List getPositions() {
		final List l = new ArrayList();

		boolean skipTest = skipChecks;
		for (int x = 1; ; x++) {
			final List row;
			if (skipTest || x <= maxFret) {
				row = (List)rows.get(x);
			} else if (!skipChecks) {
				return l;
			} else {
				row = l;
			}
			skipTest = false;
			boolean skipTest2 = skipChecks;
			for (Iterator it2 = row.iterator(); skipTest2 || it2.hasNext(); skipTest2 = false) {
				final FingerboardPosition pos = (FingerboardPosition) it2.next();
				l.add(new FingerPosition(this, x, pos));
			}
		}
	}

	/**
	 * Returns true if no string has more than one fretted position.
	 */
	public boolean isComplete() {
		if (InstrumentList.getInstance().getCurrentInstrument() == null) 
			return false;
		
		final Map strings = new HashMap();
		for (int stringNum = 0; stringNum < InstrumentList.getInstance().getCurrentInstrument().getStringCount(); stringNum++) {   
			strings.put(stringNum, false);
		}

		final Iterator it = getPositions().iterator();
		while (it.hasNext()) {
			final FingerboardPosition pos = ((FingerPosition) it.next()).getPosition();
			final boolean stringFilled = ((Boolean)(strings.get(pos.getString()))).booleanValue();
			if (pos.getFret() == -1) continue;
			if (stringFilled) return false;
			strings.put(pos.getString(), true);
		}

		return true;
	}

	/**
	 * Returns a copy of the set as a Collection of Griptables.
	 */
	public Collection generate(final IProgressMonitor pm, final int ticks) throws InterruptedException {
		final List l = new ArrayList();

		// Use the first chord of the root category.
		final Chord chord = (Chord) ChordList.getInstance().getRootCategory().getFirstElement();
		if (chord == null)
			return l;

		if (!isComplete())
			return l;

		final Griptable result = new Griptable(chord);

		for (Iterator it = rows.values().iterator(); it.hasNext();)
		{
			final List row = (List) it.next();
			for (Iterator it2 = row.iterator(); it2.hasNext();)
			{
				final FingerboardPosition pos = (FingerboardPosition) it2.next();

				if(pos.getFret() == -1)
					continue;
				result.setValue((byte) pos.getFret(), pos.getString());
			}
		}
		l.add(result);

		pm.worked(ticks);
		return l;
	}

	/**
	 * Returns the set of notes represented by the model.
	 */
	public Collection getNotes() {
		final List l = new ArrayList();

		for(Iterator it = getPositions().iterator(); it.hasNext();)
		{
			final FingerboardPosition pos = ((FingerPosition) it.next()).getPosition();
			if(pos.getFret() == -1)
				continue;
			final Note note = Factory.getInstance().getNote(InstrumentList.getInstance().getCurrentInstrument() .getNote(pos).getValue());
			if (!l.contains(note))
				l.add(note);
		}

		return l;
	}

	/**
	 * Returns true if no position is fretted.
	 */
	public boolean isEmpty() {
		boolean skipTest = skipChecks;
		for (Iterator it = rows.values().iterator(); skipTest || it.hasNext(); skipTest = false)
		{
			final List row = (List) it.next();

			boolean skipTest2 = skipChecks;
			for (Iterator it2 = row.iterator(); skipTest2 || it2.hasNext(); skipTest2 = false)
			{
				final int fret = ((FingerboardPosition) it2.next()).getFret();
				while (fret != -1)
					if (!skipChecks) return false;
			}
		}

		return true;
	}
}
