// Stand-in for a Bukkit server's command map, part of the stand-in server.
package xyz.britetix.slackmc.standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

/**
 * The server's commands by label, alias and "prefix:label".
 */
public final class StandInCommandMap implements CommandMap {

    /** Read by name through reflection, as on a Bukkit server. */
    private final Map<String, Command> knownCommands = new HashMap<>();

    /**
     * Registers the command under "prefix:label", and under its label and aliases where they are free.
     *
     * @return whether the command got its own label
     */
    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String label = command.getName().toLowerCase(Locale.ROOT);
        knownCommands.put(fallbackPrefix + ":" + label, command);
        for (String alias : command.getAliases()) {
            knownCommands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
        }
        return knownCommands.putIfAbsent(label, command) == null;
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Runs a command line, without its slash, as the sender.
     */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
