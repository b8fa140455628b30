// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.network.chat.Component;

/**
 * The scoreboard name stays the UUID, where Minecraft uses the player's name.
 */
public class Player extends net.minecraft.world.entity.Entity {
	public final List<Component> messages = new ArrayList<>();
	public Player(net.minecraft.server.level.ServerLevel level) { super(level); }
	public void m_213846_(Component message) { messages.add(message); }
}
