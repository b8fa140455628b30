/*
 * Bridges factions to the recruits claim manager. Each lookup rebuilds a center-to-owner map from
 * every claim, so a faction's first center is its first claim in the manager's list.
 * ensureVillageClaim gives a faction with a stored center a new claim only when it owns none, and
 * creation fails if any of the nine chunks is already claimed.
 */
package com.example.villagerecruits.claim;

import com.example.villagerecruits.faction.VillageFaction;
import com.talhanation.recruits.world.*;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/** A village claim holds the 3x3 chunks around its center's chunk. */
public class VillageClaimIntegration {

	public static String getFactionIdAt(ServerLevel level, BlockPos pos) {
		RecruitsClaim claim = RecruitsClaimManager.get(level).getClaim(new ChunkPos(pos));
		return claim != null ? claim.ownerFactionID() : null;
	}

	public static BlockPos getCenterFromClaim(ServerLevel level, String factionID) {
		List<BlockPos> centers = getCentersForFaction(level, factionID);
		return centers.isEmpty() ? null : centers.get(0);
	}

	public static Map<BlockPos, String> getAllCentersWithFactions(ServerLevel level) {
		Map<BlockPos, String> centers = new LinkedHashMap<>();
		// Claims that share a center collapse into one entry carrying the later claim's owner.
		for (RecruitsClaim claim : RecruitsClaimManager.get(level).getAllClaims()) centers.put(claim.center(), claim.ownerFactionID());
		return centers;
	}

	public static List<BlockPos> getCentersForFaction(ServerLevel level, String factionID) {
		List<BlockPos> centers = new ArrayList<>();
		getAllCentersWithFactions(level).forEach((center, owner) -> { if (owner.equals(factionID)) centers.add(center); });
		return centers;
	}

	public static boolean createVillageClaimAt(ServerLevel level, VillageFaction faction, BlockPos center) {
		RecruitsClaimManager claims = RecruitsClaimManager.get(level);
		ChunkPos middle = new ChunkPos(center);
		List<ChunkPos> chunks = new ArrayList<>();
		// Example: center (20, 64, 40) lies in chunk (1, 2), so the claim takes chunks x 0..2 by z
		// 1..3.
		for (int dx = -1; dx <= 1; dx++)
			for (int dz = -1; dz <= 1; dz++) chunks.add(new ChunkPos(middle.f_45578_ + dx, middle.f_45579_ + dz));
		// The check runs before anything is added, so a claim gets all nine chunks or nothing, and
		// the method returns false.
		if (chunks.stream().anyMatch(c -> claims.getClaim(c) != null)) return false;
		return claims.getAllClaims().add(new RecruitsClaim(faction.id, center, chunks));
	}

	public static void ensureVillageClaim(ServerLevel level, VillageFaction faction) {
		if (faction.center != null && getCenterFromClaim(level, faction.id) == null) createVillageClaimAt(level, faction, faction.center);
	}
}
