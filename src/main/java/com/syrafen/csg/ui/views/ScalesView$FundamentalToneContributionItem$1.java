package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.ScaleList;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ScalesView$FundamentalToneContributionItem$1 implements ISelectionChangedListener {
	final ScalesView$FundamentalToneContributionItem item;
	
	ScalesView$FundamentalToneContributionItem$1(ScalesView$FundamentalToneContributionItem item) {
		this.item = item;
	}
	
	// listen to changes in the selection and handle accordingly
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection structuredSelection = (IStructuredSelection) event.getSelection();
		if (structuredSelection == null || structuredSelection.isEmpty()) {
			return;
		}
		ScaleList.getInstance().setCurrentFundamentalTone((Note) structuredSelection.getFirstElement());
	}
}
