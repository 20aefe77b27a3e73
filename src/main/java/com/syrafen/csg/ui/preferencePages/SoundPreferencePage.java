/*
 * Builds the sound preference page: two sound combos with test buttons, velocity and duration
 * fields, a mute box, and three radio groups that each choose a play-as pattern. init must run
 * before createContents, since load, called at its end, reads the preference store. Radio clicks
 * reach PlayAsSelectionListener, which tells the groups apart by a marker object stored as button
 * data and records the chosen pattern in playAs. performOk then writes playAs and the other widget
 * values to the store. The test buttons play getSample on the shared FretboardPlayer using the
 * unsaved widget values, not the stored ones.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.FingeringLevelNames;
import com.syrafen.csg.ui.midi.FretboardPlayer;
import com.syrafen.csg.ui.support.NumericKeyFilter;
import com.syrafen.csg.ui.support.TextNumbers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Sound settings: MIDI sound and alternate sound (each with a test button),
 * velocity, duration, mute and how a group of notes is played (up, down,
 * up and down) for open strings, grips and scales.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SoundPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	// Identity markers stored as data on the radio buttons; PlayAsSelectionListener compares them
	// with ==, so each group needs its own distinct object.
	private static final Object firstGroupKey = new Object();
	private static final Object secondGroupKey = new Object();
	private static final Object thirdGroupKey = new Object();

	/** Stored values of the play-as choices: up, down, up and down */
	private static final String[] patterns = { "", "", "" };
	/** Preference keys: sound, alternate sound, velocity, duration, mute, play-as of the three groups */
	private static final String[] keys = { "", "", "", "", "", "", "", "" };

	// Set by init; load and performOk dereference it, so init has to run first.
	private IPreferenceStore preferenceStore;
	private Combo soundCombo;
	private Combo alternateSoundCombo;
	private Text velocityText;
	private Text durationText;
	private Button muteButton;
	// One row of three radio buttons per group, filled in createContents; row index g matches
	// keys[5 + g] and playAs[g].
	private Button[][] groups = new Button[3][];
	// The pattern chosen in each group, set by load and handleGroupSelection and saved by
	// performOk.
	private String[] playAs = new String[3];

	public void init(IWorkbench workbench) {
		preferenceStore = Activator.getDefault().getPreferenceStore();
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Three columns: a label, a combo or field, and a test button; wider rows span all three.
		composite.setLayout(new GridLayout(3, false));
		soundCombo = createSoundRow(composite, PreferenceMessages.SoundPreferencePage_sound, new SoundTestListener(this));
		alternateSoundCombo = createSoundRow(composite, PreferenceMessages.SoundPreferencePage_alternate_sound,
				new AlternateSoundTestListener(this));
		velocityText = createNumberRow(composite, PreferenceMessages.SoundPreferencePage_velocity);
		durationText = createNumberRow(composite, PreferenceMessages.SoundPreferencePage_duration);
		muteButton = new Button(composite, SWT.CHECK);
		muteButton.setText(PreferenceMessages.SoundPreferencePage_mute);
		muteButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
		// One listener instance serves all nine radio buttons.
		SelectionAdapter listener = new PlayAsSelectionListener(this);
		Object[] groupKeys = { firstGroupKey, secondGroupKey, thirdGroupKey };
		for (int g = 0; g < 3; g++) {
			Group group = new Group(composite, SWT.NONE);
			group.setText(PreferenceMessages.SoundPreferencePage_play_as);
			group.setLayout(new GridLayout(3, false));
			group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			String[] labels = { PreferenceMessages.SoundPreferencePage_play_as_up,
					PreferenceMessages.SoundPreferencePage_play_as_down, PreferenceMessages.SoundPreferencePage_play_as_up_down };
			groups[g] = new Button[3];
			for (int i = 0; i < 3; i++) {
				groups[g][i] = new Button(group, SWT.RADIO);
				groups[g][i].setText(labels[i]);
				// The marker tells the shared listener which group this button belongs to.
				groups[g][i].setData(groupKeys[g]);
				groups[g][i].addSelectionListener(listener);
			}
		}
		// Runs after all widgets exist, because it sets every one of them.
		load(false);
		return composite;
	}

	// Returns only the combo; the test button acts through its listener, which reads the page's
	// widgets.
	private Combo createSoundRow(Composite parent, String text, SelectionAdapter testListener) {
		new Label(parent, SWT.NONE).setText(text);
		Combo combo = new Combo(parent, SWT.READ_ONLY);
		// The combo shows midiNames, but load, performOk and the test listeners translate its
		// index through soundValues or alternateSoundValues, so these arrays are matched to
		// midiNames by position.
		combo.setItems(FingeringLevelNames.midiNames);
		combo.setVisibleItemCount(20);
		Button testButton = new Button(parent, SWT.PUSH);
		testButton.setText(PreferenceMessages.SoundPreferencePage_test);
		testButton.addSelectionListener(testListener);
		return combo;
	}

	private Text createNumberRow(Composite parent, String text) {
		new Label(parent, SWT.NONE).setText(text);
		Text field = new Text(parent, SWT.BORDER);
		// Spans the combo and button columns so each number row fills the grid.
		field.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		field.addKeyListener(new NumericKeyFilter());
		return field;
	}

	private void load(boolean defaults) {
		// indexOf maps the stored sound value back to a combo index; an unknown stored value
		// selects the first item.
		soundCombo.select(indexOf(FingeringLevelNames.soundValues, defaults ? preferenceStore.getDefaultInt(keys[0]) : preferenceStore.getInt(keys[0])));
		alternateSoundCombo.select(indexOf(FingeringLevelNames.alternateSoundValues, defaults ? preferenceStore.getDefaultInt(keys[1]) : preferenceStore.getInt(keys[1])));
		velocityText.setText(String.valueOf(defaults ? preferenceStore.getDefaultInt(keys[2]) : preferenceStore.getInt(keys[2])));
		durationText.setText(String.valueOf(defaults ? preferenceStore.getDefaultInt(keys[3]) : preferenceStore.getInt(keys[3])));
		muteButton.setSelection(defaults ? preferenceStore.getDefaultBoolean(keys[4]) : preferenceStore.getBoolean(keys[4]));
		for (int g = 0; g < 3; g++) {
			// Group g reads keys[5 + g]; the first pattern equal to the stored string is chosen,
			// and with no match index stays 0, the first pattern.
			String value = defaults ? preferenceStore.getDefaultString(keys[5 + g]) : preferenceStore.getString(keys[5 + g]);
			int index = 0;
			for (int i = 0; i < patterns.length; i++)
				if (patterns[i].equals(value)) {
					index = i;
					break;
				}
			for (int i = 0; i < 3; i++)
				groups[g][i].setSelection(i == index);
			playAs[g] = patterns[index];
		}
	}

	// Linear search for the first equal entry; for example, values {0, 24, 40} give 1 for 24 and 0
	// for 99.
	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++)
			if (values[i] == value)
				return i;
		return 0;
	}

	protected void performDefaults() {
		// Only the widgets and playAs change here; the store is written by performOk.
		load(true);
		super.performDefaults();
	}

	public boolean performOk() {
		// Turns the combo index back into a stored sound value through the same array that load
		// searched.
		preferenceStore.setValue(keys[0], FingeringLevelNames.soundValues[soundCombo.getSelectionIndex()]);
		preferenceStore.setValue(keys[1], FingeringLevelNames.alternateSoundValues[alternateSoundCombo.getSelectionIndex()]);
		preferenceStore.setValue(keys[2], TextNumbers.getInt(velocityText));
		preferenceStore.setValue(keys[3], TextNumbers.getInt(durationText));
		preferenceStore.setValue(keys[4], muteButton.getSelection());
		for (int g = 0; g < 3; g++)
			preferenceStore.setValue(keys[5 + g], playAs[g]);
		return super.performOk();
	}

	/** The notes played by the test buttons: the open strings of the current instrument, else a C major triad */
	public List getSample() {
		List notes = new ArrayList();
		// Walks the strings from the highest number down to 1; each position uses string index s -
		// 1 with the capo fret of string s, so a six-string instrument yields six notes, at string
		// indexes 5 down to 0.
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		if (instrument != null) {
			for (int s = instrument.getStringCount(); s >= 1; s--)
				notes.add(instrument.getNote(new FingerboardPosition(s - 1, instrument.getCapoFret(s))));
		} else {
			notes.add(Factory.getInstance().getNote(0, 4));
			notes.add(Factory.getInstance().getNote(4, 4));
			notes.add(Factory.getInstance().getNote(7, 4));
		}
		return notes;
	}

	private void handleGroupSelection(int group, Button button) {
		// Radio buttons also send a selection event to the button that loses its selection; those
		// events are ignored, so only the newly selected button sets the pattern.
		if (!button.getSelection())
			return;
		// The pattern is picked by the button's position in its row, which matches the label order
		// up, down, up and down.
		for (int i = 0; i < 3; i++)
			if (groups[group][i] == button)
				playAs[group] = patterns[i];
	}

	// These static accessors let the nested listener classes reach the page's private widgets.
	static Combo getSoundCombo(SoundPreferencePage page) {
		return page.soundCombo;
	}

	static Combo getAlternateSoundCombo(SoundPreferencePage page) {
		return page.alternateSoundCombo;
	}

	static Text getVelocityText(SoundPreferencePage page) {
		return page.velocityText;
	}

	static Text getDurationText(SoundPreferencePage page) {
		return page.durationText;
	}

	/** How the test buttons play: the choice of the first group */
	static String getPlayAs(SoundPreferencePage page) {
		return page.playAs[0];
	}

	static Button getMuteButton(SoundPreferencePage page) {
		return page.muteButton;
	}

	// Expose the group markers to PlayAsSelectionListener.
	static Object getFirstGroupKey() {
		return firstGroupKey;
	}

	static Object getSecondGroupKey() {
		return secondGroupKey;
	}

	static Object getThirdGroupKey() {
		return thirdGroupKey;
	}

	// Each forwards the group's row index, 0, 1 or 2.
	static void handleFirstGroupSelection(SoundPreferencePage page, Button button) {
		page.handleGroupSelection(0, button);
	}

	static void handleSecondGroupSelection(SoundPreferencePage page, Button button) {
		page.handleGroupSelection(1, button);
	}

	static void handleThirdGroupSelection(SoundPreferencePage page, Button button) {
		page.handleGroupSelection(2, button);
	}

	// Plays the sample with the main sound and the current unsaved velocity, duration, mute
	// setting and first-group pattern.
	private static class SoundTestListener extends SelectionAdapter {
		final SoundPreferencePage page;

		SoundTestListener(SoundPreferencePage page) {
			this.page = page;
		}

		public void widgetSelected(SelectionEvent e) {
			int sound = FingeringLevelNames.soundValues[SoundPreferencePage.getSoundCombo(this.page).getSelectionIndex()];
			// Values are parsed straight from the field text, with no range check.
			int velocity = Integer.parseInt(SoundPreferencePage.getVelocityText(this.page).getText());
			// With a duration of 500 and six sample notes, the first duration passed is 500 when
			// muted and 3000 otherwise.
			int duration = Integer.parseInt(SoundPreferencePage.getDurationText(this.page).getText());
			// muted: each note stops when the next one starts; else the notes ring to the end
			FretboardPlayer.getInstance().playNotes(this.page.getSample(), null, null, sound,
					SoundPreferencePage.getMuteButton(this.page).getSelection() ? duration : duration * this.page.getSample().size(), duration,
					SoundPreferencePage.getPlayAs(this.page), velocity, false);
		}
	}

	// Works like SoundTestListener, but takes the sound from the alternate combo through
	// alternateSoundValues.
	private static class AlternateSoundTestListener extends SelectionAdapter {
		final SoundPreferencePage page;

		AlternateSoundTestListener(SoundPreferencePage page) {
			this.page = page;
		}

		public void widgetSelected(SelectionEvent e) {
			int sound = FingeringLevelNames.alternateSoundValues[SoundPreferencePage.getAlternateSoundCombo(this.page).getSelectionIndex()];
			int velocity = Integer.parseInt(SoundPreferencePage.getVelocityText(this.page).getText());
			int duration = Integer.parseInt(SoundPreferencePage.getDurationText(this.page).getText());
			// muted: each note stops when the next one starts; else the notes ring to the end
			FretboardPlayer.getInstance().playNotes(this.page.getSample(), null, null, sound,
					SoundPreferencePage.getMuteButton(this.page).getSelection() ? duration : duration * this.page.getSample().size(), duration,
					SoundPreferencePage.getPlayAs(this.page), velocity, false);
		}
	}

	// Finds the clicked radio's group by comparing its data with each marker by identity; events
	// from non-buttons or buttons with an unknown marker are ignored.
	private static class PlayAsSelectionListener extends SelectionAdapter {
		final SoundPreferencePage page;

		PlayAsSelectionListener(SoundPreferencePage page) {
			this.page = page;
		}

		public void widgetSelected(SelectionEvent e) {
			Button button;
			if (!((e.widget instanceof Button)))
				return;
			button = (Button) e.widget;
			if (button.getData() == SoundPreferencePage.getFirstGroupKey())
				SoundPreferencePage.handleFirstGroupSelection(this.page, button);
			else if (button.getData() == SoundPreferencePage.getSecondGroupKey())
				SoundPreferencePage.handleSecondGroupSelection(this.page, button);
			else if (button.getData() == SoundPreferencePage.getThirdGroupKey())
				SoundPreferencePage.handleThirdGroupSelection(this.page, button);
		}
	}
}
