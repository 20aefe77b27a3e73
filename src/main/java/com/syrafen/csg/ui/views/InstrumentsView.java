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
	
	public static final String INSTRUMENTS_TITLE_KEY = decode("");
	public static final String INSTRUMENTS_PREF_KEY = decode("");

	//menu/toolbar items
	private NewInstrumentAction addAction;
	private AddCategoryAction addMenuAction;
	private CutAction renameAction;
	private CopyAction deleteAction;
	private DuplicateAction moveUpAction;
	private RemoveAction moveDownAction;
	private RenameAction propertiesAction;
	private ExportAction expandAction;
	private ImportAction collapseAction;
	private SetCurrentInstrumentAction setCurrentInstrumentAction;

	public void createPartControl(Composite parent) {
		createViewer(parent);

		Activator.getDefault().setHelp(parent, INSTRUMENTS_PREF_KEY);
		
		//make actions
		this.addAction = new NewInstrumentAction(this, true);
		this.addMenuAction = new AddCategoryAction(this, true);
		this.renameAction = new CutAction(this);
		this.deleteAction = new CopyAction();
		this.moveUpAction = new DuplicateAction(this);
		this.moveDownAction = new RemoveAction(this);
		this.propertiesAction = new RenameAction(this);
		this.expandAction = new ExportAction(this);
		this.collapseAction = new ImportAction(this);
		this.setCurrentInstrumentAction = new SetCurrentInstrumentAction(this);
		
		//add action listeners
		addSelectionListener(addAction);
		addSelectionListener(addMenuAction);
		addSelectionListener(renameAction);
		addSelectionListener(deleteAction);
		addSelectionListener(moveUpAction);
		addSelectionListener(moveDownAction);
		addSelectionListener(propertiesAction);
		addSelectionListener(expandAction);
		addSelectionListener(collapseAction);
		addSelectionListener(setCurrentInstrumentAction);
		
		//register actions with the site
		Activator activator = Activator.getDefault();
		activator.registerAction(getSite(), addAction);
		activator.registerAction(getSite(), addMenuAction);
		activator.registerAction(getSite(), this.renameAction);		
		activator.registerAction(getSite(), this.deleteAction);
		activator.registerAction(getSite(), this.moveUpAction);
		activator.registerAction(getSite(), this.moveDownAction);
		activator.registerAction(getSite(), this.propertiesAction);
		activator.registerAction(getSite(), this.expandAction);
		activator.registerAction(getSite(), this.collapseAction);
		activator.registerAction(getSite(), this.setCurrentInstrumentAction);
	}

	@Override
	public void notifyChange(Object source, Object parent, Object property) {
		super.notifyChange(source, parent, property);
		if (property == InstrumentList.PROP_CURRENT_INSTRUMENT_CHANGED && source != null) {
			refreshTree();
		}
	}

	@Override
	protected CategoryList getCategoryList() {
		return InstrumentList.getInstance();
	}

	@Override
	protected IEditorInput createEditorInput(Categorizable categorizable, Category category, boolean isNewObject) {
		return new InstrumentEditorInput((Instrument)categorizable, category, isNewObject);
	}

	@Override
	protected String getViewTitle() {
		return strings[1];
	}

	@Override
	protected int getDefaultTreeWeight() {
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
		NewInstrumentAction addMenuItem = new NewInstrumentAction(this, false);
		
		Activator activator = Activator.getDefault();
		activator.registerAction(getSite(), addMenuMenuItem);
		activator.registerAction(getSite(), addMenuItem);
		
		IActionBars actionBars = getViewSite().getActionBars();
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
		addSubmenu.add(addAction);
		addSubmenu.add(addMenuAction);
		
		// Add it to the group in the context menu
		manager.appendToGroup(strings[4], addSubmenu);
		
		//other operations
		manager.appendToGroup(strings[3], this.renameAction);
		manager.appendToGroup(strings[3], this.deleteAction);
		manager.appendToGroup(strings[3], this.moveUpAction);
		manager.appendToGroup(strings[3], this.moveDownAction);
		manager.appendToGroup(strings[3], this.propertiesAction);
		
		// Expand/collapse
		manager.appendToGroup(strings[2], expandAction);
		manager.appendToGroup(strings[2], collapseAction);
		
		// Reset
		manager.appendToGroup(strings[5], this.setCurrentInstrumentAction);		
	}

	// constant strings are stored masked; each char is XORed with a repeating five-step key
	private static String decode(String masked) {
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
		return new String(chars).intern();
	}

	private static final String[] strings = new String[] {
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode("") }; //$NON-NLS-1$
}
