package xyz.britetix.slackmc.bukkit.check.player;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

import xyz.britetix.slackmc.bukkit.TestServer;

class PlayerIpCheckTest {

    @Test
    void sharedAddressesAreReportedAtTheTimersNextRun() throws Exception {
        TestServer server = new TestServer("{player: {ip: true}}");
        server.run("join Alex 10.0.0.1");
        server.run("join Bob 10.0.0.1");
        server.run("join Carol 10.0.0.2");
        server.run("join Dave 10.0.0.2");
        server.run("join Erin 10.0.0.3");
        server.run("join Finn 10.0.0.3");
        server.run("quit Dave");
        server.run("kick Finn");

        // Fifteen seconds, since the report waits for the timer's next run, not for the joins.
        JsonObject message = server.hook.poll(15000);
        JsonArray attachments = message.getAsJsonArray("attachments");
        assertEquals(1, attachments.size());
        assertEquals("Duplicated address found!", TestServer.attachment(message).get("title").getAsString());
        // The address reads as InetAddress.toString, hence the leading slash.
        assertEquals("Affected players: Alex, Bob | /10.0.0.1", TestServer.attachment(message).get("text").getAsString());
        server.stop();
    }
}
