/*
 * Shows the position among a results view's results as a toolbar label. The toolbar calls fill,
 * which builds the widgets. The view can call updateLabel at any time afterwards; before fill, or
 * once the label is disposed, the call does nothing.
 */
package com.syrafen.csg.ui.views;

import org.eclipse.swt.SWT;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/** Toolbar item with a label that shows the current position among the results. */
class PositionLabelItem extends ContributionItem {
    
    private CLabel label;
    private ToolItem toolItem;
    private static final String suffix = decode("");

    PositionLabelItem(AbstractResultsView controller) {
        this.controller = controller;
    }

    final AbstractResultsView controller;

    /**
     * A separator tool item hosts a right-aligned CLabel at a fixed width of 200. The text is
     * filled in right away so the label is not blank until the next update.
     */
    public void fill(ToolBar toolbar, int index) {
        toolItem = new ToolItem(toolbar, SWT.SEPARATOR);
        label = new CLabel(toolbar, SWT.RIGHT);
        toolItem.setWidth(200);
        toolItem.setControl(label);
        updateLabel();
    }

    /** Updates the label text from the controller's current results. */
    public void updateLabel() {
        if (label == null || label.isDisposed())
            return;        
        else if (AbstractResultsView.getResults(controller).size() == 0) {
			label.setText("");
			return;
		}
        // Zero-based indices are shown one-based: current index 2 and last index 9 give "3/10"
        // plus the suffix. With fewer results than the view's minimum count, the text is empty.
        String text = AbstractResultsView.getResults(controller).size() >= AbstractResultsView.getMinimumResultCount(controller) ?
                "" + (AbstractResultsView.getCurrentIndex(controller) + 1) + "/" + (AbstractResultsView.getLastIndex(controller) + 1) + suffix : "";
        label.setText(text);
    }

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 40; break;
                case 1: key = 31; break;
                case 2: key = 80; break;
                case 3: key = 120; break;
                default: key = 34; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
