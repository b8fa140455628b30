// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_284310_;

public class Blocks {
	public static final Block f_50016_ = new Block(m_284310_()), f_50069_ = new Block(m_284310_()),
			f_49990_ = new Block(m_284310_()), f_152481_ = new Block(m_284310_());
}
