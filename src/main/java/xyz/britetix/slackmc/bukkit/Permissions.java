package xyz.britetix.slackmc.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

import xyz.britetix.slackmc.bukkit.utils.Util;

/**
 * Permission constants
 */

public class Permissions {

	public static final Permission COMMAND_SLACK = new Permission("slackmc.command.slack");
	public static final Permission COMMAND_SLACK_TESTCONNECTION = new Permission("slackmc.command.slack.testconnection");
	public static final Permission COMMAND_SLACK_RELOAD = new Permission("slackmc.command.slack.reload");
	public static final Permission COMMAND_SLACK_VERSION = new Permission("slackmc.command.slack.version");
	public static final Permission COMMAND_SLACK_HELP = new Permission("slackmc.command.slack.help");

	private static final String notEnoughPermMessage = "&cYou don't have enough permissions to do that!";

	/**
	 * Checks if a CommandSender has a Permission to do a certain action
	 *
	 * @param sender CommandSender to check
	 * @param permission Permission to check for
	 */

	public static Boolean checkPermission(final CommandSender sender, final Permission permission) {

		if (sender.hasPermission(permission)) {
			return true;
		}

		Util.sendPlayerMessage(sender, notEnoughPermMessage);
		return false;
	}
}
