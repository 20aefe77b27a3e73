package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.support.ComboFactory;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Adds a fundamental tone selection viewer to the view toolbar.
 * 
 */
class ScalesView$FundamentalToneContributionItem extends ContributionItem {
	final ScalesView view;
	
	private ScalesView$FundamentalToneContributionItem(ScalesView view) {
		super();
		this.view = view;
	}  
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.ContributionItem#fill(ToolBar, int)
	 */
	public void fill(ToolBar parent, int index) {
		// create effective item and remember it
		ScalesView.setToolItem(view, new ToolItem(parent, SWT.SEPARATOR));
		// create combo viewer to select the fundamental tone
		view.fundamentalToneViewer = ComboFactory.createCombo(parent);
		view.fundamentalToneViewer.getCombo().setToolTipText(ViewMessages.ScalesView_fundamental_tone);
		view.fundamentalToneViewer.getCombo().select(0);
		view.fundamentalToneViewer.getCombo().setVisible(true);
		view.fundamentalToneViewer.addSelectionChangedListener(new ScalesView$FundamentalToneContributionItem$1(this));
		// resize the combo
		view.fundamentalToneViewer.getCombo().setSize(view.fundamentalToneViewer.getCombo().computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// set the width of the tool item and show the combo in it
		ScalesView.getToolItem(view).setWidth(view.fundamentalToneViewer.getCombo().getSize().x);
		ScalesView.getToolItem(view).setControl(view.fundamentalToneViewer.getCombo());
	}
	
	ScalesView$FundamentalToneContributionItem(ScalesView view, ScalesView$FundamentalToneContributionItem accessor) {
		this(view);
	}
}
