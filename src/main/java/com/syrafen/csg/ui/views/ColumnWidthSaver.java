package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.TableColumn;

/** When the width of a table column changes, this instance saves
 * the width to the preference store, provided the owning view
 * currently allows it. */
class ColumnWidthSaver extends ControlAdapter {
    
    ColumnWidthSaver(AbstractResultsView owner, String key,
            TableColumn column) {
        this.owner = owner;
        this.preferenceKey = key;
        this.column = column;
    }
    
    final AbstractResultsView owner;
    private final String preferenceKey;
    private final TableColumn column;

    @Override
    public void controlResized(ControlEvent e) {
        if (AbstractResultsView.isColumnWidthSavingEnabled(owner)) {
            AbstractResultsView.setStoring(owner, true);
            Activator.getDefault().getPreferenceStore()
                .setValue(preferenceKey, column.getWidth());
            AbstractResultsView.setStoring(owner, false);
        }
    }
}
