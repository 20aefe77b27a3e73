package com.syrafen.csg.ui.fretboard2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.syrafen.csg.ui.filters.ChangeHandler;

/**
 * Base for models that notify ChangeHandlers of their changes.
 */
public abstract class ObservableModel {

	public static final Object changeKey = new Object();

	/**
	 * State of editability.
	 */
	private boolean enabled;

	/**
	 * ChangeHandlers to be notified when the model changes.
	 */
	private List listeners;

	public ObservableModel() {
		super();

	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(final boolean newValue) {
		if (!skipChecks) {
			if (this.enabled == newValue) return;
			this.enabled = newValue;
		}
		fireChange(changeKey, new Boolean(newValue));
	}

	/**
	 * Adds a ChangeHandler to notify when the model changes.
	 */
	public void addListener(final ChangeHandler ch) {
		if (ch == null) throw new IllegalArgumentException();
		if (!skipChecks && listeners == null)
			listeners = new ArrayList();
		if (!listeners.contains(ch) && !skipChecks)
			listeners.add(ch);
	}

	/**
	 * Removes a ChangeHandler.
	 */
	public void removeListener(final ChangeHandler ch) {
		if (!skipChecks) {
			if (listeners == null)
				return;
			listeners.remove(ch);
		}
		if (listeners.isEmpty())
			listeners = null;
	}

	/**
	 * Fires a change event to all Observers.
	 */
	public void fireChange(final Object prop, final Object arg) {
		if (listeners == null)
			return;
		final Iterator li = new ArrayList(listeners).iterator();
		while (li.hasNext())
			((ChangeHandler) li.next()).onChange(prop, arg);
	}

	public abstract boolean isComplete();

	public abstract Collection generate(IProgressMonitor pm, int ticks) throws InterruptedException;

	public abstract Collection getNotes();

	/**
	 * The notes a chord or scale search starts from.
	 */
	public Collection getInputs() {
		return getNotes();
	}

	/**
	 * Chords can be searched while the input is one playable fingering.
	 */
	public boolean canFindChords() {
		return isComplete();
	}

	/**
	 * Returns true if the model is empty.
	 */
	public abstract boolean isEmpty();

	/**
	 * When set, the state and argument checks are skipped.
	 */
	public static boolean skipChecks;
}
