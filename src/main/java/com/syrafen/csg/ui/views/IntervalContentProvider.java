/*
 * Supplies a structured viewer with the interval list of an IntervalContainer. Each call reads the
 * container afresh, so input changes and disposal need no work.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.IntervalContainer;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** Supplies the intervals of an {@link IntervalContainer} input. */
class IntervalContentProvider implements IStructuredContentProvider {

    final AbstractCategoryView owner;

    IntervalContentProvider(AbstractCategoryView owner) {
        this.owner = owner;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public Object[] getElements(Object inputElement) {
        // Any other input, including null, raises IllegalArgumentException. The returned array
        // follows the iteration order of the intervals collection.
        if (!(inputElement instanceof IntervalContainer))
            throw new IllegalArgumentException();
        else
            return ((IntervalContainer) inputElement).getIntervals().toArray();
    }
}
