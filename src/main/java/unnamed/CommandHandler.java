/*
 * Screens implement this; handleCommand turns a key and action into an int result.
 */
package unnamed;

public interface CommandHandler {

	int handleCommand(int key, int action);

	int getSelectedIndex();

}
