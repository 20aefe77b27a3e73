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

    private final String[] paths;

    /**
     * Creates a new <code>CopyToClipboardRunnable</code>.
     * @param owner this runnable's owner
     * @param shell the <code>Shell</code> this runnable runs in
     * @param paths the list of image file names to be copied
     */
    CopyToClipboardRunnable(final CopyResultsOperation owner,
                            final Shell shell, final String[] paths) {
        super();
        this.owner = owner;
        this.shell = shell;
        this.paths = paths;
    }

    /**
     *
     * {@inheritDoc}
     */
    public void run() {
        // copy to clipboard
        FileTransfer fileTransfer = FileTransfer.getInstance();
        Clipboard clipboard = new Clipboard(shell.getDisplay());
        try {
            clipboard.setContents(new Object[] {paths},
                           new Transfer[] {fileTransfer});
        } finally {
            clipboard.dispose();
        }
    }
}
