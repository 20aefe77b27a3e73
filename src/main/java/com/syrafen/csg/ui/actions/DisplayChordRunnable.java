package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.fingerboard.ScalableFingerboardEditPart;
import com.syrafen.csg.ui.fretboard2.ObservableModel;

import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.gef.GraphicalViewer;

/**
 * Runnable class for rendering chord diagrams.
 */
class DisplayChordRunnable implements Runnable {
    private final String diagramType;
    private final Object chord;

    private final GraphicalViewer viewer;

    final CopyResultsOperation owner;
    private final String path;

    /**
     * Creates a new <code>DisplayChordRunnable</code>.
     * @param owner this runnable's owner
     * @param diagramType the name of the model part to be rendered
     * @param chord the object describing the selected chord
     * @param viewer the <code>GraphicalViewer</code> to render the
     *               selected chord in
     * @param path the path of the rendered image file
     */
    DisplayChordRunnable(final CopyResultsOperation owner,
                         final String diagramType, final Object chord,
                         final GraphicalViewer viewer, final String path) {
        super();
        this.owner = owner;
        this.diagramType = diagramType;
        this.chord = chord;
        this.viewer = viewer;
        this.path = path;
    }

    /**
     *
     * {@inheritDoc}
     */
    public void run() {
        final ObservableModel model =
            CopyDiagramsToClipboardAction.modelEditorFor(owner.diagramBuilder, diagramType, chord);
        viewer.setEditPartFactory
            (CopyDiagramsToClipboardAction.editPartFactoryFor(owner.diagramBuilder, diagramType));
        viewer.setContents(model);
        final ScalableFingerboardEditPart fp =
            (ScalableFingerboardEditPart) viewer.getContents();
        final ScalableLayeredPane figure =
            (ScalableLayeredPane) fp.getFigure()
            .getChildren().get(0);
        owner.diagramBuilder.exportImage(figure, fp.getFigureWidth(),
            fp.getFigureHeight(),
            CopyDiagramsToClipboardAction.imageHeightFor(owner.diagramBuilder, diagramType), path);
    }
}
