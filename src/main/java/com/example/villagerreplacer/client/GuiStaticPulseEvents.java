/*
 * Adds a toggle button to this mod's GUI screens and, while the toggle is on, paints a flickering
 * "static" overlay over those screens after they render. Both handlers act only on screens whose
 * class name starts with the mod's gui package prefix. They share the static `staticEnabled` flag,
 * which is kept only in memory and starts as on.
 */
package com.example.villagerreplacer.client;

import com.example.villagerreplacer.client.gui.NpcGuiTheme;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GuiStaticPulseEvents {
    private static boolean staticEnabled = true;

    @SubscribeEvent
    public static void initScreen(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        // Any screen outside the mod's gui package gets no toggle button.
        if (!screen.getClass().getName().startsWith("com.example.villagerreplacer.client.gui.")) return;

        // The click handler flips the shared flag and relabels this same button, so its text
        // always shows the current state.
        Button toggle = NpcGuiTheme.builder(label(), button -> {
            staticEnabled = !staticEnabled;
            button.m_93666_(label());
        })
            .bounds(Math.max(4, screen.f_96543_ - 112), 8, 104, 20)
            .build();
        // Registering through the event attaches the button for this screen's lifetime only; each
        // init builds a fresh one.
        event.addListener(toggle);
    }

    private static Component label() {
        return Component.m_237113_("STATIC: " + (staticEnabled ? "ON" : "OFF"));
    }

    @SubscribeEvent
    public static void afterScreen(ScreenEvent.Render.Post event) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null || !screen.getClass().getName().startsWith("com.example.villagerreplacer.client.gui.")) return;
        if (!staticEnabled) return;
        // Integer division by 1000 gives whole seconds, so 3500 ms gives 3 (odd, drawn) and 4200
        // ms gives 4 (even, skipped).
        long ms = Util.m_137550_();
        // Static only shows on every other second
        if ((ms / 1000L) % 2L == 0L) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int width = screen.f_96543_;
        int height = screen.f_96544_;
        // Dividing by 55 keeps the seed fixed for 55 ms, so the streak pattern reshuffles about 18
        // times a second rather than every frame.
        long seed = Util.m_137550_() / 55L;
        graphics.m_280509_(0, 0, width, height, 0x3309DFFF);
        // At least 18 streaks are drawn; a 280-pixel-high screen gets 280 / 7 = 40.
        for (int i = 0; i < Math.max(18, height / 7); i++) {
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            int y = Math.floorMod(seed, height);
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            int x = Math.floorMod(seed, width);
            // Streak length ranges from 12 up to 12 + max(13, width / 3) - 1, so a 300-wide screen
            // gives 12 to 111 pixels.
            int len = 12 + Math.floorMod(seed >>> 12, Math.max(13, width / 3));
            int color = (i & 1) == 0 ? 0x9955E9FF : 0x887D49FF;
            // The right and bottom edges are clamped to the screen, and thickness cycles through
            // 1, 2 and 3 rows with i.
            graphics.m_280509_(x, y, Math.min(width, x + len), Math.min(height, y + 1 + (i % 3)), color);
        }
        // One dark row every 4 pixels draws scanlines across the full width.
        for (int y = 0; y < height; y += 4) graphics.m_280509_(0, y, width, y + 1, 0x22000000);
    }

    private GuiStaticPulseEvents() {}
}
