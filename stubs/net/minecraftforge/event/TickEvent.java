// Stand-in for Forge.
package net.minecraftforge.event;

public class TickEvent {
	public enum Phase { START, END }
	public final Phase phase;
	public TickEvent(Phase phase) { this.phase = phase; }
	public static class ServerTickEvent extends TickEvent {
		private final net.minecraft.server.MinecraftServer server;
		public ServerTickEvent(Phase phase, net.minecraft.server.MinecraftServer server) { super(phase); this.server = server; }
		public net.minecraft.server.MinecraftServer getServer() { return server; }
	}
}
