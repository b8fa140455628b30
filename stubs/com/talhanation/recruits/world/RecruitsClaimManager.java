// Stand-in for the Recruits mod's claims: one list per server, kept over a restart.
package com.talhanation.recruits.world;

import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;

public class RecruitsClaimManager {
	private static final Map<MinecraftServer, RecruitsClaimManager> BY_SERVER = new WeakHashMap<>();
	private final List<RecruitsClaim> claims = new ArrayList<>();
	public static RecruitsClaimManager get(net.minecraft.server.level.ServerLevel level) {
		// Tickets are ignored here; Minecraft keeps ticketed chunks loaded.
		return BY_SERVER.computeIfAbsent(level.m_7654_(), s -> new RecruitsClaimManager());
	}
	public List<RecruitsClaim> getAllClaims() { return claims; }
	public RecruitsClaim getClaim(ChunkPos chunk) {
		for (RecruitsClaim claim : claims) if (claim.chunks().contains(chunk)) return claim;
		return null;
	}
}
