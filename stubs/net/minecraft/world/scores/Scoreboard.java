// Stand-in for Minecraft.
package net.minecraft.world.scores;

import java.util.*;

public class Scoreboard {
	private final Map<String, PlayerTeam> teams = new HashMap<>(), memberTeams = new HashMap<>();
	public PlayerTeam m_83489_(String name) { return teams.get(name); }
	/**
	 * Returns the existing team for a taken name, where Minecraft throws.
	 */
	public PlayerTeam m_83492_(String name) { return teams.computeIfAbsent(name, PlayerTeam::new); }
	public PlayerTeam m_83500_(String member) { return memberTeams.get(member); }
	public boolean m_6546_(String member, PlayerTeam team) { memberTeams.put(member, team); return true; }
}
