package unnamed;

public final class GameConstants {

	public static final int[] ticksShort = { 10, 10, 10 };

	public static final int[] ticksLong = { 50, 50, 50 };

	public static final int[] penaltyPoints = { -10, -10, -10 };

	public static final int[] bonusPoints = { 100, 100, 100 };

	public static final int[] highScoreLimits = { 10000, 10000, 10000 };

	public static final int[] speedTable = { 4500, 5500, 6000 };

	public static final int[] startFrames = { 0, 0, 3, 4, 0 };

	public static final int[] endFrames = { 1, 1, 3, 3, 0 };

	public static final int[] levelSteps = { 1, 1, 1, 2, 3 };
}
