package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Dealing the word list: a seeded shuffle of the first entries, the same on both phones. */
public class ResourceEntryTest {
	private static String deal(long seed, int limit) {
		ResourceEntry[] words = new ResourceEntry[6];
		for (int i = 0; i < words.length; i++) {
			words[i] = new ResourceEntry();
			words[i].name = String.valueOf((char) ('A' + i));
		}
		Util.setSeed(seed);
		ResourceEntry.shuffle(words, limit);
		StringBuffer order = new StringBuffer();
		for (int i = 0; i < words.length; i++) {
			order.append(words[i].name);
		}
		return order.toString();
	}

	@Test
	public void shuffleDealsTheSameOrderForTheSameSeed() {
		String dealt = deal(0x1234, 6);
		assertEquals(dealt, deal(0x1234, 6));
		assertFalse("ABCDEF".equals(dealt));
		char[] letters = dealt.toCharArray();
		java.util.Arrays.sort(letters);
		assertEquals("ABCDEF", new String(letters));
		// entries past the limit stay where they are
		assertEquals("EF", deal(0x1234, 4).substring(4));
	}
}
