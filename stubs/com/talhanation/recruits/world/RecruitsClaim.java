// Stand-in for the Recruits mod.
package com.talhanation.recruits.world;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public record RecruitsClaim(String ownerFactionID, BlockPos center, List<ChunkPos> chunks) {}
