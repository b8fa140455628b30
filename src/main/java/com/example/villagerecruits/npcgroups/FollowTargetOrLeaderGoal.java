/*
 * Goal for the non-leader members of their faction's first-center group: with the leader loaded
 * and alive, the recruit copies the leader's living target when it has none, or else walks back to
 * the leader.
 */
package com.example.villagerecruits.npcgroups;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.Goal;

public class FollowTargetOrLeaderGoal extends Goal {

	private final AbstractRecruitEntity recruit;
	private final String factionID;
	private Mob leader;

	public FollowTargetOrLeaderGoal(AbstractRecruitEntity recruit, String factionID) {
		this.recruit = recruit;
		this.factionID = factionID;
	}

	public boolean m_8036_() {
		ServerLevel level = (ServerLevel) recruit.m_9236_();
		VillageNPCGroupManager.NPCGroup group = VillageNPCGroupManager.getOrCreate(level, factionID);
		if (group == null || !group.members.contains(recruit.m_20148_()) || recruit.m_20148_().equals(group.leader)) return false;
		// The leader is found again by UUID on each check, so an unloaded or dead leader stops the
		// goal.
		leader = group.leader != null && level.m_8791_(group.leader) instanceof Mob m && m.m_6084_() ? m : null;
		return leader != null;
	}

	public void m_8037_() {
		// The distance is squared, so 16 means 4 blocks: a recruit 5 blocks away (25) walks back.
		if (leader.m_5448_() != null && leader.m_5448_().m_6084_()) {
			if (recruit.m_5448_() == null) recruit.m_6710_(leader.m_5448_());
		} else if (recruit.m_20280_(leader) > 16) recruit.m_21573_().m_5624_(leader, 1.0);
	}
}
