/*
 * Shows a preference page with four read-only combos, each binding one action to a workbench
 * perspective, plus a check box for a boolean option. init must run before createContents. It
 * loads the preference store, the perspective registry and the shared list of registered
 * perspective descriptors followed by the no-binding label, and every combo uses that list as its
 * input. Each combo starts at its stored perspective id, or at the default id when the stored one
 * is not registered. performOk writes the selected ids and the check state back, while
 * performDefaults only resets the widgets.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.CollectionContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Defines a preference page which allows the user to bind the important actions to a perspective.
 */
public class PerspectivesPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Both help strings go through decode when the class is initialized, in the same way as the
	 * preference keys below.
	 */
	public static final String helpIdPrefix = decode(""); //$NON-NLS-1$
	public static final String helpContextId = decode(""); //$NON-NLS-1$

	/**
	 * Extra combo entry meaning no binding. The sorter and getPerspectiveId recognise it by
	 * identity (==), so this same instance must be the one placed in perspectives.
	 */
	private static final String noPerspectiveBinding = PreferenceMessages.PerspectivesPreferencePage_no_perspective_binding;

	private IPreferenceStore preferenceStore;
	private IPerspectiveRegistry perspectiveRegistry;

	/**
	 * Mixed list shared as input by all four combos: every registered IPerspectiveDescriptor, then
	 * the no-binding label string. It is filled only in init.
	 */
	private List/*<String|IPerspectiveDescriptor>*/perspectives;

	private ComboViewer elementEditingCombo;
	private ComboViewer chordGenerationCombo;
	private ComboViewer findChordCombo;
	private ComboViewer findScaleCombo;
	private Button clearSelectionButton;

	/**
	 * Index 0 is the stored value meaning no binding and index 1 is the check-box key. Indexes 2
	 * to 5 are the perspective-id keys for find chord, find scale, chord generation and element
	 * editing, as paired in createContents, performOk and performDefaults.
	 */
	private static final String[] preferenceKeys = { decode(""), //$NON-NLS-1$
			decode(""), //$NON-NLS-1$
			decode(""), //$NON-NLS-1$
			decode(""), //$NON-NLS-1$
			decode(""), //$NON-NLS-1$
			decode("") }; //$NON-NLS-1$

	/**
	 * Decodes a string stored XOR-encoded with a repeating five-value key.
	 * 
	 * @param encoded The encoded string.
	 * @return Returns the decoded, interned string.
	 */
	private static String decode(String encoded) {
		// Each char is XORed with a mask picked by its position modulo 5, so position 5 reuses the
		// mask of position 0. Because XOR is its own inverse, running the same loop on the output
		// restores the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 24;
				break;
			case 1:
				mask = 59;
				break;
			case 2:
				mask = 104;
				break;
			case 3:
				mask = 64;
				break;
			default:
				mask = 39;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal decoded strings the same String instance.
		return new String(chars).intern();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	@Override public void init(IWorkbench workbench) {
		preferenceStore = Activator.getDefault().getPreferenceStore();
		perspectiveRegistry = workbench.getPerspectiveRegistry();
		// Descriptors are added in registry order. The no-binding entry goes last here, but the
		// combo sorter displays it first.
		perspectives = new ArrayList/*<String|IPerspectiveDescriptor>*/();
		IPerspectiveDescriptor[] descriptors = perspectiveRegistry.getPerspectives();
		for (int i = 0; i < descriptors.length; i++)
			perspectives.add(descriptors[i]);
		perspectives.add(noPerspectiveBinding);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override protected Control createContents(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(false).applyTo(control);
		Group group = new Group(control, SWT.NONE);
		group.setText(PreferenceMessages.PerspectivesPreferencePage_bind_actions_to_perspective);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).margins(5, 5).applyTo(group);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(group);

		// Each combo is tied to its own key index. The same combo-to-index pairing must be kept in
		// performOk and performDefaults, or values would be saved or reset under the wrong key.
		elementEditingCombo = createCombo(group, PreferenceMessages.PerspectivesPreferencePage_element_editing, preferenceKeys[5]);
		chordGenerationCombo = createCombo(group, PreferenceMessages.PerspectivesPreferencePage_chord_generation, preferenceKeys[4]);
		findChordCombo = createCombo(group, PreferenceMessages.PerspectivesPreferencePage_find_chord, preferenceKeys[2]);
		findScaleCombo = createCombo(group, PreferenceMessages.PerspectivesPreferencePage_find_scale, preferenceKeys[3]);
		clearSelectionButton = new Button(control, SWT.CHECK);
		clearSelectionButton.setText(PreferenceMessages.PerspectivesPreferencePage_clear_selection);
		clearSelectionButton.setSelection(preferenceStore.getBoolean(preferenceKeys[1]));

		Activator.getDefault().setHelp(getControl(), PerspectivesPreferencePage.helpContextId);

		return control;
	}

	/**
	 * Create a combo viewer to which the specified <code>preferenceKey</code> is bound.
	 * 
	 * @param parent The parent.
	 * @param label The label of the combo viewer.
	 * @param preferenceKey The preference key this combo viewer is bound to.
	 * @return Returns the combo viewer.
	 */
	private ComboViewer createCombo(Composite parent, String label, String preferenceKey) {
		new Label(parent, SWT.NONE).setText(label);
		ComboViewer viewer = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		// At most seven entries are shown before the drop-down list scrolls.
		viewer.getCombo().setVisibleItemCount(7);
		viewer.setLabelProvider(new LabelProvider() {

				// Descriptors show their label. The no-binding string falls through to
				// LabelProvider's default text, which is the element's toString, here the string
				// itself.
				@Override public String getText(Object element) {
					if (!(element instanceof IPerspectiveDescriptor))
						return super.getText(element);
					return ((IPerspectiveDescriptor) element).getLabel();
				}

			});
		viewer.setContentProvider(new CollectionContentProvider());
		viewer.setSorter(new ViewerSorter() {

				// Places the no-binding entry before all perspectives. Other pairs use the default
				// ViewerSorter order, which compares the label-provider text.
				@Override public int compare(Viewer viewer, Object e1, Object e2) {
					if (e1 == PerspectivesPreferencePage.noPerspectiveBinding)
						return -1;
					if (e2 == PerspectivesPreferencePage.noPerspectiveBinding)
						return 1;
					return super.compare(viewer, e1, e2);
				}

			});
		viewer.setInput(perspectives);

		// A stored id whose perspective is not in the registry gives null, so the default id is
		// used instead. For example, an id saved for a perspective that is no longer registered
		// shows the default binding.
		ISelection selection = toSelection(preferenceStore.getString(preferenceKey));
		ISelection defaultSelection = toSelection(preferenceStore.getDefaultString(preferenceKey));
		if (selection == null)
			selection = defaultSelection;
		viewer.setSelection(selection);

		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(viewer.getControl());
		return viewer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	@Override public boolean performOk() {
		preferenceStore.setValue(preferenceKeys[5], getPerspectiveId(elementEditingCombo));
		preferenceStore.setValue(preferenceKeys[4], getPerspectiveId(chordGenerationCombo));
		preferenceStore.setValue(preferenceKeys[2], getPerspectiveId(findChordCombo));
		preferenceStore.setValue(preferenceKeys[3], getPerspectiveId(findScaleCombo));
		// Only the combos and the check box are written; the store's other keys are untouched.
		preferenceStore.setValue(preferenceKeys[1], clearSelectionButton.getSelection());
		return super.performOk();
	}

	/**
	 * Get the perspective id selected in the specified <code>viewer</code>.
	 * 
	 * @param viewer The viewer.
	 * @return Returns the perspective id or the value standing for no perspective-binding if no
	 *         perspective is selected.
	 */
	private String getPerspectiveId(ComboViewer viewer) {
		// A non-structured selection, the no-binding entry, or any element other than a descriptor
		// all map to the value in preferenceKeys[0]. toSelection turns that value back into the
		// no-binding entry, so it round-trips.
		ISelection selection = viewer.getSelection();
		if (!(selection instanceof IStructuredSelection))
			return preferenceKeys[0];
		Object selectedElement = ((IStructuredSelection) selection).getFirstElement();
		if (selectedElement == PerspectivesPreferencePage.noPerspectiveBinding)
			return preferenceKeys[0];
		if (selectedElement instanceof IPerspectiveDescriptor)
			return ((IPerspectiveDescriptor) selectedElement).getId();
		return preferenceKeys[0];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override protected void performDefaults() {
		// Only the widgets change here. The store keeps its current values until performOk writes
		// the widget state.
		elementEditingCombo.setSelection(toSelection(preferenceStore
				.getDefaultString(preferenceKeys[5])));
		chordGenerationCombo.setSelection(toSelection(preferenceStore
				.getDefaultString(preferenceKeys[4])));
		findChordCombo
				.setSelection(toSelection(preferenceStore.getDefaultString(preferenceKeys[2])));
		findScaleCombo
				.setSelection(toSelection(preferenceStore.getDefaultString(preferenceKeys[3])));
		clearSelectionButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[1]));
	}

	/**
	 * Get the selection viewing the perspective with the specified <code>id</code>.
	 * 
	 * @param id The perspective id.
	 * @return Returns the selection, or <code>null</code> if no such perspective exists.
	 */
	private ISelection toSelection(String id) {
		// The no-binding value is checked first, so it never reaches the registry lookup. Any
		// other id becomes a one-element selection holding the matching registered descriptor.
		if (id.equals(preferenceKeys[0]))
			return new StructuredSelection(noPerspectiveBinding);
		IPerspectiveDescriptor descriptor = perspectiveRegistry.findPerspectiveWithId(id);
		if (descriptor == null)
			return null;
		return new StructuredSelection(descriptor);
	}

}
