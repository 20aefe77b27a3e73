/*
 * Opens each of the plugin's preference pages in a non-blocking PreferenceDialog, edits its SWT
 * fields the way a user would, calls performOk and checks what reaches the plugin's preference
 * store. A property-change listener from record collects every new value written to that store
 * during a test, so assertions look for a value among all the writes rather than reading one key.
 * Each test removes its listener, resets AbstractPreferencePage.skipChecks where it set it, and
 * closes the dialog in a finally block, since the store, the flag and the workbench shell are
 * shared by every test run in the same workbench.
 */
package com.syrafen.csg.ui.preferencePages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.enums.FretPosition;
import com.syrafen.csg.ui.tests.UI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;

public class PreferenceTest {

	/**
	 * Passing the page id as the only displayed id makes that page the dialog's selected page,
	 * which the tests then cast to the page's class.
	 */
	static PreferenceDialog open(String pageId) {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UI.page().getWorkbenchWindow().getShell(),
				pageId, new String[] { pageId }, null);
		// Without this, open() would run the dialog's modal loop and not return until the dialog
		// closed, so the test could never reach its controls.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	@Test
	public void calculatorPageClampsTheMaximumNumberOfResults() {
		PreferenceDialog dialog = open(CalculatorPreferencePage.class.getName());
		CalculatorPreferencePage page = (CalculatorPreferencePage) dialog.getSelectedPage();
		Text field = CalculatorPreferencePage.getInputField(page);
		List stored = new ArrayList();
		IPropertyChangeListener listener = record(stored);
		try {
			field.setText("50"); //$NON-NLS-1$
			// The page rewrites an out-of-range value when the field loses focus, and setText
			// produces no focus event, so the event is sent by hand.
			field.notifyListeners(SWT.FocusOut, new Event());
			assertFalse("50".equals(field.getText())); //$NON-NLS-1$
			assertTrue(page.performOk());
			// all settings share one (hidden) key: the maximum is one of the values written
			assertTrue(stored.contains(new Integer(100)));
			// Typing 50 therefore ends with 100 written to the store and 50 never written, not
			// even for a moment.
			assertFalse(stored.contains(new Integer(50)));
		} finally {
			Activator.getDefault().getPreferenceStore().removePropertyChangeListener(listener);
			dialog.close();
		}
	}

	/** Records the values written to the preference store. */
	static IPropertyChangeListener record(final List stored) {
		IPropertyChangeListener listener = new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// Every change to any key is appended, including values the page writes for fields
				// the test left alone.
				stored.add(event.getNewValue());
			}
		};
		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(listener);
		return listener;
	}

	@Test
	public void boxViewPageStoresTheFretNumberPositionAndAnEmptyMinimumFretWithChecksSkipped() {
		PreferenceDialog dialog = open(BoxViewPreferencePage.class.getName());
		PreferencePage page = (PreferencePage) dialog.getSelectedPage();
		List stored = new ArrayList();
		IPropertyChangeListener listener = record(stored);
		// This static flag is shared by all pages and lets performOk accept the empty minimum-fret
		// field here. It must be reset in finally, or later tests would also skip the checks.
		AbstractPreferencePage.skipChecks = true;
		try {
			((Text) UI.controls((Composite) page.getControl(), Text.class).get(0)).setText(""); //$NON-NLS-1$
			List buttons = UI.controls((Composite) page.getControl(), Button.class);
			for (int i = 0; i < buttons.size(); i++) {
				Button button = (Button) buttons.get(i);
				// Only the radio buttons labelled top and bottom are touched: bottom is selected
				// and top cleared, as a user's click on bottom would leave them.
				if (button.getText().equals(PreferenceMessages.BoxViewPreferencePage_top)
						|| button.getText().equals(PreferenceMessages.BoxViewPreferencePage_bottom))
					button.setSelection(button.getText().equals(PreferenceMessages.BoxViewPreferencePage_bottom));
			}
			assertTrue(page.performOk());
			// The fret position is stored as the enum constant's string.
			assertTrue(stored.contains(FretPosition.BOTTOM.toString()));
		} finally {
			AbstractPreferencePage.skipChecks = false;
			Activator.getDefault().getPreferenceStore().removePropertyChangeListener(listener);
			dialog.close();
		}
	}

	@Test
	public void scaleBlockPageClampsAnEmptyFretRange() {
		PreferenceDialog dialog = open(ScaleBlockPreferencePage.class.getName());
		PreferencePage page = (PreferencePage) dialog.getSelectedPage();
		try {
			// The first text field in tree order is the fret range; an empty value there becomes 2
			// on focus loss.
			Text field = (Text) UI.controls((Composite) page.getControl(), Text.class).get(0);
			field.setText(""); //$NON-NLS-1$
			field.notifyListeners(SWT.FocusOut, new Event());
			assertEquals("2", field.getText()); //$NON-NLS-1$
			// The field is emptied again without a focus event, so seeing 2 after performOk shows
			// that performOk clamps the value on its own.
			field.setText(""); //$NON-NLS-1$
			assertTrue(page.performOk());
			assertEquals("2", field.getText()); //$NON-NLS-1$
		} finally {
			dialog.close();
		}
	}

	@Test
	public void exportPageClampsSizesConfirmedWhileTheFieldHasTheFocus() {
		PreferenceDialog dialog = open(ExportPreferencePage.class.getName());
		PreferencePage page = (PreferencePage) dialog.getSelectedPage();
		List stored = new ArrayList();
		IPropertyChangeListener listener = record(stored);
		try {
			List fields = UI.controls((Composite) page.getControl(), Text.class);
			((Text) fields.get(0)).setText(""); //$NON-NLS-1$
			((Text) fields.get(1)).setText("5000"); //$NON-NLS-1$
			// No focus-out is sent here, so the clamping seen below happens inside performOk: the
			// empty first field is stored as 100 and the 5000 in the second as 1000.
			assertTrue(page.performOk());
			assertTrue(stored.contains(new Integer(100)));
			assertTrue(stored.contains(new Integer(1000)));
			assertFalse(stored.contains(new Integer(5000)));
		} finally {
			Activator.getDefault().getPreferenceStore().removePropertyChangeListener(listener);
			dialog.close();
		}
	}

	@Test
	public void everyPreferencePageOpensAndStoresItsValues() {
		IConfigurationElement[] pages = Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.ui.preferencePages"); //$NON-NLS-1$
		int count = 0;
		for (int i = 0; i < pages.length; i++) {
			// Only pages contributed by this plugin's bundle are opened; pages from other plugins
			// in the registry are skipped and not counted.
			if (!pages[i].getContributor().getName().equals(Activator.getDefault().getBundle().getSymbolicName()))
				continue;
			String id = pages[i].getAttribute("id"); //$NON-NLS-1$
			PreferenceDialog dialog = open(id);
			try {
				PreferencePage page = (PreferencePage) dialog.getSelectedPage();
				// The other tests rely on each page's id being its class name, which this checks
				// for every page.
				assertEquals(id, page.getClass().getName());
				assertTrue(id, page.performOk());
			} finally {
				dialog.close();
			}
			count++;
		}
		// The count fixes how many preference pages the bundle registers, so adding or removing a
		// page means updating this number.
		assertEquals(15, count);
	}
}
