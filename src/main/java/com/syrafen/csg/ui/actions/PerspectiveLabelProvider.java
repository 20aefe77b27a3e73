/*
 * Supplies the label text and icon for perspective descriptors in a viewer owned by a
 * PerspectiveHost, falling back to the LabelProvider defaults for other elements.
 */
package com.syrafen.csg.ui.actions;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * Returnes the label (String and icon) of the selected perspective.
 */
class PerspectiveLabelProvider extends LabelProvider {
    /**
     * Created lazily from the first descriptor asked for and then returned for every later
     * descriptor; this provider owns it.
     */
    private Image image;

    final PerspectiveHost host;

    /**
     * Creates a new <code>PerspectiveLabelProvider</code>.
     * @param host this label provider's owner
     */
    PerspectiveLabelProvider(final PerspectiveHost host) {
        super();
        this.host = host;
    }

    /**
     *
     * {@inheritDoc}
     */
    public Image getImage(final Object element) {
        if (element instanceof IPerspectiveDescriptor) {
            if (PaneImageAction.controlFlag == 0 && image == null) {
                // Once set, the image is reused even if a later descriptor carries a different
                // icon.
                image = ((IPerspectiveDescriptor) element)
                    .getImageDescriptor().createImage();
            }
            return image;
        } else {
            return super.getImage(element);
        }
    }

    /**
     *
     * {@inheritDoc}
     */
    public String getText(final Object element) {
        if (PaneImageAction.controlFlag == 0 && !(element instanceof IPerspectiveDescriptor)) {
            return super.getText(element);
        }
        return ((IPerspectiveDescriptor) element).getLabel();
    }

    /**
     *
     * {@inheritDoc}
     */
    public void dispose() {
      // The image is null if no descriptor image was ever requested; otherwise it came from
      // createImage and must be disposed here.
      if (image != null) {
        image.dispose();
      }
        super.dispose();
    }
}
