/*
 * Wizard page for one group of chords or scales that share the same intervals. The constructor
 * gathers the distinct names of every container in the group into names, and createControl shows
 * them in a single-selection list next to a table of the group's intervals. The page is complete
 * once a name is chosen: getSelectedName returns it as the main name and getAlsoKnownAsString
 * joins the remaining names. removeSelection drops names but keeps at least one.
 */
package com.syrafen.csg.ui.cleanup;

import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.ui.support.IntervalLabelProvider;
import com.syrafen.csg.ui.support.IntervalSorter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Page for one equivalence class of chords or scales with the same intervals:
 * the user chooses the main name and removes names that shall not be kept as
 * "also known as" names.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class CleanUpWizardPage extends WizardPage {

	public static int flowState;

	/** The containers with the same intervals */
	private Set containers;
	/** All names of the containers that are still kept */
	private List names = new ArrayList();
	private ListViewer namesViewer;
	private Button removeButton;

	// Names are taken container by container, the main name first and then its also-known-as
	// names, in the set's iteration order.
	public CleanUpWizardPage(Set containers, String pageName, String title, ImageDescriptor image, Object type) {
		super(pageName, title, image);
		this.containers = containers;
		for (Iterator i = containers.iterator(); i.hasNext();) {
			IntervalContainer container = (IntervalContainer) i.next();
			addName(container.getName());
			for (Iterator j = container.getAlsoKnownAsNamesList().iterator(); j.hasNext();)
				addName((String) j.next());
		}
		// The type is compared by identity with TYPE_CHORD; any other value selects the scales
		// wording.
		setDescription(NLS.bind(WizardMessages.CleanUpWizardPage_description,
				type == IntervalContainer.TYPE_CHORD ? WizardMessages.CleanUpWizardPage_chords
						: WizardMessages.CleanUpWizardPage_scales));
		// No name is selected yet, so the page starts incomplete.
		setPageComplete(false);
	}

	// Duplicates are dropped by equals, which is case-sensitive: with containers named "Major"
	// (also known as "Ionian") and "Ionian", the list becomes [Major, Ionian].
	private void addName(String name) {
		if (!names.contains(name))
			names.add(name);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, true));

		new Label(composite, SWT.NONE).setText(WizardMessages.CleanUpWizardPage_names);
		new Label(composite, SWT.NONE).setText(WizardMessages.CleanUpWizardPage_intervals);

		namesViewer = new ListViewer(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		namesViewer.setContentProvider(new ArrayContentProvider());
		// The viewer shows the live names list, so removeSelection only needs to change the list
		// and refresh.
		namesViewer.setInput(names);
		namesViewer.getList().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		namesViewer.addSelectionChangedListener(new PageCompleteListener(this));
		namesViewer.getList().addKeyListener(new DeleteKeyListener(this));

		TableViewer intervalsViewer = new TableViewer(composite, SWT.BORDER | SWT.V_SCROLL);
		intervalsViewer.setContentProvider(new IntervalContentProvider(this));
		intervalsViewer.setLabelProvider(new IntervalLabelProvider(containers));
		intervalsViewer.setSorter(new IntervalSorter(containers));
		intervalsViewer.setInput(containers);
		intervalsViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		removeButton = new Button(composite, SWT.PUSH);
		removeButton.setText(WizardMessages.CleanUpWizardPage_remove_name);
		removeButton.addSelectionListener(new DeleteSelectionListener(this));
		// updateControls uses removeButton, so it can only run after the button has been created.
		updateControls(this);
		setControl(composite);
	}

	public boolean isPageComplete() {
		return getSelectedName() != null;
	}

	public Set getContainers() {
		return containers;
	}

	/** @return the chosen main name, or null */
	public String getSelectedName() {
		// Before createControl there is no viewer, so callers get null and the page counts as
		// incomplete.
		if (namesViewer == null)
			return null;
		return (String) ((IStructuredSelection) namesViewer.getSelection()).getFirstElement();
	}

	/** @return the kept names other than the main name, separated by commas */
	public String getAlsoKnownAsString() {
		// Example: names [Major, Ionian, Ionic] with Ionian selected give "Major, Ionic"; with
		// nothing selected, selected is null and every name is included.
		StringBuffer buffer = new StringBuffer();
		String selected = getSelectedName();
		for (Iterator i = names.iterator(); i.hasNext();) {
			String name = (String) i.next();
			if (name.equals(selected))
				continue;
			if (buffer.length() > 0)
				buffer.append(", ");
			buffer.append(name);
		}
		return buffer.toString();
	}

	/** Removes the selected name; the last name stays */
	static void removeSelection(CleanUpWizardPage page) {
		String name = page.getSelectedName();
		// Nothing happens without a selection or when only one name is left, so at least one name
		// always survives.
		if (name == null || page.names.size() < 2)
			return;
		page.names.remove(name);
		page.namesViewer.refresh();
		// Completion is recomputed because the removed name may have been the selection.
		page.setPageComplete(page.isPageComplete());
		updateControls(page);
	}

	static void updateControls(CleanUpWizardPage page) {
		// Enabled only with a selection and more than one name, the same condition removeSelection
		// checks.
		page.removeButton.setEnabled(page.getSelectedName() != null && page.names.size() > 1);
	}
}
