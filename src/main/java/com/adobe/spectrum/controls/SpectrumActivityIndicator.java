/*
 * Draws a loading indicator as three pulsing dots, a horizontal bar or a circular arc, chosen by a
 * variant and scaled by a size of S, M or L. The constructor reads XML attributes. Every call to
 * setVariant, setSize or setIndeterminate runs the matching init routine, which rebuilds the
 * drawables and starts ObjectAnimators that drive their properties. onDraw paints the drawables of
 * the current variant and invalidates again so animated values keep reaching the screen. onMeasure
 * reports a fixed size that follows from the same init routine, and in determinate mode
 * setProgress sets the arc sweep or the bar's right edge directly.
 */
package com.adobe.spectrum.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class SpectrumActivityIndicator extends View {

  /**
   * Duration in milliseconds given to the animators; each init routine first sets its own default
   * here (800, 600 or 900).
   */
  int mAnimationDuration;
  /**
   * Extent of the dot row, set only by initDots and reported by onMeasure for the DOTS variant.
   */
  private float maxHeight;
  private float maxWidth;

  public SpectrumActivityIndicator(Context context) {
    this(context, null);
  }

  public SpectrumActivityIndicator(Context context, AttributeSet attrs) {
    this(context, attrs, R.style.ActivityIndicator);
  }

  public SpectrumActivityIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.init(attrs);
  }
    private boolean mIndeterminate;
  private int mLineWidth;
  private int mLineHeight;
  private RadialDrawable mRadialDrawable;
  private LineDrawable mLineDrawable;
  private AnimatorSet mLineAnimatorSet;
  private AnimatorSet mRadialAnimatorSet;
  private int mRadialRadius;
  /**
   * Defaults apply when no attribute overrides them; init relies on the RADIAL default to build an
   * arc when neither size nor variant is given.
   */
  private SpectrumActivityIndicatorVariant mSpectrumActivityIndicatorVariant = SpectrumActivityIndicatorVariant.RADIAL;
  private SpectrumActivityIndicatorSize mSize = SpectrumActivityIndicatorSize.S;
  /**
   * The three dots and their six animators (one scale and one color animator per dot) serve only
   * the DOTS variant; initDots refills both lists and startAnimations starts the animators.
   */
  private ArrayList<DotDrawable> mDrawables = new ArrayList<>();
  private final List<Animator> mAnimations = new ArrayList<>();

  /**
   * Fraction of the duration that staggers each dot's start: with 800 ms, the dots start at 0, 280
   * and 560 ms.
   */
  public static final double START_DELAY_FACTOR = 0.35;

  private void init(AttributeSet attrs) {
    TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SpectrumActivityIndicator);
    try {
      // Read before size and variant, because setSize and setVariant build drawables at once and
      // must see the flag.
      if(array.hasValue(R.styleable.SpectrumActivityIndicator_adobe_spectrum_activity_indicator_indeterminate)) {
        mIndeterminate = array.getBoolean(R.styleable.SpectrumActivityIndicator_adobe_spectrum_activity_indicator_indeterminate, false);
      }
      if(array.hasValue(R.styleable.SpectrumActivityIndicator_size)) {
        int size = array.getInt(R.styleable.SpectrumActivityIndicator_size, 0);
        // setSize also rebuilds the current variant, still the RADIAL default here, so a variant
        // attribute read below builds a second time.
        setSize(size);
      }
      if(array.hasValue(R.styleable.SpectrumActivityIndicator_adobe_spectrum_activity_indicator_variant)) {
        int variant = array.getInt(R.styleable.SpectrumActivityIndicator_adobe_spectrum_activity_indicator_variant, 0);
        // Attribute values 0, 1 and 2 select DOTS, LINE and RADIAL; any other value leaves the
        // variant unchanged.
        switch(variant) {
          case 0:
              setVariant(SpectrumActivityIndicatorVariant.DOTS);
              break;

          case 1:
            setVariant(SpectrumActivityIndicatorVariant.LINE);
            break;

          case 2:
              setVariant(SpectrumActivityIndicatorVariant.RADIAL);
              break;
          }
        }

    } finally {
      // Recycled in finally so the TypedArray is returned even if a setter throws.
      array.recycle();
    }
    // Covers the case where no size or variant attribute was set, so no setter has built the
    // default arc yet.
    if (mRadialDrawable == null && mSpectrumActivityIndicatorVariant == SpectrumActivityIndicatorVariant.RADIAL) {
      initRadial();
    }
  }

  private void initDots() {

    mAnimationDuration = 800;
    int startColor = ContextCompat.getColor(getContext(), R.color.adobe_spectrum_activity_indicator_dot_color);
    int endColor = ContextCompat.getColor(getContext(), R.color.adobe_spectrum_activity_indicator_dot_end_color);
    float radius = getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_dot_radius);
    // Dots pulse to 1.5 times their base radius; e.g. radius 4 px gives endRadius 6 px, and with
    // spacing 6 px the step between dots is 6 + 8 = 14 px.
    float endRadius = radius + radius * 0.5f;
    float marginRight = getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_dot_horizontal_spacing);
    float margin = marginRight + radius * 2;

    mAnimationDuration = getAnimationDuration();
    long delay = 0;
    // First dot's bounds; with the numbers above they are left 2, top 0, right 12, bottom 12, and
    // each later dot shifts both edges by 14.
    int left = (int) (endRadius - radius);
    int top = 0;
    int right = (int) (endRadius * 2);
    int bottom = (int) (endRadius * 2);

    // Cancels animators from any earlier call before clearing, so old animators do not keep
    // running on dropped dots.
    mDrawables.clear();
    for (Animator animator : mAnimations) {
      animator.cancel();
    }
    mAnimations.clear();

    for(int i = 1; i <= 3; i++) {
      final DotDrawable dot = new DotDrawable(getContext(), startColor, radius, endRadius);
      mDrawables.add(dot);

      delay = (long) ((i - 1) * (mAnimationDuration * START_DELAY_FACTOR));

      // ObjectAnimator drives the dot through its setRadius setter, growing it to endRadius and
      // back within each repeat.
      Animator scaleAnimator = ObjectAnimator.ofFloat(dot, "radius", radius, endRadius, radius);
      scaleAnimator.setDuration(mAnimationDuration);
      ((ObjectAnimator) scaleAnimator).setInterpolator(new AccelerateDecelerateInterpolator());
      ((ObjectAnimator) scaleAnimator).setRepeatCount(Animation.INFINITE);
      scaleAnimator.setStartDelay(delay);
      mAnimations.add(scaleAnimator);

      // Fades from the end color back to the start color each cycle; ArgbEvaluator blends channel
      // by channel rather than interpolating the packed integer.
      Animator colorAnimator = ValueAnimator.ofInt(endColor, startColor);
      colorAnimator.setDuration(mAnimationDuration);
      ((ValueAnimator) colorAnimator).setEvaluator(new ArgbEvaluator());
      ((ValueAnimator) colorAnimator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator valueAnimator) {
            dot.setColor((int) valueAnimator.getAnimatedValue());
          }
      });
      ((ValueAnimator) colorAnimator).setRepeatCount(Animation.INFINITE);
      colorAnimator.setStartDelay(delay);
      mAnimations.add(colorAnimator);

      dot.setBounds(left, top, right, bottom);

      left += margin;
      right += margin;
    }

    this.maxHeight = endRadius * 2;
    // Width spans all three dots: with the numbers above, 14 × 3 − 6 + 2 × 2 = 40, which matches
    // the third dot's right edge.
    this.maxWidth = margin * 3 - marginRight + (endRadius - radius) * 2;

    startAnimations();
  }

  private void initLine() {

    mAnimationDuration = 600;
    mLineWidth = (int) getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_line_width);

    // Size only changes the bar height; L and any other size use the large height.
    switch (mSize) {
      case S: mLineHeight = (int) getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_line_height_small); break;
      case M: mLineHeight = (int) getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_line_height_medium); break;
      default: mLineHeight = (int) getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_line_height_large); break;
    }

    // The field is cleared before cancel because cancel fires onAnimationEnd, and the listener
    // restarts a set only while it is still mLineAnimatorSet.
    if (mLineAnimatorSet != null) {
      AnimatorSet oldSet = mLineAnimatorSet;
      mLineAnimatorSet = null;
      oldSet.cancel();
    }
    mLineDrawable = new LineDrawable(getContext(), 0, 0, mLineWidth, mLineHeight);
    if(mIndeterminate) {

      final AnimatorSet animatorSet = new AnimatorSet();
      mLineAnimatorSet = animatorSet;
      // Both edges start together after a half-duration delay; with 600 ms the right edge reaches
      // full width at 300 ms and the left edge at 600 ms, so the bar stretches across and then
      // shrinks toward the right end.
      ObjectAnimator leftAnimator = ObjectAnimator.ofInt(mLineDrawable, "left", 0, mLineWidth);
      leftAnimator.setDuration(mAnimationDuration);
      leftAnimator.setInterpolator(new AccelerateInterpolator());

      ObjectAnimator rightAnimator = ObjectAnimator.ofInt(mLineDrawable, "right", 0, mLineWidth);
      rightAnimator.setDuration(mAnimationDuration / 2);
      rightAnimator.setInterpolator(new AccelerateInterpolator());

      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          // Loops by restarting on end, but only while this set is still current, so a set
          // replaced by a newer initLine call stops.
          if (animatorSet == mLineAnimatorSet) {
            animatorSet.start();
          }
        }
      });

      animatorSet.play(leftAnimator).with(rightAnimator).after(mAnimationDuration/2);
      animatorSet.start();
    } else {
      // Determinate mode plays a single fill from 0 to full width; setProgress later sets the
      // right edge directly.
      ObjectAnimator animator = ObjectAnimator.ofInt(mLineDrawable, "right", 0, mLineWidth);
      animator.setDuration(mAnimationDuration);
      animator.start();
    }
  }

  private void initRadial() {
    mAnimationDuration = 900;
    switch (mSize) {
      case S: mRadialRadius = (int) getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_radial_radius_small); break;
      case M: mRadialRadius = (int) getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_radial_radius_medium); break;
      default: mRadialRadius = (int) getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_radial_radius_large); break;
    }

    // Cancels the previous indeterminate arc before a new drawable replaces it.
    if (mRadialAnimatorSet != null) {
      mRadialAnimatorSet.cancel();
      mRadialAnimatorSet = null;
    }
    if(mIndeterminate) {
      //indeterminate version
      mRadialDrawable = new RadialDrawable(getContext(), mRadialRadius, 0, 60);

      AnimatorSet animatorSet = new AnimatorSet();
      mRadialAnimatorSet = animatorSet;
      // Sweep grows from 90 to 270 and back each cycle while the start angle moves 270 → 360 →
      // 630, ending 360 past where it began, so each repeat picks up where the last one ended.
      ObjectAnimator sweepAnimator = ObjectAnimator.ofFloat(mRadialDrawable, "sweepAngle", 90, 270, 90);
      sweepAnimator.setDuration(mAnimationDuration);
      sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      sweepAnimator.setRepeatCount(Animation.INFINITE);

      ObjectAnimator startAnimator = ObjectAnimator.ofFloat(mRadialDrawable, "startAngle", 270, 360, 630);
      startAnimator.setDuration(mAnimationDuration);
      startAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      startAnimator.setRepeatCount(Animation.INFINITE);

      animatorSet.playTogether(sweepAnimator ,startAnimator);
      animatorSet.start();
    } else {
      mRadialDrawable = new RadialDrawable(getContext(), mRadialRadius, 270, 0);
      // Determinate mode animates once from an empty arc to a full 360 sweep starting at 270;
      // setProgress then overrides it.
      ObjectAnimator animator = ObjectAnimator.ofFloat(mRadialDrawable, "sweepAngle", 0, 360);
      animator.setDuration(mAnimationDuration);
      animator.start();
    }
  }

  private void startAnimations() {
    for (Animator animator: mAnimations) {
      animator.start();
    }
  }

  private void setSize(int size) {
    // Maps 0, 1 and 2 to S, M and L by enum order; any other value throws
    // ArrayIndexOutOfBoundsException.
    setSize(SpectrumActivityIndicatorSize.values()[size]);
  }

  public void setSize(SpectrumActivityIndicatorSize size) {
    mSize = size;
    // Rebuilds the current variant so size-dependent dimensions, such as line height and arc
    // radius, take effect, and requests a new layout.
    setVariant(mSpectrumActivityIndicatorVariant);
  }

  public SpectrumActivityIndicatorSize getSize() {
    return mSize;
  }

  public void setAnimationDuration(int duration) {
    mAnimationDuration = duration;
  }

  public int getAnimationDuration() {
    return mAnimationDuration;
  }

  public void setIndeterminate(boolean indeterminate) {
    // Rebuilds the current variant in the new mode without a layout request, since the measured
    // size does not depend on the mode.
    mIndeterminate = indeterminate;
    switch(mSpectrumActivityIndicatorVariant) {
      case DOTS: initDots(); break;
      case RADIAL: initRadial(); break;
      case LINE: initLine(); break;
    }
  }

  public boolean getIndeterminate() {
    return mIndeterminate;
  }

  /**
   * Progress is a percentage: for RADIAL, 25 gives a 90 sweep from 270; for LINE, 50 with a 200 px
   * bar puts the right edge at 100 px; DOTS ignores it.
   */
  public void setProgress(int progress) {

    if(mSpectrumActivityIndicatorVariant == SpectrumActivityIndicatorVariant.RADIAL) {
      mRadialDrawable.setStartAngle(270);
      mRadialDrawable.setSweepAngle(360 * progress * 0.01f);
      invalidate();
    } else if(mSpectrumActivityIndicatorVariant == SpectrumActivityIndicatorVariant.LINE) {
      mLineDrawable.setRight((int) (0.01 * progress * mLineWidth));
      invalidate();
    }
  }

  public void setVariant(SpectrumActivityIndicatorVariant variant) {
    mSpectrumActivityIndicatorVariant = variant;
    // Requested because onMeasure reports a size that depends on the variant.
    requestLayout();
    switch(mSpectrumActivityIndicatorVariant) {
      case DOTS: initDots(); break;
      case RADIAL: initRadial(); break;
      case LINE: initLine(); break;
    }
  }

  public SpectrumActivityIndicatorVariant getVariant() {
    return mSpectrumActivityIndicatorVariant;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    switch(mSpectrumActivityIndicatorVariant) {
      case DOTS: for (DotDrawable drawable : mDrawables) { drawable.draw(canvas); } break;
      case LINE: mLineDrawable.draw(canvas); break;
      case RADIAL: mRadialDrawable.draw(canvas); break;
    }
    // Invalidates after every draw so the next frame shows the latest animated values.
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // super.onMeasure runs to satisfy View's contract, then its result is replaced by a size set
    // by the variant, ignoring the parent's specs.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    switch(this.mSpectrumActivityIndicatorVariant) {
      case DOTS: setMeasuredDimension((int) maxWidth, (int) maxHeight); break;
      case LINE: setMeasuredDimension(mLineWidth, mLineHeight); break;
      case RADIAL:
        int stroke = (int) getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_radial_stroke);
        // Square that fits the whole circle plus the stroke on both sides; e.g. radius 20 and
        // stroke 4 give 48 × 48.
        setMeasuredDimension(mRadialRadius * 2 + stroke * 2, mRadialRadius * 2 + stroke * 2);
        break;
    }
  }
}
