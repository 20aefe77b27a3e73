/*
 * Shows the chord catalog as a category tree by filling in the hooks of AbstractCategoryView:
 * ChordList is the data source, CatalogTreeRoots.CHORD the root, ChordEditorInput opens items and
 * ChordDropAdapter handles drops. createPartControl builds nine actions once, adds each as a
 * selection listener, registers each with the site and keeps them in fields. fillContextMenu later
 * places those fields into three context-menu groups, while addToolBarAndMenuItems builds its own
 * separate instances for the toolbar and view menu. Group names, the title and the preference keys
 * for the tree and table weights all come from the strings table.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.chords.NewChordAction;
import com.syrafen.csg.ui.actions.chords.AddCategoryAction;
import com.syrafen.csg.ui.actions.chords.DuplicateAction;
import com.syrafen.csg.ui.actions.chords.CopyAction;
import com.syrafen.csg.ui.actions.chords.ExportAction;
import com.syrafen.csg.ui.actions.common.ExtrasToggleAction;
import com.syrafen.csg.ui.actions.chords.ImportAction;
import com.syrafen.csg.ui.actions.chords.RemoveAction;
import com.syrafen.csg.ui.actions.chords.CutAction;
import com.syrafen.csg.ui.actions2.RenameAction;
import com.syrafen.csg.ui.editors.inputs.ChordEditorInput;
import com.syrafen.csg.ui.dialog.Messages;
import com.syrafen.csg.ui.views.dnd.CatalogTreeRoots;
import com.syrafen.csg.ui.views.dnd.CategoryDropAdapter;
import com.syrafen.csg.ui.views.dnd.ChordDropAdapter;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;

public class ChordsView extends AbstractCategoryView {

	/**
	 * Decoded when the class loads; decode reads no static state, so it can run before the strings
	 * table further down is built.
	 */
	public static final String VIEW_ID = decode("");
	
	public static final String EXPORT_TITLE = decode("");
	
	// menu/toolbar items
	private NewChordAction newChordAction;
	/**
	 * Each action field is set in createPartControl and is null until then; fillContextMenu reads
	 * these fields, so the context menu depends on the part control having been created first.
	 */
	private AddCategoryAction addCategoryAction;
	private CutAction cutAction;
	private CopyAction copyAction;
	private DuplicateAction duplicateAction;
	private RemoveAction removeAction;
	private RenameAction renameAction;
	private ExportAction exportAction;
	private ImportAction importAction;

	@Override
	public void createPartControl(Composite parent) {
		// The superclass setup runs before any action is made, so the view is set up when the
		// actions attach to it.
		super.createPartControl(parent);

		//make actions
		newChordAction = new NewChordAction(this, true);
		// These field instances are built with true; the toolbar and view-menu copies in
		// addToolBarAndMenuItems are separate objects built with false.
		addCategoryAction = new AddCategoryAction(this, true);
		cutAction = new CutAction(this);
		copyAction = new CopyAction(this);
		duplicateAction = new DuplicateAction(this);
		removeAction = new RemoveAction(this);
		renameAction = new RenameAction(this);
		exportAction = new ExportAction(this);
		importAction = new ImportAction(this);
		
		//add action listeners
		addSelectionListener(newChordAction);
		// All nine actions are added as selection listeners; an action left out here would not
		// receive the view's selection events.
		addSelectionListener(addCategoryAction);
		addSelectionListener(cutAction);
		addSelectionListener(copyAction);
		addSelectionListener(duplicateAction);
		addSelectionListener(removeAction);
		addSelectionListener(renameAction);
		addSelectionListener(exportAction);
		addSelectionListener(importAction);
		
		//register actions with the site
		Activator activator = Activator.getDefault();
		// Each action is registered with this view's site; the same nine instances later appear in
		// the context menu.
		activator.registerAction(getSite(), newChordAction);
		activator.registerAction(getSite(), addCategoryAction);
		activator.registerAction(getSite(), cutAction);
		activator.registerAction(getSite(), copyAction);
		activator.registerAction(getSite(), duplicateAction);
		activator.registerAction(getSite(), removeAction);
		activator.registerAction(getSite(), renameAction);
		activator.registerAction(getSite(), exportAction);
		activator.registerAction(getSite(), importAction);
	}

	@Override
	protected CategoryList getCategoryList() {
		// Returns the shared ChordList singleton, so every chord view works on the same list.
		return ChordList.getInstance();
	}

	@Override
	protected IEditorInput createEditorInput(
			Categorizable categorizable, Category category, boolean isNewObject) {
		// Casts to Chord, so a Categorizable of another type passed in here throws
		// ClassCastException.
		return new ChordEditorInput((Chord) categorizable, category, isNewObject);
	}

	@Override
	protected String getViewTitle() {
		// The title is entry 6, the last in the strings table.
		return strings[6];
	}

	@Override
	protected CategoryDropAdapter createDropListener(TreeViewer treeViewer) {
		return new ChordDropAdapter(treeViewer);
	}

	@Override
	protected Object getRootElement() {
		return CatalogTreeRoots.CHORD;
	}

	@Override
	protected int getSavedTreeWeight() {
		// The tree weight is stored under key strings[1] and the table weight under strings[0] in
		// the plugin's preference store; if nothing was saved, getInt returns the store's default,
		// which is zero unless a default is set.
		return Activator.getDefault().getPreferenceStore().getInt(strings[1]);
	}

	@Override
	protected int getSavedTableWeight() {
		return Activator.getDefault().getPreferenceStore().getInt(strings[0]);
	}

	@Override
	protected void setSavedTreeWeight(int weight) {
		// Writes to the same key that getSavedTreeWeight reads, so the next read returns this
		// weight.
		Activator.getDefault().getPreferenceStore().setValue(strings[1], weight);		
	}

	@Override
	protected void setSavedTableWeight(int weight) {
		Activator.getDefault().getPreferenceStore().setValue(strings[0], weight);		
	}

	@Override
	protected String getExportTitle() {
		// Returns the decoded EXPORT_TITLE constant rather than an entry from the strings table.
		return ChordsView.EXPORT_TITLE;
	}

	@Override
	protected void addToolBarAndMenuItems() {
		// Add superclass' actions
		super.addToolBarAndMenuItems();
		
		// Add toolbar buttons & associated menu items
		AddCategoryAction cleanUpMenuMenuItem = new AddCategoryAction(this, false);
		// These are new instances, separate from the fields and built with false; they are
		// registered here because the fields never go on the toolbar or view menu.
		NewChordAction cleanUpMenuItem = new NewChordAction(this, false);
		ExtrasToggleAction extrasToggleMenuItem = new ExtrasToggleAction(getSite().getWorkbenchWindow());

		// The toggle's label is replaced with the short clean-up text before it goes into the
		// menu.
		extrasToggleMenuItem.setText(ActionMessages.CleanUpAction_short_text);
		
		Activator activator = Activator.getDefault();
		activator.registerAction(getSite(), cleanUpMenuMenuItem);
		activator.registerAction(getSite(), cleanUpMenuItem);
		activator.registerAction(getSite(), extrasToggleMenuItem);
		
		IActionBars actionBars = getViewSite().getActionBars();
		// appendToGroup adds to the end of the named group, so call order sets the display order:
		// new chord comes before add category on the toolbar.
		actionBars.getToolBarManager().appendToGroup(strings[5], cleanUpMenuItem);
		actionBars.getToolBarManager().appendToGroup(strings[5], cleanUpMenuMenuItem);
		
		//add to menu
		actionBars.getMenuManager().appendToGroup(strings[5], extrasToggleMenuItem);
		
		//separator
		actionBars.getMenuManager().appendToGroup(strings[5], new Separator());
		// After the toggle and the separator, the menu gets the same two action objects the
		// toolbar holds, so a toolbar button and its menu item share one action.
		actionBars.getMenuManager().appendToGroup(strings[5], cleanUpMenuItem);
		actionBars.getMenuManager().appendToGroup(strings[5], cleanUpMenuMenuItem);
	}

	@Override
	protected void fillContextMenu(IMenuManager manager) {
		// Create the submenu
		MenuManager cleanUpSubmenu = new MenuManager(Messages.getSubmenuText());
		// Uses the true-flagged field instances from createPartControl, not the toolbar copies.
		cleanUpSubmenu.add(newChordAction);
		cleanUpSubmenu.add(addCategoryAction);

		// Add it to the group in the context menu
		manager.appendToGroup(strings[2], cleanUpSubmenu);

		// Other operations
		manager.appendToGroup(strings[3], cutAction);
		// Group strings[3] receives cut, copy, duplicate, remove and rename in that order; export
		// and import go to strings[4].
		manager.appendToGroup(strings[3], copyAction);
		manager.appendToGroup(strings[3], duplicateAction);
		manager.appendToGroup(strings[3], removeAction);
		manager.appendToGroup(strings[3], renameAction);

		manager.appendToGroup(strings[4], exportAction);
		manager.appendToGroup(strings[4], importAction);
	}

	// constant strings are stored masked; each char is XORed with a repeating five-step key
	private static String decode(String masked) {
		// toCharArray returns a fresh array, so the argument is left unchanged. The key repeats
		// every five characters: index 7 gives 7 % 5 = 2, so that char is XORed with 23. XOR with
		// the same key restores the input.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 16;
				break;
			case 1:
				mask = 117;
				break;
			case 2:
				mask = 23;
				break;
			case 3:
				mask = 102;
				break;
			default:
				mask = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * Built once when the class loads, after VIEW_ID and EXPORT_TITLE. Entries 0 and 1 are
	 * preference keys, 2 to 4 are context-menu groups, 5 is the toolbar and view-menu group and 6
	 * is the view title.
	 */
	private static final String[] strings = new String[] {
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), }; //$NON-NLS-1$
}
