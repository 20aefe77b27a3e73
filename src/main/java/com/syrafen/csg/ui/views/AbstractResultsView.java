package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.base.SelectionHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * A table of calculation results, sorted by clicking the column headers and
 * shown page by page (the number of rows per page comes from
 * {@link #getMaxRowsPreference()}; page down on the last row and page up on the
 * first row turn the page).
 */
public abstract class AbstractResultsView extends ViewPart implements IPropertyChangeListener {

	private TableViewer viewer;
	private SortOrderComparator sorter;
	private List results = new ArrayList();
	private int currentIndex;
	private boolean columnWidthSaving;
	private final List actions = new ArrayList();
	private PositionLabelItem positionItem;
	private boolean storing;
	/** Follows the settings, but not the view's own sort order and column widths (the settings share one hidden key). */
	private final IPropertyChangeListener preferenceListener = new IPropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			if (!storing)
				AbstractResultsView.this.propertyChange(event);
		}
	};

	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(preferenceListener);
	}

	public void createPartControl(Composite parent) {
		storing = true;
		sorter = createSorter();
		storing = false;
		viewer = new TableViewer(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER
				| (this instanceof ChordResultsView ? SWT.CHECK : 0)); // chord results are checked for copying
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		createColumns(viewer);
		configureViewer(viewer);
		applyColumnPreferences();
		columnWidthSaving = true;
		viewer.setInput(new ArrayList());
		viewer.getTable().addKeyListener(new KeyPressForwarder(this));
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				for (Iterator it = actions.iterator(); it.hasNext();) {
					Object action = it.next();
					if (action instanceof SelectionHandler)
						((SelectionHandler) action).selectionChanged(event.getSelection());
				}
			}
		});
		getSite().setSelectionProvider(viewer);

		createActions();
		MenuManager menuMgr = new MenuManager();
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new ResultsContextMenuListener(this));
		viewer.getTable().setMenu(menuMgr.createContextMenu(viewer.getTable()));
		getSite().registerContextMenu(menuMgr, viewer);
		createToolbarActions();

		Activator.getDefault().setHelp(parent, getHelpContextId());
	}

	public void dispose() {
		Activator.getDefault().getPreferenceStore().removePropertyChangeListener(preferenceListener);
		super.dispose();
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/** The sorter of the results; it also stores the sort order. */
	protected abstract SortOrderComparator createSorter();

	/** Number of results shown on one page. */
	protected abstract int getMaxRowsPreference();

	/** Sets the label provider and the listeners of the table. */
	protected abstract void configureViewer(TableViewer viewer);

	protected abstract void createColumns(TableViewer viewer);

	/** Shows, hides and sizes the columns from the preferences. */
	protected void applyColumnPreferences() {
	}

	protected abstract void createActions();

	protected abstract void fillContextMenu(IMenuManager manager);

	protected abstract String getHelpContextId();

	protected abstract String getViewId();

	/** Creates the groups of the view menu and the tool bar, and the position label. */
	protected void createToolbarActions() {
		IMenuManager menu = getViewSite().getActionBars().getMenuManager();
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		for (int i = 0; i < ResultsContextMenuListener.groupNames.length; i++) {
			menu.add(Activator.separator(ResultsContextMenuListener.groupNames[i]));
			toolBar.add(Activator.separator(ResultsContextMenuListener.groupNames[i]));
		}
		positionItem = new PositionLabelItem(this);
		toolBar.add(positionItem);
	}

	/** Turns the page when page down is pressed on the last row or page up on the first one. */
	protected void handleKeyPress(KeyEvent event) {
		Table table = viewer.getTable();
		if (event.keyCode == SWT.PAGE_DOWN && table.getSelectionIndex() == table.getItemCount() - 1 && currentIndex < getLastIndex()) {
			currentIndex++;
			updateViewer();
			table.setSelection(0);
			event.doit = false;
		} else if (event.keyCode == SWT.PAGE_UP && table.getSelectionIndex() == 0 && currentIndex > 0) {
			currentIndex--;
			updateViewer();
			table.setSelection(table.getItemCount() - 1);
			event.doit = false;
		}
	}

	/** Takes the new results and shows their first page. */
	public void onInputChanged(Collection input) {
		results = new ArrayList(input);
		currentIndex = 0;
		updateViewer();
	}

	/** Sorts the results and shows the current page. */
	public void updateViewer() {
		Collections.sort(results, sorter);
		currentIndex = Math.min(currentIndex, getLastIndex());
		int rows = getRowsPerPage();
		viewer.setInput(new ArrayList(results.subList(currentIndex * rows, Math.min(results.size(), (currentIndex + 1) * rows))));
		syncCheckStates();
		if (positionItem != null)
			positionItem.updateLabel();
	}

	/** Updates the labels of the table (e.g. the check-marks). */
	protected void syncCheckStates() {
		viewer.refresh(true);
	}

	public void clear() {
		onInputChanged(new ArrayList());
	}

	public TableViewer getViewer() {
		return viewer;
	}

	/** All results, sorted, of all pages. */
	public List getResults() {
		return results;
	}

	public boolean isInputEmpty() {
		return results.isEmpty();
	}

	/** Adds a context menu action; a {@link SelectionHandler} hears of the table's selection. */
	protected void addAction(IAction action) {
		actions.add(action);
	}

	/** Adds a sortable column whose width is saved under the key. */
	protected TableColumn addColumn(Table table, String text, String tooltip, int width, boolean moveable, int style, int index, String prefKey) {
		TableColumn column = new TableColumn(table, style, index);
		column.setText(text);
		column.setToolTipText(tooltip);
		column.setWidth(width);
		column.setMoveable(moveable);
		column.addSelectionListener(new WaitCursorSelectionAdapter(this, table, index));
		column.addControlListener(new ColumnWidthSaver(this, prefKey, column));
		return column;
	}

	/** Shows the column with the width or hides it, without saving the width. */
	protected void setColumnVisible(TableColumn column, boolean visible, int width) {
		boolean saving = columnWidthSaving;
		columnWidthSaving = false;
		column.setWidth(visible ? width : 0);
		column.setResizable(visible);
		columnWidthSaving = saving;
	}

	private int getRowsPerPage() {
		return Math.max(1, getMaxRowsPreference());
	}

	private int getLastIndex() {
		return Math.max(0, (results.size() - 1) / getRowsPerPage());
	}

	static SortOrderComparator getSorter(AbstractResultsView view) {
		return view.sorter;
	}

	static void setStoring(AbstractResultsView view, boolean storing) {
		view.storing = storing;
	}

	static boolean isColumnWidthSavingEnabled(AbstractResultsView view) {
		return view.columnWidthSaving;
	}

	static List getResults(AbstractResultsView view) {
		return view.results;
	}

	static int getMinimumResultCount(AbstractResultsView view) {
		return view.getRowsPerPage();
	}

	static int getCurrentIndex(AbstractResultsView view) {
		return view.currentIndex;
	}

	static int getLastIndex(AbstractResultsView view) {
		return view.getLastIndex();
	}
}
