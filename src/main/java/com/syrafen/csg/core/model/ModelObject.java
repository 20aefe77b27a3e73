package com.syrafen.csg.core.model;

import java.io.Serializable;

/**
 * Anything shown in a catalog tree: elements and their categories. The data map
 * travels with the object when it is serialised (drag and drop).
 */
public interface ModelObject extends Serializable {

	public String getName();

	public Object getData(String key);

	public void setData(String key, Object value);
}
