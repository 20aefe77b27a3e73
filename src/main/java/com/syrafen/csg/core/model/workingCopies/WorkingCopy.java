package com.syrafen.csg.core.model.workingCopies;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;

import java.util.ArrayList;
import java.util.List;

/**
 * The edited state of a catalog element. Changes stay in the working copy
 * until they are saved into the element; each setter reports the new value to
 * the listeners, and a change of the value makes the copy dirty.
 */
public abstract class WorkingCopy {

	public static final Object PROP_NAME_CHANGED = new Object();
	public static final Object PROP_COMMENT_CHANGED = new Object();
	public static final Object PROP_DIRTY_STATE_CHANGED = new Object();

	private final Categorizable element;
	private final Category category;
	private boolean isNew;
	private String name;
	private String comment;
	private boolean dirty;
	private final List listeners = new ArrayList();

	/** Number of users of this copy, counted by the manager */
	int users;

	/**
	 * @param element the edited element
	 * @param category the category a new element is added to on saving
	 * @param isNew whether the element is not yet in its catalog
	 * @param comment the element's comment
	 */
	protected WorkingCopy(Categorizable element, Category category, boolean isNew, String comment) {
		this.element = element;
		this.category = category;
		this.isNew = isNew;
		this.name = element.getName();
		this.comment = comment;
		this.dirty = isNew;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		boolean modified = !name.equals(this.name);
		this.name = name;
		changed(name, PROP_NAME_CHANGED, modified);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		boolean modified = !comment.equals(this.comment);
		this.comment = comment;
		changed(comment, PROP_COMMENT_CHANGED, modified);
	}

	public boolean isDirty() {
		return dirty;
	}

	protected void setDirty(boolean dirty) {
		if (this.dirty == dirty)
			return;
		this.dirty = dirty;
		fire(Boolean.valueOf(dirty), PROP_DIRTY_STATE_CHANGED);
	}

	/** @return true if the name is not empty */
	public boolean isValidName() {
		return name != null && name.trim().length() > 0;
	}

	/** @return true if the name is valid and no other element of the catalog has it */
	public boolean canBeSaved() {
		if (!isValidName())
			return false;
		Categorizable other = getCategoryList().getElement(name);
		return other == null || other == element;
	}

	/** Writes all changes into the element; a new element is added to its category */
	public void save() {
		commit();
		if (isNew) {
			isNew = false;
			getCategoryList().addElement(element, category);
		} else
			getCategoryList().changedElement(element);
		setDirty(false);
	}

	/**
	 * Writes the name (and what depends on it) into the element.
	 * 
	 * @return false if the name is empty or not unique: nothing is written
	 */
	public boolean saveName() {
		if (!canBeSaved())
			return false;
		commitName();
		if (!isNew)
			getCategoryList().changedElement(element);
		return true;
	}

	public void addListener(IWorkingCopyChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(IWorkingCopyChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Reports a new value; a modified value makes the copy dirty.
	 */
	protected void changed(Object newValue, Object property, boolean modified) {
		fire(newValue, property);
		if (modified)
			setDirty(true);
	}

	private void fire(Object newValue, Object property) {
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
			((IWorkingCopyChangeListener) all[i]).notifyChange(newValue, property);
	}

	/** @return the catalog of the element */
	protected abstract CategoryList getCategoryList();

	/** Writes every edited value into the element */
	protected abstract void commit();

	/** Writes the name into the element */
	protected abstract void commitName();
}
