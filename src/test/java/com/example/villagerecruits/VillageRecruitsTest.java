/*
 * JUnit tests for the mod's behaviour, plus a main that runs the example village and prints each
 * faction and group. boot makes a server and a level, constructs the mod and registers the event
 * handler classes; villages are made by placing a tower spawner and spawning recruits next to it,
 * and time passes through tick.
 */
package com.example.villagerecruits;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.assessment.FactionAssessmentManager;
import com.example.villagerecruits.data.*;
import com.example.villagerecruits.events.RecruitVillageEvents;
import com.example.villagerecruits.expansion.VillageExpansionManager;
import com.example.villagerecruits.faction.*;
import com.example.villagerecruits.npcgroups.VillageNPCGroupManager;
import com.example.villagerecruits.structures.*;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.Test;

/** The tests, and the example start: main does the host's part on the stand-in server. */
public class VillageRecruitsTest {
	static final String ID = "village_0_64_0";
	/**
	 * JUnit makes a new instance for each test, so each test starts with its own freshly booted
	 * level.
	 */
	ServerLevel level = boot();

	static ServerLevel boot() {
		MinecraftServer server = new MinecraftServer();
		new VillageRecruits();
		// Registering the classes lets their static @SubscribeEvent methods receive events.
		for (Class<?> c : List.of(RecruitVillageEvents.class, VillageExpansionManager.class, VillageFactionManager.class,
				FactionAssessmentManager.class, RoadTaskAsync.class)) MinecraftForge.EVENT_BUS.register(c);
		return new ServerLevel(server);
	}

	static AbstractRecruitEntity spawn(ServerLevel level, double x, double z) {
		AbstractRecruitEntity recruit = new AbstractRecruitEntity(level) {};
		recruit.m_6021_(x, 64, z);
		level.m_7967_(recruit);
		return recruit;
	}

	static void tick(ServerLevel level, int ticks) {
		for (int i = 0; i < ticks; i++) level.m_7654_().tick();
	}

	/** A tower spawner, eight recruits beside it and 6000 server ticks. */
	static ServerLevel run() {
		ServerLevel level = boot();
		level.m_7731_(new BlockPos(0, 64, 0), ModBlocks.TOWER_SPAWNER.get().m_49966_(), 3);
		// Eight recruits stand at x 0, 2, ..., 14 and z 5, a few blocks from the tower; 6000 ticks
		// make five 1200-tick income periods.
		for (int i = 0; i < 8; i++) spawn(level, 2 * i, 5);
		tick(level, 6000);
		return level;
	}

	public static void main(String[] args) {
		ServerLevel level = run();
		VillageFactionManager.getAllFactions().forEach(f -> System.out.println(f.id + " at " + f.center + ": points " + f.economyPoints
				+ ", recruits " + f.recruits.size() + ", new centers " + f.additionalCenters));
		VillageNPCGroupManager.getAllGroups(level).values().forEach(g -> System.out.println(g.groupID + " led by " + g.leader));
	}

	void tower(int x, int z) { level.m_7731_(new BlockPos(x, 64, z), ModBlocks.TOWER_SPAWNER.get().m_49966_(), 3); }

	boolean isTower(BlockPos pos) { return level.m_8055_(pos).m_60713_(ModBlocks.TOWER_SPAWNER.get()); }

	List<AbstractRecruitEntity> village(int recruits) {
		tower(0, 0);
		List<AbstractRecruitEntity> list = new ArrayList<>();
		for (int i = 0; i < recruits; i++) list.add(spawn(level, i, 3));
		return list;
	}

	VillageNPCGroupManager.NPCGroup group() { return VillageNPCGroupManager.getOrCreate(level, ID); }

	@Test
	void exampleVillageFormsEarnsAndExpands() {
		level = run();
		VillageFaction f = VillageFactionManager.getFaction(ID);
		// Expects 8 recruits, five payouts of 8 less 20 (the expansionCost default), which gives
		// 20 points, and 4 group members.
		assertEquals(List.of(8, 8 * 5 - 20, 4), List.of(f.recruits.size(), f.economyPoints, group().members.size()));
		assertEquals(ID, level.m_6188_().m_83500_(group().leader.toString()).m_5758_());
		// The first extra center must hold a tower spawner and be owned by the faction.
		BlockPos center = f.additionalCenters.get(0);
		assertTrue(isTower(center));
		assertEquals(ID, VillageCenterOwnershipData.get(level).getOwner(center));
		// Some block must be the road block that RoadTaskAsync places, and one slot must sit
		// exactly 12 blocks from the new center, a squared distance of 144.
		assertTrue(level.blocks.values().stream().anyMatch(s -> s.m_60713_(Blocks.f_152481_)));
		assertTrue(VillageSlots.SLOTS.get(ID).stream().anyMatch(s -> s.m_123331_(center) == 144));
	}

	@Test
	void goalsDefendForwardFollowAndPatrol() {
		List<AbstractRecruitEntity> r = village(2);
		Monster monster = new Monster(level);
		// Recruit 1 stands at (1, 3), so the monster at (5, 10) is about 8 blocks away.
		monster.m_6021_(5, 64, 10);
		level.m_7967_(monster);
		tick(level, 1);
		assertSame(monster, r.get(1).m_5448_());

		r.get(1).m_6710_(null);
		// Recruit 1's target is cleared and the monster is moved far from both recruits, so
		// recruit 1 can only regain it through the group.
		monster.m_6021_(99, 64, 99);
		tick(level, 1);
		assertSame(monster, r.get(1).m_5448_());

		r.forEach(x -> x.m_6710_(null));
		// With all targets cleared and the leader moved to (50, 50), 200 ticks must bring the
		// leader within 16 blocks of the origin on each axis and bring the follower within a
		// squared distance of 16 of it.
		r.get(0).m_6021_(50, 64, 50);
		tick(level, 200);
		assertTrue(Math.abs(r.get(0).m_20185_()) <= 16 && Math.abs(r.get(0).m_20189_()) <= 16);
		assertTrue(r.get(1).m_20280_(r.get(0)) <= 16);
	}

	@Test
	void deadLeaderIsReplacedEmptyGroupRemovedAndDebugReachesPlayers() {
		Player player = new Player(level);
		level.m_7967_(player);
		VillageFactionManager.DEBUG = true;
		List<AbstractRecruitEntity> r = village(2);
		// The leader's death must promote recruit 1, drop the dead recruit from the roster and
		// send debug chat to the player.
		MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(r.get(0)));
		VillageFactionManager.DEBUG = false;
		assertEquals(r.get(1).m_20148_(), group().leader);
		assertEquals(Set.of(r.get(1).m_20148_()), VillageFactionManager.getFaction(ID).recruits);
		assertTrue(player.messages.get(2).text().startsWith("[VR DEBUG] Nuovo leader"));
		MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(r.get(1)));
		assertEquals(Map.of(), VillageNPCGroupManager.getAllGroups(level));
	}

	@Test
	void forcedExpansionsSurviveRestartWithFactionAndGroup() {
		assertFalse(VillageExpansionManager.forceExpansionForFaction(level, new VillageFaction("village_x"), true, s -> {}));
		List<AbstractRecruitEntity> r = village(2);
		VillageFaction f = VillageFactionManager.getFaction(ID);
		// Two forced expansions, with the flag true and then false, must both succeed for a
		// claimed faction that holds 7 points.
		f.economyPoints = 7;
		assertTrue(VillageExpansionManager.forceExpansionForFaction(level, f, true, s -> {}));
		assertTrue(VillageExpansionManager.forceExpansionForFaction(level, f, false, s -> {}));
		BlockPos center = f.additionalCenters.get(0);
		assertTrue(isTower(center));
		// Writes the dirty saved data, so the new level on the same server below reads it back as
		// after a restart.
		level.m_8895_().m_78151_();
		int goals = r.get(0).f_21345_.goals.size();

		level = new ServerLevel(level.m_7654_());
		VillageFaction g = VillageFactionManager.getFaction(ID);
		assertEquals(List.of(7, true, f.center, List.of(center), f.recruits),
				List.of(g.economyPoints, g.centerLocked, g.center, g.additionalCenters, g.recruits));
		assertEquals(ID, VillageCenterOwnershipData.get(level).getOwner(center));
		assertEquals(1, VillageExpansionData.get(level).pending.size());
		assertEquals(r.get(0).m_20148_(), group().leader);
		// Adding the recruit to the level again must not add its goals a second time.
		level.m_7967_(r.get(0));
		assertEquals(goals, r.get(0).f_21345_.goals.size());
	}

	@Test
	void ownedAttackingAndClaimedRecruitsFormNoVillage() {
		tower(0, 0);
		AbstractRecruitEntity owned = new AbstractRecruitEntity(level) {}, attacker = new AbstractRecruitEntity(level) {};
		// Neither an owned recruit nor one tagged VR_Attacker may form a faction.
		owned.owned = true;
		attacker.getPersistentData().m_128379_("VR_Attacker", true);
		List.of(owned, attacker).forEach(level::m_7967_);
		assertEquals(List.of(), List.copyOf(VillageFactionManager.getAllFactions()));

		// A player claim on chunk (12, 0) gets its own team: a recruit spawned inside it joins
		// that team, and no faction named players appears.
		RecruitsClaimManager.get(level).getAllClaims().add(new RecruitsClaim("players", new BlockPos(200, 64, 8), List.of(new ChunkPos(12, 0))));
		level.m_6188_().m_83492_("players");
		assertEquals("players", level.m_6188_().m_83500_(spawn(level, 200, 8).m_6302_()).m_5758_());
		assertNull(VillageFactionManager.getFaction("players"));

		// This village's claim would overlap the player's claim, so its recruit gets no group or goals.
		tower(184, 24);
		// The tower at (184, 24) lies in chunk (11, 1), so its claim would span chunks 10..12 by
		// 0..2 and take in the already claimed chunk (12, 0).
		AbstractRecruitEntity refused = spawn(level, 180, 30);
		assertTrue(VillageFactionManager.getFaction("village_184_64_24").recruits.contains(refused.m_20148_()));
		assertEquals(List.of(), refused.f_21345_.goals);
		assertEquals(Map.of(), VillageNPCGroupManager.getAllGroups(level));
	}
}
