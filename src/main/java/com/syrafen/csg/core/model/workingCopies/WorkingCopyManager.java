package com.syrafen.csg.core.model.workingCopies;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.Category;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Hands out one working copy per element, shared by all its users (editor,
 * renaming in the tree); the copy is dropped when its last user disposes it.
 */
public class WorkingCopyManager {

	private static final WorkingCopyManager instance = new WorkingCopyManager();

	private final Map copies = new IdentityHashMap();

	private WorkingCopyManager() {
	}

	public static WorkingCopyManager getInstance() {
		return instance;
	}

	/**
	 * @return an {@link InstrumentWorkingCopy} or an
	 *         {@link IntervalContainerWorkingCopy} of the element
	 */
	public WorkingCopy getWorkingCopy(Categorizable element, Category category, boolean isNew) {
		WorkingCopy copy = (WorkingCopy) copies.get(element);
		if (copy == null) {
			copy = element instanceof Instrument
					? (WorkingCopy) new InstrumentWorkingCopy((Instrument) element, category, isNew)
					: new IntervalContainerWorkingCopy((IntervalContainer) element, category, isNew);
			copies.put(element, copy);
		}
		copy.users++;
		return copy;
	}

	public void disposeWorkingCopy(Categorizable element) {
		WorkingCopy copy = (WorkingCopy) copies.get(element);
		if (copy != null && --copy.users <= 0)
			copies.remove(element);
	}
}
