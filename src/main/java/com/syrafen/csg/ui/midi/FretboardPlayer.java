/*
 * Turns notes on an instrument's fretboard into a single-track MIDI sequence and hands it to a
 * background playback job. Each play method collects notes with their fingerboard positions (open
 * strings, a grip's fretted strings or a scale block's positions), reads timing, strum pattern and
 * velocity from the plugin preference store, and passes them to buildSequence. buildSequence
 * writes a program change and then per-note events through addNoteEvents. Scheduling a new
 * sequence stops a job that is still running and sends onReset to listeners before the shared
 * playbackJob field is replaced. The preference keys are decoded once at class load and are
 * indexed by position everywhere.
 */
package com.syrafen.csg.ui.midi;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;

@SuppressWarnings({"unchecked","rawtypes"})
public class FretboardPlayer {
	
	// Ticks per quarter note for every built sequence; millisecond preferences are scaled by it,
	// so a 500 ms duration becomes 100 * 500 / 1000 = 50 ticks.
	private static final int resolution = 100;
	
	/**
	 * OFF state
	 */
	private static final byte STATE_OFF = 0;
	
	/**
	 * ON state
	 */
	private static final byte STATE_ON = 1;
	
	// Public alias of the ON value that goes into the first byte of each note meta event.
	public static final int STATE_ACTIVE = STATE_ON;
	
	/**
	 * Hidden singleton implementation style
	 */
	private static FretboardPlayer instance = null;
		
	/**
	 * Background job for handling playback in a non blocking manner
	 */
	private PlaybackJob playbackJob;
	
	/**
	 * List of listeners for fireing events
	 */
	private List listeners;

	/**
	 * Private constructor
	 */
	private FretboardPlayer() {
	}
	
	/**
	 * Returns singleton instance
	 */
	public static FretboardPlayer getInstance() {
		// Created on first request and reused by every later call.
		if (instance == null) {
			instance = new FretboardPlayer();
		}
		return instance;
	}

	// Rejects null and ignores a listener that is already registered, so each listener is called
	// at most once per event; the list is created lazily.
	public void addListener(FingerboardListener listener) {		
		if (listener == null) {
			throw new IllegalArgumentException();
		}
		if (listeners == null) {
			listeners = new ArrayList();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}		
	}

	// Removing an unregistered listener does nothing; once the list empties it is set back to
	// null, which the fire methods treat as having no listeners.
	public void removeListener(IChangeListener listener) {	
		if (listeners == null) return;
		listeners.remove(listener);
		if (listeners.isEmpty()) {
			listeners = null;
		}
	}
	
	protected void fireNoteEvent(boolean on, Note note, FingerboardPosition position) {
		if (listeners == null) return;
		// Iterates over a copy, so a listener may add or remove listeners inside its callback
		// without disturbing this loop.
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
			FingerboardListener listener = (FingerboardListener) i.next();
			listener.onNoteSelected(on, note, position);
		}
	}
	
	// Called when a running playback job is cut off by a newly scheduled sequence.
	protected void fireStopped() {
		if (listeners == null) return;
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
			FingerboardListener listener = (FingerboardListener) i.next();
			listener.onReset();
		}
	}


	/**
	 * Simulate plucked elements.
	 */
	public void playOpenStrings(Instrument instrument) {		
		if (instrument == null) {
			throw new IllegalArgumentException();
		}
		List notes = new ArrayList();
		List positions = new ArrayList();
		// Walks strings from the highest index down to 0. The position uses the zero-based index i
		// while getCapoFret receives i + 1, so each open string sounds at its capo fret.
		for (int i = (instrument.getStringCount() - 1); i >= 0; i--) {
			int fret = instrument.getCapoFret(i + 1);
			FingerboardPosition pos = new FingerboardPosition(i, fret);
			positions.add(pos);
			notes.add(instrument.getNote(pos));
		}
		// Open strings read duration, delay and pattern from slots 4, 6 and 5 plus the shared
		// velocity slot 3; noteEvents is false, so this sequence carries no position meta events.
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();		
		int noteDuration = preferenceStore.getInt(preferenceKeys[4]);
		int noteDelay = preferenceStore.getInt(preferenceKeys[6]);	
		String strumPattern = preferenceStore.getString(preferenceKeys[5]);
		int strumVelocity = preferenceStore.getInt(preferenceKeys[3]);
		playNotes(notes, positions, instrument, instrument.getMidiInstrumentNumber(), noteDuration, noteDelay, strumPattern, strumVelocity, false);
	}

	
	public void playGrip(Griptable grip) {
		if (grip == null) {
			throw new IllegalArgumentException();
		}
		scheduleGrip(grip);		
	}



	private void scheduleGrip(Griptable grip) {
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		if (instrument == null || grip == null) return;
		List notes = new ArrayList();
		List positions = new ArrayList();
		// Strings are visited from last to first, and an assignment of -1 skips that string, so
		// notes and positions stay index-aligned but may be shorter than the string count.
		for (int i = (grip.getAssignment().length - 1); i >= 0; i--) {
			int fret = grip.getAssignment()[i];
			if (fret != -1) {
				FingerboardPosition pos = new FingerboardPosition(i, fret);
				positions.add(pos);
				notes.add(instrument.getNote(pos));
			}
		}
		// Grips read duration, delay and pattern from slots 7, 9 and 8.
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();		
		int noteDuration = preferenceStore.getInt(preferenceKeys[7]);
		int noteDelay = preferenceStore.getInt(preferenceKeys[9]);	
		String strumPattern = preferenceStore.getString(preferenceKeys[8]);
		int strumVelocity = preferenceStore.getInt(preferenceKeys[3]);
		// Failures while building or scheduling are logged instead of thrown, so a failed grip
		// plays nothing.
		try {
			Sequence sequence = buildSequence(notes, positions, instrument, instrument.getMidiInstrumentNumber(), noteDuration, noteDelay, strumPattern, strumVelocity, true);
			playSequence(sequence);
		}
		catch (Exception e) {					
			Activator.getDefault().getLog().error(e.getMessage(), e);
		}
	}
	
	
	public void playScale(IScaleBlock scale) {
		if (scale == null) {
			throw new IllegalArgumentException();
		}
		playScaleBlock(scale, null);		
	}

	private void playScaleBlock(IScaleBlock scale, File midiFile) {
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();		
		if (instrument == null || scale == null) return;
		List notes = new ArrayList();
		// Positions are copied in the scale block's order and one note is derived per position,
		// keeping both lists the same length as buildSequence requires.
		List positions = new ArrayList(scale.getFretboardPositions());
		for (Iterator i = positions.iterator(); i.hasNext();) {
			FingerboardPosition position = (FingerboardPosition) i.next();
			notes.add(instrument.getNote(position));
		}
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();		
		// Scales take note duration from slot 11 and delay from slot 10, the reverse of their
		// order in the array.
		int noteDuration = preferenceStore.getInt(preferenceKeys[11]);
		int noteDelay = preferenceStore.getInt(preferenceKeys[10]);	
		String strumPattern = preferenceStore.getString(preferenceKeys[12]);
		int strumVelocity = preferenceStore.getInt(preferenceKeys[3]);
		try {
			Sequence sequence = buildSequence(notes, positions, instrument, instrument.getMidiInstrumentNumber(), noteDuration, noteDelay, strumPattern, strumVelocity, true);
			playSequence(sequence);
		}
		catch (Exception e) {					
			Activator.getDefault().getLog().error(e.getMessage(), e);
		}
	}


	/**
	 * Builds the sequence of notes without positions, timed like a scale block.
	 */
	public Sequence createScaleSequence(List notes) throws InvalidMidiDataException {
		// Uses the same preference slots as playScaleBlock but passes null positions, so meta
		// events carry -1 for string and fret and no doubled-string notes are added. The sequence
		// is returned, not scheduled.
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
		return buildSequence(notes, null, instrument, instrument.getMidiInstrumentNumber(), preferenceStore.getInt(preferenceKeys[11]), preferenceStore.getInt(preferenceKeys[10]), preferenceStore.getString(preferenceKeys[12]), preferenceStore.getInt(preferenceKeys[3]), true);
	}

	public void playSequence(Sequence sequence) {
		if (sequence != null) {
			scheduleSequence(sequence);
		}		
	}
	
	/**
	 * MidiMeta events are used to fire the associated fretboard position and
	 * the midi note events for simulating the playback.<br>
	 * Loading mechanism happens via {@link Sequence} which are played via
	 * background {@link Job}.
	 */
	public void playNotes(List notes, List positions, Instrument instrument, int program, int noteDuration, int noteDelay, String strumPattern, int strumVelocity, boolean noteEvents) {
		try {
			Sequence sequence = buildSequence(notes, positions, instrument, program, noteDuration, noteDelay, strumPattern, strumVelocity, noteEvents);
			if (sequence != null) {
				scheduleSequence(sequence);
			}
		}
		catch (Exception e) {					
			Activator.getDefault().getLog().error(e.getMessage(), e);
		}
	}


	private void scheduleSequence(Sequence sequence) {
		if (sequence == null) {
			throw new IllegalArgumentException();
		}
		// Getting the job also stops any job that is still running, so only the newest sequence is
		// played.
		Job job = getPlaybackJob(sequence);
		job.schedule();
	}


	private Sequence buildSequence(List notes, List positions, Instrument instrument, int program, int noteDuration, int noteDelay, String strumPattern, int strumVelocity, boolean noteEvents) throws InvalidMidiDataException {
		if (notes == null) {
			throw new IllegalArgumentException();
		}
		Sequence sequence = new Sequence(Sequence.PPQ, resolution);
		Track track = sequence.createTrack();
		long ticker = 0;
		// Integer truncation applies: 15 ms gives 1.5 ticks, stored as 1.
		int duration = (int) (resolution * (((double) noteDuration) / 1000));
		int delay = (int) (resolution * (((double) noteDelay) / 1000));
		// Program change at tick 0 on channel 0 selects the instrument's MIDI program before any
		// note sounds.
		ShortMessage message= new ShortMessage();
		message.setMessage(ShortMessage.PROGRAM_CHANGE, 0, program, 0);
		MidiEvent midiEvent = new MidiEvent( message, ticker );
		track.add(midiEvent);
		int i = 0;
		// Forward pass over every note, taken only for the pattern in slot 1 or slot 2.
		if (strumPattern.equals(preferenceKeys[1]) || strumPattern.equals(preferenceKeys[2])) {
			for (i = 0; i < notes.size(); i = i + 1) {
				Note note = (Note) notes.get(i);
				FingerboardPosition position = null;
				if (positions != null) {
					position = (FingerboardPosition) positions.get(i);
				}
				ticker = addNoteEvents(note, position, instrument, track, ticker, duration, delay, strumVelocity, noteEvents);
			}
		}
		// Backward pass for every pattern except slot 1. For slot 2 it skips the last index, which
		// the forward pass has just played, so notes A B C give A B C B A. A pattern matching none
		// of slots 0 to 2 gets only this pass.
		if (!strumPattern.equals(preferenceKeys[1])) {
			for (i = notes.size() - 1; i >= 0; i = i - 1) {
				// the top note is not repeated when turning around
				if (i != notes.size() - 1 || !strumPattern.equals(preferenceKeys[2])) {
					Note note = (Note) notes.get(i);
					FingerboardPosition position = null;
					if (positions != null) {
						position = (FingerboardPosition) positions.get(i);
					}
					ticker = addNoteEvents(note, position, instrument, track, ticker, duration, delay, strumVelocity, noteEvents);
				}				
			}
		}
		// Slot 0 adds a forward pass from index 1 after the backward pass, so notes A B C give C B
		// A B C, with A sounding once at the turn.
		if (strumPattern.equals(preferenceKeys[0])) {
			// starts at the second note, the first one was already played last
			for (i = 1; i < notes.size(); i = i + 1) {
				Note note = (Note) notes.get(i);
				FingerboardPosition position = null;
				if (positions != null) {
					position = (FingerboardPosition) positions.get(i);
				}
				ticker = addNoteEvents(note, position, instrument, track, ticker, duration, delay, strumVelocity, noteEvents);
			}
		}				
		return sequence;
	}

	// A job that has finished or is only waiting is dropped without a stop call; only a RUNNING
	// job is stopped and reported through fireStopped.
	private Job getPlaybackJob(Sequence sequence) {
		if (sequence == null) {
			throw new IllegalArgumentException();
		}
		if (playbackJob != null) {
			if (playbackJob.getState() == Job.RUNNING) {
				playbackJob.stopPlayback();
				fireStopped();
			}
		}
		playbackJob = new PlaybackJob(this, sequence);
		return playbackJob;		
	}


	/**
	 * Sequence event building procedure
	 * @throws InvalidMidiDataException if event building fails
	 */
	private long addNoteEvents(Note note, FingerboardPosition position, Instrument instrument, Track track, long ticker, int duration, int delay, int velocity, boolean noteEvents) throws InvalidMidiDataException {
		// The meta payload has five bytes: state, note level, note value, string and fret, with -1
		// for string and fret when no position is known.
		int midiNote = toMidiKey(note);
		byte[] data = new byte[5];
		data[0] = STATE_ON;
		data[1] = (byte) note.getLevel();
		data[2] = (byte) note.getValue();
		data[3] = (byte) ((position != null) ? position.getString() : -1);
		data[4] = (byte) ((position != null) ? position.getFret() : -1);
				
		// The ON meta event shares the note-on tick and the OFF one shares the note-off tick, so
		// position events line up with the sound.
		if (noteEvents) {
			MetaMessage metaMsg = new MetaMessage();
	        metaMsg.setMessage(PlaybackJob.NOTE_EVENT, data, data.length);        
	        MidiEvent metaEvent = new MidiEvent(metaMsg, ticker);
	        track.add(metaEvent);	        
		}					
        ShortMessage message = new ShortMessage();
		message.setMessage(ShortMessage.NOTE_ON, 0, midiNote, velocity);
        MidiEvent noteOnEvent = new MidiEvent(message, ticker);
        track.add(noteOnEvent);
        ShortMessage off = new ShortMessage();
		off.setMessage(ShortMessage.NOTE_OFF, 0, midiNote, 0);
        // Note-off lands duration ticks after the start, while the next note starts delay ticks
        // later, so a duration longer than the delay makes notes overlap.
        MidiEvent noteOffEvent = new MidiEvent(off, ticker + duration);
        track.add(noteOffEvent);
        
		if (noteEvents) {
	        MetaMessage metaMsgOff = new MetaMessage();	 
	        data[0] = STATE_OFF;
	        metaMsgOff.setMessage(PlaybackJob.NOTE_EVENT, data, data.length);        
	        MidiEvent metaEventOff = new MidiEvent(metaMsgOff, ticker + duration);
	        track.add(metaEventOff);
		}
		
				
		// add a octave note if specified by instrument
		if (instrument == null) {
			// Without an instrument there is no doubled-string check and the cursor only moves on
			// by delay.
			ticker = ticker + delay; 
			return ticker;
		}
		// A doubled string adds a second note at the same tick, which needs a position to look up
		// the string.
		if (instrument.hasDoubledStrings() && position != null) {
			// An octave-jump course sounds one level higher: level 3 value 9 gives 57 and its
			// partner 69. Any other course repeats midiNote.
			int octaveMidiNote = instrument.isDoubledStringWithOctaveJump(position.getString() + 1) ? toMidiKey(Factory.getInstance().getNote(note.getValue(), note.getLevel()+1)) : midiNote;
			if (instrument.isDoubledStringWithOctaveJump(position.getString() + 1)) {
				// Raises the level in the shared payload so the partner's meta events report the
				// octave note.
				data[1] = (byte) (data[1] + 1); 
			}
			if (noteEvents) {
				MetaMessage metaMsg = new MetaMessage();
		        data[0] = STATE_ON;
				metaMsg.setMessage(PlaybackJob.NOTE_EVENT, data, data.length);        
		        MidiEvent metaEvent = new MidiEvent(metaMsg, ticker);
		        track.add(metaEvent);	        
			}					
	        ShortMessage octaveMessage = new ShortMessage();
	        octaveMessage.setMessage(ShortMessage.NOTE_ON, 0, octaveMidiNote, velocity);  
	        MidiEvent octaveOnEvent = new MidiEvent(octaveMessage, ticker);
	        track.add(octaveOnEvent);
	        ShortMessage octaveOff = new ShortMessage();
	        octaveOff.setMessage(ShortMessage.NOTE_OFF, 0, octaveMidiNote, 0);
	        MidiEvent octaveOffEvent = new MidiEvent(octaveOff, ticker + duration);
	        track.add(octaveOffEvent);
	        if (noteEvents) {
		        MetaMessage metaMsgOff = new MetaMessage();	 
		        data[0] = STATE_OFF;
		        metaMsgOff.setMessage(PlaybackJob.NOTE_EVENT, data, data.length);        
		        MidiEvent metaEventOff = new MidiEvent(metaMsgOff, ticker + duration);
		        track.add(metaEventOff);
			}
		}
		// Both notes of a course start at the same tick, and the cursor advances by delay only
		// once per call.
		ticker = ticker + delay;
		return ticker;
	}


	private int toMidiKey(Note note) {
		if (note == null) {
			throw new IllegalArgumentException();
		}
		// Twelve keys per level, offset by one level: level 0 value 0 gives 12 and level 3 value 9
		// gives 57. Results outside 0..127 make ShortMessage.setMessage throw
		// InvalidMidiDataException.
		return (note.getLevel() + 1) * 12 + note.getValue();
	}
	
	// Indexed by fixed position throughout: slots 0 to 2 are compared with the strum pattern, slot
	// 3 holds velocity, and the remaining slots hold each mode's duration, delay and pattern keys.
	private static final String[] preferenceKeys;

	static {
		// the values are stored encoded and decoded once when the class is loaded
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		// Decoded once while the class loads, before any play method can read a slot.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		preferenceKeys = decoded;
	}

	/**
	 * XORs every character with a rolling five value key.
	 */
	private static String decode(String value) {
		// Character i is XORed with the key at i mod 5, so indices 0 and 5 both use 35 and index 7
		// uses 96. Running the same XOR again restores the input, and the result is interned.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 35;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 96;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 48;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
