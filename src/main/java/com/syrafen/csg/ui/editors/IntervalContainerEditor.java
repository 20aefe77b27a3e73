/*
 * Form editor for one chord or scale. init obtains a working copy of the edited container from
 * WorkingCopyManager and registers the editor as its listener; the header and body controls send
 * every edit to that working copy, and notifyChange mirrors working copy changes back into the
 * widgets. doSave writes the working copy only when getErrorMessage finds no problem and the
 * working copy accepts its name. Focusing the editor schedules a UI job that reveals the element
 * in the chord or scale catalog view before the name field takes the focus, and dispose releases
 * the working copy.
 */
package com.syrafen.csg.ui.editors;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.core.model.workingCopies.IntervalContainerWorkingCopy;
import com.syrafen.csg.core.model.workingCopies.WorkingCopy;
import com.syrafen.csg.core.model.workingCopies.WorkingCopyManager;
import com.syrafen.csg.ui.editors.inputs.IntervalEditorInput;
import com.syrafen.csg.ui.views.CategoryView;
import com.syrafen.csg.ui.views.ChordsView;
import com.syrafen.csg.ui.views.ScalesView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.progress.UIJob;

/**
 * Editor of a chord or a scale: name, "also known as" names, intervals and comment.
 */
public class IntervalContainerEditor extends CategorizableEditor {

	/** The help context id of the editor */
	private static final String helpContextId = "";
	/** Button data key of the interval, as read by the ButtonSelectionListener */
	private static final String dataKey = "";

	/** The chord or scale being edited or added */
	private IntervalContainer intervalContainer;
	/**
	 * Edits made in the widgets are sent to this working copy, and only doSave asks it to save.
	 */
	private IntervalContainerWorkingCopy workingCopy;
	private Text alsoKnownAsText;
	private Composite intervalComposite;

	/**
	 * Any input other than an IntervalEditorInput is rejected. The working copy is fetched for the
	 * container together with its folder and its new-element flag, and the listener added here is
	 * removed again in dispose.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof IntervalEditorInput))
			throw new PartInitException(EditorMessages.IntervalContainerEditor_invalid_input);
		IntervalEditorInput editorInput = (IntervalEditorInput) input;
		intervalContainer = editorInput.getIntervalContainer();
		workingCopy = (IntervalContainerWorkingCopy) WorkingCopyManager.getInstance().getWorkingCopy(intervalContainer,
				editorInput.getCategory(), editorInput.isNew());
		workingCopy.addListener(this);
		initEditor(site, workingCopy, editorInput);
	}

	protected int getWidthHint() {
		return 450;
	}

	protected void createHeaderControls(FormToolkit toolkit, Composite parent) {
		createNameField(toolkit, parent);
		// The name reaches the working copy only when the field loses focus; the key listener
		// filters characters as they are typed.
		nameText.addFocusListener(new NameFocusListener(this));
		nameText.addKeyListener(new NameKeyListener(this));

		Label label = toolkit.createLabel(parent, EditorMessages.IntervalContainerEditor_also_known_as);
		label.setBackground(null);
		// The field starts with the working copy's current also-known-as string.
		alsoKnownAsText = toolkit.createText(parent, workingCopy.getAlsoKnownAsString(), SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).span(2, 1).indent(3, 0).grab(true, true)
				.applyTo(alsoKnownAsText);
		alsoKnownAsText.addKeyListener(new AlsoKnownAsKeyListener(this));
		// Every change is pushed with false as the second argument, and the same text again with
		// true when the field loses focus.
		alsoKnownAsText.addModifyListener(new AlsoKnownAsModifyListener(this));
		alsoKnownAsText.addFocusListener(new AlsoKnownAsFocusListener(this));
	}

	protected void createBodyControls(FormToolkit toolkit, Composite parent) {
		Section section = toolkit.createSection(parent, Section.EXPANDED);
		section.setText(EditorMessages.IntervalContainerEditor_intervals_section);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).span(2, 1).indent(10, 0)
				.applyTo(section);
		toolkit.createCompositeSeparator(section);
		intervalComposite = toolkit.createComposite(section);
		// Six equal columns hold the eleven toggle buttons below: one row of six and one of five.
		GridLayoutFactory.fillDefaults().numColumns(6).equalWidth(true).margins(5, 5).applyTo(intervalComposite);
		section.setClient(intervalComposite);

		// one toggle button per interval above the fundamental tone, named as in the container
		for (int h = 1; h <= 11; h++) {
			Interval interval = Factory.getInstance().getInterval(h);
			boolean contained = workingCopy.getIntervals().contains(interval);
			// A contained interval keeps the name the container gives it; the others show the
			// interval's default name.
			String name = contained ? intervalContainer.getIntervalName(interval) : interval.getDefaultName();
			Button button = toolkit.createButton(intervalComposite, name, SWT.TOGGLE);
			button.setData(dataKey, interval);
			button.setSelection(contained);
			// Each listener gets an array holding only its own button, so the loop that deselects
			// other buttons in the array never changes another toggle, and the intervals are set
			// independently.
			button.addSelectionListener(new ButtonSelectionListener(this, new Button[] { button }));
			GridDataFactory.fillDefaults().grab(true, false).applyTo(button);
		}

		createCommentField(toolkit, parent);
		// The comment field is filled through notifyChange, the same path that later working copy
		// changes take.
		notifyChange(workingCopy.getComment(), WorkingCopy.PROP_COMMENT_CHANGED);
	}

	public void notifyChange(Object newValue, Object property) {
		super.notifyChange(newValue, property);
		// Only the also-known-as property touches the text, and only when it differs: setText
		// would fire the modify listener, which sends the text back to the working copy, so
		// skipping equal values avoids that round trip. The disposed check covers notifications
		// that arrive after the widgets are gone.
		if (IntervalContainerWorkingCopy.PROP_ALSO_KNOWN_AS_CHANGED == property && !alsoKnownAsText.isDisposed()
				&& !alsoKnownAsText.getText().equals(newValue))
			alsoKnownAsText.setText((String) newValue);
	}

	public void doSave(IProgressMonitor monitor) {
		// Saving is silently refused while the form shows an error such as a missing name or too
		// few intervals.
		if (getErrorMessage() != null)
			return;
		// the working copy refuses a name that another chord or scale already has
		if (!workingCopy.canBeSaved()) {
			MessageDialog.openError(getShell(), EditorMessages.IntervalContainerEditor_error_title,
					NLS.bind(EditorMessages.IntervalContainerEditor_error_msg, workingCopy.getName()));
			return;
		}
		workingCopy.save();
	}

	public void setFocus() {
		// Focus is not set here; the job first handles the catalog view and then calls
		// finishLinking, which focuses the name field.
		new LinkWithEditorJob(this, EditorMessages.IntervalContainerEditor_link_with_editor_job).schedule();
	}

	public void dispose() {
		// The listener is removed before the working copy is released, so no further notifications
		// reach this editor.
		workingCopy.removeListener(this);
		WorkingCopyManager.getInstance().disposeWorkingCopy(intervalContainer);
		super.dispose();
	}

	private boolean isChord() {
		return intervalContainer instanceof Chord;
	}

	/** @return the number of intervals, the prime included */
	private int getIntervalCount() {
		// A container holding only the prime counts 1, which updateMessages and getErrorMessage
		// both treat as too few.
		return workingCopy.getIntervals().size();
	}

	protected void updateMessages() {
		super.updateMessages();
		// The error is attached to the interval composite, so it points at the toggle buttons; it
		// is removed as soon as two intervals are present.
		if (getIntervalCount() < 2)
			getMessageManager().addMessage(EditorMessages.IntervalContainerEditor_message_intervals,
					NLS.bind(EditorMessages.IntervalContainerEditor_must_have_at_least_two_intervals, getTypeText()), null,
					IMessageProvider.ERROR, intervalComposite);
		else
			getMessageManager().removeMessage(EditorMessages.IntervalContainerEditor_message_intervals, intervalComposite);
	}

	private String getTypeText() {
		return isChord() ? EditorMessages.IntervalContainerEditor_this_chord : EditorMessages.IntervalContainerEditor_this_scale;
	}

	protected String getFormTitle() {
		return isChord() ? EditorMessages.IntervalContainerEditor_chord : EditorMessages.IntervalContainerEditor_scale;
	}

	protected String getHelpContextId() {
		return helpContextId;
	}

	protected String getErrorMessage() {
		boolean validName = workingCopy.isValidName();
		boolean enoughIntervals = getIntervalCount() >= 2;
		// When both checks fail, one combined message is returned; otherwise the name error comes
		// before the interval error, and null lets doSave go on to the working copy's own check.
		if (!validName && !enoughIntervals)
			return NLS.bind(EditorMessages.IntervalContainerEditor_must_have_a_name_and_at_least_two_intervals, getTypeText());
		if (!validName)
			return getNameErrorMessage();
		if (!enoughIntervals)
			return NLS.bind(EditorMessages.IntervalContainerEditor_must_have_at_least_two_intervals, getTypeText());
		return null;
	}

	protected String getNameErrorMessage() {
		return NLS.bind(EditorMessages.IntervalContainerEditor__must_have_a_name,
				isChord() ? EditorMessages.IntervalContainerEditor_a_chord : EditorMessages.IntervalContainerEditor_a_scale);
	}

	/** Ends the linking job: focus on the name field */
	private void finishLinking() {
		// Called at the end of LinkWithEditorJob, so the name field gets focus only after the
		// catalog view has been handled.
		super.setFocus();
	}

	/**
	 * These static accessors let the nested listener and job classes reach the editor's private
	 * state.
	 */
	static IntervalContainerWorkingCopy getWorkingCopy(IntervalContainerEditor editor) {
		return editor.workingCopy;
	}

	static Text getAlsoKnownAsText(IntervalContainerEditor editor) {
		return editor.alsoKnownAsText;
	}

	/**
	 * Chords link to ChordsView, everything else to ScalesView.
	 */
	static String getViewId(IntervalContainerEditor editor) {
		return editor.isChord() ? ChordsView.class.getName() : ScalesView.class.getName();
	}

	static IntervalContainer getEditedElement(IntervalContainerEditor editor) {
		return editor.intervalContainer;
	}

	static void finishLinking(IntervalContainerEditor editor) {
		editor.finishLinking();
	}

	private static class NameFocusListener extends FocusAdapter {
		final IntervalContainerEditor editor;

		NameFocusListener(IntervalContainerEditor editor) {
			this.editor = editor;
		}

		public void focusLost(FocusEvent e) {
			// The whole field text is sent once focus leaves, with true as the second argument;
			// typing alone does not update the working copy's name.
			IntervalContainerEditor.getWorkingCopy(this.editor).setName(this.editor.nameText.getText(), true);
		}
	}

	private static class NameKeyListener extends KeyAdapter {
		final IntervalContainerEditor editor;

		NameKeyListener(IntervalContainerEditor editor) {
			this.editor = editor;
		}

		/**
		 * Blocks commas and semicolons from being entered.
		 */
		public void keyPressed(KeyEvent e) {
			// Commas and semicolons are refused in names, and while CategorizableEditor.counter is
			// nonzero every key is refused.
			if (CategorizableEditor.counter != 0 || e.character == ',' || e.character == ';') {
				e.doit = false;
			}
		}
	}

	private static class AlsoKnownAsKeyListener extends KeyAdapter {
		final IntervalContainerEditor editor;

		AlsoKnownAsKeyListener(IntervalContainerEditor editor) {
			this.editor = editor;
		}

		/**
		 * Blocks semicolons from being entered.
		 */
		public void keyPressed(KeyEvent e) {
			// Only semicolons are refused here, so commas can be typed in this field although the
			// name field blocks them.
			if (CategorizableEditor.counter != 0 || e.character == ';') {
				e.doit = false;
			}
		}
	}

	private static class AlsoKnownAsModifyListener implements ModifyListener {
		final IntervalContainerEditor editor;

		AlsoKnownAsModifyListener(IntervalContainerEditor editor) {
			this.editor = editor;
		}

		public void modifyText(ModifyEvent e) {
			IntervalContainerEditor.getWorkingCopy(this.editor).setAlsoKnownAsString(IntervalContainerEditor.getAlsoKnownAsText(this.editor).getText(), false);
		}
	}

	private static class AlsoKnownAsFocusListener extends FocusAdapter {
		final IntervalContainerEditor editor;

		AlsoKnownAsFocusListener(IntervalContainerEditor editor) {
			this.editor = editor;
		}

		public void focusLost(FocusEvent e) {
			IntervalContainerEditor.getWorkingCopy(this.editor).setAlsoKnownAsString(IntervalContainerEditor.getAlsoKnownAsText(this.editor).getText(), true);
		}
	}

	private static class LinkWithEditorJob extends UIJob {
		final IntervalContainerEditor editor;
		private static final String viewId;
		static {
			String viewIdTmp =  ""
					.intern();
			viewId = viewIdTmp.intern();
		}

		LinkWithEditorJob(IntervalContainerEditor editor, String name) {
			super(name);
			this.editor = editor;
		}

		/**
		 * Runs in the UI thread. If the catalog view is not open on this page, the job ends at
		 * once without focusing the name field.
		 */
		public IStatus runInUIThread(IProgressMonitor monitor) {
			int flag = CategorizableEditor.counter;
			IWorkbenchPage activePage = this.editor.getSite().getPage();
			IViewPart view = activePage.findView(IntervalContainerEditor.getViewId(this.editor));
			IViewReference viewRef = activePage.findViewReference(IntervalContainerEditor.getViewId(this.editor));
			if (view == null) {
				return Status.OK_STATUS;
			}
			if (flag == 0) {
				try {
					boolean isFastView = true;
					if (activePage instanceof WorkbenchPage) {
						// A minimized view is left as it is, and a view in any other state is
						// brought up with showView; on a page that is not a WorkbenchPage no view
						// is shown.
						isFastView = activePage.getPartState(viewRef) == IWorkbenchPage.STATE_MINIMIZED;
						if (!isFastView) {
							activePage.showView(IntervalContainerEditor.getViewId(this.editor));
						}		
					} 
				} catch (PartInitException e) {
				}
				// reveal &  select element in view
				if (view instanceof CategoryView) {	
					// Without an edited element nothing is revealed; otherwise the view gets the
					// element's category path from the root of the chord or scale catalog.
					if (IntervalContainerEditor.getEditedElement(this.editor) != null) {
						CategoryList categoryList =
							(IntervalContainerEditor.getViewId(this.editor).equals(viewId))
								? ChordList.getInstance()
								: ScaleList.getInstance();
						((CategoryView) view).revealSelection(categoryList.getRootCategory().getCategoryPath(IntervalContainerEditor.getEditedElement(this.editor), true));
					}
				}
			}
			// Focus moves to the name field once the view has been handled.
			IntervalContainerEditor.finishLinking(this.editor);
			return Status.OK_STATUS;
		}
	}

	private static class ButtonSelectionListener extends SelectionAdapter {

		private Button[] buttons;
		final IntervalContainerEditor editor;
		private static final String[] lookupStrings;
		static {
			String[] lookupStringsTmp = new String[2];
			lookupStringsTmp[0] =  ""
					.intern();
			lookupStringsTmp[1] =  ""
					.intern();
			lookupStrings = lookupStringsTmp;
		}

		/**
		 * Creates a new listener for buttons for certain Intervals (symbols like #, b,
		 * etc.).
		 * @param buttons An array of buttons that have to be enabled/disabled
		 * when the selection change happened.
		 */
		public ButtonSelectionListener(IntervalContainerEditor editor, Button[] buttons) {
			super();
			this.editor = editor;
			this.buttons = buttons;
		}
		/* (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e) {
			// On the normal path, selecting a toggle adds its interval under the button's current
			// text, deselecting removes it, and updateMessages then refreshes the interval error.
			int flag = CategorizableEditor.counter;
			if (flag == 0 && !(e.widget instanceof Button)) {
				return;
			}
			Button b = (Button) e.widget;
			boolean selection = b.getSelection();
			if (flag == 0) {
				if (selection) {
					// The button text becomes the interval's name, so the container's own name for
					// the interval, or the default name, is kept.
					IntervalContainerEditor.getWorkingCopy(this.editor).addInterval((Interval) b.getData(lookupStrings[0]), b.getText());
					for (int j = 0; j < this.buttons.length; j++) {
						if (this.buttons[j] != b) {
							this.buttons[j].setSelection(false);
						}
					}
				} else {
					IntervalContainerEditor.getWorkingCopy(this.editor).removeInterval((Interval) b.getData(lookupStrings[0]));
				}
				this.editor.updateMessages();
				return;
			}
			for (int j = selection ? 1 : 0; j < this.buttons.length; j++) {
				b.setSelection(false);
			}
			IntervalContainerEditor.getWorkingCopy(this.editor).removeInterval((Interval) b.getData(lookupStrings[0]));
			this.editor.updateMessages();
		}
	}
}
