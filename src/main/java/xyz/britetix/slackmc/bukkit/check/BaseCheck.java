package xyz.britetix.slackmc.bukkit.check;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;

import xyz.britetix.slackmc.bukkit.SlackMcPlugin;

/**
 * Abstract base {@link BaseCheck} meant to add common functionality to every check class
 */

public abstract class BaseCheck {

    protected final SlackMcPlugin plugin = SlackMcPlugin.PLUGIN;
    protected final FileConfiguration configuration = plugin.getConfig();
    protected final Logger logger = plugin.getLogger();
    protected final PluginManager pluginManager = plugin.getServer().getPluginManager();
    CheckData data;

    protected BaseCheck() {
    }

    /**
     * Called when {@link BaseCheck} is loaded/enabled
     */

    public void onLoad() {
        onReload();
    }

    /**
     * Called when {@link BaseCheck} is unloaded/disabled
     */

    public void onUnload() {
    }

    /**
     * Called when {@link BaseCheck} is loaded or reloaded
     */

    public void onReload() {
    }

    /**
     * Register events of {@link BaseCheck}
     */

    public void registerEvents() {
    }

    /**
     * Get required {@link SlackMcPlugin} instance of {@link BaseCheck}
     */

    public SlackMcPlugin getPlugin() {
        return plugin;
    }

    /**
     * Get required {@link PluginManager} of {@link BaseCheck}
     */

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Get required {@link Logger} of {@link BaseCheck}
     */

    public Logger getLogger() {
        return logger;
    }

    /**
     * Get ID of {@link BaseCheck}
     *
     * @return int id, contains its ID
     */

    public int getId() {
        return this.data.getId();
    }

    /**
     * Get Name of {@link BaseCheck}
     *
     * @return String name, contains its name
     */

    public String getName() {
        return this.data.getName();
    }

    /**
     * Checks if the {@link BaseCheck} is enabled by plugin config or by default.
     *
     * @return {@link Boolean} if the Check is enabled or disabled
     */

    public boolean isEnabled() {

        return (this.configuration.getBoolean("check." + this.data.getCategory().getName() + "." + this.getName())) || this.data.isEnabled();
    }

    /**
     * Registers commands of {@link BaseCheck}
     */

    public void registerCommands() {
    }
}
