/*
 * Handles a selection on a table by showing a wait cursor, calling promote on the owner's sorter
 * with the fixed index between two setStoring calls, then updating the owner's viewer and
 * restoring the default cursor.
 */
package com.syrafen.csg.ui.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Table;

class WaitCursorSelectionAdapter extends SelectionAdapter {
		private final Table table;
		private final int index;
		final AbstractResultsView owner;

		WaitCursorSelectionAdapter(AbstractResultsView owner, Table table, int index) {
			this.owner = owner;
			this.table = table;
			this.index = index;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			Cursor waitCursor = new Cursor(table.getDisplay(),
					SWT.CURSOR_WAIT);
			table.setCursor(waitCursor);
			// The storing flag is set only for the duration of the promote call and cleared before
			// the viewer updates.
			AbstractResultsView.setStoring(owner, true);
			AbstractResultsView.getSorter(owner).promote(index);
			AbstractResultsView.setStoring(owner, false);
			owner.updateViewer();
			// The table is reset to its default cursor before the wait cursor is disposed, so it
			// never keeps a disposed cursor.
			table.setCursor(null);
			waitCursor.dispose();
		}
	}
