// Stand-in for Minecraft 1.20.1's EditBox: a text field's value.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public String m_94155_() { return value; }
    /**
     * Unlike Minecraft, there is no length cap or filter.
     */
    public void m_94144_(String value) { this.value = value; }
}
