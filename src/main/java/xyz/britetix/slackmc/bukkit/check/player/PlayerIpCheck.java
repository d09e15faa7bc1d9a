/*
 * Tracks which player UUIDs joined from each network address and periodically posts a Slack
 * warning for addresses shared by more than one online player. The join handler adds the UUID
 * under the address string and queues the address once its list holds more than one entry. The
 * quit and kick handlers remove the UUID and drop the address from the queue once one or fewer
 * remain. A repeating asynchronous task, scheduled on reload, sends one message covering all
 * queued addresses and then empties the queue, with every path locking on addressData.
 */
package xyz.britetix.slackmc.bukkit.check.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import xyz.britetix.slackmc.bukkit.check.BaseCheck;
import xyz.britetix.slackmc.bukkit.check.Category;
import xyz.britetix.slackmc.bukkit.check.Check;
import xyz.britetix.slackmc.bukkit.config.Configuration;
import xyz.britetix.slackmc.bukkit.messaging.Messenger;
import xyz.britetix.slackmc.common.messaging.SlackColor;
import xyz.britetix.slackmc.common.messaging.builder.DefaultSlackAttachmentBuilder;

/**
 * Checks the address of players when joining the server and sends a message to slack when the address is already in use
 * by another player.
 */
@Check(id = 0, name = "ip", category = Category.PLAYER)
public class PlayerIpCheck extends BaseCheck implements Listener {

    /**
     * Keyed by InetAddress.toString(); entries stay in the map even after their list becomes
     * empty, and being static both collections are shared by all instances.
     */
    private static final Map<String, List<UUID>> addressData = new HashMap<>();
    /**
     * Pending reports, guarded by the addressData lock; the join handler's contains check keeps
     * each address in it at most once.
     */
    private static final List<String> addressToSend = new ArrayList<>();

    /**
     * Zero means no timer has been scheduled yet.
     */
    private int taskId;

    @Override
    public void onReload() {
        // Cancelling the previous timer first keeps repeated reloads from stacking several sender
        // tasks.
        if (taskId != 0) {
            plugin.getServer().getScheduler().cancelTask(taskId);
        }
        // At the standard 20 ticks per second, the first send runs after 10 seconds and then every
        // 30 seconds.
        taskId = plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, runAddressSend, 200L, 600L).getTaskId();
    }

    @Override
    public void registerEvents() {
        pluginManager.registerEvents(this, plugin);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        synchronized (addressData) {
            Player player = event.getPlayer();
            String address = player.getAddress().getAddress().toString();
            List<UUID> uuids = addressData.get(address);

            if (uuids == null) {
                uuids = new ArrayList<>();
            }

            uuids.add(player.getUniqueId());
            addressData.put(address, uuids);

            // Example: a second player joins from an address, the size becomes 2 and the address
            // is queued, while a third join finds it already queued and skips it.
            if (uuids.size() > 1 && !addressToSend.contains(address)) {
                addressToSend.add(address);
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        updateUuidList(event.getPlayer());
    }

    @EventHandler
    public void onPlayerKick(PlayerKickEvent event) {
        updateUuidList(event.getPlayer());
    }

    /**
     * Removes the UUID only if present, so a kick followed by a quit for the same player changes
     * nothing the second time.
     */
    private void updateUuidList(Player player) {
        synchronized (addressData) {
            String address = player.getAddress().getAddress().toString();

            if (addressData.containsKey(address)) {
                List<UUID> uuids = addressData.get(address);

                if (uuids.contains(player.getUniqueId())) {
                    uuids.remove(player.getUniqueId());
                    // For example, when a list drops from 2 to 1, the address is no longer shared,
                    // so its pending report is discarded even if it was never sent.
                    if (uuids.size() <= 1) {
                        addressToSend.remove(address);
                    }
                    addressData.put(address, uuids);
                }
            }
        }
    }

    private final Runnable runAddressSend = () -> {
        // Runs off the main thread, so the lock stops the event handlers from changing the lists
        // while they are being read.
        synchronized (addressData) {
            if (!addressToSend.isEmpty()) {
                Messenger messenger = new Messenger(plugin, Configuration.getHookUrl());
                DefaultSlackAttachmentBuilder attachmentBuilder = new DefaultSlackAttachmentBuilder();

                messenger.setBotName("PlayerCheck");
                messenger.setBotIcon(":desktop_computer:");

                for (String address : addressToSend) {
                    attachmentBuilder.setTitle("Duplicated address found!");
                    attachmentBuilder.setColor(SlackColor.WARINING.getSlackColorCode());

                    List<UUID> uuids = addressData.get(address);
                    // An address whose list is empty adds no attachment.
                    if (!uuids.isEmpty()) {
                        String players = uuids.stream()
                                .map(uuid -> Bukkit.getServer().getPlayer(uuid).getName())
                                .collect(Collectors.joining(", "));

                        attachmentBuilder.setText("Affected players: " + players + " | " + address);
                        attachmentBuilder.addToJsonArray();
                    }
                }
                messenger.setAttachment(attachmentBuilder.getJsonArray());
                messenger.send();
                // Each queued address is reported once; it returns to the queue only when another
                // player joins from it while it is still shared.
                addressToSend.clear();
            }
        }
    };
}
