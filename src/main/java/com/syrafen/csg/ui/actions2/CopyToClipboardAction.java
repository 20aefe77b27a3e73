/*
 * Runs the inherited pane image action and records the path that action's output path yields.
 * Unless it was built with writeToClipboard off, it also puts that path on the system clipboard as
 * a file. With that flag off, callers read the path through getContents after run.
 */
package com.syrafen.csg.ui.actions2;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.PaneImageAction;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IViewPart;

public class CopyToClipboardAction extends PaneImageAction {
    private static final String imagePath;
    private static final String actionDefinitionId;
    /**
     * When false, run only records the path; nothing is placed on the clipboard.
     */
    private boolean writeToClipboard;
    /**
     * Null until run has been called at least once; afterwards it always holds exactly one path.
     */
    private String[] contents;

    static {
        imagePath = decode("");
        actionDefinitionId = decode("");
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key repeats every five characters, so the sixth character uses the same key as
            // the first.
            switch (index % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Defaults to writing to the clipboard.
     */
    public CopyToClipboardAction(IViewPart view) {
        this(view, true);
    }

    public CopyToClipboardAction(IViewPart view, boolean writeToClipboard) {
        super(view);
        setActionDefinitionId(actionDefinitionId);
        setText(ActionMessages.CopyToClipboardAction_text);
        setToolTipText(ActionMessages.CopyToClipboardAction_text);
        setImageDescriptor(Activator.getImageDescriptor(imagePath));
        this.writeToClipboard = writeToClipboard;
    }

    @Override
    public void run() {
        // The inherited run executes first, before the path is read and recorded.
        super.run();
        this.contents = new String[1];
        this.contents[0] = getFilePath();
        if (!this.writeToClipboard) {
            return;
        }
        // FileTransfer takes a String array of file paths, which is why contents is an array even
        // though it holds one entry.
        FileTransfer fileTransfer = FileTransfer.getInstance();
        // A new Clipboard is made for each run and disposed straight after setContents, since an
        // SWT Clipboard holds native resources.
        Clipboard clipboard = new Clipboard(getSite().getShell().getDisplay());
        clipboard.setContents(new Object[]{this.contents}, new Transfer[]{fileTransfer});
        clipboard.dispose();
    }

    public String[] getContents() {
        return this.contents;
    }

    /**
     * Uses the inherited getOutputPath directly, so no file dialog is shown, unlike the export
     * action.
     */
    @Override
    public String getFilePath() {
        return getOutputPath("");
    }
}
