package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.FingeringLevelNames;
import com.syrafen.csg.ui.editparts.NotesEditPartFactory;
import com.syrafen.csg.ui.fretboard2.FingeringModel;
import com.syrafen.csg.ui.fretboard2.ObservableModel;
import com.syrafen.csg.ui.preferencePages.ExportPreferencePage;
import com.syrafen.csg.ui.preferencePages.NotesViewPreferencePage;

import org.eclipse.gef.EditPartFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

/**
 * Shows a grip or a scale block in staff notation. The clef (the offset of the
 * model) starts with the current instrument's clef and is chosen in the view menu.
 * In the editing mode, clicked notes get a sign while the sign mode is locked or
 * the MOD1 key is held.
 */
public class NotesView extends AbstractGraphicalCalculationView {

	private int clef;
	private LockSignModeAction lockSignModeAction;
	private ClefAction[] clefActions;

	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		if (getInstrument() != null)
			clef = getInstrument().getClef();
	}

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		getViewer().getControl().addKeyListener(new SignModeKeyListener(this));
	}

	@Override
	protected EditPartFactory createEditPartFactory() {
		return new NotesEditPartFactory(this);
	}

	@Override
	protected ObservableModel createModel(Object element) {
		if (element instanceof Griptable)
			return new FingeringModel((Griptable) element, clef, false);
		if (element instanceof IScaleBlock)
			return new FingeringModel((IScaleBlock) element, clef, false, true, null);
		return new FingeringModel(clef, false);
	}

	@Override
	protected void createActions() {
		super.createActions();
		lockSignModeAction = new LockSignModeAction(this);
		Activator.getDefault().registerAction(getSite(), lockSignModeAction);

		IActionBars bars = getViewSite().getActionBars();
		bars.getMenuManager().appendToGroup(ACTIONS_GROUP, lockSignModeAction);
		bars.getToolBarManager().appendToGroup(ACTIONS_GROUP, lockSignModeAction);

		clefActions = new ClefAction[FingeringLevelNames.clefNames.length];
		for (int i = 0; i < clefActions.length; i++) {
			clefActions[i] = new ClefAction(this, i, FingeringLevelNames.clefNames[i], null);
			clefActions[i].setChecked(i == clef);
			bars.getMenuManager().appendToGroup(EXTRA_GROUP, clefActions[i]);
		}
	}

	@Override
	protected String getActionId() {
		return NotesViewPreferencePage.class.getName();
	}

	@Override
	protected String getHelpId() {
		return getSite().getId();
	}

	/** The export size (the export preferences' row of this view); -1 exports at the live size. */
	@Override
	public int getExportHeight() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		return store.getBoolean(ExportPreferencePage.preferenceKeys[5]) ? -1 : store.getInt(ExportPreferencePage.preferenceKeys[15]);
	}

	/** The shown grip or scale block; none while the input is edited. */
	public Object getExportTitle() {
		return getEditTarget();
	}

	/** True while clicked notes get a sign (sign mode locked or MOD1 held). */
	public boolean isFingerMode() {
		return lockSignModeAction != null && lockSignModeAction.isChecked();
	}

	/** True while notes are entered (editing mode), the only time the sign mode applies. */
	boolean isSignModeActive() {
		return getModel().isEnabled();
	}

	static Action getLockSignModeAction(NotesView view) {
		return view.lockSignModeAction;
	}

	static void setClef(NotesView view, int clef) {
		view.clef = clef;
		((FingeringModel) view.getModel()).setOffset(clef);
	}

	private static class LockSignModeAction extends Action {
		private static final String[] strings = new String[] {
			decode(""),
			decode("") };

		private static final String actionDefinitionId = decode(""); 

		final NotesView owner;

		public LockSignModeAction(NotesView view) {
			super();
			owner = view;
			setActionDefinitionId(actionDefinitionId);
			setText(ViewMessages.NotesView_lock_sign_mode);
			setToolTipText(ViewMessages.NotesView_lock_sign_mode);
			setImageDescriptor(Activator.getImageDescriptor(strings[1]));
			setDisabledImageDescriptor(Activator.getImageDescriptor(strings[0]));
		}

		public int getStyle() {
			return AS_CHECK_BOX;
		}

		// constant strings are stored masked; each char is XORed with a repeating five-step key
		private static String decode(String masked) {
			char[] chars = masked.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 88;
					break;
				default:
					mask = 115;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}
	}

	private static class ClefAction extends Action {
		private int clef;
		final NotesView owner;

		public ClefAction(NotesView view, int clef, String title,
				ImageDescriptor image) {
			super();
			owner = view;
			this.clef = clef;
			setText(title);
			setToolTipText(title);
			setImageDescriptor(image);
		}

		public void run() {
			NotesView.setClef(owner, clef);
		}

		public int getStyle() {
			return AS_RADIO_BUTTON;
		}
	}

	private static class SignModeKeyListener implements KeyListener {
		final NotesView view;

		SignModeKeyListener(NotesView view) {
			this.view = view;
		}

		public void keyPressed(KeyEvent e) {
			if (!view.isSignModeActive()) {
				return;
			}
			if (e.keyCode == SWT.MOD1) {
				NotesView.getLockSignModeAction(view).setChecked(true);
			}
		}

		public void keyReleased(KeyEvent e) {
			if (!view.isSignModeActive()) {
				return;
			}
			if (e.keyCode == SWT.MOD1) {
				NotesView.getLockSignModeAction(view).setChecked(false);
			}
		}
	}
}
