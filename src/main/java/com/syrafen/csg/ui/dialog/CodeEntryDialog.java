/*
 * Collects a code typed into four fields, sends it with the text from
 * ActivationManager.getMacAddressText() and a freshly generated five-digit seed to the URL from
 * Messages.serverUrl(), and checks the reply against that seed. createDialogArea builds the
 * fields, a help link, an optional preference checkbox and a hidden status panel. createButtonBar
 * starts OK disabled, and the static getters give the package's listeners access to the widgets.
 * okPressed blocks input while the request runs, stores validateCode's outcome in result, and then
 * either shows a status message and stays open or closes. Callers read getResult() and
 * getEnteredCode() once the dialog returns.
 */
package com.syrafen.csg.ui.dialog;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.ActivationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CodeEntryDialog extends Dialog {
	/**
	 * Identity markers compared with == against mode; with modeMarkerA the Cancel button is
	 * relabelled and, when flowSwitch is false, the preference checkbox is added, while any other
	 * value gets neither.
	 */
	public static final Object modeMarkerA = new Object();
	
	public static final Object modeMarkerB = new Object();
	
	private Object mode;
	
	/**
	 * The four parts of the code, each limited to four characters; okPressed joins them
	 * upper-cased in this order.
	 */
	private Text firstPart;
	private Text secondPart;
	private Text thirdPart;
	private Text fourthPart;
	
	/**
	 * Holds the separator and statusLabel; it starts hidden and, while hidden and flowSwitch is
	 * false, reports zero size so it takes no room in the layout.
	 */
	private CollapsibleComposite resultPanel;
	
	private CLabel statusLabel;
	
	private Button okButton;
	
	/**
	 * Created in the constructor and disposed in close(), so each dialog instance owns exactly one
	 * such cursor.
	 */
	private Cursor waitCursor;
	
	private Image statusImage;
	
	/**
	 * Set only by okPressed, so it is null until OK has been pressed at least once.
	 */
	private String enteredCode; 
	
	/**
	 * 0 until OK is pressed, -1 after a failed or unusable request, otherwise the value returned
	 * by validateCode.
	 */
	private int result;
	
	public CodeEntryDialog(Shell parentShell, Object mode) {
		super(parentShell);
		this.mode = mode;
		waitCursor = new Cursor(parentShell.getDisplay(), SWT.CURSOR_WAIT);
		statusImage = Activator.getDefault().getImage(Messages.statusImageKey());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Read once here, so the checkbox and counter decisions below use the value at the moment
		// the area is built.
		boolean flowSwitch = Messages.flowSwitch;

		Composite dialogArea = (Composite) super.createDialogArea(parent);
		
		GridLayoutFactory.fillDefaults()
			.numColumns(2).equalWidth(false)
			.extendedMargins(10, 15, 10, 10).spacing(5, 5)
			.applyTo(dialogArea);
		
		Label iconLabel = new Label(dialogArea, SWT.NONE);
		iconLabel.setImage(Activator.getDefault().getImage(Messages.dialogImageKey()));
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).applyTo(iconLabel);
		
		Composite textContainer = new Composite(dialogArea, SWT.NONE);
		// Eight columns hold four fields, each followed by a label, so rows meant to cover the
		// full width use span(8, 1).
		GridLayoutFactory.fillDefaults().numColumns(8).equalWidth(false).applyTo(textContainer);
		GridDataFactory.fillDefaults().indent(8, 0).applyTo(textContainer);
		
		Label instructionsLabel = new Label(textContainer, SWT.NONE);
		instructionsLabel.setText(Messages.codeEntryText());
		GridDataFactory.fillDefaults().span(8, 1).applyTo(instructionsLabel);
		
		firstPart = new Text(textContainer, SWT.SINGLE | SWT.BORDER);
		firstPart.setTextLimit(4);
		
		Label dashLabelOne = new Label(textContainer, SWT.NONE);
		dashLabelOne.setText("");
		
		secondPart = new Text(textContainer, SWT.SINGLE | SWT.BORDER);
		secondPart.setTextLimit(4);
		
		Label dashLabelTwo = new Label(textContainer, SWT.NONE);
		dashLabelTwo.setText("");
		
		thirdPart = new Text(textContainer, SWT.SINGLE | SWT.BORDER);
		thirdPart.setTextLimit(4);
		
		Label dashLabelThree = new Label(textContainer, SWT.NONE);
		dashLabelThree.setText("");
		
		fourthPart = new Text(textContainer, SWT.SINGLE | SWT.BORDER);
		fourthPart.setTextLimit(4);
		
		Label dashLabelFour = new Label(textContainer, SWT.NONE);
		dashLabelFour.setText("");
		
		GridDataFactory.fillDefaults().grab(true, false);
		// Each field's width hint is eight average characters of its font, measured with a
		// temporary GC that has to be disposed; with an average width of 7 pixels, every field is
		// hinted at 56 pixels.
		GC gc = new GC(firstPart);
		int textWidth = 8 * gc.getFontMetrics().getAverageCharWidth();
		gc.dispose();
		
		GridDataFactory.fillDefaults().hint(textWidth, -1).applyTo(firstPart);
		GridDataFactory.fillDefaults().hint(textWidth, -1).applyTo(secondPart);
		GridDataFactory.fillDefaults().hint(textWidth, -1).applyTo(thirdPart);
		GridDataFactory.fillDefaults().hint(textWidth, -1).applyTo(fourthPart);
		
		// Each field's listener is handed the field after it, and the last field's listener gets
		// null.
		firstPart.addModifyListener(new CompletionListener(this, secondPart));
		secondPart.addModifyListener(new CompletionListener(this, thirdPart));
		thirdPart.addModifyListener(new CompletionListener(this, fourthPart));
		fourthPart.addModifyListener(new CompletionListener(this, null));
		
		// Only the first field gets these listeners; DashBlockKeyListener cancels '-' key presses
		// there.
		firstPart.addKeyListener(new DashBlockKeyListener(this));
		firstPart.addVerifyListener(new SplitTextListener(this));
		
		Composite linkImageContainer = new Composite(textContainer, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2)
			.extendedMargins(-4, 0, 0, 0).applyTo(linkImageContainer);
		GridDataFactory.fillDefaults().span(8, 1).grab(true, false).applyTo(linkImageContainer);
		
		Label helpIcon = new Label(linkImageContainer, SWT.LEFT);
		helpIcon.setImage(Activator.getDefault().getImage(Messages.hintImageKey()));
		Label helpLabel = new Label(linkImageContainer, SWT.LEFT);
		helpLabel.setText(Messages.hintText());
		
		String helpUrl = Messages.helpUrl();
		Link helpLink = new Link(textContainer, SWT.NONE);
		helpLink.setText(Messages.helpLinkText() + "" + helpUrl + "");
		helpLink.addListener(SWT.Selection, new UrlOpenListener(this, helpUrl));
		GridDataFactory.fillDefaults().span(8, 1).applyTo(helpLink);
		
		// The checkbox appears only when flowSwitch is false and the dialog was opened with
		// modeMarkerA.
		if (!flowSwitch) {
			if (mode == modeMarkerA) {
				final Button preferenceButton = new Button(dialogArea, SWT.CHECK);
				preferenceButton.setText(Messages.checkboxText());
				preferenceButton.setSelection(false);
				preferenceButton.addSelectionListener(
						new PreferenceToggleListener(this, preferenceButton));
				GridDataFactory.fillDefaults().span(2, 1).indent(0, 15).applyTo(preferenceButton);
			}
		}
		
		resultPanel = new CollapsibleComposite(this, dialogArea, SWT.NONE);
		GridLayoutFactory.fillDefaults().extendedMargins(0, 0, 10, 0).spacing(0, 0).applyTo(resultPanel);
		GridDataFactory.fillDefaults().span(2, 1).grab(true, false).applyTo(resultPanel);
		
		Label separator = new Label(resultPanel, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(separator);
		
		statusLabel = new CLabel(resultPanel, SWT.NONE);
		statusLabel.setImage(statusImage);
		statusLabel.setForeground(ColorConstants.red);
		// Hidden until showStatus runs, so the dialog first opens without the status row.
		resultPanel.setVisible(false);
		
		// Each area built while flowSwitch is set increments the shared Activator.flowCounter,
		// which MessageDialog2 checks.
		if (flowSwitch) {
			Activator.flowCounter++;
		}
		return dialogArea;
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {
		Control buttonBar = super.createButtonBar(parent);
		// getButton returns the buttons only after super.createButtonBar has created them; OK
		// stays disabled until something enables it.
		okButton = getButton(IDialogConstants.OK_ID);
		okButton.setEnabled(false);
		
		Button cancelButton = getButton(IDialogConstants.CANCEL_ID);
		if (mode == modeMarkerA) {
			cancelButton.setText(Messages.cancelText());
		}
		
		return buttonBar;
	}

	@Override
	protected void okPressed() {
		// -1 is set first so that any exception below leaves the failure outcome in place.
		this.result = -1;
		// The request runs synchronously on the UI thread, so fields and both buttons are disabled
		// until it finishes.
		setFieldsEnabled(false);
	
		getShell().setCursor(waitCursor);
		// 1 plus 0 or 1 is added as an int before the string append, so the first digit is 1 or 2
		// and the next four are each 0 to 2, giving a seed such as 21021.
		String moduleString = 1 + (int) (Math.random() * 2.0) + "";
	
		for (int i = 0; i < 4; i++) {
			moduleString = moduleString + (int) (Math.random() * 3.0);
		}
	
		enteredCode = firstPart.getText().toUpperCase() + "" +
			secondPart.getText().toUpperCase() + "" +
			thirdPart.getText().toUpperCase() + "" +
			fourthPart.getText().toUpperCase();
	
		String macAddress = ActivationManager.getMacAddressText();
	
		// The request body combines the upper-cased code, the MAC text from ActivationManager and
		// the seed.
		String parameters = "" + enteredCode + "" +
			macAddress + "" + moduleString;
	
		URL url = null;
		HttpURLConnection connection = null;
		try {
			url = new URL(Messages.serverUrl());
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("");
			connection.setDoOutput(true);
		
			// The body is written as bytes in the platform default charset; closing the stream
			// before getInputStream completes the request.
			PrintStream pout = new PrintStream(connection.getOutputStream());
			pout.write(parameters.getBytes());
			pout.flush();
			pout.close();
		
			// Lines are joined with no separator, so a reply spread over several lines is judged
			// as one string after trim.
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String response = "";
		
			String currentLine = null;
			while ((currentLine = in.readLine()) != null) {
				response = response + currentLine;
			}
			in.close();
		
			int code = validateCode(response.trim(), moduleString);
			this.result = code;
		} catch (MalformedURLException mue) {
		} catch (ProtocolException pe) {
		} catch (IOException e) {
		}
	
		// Reached after a reply or any of the three caught exceptions; an exception leaves result
		// at -1.
		getShell().setCursor(null);
		
		// Results 2 and -1 keep the dialog open with a status message.
		if (this.result == 2) {
			// Re-enabling also restores the OK button, so the user can submit again from the open
			// dialog.
			setFieldsEnabled(true);
			showSuccessMessage();
			return;
		}
		
		if (this.result == -1) {
			setFieldsEnabled(true);
			showRetryMessage();
			return;
		}
		
		// Any other result, 0 or 1, or a length when flowSwitch is set, closes the dialog as OK.
		super.okPressed();
	}
	
	/**
	 * The four fields and both buttons are switched together; OK is fetched again through
	 * getButton rather than through okButton.
	 */
	private void setFieldsEnabled(boolean enabled) {
		firstPart.setEnabled(enabled);
		secondPart.setEnabled(enabled);
		thirdPart.setEnabled(enabled);
		fourthPart.setEnabled(enabled);
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		getButton(IDialogConstants.CANCEL_ID).setEnabled(enabled);
	}
	
	@Override
	protected void configureShell(Shell shellToConfigure) {
		super.configureShell(shellToConfigure);
		shellToConfigure.setText(Messages.codeDialogTitle());
	}
	
	private void showRetryMessage() {
		showStatus(Messages.retryMessage());
	}
	
	private void showSuccessMessage() {
		showStatus(Messages.successMessage());
	}
	
	/**
	 * When flowSwitch is false and the panel is already visible, only the text changes; otherwise
	 * the panel is shown and the shell re-packed so it gets its real size.
	 */
	private void showStatus(String status) {
		statusLabel.setImage(statusImage);
		statusLabel.setText(status);
		
		if (!Messages.flowSwitch) {
			if (resultPanel.isVisible()) {
				return;
			}
		}
		resultPanel.setVisible(true);
		getShell().pack(true);
	}

	@Override
	public boolean close() {
		// Frees the cursor this dialog created; statusImage comes from the Activator and is not
		// disposed here.
		waitCursor.dispose();
		return super.close();
	}
	
	// The first five characters must match the seed digits modulo 3;
	// the remaining characters give the result as their sum modulo 3.
	private int validateCode(String response, String moduleString) {
		// A null reply gives -1 when flowSwitch is false; with flowSwitch set, the reply's length
		// is returned below.
		if (response == null) {
			if (!Messages.flowSwitch) {
				return -1;
			}
		}
		
		int length = response.length();
		if (Messages.flowSwitch) {
			return length;
		}
		
		// Only a 15-character reply is checked; 'A' is 65 and 65 % 3 is 2, so 'A' in a position
		// matches seed digit 2.
		if (length == 15) {
			for (int i = 0; i < 5;) {
				int c = Integer.valueOf(moduleString.substring(i, i + 1)).intValue();
				int code = response.charAt(i) % 3;
				if (code != c) {
					return -1;
				}
				i++;
			}
			
			int sum = 0;
			for (int k = 5; k < response.length(); k++) {
				sum += response.charAt(k);
			}
			
			// The result is 0, 1 or 2; 2 keeps the dialog open with the success message, while 0
			// and 1 close it.
			return sum % 3;
		}
		
		return -1;
	}
	
	/**
	 * 0 before OK, -1 after a failure, otherwise validateCode's value.
	 */
	public int getResult() {
		return result;
	}
	
	public String getEnteredCode() {
		return enteredCode;
	}
	
	// Access for the listeners in this package.
	static Button getOkButton(CodeEntryDialog dialog) {
		return dialog.okButton;
	}
	
	static Text getFirstPart(CodeEntryDialog dialog) {
		return dialog.firstPart;
	}
	
	static Text getSecondPart(CodeEntryDialog dialog) {
		return dialog.secondPart;
	}
	
	static Text getThirdPart(CodeEntryDialog dialog) {
		return dialog.thirdPart;
	}
	
	static Text getFourthPart(CodeEntryDialog dialog) {
		return dialog.fourthPart;
	}
}
