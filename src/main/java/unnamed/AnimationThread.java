/*
 * Runs a loop that advances a frame counter every delay milliseconds while frame is zero or more.
 * Once the counter passes loopEnd it wraps to loopStart if looping is set, and otherwise drops to
 * -1. While frame is -1 the loop only sleeps 1 ms per pass. Other code sets frame and delay
 * directly and calls stop to end the loop.
 */
package unnamed;

public final class AnimationThread extends Thread {
    private volatile boolean running = true;
    private int loopStart = -1;
    private int loopEnd = -1;
    private boolean looping = false;

    public int frame = -1;
    public int delay = 100;

    public final void run() {
        while (this.running) {
            if (this.frame >= 0) {
                this.frame++;
                // A negative loopEnd means there is no end bound, so the counter keeps growing.
                if (this.loopEnd >= 0) {
                    if (this.frame > this.loopEnd) {
                        if (this.looping)
                            this.frame = this.loopStart;
                        else
                            this.frame = -1;
                    }
                }

                try {
                    Thread.sleep(this.delay);
                }
                catch (InterruptedException e) {
                }
            }
            else {
                try {
                    Thread.sleep(1);
                }
                catch (InterruptedException e) {
                }
            }
        }
        Util.log("AnimUpdate thread exited", 1);
        this.running = false;
    }

    /**
     * Clearing running lets the loop exit after its current sleep, and join then blocks the caller
     * until the thread has finished.
     */
    public final void stop(boolean wait) {
        this.running = false;

        if (wait) {
            try {
                this.join();
            }
            catch (InterruptedException e) {
            }
        }
    }
}
