/*
 * A search box. While it is unfocused and empty, it draws its hint and left icon centred. Once it
 * is focused, they return to normal alignment and a clear icon shows on the right while there is
 * text. The view registers itself as its own focus, key and text listener. The fields hasFocus,
 * enterPressed and rightDrawable carry state from those callbacks into onDraw and onTouchEvent.
 * Tapping the clear icon's strip empties the text. Enter hides the keyboard and passes the text to
 * the search listener.
 */
package com.music.mp3.trutinh.nhacvang.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.music.mp3.trutinh.nhacvang.R;

public class SearchEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * Receives the text when Enter goes down. While it is null, Enter does nothing extra.
     */
    public OnSearchClickListener searchClickListener;
    /**
     * Switches onDraw between centred and normal layout. It only follows focus changes while the
     * text is empty and Enter was not the last key, so a field holding text keeps the focused
     * layout.
     */
    public boolean hasFocus = false;
    /**
     * Each key event overwrites this with whether that key was Enter.
     */
    public boolean enterPressed = false;
    public Drawable clearDrawable;
    /**
     * Equals clearDrawable while there is text and null while empty. onTouchEvent acts on taps
     * only when it is non-null.
     */
    public Drawable rightDrawable;
    public Drawable leftDrawable;
    /**
     * Snapshot of the four compound drawables, taken on the first unfocused draw and never
     * refreshed.
     */
    public Drawable[] compoundDrawables;
    /**
     * Raw screen coordinates of the last ACTION_UP, matched against the global visible rect.
     */
    public int rawX, rawY;
    public Rect visibleRect; // The bounds of the view

    public SearchEditText(Context context) {
        super(context);
        // Without attributes, clearDrawable stays null, so no clear icon ever appears.
        initListeners();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context
                .obtainStyledAttributes(attrs, R.styleable.SearchEditText);

        if (ta != null) {
            // The clearDrawable attribute is read as the clear icon; the array is recycled after.
            clearDrawable = ta.getDrawable(R.styleable.SearchEditText_clearDrawable);
            ta.recycle();
        }
        initListeners();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context
                .obtainStyledAttributes(attrs, R.styleable.SearchEditText);

        if (ta != null) {
            clearDrawable = ta.getDrawable(R.styleable.SearchEditText_clearDrawable);
            ta.recycle();
        }
        initListeners();
    }

    /**
     * Every constructor calls this, so all three callbacks are always wired to this instance.
     */
    public final void initListeners() {
        this.setOnFocusChangeListener(this);
        this.setOnKeyListener(this);
        this.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting the last character makes the length 0 and drops the clear icon. Typing one
        // character restores it.
        if (length() < 1) {
            rightDrawable = null;
        } else {
            rightDrawable = clearDrawable;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (hasFocus) {
            if (length() < 1) {
                rightDrawable = null;
            }
            // Focused before any unfocused draw: the left icon is taken before it is replaced.
            if (leftDrawable == null) {
                this.leftDrawable = getCompoundDrawables()[0];
            }
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
            super.onDraw(canvas);
        } else {
            // Compound drawables are captured once, on the first unfocused draw; the left icon
            // comes from slot 0 unless the focused branch took it first.
            if (compoundDrawables == null) {
                this.compoundDrawables = getCompoundDrawables();
            }

            if (leftDrawable == null) {
                this.leftDrawable = compoundDrawables[0];
            }

            // A hint and a left drawable are required here, because both are dereferenced without
            // checks.
            float textWidth = getPaint().measureText(getHint().toString());
            int drawablePadding = getCompoundDrawablePadding();

            float bodyWidth = textWidth + leftDrawable.getIntrinsicWidth() + drawablePadding;

            // Shifts the content so the hint-plus-icon body sits centred in the padded width. For
            // example, a width of 600, padding of 20 per side, a hint of 200, an icon of 40 and
            // drawable padding of 10 give a body of 250 and a shift of (600-250-40)/2 = 155.
            canvas.translate(((getWidth() - bodyWidth - getPaddingLeft() - getPaddingRight()) / 2), 0);
            super.onDraw(canvas);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes are ignored once text exists or right after Enter, which keeps the layout
        // from recentring.
        if (!enterPressed && TextUtils.isEmpty(getText().toString())) {
            this.hasFocus = hasFocus;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Any non-Enter key resets this to false.
        enterPressed = KeyEvent.KEYCODE_ENTER == keyCode;
        if (enterPressed && searchClickListener != null) {
            // Only the down event reports, so a single Enter press does not fire twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                searchClickListener.onSearchClick(view, getText().toString());
            }
        }
        // Returning false lets the EditText still process the key normally.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rightDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                if (visibleRect == null) {
                    visibleRect = new Rect();
                }
                getGlobalVisibleRect(visibleRect);
                // Narrows the rect to a strip on the right as wide as the icon. With right = 700
                // and a 48 px icon, taps at raw x 652 to 699 inside the view's height clear the
                // text.
                visibleRect.left = visibleRect.right - rightDrawable.getIntrinsicWidth();
                if (visibleRect.contains(rawX, rawY)) {
                    setText("");
                }
            }
        }
        // The superclass still gets every event, so taps also move the cursor and focus as usual.
        return super.onTouchEvent(event);
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.searchClickListener = listener;
    }

    public interface OnSearchClickListener {

        void onSearchClick(View view, String text);
    }
}
