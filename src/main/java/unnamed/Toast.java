/*
 * Scrolls one line of text horizontally inside a clipped rectangle when it is wider than that
 * rectangle, cycling through a wait, a slide, a hold and a blank gap. All state advances inside
 * paint(), not tick(). tick() only moves the ElapsedTimer on, and each paint() consumes the
 * elapsed time it reports, so the order per frame is tick() then paint(). finished tells a caller
 * that the text has been shown to its end at least once since the last reset().
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Toast - auto-scrolling single-line text marquee.
//
// Text wider than the clip width scrolls left until its end is reached,
// pauses, then snaps back and starts again.  Text that fits within the clip
// width is drawn centred instead.
//
// Four animation phases (stored in 'phase'):
//   0  START   - wait startDelay ms before scrolling.
//   1  SCROLL  - move offset left by 1 pixel whenever more than 40 ms have
//                accumulated.
//   2  HOLD    - wait endDelay ms with the text scrolled to its end, then
//                reset offset and set 'finished'.
//   3  RESET   - text hidden for pauseDelay ms, then back to START.
//
// 'offset' is the current horizontal pixel shift (0 = text starts at clipX).
//
// Usage:
//   Call reset() to restart the animation.
//   Call setBounds() with the display rectangle.
//   Call tick() every frame to advance the clock.
//   Call paint() each frame to draw the scrolled text.
public final class Toast {
    /**
     * Never positive; it starts at 0 and falls by one pixel per scroll step.
     */
    private int offset;
    /**
     * Milliseconds accumulated toward the next one-pixel step during SCROLL.
     */
    private int frameTicks;
    private int startDelay;
    private int endDelay;
    private int pauseDelay;
    /**
     * phaseX, holdX and resetX count down the START, HOLD and RESET waits in milliseconds. Each is
     * reloaded from its delay when it drops below 0.
     */
    private int phaseX;
    private int holdX;
    private int resetX;
    private int phase;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    // Timing clock; its elapsed time advances the phase timers.
    private ElapsedTimer clock;
    // Cleared by reset(), set to true when a HOLD phase completes.
    public boolean finished;

    /**
     * This constructor does not call reset(), so it begins in START (phase 0) rather than in the
     * hidden RESET phase.
     */
    public Toast() {
        this.offset = 0;
        this.frameTicks = 0;
        this.startDelay = 1000;
        this.endDelay = 1000;
        this.pauseDelay = 1000;
        this.phaseX = 1000;
        this.holdX = 1000;
        this.resetX = 1000;
        this.phase = 0;
        this.clipX = 0;
        this.clipY = 0;
        this.clipWidth = 200;
        this.clipHeight = 320;
        this.clock = new ElapsedTimer();
        this.finished = false;
    }

    // Constructs a Toast with custom delay durations (in milliseconds):
    //   start   - pause before scrolling begins (START phase).
    //   end     - pause after the text has scrolled to its end (HOLD phase).
    //   pause   - blank gap before the cycle restarts (RESET phase).
    // After setting the delays the constructor calls reset().
    public Toast(int start, int end, int pause) {
        this.offset = 0;
        this.frameTicks = 0;
        this.startDelay = 1000;
        this.endDelay = 1000;
        this.pauseDelay = 1000;
        this.phaseX = 1000;
        this.holdX = 1000;
        this.resetX = 1000;
        this.phase = 0;
        this.clipX = 0;
        this.clipY = 0;
        this.clipWidth = 200;
        this.clipHeight = 320;
        this.clock = new ElapsedTimer();
        this.finished = false;
        this.startDelay = start;
        this.endDelay = end;
        this.pauseDelay = pause;
        this.reset();
    }

    // Resets the animation: clock reset, offset/frameTicks zeroed, the three
    // phase timers reloaded from their delays, finished cleared, and phase
    // set to RESET (3) so the text starts hidden for pauseDelay ms.
    public final void reset() {
        this.clock.reset();
        this.offset = 0;
        this.frameTicks = 0;
        this.phaseX = this.startDelay;
        this.holdX = this.endDelay;
        this.resetX = this.pauseDelay;
        this.phase = 3;
        this.finished = false;
    }

    // Advances the real-time clock by the elapsed time since the last call.
    public final void tick() {
        this.clock.tick();
    }

    // Defines where the marquee text is drawn: x origin, text y, clip width
    // and clip height.
    public final void setBounds(int x, int y, int w, int h) {
        this.clipX = x;
        // clipY is used only as the y passed to the font. The clip rectangle itself always starts
        // at y = 0 and runs clipHeight pixels down.
        this.clipY = y;
        this.clipWidth = w;
        this.clipHeight = h;
    }

    // paint() - draws the marquee text with the current scroll state.
    //
    // 1. Clips the graphics to (clipX, 0, clipWidth, clipHeight).
    //
    // 2. Measures the text width; overflow = textWidth - clipWidth.
    //    If overflow <= 0, the text fits: it is drawn centred.
    //
    // 3. Otherwise advances the phase state machine:
    //    START (0):  phaseX -= elapsed; below 0 it is reloaded and the
    //                phase becomes SCROLL.
    //    SCROLL (1): frameTicks += elapsed; above 40 it is cleared and the
    //                offset drops by 1 pixel; once offset < -overflow the
    //                phase becomes HOLD.
    //    HOLD (2):   holdX -= elapsed; below 0 it is reloaded, offset is
    //                reset, phase becomes RESET and finished is set.
    //    RESET (3):  resetX -= elapsed; below 0 it is reloaded, offset is
    //                reset and phase becomes START.
    //    Unless the phase is RESET, the text is then drawn at
    //    (clipX + offset, clipY).
    //
    // 4. Restores the clip to the full canvas.
    public final void paint(Graphics g, Canvas canvas, BitmapFont font, String text) {
        int overflow;
        int tw = font.measure(text);
        g.setClip(this.clipX, 0, this.clipWidth, this.clipHeight);
        // Example: text 260 pixels wide in a 200-pixel clip gives overflow 60. Shorter or equal
        // text skips the state machine entirely, so finished is never set for it.
        if ((overflow = tw - this.clipWidth) > 0) {
            switch (this.phase) {
                case 0: {
                    this.phaseX -= this.clock.getElapsed();
                    if (this.phaseX < 0) {
                        this.phaseX = this.startDelay;
                        this.phase = 1;
                    }
                    break;
                }
                case 1: {
                    this.frameTicks += this.clock.getElapsed();
                    // The test is strictly above 40. At 50 ms per frame every frame steps one
                    // pixel; at 20 ms per frame only every third frame does, since 20 + 20 = 40 is
                    // not enough.
                    if (this.frameTicks > 40) {
                        --this.offset;
                        // With overflow 60 the scroll stops at offset -61, one pixel past the
                        // position where the text's right end reaches the clip's right edge.
                        if (this.offset < -overflow) {
                            this.phase = 2;
                        }
                        this.frameTicks = 0;
                        break;
                    }
                    break;
                }
                case 2: {
                    this.holdX -= this.clock.getElapsed();
                    // The test is strictly below 0, so a countdown landing exactly on 0 waits for
                    // one more paint.
                    if (this.holdX < 0) {
                        this.holdX = this.endDelay;
                        this.offset = 0;
                        this.phase = 3;
                        this.finished = true;
                        break;
                    }
                    break;
                }
                case 3: {
                    this.resetX -= this.clock.getElapsed();
                    if (this.resetX < 0) {
                        this.resetX = this.pauseDelay;
                        this.offset = 0;
                        this.phase = 0;
                        break;
                    }
                    break;
                }
            }
            // Nothing is drawn during RESET. After a reset() the line stays blank for pauseDelay,
            // then waits startDelay more at offset 0 before sliding.
            if (this.phase != 3) {
                font.drawText(g, text, this.clipX + this.offset, this.clipY);
            }
        } else {
            // Text that fits is centred between clipX and clipX + clipWidth on every call,
            // independent of phase and offset.
            font.drawAligned(g, text, this.clipX, this.clipX + this.clipWidth, this.clipY, 1);
        }
        // Restores a full-canvas clip rather than the caller's previous clip, so later drawing in
        // the same frame is unclipped.
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }
}
