package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.base.SelectionHandler;
import com.syrafen.csg.ui.editors.InstrumentEditor;
import com.syrafen.csg.ui.editors.IntervalContainerEditor;
import com.syrafen.csg.ui.support.IntervalLabelProvider;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;

/**
 * A category view with the tree of a catalog above (or beside) a table of the
 * intervals of the selected chord or scale. The sash weights are saved by the
 * subclass through {@link #setSavedTreeWeight(int)} and {@link #setSavedTableWeight(int)}.
 */
public abstract class AbstractCategoryView extends CategoryView {

	private SashForm sashForm;
	private TableViewer intervalViewer;

	public void createPartControl(Composite parent) {
		sashForm = new SashForm(parent, SWT.VERTICAL);
		createViewer(sashForm);
		intervalViewer = new TableViewer(sashForm, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		intervalViewer.setContentProvider(new IntervalContentProvider(this));
		intervalViewer.setLabelProvider(new IntervalLabelProvider());

		int first = getSavedTreeWeight();
		int second = getSavedTableWeight();
		if (first <= 0 || second <= 0) {
			first = getDefaultTreeWeight();
			second = 1;
		}
		sashForm.setWeights(new int[] {first, second});
		viewForm.addControlListener(new SashWeightsListener(this));
		sashForm.addControlListener(new LayoutResizeListener(this));

		Activator.getDefault().setHelp(parent, getViewTitle());
	}

	/** Creates the tree of the catalog with its actions. */
	protected void createViewer(Composite parent) {
		createTreeControl(parent);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		super.selectionChanged(event);
		if (intervalViewer == null || !(event.getSelection() instanceof IStructuredSelection))
			return;
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (element instanceof IntervalContainer) {
			intervalViewer.setLabelProvider(new IntervalLabelProvider((IntervalContainer) element, false));
			intervalViewer.setInput(element);
		} else {
			intervalViewer.setInput(null);
		}
	}

	public void notifyChange(Object source, Object parent, Object property) {
		super.notifyChange(source, parent, property);
		if (intervalViewer != null)
			intervalViewer.refresh();
	}

	protected void refreshTree() {
		refreshPreservingExpansion();
	}

	protected void addAction(SelectionHandler action) {
		addSelectionListener(action);
	}

	protected void contributeActions() {
		addToolBarAndMenuItems();
	}

	/** Adds the view's tool bar and menu items; subclasses call super first, which creates the groups. */
	protected void addToolBarAndMenuItems() {
		super.contributeActions();
	}

	void setFirstWeight(int weight) {
		setSavedTreeWeight(weight);
	}

	void setSecondWeight(int weight) {
		setSavedTableWeight(weight);
	}

	static SashForm getSashForm(AbstractCategoryView view) {
		return view.sashForm;
	}

	/** Puts the table beside the tree when the view is wider than high, below it otherwise. */
	static void updateLayout(AbstractCategoryView view) {
		Point size = view.sashForm.getSize();
		view.sashForm.setOrientation(size.x > size.y ? SWT.HORIZONTAL : SWT.VERTICAL);
	}

	protected CategoryList getRootCategoryList() {
		return getCategoryList();
	}

	protected IEditorInput getWorkingCopyEditorInput(Categorizable s, Category category, boolean editOriginal) {
		return createEditorInput(s, category, editOriginal);
	}

	/** The ID of the editor of the elements. */
	protected String getCategoryName() {
		return getCategoryList() == InstrumentList.getInstance() ? InstrumentEditor.class.getName()
				: IntervalContainerEditor.class.getName();
	}

	protected int getDragOperations() {
		return DND.DROP_MOVE;
	}

	protected Object getTransferData() {
		return getRootElement();
	}

	protected abstract CategoryList getCategoryList();

	protected abstract IEditorInput createEditorInput(Categorizable categorizable, Category category, boolean isNewObject);

	/** The help context of the view. */
	protected abstract String getViewTitle();

	protected abstract Object getRootElement();

	/** Weight of the tree in the sash form (0 = none saved). */
	protected int getSavedTreeWeight() {
		return 0;
	}

	/** Weight of the interval table in the sash form (0 = none saved). */
	protected int getSavedTableWeight() {
		return 0;
	}

	protected void setSavedTreeWeight(int weight) {
	}

	protected void setSavedTableWeight(int weight) {
	}

	/** Weight of the tree when no weights are saved (the table has weight 1). */
	protected int getDefaultTreeWeight() {
		return 2;
	}

	protected String getExportTitle() {
		return null;
	}
}
