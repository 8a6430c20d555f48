/*
 * Packs boolean flags eight to a byte: a flag sits at bit index & 7 of byte index / 8, so index 10
 * is bit 2 of byte 1.
 */
package unnamed;

public final class BitArray {
    public byte[] bits;

    public BitArray(int num) {
        // Rounds up so that a partial last byte still fits; for example, 9 bits need 2 bytes.
        bits = new byte[(num + 7) / 8];
        clear();
    }

    public void clear() {
        for (int i = 0; i < bits.length; i++)
            bits[i] = 0;
    }

    public boolean get(int index) {
        int i, j;
        i = index / 8;
        j = (1 << (index & 0x07));
        if ((bits[i] & j) != 0)
            return true;
        return false;
    }

    public void set(int index, boolean value) {
        int i, j;
        i = index / 8;
        j = (1 << (index & 0x07));
        if (value)
            bits[i] |= j;
        else
            bits[i] &= ~j;
    }
}
