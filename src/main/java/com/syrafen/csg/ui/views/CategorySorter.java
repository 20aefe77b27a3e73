/*
 * Gives every Category sort bucket 0 and every other element bucket 1, so the viewer places
 * categories ahead of all other elements.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.sets.Category;

import org.eclipse.jface.viewers.ViewerSorter;

/** Sorts categories before all other elements. */
class CategorySorter extends ViewerSorter {

    CategorySorter(CategoryView owner) {
        this.owner = owner;
    }

    final CategoryView owner;

    @Override
    public int category(Object element) {
        return element instanceof Category ? 0 : 1;
    }
}
