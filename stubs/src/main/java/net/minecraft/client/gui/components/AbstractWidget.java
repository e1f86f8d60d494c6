// Stand-in for Minecraft 1.20.1's AbstractWidget: a widget's place and message.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public final int x, y;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.message = message; }

    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
}
