/*
 * Loads a JSON settings object from config/FILE, deserialising into the class of the given
 * defaults object. When the file is missing, it creates config/ and writes the defaults out
 * pretty-printed.
 */
package com.example.villagerreplacer.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Reads a settings file from config/ with Gson, writing it with its defaults when absent. */
final class JsonConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    @SuppressWarnings("unchecked")
    static <T> T load(String file, T defaults) {
        Path path = Paths.get("config", file);
        try {
            if (Files.exists(path)) return (T) GSON.fromJson(Files.readString(path), defaults.getClass());
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(defaults));
        } catch (IOException | JsonParseException ignored) {}
        return defaults;
    }

    private JsonConfig() {}
}
