/*
 * Dialog for choosing one chord or scale container from a single-selection table. Each container
 * gives one entry for its name and one for each alias that differs from it. Entries are sorted by
 * ViewerComparator, and OK is enabled only while an entry is selected. The result is the container
 * behind the chosen entry, so an alias yields the same container as its main name.
 */
package com.syrafen.csg.ui.labels;

import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.ui.Activator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

/**
 * Dialog choosing one chord or scale; every name and alias of a container is an entry of its own.
 */
public class ContainerViewer extends SelectionStatusDialog {

	private final List entries = new ArrayList();
	private TableViewer viewer;

	/**
	 * @param type IntervalContainer.TYPE_CHORD or TYPE_SCALE, the kind of the containers
	 * @param containers the IntervalContainers to choose from
	 */
	public ContainerViewer(Shell parent, String type, List containers) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		for (Iterator i = containers.iterator(); i.hasNext();) {
			IntervalContainer container = (IntervalContainer) i.next();
			// For a container with a name and aliases [name, X], the loop adds two entries: the
			// name and X.
			entries.add(new ContainerEntry(this, container, container.getName()));
			for (Iterator j = container.getAlsoKnownAsNamesList().iterator(); j.hasNext();) {
				String alias = (String) j.next();
				// An alias equal to the name is skipped, so no duplicate entry appears for it.
				if (!alias.equals(container.getName())) {
					entries.add(new ContainerEntry(this, container, alias));
				}
			}
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		viewer = new TableViewer(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 300;
		data.heightHint = 350;
		viewer.getControl().setLayoutData(data);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new ContainerLabelProvider());
		// The default ViewerComparator sorts rows by the label provider's text, which mixes names
		// and aliases together.
		viewer.setComparator(new ViewerComparator());
		viewer.setInput(entries);
		viewer.addSelectionChangedListener(new ContainerSelectionListener(this));
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// A double-click with no selection does nothing; otherwise it acts like OK.
				if (!event.getSelection().isEmpty()) {
					okPressed();
				}
			}
		});
		return area;
	}

	@Override
	public void create() {
		super.create();
		// Must follow super.create, because the viewer only exists after createDialogArea. With
		// nothing selected yet, this starts the dialog with OK disabled.
		handleSelectionChanged();
	}

	/** OK is possible while an entry is selected. */
	void handleSelectionChanged() {
		// SelectionStatusDialog enables or disables OK from this status, so the ERROR status with
		// its empty message blocks OK.
		updateStatus(new Status(viewer.getSelection().isEmpty() ? IStatus.ERROR : IStatus.OK, Activator.getDefault().getBundle().getSymbolicName(), ""));
	}

	@Override
	protected void computeResult() {
		// Runs on OK, which is enabled only with a selection, so the first element is an entry.
		ContainerEntry entry = (ContainerEntry) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		setSelectionResult(new Object[] { entry.getContainer() });
	}
}
