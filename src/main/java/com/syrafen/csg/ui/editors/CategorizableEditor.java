/*
 * Abstract Eclipse form editor for one working copy of a categorizable element. initEditor must
 * run before createPartControl, which builds a scrolled form with a heading, a tool-bar save
 * button and a two-column body; subclasses fill the heading and body through the abstract create
 * methods. Edits in the name and comment fields are written straight into the working copy, and
 * the copy's change notifications come back through notifyChange to sync the fields, part name,
 * tooltip and dirty flag. updateMessages ties validation to the UI: it posts errors to the status
 * line, decorates the name field and enables saving only for a dirty, error-free copy.
 */
package com.syrafen.csg.ui.editors;

import com.syrafen.csg.core.model.workingCopies.IWorkingCopyChangeListener;
import com.syrafen.csg.core.model.workingCopies.WorkingCopy;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.editors.inputs.CategorizableEditorInput;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.EditorPart;

public abstract class CategorizableEditor extends EditorPart implements IWorkingCopyChangeListener {

	/**
	 * The copy this part edits; the text fields write into it and notifyChange reads changes back
	 * from it.
	 */
	private WorkingCopy workingCopy;
	private IEditorSite editorSite;
	/**
	 * Cached state reported by isDirty; it is changed only through setDirty, so the workbench is
	 * always told through PROP_DIRTY.
	 */
	private boolean dirty;
	
	private FormToolkit toolkit;
	private ScrolledForm scrolledForm;
	/**
	 * Created from the input's image descriptor in initEditor, shared by the title and the form
	 * heading, and disposed in dispose.
	 */
	private Image image;

	private Button saveButton;
	protected Text nameText;
	private Text commentText;
	
	private IMessageManager messageManager;

	/**
	 * Must be called before createPartControl, because the form uses the image and the fields read
	 * workingCopy.
	 */
	protected void initEditor(IEditorSite site, WorkingCopy newWorkingCopy,
			CategorizableEditorInput input) {
		setSite(site);
		setInput(input);

		workingCopy = newWorkingCopy;
		editorSite = site;

		// createImage allocates an SWT resource that this editor owns and releases in dispose.
		image = input.getImageDescriptor().createImage();

		setPartName(workingCopy.getName());

		// Seeds the dirty flag from the working copy, so an editor opened on an already modified
		// copy shows as dirty at once.
		setDirty(newWorkingCopy.isDirty());

		setTitleImage(image);

	}
	
	public void createPartControl(Composite parent) {
		
		toolkit = new FormToolkit(parent.getDisplay());
		
		scrolledForm = toolkit.createScrolledForm(parent);
		
		scrolledForm.setText(getFormTitle());
		scrolledForm.setImage(image);
		
		toolkit.decorateFormHeading(scrolledForm.getForm());

		final Composite headerComposite = toolkit.createComposite(scrolledForm.getForm().getHead(),
				SWT.NONE);
		// Null resets the background the toolkit just assigned, so the composite does not paint
		// the toolkit colour over the heading.
		headerComposite.setBackground(null);
		// Three columns for the subclass header controls, shifted right by a 13-pixel extended
		// left margin.
		GridLayoutFactory.fillDefaults().numColumns(3).margins(2, 5).extendedMargins(13, 0, 0, 0)
				.spacing(5, 5).applyTo(headerComposite);
		
		createHeaderControls(toolkit, headerComposite);
		
		scrolledForm.setHeadClient(headerComposite);
		
		createToolBar(toolkit, scrolledForm.getForm());
		
		Composite bodyComposite = scrolledForm.getBody();
		GridLayoutFactory.fillDefaults().applyTo(bodyComposite);
		// The form body gets a one-column layout holding an inner composite that carries the width
		// hint and the two-column layout; subclasses fill this inner composite, not the body
		// itself.
		bodyComposite = toolkit.createComposite(bodyComposite);
		GridDataFactory.fillDefaults().hint(getWidthHint(), SWT.DEFAULT).grab(true, true).applyTo(bodyComposite);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).margins(5, 5)
				.extendedMargins(0, 0, 10, 0).spacing(5, 15).applyTo(bodyComposite);
		createBodyControls(toolkit, bodyComposite);
		
		Activator.getDefault().setHelp(parent,
				getHelpContextId());

		// The message manager comes from a ManagedForm wrapped around the existing toolkit and
		// form, and it must exist before updateMessages runs.
		messageManager = new ManagedForm(toolkit, scrolledForm).getMessageManager();

		messageManager.setDecorationPosition(SWT.TOP | SWT.LEAD);

		// A first validation pass shows an invalid initial name at once; the reflow afterwards
		// lays out the heading and the decorations.
		updateMessages();

		reflowForm();
				
	}

	protected void reflowForm() {
		
		scrolledForm.reflow(true);
		
	}
		
	protected FormToolkit getToolkit() {
		
		return toolkit;
		
	}
	
	protected Shell getShell() {
		
		return scrolledForm.getShell();
		
	}
	
	/**
	 * Width hint in pixels for the inner body composite; its height is left at SWT.DEFAULT.
	 */
	protected abstract int getWidthHint();
	
	protected abstract void createHeaderControls(FormToolkit toolkit, Composite parent);
	
	protected abstract void createBodyControls(FormToolkit toolkit, Composite parent);
	
	protected abstract String getFormTitle();
	
	protected abstract String getHelpContextId();
	
	/**
	 * Adds a label and a text field bound to the working copy's name, for subclasses to call from
	 * createBodyControls. Each keystroke renames the working copy, refreshes the tooltip and runs
	 * validation again.
	 */
	protected void createNameField(FormToolkit toolkit, Composite parent) {
		
		Label label = toolkit.createLabel(parent, EditorMessages.CategorizableEditor_name);
		label.setBackground(null);

		// The listener is attached after the field is created with its initial text, so that text
		// is not written back into the copy.
		nameText = toolkit.createText(parent, workingCopy.getName(), SWT.BORDER);
		nameText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				
				workingCopy.setName(nameText.getText());
				updateTitleTooltip();

				updateMessages();
				
			}
			
		});
		
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).span(2, 1).indent(3, 0).grab(
				true, true).applyTo(nameText);
		
	}
	
	/**
	 * Builds an expanded section with a multi-line, wrapping comment field that writes every
	 * change into the working copy. The field starts empty; in this class it gets text only
	 * through notifyChange on PROP_COMMENT_CHANGED.
	 */
	protected void createCommentField(FormToolkit toolkit, Composite parent) {
		
		final Section commentSection = toolkit.createSection(parent, ExpandableComposite.EXPANDED);
		commentSection.setText(EditorMessages.CategorizableEditor_comment);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).span(2, 1)
				.indent(10, 0).applyTo(commentSection);

		toolkit.createCompositeSeparator(commentSection);

		Composite commentComp = toolkit.createComposite(commentSection);
		GridLayoutFactory.fillDefaults().margins(5, 5).applyTo(commentComp);

		commentSection.setClient(commentComp);

		commentText = toolkit.createText(commentComp, "", SWT.MULTI | SWT.BORDER | SWT.WRAP
				| SWT.V_SCROLL);
		// minSize keeps at least 80 pixels of height for the comment field.
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).minSize(1, 80)
				.applyTo(commentText);
		commentText.addModifyListener(new ModifyListener() {
			
			public void modifyText(final ModifyEvent event) {
				workingCopy.setComment(commentText.getText());
			}
			
		});
		
	}
	
	@Override
	public void doSaveAs() {
	}

	/**
	 * Save As is never offered, which matches the empty doSaveAs.
	 */
	@Override
	public boolean isSaveAsAllowed() {
		
		return false;
		
	}

	/**
	 * Stores the flag and fires PROP_DIRTY so the workbench refreshes its save state and the title
	 * marker.
	 */
	protected void setDirty(boolean dirty) {
		
		this.dirty = dirty;
		
		firePropertyChange(PROP_DIRTY);
		
	}

	@Override
	public boolean isDirty() {
		
		return dirty;
		
	}

	protected void updateTitleTooltip() {

		// The tooltip comes from the editor input's getToolTipText, which builds a category path;
		// it is called again whenever the name changes.
		setTitleToolTip(getEditorInput().getToolTipText());

	}
	
	/**
	 * Adds a save push button as a control contribution; selecting it asks the workbench page to
	 * save this editor with confirmation turned off.
	 */
	protected void createToolBar(final FormToolkit toolkit, Form form) {
		
		IToolBarManager manager = form.getToolBarManager();

		// the save button lives in the form's tool bar
		manager.add(new ControlContribution(toolBarActionName) {
			
			@Override
			protected Control createControl(Composite parent) {
				
				// The button is created only when the tool bar manager builds its items, so
				// saveButton stays null until then.
				saveButton = toolkit.createButton(parent, null, SWT.PUSH);
				saveButton.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(
						ISharedImages.IMG_ETOOL_SAVE_EDIT));
				saveButton.addSelectionListener(new SelectionAdapter() {
					
					@Override
					public void widgetSelected(SelectionEvent e) {
						getSite().getPage().saveEditor(CategorizableEditor.this, false);
					}
					
				});
				return saveButton;
				
			}
			
		});
		
		// Pushes the contribution into the form's tool bar and updates the manager.
		form.updateToolBar();
		manager.update(true);

		form.setToolBarVerticalAlignment(SWT.TOP);
		
	}
	
	/**
	 * Id of the save button contribution, restored by decode when the class loads.
	 */
	private static final String toolBarActionName = decode("");

	/** Restores a scrambled string constant. */
	private static String decode(String encoded) {
		// Each character is XORed with the key entry at index i modulo the key length, cycling
		// through the five values; XOR undoes itself, so the same routine scrambles and restores.
		// The result is interned.
		char[] chars = encoded.toCharArray();
		int[] key = { 85, 84, 86, 100, 123 };
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		return new String(chars).intern();
	}

	/**
	 * Properties are compared by reference, so senders must pass the WorkingCopy constants
	 * themselves. The name field is set only when its text differs, so a change that came from
	 * typing does not set the same text back and re-enter the modify listener.
	 */
	public void notifyChange(Object newValue, Object property) {

		if (WorkingCopy.PROP_NAME_CHANGED == property) {
			if (!nameText.isDisposed() && !nameText.getText().equals(newValue))
				nameText.setText((String) newValue);
			// When the part name already matches, the method returns and the title and tooltip
			// stay as they are.
			if (getPartName().equals(newValue))
				return;
			setPartName((String) newValue);
			updateTitleTooltip();
		}
		if (WorkingCopy.PROP_COMMENT_CHANGED == property) {
			if (commentText.isDisposed() || commentText.getText().equals(newValue))
				return;
			commentText.setText((String) newValue);
		}
		if (WorkingCopy.PROP_DIRTY_STATE_CHANGED == property) {
			// Dirty events carry a Boolean; it updates the part's flag first and then the save
			// button.
			setDirty(((Boolean) newValue).booleanValue());
			updateSaveButton();
		}
	}

	/**
	 * The button is enabled only when getErrorMessage is null and the working copy is dirty; for
	 * example, a dirty copy with an error and a clean copy without one both leave it disabled.
	 */
	private void updateSaveButton() {

		saveButton.setEnabled((getErrorMessage() != null) ? false : workingCopy.isDirty() ? true
				: false);
		
	}
	
	public void setFocus() {
		
		// nameText stays null until createNameField runs, so a subclass that never calls it gets
		// no focus handling here.
		if ((nameText == null) || nameText.isDisposed())
			return;
		
		nameText.setFocus();
		nameText.forceFocus();
		
		// Validation runs again on each focus, which refreshes the status line the editor site
		// shares.
		updateMessages();
		
	}
	
	@Override
	public void dispose() {
	
		// Releases the title image and the toolkit resources, then clears the status-line error
		// this editor posted, before the part itself is disposed.
		image.dispose();
		toolkit.dispose();
		
		editorSite.getActionBars().getStatusLineManager().setErrorMessage(null);
		
		super.dispose();
		
	}

	protected void updateMessages() {
				
		// A null error message clears the status line.
		editorSite.getActionBars().getStatusLineManager().setErrorMessage(getErrorMessage());

		// The name error is keyed, so repeated calls replace the decoration on nameText or remove
		// it instead of stacking messages.
		if (!workingCopy.isValidName()) {
			messageManager.addMessage(EditorMessages.CategorizableEditor_message_name,
					getNameErrorMessage(), null, IMessageProvider.ERROR, nameText);
		} else {
			
			messageManager.removeMessage(EditorMessages.CategorizableEditor_message_name,
					nameText);
			
		}
		
		updateSaveButton();
		
	}
	
	/**
	 * Null means no error; any non-null text disables the save button.
	 */
	protected abstract String getErrorMessage();
	
	protected abstract String getNameErrorMessage();

	protected IMessageManager getMessageManager() {
		
		return messageManager;
		
	}

	public static int counter;
	
}
