/*
 * Shows the categories and elements of one CategoryList as a tree inside a ViewForm, with
 * subclasses supplying the list, the drag operations, the transfer data and the drop adapter.
 * createTreeControl must run first: it builds the TreeViewer, sets up in-place name editing, drag
 * and drop, the context menu and the view actions, and registers the view as a listener on the
 * list. notifyChange then updates the tree one change at a time and keeps the header's element and
 * category counts current. Tree selections are passed on to registered SelectionHandlers. The
 * editing flag and the edited working copy are shared with the cell editing helpers through public
 * accessors.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.workingCopies.WorkingCopy;
import com.syrafen.csg.core.model.workingCopies.WorkingCopyManager;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.CollapseAllAction;
import com.syrafen.csg.ui.actions.ExpandAllAction;
import com.syrafen.csg.ui.actions.LinkWithEditorAction;
import com.syrafen.csg.ui.actions.base.SelectionHandler;
import com.syrafen.csg.ui.support.CategoryTreeContentProvider;
import com.syrafen.csg.ui.views.dnd.CatalogTreeRoots;
import com.syrafen.csg.ui.views.dnd.CategoryDropAdapter;
import com.syrafen.csg.ui.views.dnd.TreeDragSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ViewPart;

public abstract class CategoryView extends ViewPart implements IChangeListener, ElementEditor, Collapsible, Expandable, ISelectionChangedListener {

	protected static final String TEXT_A = "";
	protected static final String TEXT_B = "";
	protected static final String TEXT_C = "";
	protected static final String TEXT_D = "";
	
	/**
	 * Created in createTreeControl and null before that; only collapseAll, expandAll and dispose
	 * check for null.
	 */
	private TreeViewer treeViewer;
	/**
	 * Set by startEditing and cleared through setEditing, or by notifyChange when an added element
	 * interrupts an edit.
	 */
	private boolean editing = false;
	private LinkWithEditorAction linkWithEditorAction;
	/**
	 * Working copy of the element being renamed; startEditing replaces it only when the first
	 * selected item is Categorizable, otherwise the previous value stays.
	 */
	private WorkingCopy editedCopy;
	
	protected ViewForm viewForm;
	
	/**
	 * Created on the first addSelectionListener call and kept in the order the handlers were
	 * added.
	 */
	private List listeners;
	
	/**
	 * The steps run in order: the content provider gets the list before setInput hands it the root
	 * category, and updateContentDescription runs last, once the list is known to the viewer.
	 */
	public void createTreeControl(Composite parent) {
		// Create a ViewForm, which will contain
		// the viewer's toolbar and Action buttons.
		viewForm = new ViewForm(parent, SWT.NONE);
		
		treeViewer = new TreeViewer(viewForm, 
			SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		treeViewer.setContentProvider(new CategoryTreeContentProvider(getRootCategoryList()));
		ILabelProvider labelProvider = new WorkbenchLabelProvider();
		treeViewer.setLabelProvider(labelProvider);
		treeViewer.setSorter(new CategorySorter(this));
		treeViewer.setInput(getRootCategoryList().getRootCategory());

		viewForm.setContent(treeViewer.getControl());
		
		treeViewer.addDoubleClickListener(new OpenItemDoubleClickListener(this));

		// One text cell editor at index 0, the same index startEditing passes to editElement.
		CellEditor editor = new TextCellEditor(treeViewer.getTree());
		editor.addListener(new NameCellEditorListener(this, editor));
		treeViewer.setCellEditors(new CellEditor[] {editor});
		treeViewer.setColumnProperties(new String[] {labelNames[4]});
		treeViewer.setCellModifier(new CategoryCellModifier(this));
		
		// Drag and drop share the same operations and a single transfer type built from
		// getTransferData().
		int ops = getDragOperations();
		Transfer[] transfers = new Transfer[] {
				CatalogTreeRoots.getTransfer(getTransferData())}; 
		
		treeViewer.addDragSupport(ops, transfers, new TreeDragSource(treeViewer, getTransferData()));
		treeViewer.addDropSupport(ops, transfers, createDropListener(treeViewer));
				
		// Makes the tree the site's selection provider; dispose sets it back to null.
		getSite().setSelectionProvider(treeViewer);
		treeViewer.addSelectionChangedListener(this);
		
		// From here on notifyChange runs on every model change until dispose removes the listener.
		getRootCategoryList().addChangeListener(this);
		
		createContextMenu();
		contributeActions();

		updateContentDescription();
	}
	
	/**
	 * Duplicates are not filtered, so a handler added twice is called twice for each selection.
	 */
	protected void addSelectionListener(SelectionHandler handler){
		if(listeners == null) listeners = new ArrayList();
		listeners.add(handler);
	}
	
	/**
	 * Only structured selections are passed on, to each handler in the order it was added.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if(event != null && event.getSelection() instanceof IStructuredSelection){
			for(Iterator it = listeners.iterator(); it.hasNext();){
				SelectionHandler handler = (SelectionHandler)it.next();
				handler.selectionChanged(event.getSelection());		
			}
		}
	}
	
	/**
	 * Picks the label by identity against the two singletons, so any other list gets the scales
	 * text. The bound arguments are element count, label and category count, all counted from the
	 * root category on each call; for a ChordList with 12 elements in 3 categories they are 12,
	 * the chords label and 3.
	 */
	private void updateContentDescription() {
		
		String title = ""; //$NON-NLS-1$
		setContentDescription(title);
		String message;
		if(getRootCategoryList() == InstrumentList.getInstance()){
			message = ViewMessages.CategoryView_instruments; 
		} else if(getRootCategoryList() == ChordList.getInstance()){
			message = ViewMessages.CategoryView_chords; 
		} else {
			message = ViewMessages.CategoryView_scales; 
		}
		setContentDescription(NLS.bind(
				ViewMessages.CategoryView_elements_in_folder, 
				new Object[]{
					Integer.valueOf(getRootCategoryList().getRootCategory().getAllElements().size()),
					message,
					Integer.valueOf(getRootCategoryList().getRootCategory().getAllCategories().size())}));
	}
	
	/**
	 * Builds the field that contributeActions registers and that revealSelection checks before
	 * doing anything.
	 */
	private void createLinkWithEditorAction() {
		linkWithEditorAction = new LinkWithEditorAction(getRootCategoryList());
		linkWithEditorAction.addPropertyChangeListener(new PropertyChangeHandler(this));
	}
	
	/**
	 * The three actions are registered with the Activator for this site, then the same four
	 * separator groups are added to both the view menu and the toolbar. All three actions go into
	 * the group named by labelNames[1] in the order collapse, expand, link.
	 */
	protected void contributeActions(){
		createLinkWithEditorAction();
		ExpandAllAction expandAction = new ExpandAllAction(this);
		final CollapseAllAction collapseAction = new CollapseAllAction(this);
		
		Activator activator = Activator.getDefault();
		activator.registerAction(getSite(), collapseAction);
		activator.registerAction(getSite(), expandAction);
		activator.registerAction(getSite(), linkWithEditorAction);
		
		IActionBars actionBars = getViewSite().getActionBars();
		actionBars.getMenuManager().add(Activator.separator(labelNames[2]));
		actionBars.getMenuManager().add(Activator.separator(labelNames[0]));
		actionBars.getMenuManager().add(Activator.separator(labelNames[1]));
		actionBars.getMenuManager().add(Activator.separator(labelNames[3]));
		actionBars.getMenuManager().appendToGroup(labelNames[1], collapseAction);
		actionBars.getMenuManager().appendToGroup(labelNames[1], expandAction);
		actionBars.getMenuManager().appendToGroup(labelNames[1], linkWithEditorAction);
		
		actionBars.getToolBarManager().add(Activator.separator(labelNames[2]));
		actionBars.getToolBarManager().add(Activator.separator(labelNames[0]));
		actionBars.getToolBarManager().add(Activator.separator(labelNames[1]));
		actionBars.getToolBarManager().add(Activator.separator(labelNames[3]));
		actionBars.getToolBarManager().appendToGroup(labelNames[1], collapseAction);
		actionBars.getToolBarManager().appendToGroup(labelNames[1], expandAction);
		actionBars.getToolBarManager().appendToGroup(labelNames[1], linkWithEditorAction);
	}
	
	// group ids for the menu and tool bar separators; the last one is the cell editor's column property
	private static final String[] labelNames = {"", "", "", "", ""};
	
	/**
	 * Because setRemoveAllWhenShown is true, the menu is emptied before each showing and
	 * MenuHandler fills it again every time. Registering it with the site ties it to the tree
	 * viewer.
	 */
	private void createContextMenu(){
		MenuManager menuMgr = new MenuManager();
		menuMgr.setRemoveAllWhenShown(true);
		
		menuMgr.addMenuListener(
			new MenuHandler(this));
		Menu menu = menuMgr.createContextMenu(treeViewer.getControl());
		treeViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, treeViewer);
	}
	
	/**
	 * Does nothing by default; subclasses override it to add their entries.
	 */
	protected void fillContextMenu(IMenuManager mgr){}

	/**
	 * These three setters use viewForm, so they only work after createTreeControl.
	 */
	protected void setTopLeft(Control control){
		viewForm.setTopLeft(control);
	}
	
	protected void setTopRight(Control control){
		viewForm.setTopRight(control);
	}
	
	protected void setTopCenter(Control control){
		viewForm.setTopCenter(control);
	}
	
	public void setFocus() {
		treeViewer.getControl().setFocus();
	}
	
	/**
	 * Properties are compared by identity with the CategoryList constants, and any other property
	 * is ignored. When an element is added, an open in-place edit is cancelled first, then the
	 * element is inserted under its parent and selected. Element changes and moves leave the
	 * totals alone, so only adds, removals and whole-list changes recount the header.
	 */
	public void notifyChange(Object source, Object parent, Object property) {
		if (property == CategoryList.PROP_ADDED){
			if (editing) {
				treeViewer.cancelEditing();
				editing = false;
			}
			treeViewer.add(parent, source);
			reveal(source, parent);
			updateContentDescription();
		} else if (property == CategoryList.PROP_REMOVED){
			treeViewer.remove(source);
			updateContentDescription();
		} else if (property == CategoryList.PROP_CHANGED_ELEMENT){
			treeViewer.refresh(true);
		} else if (property == CategoryList.PROP_CHANGED_WHOLE_LIST){
			treeViewer.refresh(true);
			updateContentDescription();
		} else if (property == CategoryList.PROP_MOVED){
			treeViewer.remove(source);
			treeViewer.add(parent, source);
		}
	}

	/**
	 * Saves the expanded nodes before the refresh and expands them again afterward.
	 */
	protected void refreshPreservingExpansion() {
		Object[] expanded = treeViewer.getExpandedElements();
		treeViewer.refresh(true);
		treeViewer.setExpandedElements(expanded);
	}
	
	/**
	 * The null check covers a view whose control was never created. Listeners are removed before
	 * super.dispose.
	 */
	public void dispose() {
		if (treeViewer != null) treeViewer.removeSelectionChangedListener(this);
		getRootCategoryList().removeChangeListener(this);
		getSite().setSelectionProvider(null);
		super.dispose();
	}

	/**
	 * Does nothing while an edit is already open. The flag is set for any structured selection,
	 * but a working copy is fetched only for a Categorizable, using the category that the root
	 * category reports for it.
	 */
	public void startEditing() {
		if (editing) return;
		ISelection selection = treeViewer.getSelection();
		if (selection instanceof IStructuredSelection) {
			editing = true;
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			if (obj instanceof Categorizable) {
				Categorizable categorizable = (Categorizable)obj;
				Category category = getRootCategoryList().getRootCategory().getCategory(categorizable);
				editedCopy = WorkingCopyManager.getInstance().getWorkingCopy(categorizable, category, false);
			}
			treeViewer.editElement(obj, 0);
		}
	}
	
	/**
	 * Expands the parent first so the element is visible, then selects it and scrolls it into
	 * view.
	 */
	public void reveal(Object element, Object parent) {
		treeViewer.setExpandedState(parent, true);
		treeViewer.setSelection(new StructuredSelection(element), true);		
	}
	
	/**
	 * Acts only while the link action exists and is checked, and ignores a null or empty list. For
	 * [A, B, C] the loop expands A, B and C and ends with C selected.
	 */
	public void revealSelection(List selection){
		if(linkWithEditorAction == null) return;
		if(linkWithEditorAction.isChecked()){
			if(selection == null) return;
			if(selection.isEmpty()) return;
			Object selectedElement = selection.get(0);
			// expand every element of the list and select the last one
			for(Iterator it = selection.iterator(); it.hasNext();){
				selectedElement = it.next();
				treeViewer.setExpandedState(selectedElement, true);
			}
			treeViewer.setSelection(new StructuredSelection(selectedElement), true);
		}
	} 
	
	protected Viewer getViewer() {
		return treeViewer;
	}

	/**
	 * Both methods do nothing until createTreeControl has built the viewer.
	 */
	public void collapseAll() {
		if (treeViewer != null) treeViewer.collapseAll();
	}
	

	public void expandAll() {
		if (treeViewer != null) treeViewer.expandAll();
	}
	
	/**
	 * Called many times, including when the listener is added and removed and for the identity
	 * checks in updateContentDescription, so it must return the same list on every call.
	 */
	protected abstract CategoryList getRootCategoryList();
	protected abstract IEditorInput getWorkingCopyEditorInput(Categorizable s, 
			Category category, boolean editOriginal); 
	protected abstract String getCategoryName();
	protected abstract int getDragOperations();
	protected abstract Object getTransferData();
	protected abstract CategoryDropAdapter createDropListener(TreeViewer viewer);

	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	/**
	 * These accessors let collaborators read and change the same editing state that startEditing
	 * and notifyChange maintain.
	 */
	public void setWorkingCopy(WorkingCopy workingCopy) {
		this.editedCopy = workingCopy;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public WorkingCopy getWorkingCopy() {
		return editedCopy;
	}

	public boolean isEditing() {
		return editing;
	}

	public LinkWithEditorAction getLinkWithEditorAction() {
		return linkWithEditorAction;
	}
}
