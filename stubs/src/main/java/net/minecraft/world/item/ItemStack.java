// Stand-in for Minecraft 1.20.1's ItemStack: an item held in a hand.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);
    public final Item item;

    public ItemStack(Item item) { this.item = item; }
}
