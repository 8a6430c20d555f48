package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.jar.JarFile;

import org.junit.Test;

/** NEW GAME sets mode and difficulty and deals a shuffled puzzle from that level's list. */
public class NewGameTest {
	@Test
	public void arcadeOnHardDealsFromTheHardList() throws Exception {
		Phone phone = Phone.startAtMenu(false);
		phone.newGame(1, 2);
		assertEquals(1, phone.get("engine.difficulty"));
		assertEquals(2, phone.get("engine.level"));
		Object game = phone.find("game");

		// every line of the list is one puzzle of one or two words
		String[] lines = lines("wordlist_03_hard.txt");
		Object[] list = (Object[]) Phone.get(game, "wordList");
		String[] dealt = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			String value = (String) Phone.get(list[i], "value");
			assertEquals(lines[i], Phone.get(list[i], "name") + (value.length() > 0 ? " " + value : ""));
			dealt[i] = (String) Phone.get(((Object[]) Phone.get(game, "words"))[i], "name");
		}
		assertEquals(lines.length, list.length);

		// the words are dealt in another order, and the puzzle on show is the first of them
		String[] names = new String[lines.length];
		for (int i = 0; i < lines.length; i++) {
			names[i] = lines[i].split(" ")[0];
		}
		assertEquals(false, Arrays.equals(names, dealt));
		String[] sorted = (String[]) dealt.clone();
		Arrays.sort(sorted);
		Arrays.sort(names);
		assertEquals(Arrays.asList(names), Arrays.asList(sorted));
		Device.Board board = phone.awaitInput();
		assertEquals(dealt[0], board.answers[0]);
		assertEquals(sortedLetters(board.answers[0]), sortedLetters((board.rows[0] + board.rows[2]).replace("-", "")));
	}

	static String[] lines(String name) throws Exception {
		JarFile jar = new JarFile(System.getProperty("midlet.jar"));
		BufferedReader in = new BufferedReader(new InputStreamReader(jar.getInputStream(jar.getEntry(name)), "US-ASCII"));
		java.util.Vector lines = new java.util.Vector();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			lines.addElement(line);
		}
		jar.close();
		return (String[]) lines.toArray(new String[lines.size()]);
	}

	private static String sortedLetters(String word) {
		char[] letters = word.toCharArray();
		Arrays.sort(letters);
		return new String(letters);
	}
}
