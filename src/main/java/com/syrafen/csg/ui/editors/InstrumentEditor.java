/*
 * Provides the form editor for one instrument: its string and fret counts, scale length, doubled,
 * lefty and fretless flags, the pitch of each open string, capotasto frets, default clef and MIDI
 * sound. Every widget writes user edits straight into an InstrumentWorkingCopy obtained in init.
 * The working copy reports each change back through notifyChange(newValue, property), which
 * touches a widget only when its shown value differs, so the widget listeners and model events do
 * not feed each other endlessly. Rows that depend on the string count (pitch rows and per-string
 * capo fields) are disposed and rebuilt when that count changes. The editor also listens to
 * InstrumentList, closing itself when its instrument or category is removed, and to the preference
 * store, refreshing the note viewers. init must run before the controls are built, and dispose
 * undoes all three listener registrations.
 */
package com.syrafen.csg.ui.editors;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.Unit;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.workingCopies.InstrumentWorkingCopy;
import com.syrafen.csg.core.model.workingCopies.WorkingCopyManager;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.FingeringLevelNames;
import com.syrafen.csg.ui.editors.inputs.InstrumentEditorInput;
import com.syrafen.csg.ui.midi.FretboardPlayer;
import com.syrafen.csg.ui.support.ComboFactory;
import com.syrafen.csg.ui.support.NumericKeyFilter;
import com.syrafen.csg.ui.support.PerspectiveUtil;
import com.syrafen.csg.ui.support.TextNumbers;
import com.syrafen.csg.ui.views.ChordResultsView;
import com.syrafen.csg.ui.views.InstrumentsView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.progress.UIJob;

/**
 * <p>
 * The editor for editing an instrument: its name, string count etc.
 * </p>
 *
 */
public class InstrumentEditor extends CategorizableEditor implements
		IChangeListener, IPropertyChangeListener {

	/**
	 * The id of the editor.
	 */
	public static final String editorId;

	/**
	 * The help context id of the editor.
	 */
	public static final String helpContextId;

	/** The instrument being edited or added */
	private Instrument instrument;

	/**
	 * The working copy of the instrument to work with.
	 */
	private InstrumentWorkingCopy workingCopy;

	/**
	 * The values of the MIDI instrument numbers, needed to return an instrument
	 * number from a MIDI instrument name.
	 */
	private List midiNumbers;

	/** The string count before the last detected change */
	private int previousStringCount;

	/** Whether the simple capotasto is currently selected */
	private boolean simpleCapotasto;

	/** The text field showing the number of frets */
	private Text fretCountText;

	/** The combo showing the number of strings */
	private Combo stringCountCombo;

	/** The section for configuring pitches */
	private ExpandableComposite pitchSection;

	/** The composite for choosing pitches */
	private Composite pitchComposite;

	/** The combo viewers, one for each string, that show pitches */
	private ComboViewer[] relativeViewers;

	/** The combo viewers for fixing precise pitch (octave too) */
	private ComboViewer[] absoluteViewers;

	/** The scale length field */
	private Text scaleLengthText;

	/** The scale length unit combo. */
	private Combo scaleLengthUnitCombo;

	/** The section showing advanced options */
	private Section advancedSection;

	/** The composite showing advanced options */
	private Composite advancedComposite;

	/** The checkbox to select whether there are doubled strings */
	private Button doubledStringsButton;

	/** The octave jump label, needed to set its visibility */
	private Label octaveJumpLabel;

	/** The checkboxes for telling apart double strings and octave jumps. */
	private Button[] doubledOctaveButtons;

	/** The checkbox for 'lefty' */
	private Button leftyButton;

	/** The fretless checkbox */
	private Button fretlessButton;

	/** The section showing capotasto settings */
	private Section capoSection;

	/** The composite showing capotasto settings */
	private Composite capoComposite;

	/** The radio button for simple capotasto */
	private Button simpleCapoButton;

	/** The radio button for advanced capotasto */
	private Button advancedCapoButton;

	/** The label showing the hint on the maximum capo fret */
	private Label capoHintLabel;

	/** The text fields for the capo frets */
	private Text[] capoFretTexts;

	/** The composite for the capo fields */
	private Composite capoFieldsComposite;

	/** The composite for miscellaneous settings */
	private Composite miscComposite;

	/** The combo for selecting the MIDI instrument this instrument sounds like */
	private Combo midiCombo;

	/** The combo for selecting the clef used by default for this instrument */
	private Combo clefCombo;

	/**
	 * The key filter for numeric input.
	 */
	private KeyListener keyFilter = new NumericKeyFilter();

	/** The constants of this class */
	private static final String[] strings;

	static {
		// Eleven slots are filled: the first two become editorId and helpContextId, and the
		// remaining nine become the private strings table used for preference keys and label text.
		final String[] values = new String[11];
		int i = 0;

		// Each entry is stored in transformed form and only becomes usable text after the loop
		// below has run over it.
		values[i++] = "";
		values[i++] = "";
		values[i++] = "";
		values[i++] = "";
		values[i++] = "";
		values[i++] = "";
		values[i++] = "";
		values[i++] = "";
		values[i++] = "";
		values[i++] = "";
		values[i++] = "";

		// Decode the constants:
		for (int j = 0; j < i; j++) {
			// Each character is XORed with a key picked by its position modulo 5, so the five keys
			// repeat along the string; XORing again with the same key restores the input.
			String string = values[j];
			char[] cs = string.toCharArray();
			for (int k = 0; k < cs.length; k++) {
				char c = cs[k];
				char l;
				// Example: the character at position 7 gives 7 % 5 = 2, so it is XORed with 100;
				// position 10 gives 0 and uses 97 again.
				switch (k % 5) {
				case 0:
					l = 97;
					break;
				case 1:
					l = 58;
					break;
				case 2:
					l = 100;
					break;
				case 3:
					l = 21;
					break;
				default:
					l = 126;
					break;
				}
				cs[k] = (char) (c ^ l);
			}
			// The result is interned, so equal constants share the pooled String instance.
			values[j] = new String(cs).intern();
		}
		editorId = values[0];
		helpContextId = values[1];
		// strings receives values[2] through values[10]. strings[0] is a preference key,
		// strings[7] and strings[8] are preference names watched in propertyChange, and the others
		// are used as label text or passed to ComboFactory.
		strings = new String[9];
		System.arraycopy(values, 2, strings, 0, strings.length);
	}

	/**
	 * Saving needs a valid name and a working copy that can be saved. Editing the instrument that
	 * is currently active adds an optional confirmation step, and clears the chord results view's
	 * griptable selection before the save.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		// getErrorMessage is non-null only for an invalid name, so in that case nothing is saved
		// and no dialog is opened.
		if (this.getErrorMessage() != null) {
			return;
		}

		// The working copy decides its own validity; when it refuses, an error dialog is shown and
		// the model is left unchanged.
		if (!workingCopy.canBeSaved()) {
			MessageDialog.openError(getShell(),
					EditorMessages.InstrumentEditor_error_title,
					EditorMessages.InstrumentEditor_error_msg);
			return;
		}

		// This is an identity check: the extra steps apply only when the edited object is the very
		// instance InstrumentList holds as current.
		if (workingCopy.getInstrument() == InstrumentList.getInstance()
				.getCurrentInstrument()) {
			final ChordResultsView view = (ChordResultsView) PerspectiveUtil
					.findViewInPerspectives(getSite().getWorkbenchWindow(),
							PerspectiveUtil.getPartId(ChordResultsView.class));
			// proceed stays true unless the confirmation dialog is actually shown and the user
			// does not press OK.
			boolean proceed = true;
			MessageDialogWithToggle dialog = null;
			final IPreferenceStore store = Activator.getDefault()
					.getPreferenceStore();
			// Once the user ticks the toggle, this preference becomes true and the confirmation
			// dialog is skipped on every later save.
			final boolean continueWithoutCheckingCombination = store
					.getBoolean(strings[0]);

			// The dialog appears only when the chord results view is open somewhere, its griptable
			// selection is empty and the preference has not suppressed it.
			if (view != null
					&& view.getSelectedGriptables().isEmpty()
					&& !continueWithoutCheckingCombination) {
				dialog = MessageDialogWithToggle.openOkCancelConfirm(getSite()
						.getShell(),
						EditorMessages.InstrumentEditor_warning_title,
						EditorMessages.InstrumentEditor_warning_msg,
						EditorMessages.InstrumentEditor_warning_prompt,
						continueWithoutCheckingCombination, null, null);
				// Any return code other than OK, such as Cancel or closing the dialog, stops the
				// save.
				proceed = dialog.getReturnCode() == Dialog.OK;
			}

			if (!proceed) {
				return;
			}

			// dialog is null when the prompt was skipped; in that case the stored preference is
			// left untouched.
			if (dialog != null) {
				store.setValue(strings[0], dialog.getToggleState());
			}

			// The view's selection is cleared only after the user agreed, and before the working
			// copy is saved.
			if (view != null) {
				view.clearSelectedGriptables();
			}

			// Returning here keeps the model from being saved a second time by the general save
			// below.
			workingCopy.save();
			return;
		}

		workingCopy.save();
	}

	/**
	 * Accepts only an InstrumentEditorInput and throws PartInitException for anything else. It
	 * keeps the original instrument for identity checks in notifyChange and setFocus. The working
	 * copy comes from WorkingCopyManager, keyed by instrument, category and the new flag. This
	 * editor registers itself as a listener there and on the preference store before the
	 * superclass init runs; dispose removes both registrations.
	 */
	public void init(final IEditorSite site, final IEditorInput input)
			throws PartInitException {
		if (!(input instanceof InstrumentEditorInput)) {
			throw new PartInitException(
					EditorMessages.InstrumentEditor_invalid_input);
		}
		final InstrumentEditorInput editorInput = (InstrumentEditorInput) input;

		instrument = editorInput.getInstrument();
		workingCopy = (InstrumentWorkingCopy) WorkingCopyManager.getInstance()
				.getWorkingCopy(editorInput.getInstrument(),
						editorInput.getCategory(), editorInput.isNew());
		workingCopy.addListener(this);

		Activator.getDefault().getPreferenceStore()
				.addPropertyChangeListener(this);

		super.initEditor(site, workingCopy, editorInput);
	}

	/**
	 * The header holds only the name field; everything else is built in createBodyControls.
	 */
	@Override
	protected void createHeaderControls(final FormToolkit toolkit,
			final Composite parent) {
		createNameField(toolkit, parent);
	}

	/**
	 * Builds the sections in a fixed order: dimensions, advanced, pitch, capo, misc and then the
	 * comment field. The order matters: updatePitchFields reads stringCountCombo and
	 * doubledStringsButton, so both must exist before the pitch section is built, and
	 * updateCapoFields needs capoComposite.
	 */
	@Override
	protected void createBodyControls(final FormToolkit toolkit,
			final Composite parent) {
		final Section dimensionsSection = toolkit
				.createSection(parent, Section.EXPANDED);
		dimensionsSection
				.setText(EditorMessages.InstrumentEditor_dimensions);
		dimensionsSection.marginWidth = 10;
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING)
				.grab(true, false).applyTo(dimensionsSection);

		toolkit.createCompositeSeparator(dimensionsSection);
		final Composite dimensionsComposite = toolkit
				.createComposite(dimensionsSection);
		// Three columns per row: a label, its field, and a third cell holding either a filler
		// label or the unit combo.
		GridLayoutFactory.fillDefaults().numColumns(3).margins(5, 5)
				.spacing(10, 5).applyTo(dimensionsComposite);
		dimensionsSection.setClient(dimensionsComposite);

		final Label textLabel = toolkit.createLabel(dimensionsComposite,
				EditorMessages.InstrumentEditor_number_of_strings);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER)
				.grab(false, false).applyTo(textLabel);

		// Read-only, so the text is always one of the items "2" to "12" and the parseInt calls on
		// it cannot fail.
		stringCountCombo = new Combo(dimensionsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		stringCountCombo.setItems(getStringCountItems());
		stringCountCombo.setText(workingCopy.getStringCount() + ""); //$NON-NLS-1$
		// Seeding previousStringCount from the combo means a later change event carrying the same
		// count does not rebuild the string rows.
		previousStringCount = Integer.parseInt(stringCountCombo.getText());
		stringCountCombo.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				// Only the model is updated here; notifyChange then rebuilds the pitch rows and,
				// in advanced mode, the capo fields.
				int stringCount = Integer.parseInt(((Combo) e.widget).getText());
				workingCopy.setStringCount(stringCount);
			}
		});
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER)
				.grab(false, false).hint(60, SWT.DEFAULT)
				.applyTo(stringCountCombo);

		// A filler label takes the third column so the next label starts a new grid row.
		final Label fillerLabel1 = toolkit.createLabel(dimensionsComposite,
				strings[5]);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER)
				.grab(true, false).applyTo(fillerLabel1);

		final Label numberOfFretsLabel = toolkit.createLabel(
				dimensionsComposite,
				EditorMessages.InstrumentEditor_number_of_frets);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER)
				.grab(false, false).applyTo(numberOfFretsLabel);

		fretCountText = toolkit.createText(dimensionsComposite,
				workingCopy.getFretCount() + "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
		// At most two characters, so the typed fret count can never exceed 99 before clamping.
		fretCountText.setTextLimit(2);
		// The shared NumericKeyFilter is attached to every numeric text field in this editor.
		fretCountText.addKeyListener(keyFilter);
		// Replace an empty text and keep the fret count between 12 and 24:
		fretCountText.addFocusListener(new FocusAdapter() {
			// Commit-time check: an empty field becomes 12, and values outside 12..24 are clamped.
			// For example, typing 30 and leaving the field stores 24. applyCapoFrets then lowers
			// any capo fret above 21.
			public void focusLost(final FocusEvent e) {
				if (fretCountText.getText().equals("")) { //$NON-NLS-1$
					workingCopy.setFretCount(12);
				}
				final int fretCount = TextNumbers.getInt(fretCountText);
				if (fretCount < 12) {
					workingCopy.setFretCount(12);
				} else if (fretCount > 24) {
					workingCopy.setFretCount(24);
				}
				// Capo frets are limited to the fret count minus three, so they are rechecked
				// after every committed fret count.
				applyCapoFrets(workingCopy.getFretCount());
			}
		});
		fretCountText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// An empty text is skipped while the user is typing; the focus-lost handler
				// supplies the value later.
				if (fretCountText.getText().equals("")) { //$NON-NLS-1$
					return;
				}
				// Each keystroke reaches the model, so an out-of-range value such as 5 is stored
				// briefly, until focus leaves and it is clamped to 12.
				int fretCount = TextNumbers.getInt(fretCountText);
				workingCopy.setFretCount(fretCount);
			}
		});
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER)
				.grab(false, false).hint(45, SWT.DEFAULT)
				.applyTo(fretCountText);

		final Label fillerLabel2 = toolkit.createLabel(dimensionsComposite,
				strings[6]);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER)
				.grab(true, false).applyTo(fillerLabel2);

		final Label scaleLengthLabel = toolkit.createLabel(dimensionsComposite,
				EditorMessages.InstrumentEditor_scale_length);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER)
				.grab(false, false).applyTo(scaleLengthLabel);

		// No text limit is set here, because the scale length is a double and may carry decimals.
		scaleLengthText = toolkit.createText(dimensionsComposite,
				workingCopy.getScaleLength() + "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
		scaleLengthText.addKeyListener(keyFilter);
		// Replace an empty text and keep the scale length within its bounds:
		scaleLengthText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Replace the empty string by a scale length of 100:
				if (scaleLengthText.getText().equals("")) { //$NON-NLS-1$
					workingCopy.setScaleLength(100);
				}
				// Clamping happens only on focus loss, after the empty case has been replaced.
				applyScaleLength();
			}
		});
		scaleLengthText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Ignore an empty text while the user is still typing:
				if (scaleLengthText.getText().equals("")) { //$NON-NLS-1$
					return;
				}
				// As with the fret count, each edit is pushed to the model right away; bounds are
				// enforced later by applyScaleLength.
				double scaleLength = TextNumbers.getDouble(scaleLengthText);
				workingCopy.setScaleLength(scaleLength);
			}
		});
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER)
				.grab(false, false).hint(45, SWT.DEFAULT)
				.applyTo(scaleLengthText);

		scaleLengthUnitCombo = new Combo(dimensionsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		scaleLengthUnitCombo.setItems(Unit.printableValues());
		// Sized so that every unit is listed without scrolling.
		scaleLengthUnitCombo.setVisibleItemCount(Unit.values().length);
		scaleLengthUnitCombo.setText(workingCopy.getScaleLengthUnit()
				.toString());
		scaleLengthUnitCombo.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				// Only the unit changes here; the number stays as it is. applyScaleLength then
				// clamps that number against the millimetre bounds as read in the new unit.
				workingCopy.setScaleLengthUnit(Unit
						.valueOf(scaleLengthUnitCombo.getText()));
				applyScaleLength();
			}
		});
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER)
				.grab(false, false).applyTo(scaleLengthUnitCombo);

		// The advanced composite uses GridLayoutFactory's default single column, so each checkbox
		// sits on its own row.
		advancedSection = toolkit.createSection(parent, Section.EXPANDED);
		advancedSection.setText(EditorMessages.InstrumentEditor_advanced);
		advancedSection.marginWidth = 10;
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING)
				.grab(true, false).applyTo(advancedSection);

		toolkit.createCompositeSeparator(advancedSection);
		advancedComposite = toolkit.createComposite(advancedSection);
		GridLayoutFactory.fillDefaults().margins(5, 5).spacing(10, 5)
				.applyTo(advancedComposite);
		advancedSection.setClient(advancedComposite);

		doubledStringsButton = toolkit.createButton(advancedComposite,
				EditorMessages.InstrumentEditor_doubled_strings, SWT.CHECK);
		// Each checkbox starts from the working copy's value and writes its new state straight
		// back to it.
		doubledStringsButton.setSelection(workingCopy.hasDoubledStrings());
		doubledStringsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				workingCopy
						.setDoubledStrings(doubledStringsButton.getSelection());
			}
		});

		leftyButton = toolkit.createButton(advancedComposite,
				EditorMessages.InstrumentEditor_lefty_righty, SWT.CHECK);
		leftyButton.setSelection(workingCopy.isLefty());
		leftyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				workingCopy.setLefty(leftyButton.getSelection());
			}
		});

		fretlessButton = toolkit.createButton(advancedComposite,
				EditorMessages.InstrumentEditor_fretless, SWT.CHECK);
		fretlessButton.setSelection(workingCopy.isFretless());
		fretlessButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				workingCopy.setFretless(fretlessButton.getSelection());
			}
		});

		// The pitch section's client composite is not built here; updatePitchFields creates it and
		// replaces it on every rebuild.
		pitchSection = toolkit.createSection(parent, Section.EXPANDED);
		pitchSection.setText(EditorMessages.InstrumentEditor_pitch);
		pitchSection.marginWidth = 10;
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING)
				.grab(true, false).applyTo(pitchSection);

		toolkit.createCompositeSeparator(pitchSection);
		// This must come after stringCountCombo and doubledStringsButton exist, because
		// updatePitchFields reads both.
		updatePitchFields();

		capoSection = toolkit.createSection(parent, Section.EXPANDED);
		capoSection.setText(EditorMessages.InstrumentEditor_capotasto);
		capoSection.marginWidth = 10;
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING)
				.grab(true, false).applyTo(capoSection);

		toolkit.createCompositeSeparator(capoSection);
		capoComposite = toolkit.createComposite(capoSection);
		GridLayoutFactory.fillDefaults().numColumns(2).margins(5, 5)
				.spacing(10, 5).applyTo(capoComposite);
		capoSection.setClient(capoComposite);

		simpleCapoButton = toolkit.createButton(capoComposite,
				EditorMessages.InstrumentEditor_simple_capo, SWT.RADIO);
		// simpleCapotasto mirrors the radio state. SWT fires a selection event on both the newly
		// selected and the deselected radio button, so this listener also runs when the advanced
		// button is chosen, and the guard drops events that bring no change.
		simpleCapotasto = workingCopy.isSimpleCapotasto();
		simpleCapoButton.setSelection(simpleCapotasto);
		simpleCapoButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				if (simpleCapotasto == simpleCapoButton.getSelection()) {
					return;
				}
				workingCopy.setSimpleCapotasto(simpleCapoButton.getSelection());
				simpleCapotasto = simpleCapoButton.getSelection();
			}
		});
		// The advanced button has no listener of its own; selecting it deselects the simple
		// button, whose listener then stores false in the model.
		advancedCapoButton = toolkit.createButton(capoComposite,
				EditorMessages.InstrumentEditor_advanced_capo, SWT.RADIO);
		advancedCapoButton.setSelection(!simpleCapotasto);
		// Builds one capo field in simple mode, or one per string in advanced mode.
		updateCapoFields(simpleCapotasto);

		final Section miscSection = toolkit.createSection(parent,
				Section.EXPANDED);
		miscSection.setText(EditorMessages.InstrumentEditor_miscellaneous);
		miscSection.marginWidth = 10;
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).grab(true,
				true).applyTo(miscSection);

		toolkit.createCompositeSeparator(miscSection);
		miscComposite = toolkit.createComposite(miscSection);
		GridLayoutFactory.fillDefaults().numColumns(2).margins(5, 5)
				.spacing(10, 5).applyTo(miscComposite);
		miscSection.setClient(miscComposite);

		final Label clefLabel = toolkit.createLabel(miscComposite,
				EditorMessages.InstrumentEditor_default_clef);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER)
				.grab(false, false).applyTo(clefLabel);

		// The combo items are indexed by clef number, so the model's clef value is used directly
		// as an index into clefNames.
		clefCombo = new Combo(miscComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		clefCombo.setItems(FingeringLevelNames.clefNames);
		clefCombo.setText(FingeringLevelNames.clefNames[workingCopy.getClef()]);
		clefCombo.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				// The selection index is stored as the clef value, which relies on the item order
				// matching clefNames.
				workingCopy.setClef(clefCombo.getSelectionIndex());
			}
		});
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true,
				false).applyTo(clefCombo);

		final Label midiLabel = toolkit.createLabel(miscComposite,
				EditorMessages.InstrumentEditor_sounds_like);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER)
				.grab(false, false).applyTo(midiLabel);

		// midiNames and midiNumbers run in parallel: entry i of midiNames names MIDI program
		// midiNumbers[i].
		midiCombo = new Combo(miscComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		midiCombo.setItems(FingeringLevelNames.midiNames);
		// Boxing the model's number lets List.indexOf find its position by equals in the boxed
		// list.
		final int midiNumber = getMidiNumbers().indexOf(
				new Integer(workingCopy.getMidiInstrumentNumber()));
		midiCombo.setText(FingeringLevelNames.midiNames[midiNumber]);
		midiCombo.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				// The reverse mapping goes from the selected index to the number at the same index
				// of FingeringLevelNames.midiNumbers.
				workingCopy
						.setMidiInstrumentNumber(FingeringLevelNames.midiNumbers[midiCombo
								.getSelectionIndex()]);
			}
		});
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true,
				false).applyTo(midiCombo);

		// Add empty label for good spacing:
		toolkit.createLabel(miscComposite, ""); //$NON-NLS-1$

		// Plays the open strings using the working copy's current values, including unsaved edits.
		final Button midiTestButton = toolkit.createButton(miscComposite,
				EditorMessages.InstrumentEditor_test, SWT.PUSH);
		midiTestButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				// A separate Instrument is built from the working-copy values that matter for
				// playback: string count, open notes, doubling, octave jumps, MIDI number and capo
				// settings. Fret count, scale length, lefty, fretless and clef are not copied.
				final Instrument instrument = new Instrument();
				instrument.setStringCount(workingCopy.getStringCount());
				instrument.setNotesOfEmptyStrings(workingCopy
						.getNotesOfEmptyStrings());
				instrument.setDoubledStrings(workingCopy.hasDoubledStrings());
				instrument.setDoubledStringsWithOctaveJump(workingCopy
						.getDoubledStringsWithOctaveJump());
				instrument.setMidiInstrumentNumber(workingCopy
						.getMidiInstrumentNumber());
				instrument.setSimpleCapotasto(workingCopy.isSimpleCapotasto());
				instrument.setCapoFrets(workingCopy.getCapoFrets());
				FretboardPlayer.getInstance().playOpenStrings(instrument);
			}
		});
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true,
				false).applyTo(midiTestButton);

		createCommentField(toolkit, parent);
		workingCopy.setComment(workingCopy.getComment());

		// Listen to instrument list changes:
		InstrumentList.getInstance().addChangeListener(this);
	}

	/**
	 * Return the values of the MIDI instrument numbers, needed to <i>set</i> a
	 * MIDI instrument name on the GUI and then to retrieve its <i>corresponding
	 * value</i> set on the model.
	 */
	private List getMidiNumbers() {
		// Built lazily on first use and cached for the editor's lifetime.
		if (midiNumbers == null) {
			midiNumbers = new ArrayList();
			for (int i = 0; i < FingeringLevelNames.midiNumbers.length; i++) {
				// Each int is boxed so it can be matched with indexOf in createBodyControls and
				// notifyChange.
				midiNumbers.add(Integer.valueOf(
						FingeringLevelNames.midiNumbers[i]));
			}
		}
		return midiNumbers;
	}

	/**
	 * Return the values that can appear in the string count combo:
	 * <code>
	 * ["2" "3" "4" "5" "6" "7" "8" "9" "10" "11" "12"]
	 * </code>
	 */
	private String[] getStringCountItems() {
		// Index i - 2 maps counts 2..12 onto slots 0..10; for example, count 12 lands in slot 10.
		final String[] items = new String[11];
		for (int i = 2; i <= 12; i++) {
			items[i - 2] = i + "";
		}
		return items;
	}

	/**
	 * Recreate the capotasto fields, either one field for all strings or one
	 * field for each string.
	 *
	 * @param simple
	 *            whether only to create a single field for setting all strings'
	 *            frets
	 */
	private void updateCapoFields(final boolean simple) {
		// Disposing the old composite disposes its text fields too. The isDisposed checks in
		// notifyChange and applyCapoFrets guard against those stale widgets.
		if (capoFieldsComposite != null) {
			capoFieldsComposite.dispose();
		}

		capoFieldsComposite = getToolkit().createComposite(capoComposite);
		GridLayoutFactory.fillDefaults().numColumns(2).margins(5, 5)
				.spacing(10, 5).applyTo(capoFieldsComposite);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true,
				true).span(2, 1).applyTo(capoFieldsComposite);

		// Simple mode shows one field, bound to capo position 1; advanced mode shows one field per
		// string, bound to positions 1..stringCount.
		int fretFieldCount;
		if (simple) {
			fretFieldCount = 1;
		} else {
			fretFieldCount = workingCopy.getStringCount();
		}
		capoFretTexts = new Text[fretFieldCount];
		for (int i = 0; i < fretFieldCount; i++) {
			// capoIndex is captured per loop pass so each listener writes to its own 1-based capo
			// position.
			final int capoIndex = i;
			final Text text = getToolkit().createText(capoFieldsComposite,
					workingCopy.getCapoFret(i + 1) + "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
			capoFretTexts[i] = text;
			text.setTextLimit(2);
			text.addKeyListener(keyFilter);
			// On commit, an empty field becomes 0 and a fret above fretCount - 3 is clamped. With
			// 22 frets, for example, typing 21 stores 19.
			text.addFocusListener(new FocusAdapter() {
				public void focusLost(final FocusEvent e) {
					if (text.getText().equals("")) { //$NON-NLS-1$
						workingCopy.setCapoFret(0, capoIndex + 1);
					}
					final int fret = TextNumbers.getInt(text);
					if (fret > workingCopy.getFretCount() - 3) {
						workingCopy.setCapoFret(
								workingCopy.getFretCount() - 3, capoIndex + 1);
					}
				}
			});
			text.addModifyListener(new ModifyListener() {
				public void modifyText(final ModifyEvent e) {
					// Empty text is ignored while typing; the focus-lost handler turns it into 0.
					if (text.getText().equals("")) { //$NON-NLS-1$
						return;
					}
					int fret = TextNumbers.getInt(text);
					workingCopy.setCapoFret(fret, capoIndex + 1);
				}
			});
			GridDataFactory.fillDefaults()
					.align(SWT.FILL, SWT.CENTER).grab(true, false)
					.applyTo(text);

			// Only the first row carries the hint with the highest allowed fret, for example 19
			// for 22 frets. Later rows get an empty label so the two-column grid stays aligned.
			final String hint = (i == 0) ? strings[3] + (workingCopy.getFretCount() - 3) + strings[2] //$NON-NLS-1$ 
					: "";

			final Label distLabel = getToolkit().createLabel(capoFieldsComposite,
					hint, SWT.NONE);
			GridDataFactory.fillDefaults()
					.align(SWT.BEGINNING, SWT.CENTER).grab(true, false)
					.applyTo(distLabel);
			if (i == 0) {
				// The hint label is kept so notifyChange can update the allowed maximum when the
				// fret count changes.
				capoHintLabel = distLabel;
			}
		}

		// The section is expanded and the form reflowed because the number of rows may have
		// changed.
		capoSection.setExpanded(true);
		reflowForm();
	}

	/**
	 * Recreate the pitch fields, one row of note choosers and an octave jump
	 * checkbox for each string.
	 */
	private void updatePitchFields() {
		// The whole pitch grid is disposed and rebuilt, which leaves the viewer and button arrays
		// pointing only at fresh widgets.
		if (pitchComposite != null) {
			pitchComposite.dispose();
		}
		pitchComposite = getToolkit().createComposite(pitchSection);
		GridLayoutFactory.fillDefaults().numColumns(4).margins(5, 5)
				.spacing(10, 5).applyTo(pitchComposite);
		pitchSection.setClient(pitchComposite);

		// A blank cell heads the string-label column of the four-column grid.
		getToolkit().createLabel(pitchComposite, "", SWT.NONE); //$NON-NLS-1$

		final Label relativeLabel = getToolkit().createLabel(pitchComposite,
				EditorMessages.InstrumentEditor_relative, SWT.NONE);
				relativeLabel.setToolTipText(EditorMessages.InstrumentEditor_relative_note); 

		final Label absoluteLabel = getToolkit().createLabel(pitchComposite,
				EditorMessages.InstrumentEditor_absolute, SWT.NONE);
				absoluteLabel.setToolTipText(EditorMessages.InstrumentEditor_absolute_note); 

		octaveJumpLabel = getToolkit().createLabel(pitchComposite,
				EditorMessages.InstrumentEditor_octave_jump, SWT.NONE);
				octaveJumpLabel.setToolTipText(EditorMessages.InstrumentEditor_doubled_string_with_octave_jump); 

		// The count is read from the combo, not the model; notifyChange updates the combo text
		// before calling this method.
		final int stringCount = Integer.parseInt(stringCountCombo.getText());
		relativeViewers = new ComboViewer[stringCount]; // One for each string.
		absoluteViewers = new ComboViewer[stringCount];
		doubledOctaveButtons = new Button[stringCount];

		for (int i = 0; i < stringCount; i++) {

			final int stringIndex = i;

			// The first row is marked as the highest string and the last as the deepest; the label
			// number is the 1-based string index.
			String stringName = "";
			if (i == 0) {
				stringName += EditorMessages.InstrumentEditor_highest; 
			}
			if (i == stringCount - 1) {
				stringName += EditorMessages.InstrumentEditor_deepest; 
			}
			stringName += ""+(i + 1)+strings[2]; //$NON-NLS-1$
			final Label stringLabel = getToolkit().createLabel(pitchComposite,
					stringName, SWT.NONE);
			GridDataFactory.fillDefaults().align(SWT.END, SWT.CENTER)
					.grab(false, false).applyTo(stringLabel);

			// The relative viewer chooses only the note value, without its octave.
			final ComboViewer relativeViewer = ComboFactory
					.createRelativeNoteViewer(pitchComposite, strings[4]);
			relativeViewers[stringIndex] = relativeViewer;
			relativeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(final SelectionChangedEvent e) {
					IStructuredSelection selection = (IStructuredSelection) e
							.getSelection();
					if (selection == null) {
						return;
					}
					if (selection.isEmpty()) {
						return;
					}
					final Object object = selection.getFirstElement();
					if (object == null) {
						return;
					}
					if (!(object instanceof Note)) {
						return;
					}
					final Note newNote = (Note) object;
					final Note oldNote = workingCopy
							.getNoteOfEmptyString(stringIndex + 1);
					// Only the value is replaced; the octave level is kept from the old note. For
					// example, an open note at level 3 given a new value v becomes (v, 3).
					if (!newNote.hasSameValue(oldNote)) {
						workingCopy
								.setNoteOfEmptyString(
										Factory.getInstance().getNote(
												newNote.getValue(),
												oldNote.getLevel()),
								stringIndex + 1);
					}
				}
			});
			GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER)
					.grab(true, false).applyTo(relativeViewer.getCombo());

			// The absolute viewer lists the octaves of the string's current value;
			// updateNoteChoices fills it.
			final ComboViewer absoluteViewer = ComboFactory
					.createAbsoluteNoteViewer(pitchComposite, strings[4]);
			absoluteViewers[stringIndex] = absoluteViewer;
			absoluteViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(final SelectionChangedEvent e) {
					IStructuredSelection selection = (IStructuredSelection) e
							.getSelection();
					if (selection == null) {
						return;
					}
					if (selection.isEmpty()) {
						return;
					}
					final Object object = selection.getFirstElement();
					if (object == null) {
						return;
					}
					if (!(object instanceof Note)) {
						return;
					}
					final Note newNote = (Note) object;
					final Note oldNote = workingCopy
							.getNoteOfEmptyString(stringIndex + 1);
					// The choices in this list share the current note value, so a differing level
					// means the user picked another octave.
					if (!newNote.hasSameLevel(oldNote)) {
						workingCopy.setNoteOfEmptyString(newNote, stringIndex + 1);
					}
				}
			});
			GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER)
					.grab(true, false).applyTo(absoluteViewer.getCombo());

			final Button octaveJumpButton = getToolkit().createButton(
					pitchComposite, "", SWT.CHECK); //$NON-NLS-1$
			doubledOctaveButtons[stringIndex] = octaveJumpButton;
			// The checkbox reflects whether this 1-based string is stored as doubled with an
			// octave jump.
			octaveJumpButton.setSelection(workingCopy
					.isDoubledStringWithOctaveJump(stringIndex + 1));
			octaveJumpButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(final SelectionEvent e) {
					workingCopy.setDoubledStringWithOctaveJump(
							doubledOctaveButtons[stringIndex].getSelection(),
							stringIndex + 1);
				}
			});
			GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER)
					.grab(true, false).applyTo(octaveJumpButton);
		}

		// Selections and checkbox states are filled only after every row exists, because both
		// helpers walk the full arrays.
		updateNoteChoices();
		updateDoubledOctaveButtons();
		// The parent is laid out only while the section and its parent are still alive.
		if (pitchSection != null && !pitchSection.isDisposed()
				&& pitchSection.getParent() != null
				&& !pitchSection.getParent().isDisposed()) {
			pitchSection.getParent().layout(true);
		}
		reflowForm();
	}

	/**
	 * Update the selections of the pitch combo viewers from the working copy,
	 * and fill each absolute viewer with the valid notes of its string's tone.
	 */
	private void updateNoteChoices() {
		// For each string, the relative viewer is set to the value-only note, and the absolute
		// viewer gets every octave of that value the working copy accepts.
		for (int i = 0; i < relativeViewers.length; i++) {
			final Note lowestString = workingCopy.getNoteOfEmptyString(i + 1);
			ComboViewer relativeViewer = relativeViewers[i];
			if (!relativeViewer.getCombo().isDisposed()) {
				relativeViewer.setSelection(new StructuredSelection(
					Factory.getInstance().getNote(lowestString.getValue())));
			}
			ComboViewer absoluteViewer = absoluteViewers[i];

			final List list = new ArrayList();
			for (int level = 0; level <= 8; level++) {
				// Levels 0..7 are tried for every value; level 8 only for value 0. So value 0 has
				// nine candidates and any other value has eight, before the validity filter.
				if (level < 8 || level == 8 && lowestString.getValue() == 0) {
					final Note fullNote = Factory.getInstance().getNote(
							lowestString.getValue(), level);
					final boolean isValid = workingCopy
							.isValidNoteOfEmptyString(fullNote);
					if (isValid) {
						list.add(fullNote);
					}
				}
			}
			// The input is set before the selection so the selected note is among the listed
			// elements.
			absoluteViewer.setInput(list);
			if (!absoluteViewer.getCombo().isDisposed()) {
				absoluteViewer.setSelection(new StructuredSelection(
						lowestString));
			}
		}
	}

	/**
	 * Update the visibility and enablement of the octave jump checkboxes. For
	 * each string whose note one octave higher is not a valid note of an empty
	 * string, the checkbox is disabled and a set octave jump is reset.
	 */
	private void updateDoubledOctaveButtons() {
		// Visibility follows the doubled-strings checkbox, not the model; hidden checkboxes keep
		// their enabled state.
		final boolean selection = doubledStringsButton.getSelection();
		octaveJumpLabel.setVisible(selection);
		for (int i = 0; i < doubledOctaveButtons.length; i++) {
			doubledOctaveButtons[i].setVisible(selection);

			final Note lowerNote = workingCopy.getNoteOfEmptyString(i + 1);
			boolean isValid;
			// The octave-jump note is the open note one level higher. For example, a string at
			// level 3 tests level 4 first against the factory and then against the working copy's
			// own rule.
			isValid = Factory.getInstance().isValidNote(lowerNote.getValue(),
					lowerNote.getLevel() + 1);
			if (isValid) {
				final Note fullNote = Factory.getInstance().getNote(
						lowerNote.getValue(), lowerNote.getLevel() + 1);
				isValid = workingCopy.isValidNoteOfEmptyString(fullNote);
			}
			doubledOctaveButtons[i].setEnabled(isValid);
			// When the jump note is invalid, a set jump flag is cleared in the model, which fires
			// its own change event.
			if (!isValid && workingCopy.isDoubledStringWithOctaveJump(i + 1)) {
				workingCopy.setDoubledStringWithOctaveJump(false, i + 1);
			}
		}
	}

	/**
	 * Handles InstrumentList events. A removal closes the editor when the removed element is this
	 * instrument or the category that contains it. An addition of this instrument marks the input
	 * as no longer new. Changes and moves refresh the title tooltip.
	 */
	public void notifyChange(final Object source, final Object parentOrOldValue, final Object property) {
		if (property == InstrumentList.PROP_REMOVED && source != null) {
			// The containing category is looked up at event time, through the root category.
			final Category rootCategory = InstrumentList.getInstance()
					.getRootCategory();
			final Category category = rootCategory
					.getCategory(instrument);

			if (source instanceof Instrument && instrument != null
					&& instrument.equals(source)) {
				// The editor is closed without saving, so unsaved edits are discarded.
				getEditorSite().getPage().closeEditor(this, false);
			} else if (source instanceof Category
					&& category != null
					&& category.equals(source)) {
				getEditorSite().getPage().closeEditor(this, false);
			}

		} else if (property == InstrumentList.PROP_ADDED
				&& source == instrument) {
			// Once the instrument has been added to the list, the input stops counting as new.
			if (getEditorInput() instanceof InstrumentEditorInput) {
				((InstrumentEditorInput) getEditorInput()).setNew(false);
			}

			setFocus();
			updateTitleTooltip();
		} else if (property == InstrumentList.PROP_CHANGED_ELEMENT
				&& (source == instrument || (source instanceof Category))) {
			// Only changes to this instrument itself pull focus; category changes just refresh the
			// tooltip.
			if (source == instrument) {
				setFocus();
			}
			updateTitleTooltip();
		} else if (property == InstrumentList.PROP_MOVED) {
			updateTitleTooltip();
		}
	}

	/**
	 * Respond to change events by updating accordingly fields in the GUI.
	 */
	@Override
	@SuppressWarnings("boxing")
	public void notifyChange(final Object newValue, final Object property) {
		// The superclass handles its own properties first; the branches below only mirror
		// working-copy changes into widgets.
		super.notifyChange(newValue, property);

		// Each branch compares the widget with the new value before writing, because setText or
		// setSelection fires the widget's listener, which would write the same value back to the
		// model.
		if (property == InstrumentWorkingCopy.PROP_STRING_COUNT_CHANGED) {
			final int newStringCount = ((Integer) newValue).intValue();

			// Do not automatically change the string count if already at the
			// right number:
			if (!stringCountCombo.isDisposed()
					&& !stringCountCombo.getText().equals(
							newStringCount + "")) { //$NON-NLS-1$
				stringCountCombo.setText(newStringCount + ""); //$NON-NLS-1$
			}

			// previousStringCount stops the rebuild when the count is unchanged, for example when
			// the combo's own modify event echoes back.
			if (newStringCount == previousStringCount) {
				return;
			}
			previousStringCount = newStringCount;

			// Update so that the number of string-specific fields is
			// automatically updated:
			updatePitchFields();

			// In simple mode the single capo field does not depend on the string count, so only
			// the pitch rows are rebuilt.
			if (workingCopy.isSimpleCapotasto()) {
				return;
			}
			updateCapoFields(workingCopy.isSimpleCapotasto());

		} else if (property == InstrumentWorkingCopy.PROP_FRET_COUNT_CHANGED) {
			// The text is rewritten only when it differs, so a matching value typed by the user is
			// left alone.
			final int newFretCount = ((Integer) newValue).intValue();
			// Do not automatically change the fret count if already at the
			// right number:
			if (!fretCountText.isDisposed()
					&& !fretCountText.getText().equals(newFretCount + "")) { //$NON-NLS-1$
				fretCountText.setText(newFretCount + ""); //$NON-NLS-1$
			}

			// Update the hint about the range of possible fret number values:
			if (capoHintLabel.isDisposed()) {
				return;
			}
			// The hint shows fretCount - 3, floored at 0; 22 frets give 19, and a count of 2 would
			// give -1 and so 0.
			int maxValue = newFretCount - 3;
			if (maxValue < 0) {
				maxValue = 0;
			}
			capoHintLabel.setText(strings[3] + maxValue + ""); //$NON-NLS-1$

		} else if (property == InstrumentWorkingCopy.PROP_PITCH_CHANGED) {
			// A pitch change can alter both the octave choices and which octave jumps are
			// possible, so both are refreshed.
			updateNoteChoices();
			updateDoubledOctaveButtons();

		} else if (property == InstrumentWorkingCopy.PROP_SCALE_LENGTH_CHANGED) {
			// A null event value falls back to the model's current scale length.
			double newLength = newValue == null ? workingCopy.getScaleLength()
					: ((Double) newValue).doubleValue();

			// Stop resetting the value if it does correspond to the current
			// setting:
			if (scaleLengthText.isDisposed()) {
				return;
			}
			// Exact comparison against the parsed field. If the user types 64, the model holds
			// 64.0, the field parses to 64.0 and the text is not rewritten under the cursor.
			if (TextNumbers.getDouble(scaleLengthText) == newLength) {
				return;
			}
			// Otherwise the double's string form is written, for example "100.0" after the empty
			// field was replaced on focus loss.
			scaleLengthText.setText(newLength + ""); //$NON-NLS-1$

		} else if (property == InstrumentWorkingCopy.PROP_SCALE_LENGTH_UNIT_CHANGED) {
			final String newUnit = newValue.toString();

			// Stop resetting the value if it does correspond to the current
			// setting:
			if (scaleLengthUnitCombo.isDisposed()) {
				return;
			}
			if (scaleLengthUnitCombo.getText().equals(newUnit + "")) { //$NON-NLS-1$
				return;
			}
			scaleLengthUnitCombo.setText(newUnit + ""); //$NON-NLS-1$

		} else if (property == InstrumentWorkingCopy.PROP_DOUBLED_STRINGS_CHANGED) {
			// The checkbox is synced first, because updateDoubledOctaveButtons reads its selection
			// to decide visibility.
			final boolean isDoubledStrings = ((Boolean) newValue)
					.booleanValue();

			if (!doubledStringsButton.isDisposed()
					&& doubledStringsButton.getSelection() != isDoubledStrings) {
				doubledStringsButton.setSelection(isDoubledStrings);
			}
			updateDoubledOctaveButtons();

		} else if (property == InstrumentWorkingCopy.PROP_DOUBLED_STRINGS_WITH_OCTAVE_JUMP_CHANGED) {
			// While doubled strings are off the checkboxes are hidden, so their selections are not
			// synced.
			if (!doubledStringsButton.getSelection()) {
				return;
			}
			for (int i = 0; i < doubledOctaveButtons.length; i++) {
				final Button octaveJumpButton = doubledOctaveButtons[i];
				final boolean jump = workingCopy
						.isDoubledStringWithOctaveJump(i + 1);
				if (octaveJumpButton.isDisposed()
						|| octaveJumpButton.getSelection() == jump) {
					continue;
				}
				octaveJumpButton.setSelection(jump);
			}

		} else if (property == InstrumentWorkingCopy.PROP_LEFTY_CHANGED) {
			// Each flag is written to its checkbox only when different, and disposed widgets are
			// skipped.
			final boolean lefty = ((Boolean) newValue).booleanValue();
			if (leftyButton.isDisposed()
					|| leftyButton.getSelection() == lefty) {
				return;
			}
			leftyButton.setSelection(lefty);

		} else if (property == InstrumentWorkingCopy.PROP_FRETLESS_CHANGED) {
			final boolean fretless = ((Boolean) newValue).booleanValue();
			if (fretlessButton.isDisposed()
					|| fretlessButton.getSelection() == fretless) {
				return;
			}
			fretlessButton.setSelection(fretless);

		} else if (property == InstrumentWorkingCopy.PROP_MIDI_INSTRUMENT_NUMBER_CHANGED) {
			final int newMidiNumber = ((Integer) newValue).intValue();
			// The current selection is mapped back through the parallel midiNumbers array for
			// comparison.
			if (midiCombo.isDisposed()
					|| FingeringLevelNames.midiNumbers[midiCombo.getSelectionIndex()] == newMidiNumber) {
				return;
			}
			// The int is autoboxed for indexOf, which is the boxing the annotation suppresses.
			midiCombo.select(getMidiNumbers().indexOf(newMidiNumber));

		} else if (property == InstrumentWorkingCopy.PROP_CLEF_CHANGED) {
			final int clef = ((Integer) newValue).intValue();

			if (clefCombo.isDisposed()
					|| clefCombo.getSelectionIndex() == clef) {
				return;
			}
			clefCombo.select(clef);

		} else if (property == InstrumentWorkingCopy.PROP_SIMPLE_CAPO_CHANGED) {
			// The two radios are set to mirror the model: simple matches the new value, advanced
			// is its inverse.
			final boolean newSimpleCapo = ((Boolean) newValue).booleanValue();

			// Stop resetting the buttons if they do correspond to the current
			// settings:
			if (!advancedCapoButton.isDisposed()
					&& advancedCapoButton.getSelection() == newSimpleCapo) {
				advancedCapoButton.setSelection(!newSimpleCapo);
			}
			if (!simpleCapoButton.isDisposed()
					&& simpleCapoButton.getSelection() != newSimpleCapo) {
				simpleCapoButton.setSelection(newSimpleCapo);
			}
			// The capo fields are always rebuilt, since their count switches between 1 and the
			// string count.
			updateCapoFields(newSimpleCapo);

		} else if (property == InstrumentWorkingCopy.PROP_CAPO_FRETS_CHANGED) {
			// Only the fields currently shown are synced; in simple mode that is capo position 1
			// alone.
			for (int i = 0; i < capoFretTexts.length; i++) {
				final Text text = capoFretTexts[i];
				final int capoFret = workingCopy.getCapoFret(i + 1);

				if (text.isDisposed()
						|| text.getText().equals(capoFret + "")) { //$NON-NLS-1$
					continue;
				}
				text.setText(capoFret + ""); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Replace capo fret values which are above the fret count minus three.
	 */
	private void applyCapoFrets(final int newFretCount) {
		// The highest allowed capo fret is newFretCount - 3. For example, a fret count of 15
		// allows 12, so a stored 14 is lowered to 12.
		for (int i = 0; i < capoFretTexts.length; i++) {
			final Text text = capoFretTexts[i];
			final int capoFret = workingCopy.getCapoFret(i + 1);

			// Only positions with a live field are checked, matching the fields the user can see.
			if (!text.isDisposed() && capoFret > newFretCount - 3) {
				workingCopy.setCapoFret(newFretCount - 3, i + 1);
			}
		}
	}

	public void propertyChange(final PropertyChangeEvent event) {
		// Only two preference names matter; any other property change is ignored.
		if (!event.getProperty().equals(strings[8])
				&& !event.getProperty().equals(strings[7])) {
			return;
		}

		// refresh(true) updates the labels of the existing elements, so notes are shown again
		// under the new preference without rebuilding the viewers.
		for (ComboViewer viewer : relativeViewers) {
			viewer.refresh(true);
		}
		for (ComboViewer viewer : absoluteViewers) {
			viewer.refresh(true);
		}
	}

	/**
	 * Respond to disposal of this editor by removing the listener from this
	 * editor's working copy, disposing this working copy, removing the object
	 * as a listener from the instrument list and from preference changes, and
	 * disposing as per superclass.
	 */
	@Override
	public void dispose() {
		// The working copy is released through the manager by its instrument, the same key used
		// when it was obtained in init.
		workingCopy.removeListener(this);
		WorkingCopyManager.getInstance().disposeWorkingCopy(
				workingCopy.getInstrument());

		// Make sure to stop listening for instrument list changes:
		InstrumentList.getInstance().removeChangeListener(this);

		Activator.getDefault().getPreferenceStore()
				.removePropertyChangeListener(this);

		// The superclass is disposed last, after every listener this editor added has been
		// removed.
		super.dispose();
	}

	@Override
	public void setFocus() {
		// The work runs later on the UI thread as a UIJob. If the instruments view is open, the
		// job shows it unless it is minimized, reveals this instrument's category path in it, and
		// then lets the superclass take focus. When the view is not open, the job returns before
		// the superclass setFocus is called.
		final UIJob linkJob = new UIJob(
				EditorMessages.InstrumentEditor_link_with_editor_job) {
			// The view id is worked out once, when the job object is created.
			final String viewId = PerspectiveUtil.getPartId(InstrumentsView.class);

			@Override
			public IStatus runInUIThread(final IProgressMonitor monitor) {
				final IWorkbenchPage page = getSite().getPage();
				final IViewPart viewPart = page.findView(viewId);
				final IViewReference viewReference = page
						.findViewReference(viewId);
				if (viewPart == null) {
					return Status.OK_STATUS;
				}

				// Show the view unless it is minimized:
				try {

					// A minimized view stays minimized; any other state is brought forward with
					// showView.
					if (page.getPartState(viewReference) != IWorkbenchPage.STATE_MINIMIZED) {
						page.showView(viewId);
					}

				} catch (PartInitException e) {
				}

				if (viewPart instanceof InstrumentsView) {
					if (instrument != null) {
						// The path runs from the root category down to this instrument, and the
						// view uses it to select the instrument in its tree.
						final List path = InstrumentList
								.getInstance()
								.getRootCategory().getCategoryPath(
										instrument, true);
						((InstrumentsView) viewPart)
								.revealSelection(path);
					}
				}
				// The qualified super call is needed inside the anonymous job to reach the
				// editor's inherited setFocus.
				InstrumentEditor.super.setFocus();
				return Status.OK_STATUS;
			}
		};
		linkJob.schedule();
	}

	/**
	 * Check whether the scale length lies between 100 and 1500 millimetres,
	 * and if it does not, enforce one of those bounds.
	 */
	private void applyScaleLength() {
		// The field's number is converted from the current unit to millimetres and clamped to
		// 100..1500. The clamped value is converted back to the same unit and stored. For example,
		// 2000 mm becomes 1500 and 50 mm becomes 100; the change event then rewrites the field.
		double sizeMm = Unit.convert(workingCopy.getScaleLengthUnit(),
				TextNumbers.getDouble(scaleLengthText), Unit.mm);
		if (sizeMm < 100) {
			sizeMm = 100;
		} else if (sizeMm > 1500) {
			sizeMm = 1500;
		}
		workingCopy.setScaleLength(Unit.convert(Unit.mm, sizeMm, workingCopy
				.getScaleLengthUnit()));
	}

	@Override
	protected String getFormTitle() {
		return EditorMessages.InstrumentEditor_instrument;
	}

	@Override
	protected String getHelpContextId() {
		return helpContextId;
	}

	@Override
	protected int getWidthHint() {
		// A fixed width hint for the editor's form.
		return 483;
	}

	@Override
	protected String getErrorMessage() {
		// Only the name is validated here; an invalid name is the sole source of an error message.
		if (workingCopy.isValidName()) {
			return null;
		}
		return getNameErrorMessage();
	}

	@Override
	protected String getNameErrorMessage() {
		return EditorMessages.InstrumentEditor_instrument_must_have_a_name;
	}

}
