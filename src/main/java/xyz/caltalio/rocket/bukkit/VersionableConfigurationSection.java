package xyz.caltalio.rocket.bukkit;

import org.bukkit.configuration.ConfigurationSection;

import xyz.caltalio.rocket.Versionable;

/**
 * Versionable extension to {@link ConfigurationSection}.
 */
public interface VersionableConfigurationSection extends ConfigurationSection, Versionable {
}
