// Stand-in host's example: does Forge's part (constructs the @Mod class, registers its event subscribers) and
// the game's (a village with a judge, a guard and a player; a right-click chat; a strike), printing what the player sees.
// Start: Example LINE.
package standin;

import com.example.villagerreplacer.VillagerReplacerMod;
import com.example.villagerreplacer.client.gui.NpcChatScreen;
import com.example.villagerreplacer.event.NpcArrestEvents;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.simple.SimpleChannel;

public class Example {
    private static boolean started;
    public final ServerLevel level = new ServerLevel();
    public final Level clientLevel = new Level(true);
    public final ServerPlayer player = new ServerPlayer(level, "Steve");
    public final Villager judge, guard;

    /** A village 64 blocks around the origin, where the player stands; the client sees the same villagers. */
    public Example() {
        startMod();
        level.villages.add(new AABB(-64, 0, -64, 64, 128, 64));
        player.m_6034_(0, 64, 0);
        level.m_7967_(player);
        judge = villager("Judge Orin", "dmz_village_judge", 6, 0);
        guard = villager("Guard Bram", "dmz_village_guard", -6, 0);
        Minecraft.m_91087_().f_91073_ = clientLevel;
        SimpleChannel.player = player;
    }

    public Villager villager(String name, String flag, double x, double z) {
        Villager villager = new Villager(level, name), seen = new Villager(clientLevel, name);
        villager.m_6034_(x, 64, z);
        if (flag != null) villager.getPersistentData().m_128379_(flag, true);
        level.m_7967_(villager);
        seen.m_20234_(villager.m_19879_());
        clientLevel.m_7967_(seen);
        return villager;
    }

    public NpcChatScreen rightClick(Villager villager) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(new Player(clientLevel, "Steve"), InteractionHand.MAIN_HAND, clientLevel.m_6815_(villager.m_19879_())));
        return (NpcChatScreen) Minecraft.m_91087_().f_91080_;
    }

    /** Types the line into the open screen, presses its send button and waits up to 30 s for the answer under it. */
    public static List<String> say(String line) throws InterruptedException {
        NpcChatScreen screen = (NpcChatScreen) Minecraft.m_91087_().f_91080_;
        int before = Minecraft.m_91087_().render().texts.size();
        ((EditBox) screen.m_6702_().get(0)).m_94144_(line);
        ((Button) screen.m_6702_().get(1)).m_5691_();
        for (int wait = 0; wait < 1500 && Minecraft.m_91087_().render().texts.size() < before + 2; wait++) Thread.sleep(20);
        return Minecraft.m_91087_().render().texts;
    }

    public void strike(Villager villager) { villager.m_6469_(new DamageSource(player, player), 1F); }

    public static synchronized void startMod() {
        if (started) return;
        started = true;
        new VillagerReplacerMod();
        try {
            Path classes = Path.of(VillagerReplacerMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(classes.resolve("com/example/villagerreplacer"))) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    Class<?> type = Class.forName(classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", ""));
                    // Every subscriber goes to the game bus here, whatever its bus or dist values,
                    // while Forge sends MOD-bus subscribers to the mod's own bus and skips classes
                    // not meant for the current side.
                    if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) MinecraftForge.EVENT_BUS.register(type);
                }
            }
        } catch (Exception error) { throw new IllegalStateException(error); }
    }

    public static void main(String[] args) throws InterruptedException {
        Example world = new Example();
        Villager farmer = world.villager("Farmer Tam", null, 3, 3);
        world.rightClick(farmer);
        say(args.length > 0 ? String.join(" ", args) : "hello").forEach(System.out::println);
        world.strike(farmer);
        int seen = 0;
        do {
            world.level.tick();
            for (; seen < world.player.messages.size(); seen++) System.out.println(world.player.messages.get(seen).getString());
        } while (world.player.getPersistentData().m_128441_(NpcArrestEvents.STAGE));
    }
}
