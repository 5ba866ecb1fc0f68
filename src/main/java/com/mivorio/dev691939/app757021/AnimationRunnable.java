/*
 * Starts a stored Animation on a view that is held only weakly, so a queued run does not keep the
 * view alive. It does nothing if the view has been collected, the animation is null, or the view
 * is GONE.
 */
package com.mivorio.dev691939.app757021;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationRunnable implements Runnable {
    private final Animation animation;
    private final WeakReference<View> viewRef;

    public AnimationRunnable(View view, Animation animation) {
        this.viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = this.viewRef.get();
        Animation animation = this.animation;
        // 8 is View.GONE.
        if (view != null && animation != null && view.getVisibility() != 8) {
            view.startAnimation(animation);
        }
    }
}
