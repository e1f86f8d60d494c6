/*
 * Chat window for one villager, keyed by its entity id. A typed line is echoed locally as "You: …"
 * and sent to the server in an NpcChatPacket. Answers come back through NpcChatResponsePacket,
 * which finds this screen by entityId() and calls add(). The line list only grows, and rendering
 * shows its newest tail.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.NpcChatPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A conversation with one villager: its lines, a text box and a send button. */
public class NpcChatScreen extends Screen {
    private final int entityId;
    private final List<String> lines = new ArrayList<>();
    private EditBox input;

    public NpcChatScreen(int entityId, String npcName) {
        super(Component.m_237113_(npcName));
        this.entityId = entityId;
    }

    public int entityId() { return entityId; }

    public void add(String line) { lines.add(line); }

    @Override
    protected void m_7856_() {
        // The box spans x 10 to f_96543_ - 80 and the button f_96543_ - 74 to f_96543_ - 10; with
        // f_96543_ at 854 that is 10–774 and 780–844.
        input = m_142416_(new EditBox(f_96547_, 10, f_96544_ - 30, f_96543_ - 90, 20, Component.m_237113_("Say something")));
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("Send"), button -> send()).bounds(f_96543_ - 74, f_96544_ - 30, 64, 20).build());
    }

    private void send() {
        String line = input.m_94155_().trim();
        // A blank or whitespace-only line sends nothing and leaves the box as it was.
        if (line.isEmpty()) return;
        input.m_94144_("");
        add("You: " + line);
        NetworkHandler.CHANNEL.sendToServer(new NpcChatPacket(entityId, line));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280488_(f_96547_, f_96539_.getString(), 10, 10, 0xFFFFFF);
        // The newest lines that fit between the title and the text box.
        int shown = Math.max(0, (f_96544_ - 70) / 12), first = Math.max(0, lines.size() - shown);
        // With f_96544_ at 480, (480 - 70) / 12 = 34 lines fit, so 40 stored lines draw from index
        // 6 at y 30, 42, … up to 426.
        for (int i = first; i < lines.size(); i++) graphics.m_280488_(f_96547_, lines.get(i), 10, 30 + (i - first) * 12, 0xFFFFFF);
    }
}
