/*
 * Goal that, only while its recruit has no target, scans all entities in the level for the closest
 * living monster within range; start then sets that monster, kept in found, as the target.
 */
package com.example.villagerecruits.entities.ai;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;

public class VillageDefendGoal extends Goal {

	private final AbstractRecruitEntity recruit;
	private final double range;
	private Monster found;

	public VillageDefendGoal(AbstractRecruitEntity recruit, double range) {
		this.recruit = recruit;
		this.range = range;
	}

	public boolean m_8036_() {
		if (recruit.m_5448_() != null) return false;
		found = null;
		// Squared distances are compared: range 10 accepts up to 100, and only a strictly closer
		// monster replaces the current pick.
		for (Entity e : ((ServerLevel) recruit.m_9236_()).m_8583_())
			if (e instanceof Monster m && m.m_6084_() && recruit.m_20280_(m) <= range * range
					&& (found == null || recruit.m_20280_(m) < recruit.m_20280_(found))) found = m;
		return found != null;
	}

	public void m_8056_() { recruit.m_6710_(found); }
}
