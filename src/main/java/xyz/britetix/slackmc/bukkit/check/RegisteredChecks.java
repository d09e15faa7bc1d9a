/*
 * Holds one enum constant per check class and drives that check's lifecycle. registerAll first
 * builds every check from its @Check annotation, then loads the enabled ones. reloadAll and
 * unregisterAll later call the stored instances. Each constant keeps its instance as mutable
 * state, so init must run before load or unload.
 */
package xyz.britetix.slackmc.bukkit.check;

import java.util.Objects;

import xyz.britetix.slackmc.bukkit.SlackMcPlugin;
import xyz.britetix.slackmc.bukkit.check.player.PlayerChat;
import xyz.britetix.slackmc.bukkit.check.player.PlayerCommand;
import xyz.britetix.slackmc.bukkit.check.player.PlayerIpCheck;

/**
 * This enum is used for registering checks.
 */

public enum RegisteredChecks {

    // [name]({[class name].class})
    PLAYER_CHAT(PlayerChat.class),
    /**
     * values() returns constants in declaration order, which sets the order in which checks are
     * initialized, loaded and unloaded.
     */
    PLAYER_COMMAND(PlayerCommand.class),
    PLAYER_IP(PlayerIpCheck.class);
    
    private final Class<? extends BaseCheck> clazz;
    private BaseCheck check;

    RegisteredChecks(final Class<? extends BaseCheck> clazz) {
        this.clazz = Objects.requireNonNull(clazz, "Clazz must not be null.");
    }

    /**
     * Initializes {@link Check}
     */

    public void init() {

        // Make sure it's top level
        if (clazz.getDeclaringClass() != null) throw new UnsupportedOperationException("RegisteredChecks must be defined in their own classes!");

        // Check if the class is marked
        final Check data = clazz.getDeclaredAnnotation(Check.class);
        // getDeclaredAnnotation ignores annotations on superclasses, so each check class must
        // carry @Check itself.
        if (data == null) throw new UnsupportedOperationException("Missing @Check annotation!");

        // Try to initialize the class
        try {
            this.check = clazz.newInstance();
            // CheckData must be attached before getName, getId or isEnabled is called, because all
            // of them read it.
            this.check.data = new CheckData(data.id(), data.name(), data.enabled(), data.category());
        } catch (IllegalAccessException | InstantiationException ignored) {
            throw new RuntimeException("Missing default constructor");
        }
    }

    /**
     * Loads {@link Check}
     */

    public void load() {
        if (check == null) throw new IllegalStateException("Check hast not been initialized yet!");

        // A check is enabled when the config key check.<category name>.<check name> is true or the
        // annotation's enabled flag is true. For example, enabled = false with no config key
        // leaves the check unloaded.
        if (check.isEnabled()) {
            check.onLoad();
            check.registerEvents();
            check.registerCommands();

            SlackMcPlugin.LOGGER.info("[CHECKS] check '" + check.getName() + "' loaded!");
        }
    }

    /**
     * Unloads {@link Check}
     */

    public void unload() {
        if (check == null) throw new IllegalStateException("Check hast not been initialized yet!");

        if (check.isEnabled()) {
            check.onUnload();

            SlackMcPlugin.LOGGER.info("[CHECKS] check '" + check.getName() + "' unloaded!");
        }
    }

    /**
     * Initializes and registers all {@link BaseCheck}'s
     */

    public static void registerAll() {
        // Separate loops build every check before any is loaded. An exception in init ends the
        // method before loading starts.
        for (RegisteredChecks check : RegisteredChecks.values()) check.init();
        for (RegisteredChecks check : RegisteredChecks.values()) check.load();
    }

    /**
     * Reloads all enabled {@link BaseCheck}'s
     */

    public static void reloadAll() {
        // The null test lets this run before registerAll without throwing, unlike load and unload.
        for (RegisteredChecks check : RegisteredChecks.values()) if (check.check != null && check.check.isEnabled()) check.check.onReload();
    }

    /**
     * Unregisters all {@link BaseCheck}'s
     */

    public static void unregisterAll() {
        for (RegisteredChecks check : RegisteredChecks.values()) check.unload();
    }
}
