/*
 * Base EditText for text form fields that maps the values pushed through ARTextBasedView onto
 * Android text settings. A font name becomes a Typeface family and style, and a size in page units
 * becomes an inch-based text size. Color components in 0..1 become an opaque color, quadding
 * becomes horizontal gravity, and a format code picks the keyboard input type. adjustPadding works
 * from the field's border padding and the current text size, so its result depends on whether
 * setFontProperty ran first.
 */
package com.adobe.libs.pdfviewer.forms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.adobe.libs.pdfviewer.PVApp;

public abstract class AREditText extends AppCompatEditText implements ARTextBasedView
{    
    /**
     * Converts page units to inches: 72 page units make one inch, so a size of 12 becomes 12/72 ≈
     * 0.167 in.
     */
    protected static final float PAGE_UNIT = 1.0f/72.0f;
    
    // Alignments
    protected static final int LEFT = 0;
    protected static final int CENTER = 1;
    protected static final int RIGHT = 2;

    protected static final String DROID_SERIF = "DroidSerif";
    protected static final String DROID_SANS_MONO = "DroidSansMono";
    protected static final String ITALIC = "Italic";
    protected static final String BOLD = "Bold";
    protected static final String BOLD_ITALIC = "BoldItalic";

    /**
     * Splits the name on '-'. The first part picks the family: serif, monospace, or sans-serif for
     * anything else. Only when there are exactly two parts does the second part pick the style,
     * e.g. "DroidSerif-BoldItalic" gives bold italic serif while "DroidSerif-Bold-X" stays normal.
     * A null name throws NullPointerException.
     */
    public static Typeface getTypefaceForFontName(String fontName)
    {
        Typeface typeface = Typeface.SANS_SERIF;
        int style = Typeface.NORMAL;
        
        String[] fontProperties = fontName.split("-");
        if (fontProperties.length > 0)
        {
            // Should start with "DroidSerif" or "DroidSansMono"
            if (fontProperties[0].equals(DROID_SERIF))
                typeface = Typeface.SERIF;
            else if (fontProperties[0].equals(DROID_SANS_MONO))
                typeface = Typeface.MONOSPACE; 

            if (fontProperties.length == 2)
            {
                // Second part is the style. For italic it's possible
                // that this is "BoldItalic"
                if (fontProperties[1].equals(BOLD))
                    style = Typeface.BOLD;
                else if (fontProperties[1].equals(BOLD_ITALIC))
                    style = Typeface.BOLD_ITALIC;
                else if (fontProperties[1].equals(ITALIC))
                    style = Typeface.ITALIC;
            }
        }

        return Typeface.create(typeface, style);
    }

    /**
     * Key listener for the decimal formats: it accepts digits, minus, period and comma, and
     * reports a signed decimal number input type so the soft keyboard shows a numeric layout.
     */
    private static class SignedDecimalKeyListener extends DigitsKeyListener {
        private final char[] acceptedCharacters = {'0','1','2','3','4','5','6','7','8','9','-','.',','};
        @Override
        protected char[] getAcceptedChars() {
            return acceptedCharacters;
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
    }

    public AREditText(Context ctx)
    {
        super(ctx);
        // The flags are ORed onto the existing options; IME_FLAG_NO_EXTRACT_UI keeps the keyboard
        // from opening its full-screen extract editor, for example in landscape.
        setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NONE);
    }
    
    // Implemented methods of ARTextBasedView interface
    @Override
    public void setFontProperty(String font, float size)
    {
        Typeface typeface = getTypefaceForFontName(font);
        
        // A size of zero or below leaves the current text size unchanged, so only the typeface is
        // applied.
        setTypeface(typeface);

        // The size is in page units; it is applied in inches.
        if(size > 0)
            setTextSize(TypedValue.COMPLEX_UNIT_IN, size * PAGE_UNIT);
    }

    @Override
    public void setTextColorProperty(float r, float g, float b)
    {
        // Components are expected in 0..1 and are scaled and truncated to 0..255, e.g. 0.5 becomes
        // 127; alpha is always fully opaque.
        setTextColor(Color.rgb((int)(r * 255), (int)(g * 255), (int)(b * 255)));
    }

    @Override
    public void setValueProperty(final String text)
    {
        String txt = text; 
        // Carriage returns become newlines so the EditText breaks lines on them, e.g. "a\rb"
        // becomes "a\nb"; a null value is passed on unchanged.
        if(txt != null)
            txt = txt.replace('\r', '\n');
            
        setText(txt);
    }

    @Override
    public String getValueProperty()
    {
        return getText().toString();
    }

    @Override
    public void setQuaddingProperty(int quadding)
    {
        // The vertical gravity is kept; only the horizontal one is replaced.
        switch (quadding)
        {
            case CENTER:
                setGravity((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_HORIZONTAL);
                break;

            case RIGHT:
                setGravity((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.RIGHT);
                break;

            case LEFT:  // fall through...
            // Any value other than CENTER or RIGHT, including unknown ones, aligns left.
            default:
                setGravity((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.LEFT);
                break;
        }
    }

    /**
     * position must lie within 0..text length; EditText.setSelection throws
     * IndexOutOfBoundsException outside that range.
     */
    @Override
    public void setCursor(int position)
    {
        // If nothing is selected, position and selection mean the same...
        setSelection(position);
    }

    @Override
    public void setFormatProperty(@FORMAT int type)
    {
        // The decimal formats install a key listener, and TextView takes the input type from that
        // listener's getInputType. Integer number and percent allow a sign, ZIP and SSN allow
        // plain digits, and phone uses the phone keypad. Date, time, arbitrary, custom and none
        // leave the current input settings as they are.
        switch(type)
        {
            case FORMAT.FORMAT_NUMBER_WITH_DECIMAL:
            case FORMAT.FORMAT_PERCENT_WITH_DECIMAL:

                setKeyListener(new SignedDecimalKeyListener());
                break;

            case FORMAT.FORMAT_NUMBER:
            case FORMAT.FORMAT_PERCENT:
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;

            case FORMAT.FORMAT_SPECIAL_ZIP:
            case FORMAT.FORMAT_SPECIAL_ZIP_PLUS_4:
            case FORMAT.FORMAT_SPECIAL_SSN:
                setInputType(InputType.TYPE_CLASS_NUMBER);                
                break;

            case FORMAT.FORMAT_SPECIAL_PHONE:
                setInputType(InputType.TYPE_CLASS_PHONE);
                break;

            default:
                // No filter as default.
                break;
        }
    }

    @Override
    public void commit()
    {
    }

    @Override
    public float getTextWidth(String text)
    {
        // Measures in pixels with the view's own paint, so the result reflects the typeface and
        // size last applied; it returns 0 when there is no paint.
        Paint textPaint = getPaint();
        return textPaint != null ? textPaint.measureText(text) : 0;
    }

    @Override
    public void setRotationProperty(int rotation)
    {
        // N.A.
    }

    /**
     * Horizontal and bottom padding are twice the field's border padding, rounded. Top padding is
     * the same value when noVerticalPadding is true; otherwise a fifth of the text size is added.
     * Example: border padding 1.5 gives 3, and with a text size of 42 px at density 2, (3 + 8.4) *
     * 2 = 22.8 rounds to 23, then 23 / 2 = 11.5 truncates to 11.
     */
    public void adjustPadding(long nativeFieldAddress, boolean noVerticalPadding)
    {
    	// Density comes from the application context, not from this view's context.
    	DisplayMetrics metrics = PVApp.getAppContext().getResources().getDisplayMetrics();

        int padding = (int)Math.round(2.0 * ARUIView.getFieldBorderPadding(nativeFieldAddress));
        int verticalPadding = 0;

        if (noVerticalPadding) {
            verticalPadding = padding;
        }
        else {
            verticalPadding = (int)(Math.round((padding + getTextSize() / 5.0f) * metrics.density) / metrics.density);
        }

        setPadding(padding, verticalPadding, padding, padding);
    }

    @Override
    public void setPaddingProperty(int padding)
    {
        // Applies the same value to all four sides, replacing whatever adjustPadding set.
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void disconnectField()
    {
        // nothing to disconnect
    }
}
