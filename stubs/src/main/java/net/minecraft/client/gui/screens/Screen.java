// Stand-in for Minecraft 1.20.1's Screen: size, title, widgets; rendering draws each widget's message.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int f_96543_, f_96544_;
    protected final Component f_96539_;
    protected final Font f_96547_ = new Font();
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) { f_96539_ = title; }

    public void m_6575_(Minecraft minecraft, int width, int height) { f_96543_ = width; f_96544_ = height; children.clear(); m_7856_(); }
    protected void m_7856_() {}
    protected <T extends AbstractWidget> T m_142416_(T widget) { children.add(widget); return widget; }
    public List<AbstractWidget> m_6702_() { return children; }

    /**
     * Draws only each widget's message as white text, whereas in Minecraft each renderable draws
     * itself.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : children) graphics.m_280488_(f_96547_, widget.m_6035_().getString(), widget.x, widget.y, 0xFFFFFF);
    }
}
