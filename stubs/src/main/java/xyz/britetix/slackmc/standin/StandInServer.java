// Stand-in for a Bukkit server, not a Minecraft server: it loads the plug-in whose plugin.yml is on the
// class path and runs it from console lines, in which the host's players join, quit, are kicked and chat.
package xyz.britetix.slackmc.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer implements Server {

    /** Read by name through reflection, as on a Bukkit server. */
    private final StandInCommandMap commandMap = new StandInCommandMap();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, OnlinePlayer> players = new ConcurrentHashMap<>();
    private final File root;
    private final PrintStream out;
    private final ConsoleCommandSender console;
    private JavaPlugin plugin;

    /**
     * @param root the server folder, which holds plugins/
     * @param out  where the console's lines go
     */
    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        this.console = new ConsoleCommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println(ChatColor.stripColor(message));
            }

            @Override
            public boolean hasPermission(Permission perm) {
                return true;
            }

            @Override
            public String getName() {
                return "CONSOLE";
            }
        };
        commandMap.register("minecraft", new OpCommand("op", true));
        commandMap.register("minecraft", new OpCommand("deop", false));
    }

    /**
     * Loads the plug-in that plugin.yml names, registers its commands and enables it.
     */
    public void start() throws ReflectiveOperationException {
        Bukkit.setServer(this);
        // Unlike a Bukkit server, which loads every plug-in jar in plugins/, this loads only the
        // one plug-in whose plugin.yml is on the class path.
        InputStream yml = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml");
        if (yml == null) {
            throw new IllegalStateException("No plugin.yml on the class path");
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()), logger(description.getName()));
        for (String name : description.getCommands().keySet()) {
            // Only each command's name is used: aliases, usage and permission from plugin.yml are
            // ignored here, while Bukkit registers them too.
            commandMap.register(description.getName().toLowerCase(Locale.ROOT), new PluginCommand(name, plugin) { });
        }
        plugin.setEnabled(true);
    }

    /**
     * Disables the plug-in and ends the scheduler's tasks.
     */
    public void stop() throws InterruptedException {
        if (plugin != null) {
            pluginManager.disablePlugin(plugin);
        }
        scheduler.shutdown();
    }

    /**
     * Runs one console line: join, quit, kick and chat are the players' doings, anything else is a command.
     */
    public void console(String line) {
        String[] words = line.trim().split(" +", 3);
        try {
            switch (words[0]) {
                case "join":
                    join(words[1], words[2]);
                    break;
                case "quit":
                    leave(new PlayerQuitEvent(player(words[1])), " left the game");
                    break;
                case "kick":
                    // Unlike Bukkit, where cancelling a PlayerKickEvent keeps the player online,
                    // the player is removed here whatever the handlers do.
                    leave(new PlayerKickEvent(player(words[1])), " was kicked");
                    break;
                case "chat":
                    chat(player(words[1]), words[2]);
                    break;
                default:
                    commandMap.dispatch(console, line.trim());
            }
        } catch (ArrayIndexOutOfBoundsException exception) {
            out.println("Usage: join <player> <address>, quit <player>, kick <player>, chat <player> <text>, or a command");
        } catch (RuntimeException | UnknownHostException exception) {
            out.println("Error: " + exception.getMessage() + (exception.getCause() == null ? "" : ": " + exception.getCause()));
        }
    }

    private void join(String name, String address) throws UnknownHostException {
        OnlinePlayer player = new OnlinePlayer(name, new InetSocketAddress(InetAddress.getByName(address), 0));
        players.put(name, player);
        out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void leave(PlayerEvent event, String message) {
        pluginManager.callEvent(event);
        players.remove(event.getPlayer().getName());
        out.println(event.getPlayer().getName() + message);
    }

    private void chat(OnlinePlayer player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                // The original text is dispatched, so a handler's change to the event's message
                // has no effect, unlike Bukkit, which runs the changed message.
                commandMap.dispatch(player, text.substring(1));
            }
        } else {
            // Fired on the console thread and awaited, unlike Bukkit, which fires this event from
            // a chat thread; the printed line ignores any change to the message or format.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                out.println("<" + player.getName() + "> " + text);
            }
        }
    }

    private OnlinePlayer player(String name) {
        OnlinePlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (OnlinePlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public String getVersion() {
        // A fixed string, unlike a Bukkit server's, which names its build and Minecraft version.
        return "stand-in 1.0-SNAPSHOT";
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        Command command = commandMap.getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    /**
     * Starts the server in the working folder and reads console lines until "stop" or the end of input.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        server.start();
        System.out.println("Stand-in server ready: type a line, or stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                server.console(line);
            }
        }
        server.stop();
    }

    /**
     * A player of the host, who connects from an address; only operators have permissions.
     */
    private final class OnlinePlayer implements Player {

        private final String name;
        private final UUID id;
        private final InetSocketAddress address;
        private volatile boolean op;

        OnlinePlayer(String name, InetSocketAddress address) {
            this.name = name;
            this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            this.address = address;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[to " + name + "] " + ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(Permission perm) {
            // Every permission is granted to operators and none to others, unlike Bukkit, where
            // permissions whose default is true hold for every player.
            return op;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public InetSocketAddress getAddress() {
            return address;
        }
    }

    /**
     * The server's own op and deop commands.
     */
    private final class OpCommand extends Command {

        private final boolean op;

        OpCommand(String name, boolean op) {
            super(name);
            this.op = op;
            setPermission("minecraft.command." + name);
        }

        @Override
        public boolean execute(CommandSender sender, String commandLabel, String[] args) {
            if (!sender.hasPermission(new Permission(getPermission()))) {
                sender.sendMessage("You do not have permission to use this command.");
            } else if (args.length != 1) {
                sender.sendMessage("Usage: /" + commandLabel + " <player>");
            } else {
                // Only an online player can be opped here, unlike the vanilla command, which also
                // takes offline players.
                player(args[0]).op = op;
                sender.sendMessage(args[0] + (op ? " is now a server operator" : " is no longer a server operator"));
            }
            return true;
        }
    }
}
