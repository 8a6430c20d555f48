/*
 * Maps fixed integer indices to the display text used across the screens, so every caller depends
 * on the position of each entry in the array. Inserting or removing an entry shifts every later
 * index and changes what calls such as get(31) or get(88) return; new text belongs at the end.
 * Several texts repeat at different indices, and each copy has its own index.
 */
package unnamed;

// Strings - UI text table.
//
// All UI text strings are held in one static array; screens reference them
// by index (0 = "NEW GAME", 1 = "LOAD GAME", ...).
//
// get(index) returns "nostr" for an index outside the table.
public final class Strings {

    // table - refers to the same array as texts.
    private static String[] texts;
    /**
     * The table holds 130 entries, so valid indices run from 0 to 129. Trailing spaces in labels
     * such as "COMPLETE : " separate them from the number GameOverScreen appends after.
     */
    private static String[] table = texts = new String[]{
        // 0-5: main menu
        "NEW GAME", "LOAD GAME", "MULTIPLAYER", "OPTIONS", "EXIT GAME",
        "EXIT",
        // 6-13: option and debug labels
        "ON", "OFF",
        "MUSIC:", "SOUND FX:", "DEBUG",
        "MUSIC TRACK:", "DEVICE INFO", "SHOW LOG",
        // 14: options screen heading
        "GAME OPTIONS",
        // 15-21: common action items and pause heading
        "BACK", "PAUSE", "RESUME", "QUIT", "SKIP LEVEL", "SAVE & QUIT",
        "GAME PAUSED",
        // 22-29: game mode / difficulty
        "CLASSIC", "ARCADE",
        "EASY", "MEDIUM", "HARD", "START",
        "DIFFICULTY:", "GAME MODE:",
        // 30-33: retry / game over
        "RETRY", "GAME OVER",
        "COMPLETE : ", "QUIT GAME",
        // 34-39: warnings
        "-WARNING-",
        "ALL PROGRESS IN YOUR", "CURRENT GAME WILL BE LOST", "-WARNING-",
        "ANY PREVIOUS SAVED", "GAME DATA WILL BE LOST",
        // 40-50: game finished messages
        "CONGRATULATIONS",
        "YOU FINISHED THE GAME", "ON EASY", "NOW TRY MEDIUM OR HARD",
        "FOR HUNDREDS MORE", "ANAGRAMS", "ON MEDIUM", "NOW TRY HARD FOR",
        "HUNDREDS MORE", "ANAGRAMS", "ON HARD",
        // 51-61: multiplayer setup and connection
        "CREATE GAME", "JOIN GAME", "CONNECTING",
        "WAITING FOR OPPONENT", "CONNECTED", "WAITING FOR OPPONENT",
        "CANCEL", "POINTS:",
        "PHONE NOT VISIBLE", "OPPONENT NOT FOUND", "CONNECTION FAILED",
        // 62-66: praise
        "GREAT JOB!", "WELL DONE!", "FANTASTIC!", "TOP MARKS!", "NICELY DONE!",
        // 67-70: gameplay hints
        "SELECT A PIECE TO MOVE",
        "SELECT A TARGET POSITION, RESELECT THE SAME PIECE TO CANCEL",
        "YOU CAN SWAP PIECES AROUND ONCE PLACED",
        "PRESS (3) TO RESET ALL PIECES",
        // 71-74: failure messages
        "YOU FAILED!",
        "BAD LUCK", "UNLUCKY", "GOOD TRY",
        // 75-83: score labels
        "SCORE: ",
        "PERFECT!", "COOL!", "GOOD!", "NOT BAD", "BONUS: ", "WRONG MOVES: ",
        "TIME: ", "HIGH SCORE: ",
        // 84-92: high scores
        "HIGH SCORES", "EASY: ",
        "MEDIUM: ", "HARD: ", "RESET SCORES", "HIGH SCORE!", "WELL DONE!",
        "YOU BEAT THE OLD", "HIGH SCORE OF ",
        // 93-97: saved game summary
        "CLASSIC GAME", "COMPLETE: ", "ARCADE GAME",
        "SCORE: ", "NO GAME",
        // 98-102: reset scores warning / confirmation
        "-WARNING-", "ALL CURRENT SCORES", "WILL BE RESET",
        "ALL SCORES", "HAVE BEEN RESET",
        // 103-114: match results
        "YOU WON!", "YOU LOST!", "IN ", "YOUR OPPONENT", "USED ALL THEIR",
        "CHANCES", "YOU USED", "ALL YOUR CHANCES",
        "GAME WON!", "WELL DONE", "GAME LOST",
        "BAD LUCK",
        // 115-118: start prompts
        "GET READY!", "ENABLE SOUND?", "YES", "NO",
        // 119-129: full version / demo messages
        "FULL VERSION", "GET THE GAME", "THE FULL VERSION INCLUDES",
        "HUNDREDS MORE ANAGRAMS", "AND MULTIPLAYER GAMEPLAY",
        "YOU FINISHED THE LIMITED",
        "ARCADE MODE DEMO!", "CLASSIC MODE DEMO!", "THE FULL VERSION INCLUDES",
        "600 PUZZLES AND", "MULTIPLAYER GAMEPLAY!"
    };

    // get - retrieves a string by index from the string table.
    //
    // If 'index' is negative or >= the table length, returns "nostr"
    // instead of throwing an ArrayIndexOutOfBoundsException.
    public static String get(int index) {
        // Example: get(31) returns "GAME OVER", while get(130) and get(-1) both return "nostr".
        return (index < 0 || index >= table.length) ? "nostr" : table[index];
    }

}
