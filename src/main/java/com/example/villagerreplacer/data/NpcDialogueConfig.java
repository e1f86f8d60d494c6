package com.example.villagerreplacer.data;

/** Settings of the AI server that NPCs answer through, in config/villager_replacer_dialogue.json. */
public final class NpcDialogueConfig {
    private static NpcDialogueConfig instance;

    public boolean enabled = true;
    /** "ollama" for Ollama's own chat shape; any other name for the "choices" shape. */
    public String provider = "ollama";
    public String endpoint = "http://localhost:11434/api/chat";
    public String model = "llama3";
    public String apiKey = "";
    public int timeoutSeconds = 30;

    public static synchronized NpcDialogueConfig get() {
        if (instance == null) instance = JsonConfig.load("villager_replacer_dialogue.json", new NpcDialogueConfig());
        return instance;
    }
}
