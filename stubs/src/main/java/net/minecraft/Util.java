// Stand-in for Minecraft 1.20.1's Util: the clock in milliseconds, which the host may set.
package net.minecraft;

import java.util.function.LongSupplier;

public class Util {
    public static LongSupplier clock = System::currentTimeMillis;

    public static long m_137550_() { return clock.getAsLong(); }
}
