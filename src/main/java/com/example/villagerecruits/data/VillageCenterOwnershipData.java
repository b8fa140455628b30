/*
 * Each entry's key is the decimal text of the center's packed long, so only the exact same
 * position finds an owner, and setOwner on that position overwrites the previous owner.
 */
package com.example.villagerecruits.data;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Faction ids by center, kept in the tag that is saved. */
public class VillageCenterOwnershipData extends SavedData {

	private final CompoundTag owners;

	private VillageCenterOwnershipData(CompoundTag owners) {
		this.owners = owners;
	}

	public static VillageCenterOwnershipData get(ServerLevel level) {
		return level.m_8895_().m_164861_(VillageCenterOwnershipData::new,
				() -> new VillageCenterOwnershipData(new CompoundTag()), "village_center_owners");
	}

	/**
	 * Returns the live owners tag rather than filling tag, so the file holds exactly the map that
	 * the loading constructor received or started empty.
	 */
	public CompoundTag m_7176_(CompoundTag tag) { return owners; }

	public void setOwner(BlockPos center, String factionID) {
		owners.m_128359_(String.valueOf(center.m_121878_()), factionID);
		m_77762_();
	}

	public String getOwner(BlockPos center) {
		String key = String.valueOf(center.m_121878_());
		return owners.m_128441_(key) ? owners.m_128461_(key) : null;
	}
}
