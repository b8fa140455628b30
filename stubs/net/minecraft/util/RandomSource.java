// Stand-in for Minecraft.
package net.minecraft.util;

/**
 * A class over java.util.Random here; in Minecraft RandomSource is an interface.
 */
public class RandomSource extends java.util.Random {
	public int m_188503_(int bound) { return nextInt(bound); }
	public double m_188500_() { return nextDouble(); }
}
