/*
 * Drives one Animator2 frame by frame on the Choreographer. Each frame measures the time since the
 * last frame and then does one of three things: it moves the value at a speed that ramps between
 * two velocities, it eases the value toward a target, or, when nothing is running and no direction
 * is set, it stops the animator after an idle timeout. The callback posts itself again while work
 * remains, and the animator's frameScheduled flag shows whether a post is pending.
 */
package app.tv;

import android.os.SystemClock;
import android.view.Choreographer;

public final class AnimationFrameCallback implements Choreographer.FrameCallback {
    public final Animator2 animator;

    public AnimationFrameCallback(Animator2 animator) {
        this.animator = animator;
    }

    @Override
    public final void doFrame(long j) {
        Animator2 animator = this.animator;
        long startDelay = animator.startDelay;
        // Cleared first, so an animator that has stopped or returns early is left with no frame
        // marked as pending.
        animator.frameScheduled = false;
        if (!animator.running) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        long lastFrame = animator.lastFrameTime;

        // The first frame assumes 16 ms. Later gaps go through MathUtils.clamp with bounds 1 and
        // 80, so a 200 ms stall counts as 80 ms of motion.
        long dt = lastFrame == 0 ? 16 : MathUtils.clamp(now - lastFrame, 1, 80);

        animator.lastFrameTime = now;

        // Upper bound for the value: the provider's count minus one, floored at 0 just below.
        float scaledDt = ((Number) animator.countProvider.invoke()).intValue() - 1;

        if (((int) scaledDt) < 0) {
            scaledDt = 0.0f;
        }

        int dir = animator.direction;
        boolean timedOut = now - animator.phaseStartTime >= startDelay;
        // Enters the velocity phase once startDelay has passed since phaseStartTime. It aims at
        // the upper bound when direction is positive and at 0 otherwise, and it cancels any ease
        // phase.
        if (dir != 0 && !animator.inVelocityPhase && timedOut) {
            animator.inVelocityPhase = true;
            animator.inEasePhase = false;

            animator.target = dir > 0 ? scaledDt : 0.0f;
        }
        if (animator.inVelocityPhase) {

            float velProg = MathUtils.limit((((now - animator.phaseStartTime) - startDelay) / animator.duration), 1.0f);

            float startVelocity = animator.startVelocity;
            // Velocity ramps linearly with progress. For example, going from 2 to 10 units per
            // second, progress 0.5 gives 6, and with dt of 16 ms the step is 0.096.
            float velocity = (animator.endVelocity - startVelocity) * velProg + startVelocity;
            float step = velocity * dt / 1000.0f;

            // A single frame moves at most 1.1 units
            float capped = MathUtils.limit(animator.direction * (step > 1.1f ? 1.1f : step) + animator.baseValue, scaledDt);

            animator.setValue(capped);

            // Reaching either end of the range ends the velocity phase.
            if (capped == 0.0f || capped == scaledDt) {
                animator.inVelocityPhase = false;
            }
            animator.lastUpdateTime = now;

        } else if (animator.inEasePhase) {
            float i = MathUtils.limit(((now - animator.easeStartTime) / animator.easeDuration), 1.0f);

            float f12 = 1.0f - i;

            // Quadratic ease-out. At i = 0.5, f12 is 0.5, so the value is 75% of the way from
            // start to target.
            float value = animator.start + ((((1.0f - (f12 * f12)) * (animator.target - animator.start))));

            animator.setValue(value);
            if (i >= 1.0f) {
                animator.inEasePhase = false;
                // Snaps exactly to target, so the last eased value cannot leave it slightly short.
                animator.setValue(animator.target);
            }
            animator.lastUpdateTime = now;

        } else if (dir == 0) {
            // With no direction and no phase running, the animator stops once idleTimeout
            // milliseconds pass without an update, instead of posting again.
            if ((now - animator.lastUpdateTime) >= animator.idleTimeout) {
                animator.stop();
                return;
            }
        }
        // Set before posting, so the animator records a pending frame while the callback waits.
        animator.frameScheduled = true;
        animator.choreographer.postFrameCallback(this);
    }
}
