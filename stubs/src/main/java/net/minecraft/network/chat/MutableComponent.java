// Stand-in for Minecraft 1.20.1's MutableComponent: literal text with a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    public ChatFormatting color;

    MutableComponent(String text) { this.text = text; }

    public MutableComponent m_130940_(ChatFormatting format) { color = format; return this; }
    @Override public String getString() { return text; }
}
