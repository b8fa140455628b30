// Stand-in for Minecraft's Mob, with what it has of LivingEntity: alive while its health is above 0.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

public class Mob extends Entity {
	public final GoalSelector f_21345_ = new GoalSelector(), f_21346_ = new GoalSelector();
	public float health = 20;
	private final PathNavigation navigation = new PathNavigation(this);
	private Mob target;
	public Mob(net.minecraft.server.level.ServerLevel level) { super(level); }
	public boolean m_21224_() { return health <= 0; }
	public boolean m_6084_() { return health > 0; }
	public Mob m_5448_() { return target; }
	public void m_6710_(Mob target) { this.target = target; }
	public PathNavigation m_21573_() { return navigation; }
}
