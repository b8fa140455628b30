/*
 * Runs village expansion on the overworld from the server tick. Each tick it completes pending
 * expansions that are due, and every START_INTERVAL ticks it tries to start one new one. A start
 * picks an eligible "village_" faction in shuffled order and one of its populated non-attack
 * groups. It then samples a settle spot around the group's patrol center, teleports settlers
 * there, charges the cost and records a pending entry in VillageExpansionData. Completion claims
 * the middle of the target chunk, places a tower spawner, queues a road and generates slots.
 * forceExpansionForFaction runs the same steps on demand, optionally completing at once.
 */
package com.example.villagerecruits.expansion;

import com.example.villagerecruits.ModBlocks;
import com.example.villagerecruits.assessment.FactionAssessment;
import com.example.villagerecruits.assessment.FactionAssessmentManager;
import com.example.villagerecruits.claim.VillageClaimIntegration;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.VillageExpansionData;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.faction.VillageFactionManager;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.structures.RoadTaskAsync;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "village_recruits")
public class VillageExpansionManager {

    private static final boolean DEBUG = false;

    /**
     * Ticks between start attempts; at 20 ticks per second, 200 ticks is 10 seconds.
     */
    private static final int START_INTERVAL = 200;

    /**
     * Number of random candidate positions sampled in each findSettleSpot call.
     */
    private static final int SPOT_ATTEMPTS = 24;

    /**
     * Serves both as the minimum batch size in teleportSettlers and as the threshold below which a
     * start is abandoned without charging.
     */
    private static final int MIN_LOADED_SETTLERS = 4;

    /**
     * Per-faction cooldown in game ticks, stored in NEXT_ATTEMPT before the spot search, so a
     * failed search still delays that faction's next try.
     */
    private static final long ATTEMPT_COOLDOWN = 1200L;

    /**
     * tickCounter counts handled END ticks; running guards against re-entry and is reset in the
     * finally block.
     */
    private static int tickCounter = 0;
    private static boolean running  = false;
    private static final Map<String, Long> NEXT_ATTEMPT = new HashMap<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase passes, so each server tick is handled once.
        if (event.phase != TickEvent.Phase.END) return;
        if (!VRConfig.COMMON.EXPANSION_ENABLED.get()) return;
        if (running) return;
        running = true;

        try {
            ServerLevel overworld = event.getServer().m_129783_();
            if (overworld == null) return;

            // Completions run every tick, before the interval check, so an entry finishes within
            // one tick of its readyTime; starts happen only when tickCounter is a multiple of 200
            // (200, 400, ...).
            processCompletions(overworld);

            tickCounter++;
            if (tickCounter % START_INTERVAL != 0) return;
            tryStartExpansions(overworld);
        } finally {
            running = false;
        }
    }

    private static void tryStartExpansions(ServerLevel level) {
        final int cost      = VRConfig.COMMON.EXPANSION_COST.get();
        final int minMembers= VRConfig.COMMON.EXPANSION_MIN_MEMBERS.get();
        final int maxCenters= VRConfig.COMMON.EXPANSION_MAX_CENTERS.get();

        VillageExpansionData expData = VillageExpansionData.get(level);
        long now = level.m_46467_();

        // Claim centers of all factions, used as the spacing set for the spot search.
        Collection<BlockPos> allCenters = VillageClaimIntegration.getAllCentersWithFactions(level).keySet();

        List<VillageFaction> factions = new ArrayList<>(VillageFactionManager.getAllFactions());
        // The loop returns after the first faction that reaches the spot search, so shuffling
        // varies which faction gets the single attempt per interval.
        Collections.shuffle(factions, new Random());

        for (VillageFaction faction : factions) {
            if (faction == null) continue;
            if (!faction.id.startsWith("village_")) continue;
            if (faction.economyPoints < cost) continue;
            if (expData.hasPendingFor(faction.id)) continue;
            // Skips factions that are not villages, cannot pay, already have a pending expansion,
            // or whose cooldown has not yet passed.
            if (now < NEXT_ATTEMPT.getOrDefault(faction.id, 0L)) continue;

            FactionAssessment self = FactionAssessmentManager.get(faction.id);
            // With EXPANSION_REQUIRE_SAFE set, a faction with no assessment or with threatLevel
            // above EXPANSION_MAX_THREAT is skipped.
            if (VRConfig.COMMON.EXPANSION_REQUIRE_SAFE.get()) {
                if (self == null || self.threatLevel > VRConfig.COMMON.EXPANSION_MAX_THREAT.get()) continue;
            }

            // A maxCenters of zero or less turns the center cap off.
            if (maxCenters > 0) {
                int centersCount = VillageClaimIntegration.getCentersForFaction(level, faction.id).size();
                if (centersCount >= maxCenters) continue;
            }

            VillageNPCGroupManager.NPCGroup group = pickPopulatedGroup(level, faction.id, minMembers);
            if (group == null) continue;

            // The search starts from the group's patrolCenter and falls back to the faction
            // center.
            BlockPos origin = group.patrolCenter != null ? group.patrolCenter : faction.center;
            if (origin == null) continue;

            List<BlockPos> enemyCenters = collectEnemyCenters(self);

            NEXT_ATTEMPT.put(faction.id, now + ATTEMPT_COOLDOWN);

            BlockPos spot = findSettleSpot(level, origin, allCenters, enemyCenters);
            if (spot == null) return;

            int sent = teleportSettlers(level, group, spot);
            // The cost is deducted and the save data marked dirty only after at least
            // MIN_LOADED_SETTLERS recruits were moved; the earlier returns leave economyPoints
            // unchanged.
            if (sent < MIN_LOADED_SETTLERS) return;

            faction.economyPoints -= cost;
            VillageFactionSaveData.get(level).m_77762_();
            // readyTime is the current game time plus EXPANSION_DELAY_TICKS; processCompletions
            // finishes the entry once game time reaches it.
            long ready = level.m_46467_() + VRConfig.COMMON.EXPANSION_DELAY_TICKS.get();
            expData.add(faction.id, spot, ready);
            return;
        }
    }

    /**
     * Skips the eligibility, cost, cooldown, threat and center-cap checks and accepts groups with
     * a single member; debug must not be null. It returns false only when there is no faction,
     * origin or spot, and true even when no group was found; no cost is charged.
     */
    public static boolean forceExpansionForFaction(ServerLevel level,
                                                   VillageFaction faction,
                                                   boolean immediate,
                                                   java.util.function.Consumer<String> debug) {
        if (faction == null) { debug.accept("Nessuna fazione fornita."); return false; }
        debug.accept("Forzo espansione per fazione '" + faction.id
                + "' (immediate=" + immediate + ").");

        VillageNPCGroupManager.NPCGroup group = pickPopulatedGroup(level, faction.id, 1);
        if (group == null) {
            debug.accept("Nessun gruppo-villaggio popolato trovato per la fazione (servono coloni caricati).");
        } else {
            debug.accept("Gruppo scelto: " + group.groupID + " (membri=" + group.members.size() + ").");
        }

        BlockPos origin = group != null ? group.patrolCenter : null;
        if (origin == null) origin = faction.center;
        if (origin == null) { debug.accept("Nessuna origine (patrolCenter/center) disponibile: impossibile espandere."); return false; }
        debug.accept("Origine espansione: " + origin + ".");

        Collection<BlockPos> allCenters = VillageClaimIntegration.getAllCentersWithFactions(level).keySet();
        FactionAssessment self = FactionAssessmentManager.get(faction.id);
        List<BlockPos> enemyCenters = collectEnemyCenters(self);
        debug.accept("Centri esistenti: " + allCenters.size() + ", centri nemici noti: " + enemyCenters.size() + ".");

        debug.accept("Cerco un punto di insediamento valido (puo' generare chunk)...");
        BlockPos spot = findSettleSpot(level, origin, allCenters, enemyCenters);
        if (spot == null) { debug.accept("Nessuno spot valido trovato (prova ad aumentare il raggio di ricerca o spostarti)."); return false; }
        debug.accept("Spot trovato: " + spot + ".");

        if (group != null) {
            int sent = teleportSettlers(level, group, spot);
            debug.accept("Coloni teletrasportati: " + sent + ".");
        }

        // In immediate mode a Pending with readyTime set to now is completed directly and never
        // stored; otherwise it is scheduled like a normal start.
        if (immediate) {
            VillageExpansionData.Pending p = new VillageExpansionData.Pending(faction.id, spot, level.m_46467_());
            completeExpansion(level, p);
            debug.accept("Espansione COMPLETATA subito: nuova torre/villaggio @ " + spot + ".");
        } else {
            long ready = level.m_46467_() + VRConfig.COMMON.EXPANSION_DELAY_TICKS.get();
            VillageExpansionData.get(level).add(faction.id, spot, ready);
            debug.accept("Espansione pianificata: completamento a gametime " + ready + " (tra ~"
                    + (VRConfig.COMMON.EXPANSION_DELAY_TICKS.get() / 20) + "s).");
        }
        return true;
    }

    /**
     * Removal goes through the iterator so entries can be dropped during the scan; a due entry is
     * removed even when completeExpansion returns early, so each one is attempted once. The data
     * is marked dirty only when something was removed.
     */
    private static void processCompletions(ServerLevel level) {
        VillageExpansionData expData = VillageExpansionData.get(level);
        if (expData.pending.isEmpty()) return;
        long now = level.m_46467_();
        Iterator<VillageExpansionData.Pending> it = expData.pending.iterator();
        boolean changed = false;
        while (it.hasNext()) {
            VillageExpansionData.Pending p = it.next();
            if (now < p.readyTime) continue;
            completeExpansion(level, p);
            it.remove();
            changed = true;
        }
        if (changed) expData.m_77762_();
    }

    private static void completeExpansion(ServerLevel level, VillageExpansionData.Pending p) {
        VillageFaction faction = VillageFactionManager.getFaction(p.factionID);
        if (faction == null) return;

        BlockPos target = p.target;

        // A ticket is added on the target chunk, and the same arguments are removed on both the
        // failure path and the success path.
        ChunkPos cp = new ChunkPos(target);
        level.m_7726_().m_8387_(TicketType.f_9442_, cp, 1, net.minecraft.util.Unit.INSTANCE);

        // The center snaps to the middle of the target's chunk: x = -5 lies in chunk -1, giving cx
        // = -16 + 8 = -8, and x = 37 lies in chunk 2, giving cx = 40.
        int cx = cp.f_45578_ * 16 + 8, cz = cp.f_45579_ * 16 + 8;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, cx, cz);
        BlockPos centerPos = new BlockPos(cx, y, cz);

        // If the claim cannot be created, nothing else is changed apart from releasing the ticket.
        boolean claimed = VillageClaimIntegration.createVillageClaimAt(level, faction, centerPos);
        if (!claimed) {
            level.m_7726_().m_8438_(TicketType.f_9442_, cp, 1, net.minecraft.util.Unit.INSTANCE);
            return;
        }

        // The contains check keeps additionalCenters free of duplicates before the owner of the
        // center is recorded.
        if (!faction.additionalCenters.contains(centerPos))
            faction.additionalCenters.add(centerPos);
        com.example.villagerecruits.data.VillageCenterOwnershipData.get(level).setOwner(centerPos, p.factionID);
        VillageFactionSaveData.get(level).m_77762_();

        level.m_7731_(centerPos, ModBlocks.TOWER_SPAWNER.get().m_49966_(), 3);

        RoadTaskAsync.enqueueRoad(level, centerPos.m_7494_());

        com.example.villagerecruits.structures.VillageSlots.generateSlots(level, p.factionID, centerPos);
        level.m_7726_().m_8438_(TicketType.f_9442_, cp, 1, net.minecraft.util.Unit.INSTANCE);
    }


    /**
     * A group belongs to the faction when its groupID starts with "<factionID>_center_"; attack
     * groups and groups below minMembers are dropped, and one survivor is chosen uniformly at
     * random, or null if none remain.
     */
    private static VillageNPCGroupManager.NPCGroup pickPopulatedGroup(ServerLevel level, String factionID, int minMembers) {
        String prefix = factionID + "_center_";
        List<VillageNPCGroupManager.NPCGroup> candidates = new ArrayList<>();

        for (VillageNPCGroupManager.NPCGroup g : VillageNPCGroupManager.getAllGroups(level).values()) {
            if (g.groupID == null || !g.groupID.startsWith(prefix)) continue;
            if (g.isAttackGroup) continue;
            if (g.members.size() < minMembers) continue;
            candidates.add(g);
        }
        if (candidates.isEmpty()) return null;
        return candidates.get(level.f_46441_.m_188503_(candidates.size()));
    }

    /**
     * Gathers the centers of every enemy listed in the assessment; enemies without an assessment
     * are ignored, and a null assessment gives an empty list.
     */
    private static List<BlockPos> collectEnemyCenters(FactionAssessment self) {
        List<BlockPos> result = new ArrayList<>();
        if (self == null) return result;
        for (String enemyID : self.enemies) {
            FactionAssessment enemy = FactionAssessmentManager.get(enemyID);
            if (enemy != null) result.addAll(enemy.centers);
        }
        return result;
    }

    private static BlockPos findSettleSpot(ServerLevel level, BlockPos origin,
                                           Collection<BlockPos> allCenters,
                                           List<BlockPos> enemyCenters) {
        int minDist = VRConfig.COMMON.EXPANSION_MIN_DISTANCE.get();
        int searchRadius = VRConfig.COMMON.EXPANSION_SEARCH_RADIUS.get();
        // If the radius does not exceed minDist, it becomes minDist + 200, so the sampling ring
        // always has positive width; for example, minDist 300 with radius 250 gives 500.
        if (searchRadius <= minDist) searchRadius = minDist + 200;

        // The cast to long before multiplying keeps the square from overflowing an int, and
        // comparing squared distances avoids square roots.
        long minDistSq = (long) minDist * minDist;
        Double preferredAngle = safeDirection(origin, enemyCenters);

        BlockPos best = null; double bestScore = -1;

        for (int attempt = 0; attempt < SPOT_ATTEMPTS; attempt++) {
            // The cone spans preferredAngle ± 1.2 radians (about 69 degrees); with no enemies, any
            // direction is equally likely.
            double angle;
            // Bias the search into a cone pointing away from the nearest enemy, if any
            if (preferredAngle != null)
                angle = preferredAngle + (level.f_46441_.m_188500_() - 0.5) * 2.4;
            else
                angle = level.f_46441_.m_188500_() * Math.PI * 2;

            // Example: minDist 300, radius 500 and a random value of 0.25 give a distance of 300 +
            // 0.25 × 200 = 350.
            double dist = minDist + level.f_46441_.m_188500_() * (searchRadius - minDist);
            int x = origin.m_123341_() + (int) Math.round(Math.cos(angle) * dist);
            int z = origin.m_123343_() + (int) Math.round(Math.sin(angle) * dist);

            boolean tooClose = false;
            for (BlockPos c : allCenters) {
                long dx = x - c.m_123341_(), dz = z - c.m_123343_();
                // Spacing uses horizontal distance only: with dx 100 and dz 200, 50000 < 90000
                // (minDist 300), so the point is rejected.
                if (dx * dx + dz * dz < minDistSq) { tooClose = true; break; }
            }
            if (tooClose) continue;

            // The shift by 4 turns block coordinates into chunk coordinates, rounding down for
            // negatives (-5 >> 4 = -1).
            level.m_6325_(x >> 4, z >> 4);

            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            // The ground is the block just below the WORLD_SURFACE height, and the returned spot
            // sits at that height.
            BlockPos ground = new BlockPos(x, y - 1, z);
            BlockState gs = level.m_8055_(ground);
            if (gs.m_60819_().m_76178_() && gs.m_60783_(level, ground, Direction.UP)) {
                // With no enemies, the first acceptable sample is returned; otherwise all 24 are
                // scored and the one farthest from its nearest enemy wins, or null if none passed.
                if (enemyCenters == null || enemyCenters.isEmpty()) {
                    return new BlockPos(x, y, z);
                }
                double score = nearestEnemyDistSq(x, z, enemyCenters);
                if (score > bestScore) { bestScore = score; best = new BlockPos(x, y, z); }
            }
        }
        return best;
    }

    // Angle (radians) pointing from the nearest enemy center towards the origin
    private static Double safeDirection(BlockPos origin, List<BlockPos> enemyCenters) {
        // Returns null when there are no enemies or the nearest one shares the origin's X and Z.
        // Example: enemy at (0,0) and origin at (0,100) give atan2(100, 0) = π/2, pointing toward
        // +Z, which matches the cos/sin use in findSettleSpot.
        if (enemyCenters == null || enemyCenters.isEmpty()) return null;
        BlockPos nearest = null; double bestSq = Double.MAX_VALUE;
        for (BlockPos c : enemyCenters) {
            double d = c.m_123331_(origin);
            if (d < bestSq) { bestSq = d; nearest = c; }
        }
        if (nearest == null) return null;
        double dx = origin.m_123341_() - nearest.m_123341_();
        double dz = origin.m_123343_() - nearest.m_123343_();
        if (dx == 0 && dz == 0) return null;
        return Math.atan2(dz, dx);
    }

    /**
     * Smallest squared horizontal distance to any enemy center, or Double.MAX_VALUE when there are
     * none.
     */
    private static double nearestEnemyDistSq(int x, int z, List<BlockPos> enemyCenters) {
        if (enemyCenters == null || enemyCenters.isEmpty()) return Double.MAX_VALUE;
        double best = Double.MAX_VALUE;
        for (BlockPos c : enemyCenters) {
            double dx = x - c.m_123341_(), dz = z - c.m_123343_();
            double d = dx * dx + dz * dz;
            if (d < best) best = d;
        }
        return best;
    }

    private static int teleportSettlers(ServerLevel level, VillageNPCGroupManager.NPCGroup group, BlockPos target) {
        List<UUID> candidates = new ArrayList<>(group.members);
        // The leader never leaves its group as a settler.
        candidates.remove(group.leader);
        Collections.shuffle(candidates, new Random());

        // Example: 10 members send up to 5 settlers, and 6 members send up to 4, since the floor
        // is MIN_LOADED_SETTLERS.
        int count = Math.max(MIN_LOADED_SETTLERS, group.members.size() / 2);
        int sent = 0;

        for (UUID id : candidates) {
            if (sent >= count) break;
            Entity e = level.m_8791_(id);
            // UUIDs that do not resolve to a recruit, and recruits for which m_21224_ is true, are
            // skipped without counting toward the batch.
            if (!(e instanceof AbstractRecruitEntity recruit)) continue;
            if (recruit.m_21224_()) continue;

            // Removing the settler from every group first means it no longer counts toward its old
            // group's members.
            VillageNPCGroupManager.removeFromAllGroups(level, id);

            recruit.getPersistentData().m_128379_("VR_Settler", true);

            // Each offset lies in [-3, 3) and is rounded, so settlers land within 3 blocks of the
            // target on each axis, at the block's center.
            double ox = (level.f_46441_.m_188500_() - 0.5) * 6;
            double oz = (level.f_46441_.m_188500_() - 0.5) * 6;
            int sx = target.m_123341_() + (int) Math.round(ox);
            int sz = target.m_123343_() + (int) Math.round(oz);
            int sy = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sx, sz);
            recruit.m_6021_(sx + 0.5, sy, sz + 0.5);

            sent++;
        }


        return sent;
    }
}
