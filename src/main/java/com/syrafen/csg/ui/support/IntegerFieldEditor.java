/*
 * Integer preference editor laid out in three grid columns: a label, a bordered single-line text
 * field, and a trailing label that shows the allowed range. The text field is built once in
 * createTextControl, which adds a NumericKeyFilter for keystrokes and a BoundsFocusListener that
 * is given the editor. doLoad and doLoadDefault write the stored or default int into the field as
 * decimal text. doStore parses that text back into the preference store.
 */
package com.syrafen.csg.ui.support;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class IntegerFieldEditor extends FieldEditor 
{
	/**
	 * Placed between the minimum and maximum in the range label.
	 */
	private static final String rangeSeparator = decode("");
	
    /**
     * Null until createTextControl runs, so the load, store and value methods check it first.
     */
    Text textControl;

    private int textLimit;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    
    
    /* strings are stored XOR-encoded */
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0: key = 126; break;
    			case 1: key = 100; break;
    			case 2: key = 35; break;
    			case 3: key = 81; break;
    			default: key = 76; break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }
    
    /**
     * The label and the range label take one column each, and the text field spans the rest. With
     * numColumns 3 it spans 1 and grabs spare width; with 4 it spans 2 and does not grab.
     */
    protected void adjustForNumColumns(int numColumns) {
        GridData gd = (GridData) this.textControl.getLayoutData();
        gd.horizontalSpan = numColumns - 2;
        gd.grabExcessHorizontalSpace = (gd.horizontalSpan == 1);
    }
    
    
    public IntegerFieldEditor(String name, String labelText, Composite parent,
                          int textLimit, int minValue, int maxValue) {
        // The limit and bounds are set before createControl because building the widgets reads
        // textLimit, minValue and maxValue.
        this.init(name, labelText);
        this.textLimit = textLimit;
        this.minValue = minValue;
        this.maxValue = maxValue;
        createControl(parent);
    }

    
    protected void doFillIntoGrid(Composite parent, int numColumns) {
    	Label label;
    	// Called for its side effect of creating and adding the label; the returned control is not
    	// kept.
    	getLabelControl(parent);
        
        this.textControl = createTextControl(parent);
        GridDataFactory
        	.fillDefaults()
        	.align(SWT.FILL, SWT.FILL)
        	.grab(true, false)
        	.applyTo(this.textControl);
        // Range text fixed at construction. For example, bounds 1 and 99 give "(1", then the
        // separator, then "99)".
        label = new Label(parent, SWT.NONE);
        label.setText(
        		new StringBuilder()
        			.append("(")
        			.append(minValue)
        			.append(rangeSeparator)
        			.append(maxValue)
        			.append(")")
        			.toString()
        );
    }

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditor#doLoad()
	 */
	protected void doLoad() {
		Text textFld = getTextControl();
		if (textFld != null) {
			IPreferenceStore prefStore = getPreferenceStore();
			// A missing value reads as the store's default int.
			int value = prefStore.getInt(getPreferenceName());
			textFld.setText(new StringBuilder().append(value).toString());
		}
	}
    
    
    protected void doLoadDefault() {
        Text textFld = getTextControl();
        if (textFld != null) {
            IPreferenceStore store = getPreferenceStore();
            int value = store.getDefaultInt(getPreferenceName());
            textFld.setText(new StringBuilder().append(value).toString());
        }
    }
    
    
    public Text createTextControl(Composite parent) {
        // The widget is made only once. A later call with another parent goes to checkParent
        // instead, which checks that the existing control belongs to that parent.
        if (this.textControl == null) {
        	this.textControl = new Text(parent, SWT.SINGLE | SWT.BORDER);
        	this.textControl.setFont(parent.getFont());
	        this.textControl.setTextLimit(this.textLimit);
	        this.textControl.addKeyListener(new NumericKeyFilter());
	        this.textControl.addFocusListener(
	        		new BoundsFocusListener(this)
	        );
        }
        else {
            checkParent(this.textControl, parent);
        }
        return this.textControl;
    }
    
    
	protected void doStore() {
		Integer intObj;
		Text textFld = getTextControl();
		if (textFld != null) {
			/* use Integer here to ensure an exception gets thrown when text field
			 * is empty or holds an invalid value
			 */
			intObj = new Integer(textFld.getText());
			getPreferenceStore().setValue(getPreferenceName(), intObj.intValue());
		}
	}
	
	
    /**
     * The three columns are the label, the text field and the range label.
     */
    public int getNumberOfControls() {
        return 3;
    }
    
    /**
     * Before the text field exists, this falls back to the stored value read as a string.
     */
    public String getValueText() {
        if (this.textControl != null)
            return this.textControl.getText();
        else
            return getPreferenceStore().getString(getPreferenceName());
    }
    
    
    protected Text getTextControl() {
        return this.textControl;
    }
    
    /**
     * Empty or non-numeric text throws, and the min and max bounds are not applied here.
     */
    public int getIntValue() throws NumberFormatException {
        return 
                (new Integer(getValueText())).intValue();
    }
    
    
    /**
     * Static accessors that expose the private bounds to classes in this package.
     */
    static int getMinValue(IntegerFieldEditor editor) {
    	return editor.minValue;
    }
    
    
    static int getMaxValue(IntegerFieldEditor editor) {
    	return editor.maxValue;
    }
}
/* IntegerFieldEditor */
