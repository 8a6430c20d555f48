/*
 * Models a grid cell with a symbol and revealed, matched and selected flags, plus static helpers
 * that work on arrays of cells. An array is saved as a count followed by each tile's char and
 * three booleans, and is read back in the same order; flash is not saved and is recreated by the
 * constructor. shuffle reorders an array in place, swapTiles exchanges symbols between two grids
 * and rechecks matches against solution grids, applyHint copies one solution symbol, and
 * allMatched tests for completion.
 */
package unnamed;

import java.io.IOException;

public final class Tile {
    public char symbol;
    public boolean revealed;
    public boolean matched;
    public boolean selected;
    public Animation flash;

    public static void writeTiles(SaveStore store, Tile[] tiles)
            throws IOException {
        store.writeInt(tiles.length);
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].writeTile(store);
        }
    }

    public static Tile[] readTiles(SaveStore store)
            throws IOException {
        // The stored count sizes the array, so it must match what writeTiles wrote; a negative
        // count throws NegativeArraySizeException.
        Tile[] tiles = new Tile[store.readInt()];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = new Tile();
            tiles[i].readTile(store);
        }
        return tiles;
    }

    public static void shuffle(Tile[] tiles) {
        Tile[] temp = new Tile[tiles.length];
        for (int i = 0; i < tiles.length; i++)
            temp[i] = tiles[i];

        int count = temp.length;
        // Each pass takes temp[j] for a j from Util.randomBelow(count), then shifts the later
        // entries left so that the taken tile leaves the remaining count entries.
        for (int i = 0; count > 0; count--) {
            int j = Util.randomBelow(count);
            tiles[i++] = temp[j];
            for (int k = j; k < count - 1; k++)
                temp[k] = temp[k + 1];
        }
    }

    public static Tile[] fromChars(char[] symbols) {
        Tile[] tiles = new Tile[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            tiles[i] = new Tile(symbols[i]);
        }
        return tiles;
    }

    public static void applyHint(Tile[] source, Tile[] hintGrid,
                                 Tile[] solutionGrid,
                                 int tileIndex) {
        // Only an unrevealed tile within range is changed, so a second hint on the same index does
        // nothing; the hint grid's cell is set to '-'.
        if (tileIndex < solutionGrid.length
                && !solutionGrid[tileIndex].revealed) {
            solutionGrid[tileIndex].revealed = true;
            solutionGrid[tileIndex].matched = true;
            solutionGrid[tileIndex].symbol = source[tileIndex].symbol;
            hintGrid[tileIndex].symbol = '-';
        }
    }

    public static int swapTiles(Tile[] tilesA, Tile[] tilesB,
                                Tile[] solutionA, Tile[] solutionB,
                                int indexA, int indexB) {
        int matchesAdded = 0;
        char symbolA = tilesA[indexA].symbol;
        char symbolB = tilesB[indexB].symbol;

        tilesA[indexA].symbol = symbolB;
        // A null solution array means that side has no target, so the moved tile is always left
        // unmatched.
        if (solutionA != null) {
            boolean matchNow = (symbolB == solutionA[indexA].symbol);

            tilesA[indexA].matched = matchNow;
            if (matchNow)
                matchesAdded++;
        }
        else {
            tilesA[indexA].matched = false;
        }

        tilesB[indexB].symbol = symbolA;
        if (solutionB != null) {
            boolean matchNow = (symbolA == solutionB[indexB].symbol);
            tilesB[indexB].matched = matchNow;
            if (matchNow)
                matchesAdded++;
        }
        else {
            tilesB[indexB].matched = false;
        }

        // Ranges from 0 to 2, one for each side whose new symbol equals its solution symbol.
        return matchesAdded;
    }

    public static boolean allMatched(Tile[] tiles) {
        for (int i = 0; i < tiles.length; i++) {
            if (!tiles[i].matched)
                return false;
        }
        return true;
    }

    public Tile() {
        symbol = '-';
        revealed = false;
        matched = false;
        selected = false;

        flash = new Animation();
    }

    public Tile(char symbol) {
        this.symbol = symbol;
        revealed = false;
        matched = false;
        selected = false;

        flash = new Animation();
    }

    private void writeTile(SaveStore store) throws IOException {
        store.writeChar(symbol);
        store.writeBoolean(revealed);
        store.writeBoolean(matched);
        store.writeBoolean(selected);
    }

    private void readTile(SaveStore store) throws IOException {
        symbol = store.readChar();
        revealed = store.readBoolean();
        matched = store.readBoolean();
        selected = store.readBoolean();
    }
}
