// Stand-in for Minecraft 1.20.1's GuiGraphics: keeps what was drawn (fills and text) for a caller to read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<int[]> fills = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills.add(new int[] {x1, y1, x2, y2, color}); }
    public int m_280488_(Font font, String text, int x, int y, int color) { texts.add(text); return text.length(); }
}
