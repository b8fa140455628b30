/*
 * Registers one tower_spawner block in the village_recruits namespace; nothing is created until
 * VillageRecruits attaches BLOCKS to the mod event bus.
 */
package com.example.villagerecruits;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.*;

public class ModBlocks {

	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "village_recruits");

	public static final RegistryObject<Block> TOWER_SPAWNER =
			BLOCKS.register("tower_spawner", () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
