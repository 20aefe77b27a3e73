/*
 * Builds the form where the user picks a fundamental tone, a chord, and optional limits (bass and
 * lead interval, difficulty level, grip width, string and fret range, intervals to leave out), and
 * turns them into grips. createPartControl restores the last input from the preference store
 * before it attaches its listeners. The nested listener classes then keep the fields chord,
 * fundamentalTone, bassTone, leadTone, levelElement and gripWidthElement current through static
 * accessors. The counter updating stops updateOptions and validate while viewers are refilled.
 * generate() copies that state, builds grips string by string in a progress dialog, filters them,
 * and hands them to ChordResultsView.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.calculation.ICalculator;
import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.ConstantMessages;
import com.syrafen.csg.ui.preferencePages.CalculatorPreferencePage;
import com.syrafen.csg.ui.preferencePages.ChordGenerationViewPreferencePage;
import com.syrafen.csg.ui.support.CalculatorPreferences;
import com.syrafen.csg.ui.support.IntervalLabelProvider;
import com.syrafen.csg.ui.support.IntervalSorter;
import com.syrafen.csg.ui.support.NoteLabelProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.part.ViewPart;

/**
 * Form to choose a chord and the constraints of its grips; the generated grips
 * are shown in the {@link ChordResultsView}.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ChordGenerationView extends ViewPart implements IChangeListener, IPropertyChangeListener {

	public static boolean ALTERNATE_FLOW;
	public static boolean controlFlag;

	/** The "any interval" entry of the bass and lead tone viewers, sorted first */
	public static final Object PLACEHOLDER_ELEMENT = new Object();
	/** The "no restriction" entry of the level and grip width viewers */
	public static final Object DEFAULT_ELEMENT = new Object();

	/** Preference keys of the view: fundamental tone, without 1st, 3rd, 5th, min and max fret, min and max string */
	private static final String[] keys = { "", "", "", "", "", "", "", "", "" };

	private Composite composite;
	private ComboViewer fundamentalViewer;
	private ComboViewer chordViewer;
	private ComboViewer bassToneViewer;
	private ComboViewer leadToneViewer;
	private ComboViewer levelViewer;
	private ComboViewer gripWidthViewer;
	private ComboViewer minViewer;
	private ComboViewer maxViewer;
	private Combo minCombo;
	private Combo maxCombo;
	private Button without1stButton;
	private Button without3rdButton;
	private Button without5thButton;
	private Button generateButton;
	private Label messageLabel;
	// Optional rows, in the same order as the indexes array in updateControls, which shows or
	// hides each of them from a preference.
	private Control[] rows;

	// Both are read from their viewers by updateSelection. Either is null while nothing is
	// selected, and validate then refuses to generate.
	private Note fundamentalTone;
	private Chord chord;
	// PLACEHOLDER_ELEMENT means any interval is accepted. Otherwise this holds an Interval of the
	// chord, which generate compares with the interval from the root to the grip's bass tone.
	private Object bassTone = PLACEHOLDER_ELEMENT;
	private Object leadTone = PLACEHOLDER_ELEMENT;
	// DEFAULT_ELEMENT means no limit. Otherwise these hold the Integer index of the chosen label,
	// which generate uses as an upper bound.
	private Object levelElement = DEFAULT_ELEMENT;
	private Object gripWidthElement = DEFAULT_ELEMENT;
	// Nesting depth of beginUpdate and endUpdate. While it is above zero, updateOptions and
	// validate return at once.
	private int updating;
	private boolean focused;

	public void createPartControl(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		IPreferenceStore store = getPreferenceStore(this);

		// The top grid has three columns: label, combo and choose button. The empty label after
		// the fundamental combo fills the third cell, so the chord label starts a new grid row.
		Composite top = createRow(composite, 3);
		new Label(top, SWT.NONE).setText(ViewMessages.ChordGenerationView_fundamental_tone);
		fundamentalViewer = new ComboViewer(top, SWT.READ_ONLY);
		fundamentalViewer.setContentProvider(new ArrayContentProvider());
		fundamentalViewer.setLabelProvider(new NoteLabelProvider(false));
		List notes = new ArrayList();
		// The twelve notes with values 0 to 11. The saved fundamental tone is later mapped into
		// this range.
		for (int i = 0; i < 12; i++)
			notes.add(Factory.getInstance().getNote(i));
		fundamentalViewer.setInput(notes);
		new Label(top, SWT.NONE);

		new Label(top, SWT.NONE).setText(ViewMessages.ChordGenerationView_chord);
		// DROP_DOWN rather than READ_ONLY, so a chord name can be typed. handleFocusLost resolves
		// the typed name, or puts back the shown chord's name.
		chordViewer = new ComboViewer(top, SWT.DROP_DOWN);
		chordViewer.setContentProvider(new ArrayContentProvider());
		chordViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((Chord) element).getName();
			}
		});
		chordViewer.setSorter(new ViewerSorter());
		chordViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button chooseButton = new Button(top, SWT.PUSH);
		chooseButton.setText(ViewMessages.ChordGenerationView_choose_chord);
		chooseButton.addSelectionListener(new ChooseChordListener(this));

		Composite bassRow = createRow(composite, 2);
		new Label(bassRow, SWT.NONE).setText(ViewMessages.ChordGenerationView_bass_tone);
		bassToneViewer = createElementViewer(bassRow);
		Composite leadRow = createRow(composite, 2);
		new Label(leadRow, SWT.NONE).setText(ViewMessages.ChordGenerationView_lead_tone);
		leadToneViewer = createElementViewer(leadRow);

		Composite levelRow = createRow(composite, 2);
		new Label(levelRow, SWT.NONE).setText(ViewMessages.ChordGenerationView_level);
		// Labels 0 to 4. generate rejects a grip whose fingering level is greater than the chosen
		// index.
		levelViewer = createOptionViewer(levelRow, new String[] { ConstantMessages.Constants_level_easy,
				ConstantMessages.Constants_level_medium, ConstantMessages.Constants_level_hard,
				ConstantMessages.Constants_level_very_hard, ConstantMessages.Constants_level_hell });
		levelViewer.addSelectionChangedListener(new LevelSelectionListener(this));
		levelViewer.getCombo().addModifyListener(new LevelModifyListener(this));
		Composite widthRow = createRow(composite, 2);
		new Label(widthRow, SWT.NONE).setText(ViewMessages.ChordGenerationView_grip_width);
		// Index i stands for a width of i + 1. For example "3" is Integer 2, and generate accepts
		// fret spans up to 3.
		gripWidthViewer = createOptionViewer(widthRow, new String[] { "1", "2", "3", "4", "5", "6" });
		gripWidthViewer.addSelectionChangedListener(new GripWidthSelectionListener(this));
		gripWidthViewer.getCombo().addModifyListener(new GripWidthModifyListener(this));

		Composite stringRow = createRow(composite, 5);
		new Label(stringRow, SWT.NONE).setText(ViewMessages.ChordGenerationView_string_range);
		new Label(stringRow, SWT.NONE).setText(ViewMessages.ChordGenerationView_from);
		minViewer = createStringViewer(stringRow, new MinStringFilter(this));
		new Label(stringRow, SWT.NONE).setText(ViewMessages.ChordGenerationView_to);
		maxViewer = createStringViewer(stringRow, new MaxStringFilter(this));
		// Keeps the string range ordered by moving the other end along. For example, choosing 5 as
		// start while the end is 3 also sets the end to 5. The fallbacks 1 and 12 apply while a
		// viewer has no selection.
		minViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (getSelectedInt(minViewer, 1) > getSelectedInt(maxViewer, 12))
					maxViewer.setSelection(minViewer.getSelection());
				validate();
			}
		});
		maxViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (getSelectedInt(minViewer, 1) > getSelectedInt(maxViewer, 12))
					minViewer.setSelection(maxViewer.getSelection());
				validate();
			}
		});

		Composite fretRow = createRow(composite, 5);
		new Label(fretRow, SWT.NONE).setText(ViewMessages.ChordGenerationView_fret_range);
		new Label(fretRow, SWT.NONE).setText(ViewMessages.ChordGenerationView_from);
		// The items are "0" to the fret count, so a selection index equals the fret number.
		// generate and validate rely on this.
		minCombo = new Combo(fretRow, SWT.READ_ONLY);
		new Label(fretRow, SWT.NONE).setText(ViewMessages.ChordGenerationView_to);
		maxCombo = new Combo(fretRow, SWT.READ_ONLY);

		Group excludeGroup = new Group(composite, SWT.NONE);
		excludeGroup.setText(ViewMessages.ChordGenerationView_without_intervals);
		excludeGroup.setLayout(new GridLayout(3, false));
		excludeGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The halfstep lists mirror the tests in generate: 0 for the root, 3 or 4 for the third, 7
		// for the fifth. The check states come from keys[1] to keys[3].
		without1stButton = createExcludeButton(excludeGroup, ViewMessages.ChordGenerationView_without_1st, new int[] { 0 }, keys[1]);
		without3rdButton = createExcludeButton(excludeGroup, ViewMessages.ChordGenerationView_without_3rd, new int[] { 3, 4 }, keys[2]);
		without5thButton = createExcludeButton(excludeGroup, ViewMessages.ChordGenerationView_without_5th, new int[] { 7 }, keys[3]);

		Composite buttonRow = createRow(composite, 2);
		generateButton = new Button(buttonRow, SWT.PUSH);
		generateButton.setText(ViewMessages.ChordGenerationView_generate);
		generateButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				generate();
			}
		});
		Button optionsButton = new Button(buttonRow, SWT.PUSH);
		optionsButton.setText(ViewMessages.ChordGenerationView_options);
		optionsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				PreferencesUtil.createPreferenceDialogOn(composite.getShell(), CalculatorPreferencePage.class.getName(),
						null, null).open();
			}
		});
		messageLabel = new Label(composite, SWT.WRAP);
		messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		rows = new Control[] { bassRow, leadRow, levelRow, stringRow, fretRow, widthRow, excludeGroup };

		// restore the last input, then listen
		fundamentalViewer.setSelection(new StructuredSelection(Factory.getInstance().getNote(Math.max(0, store.getInt(keys[0])) % 12)));
		// Must run before the chord is restored, because it fills the chord viewer's input from
		// the current instrument, and a chord can only be selected once it is in that input.
		updateInstrument();
		String chordName = store.getString(keys[8]);
		Object saved = ChordList.getInstance().getElement(chordName);
		if (saved instanceof Chord)
			chordViewer.setSelection(new StructuredSelection(saved));
		// Reads both selections into the fields and builds the bass and lead tone lists. The
		// listeners are not attached yet, so this is done by hand.
		updateSelection(this, true, true);

		// Attached only after the restore above, so the restoring setSelection calls do not reach
		// them.
		fundamentalViewer.addSelectionChangedListener(new FundamentalToneListener(this));
		chordViewer.addSelectionChangedListener(new ChordSelectionListener(this));
		chordViewer.getCombo().addModifyListener(new ChordNameSaver(this));
		chordViewer.getCombo().addFocusListener(new ChordFocusListener(this));
		bassToneViewer.addSelectionChangedListener(new BassLeadToneListener(this));
		leadToneViewer.addSelectionChangedListener(new BassLeadToneListener(this));
		minCombo.addSelectionListener(new MinFretSelectionListener(this));
		minCombo.addModifyListener(new MinFretSaver(this));
		maxCombo.addSelectionListener(new MaxFretSelectionListener(this));
		maxCombo.addModifyListener(new MaxFretSaver(this));
		// Registered after the min and max fret listeners. SWT calls these in that order, so
		// validate sees the index those listeners have already corrected.
		SelectionAdapter fretValidator = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				validate();
			}
		};
		minCombo.addSelectionListener(fretValidator);
		maxCombo.addSelectionListener(fretValidator);
		minViewer.getCombo().addModifyListener(new MinStringSaver(this));
		maxViewer.getCombo().addModifyListener(new MaxStringSaver(this));

		// Instrument and chord catalog changes arrive in notifyChange, and preference changes in
		// propertyChange. dispose removes all three registrations.
		InstrumentList.getInstance().addChangeListener(this);
		ChordList.getInstance().addChangeListener(this);
		store.addPropertyChangeListener(this);
		// Applies the initial row visibility, then shows the first missing input and sets the
		// generate button.
		updateControls();
		validate();
	}

	// Zero margins let the nested rows line up with the outer grid. Each row takes the full width.
	private Composite createRow(Composite parent, int columns) {
		Composite row = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		row.setLayout(layout);
		row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return row;
	}

	// Used for the bass and lead tone. Its label provider and input are set by updateSelection
	// once a chord is known.
	private ComboViewer createElementViewer(Composite parent) {
		ComboViewer viewer = new ComboViewer(parent, SWT.READ_ONLY);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setSorter(new IntervalSorter());
		viewer.addFilter(new IntervalViewerFilter(this));
		viewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return viewer;
	}

	/** A viewer of DEFAULT_ELEMENT ("any") and the Integers 0.. labelled by /labels/ */
	private ComboViewer createOptionViewer(Composite parent, final String[] labels) {
		ComboViewer viewer = new ComboViewer(parent, SWT.READ_ONLY);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				// An Integer indexes labels, and any other element, that is DEFAULT_ELEMENT, shows
				// as "any".
				return (element instanceof Integer) ? labels[((Integer) element).intValue()]
						: ViewMessages.ChordGenerationView_any;
			}
		});
		List input = new ArrayList();
		input.add(DEFAULT_ELEMENT);
		for (int i = 0; i < labels.length; i++)
			input.add(Integer.valueOf(i));
		viewer.setInput(input);
		// Starts at DEFAULT_ELEMENT, matching the initial value of levelElement and
		// gripWidthElement.
		viewer.setSelection(new StructuredSelection(DEFAULT_ELEMENT));
		return viewer;
	}

	// The filter decides which string numbers are offered. With six strings the start viewer
	// offers 1 to 5 and the end viewer 1 to 6.
	private ComboViewer createStringViewer(Composite parent, ViewerFilter filter) {
		ComboViewer viewer = new ComboViewer(parent, SWT.READ_ONLY);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new StringLabelProvider(this));
		viewer.addFilter(filter);
		return viewer;
	}

	// The initial check state comes from the preference key. The second listener re-validates
	// after each click.
	private Button createExcludeButton(Composite parent, String text, int[] halfsteps, String key) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(text);
		button.setSelection(getPreferenceStore(this).getBoolean(key));
		button.addSelectionListener(new WithoutIntervalsSelectionListener(this, halfsteps, key));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				validate();
			}
		});
		return button;
	}

	/** Fills the fret and string choices from the current instrument, keeping the saved values. */
	private void updateInstrument() {
		Instrument instrument = getInstrument(this);
		IPreferenceStore store = getPreferenceStore(this);
		// read the saved values first: filling the widgets saves their emptied state
		int minFret = Math.max(0, store.getInt(keys[4]));
		// The end fret is never below the start fret. For example, saved values 5 and 3 become 5
		// and 5.
		int maxFret = Math.max(minFret, store.getInt(keys[5]));
		int minString = store.getInt(keys[6]);
		int maxString = store.getInt(keys[7]);
		// Without an instrument the combos get the single item "0", and validate then reports the
		// missing instrument.
		int fretCount = (instrument == null) ? 0 : instrument.getFretCount();
		String[] items = new String[fretCount + 1];
		for (int i = 0; i <= fretCount; i++)
			items[i] = String.valueOf(i);
		minCombo.setItems(items);
		maxCombo.setItems(items);
		// Clamps to the instrument's frets. For example, a saved 15 on a 12-fret instrument
		// selects fret 12.
		minCombo.select(Math.min(minFret, fretCount));
		maxCombo.select(Math.min(maxFret, fretCount));
		int stringCount = (instrument == null) ? 0 : instrument.getStringCount();
		List strings = new ArrayList();
		for (int i = 1; i <= stringCount; i++)
			strings.add(Integer.valueOf(i));
		minViewer.setInput(strings);
		maxViewer.setInput(strings);
		// Clamps the start into 1 to stringCount - 1. For example, with six strings a saved 0
		// becomes 1 and a saved 9 becomes 5. An end outside 1 to stringCount becomes stringCount,
		// and an end below the start is raised to the start.
		if (stringCount > 0) {
			minString = Math.max(1, Math.min(minString, stringCount - 1));
			maxString = (maxString < 1 || maxString > stringCount) ? stringCount : Math.max(maxString, minString);
			minViewer.setSelection(new StructuredSelection(Integer.valueOf(minString)));
			maxViewer.setSelection(new StructuredSelection(Integer.valueOf(maxString)));
		}
		// A new instrument may have fewer strings. The previous chord is selected again only if it
		// still passes isSelectable.
		Chord previous = chord;
		chordViewer.setInput(getSelectableChords());
		if (previous != null && isSelectable(this, previous))
			chordViewer.setSelection(new StructuredSelection(previous));
	}

	// The same filter ChooseChordListener applies to the dialog's list.
	private List getSelectableChords() {
		List chords = new ArrayList();
		for (Object element : ChordList.getInstance().getRootCategory().getAllElements())
			if (isSelectable(this, (Chord) element))
				chords.add(element);
		return chords;
	}

	// Falls back to the default when the selection is empty or not an Integer.
	private static int getSelectedInt(ComboViewer viewer, int defaultValue) {
		Object element = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		return (element instanceof Integer) ? ((Integer) element).intValue() : defaultValue;
	}

	/** Generates the grips of the chosen chord and shows them in the chord results view. */
	void generate() {
		// validate guarantees an instrument, a chord, a fundamental tone and ordered fret and
		// string ranges before anything below uses them.
		if (!validate())
			return;
		final Instrument instrument = getInstrument(this);
		// the grips name a copy of the chord that has the chosen fundamental tone
		final Chord theChord = (Chord) CategoryList.copy(chord);
		final Note root = fundamentalTone;
		theChord.setFundamentalTone(root);
		// The selection index is the fret number, because the items run from "0".
		final int minFret = minCombo.getSelectionIndex();
		final int maxFret = maxCombo.getSelectionIndex();
		final int minString = getSelectedInt(minViewer, 1);
		final int maxString = getSelectedInt(maxViewer, instrument.getStringCount());
		final boolean[] without = { without1stButton.getSelection(), without3rdButton.getSelection(),
				without5thButton.getSelection() };
		// Widget and field values are copied into finals before the run, because the runnable is
		// forked off the UI thread and must not read widgets.
		final Object bass = bassTone;
		final Object lead = leadTone;
		final Object level = levelElement;
		final Object span = gripWidthElement;
		// Filled by the runnable and read only after run has returned normally.
		final List results = new ArrayList();
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InterruptedException {
				// One unit per string, plus one that monitor.done completes.
				monitor.beginTask(ViewMessages.ChordGenerationView_generate_job, instrument.getStringCount() + 1);
				// note values the grips may hold, and those they must hold
				Set allowed = new HashSet();
				Set required = new HashSet();
				for (Iterator i = theChord.getIntervals().iterator(); i.hasNext();) {
					Interval interval = (Interval) i.next();
					// The note the interval reaches from the chosen root, compared by value.
					Integer value = Integer.valueOf(root.calcNote(interval).getValue());
					// Reduced modulo 12, so an interval of 15 halfsteps counts as a third and is
					// left out with it.
					int h = interval.getHalfsteps() % 12;
					boolean excluded = (h == 0 && without[0]) || ((h == 3 || h == 4) && without[1])
							|| (h == 7 && without[2]);
					if (!excluded) {
						allowed.add(value);
						required.add(value);
					}
				}
				ICalculator calculator = CalculatorPreferences.createCalculator();
				Set grips = new HashSet();
				// The seed set: a single Griptable of the chord, which buildUpGriptables extends
				// one string at a time.
				grips.add(new Griptable(theChord));
				// s counts strings from 0, while the chosen string range counts from 1, hence s +
				// 1 below.
				for (int s = 0; s < instrument.getStringCount(); s++) {
					if (monitor.isCanceled())
						throw new InterruptedException();
					Set frets = new HashSet();
					// -1 is offered on every string. On a string outside the chosen range it is
					// the only value offered.
					frets.add(Byte.valueOf((byte) -1));
					if (s + 1 >= minString && s + 1 <= maxString) {
						// Starts at the later of the start fret and that string's capo fret, and
						// takes only frets whose note belongs to the chord.
						for (int f = Math.max(minFret, instrument.getCapoFret(s + 1)); f <= maxFret; f++) {
							Note note = instrument.getNote(new FingerboardPosition(s, f));
							if (allowed.contains(Integer.valueOf(note.getValue())))
								frets.add(Byte.valueOf((byte) f));
						}
					}
					// The calculator replaces the set of partial grips by their extensions on
					// string s. The monitor is passed in so it can stop on cancel.
					grips = (Set) calculator.buildUpGriptables(grips, frets, s, monitor);
					monitor.worked(1);
				}
				for (Iterator i = grips.iterator(); i.hasNext();) {
					Griptable grip = (Griptable) i.next();
					Set values = new HashSet();
					for (Note n : grip.getNotes(true))
						values.add(Integer.valueOf(n.getValue()));
					// Grips only hold allowed notes, so equality means every required note occurs.
					// For example, C major without the fifth requires {C, E}, so a grip with C
					// alone is dropped, as is one with no notes.
					if (values.isEmpty() || !values.equals(required))
						continue;
					// With an Interval chosen, the interval from the root to the grip's lowest
					// tone must equal it. The same rule applies to the lead tone below.
					if (bass instanceof Interval && !root.calcInterval(grip.getBassTone()).equals(bass))
						continue;
					if (lead instanceof Interval && !root.calcInterval(grip.getLeadTone()).equals(lead))
						continue;
					// levelElement is the index of the chosen level label. A fingering above it is
					// rejected.
					if (level instanceof Integer && grip.getFingering(false).getLevel() > ((Integer) level).intValue())
						continue;
					// Index i allows spans up to i + 1. For example, index 2 ("3") keeps spans of
					// 1 to 3.
					if (span instanceof Integer && grip.getFretSpan() > ((Integer) span).intValue() + 1)
						continue;
					results.add(grip);
				}
				monitor.done();
			}
		};
		try {
			// Forked and cancelable. run returns only after the runnable ends, so results is
			// complete here.
			new ProgressMonitorDialog(composite.getShell()).run(true, true, runnable);
			// Shows the results view, opening it if needed. It receives the grips only when the
			// run ended without an exception.
			ChordResultsView view = (ChordResultsView) getSite().getPage().showView(ChordResultsView.class.getName());
			view.onInputChanged(results);
		} catch (InvocationTargetException e) {
			// the calculation failed and is cancelled
		} catch (InterruptedException e) {
			// cancelled by the user
		} catch (PartInitException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}

	// Called when the instrument list or the chord catalog changes. updateInstrument refills the
	// fret, string and chord choices inside an update bracket, so the intermediate selections do
	// not validate. The chord is then read again, because the old one may no longer be selectable.
	public void notifyChange(Object source, Object parentOrOldValue, Object property) {
		// Changes may come before the widgets exist or after they are disposed.
		if (composite == null || composite.isDisposed())
			return;
		beginUpdate(this);
		updateInstrument();
		endUpdate(this);
		updateSelection(this, true, false);
		updateControls();
		validate();
	}

	// Any preference change re-applies the row visibility, including the values this view writes
	// itself.
	public void propertyChange(PropertyChangeEvent event) {
		if (composite != null && !composite.isDisposed())
			updateControls();
	}

	public void setFocus() {
		chordViewer.getCombo().setFocus();
	}

	public void dispose() {
		InstrumentList.getInstance().removeChangeListener(this);
		ChordList.getInstance().removeChangeListener(this);
		getPreferenceStore(this).removePropertyChangeListener(this);
		super.dispose();
	}

	/** Shows the advanced rows that the chord generation view preference page enables. */
	private void updateControls() {
		IPreferenceStore store = getPreferenceStore(this);
		String[] prefKeys = ChordGenerationViewPreferencePage.preferenceKeys;
		// Indexes into ChordGenerationViewPreferencePage.preferenceKeys, one per entry of rows, in
		// the same order: bass, lead, level, string range, fret range, grip width, intervals to
		// leave out.
		int[] indexes = { 7, 5, 3, 9, 6, 8, 0 };
		for (int i = 0; i < rows.length; i++) {
			boolean visible = store.getBoolean(prefKeys[indexes[i]]);
			// exclude keeps a hidden row from taking space in the grid.
			rows[i].setVisible(visible);
			((GridData) rows[i].getLayoutData()).exclude = !visible;
		}
		// The bass and lead lists hold only "any" until a chord is chosen.
		boolean hasChord = chord != null;
		bassToneViewer.getCombo().setEnabled(hasChord);
		leadToneViewer.getCombo().setEnabled(hasChord);
		// Lays out all descendants again, so rows that were just shown or hidden are placed.
		composite.layout(true, true);
	}

	/** Reads the chosen bass and lead tone. */
	private void updateOptions() {
		// During an update the viewers are being refilled, and their passing selections must not
		// overwrite the saved choices.
		if (updating > 0)
			return;
		bassTone = ((IStructuredSelection) bassToneViewer.getSelection()).getFirstElement();
		// An empty selection counts as "any".
		if (bassTone == null)
			bassTone = PLACEHOLDER_ELEMENT;
		leadTone = ((IStructuredSelection) leadToneViewer.getSelection()).getFirstElement();
		if (leadTone == null)
			leadTone = PLACEHOLDER_ELEMENT;
	}

	/**
	 * Checks the input, shows what is missing and enables the generate button.
	 * 
	 * @return true if grips can be generated
	 */
	private boolean validate() {
		// Also returns false during createPartControl, before the generate button exists. Early
		// listener calls there must not touch the label.
		if (updating > 0 || generateButton == null)
			return false;
		// Only the first failing check is reported. For example, without an instrument, the
		// missing chord is not mentioned.
		String message = null;
		if (getInstrument(this) == null)
			message = ViewMessages.ChordGenerationView_no_instrument;
		else if (chord == null || fundamentalTone == null)
			message = ViewMessages.ChordGenerationView_no_chord;
		else if (minCombo.getSelectionIndex() > maxCombo.getSelectionIndex() || minCombo.getSelectionIndex() < 0)
			message = ViewMessages.ChordGenerationView_fret_range;
		else if (getSelectedInt(minViewer, 1) > getSelectedInt(maxViewer, 12))
			message = ViewMessages.ChordGenerationView_string_range;
		messageLabel.setText(message == null ? "" : message);
		generateButton.setEnabled(message == null);
		return message == null;
	}

	// These static bridges let the nested listener classes reach the view's private members.
	static boolean validate(ChordGenerationView view) {
		return view.validate();
	}

	static void updateControls(ChordGenerationView view) {
		view.updateControls();
	}

	static void updateOptions(ChordGenerationView view) {
		view.updateOptions();
	}

	/**
	 * Takes over the chosen chord and/or fundamental tone.
	 */
	static void updateSelection(ChordGenerationView view, boolean chordChanged, boolean fundamentalChanged) {
		// The chosen tone's value is written back to keys[0], which createPartControl reads on the
		// next start.
		if (fundamentalChanged) {
			view.fundamentalTone = (Note) ((IStructuredSelection) view.fundamentalViewer.getSelection()).getFirstElement();
			if (view.fundamentalTone != null)
				getPreferenceStore(view).setValue(keys[0], view.fundamentalTone.getValue());
		}
		if (chordChanged) {
			// The bass and lead lists become the placeholder followed by the chord's intervals.
			// With no chord they hold only the placeholder, and the label providers stay
			// unchanged.
			view.chord = (Chord) ((IStructuredSelection) view.chordViewer.getSelection()).getFirstElement();
			List elements = new ArrayList();
			elements.add(PLACEHOLDER_ELEMENT);
			if (view.chord != null) {
				elements.addAll(view.chord.getIntervals());
				view.bassToneViewer.setLabelProvider(new ElementLabelProvider(view.chord));
				view.leadToneViewer.setLabelProvider(new ElementLabelProvider(view.chord));
			}
			// The bracket keeps the setInput and setSelection calls from changing bassTone and
			// leadTone through updateOptions. endUpdate reads them back once they are set.
			view.beginUpdate();
			view.bassToneViewer.setInput(elements);
			view.leadToneViewer.setInput(elements);
			// A bass or lead interval that the new chord lacks falls back to "any". One it still
			// has stays chosen.
			if (!elements.contains(view.bassTone))
				view.bassTone = PLACEHOLDER_ELEMENT;
			if (!elements.contains(view.leadTone))
				view.leadTone = PLACEHOLDER_ELEMENT;
			view.bassToneViewer.setSelection(new StructuredSelection(view.bassTone));
			view.leadToneViewer.setSelection(new StructuredSelection(view.leadTone));
			view.endUpdate();
		}
	}

	/** Interval names of the chord, "any" for the placeholder */
	private static class ElementLabelProvider extends IntervalLabelProvider {
		ElementLabelProvider(Chord chord) {
			super(chord, false);
		}

		public String getText(Object element) {
			return (element == PLACEHOLDER_ELEMENT) ? ViewMessages.ChordGenerationView_any : super.getText(element);
		}
	}

	// The bracket may nest. Only the outermost endUpdate re-reads the options and validates,
	// because inner calls still see updating above zero.
	private void beginUpdate() {
		updating++;
	}

	private void endUpdate() {
		updating--;
		updateOptions();
		validate();
	}

	static void beginUpdate(ChordGenerationView view) {
		view.beginUpdate();
	}

	static void endUpdate(ChordGenerationView view) {
		view.endUpdate();
	}

	// The level and width are only read in generate, so a change just re-validates.
	static void levelChanged(ChordGenerationView view) {
		view.validate();
	}

	static void gripWidthChanged(ChordGenerationView view) {
		view.validate();
	}

	static void setFocused(ChordGenerationView view, boolean focused) {
		view.focused = focused;
	}

	/** Takes a typed chord name when the chord combo loses the focus, else shows the chosen chord again. */
	static void handleFocusLost(ChordGenerationView view) {
		view.focused = false;
		String text = view.chordViewer.getCombo().getText();
		// The typed text is looked up as a chord name in the catalog. It is taken only if the
		// chord is playable on the current instrument.
		Object element = ChordList.getInstance().getElement(text);
		if (element instanceof Chord && isSelectable(view, (Chord) element)) {
			// The chord already chosen is not selected again, so its listeners do not run for
			// nothing.
			if (element != view.chord)
				view.chordViewer.setSelection(new StructuredSelection(element));
		} else {
			// Otherwise the text goes back to the chosen chord's name, or to empty when none is
			// chosen.
			view.chordViewer.getCombo().setText(view.chord == null ? "" : view.chord.getName());
		}
	}

	/** A chord can be chosen if it has two tones at least and the instrument has a string for each of its tones */
	static boolean isSelectable(ChordGenerationView view, Chord chord) {
		Instrument instrument = getInstrument(view);
		// For example, a seven-tone chord cannot be chosen on a six-string instrument.
		return instrument != null && chord.getIntervals().size() > 1
				&& chord.getIntervals().size() <= instrument.getStringCount();
	}

	static Composite getComposite(ChordGenerationView view) {
		return view.composite;
	}

	static ComboViewer getChordViewer(ChordGenerationView view) {
		return view.chordViewer;
	}

	// The view argument is unused. Every view shares the plug-in's preference store.
	static IPreferenceStore getPreferenceStore(ChordGenerationView view) {
		return Activator.getDefault().getPreferenceStore();
	}

	static Object getLevelElement(ChordGenerationView view) {
		return view.levelElement;
	}

	static void setLevelElement(ChordGenerationView view, Object element) {
		view.levelElement = element;
	}

	static Object getGripWidthElement(ChordGenerationView view) {
		return view.gripWidthElement;
	}

	static void setGripWidthElement(ChordGenerationView view, Object element) {
		view.gripWidthElement = element;
	}

	static Combo getMinCombo(ChordGenerationView view) {
		return view.minCombo;
	}

	static Combo getMaxCombo(ChordGenerationView view) {
		return view.maxCombo;
	}

	static ComboViewer getMinViewer(ChordGenerationView view) {
		return view.minViewer;
	}

	static ComboViewer getMaxViewer(ChordGenerationView view) {
		return view.maxViewer;
	}

	// Always the current instrument of the instrument list, whatever view is passed.
	static Instrument getInstrument(ChordGenerationView view) {
		return InstrumentList.getInstance().getCurrentInstrument();
	}

	static Button getWithout1stButton(ChordGenerationView view) {
		return view.without1stButton;
	}

	static Button getWithout3rdButton(ChordGenerationView view) {
		return view.without3rdButton;
	}

	static Button getWithout5thButton(ChordGenerationView view) {
		return view.without5thButton;
	}

	static StructuredViewer getBassToneViewer(ChordGenerationView view) {
		return view.bassToneViewer;
	}

	static StructuredViewer getLeadToneViewer(ChordGenerationView view) {
		return view.leadToneViewer;
	}

	static Object getBassTone(ChordGenerationView view) {
		return view.bassTone;
	}

	static void setBassTone(ChordGenerationView view, Object element) {
		view.bassTone = element;
	}

	static Object getLeadTone(ChordGenerationView view) {
		return view.leadTone;
	}

	static void setLeadTone(ChordGenerationView view, Object element) {
		view.leadTone = element;
	}

	// Takes the new fundamental tone, saves it, then refreshes the rows and the message.
	private static class FundamentalToneListener implements ISelectionChangedListener {
		final ChordGenerationView view;

		FundamentalToneListener(ChordGenerationView view)
		{
			this.view = view;
		}

		@Override
		public void selectionChanged(SelectionChangedEvent event)
		{
			ChordGenerationView.updateSelection(this.view, false, true);
			ChordGenerationView.updateControls(this.view);
			ChordGenerationView.validate(this.view);
		}
	}

	// Takes the new chord and rebuilds its bass and lead tone lists. updateControls then enables
	// those lists according to whether a chord is set.
	private static class ChordSelectionListener implements ISelectionChangedListener {
		final ChordGenerationView view;

		ChordSelectionListener(ChordGenerationView view)
		{
			this.view = view;
		}

		@Override
		public void selectionChanged(SelectionChangedEvent event)
		{
			ChordGenerationView.updateSelection(this.view, true, false);
			ChordGenerationView.updateControls(this.view);
			ChordGenerationView.validate(this.view);
		}
	}

	// Shared by the bass and lead viewers. updateOptions re-reads both selections.
	private static class BassLeadToneListener implements ISelectionChangedListener {
		final ChordGenerationView view;

		BassLeadToneListener(ChordGenerationView view)
		{
			this.view = view;
		}

		@Override
		public void selectionChanged(SelectionChangedEvent event)
		{
			ChordGenerationView.updateOptions(this.view);
			ChordGenerationView.validate(this.view);
		}
	}

	private static class LevelSelectionListener implements ISelectionChangedListener {
		final ChordGenerationView view;

		LevelSelectionListener(ChordGenerationView view)
		{
			this.view = view;
		}

		@Override
		public void selectionChanged(SelectionChangedEvent event)
		{
			// A null or non-structured selection leaves DEFAULT_ELEMENT, meaning no level limit.
			if ((event.getSelection() instanceof IStructuredSelection)) {
				ChordGenerationView
						.setLevelElement(this.view, ((IStructuredSelection)event.getSelection()).getFirstElement());
			}
			if (ChordGenerationView.getLevelElement(this.view) == null) {
				ChordGenerationView.setLevelElement(this.view, ChordGenerationView.DEFAULT_ELEMENT);
			}
			ChordGenerationView.levelChanged(this.view);
		}
	}

	private static class LevelModifyListener implements ModifyListener {
		final ChordGenerationView view;

		LevelModifyListener(ChordGenerationView view)
		{
			this.view = view;
		}

		/**
		 * Typing does not change levelElement. It only re-validates.
		 */
		public void modifyText(ModifyEvent event)
		{
			ChordGenerationView.levelChanged(this.view);
		}
	}

	private static class GripWidthSelectionListener implements ISelectionChangedListener {
		final ChordGenerationView view;

		GripWidthSelectionListener(ChordGenerationView view)
		{
			this.view = view;
		}

		@Override
		public void selectionChanged(SelectionChangedEvent event)
		{
			// As for the level, an empty selection means no width limit.
			if ((event.getSelection() instanceof IStructuredSelection)) {
				ChordGenerationView
						.setGripWidthElement(this.view, ((IStructuredSelection)event.getSelection()).getFirstElement());
			}
			if (ChordGenerationView.getGripWidthElement(this.view) == null) {
				ChordGenerationView.setGripWidthElement(this.view, ChordGenerationView.DEFAULT_ELEMENT);
			}
			ChordGenerationView.gripWidthChanged(this.view);
		}
	}

	private static class GripWidthModifyListener implements ModifyListener {
		final ChordGenerationView view;

		GripWidthModifyListener(ChordGenerationView view)
		{
			this.view = view;
		}

		public void modifyText(ModifyEvent event)
		{
			ChordGenerationView.gripWidthChanged(this.view);
		}
	}

	private static class MinFretSelectionListener extends SelectionAdapter {
		final ChordGenerationView view;

		MinFretSelectionListener(ChordGenerationView view)
		{
			this.view = view;
		}

		/**
		 * Raises the end fret to the start fret when the start passes it. Combo.select sends no
		 * selection event, so the validator registered after this listener checks the result.
		 */
		public void widgetSelected(SelectionEvent event)
		{
			int i = ChordGenerationView.getMinCombo(this.view).getSelectionIndex();
			if (ChordGenerationView.getMaxCombo(this.view).getSelectionIndex() < i) {
				ChordGenerationView.getMaxCombo(this.view).select(i);
			}
		}
	}

	private static class MaxFretSelectionListener extends SelectionAdapter {
		final ChordGenerationView view;

		MaxFretSelectionListener(ChordGenerationView view)
		{
			this.view = view;
		}

		/**
		 * Lowers the start fret to the end fret when the end falls below it.
		 */
		public void widgetSelected(SelectionEvent event)
		{
			int i = ChordGenerationView.getMinCombo(this.view).getSelectionIndex();
			int j = ChordGenerationView.getMaxCombo(this.view).getSelectionIndex();
			if (i > j) {
				ChordGenerationView.getMinCombo(this.view).select(j);
			}
		}
	}

	private static class MinStringFilter extends ViewerFilter {
		final ChordGenerationView view;

		MinStringFilter(ChordGenerationView view)
		{
			this.view = view;
		}

		/**
		 * Offers strings 1 to stringCount - 1, so at least one string remains above the start.
		 * Without an instrument nothing is offered.
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element)
		{
			if (ChordGenerationView.getInstrument(this.view) == null) {
				return false;
			}
			if (!(element instanceof Integer)) {
				return false;
			}
			int i = ((Integer)element).intValue();
			return i < ChordGenerationView.getInstrument(this.view).getStringCount();
		}
	}

	private static class MaxStringFilter extends ViewerFilter {
		final ChordGenerationView view;

		MaxStringFilter(ChordGenerationView view)
		{
			this.view = view;
		}

		/**
		 * Offers strings 1 to the instrument's string count, and nothing without an instrument.
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element)
		{
			if (ChordGenerationView.getInstrument(this.view) == null) {
				return false;
			}
			if (!(element instanceof Integer)) {
				return false;
			}
			int i = ((Integer)element).intValue();
			return i <= ChordGenerationView.getInstrument(this.view).getStringCount();
		}
	}

	private static class ChordFocusListener implements FocusListener {
		final ChordGenerationView view;

		ChordFocusListener(ChordGenerationView view)
		{
			this.view = view;
		}

		/**
		 * Only records the focus. The chord text is resolved when the focus is lost.
		 */
		public void focusGained(FocusEvent event)
		{
			ChordGenerationView.setFocused(this.view, true);
		}

		public void focusLost(FocusEvent event)
		{
			ChordGenerationView.handleFocusLost(this.view);
		}
	}
}
