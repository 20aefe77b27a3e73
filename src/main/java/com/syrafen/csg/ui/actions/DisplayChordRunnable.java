package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.fingerboard.ScalableFingerboardEditPart;
import com.syrafen.csg.ui.fretboard2.ObservableModel;

import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.gef.GraphicalViewer;

/**
 * Runnable class for rendering chord diagrams.
 */
class DisplayChordRunnable implements Runnable {
    private final String text;
    private final Object part;

    private final GraphicalViewer viewer;

    final CopyResultsOperation owner;
    private final String title;

    /**
     * Creates a new <code>DisplayChordRunnable</code>.
     * @param owner this runnable's owner
     * @param text the name of the model part to be rendered
     * @param part the object describing the selected chord
     * @param viewer the <code>GraphicalViewer</code> to render the
     *               selected chord in
     * @param title the path of the rendered image file
     */
    DisplayChordRunnable(final CopyResultsOperation owner,
                         final String text, final Object part,
                         final GraphicalViewer viewer, final String title) {
        super();
        this.owner = owner;
        this.text = text;
        this.part = part;
        this.viewer = viewer;
        this.title = title;
    }

    /**
     *
     * {@inheritDoc}
     */
    public void run() {
        final ObservableModel model =
            GraphicalEditorAction.modelEditorFor(owner.diagramBuilder, text, part);
        viewer.setEditPartFactory
            (GraphicalEditorAction.editPartFactoryFor(owner.diagramBuilder, text));
        viewer.setContents(model);
        final ScalableFingerboardEditPart fp =
            (ScalableFingerboardEditPart) viewer.getContents();
        final ScalableLayeredPane figure =
            (ScalableLayeredPane) fp.getFigure()
            .getChildren().get(0);
        owner.diagramBuilder.exportImage(figure, fp.getFigureWidth(),
            fp.getFigureHeight(),
            GraphicalEditorAction.preferredIndexFor(owner.diagramBuilder, text), title);
    }
}
