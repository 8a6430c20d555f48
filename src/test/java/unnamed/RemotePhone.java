/*
 * Starts Phone.main in a child JVM built from this JVM's java.home, class path and midlet.jar
 * property, with the caller's JVM options placed before them. The test talks to that phone one
 * line at a time: query writes a single command to the child's standard input, then blocks until
 * it reads one reply line from the child's standard output. press is a query too, so each key
 * press waits for its reply before returning. stop destroys the process.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/** A second phone: {@link Phone#main} in a JVM of its own, driven over its standard input. */
final class RemotePhone extends Device {
	private final Process process;
	private final PrintWriter commands;
	private final BufferedReader answers;

	RemotePhone(String... properties) throws IOException {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The command is java, then each caller option, then four fixed entries: the midlet.jar
		// option, -cp, the class path and the main class. With two options the array has seven
		// entries.
		String[] command = new String[properties.length + 5];
		command[0] = java;
		for (int i = 0; i < properties.length; i++) {
			command[1 + i] = properties[i];
		}
		command[properties.length + 1] = "-Dmidlet.jar=" + System.getProperty("midlet.jar");
		command[properties.length + 2] = "-cp";
		command[properties.length + 3] = System.getProperty("java.class.path");
		command[properties.length + 4] = Phone.class.getName();
		// The child's stderr goes to the test's own output, so an error trace is shown and never
		// sits in an unread pipe.
		process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Autoflush sends each println at once; without it, query would block waiting for a reply
		// to a command never sent.
		commands = new PrintWriter(process.getOutputStream(), true);
		answers = new BufferedReader(new InputStreamReader(process.getInputStream()));
	}

	void press(int key) {
		query("press " + key);
	}

	/**
	 * Synchronized so that, across threads, each command is read back with its own reply line.
	 */
	synchronized String query(String what) {
		commands.println(what);
		try {
			String answer = answers.readLine();
			// A null reply means the child's output closed; a reply starting with "error " means
			// the command failed. Both become an IllegalStateException.
			if (answer == null || answer.startsWith("error ")) {
				throw new IllegalStateException("remote phone: " + answer);
			}
			return answer;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	void stop() {
		process.destroy();
	}
}
