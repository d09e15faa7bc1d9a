/*
 * With domain reporting off, a chat naming only a domain sends no webhook message. A chat that
 * also names an IPv4 address reports only that address.
 */
package xyz.britetix.slackmc.bukkit.check.player;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import xyz.britetix.slackmc.bukkit.TestServer;

class PlayerChatSettingsTest {

    @Test
    void domainsAreNotReportedWhenTurnedOff() throws Exception {
        TestServer server = new TestServer("{player: {chat: true}, chat: {ipv4: true, domain: false}}");
        server.run("join Alex 10.0.0.1");
        server.run("chat Alex see example.org");
        server.run("chat Alex see play.example.com at 10.1.2.3");

        assertEquals("10.1.2.3", TestServer.fields(server.nextMessage()).get("Domain/Ip:"));
        server.stop();
    }
}
