/*
 * Assigns newly joined recruits that have no owner to a village faction, and removes them from it
 * again when they die. On join, a recruit standing in a claim whose ID lacks the "village_" prefix
 * is only tagged with that ID and put on the matching team. Otherwise the faction comes from the
 * claim or from the nearest recruit block within 64 blocks. Its center is computed once and then
 * locked, and the recruit joins the faction's team, roster and NPC group and gets AI goals. On
 * death, the stored "VillageFactionID" tag drives removal from the roster and group, re-election
 * of the leader, and deletion of a group left empty.
 */
package com.example.villagerecruits.events;

import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.FollowTargetOrLeaderGoal;
import com.example.villagerecruits.npcgroups.LeaderTargetForwarderGoal;
import com.example.villagerecruits.npcgroups.PatrolVillageGoal;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "village_recruits")
public class RecruitVillageEvents {

    /**
     * Does nothing unless VillageFactionManager.DEBUG is set; then it prints the prefixed message
     * to standard output and sends it to each Player the level yields.
     */
    private static void debugImportant(ServerLevel level, String msg) {
        if (!VillageFactionManager.DEBUG) return;
        String full = "[VR DEBUG] " + msg;
        System.out.println(full);
        for (Player p : level.m_6907_()) p.m_213846_(Component.m_237113_(full));
    }

    @SubscribeEvent
    public static void onRecruitSpawn(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof AbstractRecruitEntity recruit)) return;
        if (event.getLevel().m_5776_()) return;

        ServerLevel level = (ServerLevel) event.getLevel();

        // Skips recruits that have an owner, carry the VR_Attacker tag or already belong to a
        // recruit group, so only free recruits get a village assignment.
        if (recruit.getIsOwned() || recruit.getOwnerUUID() != null) return;
        if (recruit.getPersistentData().m_128471_("VR_Attacker")) return;
        if (recruit.getGroupUUID().isPresent()) return;

        // A recruit already on a team named after a known faction is left untouched, so a repeated
        // join event does not register it twice.
        PlayerTeam existingTeam = level.m_6188_().m_83500_(recruit.m_6302_());
        if (existingTeam != null && VillageFactionManager.getFaction(existingTeam.m_5758_()) != null)
            return;

        BlockPos spawnPos = recruit.m_20183_();

        String claimFaction = VillageClaimIntegration.getFactionIdAt(level, spawnPos);

        String factionID;
        VillageFaction faction;

        if (claimFaction != null) {

            // A claim ID without the "village_" prefix only gives the recruit its tag and that
            // claim's team, if the team exists; no center, roster entry, group or goals are set
            // up.
            if (!claimFaction.startsWith("village_")) {

                recruit.getPersistentData().m_128359_("VillageFactionID", claimFaction);

                PlayerTeam team = level.m_6188_().m_83489_(claimFaction);
                if (team != null)
                    level.m_6188_().m_6546_(recruit.m_6302_(), team);

                debugImportant(level,
                        "Recruit spawnato in claim player " + claimFaction + " \u2192 assegnato senza creare villaggio");

                return;
            }

            if (recruit.getIsOwned() || recruit.getOwnerUUID() != null)
                return;

            factionID = claimFaction;
            faction = VillageFactionManager.getOrCreate(factionID);

        } else {

            if (recruit.getIsOwned() || recruit.getOwnerUUID() != null)
                return;

            BlockPos nearestTower = VillageFactionManager.findNearestRecruitBlock(level, spawnPos, 64);
            if (nearestTower == null) return;

            factionID = VillageFactionManager.getFactionIdForRecruitBlock(level, nearestTower);
            // Example: with no registered ID, a block at (100, 64, -20) yields
            // "village_100_64_-20", so the same block always maps to the same faction.
            if (factionID == null)
                factionID = "village_" + nearestTower.m_123341_() + "_" + nearestTower.m_123342_() + "_" + nearestTower.m_123343_();

            faction = VillageFactionManager.getOrCreate(factionID);
        }

        recruit.getPersistentData().m_128359_("VillageFactionID", factionID);

        // The center comes from the spawn position of the first recruit only; centerLocked stops
        // later spawns from moving it.
        if (!faction.centerLocked) {
            faction.center = VillageFactionManager.computeVillageCenter(level, spawnPos);
            faction.centerLocked = true;

            debugImportant(level, "Centro villaggio creato per " + factionID + " a " + faction.center);
        }

        VillageFactionManager.ensureFactionExists(level, factionID, faction.center);

        PlayerTeam team = level.m_6188_().m_83489_(factionID);
        if (team != null)
            level.m_6188_().m_6546_(recruit.m_6302_(), team);

        VillageFactionManager.addRecruit(factionID, recruit.m_20148_(), level, spawnPos);

        BlockPos claimCenter = VillageClaimIntegration.getCenterFromClaim(level, factionID);
        // Without a claim center the recruit stays in the faction but joins no NPC group, gets no
        // goals, and ensureVillageClaim is not reached.
        if (claimCenter == null) return;

        VillageNPCGroupManager.addMember(level, factionID, claimCenter, recruit.m_20148_());

        VillageNPCGroupManager.NPCGroup group = VillageNPCGroupManager.getOrCreate(level, claimCenter);
        if (group == null) return;

        // The recruit counts as leader only if its UUID equals group.leader after addMember has
        // run.
        boolean isLeader = group.leader != null && group.leader.equals(recruit.m_20148_());

        // Every grouped recruit gets the defend goal at priority 2 on f_21345_; leaders also get
        // patrol at 1 there and the forwarder at 0 on f_21346_, others the follow goal at 2.
        recruit.f_21345_.m_25352_(2, new com.example.villagerecruits.entities.ai.VillageDefendGoal(recruit, 16.0));

        if (isLeader) {
            recruit.f_21345_.m_25352_(1, new PatrolVillageGoal(recruit, factionID));
            recruit.f_21346_.m_25352_(0, new LeaderTargetForwarderGoal(recruit, factionID));

            debugImportant(level, "Leader NPC creato: " + recruit.m_20148_() + " per " + factionID);
        } else {
            recruit.f_21345_.m_25352_(2, new FollowTargetOrLeaderGoal(recruit, factionID));
        }

        VillageClaimIntegration.ensureVillageClaim(level, faction);
    }

    @SubscribeEvent
    public static void onRecruitDeath(LivingDeathEvent event) {

        if (!(event.getEntity() instanceof AbstractRecruitEntity recruit)) return;
        if (event.getEntity().m_9236_().m_5776_()) return;

        ServerLevel level = (ServerLevel) recruit.m_9236_();

        // Recruits in a recruit group or tagged VR_InAttack are skipped here.
        if (recruit.getGroupUUID().isPresent()) return;
        if (recruit.getPersistentData().m_128471_("VR_InAttack")) return;

        // The ID stored at spawn time is the only link back to the faction; a null or empty value
        // ends the handler.
        String factionID = recruit.getPersistentData().m_128461_("VillageFactionID");
        if (factionID == null || factionID.isEmpty()) return;

        // The roster removal happens before the faction and group lookups, so it still applies
        // when those later checks return early.
        VillageFactionManager.removeRecruit(factionID, recruit.m_20148_(), level);

        VillageFaction faction = VillageFactionManager.getFaction(factionID);
        if (faction == null) return;

        BlockPos nearestCenter = VillageFactionManager.getNearestCenterOfFaction(level, faction, recruit.m_20183_());
        if (nearestCenter == null) return;

        // Here the group is looked up by faction ID, whereas the spawn handler used the claim
        // center; a recruit not listed in members stops here.
        VillageNPCGroupManager.NPCGroup group = VillageNPCGroupManager.getOrCreate(level, factionID);
        if (group == null) return;

        if (!group.members.contains(recruit.m_20148_())) return;

        BlockPos claimCenter = VillageClaimIntegration.getCenterFromClaim(level, factionID);
        VillageNPCGroupManager.removeMember(level, factionID, claimCenter, recruit.m_20148_());

        // When the dead recruit was leader, or no leader was set, the leader is cleared and
        // ensureLeader is asked for a new one, which may still leave it null.
        if (group.leader == null || group.leader.equals(recruit.m_20148_())) {
            group.leader = null;
            VillageNPCGroupManager.ensureLeader(level, group);

            if (group.leader != null)
                debugImportant(level, "Nuovo leader NPC per " + factionID + ": " + group.leader);
        }

        // The group is removed only when no leader could be chosen and no members remain, using
        // the nearest center found above as its key.
        if (group.leader == null && group.members.isEmpty()) {
            VillageNPCGroupManager.removeGroup(level, factionID, nearestCenter);
            debugImportant(level, "Gruppo NPC eliminato per " + factionID + " @ " + nearestCenter);
        }
    }
}
