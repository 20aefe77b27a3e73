package com.syrafen.csg.core.model.sets;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.ModelObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A folder of a catalog: holds sub-categories and elements (chords, scales or
 * instruments). Children are looked up by identity.
 */
public class Category implements ModelObject {

	private static final long serialVersionUID = 1L;

	/** Separator of the category names in a relative path */
	public static final String SEPARATOR = "/";

	private String name;
	private HashMap data = new HashMap();
	private ArrayList categories = new ArrayList();
	private ArrayList elements = new ArrayList();

	public Category(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getData(String key) {
		return data.get(key);
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}

	/** @return the direct sub-categories */
	public List getCategories() {
		return categories;
	}

	/** @return the direct elements */
	public List getElements() {
		return elements;
	}

	/** @return all sub-categories of any depth */
	public List getAllCategories() {
		List all = new ArrayList();
		for (Iterator it = categories.iterator(); it.hasNext();) {
			Category category = (Category) it.next();
			all.add(category);
			all.addAll(category.getAllCategories());
		}
		return all;
	}

	/** @return the elements of this category and of all its sub-categories */
	public List getAllElements() {
		List all = new ArrayList(elements);
		for (Iterator it = categories.iterator(); it.hasNext();)
			all.addAll(((Category) it.next()).getAllElements());
		return all;
	}

	/** @return the direct sub-category of that name, or null */
	public Category getCategory(String name) {
		for (Iterator it = categories.iterator(); it.hasNext();) {
			Category category = (Category) it.next();
			if (category.getName().equals(name))
				return category;
		}
		return null;
	}

	/**
	 * @param item an element or a category
	 * @return the category (this one or one of any depth below) that directly
	 *         holds the item, or null
	 */
	public Category getCategory(Object item) {
		if (indexOf(elements, item) >= 0 || indexOf(categories, item) >= 0)
			return this;
		for (Iterator it = categories.iterator(); it.hasNext();) {
			Category parent = ((Category) it.next()).getCategory(item);
			if (parent != null)
				return parent;
		}
		return null;
	}

	/**
	 * @param item an element or a category below this category
	 * @return the names of the categories from this one down to the item's
	 *         parent, each followed by the separator ("" for a direct child or an
	 *         unknown item)
	 */
	public String getRelativePathName(Object item) {
		for (Iterator it = categories.iterator(); it.hasNext();) {
			Category category = (Category) it.next();
			if (category.getCategory(item) != null)
				return category.getName() + SEPARATOR + category.getRelativePathName(item);
		}
		return "";
	}

	/**
	 * @param element an element below this category
	 * @param withElement whether the element itself ends the list
	 * @return the categories below this one leading to the element
	 */
	public List getCategoryPath(Categorizable element, boolean withElement) {
		List path = new ArrayList();
		Category category = this;
		while (indexOf(category.elements, element) < 0) {
			Category next = null;
			for (Iterator it = category.categories.iterator(); next == null && it.hasNext();) {
				Category child = (Category) it.next();
				if (child.getCategory(element) != null)
					next = child;
			}
			if (next == null)
				return path;
			path.add(next);
			category = next;
		}
		if (withElement)
			path.add(element);
		return path;
	}

	/** @return the first element of this category or, depth first, of its sub-categories */
	public Categorizable getFirstElement() {
		if (!elements.isEmpty())
			return (Categorizable) elements.get(0);
		for (Iterator it = categories.iterator(); it.hasNext();) {
			Categorizable element = ((Category) it.next()).getFirstElement();
			if (element != null)
				return element;
		}
		return null;
	}

	/** @return true if the category has no children at all */
	public boolean isEmpty() {
		return elements.isEmpty() && categories.isEmpty();
	}

	public void addCategory(Category category) {
		categories.add(category);
	}

	public void addElement(Categorizable element) {
		elements.add(element);
	}

	/** Removes a direct child (element or category) */
	void remove(Object item) {
		int index = indexOf(elements, item);
		if (index >= 0)
			elements.remove(index);
		else if ((index = indexOf(categories, item)) >= 0)
			categories.remove(index);
	}

	/** Identity lookup, the items' equals may compare contents */
	static int indexOf(List list, Object item) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == item)
				return i;
		return -1;
	}
}
