/*
 * Entry point for the village_recruits mod: its constructor attaches ModBlocks' deferred block
 * register to the mod event bus and registers VRConfig.SPEC as the COMMON config.
 */
package com.example.villagerecruits;

import com.example.villagerecruits.config.VRConfig;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("village_recruits")
public class VillageRecruits {

	public VillageRecruits() {
		ModBlocks.BLOCKS.register(FMLJavaModLoadingContext.get().getModEventBus());
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VRConfig.SPEC);
	}
}
