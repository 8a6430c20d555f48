/*
 * Holds fixed tables of game numbers: each scoring and high-score array has three parallel
 * entries, and each slot array has five counts.
 */
package unnamed;

public final class GameConstants {

	public static final int[] rewardInterval = { 10, 10, 10 };

	public static final int[] matchPoints = { 50, 50, 50 };

	public static final int[] missPenalty = { -10, -10, -10 };

	public static final int[] solveBonus = { 100, 100, 100 };

	public static final int[] timeBonus = { 10000, 10000, 10000 };

	public static final int[] defaultHiScores = { 4500, 5500, 6000 };

	public static final int[] slotsEasy = { 0, 0, 3, 4, 0 };

	public static final int[] slotsMedium = { 1, 1, 3, 3, 0 };

	public static final int[] slotsHard = { 1, 1, 1, 2, 3 };
}
