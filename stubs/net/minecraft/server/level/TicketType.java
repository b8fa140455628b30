// Stand-in for Minecraft.
package net.minecraft.server.level;

public class TicketType<T> {
	public static final TicketType<net.minecraft.util.Unit> f_9442_ = new TicketType<>();
}
