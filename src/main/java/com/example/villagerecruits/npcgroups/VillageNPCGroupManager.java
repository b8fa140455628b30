/*
 * Groups live in each level's VillageNPCGroupData under keys built from the faction id and the
 * center. The public getOrCreate overloads resolve the faction or the center through claims and
 * return null when there is none; the private one always returns a group. addMember and
 * removeFromAllGroups end in ensureLeader, which repairs the leader and marks the data dirty.
 */
package com.example.villagerecruits.npcgroups;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.data.VillageNPCGroupData;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** One NPC group per faction and center; the leader is a member too. */
public class VillageNPCGroupManager {

	public static class NPCGroup {
		public final String groupID;
		public UUID leader;
		public final List<UUID> members = new ArrayList<>();
		public final BlockPos patrolCenter;
		public boolean isAttackGroup;

		public NPCGroup(String groupID, BlockPos patrolCenter) {
			this.groupID = groupID;
			this.patrolCenter = patrolCenter;
		}
	}

	private static String groupID(String factionID, BlockPos c) {
		// Example: faction village_0_64_0 at (5, 70, -3) gives village_0_64_0_center_5_70_-3.
		return factionID + "_center_" + c.m_123341_() + "_" + c.m_123342_() + "_" + c.m_123343_();
	}

	private static NPCGroup getOrCreate(ServerLevel level, String factionID, BlockPos center) {
		// A group created here is stored, but the data is not marked dirty.
		return getAllGroups(level).computeIfAbsent(groupID(factionID, center), id -> new NPCGroup(id, center));
	}

	public static NPCGroup getOrCreate(ServerLevel level, BlockPos center) {
		// The owner of the claim on center's chunk picks the faction; an unclaimed chunk gives
		// null and creates nothing.
		String factionID = VillageClaimIntegration.getFactionIdAt(level, center);
		return factionID != null ? getOrCreate(level, factionID, center) : null;
	}

	public static NPCGroup getOrCreate(ServerLevel level, String factionID) {
		// This is always the faction's first claim center, so callers reach only that center's
		// group.
		BlockPos center = VillageClaimIntegration.getCenterFromClaim(level, factionID);
		return center != null ? getOrCreate(level, factionID, center) : null;
	}

	public static void addMember(ServerLevel level, String factionID, BlockPos center, UUID member) {
		NPCGroup group = getOrCreate(level, factionID, center);
		if (!group.members.contains(member)) group.members.add(member);
		ensureLeader(level, group);
	}

	public static void removeMember(ServerLevel level, String factionID, BlockPos center, UUID member) {
		getOrCreate(level, factionID, center).members.remove(member);
		VillageNPCGroupData.get(level).m_77762_();
	}

	/** A joining recruit is not in the level yet, so a member leads whether it is loaded or not. */
	public static void ensureLeader(ServerLevel level, NPCGroup group) {
		// Example: with leader A, removing A from [A, B, C] leaves [B, C] and B leads; an empty
		// list leaves the leader null.
		if (group.leader == null || !group.members.contains(group.leader))
			group.leader = group.members.isEmpty() ? null : group.members.get(0);
		VillageNPCGroupData.get(level).m_77762_();
	}

	public static void removeGroup(ServerLevel level, String factionID, BlockPos center) {
		getAllGroups(level).remove(groupID(factionID, center));
		VillageNPCGroupData.get(level).m_77762_();
	}

	public static Map<String, NPCGroup> getAllGroups(ServerLevel level) { return VillageNPCGroupData.get(level).groups; }

	public static void removeFromAllGroups(ServerLevel level, UUID member) {
		// A member found in several groups leaves each of them, and only the groups that held it
		// get a leader check.
		for (NPCGroup group : getAllGroups(level).values()) if (group.members.remove(member)) ensureLeader(level, group);
	}
}
