/*
 * Drives a RecyclerView of recipient rows for an agreement: a signing-order toggle at position 0,
 * an optional in-person host block, the signer list and an optional cc list, each section ending
 * in an email input row. parseVisibleIndex maps every adapter position to a row type, a section
 * and an index into that section's agreement list, and parseLocalIndex maps back, so both must use
 * the same layout counts as getItemCount. Typed or picked addresses, swipes, drags, undo and the
 * order toggle change the shared Agreement in place and then send change notifications. A pre-draw
 * listener moves keyboard focus to a requested input row once it is on screen, and an
 * ItemTouchHelper callback handles swipe-to-remove and drag-to-reorder.
 */
package com.adobe.mellaria.ui.send;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.cloud.repository.RepositoryManager;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.model.Agreement;
import com.adobe.mellaria.model.RecipientInfo;
import com.adobe.mellaria.rest.ParticipantRole;
import com.adobe.mellaria.ui.RecipientOptionsActivity;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.ServerUtils;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.WS_Enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import kotlin.Unit;

public class RecipientsRecyclerAdapter extends RecyclerView.Adapter<RecipientsRecyclerAdapter.RecipientViewHolder> {
    // ------------------------------------------------------------
    public static final int VIEWHOLDERSECTION_HOST = 0;
    /**
     * Section ids carried in ParsedIndex; OPTIONS covers only the order toggle row at position 0.
     */
    public static final int VIEWHOLDERSECTION_TO = 1;
    public static final int VIEWHOLDERSECTION_CC = 2;
    public static final int VIEWHOLDERSECTION_OPTIONS = 3;

    @IntDef({VIEWHOLDERSECTION_HOST,
            VIEWHOLDERSECTION_TO,
            VIEWHOLDERSECTION_CC,
            VIEWHOLDERSECTION_OPTIONS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewHolderSection {
    }
    // ------------------------------------------------------------
    private static final int VIEWHOLDERTYPE_HEADER = 0;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; they are
     * separate from the section ids even though both sets start at 0.
     */
    private static final int VIEWHOLDERTYPE_ITEM = 1;
    private static final int VIEWHOLDERTYPE_INPUT = 2;
    private static final int VIEWHOLDERTYPE_ORDER_TOGGLE = 3;

    @IntDef({VIEWHOLDERTYPE_HEADER,
            VIEWHOLDERTYPE_ITEM,
            VIEWHOLDERTYPE_INPUT,
            VIEWHOLDERTYPE_ORDER_TOGGLE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ViewHolderType {
    }
    // ------------------------------------------------------------
    private final Activity mActivity;
    /**
     * Every edit here changes this object's lists in place, and all index math reads their current
     * sizes, so list changes and notifications must go together.
     */
    private final Agreement mAgreement;
    /**
     * Host block rows while host signing is shown: a header plus one row that parses as an input
     * while no host signer is set and as an item once one is.
     */
    private final int NumHostItems = 2;
    /**
     * Extra rows in the to block: only its input row when sending, or a header and an input row in
     * person.
     */
    private final int NumExtraToItemsForSend = 1;
    private final int NumExtraToItemsForInPerson = 2;
    /**
     * Cc header plus cc input row, counted only while cc is shown.
     */
    private final int NumExtraCcItems = 2;
    private final int NumExtraOptionsItems = 1;
    private RecyclerView mRecyclerView;
    /**
     * True only for a SEQUENTIAL signature flow; decides whether to-rows get an enabled grabber
     * and so can be dragged.
     */
    private boolean mCanReorder = true;
    /**
     * Set once in the constructor; nothing in this class changes it later, and it shifts every
     * position after the toggle row.
     */
    private boolean mShowHostSigning = false;
    /**
     * Changed after construction only through showCc, which sends the matching range notification.
     */
    private boolean mShowCC = false;
    /**
     * Adapter position whose input row should receive focus; -1 means no request is pending.
     */
    private int mNextFocusPosition = -1;
    /**
     * Runs before every frame, so a focus request set by scrollToPositionAndSetFocus is retried
     * frame after frame until the scrolled-to row is bound and visible.
     */
    private ViewTreeObserver.OnPreDrawListener mFocusPredrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The row count may have shrunk since the request was made, so a position that is now
            // out of range is dropped rather than looked up.
            if (-1 != mNextFocusPosition) {
                if (!positionInRange(mNextFocusPosition)) {
                    mNextFocusPosition = -1;
                }
            }

            if (mNextFocusPosition != -1 && null != mRecyclerView) {
                InputViewHolder holder = InputViewHolder.fromViewHolder(mRecyclerView.findViewHolderForAdapterPosition(mNextFocusPosition));
                if (holder != null) {
                    // The request is cleared only once focus was given; while the field is off
                    // screen requestFocusOnVisible returns false and the next frame tries again.
                    if (holder.requestFocusOnVisible()) {
                        mNextFocusPosition = -1;
                    }
                }
            }
            // Returning true lets the current draw go ahead; this listener never cancels a frame.
            return true;
        }
    };

    /**
     * Removed recipients, each with the section and section index it came from; undo drains the
     * whole stack in one pass.
     */
    private ArrayList<RecipientUndoInfo> mUndoStack = new ArrayList<>();

    // set while a recipient settings lookup is pending, so only one row is added at a time
    private static boolean addingRow = false;

    // HACK: disable temporarily while user is editing text fields
    private boolean mScrollingSuspended = false;

    /**
     * Horizontal swipe in either direction removes a recipient and vertical drag reorders; the
     * direction overrides below keep header, input and toggle rows out of both.
     */
    private ItemTouchHelper.Callback mTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END) {

        // Only item rows report swipe directions, so other rows cannot be swiped away.
        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof ItemViewHolder)
                return super.getSwipeDirs(recyclerView, viewHolder);

            return 0;
        }

        // Drag is allowed only on item rows whose grabber bind left enabled: cc rows, and to rows
        // when reordering is on. Host rows and to rows in any-order mode report no drag
        // directions.
        @Override
        public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (!(viewHolder instanceof ItemViewHolder)) {
                return 0;
            }

            View grabber = ((ItemViewHolder) viewHolder).grabber;
            if (grabber == null || !grabber.isEnabled()) {
                return 0;
            }

            return super.getDragDirs(recyclerView, viewHolder);
        }

        // Called as a dragged row passes over another row; the swap itself is left to moveItem,
        // which changes nothing when the target lies in another section or is not an item row.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            if (viewHolder.getItemViewType() != VIEWHOLDERTYPE_ITEM) {
                return false;
            }

            moveItem(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
            return true;
        }

        // Removal goes through removeItem, so a swiped recipient lands on the undo stack and can
        // be restored.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder.getItemViewType() == VIEWHOLDERTYPE_ITEM) {
                removeItem(viewHolder.getAdapterPosition());
            }
        }

        // Restored in clearView, because a swipe leaves the view faded and the same view can be
        // rebound for another row.
        final float ALPHA_FULL = 1.0f;

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Fade out the view as it is swiped out of the parent's bounds
                final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                // Alpha falls linearly with swipe distance: a 400 px wide row swiped 100 px gets 1
                // - 100/400 = 0.75, and 0 at full width.
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            } else {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        // Marks the row selected when a drag or swipe starts; only ItemViewHolder overrides
        // setSelected, so other holders ignore the call.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
            if (i != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (viewHolder instanceof RecipientViewHolder) {
                    ((RecipientViewHolder) viewHolder).setSelected(true);
                }
            }

            super.onSelectedChanged(viewHolder, i);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Undoes the swipe fade before the view is reused.
            viewHolder.itemView.setAlpha(ALPHA_FULL);

            if (viewHolder instanceof RecipientViewHolder) {
                ((RecipientViewHolder) viewHolder).setSelected(false);
            }
        }

        // Long press starts a drag anywhere on a row, but getDragDirs still limits it to rows with
        // an enabled grabber; the grabber's own touch listener starts a drag right on press.
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    };
    /**
     * Built in the constructor from mTouchCallback and exposed through getTouchHelper; item rows
     * call its startDrag directly from their grabber.
     */
    private final ItemTouchHelper mTouchHelper;

    // ------------------------------------------------------------

    public RecipientsRecyclerAdapter(Activity activity, Agreement agreement, boolean isHostSigTo) {
        mActivity = activity;
        mAgreement = agreement;
        mTouchHelper = new ItemTouchHelper(mTouchCallback);

        // Cc rows start shown when the agreement already holds at least one cc address.
        mShowCC = agreement.getAgreementCc().size() > 0;
        mShowHostSigning = isHostSigTo;
        // Agreement flows other than SEQUENTIAL start with reordering off;
        // agreementChangedExternally and the order toggle update it later.
        mCanReorder = agreement.getSignatureFlow() == WS_Enums.SignatureFlow.SEQUENTIAL;
    }

    /**
     * Each type query and bind re-parses the position against the current list sizes, so the
     * agreement and the notifications sent for it must stay in step.
     */
    @Override
    public int getItemViewType(int position) {
        ParsedIndex ptr = parseVisibleIndex(position);
        return ptr.ViewHolderType;
    }

    /**
     * Same parse as getItemViewType but returns the section, e.g. VIEWHOLDERSECTION_CC for the
     * header row at lastToRow.
     */
    public int getItemViewSection(int position) {
        ParsedIndex ptr = parseVisibleIndex(position);
        return ptr.ViewHolderSection;
    }

    /**
     * One holder class per view type; an unknown type yields null.
     */
    @Override
    public RecipientViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEWHOLDERTYPE_HEADER:
                return new HeaderViewHolder(viewGroup);
            case VIEWHOLDERTYPE_ITEM:
                return new ItemViewHolder(viewGroup);
            case VIEWHOLDERTYPE_INPUT:
                return new InputViewHolder(viewGroup);
            case VIEWHOLDERTYPE_ORDER_TOGGLE:
                return new OrderToggleViewHolder(viewGroup);
            default:
                return null;
        }
    }

    /**
     * Passes the adapter itself so holders can read the agreement and flags and call back into it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecipientViewHolder holder, int position) {
        holder.bind(this, parseVisibleIndex(position));
    }

    /**
     * With no host signing, two signers and one cc shown this gives 1 + 0 + 1 + 2 + (1 + 2) = 7
     * rows, position 0 being the order toggle; in person with one signer and cc hidden it gives 1
     * + 2 + 2 + 1 = 6.
     */
    @Override
    public int getItemCount() {
        return 1 // header - from
                + (isShowingHostSigning() ? NumHostItems : 0) // host block
                + (isShowingHostSigning() ? NumExtraToItemsForInPerson : NumExtraToItemsForSend) // to block
                + mAgreement.getAgreementTo().size() // to recipients
                + (isShowingCc() ? (mAgreement.getAgreementCc().size() + NumExtraCcItems) : 0); // cc
    }

    /**
     * Checks against the live item count, which changes as recipients are added or removed and as
     * cc is shown or hidden.
     */
    private boolean positionInRange(int pos) {
        return pos >= 0 && pos < getItemCount();
    }

    /**
     * Scrolls now but leaves the focus to mFocusPredrawListener, because the row at the target may
     * not be laid out yet; does nothing when detached or out of range.
     */
    public void scrollToPositionAndSetFocus(int position) {
        if (null != mRecyclerView) {
            if (positionInRange(position)) {
                mRecyclerView.scrollToPosition(position);
                mNextFocusPosition = position;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Registered here and removed on detach, so the focus listener is active only while a
        // RecyclerView is attached.
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(mFocusPredrawListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Must run before the field is cleared, since it reaches the observer through
        // mRecyclerView.
        mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(mFocusPredrawListener);
        mRecyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    // ------------------------------------------------------------

    public int findInputFieldForSection(@ViewHolderSection int viewHolderSection) {
        // Gives the adapter position of the input row that takes the next entry for a section, or
        // -1 when there is none.
        switch (viewHolderSection) {
            case VIEWHOLDERSECTION_HOST: {
                // Once a host signer is set the host input row has turned into an item, so the to
                // input is returned instead.
                if (null != mAgreement.getAgreementHostSign()) {
                    // A to index equal to the signer count maps to the to input row: with two
                    // signers and no host signing, 2 + 1 = position 3.
                    return parseLocalIndex(VIEWHOLDERSECTION_TO, mAgreement.getAgreementTo().size());
                } else {
                    // Host index 0 maps to position 2, the row after the toggle and the host
                    // header.
                    return parseLocalIndex(VIEWHOLDERSECTION_HOST, 0);
                }
            }
            case VIEWHOLDERSECTION_TO: {
                return parseLocalIndex(VIEWHOLDERSECTION_TO, mAgreement.getAgreementTo().size());
            }
            case VIEWHOLDERSECTION_CC: {
                if (isShowingCc()) {
                    return parseLocalIndex(VIEWHOLDERSECTION_CC, mAgreement.getAgreementCc().size());
                } else {
                    // The cc block is not in the list at all while hidden.
                    return -1;
                }
            }
        }
        // OPTIONS and any other value have no input row.
        return -1;
    }

    /**
     * Looks up the section that parseVisibleIndex gives for the position, so a header row resolves
     * to the section it is parsed into.
     */
    public int findNextInputField(int item) {
        ParsedIndex ptr = parseVisibleIndex(item);
        return findInputFieldForSection(ptr.ViewHolderSection);
    }

    // ------------------------------------------------------------

    public void notifyItemAdded(@ViewHolderSection int viewHolderSection, int index) {
        // RecyclerView throws when notified while computing a layout, so in that case the refresh
        // is posted and retried until layout is done.
        if (null != mRecyclerView && mRecyclerView.isComputingLayout()) {
            notifyItemAddedAsync(viewHolderSection);
        } else {
            // Only the host case uses the position: the host input row is reported removed because
            // it becomes an item row, and the full refresh follows.
            int localIndex = parseLocalIndex(viewHolderSection, index);
            if (viewHolderSection == VIEWHOLDERSECTION_HOST) {
                notifyItemRemoved(localIndex);
            }
            // A full refresh rebinds every row, which also clears the input fields and attaches
            // their listeners again.
            notifyDataSetChanged();
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper and posts itself again while layout is
     * still running or no RecyclerView is attached.
     */
    private void notifyItemAddedAsync(@ViewHolderSection int viewHolderSection) {
        final Runnable executable = new Runnable() {
            @Override
            public void run() {
                if (null != mRecyclerView && !mRecyclerView.isComputingLayout()) {
                    notifyDataSetChanged();

                    // Focus moves to the section's input only when no other focus request is
                    // pending, so an existing request is not replaced.
                    if (mNextFocusPosition == -1) {
                        scrollToPositionAndSetFocus(findInputFieldForSection(viewHolderSection));
                    }
                } else {
                    notifyItemAddedAsync(viewHolderSection);
                }
            }
        };
        // new Handler() binds to the Looper of the thread calling notifyItemAdded.
        Handler handler = new Handler();
        handler.post(executable);
    }

    /**
     * Converts the section index to a position and rebinds only that row.
     */
    public void notifyItemModified(@ViewHolderSection int viewHolderSection, int index) {
        int localIndex = parseLocalIndex(viewHolderSection, index);
        notifyItemChanged(localIndex);
    }

    /**
     * Removing the host signer turns its row back into the host input row, so the same position is
     * reported removed and then inserted and the count stays the same.
     */
    public void notifyItemDeleted(@ViewHolderSection int viewHolderSection, int index) {
        int localIndex = parseLocalIndex(viewHolderSection, index);
        notifyItemRemoved(localIndex);
        if (viewHolderSection == VIEWHOLDERSECTION_HOST) {
            notifyItemInserted(localIndex);
        }
    }

    /**
     * Re-reads the reorder flag from the agreement and rebinds every row, for when the agreement
     * was changed outside this adapter.
     */
    public void agreementChangedExternally() {
        mCanReorder = mAgreement.getSignatureFlow() == WS_Enums.SignatureFlow.SEQUENTIAL;
        notifyDataSetChanged();
    }

    /**
     * Only signer rows depend on the flag, since cc grabbers are always enabled; nothing is sent
     * when the flag is unchanged or there are no signers.
     */
    private void setCanReorder(boolean canReorder) {
        if (mCanReorder != canReorder) {
            mCanReorder = canReorder;
            int size = mAgreement.getAgreementTo().size();
            if (0 != size) {
                // Rebinding the signer rows shows or hides their grabbers; the range starts at to
                // index 0, which is position 1 when sending and 4 in person.
                notifyItemRangeChanged(parseLocalIndex(VIEWHOLDERSECTION_TO, 0), size);
            }
        }
    }

    // ------------------------------------------------------------

    public int getUndoCount() {
        // Number of removals a call to undo would restore.
        return mUndoStack.size();
    }

    /**
     * Drops the pending removals without restoring them.
     */
    public void clearUndo() {
        mUndoStack.clear();
    }

    // newest first
    public void addUndo(RecipientUndoInfo info) {
        mUndoStack.add(0, info);
    }

    public void undo() {
        ArrayList<RecipientUndoInfo> undos = mUndoStack;
        // The stack is replaced by an empty one before replaying, so each removal is restored once
        // and nothing is left to undo afterwards.
        mUndoStack = new ArrayList<>();
        // The newest removal is restored first, which puts each entry back at its old index:
        // removing signer 1 and then signer 0 stacks [0, 1], and inserting at 0 then at 1 rebuilds
        // the original order.
        for (RecipientUndoInfo info : undos) {
            ParsedIndex ptr = info.index;
            switch (ptr.ViewHolderSection) {
                case VIEWHOLDERSECTION_HOST: {
                    // The host signer comes back whole; notifyItemAdded then turns the host input
                    // row back into an item row.
                    mAgreement.setAgreementHostSign(info.recipientInfo);
                    notifyItemAdded(ptr.ViewHolderSection, ptr.SectionIndex);
                }
                break;
                case VIEWHOLDERSECTION_TO: {
                    // The recorded index fits again because every removal made after this one has
                    // already been undone.
                    mAgreement.getAgreementTo().add(ptr.SectionIndex, info.recipientInfo);
                    notifyItemAdded(ptr.ViewHolderSection, ptr.SectionIndex);
                }
                break;
                case VIEWHOLDERSECTION_CC: {
                    // Cc entries were wrapped in a RecipientInfo by RecipientUndoInfo and go back
                    // into the cc list as their email string.
                    mAgreement.getAgreementCc().add(ptr.SectionIndex, info.recipientInfo.getEmailId());
                    notifyItemAdded(ptr.ViewHolderSection, ptr.SectionIndex);
                }
                break;
            }
        }
    }

    /**
     * Only item rows are removed; header, input and toggle positions are ignored.
     */
    public void removeItem(int position) {
        ParsedIndex ptr = parseVisibleIndex(position);
        if (ptr.ViewHolderType == VIEWHOLDERTYPE_ITEM) {
            switch (ptr.ViewHolderSection) {
                case VIEWHOLDERSECTION_HOST: {
                    // Clearing the host signer makes the same position parse as the host input
                    // row, so it is reported removed and inserted in place.
                    addUndo(new RecipientUndoInfo(mAgreement.getAgreementHostSign(), ptr));
                    mAgreement.setAgreementHostSign(null);
                    notifyItemRemoved(position);
                    notifyItemInserted(position);
                }
                break;
                case VIEWHOLDERSECTION_TO: {
                    // Removing from the list moves every later signer up one, which the single
                    // removed notification matches.
                    RecipientInfo recipient = mAgreement.getAgreementTo().remove(ptr.SectionIndex);
                    addUndo(new RecipientUndoInfo(recipient, ptr));
                    notifyItemRemoved(position);
                }
                break;
                case VIEWHOLDERSECTION_CC: {
                    String recipient = mAgreement.getAgreementCc().remove(ptr.SectionIndex);
                    addUndo(new RecipientUndoInfo(recipient, ptr));
                    notifyItemRemoved(position);
                }
                break;
            }
        }
    }

    /**
     * Rejects with false a move across sections or one where either row is not an item row.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        ParsedIndex fpi = parseVisibleIndex(fromPosition);
        ParsedIndex tpi = parseVisibleIndex(toPosition);
        if (fpi.ViewHolderSection != tpi.ViewHolderSection) {
            return false;
        }
        if (fpi.ViewHolderType != VIEWHOLDERTYPE_ITEM || tpi.ViewHolderType != VIEWHOLDERTYPE_ITEM) {
            return false;
        }

        switch (fpi.ViewHolderSection) {
            case VIEWHOLDERSECTION_TO: {
                mAgreement.getAgreementTo().swap(fpi.SectionIndex, tpi.SectionIndex);
                notifyItemMoved(fromPosition, toPosition);
            }
            break;
            case VIEWHOLDERSECTION_CC: {
                mAgreement.getAgreementCc().swap(fpi.SectionIndex, tpi.SectionIndex);
                notifyItemMoved(fromPosition, toPosition);
            }
            break;
        }

        return true;
    }

    // ------------------------------------------------------------

    public void showCc(boolean show) {
        // Inserts or removes the whole cc block, header and input included, at the end of the
        // list.
        if (mShowCC != show) {
            mShowCC = show;
            int ccRows = mAgreement.getAgreementCc().size() + NumExtraCcItems;
            if (show) {
                // With the flag set getItemCount already includes the block, so it starts ccRows
                // before the end: 7 rows and one cc address give ccRows 3 and an insert starting
                // at position 4.
                notifyItemRangeInserted(getItemCount() - ccRows, ccRows);
            } else {
                // With the flag cleared getItemCount no longer includes the block, so the removed
                // range starts exactly at the new count.
                notifyItemRangeRemoved(getItemCount(), ccRows);
            }
        }

        // Runs even when the flag was unchanged: the to input's keyboard action becomes NEXT with
        // cc shown and DONE without.
        if (null != mRecyclerView) {
            int position = findInputFieldForSection(VIEWHOLDERSECTION_TO);
            if (positionInRange(position)) {
                InputViewHolder holder = InputViewHolder.fromViewHolder(mRecyclerView.findViewHolderForAdapterPosition(position));
                if (null != holder) {
                    holder.setImeOptions(VIEWHOLDERSECTION_TO, mShowCC);
                }
            }
        }
    }

    /**
     * Opens the system picker over contact email addresses, using reqCode as the activity result
     * request code.
     */
    public void pickContact(int reqCode) {
        Intent intentPick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        // If no installed app can handle the pick, an info message is shown instead of starting
        // the intent.
        if (intentPick.resolveActivity(mActivity.getPackageManager()) == null) {
            CommonHelper.showInfo(mActivity, R.string.get_agreements_general_error, false, null);
        } else {
            mActivity.startActivityForResult(intentPick, reqCode);
        }
    }

    // ------------------------------------------------------------

    private int parseLocalIndex(@ViewHolderSection int viewHolderSection, int index) {
        // The options section is only the toggle row at position 0, so its index already is a
        // position.
        if (viewHolderSection == VIEWHOLDERSECTION_OPTIONS) {
            return index;
        }

        // Same layout counts as parseVisibleIndex and getItemCount; the three must change
        // together.
        int hostBlockRow = 1;
        // First row after the host block: 1 without host signing, 3 with it.
        int hostInputRow = hostBlockRow + (isShowingHostSigning() ? NumHostItems : 0);
        // header/input rows plus the recipients
        int recipientSectionRows = (isShowingHostSigning() ? NumExtraToItemsForInPerson : NumExtraToItemsForSend) + mAgreement.getAgreementTo().size();
        int ccSectionRows = isShowingCc() ? (mAgreement.getAgreementCc().size() + NumExtraCcItems) : 0;

        switch (viewHolderSection) {
            case VIEWHOLDERSECTION_HOST: {
                // Host index 0 is the host input or item row at position 2, after the toggle and
                // the host header.
                index += NumHostItems;
            }
            break;
            case VIEWHOLDERSECTION_TO: {
                // In person the extra 1 skips the to header: signer 0 is position 1 when sending
                // and 4 in person.
                index += hostInputRow + (isShowingHostSigning() ? 1 : 0);
            }
            break;
            // Cc index 0 lands after the to block and the cc header: with two signers when
            // sending, 0 + 1 + (1 + 2) + 1 = 5.
            case VIEWHOLDERSECTION_CC: {
                // skip the cc header
                index += hostInputRow + recipientSectionRows + 1;
            }
            break;
        }

        return index;
    }

    /**
     * Header rows come out with section index -1 and input rows with the section's item count,
     * e.g. the to input with two signers has index 2.
     */
    private ParsedIndex parseVisibleIndex(int index) {
        // Position 0 is the order toggle row.
        if (index < 1) {
            // order toggle row
            return new ParsedIndex(VIEWHOLDERTYPE_ORDER_TOGGLE, VIEWHOLDERSECTION_OPTIONS, 0);
        }

        int hostBlockRow = 1;
        int hostInputRow = hostBlockRow + (isShowingHostSigning() ? NumHostItems : 0);
        // The row just after the to input: the cc header when cc is shown, and equal to
        // getItemCount when it is hidden.
        int lastToRow = hostInputRow + (isShowingHostSigning() ? NumExtraToItemsForInPerson : NumExtraToItemsForSend) + mAgreement.getAgreementTo().size();
        // One past the cc input row; it equals lastToRow when cc is hidden.
        int lastCcRow = isShowingCc() ? lastToRow + mAgreement.getAgreementCc().size() + NumExtraCcItems : lastToRow;

        // A row not matched as header or input below is an item row.
        int viewHolderType = VIEWHOLDERTYPE_ITEM;

        // Headers: in person the host header at 1 and the to header at 3, plus the row at
        // lastToRow, which heads the cc block.
        if ((isShowingHostSigning() && (index == hostBlockRow))
                || (isShowingHostSigning() && (index == hostInputRow))
                || (index == lastToRow)) {
            viewHolderType = VIEWHOLDERTYPE_HEADER;
        }

        // Inputs: the host row at 2 while no host signer is set, the last row of the to block and
        // the last row of the cc block.
        if ((isShowingHostSigning() && (null == mAgreement.getAgreementHostSign()) && (index == (hostInputRow - 1)))
                || (index == (lastToRow - 1))
                || (isShowingCc() && (index == (lastCcRow - 1)))) {
            viewHolderType = VIEWHOLDERTYPE_INPUT;
        }

        // In person with no host signer, one signer and cc hidden: 1 is header/HOST, 2 input/HOST,
        // 3 header/TO, 4 item/TO index 0, 5 input/TO index 1.
        if (index < hostInputRow) {
            return new ParsedIndex(viewHolderType, VIEWHOLDERSECTION_HOST, index - NumHostItems);
        } else if (index < lastToRow) {
            // In person the to header is subtracted as well, so the first signer row gets index 0.
            return new ParsedIndex(viewHolderType, VIEWHOLDERSECTION_TO, index - hostInputRow - (isShowingHostSigning() ? 1 : 0));
        } else {
            // Anything after the to block is cc; the extra 1 skips the cc header.
            return new ParsedIndex(viewHolderType, VIEWHOLDERSECTION_CC, index - lastToRow - 1);
        }
    }

    // ------------------------------------------------------------

    private class ParsedIndex {
        /**
         * Built fresh on each parse, so it reflects the list sizes at that moment; undo entries
         * keep one as the place to restore to.
         */
        public final int ViewHolderType;
        public final int ViewHolderSection;
        public final int SectionIndex;

        public ParsedIndex(int viewHolderType, int viewHolderSection, int sectionIndex) {
            ViewHolderType = viewHolderType;
            ViewHolderSection = viewHolderSection;
            SectionIndex = sectionIndex;
        }
    }

    // ------------------------------------------------------------
    public static abstract class RecipientViewHolder extends RecyclerView.ViewHolder {
        public RecipientViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * No-op by default; ItemViewHolder overrides it to mark its view selected during a drag or
         * swipe.
         */
        public void setSelected(boolean isSelected) {
        }

        /**
         * Called on every bind, including for recycled holders, so each implementation resets all
         * view state and listeners.
         */
        public abstract void bind(RecipientsRecyclerAdapter adapter, ParsedIndex ptr);
    }
    // ------------------------------------------------------------

    private static class HeaderViewHolder extends RecipientViewHolder {
        /**
         * Header row whose label and separator depend on the section and on in-person mode.
         */
        final TextView headerLabel = (TextView) itemView.findViewById(R.id.header_label);
        final View separator = itemView.findViewById(R.id.header_separator);

        public HeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.recipient_header_row, parent, false));
        }

        public void bind(RecipientsRecyclerAdapter adapter, ParsedIndex ptr) {
            int labelResId = 0;
            // The to header reads as additional signers in person and as a plain To label
            // otherwise.
            switch (ptr.ViewHolderSection) {
                case VIEWHOLDERSECTION_HOST: {
                    labelResId = R.string.IDS_SEND_IN_PERSON_SIGNING_FOR;
                }
                break;
                case VIEWHOLDERSECTION_TO: {
                    labelResId = adapter.isShowingHostSigning() ? R.string.IDS_SEND_ADDITIONAL_SIGNERS : R.string.IDS_PREVIEW_CHROME_TO_COLON;
                }
                break;
                case VIEWHOLDERSECTION_CC: {
                    labelResId = R.string.IDS_PREVIEW_CHROME_CC_COLON;
                }
                break;
            }
            headerLabel.setText(itemView.getResources().getString(labelResId));
            // Separator hidden for the host header and for the to header when not in person; shown
            // for the other headers.
            if (ptr.ViewHolderSection == VIEWHOLDERSECTION_HOST
                    || (ptr.ViewHolderSection == VIEWHOLDERSECTION_TO && !adapter.isShowingHostSigning())) {
                separator.setVisibility(View.INVISIBLE);
            } else {
                separator.setVisibility(View.VISIBLE);
            }
        }
    }

    // ------------------------------------------------------------

    private static class ItemViewHolder extends RecipientViewHolder {
        /**
         * Recipient row: email text, role and verification icons for signers, a drag grabber and
         * an error marker.
         */
        final View grabber = itemView.findViewById(R.id.grabber);
        final TextView emailView = (TextView) itemView.findViewById(R.id.emailText);
        final ImageView role = (ImageView) itemView.findViewById(R.id.roleButton);
        final ImageView verification = (ImageView) itemView.findViewById(R.id.verificationButton);
        final View separator = itemView.findViewById(R.id.separator);
        final ImageView errorIndicator = itemView.findViewById(R.id.recipient_error_indicator);

        public ItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.recipient_item_row, parent, false));
        }

        public void bind(RecipientsRecyclerAdapter adapter, ParsedIndex ptr) {
            // Cc rows can always be dragged, to rows only while reordering is allowed, host rows
            // never.
            if (ptr.ViewHolderSection == VIEWHOLDERSECTION_CC || (ptr.ViewHolderSection == VIEWHOLDERSECTION_TO && adapter.canReorder())) {
                grabber.setVisibility(View.VISIBLE);
                grabber.setEnabled(true);

                grabber.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        // Starts the drag on press instead of waiting for a long press; returning
                        // false lets other handlers see the event as well.
                        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            adapter.mTouchHelper.startDrag(ItemViewHolder.this);
                        }
                        return false;
                    }
                });
            } else {
                grabber.setVisibility(View.INVISIBLE);
                grabber.setEnabled(false);
            }

            // The host row has no separator above it.
            if (ptr.ViewHolderSection == VIEWHOLDERSECTION_HOST) {
                separator.setVisibility(View.INVISIBLE);
            } else {
                separator.setVisibility(View.VISIBLE);
            }

            String item = "";
            // Holds the signer shown in the row; stays null for cc rows, and that null picks the
            // cc branch below.
            RecipientInfo host = null;
            if (ptr.ViewHolderSection == VIEWHOLDERSECTION_HOST) {
                host = adapter.mAgreement.getAgreementHostSign();
            } else if (ptr.ViewHolderSection == VIEWHOLDERSECTION_TO) {
                host = adapter.mAgreement.getAgreementTo().get(ptr.SectionIndex);
            }

            if (ptr.ViewHolderSection == VIEWHOLDERSECTION_HOST || ptr.ViewHolderSection == VIEWHOLDERSECTION_TO) {
                if (null != host) {
                    item = host.getEmailId();
                }
            } else if (ptr.ViewHolderSection == VIEWHOLDERSECTION_CC) {
                item = adapter.mAgreement.getAgreementCc().get(ptr.SectionIndex);
            }
            // Signer rows show the RecipientInfo email and cc rows the stored string; a missing
            // signer leaves the text empty.
            emailView.setText(item);

            // without recipient info the row is a plain cc email
            if (null != host) {
                role.setVisibility(View.VISIBLE);
                verification.setVisibility(View.VISIBLE);

                // Unknown roles get the cancel icon; unknown verification types below do the same.
                switch (host.getRoleType()) {
                    case ParticipantRole.SIGNER: {
                        role.setImageResource(R.drawable.a12_esign_signerrole);
                    }
                    break;
                    case ParticipantRole.DELEGATE_TO_SIGNER: {
                        role.setImageResource(R.drawable.a12_esign_delegator_sign);
                    }
                    break;
                    case ParticipantRole.DELEGATE_TO_APPROVER: {
                        role.setImageResource(R.drawable.a12_esign_delegator_approve);
                    }
                    break;
                    case ParticipantRole.APPROVER: {
                        role.setImageResource(R.drawable.a12_esign_approverrole);
                    }
                    break;
                    default: {
                        role.setImageResource(R.drawable.a12_esign_cancel);
                    }
                }

                switch (host.getVerificationType()) {
                    case RecipientInfo.VERIFICATION_TYPE_EMAIL:
                        verification.setImageResource(R.drawable.a12_esign_emailverify);
                        break;
                    case RecipientInfo.VERIFICATION_TYPE_PASSWORD:
                        verification.setImageResource(R.drawable.a12_esign_passwordverify);
                        break;
                    case RecipientInfo.VERIFICATION_TYPE_PHONE:
                        verification.setImageResource(R.drawable.a12_esign_phoneverify);
                        break;
                    case RecipientInfo.VERIFICATION_TYPE_KBA:
                        verification.setImageResource(R.drawable.a12_esign_kbaverify);
                        break;
                    case RecipientInfo.VERIFICATION_TYPE_GOV_ID:
                        verification.setImageResource(R.drawable.a12_gov_id_verify);
                        break;
                    case RecipientInfo.VERIFICATION_TYPE_ADOBE_SIGN:
                        verification.setImageResource(R.drawable.a12_esign_adobesign_verify);
                        break;
                    default:
                        verification.setImageResource(R.drawable.a12_esign_cancel);
                }

                // Flags rows whose chosen verification lacks its data: password verification with
                // no password, or phone verification with no phone number.
                if (host.getVerificationType() == RecipientInfo.VERIFICATION_TYPE_PASSWORD &&
                        TextUtils.isEmpty(host.getPassword())) {
                    errorIndicator.setVisibility(View.VISIBLE);
                } else if(host.getVerificationType() == RecipientInfo.VERIFICATION_TYPE_PHONE &&
                        TextUtils.isEmpty(host.getPhoneNumber())){
                    errorIndicator.setVisibility(View.VISIBLE);
                } else {
                    errorIndicator.setVisibility(View.GONE);
                }

                // Final copies for the click listener; a new listener is set on each bind, so it
                // always matches the row now shown.
                final RecipientInfo myInfo = host;
                final int mySection = ptr.ViewHolderSection;
                // Opens the per-recipient options screen with the recipient and its section,
                // started for RC_RECIPIENT_OPTIONS.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.hideKeyboard(adapter.mActivity);
                        Intent intent = new Intent(adapter.mActivity, RecipientOptionsActivity.class);
                        intent.putExtra("com.adobe.mellaria.ui.RECIPIENT_ORIGINAL_INFO", (Parcelable) myInfo);
                        intent.putExtra("com.adobe.mellaria.ui.RECIPIENT_SECTION", mySection);
                        adapter.mActivity.startActivityForResult(intent, Constants.RC_RECIPIENT_OPTIONS);
                    }
                });
            } else {
                role.setVisibility(View.GONE);
                verification.setVisibility(View.GONE);

                // Cc rows pass only their email to the cc options screen, started for
                // RC_CC_OPTIONS.
                final String myEmail = item;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.hideKeyboard(adapter.mActivity);
                        Intent intent = new Intent(adapter.mActivity, CcOptionsActivity.class);
                        intent.putExtra("com.adobe.mellaria.ui.CC_ORIGINAL_EMAIL", myEmail);
                        adapter.mActivity.startActivityForResult(intent, Constants.RC_CC_OPTIONS);
                    }
                });
            }
        }

        @Override
        public void setSelected(boolean isSelected) {
            itemView.setSelected(isSelected);
        }
    }

    // ------------------------------------------------------------

    private static class InputViewHolder extends RecipientViewHolder {
        /**
         * Email entry row with contact autocomplete and a contact-picker button;
         * inputViewHolderInstance lets the listeners reach this holder.
         */
        final InputViewHolder inputViewHolderInstance = this;
        final AutoCompleteTextView inputView = (AutoCompleteTextView) itemView.findViewById(R.id.add_recipient);
        final ImageButton contactButton = (ImageButton) itemView.findViewById(R.id.pick_contact);

        public InputViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.recipient_input_row, parent, false));
        }

        /**
         * getGlobalVisibleRect returns false when no part of the field is on screen; then no focus
         * is requested and the caller tries again later.
         */
        public boolean requestFocusOnVisible() {
            Rect bounds = new Rect();
            if (inputView.getGlobalVisibleRect(bounds)) {
                inputView.requestFocus();
                return true;
            }
            return false;
        }

        /**
         * Sends non-empty text through the editor action listener as though Enter were pressed, so
         * typed but unsubmitted addresses are still processed.
         */
        public void commitEditText() {
            if (inputView.getText().length() > 0) {
                inputView.onEditorAction(KeyEvent.KEYCODE_ENTER);
            }
        }

        /**
         * The keyboard action decides where Enter leads: always NEXT for host, NEXT for to only
         * when a cc input follows, otherwise DONE.
         */
        public void setImeOptions(@ViewHolderSection int viewHolderSection, boolean hasCC) {
            switch (viewHolderSection) {
                case VIEWHOLDERSECTION_HOST: {
                    inputView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                break;
                case VIEWHOLDERSECTION_TO: {
                    inputView.setImeOptions(hasCC ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
                }
                break;
                default: {
                    inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
                break;
            }
        }

        public void bind(RecipientsRecyclerAdapter adapter, ParsedIndex ptr) {

            switch (ptr.ViewHolderSection) {
                case VIEWHOLDERSECTION_HOST: {
                    inputView.setHint(itemView.getResources().getString(R.string.IDS_REQUIRED_PLACEHOLDER));
                }
                break;
                case VIEWHOLDERSECTION_TO: {
                    inputView.setHint(itemView.getResources().getString(R.string.email_message));
                }
                break;
                case VIEWHOLDERSECTION_CC: {
                    inputView.setHint(itemView.getResources().getString(R.string.cc_message));
                }
                break;
            }

            setImeOptions(ptr.ViewHolderSection, adapter.isShowingCc());

            // A new contacts adapter is created on every bind.
            ContactsAdapter contactsAdapter = new ContactsAdapter(adapter.mActivity);
            inputView.setAdapter(contactsAdapter);
            // Recycled input rows start clean, with no error and no leftover text.
            inputView.setError(null);
            inputView.setText("");

            // Losing focus commits pending text with scrolling flagged as suspended for the
            // duration; gaining focus commits too.
            inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        adapter.suspendScrolling(true);
                        inputViewHolderInstance.commitEditText();
                        adapter.suspendScrolling(false);
                    } else {
                        inputViewHolderInstance.commitEditText();
                    }
                }
            });

            final int section = ptr.ViewHolderSection;
            inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;

                    // commitEditText passes the enter key code as the action id
                    if (KeyEvent.KEYCODE_ENTER == actionId ||
                            EditorInfo.IME_ACTION_DONE == actionId ||
                            EditorInfo.IME_ACTION_NEXT == actionId ||
                            (actionId == EditorInfo.IME_NULL && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {

                        // From here on focus changes no longer commit this field until the row is
                        // bound again.
                        v.setOnFocusChangeListener(null);

                        // Empty field: focus moves to the next input, host to to and to to cc; cc,
                        // or to while cc is hidden, gives -1.
                        if (TextUtils.isEmpty(v.getText())) {
                            v.setError(null);

                            int focusPosition = -1;
                            switch (section) {
                                case VIEWHOLDERSECTION_HOST: {
                                    focusPosition = adapter.findInputFieldForSection(VIEWHOLDERSECTION_TO);
                                }
                                break;
                                case VIEWHOLDERSECTION_TO: {
                                    focusPosition = adapter.findInputFieldForSection(VIEWHOLDERSECTION_CC);
                                }
                                break;
                            }
                            if (focusPosition == -1) {
                                // With nowhere to go only DONE hides the keyboard; NEXT or Enter
                                // leave it open.
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    Helper.hideKeyboard(inputView.getContext(), inputView.getWindowToken());
                                }
                            } else {
                                adapter.scrollToPositionAndSetFocus(focusPosition);
                            }
                        } else if (CommonHelper.isValidEmail(v.getText())) {
                            if (CommonHelper.isNetworkAvailable(v.getContext())) {
                                // Static, so shared by every adapter instance: while a lookup
                                // runs, further entries are ignored rather than queued and their
                                // text stays in the field.
                                if (!addingRow) {
                                    addingRow = true;

                                    // Only the lookup uses the encoded form; the stored email is
                                    // the raw field text as it was when the entry was made.
                                    final String email = v.getText().toString();
                                    String emailUrlEncoded = ServerUtils.urlEncodeEmailString(email);

                                    // The callback runs when the lookup finishes; it builds the
                                    // recipient from the returned authentication methods and
                                    // default, stores it in the section's list and clears the
                                    // field.
                                    RepositoryManager.getRecipientSettingsRepo().getRecipientSettings((recipientSettings) -> {
                                        // A null result adds nothing and leaves the text in place,
                                        // but addingRow is still reset so the entry can be
                                        // retried.
                                        if (recipientSettings != null) {
                                            switch (section) {
                                                case VIEWHOLDERSECTION_HOST: {
                                                    RecipientInfo info = new RecipientInfo(email,
                                                            (ArrayList<String>) recipientSettings.getAvailableAuthenticationMethods(),
                                                            recipientSettings.getSignerAuthDefault());
                                                    adapter.mAgreement.setAgreementHostSign(info);
                                                    // The new host signer replaces any earlier one;
                                                    // notifyItemAdded turns the host input row into an
                                                    // item row.
                                                    adapter.notifyItemAdded(section, 0);
                                                }
                                                break;
                                                case VIEWHOLDERSECTION_TO: {
                                                    RecipientInfo info = new RecipientInfo(email,
                                                            (ArrayList<String>) recipientSettings.getAvailableAuthenticationMethods(),
                                                            recipientSettings.getSignerAuthDefault());
                                                    adapter.mAgreement.getAgreementTo().add(info);
                                                    // Appended at the end of the signer list; the index
                                                    // passed equals the new size.
                                                    adapter.notifyItemAdded(section, adapter.mAgreement.getAgreementTo().size());
                                                }
                                                break;
                                                case VIEWHOLDERSECTION_CC: {
                                                    adapter.mAgreement.getAgreementCc().add(email);
                                                    adapter.notifyItemAdded(section, adapter.mAgreement.getAgreementCc().size());
                                                }
                                                break;
                                            }
                                            v.setError(null);
                                            v.setText("");
                                        }
                                        // Reset on every callback, success or not; Unit.INSTANCE
                                        // is the value the Kotlin callback type expects.
                                        addingRow = false;
                                        return Unit.INSTANCE;
                                    }, emailUrlEncoded);
                                }
                            } else {
                                // Without network the text is kept and only an info message is
                                // shown.
                                CommonHelper.showInfo(v.getContext(), R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION, false, null);
                            }
                        } else {
                            // An invalid address is shown as a field error and the text is kept
                            // for correction.
                            v.setError(v.getResources().getString(R.string.IDS_ENTER_VALID_EMAIL_ADDRESS));
                        }

                        // Each of the four accepted actions is consumed whatever the outcome; any
                        // other action returns false.
                        handled = true;
                    }

                    return handled;
                }
            });

            // contact picker request codes: 15 host, 13 to, 14 cc
            final int contactSection = (ptr.ViewHolderSection == VIEWHOLDERSECTION_HOST) ? Constants.PICK_CONTACT_REQUEST_HOST : (ptr.ViewHolderSection == VIEWHOLDERSECTION_TO) ? Constants.PICK_CONTACT_REQUEST_TO : Constants.PICK_CONTACT_REQUEST_CC;

            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.hideKeyboard(adapter.mActivity);
                    final String readContactsPermission[] = {Manifest.permission.READ_CONTACTS};
                    // Permission request code follows the pick code: host, cc, and to for anything
                    // else.
                    final int permissionRequestCode = (Constants.PICK_CONTACT_REQUEST_HOST == contactSection) ?
                            Constants.RC_PERMISSION_CONTACTS_HOST :
                            ((Constants.PICK_CONTACT_REQUEST_CC == contactSection) ?
                                    Constants.RC_PERMISSION_CONTACTS_CC :
                                    Constants.RC_PERMISSION_CONTACTS_TO);

                    // The picker opens only when ensurePermissions returns true; otherwise the
                    // click ends here.
                    boolean ensurePermissions = Helper.ensurePermissions(adapter.mActivity, readContactsPermission, R.string.read_contacts_permission_rationale, permissionRequestCode);

                    if(!ensurePermissions){
                        return;
                    }

                    // Passes the section's pick request code as the request code of the picker
                    // activity.
                    adapter.pickContact(contactSection);
                }
            });
        }

        /**
         * Returns null for null or any other holder type, since instanceof is false for both.
         */
        public static InputViewHolder fromViewHolder(RecyclerView.ViewHolder viewHolder) {
            InputViewHolder holder = null;
            if (viewHolder instanceof InputViewHolder) {
                holder = (InputViewHolder) (viewHolder);
            }
            return holder;
        }
    }

    // ------------------------------------------------------------

    private static class OrderToggleViewHolder extends RecipientViewHolder {
        /**
         * Toggle row at position 0 that switches the agreement between ordered and any-order
         * signing.
         */
        final Switch signingOrderSwitch = (Switch) itemView.findViewById(R.id.signing_order_switch);
        final TextView signingOrderLabel = (TextView) itemView.findViewById(R.id.signing_order_label);

        public OrderToggleViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.recipient_ordertoggle_row, parent, false));
        }

        public void bind(RecipientsRecyclerAdapter adapter, ParsedIndex ptr) {

            // Tapping the label toggles the switch, which fires its change listener just like a
            // direct tap.
            signingOrderLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signingOrderSwitch.toggle();
                }
            });

            // Checked means the SEQUENTIAL flow. The previous bind's listener is removed first, so
            // setting the state does not fire it.
            signingOrderSwitch.setOnCheckedChangeListener(null);
            signingOrderSwitch.setChecked(adapter.mAgreement.getSignatureFlow() == WS_Enums.SignatureFlow.SEQUENTIAL);
            signingOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flow is stored as a string; turning ordering off also sets
                    // add-my-signature to true.
                    if (isChecked) {
                        adapter.mAgreement.setSignatureFlow("Order Entered");
                    } else {
                        adapter.mAgreement.setSignatureFlow("Any Order");
                        adapter.mAgreement.setAddMySignature(true);
                    }

                    // Rebinds the signer rows so their grabbers follow the new setting.
                    adapter.setCanReorder(isChecked);

                    // Records the toggle direction together with whether the screen is in person
                    // or send.
                    ESDCMAnalytics.getInstance().trackAction(
                            isChecked ? "Complete in order listed on" : "Complete in order listed off",
                            adapter.mShowHostSigning ? "In-Person Signing" : "Send for Signature",
                            "Recipient Pane", null);
                }
            });
        }
    }

    // ------------------------------------------------------------
    public boolean canReorder() {
        // Read by ItemViewHolder bind to decide whether signer rows get a usable grabber.
        return mCanReorder;
    }

    public ItemTouchHelper getTouchHelper() {
        return mTouchHelper;
    }

    /**
     * Reports the flag that InputViewHolder sets around its commit on focus loss.
     */
    public boolean isScrollingSuspended() {
        return mScrollingSuspended;
    }

    public boolean isShowingCc() {
        return mShowCC;
    }

    public boolean isShowingHostSigning() {
        return mShowHostSigning;
    }

    /**
     * Set true and back to false around the commit that runs when an input field loses focus.
     */
    public void suspendScrolling(boolean bSuspend) {
        mScrollingSuspended = bSuspend;
    }

    // ------------------------------------------------------------

    private class RecipientUndoInfo {
        /**
         * One undo stack entry: the removed recipient and the parsed position it is restored to.
         */
        public final RecipientInfo recipientInfo;
        public final ParsedIndex index;

        RecipientUndoInfo(RecipientInfo info, ParsedIndex ptr) {
            recipientInfo = info;
            index = ptr;
        }

        RecipientUndoInfo(String cc, ParsedIndex ptr) {
            // Cc emails are wrapped in a RecipientInfo so signer and cc removals share one stack.
            recipientInfo = new RecipientInfo(cc);
            index = ptr;
        }
    }
}
