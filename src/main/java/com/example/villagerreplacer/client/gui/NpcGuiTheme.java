/*
 * Thin wrapper over Button.Builder for the mod's screens: builder() starts one, bounds() sets
 * position and size on the wrapped builder and returns the same wrapper for chaining, and build()
 * yields the Button.
 */
package com.example.villagerreplacer.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Buttons for the mod's screens. */
public final class NpcGuiTheme {
    public static Builder builder(Component message, Button.OnPress onPress) { return new Builder(Button.m_253074_(message, onPress)); }

    public record Builder(Button.Builder button) {
        public Builder bounds(int x, int y, int width, int height) { button.m_252987_(x, y, width, height); return this; }

        public Button build() { return button.m_253136_(); }
    }

    private NpcGuiTheme() {}
}
