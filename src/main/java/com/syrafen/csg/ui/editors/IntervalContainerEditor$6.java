package com.syrafen.csg.ui.editors;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.views.CategoryView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.progress.UIJob;

class IntervalContainerEditor$6 extends UIJob {
	final IntervalContainerEditor editor;
	private static final String viewId;
static {
String viewIdTmp =  ""
		.intern();
viewId = viewIdTmp.intern();
}

	IntervalContainerEditor$6(IntervalContainerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	public IStatus runInUIThread(IProgressMonitor monitor) {
		int flag = CategorizableEditor.counter;
		IWorkbenchPage activePage = this.editor.getSite().getPage();
		IViewPart view = activePage.findView(IntervalContainerEditor.getViewId(this.editor));
		IViewReference viewRef = activePage.findViewReference(IntervalContainerEditor.getViewId(this.editor));
		if (view == null) {
			return Status.OK_STATUS;
		}
		if (flag == 0) {
			try {
				boolean isFastView = true;
				if (activePage instanceof WorkbenchPage) {
					isFastView = activePage.getPartState(viewRef) == IWorkbenchPage.STATE_MINIMIZED;
					if (!isFastView) {
						activePage.showView(IntervalContainerEditor.getViewId(this.editor));
					}		
				} 
			} catch (PartInitException e) {
			}
			// reveal &  select element in view
			if (view instanceof CategoryView) {	
				if (IntervalContainerEditor.getEditedElement(this.editor) != null) {
					CategoryList categoryList =
						(IntervalContainerEditor.getViewId(this.editor).equals(viewId))
							? (CategoryList) ChordList.getInstance()
							: (CategoryList) ScaleList.getInstance();
					((CategoryView) view).revealSelection(categoryList.getRootCategory().getCategoryPath(IntervalContainerEditor.getEditedElement(this.editor), true));
				}
			}
		}
		IntervalContainerEditor.finishLinking(this.editor);
		return Status.OK_STATUS;
	}
}
