/*
 * Passes change listeners according to CategoryViewFilter's mode field. Mode 0 passes every
 * listener except CurrentInstrumentContribution, and any other mode passes only
 * CurrentInstrumentContribution, so both filters switch together.
 */
package com.syrafen.csg.ui.filters;

import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.listeners.IChangeListenerFilter;
import com.syrafen.csg.ui.instrument.actions.CurrentInstrumentContribution;

public class InstrumentContributionFilter implements IChangeListenerFilter{

	public InstrumentContributionFilter() {
		super();
	}

	public boolean passFilter(IChangeListener changeListener) {
		if (!(changeListener instanceof CurrentInstrumentContribution)){
			return true & (CategoryViewFilter.mode==0);
		}
		else{
			return true & (CategoryViewFilter.mode!=0);
		}
	}

}
