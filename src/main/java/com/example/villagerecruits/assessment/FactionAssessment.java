/*
 * Snapshot rebuilt by FactionAssessmentManager: a nearby monster count, other claim owners without
 * repeats, and the faction's own claim centers.
 */
package com.example.villagerecruits.assessment;

import java.util.*;

import net.minecraft.core.BlockPos;

public class FactionAssessment {

	public int threatLevel;
	public final List<String> enemies = new ArrayList<>();
	public final List<BlockPos> centers = new ArrayList<>();
}
