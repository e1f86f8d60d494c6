// Stand-in for Minecraft 1.20.1's ChatFormatting: the colours the mod uses.
package net.minecraft;

public enum ChatFormatting { RED, DARK_RED, GOLD, YELLOW, GREEN }
