// Stand-in for Minecraft 1.20.1's Items: the items the mod hands out.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42655_ = new Item();
}
