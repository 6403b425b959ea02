package com.adobe.libs.buildingblocks.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class BBAnimationUtils {
    private BBAnimationUtils() {
        // Private constructor to prevent instantiation
    }

    /**
     * Creates a fade animator on the alpha of the given view.
     *
     * @param view                            the {@link View} to animate, This is reset to startValue once the
     *                                        animation is finished if shouldResetValuesOnAnimationEnd is set
     * @param startValue                      the start value of the fade {@link Animator}
     * @param endValue                        the end value of the fade {@link Animator}
     * @param shouldResetValuesOnAnimationEnd boolean indicating if need to reset to default values
     * @return {@link Animator} The fade {@link Animator}
     */
    public static Animator createFadeAnimator(final View view, final float startValue, final float endValue,
            final boolean shouldResetValuesOnAnimationEnd
    ) {
        // The property is named by string, so the animator sets alpha through the view's setter.
        // The animation starts at startValue, not at the view's current alpha.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", startValue, endValue);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled fade is reset
                // as well when the flag is set.
                if (shouldResetValuesOnAnimationEnd) {
                    view.setAlpha(startValue);
                }
            }
        });
        return alphaAnimator;
    }

    /**
     * Create a scale {@link AnimatorSet}. Scale {@link ObjectAnimator}s for X and Y are issued from the startValue to
     * the endValue.
     *
     * @param view                            The {@link View} to animate
     * @param startValue                      Start value of the scale
     * @param endValue                        End value of the scale
     * @param shouldResetValuesOnAnimationEnd boolean indicating if need to reset to default values
     * @return {@link AnimatorSet} The scale {@link AnimatorSet}
     */
    public static AnimatorSet createScaleAnimatorSet(final View view, final float startValue, final float endValue,
            final boolean shouldResetValuesOnAnimationEnd
    ) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, startValue, endValue);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, startValue, endValue);
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Transient state stays set for the whole run so the view is not recycled
                // mid-animation. onAnimationEnd clears it again, so the two calls must stay
                // paired.
                setTransientStateOnView(view, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The scale is reset only when the animation shrinks the view. For example, 1.0 to
                // 0.0 with the flag snaps back to 1.0, but 0.5 to 1.0 keeps its end scale even
                // with the flag.
                if (shouldResetValuesOnAnimationEnd && startValue > endValue) {
                    view.setScaleX(startValue);
                    view.setScaleY(startValue);
                }
                setTransientStateOnView(view, false);
            }
        });
        scaleAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        return scaleAnimatorSet;
    }

    /**
     * Create a translation {@link AnimatorSet} on X and Y. The translation of the view is reset to 0 once the
     * animation is finished.
     */
    public static AnimatorSet createTranslationAnimatorSet(final View view, final float startTranslationX,
            final float endTranslationX, final float startTranslationY, final float endTranslationY
    ) {
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, startTranslationX,
                endTranslationX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startTranslationY,
                endTranslationY);
        AnimatorSet translationAnimatorSet = new AnimatorSet();
        translationAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setTransientStateOnView(view, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Translation always returns to 0, not to the start values, so a view animated
                // from 50 to 200 ends at 0, not 50.
                view.setTranslationX(0);
                view.setTranslationY(0);
                setTransientStateOnView(view, false);
            }
        });
        translationAnimatorSet.playTogether(translationXAnimator, translationYAnimator);
        return translationAnimatorSet;
    }

    /**
     * Sets the transience state (SDK level selectively) on the given view so that the animated view lasts for its
     * entire duration without getting recycled in the middle
     *
     * @param view                    The view on which to apply the transient state
     * @param shouldBeTranisentToggle The flag indicating whether to apply or not
     */
    private static void setTransientStateOnView(View view, boolean shouldBeTranisentToggle) {
        // setHasTransientState exists only from API 16, so on older devices the view gets no
        // transient state at all.
        if (BBUtils.isRunningOnJellyBeanAndAbove()) {
            view.setHasTransientState(shouldBeTranisentToggle);
        }
    }
}
