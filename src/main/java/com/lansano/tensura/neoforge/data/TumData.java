/*
 * Stores server-wide rules for EP caps and gain multipliers, mastery multipliers, a skill cap,
 * skill bans (global, per race and per status), denied races, denied awakenings with per-player
 * allow lists, and commands blocked in combat. get returns the one instance kept in the
 * overworld's data storage; load rebuilds it from NBT, and save writes every field back under the
 * same keys. The mutators call setDirty so the game persists changes on its next save. Getters
 * that return live maps or sets let callers edit state without marking it dirty. Keys missing on
 * load fall back to the same defaults the field initialisers use.
 */
package com.lansano.tensura.neoforge.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class TumData extends SavedData {
    /**
     * Key under which the overworld's data storage saves and finds this data, so changing it makes
     * existing worlds load fresh defaults.
     */
    private static final String ID = "tensura_utilities_manager";

    /**
     * Sentinel for "no EP cap"; isEpCapEnabled treats any negative value as off, so -5 disables
     * the cap just like -1.
     */
    public static final double CAP_DISABLED = -1D;
    public static final int SKILLCAP_DISABLED = -1;

    /**
     * TumData::new supplies defaults when nothing is stored yet, and load is used when a saved tag
     * exists.
     */
    private static final Factory<TumData> FACTORY = new Factory<>(TumData::new, TumData::load, null);

    private double epCap = CAP_DISABLED;

    private double epGainMultiplier = 1.0;

    /**
     * Per-dimension EP gain that replaces the global multiplier for that dimension rather than
     * being multiplied with it; see getEffectiveEpGainMultiplier.
     */
    private final Map<ResourceLocation, Double> dimensionEpGain = new HashMap<>();

    /**
     * Per-player EP gain keyed by UUID; players without an entry read as 1.0 through
     * getPlayerEpGain.
     */
    private final Map<UUID, Double> playerEpGain = new HashMap<>();

    private double masteryMultiplier = 1.0;

    private final Map<UUID, Double> playerMastery = new HashMap<>();

    private int skillCap = SKILLCAP_DISABLED;

    private final Set<ResourceLocation> bannedSkills = new HashSet<>();

    /**
     * Race id to the skills banned for that race. Each stored set is non-empty: unban removes
     * emptied entries and load and save skip empty ones, which is what hasAnyRaceBan relies on.
     */
    private final Map<ResourceLocation, Set<ResourceLocation>> raceBannedSkills = new HashMap<>();

    /**
     * Same as raceBannedSkills but keyed by a free-form status string, with the same non-empty
     * invariant.
     */
    private final Map<String, Set<ResourceLocation>> statusBannedSkills = new HashMap<>();

    private final Set<ResourceLocation> deniedRaces = new HashSet<>();

    private final Set<String> deniedAwakenings = new HashSet<>();

    /**
     * Awakening type to the players allowed it; entries are removed once their set empties, and
     * empty sets are skipped on save and load.
     */
    private final Map<String, Set<UUID>> awakeningAllowList = new HashMap<>();

    private boolean combatEnabled = false;

    private int combatTimerSeconds = 30;

    /**
     * Default blocked commands, lowercase and without a leading slash, to match the lowercasing in
     * isCommandForbidden. Load replaces this whole set when the saved key exists.
     */
    private final Set<String> combatForbiddenCommands = new HashSet<>(Set.of(
            "home", "sethome", "tpa", "tpahere", "tpaccept", "tpaaccept",
            "rtp", "wild", "spawn", "back", "warp"));

    /**
     * computeIfAbsent returns the cached instance after the first call, so every caller shares and
     * mutates one object. It is always read from the overworld, whatever dimension a player is in.
     */
    public static TumData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, ID);
    }

    private static TumData load(CompoundTag tag, HolderLookup.Provider provider) {
        TumData data = new TumData();
        // The contains check matters because getDouble yields 0 for a missing key, which would
        // turn into an enabled cap of 0 instead of the disabled sentinel.
        data.epCap = tag.contains("epCap") ? tag.getDouble("epCap") : CAP_DISABLED;
        data.epGainMultiplier = tag.contains("epGainMultiplier") ? tag.getDouble("epGainMultiplier") : 1.0;
        // getCompound gives an empty tag when the key is absent, so older saves simply leave the
        // map empty.
        CompoundTag dims = tag.getCompound("dimensionEpGain");
        for (String key : dims.getAllKeys()) {
            // Keys that do not parse as a ResourceLocation are dropped without error.
            ResourceLocation id = ResourceLocation.tryParse(key);
            if (id != null) data.dimensionEpGain.put(id, dims.getDouble(key));
        }
        readUuidDoubles(tag.getCompound("playerEpGain"), data.playerEpGain);
        data.masteryMultiplier = tag.contains("masteryMultiplier") ? tag.getDouble("masteryMultiplier") : 1.0;
        readUuidDoubles(tag.getCompound("playerMastery"), data.playerMastery);
        data.skillCap = tag.contains("skillCap") ? tag.getInt("skillCap") : SKILLCAP_DISABLED;
        readIds(tag.getList("bannedSkills", Tag.TAG_STRING), data.bannedSkills);
        readScopedBans(tag.getCompound("raceBannedSkills"), data.raceBannedSkills, ResourceLocation::tryParse);
        readScopedBans(tag.getCompound("statusBannedSkills"), data.statusBannedSkills, key -> key);
        readIds(tag.getList("deniedRaces", Tag.TAG_STRING), data.deniedRaces);
        for (Tag t : tag.getList("deniedAwakenings", Tag.TAG_STRING)) data.deniedAwakenings.add(t.getAsString());
        CompoundTag allow = tag.getCompound("awakeningAllowList");
        for (String key : allow.getAllKeys()) {
            Set<UUID> set = new HashSet<>();
            for (Tag t : allow.getList(key, Tag.TAG_STRING)) {
                // Malformed UUID strings are skipped individually; if every entry for a type is
                // bad, the type is left out entirely by the check below.
                try { set.add(UUID.fromString(t.getAsString())); } catch (IllegalArgumentException ignored) {}
            }
            if (!set.isEmpty()) data.awakeningAllowList.put(key, set);
        }
        // getBoolean returns false for a missing key, which matches the field's default.
        data.combatEnabled = tag.getBoolean("combatEnabled");
        data.combatTimerSeconds = tag.contains("combatTimerSeconds") ? tag.getInt("combatTimerSeconds") : 30;
        // Only a present key replaces the defaults, so saves lacking it keep the built-in list.
        // Because save always writes the key, a list emptied by removals stays empty after reload
        // rather than reverting to the defaults.
        if (tag.contains("combatForbiddenCommands")) {
            data.combatForbiddenCommands.clear();
            for (Tag t : tag.getList("combatForbiddenCommands", Tag.TAG_STRING))
                data.combatForbiddenCommands.add(t.getAsString());
        }
        return data;
    }

    /**
     * Writes every field unconditionally, so after one save each contains check in load succeeds
     * and defaults apply only to data that was never saved.
     */
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putDouble("epCap", epCap);
        tag.putDouble("epGainMultiplier", epGainMultiplier);
        CompoundTag dims = new CompoundTag();
        // Dimension ids become compound keys via toString, which load reverses with tryParse.
        dimensionEpGain.forEach((id, mult) -> dims.putDouble(id.toString(), mult));
        tag.put("dimensionEpGain", dims);
        tag.put("playerEpGain", writeUuidDoubles(playerEpGain));
        tag.putDouble("masteryMultiplier", masteryMultiplier);
        tag.put("playerMastery", writeUuidDoubles(playerMastery));
        tag.putInt("skillCap", skillCap);
        tag.put("bannedSkills", writeIds(bannedSkills));
        tag.put("raceBannedSkills", writeScopedBans(raceBannedSkills, ResourceLocation::toString));
        tag.put("statusBannedSkills", writeScopedBans(statusBannedSkills, key -> key));
        tag.put("deniedRaces", writeIds(deniedRaces));
        ListTag awakenings = new ListTag();
        for (String s : deniedAwakenings) awakenings.add(StringTag.valueOf(s));
        tag.put("deniedAwakenings", awakenings);
        CompoundTag allow = new CompoundTag();
        awakeningAllowList.forEach((type, uuids) -> {
            // Empty sets are skipped so the saved form matches the non-empty invariant that load
            // also enforces.
            if (uuids.isEmpty()) return;
            ListTag list = new ListTag();
            for (UUID uuid : uuids) list.add(StringTag.valueOf(uuid.toString()));
            allow.put(type, list);
        });
        tag.put("awakeningAllowList", allow);
        tag.putBoolean("combatEnabled", combatEnabled);
        tag.putInt("combatTimerSeconds", combatTimerSeconds);
        ListTag forbidden = new ListTag();
        for (String cmd : combatForbiddenCommands) forbidden.add(StringTag.valueOf(cmd));
        tag.put("combatForbiddenCommands", forbidden);
        return tag;
    }

    /**
     * Adds each string entry that parses as a ResourceLocation and silently drops the rest.
     */
    private static void readIds(ListTag list, Set<ResourceLocation> into) {
        for (Tag t : list) {
            ResourceLocation id = ResourceLocation.tryParse(t.getAsString());
            if (id != null) into.add(id);
        }
    }

    private static ListTag writeIds(Set<ResourceLocation> ids) {
        ListTag list = new ListTag();
        for (ResourceLocation id : ids) list.add(StringTag.valueOf(id.toString()));
        return list;
    }

    /**
     * Each key is a UUID string and its value a double; keys that UUID.fromString rejects are
     * skipped.
     */
    private static void readUuidDoubles(CompoundTag tag, Map<UUID, Double> into) {
        for (String key : tag.getAllKeys()) {
            try { into.put(UUID.fromString(key), tag.getDouble(key)); } catch (IllegalArgumentException ignored) {}
        }
    }

    private static CompoundTag writeUuidDoubles(Map<UUID, Double> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach((uuid, value) -> tag.putDouble(uuid.toString(), value));
        return tag;
    }

    /**
     * Shared by the race and status ban maps. keyParser turns a compound key into a map key, and a
     * null result skips it: tryParse for races, identity for statuses. For example, {"a:b":
     * ["c:d"]} becomes a:b -> {c:d}, while a key whose list parses to nothing is not added.
     */
    private static <K> void readScopedBans(CompoundTag tag, Map<K, Set<ResourceLocation>> into, Function<String, K> keyParser) {
        for (String key : tag.getAllKeys()) {
            K parsed = keyParser.apply(key);
            if (parsed == null) continue;
            Set<ResourceLocation> skills = new HashSet<>();
            readIds(tag.getList(key, Tag.TAG_STRING), skills);
            if (!skills.isEmpty()) into.put(parsed, skills);
        }
    }

    /**
     * Inverse of readScopedBans: keyToString gives the compound key, and empty skill sets are not
     * written.
     */
    private static <K> CompoundTag writeScopedBans(Map<K, Set<ResourceLocation>> map, Function<K, String> keyToString) {
        CompoundTag tag = new CompoundTag();
        map.forEach((key, skills) -> {
            if (skills.isEmpty()) return;
            tag.put(keyToString.apply(key), writeIds(skills));
        });
        return tag;
    }

    public double getEpCap() {
        return epCap;
    }

    /**
     * Uses >= 0, so a cap of 0 counts as enabled and holds EP at zero.
     */
    public boolean isEpCapEnabled() {
        return epCap >= 0;
    }

    public void setEpCap(double cap) {
        this.epCap = cap;
        setDirty();
    }

    public double getEpGainMultiplier() {
        return epGainMultiplier;
    }

    public void setEpGainMultiplier(double mult) {
        this.epGainMultiplier = mult;
        setDirty();
    }

    /**
     * Returns the live map; changes made through it do not call setDirty.
     */
    public Map<ResourceLocation, Double> getDimensionEpGain() {
        return dimensionEpGain;
    }

    /**
     * With a global multiplier of 1.5 and a dimension override of 0.5, that dimension gets 0.5,
     * and any dimension without an override gets 1.5.
     */
    public double getEffectiveEpGainMultiplier(ResourceLocation dimension) {
        Double override = dimensionEpGain.get(dimension);
        return override != null ? override : epGainMultiplier;
    }

    /**
     * Returns null, not the global value, when the dimension has no override.
     */
    public Double getDimensionEpGain(ResourceLocation dimension) {
        return dimensionEpGain.get(dimension);
    }

    public void setDimensionEpGain(ResourceLocation dimension, double mult) {
        dimensionEpGain.put(dimension, mult);
        setDirty();
    }

    /**
     * Returns true only if an override existed; the data is marked dirty only in that case.
     */
    public boolean clearDimensionEpGain(ResourceLocation dimension) {
        boolean changed = dimensionEpGain.remove(dimension) != null;
        if (changed) setDirty();
        return changed;
    }

    public double getPlayerEpGain(UUID uuid) {
        return playerEpGain.getOrDefault(uuid, 1.0);
    }

    public Map<UUID, Double> getPlayerEpGainMap() {
        return playerEpGain;
    }

    public void setPlayerEpGain(UUID uuid, double mult) {
        playerEpGain.put(uuid, mult);
        setDirty();
    }

    public boolean clearPlayerEpGain(UUID uuid) {
        boolean changed = playerEpGain.remove(uuid) != null;
        if (changed) setDirty();
        return changed;
    }

    public double getMasteryMultiplier() {
        return masteryMultiplier;
    }

    public void setMasteryMultiplier(double mult) {
        this.masteryMultiplier = mult;
        setDirty();
    }

    public double getPlayerMastery(UUID uuid) {
        return playerMastery.getOrDefault(uuid, 1.0);
    }

    public Map<UUID, Double> getPlayerMasteryMap() {
        return playerMastery;
    }

    public void setPlayerMastery(UUID uuid, double mult) {
        playerMastery.put(uuid, mult);
        setDirty();
    }

    public boolean clearPlayerMastery(UUID uuid) {
        boolean changed = playerMastery.remove(uuid) != null;
        if (changed) setDirty();
        return changed;
    }

    public int getSkillCap() {
        return skillCap;
    }

    /**
     * Same rule as the EP cap: any negative value disables it, and 0 is an enabled cap.
     */
    public boolean isSkillCapEnabled() {
        return skillCap >= 0;
    }

    public void setSkillCap(int cap) {
        this.skillCap = cap;
        setDirty();
    }

    public Set<ResourceLocation> getBannedSkills() {
        return bannedSkills;
    }

    /**
     * A null id yields false rather than reaching the set lookup.
     */
    public boolean isSkillBanned(ResourceLocation id) {
        return id != null && bannedSkills.contains(id);
    }

    public boolean banSkill(ResourceLocation id) {
        boolean changed = bannedSkills.add(id);
        if (changed) setDirty();
        return changed;
    }

    public boolean unbanSkill(ResourceLocation id) {
        boolean changed = bannedSkills.remove(id);
        if (changed) setDirty();
        return changed;
    }

    /**
     * Returns the live set for a race with bans, or an immutable empty set when there are none, so
     * callers must not add to the result.
     */
    public Set<ResourceLocation> getRaceBannedSkills(ResourceLocation race) {
        return raceBannedSkills.getOrDefault(race, Set.of());
    }

    public boolean isSkillBannedForRace(ResourceLocation race, ResourceLocation skill) {
        Set<ResourceLocation> skills = raceBannedSkills.get(race);
        return skills != null && skills.contains(skill);
    }

    public boolean hasAnyRaceBan() {
        return !raceBannedSkills.isEmpty();
    }

    /**
     * Creates the race's set on first ban and marks dirty even if the skill was already banned.
     */
    public void banSkillForRace(ResourceLocation race, ResourceLocation skill) {
        raceBannedSkills.computeIfAbsent(race, k -> new HashSet<>()).add(skill);
        setDirty();
    }

    /**
     * Does nothing, and does not mark dirty, when the race has no bans; otherwise it drops the
     * race entry once its set empties to keep the non-empty invariant.
     */
    public void unbanSkillForRace(ResourceLocation race, ResourceLocation skill) {
        Set<ResourceLocation> skills = raceBannedSkills.get(race);
        if (skills == null) return;
        skills.remove(skill);
        if (skills.isEmpty()) raceBannedSkills.remove(race);
        setDirty();
    }

    /**
     * Same contract as getRaceBannedSkills: live set when present, immutable empty set otherwise.
     */
    public Set<ResourceLocation> getStatusBannedSkills(String status) {
        return statusBannedSkills.getOrDefault(status, Set.of());
    }

    public boolean isSkillBannedForStatus(String status, ResourceLocation skill) {
        Set<ResourceLocation> skills = statusBannedSkills.get(status);
        return skills != null && skills.contains(skill);
    }

    public boolean hasAnyStatusBan() {
        return !statusBannedSkills.isEmpty();
    }

    public void banSkillForStatus(String status, ResourceLocation skill) {
        statusBannedSkills.computeIfAbsent(status, k -> new HashSet<>()).add(skill);
        setDirty();
    }

    /**
     * Mirrors unbanSkillForRace, including removing the status once it has no banned skills.
     */
    public void unbanSkillForStatus(String status, ResourceLocation skill) {
        Set<ResourceLocation> skills = statusBannedSkills.get(status);
        if (skills == null) return;
        skills.remove(skill);
        if (skills.isEmpty()) statusBannedSkills.remove(status);
        setDirty();
    }

    public Set<ResourceLocation> getDeniedRaces() {
        return deniedRaces;
    }

    public boolean isRaceDenied(ResourceLocation id) {
        return id != null && deniedRaces.contains(id);
    }

    public boolean denyRace(ResourceLocation id) {
        boolean changed = deniedRaces.add(id);
        if (changed) setDirty();
        return changed;
    }

    public boolean allowRace(ResourceLocation id) {
        boolean changed = deniedRaces.remove(id);
        if (changed) setDirty();
        return changed;
    }

    public boolean isAwakeningDenied(String type) {
        return deniedAwakenings.contains(type);
    }

    /**
     * Marks dirty only when the type was not already denied.
     */
    public void denyAwakening(String type) {
        if (deniedAwakenings.add(type)) setDirty();
    }

    public void allowAwakening(String type) {
        if (deniedAwakenings.remove(type)) setDirty();
    }

    /**
     * Checks only the allow list for the type, independent of deniedAwakenings.
     */
    public boolean isAwakeningAllowed(String type, UUID uuid) {
        Set<UUID> set = awakeningAllowList.get(type);
        return set != null && set.contains(uuid);
    }

    /**
     * Live set for the type, or an immutable empty set when no players are allowed.
     */
    public Set<UUID> getAwakeningAllowList(String type) {
        return awakeningAllowList.getOrDefault(type, Set.of());
    }

    public void addAwakeningAllow(String type, UUID uuid) {
        awakeningAllowList.computeIfAbsent(type, k -> new HashSet<>()).add(uuid);
        setDirty();
    }

    /**
     * Removes the type entry once its last player is removed; an unknown type returns without
     * marking dirty.
     */
    public void removeAwakeningAllow(String type, UUID uuid) {
        Set<UUID> set = awakeningAllowList.get(type);
        if (set == null) return;
        set.remove(uuid);
        if (set.isEmpty()) awakeningAllowList.remove(type);
        setDirty();
    }

    public boolean isCombatEnabled() {
        return combatEnabled;
    }

    public void setCombatEnabled(boolean enabled) {
        this.combatEnabled = enabled;
        setDirty();
    }

    public int getCombatTimerSeconds() {
        return combatTimerSeconds;
    }

    public void setCombatTimerSeconds(int seconds) {
        this.combatTimerSeconds = seconds;
        setDirty();
    }

    public Set<String> getCombatForbiddenCommands() {
        return combatForbiddenCommands;
    }

    /**
     * Lowercases the argument before the lookup, so "Home" matches the stored "home"; null returns
     * false.
     */
    public boolean isCommandForbidden(String command) {
        return command != null && combatForbiddenCommands.contains(command.toLowerCase());
    }

    /**
     * Stores the lowercased form so isCommandForbidden can find it; command must not be null,
     * since toLowerCase is called on it.
     */
    public boolean addForbiddenCommand(String command) {
        boolean changed = combatForbiddenCommands.add(command.toLowerCase());
        if (changed) setDirty();
        return changed;
    }

    /**
     * Lowercases before removal, matching how addForbiddenCommand stores entries.
     */
    public boolean removeForbiddenCommand(String command) {
        boolean changed = combatForbiddenCommands.remove(command.toLowerCase());
        if (changed) setDirty();
        return changed;
    }
}
