/*
 * Shows an information dialog with the system information icon, the text of Messages.infoMessage()
 * and a link built from Messages.helpLinkText() and Messages.helpUrl(), whose selection is handled
 * by an ExternalLinkListener. The layout follows CodeEntryDialog, with two columns, the icon
 * top-left and the content in an indented single-column container. Only an OK button is offered.
 */
package com.syrafen.csg.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class InfoDialog extends Dialog {
	public InfoDialog(Shell parentShell) {
		super(parentShell);
	}

	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		
		GridLayoutFactory.fillDefaults()
			.numColumns(2).equalWidth(false)
			.extendedMargins(10, 15, 10, 10).spacing(5, 5)
			.applyTo(dialogArea);
		
		// System images belong to the display, so the dialog uses this one without disposing it.
		Image iconImage = getShell().getDisplay().getSystemImage(SWT.ICON_INFORMATION);
		Label iconLabel = new Label(dialogArea, SWT.NONE);
		iconLabel.setImage(iconImage);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).applyTo(iconLabel);
		
		Composite contentContainer = new Composite(dialogArea, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(contentContainer);
		GridDataFactory.fillDefaults().indent(8, 0).applyTo(contentContainer);
		
		Label messageLabel = new Label(contentContainer, SWT.NONE);
		messageLabel.setText(Messages.infoMessage());
	
		String infoUrl = Messages.helpUrl();
		Link infoLink = new Link(contentContainer, SWT.NONE);
		infoLink.setText(Messages.helpLinkText() + "" + infoUrl + "");
		infoLink.addListener(SWT.Selection, new ExternalLinkListener(this, infoUrl));
				
		return dialogArea;
	}

	/**
	 * Overriding this replaces the default OK and Cancel pair with a single OK button that is the
	 * default button.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	protected void configureShell(Shell shellToConfigure) {
		super.configureShell(shellToConfigure);
		shellToConfigure.setText(Messages.infoDialogTitle());
	}
}
