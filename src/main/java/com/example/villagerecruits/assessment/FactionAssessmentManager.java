/*
 * Every 200 game ticks, in the END phase, the cache is cleared and one assessment is rebuilt per
 * faction from the current claims: its own centers, the distinct other owners, and the monsters
 * within 32 blocks of any own center. get returns null for a faction missing from the last
 * rebuild, and for every faction before the first one.
 */
package com.example.villagerecruits.assessment;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.faction.*;

import java.util.*;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "village_recruits")
public class FactionAssessmentManager {

	private static final Map<String, FactionAssessment> ASSESSMENTS = new HashMap<>();

	public static FactionAssessment get(String factionID) { return ASSESSMENTS.get(factionID); }

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		ServerLevel level = event.getServer().m_129783_();
		if (event.phase != TickEvent.Phase.END || level.m_46467_() % 200 != 0) return;
		ASSESSMENTS.clear();
		for (VillageFaction faction : VillageFactionManager.getAllFactions()) {
			FactionAssessment a = new FactionAssessment();
			VillageClaimIntegration.getAllCentersWithFactions(level).forEach((center, owner) -> {
				if (owner.equals(faction.id)) a.centers.add(center);
				else if (!a.enemies.contains(owner)) a.enemies.add(owner);
			});
			// Squared distances are compared with 32*32 = 1024: a monster 30 blocks off (900)
			// counts, one 33 off (1089) does not, and each monster counts once however many own
			// centers it is near.
			for (Entity e : level.m_8583_())
				if (e instanceof Monster && a.centers.stream().anyMatch(c -> c.m_123331_(e.m_20183_()) <= 32 * 32)) a.threatLevel++;
			ASSESSMENTS.put(faction.id, a);
		}
	}
}
