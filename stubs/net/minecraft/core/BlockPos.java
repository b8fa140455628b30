// Stand-in for Minecraft.
package net.minecraft.core;

public record BlockPos(int m_123341_, int m_123342_, int m_123343_) {
	public BlockPos m_7494_() { return new BlockPos(m_123341_, m_123342_ + 1, m_123343_); }
	public double m_123331_(BlockPos o) {
		double dx = m_123341_ - o.m_123341_, dy = m_123342_ - o.m_123342_, dz = m_123343_ - o.m_123343_;
		return dx * dx + dy * dy + dz * dz;
	}
	// x and z in 26 bits each, y in 12.
	public long m_121878_() { return ((long) m_123341_ & 0x3FFFFFF) << 38 | ((long) m_123343_ & 0x3FFFFFF) << 12 | (m_123342_ & 0xFFF); }
	public static BlockPos m_122022_(long l) { return new BlockPos((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38)); }
}
