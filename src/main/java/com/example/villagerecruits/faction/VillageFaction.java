/*
 * Mutable state of one faction: a fixed id, main and extra centers, a lock flag, points, and
 * recruit UUIDs kept without repeats in insertion order.
 */
package com.example.villagerecruits.faction;

import java.util.*;

import net.minecraft.core.BlockPos;

public class VillageFaction {

	public final String id;
	public BlockPos center;
	public boolean centerLocked;
	public int economyPoints;
	public final List<BlockPos> additionalCenters = new ArrayList<>();
	public final Set<UUID> recruits = new LinkedHashSet<>();

	public VillageFaction(String id) {
		this.id = id;
	}
}
