// Stand-in for Minecraft 1.20.1's BlockPos: a block position with its coordinates and squared distance.
package net.minecraft.core;

public record BlockPos(int m_123341_, int m_123342_, int m_123343_) {
    public double m_123331_(BlockPos other) {
        double dx = m_123341_ - other.m_123341_, dy = m_123342_ - other.m_123342_, dz = m_123343_ - other.m_123343_;
        return dx * dx + dy * dy + dz * dz;
    }
}
