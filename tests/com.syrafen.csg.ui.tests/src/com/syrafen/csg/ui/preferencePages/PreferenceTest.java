package com.syrafen.csg.ui.preferencePages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.ui.Activator;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;

public class PreferenceTest {

	static PreferenceDialog open(String pageId) {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UI.page().getWorkbenchWindow().getShell(),
				pageId, new String[] { pageId }, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	@Test
	public void calculatorPageClampsTheMaximumNumberOfResults() {
		PreferenceDialog dialog = open(CalculatorPreferencePage.class.getName());
		CalculatorPreferencePage page = (CalculatorPreferencePage) dialog.getSelectedPage();
		Text field = CalculatorPreferencePage.getInputField(page);
		final List stored = new ArrayList();
		IPropertyChangeListener listener = new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				stored.add(event.getNewValue());
			}
		};
		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(listener);
		try {
			field.setText("50"); //$NON-NLS-1$
			field.notifyListeners(SWT.FocusOut, new Event());
			assertFalse("50".equals(field.getText())); //$NON-NLS-1$
			assertTrue(page.performOk());
			// all settings share one (hidden) key: the maximum is one of the values written
			assertTrue(stored.contains(new Integer(100)));
			assertFalse(stored.contains(new Integer(50)));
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
			if (!pages[i].getContributor().getName().equals(Activator.getDefault().getBundle().getSymbolicName()))
				continue;
			String id = pages[i].getAttribute("id"); //$NON-NLS-1$
			PreferenceDialog dialog = open(id);
			try {
				PreferencePage page = (PreferencePage) dialog.getSelectedPage();
				assertEquals(id, page.getClass().getName());
				assertTrue(id, page.performOk());
			} finally {
				dialog.close();
			}
			count++;
		}
		assertEquals(15, count);
	}
}
