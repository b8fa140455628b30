/*
 * Keeps the static faction map that VillageFactionSaveData saves, with helpers that link factions
 * to tower spawners, scoreboard teams and claims. ensureFactionExists makes the team, fills a
 * missing center and then requests a claim, in that order; roster changes and the tick income mark
 * the overworld's faction data dirty so that they get saved.
 */
package com.example.villagerecruits.faction;

import com.example.villagerecruits.ModBlocks;
import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.data.*;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "village_recruits")
public class VillageFactionManager {

	public static boolean DEBUG = false;

	/** Filled by VillageFactionSaveData when the overworld loads. */
	public static final Map<String, VillageFaction> FACTIONS = new HashMap<>();

	public static VillageFaction getFaction(String id) { return FACTIONS.get(id); }

	public static VillageFaction getOrCreate(String id) { return FACTIONS.computeIfAbsent(id, VillageFaction::new); }

	public static Collection<VillageFaction> getAllFactions() { return FACTIONS.values(); }

	public static BlockPos findNearestRecruitBlock(ServerLevel level, BlockPos pos, int radius) {
		BlockPos best = null;
		// Scans the whole cube: radius 64 checks 129^3 = 2,146,689 positions, and among equally
		// close towers the first one found is kept, which is the lowest x, then y, then z.
		for (int x = -radius; x <= radius; x++)
			for (int y = -radius; y <= radius; y++)
				for (int z = -radius; z <= radius; z++) {
					BlockPos p = new BlockPos(pos.m_123341_() + x, pos.m_123342_() + y, pos.m_123343_() + z);
					if (level.m_8055_(p).m_60713_(ModBlocks.TOWER_SPAWNER.get()) && (best == null || p.m_123331_(pos) < best.m_123331_(pos)))
						best = p;
				}
		return best;
	}

	public static String getFactionIdForRecruitBlock(ServerLevel level, BlockPos pos) {
		// Only an owner recorded for exactly this position is returned; any other position gives
		// null.
		return VillageCenterOwnershipData.get(level).getOwner(pos);
	}

	public static BlockPos computeVillageCenter(ServerLevel level, BlockPos pos) {
		// Falls back to pos itself when no tower spawner lies within 64 blocks on every axis.
		BlockPos tower = findNearestRecruitBlock(level, pos, 64);
		return tower != null ? tower : pos;
	}

	public static void ensureFactionExists(ServerLevel level, String id, BlockPos center) {
		if (level.m_6188_().m_83489_(id) == null) level.m_6188_().m_83492_(id);
		VillageFaction faction = getOrCreate(id);
		// An existing center is never moved; the passed center only fills a missing one.
		if (faction.center == null) faction.center = center;
		VillageClaimIntegration.ensureVillageClaim(level, faction);
	}

	public static void addRecruit(String id, UUID recruit, ServerLevel level, BlockPos pos) {
		getOrCreate(id).recruits.add(recruit);
		// The faction is created if it is absent; the map is changed directly, so the save data
		// must be marked dirty.
		VillageFactionSaveData.get(level).m_77762_();
	}

	public static void removeRecruit(String id, UUID recruit, ServerLevel level) {
		if (FACTIONS.containsKey(id)) FACTIONS.get(id).recruits.remove(recruit);
		VillageFactionSaveData.get(level).m_77762_();
	}

	public static BlockPos getNearestCenterOfFaction(ServerLevel level, VillageFaction faction, BlockPos pos) {
		BlockPos best = faction.center;
		// Starts at the main center and switches only to a strictly closer extra center; the
		// result is null only when neither exists.
		for (BlockPos c : faction.additionalCenters) if (best == null || c.m_123331_(pos) < best.m_123331_(pos)) best = c;
		return best;
	}

	@SubscribeEvent
	public static void onLevelLoad(LevelEvent.Load event) {
		if (event.getLevel() instanceof ServerLevel level && level == level.m_7654_().m_129783_()) VillageFactionSaveData.get(level);
	}

	/** Income: every 1200 ticks, one point per recruit on the roster. */
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		ServerLevel overworld = event.getServer().m_129783_();
		// Example: 3 recruits over 6000 ticks get five payouts of 3, which is 15 points, added
		// with no cap.
		if (event.phase != TickEvent.Phase.END || overworld.m_46467_() % 1200 != 0) return;
		for (VillageFaction faction : FACTIONS.values()) faction.economyPoints += faction.recruits.size();
		VillageFactionSaveData.get(overworld).m_77762_();
	}
}
