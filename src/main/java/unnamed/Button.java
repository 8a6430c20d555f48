/*
 * Draws a horizontal strip of equal bars in which one bar is brightest green and the others fade
 * behind it, wrapping round the strip. The constructor decides once whether the lit bar follows
 * the stored value or the frame counter of an AnimationThread. paint() reads that choice on every
 * call. start() and stop() only manage the thread and the running flag, and paint() works whether
 * a thread exists or not.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Button - row of bars that lights up one bar at a time.
//
// Two modes depending on whether a valid min/max range was provided:
//
//   Valid range   - the lit bar follows 'position', normalised to barCount
//                   slots.
//   Invalid range - the lit bar follows the frame counter of the
//                   AnimationThread.
//
// The AnimationThread created in the constructor is not started; start()
// replaces it with a fresh, running one and stop() stops it.
//
// Colours: the lit bar is full green (255) and each bar further back from
// it is 32 units darker, down to 0.
public final class Button {
    /**
     * Must be positive. paint() takes activeIdx modulo barCount, which throws ArithmeticException
     * for 0 in range mode and whenever a ticker exists.
     */
    private int barCount;
    private int barWidth;
    private int barHeight;

    // Value range; swapped in the constructor so that minValue <= maxValue.
    private int minValue;
    private int maxValue;

    // Current progress value.
    private int position;

    // Drives the animation in invalid-range mode; null after stop(), which
    // paint() allows for.
    private AnimationThread ticker;

    // True when the range given to the constructor is negative or empty.
    // Causes the lit bar to be taken from the ticker instead of position.
    private boolean invalidRange;

    // True between start() and stop().
    public boolean running;

    // Constructs a Button widget.
    //   barCount  - number of bars in the strip.
    //   barWidth  - pixel width of each bar.
    //   barHeight - pixel height of each bar (same for all bars).
    //   minValue  - lower bound of the progress value range.
    //   maxValue  - upper bound.  Unless minValue < maxValue the two are
    //               swapped.
    // If minValue < 0, maxValue < 0, or minValue >= maxValue (as passed), the
    // range is treated as invalid and the animation is thread-driven instead.
    public Button(int barCount, int barWidth, int barHeight, int minValue, int maxValue) {
        this.position = 0;
        this.ticker = new AnimationThread();
        this.invalidRange = false;
        this.running = false;
        this.barCount = barCount;
        this.barWidth = barWidth;
        this.barHeight = barHeight;
        if (minValue < maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
        else {
            this.minValue = maxValue;
            this.maxValue = minValue;
        }
        // position is set from the parameter as passed, before any swap. With (100, 0) it starts
        // at 100 while minValue becomes 0.
        this.position = minValue;
        // The test uses the parameters, not the swapped fields, so any reversed or equal pair
        // lands here. Only in the other branch is maxValue - minValue positive, which keeps the
        // division in paint() away from zero.
        if (minValue < 0 || maxValue < 0 || minValue >= maxValue) {
            this.ticker.delay = 100;
            this.ticker.frame = 0;
            this.invalidRange = true;
        }
    }

    // Creates a fresh AnimationThread, resets its frame counter to 0, starts
    // it and sets running to true.
    public final void start() {
        this.ticker = new AnimationThread();
        this.ticker.frame = 0;
        this.ticker.start();
        this.running = true;
    }

    // Stops the AnimationThread with stop(true), then drops the reference.
    // Sets running to false.
    public final void stop() {
        if (this.ticker != null) {
            this.ticker.stop(true);
            this.ticker = null;
        }
        this.running = false;
    }

    // Renders the bar strip centred horizontally on x, with its top at y.
    //
    // Lit-bar determination:
    //   In range mode: activeIdx = ((position - min) * barCount / (max - min)) % barCount.
    //   In invalid-range mode: activeIdx = ticker.frame % barCount (or barCount/2
    //   if ticker is null).
    //
    // For each bar n:
    //   idx = activeIdx - n, wrapped into [0, barCount).  Brightness =
    //   max(0, 255 - idx*32).
    //   Each bar is filled green (fillRect) then outlined yellow (drawRect).
    //   The x cursor advances by (barWidth + 2) pixels per bar.
    public final void paint(Graphics g, int x, int y) {
        // The strip spans barCount * (barWidth + 2) pixels, trailing gap included, and half of it
        // lies left of x. For example, 5 bars of width 10 give 60 pixels, so x = 120 starts the
        // strip at 90.
        int startX = x - (this.barCount * (this.barWidth + 2)) / 2;
        int startY = y;

        int activeIdx;
        if (this.invalidRange) {
            activeIdx = (this.ticker != null) ? this.ticker.frame % this.barCount : this.barCount / 2;
        } else {
            // Example: barCount 8, range 0..100 and position 50 give 50 * 8 / 100 = 4. Position
            // 100 gives 8, which the modulo folds back to bar 0.
            activeIdx = ((this.position - this.minValue) * this.barCount / (this.maxValue - this.minValue)) % this.barCount;
        }

        for (int n = 0; n < this.barCount; ++n) {
            int idx;
            // Bar activeIdx gets idx 0 and full brightness, and bars to its left get 1, 2 and so
            // on. Bars to its right wrap to high idx: with activeIdx 4 of 8, bar 5 gets -1 + 8 = 7
            // and brightness 255 - 224 = 31.
            if ((idx = activeIdx - n) < 0) {
                idx += this.barCount;
            }
            int brightness;
            // Clamped because idx 8 or more would give 255 - 256 = -1 or lower, outside the 0..255
            // range that setColor accepts.
            if ((brightness = 255 - idx * 32) < 0) {
                brightness = 0;
            }
            g.setColor(0, brightness, 0);
            g.fillRect(startX, startY, this.barWidth, this.barHeight);
            // The outline is drawn after the fill so it sits on top. drawRect covers barWidth + 1
            // pixels, so it reaches one pixel into the 2-pixel gap.
            g.setColor(255, 255, 0);
            g.drawRect(startX, startY, this.barWidth, this.barHeight);
            startX += this.barWidth + 2;
        }
    }
}
