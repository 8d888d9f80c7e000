package app.circularreveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * Helper class for creating animations or listeners to use on a Revealable to reveal or hide it
 * with a circular reveal animation on API 21+, or with only the reveal info animation otherwise.
 */
public final class RevealAnimations {

    /**
     * Create an {@link Animator} that on API21+ will perform a ViewAnimationUtils.createCircularReveal()
     * animation combined with a ObjectAnimator on the provided Revealable's revealInfo, and on
     * older APIs will be just the ObjectAnimator.
     *
     * The caller is responsible for having set an initial RevealInfo on the Revealable before using this.
     */
    public static Animator createRevealAnimator(
            CircularRevealWidget revealable, float centerX, float centerY, float targetRadius) {
        // With only a target value given, ObjectAnimator reads the start value from the property
        // getter when the animation starts.
        Animator revealInfoAnimator = ObjectAnimator.ofObject(
                revealable,
                CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
                CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
                new CircularRevealWidget.RevealInfo(centerX, centerY, targetRadius));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The current radius becomes the start radius of the circular reveal, so both
            // animations begin from the same circle.
            CircularRevealWidget.RevealInfo revealInfo = revealable.getRevealInfo();
            if (revealInfo == null) {
                throw new IllegalStateException(
                        "Caller must set a non-null RevealInfo before calling this.");
            }
            // The cast requires the Revealable to be a View. Centers are truncated, not rounded:
            // 10.9 becomes 10.
            Animator viewAnimatorUtilsAnimator = ViewAnimationUtils.createCircularReveal(
                    ((View) revealable),
                    (int) centerX, (int) centerY,
                    revealInfo.radius, targetRadius);
            AnimatorSet animSet = new AnimatorSet();
            // Both children start together, and a duration set on the set is applied to each
            // child.
            animSet.playTogether(revealInfoAnimator, viewAnimatorUtilsAnimator);
            return animSet;
        } else {
            // Below API 21 the view is not clipped by this method; only the RevealInfo property
            // animates.
            return revealInfoAnimator;
        }
    }

    /**
     * Create an {@link Animator.AnimatorListener} that will invoke buildCircularRevealCache() when
     * the animation starts and destroyCircularRevealCache() when it ends.
     * @param revealable The Revealable to callback on.
     * @return The AnimatorListener to attach to a reveal animation.
     */
    public static Animator.AnimatorListener createRevealListener(final CircularRevealWidget revealable) {
        return new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animator) {
                revealable.buildCircularRevealCache();
            }
            // onAnimationEnd also runs after a cancel, so destroyCircularRevealCache is reached even
            // when the reveal is cut short.
            @Override public void onAnimationEnd(Animator animator) {
                revealable.destroyCircularRevealCache();
            }
        };
    }
}
