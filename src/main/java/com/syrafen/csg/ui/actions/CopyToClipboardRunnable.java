package com.syrafen.csg.ui.actions;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Shell;

/**
 * Runnable class to actually copy the list of image files to the clipboard.
 */
class CopyToClipboardRunnable implements Runnable {
    final CopyResultsOperation owner;

    private final Shell shell;

    private final String[] lines;

    /**
     * Creates a new <code>CopyToClipboardRunnable</code>.
     * @param owner this runnable's owner
     * @param shell the <code>Shell</code> this runnable runs in
     * @param lines the list of image file names to be copied
     */
    CopyToClipboardRunnable(final CopyResultsOperation owner,
                            final Shell shell, final String[] lines) {
        super();
        this.owner = owner;
        this.shell = shell;
        this.lines = lines;
    }

    /**
     *
     * {@inheritDoc}
     */
    public void run() {
        // copy to clipboard
        FileTransfer ft = FileTransfer.getInstance();
        Clipboard cl = new Clipboard(shell.getDisplay());
        try {
            cl.setContents(new Object[] {lines},
                           new Transfer[] {ft});
        } finally {
            cl.dispose();
        }
    }
}
