/*
 * Runs on the group leader while it has a living target and, each tick, hands that target to every
 * loaded member that has none; tick reuses the group found in canUse.
 */
package com.example.villagerecruits.npcgroups;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.Goal;

public class LeaderTargetForwarderGoal extends Goal {

	private final AbstractRecruitEntity recruit;
	private final String factionID;
	private VillageNPCGroupManager.NPCGroup group;

	public LeaderTargetForwarderGoal(AbstractRecruitEntity recruit, String factionID) {
		this.recruit = recruit;
		this.factionID = factionID;
	}

	public boolean m_8036_() {
		group = VillageNPCGroupManager.getOrCreate((ServerLevel) recruit.m_9236_(), factionID);
		return group != null && recruit.m_20148_().equals(group.leader) && recruit.m_5448_() != null && recruit.m_5448_().m_6084_();
	}

	public void m_8037_() {
		// The leader is also a member, but it holds a target, so it is skipped.
		for (UUID id : group.members)
			if (((ServerLevel) recruit.m_9236_()).m_8791_(id) instanceof Mob member && member.m_5448_() == null)
				member.m_6710_(recruit.m_5448_());
	}
}
