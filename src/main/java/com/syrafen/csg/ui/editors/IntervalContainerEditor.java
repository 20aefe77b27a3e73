package com.syrafen.csg.ui.editors;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.workingCopies.IntervalContainerWorkingCopy;
import com.syrafen.csg.core.model.workingCopies.WorkingCopy;
import com.syrafen.csg.core.model.workingCopies.WorkingCopyManager;
import com.syrafen.csg.ui.editors.inputs.IntervalEditorInput;
import com.syrafen.csg.ui.views.ChordsView;
import com.syrafen.csg.ui.views.ScalesView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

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
	private IntervalContainerWorkingCopy workingCopy;
	private Text alsoKnownAsText;
	private Composite intervalComposite;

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
		nameText.addFocusListener(new IntervalContainerEditor$1(this));
		nameText.addKeyListener(new IntervalContainerEditor$2(this));

		Label label = toolkit.createLabel(parent, EditorMessages.IntervalContainerEditor_also_known_as);
		label.setBackground(null);
		alsoKnownAsText = toolkit.createText(parent, workingCopy.getAlsoKnownAsString(), SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).span(2, 1).indent(3, 0).grab(true, true)
				.applyTo(alsoKnownAsText);
		alsoKnownAsText.addKeyListener(new IntervalContainerEditor$3(this));
		alsoKnownAsText.addModifyListener(new IntervalContainerEditor$4(this));
		alsoKnownAsText.addFocusListener(new IntervalContainerEditor$5(this));
	}

	protected void createBodyControls(FormToolkit toolkit, Composite parent) {
		Section section = toolkit.createSection(parent, Section.EXPANDED);
		section.setText(EditorMessages.IntervalContainerEditor_intervals_section);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).span(2, 1).indent(10, 0)
				.applyTo(section);
		toolkit.createCompositeSeparator(section);
		intervalComposite = toolkit.createComposite(section);
		GridLayoutFactory.fillDefaults().numColumns(6).equalWidth(true).margins(5, 5).applyTo(intervalComposite);
		section.setClient(intervalComposite);

		// one toggle button per interval above the fundamental tone, named as in the container
		for (int h = 1; h <= 11; h++) {
			Interval interval = Factory.getInstance().getInterval(h);
			boolean contained = workingCopy.getIntervals().contains(interval);
			String name = contained ? intervalContainer.getIntervalName(interval) : interval.getDefaultName();
			Button button = toolkit.createButton(intervalComposite, name, SWT.TOGGLE);
			button.setData(dataKey, interval);
			button.setSelection(contained);
			button.addSelectionListener(new IntervalContainerEditor$ButtonSelectionListener(this, new Button[] { button }));
			GridDataFactory.fillDefaults().grab(true, false).applyTo(button);
		}

		createCommentField(toolkit, parent);
		notifyChange(workingCopy.getComment(), WorkingCopy.PROP_COMMENT_CHANGED);
	}

	public void notifyChange(Object newValue, Object property) {
		super.notifyChange(newValue, property);
		if (IntervalContainerWorkingCopy.PROP_ALSO_KNOWN_AS_CHANGED == property && !alsoKnownAsText.isDisposed()
				&& !alsoKnownAsText.getText().equals(newValue))
			alsoKnownAsText.setText((String) newValue);
	}

	public void doSave(IProgressMonitor monitor) {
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
		new IntervalContainerEditor$6(this, EditorMessages.IntervalContainerEditor_link_with_editor_job).schedule();
	}

	public void dispose() {
		workingCopy.removeListener(this);
		WorkingCopyManager.getInstance().disposeWorkingCopy(intervalContainer);
		super.dispose();
	}

	private boolean isChord() {
		return intervalContainer instanceof Chord;
	}

	/** @return the number of intervals, the prime included */
	private int getIntervalCount() {
		return workingCopy.getIntervals().size();
	}

	protected void updateMessages() {
		super.updateMessages();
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
		super.setFocus();
	}

	static IntervalContainerWorkingCopy getIntervalContainer(IntervalContainerEditor editor) {
		return editor.workingCopy;
	}

	static Text getAlsoKnownAsText(IntervalContainerEditor editor) {
		return editor.alsoKnownAsText;
	}

	static String getViewId(IntervalContainerEditor editor) {
		return editor.isChord() ? ChordsView.class.getName() : ScalesView.class.getName();
	}

	static IntervalContainer getEditedElement(IntervalContainerEditor editor) {
		return editor.intervalContainer;
	}

	static void finishLinking(IntervalContainerEditor editor) {
		editor.finishLinking();
	}
}
