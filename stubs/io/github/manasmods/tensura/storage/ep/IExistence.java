// Stand-in for Tensura's IExistence (a class here): an entity's aura and magicule pools and status flags.
package io.github.manasmods.tensura.storage.ep;

import io.github.manasmods.manascore.storage.api.Storage;

import net.minecraft.nbt.CompoundTag;

public class IExistence extends Storage {
    private static final String[] FLAGS = {"demonLordSeed", "trueDemonLord", "heroEgg", "trueHero", "blessed"};
    private double aura;
    private double magicule;
    /** Flags in the order of FLAGS. */
    private final boolean[] flags = new boolean[FLAGS.length];
    private int sleepModeTime;

    public double getEP() {
        return aura + magicule;
    }

    public double getAura() {
        return aura;
    }

    public void setAura(double aura) {
        this.aura = aura;
    }

    public double getMagicule() {
        return magicule;
    }

    public void setMagicule(double magicule) {
        this.magicule = magicule;
    }

    /** The game would sync the pools to the client now; there is nothing to sync to here. */
    public void markDirty() {
    }

    public boolean isDemonLordSeed() {
        return flags[0];
    }

    public boolean isTrueDemonLord() {
        return flags[1];
    }

    public boolean isHeroEgg() {
        return flags[2];
    }

    public boolean isTrueHero() {
        return flags[3];
    }

    public boolean isBlessed() {
        return flags[4];
    }

    /** Sets a flag by its save name: demonLordSeed, trueDemonLord, heroEgg, trueHero or blessed. */
    public boolean setFlag(String name, boolean value) {
        for (int i = 0; i < FLAGS.length; i++) {
            if (FLAGS[i].equals(name)) {
                flags[i] = value;
                return true;
            }
        }
        return false;
    }

    public int getSleepModeTime() {
        return sleepModeTime;
    }

    @Override
    public void save(CompoundTag data) {
        data.putDouble("aura", aura);
        data.putDouble("magicule", magicule);
        data.putInt("sleepModeTime", sleepModeTime);
        for (int i = 0; i < FLAGS.length; i++) data.putBoolean(FLAGS[i], flags[i]);
    }

    @Override
    public void load(CompoundTag data) {
        aura = data.getDouble("aura");
        magicule = data.getDouble("magicule");
        sleepModeTime = data.getInt("sleepModeTime");
        for (int i = 0; i < FLAGS.length; i++) flags[i] = data.getBoolean(FLAGS[i]);
    }
}
