/*
 * Presents a music on/off switch, a RESET SCORES entry and BACK, and writes toggles straight to
 * the GameState engine. After every change, refreshItems() re-reads engine.musicOn, so the switch
 * shows what the engine holds rather than the menu's own state. show() also rechecks whether the
 * game screen is focused, so RESET SCORES is hidden while that screen is focused. Select events
 * only return item IDs; moving to other screens is left to the caller.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// OptionsScreen2 - "GAME OPTIONS" screen.
//
// Items:
//   cmd 41 - MUSIC ON/OFF toggle, with a value range 0-1, wrap enabled,
//       right alignment, "MUSIC:" value text and a toggle sprite.
//   cmd 49 - RESET SCORES; hidden while the game screen is focused
//       (see refreshItems()).
//   cmd 100 - BACK.
//
// handleCommand:
//   select event: returns the selected item ID.
//   change event: cmd 40 -> engine.setEffectsEnabled(),
//                 cmd 41 -> engine.setMusicEnabled(), both followed by
//                 refreshItems().
public final class OptionsScreen2 extends Screen implements CommandHandler {
    private MainCanvas canvas;
    // Index of the MUSIC item in the menu, used by refreshItems().
    private int musicIndex;
    // Index of the RESET SCORES item; its visibility is set by refreshItems().
    private int resetIndex;

    public OptionsScreen2(MainCanvas canvas, Graphics graphics, String title) {
        super(graphics, title);
        this.musicIndex = 0;
        this.resetIndex = 0;
        this.canvas = canvas;
    }

    // load - creates the menu.
    // The MUSIC item (cmd 41) is set up as a toggle: value range 0-1 with
    // wrap enabled, right alignment, a toggle sprite and item spacing.
    public final void load() {
        try {
            this.menu = new ListMenu(8, this.canvas.engine.effectsPlayer);
            this.menu.setFonts(this.canvas.mainFont, this.canvas.smallFont);
            this.menu.setCursor(this.canvas.resources.loadCursor(), -2);
            this.menu.setItemHeight(Metrics.forTier(Metrics.menuGap));
            GameState eng;
            eng = this.canvas.engine;
            this.musicIndex = this.menu.addItem(Strings.get(6), 41);
            this.menu.setItemAlign(this.musicIndex, (short) 2);
            // show() calls refreshItems(), which sets the value again from engine.musicOn, so what
            // the player sees comes from there.
            this.menu.setItemValueRange(this.musicIndex, eng.musicOn ? 0 : 1, 0, 1);
            this.menu.setItemWrap(this.musicIndex, true);
            this.menu.setItemValue(this.musicIndex, Strings.get(8));
            this.menu.setItemSprite(this.musicIndex, this.canvas.resources.loadToggleSprite(), Metrics.forTier(Metrics.hintGap));
            this.menu.setItemSpacing(this.musicIndex, Metrics.forTier(Metrics.listGap));
            // resetIndex holds the RESET SCORES item; refreshItems() changes only its visibility.
            this.resetIndex = this.menu.addItem(Strings.get(88), 49);
            this.menu.addItem(Strings.get(15), 100);
        }
        catch (IOException ex) {}
        // Index 0 is the MUSIC item.
        this.menu.setSelected(0);
    }

    public final void show() {
        this.canvas.setSoftKeys(null, 0, Strings.get(15), 100);
        // Refreshed on each show, since music may have changed and the game screen's focus may
        // differ from when load() ran.
        this.refreshItems();
    }

    public final void hide() {
    }

    public final void freeze() {
    }

    public final void thaw() {
    }

    // refreshItems - updates the MUSIC toggle and the RESET SCORES item's
    // visibility.
    //
    // Music: value set to 1 when music is on, 0 otherwise, and the label set
    // to Strings.get(6) ("ON") or Strings.get(7) ("OFF").
    //
    // RESET SCORES is hidden when canvas.getGameScreen() returns a screen
    // that is focused, and shown otherwise.
    private void refreshItems() {
        GameState engine;
        engine = this.canvas.engine;
        // Example: music on gives value 1 and label "ON"; music off gives 0 and "OFF".
        this.menu.setItemValueRange(this.musicIndex, engine.musicOn ? 1 : 0, 0, 1);
        if (engine.musicOn) {
            this.menu.setItemLabel(this.musicIndex, Strings.get(6));
        }
        else {
            this.menu.setItemLabel(this.musicIndex, Strings.get(7));
        }
        boolean gameRunning = false;
        Screen lastScreen;
        // A null game screen counts as not running, so RESET SCORES stays visible when no game
        // screen exists.
        if ((lastScreen = this.canvas.getGameScreen()) != null && lastScreen.focused) {
            gameRunning = true;
        }
        this.menu.setItemVisible(this.resetIndex, !gameRunning);
    }

    // handleCommand - dispatches ListMenu events.
    // Select (0): returns the selected item ID.
    // Change (1): cmd 40 -> engine.setEffectsEnabled(value != 0),
    //   cmd 41 -> engine.setMusicEnabled(value != 0), where value is the
    //   item's selected value; both refresh the items and return -1.
    // Everything else returns -1.
    public final int handleCommand(int keyCode, int action) {
        int evt = this.menu.handleKey(action);
        int cmd = this.menu.getSelectedId();
        // Read after handleKey(), so on a change event it is the value after the key's change.
        int value = this.menu.getSelectedValue();
        switch (evt) {
            case 0:
                return cmd;
            case 1:
                switch (cmd) {
                    case 40:
                        this.canvas.engine.setEffectsEnabled(value != 0);
                        this.refreshItems();
                        return -1;
                    case 41:
                        // The engine is updated first. refreshItems() then re-derives value and
                        // label from engine.musicOn, so the label follows the engine rather than
                        // the menu's own value.
                        this.canvas.engine.setMusicEnabled(value != 0);
                        this.refreshItems();
                        return -1;
                    default:
                        return -1;
                }
            default:
                return -1;
        }
    }

    public final int getSelectedIndex() {
        return -1;
    }

    public final int getNext() {
        return -1;
    }

    /**
     * Nothing here is time-driven, so update() only returns -1.
     */
    public final int update() {
        return -1;
    }

    // paint - draws the options screen.
    // The centred "GAME OPTIONS" header (Strings.get(14)) is drawn below the
    // title menu, then the menu centred horizontally after a smallGap spacer,
    // then drawFooter().
    public final void paint() {
        // Same guard as the other screens: nothing is drawn while frozen is true.
        if (this.frozen) {
            return;
        }
        this.canvas.drawOverlay();
        int y;
        y = this.canvas.drawTitleMenu() + Metrics.forTier(Metrics.rowGapTop);
        y += this.canvas.mainFont.drawAligned(this.graphics, Strings.get(14), 0, this.canvas.getWidth(), y, 1);
        y += Metrics.forTier(Metrics.smallGap);
        this.menu.paint(this.graphics, this.canvas.getWidth() / 2, y);
        this.canvas.drawFooter();
    }

}
