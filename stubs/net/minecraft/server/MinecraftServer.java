// Stand-in for Minecraft's server: scoreboard, saved tags; overworld = last level made.
package net.minecraft.server;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent.*;

public class MinecraftServer {
	public final Scoreboard scoreboard = new Scoreboard();
	public final Map<String, CompoundTag> savedTags = new HashMap<>();
	public ServerLevel overworld;
	public ServerLevel m_129783_() { return overworld; }
	/**
	 * Only the overworld advances and only mob goal selectors run, where Minecraft also ticks
	 * every level and entity.
	 */
	public void tick() {
		MinecraftForge.EVENT_BUS.post(new ServerTickEvent(Phase.START, this));
		overworld.gameTime++;
		for (Entity e : List.copyOf(overworld.entities.values())) {
			if (e instanceof Mob mob) { mob.f_21346_.m_25373_(); mob.f_21345_.m_25373_(); }
		}
		MinecraftForge.EVENT_BUS.post(new ServerTickEvent(Phase.END, this));
	}
}
