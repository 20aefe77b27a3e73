package com.syrafen.csg.core.model.sets;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.listeners.IChangeListenerFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A catalog of elements in a tree of categories. Element names are unique
 * within a catalog. Every change is reported to the change listeners that pass
 * all installed filters: notifyChange(item, parent category, property).
 */
public abstract class CategoryList {

	public static final Object PROP_ADDED = new Object();
	public static final Object PROP_REMOVED = new Object();
	public static final Object PROP_CHANGED_ELEMENT = new Object();
	public static final Object PROP_CHANGED_WHOLE_LIST = new Object();
	public static final Object PROP_MOVED = new Object();

	private final Category rootCategory = new Category("");
	private final List listeners = new ArrayList();
	private final List filters = new ArrayList();

	public Category getRootCategory() {
		return rootCategory;
	}

	public void addCategory(Category category, Category parent) {
		for (Iterator it = category.getAllElements().iterator(); it.hasNext();)
			makeNameUnique((Categorizable) it.next());
		parent.addCategory(category);
		fireChange(category, parent, PROP_ADDED);
	}

	public void addElement(Categorizable element, Category parent) {
		makeNameUnique(element);
		parent.addElement(element);
		fireChange(element, parent, PROP_ADDED);
	}

	public void removeCategory(Category category) {
		remove(category);
	}

	public void removeElement(Categorizable element) {
		remove(element);
	}

	private void remove(Object item) {
		Category parent = rootCategory.getCategory(item);
		if (parent == null)
			return;
		parent.remove(item);
		fireChange(item, parent, PROP_REMOVED);
		removed();
	}

	/** Called after an element or a category was removed */
	protected void removed() {
	}

	public void moveCategory(Category category, Category newParent) {
		rootCategory.getCategory(category).remove(category);
		newParent.addCategory(category);
		fireChange(category, newParent, PROP_MOVED);
	}

	public void moveElement(Categorizable element, Category newParent) {
		rootCategory.getCategory(element).remove(element);
		newParent.addElement(element);
		fireChange(element, newParent, PROP_MOVED);
	}

	/**
	 * Adds a copy of the element, under a name not yet used, to the element's
	 * category.
	 * 
	 * @return the copy
	 */
	public Categorizable duplicateElement(Categorizable element) {
		Categorizable copy = (Categorizable) copy(element);
		addElement(copy, rootCategory.getCategory(element));
		return copy;
	}

	/** @param item a changed element or category */
	public void changedElement(Object item) {
		fireChange(item, rootCategory.getCategory(item), PROP_CHANGED_ELEMENT);
	}

	public void changedWholeList() {
		fireChange(rootCategory, null, PROP_CHANGED_WHOLE_LIST);
	}

	/** Removes all categories and elements */
	public void clear() {
		rootCategory.getCategories().clear();
		rootCategory.getElements().clear();
		removed();
		changedWholeList();
	}

	/** @return the element of that name, or null */
	public Categorizable getElement(String name) {
		for (Iterator it = rootCategory.getAllElements().iterator(); it.hasNext();) {
			Categorizable element = (Categorizable) it.next();
			if (name != null && name.equals(element.getName()))
				return element;
		}
		return null;
	}

	/**
	 * Renames an element that is about to be added if its name is taken: the
	 * name gets the first free number appended.
	 */
	private void makeNameUnique(Categorizable element) {
		String name = element.getName();
		if (getElement(name) == null)
			return;
		int number = 2;
		while (getElement(name + " (" + number + ")") != null)
			number++;
		name = name + " (" + number + ")";
		if (element instanceof IntervalContainer)
			((IntervalContainer) element).setName(name);
		else
			((Instrument) element).setName(name);
	}

	public void addChangeListener(IChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeChangeListener(IChangeListener listener) {
		listeners.remove(listener);
	}

	public void addChangeListenerFilter(IChangeListenerFilter filter) {
		filters.add(filter);
	}

	public void removeChangeListenerFilter(IChangeListenerFilter filter) {
		filters.remove(filter);
	}

	/** Notifies every listener that passes all filters */
	protected void fireChange(Object source, Object parentOrOldValue, Object property) {
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++) {
			IChangeListener listener = (IChangeListener) all[i];
			boolean pass = true;
			for (Iterator it = filters.iterator(); pass && it.hasNext();)
				pass = ((IChangeListenerFilter) it.next()).passFilter(listener);
			if (pass)
				listener.notifyChange(source, parentOrOldValue, property);
		}
	}

	/** @return a deep copy of a serialisable model object */
	public static Object copy(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
