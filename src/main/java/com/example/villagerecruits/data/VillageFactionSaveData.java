/*
 * Holds no state itself: saving reads the static faction map, and loading refills it through
 * getOrCreate from one sub-tag per faction id. The UUID packing helpers below are shared with
 * VillageNPCGroupData.
 */
package com.example.villagerecruits.data;

import com.example.villagerecruits.faction.*;

import java.util.*;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** VillageFactionManager's factions in the overworld's data. Making or loading it replaces them. */
public class VillageFactionSaveData extends SavedData {

	public VillageFactionSaveData() {
		VillageFactionManager.FACTIONS.clear();
	}

	public static VillageFactionSaveData get(ServerLevel level) {
		// Always uses the server's overworld storage, so calls made with any dimension share one
		// instance and one file.
		return level.m_7654_().m_129783_().m_8895_()
				.m_164861_(VillageFactionSaveData::load, VillageFactionSaveData::new, "village_factions");
	}

	private static VillageFactionSaveData load(CompoundTag tag) {
		VillageFactionSaveData data = new VillageFactionSaveData();
		for (String id : tag.m_128431_()) {
			CompoundTag t = tag.m_128469_(id);
			VillageFaction faction = VillageFactionManager.getOrCreate(id);
			// A faction saved without a center keeps center null.
			if (t.m_128441_("center")) faction.center = BlockPos.m_122022_(t.m_128454_("center"));
			faction.centerLocked = t.m_128471_("centerLocked");
			faction.economyPoints = t.m_128451_("economyPoints");
			// The lists start empty here because the constructor has just cleared the map and
			// getOrCreate made a new faction.
			for (long c : t.m_128467_("additionalCenters")) faction.additionalCenters.add(BlockPos.m_122022_(c));
			faction.recruits.addAll(readUUIDs(t.m_128467_("recruits")));
		}
		return data;
	}

	public CompoundTag m_7176_(CompoundTag tag) {
		for (VillageFaction faction : VillageFactionManager.getAllFactions()) {
			CompoundTag t = new CompoundTag();
			if (faction.center != null) t.m_128356_("center", faction.center.m_121878_());
			t.m_128379_("centerLocked", faction.centerLocked);
			t.m_128405_("economyPoints", faction.economyPoints);
			t.m_128388_("additionalCenters", faction.additionalCenters.stream().mapToLong(BlockPos::m_121878_).toArray());
			t.m_128388_("recruits", writeUUIDs(faction.recruits));
			tag.m_128365_(faction.id, t);
		}
		return tag;
	}

	static long[] writeUUIDs(Collection<UUID> ids) {
		// Each UUID becomes two longs, most significant first, so n recruits take 2n longs.
		return ids.stream().flatMapToLong(id -> LongStream.of(id.getMostSignificantBits(), id.getLeastSignificantBits())).toArray();
	}

	static List<UUID> readUUIDs(long[] longs) {
		List<UUID> ids = new ArrayList<>();
		// Reads pairs only: an odd trailing long is dropped, so [a, b, c] yields the single UUID
		// (a, b).
		for (int i = 0; i + 1 < longs.length; i += 2) ids.add(new UUID(longs[i], longs[i + 1]));
		return ids;
	}
}
