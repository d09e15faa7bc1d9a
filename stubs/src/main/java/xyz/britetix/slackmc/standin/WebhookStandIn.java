// Stand-in for Slack's incoming webhook, not Slack: an HTTP server on loopback that prints each message it is posted.
package xyz.britetix.slackmc.standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.google.common.io.CharStreams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Takes a POST form whose field "payload" is a JSON object: prints the JSON and answers 200 "ok".
 * Anything else is answered 400 "invalid_payload".
 */
public final class WebhookStandIn {

    private static final String LOOPBACK = "127.0.0.1";

    private final HttpServer server;
    private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

    /**
     * Starts listening on the loopback port, or on a free one for port 0.
     */
    public WebhookStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(LOOPBACK, port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://" + LOOPBACK + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * The next message received, waiting up to the given time; null when none came.
     */
    public JsonObject poll(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = CharStreams.toString(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject message = null;
        for (String field : body.split("&")) {
            // Only a form field named payload is read, so a raw JSON body gets 400 here, though
            // Slack also takes one.
            if ("POST".equals(exchange.getRequestMethod()) && field.startsWith("payload=")) {
                try {
                    JsonElement json = JsonParser.parseString(URLDecoder.decode(field.substring("payload=".length()), "UTF-8"));
                    message = json.isJsonObject() ? json.getAsJsonObject() : null;
                } catch (JsonParseException | IllegalArgumentException ignored) {
                    message = null;
                }
            }
        }
        if (message != null) {
            System.out.println(message);
            received.add(message);
        }
        byte[] answer = (message != null ? "ok" : "invalid_payload").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(message != null ? 200 : 400, answer.length);
        try (OutputStream responseBody = exchange.getResponseBody()) {
            responseBody.write(answer);
        }
    }

    /**
     * Listens on the port given as the first argument until the process ends.
     */
    public static void main(String[] args) throws IOException {
        System.out.println("Webhook stand-in listening at " + new WebhookStandIn(Integer.parseInt(args[0])).getUrl());
    }
}
