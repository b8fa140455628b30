// Stand-in for Minecraft.
package net.minecraft.server.level;

public class ServerChunkCache {
	public <T> void m_8387_(TicketType<T> type, net.minecraft.world.level.ChunkPos pos, int distance, T value) {}
}
