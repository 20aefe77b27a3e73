/*
 * Shows a Draw2d diagram of the selected scale or grip table in a workbench view and scales it to
 * fit the canvas. Workbench selections come in through selectionChanged, which picks the object to
 * show. updateDescription then sets the header text from preferences, and refreshLayout resizes
 * and redraws the layers. A preference change leads either to a layout refresh or to a description
 * update, depending on its key. Subclasses supply the layers, key handling, default scale and help
 * key.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.ScaleResult;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.base.SelectionHandler;
import com.syrafen.csg.ui.actions2.CopyToClipboardAction;
import com.syrafen.csg.ui.actions2.ExportAsImageFileAction;
import com.syrafen.csg.ui.fretboard.ClippedScalablePane;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * View for visualizing the artifacts implemented using the GEF Draw2d framework.
 * 
 */
public abstract class AbstractScaleView extends ViewPart implements ISelectionListener, ISelectionProvider, LayeredPaneHolder, IPropertyChangeListener, IExportInfo {

    protected static final String firstGroupId;
    protected static final String secondGroupId;
    protected static final String thirdGroupId;
    protected static final String fourthGroupId;
    protected static final String fifthGroupId;
    private FigureCanvas canvas;
    private ScalableLayeredPane contentPane;
    private XYLayout contentLayout;
    private XYLayout outerLayout;
    private Figure figure;
    /**
     * The model object taken from the last accepted workbench selection; it drives the description
     * and the enabled state of the clear action.
     */
    private Object selectedObject;
    private ClearSelectedObjectAction clearAction;
    private KeyListener keyListener;
    /**
     * Created lazily by addSelectionHandler; every workbench selection is forwarded to each
     * handler in the order it was added.
     */
    private List selectionHandlers;
    private ControlAdapter resizeListener;
    private IPerspectiveListener perspectiveListener;
    /**
     * The selection this view publishes as a provider, kept apart from selectedObject, which comes
     * from other parts.
     */
    private ISelection selection;
    /**
     * Created lazily, holds no duplicates, and is set back to null when its last listener is
     * removed.
     */
    private List selectionChangedListeners;
    private static final String[] preferenceKeys;

    static {
	firstGroupId = decode("");
	fifthGroupId = decode("");
	thirdGroupId = decode("");
	secondGroupId = decode("");
	fourthGroupId = decode("");
	// Entries 0 to 7 are matched in propertyChange, and entry 1 also supplies the name pattern.
	// Entry 8 is used only as a menu and tool bar group id.
	String[] keys = new String[9];
	keys[0] = decode("");
	keys[1] = decode("");
	keys[2] = decode("");
	keys[3] = decode("");
	keys[4] = decode("");
	keys[5] = decode("");
	keys[6] = decode("");
	keys[7] = decode("");
	keys[8] = decode("");
	preferenceKeys = keys;
    }

    /* Strings are stored masked by XOR with a repeating five-value key. */
    private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int index = 0; index < chars.length; index++) {
	    int key;
	    switch (index % 5) {
	    case 0:
		key = 68;
		break;
	    case 1:
		key = 102;
		break;
	    case 2:
		key = 47;
		break;
	    case 3:
		key = 123;
		break;
	    default:
		key = 34;
		break;
	    }
	    // XOR with the same value undoes itself, so this one routine turns a masked string back
	    // into its plain form.
	    chars[index] = (char) (chars[index] ^ key);
	}
	// Interning returns the pooled instance, so equal decoded strings share one object.
	return new String(chars).intern();
    }

    public AbstractScaleView() {
	// Both listeners are built here, before init, because init already registers the perspective
	// listener.
	resizeListener = new ResizeRecomputeAdapter(this);
	perspectiveListener = new PerspectiveHandler(this);
    }

    @Override
    public void init(IViewSite site) throws PartInitException {
	super.init(site);
	// Removed again in dispose; until then every preference change reaches propertyChange.
	Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	getSite().getWorkbenchWindow().addPerspectiveListener(perspectiveListener);
    }

    @Override
    public void createPartControl(Composite parent) {
	canvas = new FigureCanvas(parent);
	canvas.setBackground(ColorConstants.white);
	canvas.setForeground(ColorConstants.white);
	keyListener = createKeyListener();
	if (keyListener != null)
	    canvas.addKeyListener(keyListener);
	figure = new Figure();
	outerLayout = new XYLayout();
	figure.setLayoutManager(outerLayout);
	contentPane = new ClippedScalablePane();
	contentLayout = new XYLayout();
	contentPane.setLayoutManager(contentLayout);
	figure.add(contentPane);
	// Hands the pane to the subclass before layoutChildren runs, so any layers on the pane by then
	// get their bounds constraint.
	setContentPane(contentPane);
	// Needs both canvas and contentPane, which is why it comes after both are created; the later
	// forced refresh from updateDescription rescales again.
	updateScale(false);
	layoutChildren();
	canvas.setContents(figure);
	canvas.addControlListener(resizeListener);
	// From here on selectionChanged can run, and it relies on the clear action that
	// addActionBarItems creates next.
	getSite().getPage().addSelectionListener(this);
	addActionBarItems();
	addContextMenu();
	updateDescription();
	Activator.getDefault().setHelp(canvas, getRegistrationKey());
    }

    protected abstract String getRegistrationKey();

    @Override
    public ScalableLayeredPane getLayeredPane() {
	return contentPane;
    }

    protected abstract KeyListener createKeyListener();

    protected abstract void setContentPane(ScalableLayeredPane scalablelayeredpane);

    protected void addActionBarItems() {
	clearAction = new ClearSelectedObjectAction(this);
	// Starts disabled when nothing is selected; setSelectedObject keeps this state in step
	// afterwards.
	clearAction.setEnabled(selectedObject != null);
	Activator.getDefault().registerAction(getSite(), clearAction);
	IActionBars bars = getViewSite().getActionBars();
	// The same three separators go to the menu and the tool bar, so the clear action can be placed
	// into the middle group of both.
	bars.getMenuManager().add(Activator.separator(firstGroupId));
	bars.getMenuManager().add(Activator.separator(preferenceKeys[8]));
	bars.getMenuManager().add(Activator.separator(secondGroupId));
	bars.getToolBarManager().add(Activator.separator(firstGroupId));
	bars.getToolBarManager().add(Activator.separator(preferenceKeys[8]));
	bars.getToolBarManager().add(Activator.separator(secondGroupId));
	bars.getMenuManager().appendToGroup(preferenceKeys[8], clearAction);
	bars.getToolBarManager().appendToGroup(preferenceKeys[8], clearAction);
    }

    private void addContextMenu() {
	ExportAsImageFileAction fileAction = new ExportAsImageFileAction(this);
	CopyToClipboardAction clipAction = new CopyToClipboardAction(this);
	addSelectionHandler(fileAction);
	addSelectionHandler(clipAction);
	Activator activator = Activator.getDefault();
	activator.registerAction(getSite(), fileAction);
	activator.registerAction(getSite(), clipAction);
	MenuManager menuMgr = new MenuManager();
	// The menu is rebuilt each time it opens, and ViewMenuListener gets both actions to fill it.
	menuMgr.setRemoveAllWhenShown(true);
	menuMgr.addMenuListener(new ViewMenuListener(this, fileAction, clipAction));
	Menu contextMenu = menuMgr.createContextMenu(canvas);
	canvas.setMenu(contextMenu);
	getSite().registerContextMenu(menuMgr, this);
    }

    /**
     * Sets layer bounds first and then forces a rescale, so the outer constraint is reset even
     * when the scale value is unchanged.
     */
    protected void refreshLayout() {
	layoutChildren();
	updateScale(true);
	contentPane.revalidate();
	contentPane.repaint();
    }

    private void layoutChildren() {
	// Bounds are in unscaled diagram units; the pane's scale enlarges or shrinks them when drawn.
	Rectangle bounds = new Rectangle(0, 0, getDiagramWidth(), getDiagramHeight());
	if (contentPane != null) {
	    Iterator iterator = contentPane.getChildren().iterator();
	    while (iterator.hasNext()) {
		Object object = iterator.next();
		// Non-Layer children are skipped and keep whatever constraint they had.
		if (object instanceof Layer)
		    contentLayout.setConstraint((Layer) object, bounds);
	    }
	}
    }

    /**
     * Picks the largest scale that fits the whole diagram in the canvas, but never below the
     * default scale. For example, an 800x600 canvas with a 400x400 diagram gives min(2.0, 1.5) =
     * 1.5 and outer bounds of 600x600. A 200x600 canvas gives 0.5, which is raised to a default of
     * 1.0, so the diagram then extends past the canvas.
     */
    protected void updateScale(boolean isForced) {
	int fw = canvas.getSize().x;
	int fh = canvas.getSize().y;
	double widthScale = (double) fw / getDiagramWidth();
	double heightScale = (double) fh / getDiagramHeight();
	double scale = Math.min(widthScale, heightScale);
	if (scale < getDefaultScale())
	    scale = getDefaultScale();
	double currentScale = contentPane.getScale();
	// Without the force flag, nothing changes when the scale is already right, which avoids
	// needless relayout on small resizes.
	if (currentScale != scale
		|| isForced) {
	    contentPane.setScale(scale);
	    // Scaled sizes are truncated to whole pixels by the int cast.
	    Rectangle bounds = new Rectangle(0, 0, (int) (getDiagramWidth() * scale), (int) (getDiagramHeight() * scale));
	    outerLayout.setConstraint(contentPane, bounds);
	}
    }

    protected void updateDescription() {
	IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
	String pattern = prefs.getString(preferenceKeys[1]);
	// The description is cleared when the preference is off, when nothing is selected, or, by the
	// else branch, never for other types. A selected IScaleBlock leaves the previous text in
	// place.
	if (prefs.getBoolean(preferenceKeys[2])
		&& getSelectedObject() != null) {
	    if (getSelectedObject() instanceof Griptable)
		setContentDescription(((Griptable) getSelectedObject()).getBeautifiedName(pattern));
	    else if (getSelectedObject() instanceof Scale)
		setContentDescription(((Scale) getSelectedObject()).getBeautifiedName(pattern));
	} else
	    setContentDescription("");
	// Runs on every call, so each description update also relays and rescales the diagram.
	refreshLayout();
    }

    protected abstract double getDefaultScale();

    protected void addSelectionHandler(SelectionHandler handler) {
	if (selectionHandlers == null)
	    selectionHandlers = new ArrayList();
	selectionHandlers.add(handler);
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	// Non-structured or empty selections leave selectedObject unchanged, as do elements of any
	// other type.
	if (selection instanceof IStructuredSelection) {
	    Object firstElement = ((IStructuredSelection) selection).getFirstElement();
	    if (firstElement != null) {
		if (firstElement instanceof Griptable)
		    setSelectedObject(firstElement);
		else if (firstElement instanceof Scale)
		    setSelectedObject(firstElement);
		else if (firstElement instanceof IScaleBlock)
		    setSelectedObject(firstElement);
		else if (firstElement instanceof ScaleResult)
		    setSelectedObject(ScaleBlocks.getInstance().getBlocks((ScaleResult) firstElement).getScale());
	    }
	}
	// Handlers receive the raw selection every time, even when no object was accepted above.
	Iterator iterator = selectionHandlers.iterator();
	while (iterator.hasNext())
	    ((SelectionHandler) iterator.next()).selectionChanged(selection);
    }

    protected void setSelectedObject(Object selectedObject) {
	this.selectedObject = selectedObject;
	// Depends on clearAction, created in addActionBarItems, so this may only run after
	// createPartControl.
	clearAction.setEnabled(selectedObject != null);
	updateDescription();
    }

    public Object getSelectedObject() {
	return selectedObject;
    }

    public abstract void updateModel(Object object);

    @Override
    public void setFocus() {
	canvas.setFocus();
	// Refreshes the description on focus, so the header follows preference changes made while the
	// view was hidden.
	updateDescription();
    }

    @Override
    public void dispose() {
	// canvas is null when the control was never created, and a disposed canvas has no listeners
	// left to remove.
	if (canvas != null) {
	    if (!canvas.isDisposed()) {
		canvas.removeControlListener(resizeListener);
		if (keyListener != null)
		    canvas.removeKeyListener(keyListener);
	    }
	}
	// Undoes the registrations from init and createPartControl before the part itself is disposed.
	getSite().getPage().removeSelectionListener(this);
	getSite().getWorkbenchWindow().removePerspectiveListener(perspectiveListener);
	Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	super.dispose();
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
	if (selectionChangedListeners == null)
	    selectionChangedListeners = new ArrayList();
	// Adding the same listener twice has no effect, so it is notified once per change.
	if (!selectionChangedListeners.contains(listener))
	    selectionChangedListeners.add(listener);
    }

    @Override
    public ISelection getSelection() {
	return selection;
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	if (selectionChangedListeners != null) {
	    selectionChangedListeners.remove(listener);
	    if (selectionChangedListeners.isEmpty())
		selectionChangedListeners = null;
	}
    }

    @Override
    public void setSelection(ISelection selection) {
	this.selection = selection;
	if (selectionChangedListeners == null)
	    return;
	// Iterates over a copy, so a listener may add or remove listeners during notification without
	// breaking the loop.
	Iterator iterator = (new ArrayList(selectionChangedListeners)).iterator();
	while (iterator.hasNext())
	    ((ISelectionChangedListener) iterator.next()).selectionChanged(new SelectionChangedEvent(this, selection));
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
	// Three keys affect only the layout and trigger a direct refresh. Five keys affect the
	// description, and updateDescription refreshes the layout itself. Any other key is ignored.
	if (event.getProperty().equals(preferenceKeys[4])
		|| event.getProperty().equals(preferenceKeys[7])
		|| event.getProperty().equals(preferenceKeys[3]))
	    refreshLayout();
	else if (event.getProperty().equals(preferenceKeys[6])
		|| event.getProperty().equals(preferenceKeys[2])
		|| event.getProperty().equals(preferenceKeys[5])
		|| event.getProperty().equals(preferenceKeys[0])
		|| event.getProperty().equals(preferenceKeys[1]))
	    updateDescription();
    }
}
