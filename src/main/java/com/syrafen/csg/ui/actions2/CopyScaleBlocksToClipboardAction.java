/*
 * Collects every scale block position of the selected scale so the inherited diagram copy action
 * can copy them. The position of each block is found by stepping a block across the fretboard
 * through the shared ScaleBlocks singleton. selectionChanged records the scale and enables the
 * action, and getItems later reads that scale. Because walking the blocks moves the singleton's
 * state, getItems saves that state before the walk and restores it before returning the list.
 */
package com.syrafen.csg.ui.actions2;

import com.syrafen.csg.core.model.FretScaleBlock;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.OctaveScaleBlock;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.ScaleResult;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.CopyDiagramsToClipboardAction;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;

public class CopyScaleBlocksToClipboardAction extends CopyDiagramsToClipboardAction {
    /**
     * Holds the last scale picked by selectionChanged. It is null until a single scale or scale
     * result has been selected. It is not cleared when the selection later becomes unusable; the
     * action is disabled instead.
     */
    private Scale scale;

    public CopyScaleBlocksToClipboardAction(IViewPart view) {
        super(view);
        setText(ActionMessages.CopyScaleBlocksToClipboardAction_text);
        setToolTipText(ActionMessages.CopyScaleBlocksToClipboardAction_text);
        // The action starts disabled and is enabled only by selectionChanged.
        setEnabled(false);
    }

    /**
     * Returns null when no scale has been recorded. Otherwise it returns at least one block:
     * octave blocks from a row-by-row walk, or fret blocks from a single horizontal walk.
     */
    @Override
    protected List getItems() {
        boolean z = RenameAction.alternateMode;
        if (this.scale == null) {
            return null;
        }
        List blocks = new ArrayList();
        ScaleBlocks view = ScaleBlocks.getInstance();
        // The state is saved here and restored before each of the two list returns, so the walk
        // leaves the ScaleBlocks view as it found it.
        view.saveState();
        view.prepare();
        IScaleBlock fbStartBlock = view.getScaleBlock(this.scale);
        // Octave blocks are walked in two dimensions, while fret blocks take the simpler
        // horizontal walk further down.
        if (!z && !(fbStartBlock instanceof FretScaleBlock)) {
            OctaveScaleBlock startBlock = new OctaveScaleBlock((OctaveScaleBlock) fbStartBlock);
            OctaveScaleBlock endBlock = new OctaveScaleBlock(startBlock);
            boolean notBackToStart = true;
            // Each pass walks one row horizontally from endBlock, then moves endBlock one step
            // vertically. The walk ends when a vertical move leaves the start position unchanged,
            // so every row reached is walked exactly once.
            while (notBackToStart) {
                // walk horizontally from the current block until it stops moving
                OctaveScaleBlock acrossBlock = new OctaveScaleBlock(endBlock);
                boolean notSameString = true;
                while (notSameString) {
                    // Only complete blocks are kept; blocks of the wrong width are passed over but
                    // still walked through.
                    boolean isRightWidth = acrossBlock.isComplete();
                    if (isRightWidth) {
                        blocks.add(acrossBlock);
                    }
                    // moveBlock changes the block it is given, so each move is made on a fresh
                    // copy. This keeps blocks already stored in the list from shifting.
                    OctaveScaleBlock nextBlock = new OctaveScaleBlock(acrossBlock);
                    view.moveBlock(nextBlock, ScaleBlocks.HORIZONTAL);
                    // A move that leaves the start position where it was means the row has ended.
                    // The block at that final position has already been considered once.
                    boolean hasMoved = !nextBlock.getStartFretboardPosition().equals(acrossBlock.getStartFretboardPosition());
                    notSameString = hasMoved;
                    acrossBlock = new OctaveScaleBlock(nextBlock);
                }
                // then step vertically and repeat until the position stays the same
                OctaveScaleBlock nextEndBlock = new OctaveScaleBlock(endBlock);
                view.moveBlock(nextEndBlock, ScaleBlocks.VERTICAL);
                notBackToStart = !nextEndBlock.getStartFretboardPosition().equals(endBlock.getStartFretboardPosition());
                endBlock = new OctaveScaleBlock(nextEndBlock);
            }
            // If no complete block was found anywhere, the starting block is returned on its own,
            // so the list is never empty in this branch.
            boolean backToStart = blocks.isEmpty();
            if (backToStart) {
                blocks.add(startBlock);
            }
            view.restoreState();
            return blocks;
        }
        // The starting block is always added first. Each later block is added before its move is
        // tried, so the last position is included exactly once.
        FretScaleBlock prevBlock = (FretScaleBlock) fbStartBlock;
        while (true) {
            blocks.add(prevBlock);
            FretScaleBlock nextBlock2 = new FretScaleBlock(prevBlock);
            view.moveBlock(nextBlock2, ScaleBlocks.HORIZONTAL);
            int nextFret = nextBlock2.getStartFret();
            // Outside alternate mode, the walk stops when a move does not change the start fret.
            // In alternate mode it stops instead as soon as the start fret reaches 0.
            boolean hasMoved2 = z ? nextFret != 0 : nextFret != prevBlock.getStartFret();
            prevBlock = new FretScaleBlock(nextBlock2);
            if (!hasMoved2) {
                break;
            }
        }
        view.restoreState();
        return blocks;
    }

    @Override
    protected void handleEmptyList() {
        MessageDialog.openInformation(getShell(), ActionMessages.CopyResultsToClipboardAction_copy_to_clipboard, ActionMessages.CopyScaleBlocksToClipboardAction_no_scale_blocks_available);
    }

    /**
     * The superclass sees the selection first. The action is enabled only for a single selected
     * element that is a Scale, or a ScaleResult resolved to its scale. When
     * RenameAction.alternateMode is set, setEnabled is not called at all, and the current state
     * stays as it was.
     */
    @Override
    public void selectionChanged(ISelection selection) {
        boolean enabled = false;
        boolean z = RenameAction.alternateMode;
        super.selectionChanged(selection);
        if (!z) {
            if (selection != null) {
                if (!z) {
                    if (selection instanceof IStructuredSelection) {
                        IStructuredSelection sel = (IStructuredSelection) selection;
                        if (z) {
                            return;
                        }
                        if (sel.size() == 1) {
                            Object first = sel.getFirstElement();
                            if (first instanceof ScaleResult) // the result's scale on its fundamental tone
                                first = ScaleBlocks.getInstance().getBlocks((ScaleResult) first).getScale();
                            boolean z2 = first instanceof Scale;
                            if (!z) {
                                if (z2) {
                                    this.scale = (Scale) first;
                                    enabled = true;
                                }
                            } else {
                                enabled = z2;
                            }
                        }
                    }
                }
            }
            setEnabled(enabled);
        }
    }
}
