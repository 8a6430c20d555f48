/*
 * Defines the contract every screen follows: load(), show() and hide(), freeze() and
 * thaw(), update(), paint() and getNext(). It also holds shared flags that a controller
 * drives through setState(). setState() is the one place the flags change together, so callbacks
 * fire only on real transitions, and calling it twice with the same values fires nothing.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

// Screen - abstract base class for the game's screens.
//
// Fields:
//   graphics - Graphics context the screen draws with.
//   title    - screen name string.
//   focused  - set by setState(); show()/hide() fire when it changes.
//   frozen   - set by setState(); freeze()/thaw() fire when it
//              changes.  The screens skip paint() and update() work while
//              it is true.
//   enabled  - set by setState().
//   command  - a Command carried by the screen.
//   menu     - optional ListMenu used by the screen.
public abstract class Screen {
    public Graphics graphics;
    public boolean focused;
    public boolean frozen;
    public boolean enabled;
    public String title;
    public Command command;
    public ListMenu menu;

    /**
     * A new screen starts with focused and frozen false and enabled true. The first setState with
     * newFocused true therefore fires show(), and the first with newFrozen true fires
     * freeze().
     */
    public Screen(Graphics graphics, String title) {
        this.graphics = graphics;
        this.title = title;
        this.focused = false;
        this.frozen = false;
        this.enabled = true;
        this.menu = null;
    }

    // setState - updates all three boolean flags and fires the matching
    // lifecycle callbacks for those that changed.
    //
    // If menu is non-null and either focused or enabled changed, the menu's
    // restoreSelection() is called first.
    //
    //   focused false->true  : show()
    //   focused true->false  : hide()
    //   frozen false->true   : freeze()
    //   frozen true->false   : thaw()
    //
    // Finishes by storing the three new values.
    public final void setState(boolean newFocused, boolean newFrozen, boolean newEnabled) {
        if (this.menu != null && (this.focused != newFocused || this.enabled != newEnabled)) {
            // Runs before any callback, so show() and hide() execute after the menu's
            // restoreSelection().
            this.menu.restoreSelection();
        }
        if (this.focused != newFocused) {
            if (newFocused) {
                this.show();
            }
            else {
                this.hide();
            }
        }
        if (this.frozen != newFrozen) {
            if (newFrozen) {
                this.freeze();
            }
            else {
                this.thaw();
            }
        }
        // The fields are stored only after the callbacks. Inside show(), hide(), freeze() and
        // thaw(), focused, frozen and enabled still hold their old values.
        this.focused = newFocused;
        this.frozen = newFrozen;
        this.enabled = newEnabled;
    }

    public abstract void load();

    public abstract void show();

    public abstract void hide();

    public abstract void freeze();

    public abstract void thaw();

    public abstract int getNext();

    public abstract int update();

    public abstract void paint();
}
