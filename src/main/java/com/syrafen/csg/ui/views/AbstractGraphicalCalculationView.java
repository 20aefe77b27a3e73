/*
 * Shows a selected chord grip or scale block in a GEF graphical viewer and lets the user switch to
 * an editing mode for entering notes and searching chords or scales. init registers the view with
 * the preference store, the instrument, chord and scale lists, the activator and the perspective,
 * and createPartControl then builds the viewer, the actions and the context menu. Workbench
 * selections, list changes and preference changes all lead to setElement, which swaps the
 * ObservableModel, makes it the viewer contents and refreshes action enablement and the content
 * description. Subclasses supply the model, the edit part factory, the help id and the action id,
 * and dispose unregisters the view from what init and createPartControl attached it to.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.PreferencePageAction;
import com.syrafen.csg.ui.actions.base.SelectionHandler;
import com.syrafen.csg.ui.actions2.CopyToClipboardAction;
import com.syrafen.csg.ui.actions2.ExportAsImageFileAction;
import com.syrafen.csg.ui.filters.ChangeHandler;
import com.syrafen.csg.ui.fingerboard.ScalableFingerboardEditPart;
import com.syrafen.csg.ui.fretboard.FretColors;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;
import com.syrafen.csg.ui.fretboard2.ObservableModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

public abstract class AbstractGraphicalCalculationView extends ViewPart implements ISelectionListener, IChangeListener, ChangeHandler,
		LayeredPaneHolder, IPropertyChangeListener, IExportInfo {

	/**
	 * Created in createPartControl, so setElement, setEditingMode, refreshContents and dispose
	 * dereference it and need that method to have run first.
	 */
	private GraphicalViewer viewer;

	/**
	 * Added to the viewer control on creation and removed again in dispose.
	 */
	private ControlAdapter resizeListener = new ViewerRefreshAdapter(this);

	/**
	 * Registered on the workbench window in init and removed in dispose.
	 */
	private IPerspectiveListener perspectiveListener = new PerspectiveChangeListener(this);

	/**
	 * Either null or a Griptable or IScaleBlock, because setElement rejects every other type.
	 */
	private Object selectedElement;

	/**
	 * Created lazily by getModel for an empty selection and replaced by setElement; the view is a
	 * listener on whichever model is current.
	 */
	private ObservableModel model;

	private IViewSite viewSite;

	/**
	 * Cached current instrument, refreshed in notifyChange; while it is null editing and both find
	 * actions stay disabled.
	 */
	private Instrument instrument;

	private Composite composite;

	private EditingModeAction editingToggle;

	private FindChordAction findChordAction;

	private FindScaleAction findScaleAction;

	private ClearInputAction clearAction;

	private PreferencePageAction menuAction;

	private EditDomain editDomain;

	/**
	 * Created on the first addSelectionHandler call; each handler receives every workbench
	 * selection the view does not ignore.
	 */
	private List<SelectionHandler> selectionHandlers;

	/**
	 * A single final instance, so setEditingMode can remove exactly the listener it added.
	 */
	private final MouseAdapter mouseListener = new CanvasMouseListener(this);

	protected static final String ACTIONS_GROUP;
	protected static final String TOOLS_GROUP;
	protected static final String EXTRA_GROUP;
	protected static final String VIEW_GROUP;
	protected static final String CHART_GROUP;
	/**
	 * Read by index; besides the preference lookups, entry 12 also serves as the menu and toolbar
	 * group that holds the clear action.
	 */
	private static final String[] preferenceKeys;


	/**
	 * Each listener registered here has a matching removal in dispose, which keeps the view from
	 * being notified after it is gone.
	 */
	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		viewSite = site;

		instrument = InstrumentList.getInstance().getCurrentInstrument();

		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		InstrumentList.getInstance().addChangeListener(this);
		ChordList.getInstance().addChangeListener(this);
		ScaleList.getInstance().addChangeListener(this);
		Activator.getDefault().addListener(this);
		getSite().getWorkbenchWindow().addPerspectiveListener(perspectiveListener);
	}

	/**
	 * The viewer is built before createContextMenu, which attaches the menu to the viewer's
	 * control and would fail without it.
	 */
	public void createPartControl(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(composite);

		viewer = createViewer(composite);
		viewer.getControl().addControlListener(resizeListener);
		viewer.getControl().addMouseListener(mouseListener);
		viewer.getControl().addKeyListener(new EscapeKeyListener(this));

		GridDataFactory.fillDefaults().grab(true, true).applyTo(viewer.getControl());

		getSite().getPage().addSelectionListener(this);
		createActions();
		createContextMenu();

		Activator.getDefault().setHelp(parent, getHelpId());
	}

	protected abstract String getHelpId();

	/**
	 * Contents come from getModel, which lazily creates an empty model, so the viewer has
	 * something to show before any selection arrives.
	 */
	private GraphicalViewer createViewer(Composite parent) {
		ScrollingGraphicalViewer viewer = new ScrollingGraphicalViewer();
		viewer.createControl(parent);
		viewer.getControl().setBackground(ColorConstants.white);
		viewer.setRootEditPart(new ScalableRootEditPart());
		viewer.setKeyHandler(new GraphicalViewerKeyHandler(viewer));
		// The shared edit domain from getEditDomain owns the tools; the selection tool becomes its
		// default.
		getEditDomain().addViewer(viewer);

		ToolEntry tool = new SelectionToolEntry();
		getEditDomain().setDefaultTool(tool.createTool());

		viewer.setEditPartFactory(createEditPartFactory());
		viewer.setContents(getModel());

		viewer.addDragSourceListener(new CanvasDragSourceListener(this));

		return viewer;
	}

	protected abstract EditPartFactory createEditPartFactory();

	public GraphicalViewer getViewer() {
		return viewer;
	}

	/**
	 * Static accessor that gives other classes in this package the private toggle of a given view.
	 */
	static EditingModeAction getEditingToggle(AbstractGraphicalCalculationView v) {
		return v.editingToggle;
	}

	@Override
	public ScalableLayeredPane getLayeredPane() {
		// Assumes the contents part has a figure with at least one child and returns that first
		// child only when it is a ScalableLayeredPane, otherwise null.
		AbstractGraphicalEditPart part = (AbstractGraphicalEditPart)getViewer().getContents();
		IFigure figure = (IFigure)part.getFigure().getChildren().get(0);

		return figure instanceof ScalableLayeredPane ? (ScalableLayeredPane)figure : null;
	}

	@Override
	public int getDiagramWidth() {
		// Yields 0 whenever the contents part is not a ScalableFingerboardEditPart;
		// getDiagramHeight follows the same rule.
		EditPart part = getViewer().getContents();
		return part instanceof ScalableFingerboardEditPart ? ((ScalableFingerboardEditPart)part).getFigureWidth() : 0;
	}

	@Override
	public int getDiagramHeight() {
		EditPart part = getViewer().getContents();
		return part instanceof ScalableFingerboardEditPart ? ((ScalableFingerboardEditPart)part).getFigureHeight() : 0;
	}

	protected void refreshContents() {
		viewer.getContents().refresh();
	}

	/**
	 * Lazily created on first use so that createViewer and any later caller share one domain.
	 */
	public EditDomain getEditDomain() {
		if( editDomain == null ) {
			editDomain = new EditDomain();
		}

		return editDomain;
	}

	/**
	 * Both find actions start disabled and the clear action tracks the current selection;
	 * updateEnablement later sets their real state.
	 */
	protected void createActions() {
		editingToggle = new EditingModeAction(this);
		editingToggle.setChecked(false);
		findChordAction = new FindChordAction(this);
		findChordAction.setEnabled(false);
		findScaleAction = new FindScaleAction(this);
		findScaleAction.setEnabled(false);
		clearAction = new ClearInputAction(this);
		clearAction.setEnabled(selectedElement != null);

		menuAction = new PreferencePageAction(getActionId());

		Activator app = Activator.getDefault();
		app.registerAction(getSite(), editingToggle);
		app.registerAction(getSite(), findChordAction);
		app.registerAction(getSite(), findScaleAction);
		app.registerAction(getSite(), clearAction);
		app.registerAction(getSite(), menuAction);

		IActionBars bars = getViewSite().getActionBars();
		// The group separators must be added before appendToGroup, which places actions into an
		// existing group; menu and toolbar get the groups in the same order.
		bars.getMenuManager().add(Activator.separator(ACTIONS_GROUP));
		bars.getMenuManager().add(Activator.separator(preferenceKeys[12]));
		bars.getMenuManager().add(Activator.separator(EXTRA_GROUP));
		bars.getToolBarManager().add(Activator.separator(ACTIONS_GROUP));
		bars.getToolBarManager().add(Activator.separator(preferenceKeys[12]));
		bars.getToolBarManager().add(Activator.separator(EXTRA_GROUP));

		bars.getMenuManager().appendToGroup(ACTIONS_GROUP, editingToggle);
		bars.getToolBarManager().appendToGroup(ACTIONS_GROUP, editingToggle);
		bars.getMenuManager().appendToGroup(ACTIONS_GROUP, findChordAction);
		bars.getToolBarManager().appendToGroup(ACTIONS_GROUP, findChordAction);
		bars.getMenuManager().appendToGroup(ACTIONS_GROUP, findScaleAction);
		bars.getToolBarManager().appendToGroup(ACTIONS_GROUP, findScaleAction);
		bars.getMenuManager().appendToGroup(preferenceKeys[12], clearAction);
		bars.getToolBarManager().appendToGroup(preferenceKeys[12], clearAction);

		// The preference page action goes only into the view menu, not the toolbar.
		bars.getMenuManager().appendToGroup(EXTRA_GROUP, menuAction);
	}

	/**
	 * Export and copy actions are also selection handlers, so they follow workbench selections
	 * through selectionChanged.
	 */
	private void createContextMenu() {
		ExportAsImageFileAction fileAction = new ExportAsImageFileAction(this);
		CopyToClipboardAction clipAction = new CopyToClipboardAction(this);

		addSelectionHandler(fileAction);
		addSelectionHandler(clipAction);

		Activator app = Activator.getDefault();
		app.registerAction(getSite(), fileAction);
		app.registerAction(getSite(), clipAction);

		MenuManager menuMgr = new MenuManager();
		// With remove-all-when-shown the menu is emptied each time it opens and refilled by
		// ContextMenuListener.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new ContextMenuListener(this, fileAction, clipAction));

		Menu menu = menuMgr.createContextMenu(getViewer().getControl());
		getViewer().getControl().setMenu(menu);
		// Registering with the site allows contributions to the context menu from outside this
		// view.
		getSite().registerContextMenu(menuMgr, getViewer());
	}

	protected abstract String getActionId();

	/**
	 * Besides focusing, re-syncs the action states and the content description whenever the view
	 * becomes active.
	 */
	public void setFocus() {
		composite.setFocus();
		updateEnablement();
		updateClearEnablement();
		updateTitle();
	}

	/**
	 * Passing null clears the selection; any object that is neither a Griptable nor an IScaleBlock
	 * throws IllegalArgumentException before any state changes.
	 */
	protected void setElement(Object e) {
		if( e != null ) {
			if( !(e instanceof Griptable || e instanceof IScaleBlock) ) {
				throw new IllegalArgumentException();
			}
		}

		selectedElement = e;

		// The view is detached from the old model before the swap so it stops hearing that model's
		// changes; the new model inherits the toggle's editing state.
		getModel().removeListener(this);
		model = createModel(e);
		getModel().addListener(this);
		getModel().setEnabled(editingToggle.isChecked());
		viewer.setContents(getModel());

		updateEnablement();
		updateClearEnablement();
		updateTitle();
	}

	/**
	 * In editing mode, or with no selection, or when the flag at preferenceKeys[0] is false, the
	 * description shows the editing info instead of the element's name built from the string at
	 * preferenceKeys[1].
	 */
	protected void updateTitle() {
		IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
		String text = prefStore.getString(preferenceKeys[1]);

		if( getModel().isEnabled() ) {
			updateEditingInfo();
			refreshContents();
			return;
		}
		else if( getSelectedElement() == null || !prefStore.getBoolean(preferenceKeys[0]) ) {
			updateEditingInfo();
			refreshContents();
			return;
		}

		if( getSelectedElement() instanceof Griptable ) {
			Griptable e = (Griptable)getSelectedElement();
			setContentDescription(e.getBeautifiedName(text));
		}
		else if( getSelectedElement() instanceof IScaleBlock ) {
			IScaleBlock e = (IScaleBlock)getSelectedElement();
			setContentDescription(e.getBeautifiedName(text));
		}

		refreshContents();
	}

	/**
	 * Yields null while editing, so the selected element is only offered as a target outside
	 * editing mode.
	 */
	public Object getEditTarget() {
		return getModel().isEnabled() ? null : getSelectedElement();
	}

	/**
	 * The description stays empty unless the flag at preferenceKeys[4] is set, in which case it
	 * reports whether editing is on or off.
	 */
	private void updateEditingInfo() {
		String desc = "";

		if( Activator.getDefault().getPreferenceStore().getBoolean(preferenceKeys[4]) ) {
			desc = getModel().isEnabled() ? ViewMessages.AbstractGraphicalCalculationView_editing_mode_active_info : ViewMessages.AbstractGraphicalCalculationView_editing_mode_inactive_info;
		}

		setContentDescription(desc);
		refreshContents();
	}

	/**
	 * Lazily creates a model for a null element and subscribes the view to it.
	 */
	protected ObservableModel getModel() {
		if( model == null ) {
			model = createModel(null);
			model.addListener(this);
		}

		return model;
	}

	protected abstract ObservableModel createModel(Object e);

	public Object getSelectedElement() {
		return selectedElement;
	}

	protected void addSelectionHandler(SelectionHandler handler) {
		if( selectionHandlers == null ) {
			selectionHandlers = new ArrayList<SelectionHandler>();
		}

		selectionHandlers.add(handler);
	}

	/**
	 * While editing is toggled on the whole event is dropped, handlers included, so the edited
	 * input is never replaced by a selection.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if( editingToggle.isChecked() ) {
			return;
		}

		if( selection instanceof IStructuredSelection ) {
			Object o = ((IStructuredSelection)selection).getFirstElement();

			if( o != null && o instanceof Scale ) {
				// A plain Scale is converted into its scale block before it is shown, since
				// setElement only takes Griptable or IScaleBlock.
				o = ScaleBlocks.getInstance().getScaleBlock((Scale)o);
				setElement(o);
			}
			else if( o instanceof Griptable ) {
				setElement(o);
			}
			else if( o instanceof IScaleBlock ) {
				setElement(o);
			}
		}

		// Handlers run for any selection kind, including selections that leave the shown element
		// unchanged.
		for( SelectionHandler h : selectionHandlers ) {
			h.selectionChanged(selection);
		}
	}

	/**
	 * Since && binds tighter than ||, the test reads current-instrument-changed OR
	 * (element-changed AND source is the cached instrument); an edit to some other instrument is
	 * therefore ignored.
	 */
	public void notifyChange(Object source, Object event, Object prop) {
		if( prop == InstrumentList.PROP_CURRENT_INSTRUMENT_CHANGED || prop == InstrumentList.PROP_CHANGED_ELEMENT && source == instrument ) {
			instrument = InstrumentList.getInstance().getCurrentInstrument();
			setElement(null);

			// With no instrument left, editing is forced off and its toggle disabled.
			if( instrument == null ) {
				editingToggle.setChecked(false);
				editingToggle.setEnabled(false);
				setEditingMode(false);
			}
			else {
				editingToggle.setEnabled(true);
			}
		}

		if( prop == ChordList.PROP_ADDED || prop == ChordList.PROP_CHANGED_WHOLE_LIST || prop == ChordList.PROP_REMOVED
				|| prop == ScaleList.PROP_ADDED || prop == ScaleList.PROP_CHANGED_WHOLE_LIST || prop == ScaleList.PROP_REMOVED ) {
			updateEnablement();
		}

		// A new fundamental tone rebuilds the block for the same scale, so the display follows the
		// new root.
		if( prop == ScaleList.PROP_CURRENT_FUNDAMENTAL_TONE_CHANGED && getSelectedElement() != null && getSelectedElement() instanceof IScaleBlock ) {
			IScaleBlock block = (IScaleBlock)getSelectedElement();
			setElement(ScaleBlocks.getInstance().getScaleBlock(block.getScale()));
		}

		// The remaining checks clear the selection only when a removed scale is exactly the one
		// the shown block belongs to; the comparison at the end is by identity.
		if( prop != ScaleList.PROP_REMOVED ) {
			return;
		}

		if( getSelectedElement() == null ) {
			return;
		}

		if( !(getSelectedElement() instanceof IScaleBlock) ) {
			return;
		}

		IScaleBlock block = (IScaleBlock)getSelectedElement();
		if( block.getScale() != source ) {
			return;
		}

		setElement(null);
	}

	@Override
	public void onChange(Object property, Object value) {
		if( property != Activator.enabledChangedKey ) {
			return;
		}

		if( selectedElement instanceof Griptable ) {
			setElement(null);
		}
	}

	/**
	 * These four preferences alter how scale blocks are built, so the block cache is reset before
	 * the block for the same scale is fetched again.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if( event.getProperty().equals(preferenceKeys[6]) || event.getProperty().equals(preferenceKeys[2]) || event.getProperty().equals(preferenceKeys[10])
				|| event.getProperty().equals(preferenceKeys[5]) ) {
			if( getSelectedElement() instanceof IScaleBlock ) {
				IScaleBlock b = (IScaleBlock)getSelectedElement();
				ScaleBlocks.getInstance().reset();
				setElement(ScaleBlocks.getInstance().getScaleBlock(b.getScale()));
			}
			return;
		}

		// These three preferences only need a redraw of the current contents.
		if( event.getProperty().equals(preferenceKeys[8]) || event.getProperty().equals(preferenceKeys[11]) || event.getProperty().equals(preferenceKeys[9]) ) {
			refreshContents();
			return;
		}

		// The remaining listed preferences all affect the content description, so each triggers
		// updateTitle.
		if( event.getProperty().equals(preferenceKeys[4]) ) {
			updateTitle();
		}
		else if( event.getProperty().equals(preferenceKeys[0]) ) {
			updateTitle();
		}
		else if( event.getProperty().equals(preferenceKeys[3]) ) {
			updateTitle();
		}
		else if( event.getProperty().equals(preferenceKeys[7]) ) {
			updateTitle();
		}
		else if( event.getProperty().equals(preferenceKeys[1]) ) {
			updateTitle();
		}
	}

	/**
	 * The control check lets dispose run even when the viewer's control is gone.
	 */
	@Override
	public void dispose() {
		Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		InstrumentList.getInstance().removeChangeListener(this);
		ChordList.getInstance().removeChangeListener(this);
		ScaleList.getInstance().removeChangeListener(this);
		Activator.getDefault().removeListener(this);

		if( viewer.getControl() != null ) {
			viewer.getControl().removeControlListener(resizeListener);
		}

		getSite().getPage().removeSelectionListener(this);
		getSite().getWorkbenchWindow().removePerspectiveListener(perspectiveListener);

		super.dispose();
	}

	/**
	 * Removing before re-adding when editing goes off keeps the listener from being registered
	 * twice if editing was already off.
	 */
	protected void setEditingMode(boolean enabled) {
		// remove mouse click listener while in editing mode
		if( !enabled ) {
			viewer.getControl().removeMouseListener(mouseListener);
			viewer.getControl().addMouseListener(mouseListener);
		}
		else {
			viewer.getControl().removeMouseListener(mouseListener);
		}

		getModel().setEnabled(enabled);
		viewer.getContents().refresh();

		// A distinct background marks editing mode at a glance.
		viewer.getControl().setBackground(enabled ? FretColors.EDITING_BACKGROUND : ColorConstants.white);

		updateEnablement();
		updateClearEnablement();
		updateTitle();
	}

	protected boolean isEditingToggleChecked() {
		return editingToggle == null ? false : editingToggle.isChecked();
	}

	/**
	 * Chord search needs an instrument, editing mode, a non-empty chord list, a model that can
	 * find chords and at least two inputs; with one input it stays disabled. Scale search needs
	 * the same minus the chord conditions and with a non-empty scale list.
	 */
	protected void updateEnablement() {
		boolean enabled = instrument == null ? false : getModel().isEnabled() ? !ChordList.getInstance().getRootCategory().isEmpty() ? getModel().canFindChords() ? getModel().getInputs().size() >= 2 : false
				: false
				: false;
		findChordAction.setEnabled(enabled);

		enabled = instrument == null ? false : getModel().isEnabled() ? !ScaleList.getInstance().getRootCategory().isEmpty() ? getModel().getInputs().size() >= 2 : false : false;
		findScaleAction.setEnabled(enabled);

		String errorMsg = null;

		// Outside editing mode any status-line error is cleared by setting it to null.
		if( !getModel().isEnabled() ) {
			viewSite.getActionBars().getStatusLineManager().setErrorMessage(errorMsg);
			return;
		}

		if( instrument == null ) {
			errorMsg = ViewMessages.AbstractGraphicalCalculationView_error_msg_1;
		}

		if( instrument != null && ChordList.getInstance().getRootCategory().isEmpty() ) {
			errorMsg = ViewMessages.AbstractGraphicalCalculationView_error_msg_2;
		}

		if( instrument != null && ScaleList.getInstance().getRootCategory().isEmpty() ) {
			errorMsg = ViewMessages.AbstractGraphicalCalculationView_error_msg_3;
		}

		// Later checks overwrite earlier ones, so when both lists are empty this combined message
		// wins over the single-list messages.
		if( instrument != null && ChordList.getInstance().getRootCategory().isEmpty() && ScaleList.getInstance().getRootCategory().isEmpty() ) {
			errorMsg = ViewMessages.AbstractGraphicalCalculationView_error_msg_4;
		}

		viewSite.getActionBars().getStatusLineManager().setErrorMessage(errorMsg);
	}

	/**
	 * Clear is offered only while the model holds some input.
	 */
	protected void updateClearEnablement() {
		clearAction.setEnabled(!getModel().isEmpty());
	}

	protected Instrument getInstrument() {
		return instrument;
	}

	// strings are stored XOR-encoded with a five character key
	private static String decode(String s) {
		// Each character is XORed with one of five keys chosen by its index modulo 5, so index 5
		// uses the same key as index 0; XOR is its own inverse, so applying it twice returns the
		// input.
		char[] chars = s.toCharArray();
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch( i % 5 ) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning returns the pooled canonical instance for equal contents.
		return new String(chars).intern();
	}

	static {
		// Runs once at class initialisation, so the group ids and preference keys are ready before
		// any view instance uses them.
		ACTIONS_GROUP = decode("");
		TOOLS_GROUP = decode("");
		EXTRA_GROUP = decode("");
		VIEW_GROUP = decode("");
		CHART_GROUP = decode("");
		preferenceKeys = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("")
		};
	}

}
