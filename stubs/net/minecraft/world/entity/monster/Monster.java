// Stand-in for Minecraft.
package net.minecraft.world.entity.monster;

public class Monster extends net.minecraft.world.entity.Mob {
	public Monster(net.minecraft.server.level.ServerLevel level) { super(level); }
}
