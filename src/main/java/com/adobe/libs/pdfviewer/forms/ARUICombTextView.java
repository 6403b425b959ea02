/*
 * Acts as one single-character cell of a comb form field inside an ARUICombView whose boxes have
 * ids 0..n-1. The box is its own listener for focus, clicks, touches, keys and text changes.
 * beforeTextChanged and onTextChanged detect overflow or deletion and move characters into
 * neighbouring boxes through the parent's setBoxValue and deleteBoxValue. afterTextChanged then
 * trims every box back to one character. A static flag shared by all boxes stops those cascaded
 * edits from re-entering the watcher, and clicks or touches send focus to the last filled box, or
 * to box 0 when the comb is empty.
 */
package com.adobe.libs.pdfviewer.forms;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.adobe.libs.buildingblocks.utils.BBSipUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.PVDocLoaderManager;

public class ARUICombTextView extends AREditText implements View.OnFocusChangeListener, View.OnCreateContextMenuListener, View.OnClickListener, View.OnTouchListener, View.OnKeyListener, TextWatcher {
    /**
     * Codes returned by getCursorPosition: BEFORE when the caret sits at index 0 of the box, AFTER
     * at index 1, NONE for any other index.
     */
    public static final int CURSOR_POSITION_AFTER = 2;
    public static final int CURSOR_POSITION_BEFORE = 1;
    public static final int CURSOR_POSITION_NONE = 0;
    /**
     * Shared by every box: onTextChanged clears it while it rewrites this and other boxes, so the
     * watcher calls those rewrites trigger return at once. Every exit path must set it back to
     * true, or all boxes stop reacting.
     */
    private static boolean sCanEnterTextWatcher = true;
    private final PVDocLoaderManager mDocLoaderManager;
    /**
     * Set in beforeTextChanged; false when the characters about to be inserted outnumber the
     * comb's empty boxes.
     */
    private boolean mEnoughSpace;
    /**
     * Text of the box just before the pending change, captured in beforeTextChanged and written
     * back when new characters are moved out to other boxes.
     */
    String mBeforeValue = null;

    /**
     * MATCH_PARENT with weight 1 gives each box an equal share of the parent row. Centered
     * single-line text, no background and a no-suggestions input type keep each cell a plain
     * one-character slot.
     */
    public ARUICombTextView(PVDocLoaderManager docLoaderManager, Context context, int w, int h, int l, int t, long field) {
        super(context);
        this.mDocLoaderManager = docLoaderManager;
        this.mEnoughSpace = true;
        setSingleLine(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);
        setOnFocusChangeListener(this);
        setOnCreateContextMenuListener(this);
        setOnClickListener(this);
        setOnTouchListener(this);
        addTextChangedListener(this);
        setOnKeyListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(0);
    }

    /**
     * With shouldReturnPlaceBeforeCurrent the selection end is stepped back by one, which gives
     * where the caret stood before the last typed character. Typing one character at index 0
     * leaves the end at 1, which becomes 0 and yields BEFORE. Typing after an existing character
     * leaves the end at 2, which becomes 1 and yields AFTER.
     */
    private int getCursorPosition(boolean shouldReturnPlaceBeforeCurrent) {
        int cursorIndex = getSelectionEnd();
        if (shouldReturnPlaceBeforeCurrent) {
            cursorIndex--;
        }
        if (cursorIndex == 0) {
            return CURSOR_POSITION_BEFORE;
        }
        return cursorIndex == 1 ? CURSOR_POSITION_AFTER : CURSOR_POSITION_NONE;
    }

    /**
     * True while the box holds more than one character, which only lasts between an insertion and
     * the trim in afterTextChanged.
     */
    private boolean contentExceedsCapacity() {
        return getText().length() > 1;
    }

    /**
     * Uses the window's focused view rather than this, so the text callbacks act on whichever comb
     * box has focus. Returns null when focus is elsewhere, and requires the context to be an
     * Activity.
     */
    private ARUICombTextView getCurrentFocusedBox() {
        Activity activity = (Activity) getContext();
        View focused = activity.getWindow().getCurrentFocus();
        if (focused instanceof ARUICombTextView) {
            return (ARUICombTextView) focused;
        }
        return null;
    }

    /**
     * A box with a character gets focus, or the keyboard if it already has focus, with the caret
     * after that character. Otherwise the target is the last filled box, found as child count
     * minus empty boxes minus one: with 5 boxes and 2 filled this is index 1. With none filled the
     * index is -1, getChildAt gives null, and box 0 is focused with the caret at its start.
     */
    protected boolean onClickTouch(View v) {
        ARUICombTextView box = (ARUICombTextView) v;
        if (box != null && box.getText().length() > 0) {
            if (box.hasFocus()) {
                BBSipUtils.showKeyboard(PVApp.getAppContext(), box);
            } else {
                box.requestFocus();
            }
            box.setSelection(1);
            return true;
        }
        ARUICombView comb = (ARUICombView) box.getParent();
        ARUICombTextView nextSibling = (ARUICombTextView) comb.getChildAt((comb.getChildCount() - comb.getNumberOfEmptyBoxes()) - 1);
        if (nextSibling != null) {
            if (nextSibling.hasFocus()) {
                BBSipUtils.showKeyboard(PVApp.getAppContext(), nextSibling);
            } else {
                nextSibling.requestFocus();
            }
            nextSibling.setSelection(1);
        } else {
            ARUICombTextView combBox0 = (ARUICombTextView) comb.getChildAt(0);
            if (combBox0.hasFocus()) {
                BBSipUtils.showKeyboard(PVApp.getAppContext(), combBox0);
            } else {
                combBox0.requestFocus();
            }
            combBox0.setSelection(0);
        }
        return true;
    }

    /**
     * Hides the soft keyboard before the box leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        onFocusChange(this, false);
        BBSipUtils.hideKeyboard(PVApp.getAppContext(), this);
        super.onDetachedFromWindow();
    }

    /**
     * On gaining focus, shows the keyboard and records this box in the parent comb, which hands
     * focus back to it when the comb itself is focused; losing focus does nothing here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            BBSipUtils.showKeyboard(PVApp.getAppContext(), this);
            ViewParent parent = getParent();
            if (parent instanceof ARUICombView) {
                ((ARUICombView) parent).setFocusedChildView(this);
            }
        }
    }

    /**
     * Removes the paste entry from this box's context menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.removeItem(android.R.id.paste);
    }

    @Override
    public void onClick(View v) {
        onClickTouch(v);
    }

    /**
     * The true result from onClickTouch consumes the event, so EditText's own touch handling does
     * not place the caret.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onClickTouch(v);
    }

    /**
     * Works on the focused box after its text changed; count is the number of new characters and
     * before the number replaced. A one-character removal at index 0 shifts later boxes left. An
     * overflow larger than the free boxes is cut down, and a smaller overflow is restored here and
     * spread into boxes from this one or the next. A first character typed into box 0 is
     * re-entered through setBoxValue.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!sCanEnterTextWatcher) {
            return;
        }
        // Cleared before any edit below so the nested text changes on this and other boxes skip
        // this method.
        sCanEnterTextWatcher = false;
        ARUICombTextView combBox = getCurrentFocusedBox();
        if (combBox != null) {
            ARUICombView comb = (ARUICombView) combBox.getParent();
            int id = -1;
            if (count <= 0) {
                // Only a one-character removal at index 0 of a box that had text counts as a user
                // delete; deleteValue raises the implicit-delete flag so clearing the whole comb
                // does not cascade. When deleteBoxValue returns false, focus moves to the previous
                // box with the caret at its end, and setFocus clamps -1 to 0.
                if (!comb.isImplicitDelete() && start == 0 && before == 1 && count == 0 && this.mBeforeValue.length() != 0) {
                    int deletedId = combBox.getId();
                    if (!comb.deleteBoxValue(deletedId)) {
                        comb.setFocus(deletedId - 1, false);
                    }
                }
            } else if (!this.mEnoughSpace) {
                int cursorPlace = combBox.getCursorPosition(true);
                if (cursorPlace == CURSOR_POSITION_BEFORE) {
                    Editable text = combBox.getText();
                    int len = combBox.getText().length();
                    // With the caret before the original character, leading characters are dropped
                    // until one remains: 3 characters with count 2 deletes min(2, 2) = 2. Other
                    // caret positions are left to afterTextChanged, which keeps only the first
                    // character.
                    text.delete(0, Math.min(count, Math.max(len - 1, 0)));
                }
            } else if (combBox.contentExceedsCapacity()) {
                // Caret BEFORE sends the new characters into this box onward; caret AFTER with a
                // single character sends it into the next box. Any other case leaves id at -1, and
                // only the trim in afterTextChanged applies.
                int cursorPlace = combBox.getCursorPosition(true);
                if (cursorPlace == CURSOR_POSITION_BEFORE) {
                    id = combBox.getId();
                } else if (cursorPlace == CURSOR_POSITION_AFTER && count == 1) {
                    id = combBox.getId() + 1;
                }
                if (id >= 0) {
                    // Spread the typed characters over this and the following boxes
                    boolean cursorAlreadySet = false;
                    for (int i = 0; i < count; i++) {
                        int boxScalarValueFrom = start + i;
                        CharSequence sub = s.subSequence(boxScalarValueFrom, boxScalarValueFrom + 1);
                        // Each typed position in this box is overwritten with the pre-change text,
                        // and the typed character goes to box id through setBoxValue, which shifts
                        // occupied boxes right. Incrementing id makes multi-character input fill
                        // consecutive boxes.
                        combBox.getText().replace(boxScalarValueFrom, boxScalarValueFrom + 1, this.mBeforeValue);
                        cursorAlreadySet = comb.setBoxValue(id, sub);
                        id++;
                    }
                    // Holds the result of the last setBoxValue only. When false, the caret is
                    // placed here: at the start of the box after the last one written for BEFORE,
                    // or at the end of the last one written for AFTER.
                    if (!cursorAlreadySet) {
                        if (cursorPlace == CURSOR_POSITION_BEFORE) {
                            comb.setFocus(id, true);
                        } else if (cursorPlace == CURSOR_POSITION_AFTER) {
                            comb.setFocus(id - 1, false);
                        }
                    }
                }
            } else if (combBox.getId() == 0 && comb.getValue().length() == 1) {
                String bufferValue = combBox.getText().toString();
                if (bufferValue.length() <= 0) {
                    // This early exit must restore the shared flag as well, otherwise every box's
                    // watcher would stay disabled.
                    sCanEnterTextWatcher = true;
                    return;
                }
                combBox.getText().delete(0, 1);
                if (!comb.setBoxValue(0, bufferValue)) {
                    comb.setFocus(0, false);
                }
            }
        }
        sCanEnterTextWatcher = true;
    }

    /**
     * The third parameter is the number of characters about to be replaced and count the number
     * about to be inserted. Capacity is judged against the focused box's comb, so pasting 4
     * characters with 3 empty boxes clears mEnoughSpace.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        this.mEnoughSpace = true;
        ARUICombTextView combBox = getCurrentFocusedBox();
        if (combBox != null) {
            ARUICombView comb = (ARUICombView) combBox.getParent();
            if (count > comb.getNumberOfEmptyBoxes()) {
                this.mEnoughSpace = false;
            }
            if (s != null) {
                this.mBeforeValue = s.toString();
            }
        }
    }

    /**
     * Enforces the one-character capacity by keeping only the first character, so "AB" becomes
     * "A"; it runs after onTextChanged has already moved any overflow elsewhere.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int endpos = s.length();
        if (endpos > 1) {
            s.delete(1, endpos);
        }
    }

    /**
     * Every key goes first to the document's forms widget handler, and its result is returned for
     * everything but an unhandled Enter key-down.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isHandled = this.mDocLoaderManager.getDocViewManager().getFormsWidgetHandler().onKey(v, keyCode, event, false);
        // An unhandled Enter key-down is consumed
        if (isHandled || event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
            return isHandled;
        }
        return true;
    }

    @Override
    public void setFormatProperty(int format) {
        super.setFormatProperty(format);
    }

    /**
     * The box keeps no native field address; the parent comb holds and updates it.
     */
    @Override
    public void setNativeFieldAddress(long nAddress) {
    }
}
