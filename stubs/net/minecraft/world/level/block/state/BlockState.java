// Stand-in for Minecraft.
package net.minecraft.world.level.block.state;

import net.minecraft.core.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block block) {
	public boolean m_60713_(Block b) { return block == b; }
	public FluidState m_60819_() { return new FluidState(block != Blocks.f_49990_); }
	/**
	 * Arguments are ignored; Minecraft checks the block's shape on that face.
	 */
	public boolean m_60783_(Object level, BlockPos pos, Direction face) { return block != Blocks.f_50016_ && block != Blocks.f_49990_; }
}
