/*
 * Shows the instrument catalog as a category tree over the shared InstrumentList, rooted at
 * CatalogTreeRoots.INSTRUMENT. Items open through InstrumentEditorInput and drops go through
 * InstrumentDropAdapter. createPartControl builds the viewer itself, attaches help, then makes ten
 * actions; each is added as a selection listener and registered with the site. fillContextMenu
 * later places those actions into four context-menu groups. The tree is refreshed when the
 * current-instrument property changes, and group names and the title come from the strings table.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions2.RenameAction;
import com.syrafen.csg.ui.actions.instruments.NewInstrumentAction;
import com.syrafen.csg.ui.actions.instruments.AddCategoryAction;
import com.syrafen.csg.ui.actions.instruments.ImportAction;
import com.syrafen.csg.ui.actions.instruments.CopyAction;
import com.syrafen.csg.ui.actions.instruments.ExportAction;
import com.syrafen.csg.ui.actions.instruments.RemoveAction;
import com.syrafen.csg.ui.actions.instruments.DuplicateAction;
import com.syrafen.csg.ui.actions.instruments.CutAction;
import com.syrafen.csg.ui.instrument.actions.SetCurrentInstrumentAction;
import com.syrafen.csg.ui.editors.inputs.InstrumentEditorInput;
import com.syrafen.csg.ui.dialog.Messages;
import com.syrafen.csg.ui.views.dnd.CatalogTreeRoots;
import com.syrafen.csg.ui.views.dnd.CategoryDropAdapter;
import com.syrafen.csg.ui.views.dnd.InstrumentDropAdapter;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;

public class InstrumentsView extends AbstractCategoryView {
	
	/**
	 * Both public keys are decoded when the class loads; INSTRUMENTS_PREF_KEY is also passed as
	 * the help id for the view's parent control.
	 */
	public static final String INSTRUMENTS_TITLE_KEY = decode("");
	public static final String INSTRUMENTS_PREF_KEY = decode("");

	//menu/toolbar items
	private NewInstrumentAction newInstrumentAction;
	/**
	 * Each field is set in createPartControl; fillContextMenu reads these fields, so they are null
	 * until the part control has been created.
	 */
	private AddCategoryAction addCategoryAction;
	private CutAction cutAction;
	private CopyAction copyAction;
	private DuplicateAction duplicateAction;
	private RemoveAction removeAction;
	private RenameAction renameAction;
	private ExportAction exportAction;
	private ImportAction importAction;
	private SetCurrentInstrumentAction setCurrentInstrumentAction;

	public void createPartControl(Composite parent) {
		// Calls createViewer directly instead of the superclass createPartControl, then attaches
		// help to the parent.
		createViewer(parent);

		Activator.getDefault().setHelp(parent, INSTRUMENTS_PREF_KEY);
		
		//make actions
		this.newInstrumentAction = new NewInstrumentAction(this, true);
		this.addCategoryAction = new AddCategoryAction(this, true);
		this.cutAction = new CutAction(this);
		// CopyAction takes no view argument here, unlike the other actions; it still receives the
		// selection through the listener added below.
		this.copyAction = new CopyAction();
		this.duplicateAction = new DuplicateAction(this);
		this.removeAction = new RemoveAction(this);
		this.renameAction = new RenameAction(this);
		this.exportAction = new ExportAction(this);
		this.importAction = new ImportAction(this);
		// Sets the current instrument; it is placed alone in its own context-menu group.
		this.setCurrentInstrumentAction = new SetCurrentInstrumentAction(this);
		
		//add action listeners
		addSelectionListener(newInstrumentAction);
		// All ten actions, including setCurrentInstrumentAction, listen for selection changes.
		addSelectionListener(addCategoryAction);
		addSelectionListener(cutAction);
		addSelectionListener(copyAction);
		addSelectionListener(duplicateAction);
		addSelectionListener(removeAction);
		addSelectionListener(renameAction);
		addSelectionListener(exportAction);
		addSelectionListener(importAction);
		addSelectionListener(setCurrentInstrumentAction);
		
		//register actions with the site
		Activator activator = Activator.getDefault();
		// Each action is registered with this view's site; the same instances reappear in the
		// context menu.
		activator.registerAction(getSite(), newInstrumentAction);
		activator.registerAction(getSite(), addCategoryAction);
		activator.registerAction(getSite(), this.cutAction);		
		activator.registerAction(getSite(), this.copyAction);
		activator.registerAction(getSite(), this.duplicateAction);
		activator.registerAction(getSite(), this.removeAction);
		activator.registerAction(getSite(), this.renameAction);
		activator.registerAction(getSite(), this.exportAction);
		activator.registerAction(getSite(), this.importAction);
		activator.registerAction(getSite(), this.setCurrentInstrumentAction);
	}

	@Override
	public void notifyChange(Object source, Object parent, Object property) {
		// The superclass handles every change first. The tree is refreshed only for the
		// current-instrument property, compared by identity with ==, and only when a source is
		// given. For example, that property with a null source gets the superclass handling but no
		// extra refresh.
		super.notifyChange(source, parent, property);
		if (property == InstrumentList.PROP_CURRENT_INSTRUMENT_CHANGED && source != null) {
			refreshTree();
		}
	}

	@Override
	protected CategoryList getCategoryList() {
		// Returns the shared InstrumentList singleton.
		return InstrumentList.getInstance();
	}

	@Override
	protected IEditorInput createEditorInput(Categorizable categorizable, Category category, boolean isNewObject) {
		// Casts to Instrument, so a Categorizable of another type passed in here throws
		// ClassCastException.
		return new InstrumentEditorInput((Instrument)categorizable, category, isNewObject);
	}

	@Override
	protected String getViewTitle() {
		// The title is entry 1 of the strings table.
		return strings[1];
	}

	@Override
	protected int getDefaultTreeWeight() {
		// A fixed default weight for the tree pane; this view does not override the saved-weight
		// methods that the chords view overrides.
		return 3;
	}

	@Override
	protected CategoryDropAdapter createDropListener(TreeViewer viewer) {
		return new InstrumentDropAdapter(viewer);
	}

	@Override
	protected Object getRootElement() {
		return CatalogTreeRoots.INSTRUMENT;
	}

	@Override
	protected void addToolBarAndMenuItems() {
		// Add superclass' actions
		super.addToolBarAndMenuItems();
		
		// Add toolbar buttons & associated menu items
		AddCategoryAction addMenuMenuItem = new AddCategoryAction(this, false);
		// These are separate instances built with false and registered here; the toolbar and view
		// menu get these, not the fields.
		NewInstrumentAction addMenuItem = new NewInstrumentAction(this, false);
		
		Activator activator = Activator.getDefault();
		activator.registerAction(getSite(), addMenuMenuItem);
		activator.registerAction(getSite(), addMenuItem);
		
		IActionBars actionBars = getViewSite().getActionBars();
		// The toolbar and view menu both use group strings[0], and new instrument comes first
		// because appendToGroup adds at the end of the group.
		actionBars.getToolBarManager().appendToGroup(strings[0], addMenuItem);
		actionBars.getToolBarManager().appendToGroup(strings[0], addMenuMenuItem);
		
		//add to menu
		actionBars.getMenuManager().appendToGroup(strings[0], addMenuItem);
		actionBars.getMenuManager().appendToGroup(strings[0], addMenuMenuItem);
	}

	@Override
	protected void fillContextMenu(IMenuManager manager) {
		// Create the submenu
		MenuManager addSubmenu = new MenuManager(Messages.getSubmenuText());
		// Uses the field instances, so createPartControl must have run first.
		addSubmenu.add(newInstrumentAction);
		addSubmenu.add(addCategoryAction);
		
		// Add it to the group in the context menu
		manager.appendToGroup(strings[4], addSubmenu);
		
		//other operations
		manager.appendToGroup(strings[3], this.cutAction);
		// Group strings[3] takes the edit operations; export and import go to strings[2], the
		// submenu to strings[4] and set-current to strings[5].
		manager.appendToGroup(strings[3], this.copyAction);
		manager.appendToGroup(strings[3], this.duplicateAction);
		manager.appendToGroup(strings[3], this.removeAction);
		manager.appendToGroup(strings[3], this.renameAction);
		
		// Expand/collapse
		manager.appendToGroup(strings[2], exportAction);
		manager.appendToGroup(strings[2], importAction);
		
		// Reset
		manager.appendToGroup(strings[5], this.setCurrentInstrumentAction);		
	}

	// constant strings are stored masked; each char is XORed with a repeating five-step key
	private static String decode(String masked) {
		// Same scheme as the chords view but with a different key: index 7 gives 7 % 5 = 2, so
		// that char is XORed with 67. The array is a copy, so the argument is left unchanged.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 75;
				break;
			case 1:
				mask = 42;
				break;
			case 2:
				mask = 67;
				break;
			case 3:
				mask = 24;
				break;
			default:
				mask = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * Six entries: 0 is the toolbar and view-menu group, 1 is the title, and 2 to 5 are the
	 * context-menu groups.
	 */
	private static final String[] strings = new String[] {
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode("") }; //$NON-NLS-1$
}
