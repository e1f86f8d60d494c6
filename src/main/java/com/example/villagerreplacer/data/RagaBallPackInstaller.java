/*
 * Writes a fixed Raga Ball pack for DragonMineZ as JSON and text files under
 * dragonballs/raga_balls in the current working directory. The JSON lives in text-block constants
 * that name each other by id. The ball set is "raga", and both dragons point their ball_set at it.
 * Each dragon's asset_definition matches an asset file's id, and each wishes file names its
 * dragon's id. ensureInstalled is the only public entry point. It rewrites every JSON file on each
 * call but creates the README only once, and any I/O error is dropped without a trace.
 */
package com.example.villagerreplacer.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Creates DragonMineZ external pack files for the Raga Balls. */
public final class RagaBallPackInstaller {
    /**
     * Blocks instantiation, since every member is static.
     */
    private RagaBallPackInstaller() {}
    /**
     * The id "raga" is the ball_set value in both DRAGON and WHITE_DRAGON, and asset_definition
     * must equal the id in BALLSET_ASSETS. Rename them together.
     */
    private static final String BALLSET = """
{
  "id": "raga",
  "display_name": "Raga Ball",
  "dimensions": ["minecraft:overworld", "dmzsuper:planet_surface"],
  "copies": 0,
  "spawn_range": 80,
  "summon_radius": 5,
  "asset_definition": "raga_ballset",
  "blocks": {
    "1": "raga_ball_1",
    "2": "raga_ball_2",
    "3": "raga_ball_3"
  }
}
""";
    /**
     * Its id must match asset_definition in BALLSET. The two texture prefixes end at raga_ball_,
     * and the inventory format keeps a %d slot; these line up with the numbered block names
     * raga_ball_1 to raga_ball_3 in BALLSET.
     */
    private static final String BALLSET_ASSETS = """
{
  "id": "raga_ballset",
  "flat_texture_prefix": "villager_replacer:block/custom/raga_ball_",
  "inventory_texture_format": "villager_replacer:item/raga_ball_%d",
  "geo_model": "villager_replacer:geo/block/raga_ball_player.geo.json",
  "animation": "villager_replacer:animations/block/raga_ball_hover.animation.json",
  "geo_texture_prefix": "villager_replacer:textures/block/custom/raga_ball_"
}
""";
    /**
     * Tied to the ball set through ball_set "raga" and to DRAGON_ASSETS through asset_definition
     * "raga_divine_shenron". The same id "raga_dragon" is the dragon field of WISHES.
     */
    private static final String DRAGON = """
{
  "id": "raga_dragon",
  "entity_registry_name": "raga_dragon",
  "entity_width": 1.2,
  "entity_height": 2.2,
  "dimensions": ["minecraft:overworld", "dmzsuper:planet_surface"],
  "ball_set": "raga",
  "wish_screen_id": "shenron",
  "wish_count": 8,
  "asset_definition": "raga_divine_shenron"
}
""";
    /**
     * Its id must match DRAGON's asset_definition. The geo model is shared with WHITE_ASSETS,
     * while the animation comes from the dragonminez namespace rather than villager_replacer.
     */
    private static final String DRAGON_ASSETS = """
{
  "id": "raga_divine_shenron",
  "renderer_type": "default",
  "model": "villager_replacer:geo/entity/raga_super_shenron.geo.json",
  "texture": "villager_replacer:textures/entity/raga_super_shenron.png",
  "animation": "dragonminez:animations/entity/dragon/shenron.animation.json"
}
""";
    /**
     * Its dragon field must equal DRAGON's id. Command entries use the %player% placeholder and
     * either set ForgeData flags on the player or run a raga subcommand. The first six entries
     * give translation keys for name and description, and the rest use literal English text.
     */
    private static final String WISHES = """
{
  "dragon": "raga_dragon",
  "wishes": [
    {"type":"command","commands":["data modify entity %player% ForgeData.RagaReviveWish set value 1b"],"description":"wish.raga.revive.desc","name":"wish.raga.revive.name"},
    {"type":"command","commands":["raga grantstats %player%"],"description":"wish.raga.stats.desc","name":"wish.raga.stats.name"},
    {"type":"tps","amount":50000,"description":"wish.raga.tps.desc","name":"wish.raga.tps.name"},
    {"type":"recustomize","description":"wish.raga.race.desc","name":"wish.raga.race.name"},
    {"type":"command","commands":["data modify entity %player% ForgeData.RagaFormWish set value 1b"],"description":"wish.raga.form.desc","name":"wish.raga.form.name"},
    {"type":"command","commands":["data modify entity %player% ForgeData.RagaKillWish set value 1b"],"description":"wish.raga.kill.desc","name":"wish.raga.kill.name"},
    {"type":"command","commands":["raga grantnamekpower %player%"],"description":"Grant a named non-Namekian the power to create Dragon Balls.","name":"Grant Namekian Power"},
    {"type":"command","commands":["raga grantblood %player%"],"description":"Receive an extremely rare Bottle of Namekian Blood.","name":"Bottle of Namekian Blood"},
    {"type":"item","itemId":"dragonminez:senzu_bean","count":32,"description":"Receive a large supply of Senzu Beans.","name":"Senzu Beans"},
    {"type":"item","itemId":"dragonminez:power_pole","count":1,"description":"Receive the legendary Power Pole.","name":"Power Pole"},
    {"type":"item","itemId":"dragonminez:might_tree_fruit","count":16,"description":"Receive fruit from the Tree of Might.","name":"Tree of Might Fruit"},
    {"type":"item","itemId":"dragonminez:t2_radar_cpu","count":4,"description":"Receive advanced radar components.","name":"Radar CPUs"},
    {"type":"item","itemId":"dragonminez:saiyan_ship","count":1,"description":"Receive a Saiyan space pod.","name":"Saiyan Ship"},
    {"type":"item","itemId":"dragonminez:brave_sword","count":1,"description":"Receive the Brave Sword.","name":"Brave Sword"},
    {"type":"passivereset","description":"Reset your racial passive choice.","name":"Reset Racial Passive"},
    {"type":"relocatestats","description":"Redistribute your trained attributes.","name":"Relocate Stats"},
    {"type":"changedifficulty","description":"Change your saga difficulty.","name":"Change Difficulty"},
    {"type":"resetstory","description":"Reset your story progress.","name":"Reset Story"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:kikono_shard","count":64},{"itemType":"item","itemId":"minecraft:iron_ingot","count":128}],"description":"Receive rare crafting materials.","name":"Rare Materials"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:strongest_armor_chestplate","count":1},{"itemType":"item","itemId":"dragonminez:strongest_armor_leggings","count":1},{"itemType":"item","itemId":"dragonminez:strongest_armor_boots","count":1}],"description":"Receive the Strongest Armor set.","name":"Strongest Armor"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:invencible_armor_helmet","count":1},{"itemType":"item","itemId":"dragonminez:invencible_armor_chestplate","count":1},{"itemType":"item","itemId":"dragonminez:invencible_armor_leggings","count":1},{"itemType":"item","itemId":"dragonminez:invencible_armor_boots","count":1}],"description":"Receive the Invincible Armor set.","name":"Invincible Armor"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_helmet","count":1},{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_chestplate","count":1},{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_leggings","count":1},{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_boots","count":1}],"description":"Receive the blue Invincible Armor set.","name":"Blue Invincible Armor"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:pothala_left","count":1},{"itemType":"item","itemId":"dragonminez:pothala_right","count":1}],"description":"Receive a yellow Pothala pair.","name":"Yellow Pothala"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:green_pothala_left","count":1},{"itemType":"item","itemId":"dragonminez:green_pothala_right","count":1}],"description":"Receive a green Pothala pair.","name":"Green Pothala"}
  ]
}
""";
    /**
     * A second dragon on the same "raga" ball set. Its entity_registry_name is "shenron" rather
     * than its own id, it lists four dimensions against DRAGON's two, and its wish_count of 3
     * matches the three entries in WHITE_WISHES.
     */
    private static final String WHITE_DRAGON = """
{
  "id": "white_shenron",
  "entity_registry_name": "shenron",
  "entity_width": 1.2,
  "entity_height": 2.2,
  "dimensions": ["minecraft:overworld", "minecraft:the_nether", "minecraft:the_end", "dmzsuper:planet_surface"],
  "ball_set": "raga",
  "wish_screen_id": "shenron",
  "wish_count": 3,
  "asset_definition": "stable_white_shenron"
}
""";
    /**
     * Its id must match WHITE_DRAGON's asset_definition. It reuses DRAGON_ASSETS' model and
     * animation and differs only in texture.
     */
    private static final String WHITE_ASSETS = """
{
  "id": "stable_white_shenron",
  "renderer_type": "default",
  "model": "villager_replacer:geo/entity/raga_super_shenron.geo.json",
  "texture": "villager_replacer:textures/entity/white_shenron.png",
  "animation": "dragonminez:animations/entity/dragon/shenron.animation.json"
}
""";
    /**
     * Its dragon field must equal WHITE_DRAGON's id. It grants 5000 training points, against
     * WISHES' 50000, and reuses the raga grantstats command.
     */
    private static final String WHITE_WISHES = """
{
  "dragon": "white_shenron",
  "wishes": [
    {"type":"tps","amount":5000,"description":"A stable training-point wish.","name":"Training Points"},
    {"type":"command","commands":["raga grantstats %player%"],"description":"A reduced stable power wish.","name":"Grant Stats"},
    {"type":"recustomize","description":"Change race without deleting current stats.","name":"Change Race"}
  ]
}
""";

    /**
     * Plain text for the player and read by nothing here. It is written with writeIfMissing, so an
     * edited copy survives later runs.
     */
    private static final String README = """
Raga Balls - installed by Villager Replacer

This pack registers the seven Raga Balls with DragonMineZ so they appear in
the DMZ Blocks menu and in the external dragonballs system. Their actual
spawning is controlled by Villager Replacer: land only, one per planet.

The first launch creates these files. Restart Minecraft once after the
folder first appears so DragonMineZ can register the external ball set.
""";

    /**
     * Safe to call on every launch, because each write targets a fixed path and the JSON content
     * never varies. Each call handles its own directories and errors, so one failed file does not
     * stop the rest.
     */
    public static void ensureInstalled() {
        // Paths.get("") resolves to the process working directory. With a working directory of
        // /game, the definitions land in /game/dragonballs/raga_balls/definitions/ and the assets
        // in /game/dragonballs/raga_balls/assets/.
        Path root = Paths.get("").toAbsolutePath().normalize().resolve("dragonballs").resolve("raga_balls");
        // Both folders hold a ballset.json and a dragon.json. The subfolder alone tells definition
        // from asset, so swapping the two resolve calls would write definitions into the asset
        // paths.
        writeManaged(root.resolve("definitions").resolve("ballset.json"), BALLSET);
        writeManaged(root.resolve("definitions").resolve("dragon.json"), DRAGON);
        writeManaged(root.resolve("definitions").resolve("wishes.json"), WISHES);
        writeManaged(root.resolve("assets").resolve("dragon.json"), DRAGON_ASSETS);
        writeManaged(root.resolve("assets").resolve("ballset.json"), BALLSET_ASSETS);
        writeManaged(root.resolve("definitions").resolve("white_dragon.json"), WHITE_DRAGON);
        writeManaged(root.resolve("definitions").resolve("white_wishes.json"), WHITE_WISHES);
        writeManaged(root.resolve("assets").resolve("white_dragon.json"), WHITE_ASSETS);
        // Unlike the JSON above, an existing README is never replaced.
        writeIfMissing(root.resolve("README.txt"), README);
    }

    /**
     * Creates any missing parent folders first. An existing file is left untouched whatever it
     * contains, and any IOException is swallowed, so the caller cannot tell whether the file
     * exists afterwards.
     */
    private static void writeIfMissing(Path file, String content) {
        try {
            Files.createDirectories(file.getParent());
            // The check and the write are two separate calls. A file created between them would be
            // overwritten.
            if (Files.notExists(file)) Files.writeString(file, content, StandardCharsets.UTF_8);
        } catch (IOException ignored) {}
    }

    /**
     * Overwrites the file on every call. Manual edits to managed files are therefore lost at the
     * next ensureInstalled, and failures are swallowed just as in writeIfMissing.
     */
    private static void writeManaged(Path file, String content) {
        try {
            Files.createDirectories(file.getParent());
            // With no open options, Files.writeString creates the file or truncates an existing
            // one. The result is always exactly the content string in UTF-8, with no leftover tail
            // from a longer old file.
            Files.writeString(file, content, StandardCharsets.UTF_8);
        } catch (IOException ignored) {}
    }
}
