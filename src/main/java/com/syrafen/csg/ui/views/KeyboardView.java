/*
 * Draws a keyboard diagram for the current tone range, with a notes layer and a scale-block layer
 * stacked on one scalable pane. It reacts to the current selection, to preference changes, to
 * scale and instrument list events and to notes played through the fretboard player. init must run
 * before setContentPane and addActionBarItems, because it loads the tone range and the selected
 * mode that those methods hand to the figures and actions. dispose removes each listener that init
 * added. Preference keys and the part name all come from the lookupKeys table, which the static
 * initializer fills.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.core.util.NotesIterator;
import com.syrafen.csg.core.util.ToneRange;
import com.syrafen.csg.core.util.ToneRangeMode;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.PreferencePageAction;
import com.syrafen.csg.ui.actions.FirstModeAction;
import com.syrafen.csg.ui.actions.SecondModeAction;
import com.syrafen.csg.ui.actions.ToggleAction;
import com.syrafen.csg.ui.filters.ChangeHandler;
import com.syrafen.csg.ui.fretboard.KeyboardNotesLayer;
import com.syrafen.csg.ui.fretboard.NoteMouseListener;
import com.syrafen.csg.ui.fretboard.NoteProvider;
import com.syrafen.csg.ui.fretboard.NotesFigure;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;
import com.syrafen.csg.ui.midi.FingerboardListener;
import com.syrafen.csg.ui.midi.FretboardPlayer;

import java.util.Iterator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

/**
 * KeyboardView is the <code>View</code> that shows notes
 * and scale blocks on a keyboard.
 */
public class KeyboardView extends AbstractScaleView implements IChangeListener, ChangeHandler, FingerboardListener {

	/**
	 * Identity token for the first display mode, created in the static initializer and always
	 * compared with ==.
	 */
	public static final Object MODE_FIRST;
	
	/**
	 * Identity token for the second display mode, compared with == just like MODE_FIRST.
	 */
	public static final Object MODE_SECOND;

	/**
	 * Part name, returned by getRegistrationKey and produced by the first pass of the static
	 * initializer loop.
	 */
	public static final String partName;
	
	public static final String titleKey;
	
	/**
	 * Identity key of the pane layer that holds scaleFigure; keyboardLayer is inserted after it.
	 */
	private static final Object blockLayer;
	
	private static final Object keyboardLayer;
	
	private Instrument instrument;
	
	/**
	 * Mode read in loadToneRange and checked again in propertyChange to decide whether start or
	 * end key changes should refresh the range.
	 */
	private ToneRangeMode toneRangeMode;
	
	private ToneRange toneRange;
	
	/**
	 * Number of notes in toneRange for which isSignedNote() is false, recomputed by loadToneRange;
	 * getDiagramWidth multiplies it by 30.
	 */
	private int keyCount;
	
	/**
	 * Either MODE_FIRST or MODE_SECOND, or the raw preference string when
	 * ChordGenerationView.ALTERNATE_FLOW is set.
	 */
	private Object selectedMode;
	
	private NotesFigure scaleFigure;
	
	private KeyboardNotesLayer keyboardFigure;
	
	private FirstModeAction firstModeAction;
	
	private SecondModeAction secondModeAction;
	
	private PreferencePageAction extraAction;
	
	/**
	 * Block of the selected scale, or a directly selected IScaleBlock; it is highlighted only
	 * while blockVisible is true.
	 */
	private IScaleBlock scaleBlock;
	
	/**
	 * Cached value of the lookupKeys[18] preference, refreshed in setContentPane and when that
	 * preference changes.
	 */
	private boolean blockVisible;
	
	private ToggleAction blockVisibleAction;
	
	// IWorkbenchPart implementation ==========.

	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		instrument = InstrumentList.getInstance().getCurrentInstrument();
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
		// The stored mode string maps to MODE_FIRST only when it equals lookupKeys[2]; any other
		// value gives MODE_SECOND.
		String property = preferenceStore.getString(lookupKeys[3]);
		if (!ChordGenerationView.ALTERNATE_FLOW) {
			selectedMode = property.equals(lookupKeys[2]) ? MODE_FIRST : MODE_SECOND;
		} else {
			selectedMode = property;
		}
		// The range must be loaded here because setContentPane passes toneRange to both figures
		// when it builds them.
		loadToneRange();
		preferenceStore.addPropertyChangeListener(this);
		Activator.getDefault().addListener(this);
		ScaleList.getInstance().addChangeListener(this);
		InstrumentList.getInstance().addChangeListener(this);
		FretboardPlayer.getInstance().addListener(this);
	}

	// AbstractScaleView implementation ==========.

	@Override
	protected void setContentPane(ScalableLayeredPane pane) {
		if (!ChordGenerationView.ALTERNATE_FLOW) {
			if (pane == null) {
				throw new IllegalArgumentException();
			}
			// scaleFigure sits at index 0 of blockLayer, and the keyboard layer is placed after
			// it.
			scaleFigure = new NotesFigure(toneRange);
			pane.add(scaleFigure, blockLayer, 0);
			keyboardFigure = new KeyboardNotesLayer(toneRange);
			keyboardFigure.setMode(selectedMode);
			pane.addLayerAfter(keyboardFigure, keyboardLayer, blockLayer);
		}
		
		pane.addMouseListener(new NoteMouseListener(null) {
			@Override
			public void mousePressed(MouseEvent me) {
				// Only a figure that is a NoteProvider sets the note before the inherited handling
				// runs; a click anywhere else is ignored.
				IFigure figure = pane.findFigureAt(me.x, me.y);
				if (!ChordGenerationView.ALTERNATE_FLOW) {
					if (!(figure instanceof NoteProvider)) {
						return;
					}
					setNote(((NoteProvider) figure).getNote());
				}
				
				super.mousePressed(me);
			}
		});
		
		blockVisible = isBlockVisible();
	}

	@Override
	protected void addActionBarItems() {
		super.addActionBarItems();
		firstModeAction = new FirstModeAction(this, MODE_FIRST);
		// The checked state follows the mode loaded in init, so exactly one of the two mode
		// actions starts checked.
		firstModeAction.setChecked(selectedMode == MODE_FIRST);
		secondModeAction = new SecondModeAction(this, MODE_SECOND);
		secondModeAction.setChecked(selectedMode == MODE_SECOND);
		blockVisibleAction = new ToggleAction(lookupKeys[18]);
		extraAction = new PreferencePageAction(lookupKeys[20]);
		
		Activator activator = Activator.getDefault();
		activator.registerAction(getSite(), firstModeAction);
		activator.registerAction(getSite(), secondModeAction);
		activator.registerAction(getSite(), blockVisibleAction);
		activator.registerAction(getSite(), extraAction);
		IActionBars actionBars = getViewSite().getActionBars();
		// The three toggles go into the lookupKeys[22] group of both the menu and the toolbar,
		// while the preference action goes only into the menu group lookupKeys[21].
		actionBars.getMenuManager().appendToGroup(lookupKeys[22], firstModeAction);
		actionBars.getMenuManager().appendToGroup(lookupKeys[22], secondModeAction);
		actionBars.getMenuManager().appendToGroup(lookupKeys[22], blockVisibleAction);
		actionBars.getMenuManager().appendToGroup(lookupKeys[21], extraAction);
		actionBars.getToolBarManager().appendToGroup(lookupKeys[22], firstModeAction);
		actionBars.getToolBarManager().appendToGroup(lookupKeys[22], secondModeAction);
		actionBars.getToolBarManager().appendToGroup(lookupKeys[22], blockVisibleAction);
	}

	@Override
	protected void setSelectedObject(Object selection) {
		boolean z = ChordGenerationView.ALTERNATE_FLOW;
		boolean matches = selection instanceof IScaleBlock;
		if (!z) {
			// A directly selected block replaces scaleBlock without calling the superclass, so the
			// selected object itself stays unchanged.
			if (matches) {
				scaleBlock = (IScaleBlock) selection;
				scaleFigure.highlightBlock(!blockVisible ? null : scaleBlock);
				updateDescription();
				return;
			}
			super.setSelectedObject(selection);
			keyboardFigure.setSource(selection);
			// A Scale selection recomputes its block through updateScaleBlock; any other selection
			// clears the highlight.
			matches = selection instanceof Scale;
		}
		if (matches) {
			updateScaleBlock();
			if (!z) {
				return;
			}
		}
		scaleFigure.highlightBlock(null);
	}

	@Override
	public void updateModel(Object mode) {
		keyboardFigure.setMode(mode);
		String property;
		// MODE_FIRST is stored as lookupKeys[2] and every other mode as lookupKeys[4], which init
		// reads back in the next session.
		if (mode == MODE_FIRST) {
			property = lookupKeys[2];
		} else {
			property = lookupKeys[4];
		}
		Activator.getDefault().getPreferenceStore().setValue(lookupKeys[3], property);
		firstModeAction.setChecked(mode == MODE_FIRST);
		secondModeAction.setChecked(mode == MODE_SECOND);
	}

	@Override
	public int getDiagramWidth() {
		// Fixed margins of 16 and 14 plus 30 per key; for example, 15 keys give 16 + 14 + 450 =
		// 480.
		return 16 + 14 + keyCount * 30;
	}

	@Override
	public int getDiagramHeight() {
		// A fixed height of 200 plus a 30 margin, whatever the tone range.
		return 200 + 30;
	}

	@Override
	protected double getDefaultScale() {
		return 0.5;
	}

	// private methods implementation ==========.

	/**
	 * Reloads the tone range and redraws the keyboard.
	 */
	private void refresh() {
		// The range has to be reloaded before it is handed to the figures, because loadToneRange
		// also recomputes keyCount and with it the diagram width.
		loadToneRange();
		keyboardFigure.setToneRange(toneRange);
		scaleFigure.setToneRange(toneRange);
		keyboardFigure.update(true);
		scaleFigure.layoutNotes();
		refreshLayout();
	}

	/**
	 * Loads the tone range from the preferences.
	 */
	private void loadToneRange() {
		boolean z = ChordGenerationView.ALTERNATE_FLOW;
		
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
		// Fails with IllegalArgumentException from Enum.valueOf if the stored string names no
		// ToneRangeMode.
		toneRangeMode = ToneRangeMode.valueOf(preferenceStore.getString(lookupKeys[8]));
		if (z || toneRangeMode != ToneRangeMode.USER_DEFINED) {
			toneRange = toneRangeMode.getToneRange();
			if (!z) {
				keyCount = countUnsignedNotes();
				return;
			}
		}
		// Start and end are note indexes, and -1 marks one that is not set.
		int startNoteKey = preferenceStore.getInt(lookupKeys[9]);
		int endNoteKey = preferenceStore.getInt(lookupKeys[7]);
		if (z) {
			return;
		}
		// a user-defined range is only used if it spans an octave at least
		if (startNoteKey != -1 && endNoteKey != -1 && startNoteKey + 11 <= endNoteKey) {
			Factory factory = Factory.getInstance();
			toneRange = new ToneRange(factory.getNoteByIndex(startNoteKey), factory.getNoteByIndex(endNoteKey));
		} else {
			toneRange = toneRangeMode.getToneRange();
		}
		keyCount = countUnsignedNotes();
	}

	/**
	 * Counts the unsigned notes.
	 * @return the number of <code>Note</code>s in the tone range whose
	 * <code>Note.isSignedNote()</code> is false.
	 */
	private int countUnsignedNotes() {
		boolean z = ChordGenerationView.ALTERNATE_FLOW;
		int length = 0;
		// Walks every note from the range's start tone to its end tone through NotesIterator.
		Iterator<Note> it = new NotesIterator(toneRange.getStartTone(), toneRange.getEndTone());
		boolean skipCheck = z;
		while (skipCheck || it.hasNext()) {
			skipCheck = false;
			if (!it.next().isSignedNote()) {
				length++;
			}
		}
		return length;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		boolean z = ChordGenerationView.ALTERNATE_FLOW;
		
		super.propertyChange(event);
		String property = event.getProperty();
		boolean draw;
		
		// a change of these properties affects the keyboard.
		if (!z) {
			// These four keys only change how notes are drawn, so the keyboard is updated without
			// a relayout.
			if (property.equals(lookupKeys[17]) || property.equals(lookupKeys[11])
					|| property.equals(lookupKeys[19]) || property.equals(lookupKeys[1])) {
				keyboardFigure.update(false);
				return;
			}
		}
		draw = property.equals(lookupKeys[8]);
		// if the tone range changes, refresh.
		if (!z) {
			// Start and end key changes matter only when the mode checked is USER_DEFINED; the
			// mode itself is reloaded inside refresh.
			if (draw || (toneRangeMode == ToneRangeMode.USER_DEFINED
					&& (property.equals(lookupKeys[9]) || property.equals(lookupKeys[7])))) {
				refresh();
				if (getSelectedObject() instanceof Scale) {
					// refresh does not redo the highlight, so the current block is applied again
					// for a Scale selection.
					scaleFigure.highlightBlock(!blockVisible ? null : scaleBlock);
				}
				return;
			}
		} else {
			if (!draw) {
				return;
			}
			scaleFigure.highlightBlock(scaleBlock);
		}
		draw = property.equals(lookupKeys[14]);
		// if one of these properties changes, the scale block and the description are updated.
		if (!z) {
			if (draw || property.equals(lookupKeys[12]) || property.equals(lookupKeys[15])
					|| property.equals(lookupKeys[13]) || property.equals(lookupKeys[18])) {
				// These keys change block naming or visibility, so the cached flag and the
				// description are refreshed first.
				blockVisible = isBlockVisible();
				updateDescription();
				if (getSelectedObject() instanceof Scale) {
					updateScaleBlock();
				}
				return;
			}
		} else {
			if (!draw) {
				return;
			}
			updateScaleBlock();
		}
		// Keys 10 and 16 need a full relayout and redraw of both figures.
		draw = property.equals(lookupKeys[10]);
		if (!z && !draw) {
			draw = property.equals(lookupKeys[16]);
		}
		// if the property changes, redraw.
		if (draw) {
			refreshLayout();
			keyboardFigure.update(true);
			scaleFigure.layoutNotes();
		}
	}

	/**
	 * Checks whether the scale block is visible.
	 * @return true if the scale block is visible.
	 */
	private boolean isBlockVisible() {
		return Activator.getDefault().getPreferenceStore().getBoolean(lookupKeys[18]);
	}

	/**
	 * Updates the scale block of the selected
	 * <code>Scale</code>.
	 */
	private void updateScaleBlock() {
		// Casts the selection to Scale, so callers in this class first check that a Scale is
		// selected.
		scaleBlock = ScaleBlocks.getInstance().getBlock((Scale) getSelectedObject());
		scaleFigure.highlightBlock(!blockVisible ? null : ScaleBlocks.getInstance().getBlock((Scale) getSelectedObject()));
		updateDescription();
	}

	public void notifyChange(Object source, Object parent, Object property) {
		boolean z = ChordGenerationView.ALTERNATE_FLOW;
		
		if (!z) {
			// A new fundamental tone redraws the keyboard and recomputes the block, but only while
			// the keyboard's source is a Scale.
			if (property == ScaleList.PROP_CURRENT_FUNDAMENTAL_TONE_CHANGED
					&& keyboardFigure.getSource() != null
					&& keyboardFigure.getSource() instanceof Scale) {
				keyboardFigure.update(false);
				updateScaleBlock();
				return;
			}
			// Clears the view only when the removed scale is the one selected here.
			if (property == ScaleList.PROP_REMOVED && getSelectedObject() == source) {
				setSelectedObject(null);
				return;
			}
			if (property == InstrumentList.PROP_CURRENT_INSTRUMENT_CHANGED) {
				instrument = InstrumentList.getInstance().getCurrentInstrument();
				refresh();
				return;
			}
			// Apart from the cases above, only PROP_CHANGED_ELEMENT moves on to the instrument
			// check below.
			if (property != InstrumentList.PROP_CHANGED_ELEMENT) {
				return;
			}
		} else if (property != ScaleList.PROP_CURRENT_FUNDAMENTAL_TONE_CHANGED) {
			return;
		}
		
		// Edits to any instrument other than the one shown are ignored.
		if (source != instrument) {
			return;
		}
		instrument = InstrumentList.getInstance().getCurrentInstrument();
		refresh();
	}

	@Override
	public void onChange(Object property, Object value) {
		// When Activator.enabledChangedKey changes, the selection is cleared.
		if (property == Activator.enabledChangedKey) {
			setSelectedObject(null);
		}
	}

	@Override
	protected void updateDescription() {
		boolean z = ChordGenerationView.ALTERNATE_FLOW;
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The block name replaces the normal description only when a non-Griptable object is
		// selected, a block exists, the toggle is checked and the lookupKeys[0] preference is
		// true.
		if (!z
				&& getSelectedObject() != null
				&& !(getSelectedObject() instanceof Griptable)
				&& scaleBlock != null
				&& blockVisibleAction.isChecked()
				&& store.getBoolean(lookupKeys[0])) {
			// The block's name is formatted with the lookupKeys[1] preference string.
			setContentDescription(scaleBlock.getBeautifiedName(store.getString(lookupKeys[1])));
			refreshLayout();
			return;
		}
		super.updateDescription();
	}

	@Override
	public Object getExportTitle() {
		boolean z = ChordGenerationView.ALTERNATE_FLOW;
		
		Object o = getSelectedObject();
		if (!z) {
			// Same test as updateDescription but without the preference, so an export is titled
			// with the block whenever the toggle is checked.
			if (o != null
					&& !(getSelectedObject() instanceof Griptable)
					&& scaleBlock != null
					&& blockVisibleAction.isChecked()) {
				return scaleBlock;
			}
			o = getSelectedObject();
		}
		return o;
	}

	/**
	 * Removes the listeners when
	 * the view is closed.
	 */
	@Override
	public void dispose() {
		// Removes each of the five listeners that init registered, before the superclass disposes.
		Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		Activator.getDefault().removeListener(this);
		ScaleList.getInstance().removeChangeListener(this);
		InstrumentList.getInstance().removeChangeListener(this);
		FretboardPlayer.getInstance().removeListener(this);
		super.dispose();
	}

	@Override
	protected String getRegistrationKey() {
		return partName;
	}

	@Override
	protected KeyListener createKeyListener() {
		return null;
	}

	// FingerboardListener implementation ==========.
	
	@Override
	public void onNoteSelected(boolean highlight, Note note, FingerboardPosition fbPosition) {
		// Forwards each played note to the keyboard figure along with its highlight flag.
		keyboardFigure.playNote(highlight, note);
	}

	@Override
	public void onReset() {
		// A reset from the player makes the keyboard redraw its input.
		keyboardFigure.drawInput();
	}

	// public methods implementation ==========.

	@Override
	public int getExportHeight() {
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
		
		int storedHeight = preferenceStore.getInt(lookupKeys[6]);
		
		int height = preferenceStore.getBoolean(lookupKeys[5]) ? 1 : 0;
		
		if (!ChordGenerationView.ALTERNATE_FLOW) {
			// When lookupKeys[5] is true the result is -1; otherwise it is the stored height from
			// lookupKeys[6].
			height = height != 0 ? -1 : storedHeight;
		}
		
		return height;
	}

	// constant lookup
	
	private static final String[] lookupKeys;
	static {
		// The array holds 23 entries, indexed 0 to 22.
		String[] ss = new String[23];
		String registrationKey = null;
		String title = null;
		String s = "";
		// The loop starts at state 22, so the part name comes first, then the title (23), then
		// ss[0] (default), then ss[1] through ss[22] for states 0 to 21, where it stops.
		int i = 22;
		loop: while (true) {
			// decodes the current key
			char[] chars = s.toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				// Each character is XORed with one of five keys chosen by its position modulo 5,
				// so the key cycle repeats every five characters.
				switch (j % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 43;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			// Interning makes equal results share a single String instance.
			String string = new String(chars).intern();
			switch (i) {
			case 0:
				ss[1] = string;
				s = "";
				i = 1;
				continue loop;
			case 1:
				ss[2] = string;
				s = "";
				i = 2;
				continue loop;
			case 2:
				ss[3] = string;
				s = "";
				i = 3;
				continue loop;
			case 3:
				ss[4] = string;
				s = "";
				i = 4;
				continue loop;
			case 4:
				ss[5] = string;
				s = "";
				i = 5;
				continue loop;
			case 5:
				ss[6] = string;
				s = "";
				i = 6;
				continue loop;
			case 6:
				ss[7] = string;
				s = "";
				i = 7;
				continue loop;
			case 7:
				ss[8] = string;
				s = "";
				i = 8;
				continue loop;
			case 8:
				ss[9] = string;
				s = "";
				i = 9;
				continue loop;
			case 9:
				ss[10] = string;
				s = "";
				i = 10;
				continue loop;
			case 10:
				ss[11] = string;
				s = "";
				i = 11;
				continue loop;
			case 11:
				ss[12] = string;
				s = "";
				i = 12;
				continue loop;
			case 12:
				ss[13] = string;
				s = "";
				i = 13;
				continue loop;
			case 13:
				ss[14] = string;
				s = "";
				i = 14;
				continue loop;
			case 14:
				ss[15] = string;
				s = "";
				i = 15;
				continue loop;
			case 15:
				ss[16] = string;
				s = "";
				i = 16;
				continue loop;
			case 16:
				ss[17] = string;
				s = "";
				i = 17;
				continue loop;
			case 17:
				ss[18] = string;
				s = "";
				i = 18;
				continue loop;
			case 18:
				ss[19] = string;
				s = "";
				i = 19;
				continue loop;
			case 19:
				ss[20] = string;
				s = "";
				i = 20;
				continue loop;
			case 20:
				ss[21] = string;
				s = "";
				i = 21;
				continue loop;
			case 21:
				ss[22] = string;
				break loop;
			case 22:
				registrationKey = string;
				s = "";
				i = 23;
				continue loop;
			case 23:
				title = string;
				s = "";
				i = -1;
				continue loop;
			default:
				ss[0] = string;
				s = "";
				i = 0;
				continue loop;
			}
		}
		partName = registrationKey;
		titleKey = title;
		lookupKeys = ss;
		// Fresh Object instances make these tokens unequal to every other object, so == checks
		// between them can never match by accident.
		MODE_FIRST = new Object();
		MODE_SECOND = new Object();
		blockLayer = new Object();
		keyboardLayer = new Object();
	}
	
}
