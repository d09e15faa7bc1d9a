/*
 * Starts the plug-in with no config.yml. It checks that the plug-in writes the default
 * configuration, prints a warning that the hook URL is still the default, and ends up disabled.
 */
package xyz.britetix.slackmc.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class FirstStartTest {

    @Test
    void firstStartWritesTheDefaultsWarnsAndDisablesThePlugin() throws Exception {
        // Passing null skips writing config.yml, so the plug-in finds none when the server starts.
        TestServer server = new TestServer(null);

        // The expected text is the whole file, so any change to a default value, key order or
        // indentation of the written defaults fails here.
        assertEquals("debug: false\n"
                + "slack:\n  hookurl: https://my.slack.com/services/new/incoming-webhook\n"
                + "check:\n  player:\n    ip: false\n    command: false\n    chat: false\n"
                + "  commands:\n  - /op\n  - /deop\n"
                + "  chat:\n    ipv4: true\n    domain: true\n"
                + "__version: 1\n", new String(Files.readAllBytes(server.configFile().toPath()), StandardCharsets.UTF_8));
        assertTrue(server.output().startsWith("[WARNING] [SlackMc] Slack hook url is the default url"), server.output());
        assertFalse(SlackMcPlugin.PLUGIN.isEnabled());
        server.stop();
    }
}
