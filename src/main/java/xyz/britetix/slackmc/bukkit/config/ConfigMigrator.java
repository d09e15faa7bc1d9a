/*
 * Holds the plugin's configuration migrations as one static loader, whose single versioned step
 * writes the default settings and whose rollback clears those same keys. The loader is built once
 * when the class initializes and is shared as a constant for the migration library to apply.
 */
package xyz.britetix.slackmc.bukkit.config;

import java.util.Arrays;

import xyz.caltalio.rocket.bukkit.VersionableConfigurationSection;
import xyz.caltalio.rocket.loader.MigrationLoader;
import xyz.caltalio.rocket.loader.StaticMigrationLoader;
import xyz.caltalio.rocket.migration.MigrationAdapter;

public class ConfigMigrator {

    public static final MigrationLoader<VersionableConfigurationSection> MIGRATIONS = StaticMigrationLoader.of(
            new MigrationAdapter<VersionableConfigurationSection>(1, "init") {
                @Override
                public void doMigration(VersionableConfigurationSection config) throws Throwable {
                    // Defaults leave every player check off, while both chat checks start enabled
                    // and the command list starts with the two operator-permission commands.
                    config.set("debug", false);
                    config.set("slack.hookurl", "https://my.slack.com/services" +
                            "/new/incoming-webhook");
                    config.set("check.player.ip", false);
                    config.set("check.player.command", false);
                    config.set("check.player.chat", false);
                    config.set("check.commands", Arrays.asList("/op", "/deop"));
                    config.set("check.chat.ipv4", true);
                    config.set("check.chat.domain", true);
                }

                @Override
                public void doRollback(VersionableConfigurationSection config) throws Throwable {
                    // Each key the migration wrote is set back to null, in the same order, so
                    // rollback undoes exactly what version 1 added.
                    config.set("debug", null);
                    config.set("slack.hookurl", null);
                    config.set("check.player.ip", null);
                    config.set("check.player.command", null);
                    config.set("check.player.chat", null);
                    config.set("check.commands", null);
                    config.set("check.chat.ipv4", null);
                    config.set("check.chat.domain", null);
                }
            });
}
