package com.syrafen.csg.ui.fretboard2;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.FretScaleBlock;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.OctaveScaleBlock;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.ScaleResult;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.midi.FretboardPlayer;
import com.syrafen.csg.ui.preferencePages.ScaleBlockPreferencePage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.Sequence;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The scale blocks of the scales on the current instrument: fret blocks (a window of 2 to 4 frets) or octave blocks
 * (one octave from a start position), as the scale block preferences say. Keeps the block shown for each scale until
 * it is moved or reset.
 */
public class ScaleBlocks {

	public static final Object UP = new Object();
	public static final Object DOWN = new Object();
	public static final Object LEFT = new Object();
	public static final Object RIGHT = new Object();
	/** along the neck, towards the higher frets */
	public static final Object HORIZONTAL = new Object();
	/** to the first start on the next higher string */
	public static final Object VERTICAL = new Object();

	private static ScaleBlocks instance;

	/** current block, keyed by scale, fundamental tone and instrument */
	private Map blocks = new HashMap();
	private Map savedBlocks;

	private ScaleBlocks() {
	}

	public static ScaleBlocks getInstance() {
		if (instance == null) {
			instance = new ScaleBlocks();
		}
		return instance;
	}

	/** The block of the scale shown now: the first one on the neck until it is moved. */
	public IScaleBlock getScaleBlock(Scale scale) {
		List key = Arrays.asList(new Object[] { scale, scale.getFundamentalTone(), getInstrument() });
		IScaleBlock block = (IScaleBlock) blocks.get(key);
		if (block == null) {
			block = createBlock(scale);
			blocks.put(key, block);
		}
		return block;
	}

	public IScaleBlock getBlock(Scale scale) {
		return getScaleBlock(scale);
	}

	/** The first block of the result's scale on the result's fundamental tone. */
	public IScaleBlock getBlocks(final ScaleResult result) {
		Scale scale = new Scale(result.getName()) {
			public Note getFundamentalTone() {
				return result.getFundamentalTone();
			}
		};
		for (Iterator i = result.getScale().getIntervals().iterator(); i.hasNext();) {
			Interval interval = (Interval) i.next();
			scale.addInterval(interval, result.getScale().getIntervalName(interval));
		}
		return createBlock(scale);
	}

	/**
	 * Moves the block in place to the next valid block in the direction (UP, DOWN, LEFT, RIGHT).
	 * @return false if there is none; the block stays
	 */
	public boolean move(IScaleBlock block, Object direction) {
		IScaleBlock next = block instanceof FretScaleBlock ? (IScaleBlock) new FretScaleBlock((FretScaleBlock) block)
				: new OctaveScaleBlock((OctaveScaleBlock) block);
		while (step(next, direction)) {
			if (next.isValid()) {
				if (block instanceof FretScaleBlock) {
					((FretScaleBlock) block).setStartFret(((FretScaleBlock) next).getStartFret());
				} else {
					((OctaveScaleBlock) block).setStartFretboardPosition(((OctaveScaleBlock) next)
							.getStartFretboardPosition());
				}
				return true;
			}
		}
		return false;
	}

	/** Moves the block in place one step along the axis (HORIZONTAL, VERTICAL); it stays at the end. */
	public void moveBlock(IScaleBlock block, Object axis) {
		step(block, axis);
	}

	private boolean step(IScaleBlock block, Object direction) {
		Instrument instrument = getInstrument();
		if (block instanceof FretScaleBlock) {
			FretScaleBlock fretBlock = (FretScaleBlock) block;
			int start = fretBlock.getStartFret()
					+ (direction == RIGHT || direction == HORIZONTAL ? 1 : direction == LEFT ? -1 : 0);
			if (start == fretBlock.getStartFret() || start < getFirstStartFret()
					|| start + getFretRange() - 1 > instrument.getFretCount()) {
				return false;
			}
			fretBlock.setStartFret(start);
			return true;
		}
		OctaveScaleBlock octaveBlock = (OctaveScaleBlock) block;
		FingerboardPosition start = octaveBlock.getStartFretboardPosition();
		Set values = getStartValues(block.getScale());
		FingerboardPosition next = null;
		if (direction == RIGHT || direction == HORIZONTAL || direction == LEFT) {
			int step = direction == LEFT ? -1 : 1;
			next = findStart(values, start.getString(), start.getFret() + step, step);
		} else if (direction == VERTICAL && start.getString() > 0) {
			next = findStart(values, start.getString() - 1, 0, 1);
		} else if ((direction == UP && start.getString() > 0)
				|| (direction == DOWN && start.getString() < instrument.getStringCount() - 1)) {
			int string = start.getString() + (direction == UP ? -1 : 1);
			FingerboardPosition higher = findStart(values, string, start.getFret(), 1);
			FingerboardPosition lower = findStart(values, string, start.getFret(), -1);
			next = higher == null || (lower != null && start.getFret() - lower.getFret() <= higher.getFret()
					- start.getFret()) ? lower : higher;
		}
		if (next == null) {
			return false;
		}
		octaveBlock.setStartFretboardPosition(next);
		return true;
	}

	/** The first block on the neck: from the lowest fret, or the fundamental tone on the lowest string. */
	private IScaleBlock createBlock(Scale scale) {
		Instrument instrument = getInstrument();
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		if (!store.getString(ScaleBlockPreferencePage.keys[5]).equals(ScaleBlockPreferencePage.keys[2])) {
			return new FretScaleBlock(scale, getFirstStartFret(), getFretRange());
		}
		Set root = Collections.singleton(Integer.valueOf(scale.getFundamentalTone().getValue()));
		for (int s = instrument.getStringCount() - 1; s >= 0; s--) {
			FingerboardPosition start = findStart(root, s, 0, 1);
			if (start != null) {
				return new OctaveScaleBlock(scale, start);
			}
		}
		return new OctaveScaleBlock(scale, new FingerboardPosition(instrument.getStringCount() - 1,
				instrument.getCapoFret(instrument.getStringCount())));
	}

	/** The first position from the fret on in the direction (+1/-1) whose note has one of the values. */
	private FingerboardPosition findStart(Set values, int string, int fret, int direction) {
		Instrument instrument = getInstrument();
		int capo = instrument.getCapoFret(string + 1);
		for (int f = direction > 0 ? Math.max(fret, capo) : fret; f >= capo && f <= instrument.getFretCount(); f += direction) {
			FingerboardPosition position = new FingerboardPosition(string, f);
			if (values.contains(Integer.valueOf(instrument.getNote(position).getValue()))) {
				return position;
			}
		}
		return null;
	}

	/** Octave blocks start on the fundamental tone only, or on every note of the scale. */
	private Set getStartValues(Scale scale) {
		return Activator.getDefault().getPreferenceStore().getBoolean(ScaleBlockPreferencePage.keys[4]) ? Collections
				.singleton(Integer.valueOf(scale.getFundamentalTone().getValue())) : scale.getNoteValues(new ArrayList());
	}

	/** The lowest fret, with the open strings if they are included. */
	private int getFirstStartFret() {
		return getInstrument().getMinFret()
				+ (Activator.getDefault().getPreferenceStore().getBoolean(ScaleBlockPreferencePage.keys[1]) ? 0 : 1);
	}

	private int getFretRange() {
		return Math.max(2, Math.min(4, Activator.getDefault().getPreferenceStore().getInt(
				ScaleBlockPreferencePage.keys[6])));
	}

	private Instrument getInstrument() {
		return InstrumentList.getInstance().getCurrentInstrument();
	}

	/** The scale one octave up from its fundamental tone above the lowest open string, with note events. */
	public Sequence createSequence(Scale scale) {
		Instrument instrument = getInstrument();
		int lowest = Integer.MAX_VALUE;
		for (int s = 1; s <= instrument.getStringCount(); s++) {
			Note note = instrument.getNoteOfEmptyString(s);
			lowest = Math.min(lowest, note.getLevel() * 12 + note.getValue());
		}
		int root = lowest + (scale.getFundamentalTone().getValue() - lowest % 12 + 12) % 12;
		Set values = scale.getNoteValues(new ArrayList());
		List notes = new ArrayList();
		for (int index = root; index <= root + 12; index++) {
			if (values.contains(Integer.valueOf(index % 12))) {
				notes.add(Factory.getInstance().getNoteByIndex(index));
			}
		}
		try {
			return FretboardPlayer.getInstance().createScaleSequence(notes);
		} catch (InvalidMidiDataException e) {
			return null;
		}
	}

	/** Remembers the current blocks (restoreState brings them back). */
	public void saveState() {
		savedBlocks = new HashMap(blocks);
	}

	public void restoreState() {
		blocks = savedBlocks;
	}

	/** Starts every scale at its first block again, keeping a saved state. */
	public void prepare() {
		blocks = new HashMap();
	}

	/** Forgets the moved blocks, e.g. when the scale block preferences change. */
	public void reset() {
		blocks.clear();
	}

	/** Drops all blocks when the workbench has shut down. */
	public void shutdown() {
		blocks.clear();
		savedBlocks = null;
	}
}
