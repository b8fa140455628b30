/*
 * Per-level saved queue of expansions that wait for a game time, each holding a faction id, a
 * target position and a ready time. add appends and marks the data dirty; edits made straight to
 * the public pending list must mark it dirty themselves.
 */
package com.example.villagerecruits.data;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class VillageExpansionData extends SavedData {

	public static class Pending {
		public final String factionID;
		public final BlockPos target;
		public final long readyTime;

		public Pending(String factionID, BlockPos target, long readyTime) {
			this.factionID = factionID;
			this.target = target;
			this.readyTime = readyTime;
		}
	}

	public final List<Pending> pending = new ArrayList<>();

	public static VillageExpansionData get(ServerLevel level) {
		return level.m_8895_().m_164861_(VillageExpansionData::load, VillageExpansionData::new, "village_expansions");
	}

	private static VillageExpansionData load(CompoundTag tag) {
		VillageExpansionData data = new VillageExpansionData();
		for (String key : tag.m_128431_()) {
			CompoundTag t = tag.m_128469_(key);
			data.add(t.m_128461_("faction"), BlockPos.m_122022_(t.m_128454_("target")), t.m_128454_("readyTime"));
		}
		return data;
	}

	public CompoundTag m_7176_(CompoundTag tag) {
		for (Pending p : pending) {
			CompoundTag t = new CompoundTag();
			t.m_128359_("faction", p.factionID);
			t.m_128356_("target", p.target.m_121878_());
			t.m_128356_("readyTime", p.readyTime);
			// Keys are the tag's entry count as text, so an empty tag gets "0", "1" and "2" for
			// three entries; load reads every sub-tag and ignores the key names.
			tag.m_128365_(String.valueOf(tag.m_128431_().size()), t);
		}
		return tag;
	}

	/**
	 * True while any entry for the faction remains, whether it is ready or not.
	 */
	public boolean hasPendingFor(String factionID) { return pending.stream().anyMatch(p -> p.factionID.equals(factionID)); }

	public void add(String factionID, BlockPos target, long readyTime) {
		pending.add(new Pending(factionID, target, readyTime));
		m_77762_();
	}
}
