/*
 * Base class for actions that render result diagrams for a list of items supplied by a subclass.
 * run builds a GEF viewer inside a shell that is never opened and hands items, shell and viewer to
 * a CopyResultsOperation, which runs under a progress dialog. Package-level static helpers expose
 * the private creators, which pick an edit part factory, a model wrapper and an image height by a
 * diagram type string. The type strings, preference keys, image path and command id are decoded
 * once by the static initializer.
 */
package com.syrafen.csg.ui.actions;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.util.ToneRange;
import com.syrafen.csg.core.util.ToneRangeMode;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.editparts.ElementEditPartFactory;
import com.syrafen.csg.ui.editparts.NotesEditPartFactory;
import com.syrafen.csg.ui.editparts.PreferenceEditPartFactory;
import com.syrafen.csg.ui.fretboard2.ConfigurableModel;
import com.syrafen.csg.ui.fretboard2.FingeringModel;
import com.syrafen.csg.ui.fretboard2.FretRows;
import com.syrafen.csg.ui.fretboard2.ObservableModel;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;

public abstract class CopyDiagramsToClipboardAction extends PaneImageAction {
	/**
	 * Assigned in the static initializer, which finishes before any constructor reads this value.
	 */
	private static final String actionDefinitionId;

	public CopyDiagramsToClipboardAction(IViewPart view) {
		super(view);

		setActionDefinitionId(actionDefinitionId);
		setText(ActionMessages.CopyToClipboardAction_text);
		setToolTipText(ActionMessages.CopyToClipboardAction_text);
		setImageDescriptor(Activator.getImageDescriptor(strings[6]));
	}

	@Override
	public void run() {
		// A null list makes the action do nothing. An empty list goes to the subclass's
		// handleEmptyList, and nothing is rendered.
		List items = getItems();

		if (items == null)
			return;
		else if (items.isEmpty()) {
			handleEmptyList();
			return;
		}

		Shell sh = getShell();
		// open the hidden shell right-to-left when the parent shell is mirrored
		Shell sh2 = new Shell((sh.getStyle() & SWT.MIRRORED) != 0 ? SWT.RIGHT_TO_LEFT : SWT.NONE);
		GraphicalViewer viewer = new ScrollingGraphicalViewer();

		viewer.createControl(sh2);
		// The viewer control gets a fixed 300 by 300 size in the hidden shell, and flush applies
		// pending viewer updates before the operation starts.
		viewer.getControl().setBounds(0, 0, 300, 300);
		viewer.setEditDomain(new DefaultEditDomain(null));
		viewer.setRootEditPart(new ScalableRootEditPart());
		viewer.flush();

		CopyResultsOperation runnable = new CopyResultsOperation(
				this, items, sh2, viewer);
		ProgressMonitorDialog md = new ProgressMonitorDialog(sh);

		try {
			// With fork true the operation runs outside the UI thread, and with cancelable true
			// the user can stop it; a cancel ends in InterruptedException. Errors thrown inside
			// the operation arrive wrapped and are logged with the action text as the message.
			md.run(true, true, runnable);
		} catch (InterruptedException ie) {
		} catch (InvocationTargetException ite) {
			Activator.getDefault().getLog().error(getText(), ite.getTargetException());
		}
	}

	protected abstract void handleEmptyList();

	protected abstract List getItems();

	/**
	 * Only the three type strings at indices 2, 0 and 5 are accepted; null or any other value
	 * throws IllegalArgumentException.
	 */
	private EditPartFactory createEditPartFactory(String type) {
		EditPartFactory factory = null;

		if (type == null)
			throw new IllegalArgumentException();
		else if (type.equals(strings[2]))
			factory = new PreferenceEditPartFactory();
		else if (type.equals(strings[0]))
			factory = new ElementEditPartFactory();
		else if (type.equals(strings[5]))
			factory = new NotesEditPartFactory(null);

		if (factory == null)
			throw new IllegalArgumentException();

		return factory;
	}

	private ObservableModel createModelEditor(String type, Object model) {
		if (type == null || model == null)
			throw new IllegalArgumentException();

		if (!(model instanceof IScaleBlock || model instanceof Griptable))
			throw new IllegalArgumentException();

		// The first two types map directly to a wrapper. The third type yields null here and is
		// built below from preference values.
		ObservableModel editor = type.equals(strings[2]) ? createGripEditor(model) :
				(type.equals(strings[0]) ? createBlockEditor(model) : null);

		if (editor == null && type.equals(strings[5])) {
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			int interval = store.getInt(strings[8]);
			boolean rev = store.getString(strings[10]).equals(strings[12]) ? false : true;
			ToneRangeMode mode = ToneRangeMode.valueOf(store.getString(strings[11]));
			ToneRange range = null;

			if (mode == ToneRangeMode.USER_DEFINED)
				range = mode.getToneRange();
			else {
				// Both stored note indices must be set (not -1) and at least 11 apart. For
				// example, i = 4 and j = 15 give a range, while j = 14 leaves range null.
				int i = store.getInt(strings[9]), j = store.getInt(strings[7]);

				if (i != -1 && j != -1 && i + 11 <= j) {
					Factory f = Factory.getInstance();

					range = new ToneRange(f.getNoteByIndex(i),
							f.getNoteByIndex(j));
				}
			}

			editor = createToneEditor(model, interval, rev, range);
		}

		if (editor == null)
			throw new IllegalArgumentException();

		return editor;
	}

	/**
	 * createModelEditor has already rejected any model that is neither a Griptable nor an
	 * IScaleBlock, so the IScaleBlock cast holds.
	 */
	private ConfigurableModel createGripEditor(Object model) {
		return model instanceof Griptable ? new ConfigurableModel((Griptable)model) :
			new ConfigurableModel((IScaleBlock)model);
	}

	private FretRows createBlockEditor(Object model) {
		return model instanceof Griptable ? new FretRows((Griptable)model) :
			new FretRows((IScaleBlock)model);
	}

	private FingeringModel createToneEditor(Object model, int interval, boolean rev,
			ToneRange range) {
		return model instanceof Griptable ? new FingeringModel((Griptable)model, interval, rev) :
			new FingeringModel((IScaleBlock)model, interval, rev, true, range);
	}

	private int getImageHeight(String type) {
		if (type == null)
			throw new IllegalArgumentException();

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// -1 stands for an unknown type, so a stored height of -1 is rejected the same way.
		int height = -1;

		if (type.equals(strings[2]))
			height = store.getInt(strings[4]);
		else if (type.equals(strings[0]))
			height = store.getInt(strings[3]);
		else if (type.equals(strings[5]))
			height = store.getInt(strings[1]);

		if (height == -1)
			throw new IllegalArgumentException();

		return height;
	}

	@Override
	public String getFilePath() {
		return null;
	}

	static ObservableModel modelEditorFor(CopyDiagramsToClipboardAction action, String type, Object model) {
		return action.createModelEditor(type, model);
	}

	static EditPartFactory editPartFactoryFor(CopyDiagramsToClipboardAction action, String type) {
		return action.createEditPartFactory(type);
	}

	static int imageHeightFor(CopyDiagramsToClipboardAction action, String type) {
		return action.getImageHeight(type);
	}
	/** A stored image entry as the Export page reads it: one that names no diagram type is <code>none</code>, or, where that is <code>null</code> (the first image), the type tried first. */
	static String storedDiagramType(String stored, String none) {
		return stored.equals(strings[2]) || stored.equals(strings[0]) || stored.equals(strings[5]) ? stored
				: none == null ? strings[2] : none;
	}

	/**
	 * Indices 0, 2 and 5 are the diagram types and index 6 is an image path. Indices 1, 3, 4 and 7
	 * to 11 are preference keys, and index 12 is compared with a stored preference value.
	 */
	private static final String[] strings;

	static {
		actionDefinitionId = decode("");

		String[] decoded = new String[13];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		decoded[6] = decode("");
		decoded[7] = decode("");
		decoded[8] = decode("");
		decoded[9] = decode("");
		decoded[10] = decode("");
		decoded[11] = decode("");
		decoded[12] = decode("");
		strings = decoded;
	}

	/** Reverses the XOR masking of the string constants. */
	private static String decode(String s) {
		// Each char is XORed with one of five keys chosen by position modulo 5; for example, index
		// 7 gives 7 % 5 = 2, which selects key 20. Applying the method twice restores the input,
		// and the result is interned.
		char[] array = s.toCharArray();

		for (int i = 0; i < array.length; i++) {
			int key;

			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 124;
				break;
			}

			array[i] = (char)(array[i] ^ key);
		}

		return new String(array).intern();
	}
}
