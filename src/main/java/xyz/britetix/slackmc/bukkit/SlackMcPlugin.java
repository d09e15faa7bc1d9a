/*
 * Bootstraps the plugin on server start. It publishes the instance and logger statically, migrates
 * and loads the config, and stops while the webhook URL is still the placeholder. Otherwise it
 * registers the checks and the slack command, and on shutdown it unloads the checks. The static
 * fields come first because checks read SlackMcPlugin.PLUGIN while they are being constructed.
 */
package xyz.britetix.slackmc.bukkit;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import xyz.caltalio.rocket.DefaultMigrator;
import xyz.caltalio.rocket.Migrator;
import xyz.caltalio.rocket.bukkit.VersionableConfigurationSection;
import xyz.caltalio.rocket.bukkit.VersionableConfigurationSectionProxy;
import xyz.caltalio.rocket.session.MigrationSession;
import xyz.britetix.slackmc.bukkit.check.RegisteredChecks;
import xyz.britetix.slackmc.bukkit.command.SlackCommand;
import xyz.britetix.slackmc.bukkit.config.ConfigMigrator;
import xyz.britetix.slackmc.bukkit.config.Configuration;

public class SlackMcPlugin extends JavaPlugin {

    /**
     * Static handle read by the BaseCheck field initializers whenever a check is constructed.
     */
    public static SlackMcPlugin PLUGIN;
    public static Logger LOGGER;

    private Configuration configuration;

    @Override
    public void onEnable() {
        // Keep these as first lines
        PLUGIN = this;
        LOGGER = getLogger();

        // Must run before the hook URL test, since Configuration.getHookUrl reads values that
        // initConfig loads.
        initConfig();

        // Notify user to please change hookUrl
        if (Configuration.getHookUrl().equals("https://my.slack.com/services/new/incoming-webhook")) {
            getLogger().log(Level.WARNING, "Slack hook url is the default url, please change it as soon as possible!!!");

            // Disable plugin if default url has not been changed
            Bukkit.getPluginManager().disablePlugin(this);
            // Returning here means no checks or commands are registered for the disabled plugin.
            return;
        }

        // A failure here is logged, and the command registration below still runs.
        try {
            // Initialize and load checks
            RegisteredChecks.registerAll();
        } catch (Exception e) {
            getLogger().log(Level.WARNING, "Exception occurred while registering checks!", e);
        }

        registerCommands();
    }

    @Override
    public void onDisable() {
        try {
            // Unload all active/running checks
            RegisteredChecks.unregisterAll();
        } catch (Exception e) {
            getLogger().log(Level.WARNING, "Exception occurred while unregistering checks!", e);
        }
    }

    private void registerCommands() {
        // Commands
        getCommand("slack").setExecutor(new SlackCommand(this));
    }

    private void initConfig() {
        // Load Config
        VersionableConfigurationSection config = VersionableConfigurationSectionProxy.wrap(getConfig());

        Migrator<VersionableConfigurationSection> migrator = new DefaultMigrator<>(ConfigMigrator.MIGRATIONS, true);
        // Runs the pending migrations from ConfigMigrator.MIGRATIONS on the wrapped config, and
        // the result lists the ones that were applied.
        MigrationSession.MigrationResult<VersionableConfigurationSection> result = migrator.migrate(config).migrate();

        // The file is written back only when a migration changed it, so an up-to-date config is
        // not rewritten on every start.
        if(result.getAppliedMigrations().size() > 0) {
            // At least one migration was applied to the config, so save the config
            saveConfig();
        }

        this.configuration = new Configuration();
        configuration.loadConfig(config);
    }
}
