/*
 * Drives /slack from the console and from a player, on one shared server where only Eve has
 * joined. It checks the test-connection message and its fields, the help and version text, the
 * replies to missing, unknown or extra arguments and to a player without permission, and what
 * stopping the server prints.
 */
package xyz.britetix.slackmc.bukkit.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import xyz.britetix.slackmc.bukkit.TestServer;

/**
 * Only the stop test carries an order, Integer.MAX_VALUE, so it runs after the unordered tests,
 * which all need the server it stops.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SlackCommandTest {

    private static TestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new TestServer("{player: {chat: true, command: true}, commands: [/op], chat: {ipv4: true, domain: true}}");
        server.run("join Eve 10.0.0.1");
    }

    @Test
    void testConnectionSendsTheTestMessage() throws Exception {
        assertEquals("Tried to send a message to slack, please take a look at your slack team.\n",
                server.run("slack testconnection"));

        JsonObject message = server.nextMessage();
        // The command ran from the console, so CONSOLE is named as the one who executed it.
        assertEquals("Slack connection test, executed by CONSOLE", message.get("text").getAsString());
        assertEquals("good", TestServer.attachment(message).get("color").getAsString());
        Map<String, String> fields = TestServer.fields(message);
        // PlayerCount is "1" because only Eve joined in start.
        assertEquals("1", fields.get("PlayerCount"));
        assertEquals("stand-in 1.0-SNAPSHOT", fields.get("Version"));
    }

    @Test
    void helpAndVersion() throws Exception {
        assertTrue(server.run("slack help").contains("/slack testconnection - Send a test message to slack."));
        assertTrue(server.run("slack version").contains("Bukkit: - 1.0-SNAPSHOT\n"));
    }

    @Test
    void wrongUseIsAnswered() throws Exception {
        String notEnough = "Not enough Arguments!\nTry /slack help for more information.\n";
        assertEquals(notEnough, server.run("slack"));
        // An unknown subcommand gets the same reply as no subcommand at all.
        assertEquals(notEnough, server.run("slack unknown"));
        assertEquals("Too much Arguments!\nTry /slack help for more information.\n", server.run("slack reload config now"));
        // A chat line starting with /slack runs as Eve's command, so the refusal is sent to her
        // and printed with the "[to Eve]" prefix.
        assertEquals("[to Eve] You don't have enough permissions to do that!\n", server.run("chat Eve /slack help"));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void stopUnloadsEachEnabledCheck() throws Exception {
        // Only the chat and command checks are enabled here, so exactly these two unload lines are
        // printed, chat first.
        assertEquals("[INFO] [SlackMc] [CHECKS] check 'chat' unloaded!\n"
                + "[INFO] [SlackMc] [CHECKS] check 'command' unloaded!\n", server.stop());
    }
}
