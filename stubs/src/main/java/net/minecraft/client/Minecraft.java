// Stand-in for Minecraft 1.20.1's client: the open screen, the client's level, and a window of a set size.
// Setting a screen inits it and posts ScreenEvent.Init.Post; render() draws it and posts ScreenEvent.Render.Post.
package net.minecraft.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Screen f_91080_;
    public Level f_91073_;
    public int width = 854, height = 480;

    public static Minecraft m_91087_() { return INSTANCE; }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen == null) return;
        screen.m_6575_(this, width, height);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
    }

    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91080_ == null) return graphics;
        f_91080_.m_88315_(graphics, 0, 0, 0F);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_, graphics));
        return graphics;
    }
}
