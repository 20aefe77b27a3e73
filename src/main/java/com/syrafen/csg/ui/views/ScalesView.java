/*
 * Shows the scale catalogue as a category tree on top of AbstractCategoryView, and adds a
 * fundamental-tone combo to the view toolbar. A selection in that combo is passed to the ScaleList
 * singleton as its current fundamental tone. The view also listens to the plug-in preference store
 * and refreshes and resizes the combo when one of three watched properties changes. That listener
 * is registered in init and removed in dispose. createPartControl builds the action fields, which
 * fillContextMenu later reuses, so it must run first. String constants are produced once, in the
 * static block, through decode.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions2.CopyScaleBlocksToClipboardAction;
import com.syrafen.csg.ui.actions2.RenameAction;
import com.syrafen.csg.ui.actions.project.CleanUpAction;
import com.syrafen.csg.ui.actions.views.NewScaleAction;
import com.syrafen.csg.ui.actions.views.AddCategoryAction;
import com.syrafen.csg.ui.actions.views.ImportAction;
import com.syrafen.csg.ui.actions.views.DuplicateAction;
import com.syrafen.csg.ui.actions.views.RemoveAction;
import com.syrafen.csg.ui.actions.views.CopyAction;
import com.syrafen.csg.ui.actions.views.CutAction;
import com.syrafen.csg.ui.actions.views.ExportAction;
import com.syrafen.csg.ui.dialog.Messages;
import com.syrafen.csg.ui.editors.inputs.ScaleEditorInput;
import com.syrafen.csg.ui.support.ComboFactory;
import com.syrafen.csg.ui.views.dnd.CatalogTreeRoots;
import com.syrafen.csg.ui.views.dnd.CategoryDropAdapter;
import com.syrafen.csg.ui.views.dnd.ScaleDropAdapter;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

/**
 * Displays the scales.
 * 
 */
public class ScalesView extends AbstractCategoryView implements IPropertyChangeListener {
	
	/** the id of the views - prefix */
	public static final String viewIdPrefix;
	/** the id of the views */
	public static final String viewId;
	
  /** the new scale action */
  private NewScaleAction newScaleAction;
  /** the add category action */
  private AddCategoryAction addCategoryAction;
  /** the cut action */
  private CutAction cutAction;
  /** the copy action */
  private CopyAction copyAction;
  /** the duplicate action */
  private DuplicateAction duplicateAction;
  /** the remove action */
  private RemoveAction removeAction;
  /** the rename action */
  private RenameAction renameAction;	
  /** the export action */
  private ExportAction exportAction;
  /** the import action */
  private ImportAction importAction;
  /** the copy scale blocks to clipboard action */
  private CopyScaleBlocksToClipboardAction copyScaleBlocksAction;
  /** the fundamental tone viewer */
  public ComboViewer fundamentalToneViewer;
  /** the fundamental tone item */
  private ToolItem fundamentalToneItem;
  
  /** constant strings used by this view (preference keys, group ids) */
  private static final String[] messageKeys;
  
  static {
    // Runs once when the class is loaded, so viewId, viewIdPrefix and messageKeys are final and
    // ready before any view instance or caller reads them.
    viewId = decode("");
    viewIdPrefix = decode("");
    // Eleven entries, used only by index: 0 and 10 are preference keys for the tree and table
    // weights, 1, 6, 7, 8 and 9 are contribution group ids, 2, 3 and 4 are the property names
    // watched in propertyChange, and 5 is the view title.
    messageKeys = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
  }
  
  /**
   * Decodes a constant string of this class.
   */
  private static String decode(String encoded) {
    // Works on a copy of the characters, so the argument is left untouched; the result always has
    // the same length as the input.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key depends only on the index modulo 5, so the same five keys repeat every five
      // characters; index 7, for example, uses the key of case 2.
      switch (i % 5) {
        case 0:
          key = 80;
          break;
        case 1:
          key = 119;
          break;
        case 2:
          key = 84;
          break;
        case 3:
          key = 28;
          break;
        default:
          key = 113;
          break;
      }
      // A plain XOR per character; applying the same key again to the result would give back the
      // input character.
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal results share one String instance, although propertyChange still
    // compares with equals.
    return new String(chars).intern();
  }
	
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#init(org.eclipse.ui.IViewSite)
   */
  @Override
  public void init(IViewSite site) throws PartInitException {
    // The base init runs first. The listener is added here, before any control exists, so
    // propertyChange can be called while the combo is still null; its guard handles that case.
    super.init(site);
    // register for property changes
    Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#createPartControl(org.eclipse.swt.widgets.Composite)
   */
  @Override
  public void createPartControl(Composite parent) {
    // The base class runs first. appendToGroup below needs the group named by messageKeys[1] to
    // already exist in the toolbar manager.
    super.createPartControl(parent);
	  
    // add the new actions
    IActionBars actionBars = getViewSite().getActionBars();
    // Only registers the item; the combo and its ToolItem are created later, when the toolbar
    // calls fill, so fundamentalToneViewer stays null until then.
    FundamentalToneContributionItem item = new FundamentalToneContributionItem(this, null);
    actionBars.getToolBarManager().appendToGroup(messageKeys[1], item);
    // These instances are kept in fields because fillContextMenu adds the very same objects to the
    // context menu. Note the true flag here against the false used for the toolbar copies in
    // addToolBarAndMenuItems.
    newScaleAction = new NewScaleAction(this, true);
    addCategoryAction = new AddCategoryAction(this, true);
    cutAction = new CutAction(this);
    copyAction = new CopyAction(this);
    duplicateAction = new DuplicateAction(this);
    removeAction = new RemoveAction(this);
    renameAction = new RenameAction(this);
    exportAction = new ExportAction(this);
    importAction = new ImportAction(this);
    copyScaleBlocksAction = new CopyScaleBlocksToClipboardAction(this);
	  
    // add the actions to the superclass
    addAction(newScaleAction);   
    addAction(addCategoryAction);   
    addAction(cutAction);   
    addAction(copyAction);
    addAction(duplicateAction);
    addAction(removeAction);
    addAction(renameAction);
    addAction(exportAction);
    addAction(importAction);
    addAction(copyScaleBlocksAction);
    // Each action is registered against this view's site through the plug-in activator.
    Activator.getDefault().registerAction(getSite(), newScaleAction);
    Activator.getDefault().registerAction(getSite(), addCategoryAction);
    Activator.getDefault().registerAction(getSite(), cutAction);
    Activator.getDefault().registerAction(getSite(), copyAction);
    Activator.getDefault().registerAction(getSite(), duplicateAction);
    Activator.getDefault().registerAction(getSite(), removeAction);
    Activator.getDefault().registerAction(getSite(), renameAction);
    Activator.getDefault().registerAction(getSite(), exportAction);
    Activator.getDefault().registerAction(getSite(), importAction);
    Activator.getDefault().registerAction(getSite(), copyScaleBlocksAction);
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#createCategoryList()
   */
  @Override
  protected CategoryList getCategoryList() {
    // The same singleton receives the fundamental tone set by the combo listener, so the tree and
    // the combo share this state.
    return ScaleList.getInstance();
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#createEditorInput()
   */
  @Override
  protected IEditorInput createEditorInput(Categorizable categorizable, Category parent, boolean master) {
    // Casts without a check, so any Categorizable that is not a Scale fails here with a
    // ClassCastException.
    return new ScaleEditorInput((Scale) categorizable, parent, master);
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#getEditorTitle()
   */
  @Override
  protected String getViewTitle() {
    return messageKeys[5];
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#createTreeProvider()
   */
  @Override
  protected CategoryDropAdapter createDropListener(TreeViewer treeViewer) {
    return new ScaleDropAdapter(treeViewer);
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#getTreeRootElement()
   */
  @Override
  protected Object getRootElement() {
    return CatalogTreeRoots.SCALE;
  }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent event) {
    // Acts only when the combo exists and is not disposed, and only for the properties in
    // messageKeys[2], [3] or [4]; any other preference change is ignored.
    if (fundamentalToneViewer != null && fundamentalToneViewer.getCombo() != null && !fundamentalToneViewer.getCombo().isDisposed() &&
        (event.getProperty().equals(messageKeys[3]) || event.getProperty().equals(messageKeys[2]) || event.getProperty().equals(messageKeys[4]))) {
      
      // refresh the fundamental tone viewer
      fundamentalToneViewer.refresh(true);
      // check if were all ready
      if (fundamentalToneItem == null || 
          fundamentalToneItem.isDisposed() ||
          fundamentalToneItem.getParent() == null || 
          fundamentalToneItem.getParent().isDisposed() || 
          fundamentalToneItem.getParent().getParent() == null || 
          fundamentalToneItem.getParent().getParent().isDisposed()) {
        // The combo has already been refreshed at this point; resizing is skipped when the tool
        // item, its toolbar or the toolbar's parent is missing or disposed.
        return;
      }
      // resize the combo
      fundamentalToneViewer.getCombo().setSize(fundamentalToneViewer.getCombo().computeSize(SWT.DEFAULT, SWT.DEFAULT));
      // set the width of the tool item
      fundamentalToneItem.setWidth(fundamentalToneViewer.getCombo().getSize().x);
      // Re-lays out the toolbar's parent and all its descendants, so the tool item's new width
      // takes effect.
      fundamentalToneItem.getParent().getParent().layout(true, true);
    }
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#getSavedTreeWeight()
   */
  @Override
  protected int getSavedTreeWeight() {
    // Weights are stored under messageKeys[0] for the tree and messageKeys[10] for the table; the
    // getters and setters below must use the same pair of keys.
    return Activator.getDefault().getPreferenceStore().getInt(messageKeys[0]);
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#getSavedTableWeight()
   */
  @Override
  protected int getSavedTableWeight() {
    return Activator.getDefault().getPreferenceStore().getInt(messageKeys[10]);
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#setSavedTreeWeight(int)
   */
  @Override
  protected void setSavedTreeWeight(int weight) {
    Activator.getDefault().getPreferenceStore().setValue(messageKeys[0], weight);
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#setSavedTableWeight(int)
   */
  @Override
  protected void setSavedTableWeight(int weight) {
    Activator.getDefault().getPreferenceStore().setValue(messageKeys[10], weight);
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#getViewId()
   */
  @Override
  protected String getExportTitle() {
    // The export title is the view id itself, not the display title from messageKeys[5].
    return ScalesView.viewId;
  }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.part.ViewPart#dispose()
   */
  @Override
  public void dispose() {
    // unregister from property change
    Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
    // The listener is removed before the base dispose, so no preference event reaches the view
    // while its widgets are being torn down.
    super.dispose();
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#addToolbarActions()
   */
  @Override
  protected void addToolBarAndMenuItems() {
    super.addToolBarAndMenuItems();
    // create the actions
    AddCategoryAction scaleToolbarSmallAction = new AddCategoryAction(this, false);
    // Despite its name this is a NewScaleAction. Both small actions are new instances, separate
    // from the fields built in createPartControl.
    NewScaleAction expandCollapseSmallAction = new NewScaleAction(this, false);
    // Gets the workbench window of this site and is given a short label, because it is shown in
    // the view menu.
    CleanUpAction cleanUpAction = new CleanUpAction(getSite().getWorkbenchWindow());
    cleanUpAction.setText(ActionMessages.CleanUpAction_short_text);
    Activator.getDefault().registerAction(getSite(), scaleToolbarSmallAction);
    Activator.getDefault().registerAction(getSite(), expandCollapseSmallAction);
    Activator.getDefault().registerAction(getSite(), cleanUpAction);
    // add the actions to the toolbar
    IActionBars actionBars = getViewSite().getActionBars();
    // The NewScaleAction is appended before the AddCategoryAction, so it appears first in the
    // toolbar's messageKeys[7] group.
    actionBars.getToolBarManager().appendToGroup(messageKeys[7], expandCollapseSmallAction);
    actionBars.getToolBarManager().appendToGroup(messageKeys[7], scaleToolbarSmallAction);
    // add the actions also to the view menu
    actionBars.getMenuManager().appendToGroup(messageKeys[7], cleanUpAction);
    actionBars.getMenuManager().appendToGroup(messageKeys[7], new Separator());
    actionBars.getMenuManager().appendToGroup(messageKeys[7], expandCollapseSmallAction);
    actionBars.getMenuManager().appendToGroup(messageKeys[7], scaleToolbarSmallAction);
  }
  
  /*
   * (non-Javadoc)
   * @see com.syrafen.csg.ui.views.AbstractCategoryView#fillMenu(org.eclipse.jface.action.IMenuManager)
   */
  @Override
  protected void fillContextMenu(IMenuManager manager) {
    // create submenus
    MenuManager containerSubMenu = new MenuManager(Messages.getMenuLabel());
    // Needs newScaleAction and addCategoryAction to be set, which happens in createPartControl;
    // the submenu is built anew on each call.
    containerSubMenu.add(newScaleAction);
    containerSubMenu.add(addCategoryAction);
    // The submenu goes into group messageKeys[9], and the edit actions into group messageKeys[8].
    manager.appendToGroup(messageKeys[9], containerSubMenu);
    // add default actions
    manager.appendToGroup(messageKeys[8], cutAction);
    manager.appendToGroup(messageKeys[8], copyAction);
    manager.appendToGroup(messageKeys[8], duplicateAction);
    manager.appendToGroup(messageKeys[8], removeAction);
    manager.appendToGroup(messageKeys[8], renameAction);
    // Export and import share group messageKeys[6]; the clipboard action goes into messageKeys[7],
    // the same id the view menu uses.
    manager.appendToGroup(messageKeys[6], exportAction);
    manager.appendToGroup(messageKeys[6], importAction); 
    manager.appendToGroup(messageKeys[7], copyScaleBlocksAction);
  }
  
  /**
   * Static accessor the nested contribution item uses to store the ToolItem it creates in this
   * view's private field.
   */
  static void setToolItem(ScalesView view, ToolItem item) {
    view.fundamentalToneItem = item;
  }
  
  /**
   * Returns null until fill has run for this view.
   */
  static ToolItem getToolItem(ScalesView view) {
    return view.fundamentalToneItem;
  }

  /**
   * Adds a fundamental tone selection viewer to the view toolbar.
   * 
   */
  private static class FundamentalToneContributionItem extends ContributionItem {
    /**
     * The owning view; fill writes the combo and tool item into it.
     */
    final ScalesView view;

    private FundamentalToneContributionItem(ScalesView view) {
      super();
      this.view = view;
    }  

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.ContributionItem#fill(ToolBar, int)
     */
    public void fill(ToolBar parent, int index) {
      // create effective item and remember it
      ScalesView.setToolItem(view, new ToolItem(parent, SWT.SEPARATOR));
      // create combo viewer to select the fundamental tone
      view.fundamentalToneViewer = ComboFactory.createCombo(parent);
      // Combo setup happens before the listener is attached, so the select(0) below is not
      // reported to FundamentalToneSelectionListener.
      view.fundamentalToneViewer.getCombo().setToolTipText(ViewMessages.ScalesView_fundamental_tone);
      view.fundamentalToneViewer.getCombo().select(0);
      view.fundamentalToneViewer.getCombo().setVisible(true);
      // Gets the listener from this item, so each combo reports to its own view's contribution.
      view.fundamentalToneViewer.addSelectionChangedListener(new FundamentalToneSelectionListener(this));
      // resize the combo
      view.fundamentalToneViewer.getCombo().setSize(view.fundamentalToneViewer.getCombo().computeSize(SWT.DEFAULT, SWT.DEFAULT));
      // set the width of the tool item and show the combo in it
      ScalesView.getToolItem(view).setWidth(view.fundamentalToneViewer.getCombo().getSize().x);
      // The ToolItem was created with SWT.SEPARATOR, which lets it host the combo as its control,
      // at the width measured from the combo's preferred size.
      ScalesView.getToolItem(view).setControl(view.fundamentalToneViewer.getCombo());
    }

    /**
     * Delegates to the private constructor; createPartControl uses this form with a null second
     * argument.
     */
    FundamentalToneContributionItem(ScalesView view, FundamentalToneContributionItem accessor) {
      this(view);
    }
  }

  /**
   * Passes the chosen note from the combo to the shared ScaleList.
   */
  private static class FundamentalToneSelectionListener implements ISelectionChangedListener {
    final FundamentalToneContributionItem item;

    FundamentalToneSelectionListener(FundamentalToneContributionItem item) {
      this.item = item;
    }

    // listen to changes in the selection and handle accordingly
    @Override
    public void selectionChanged(SelectionChangedEvent event) {
      // Casts the selection to IStructuredSelection.
      IStructuredSelection structuredSelection = (IStructuredSelection) event.getSelection();
      // Empty or null selections are dropped, so the current fundamental tone is kept rather than
      // cleared.
      if (structuredSelection == null || structuredSelection.isEmpty()) {
        return;
      }
      // Uses only the first selected element and casts it to Note, so the combo's content must
      // consist of Note objects.
      ScaleList.getInstance().setCurrentFundamentalTone((Note) structuredSelection.getFirstElement());
    }
  }
}
