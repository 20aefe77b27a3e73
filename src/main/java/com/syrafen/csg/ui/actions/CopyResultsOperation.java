/*
 * Renders each selected chord as one to three diagram images and puts the image files on the
 * clipboard as a file list. run reads three diagram types from the preference store and works out
 * how many diagrams each chord gets. For every chord and diagram it asks the owning action for an
 * output path and runs a DisplayChordRunnable on the display thread to render and export that
 * image. After the last image, a CopyToClipboardRunnable hands the collected paths to the
 * clipboard, also on the display thread. Progress is split evenly over 100000 units, and
 * cancellation is checked before each image.
 */
package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.Activator;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Runnable class copying the chord images to the clipboard.
 */
class CopyResultsOperation implements IRunnableWithProgress {

    /**
     * Package-visible because DisplayChordRunnable reads owner.diagramBuilder to build models and
     * edit part factories and to export images.
     */
    final CopyDiagramsToClipboardAction diagramBuilder;
    private final List chords;

    private final Shell shell;

    private final GraphicalViewer viewer;

    /**
     * Creates a new <code>CopyResultsOperation</code>.
     * @param diagramBuilder this operation's owner
     * @param chords the selected chords to be copied
     * @param shell the <code>Shell</code> this operation is running in
     * @param viewer the <code>GraphicalViewer</code> for rendering the
     *               diagram
     */
    CopyResultsOperation(final CopyDiagramsToClipboardAction diagramBuilder,
                         final List chords, final Shell shell,
                         final GraphicalViewer viewer) {
        this.diagramBuilder = diagramBuilder;
        this.chords = chords;
        this.shell = shell;
        this.viewer = viewer;
    }

    /**
     *
     * {@inheritDoc}
     */
    public void run(final IProgressMonitor monitor)
        throws InterruptedException {
        final String copying =
            ActionMessages.CopyResultsToClipboardAction_copy_selected_chord_results;
        monitor.beginTask(copying, 100000);
        final IPreferenceStore store = Activator.getDefault()
            .getPreferenceStore();
        final String firstType = CopyDiagramsToClipboardAction
            .storedDiagramType(store.getString(strings[1]), null);

        // Unlike the first type, the second and third fall back to strings[3], so that value marks
        // a diagram slot that is not configured.
        final String secondType = CopyDiagramsToClipboardAction
            .storedDiagramType(store.getString(strings[0]), strings[3]);
        final String thirdType = CopyDiagramsToClipboardAction
            .storedDiagramType(store.getString(strings[2]), strings[3]);
        // If the third type is set, max is 3. Otherwise it is 1 when the second is also unset,
        // else 2; for example, second set and third unset gives 2.
        final boolean noThird = thirdType.equals(strings[3]);
        // number of diagrams rendered per chord
        final int max =
            !noThird ? 3 : secondType.equals(strings[3]) ? 1 : 2;

        // One path per rendered image: 4 chords with 2 diagrams each give 8 paths.
        final String[] paths = new String[chords.size() * max];
        // With 8 paths each image reports 100000 / 8 = 12500 units, so the fractions add up to the
        // task total.
        final int fraction = 100000 / paths.length;
        int i = 0;
        for (Iterator iterator = chords.iterator(); iterator.hasNext();) {
            final Object chord = iterator.next();
            for (int diagram = 0; diagram < max; diagram++) {
                if (monitor.isCanceled()) {
                    throw new InterruptedException();
                }
                monitor.subTask(NLS.bind(
                    ActionMessages.CopyResultsToClipboardAction_copy_image,
                    Integer.valueOf(i + 1), Integer.valueOf(paths.length)));
                final String type;
                // The diagram index picks the type in order; when max is 2 the third type is never
                // used.
                if (diagram == 0) {
                    type = firstType;
                } else if (diagram == 1) {
                    type = secondType;
                } else {
                    type = thirdType;
                }
                final String path =
                    diagramBuilder.getOutputPath("" + i);
                // Rendering drives the viewer, an SWT widget, so it runs on the display thread;
                // syncExec makes this worker wait until each image is done.
                shell.getDisplay().syncExec(
                    new DisplayChordRunnable(this, type, chord, viewer, path));
                // paths are stored in reverse order
                paths[paths.length - i - 1] = path;
                i = i + 1;
                monitor.worked(fraction);
            }
        }

        //copy to clipboard
        shell.getDisplay().syncExec(
            new CopyToClipboardRunnable(this, shell, paths));
        monitor.done();
        if (Activator.stateFlag != 0) {
            PaneImageAction.controlFlag++;
        }
    }

    /**
     * Preference keys and the unset-type marker used in run; each is built at class load by XORing
     * every character with a five-value key chosen by position modulo 5.
     */
    private static final String[] strings;

    static {
        String[] result = new String[4];
        String[] encrypted = {"", "", "", ""};
        for (int stringIndex = 0; stringIndex < result.length; stringIndex++) {
            char[] cipherCharArray = encrypted[stringIndex].toCharArray();
            for (int cipherCharIndex = 0; cipherCharIndex < cipherCharArray.length; cipherCharIndex++) {
                char decryptionKeyCharacter;
                switch (cipherCharIndex % 5) {
                    case 0:
                        decryptionKeyCharacter = 108;
                        break;
                    case 1:
                        decryptionKeyCharacter = 75;
                        break;
                    case 2:
                        decryptionKeyCharacter = 112;
                        break;
                    case 3:
                        decryptionKeyCharacter = 97;
                        break;
                    default:
                        decryptionKeyCharacter = 6;
                }
                cipherCharArray[cipherCharIndex] = (char) (cipherCharArray[cipherCharIndex] ^ decryptionKeyCharacter);
            }
            result[stringIndex] = new String(cipherCharArray).intern();
        }
        strings = result;
    }
}
