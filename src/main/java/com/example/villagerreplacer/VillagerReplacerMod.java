package com.example.villagerreplacer;

import com.example.villagerreplacer.data.RagaBallPackInstaller;
import com.example.villagerreplacer.network.NetworkHandler;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's start: Forge constructs it once; the event classes register themselves through
 * {@code @Mod.EventBusSubscriber}.
 */
@Mod("villager_replacer")
public final class VillagerReplacerMod {
    public VillagerReplacerMod() {
        NetworkHandler.register();
        RagaBallPackInstaller.ensureInstalled();
    }
}
