/*
 * Moves a sprite's displayed frame one step at a time toward a chosen frame and paints it where
 * the caller asks, so a change of frame shows as a short run through the frames in between. The
 * caller supplies the time since the last call. The returned sprite width can be used to advance x
 * when placing several sprites in a row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// FrameAnimator - steps the animation frame of a single Sprite toward a
// target frame and draws it.
//
// Each call to drawAndAdvance() moves the frame by one toward targetFrame
// once more than 20 ms have accumulated, then draws the sprite at the given
// (x, y).
//
// Fields:
//   sprite      - the Sprite managed by this animator.
//   frame       - current animation frame.
//   targetFrame - frame toward which 'frame' is stepped.
//   elapsed     - accumulated time since the last step, in ms.
public final class FrameAnimator {
    public Sprite sprite;
    public int frame;
    public int targetFrame;
    public long elapsed;

    // setTarget - sets the current frame immediately and the destination
    // frame.
    public final void setTarget(int frame, int target) {
        // Passing equal frame and target shows that frame at once, with no stepping.
        this.frame = frame;
        this.targetFrame = target;
    }

    public FrameAnimator(GameScreen2 gameScr, Sprite sprite, int frame) {
        this.elapsed = 0L;
        this.sprite = sprite;
        this.frame = frame;
        this.targetFrame = frame;
    }

    // drawAndAdvance - steps the frame one toward the target frame when they
    // differ and more than 20 ms have accumulated, then draws the sprite at
    // (x, y) and returns its pixel width.
    // If already at the target, elapsed is reset to 0.
    // delta is measured in milliseconds.
    public final int drawAndAdvance(Graphics g, int x, int y, long delta) {
        if (this.frame != this.targetFrame) {
            this.elapsed += delta;
            // At most one step happens per call, however large delta is, and any time beyond 20 ms
            // is discarded. For example, frame 0 moving toward 3 at 30 ms per call reaches 1, 2
            // and 3 on three successive calls.
            if (this.elapsed > 20L) {
                this.elapsed = 0L;
                int frameDiff;
                if ((frameDiff = this.targetFrame - this.frame) < 0) {
                    --this.frame;
                }
                else if (frameDiff > 0) {
                    ++this.frame;
                }
            }
        }
        else {
            // Clearing here means a new target starts its first step from zero accumulated time.
            this.elapsed = 0L;
        }
        this.sprite.setFrame(this.frame);
        this.sprite.setPosition(x, y);
        this.sprite.paint(g);
        return this.sprite.getWidth();
    }

}
