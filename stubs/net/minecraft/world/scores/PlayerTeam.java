// Stand-in for Minecraft.
package net.minecraft.world.scores;

public record PlayerTeam(String m_5758_) {}
