// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;

public class PathNavigation {
	private final Mob mob;
	public PathNavigation(Mob mob) { this.mob = mob; }
	/**
	 * The mob is moved there at once and speed is ignored, where Minecraft builds a path.
	 */
	public boolean m_26519_(double x, double y, double z, double speed) { mob.m_6021_(x, y, z); return true; }
	public boolean m_5624_(Entity e, double speed) { return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }
}
