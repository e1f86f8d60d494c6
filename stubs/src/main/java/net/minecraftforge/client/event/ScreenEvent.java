// Stand-in for Forge's ScreenEvent: a screen's init and render.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class Init extends ScreenEvent {
        public Init(Screen screen) { super(screen); }

        public static class Post extends Init {
            public Post(Screen screen) { super(screen); }

            public void addListener(AbstractWidget widget) { getScreen().m_6702_().add(widget); }
        }
    }

    public static class Render extends ScreenEvent {
        private final GuiGraphics graphics;

        /**
         * Forge's Render event also carries the mouse position and partial tick; this stub keeps
         * only the screen and graphics.
         */
        public Render(Screen screen, GuiGraphics graphics) { super(screen); this.graphics = graphics; }

        public GuiGraphics getGuiGraphics() { return graphics; }

        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics graphics) { super(screen, graphics); }
        }
    }
}
