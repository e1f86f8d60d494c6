// Stand-in for an AI chat server: answers POST /api/chat in Ollama's non-streaming shape and
// POST /v1/chat/completions in the "choices" shape, with a reply made from the request it got.
// Start: AiServer PORT.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class AiServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/chat", exchange -> answer(exchange, false));
        server.createContext("/v1/chat/completions", exchange -> answer(exchange, true));
        server.start();
        return server;
    }

    /** The reply quotes the last line and counts the messages sent, inside a stage direction. */
    private static void answer(HttpExchange exchange, boolean choices) throws IOException {
        JsonArray messages = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("messages");
        String last = messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString();
        JsonObject message = new JsonObject(), body = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", "*listens* You said \"" + last + "\" (message " + messages.size() + ").");
        if (choices) {
            JsonObject choice = new JsonObject();
            choice.add("message", message);
            JsonArray list = new JsonArray();
            list.add(choice);
            body.add("choices", list);
        } else body.add("message", message);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("AI server stand-in on http://localhost:" + args[0]);
    }
}
