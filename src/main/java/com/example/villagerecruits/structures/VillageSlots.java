/*
 * Appends eight surface positions around a center to the faction's list, 45 degrees apart on a
 * radius-12 circle; each repeat call adds eight more.
 */
package com.example.villagerecruits.structures;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

public class VillageSlots {

	public static final Map<String, List<BlockPos>> SLOTS = new HashMap<>();

	public static void generateSlots(ServerLevel level, String factionID, BlockPos center) {
		for (int i = 0; i < 8; i++) {
			// For i = 1, 12 cos 45° = 8.49 rounds to 8, which gives the offset (8, 8).
			int x = center.m_123341_() + (int) Math.round(12 * Math.cos(Math.PI * i / 4));
			int z = center.m_123343_() + (int) Math.round(12 * Math.sin(Math.PI * i / 4));
			SLOTS.computeIfAbsent(factionID, id -> new ArrayList<>()).add(new BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z), z));
		}
	}
}
