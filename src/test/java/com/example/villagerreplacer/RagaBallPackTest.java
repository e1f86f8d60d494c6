/*
 * Checks the ball pack that constructing VillagerReplacerMod writes under dragonballs/raga_balls
 * in the working directory, where the files stay between tests. One test starts the mod again over
 * edited files to see which ones it rewrites. The other scans all the pack's text for translation
 * keys and villager_replacer ids and looks each one up on the classpath.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class RagaBallPackTest {
    final Path root = Path.of("dragonballs", "raga_balls");

    /**
     * Walks root to any depth; the try closes the stream, which keeps directory handles open until
     * it is closed.
     */
    List<Path> files() throws Exception { try (var walk = Files.walk(root)) { return walk.filter(Files::isRegularFile).toList(); } }

    @Test
    void startingTheModInstallsThePackAndRewritesOnlyItsManagedFiles() throws Exception {
        new VillagerReplacerMod();
        assertEquals(9, files().size());
        Files.writeString(root.resolve("definitions/ballset.json"), "edited");
        Files.writeString(root.resolve("README.txt"), "edited");
        // The second start must overwrite the edited definitions file but leave README.txt as
        // edited.
        new VillagerReplacerMod();
        assertNotEquals("edited", Files.readString(root.resolve("definitions/ballset.json")));
        assertEquals("edited", Files.readString(root.resolve("README.txt")));
    }

    @Test
    void everyResourceAndTranslationThePackNamesExists() throws Exception {
        new VillagerReplacerMod();
        StringBuilder pack = new StringBuilder();
        for (Path file : files()) pack.append(Files.readString(file));
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/assets/villager_replacer/lang/en_us.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only quoted strings that start with wish.raga. and go on in lowercase letters and dots
        // count as keys.
        Matcher key = Pattern.compile("\"(wish\\.raga\\.[a-z.]+)\"").matcher(pack);
        while (key.find()) assertTrue(lang.has(key.group(1)), key.group(1));
        Matcher resource = Pattern.compile("villager_replacer:([a-z0-9_/.%]+)").matcher(pack);
        while (resource.find()) {
            String path = resource.group(1).replace("%d", "");
            for (int ball = 1; ball <= 3; ball++) {
                // For example, villager_replacer:item/ball_%d becomes item/ball_ and is checked as
                // textures/item/ball_1.png through ball_3.png. A path with a dot is taken as a
                // full file path, and any other path checks the same file three times.
                String file = path.contains(".") ? path : (path.startsWith("textures/") ? "" : "textures/") + path + (path.endsWith("_") ? ball : "") + ".png";
                assertNotNull(getClass().getResource("/assets/villager_replacer/" + file), file);
            }
        }
    }
}
