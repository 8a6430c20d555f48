package unnamed;

/**
 * Interface implemented by screens supporting a single command parameter.
 */
public interface CommandHandler2 {
    /**
     * Handle a command.
     * @param commandId Command identifier
     * @return Handled command or -1
     */
    public int handleCommand(int commandId);
}
