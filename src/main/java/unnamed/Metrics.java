/*
 * Holds every layout distance as three values, one per tier, and returns the one for the tier
 * chosen by a single static index shared by all callers. Screens call forTier() each time
 * they lay out, so changing the tier with setTier() affects the next paint of every screen
 * without rebuilding anything. Values already handed on, such as menu item heights set in load(),
 * keep the tier that was current then.
 */
package unnamed;

// Metrics - layout constants for the game.
//
// Every dimension is a three-element short array, one value per layout tier.
// setTier(index) selects the tier, and forTier(array) returns
// that tier's value from an array.
public final class Metrics {
    public static final short[] titleGap = new short[]{26, 10, 10};
    public static final short[] rowGapTop = new short[]{32, 8, 8};
    public static final short[] smallGap = new short[]{8, 4, 4};
    public static final short[] tinyGap = new short[]{8, 5, 5};
    public static final short[] listGap = new short[]{16, 10, 10};
    public static final short[] bigGap = new short[]{48, 32, 32};
    public static final short[] menuGap = new short[]{16, 13, 13};
    public static final short[] footerGap = new short[]{48, 32, 32};
    public static final short[] buttonGap = new short[]{16, 14, 14};
    public static final short[] lineGap = new short[]{12, 8, 8};
    public static final short[] iconGap = new short[]{10, 2, 2};
    public static final short[] wideGap = new short[]{40, 30, 30};
    public static final short[] boxGap = new short[]{16, 16, 16};
    public static final short[] cellGap = new short[]{8, 4, 4};
    public static final short[] padGap = new short[]{8, 5, 5};
    public static final short[] hintGap = new short[]{2, 1, 1};
    public static final short[] panelGap = new short[]{60, 40, 40};
    public static final short[] sectionGap = new short[]{20, 15, 15};
    public static final short[] labelGap = new short[]{10, 6, 6};
    /**
     * The only array with negative entries, so callers cannot assume every value here is a
     * non-negative size.
     */
    public static final short[] offsetGap = new short[]{2, -1, -1};
    public static final short[] valueGap = new short[]{37,14,14};
    public static final short[] zeroGap = new short[]{8, 0, 0};
    public static final short[] bigPanelGap = new short[]{78, 38, 38};
    public static final short[] scrollGap = new short[]{0,44, 44};
    public static final short[] dotGap = new short[]{4, 2, 2};
    public static final short[] pageGap = new short[]{54, 40, 40};
    public static final short[] tightGap = new short[]{5, 4, 4};
    public static final short[] largeBlock = new short[]{135, 98, 98};
    public static final short[] dialogGap = new short[]{29, 18, 18};
    public static final short[] thinGap = new short[]{4, 1, 1};
    public static final short[] frameGap = new short[]{6, 6, 6};
    public static final short[] wideBlock = new short[]{112, 80, 80};
    public static final short[] pairGap = new short[]{2, 2, 2};
    public static final short[] pairGap2 = new short[]{2, 2, 2};
    public static final short[] squareGap = new short[]{16, 16, 16};
    public static final short[] unitGap = new short[]{8, 8, 8};
    /**
     * Starts at 0, so until setTier() runs, the first value of every array is used.
     */
    private static int tier = 0;

    /**
     * There is no range check. The index is stored as given and only validated when
     * forTier() indexes an array, which throws ArrayIndexOutOfBoundsException outside 0 to
     * 2.
     */
    public static void setTier(int index) {
        tier = index;
    }

    // forTier - returns the array element for the current tier.
    public static int forTier(short[] vals) {
        // Example: after setTier(1), forTier(rowGapTop) returns 8 and
        // forTier(offsetGap) returns -1; the short widens to int.
        return vals[tier];
    }
}
