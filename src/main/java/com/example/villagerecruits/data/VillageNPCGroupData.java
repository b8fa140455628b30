/*
 * Per-level saved map from group id to NPCGroup. Each group writes only its patrol center as a
 * packed long and its members as UUID long pairs; leader and isAttackGroup are not written, so
 * isAttackGroup loads as false.
 */
package com.example.villagerecruits.data;

import com.example.villagerecruits.npcgroups.VillageNPCGroupManager.NPCGroup;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class VillageNPCGroupData extends SavedData {

	public final Map<String, NPCGroup> groups = new LinkedHashMap<>();

	public static VillageNPCGroupData get(ServerLevel level) {
		return level.m_8895_().m_164861_(VillageNPCGroupData::load, VillageNPCGroupData::new, "village_npc_groups");
	}

	private static VillageNPCGroupData load(CompoundTag tag) {
		VillageNPCGroupData data = new VillageNPCGroupData();
		for (String id : tag.m_128431_()) {
			CompoundTag t = tag.m_128469_(id);
			// The sub-tag key becomes groupID, so a reloaded group keeps the id that
			// VillageNPCGroupManager looks it up by.
			NPCGroup group = new NPCGroup(id, BlockPos.m_122022_(t.m_128454_("patrolCenter")));
			group.members.addAll(VillageFactionSaveData.readUUIDs(t.m_128467_("members")));
			// ensureLeader keeps the first member as the leader.
			if (!group.members.isEmpty()) group.leader = group.members.get(0);
			data.groups.put(id, group);
		}
		return data;
	}

	public CompoundTag m_7176_(CompoundTag tag) {
		// Members are written in list order, which decides who leads after a reload.
		groups.forEach((id, group) -> {
			CompoundTag t = new CompoundTag();
			t.m_128356_("patrolCenter", group.patrolCenter.m_121878_());
			t.m_128388_("members", VillageFactionSaveData.writeUUIDs(group.members));
			tag.m_128365_(id, t);
		});
		return tag;
	}
}
