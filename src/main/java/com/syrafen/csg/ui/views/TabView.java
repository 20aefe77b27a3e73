/*
 * Graphical calculation view showing a FretRows model built from the selected grip table or scale
 * block, or an empty one when nothing is selected. Both column actions are created in
 * createActions, and updateActionStates dereferences them, so it relies on createActions having
 * run first. The column actions stay off unless editing mode is on, and their state follows the
 * maximum fret. That state is recomputed when the element or the editing mode changes. Structural
 * model events refresh the inherited enablement, and two preference keys trigger a redraw.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.editparts.ElementEditPartFactory;
import com.syrafen.csg.ui.fretboard2.FretRows;
import com.syrafen.csg.ui.fretboard2.ObservableModel;

import org.eclipse.gef.EditPartFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IActionBars;

/**
 * View whose model is created either from a {@link Griptable} or from an {@link IScaleBlock}.
 */
public class TabView extends AbstractGraphicalCalculationView {

	public static final String viewTitle = decode("");
	public static final String viewDescription = decode("");
	/**
	 * Looked up by index: 0 is the menu and toolbar group, 1 is the action id, 2 and 3 are
	 * properties that force a redraw, 4 is the export height and 5 is the flag that replaces it
	 * with -1.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	private AddColumnAction addColumnAction;
	private RemoveColumnAction removeColumnAction;
	private EditPartFactory editPartFactory;
	
	@Override
	protected EditPartFactory createEditPartFactory() {
		// Created once and reused, so repeated calls share one factory.
		if (editPartFactory == null) {
			editPartFactory = new ElementEditPartFactory();
		}
		return editPartFactory;
	}

	@Override
	protected void createActions() {
		super.createActions();
		addColumnAction = new AddColumnAction(this);
		// Both start disabled; updateActionStates enables them once editing is on and the maximum
		// fret allows it.
		addColumnAction.setEnabled(false);
		removeColumnAction = new RemoveColumnAction(this);
		removeColumnAction.setEnabled(false);

		Activator activator = Activator.getDefault();
		activator.registerAction(getSite(), addColumnAction);
		activator.registerAction(getSite(), removeColumnAction);

		IActionBars actionBars = getViewSite().getActionBars();
		actionBars.getMenuManager().appendToGroup(STRINGS[0], addColumnAction);
		actionBars.getMenuManager().appendToGroup(STRINGS[0], removeColumnAction);
		// The toolbar order is remove then add, the reverse of the menu order.
		actionBars.getToolBarManager().appendToGroup(STRINGS[0], removeColumnAction);
		actionBars.getToolBarManager().appendToGroup(STRINGS[0], addColumnAction);
	}
	
	@Override
	protected String getActionId() {
		return STRINGS[1];
	}
	
	@Override
	protected ObservableModel createModel(Object element) {
		// An element of any other type yields a null model.
		FretRows result = null;
		if (element == null)
			result = new FretRows();
		else if (element instanceof Griptable)
			result = new FretRows((Griptable) element);
		else if (element instanceof IScaleBlock)
			result = new FretRows((IScaleBlock) element);
		return result;
	}
	
	@Override
	protected void setElement(Object element) {
		super.setElement(element);
		// Recomputes the column action states for the new model's maximum fret before redrawing.
		updateActionStates();
		refreshContents();
	}
	
	@Override
	public void onChange(Object event, Object data) {
		super.onChange(event, data);
		if (event == FretRows.MAX_FRET_CHANGED ||
				event == FretRows.POSITION_ADDED ||
				event == FretRows.POSITION_REMOVED ||
				event == FretRows.ROW_SET) {
			// Only these four FretRows events refresh the inherited enablement; the column actions
			// update their own state in run.
			updateEnablement();
			updateClearEnablement();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		// Any other property leaves the contents as they are.
		if (event.getProperty().equals(STRINGS[3]) ||
				event.getProperty().equals(STRINGS[2]))
			refreshContents();
	}

	@Override
	protected void setEditingMode(boolean enabled) {
		super.setEditingMode(enabled);
		updateActionStates();
	}
	
	private FretRows getFretRows() {
		return (FretRows) getModel();
	}
	
	private void updateActionStates() {
		boolean enabled = isEditingToggleChecked();
		// With editing on and maximum 6, add is off and remove is on; at 1 the reverse holds; with
		// editing off both are off.
		addColumnAction.setEnabled(enabled && getFretRows().getMaxFret() != 6);
		removeColumnAction.setEnabled(enabled && getFretRows().getMaxFret() != 1);
	}
	
	@Override
	public int getExportHeight() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		int height = store.getInt(STRINGS[4]);
		// When this flag is set, -1 replaces the stored height.
		if (store.getBoolean(STRINGS[5]))
			height = -1;
		return height;				
	}

	@Override
	protected String getHelpId() {
		// The public view title doubles as the help id.
		return viewTitle;
	}

	/** The shown grip or scale block; none while the input is edited. */
	public Object getExportTitle() {
		return getEditTarget();
	}

	/**
	 * Static bridges let the column actions reach the private model accessor and the state update.
	 */
	static FretRows getFretRows(TabView view) {
		return view.getFretRows();
	}

	static void updateActionStatesFor(TabView view) {
		view.updateActionStates();
	}

	/** Reverses the XOR encoding of the string constants. */
	private static String decode(String s) {
		// Each char is XORed with a key chosen by its index modulo 5, so applying the routine
		// twice returns the input; the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 52;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
