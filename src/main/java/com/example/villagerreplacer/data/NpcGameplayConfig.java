package com.example.villagerreplacer.data;

/** Gameplay settings, in config/villager_replacer_gameplay.json. */
public final class NpcGameplayConfig {
    private static NpcGameplayConfig instance;

    /** Whether protected villagers' ki explosions may still break blocks outside every village. */
    public boolean allowNpcGriefing = false;

    public static synchronized NpcGameplayConfig get() {
        if (instance == null) instance = JsonConfig.load("villager_replacer_gameplay.json", new NpcGameplayConfig());
        return instance;
    }
}
