// Stand-in for the Recruits mod.
package com.talhanation.recruits.entities;

import java.util.*;

public abstract class AbstractRecruitEntity extends net.minecraft.world.entity.Mob {
	public boolean owned;
	public UUID owner, group;
	protected AbstractRecruitEntity(net.minecraft.server.level.ServerLevel level) { super(level); }
	public boolean getIsOwned() { return owned; }
	public UUID getOwnerUUID() { return owner; }
	public Optional<UUID> getGroupUUID() { return Optional.ofNullable(group); }
}
