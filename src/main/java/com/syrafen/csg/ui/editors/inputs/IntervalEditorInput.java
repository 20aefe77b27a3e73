/*
 * Base input for elements built from intervals; it keeps the container typed next to the base
 * reference and requires each subclass to name its element type through getTypeName.
 */
package com.syrafen.csg.ui.editors.inputs;

import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.Category;

public abstract class IntervalEditorInput extends CategorizableEditorInput {

	private IntervalContainer intervalContainer;
	
	public IntervalEditorInput(IntervalContainer intervalContainer, Category category,
			boolean isNew) {
		
		super(intervalContainer, category, isNew);
		this.intervalContainer = intervalContainer;
		
	}

	public IntervalContainer getIntervalContainer() {
		
		return intervalContainer;
		
	}
	
	public abstract String getTypeName();
	
}
