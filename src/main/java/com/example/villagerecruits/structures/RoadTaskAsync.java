/*
 * Spreads road building over ticks: enqueueRoad queues one block placement per step toward the
 * nearest other claim center, and the END-phase handler runs up to four placements per tick. The
 * queue lives only in memory.
 */
package com.example.villagerecruits.structures;

import com.example.villagerecruits.claim.VillageClaimIntegration;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "village_recruits")
public class RoadTaskAsync {

	private static final int BLOCKS_PER_TICK = 4;

	private static final Deque<Runnable> STEPS = new ArrayDeque<>();

	/** A straight road to the nearest other claim center; the end columns, with the towers, stay. */
	public static void enqueueRoad(ServerLevel level, BlockPos start) {
		int sx = start.m_123341_(), sz = start.m_123343_();
		BlockPos end = null;
		for (BlockPos c : VillageClaimIntegration.getAllCentersWithFactions(level).keySet()) {
			// Only x and z are compared, so a center straight above or below start is skipped as
			// the same place.
			if ((c.m_123341_() != sx || c.m_123343_() != sz) && (end == null || c.m_123331_(start) < end.m_123331_(start)))
				end = c;
		}
		if (end == null) return;
		int dx = end.m_123341_() - sx, dz = end.m_123343_() - sz, steps = Math.max(Math.abs(dx), Math.abs(dz));
		for (int i = 1; i < steps; i++) {
			// Integer steps run along the longer axis: from (0, 0) to (10, 4), steps is 10, and i
			// = 5 lands on (5, 2).
			int x = sx + dx * i / steps, z = sz + dz * i / steps;
			// The height is read when the step runs, and the block replaces the one just below the
			// world-surface height.
			STEPS.add(() -> level.m_7731_(new BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1, z),
					Blocks.f_152481_.m_49966_(), 3));
		}
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		for (int i = 0; i < BLOCKS_PER_TICK && !STEPS.isEmpty(); i++) STEPS.poll().run();
	}
}
