// Stand-in for Forge.
package net.minecraftforge.event.entity;

public record EntityJoinLevelEvent(net.minecraft.world.entity.Entity getEntity, net.minecraft.server.level.ServerLevel getLevel) {}
