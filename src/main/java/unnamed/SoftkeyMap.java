/*
 * Works out which key codes the device sends for its left and right soft keys, and answers whether
 * a given code is one of them. detectSoftkeys fills four static codes, two per side, trying each
 * source in turn: application properties, then a table of platform classes probed with
 * Class.forName, then key names reported by the canvas, then fixed defaults of -6 and -7.
 * isLeftKey and isRightKey only compare against those statics, so before detection runs they
 * answer with the initial values. Each instance only carries a command and an icon frame.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public final class SoftkeyMap {
    public int command;
    public int iconFrame;

    /**
     * Keeping two codes per side lets a key match if it arrives as either value.
     */
    private static int softLeft1 = -6;
    private static int softLeft2 = -6;
    private static int softRight1 = -7;
    private static int softRight2 = -6;

    private static class Platform {
        public String className;
        public int softLeft1;
        public int softLeft2;
        public int softRight1;
        public int softRight2;
    }

    /**
     * Entries are probed in order and the first class that loads wins, so earlier entries take
     * precedence when several are present.
     */
    private static Platform[] knownPlatforms = {
        new Platform() {
            {
                className = "com.motorola.phonebook.PhoneBookRecord";
                softLeft1 = -21;
                softLeft2 = 21;
                softRight1 = -22;
                softRight2 = 22;
            }
        },
        new Platform() {
            {
                className = "com.mot.iden.util.Base64";
                softLeft1 = -20;
                softLeft2 = -20;
                softRight1 = -21;
                softRight2 = -21;
            }
        },
        new Platform() {
            {
                className = "com.mot.iden.customercare.CustomerCare";
                softLeft1 = -20;
                softLeft2 = -20;
                softRight1 = -21;
                softRight2 = -21;
            }
        },
        new Platform() {
            {
                className = "com.siemens.mp.lcdui.Image";
                softLeft1 = -1;
                softLeft2 = -1;
                softRight1 = -4;
                softRight2 = 4;
            }
        },
        new Platform() {
            {
                className = "com.nokia.mid.ui.FullCanvas";
                softLeft1 = -6;
                softLeft2 = -6;
                softRight1 = -7;
                softRight2 = -7;
            }
        }
    };

    public static void detectSoftkeys(Canvas canvas, MIDlet midlet) {
        softLeft1 = softLeft2 = softRight1 = softRight2 = 0;

        softLeft1 = AppProperties.getIntProperty(midlet, "softkeyL1", 0);
        // The second code defaults to the first, so the properties need only one entry per side.
        softLeft2 = AppProperties.getIntProperty(midlet, "softkeyL2", softLeft1);

        softRight1 = AppProperties.getIntProperty(midlet, "softkeyR1", 0);
        softRight2 = AppProperties.getIntProperty(midlet, "softkeyR2", softRight1);

        // A non-zero code on either side counts as a complete property setting, even though the
        // other side then stays 0.
        if ((softLeft1 != 0) || (softRight1 != 0)) {
            Util.log("Softkeys specified in JAD", 1);
            return;
        }

        // Try the index of known platform classes
        for (int i = 0; i < knownPlatforms.length; i++) {
            try {
                Class.forName(knownPlatforms[i].className);
                softLeft1 = knownPlatforms[i].softLeft1;
                softLeft2 = knownPlatforms[i].softLeft2;
                softRight1 = knownPlatforms[i].softRight1;
                softRight2 = knownPlatforms[i].softRight2;
                Util.log(knownPlatforms[i].className, 1);
                return;
            }
            catch (ClassNotFoundException e) {
            }
        }

        // Scan the softkey codes, to get the names, and just assume that the
        // number codes correspond to the names found
        for (int l = -127; l < 127; l++) {
            try {
                String s = canvas.getKeyName(l);
                if (s == null)
                    continue;

                if (s.equalsIgnoreCase("soft1")) {
                    softLeft1 = softLeft2 = l;
                    Util.log("soft1 = " + Integer.toString(l), 1);
                }
                else if (s.equalsIgnoreCase("soft2")) {
                    softRight1 = softRight2 = l;
                    Util.log("soft2 = " + Integer.toString(l), 1);
                }
            }
            catch (Exception e) {
            }
        }

        if ((softLeft1 != 0) || (softRight1 != 0))
            return; // Softkeys found in the loop above

        softLeft2 = softLeft1 = -6;
        softRight2 = softRight1 = -7;

        Util.log("Using default softkey codes", 1);
        return;
    }

    public static boolean isLeftKey(int key) {
        if ((key == softLeft1) || (key == softLeft2))
            return true;
        else
            return false;
    }

    public static boolean isRightKey(int key) {
        if ((key == softRight1) || (key == softRight2))
            return true;
        else
            return false;
    }

    public SoftkeyMap(String label, int command, int iconFrame) {
        this.command = command;
        this.iconFrame = iconFrame;
    }
}
