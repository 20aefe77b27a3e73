package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.sets.Category;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Helpers for selections of catalog trees.
 */
public class SelectionUtil {

	private SelectionUtil() {
	}

	/**
	 * The selected items without those that lie (at any depth) in a selected category: that category
	 * stands for them.
	 */
	public static List excludeCategoryChildren(IStructuredSelection selection) {
		List items = selection.toList();
		List result = new ArrayList();
		for (Iterator it = items.iterator(); it.hasNext();) {
			Object item = it.next();
			boolean inSelectedCategory = false;
			for (Iterator c = items.iterator(); !inSelectedCategory && c.hasNext();) {
				Object other = c.next();
				inSelectedCategory = other != item && other instanceof Category
						&& ((Category) other).getCategory(item) != null;
			}
			if (!inSelectedCategory) {
				result.add(item);
			}
		}
		return result;
	}
}
