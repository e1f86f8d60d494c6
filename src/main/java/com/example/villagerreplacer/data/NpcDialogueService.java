/*
 * Produces an NPC's spoken reply. When the config is enabled, it sends the system prompt, the
 * prior history and the new user line as a chat message list to the configured endpoint and reads
 * the answer in either Ollama's native shape or a "choices" shape. It then strips the answer down
 * to plain speech. Any failure along the way, and a disabled config, fall back to canned keyword
 * replies whose wording is fixed per persona prompt. The HTTP call is synchronous, so the calling
 * thread blocks through timeouts and retries.
 */
package com.example.villagerreplacer.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;

public final class NpcDialogueService {
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();

    public static String reply(String system, List<NpcDialogueMemory.Message> history, String user) {
        NpcDialogueConfig cfg = NpcDialogueConfig.get();
        // When disabled, no request is built and the canned reply is returned without the apology
        // prefix.
        if (!cfg.enabled) return offlineReply(system, user);
        try {
            JsonArray messages = new JsonArray();
            add(messages, "system", system);
            // History keeps its given order and always sits between the system prompt and the new
            // user line.
            for (NpcDialogueMemory.Message message : history) add(messages, message.role(), message.text());
            add(messages, "user", user);
            JsonObject body = new JsonObject();
            body.addProperty("model", cfg.model);
            body.add("messages", messages);
            if ("ollama".equalsIgnoreCase(cfg.provider)) {
                // Without streaming the body arrives as a single JSON object, which the parse step
                // below needs.
                body.addProperty("stream", false);
                body.addProperty("keep_alive", "-1");
                // Cap generation length.
                JsonObject options = new JsonObject();
                options.addProperty("num_predict", 220);
                body.add("options", options);
            }
            // The timeout never drops below 5 seconds, so a configured 0 still waits 5. A
            // malformed endpoint throws here and ends in the fallback reply.
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(cfg.endpoint))
                .timeout(Duration.ofSeconds(Math.max(5, cfg.timeoutSeconds)))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()));
            if (cfg.apiKey != null && !cfg.apiKey.isBlank()) {
                request.header("Authorization", "Bearer " + cfg.apiKey.trim());
            }
            HttpResponse<String> response = null;
            Throwable last = null;
            // Retry only the network hop, never the JSON handling.
            for (int attempt = 0; attempt < 3 && response == null; attempt++) {
                try { response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString()); }
                catch (Throwable error) {
                    last = error;
                    if (attempt < 2) Thread.sleep(250L * (attempt + 1));
                }
            }
            // This exception is caught by the outer handler and becomes the fallback reply.
            if (response == null) throw new IllegalStateException(
                "Ollama remained unavailable after three attempts", last);
            // A non-2xx status such as 404 returns a short in-character line with the code instead
            // of the canned replies.
            if (response.statusCode() / 100 != 2) {
                return "I couldn't reach my thoughts just now. (AI HTTP " + response.statusCode() + ")";
            }
            JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
            // Ollama answers in its native shape; other providers use the "choices" format.
            String text;
            if ("ollama".equalsIgnoreCase(cfg.provider)) {
                // An "error" field throws, which leads to the fallback reply.
                if (json.has("error")) throw new IllegalStateException(json.get("error").getAsString());
                JsonObject message = json.has("message") && json.get("message").isJsonObject()
                    ? json.getAsJsonObject("message") : null;
                // message.content is preferred, then a top-level "response". If neither exists,
                // the empty string becomes the default line in clean.
                text = message != null && message.has("content") ? message.get("content").getAsString()
                    : json.has("response") ? json.get("response").getAsString() : "";
            } else {
                // A missing choices array, message or content throws, and the outer catch turns
                // that into the fallback reply.
                text = json.getAsJsonArray("choices").get(0).getAsJsonObject()
                    .getAsJsonObject("message").get("content").getAsString();
            }
            return clean(text);
        } catch (Throwable error) {
            // Every failure, including a JSON parse error, produces this prefix followed by the
            // canned reply.
            return "I tried to answer, but my AI connection is unavailable. " + offlineReply(system, user);
        }
    }

    private static void add(JsonArray array, String role, String content) {
        JsonObject item = new JsonObject();
        item.addProperty("role", role); item.addProperty("content", content); array.add(item);
    }

    private static String clean(String value) {
        // Asterisk spans go first, then think blocks across lines, then dash-only lines, and
        // finally whitespace runs (newlines included) collapse to one space. For example,
        // "*smiles* Hello  there" becomes "Hello there". The result is capped at 1200 characters.
        if (value == null || value.isBlank()) return "I don't know what to say yet.";
        String text = value
            .replaceAll("\\*[^*]*\\*", "")
            .replaceAll("(?is)<think>.*?</think>", "")
            // Drop lines made only of dashes.
            .replaceAll("(?m)^\\s*[-–—]*\\s*$", "")
            .replaceAll("\\s{2,}", " ")
            .trim();
        if (text.isBlank()) text = "I don't know what to say yet.";
        return text.length() > 1200 ? text.substring(0, 1200) : text;
    }

    private static String offlineReply(String system, String message) {
        String q = message == null ? "" : message.toLowerCase();
        // The voice stays stable per persona prompt.
        int voice = Math.floorMod(system.hashCode(), 6);
        // Checks run in order and the first match wins, so "hello, what's your name" gets a
        // greeting, not the name answer.
        if (q.contains("punched you") || q.contains("hit you")) return pick(voice,
            "Oi! What was that for?", "Hey! Keep your hands to yourself!",
            "Ow—why did you do that?", "Was that supposed to be funny?",
            "Back off!", "You've got one chance to explain that.");
        if (q.contains("called") && q.contains("name")) return pick(voice,
            "Yes? Did you need me?", "You called?", "That's my name. What's up?",
            "Hm? Were you looking for me?", "I'm listening.", "Right here—what is it?");
        // "hi" matches only before a space or as the whole message, so words like "this" alone do
        // not trigger it.
        if (q.contains("hello") || q.contains("hi ") || q.equals("hi")) return pick(voice,
            "Hello. It's good to see you.", "Hey there! How's your day going?",
            "Oh, hi. Need anything?", "Greetings! I hope the village is treating you well.",
            "Hi! I was just thinking about training.", "Well, look who showed up. Hello!");
        // These topic answers are fixed single lines and do not vary with the voice.
        if (q.contains("father") || q.contains("family")) return "Family is important to me. I remember those who protect me.";
        if (q.contains("fight") || q.contains("train")) return "I can train, grow stronger, and defend the people I care about.";
        if (q.contains("follow")) return "Give me the follow command and I'll stay close.";
        if (q.contains("who are you") || q.contains("your name")) return
            "I'm still learning who I am through what happens here.";
        return pick(voice, "I hear you. Give me a moment to think about that.",
            "That's interesting. Tell me a little more.",
            "Hm... I hadn't looked at it that way before.",
            "You always bring me unusual things to think about.",
            "I understand. What do you want to do next?",
            "All right, I'm listening—keep going.");
    }

    private static String pick(int value, String... lines) {
        // The wrapped index lets any value choose a line; with six lines and a voice of 0 to 5 it
        // is the voice itself.
        return lines[Math.floorMod(value, lines.length)];
    }

    private NpcDialogueService() {}
}
