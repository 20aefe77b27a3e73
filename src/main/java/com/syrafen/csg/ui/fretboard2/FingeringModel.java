/*
 * Holds a set of note positions entered on a fretboard-style view and turns them into griptables
 * for the current instrument. Each entry is kept twice: positions holds it after
 * FretboardMath.advance by offset, and griptables holds the offset-relative form that callers pass
 * in. addPosition, removePosition, setOffset and setLeftHanded keep the two sets in step and fire
 * change events keyed by the static property objects. An entry encodes a note as seven fret steps
 * per note level plus a finger sign of -1, 0 or 1, built by toPosition. generate reads the notes
 * back from positions and asks the configured calculator for every griptable that contains them
 * all.
 */
package com.syrafen.csg.ui.fretboard2;

import com.syrafen.csg.core.calculation.ICalculator;
import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.util.NotesIterator;
import com.syrafen.csg.core.util.ToneRange;
import com.syrafen.csg.ui.support.CalculatorPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class FingeringModel extends ObservableModel {

	/**
	 * Each key is a distinct Object passed as the first argument of fireChange, so listeners
	 * receive one of these five identities.
	 */
	public static final Object offsetProperty = new Object();
	public static final Object leftHandedProperty = new Object();
	public static final Object noteAddedProperty = new Object();
	public static final Object noteRemovedProperty = new Object();
	public static final Object griptablesProperty = new Object();

	private int offset;
    private boolean leftHanded;
    /**
     * Left true by the griptable constructor and set false at the end of the scale-block
     * constructor; only isComplete2 reads it, while isComplete counts notes instead.
     */
    private boolean complete;
    /**
     * Offset-shifted entries; null until the first addPosition, and set back to null when
     * removePosition empties it.
     */
    private Set positions;
    /**
     * Offset-relative counterpart of positions, rebuilt from it by recomputeGriptables and
     * resetCaches.
     */
    private Set griptables;
    /**
     * Copy of positions taken in the scale-block constructor before range notes are added; stays
     * null unless isComplete was false there.
     */
    private Set alternatives;

    public FingeringModel(int offset, boolean leftHanded) {
        this.offset = offset;
        this.leftHanded = leftHanded;
        complete = true;
        alternatives = null;
    }

    public FingeringModel(Griptable griptable, int offset, boolean leftHanded)
    {
        this(offset, leftHanded);
        if(griptable == null)
            throw new IllegalArgumentException();
        Iterator notes;
        // Each note is retreated here because addPosition takes the offset-relative form and
        // advances it again itself.
        for(notes = griptable.getNotes(false).iterator(); notes.hasNext(); addPosition(FretboardMath.retreat(toPosition((Note)notes.next()), offset)));
        complete = true;
    }

    public FingeringModel(IScaleBlock scaleBlock, int offset, boolean isLeftHanded, boolean isComplete, ToneRange range) {
        this(offset, isLeftHanded);
        if(scaleBlock == null)
            throw new IllegalArgumentException();
        Iterator blockPositions;
        for(blockPositions = scaleBlock.getFretboardPositions().iterator(); blockPositions.hasNext();)
        {
            FingerboardPosition fingerboardPosition = (FingerboardPosition)blockPositions.next();
            Note note = InstrumentList.getInstance().getCurrentInstrument().getNote(fingerboardPosition);
            addPosition(FretboardMath.retreat(toPosition(note), offset));
            // FingerboardPosition counts strings from 0, so the number plus one is passed, as
            // generate does for getCapoFret.
            if(InstrumentList.getInstance().getCurrentInstrument().isDoubledStringWithOctaveJump(fingerboardPosition.getString() + 1))
            {
                // The same note value one level up lands 7 frets further in toPosition's layout,
                // for example fret 30 becomes 37.
                StringFret stringFret = toPosition(Factory.getInstance().getNote(note.getValue(), note.getLevel() + 1));
                addPosition(new StringFret(FretboardMath.retreat(stringFret, offset)));
            }
        }
        if(!isComplete)
        {
            // The snapshot holds only the block's own entries, so getAlternativePositions can
            // later tell them apart from the range notes added next.
            alternatives = new HashSet(positions);
            Set noteValues = scaleBlock.getScale().getNoteValues(new ArrayList());
            NotesIterator rangeNotes;
            for(rangeNotes = new NotesIterator(range.getStartTone(), range.getEndTone()); rangeNotes.hasNext();)
            {
                Note rangeNote = rangeNotes.next();
                // Only range notes whose value belongs to the scale are added; the level is
                // ignored in this test, so every octave of a scale note in the range is added.
                if(noteValues.contains(rangeNote.getValue()))
                {
                    StringFret rangeFret = toPosition(rangeNote);
                    addPosition(FretboardMath.retreat(rangeFret, offset));
                }
            }
        }
        // Set to false whichever way isComplete was passed.
        complete = false;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        // An unchanged offset returns early, so no events fire.
        if(this.offset == offset)
            return;
        this.offset = offset;
        // griptables is rebuilt and its event fired before the offset event, so griptablesProperty
        // listeners hear first.
        recomputeGriptables();
        fireChange(offsetProperty, new Integer(this.offset));
    }

    private void recomputeGriptables() {
		// Without positions there is nothing to rebuild, and griptables becomes null, which
		// getGriptables turns into an empty set.
		if (positions == null) {
			griptables = null;
			return;
        }
	    griptables = new HashSet();
        Iterator iterator;
        StringFret stringFret;
        for(iterator = positions.iterator(); iterator.hasNext(); griptables.add(FretboardMath.retreat(stringFret, offset)))
            stringFret = (StringFret)iterator.next();

        fireChange(griptablesProperty, this);
    }

    public int countPlayable() {
        if(griptables == null)
            return 0;
        int count = 0;
        Iterator iterator;
        for(iterator = griptables.iterator(); iterator.hasNext();)
        {
            StringFret stringFret = (StringFret)iterator.next();
            int fret = stringFret.getFret();
            // Entries outside frets 0 to 30 are skipped; with entries at frets 12 and 35 the count
            // is 1.
            if(fret < 0 || fret > 30)
                continue;
            count++;
        }
        return count;
    }

    public boolean isLeftHanded() {
        return leftHanded;
    }

    public void setLeftHanded(boolean isLeftHanded)
    {
   	    if(leftHanded == isLeftHanded)
   	        return;
   	    leftHanded = isLeftHanded;
   	    // leftHanded is fired before the stored entries are rewritten, so a listener of this event
   	    // still sees the old spelling.
   	    fireChange(leftHandedProperty, new Boolean(leftHanded));
   	    resetCaches();
    }

    /**
     * Rewrites every stored entry for the new handedness through adjustPosition, dropping those it
     * rejects, and rebuilds griptables and alternatives from the result.
     */
    private void resetCaches() {
		if(positions != null) {
        	HashSet oldPositions = new HashSet(positions);
	        positions = new HashSet();
	        griptables = new HashSet();
	        for(Iterator iterator = oldPositions.iterator(); iterator.hasNext();) {
                StringFret p = adjustPosition((StringFret)iterator.next());
                if (p == null)
                    continue;
                positions.add(p);
                griptables.add(FretboardMath.retreat(p, offset));
	        }
		    if(alternatives != null) {
		        HashSet oldAlternatives = new HashSet(alternatives);
	            alternatives = new HashSet();
	            for(Iterator iterator = oldAlternatives.iterator(); iterator.hasNext();) {
	                StringFret p = adjustPosition((StringFret)iterator.next());
	                if (p == null)
	                    continue;
	                alternatives.add(p);
	            }
		    }
		    fireChange(griptablesProperty, this);
        } else {
            griptables = null;
        }
    }

    /**
     * Moves a signed entry one step, down when left-handed and up otherwise, giving it the sign
     * used by the new mode, or 0 where the step change alone gives the note. Example switching to
     * left-handed: (30, -1) has 30 % 7 = 2, so it becomes (29, 1), the same result toPosition
     * gives left-handed for value 3.
     */
    private StringFret adjustPosition(StringFret stringFret) {
        int finger;
        int sign;

        if(stringFret == null)
            throw new IllegalArgumentException();
        if(stringFret.getFinger() == 0) {
            return new StringFret(stringFret);
        }
        // the copy is created but not returned
        if(leftHanded && stringFret.getFinger() == 1)
            new StringFret(stringFret);
        if(!leftHanded && stringFret.getFinger() == -1)
            new StringFret(stringFret);
        // The step within the level is taken from the old fret, before it is moved.
        finger = stringFret.getFret() % 7;
        sign = leftHanded ? 1 : -1;
        if(leftHanded && (finger == 0 || finger == 3))
            sign = 0;
        if(!leftHanded && (finger == 2 || finger == 6))
            sign = 0;
        int fret = leftHanded ? stringFret.getFret() - 1 : stringFret.getFret() + 1;
        if(fret < 0) {
            return null;
        }
        // Results below 0 or above 56 give null, and resetCaches drops them.
        return fret <= 56 ? new StringFret(fret, sign) : null;
    }

    /**
     * Takes an offset-relative entry; its advanced form must lie within frets 0 to 56, and the two
     * edge cases with a sign pointing past either end are ignored without an event.
     */
    public void addPosition(StringFret stringFret)
    {
		if(stringFret == null)
            throw new IllegalArgumentException();
        // Only the sign toPosition produces for the current handedness is accepted: left-handed
        // rejects -1, right-handed rejects 1.
        if(leftHanded)
        {
            if(stringFret.getFinger() == -1)
                throw new IllegalArgumentException();
        } else if(stringFret.getFinger() == 1)
            throw new IllegalArgumentException();
        StringFret advanced = FretboardMath.advance(stringFret, offset);
        if(advanced.getFret() == 0 && advanced.getFinger() == -1)
            return;
        if(advanced.getFret() == 56 && advanced.getFinger() == 1)
            return;
        if(advanced.getFret() > 56)
            return;
        if(griptables == null)
        	griptables = new HashSet();
        // griptables stores the argument as given while positions stores the advanced copy.
        griptables.add(stringFret);
        if(positions == null)
            positions = new HashSet();
        positions.add(advanced);
        fireChange(noteAddedProperty, stringFret);
    }
    
    /**
     * Applies the same sign check as addPosition, removes the entry from both sets and nulls each
     * set that becomes empty.
     */
    public void removePosition(StringFret stringFret)
    {
        if(stringFret == null)
            throw new IllegalArgumentException();
        else if(leftHanded) {
        	if(stringFret.getFinger() == -1)
                throw new IllegalArgumentException();
        } else if(stringFret.getFinger() == 1)
            throw new IllegalArgumentException();
        if(griptables != null) {
            griptables.remove(stringFret);
            if(this.griptables.isEmpty())
                griptables = null;
        }
        if(positions != null)
        {
            positions.remove(FretboardMath.advance(stringFret, offset));
            if(positions.isEmpty())
                positions = null;
        }
        // The event fires even when the entry was not stored.
        fireChange(noteRemovedProperty, stringFret);
    }

    public Set getGriptables() {
        // The live set is returned when one exists, so changes made by the caller go into the
        // model without events.
        return griptables != null ? griptables : new HashSet();
    }
    
    /**
     * Maps a note to seven steps per level: natural values get a step and sign 0, the other five
     * get the step below with sign 1 when left-handed, or the step above with sign -1 otherwise.
     * Example: value 6 at level 4, right-handed, gives fret 4 * 7 + 4 = 32 with sign -1.
     */
    private StringFret toPosition(Note note)
    {
		if(note == null)
            throw new IllegalArgumentException();
        int quality = 0;
        int sign = 0;
        switch(note.getValue())
        {
        case 1:
            quality = leftHanded ? 0 : 1;
            sign = leftHanded ? 1 : -1;
            break;
        case 2:
            quality = 1;
            break;
        case 3:
            quality = leftHanded ? 1 : 2;
            sign = leftHanded ? 1 : -1;
            break;
        case 4:
            quality = 2;
            break;
        case 5:
            quality = 3;
            break;
        case 6:
            quality = leftHanded ? 3 : 4;
            sign = leftHanded ? 1 : -1;
            break;
        case 7:
            quality = 4;
            break;
        case 8:
            quality = leftHanded ? 4 : 5;
            sign = leftHanded ? 1 : -1;
            break;
        case 9:
            quality = 5;
            break;
        case 10:
            quality = leftHanded ? 5 : 6;
            sign = leftHanded ? 1 : -1;
            break;
        case 11:
            quality = 6;
            break;
        case 0:
        default:
            break;
        }
        return new StringFret(note.getLevel() * 7 + quality, sign);
    }
    
    @Override
    public Collection generate(IProgressMonitor monitor, int ticks) throws InterruptedException {
        // Progress is split in three: a tenth for note lookup, a tenth for the final filter and
        // the rest for the fret windows; with ticks = 100 that is 10, 10 and 80.
        int lookupTicks = ticks / 10;
   	    int filterTicks = ticks / 10;
   	    int windowTicks = ticks - (lookupTicks + filterTicks);
        HashSet result = new HashSet();
        // Only the first element of the root chord category is used as the base of every griptable
        // built below.
        Chord chord = (Chord)ChordList.getInstance().getRootCategory().getFirstElement();
        if(chord == null)
            return result;
        // More distinct notes than strings cannot all be fretted at once, so nothing is generated.
        if(!isComplete())
            return result;
        Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
        if(instrument == null)
            return result;
        ICalculator calculator = CalculatorPreferences.createCalculator();
        Collection positionNotes = getPositionNotes();
        HashSet selectedPositions = new HashSet();
        for(Iterator noteIterator = positionNotes.iterator(); noteIterator.hasNext();)
        {
            Note note = (Note)noteIterator.next();
            // Looks up every fretted position of the note above the minimum fret, then adds
            // positions at each string's capo fret that sound the same note.
            Set fingerboardPositions = instrument.getFingerboardPositions(note, instrument.getMinFret() + 1, instrument.getFretCount(), false);
            // positions at the capo fret of each string
            for(int string = 1; string <= instrument.getStringCount(); string++)
            {
                FingerboardPosition fingerboardPosition = new FingerboardPosition(string - 1, instrument.getCapoFret(string));
                if(note.equals(instrument.getNote(fingerboardPosition)))
                    fingerboardPositions.add(fingerboardPosition);
            }
            // A note with no position anywhere ends the whole run with an empty result.
            if(fingerboardPositions.isEmpty())
                return result;
            selectedPositions.addAll(fingerboardPositions);
        }
        monitor.worked(lookupTicks);
        HashSet candidates = new HashSet();
        // Window count, at least 1 so the division below is never by zero; with 22 frets, minimum
        // 0 and windowTicks = 80 each window reports 4.
        int windowCount = instrument.getFretCount() - instrument.getMinFret() - 5;
        if(windowCount < 1)
            windowCount = 1;
        int windowTicksEach = windowTicks / windowCount;
        boolean done = false;
        for(int startFret = instrument.getMinFret(); startFret < instrument.getFretCount(); startFret++)
        {
            // a window reaching past the last fret is only used if no other window was built
            if(startFret + 5 > instrument.getFretCount() && done)
                break;
            Set partialGriptables = new HashSet();
            partialGriptables.add(new Griptable(chord));
            for(int string = 0; string < instrument.getStringCount(); string++)
            {
                if(monitor.isCanceled())
                    throw new InterruptedException();
                HashSet frets = new HashSet();
                // With fewer notes than strings, each string is also offered the fret value -1
                // alongside its real frets.
                if(positionNotes.size() < instrument.getStringCount())
                    frets.add(Byte.valueOf((byte) -1));
                int capoFret = instrument.getCapoFret(string + 1);
                if(selectedPositions.contains(new FingerboardPosition(string, capoFret)))
                    frets.add(Byte.valueOf((byte)capoFret));
                // Each window spans six frets, startFret through startFret + 5, clipped at the last fret.
                for(int windowFret = 0; windowFret < 6; windowFret++)
                {
                    int fret = startFret + windowFret;
                    if(fret <= instrument.getFretCount())
                    {
                        FingerboardPosition fingerboardPosition = new FingerboardPosition(string, fret);
                        if(selectedPositions.contains(fingerboardPosition))
                            frets.add(Byte.valueOf((byte)fingerboardPosition.getFret()));
                    }
                }

                // The calculator extends every partial griptable by one more string, so after the
                // last string each holds a choice for all strings.
                partialGriptables = (Set) calculator.buildUpGriptables(partialGriptables, frets, string, monitor);
            }
            candidates.addAll(partialGriptables);
            monitor.worked(windowTicksEach);
            done = true;
        }

        for(Iterator iterator = candidates.iterator(); iterator.hasNext();)
        {
            if(monitor.isCanceled())
                throw new InterruptedException();
            Griptable griptable = (Griptable)iterator.next();
            // Windows can yield griptables that drop some entered notes; only those containing
            // every position note are returned.
            if(griptable.getNotes(false).containsAll(positionNotes))
                result.add(griptable);
        }
        monitor.worked(filterTicks);
        return result;
    }

    @Override
    public Collection getNotes() {
        HashSet notes = new HashSet();
        for(Iterator iterator = getPositionNotes().iterator(); iterator.hasNext();)
        {
            Note note = (Note)iterator.next();
            // Only the note value is kept and the level is dropped, so the same note in two
            // octaves gives one entry.
            notes.add(Factory.getInstance().getNote(note.getValue()));
        }

        return notes;
    }
    
    public Collection getPositionNotes()
    {
        HashSet notes = new HashSet();
        if(positions == null)
            return notes;
        for(Iterator iterator = positions.iterator(); iterator.hasNext();)
        {
            StringFret stringFret = (StringFret)iterator.next();
            // Notes come from the offset-shifted positions, not from griptables.
            notes.add(FretboardMath.toNote(stringFret));
        }

        return notes;
    }

    @Override
    public boolean isComplete() {
        // Also true when there are no positions, since 0 never exceeds the string count.
        int noteCount = getPositionNotes().size();
        if(noteCount <= InstrumentList.getInstance().getCurrentInstrument().getStringCount())
            return true;
        else
            return false;
    }
    
    public boolean isComplete2() {
        return complete;
    }

    /**
     * True while the notes are edited: the staff is drawn full width with its ledger lines (as RootEditPart sizes it).
     */
    public boolean isExtendedView() {
        return isEnabled();
    }

    @Override
    public boolean isEmpty() {
    	if(positions == null)
            return true;
        if(positions.isEmpty())
            return true;
        else
            return false;
    }

    /**
     * Returns new offset-relative copies of the stored alternatives, so editing the result does
     * not change the model.
     */
    public Set getAlternativePositions()
    {
        HashSet alternativePositions = new HashSet();
        if(alternatives == null)
            return alternativePositions;
        for(Iterator iterator = alternatives.iterator(); iterator.hasNext();)
        {
            StringFret stringFret = (StringFret)iterator.next();
            alternativePositions.add(FretboardMath.retreat(stringFret, offset));
        }

        return alternativePositions;
    }
}
