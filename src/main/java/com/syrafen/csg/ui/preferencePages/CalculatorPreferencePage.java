/*
 * Builds the grip calculator preference page, whose widgets mirror seven values in the plugin
 * preference store: four check boxes, a note count spinner, a maximum results field and an
 * excluded interval combo. init must run before createContents, because createContents ends with
 * load, which reads the store. performOk writes the widgets back, and performDefaults reloads them
 * from the store defaults. The nested listeners, sorter, label provider and filter each hold the
 * page and reach its widgets through static accessors. updateSelection ties the parts together:
 * the limit box enables the spinner, and the resulting note cap decides whether the combo offers
 * two excluded intervals.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.CalculatorPreferences;
import com.syrafen.csg.ui.support.NumericKeyFilter;
import com.syrafen.csg.ui.support.TextNumbers;
import com.syrafen.csg.ui.views.ChordResultsView;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The options of the grip calculator (see {@link CalculatorPreferences}).
 */
public class CalculatorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Indexes used below: 0 maximum note count, 1 excluded interval count, 2 clichés, 3 note
	 * limit, 4 centering, 5 duplicates; load and performOk must use the same index for each
	 * widget.
	 */
	private static final String[] keys = CalculatorPreferences.preferenceKeys;
	/** Key of the maximum number of results, read by the chord results view */
	private static final String maxResultsKey = ChordResultsView.lookupStrings[8];

	/**
	 * Set by init; load and performOk dereference it, so init has to run first.
	 */
	private IPreferenceStore preferenceStore;
	private Button clichesButton;
	private Button duplicatesButton;
	private Button centerButton;
	private Button limitButton;
	private Spinner maxNotesSpinner;
	private Text inputField;
	/**
	 * Offers the integers 0, 1 and 2 as excluded interval counts; its filter hides 2 while fewer
	 * than three notes are allowed.
	 */
	private ComboViewer excludedViewer;

	public void init(IWorkbench workbench) {
		preferenceStore = Activator.getDefault().getPreferenceStore();
	}

	/**
	 * Order matters here: the limit box and spinner exist before the combo input is set, because
	 * the filter reads them during setInput, and load runs last, once every widget and listener
	 * exists.
	 */
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		clichesButton = createCheckBox(composite, PreferenceMessages.CalculatorPreferencePage_use_cliches);
		duplicatesButton = createCheckBox(composite, PreferenceMessages.CalculatorPreferencePage_allow_duplicates);
		centerButton = createCheckBox(composite, PreferenceMessages.CalculatorPreferencePage_center_chord);
		limitButton = new Button(composite, SWT.CHECK);
		limitButton.setText(PreferenceMessages.CalculatorPreferencePage_limit_notes);
		// The limit box and the spinner both rerun updateSelection on change, so toggling the
		// limit or lowering the spinner below 3 refilters the combo at once.
		limitButton.addSelectionListener(new NoteLimitListener(this));
		maxNotesSpinner = new Spinner(composite, SWT.BORDER);
		// Initial value 6, range 1 to 12, no decimal digits, step and page increment 1; load then
		// overwrites the value from the store.
		maxNotesSpinner.setValues(6, 1, 12, 0, 1, 1);
		maxNotesSpinner.addSelectionListener(new NoteLimitListener(this));

		new Label(composite, SWT.NONE).setText(PreferenceMessages.CalculatorPreferencePage_max_results);
		inputField = new Text(composite, SWT.BORDER);
		inputField.setLayoutData(new GridData(80, SWT.DEFAULT));
		// Keystrokes are screened by NumericKeyFilter; the range is checked by the focus listener
		// when the field is left.
		inputField.addKeyListener(new NumericKeyFilter());
		inputField.addFocusListener(new MaxResultsFocusListener(this));

		new Label(composite, SWT.NONE).setText(PreferenceMessages.CalculatorPreferencePage_excluded_intervals);
		excludedViewer = new ComboViewer(composite, SWT.READ_ONLY);
		excludedViewer.setContentProvider(new ArrayContentProvider());
		excludedViewer.setSorter(new ExcludedIntervalsSorter(this));
		excludedViewer.setLabelProvider(new ExcludedIntervalsLabelProvider(this));
		excludedViewer.addFilter(new ExcludedIntervalsFilter(this));
		excludedViewer.setInput(new Integer[] { Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2) });

		load(false);
		return composite;
	}

	/**
	 * Check boxes span both grid columns so each gets its own row; the limit box is made
	 * separately without this span, leaving the second column for the spinner.
	 */
	private Button createCheckBox(Composite parent, String text) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		return button;
	}

	/** Shows the stored (or default) values */
	private void load(boolean defaults) {
		// For every widget, defaults chooses between the store's default and current value; the
		// key indexes must match those written in performOk.
		clichesButton.setSelection(defaults ? preferenceStore.getDefaultBoolean(keys[2]) : preferenceStore.getBoolean(keys[2]));
		duplicatesButton.setSelection(defaults ? preferenceStore.getDefaultBoolean(keys[5]) : preferenceStore.getBoolean(keys[5]));
		centerButton.setSelection(defaults ? preferenceStore.getDefaultBoolean(keys[4]) : preferenceStore.getBoolean(keys[4]));
		limitButton.setSelection(defaults ? preferenceStore.getDefaultBoolean(keys[3]) : preferenceStore.getBoolean(keys[3]));
		maxNotesSpinner.setSelection(defaults ? preferenceStore.getDefaultInt(keys[0]) : preferenceStore.getInt(keys[0]));
		int max = defaults ? preferenceStore.getDefaultInt(maxResultsKey) : preferenceStore.getInt(maxResultsKey);
		// Clamped to 100..10000 for display: a stored 50 shows as 100, 20000 as 10000, and 5000 is
		// unchanged.
		inputField.setText(String.valueOf(Math.min(10000, Math.max(100, max))));
		int excluded = defaults ? preferenceStore.getDefaultInt(keys[1]) : preferenceStore.getInt(keys[1]);
		// Clamped to the combo elements 0..2, so a stored 5 selects 2 and -1 selects 0;
		// updateSelection below then drops 2 again if the loaded note limit is under 3.
		excludedViewer.setSelection(new StructuredSelection(Integer.valueOf(Math.min(2, Math.max(0, excluded)))));
		updateSelection(this);
	}

	protected void performDefaults() {
		// Only the widgets change here; nothing reaches the store until performOk.
		load(true);
		super.performDefaults();
	}

	public boolean performOk() {
		preferenceStore.setValue(keys[2], clichesButton.getSelection());
		preferenceStore.setValue(keys[5], duplicatesButton.getSelection());
		preferenceStore.setValue(keys[4], centerButton.getSelection());
		preferenceStore.setValue(keys[3], limitButton.getSelection());
		preferenceStore.setValue(keys[0], maxNotesSpinner.getSelection());
		// Clamped on save to the same 100..10000 range used by load, so an entered 99999 is saved
		// as 10000.
		preferenceStore.setValue(maxResultsKey, Math.min(10000, Math.max(100, TextNumbers.getInt(inputField))));
		Object excluded = ((IStructuredSelection) excludedViewer.getSelection()).getFirstElement();
		// An empty selection yields null, which is stored as 0.
		preferenceStore.setValue(keys[1], excluded instanceof Integer ? ((Integer) excluded).intValue() : 0);
		return super.performOk();
	}

	/**
	 * Lets the nested listener classes reach the private field.
	 */
	static Text getInputField(CalculatorPreferencePage page) {
		return page.inputField;
	}

	/** @return the most notes a grip may have: two excluded intervals need three notes at least */
	static int getMaxNoteCount(CalculatorPreferencePage page) {
		// With the limit box cleared there is no cap, so Integer.MAX_VALUE comes back and the
		// filter keeps option 2.
		return page.limitButton.getSelection() ? page.maxNotesSpinner.getSelection() : Integer.MAX_VALUE;
	}

	/** The number of notes can only be set while it is limited; it decides which excluded interval counts are offered */
	static void updateSelection(CalculatorPreferencePage page) {
		page.maxNotesSpinner.setEnabled(page.limitButton.getSelection());
		// The current choice is read before refresh, because refresh reapplies the filter and can
		// remove that choice from the selection.
		Object selected = ((IStructuredSelection) page.excludedViewer.getSelection()).getFirstElement();
		page.excludedViewer.refresh();
		// Example: 2 is selected, the limit is on and the spinner drops to 2; refresh hides 2 and
		// the selection becomes empty, so 1 is chosen because something was selected before. With
		// nothing selected before, 0 is chosen.
		if (page.excludedViewer.getSelection().isEmpty())
			page.excludedViewer.setSelection(new StructuredSelection(Integer.valueOf(selected == null ? 0 : 1)));
	}

	/**
	 * Keeps the maximum results text within 100..10000 when the field loses focus, replacing an
	 * out-of-range entry with one of the two fixed texts in encodedStrings.
	 */
	private static class MaxResultsFocusListener extends FocusAdapter {
		final CalculatorPreferencePage page;
		/**
		 * Filled once by the static initializer through decode.
		 */
		private static final String[] encodedStrings;

		static {
			String[] strings = new String[2];
			strings[0] = decode("");
			strings[1] = decode("");
			encodedStrings = strings;
		}

		// Restores a text masked with a repeating five-value XOR key
		private static String decode(String s) {
			// Each character is XORed with a key picked by its position modulo 5, so the output
			// has the input's length and applying decode twice gives back the input.
			char[] chars = s.toCharArray();
			int i = 0;
			while (i < chars.length) {
				int key;
				switch (i % 5) {
					case 0:
						key = 4;
						break;
					case 1:
						key = 57;
						break;
					case 2:
						key = 85;
						break;
					case 3:
						key = 82;
						break;
					default:
						key = 23;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			return new String(chars).intern();
		}

		MaxResultsFocusListener(final CalculatorPreferencePage page) {
			this.page = page;
		}

		@Override
		public void focusLost(final FocusEvent focusEvent) {
			// While skipChecks is set, value stays 0 or 1 and limit stays 100, so the field is
			// never changed.
			final boolean skip = AbstractPreferencePage.skipChecks;
			int value = CalculatorPreferencePage.getInputField(this.page).getText().equals("") ? 1 : 0;
			if (!skip) {
				if (value != 0) {
					CalculatorPreferencePage.getInputField(this.page).setText("");
				}
				value = Integer.parseInt(CalculatorPreferencePage.getInputField(this.page).getText());
			}
			int current = value;
			int limit = 100;
			if (!skip) {
				if (current < limit) {
					// An entry below 100 is replaced by the second fixed text.
					CalculatorPreferencePage.getInputField(this.page).setText(encodedStrings[1]);
				}
				// current still holds the parsed number, not the replaced text, so the upper check
				// tests the original entry: 50 is replaced only by the second text, 20000 only by
				// the first.
				current = value;
				limit = 10000;
			}
			if (current > limit) {
				CalculatorPreferencePage.getInputField(this.page).setText(encodedStrings[0]);
			}
		}
	}

	/**
	 * Orders the combo elements numerically as 0, 1, 2; any pair that is not two integers falls
	 * back to the default ViewerSorter comparison.
	 */
	private static class ExcludedIntervalsSorter extends ViewerSorter {
		final CalculatorPreferencePage page;

		ExcludedIntervalsSorter(final CalculatorPreferencePage page) {
			this.page = page;
		}

		@Override
		public int compare(final Viewer viewer, final Object e1, final Object e2) {
			final boolean skip = AbstractPreferencePage.skipChecks;
			int n = e1 instanceof Integer ? 1 : 0;
			if (!skip) {
				if (n != 0) {
					n = e2 instanceof Integer ? 1 : 0;
					if (skip) {
						return n;
					}
					if (n != 0) {
						return ((Integer) e1).compareTo((Integer) e2);
					}
				}
				n = super.compare(viewer, e1, e2);
			}
			return n;
		}
	}

	/**
	 * Gives each excluded interval count its message text: 0, 1 and 2 have their own, while other
	 * values and non-integers use the default LabelProvider text.
	 */
	private static class ExcludedIntervalsLabelProvider extends LabelProvider {
		final CalculatorPreferencePage page;

		ExcludedIntervalsLabelProvider(final CalculatorPreferencePage page) {
			this.page = page;
		}

		@Override
		public String getText(final Object o) {
			final boolean skip = AbstractPreferencePage.skipChecks;
			int n = o instanceof Integer ? 1 : 0;
			if (!skip) {
				if (n == 0) {
					return super.getText(o);
				}
				n = (Integer) o;
			}
			final int value = n;
			int current = value;
			if (!skip) {
				if (current == 0) {
					return PreferenceMessages.CalculatorPreferencePage_no_restrictions;
				}
				current = value;
			}
			int expected = 1;
			if (!skip) {
				if (current == expected) {
					return PreferenceMessages.CalculatorPreferencePage_only_1_excluded_interval;
				}
				current = value;
				expected = 2;
			}
			if (current == expected) {
				return PreferenceMessages.CalculatorPreferencePage_max_2_excluded_intervals;
			}
			return super.getText(o);
		}
	}

	/**
	 * Accepts integers only, and accepts 2 only while getMaxNoteCount allows at least three notes:
	 * with the limit on, a spinner value of 2 hides it, while 3, or the limit off, shows it.
	 */
	private static class ExcludedIntervalsFilter extends ViewerFilter {
		final CalculatorPreferencePage page;

		ExcludedIntervalsFilter(final CalculatorPreferencePage page) {
			this.page = page;
		}

		@Override
		public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
			final boolean skip = AbstractPreferencePage.skipChecks;
			boolean isInteger = element instanceof Integer;
			if (!skip) {
				if (isInteger) {
					int value = (Integer) element;
					if (!skip) {
						if (value == 2) {
							value = CalculatorPreferencePage.getMaxNoteCount(this.page);
							if (skip) {
								return value != 0;
							}
							if (value < 3) {
								return false;
							}
						}
						// Every other integer, including 0, is turned into 1 so that it passes the
						// check below.
						value = 1;
					}
					return value != 0;
				}
				isInteger = false;
			}
			return isInteger;
		}
	}

	/**
	 * Shared by the limit box and the spinner, so any change to either reruns updateSelection.
	 */
	private static class NoteLimitListener extends SelectionAdapter {
		final CalculatorPreferencePage page;

		NoteLimitListener(final CalculatorPreferencePage page) {
			this.page = page;
		}

		public void widgetSelected(final SelectionEvent selectionEvent) {
			CalculatorPreferencePage.updateSelection(this.page);
		}
	}
}
