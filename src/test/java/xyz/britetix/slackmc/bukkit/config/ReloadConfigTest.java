/*
 * Checks that /slack reload config reads config.yml again. The file is rewritten with a second
 * webhook URL, with /slack added to the monitored commands and with domain reporting on. After the
 * reload, the test connection, a /slack command and a domain in chat all reach the new hook, and
 * none reach the first.
 */
package xyz.britetix.slackmc.bukkit.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import xyz.britetix.slackmc.bukkit.TestServer;
import xyz.britetix.slackmc.standin.WebhookStandIn;

class ReloadConfigTest {

    @Test
    void reloadReadsConfigYmlAgain() throws Exception {
        TestServer server = new TestServer("{player: {command: true, chat: true}, commands: [/op]}");
        WebhookStandIn other = new WebhookStandIn(0);
        // The rewritten file points at the second hook, monitors /slack as well as /op, and turns
        // domain reporting on.
        server.writeConfig(other.getUrl(), "{player: {command: true, chat: true}, commands: [/op, /slack], chat: {domain: true}}");

        assertEquals("Configuration reloaded\n", server.run("slack reload config"));
        server.run("slack testconnection");
        assertEquals("Slack connection test, executed by CONSOLE", other.poll(5000).get("text").getAsString());

        server.run("join Alex 10.0.0.1");
        server.run("chat Alex /slack version");
        // This is reported only because the reloaded list now contains /slack.
        assertEquals("slack", TestServer.fields(other.poll(5000)).get("Command:"));
        server.run("chat Alex see example.org");
        assertEquals("example.org", TestServer.fields(other.poll(5000)).get("Domain/Ip:"));
        // A null here shows the first hook received none of the messages sent after the reload.
        assertNull(server.hook.poll(0));
        server.stop();
        other.stop();
    }
}
