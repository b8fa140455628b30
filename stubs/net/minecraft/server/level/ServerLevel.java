// Stand-in for Minecraft's ServerLevel: a flat world, stone below y 64 unless a block is set.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.LevelEvent;

public class ServerLevel {
	public final net.minecraft.util.RandomSource f_46441_ = new net.minecraft.util.RandomSource();
	public final Map<BlockPos, BlockState> blocks = new HashMap<>();
	public final Map<UUID, Entity> entities = new LinkedHashMap<>();
	public long gameTime;
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage;

	public ServerLevel(MinecraftServer server) {
		this.server = server;
		dataStorage = new DimensionDataStorage(server.savedTags);
		server.overworld = this;
		MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(this));
	}
	public boolean m_5776_() { return false; }
	public MinecraftServer m_7654_() { return server; }
	public net.minecraft.world.scores.Scoreboard m_6188_() { return server.scoreboard; }
	public DimensionDataStorage m_8895_() { return dataStorage; }
	/**
	 * A fresh cache comes back on each call, unlike Minecraft's single cache per level.
	 */
	public ServerChunkCache m_7726_() { return new ServerChunkCache(); }
	public long m_46467_() { return gameTime; }
	public Iterable<Entity> m_8583_() { return entities.values(); }
	public Entity m_8791_(UUID id) { return entities.get(id); }
	public void m_6325_(int chunkX, int chunkZ) {}
	public List<Player> m_6907_() { return entities.values().stream().filter(Player.class::isInstance).map(Player.class::cast).toList(); }
	/**
	 * Always true, and the join event cannot be cancelled here, which Forge allows.
	 */
	public boolean m_7967_(Entity entity) {
		MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
		entities.put(entity.m_20148_(), entity);
		return true;
	}
	public BlockState m_8055_(BlockPos pos) {
		return blocks.getOrDefault(pos, (pos.m_123342_() < 64 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_());
	}
	/**
	 * Flags are ignored, so no neighbour updates follow as in Minecraft.
	 */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) { blocks.put(pos, state); return true; }
	/**
	 * The type is ignored and any non-air block counts, where Minecraft's heightmap types differ,
	 * for instance over leaves.
	 */
	public int m_6924_(Heightmap.Types type, int x, int z) {
		int y = 320;
		while (y > -64 && m_8055_(new BlockPos(x, y - 1, z)).m_60713_(Blocks.f_50016_)) y--;
		return y;
	}
}
