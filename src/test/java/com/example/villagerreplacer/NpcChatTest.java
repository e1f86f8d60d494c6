/*
 * Exercises the chat path between NpcChatScreen and a local HTTP AI server started once for the
 * class. Before each test, the dialogue config is pointed at that server's Ollama-shaped endpoint
 * and the player right-clicks the judge, opening the chat. Tests cover answers carrying history,
 * the other provider shape, offline answers, the freedom request, the overlay toggle, and round
 * trips of the four messages.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerreplacer.data.NpcDialogueConfig;
import com.example.villagerreplacer.event.NpcArrestEvents;
import com.example.villagerreplacer.network.NpcChatPacket;
import com.example.villagerreplacer.network.NpcChatResponsePacket;
import com.example.villagerreplacer.network.VillagerMeleeAnimationPacket;
import com.example.villagerreplacer.network.VillagerReplacerClientSync;
import com.example.villagerreplacer.network.VillagerSyncPayload;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.AiServer;
import standin.Example;

class NpcChatTest {
    static HttpServer server;
    final Example world = new Example();
    /**
     * NpcDialogueConfig.get() caches one instance, so changing its fields here changes what every
     * later get() returns.
     */
    final NpcDialogueConfig config = NpcDialogueConfig.get();

    /**
     * Port 0 lets the system pick a free port, which url() reads back from the server's address.
     */
    @BeforeAll static void startServer() throws Exception { server = AiServer.start(0); }
    @AfterAll static void stopServer() { server.stop(0); }

    String url(HttpServer at, String path) { return "http://localhost:" + at.getAddress().getPort() + path; }

    @BeforeEach
    void talkToTheJudge() {
        config.enabled = true;
        config.provider = "ollama";
        config.endpoint = url(server, "/api/chat");
        world.rightClick(world.judge);
    }

    String answer(String line) throws Exception { List<String> shown = Example.say(line); return shown.get(shown.size() - 1); }

    @Test
    void aLineGetsTheAiServersCleanedAnswerAndTheNextCarriesItAsHistory() throws Exception {
        Screen screen = Minecraft.m_91087_().f_91080_;
        ((EditBox) screen.m_6702_().get(0)).m_94144_("   ");
        ((Button) screen.m_6702_().get(1)).m_5691_();
        // A whitespace-only line clicked through Send adds no "You:" line, since send() trims it
        // to empty.
        assertFalse(Minecraft.m_91087_().render().texts.stream().anyMatch(text -> text.startsWith("You:")));
        // The count climbs from 2 to 4 because the second request also carries the first exchange
        // that NpcDialogueMemory stored.
        assertEquals("Judge Orin: You said \"hello\" (message 2).", answer("hello"));
        assertTrue(Minecraft.m_91087_().render().texts.contains("You: hello"));
        assertEquals("Judge Orin: You said \"and then?\" (message 4).", answer("and then?"));
    }

    @Test
    void anotherProviderSendsAndReadsTheChoicesShape() throws Exception {
        // Any provider other than "ollama" uses the choices shape, here at its own endpoint, with
        // the same expected answer.
        config.provider = "openai";
        config.endpoint = url(server, "/v1/chat/completions");
        assertEquals("Judge Orin: You said \"hello\" (message 2).", answer("hello"));
    }

    @Test
    void withoutAWorkingServerTheNpcAnswersOffline() throws Exception {
        config.enabled = false;
        assertEquals("Judge Orin: Give me the follow command and I'll stay close.", answer("follow me"));
        config.enabled = true;
        // The ServerSocket opened on port 0 is closed as the try ends, leaving a port nothing
        // listens on, so the request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) { config.endpoint = "http://localhost:" + closed.getLocalPort() + "/api/chat"; }
        assertEquals("Judge Orin: I tried to answer, but my AI connection is unavailable. Give me the follow command and I'll stay close.", answer("follow me"));
        // A server answering every path with status 500 and no body covers the HTTP-error answer.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
        failing.start();
        config.endpoint = url(failing, "/");
        assertEquals("Judge Orin: I couldn't reach my thoughts just now. (AI HTTP 500)", answer("follow me"));
        failing.stop(0);
    }

    @Test
    void freeMeFreesAnOperatorAndSendsAnyoneElseToExecution() throws Exception {
        // Striking the guard starts an arrest, so "free me" becomes a freedom request that
        // NpcArrestEvents takes before any AI call.
        world.strike(world.guard);
        world.player.permissionLevel = 2;
        // Case, extra spaces and trailing punctuation do not matter: permission level 2 frees the
        // player, while level 0 leads to EXECUTE.
        assertEquals("Judge Orin: The server confirms your authority. You are free to go.", answer("Free me!!"));
        assertFalse(world.player.getPersistentData().m_128441_(NpcArrestEvents.STAGE));
        world.player.permissionLevel = 0;
        world.strike(world.guard);
        assertEquals("Judge Orin: You hold no such authority. Execute him.", answer("free   me"));
        assertEquals("EXECUTE", world.player.getPersistentData().m_128461_(NpcArrestEvents.STAGE));
    }

    @Test
    void theStaticButtonTurnsTheOverlayOfOddSecondsOffAndOn() {
        Button toggle = (Button) Minecraft.m_91087_().f_91080_.m_6702_().get(2);
        // At 1000 ms the second is 1, odd, so the overlay draws one full 854 × 480 fill plus 480 /
        // 7 = 68 and 480 / 4 = 120 more, 189 in all.
        Util.clock = () -> 1_000L;
        GuiGraphics drawn = Minecraft.m_91087_().render();
        assertEquals(1 + 480 / 7 + 480 / 4, drawn.fills.size());
        assertArrayEquals(new int[] {0, 0, 854, 480, 0x3309DFFF}, drawn.fills.get(0));
        toggle.m_5691_();
        assertEquals("STATIC: OFF", toggle.m_6035_().getString());
        assertTrue(Minecraft.m_91087_().render().fills.isEmpty());
        toggle.m_5691_();
        assertEquals("STATIC: ON", toggle.m_6035_().getString());
        assertFalse(Minecraft.m_91087_().render().fills.isEmpty());
        // At 2000 ms the second is even, so nothing is drawn even with the toggle on.
        Util.clock = () -> 2_000L;
        assertTrue(Minecraft.m_91087_().render().fills.isEmpty());
        Util.clock = System::currentTimeMillis;
        Minecraft.m_91087_().m_91152_(new Screen(Component.m_237113_("Not the mod's")) {});
        assertTrue(Minecraft.m_91087_().f_91080_.m_6702_().isEmpty());
    }

    @Test
    void everyMessageDecodesToWhatWasEncoded() {
        // One buffer serves all four messages, so each decode must consume exactly what the
        // preceding encode wrote; records then compare field by field.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        NpcChatPacket chat = new NpcChatPacket(1, "hello");
        chat.encode(buf);
        assertEquals(chat, NpcChatPacket.decode(buf));
        NpcChatResponsePacket response = new NpcChatResponsePacket(2, "Judge Orin", "Order!");
        response.encode(buf);
        assertEquals(response, NpcChatResponsePacket.decode(buf));
        VillagerMeleeAnimationPacket animation = new VillagerMeleeAnimationPacket(3, "punch", 1.5F, 12);
        animation.encode(buf);
        assertEquals(animation, VillagerMeleeAnimationPacket.decode(buf));
        VillagerReplacerClientSync sync = new VillagerReplacerClientSync(4, VillagerSyncPayload.create(world.judge));
        sync.encode(buf);
        assertEquals(sync, VillagerReplacerClientSync.decode(buf));
    }
}
