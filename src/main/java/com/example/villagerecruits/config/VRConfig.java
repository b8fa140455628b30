/*
 * Declares the mod's common config spec: nine expansion settings, each defined with a key and a
 * default on one shared builder.
 */
package com.example.villagerecruits.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;

public class VRConfig {

	private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	/**
	 * Must stay between BUILDER and SPEC: static fields initialize in textual order, Common's
	 * field initializers define their values on BUILDER, and build() turns only what has been
	 * defined so far into SPEC.
	 */
	public static final Common COMMON = new Common();
	public static final ForgeConfigSpec SPEC = BUILDER.build();

	public static class Common {
		public final ConfigValue<Boolean> EXPANSION_ENABLED = BUILDER.define("expansionEnabled", true);
		public final ConfigValue<Integer> EXPANSION_COST = BUILDER.define("expansionCost", 20);
		public final ConfigValue<Integer> EXPANSION_MIN_MEMBERS = BUILDER.define("expansionMinMembers", 6);
		public final ConfigValue<Integer> EXPANSION_MAX_CENTERS = BUILDER.define("expansionMaxCenters", 4);
		public final ConfigValue<Boolean> EXPANSION_REQUIRE_SAFE = BUILDER.define("expansionRequireSafe", true);
		public final ConfigValue<Integer> EXPANSION_MAX_THREAT = BUILDER.define("expansionMaxThreat", 2);
		public final ConfigValue<Integer> EXPANSION_DELAY_TICKS = BUILDER.define("expansionDelayTicks", 1200);
		public final ConfigValue<Integer> EXPANSION_MIN_DISTANCE = BUILDER.define("expansionMinDistance", 100);
		public final ConfigValue<Integer> EXPANSION_SEARCH_RADIUS = BUILDER.define("expansionSearchRadius", 300);
	}
}
