/*
 * Manipulates the server's command registry through reflection. It reads the private commandMap
 * field of the server and the knownCommands map inside that map. Registration goes through the
 * CommandMap, while removal deletes entries directly from the knownCommands map. Command names are
 * looked up in lower case.
 */
package xyz.britetix.slackmc.bukkit.utils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;

import xyz.britetix.slackmc.bukkit.SlackMcPlugin;

public class CommandUtil {

    private static final Server SERVER = Bukkit.getServer();

    public static CommandMap getCommandMap() {
        return COMMAND_MAP;
    }

    public static Command getCommand(final String name) {
        return COMMAND_MAP.getCommand(name.toLowerCase());
    }

    /**
     * Returns false for a null command, or for a name that is already taken when override is
     * false. With override, the existing command and its aliases are removed first, and the
     * CommandMap's own result is returned.
     */
    public static boolean registerCommand(final String label, final Command command, final boolean override) {
        if (command == null) {
            return false;
        }
        final String name = command.getName();
        if (checkCommand(name)) {
            if (!override) {
                return false;
            }
            unregisterCommand(name, true);
        }
        return COMMAND_MAP.register(label, command);
    }

    public static void registerCommands(final String label, final List<? extends Command> commands, final boolean override) {
        for (final Command command : commands) {
            registerCommand(label, command, override);
        }
    }

    public static boolean unregisterCommand(final String name, final boolean aliases) {
        if (!checkCommand(name)) {
            return false;
        }
        final Command command = getCommand(name);
        if (aliases) {
            // Aliases are removed exactly as the command reports them, without lowercasing,
            // whereas the name itself is lowercased before removal.
            for (final String alias : command.getAliases()) {
                COMMANDS.remove(alias);
            }
        }
        return COMMANDS.remove(name.toLowerCase()) != null;
    }

    public static void unregisterCommands(final String... names) {
        for (final String name : names) {
            unregisterCommand(name, true);
        }
    }

    public static boolean checkCommand(final String name) {
        return getCommand(name) != null;
    }

    /**
     * Static fields initialize in textual order, so SERVER is already set at this point.
     * COMMAND_MAP must stay above COMMANDS, which reads from it.
     */
    private static final CommandMap COMMAND_MAP = getField("commandMap", SERVER, CommandMap.class);

    private static final Map<String, Command> COMMANDS = getField("knownCommands", COMMAND_MAP, Map.class);

    /**
     * Looks only at fields declared on the object's own runtime class, not on its superclasses.
     * Any failure, including a null object, is logged as a warning and returns null.
     */
    private static <T> T getField(final String name, final Object object, final Class<T> resultType) {
        try {
            final Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return resultType.cast(field.get(object));
        } catch (final Exception exception) {
            SlackMcPlugin.LOGGER.log(Level.WARNING, "Cannot read field " + name + "!", exception);
            return null;
        }
    }


}
