/*
 * Builds a preference page with an orientation radio group and a four-tab folder of settings, all
 * tied to the plug-in preference store fetched in init. Editors passed to addField are loaded and
 * saved by the JFace base page. The two numeric text fields and the two pairs of position radio
 * buttons are read from the store when built, written back in performOk and reset in
 * performDefaults. Focus-lost listeners clamp the numeric fields into fixed ranges, and performOk
 * fires them before saving. Two checkbox editors switch the enablement of their background-colour
 * radio groups, and a static XOR routine fills the table of preference keys and some label texts
 * at class load.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.enums.BackgroundColor;
import com.syrafen.csg.ui.support.enums.FingerboardStyle;
import com.syrafen.csg.ui.support.enums.NotationType;
import com.syrafen.csg.ui.support.enums.FretPosition;
import com.syrafen.csg.ui.support.StackLayout;
import com.syrafen.csg.ui.support.CheckboxFieldEditor;
import com.syrafen.csg.ui.support.NumericKeyFilter;
import com.syrafen.csg.ui.support.TextNumbers;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;

/**
 * This class represents a box view preference page.
 */
public class BoxViewPreferencePage extends AbstractPreferencePage {
	// /////////////////////
	// / Constants ///
	// /////////////////////
	public static final String pageId;
	/**
	 * Passed with the page control to Activator.setHelp at the end of createFieldEditors; both ids
	 * are assigned in the static block.
	 */
	public static final String helpContextId;

	/**
	 * Inclusive range the minimum-fret field is clamped to when it loses focus: a value below 3
	 * becomes 3 and one above 6 becomes 6.
	 */
	private static final int minFretNumber = 3;
	private static final int maxFretNumber = 6;
	/**
	 * Inclusive range for the maximum empty starting frets field; an empty field becomes 0, which
	 * is already inside 0..5 and stays.
	 */
	private static final int minEmptyFrets = 0;
	private static final int maxEmptyFrets = 5;

	/**
	 * Holds 25 entries, built once in the static block; the indexes are used as preference-store
	 * keys (for example 2 and 3 for the numeric fields, 0 and 1 for the positions) and a few as
	 * label texts.
	 */
	private static final String[] strings;

	// /////////////////////
	// / Variables ///
	// /////////////////////
	private IPreferenceStore preferenceStore;

	/**
	 * Hand-built radio buttons rather than field editors, so performOk and performDefaults must
	 * write and reset them explicitly.
	 */
	private Button topButton;
	private Button bottomButton;
	private Button leftButton;
	private Button rightButton;

	/**
	 * Not field editors either: filled from the store as integers, clamped on focus loss and saved
	 * in performOk.
	 */
	private Text minFretText, maxEmptyFretsText;

	/**
	 * Parents of the field editors on three tabs; kept as fields because
	 * RadioGroupFieldEditor.getRadioBoxControl and setEnabled need the same parent the editor was
	 * built on.
	 */
	private Composite fretNumbersComposite, stringsComposite,
			frameNotesComposite;

	/**
	 * The checkbox editors whose state drives the enablement of fingeringColorEditor and
	 * frameColorEditor respectively.
	 */
	private CheckboxFieldEditor fingeringEditor;
	private CheckboxFieldEditor frameNotesEditor;

	/**
	 * Its font is copied to every radio group box in createFieldEditors, so it has to exist before
	 * that step runs.
	 */
	private Group positionGroup;

	/**
	 * Created inside the tab builders but used afterwards by createFieldEditors for fonts and
	 * enablement, so the tabs must be built first.
	 */
	private RadioGroupFieldEditor fretNumberModeEditor;
	private RadioGroupFieldEditor fingeringColorEditor;
	private RadioGroupFieldEditor notationEditor;
	private RadioGroupFieldEditor frameColorEditor;

	// /////////////////////
	// / Public Methods ///
	// /////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench
	 * )
	 */
	@Override
	public void init(IWorkbench workbench) {
		// Runs before the controls are created, so every later read of preferenceStore, including
		// the ones in the tab builders, sees this store.
		preferenceStore = Activator.getDefault().getPreferenceStore();
	}

	// /////////////////////
	// / Protected Methods ///
	// /////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors
	 * ()
	 */
	@Override
	protected void createFieldEditors() {
		// Two-column radio group whose stored values are the FingerboardStyle constant names,
		// HORIZONTAL or VERTICAL.
		RadioGroupFieldEditor viewOrientationFieldEditor = new RadioGroupFieldEditor(
				strings[12], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_presentation_mode, 2,
				new String[][] {
						{
								PreferenceMessages.BoxViewPreferencePage_horizontal,
								FingerboardStyle.HORIZONTAL.toString() },
						{
								PreferenceMessages.BoxViewPreferencePage_vertical,
								FingerboardStyle.VERTICAL.toString() } },
				getFieldEditorParent(), true);
		addField(viewOrientationFieldEditor);

		// group tabs
		TabFolder tabFolder = new TabFolder(getFieldEditorParent(), SWT.NONE);
		// span(3, 1) lets the tab folder stretch across the three columns of the field editor
		// parent, and grab fills the remaining space.
		tabFolder.setLayout(new StackLayout());
		GridDataFactory.fillDefaults().span(3, 1).grab(true, true)
				.applyTo(tabFolder);

		TabItem frameItem = new TabItem(tabFolder, SWT.NONE);
		frameItem
				.setText(PreferenceMessages.BoxViewPreferencePage_tab_item_frame);
		frameItem.setControl(createFrameTab(tabFolder));

		TabItem fretItem = new TabItem(tabFolder, SWT.NONE);
		fretItem.setText(PreferenceMessages.BoxViewPreferencePage_tab_item_fret_number);
		fretItem.setControl(createFretNumbersTab(tabFolder));
		
		TabItem fingeringItem = new TabItem(tabFolder, SWT.NONE);
		fingeringItem.setText(PreferenceMessages.BoxViewPreferencePage_tab_item_fingering);
		fingeringItem.setControl(createFingeringTab(tabFolder));
		
		TabItem stringItem = new TabItem(tabFolder, SWT.NONE);
		stringItem.setText(PreferenceMessages.BoxViewPreferencePage_tab_item_notes_intervals);
		stringItem.setControl(createFrameNotesTab(tabFolder));

		// Copying the position group's font gives every radio group box the same font as that
		// hand-built group; this only works after all four tab builders have run, since they
		// create positionGroup and the composites.
		viewOrientationFieldEditor.getRadioBoxControl(
				getFieldEditorParent()).setFont(positionGroup.getFont());		
		fretNumberModeEditor.getRadioBoxControl(
				fretNumbersComposite).setFont(positionGroup.getFont()); 
		fingeringColorEditor.getRadioBoxControl(
				stringsComposite).setFont(positionGroup.getFont());
		notationEditor.getRadioBoxControl(
				stringsComposite).setFont(positionGroup.getFont());
		frameColorEditor.getRadioBoxControl(
						frameNotesComposite).setFont(positionGroup.getFont());
		
		// Starts each colour group enabled only when its checkbox's stored preference (the same
		// keys 11 and 4) is true, matching what the checkbox shows at open.
		fingeringColorEditor.setEnabled(
				preferenceStore.getBoolean(strings[11]),
				stringsComposite);
		frameColorEditor.setEnabled(
				preferenceStore.getBoolean(strings[4]),
				frameNotesComposite);

		// Attaches context help to the page control using helpContextId.
		Activator.getDefault().setHelp(
				getControl(), BoxViewPreferencePage.helpContextId);
	}

	/**
	 * Builds the first tab: a three-column grid of label, one-digit text and trailing label for
	 * the two fret numbers, followed by three boolean editors.
	 */
	private Control createFrameTab(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(result);

		Composite firstPart = new Composite(result, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(firstPart);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(firstPart);

		// min fret number and max empty starting frets number
		Composite fretComposite = new Composite(firstPart, SWT.NONE);
		// Three columns give each numeric row the order label, text field, trailing label from
		// strings[20] or strings[22].
		GridLayoutFactory.fillDefaults().numColumns(3).equalWidth(false)
				.applyTo(fretComposite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fretComposite);

		Label firstFretLabel = new Label(fretComposite, SWT.NONE);
		firstFretLabel
				.setText(PreferenceMessages.BoxViewPreferencePage_min_fret_number);

		// Shows the stored integer as text; the value is written back only by performOk, since
		// this control is not a field editor.
		minFretText = new Text(fretComposite, SWT.SINGLE | SWT.BORDER);
		minFretText.setText(preferenceStore.getInt(strings[2]) + ""); //$NON-NLS-1$
		minFretText.addKeyListener(new NumericKeyFilter());

		// Clamps the field when focus leaves it, unless the inherited skipChecks flag is set.
		minFretText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (!skipChecks) {
					boolean empty = minFretText.getText().equals(""); //$NON-NLS-1$

					// An emptied field is turned into "0" first so parseInt has something to read;
					// 0 is below 3, so it ends as "3".
					if (empty) {
						minFretText.setText("0"); //$NON-NLS-1$
					}

					int number = Integer.parseInt(minFretText.getText());

					// Both tests use the number parsed before any change, so at most one of them
					// rewrites the text: typing 9 gives 9 > 6 and the field shows 6.
					if (number < minFretNumber) {
						minFretText.setText("" + minFretNumber); //$NON-NLS-1$
					}
					if (number > maxFretNumber) {
						minFretText.setText("" + maxFretNumber); //$NON-NLS-1$
					}
				}
			}
		});
		// With one character at most, the field can only hold a single digit, which fits both
		// ranges.
		minFretText.setTextLimit(1);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(minFretText);

		Label fretLabel = new Label(fretComposite, SWT.NONE);
		fretLabel
				.setText(strings[20]); //$NON-NLS-1$

		Label maxEmptyFretLabel = new Label(fretComposite, SWT.NONE);
		maxEmptyFretLabel
				.setText(PreferenceMessages.BoxViewPreferencePage_max_empty_starting_frets);

		maxEmptyFretsText = new Text(fretComposite, SWT.SINGLE | SWT.BORDER);
		maxEmptyFretsText.setText(preferenceStore.getInt(strings[3]) + ""); //$NON-NLS-1$
		maxEmptyFretsText.addKeyListener(new NumericKeyFilter());

		// Same clamping as the minimum-fret field, but into 0..5: 8 becomes 5, and an empty field
		// becomes 0 and stays.
		maxEmptyFretsText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (!skipChecks) {
					boolean empty = maxEmptyFretsText.getText().equals(""); //$NON-NLS-1$

					if (empty) {
						maxEmptyFretsText.setText("0"); //$NON-NLS-1$
					}

					int number = Integer.parseInt(maxEmptyFretsText.getText());

					if (number < minEmptyFrets) {
						maxEmptyFretsText.setText("" + minEmptyFrets); //$NON-NLS-1$
					}
					if (number > maxEmptyFrets) {
						maxEmptyFretsText.setText("" + maxEmptyFrets); //$NON-NLS-1$
					}
				}
			}
		});
		maxEmptyFretsText.setTextLimit(1);
		GridDataFactory.fillDefaults().grab(true, false)
				.applyTo(maxEmptyFretsText);

		Label fretLabel2 = new Label(fretComposite, SWT.NONE);
		fretLabel2
				.setText(strings[22]); //$NON-NLS-1$		

		// highlight nut
		BooleanFieldEditor highlightNutFieldEditor = new BooleanFieldEditor(
				strings[23], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_highlight_nut, firstPart);
		// Field editors added here are loaded from and stored to their keys by the base page, not
		// by performOk.
		addField(highlightNutFieldEditor);

		// draw doubled strings
		BooleanFieldEditor drawDoubledStringsFieldEditor = new BooleanFieldEditor(
				strings[24], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_draw_doubled_strings,
				firstPart);
		addField(drawDoubledStringsFieldEditor);

		// dotted frets
		BooleanFieldEditor dottedFretsEditor = new BooleanFieldEditor(
				strings[21], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_draw_frets_of_fretless_instruments_dotted,
				firstPart);
		addField(dottedFretsEditor);

		return result;
	}
	
	/**
	 * Builds the fret-number tab: numeral mode radios, the hand-built position group, and two
	 * boolean editors.
	 */
	private Control createFretNumbersTab(Composite parent) {
		final Composite result = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(result);

		// fret numbers
		fretNumbersComposite = new Composite(result, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false)
				.applyTo(fretNumbersComposite);

		// The stored string must match a FretPosition constant name exactly, or valueOf throws
		// IllegalArgumentException while the tab is being built.
		FretPosition viewPosition = FretPosition.valueOf(preferenceStore
						.getString(strings[1]));//$NON-NLS-1$
		FretPosition handPosition = FretPosition.valueOf(preferenceStore
						.getString(strings[0]));//$NON-NLS-1$

		// Stored values are strings[7] for arabic and strings[10] for roman numerals.
		fretNumberModeEditor = new RadioGroupFieldEditor(
				strings[9], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_fret_numbers_mode,
				2,
				new String[][] {
						{
								PreferenceMessages.BoxViewPreferencePage_arabic_numerals,
								strings[7] },
						{
								PreferenceMessages.BoxViewPreferencePage_roman_numerals,
								strings[10] } },
				fretNumbersComposite, true);
		addField(fretNumberModeEditor);

		// view modes: top/bottom or left/right
		positionGroup = new Group(fretNumbersComposite, SWT.NONE);
		positionGroup
				.setText(PreferenceMessages.BoxViewPreferencePage_position);
		GridDataFactory.fillDefaults().applyTo(positionGroup);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false)
				.margins(5, 5).applyTo(positionGroup);

		// The position group has two columns: a label, then a composite holding one pair of radio
		// buttons.
		new Label(positionGroup, SWT.NONE)
				.setText(PreferenceMessages.BoxViewPreferencePage_horizontal_presentation_mode);
		Composite horizontalPresentationComposite = new Composite(
				positionGroup, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false)
				.applyTo(horizontalPresentationComposite);

		// SWT radio buttons with the same parent exclude each other, so top/bottom and left/right
		// sit in separate composites and can each have one selection.
		topButton = new Button(horizontalPresentationComposite, SWT.RADIO);
		topButton.setText(PreferenceMessages.BoxViewPreferencePage_top);
		// Exactly one button of the pair is selected when the stored value is TOP or BOTTOM; any
		// other constant leaves both unselected.
		topButton.setSelection(viewPosition == FretPosition.TOP);

		bottomButton = new Button(horizontalPresentationComposite, SWT.RADIO);
		bottomButton.setText(PreferenceMessages.BoxViewPreferencePage_bottom);
		bottomButton.setSelection(viewPosition == FretPosition.BOTTOM);

		new Label(positionGroup, SWT.NONE)
				.setText(PreferenceMessages.BoxViewPreferencePage_vertical_presentation_mode);
		Composite verticalPresentationComposite = new Composite(
				positionGroup, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false)
				.applyTo(verticalPresentationComposite);

		// Left/right is selected from the key strings[0], independent of the top/bottom choice.
		leftButton = new Button(verticalPresentationComposite, SWT.RADIO);
		leftButton.setText(PreferenceMessages.BoxViewPreferencePage_left);
		leftButton.setSelection(handPosition == FretPosition.LEFT);

		rightButton = new Button(verticalPresentationComposite, SWT.RADIO);
		rightButton.setText(PreferenceMessages.BoxViewPreferencePage_right);
		rightButton.setSelection(handPosition == FretPosition.RIGHT);

		// fret number for the first fret
		BooleanFieldEditor firstFretNumberFieldEditor = new BooleanFieldEditor(
				strings[8], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_show_fret_number_for_first_fret,
				fretNumbersComposite);
		addField(firstFretNumberFieldEditor);

		// frame
		BooleanFieldEditor frameFieldEditor = new BooleanFieldEditor(
				strings[6], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_frame_fret_number,
				fretNumbersComposite);
		addField(frameFieldEditor);
		
		return result;
	}

	/**
	 * Builds the fingering tab: damped strings, barre, the circle checkbox, its dependent colour
	 * radios, and the notation radios.
	 */
	private Control createFingeringTab(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(result);

		// fingering		
		stringsComposite = new Composite(result, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false)
				.applyTo(stringsComposite);

		// show damped strings
		BooleanFieldEditor showDampedStringsFieldEditor = new BooleanFieldEditor(
				strings[15], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_show_damped_strings,
				stringsComposite);
		addField(showDampedStringsFieldEditor);

		// barre
		BooleanFieldEditor drawBarreFieldEditor = new BooleanFieldEditor(
				strings[19], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_draw_barre,
				stringsComposite);
		addField(drawBarreFieldEditor);		
		
		// draw fingering in circles
		fingeringEditor = new CheckboxFieldEditor(
				strings[11], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_draw_fingering_in_circles,
				stringsComposite);
		addField(fingeringEditor);
		
		// fingering colors
		fingeringColorEditor = new RadioGroupFieldEditor(
				strings[17], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_background_color, 3,
				new String[][] {
						{
								PreferenceMessages.BoxViewPreferencePage_white,
								BackgroundColor.WHITE.toString() },
						{
								PreferenceMessages.BoxViewPreferencePage_black,
								BackgroundColor.BLACK.toString() },
						{
								PreferenceMessages.BoxViewPreferencePage_red,
								BackgroundColor.COLORED.toString() } },
				stringsComposite, true);
		// Sets the colour group's starting enablement from the stored value of the circle checkbox
		// key strings[11].
		fingeringColorEditor.setEnabled(Activator.getDefault().getPreferenceStore().getBoolean(
				strings[11]), stringsComposite);
		addField(fingeringColorEditor);
		
		// notations
		notationEditor = new RadioGroupFieldEditor(
				strings[13], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_notation, 3,
				new String[][] {
						{ strings[16],
								NotationType.NUMBERS.toString() },
						{ strings[14],
								NotationType.IMAQ.toString() },
						{ strings[18],
								NotationType.ZMRK.toString() } },
				stringsComposite, true);
		addField(notationEditor);

		// Gets the checkbox through createChangeControl, the same call the update methods use, and
		// re-evaluates the colour group's enablement on each click.
		fingeringEditor.createChangeControl(stringsComposite).addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateFingeringColorEnabled();

			}
		});
		
		return result;
	}
	
	/**
	 * Builds the notes/intervals tab: a checkbox and the background colour radios it enables.
	 */
	private Control createFrameNotesTab(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(result);

		frameNotesComposite = new Composite(result, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false)
				.applyTo(frameNotesComposite);
		
		// frame notes
		frameNotesEditor = new CheckboxFieldEditor(
				strings[4], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_frame_notes_intervals,
				frameNotesComposite);
		addField(frameNotesEditor);
		// frame notes colors
		frameColorEditor = new RadioGroupFieldEditor(
				strings[5], //$NON-NLS-1$
				PreferenceMessages.BoxViewPreferencePage_background_color, 3,
				new String[][] {
						{
								PreferenceMessages.BoxViewPreferencePage_white,
								BackgroundColor.WHITE.toString() },
						{
								PreferenceMessages.BoxViewPreferencePage_black,
								BackgroundColor.BLACK.toString() },
						{
								PreferenceMessages.BoxViewPreferencePage_green_yellow,
								BackgroundColor.COLORED.toString() } },
				frameNotesComposite, true);
		addField(frameColorEditor);
		
		// Ties frameColorEditor's enablement to clicks on the frame-notes checkbox, as the
		// fingering tab does for its colour group.
		frameNotesEditor.createChangeControl(frameNotesComposite).addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateFrameColorEnabled();

			}
		});	
		
		return result;
	}
	
	/**
	 * Reads the current checkbox selection, not the stored value, so the colour radios follow
	 * unsaved changes.
	 */
	private void updateFingeringColorEnabled() {
		fingeringColorEditor.setEnabled(fingeringEditor.createChangeControl(stringsComposite).getSelection(),
				stringsComposite);
	}
	
	/**
	 * Same as updateFingeringColorEnabled, for the frame-notes checkbox and its colour group.
	 */
	private void updateFrameColorEnabled() {
		frameColorEditor.setEnabled(frameNotesEditor.createChangeControl(
				frameNotesComposite).getSelection(), frameNotesComposite);
	}

	@Override
	public boolean performOk() {
		// a field that still has the focus (OK pressed by Enter) is adjusted as on losing it
		minFretText.notifyListeners(SWT.FocusOut, new Event());
		// Firing FocusOut runs the clamping listeners, so a value typed without leaving the field,
		// such as 9, is saved as 6.
		maxEmptyFretsText.notifyListeners(SWT.FocusOut, new Event());
		// store the minimum fret
		preferenceStore.setValue(strings[2], TextNumbers.getInt(minFretText));

		// When skipChecks is set the raw text is stored as a string; otherwise it is parsed and
		// stored as an int.
		if (skipChecks) {
			preferenceStore.setValue(strings[3], maxEmptyFretsText.getText());
		} else {
			// store the maximum empty starting fret
			preferenceStore.setValue(strings[3], Integer
					.parseInt(maxEmptyFretsText.getText()));
		}
		// The pairs are stored by one button each: a selected top button stores TOP, anything else
		// BOTTOM.
		preferenceStore.setValue(
				strings[1], (topButton
						.getSelection() ? FretPosition.TOP
						: FretPosition.BOTTOM).toString());
		// Likewise, a selected left button stores LEFT and any other state stores RIGHT.
		preferenceStore.setValue(
				strings[0], (leftButton.getSelection() ? FretPosition.LEFT
						: FretPosition.RIGHT).toString());

		// The base class then stores all editors added with addField and returns its result.
		return super.performOk();
	}

	/**
	 * super.performDefaults resets only the field editors, so the hand-built controls and
	 * enablement are reset after it.
	 */
	@Override
	protected void performDefaults() {
		// default field values
		super.performDefaults();
		
		// default fret numbers
		minFretText.setText(preferenceStore.getDefaultInt(strings[2])
				+ ""); //$NON-NLS-1$
		// Shows the default integers from the store; nothing is saved until performOk.
		maxEmptyFretsText.setText(preferenceStore
				.getDefaultInt(strings[3]) + "");

		// default orientation
		FretPosition viewPosition = FretPosition.valueOf(preferenceStore
						.getDefaultString(strings[1])); //$NON-NLS-1$
		FretPosition handPosition = FretPosition.valueOf(preferenceStore
						.getDefaultString(strings[0])); //$NON-NLS-1$
		// Each button is set from the store defaults, and valueOf there needs a valid FretPosition
		// constant name as well.
		topButton.setSelection(viewPosition == FretPosition.TOP);
		bottomButton.setSelection(viewPosition == FretPosition.BOTTOM);
		leftButton.setSelection(handPosition == FretPosition.LEFT);
		rightButton.setSelection(handPosition == FretPosition.RIGHT);

		// default field enablement
		updateFingeringColorEnabled();
		// Re-reads both checkboxes after the reset so the colour groups match their restored
		// state.
		updateFrameColorEnabled();

	}
	
	// decodes the obfuscated string constants
	static {
		// Runs once at class load; pageId, helpContextId and the table are final and get their
		// values only here.
		pageId = decode("");
		helpContextId = decode("");

		// Size 25 covers indexes 0 through 24, the highest used being strings[24] in
		// createFrameTab.
		String[] decoded = new String[25];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		decoded[6] = decode("");
		decoded[7] = decode("");
		decoded[8] = decode("");
		decoded[9] = decode("");
		decoded[10] = decode("");
		decoded[11] = decode("");
		decoded[12] = decode("");
		decoded[13] = decode("");
		decoded[14] = decode("");
		decoded[15] = decode("");
		decoded[16] = decode("");
		decoded[17] = decode("");
		decoded[18] = decode("");
		decoded[19] = decode("");
		decoded[20] = decode("");
		decoded[21] = decode("");
		decoded[22] = decode("");
		decoded[23] = decode("");
		decoded[24] = decode("");
		// The array is assigned to the final field only after every slot is filled.
		strings = decoded;
	}

	/**
	 * XORs each character with a key that repeats every five positions, then returns the interned
	 * result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int charIndex = 0;
		while (charIndex < chars.length) {
			int key;
			// The key depends only on the index modulo 5: for index 7, 7 % 5 = 2 picks 26, and
			// index 10 starts the cycle again with 123.
			switch (charIndex % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 2;
				break;
			default:
				key = 28;
				break;
			}
			// XOR with the same key is its own inverse, and the cast keeps the result within char.
			chars[charIndex] = (char) (chars[charIndex] ^ key);
			charIndex++;
		}
		// intern returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}
}
