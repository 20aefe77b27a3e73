/*
 * Builds a preference page where the user picks the keyboard view's tone range and unused-note
 * display options. It loads them from the plugin's preference store and writes them back in
 * performOk. init must run before createContents, because it supplies the store that
 * createContents, updateToneRange, performOk and performDefaults use. The radios, the full-octaves
 * check box and the tone range fields share state through the widget fields: each selection change
 * calls updateToneRange, which either shows a preset range in locked fields or unlocks them for
 * user-defined notes. performDefaults reloads the widgets from the store's defaults without saving
 * them.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.util.ToneRangeMode;
import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class KeyboardViewPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {
	public static final String UNUSED_KEY = decode("");
	public static final String HELP_CONTEXT_ID = decode("");
	/**
	 * Set in init and read or written by every method below it, so init must have run before
	 * createContents.
	 */
	private IPreferenceStore preferenceStore;
	private Button activeInstrumentsButton;
	private Button onlyFullOctavesButton;
	private Button keyboard49Button;
	private Button keyboard61Button;
	private Button keyboard76Button;
	private Button piano88Button;
	private Button imperialGrand97Button;
	private Button userDefinedButton;
	private Button showUnusedNotesButton;
	private Button showUnusedChordNotesButton;
	private Button showUnusedNotesInGrayButton;
	/**
	 * Holds the from and to note fields; it is enabled only while userDefinedButton is selected,
	 * and otherwise shows the preset range.
	 */
	private ToneRangeComposite toneRangeComposite;
	/**
	 * Store keys by index: 3 holds the ToneRangeMode text, 2 and 4 the from and to note indices, 1
	 * the show-unused-notes flag, 0 the show-unused-chord-notes flag and 5 the gray flag, as used
	 * in createContents, performOk and performDefaults.
	 */
	private final static String PREFERENCE_KEYS[] = { decode(""),
	        											decode(""),
	        											decode(""),
	        											decode(""), 
	        											decode(""), 
	        											decode("") };

	// XOR-decodes a stored string with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The character's position picks one of the five key values, so the pattern repeats
			// every five characters.
			switch (index % 5) {
			case 0:
				key = 51;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 43;
				break;
			}
			// XOR is its own inverse, so applying the same key again restores the input.
			chars[index] = (char) (chars[index] ^ key);
		}
		// intern returns the JVM's canonical instance, so equal decoded keys share one String
		// object.
		return new String(chars).intern();
	}

	/**
	 * Called by the workbench before createContents.
	 */
	public void init(IWorkbench workbench) {
		this.preferenceStore = Activator.getDefault().getPreferenceStore();
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(true)
				.applyTo(composite);

		// valueOf throws IllegalArgumentException if the stored text is not the exact name of a
		// ToneRangeMode constant.
		ToneRangeMode toneRangeMode = ToneRangeMode
				.valueOf(preferenceStore
						.getString(PREFERENCE_KEYS[3]));

		Group toneRangeSectionComposite = new Group(composite, SWT.NULL);
		toneRangeSectionComposite
				.setText(PreferenceMessages.KeyboardViewPreferencePage_tone_range);
		GridDataFactory.fillDefaults().applyTo(toneRangeSectionComposite);
		// Three columns: controls that span 3 take a full row, while the six keyboard and
		// user-defined radios fill two rows of three cells.
		GridLayoutFactory.fillDefaults()
				.equalWidth(false)
				.numColumns(3)
				.spacing(10, 5)
				.margins(5, 5)
		.applyTo(toneRangeSectionComposite);

		activeInstrumentsButton = new Button(toneRangeSectionComposite,
				SWT.RADIO);
		activeInstrumentsButton
				.setText(PreferenceMessages.ToneRangeSection_active_instruments);
		// Both active-instrument modes select this radio; the check box below records whether full
		// octaves apply.
		activeInstrumentsButton
				.setSelection(toneRangeMode == ToneRangeMode.ACTIVE_INSTRUMENT
						|| toneRangeMode == ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES);
		GridDataFactory.fillDefaults().span(3, 1)
				.applyTo(activeInstrumentsButton);

		onlyFullOctavesButton = new Button(toneRangeSectionComposite,
				SWT.CHECK);
		onlyFullOctavesButton
				.setText(PreferenceMessages.ToneRangeSection_only_full_octaves);
		onlyFullOctavesButton
				.setSelection(toneRangeMode == ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES);
		// Indented 30 pixels under the active-instruments radio; as a CHECK button it is not part
		// of the radio group.
		GridDataFactory.fillDefaults().indent(30, 0).span(3, 1)
				.applyTo(onlyFullOctavesButton);

		// All radios share toneRangeSectionComposite as their parent, so SWT treats them as one
		// group and selecting one clears the others.
		keyboard49Button = new Button(toneRangeSectionComposite, SWT.RADIO);
		keyboard49Button
				.setText(PreferenceMessages.ToneRangeSection_keyboard_49);
		keyboard49Button.setSelection(toneRangeMode == ToneRangeMode.KEYBOARD_49);
		GridDataFactory.fillDefaults().indent(0, 5).applyTo(keyboard49Button);

		keyboard61Button = new Button(toneRangeSectionComposite, SWT.RADIO);
		keyboard61Button
				.setText(PreferenceMessages.ToneRangeSection_keyboard_61);
		keyboard61Button.setSelection(toneRangeMode == ToneRangeMode.KEYBOARD_61);

		keyboard76Button = new Button(toneRangeSectionComposite, SWT.RADIO);
		keyboard76Button
				.setText(PreferenceMessages.ToneRangeSection_keyboard_76);
		keyboard76Button.setSelection(toneRangeMode == ToneRangeMode.KEYBOARD_76);

		piano88Button = new Button(toneRangeSectionComposite, SWT.RADIO);
		piano88Button.setText(PreferenceMessages.ToneRangeSection_piano_88);
		piano88Button.setSelection(toneRangeMode == ToneRangeMode.PIANO_88);

		imperialGrand97Button = new Button(toneRangeSectionComposite, SWT.RADIO);
		imperialGrand97Button
				.setText(PreferenceMessages.ToneRangeSection_imperial_grand_piano_97);
		imperialGrand97Button.setSelection(toneRangeMode == ToneRangeMode.IMPERIAL_GRAND_97);

		userDefinedButton = new Button(toneRangeSectionComposite, SWT.RADIO);
		userDefinedButton
				.setText(PreferenceMessages.ToneRangeSection_user_defined);
		userDefinedButton.setSelection(toneRangeMode == ToneRangeMode.USER_DEFINED);

		toneRangeComposite = new ToneRangeComposite(toneRangeSectionComposite,
				SWT.NULL);
		GridDataFactory.fillDefaults().grab(true, true).indent(30, 5).span(3, 1)
				.applyTo(toneRangeComposite);

		// One listener for the check box, the preset radios and the user-defined radio; SWT also
		// fires it on the radio being deselected.
		SelectionAdapter selectionListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateToneRange();
			}
		};

		onlyFullOctavesButton.addSelectionListener(selectionListener);
		keyboard49Button.addSelectionListener(selectionListener);
		keyboard61Button.addSelectionListener(selectionListener);
		keyboard76Button.addSelectionListener(selectionListener);
		piano88Button.addSelectionListener(selectionListener);
		imperialGrand97Button.addSelectionListener(selectionListener);
		userDefinedButton.addSelectionListener(selectionListener);
		// Also toggles whether the full-octaves box can be used; since deselection fires this too,
		// the box is disabled when another radio takes over.
		activeInstrumentsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateFullOctavesEnabled();
				updateToneRange();
			}
		});
		
		// The check boxes sit in the outer composite, outside the tone range group.
		showUnusedNotesButton = new Button(composite, SWT.CHECK);
		showUnusedNotesButton
                .setText(PreferenceMessages.KeyboardViewPreferencePage_show_unused_notes);
        showUnusedNotesButton.setSelection(Activator.getDefault().getPreferenceStore()
                .getBoolean(PREFERENCE_KEYS[1]));
        
        showUnusedChordNotesButton = new Button(composite, SWT.CHECK);
        showUnusedChordNotesButton
                .setText(PreferenceMessages.KeyboardViewPreferencePage_show_unused_chord_notes);
        showUnusedChordNotesButton.setSelection(Activator.getDefault().getPreferenceStore()
                .getBoolean(PREFERENCE_KEYS[0]));
        
        showUnusedNotesInGrayButton  = new Button(composite, SWT.CHECK);
        showUnusedNotesInGrayButton
                .setText(PreferenceMessages.KeyboardViewPreferencePage_show_unused_notes_in_gray);
        showUnusedNotesInGrayButton.setSelection(Activator.getDefault().getPreferenceStore()
                .getBoolean(PREFERENCE_KEYS[5]));
        
        
        // Only the show-unused-notes box drives another widget; the gray box has no listener.
        showUnusedNotesButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                updateUnusedChordNotesEnabled();
            }
        });

		// Syncs enabled states and range fields with the loaded selection once all widgets exist;
		// the updates read several buttons, so they cannot run earlier.
		Activator.getDefault().setHelp(getControl(), HELP_CONTEXT_ID);
        updateFullOctavesEnabled();
		updateToneRange();
		updateUnusedChordNotesEnabled();
		return composite;
	}

	/**
	 * For user-defined mode it enables the fields and, only when the from field is blank,
	 * pre-fills both from the stored note indices, so typed values survive re-selection. Otherwise
	 * it maps the selected radio to a preset mode and shows that range's start and end tones in
	 * the disabled fields.
	 */
	private void updateToneRange() {
		toneRangeComposite.setEnabled(userDefinedButton.getSelection());
		if (userDefinedButton.getSelection()) {
			// pre-fill fields if they are empty
			if (toneRangeComposite.isFromBlank()) {
				Note note = Factory.getInstance().getNoteByIndex(
						preferenceStore
								.getInt(PREFERENCE_KEYS[2]));
				toneRangeComposite.setFromNote(note);
				note = Factory.getInstance()
						.getNoteByIndex(
								preferenceStore
										.getInt(PREFERENCE_KEYS[4]));
				toneRangeComposite.setToNote(note);
			}
			return;
		}

		ToneRangeMode toneRangeMode = null;
		if (activeInstrumentsButton.getSelection()) {
			toneRangeMode = ToneRangeMode.ACTIVE_INSTRUMENT;
		} else if (keyboard49Button.getSelection()) {
			toneRangeMode = ToneRangeMode.KEYBOARD_49;
		} else if (keyboard61Button.getSelection()) {
			toneRangeMode = ToneRangeMode.KEYBOARD_61;
		} else if (keyboard76Button.getSelection()) {
			toneRangeMode = ToneRangeMode.KEYBOARD_76;
		} else if (piano88Button.getSelection()) {
			toneRangeMode = ToneRangeMode.PIANO_88;
		} else if (imperialGrand97Button.getSelection()) {
			toneRangeMode = ToneRangeMode.IMPERIAL_GRAND_97;
		}

		// activate default selection
		if (toneRangeMode == null) {
			activeInstrumentsButton.setSelection(true);
			onlyFullOctavesButton.setSelection(true);
		}

		// Example: active instruments selected with full octaves checked gives
		// ACTIVE_INSTRUMENT_FULL_OCTAVES; unchecked leaves ACTIVE_INSTRUMENT. The box is ignored
		// for the keyboard presets.
		if (activeInstrumentsButton.getSelection()
				&& onlyFullOctavesButton.getSelection()) {
			toneRangeMode = ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES;
		}
		toneRangeComposite.setFromNote(toneRangeMode.getToneRange()
				.getStartTone());
		toneRangeComposite.setToNote(toneRangeMode.getToneRange()
				.getEndTone());
	}

	/**
	 * Full octaves only refines active-instruments mode, so the box is usable only while that
	 * radio is selected; its checked state is kept either way.
	 */
	private void updateFullOctavesEnabled() {
		onlyFullOctavesButton.setEnabled(activeInstrumentsButton
				.getSelection());
	}
	
	/**
	 * Showing all unused notes implies showing unused chord notes, so that box is forced on and
	 * locked; unchecking the first re-enables it but leaves it checked.
	 */
	private void updateUnusedChordNotesEnabled() {
        if(showUnusedNotesButton.getSelection()) {
            showUnusedChordNotesButton.setSelection(true);
        }
        showUnusedChordNotesButton.setEnabled(!showUnusedNotesButton.getSelection());
    }

	@Override
	public boolean performOk() {
		Note beginTone = toneRangeComposite.getFromNote();
		// Notes are stored as level * 12 + value, the form later passed to getNoteByIndex; for
		// example level 4, value 2 gives 50. Modes other than user-defined store -1.
		preferenceStore
				.setValue(
						PREFERENCE_KEYS[2],
						userDefinedButton.getSelection() ? beginTone
								.getLevel() * 12 + beginTone.getValue() : -1);
		Note endTone = toneRangeComposite.getToNote();
		preferenceStore
				.setValue(
						PREFERENCE_KEYS[4],
						userDefinedButton.getSelection() ? endTone.getLevel() * 12
								+ endTone.getValue() : -1);

		// The first selected radio in the order shown wins; when no preset radio is selected the
		// mode falls through to USER_DEFINED.
		ToneRangeMode toneRangeMode = activeInstrumentsButton.getSelection() ? ToneRangeMode.ACTIVE_INSTRUMENT
				: keyboard49Button.getSelection() ? ToneRangeMode.KEYBOARD_49
						: keyboard61Button.getSelection() ? ToneRangeMode.KEYBOARD_61
								: keyboard76Button.getSelection() ? ToneRangeMode.KEYBOARD_76
										: piano88Button.getSelection() ? ToneRangeMode.PIANO_88
												: imperialGrand97Button
														.getSelection() ? ToneRangeMode.IMPERIAL_GRAND_97
														: ToneRangeMode.USER_DEFINED;
		// Same refinement as in updateToneRange, so the stored mode matches what createContents
		// selects on the next load.
		if (activeInstrumentsButton.getSelection()
				&& onlyFullOctavesButton.getSelection()) {
			toneRangeMode = ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES;
		}
		// Stored as toString text, which createContents and performDefaults parse back with
		// valueOf.
		preferenceStore.setValue(PREFERENCE_KEYS[3],
				toneRangeMode.toString());
		preferenceStore.setValue(PREFERENCE_KEYS[1],
				showUnusedNotesButton.getSelection());
		preferenceStore.setValue(PREFERENCE_KEYS[0],
				showUnusedChordNotesButton.getSelection());
		preferenceStore.setValue(PREFERENCE_KEYS[5],
                showUnusedNotesInGrayButton.getSelection());
		return super.performOk();
	}

	/**
	 * Resets the widgets to the store's default values without writing anything; nothing is saved
	 * until performOk runs.
	 */
	@Override
	protected void performDefaults() {

		// tone range
		ToneRangeMode toneRangeMode = ToneRangeMode.valueOf(preferenceStore
				.getDefaultString(PREFERENCE_KEYS[3]));

		activeInstrumentsButton.setSelection(toneRangeMode == ToneRangeMode.ACTIVE_INSTRUMENT
				|| toneRangeMode == ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES);
		keyboard49Button.setSelection(toneRangeMode == ToneRangeMode.KEYBOARD_49);
		keyboard61Button.setSelection(toneRangeMode == ToneRangeMode.KEYBOARD_61);
		keyboard76Button.setSelection(toneRangeMode == ToneRangeMode.KEYBOARD_76);
		piano88Button.setSelection(toneRangeMode == ToneRangeMode.PIANO_88);
		imperialGrand97Button.setSelection(toneRangeMode == ToneRangeMode.IMPERIAL_GRAND_97);
		userDefinedButton.setSelection(toneRangeMode == ToneRangeMode.USER_DEFINED);
		onlyFullOctavesButton
				.setSelection(toneRangeMode == ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES);

		// Default note indices are loaded only for user-defined mode; preset modes get their
		// fields from updateToneRange below.
		if (userDefinedButton.getSelection()) {
			Note note = Factory.getInstance()
					.getNoteByIndex(
							preferenceStore
									.getDefaultInt(PREFERENCE_KEYS[2]));
			toneRangeComposite.setFromNote(note);
			note = Factory.getInstance()
					.getNoteByIndex(
							preferenceStore
									.getDefaultInt(PREFERENCE_KEYS[4]));
			toneRangeComposite.setToNote(note);
		}
		showUnusedNotesButton
		        .setSelection(preferenceStore.getDefaultBoolean(PREFERENCE_KEYS[1]));
        showUnusedChordNotesButton
                .setSelection(preferenceStore.getDefaultBoolean(PREFERENCE_KEYS[0]));
        showUnusedNotesInGrayButton
        .setSelection(preferenceStore.getDefaultBoolean(PREFERENCE_KEYS[5]));
        // Re-syncs enabled states and range fields after the selections change, in the same order
        // as createContents.
        updateFullOctavesEnabled();
		updateToneRange();
		updateUnusedChordNotesEnabled();
		super.performDefaults();
	}
}
