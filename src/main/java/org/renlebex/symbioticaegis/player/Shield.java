/*
 * Holds fixed shield and regen numbers: each constant pairs a starting value with a maximum, and
 * the multiplier is their ratio, e.g. SHIELD gives 300 / 30 = 10. Every constant reports the same
 * caps, 28 shield levels and 10 regen levels.
 */
package org.renlebex.symbioticaegis.player;

public enum Shield
{
    SHIELD(30f, 300F),
    REGEN_BATTLE(1f, 10f),
    REGEN_OUT_BATTLE(3f, 30f);

    private float current;
    private float max;
    private final float multiplier;
    private final int maxShieldLvls = 28;
    private final int maxRegenLvls = 10;

    Shield(float value, float maxValue)
    {
        this.current = value;
        max = maxValue;
        this.multiplier = maxValue / value;
    }

    public float getCurrent()
    {
        return current;
    }
    public float getMaxValue()
    {
        return max;
    }
    public int getMaxShieldLvls() { return maxShieldLvls; }
    public int getMaxRegenLvls() { return maxRegenLvls; }
    public float getMultiplier() { return multiplier; }
}
