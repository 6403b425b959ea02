/*
 * Backs the document list with the supplied ObservableList, showing each file name with a remove
 * button and a drag grabber. Removals from the button or a sideways swipe go through removeItem,
 * which pushes the entry and its position onto an undo stack; undo replays that stack, newest
 * first. Drags from the grabber, or by long press under ItemTouchHelper's default, go through the
 * touch callback into moveItem, which swaps entries and sets a reordered flag. Callers attach
 * getTouchHelper() to their RecyclerView themselves.
 */
package com.adobe.mellaria.ui.send;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.model.FileInfo;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.ObservableList;

import java.util.ArrayList;

/**
 * Adapter for documents
 */
public class DocumentsRecyclerAdapter extends RecyclerView.Adapter<DocumentsRecyclerAdapter.DocumentsViewHolder> {

    /**
     * class for undo info to hold item and position information
     */
    private class DocumentUndoInfo {
        public final FileInfo fileInfo;
        /**
         * The index the file held when it was removed; undo reinserts it there.
         */
        public final int position;

        DocumentUndoInfo(FileInfo aFileInfo, int aPosition) {
            fileInfo = aFileInfo;
            position = aPosition;
        }
    }

    private final ObservableList<FileInfo> mFileInfo;

    public DocumentsRecyclerAdapter(ObservableList<FileInfo> aFileInfo) {
        mFileInfo = aFileInfo;
        // mTouchCallback is a field initializer, and instance initializers run before the
        // constructor body, so it is already set here even though it is declared further down.
        mTouchHelper = new ItemTouchHelper(mTouchCallback);
        mDocumentsHaveBeenReorderedAtLeastOnce = false;
    }

    /**
     * A touch helper for reordering items.
     */
    private final ItemTouchHelper mTouchHelper;

    /**
     * View holder for a document row
     */
    public static class DocumentsViewHolder extends RecyclerView.ViewHolder {
        public final TextView documentNameView;
        public final ImageButton documentRemoveView;
        public final ImageView grabber;

        public DocumentsViewHolder(View v) {
            super(v);
            grabber = (ImageView) v.findViewById(R.id.grabber);
            documentNameView = (TextView) v.findViewById(R.id.document_name);
            documentRemoveView = (ImageButton) v.findViewById(R.id.btn_remove_document);
        }

        public void setSelected(boolean flag) {
            // Light blue tint while a row is dragged or swiped, transparent otherwise.
            itemView.setBackgroundColor(flag ? Color.rgb(242, 248, 255) : Color.TRANSPARENT);
        }
    }

    private boolean mDocumentsHaveBeenReorderedAtLeastOnce;
    /**
     * Holds the newest removal at index 0.
     */
    private ArrayList<DocumentUndoInfo> mUndoStack = new ArrayList<DocumentUndoInfo>();

    /**
     * @return int number of items that can be undone
     */
    public int getUndoCount() {
        return mUndoStack.size();
    }

    /**
     * clear undo history
     */
    public void clearUndo() {
        mUndoStack.clear();
    }

    /**
     * restore all removed items
     */
    public void undo() {
        // Swaps out the stack before replaying, because each notifyItemInserted can reach
        // clearUndo through the fragment's observer; that call then clears the new empty list, not
        // the one being iterated.
        ArrayList<DocumentUndoInfo> items = mUndoStack;
        mUndoStack = new ArrayList<DocumentUndoInfo>();

        // Newest first, so each insert restores the list to how it was before that removal: from
        // [A, B, C], removing B (1) then A (0) leaves [C]; replay gives [A, C], then [A, B, C].
        for (DocumentUndoInfo info : items) {
            // Positions past the current end are skipped, and that file is not restored.
            if (info.position <= mFileInfo.size()) {
                mFileInfo.add(info.position, info.fileInfo);
                notifyItemInserted(info.position);
            }
        }
    }

    public void removeItem(int position) {
        FileInfo removed = mFileInfo.remove(position);

        if (removed != null) {
            // Pushed at the front so undo replays removals in reverse order.
            mUndoStack.add(0, new DocumentUndoInfo(removed, position));
        }

        notifyItemRemoved(position);
    }

    public boolean moveItem(int fromPosition, int toPosition) {
        // Swaps the two entries; a drag across several rows arrives as several calls.
        mFileInfo.swap(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        mDocumentsHaveBeenReorderedAtLeastOnce = true;

        return true;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DocumentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_document_layout, parent, false);
        return new DocumentsViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final DocumentsViewHolder viewHolder, int position) {
        FileInfo fileInfo = mFileInfo.get(position);

        // Get element from your dataset at this position and replace the contents of the view
        // with that element
        viewHolder.documentNameView.setText(Helper.getFileNameFromPath(fileInfo.getName()));
        viewHolder.documentRemoveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time, because removals and moves shift rows without
                // rebinding this holder.
                removeItem(viewHolder.getAdapterPosition());
            }
        });

        viewHolder.grabber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Starting the drag on touch-down means the grabber needs no long press; returning
                // false leaves the event to other handlers.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // start dragging item
                    mTouchHelper.startDrag(viewHolder);
                }
                return false;
            }
        });

    }

    /**
     * Touch helper callback
     */
    ItemTouchHelper.Callback mTouchCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END) {
        // Only rows of the same view type may trade places; this adapter keeps the default single
        // type, so they always match.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder,
                              RecyclerView.ViewHolder targetViewHolder) {
            // Make sure items being dragged have the same type
            if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
                return false;
            }

            // Notify the adapter of the move
            moveItem(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
            return true;
        }

        // A swipe in either direction removes the row just like the remove button, so it joins the
        // same undo history.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            // Notify the adapter of the dismissal
            removeItem(viewHolder.getAdapterPosition());
        }

        // Counts attached child views, not list items; with one visible row, dragging is disabled
        // while swiping still works.
        @Override
        public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // When there is one item in the list, disallow dragging.
            if (recyclerView.getChildCount() > 1) {
                return super.getDragDirs(recyclerView, viewHolder);
            }

            return 0;
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            // Swiped rows fade with distance: dX 150 on a 600-wide row gives alpha 0.75; other
            // states use the default drawing.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Fade out the view as it is swiped out of the parent's bounds
                final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            } else {
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Highlights the row for any active drag or swipe; clearView removes the highlight.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DocumentsViewHolder) {
                //noinspection ResourceType
                ((DocumentsViewHolder) viewHolder).setSelected(true);
            }

            super.onSelectedChanged(viewHolder, actionState);
        }

        // Resets alpha and highlight, since a finished or cancelled swipe leaves the faded alpha
        // on a view that may be recycled.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            //noinspection ResourceType
            viewHolder.itemView.setAlpha(1.0f);

            if (viewHolder instanceof DocumentsViewHolder) {
                //noinspection ResourceType
                ((DocumentsViewHolder) viewHolder).setSelected(false);
            }
        }
    };

    @Override
    public int getItemCount() {
        return mFileInfo.size();
    }

    /**
     * @return true if the list was reordered at least once.
     */
    public boolean documentsHaveBeenReorderedAtLeastOnce() {
        return mDocumentsHaveBeenReorderedAtLeastOnce;
    }

    /**
     * @return touch helper
     */
    public ItemTouchHelper getTouchHelper() {
        return mTouchHelper;
    }
}
