// Stand-in for Minecraft.
package net.minecraft.nbt;

import java.util.*;

/**
 * A value of another type under the key throws ClassCastException here, where Minecraft's getters
 * give the default.
 */
public class CompoundTag extends HashMap<String, Object> {
	public boolean m_128441_(String k) { return containsKey(k); }
	public void m_128359_(String k, String v) { put(k, v); }
	public String m_128461_(String k) { return (String) getOrDefault(k, ""); }
	public void m_128379_(String k, boolean v) { put(k, v); }
	public boolean m_128471_(String k) { return (boolean) getOrDefault(k, false); }
	public void m_128405_(String k, int v) { put(k, v); }
	public int m_128451_(String k) { return (int) getOrDefault(k, 0); }
	public void m_128356_(String k, long v) { put(k, v); }
	public long m_128454_(String k) { return (long) getOrDefault(k, 0L); }
	public void m_128365_(String k, Object v) { put(k, v); }
	public CompoundTag m_128469_(String k) { return (CompoundTag) getOrDefault(k, new CompoundTag()); }
	public void m_128388_(String k, long[] v) { put(k, v); }
	public long[] m_128467_(String k) { return (long[]) getOrDefault(k, new long[0]); }
	public Set<String> m_128431_() { return keySet(); }
}
