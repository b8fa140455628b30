// Stand-in for Minecraft.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
	/**
	 * Ticket calls do nothing here, unlike Minecraft, where tickets keep chunks loaded.
	 */
	public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {}
	public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int distance, T value) {}
}
