/*
 * Lets the group leader wander around its group's patrol center when it has no target: each check
 * starts it with a 1 in 20 chance, and start walks it to a random surface point near the center.
 */
package com.example.villagerecruits.npcgroups;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;

public class PatrolVillageGoal extends Goal {

	private final AbstractRecruitEntity recruit;
	private final String factionID;
	private BlockPos center;

	public PatrolVillageGoal(AbstractRecruitEntity recruit, String factionID) {
		this.recruit = recruit;
		this.factionID = factionID;
	}

	public boolean m_8036_() {
		ServerLevel level = (ServerLevel) recruit.m_9236_();
		VillageNPCGroupManager.NPCGroup group = VillageNPCGroupManager.getOrCreate(level, factionID);
		if (group == null || !recruit.m_20148_().equals(group.leader) || recruit.m_5448_() != null) return false;
		center = group.patrolCenter;
		return level.f_46441_.m_188503_(20) == 0;
	}

	public void m_8056_() {
		ServerLevel level = (ServerLevel) recruit.m_9236_();
		// nextInt(33) - 16 spans -16..16, so a center at x 100 gives a goal x between 84 and 116,
		// and the same holds for z.
		int x = center.m_123341_() + level.f_46441_.m_188503_(33) - 16, z = center.m_123343_() + level.f_46441_.m_188503_(33) - 16;
		recruit.m_21573_().m_26519_(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z, 1.0);
	}
}
