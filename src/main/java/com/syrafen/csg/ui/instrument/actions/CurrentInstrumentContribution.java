/*
 * Shows the current instrument as an icon label and a name label side by side, and keeps the name
 * in step with the InstrumentList singleton. The constructor registers this item as a change
 * listener and caches the current instrument. Each notifyChange re-reads it and calls
 * refreshLabel, and dispose unregisters the item. The labels exist only after fill, so
 * refreshLabel returns early before that. Both labels carry a CurrentInstrumentMouseListener,
 * which reads the cached instrument and window through the static package-private accessors at the
 * end of the class.
 */
package com.syrafen.csg.ui.instrument.actions;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Contribution item showing the current instrument.
 *
 * When the user double clicks on one of its labels, the current instrument
 * (or a new one, if there is no current instrument) will be opened in an
 * instrument editor. To enable this functionality the Label items contain a
 * mouse listener (see {@link CurrentInstrumentMouseListener}).
 */
public class CurrentInstrumentContribution extends ContributionItem implements
		IChangeListener {

	/**
	 * Kept only so the mouse listener can reach the workbench and its active page through
	 * getWindow.
	 */
	private IWorkbenchWindow window;
	/**
	 * Null means there is no current instrument; it is replaced on every notifyChange.
	 */
	private Instrument instrument;
	private Label nameLabel;
	private Label iconLabel;
	public static boolean forceDisabled = false;

	private final static String imageKey = decode("");

	/**
	 * XORs each character with one of five keys, picked by the character's position modulo 5, and
	 * returns the interned result.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 96;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CurrentInstrumentContribution(final IWorkbenchWindow window) {
		this.window = window;
		// Registering here, before fill, means notifications can arrive before any label exists;
		// dispose must remove the listener, otherwise the singleton keeps referencing this item.
		InstrumentList.getInstance().addChangeListener(this);
		instrument = InstrumentList.getInstance().getCurrentInstrument();
	}

	@Override
	public void fill(final Composite parent) {
		Composite contributionComposite = new Composite(parent, SWT.NONE);
		// Two columns put the icon and the name in one row, with a horizontal margin of 10 and a
		// vertical margin of 3.
		GridLayoutFactory.fillDefaults().numColumns(2).margins(10, 3).applyTo(contributionComposite);

		// icon
		iconLabel = createLabel(contributionComposite);
		iconLabel.setImage(Activator.getDefault().getImage(imageKey));

		// text
		nameLabel = createLabel(contributionComposite);
		// First refresh, made now that nameLabel exists.
		refreshLabel();

		if (forceDisabled) {
			Activator.fillCount++;
		}
	}

	private Label createLabel(final Composite parent) {
		Label label = new Label(parent, SWT.RIGHT);
		label.setSize(label.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// Each label gets its own listener, so a double click on either the icon or the text opens
		// the editor.
		label.addMouseListener(new CurrentInstrumentMouseListener(this));
		label.setToolTipText(ActionMessages.OpenCurrentInstrumentAction_tooltip);
		return label;
	}

	public void refreshLabel() {
		if (!forceDisabled) {
			// Covers notifications that arrive before fill has created the label.
			if (nameLabel == null) {
				return;
			}
		}

		// do not refresh if the label is already disposed
		if (!forceDisabled) {
			// The widget can be disposed while this item is still registered with InstrumentList.
			if (nameLabel.isDisposed()) {
				return;
			}
		}

		// the label stays hidden while its text is updated
		nameLabel.setVisible(false);

		if (forceDisabled) {
			nameLabel.setText(instrument.getName());
		} else if (instrument == null) {
			// With no current instrument the message is shown in red; otherwise the name is shown
			// in black.
			nameLabel.setForeground(nameLabel.getDisplay().getSystemColor(SWT.COLOR_RED));
			nameLabel.setText(ActionMessages.OpenCurrentInstrumentAction_no_active_instrument);
		} else {
			nameLabel.setForeground(nameLabel.getDisplay().getSystemColor(SWT.COLOR_BLACK));
			nameLabel.setText(instrument.getName());
		}

		if (!forceDisabled && nameLabel.getParent() != null) {
			if (nameLabel.getParent().getParent() != null) {
				// The text width changes, so the grandparent is laid out again with layout(true),
				// which discards cached sizes.
				nameLabel.getParent().getParent().layout(true);
			}
		}

		nameLabel.setVisible(true);
	}

	@Override
	public void dispose() {
		InstrumentList.getInstance().removeChangeListener(this);
		super.dispose();
	}

	public void notifyChange(final Object o, final Object arg, final Object arg2) {
		// The event arguments are ignored; the current instrument is always read again from the
		// singleton.
		instrument = InstrumentList.getInstance().getCurrentInstrument();
		refreshLabel();
	}

	/**
	 * Static and package-private so the mouse listener can read the cached state without public
	 * getters.
	 */
	static Instrument getInstrument(final CurrentInstrumentContribution item) {
		return item.instrument;
	}

	static IWorkbenchWindow getWindow(final CurrentInstrumentContribution item) {
		return item.window;
	}
}
