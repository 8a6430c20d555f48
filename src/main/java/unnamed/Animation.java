/*
 * Counts a short value upward at a fixed interval, for callers that read value to pick what to
 * show. setRange() seeds the value and its bounds, setInterval() sets the step time and start()
 * begins counting. update() must then be called regularly, since all timing happens there. A value
 * of -1 holds the animation still until setRange() gives it a non-negative start again.
 */
package unnamed;

// Animation - steps a value through a range at a fixed interval.
//
// Fields:
//   started  - false until start() is called; update() only ticks the clock
//              while false.
//   value    - current step.  -1 means inactive (it is not advanced).
//   low      - value to loop back to when wrapping.
//   high     - upper end of the range.  -1 means no upper bound.
//   wrap     - true to loop back to low after passing high; false to set
//              value to -1 instead.
//   interval - milliseconds between steps.
//   remaining- milliseconds left until the next step.
//   clock    - measures elapsed time between update() calls.
public final class Animation {
    private boolean started;
    private short low;
    private short high;
    private boolean wrap;
    public short value;
    private short interval;
    private short remaining;
    public ElapsedTimer clock;

    public Animation() {
        this.started = false;
        this.low = -1;
        this.high = -1;
        this.wrap = false;
        this.value = -1;
        this.interval = 100;
        this.remaining = 0;
        this.clock = new ElapsedTimer();
    }

    // start - resets the clock and remaining time to zero and marks this
    // animation as active.
    public final void start() {
        this.clock.reset();
        // remaining is zeroed so the first update() with any elapsed time steps at once, instead
        // of waiting a full interval.
        this.remaining = 0;
        this.started = true;
    }

    // update - ticks the clock and, once started, subtracts the elapsed
    // milliseconds from 'remaining'.  When it drops below 0, 'value' is
    // advanced by one (unless it is -1).  If 'high' is set and value now
    // exceeds it:
    //   - wrap=true : value becomes 'low'
    //   - wrap=false: value becomes -1
    // Then 'remaining' is reloaded with 'interval'.
    public final void update() {
        this.clock.tick();
        if (this.started) {
            this.remaining -= this.clock.getElapsed();
            // At most one step happens per update. The overshoot below 0 is dropped when remaining
            // is reloaded, so slow frames lose time rather than catching up.
            if (this.remaining < 0) {
                if (this.value >= 0) {
                    ++this.value;
                    // Example: setRange(0, 0, 3) steps 0, 1, 2, 3, then 4 exceeds high and value
                    // becomes -1, given wrap is false as the constructor leaves it. A high of -1
                    // lets value climb without limit.
                    if (this.high >= 0 && this.value > this.high) {
                        if (this.wrap) {
                            this.value = this.low;
                        }
                        else {
                            this.value = -1;
                        }
                    }
                }
                this.remaining = this.interval;
            }
        }
    }

    public final void setRange(int start, int low, int high) {
        // The values are narrowed to short, so arguments outside -32768..32767 wrap.
        this.value = (short)start;
        this.low = (short)low;
        this.high = (short)high;
    }

    public final void setInterval(int interval) {
        this.interval = (short)interval;
    }

}
