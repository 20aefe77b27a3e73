/*
 * Decides which change listeners get a notification from the shared static mode. With mode 0,
 * every listener except a CategoryView passes; with any other mode, only CategoryView listeners
 * pass.
 */
package com.syrafen.csg.ui.filters;

import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.listeners.IChangeListenerFilter;
import com.syrafen.csg.ui.views.CategoryView;

public class CategoryViewFilter implements IChangeListenerFilter{

	/**
	 * When 0, all listeners except category views pass;
	 * otherwise only category views pass.
	 */
	public static int mode;

	public CategoryViewFilter() {
		super();
	}


	public boolean passFilter(IChangeListener changeListener) {

		if (!(changeListener instanceof CategoryView)){
			// The `true &` leaves the result equal to the mode test alone.
			return true & (CategoryViewFilter.mode==0);
		}
		else{
			return true & (CategoryViewFilter.mode!=0);
		}
	}

}
