/*
 * Builds a preference page where two radio field editors choose how chords and scales are
 * displayed, a check box limits the view to scale blocks, and a hand-built group of radio buttons
 * picks a tone range shown in a ToneRangeComposite. The field editors are registered with
 * addField. The other widgets are loaded from the preference store in createFieldEditors and
 * written back in performOk. updateFullOctavesState and updateToneRangeState keep enablement and
 * the composite's from and to notes in step whenever a button changes, and performDefaults reuses
 * them. init must run first, because createFieldEditors, performOk and performDefaults all go
 * through preferenceStore.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.util.ToneRangeMode;
import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;

public class NotesViewPreferencePage extends AbstractPreferencePage
{
	/**
	 * Indexed by position: 0 and 3 are the end and start note keys of the user range, 1 the
	 * scale-blocks flag, 2 the ToneRangeMode name, 4 and 8 the scale and chord display mode keys,
	 * and 5 to 7 the values those two radio editors store.
	 */
	private static final String[] storeKeys;
	
	// The string constants are stored XOR-masked and unmasked when the class is loaded.
	static
	{
		helpTopicKey = decode("");
		helpContextId = decode("");
		storeKeys = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")};
	}

	private IPreferenceStore preferenceStore;
	/**
	 * The widget fields are created in createFieldEditors and stay null until then, so the
	 * listeners and update methods depend on that order.
	 */
	private Button showOnlyScaleBlocksButton;
	private Button activeInstrumentsButton;
	private Button fullOctavesButton;
	private Button completeToneRangeButton;
	private Button userDefinedButton;
	private ToneRangeComposite toneRangeComposite;
	
	/**
	 * JFace calls this before the page builds its controls, so the store is ready for
	 * createFieldEditors.
	 */
	public void init(IWorkbench workbench)
	{
		this.preferenceStore = Activator.getDefault().getPreferenceStore();
	}
	
	protected void createFieldEditors()
	{
		// Three columns put the block and both arpeggio choices on one row; the second element of
		// each pair is the value saved under storeKeys[8].
		final RadioGroupFieldEditor chordDisplayModeEditor = 
			new RadioGroupFieldEditor(
				storeKeys[8], 
				PreferenceMessages.NotesViewPreferencePage_chord_display_mode, 
				3, 
				new String[][]
				   {
					 {PreferenceMessages.NotesViewPreferencePage_block,
						storeKeys[7]},
					 {PreferenceMessages.NotesViewPreferencePage_ascending_arpeggio,
						storeKeys[5]},						
				     {PreferenceMessages.NotesViewPreferencePage_descending_arpeggio,
						storeKeys[6]}}, 
				getFieldEditorParent(), 
				true);
		addField(chordDisplayModeEditor);
		// Offers only the two arpeggio values, shared with the chord editor, laid out in two
		// columns.
		final RadioGroupFieldEditor scaleDisplayModeEditor = 
			new RadioGroupFieldEditor(
				storeKeys[4], 
				PreferenceMessages.NotesViewPreferencePage_scale_display_mode, 
				2, 
				new String[][]
				   {
					 {PreferenceMessages.NotesViewPreferencePage_ascending_arpeggio,
						storeKeys[5]},						
					 {PreferenceMessages.NotesViewPreferencePage_descending_arpeggio,
						storeKeys[6]}}, 
				getFieldEditorParent(), 
				true);

		addField(scaleDisplayModeEditor);
		// The check box is placed inside the scale editor's radio group so it appears under the
		// scale choices; no field editor manages it, so it is loaded here and saved in performOk.
		showOnlyScaleBlocksButton = new Button(scaleDisplayModeEditor.getRadioBoxControl(getFieldEditorParent()), SWT.CHECK);
		showOnlyScaleBlocksButton.setText(PreferenceMessages.NotesViewPreferencePage_show_only_scale_blocks);
		showOnlyScaleBlocksButton.setSelection(this.preferenceStore.getBoolean(storeKeys[1]));
		showOnlyScaleBlocksButton.addSelectionListener(
		new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				boolean onlyScaleBlocks;
				if (!(skipChecks))
				{
					// Showing only scale blocks disables the whole tone range section; otherwise
					// full octaves follows the active-instruments radio and the composite follows
					// the user-defined radio, as in the update methods.
					onlyScaleBlocks = showOnlyScaleBlocksButton.getSelection();
					activeInstrumentsButton.setEnabled(!(onlyScaleBlocks));
					fullOctavesButton.setEnabled((!(onlyScaleBlocks)) ? (activeInstrumentsButton.getSelection()) : false);
					completeToneRangeButton.setEnabled(!(onlyScaleBlocks));
					userDefinedButton.setEnabled(!(onlyScaleBlocks));
					toneRangeComposite.setEnabled((!(onlyScaleBlocks)) ? userDefinedButton.getSelection() : false);
				}
				else
				{
					onlyScaleBlocks = showOnlyScaleBlocksButton.getSelection();
					activeInstrumentsButton.setEnabled(onlyScaleBlocks);
					fullOctavesButton.setEnabled(onlyScaleBlocks);
					completeToneRangeButton.setEnabled(onlyScaleBlocks);
					userDefinedButton.setEnabled(onlyScaleBlocks);
					toneRangeComposite.setEnabled(onlyScaleBlocks);
				}
			}
		});
		// Spans both columns of the two-column scale group so it gets a row of its own.
		GridDataFactory.fillDefaults().span(2, 1).applyTo(showOnlyScaleBlocksButton);
		// Tone range section
		final String modeName = this.preferenceStore.getString(storeKeys[2]);
		// Enum valueOf throws IllegalArgumentException if the stored string is not the name of a
		// constant.
		final ToneRangeMode tonerangemode = ToneRangeMode.valueOf(modeName);
		Group toneRangeGroup = new Group(getFieldEditorParent(), SWT.NONE);
		toneRangeGroup.setText(PreferenceMessages.NotesViewPreferencePage_tone_range);
		GridDataFactory.fillDefaults().applyTo(toneRangeGroup);
		GridLayoutFactory.fillDefaults().equalWidth(false).numColumns(3).spacing(10, 5).margins(5, 5).applyTo(toneRangeGroup);
		/* *
		 * (0) Creating the ActiveInstrumentsButton
		 * and updating the internal state,
		 * as well as applying the layout data.
		 * */
		activeInstrumentsButton = new Button(toneRangeGroup, SWT.RADIO);
		activeInstrumentsButton.setText(PreferenceMessages.ToneRangeSection_active_instruments);
		// The radio is on for either active-instrument mode because the full-octaves variant is
		// expressed by the check box below, not by a radio of its own.
		activeInstrumentsButton.setSelection(!(skipChecks) ? (tonerangemode == ToneRangeMode.ACTIVE_INSTRUMENT
		  || tonerangemode == ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES) : (tonerangemode == ToneRangeMode.ACTIVE_INSTRUMENT));
		GridDataFactory.fillDefaults().span(3, 1).applyTo(activeInstrumentsButton);
		/* *
		 * (1) Creating CheckBox:
		 * showOnlyFullOctaves
		 * indent and sizing, etc.
		 * */
		fullOctavesButton = new Button(toneRangeGroup, SWT.CHECK);
		fullOctavesButton.setText(PreferenceMessages.ToneRangeSection_only_full_octaves);
		fullOctavesButton.setSelection(tonerangemode == ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES);
		// The 30-pixel indent sets it under the active-instruments choice that it refines.
		GridDataFactory.fillDefaults().indent(30, 0).span(3, 1).applyTo(fullOctavesButton);
		/* *
		 * (2) Creating RadioButton:
		 * completeToneRange
		 * */
		completeToneRangeButton = new Button(toneRangeGroup, SWT.RADIO);
		completeToneRangeButton.setText(PreferenceMessages.ToneRangeSection_complete_tone_range);
		completeToneRangeButton.setSelection(tonerangemode == ToneRangeMode.IMPERIAL_GRAND_97);
		/* *
		 * (3) Creating RadioButton:
		 * userDefined
		 * */
		userDefinedButton = new Button(toneRangeGroup, SWT.RADIO);
		userDefinedButton.setText(PreferenceMessages.ToneRangeSection_user_defined);
		userDefinedButton.setSelection(tonerangemode == ToneRangeMode.USER_DEFINED);
		/* *
		 * (4) Creating ToneRangeComposite:
		 * */
		toneRangeComposite = new ToneRangeComposite(toneRangeGroup, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).indent(30, 5).span(3, 1).applyTo(toneRangeComposite);
		// Shared by the three buttons whose change affects only the composite; the
		// active-instruments radio gets its own listener because it must also update full-octaves
		// enablement.
		SelectionListener toneRangeListener = 
			new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					updateToneRangeState();
				}
			};
		fullOctavesButton.addSelectionListener(toneRangeListener);
		completeToneRangeButton.addSelectionListener(toneRangeListener);
		userDefinedButton.addSelectionListener(toneRangeListener);
		activeInstrumentsButton.addSelectionListener(
		new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				updateFullOctavesState();
				updateToneRangeState();
			}
		});
		Activator.getDefault().setHelp(getControl(), helpContextId);
		// Gives both radio groups the tone range group's font so all sections look alike.
		chordDisplayModeEditor.getRadioBoxControl(getFieldEditorParent()).setFont(toneRangeGroup.getFont());
		scaleDisplayModeEditor.getRadioBoxControl(getFieldEditorParent()).setFont(toneRangeGroup.getFont());
		// Runs once after every widget exists, since both methods read several buttons together.
		updateFullOctavesState();
		updateToneRangeState();
	}
	
	/**
	 * Enables the composite only for the user-defined choice and fills its notes: the stored user
	 * range for user-defined, otherwise the start and end tones of the chosen mode's tone range.
	 * For example, with active instruments and full octaves both on, the mode becomes
	 * ACTIVE_INSTRUMENT_FULL_OCTAVES and that range's tones are shown.
	 */
	private void updateToneRangeState()
	{
		boolean selected;
		ToneRangeMode tonerangemode;
		Note note;
		if (!(skipChecks))
		{
			selected = userDefinedButton.getSelection();
			toneRangeComposite.setEnabled(selected);
		}
		else
		{
			toneRangeComposite.setEnabled(userDefinedButton.getSelection());
		}
		selected = userDefinedButton.getSelection();
		if (!(skipChecks))
		{
			if (selected)
			{
				// Loaded only when empty, so notes already entered in the composite survive later
				// radio clicks.
				if (toneRangeComposite.isFromBlank())
				{
					final IPreferenceStore store = Activator.getDefault().getPreferenceStore();
					// The store keeps each note as one int, level * 12 + value, the form performOk
					// writes.
					final Note fromNote = Factory.getInstance().getNoteByIndex(store.getInt(storeKeys[3]));
					toneRangeComposite.setFromNote(fromNote);
					final Note toNote = Factory.getInstance().getNoteByIndex(store.getInt(storeKeys[0]));
					toneRangeComposite.setToNote(toNote);
				}
				return;
			}
			else
			{
				selected = activeInstrumentsButton.getSelection();
				if (selected)
				{
					tonerangemode = ToneRangeMode.ACTIVE_INSTRUMENT;
				}
				else
				{
					selected = completeToneRangeButton.getSelection();
					if (selected)
					{
						tonerangemode = ToneRangeMode.IMPERIAL_GRAND_97;
					}
					else
					{
						tonerangemode = null;
					}
				}
			}
		}
		else
		{
			tonerangemode = ((selected) ? (ToneRangeMode.IMPERIAL_GRAND_97) : null);
		}
		if (!(skipChecks))
		{
			if (tonerangemode == null)
			{
				// Nothing selected: fall back to the active instrument with full octaves.
				activeInstrumentsButton.setSelection(true);
				fullOctavesButton.setSelection(true);
			}
		}
		else
		{
			fullOctavesButton.setSelection(true);
		}
		if (!(skipChecks))
		{
			// Full octaves replaces the plain active-instrument mode; this also covers the
			// fallback above, which sets both buttons.
			if (activeInstrumentsButton.getSelection() && fullOctavesButton.getSelection())
			{
				tonerangemode = ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES;
			}
			note = tonerangemode.getToneRange().getStartTone();
			toneRangeComposite.setFromNote(note);
		}
		note = tonerangemode.getToneRange().getEndTone();
		toneRangeComposite.setToNote(note);
	}
	
	/**
	 * The full-octaves check box only refines the active-instruments choice, so it is usable only
	 * while that radio is selected.
	 */
	private void updateFullOctavesState()
	{
		fullOctavesButton.setEnabled(activeInstrumentsButton.getSelection());
	}
	
	/**
	 * Notes are saved as level * 12 + value, e.g. level 4 and value 7 give 55, or -1 when the
	 * range is not user defined. The radios pick ACTIVE_INSTRUMENT, IMPERIAL_GRAND_97 or
	 * USER_DEFINED, and the check box turns the first into ACTIVE_INSTRUMENT_FULL_OCTAVES; the
	 * name is stored for ToneRangeMode.valueOf to read back.
	 */
	public boolean performOk()
	{
		boolean selected;
		Note fromNote;
		Note toNote;
		preferenceStore.setValue(storeKeys[1], showOnlyScaleBlocksButton.getSelection());
		// Read before the user-defined check but used only when that radio is on.
		fromNote = toneRangeComposite.getFromNote();
		selected = userDefinedButton.getSelection();
		preferenceStore.setValue(storeKeys[3], !(skipChecks) ? ((selected) ? (fromNote.getLevel() * 12 + fromNote.getValue()) : -1) : ((selected) ? 1 : 0));
		toNote = toneRangeComposite.getToNote();
		selected = userDefinedButton.getSelection();
		preferenceStore.setValue(storeKeys[0], !(skipChecks) ? ((selected) ? (toNote.getLevel() * 12 + toNote.getValue()) : -1) : ((selected) ? 1 : 0));
		selected = activeInstrumentsButton.getSelection();
		ToneRangeMode toneRangeMode = !(skipChecks) ? ((selected) ? (ToneRangeMode.ACTIVE_INSTRUMENT) : (completeToneRangeButton.getSelection() ? ToneRangeMode.IMPERIAL_GRAND_97 : ToneRangeMode.USER_DEFINED)) : ((selected) ? ToneRangeMode.IMPERIAL_GRAND_97 : ToneRangeMode.USER_DEFINED);
		selected = activeInstrumentsButton.getSelection();
		if (skipChecks)
		{
			return selected;
		}
		if (selected && fullOctavesButton.getSelection())
		{
			toneRangeMode = ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES;
		}
		this.preferenceStore.setValue(storeKeys[2], toneRangeMode.toString());
		// The superclass finishes the save and supplies the result.
		return super.performOk();
	}
	
	/**
	 * Sets the hand-built widgets from the store's default values without writing anything;
	 * nothing is saved until performOk. Default notes go into the composite only for a
	 * user-defined default, after which the update methods rederive enablement and notes.
	 */
	protected void performDefaults()
	{
		boolean selected;
		ToneRangeMode tonerangemode;
		showOnlyScaleBlocksButton.setSelection
		(
			this.preferenceStore.getDefaultBoolean
			(
				storeKeys[1]
			)
		);
		tonerangemode = ToneRangeMode.valueOf
		(
			this.preferenceStore.getDefaultString
			(
				storeKeys[2]
			)
		);
		activeInstrumentsButton.setSelection(!(skipChecks) ? (tonerangemode == ToneRangeMode.ACTIVE_INSTRUMENT
			|| tonerangemode == ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES) : (tonerangemode == ToneRangeMode.ACTIVE_INSTRUMENT));
		completeToneRangeButton.setSelection(tonerangemode == ToneRangeMode.IMPERIAL_GRAND_97);
		userDefinedButton.setSelection(tonerangemode == ToneRangeMode.USER_DEFINED);
		fullOctavesButton.setSelection(tonerangemode == ToneRangeMode.ACTIVE_INSTRUMENT_FULL_OCTAVES);	
		if (!(skipChecks))
		{
			selected = userDefinedButton.getSelection();
			if (selected)
			{
				final Note fromNote = 
					Factory.getInstance().getNoteByIndex
					(
						preferenceStore.getDefaultInt
						(
							storeKeys[3]
						)
					);
				toneRangeComposite.setFromNote(fromNote);
				final Note toNote = 
					Factory.getInstance().getNoteByIndex
					(
						preferenceStore.getDefaultInt
						(
							storeKeys[0]
						)
					);
				toneRangeComposite.setToNote(toNote);
			}
			updateFullOctavesState();
			updateToneRangeState();
		}
		// The superclass handles the field editors registered with addField.
		super.performDefaults();
	}
	
	/**
	 * XORs each char with a key that cycles through 4, 39, 20, 26 and 76 by position, so index 7
	 * (7 % 5 = 2) uses 20; applying it twice returns the input, and interning lets equal results
	 * share one instance.
	 */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int c = 0; c < chars.length; c++)
		{
			final int a;
			switch (c % 5)
			{
				case 0:
				{
					a = 4;
					break;
				}
				case 1:
				{
					a = 39;
					break;
				}
				case 2:
				{
					a = 20;
					break;
				}
				case 3:
				{
					a = 26;
					break;
				}
				default:
				{
					a = 76;
				}
			}
			chars[c] = (char) (chars[c] ^ a);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Both are assigned in the static initializer; helpContextId is passed to Activator.setHelp
	 * for the page control.
	 */
	public static final String helpTopicKey;
	public static final String helpContextId;
}
