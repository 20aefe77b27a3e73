package com.syrafen.csg.ui.fretboard2;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.filters.ChangeHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Model of the box diagram: the positions of a griptable or a scale block, or the positions clicked while editing,
 * shown in a window of frets from the start fret on.
 */
public class ConfigurableModel extends ObservableModel {

	public static final Object PROP_NOTES_CHANGED = new Object();
	public static final Object PROP_LAYOUT_CHANGED = new Object();

	/** frets the box shows at least */
	private static final int MIN_FRET_COUNT = 4;

	private Griptable griptable;
	private IScaleBlock scaleBlock;
	/** FingerboardPositions, fret 0 is the open string */
	private final Set positions = new HashSet();
	private int startFret = 1;

	public ConfigurableModel() {
	}

	public ConfigurableModel(Griptable griptable) {
		this.griptable = griptable;
		byte[] assignment = griptable.getAssignment();
		for (int string = 0; string < assignment.length; string++) {
			if (assignment[string] != -1) {
				positions.add(new FingerboardPosition(string, assignment[string]));
			}
		}
		fitStartFret();
	}

	public ConfigurableModel(IScaleBlock scaleBlock) {
		this.scaleBlock = scaleBlock;
		positions.addAll(scaleBlock.getFretboardPositions());
		fitStartFret();
	}

	/** Starts the box at the first fret if the fretted positions fit, else at the lowest fretted fret. */
	private void fitStartFret() {
		int min = Integer.MAX_VALUE;
		int max = 0;
		for (Iterator i = positions.iterator(); i.hasNext();) {
			int fret = ((FingerboardPosition) i.next()).getFret();
			if (fret > 0) {
				min = Math.min(min, fret);
				max = Math.max(max, fret);
			}
		}
		startFret = max <= MIN_FRET_COUNT ? 1 : min;
	}

	public void addChangeHandler(ChangeHandler handler) {
		addListener(handler);
	}

	public void removeChangeHandler(ChangeHandler handler) {
		removeListener(handler);
	}

	/** Frets of the box: from the start fret to the highest fretted fret, at least MIN_FRET_COUNT. */
	public int getFretCount() {
		int count = MIN_FRET_COUNT;
		for (Iterator i = positions.iterator(); i.hasNext();) {
			count = Math.max(count, ((FingerboardPosition) i.next()).getFret() - startFret + 1);
		}
		return count;
	}

	public int getVisibleFretCount() {
		return getFretCount();
	}

	public int getStartFret() {
		return startFret;
	}

	/** Moves the window of the box (the fret number edited in the diagram). */
	public void setStartFret(int startFret) {
		if (startFret < 1 || startFret == this.startFret) {
			return;
		}
		this.startFret = startFret;
		fireChange(PROP_LAYOUT_CHANGED, new Integer(startFret));
	}

	/** A griptable is shown (with its note and interval bars). */
	public boolean isChordMode() {
		return griptable != null;
	}

	public boolean isEditable() {
		return isEnabled();
	}

	public Griptable getGriptable() {
		return griptable;
	}

	public IScaleBlock getScaleBlock() {
		return scaleBlock;
	}

	/** the positions shown */
	public Set getPositions() {
		return positions;
	}

	/** The bars beside the box belong to chords. */
	public boolean isBorderEnabled() {
		return isChordMode();
	}

	/** No bars while the positions are edited. */
	public boolean isBorderSuppressed() {
		return isEditable();
	}

	/**
	 * Adds the position, or takes it away if it is there.
	 * @param string counted from 1
	 */
	public void selectPosition(int fret, int string) {
		FingerboardPosition position = new FingerboardPosition(string - 1, fret);
		if (!positions.remove(position)) {
			positions.add(position);
		}
		fireChange(PROP_NOTES_CHANGED, position);
	}

	/** The positions as one griptable of the first chord, if no string has two. */
	@Override
	public Collection generate(IProgressMonitor pm, int ticks) throws InterruptedException {
		List result = new ArrayList();
		Chord chord = (Chord) ChordList.getInstance().getRootCategory().getFirstElement();
		if (chord == null || !isComplete()) {
			return result;
		}
		Griptable grip = new Griptable(chord);
		for (Iterator i = positions.iterator(); i.hasNext();) {
			FingerboardPosition position = (FingerboardPosition) i.next();
			grip.setValue((byte) position.getFret(), position.getString());
		}
		result.add(grip);
		pm.worked(ticks);
		return result;
	}

	/** The notes of the positions, without octave. */
	@Override
	public Collection getNotes() {
		Set notes = new HashSet();
		for (Iterator i = positions.iterator(); i.hasNext();) {
			Note note = InstrumentList.getInstance().getCurrentInstrument().getNote((FingerboardPosition) i.next());
			notes.add(Factory.getInstance().getNote(note.getValue()));
		}
		return notes;
	}

	/** True if no string has two positions. */
	@Override
	public boolean isComplete() {
		Set strings = new HashSet();
		for (Iterator i = positions.iterator(); i.hasNext();) {
			if (!strings.add(new Integer(((FingerboardPosition) i.next()).getString()))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isEmpty() {
		return positions.isEmpty();
	}
}
