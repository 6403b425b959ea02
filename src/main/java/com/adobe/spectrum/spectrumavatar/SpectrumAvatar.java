/*
 * Shows an image inside a card whose layout is picked by an integer size code. Each size change
 * removes the current children, inflates a fresh layout and looks up the card and image views
 * again. The constructor chain reads the XML attributes once in init. init always calls
 * setAvatarSize before it sets any image or disabled state, so the view fields exist before they
 * are used. The image and the dimmed state live on the inflated views, so they must be applied
 * after the last size change.
 */
package com.adobe.spectrum.spectrumavatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.adobe.spectrum.R;

public class SpectrumAvatar extends LinearLayout {

    private CardView mCardView;
    private ImageView mImageView;
    private int mSpectrumAvatarSize;
    /**
     * Becomes true on the first setAvatarSize call; setImageDrawable checks it so that a layout is
     * inflated before an image is set if no size was ever chosen.
     */
    private boolean flag = false;

    public SpectrumAvatar(@NonNull Context context) {
        this(context,null);
    }

    public SpectrumAvatar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SpectrumAvatar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context,attrs,defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){

        // Attributes are resolved from the XML and then from the defStyleAttr theme style; the
        // finally block recycles the array even if a setter throws.
        TypedArray spectrumAvatarAttrArray = context.obtainStyledAttributes(
                attrs, R.styleable.SpectrumAvatar,defStyleAttr,0);
        try {

        boolean disabled = spectrumAvatarAttrArray.getBoolean(R.styleable.SpectrumAvatar_spectrum_avatar_disabled,false);
        mSpectrumAvatarSize = spectrumAvatarAttrArray
                                .getInt(R.styleable.SpectrumAvatar_spectrum_avatar_size,0);

        // With no size attribute, code 0 selects the extra-extra-large layout, the same one the
        // default case uses.
        if( spectrumAvatarAttrArray.hasValue(R.styleable.SpectrumAvatar_spectrum_avatar_size)){
            int avatarSize =spectrumAvatarAttrArray
                    .getInt(R.styleable.SpectrumAvatar_spectrum_avatar_size, 0);
            setAvatarSize(avatarSize);
        } else {
            setAvatarSize(0) ;
        }

        if( spectrumAvatarAttrArray.hasValue(R.styleable.SpectrumAvatar_spectrum_avatar_drawableImageSrc)){
            Drawable drawableImage = spectrumAvatarAttrArray
                    .getDrawable(R.styleable.SpectrumAvatar_spectrum_avatar_drawableImageSrc);
            setImageDrawable(drawableImage);
        }

        // Applied last so the alpha lands on the card that setAvatarSize inflated above.
        disabled( disabled );

        } finally {
        spectrumAvatarAttrArray.recycle();
         }
    }


    // Method to set the image of avatar

    public void setImageDrawable(Drawable imageDrawable) {

        if (flag != true) {
            setAvatarSize(0);
        }

        mImageView.setImageDrawable(imageDrawable);

    }

    // Method to set disabled state of avatar

    public void disabled(boolean disable){

        // Disabled means the view is not enabled and the card is drawn at 30% opacity; re-enabling
        // restores full opacity.
        super.setEnabled(!disable);

        if ( disable ) {
            mCardView.setAlpha(0.3f);
        } else {
            mCardView.setAlpha(1f);
        }

    }

    // Method to set avatar size

    public void setAvatarSize (int avatarSize){

        flag = true;

        mSpectrumAvatarSize = avatarSize;

        // The old children are dropped, so the previous card, its alpha and its image are
        // discarded; callers must set the image and the disabled state again after resizing.
        removeAllViews();

        // Codes map to layouts as follows: 0 is extra-extra-large, 1 extra-large, 2 large, 3
        // medium and 4 small; any other value, for example 7, falls to the default
        // extra-extra-large layout.
        switch(mSpectrumAvatarSize){

            case 1: inflate(this.getContext(),R.layout.spectrum_avatar_extra_large,this);

                            mCardView = (CardView) findViewById(R.id.spectrum_avatar_card_view);
                            mImageView = (ImageView) findViewById(R.id.spectrum_avatar_image_view);
                        break;
            case 0: inflate(this.getContext(), R.layout.spectrum_avatar_extra_extra_large, this);

                            mCardView = (CardView) findViewById(R.id.spectrum_avatar_card_view);
                            mImageView = (ImageView) findViewById(R.id.spectrum_avatar_image_view);
                            break;
            case 2: inflate(this.getContext(), R.layout.spectrum_avatar_large, this);

                            mCardView = (CardView) findViewById(R.id.spectrum_avatar_card_view);
                            mImageView = (ImageView) findViewById(R.id.spectrum_avatar_image_view);
                        break;
            case 3: inflate(this.getContext(),R.layout.spectrum_avatar_medium,this);

                            mCardView = (CardView) findViewById(R.id.spectrum_avatar_card_view);
                            mImageView = (ImageView) findViewById(R.id.spectrum_avatar_image_view);
                        break;
            case 4: inflate(this.getContext(),R.layout.spectrum_avatar_small,this);

                            mCardView = (CardView) findViewById(R.id.spectrum_avatar_card_view);
                            mImageView = (ImageView) findViewById(R.id.spectrum_avatar_image_view);
                break;
            default: inflate(this.getContext(), R.layout.spectrum_avatar_extra_extra_large, this);

                            mCardView = (CardView) findViewById(R.id.spectrum_avatar_card_view);
                            mImageView = (ImageView) findViewById(R.id.spectrum_avatar_image_view);
        }

    }

    /**
     * Returns the code last stored, not the layout used: after setAvatarSize(7) it returns 7
     * although the extra-extra-large layout is shown.
     */
    public int getAvatarSize(){
        return mSpectrumAvatarSize;
    }

}
