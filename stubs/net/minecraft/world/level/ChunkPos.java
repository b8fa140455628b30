// Stand-in for Minecraft.
package net.minecraft.world.level;

public class ChunkPos {
	public final int f_45578_, f_45579_;
	public ChunkPos(int x, int z) { f_45578_ = x; f_45579_ = z; }
	public ChunkPos(net.minecraft.core.BlockPos pos) { this(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
	public boolean equals(Object o) { return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_; }
	public int hashCode() { return 31 * f_45578_ + f_45579_; }
}
