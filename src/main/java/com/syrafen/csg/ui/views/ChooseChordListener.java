/*
 * Opens a dialog that lists the chords of the chord catalog the current instrument can play, and
 * selects the chosen chord in the generation view's chord combo. The list is filtered by
 * ChordGenerationView.isSelectable, the same test that fills that combo. Setting the combo's
 * selection lets the view's own chord listener take the chord over.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.labels.ContainerViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChooseChordListener extends SelectionAdapter {
    final ChordGenerationView view;
    /**
     * Key of the dialog's image, set once in the static initializer below and passed to
     * Activator.getImage.
     */
    private static final String IMAGE_KEY;

    static {
        // XOR-decode the obfuscated key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        IMAGE_KEY = new String(chars).intern();
    }

    ChooseChordListener(ChordGenerationView view)
    {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent event)
    {
        List chords = new ArrayList();
        // The cast assumes the root category of ChordList holds only Chord elements.
        for (Object element : ChordList.getInstance().getRootCategory().getAllElements()) {
            Chord chord = (Chord) element;
            if (ChordGenerationView.isSelectable(this.view, chord)) {
                chords.add(chord);
            }
        }
        ContainerViewer containerViewer = new ContainerViewer(ChordGenerationView.getComposite(this.view).getShell(),
                IntervalContainer.TYPE_CHORD, chords);

        containerViewer.setImage(Activator.getDefault().getImage(IMAGE_KEY));
        containerViewer.setTitle(ViewMessages.ChordGenerationView_choose_chord);
        // 0 is the OK code of a JFace window. After OK the first result is taken as the single
        // chosen chord.
        if (containerViewer.open() == 0) {
            Chord chord = (Chord)containerViewer.getResult()[0];
            // setSelection fires the chord viewer's selection listeners, so ChordSelectionListener
            // updates the view's chord, its bass and lead tone lists, and the message.
            ChordGenerationView.getChordViewer(this.view).setSelection(new StructuredSelection(chord));
        }
    }
}
