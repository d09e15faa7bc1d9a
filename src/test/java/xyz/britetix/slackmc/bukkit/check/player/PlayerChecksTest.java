/*
 * One server is shared by all tests. It starts with the chat and command checks on and /op and
 * /deop monitored, and two players join once before any test. Because the webhook queue is shared
 * too, a message one test leaves unread would be read by the next test's nextMessage. The tests
 * cover chat naming domains and IPv4 addresses with or without a port, a monitored command, and
 * the CommandUtil registry with aliases, duplicates and forced replacement.
 */
package xyz.britetix.slackmc.bukkit.check.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.Collections;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xyz.britetix.slackmc.bukkit.TestServer;
import xyz.britetix.slackmc.bukkit.utils.CommandUtil;

class PlayerChecksTest {

    private static TestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new TestServer("{player: {chat: true, command: true}, commands: [/op, /deop], chat: {ipv4: true, domain: true}}");
        server.run("join Alex 10.0.0.1");
        server.run("join Bob 10.0.0.2");
    }

    @Test
    void chatNamingADomainOrAnIpIsReported() throws Exception {
        // A chat with no domain or IP must send nothing; otherwise the first nextMessage in the
        // loop would read that message and the field check would fail.
        server.run("chat Alex hello everyone");
        String[][] cases = {
                {"join us on play.example.com", "play.example.com"},
                {"see example.org", "example.org"},
                {"connect to 10.1.2.3:25565 now", "10.1.2.3:25565"},
                {"connect to 10.1.2.3 now", "10.1.2.3"},
                {"tom & jerry + 100% at 10.1.2.3", "10.1.2.3"},
        };
        for (String[] chat : cases) {
            // run returns only what this one line printed, so the chat must be echoed unchanged as
            // "<Alex> message".
            assertEquals("<Alex> " + chat[0] + "\n", server.run("chat Alex " + chat[0]));
            JsonObject message = server.nextMessage();
            assertEquals("Player sent message which contained an ip or a domain.",
                    TestServer.attachment(message).get("title").getAsString());
            assertEquals("{Player:=Alex, Domain/Ip:=" + chat[1] + ", Message:=" + chat[0] + "}",
                    TestServer.fields(message).toString());
        }
    }

    @Test
    void monitoredCommandIsReported() throws Exception {
        // Neither /slack help nor /unknown is on the monitored list, so the next message read must
        // come from /op.
        server.run("chat Bob /slack help");
        server.run("chat Bob /unknown");
        // Bob is refused the command, yet it is still reported below, so the report does not
        // depend on the command being allowed to run.
        assertEquals("[to Bob] You do not have permission to use this command.\n", server.run("chat Bob /op Alex"));

        // Arguments holds the text after the command name, so its leading space stays: " Alex".
        assertEquals("{Player:=Bob, Command:=op, Arguments:= Alex, Permission:=minecraft.command.op}",
                TestServer.fields(server.nextMessage()).toString());
    }

    @Test
    void commandUtilRegistersAndUnregistersCommands() {
        Command hello = new TestCommand();
        hello.setAliases(Collections.singletonList("hi"));
        // Registering under the fallback prefix "test" without force succeeds because the name is
        // free. Alias lookup ignores case: "HI" finds the alias "hi".
        assertTrue(CommandUtil.registerCommand("test", hello, false));
        assertSame(hello, CommandUtil.getCommand("HI"));

        Command other = new TestCommand();
        // A second command with the same name is refused without force, and the first one keeps
        // the name.
        assertFalse(CommandUtil.registerCommand("test", other, false));
        assertSame(hello, CommandUtil.getCommand("hello"));

        // Unregistering by name also drops the command's aliases; a second unregister returns
        // false because nothing is left to remove.
        assertTrue(CommandUtil.unregisterCommand("hello", true));
        assertNull(CommandUtil.getCommand("hello"));
        assertNull(CommandUtil.getCommand("hi"));
        assertFalse(CommandUtil.unregisterCommand("hello", true));

        assertTrue(CommandUtil.registerCommand("test", hello, false));
        // With force the new command takes "hello" from the registered one. This registration is
        // left in place when the test ends.
        assertTrue(CommandUtil.registerCommand("test", other, true));
        assertSame(other, CommandUtil.getCommand("hello"));
    }

    /**
     * Minimal command named "hello" whose execute only returns true, enough to exercise the
     * registry calls above.
     */
    private static final class TestCommand extends Command {

        TestCommand() {
            super("hello");
        }

        @Override
        public boolean execute(CommandSender sender, String commandLabel, String[] args) {
            return true;
        }
    }
}
