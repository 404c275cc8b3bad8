/*
 * Builds the server-operator "tum" command tree, where each @Execute handler matches one literal
 * path and reads or edits the server-wide settings kept in TumData. Most handlers follow the same
 * steps: get the server, fetch the TumData with TumData.get(server), change or read one setting,
 * then answer through the shared done, reply or fail helpers, which return true on success and
 * false on failure. Some writes also start enforcement straight away: setting the EP cap calls
 * EpCapEnforcer.enforceAll, and adding any skill ban calls TumRules.enforceOnline. The removal and
 * clear paths start no enforcement. Handlers that take player profiles act only on the first
 * profile selected. The tracker and inactivity handlers send packets to the caller's client
 * through TumNet, and the combat handlers also work on the in-memory CombatTracker.
 */
package com.lansano.tensura.neoforge.command;

import com.lansano.tensura.neoforge.combat.CombatTracker;
import com.lansano.tensura.neoforge.data.AwakeningType;
import com.lansano.tensura.neoforge.data.BanStatus;
import com.lansano.tensura.neoforge.data.TumData;
import com.lansano.tensura.neoforge.epcap.EpCapEnforcer;
import com.lansano.tensura.neoforge.net.TumNet;
import com.lansano.tensura.neoforge.rules.TumRules;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.manasmods.manascore.command.api.Command;
import io.github.manasmods.manascore.command.api.Execute;
import io.github.manasmods.manascore.command.api.Permission;
import io.github.manasmods.manascore.command.api.parameter.DimensionArg;
import io.github.manasmods.manascore.command.api.parameter.EntityArg;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.DoubleArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.EnumArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.IntegerArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.LiteralArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.TextArg;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.command.argument.RaceArg;
import io.github.manasmods.tensura.command.argument.SkillArg;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

// each subcommand is its own @Execute method: epCap, epGain overall/dimension/personal,
// mastery overall/personal, skillCap, banSkill global/race/status, race deny/allow/list,
// awakening deny/allow/get/player add/remove/list, info, tracker, inactivity, combat timer set/get/clear,
// combat activate/disable, combat forbid command add/remove/list.
@Command("tum")
@Permission(value = "tensura_utilities_manager.command.tum", permissionLevel = Permission.PermissionLevel.GAMEMASTER)
public class TumCommand {

    // ===== EP cap ceiling =====

    @Execute
    public boolean epCapSet(@SenderArg CommandSourceStack source, @LiteralArg("epCap") String root, @LiteralArg("set") String action, @DoubleArg(value = "value", min = 0D) double v) {
        // source.getServer() can be null, so every handler that needs TumData checks it first and
        // answers "error" through fail, which returns false without touching any data.
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        TumData.get(s).setEpCap(v);
        // enforceAll runs only after the new cap is stored, so any TumData read it makes sees the
        // value just set rather than the old one.
        EpCapEnforcer.enforceAll(s);
        return done(source);
    }

    @Execute
    public boolean epCapClear(@SenderArg CommandSourceStack source, @LiteralArg("epCap") String root, @LiteralArg("clear") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // clear stores CAP_DISABLED (-1), a value set cannot reach because its argument has min 0.
        // clear does not call EpCapEnforcer.
        TumData.get(s).setEpCap(TumData.CAP_DISABLED);
        return done(source);
    }

    @Execute
    public boolean epCapGet(@SenderArg CommandSourceStack source, @LiteralArg("epCap") String root, @LiteralArg("get") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        TumData data = TumData.get(s);
        // isEpCapEnabled decides between the two replies; for example, a stored cap of 5000.0
        // prints "5000" through num, and a cleared cap prints "off".
        return reply(source, data.isEpCapEnabled() ? num(data.getEpCap()) : "off");
    }

    // ===== EP gain multiplier =====

    @Execute
    public boolean epGainOverallSet(@SenderArg CommandSourceStack source, @LiteralArg("epGain") String root, @LiteralArg("overall") String scope, @LiteralArg("set") String action, @DoubleArg(value = "mult", min = 0D) double v) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // The argument's min of 0 rejects negative multipliers before this handler runs, but 0
        // itself is accepted and stored as given.
        TumData.get(s).setEpGainMultiplier(v);
        return done(source);
    }

    @Execute
    public boolean epGainOverallGet(@SenderArg CommandSourceStack source, @LiteralArg("epGain") String root, @LiteralArg("overall") String scope, @LiteralArg("get") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        return reply(source, num(TumData.get(s).getEpGainMultiplier()));
    }

    @Execute
    public boolean epGainOverallClear(@SenderArg CommandSourceStack source, @LiteralArg("epGain") String root, @LiteralArg("overall") String scope, @LiteralArg("clear") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // Clearing the overall multiplier stores 1 rather than a disabled marker, so a get after a
        // clear prints "1", not "off".
        TumData.get(s).setEpGainMultiplier(1D);
        return done(source);
    }

    @Execute
    public boolean epGainDimSet(@SenderArg CommandSourceStack source, @LiteralArg("epGain") String root, @LiteralArg("dimension") String scope, @LiteralArg("set") String action, @DimensionArg ServerLevel dimension, @DoubleArg(value = "mult", min = 0D) double v) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // Overrides are keyed by the dimension's ResourceLocation, for example
        // minecraft:the_nether, taken from the resolved ServerLevel.
        TumData.get(s).setDimensionEpGain(dimension.dimension().location(), v);
        return done(source);
    }

    @Execute
    public boolean epGainDimGet(@SenderArg CommandSourceStack source, @LiteralArg("epGain") String root, @LiteralArg("dimension") String scope, @LiteralArg("get") String action, @DimensionArg ServerLevel dimension) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        Double override = TumData.get(s).getDimensionEpGain(dimension.dimension().location());
        // A null result means no override is stored for this dimension, and the reply is the word
        // "default" rather than the overall multiplier's value.
        return reply(source, override == null ? "default" : num(override));
    }

    @Execute
    public boolean epGainDimClear(@SenderArg CommandSourceStack source, @LiteralArg("epGain") String root, @LiteralArg("dimension") String scope, @LiteralArg("clear") String action, @DimensionArg ServerLevel dimension) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // Removes only this dimension's entry; the overall multiplier and other dimensions keep
        // their values.
        TumData.get(s).clearDimensionEpGain(dimension.dimension().location());
        return done(source);
    }

    @Execute
    public boolean epGainDimList(@SenderArg CommandSourceStack source, @LiteralArg("epGain") String root, @LiteralArg("dimension") String scope, @LiteralArg("list") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        Map<ResourceLocation, Double> overrides = TumData.get(s).getDimensionEpGain();
        // An empty override map answers "none" instead of an empty string.
        if (overrides.isEmpty()) return reply(source, "none");
        // Each entry prints as id=value and entries are joined with ", ", for example
        // "minecraft:overworld=2, minecraft:the_end=0.5"; the order follows the map's own
        // iteration.
        String text = overrides.entrySet().stream()
                .map(e -> e.getKey() + "=" + num(e.getValue()))
                .collect(Collectors.joining(", "));
        return reply(source, text);
    }

    @Execute
    public boolean epGainPersonalSet(@SenderArg CommandSourceStack source, @LiteralArg("epGain") String root, @LiteralArg("personal") String scope, @LiteralArg("set") String action, @ProfileArg Collection<GameProfile> targets, @DoubleArg(value = "mult", min = 0D) double v) {
        MinecraftServer s = source.getServer();
        // The profile selection can hold several profiles, but only the first is used; an empty
        // selection fails before any data is changed.
        if (s == null || targets.isEmpty()) return fail(source);
        TumData.get(s).setPlayerEpGain(targets.iterator().next().getId(), v);
        return done(source);
    }

    @Execute
    public boolean epGainPersonalGet(@SenderArg CommandSourceStack source, @LiteralArg("epGain") String root, @LiteralArg("personal") String scope, @LiteralArg("get") String action, @ProfileArg Collection<GameProfile> targets) {
        MinecraftServer s = source.getServer();
        if (s == null || targets.isEmpty()) return fail(source);
        // Prints whatever getPlayerEpGain returns for the first profile's UUID, whether or not a
        // personal value was set with set.
        return reply(source, num(TumData.get(s).getPlayerEpGain(targets.iterator().next().getId())));
    }

    @Execute
    public boolean epGainPersonalClear(@SenderArg CommandSourceStack source, @LiteralArg("epGain") String root, @LiteralArg("personal") String scope, @LiteralArg("clear") String action, @ProfileArg Collection<GameProfile> targets) {
        MinecraftServer s = source.getServer();
        if (s == null || targets.isEmpty()) return fail(source);
        // Removes the personal entry for the first profile only; the other profiles in the
        // selection are ignored.
        TumData.get(s).clearPlayerEpGain(targets.iterator().next().getId());
        return done(source);
    }

    // ===== mastery multiplier =====

    @Execute
    public boolean masteryOverallSet(@SenderArg CommandSourceStack source, @LiteralArg("mastery") String root, @LiteralArg("overall") String scope, @LiteralArg("set") String action, @DoubleArg(value = "mult", min = 0D) double v) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // As with EP gain, min 0 rejects negatives before this runs and a 0 multiplier is stored
        // as given.
        TumData.get(s).setMasteryMultiplier(v);
        return done(source);
    }

    @Execute
    public boolean masteryOverallGet(@SenderArg CommandSourceStack source, @LiteralArg("mastery") String root, @LiteralArg("overall") String scope, @LiteralArg("get") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        return reply(source, num(TumData.get(s).getMasteryMultiplier()));
    }

    @Execute
    public boolean masteryOverallClear(@SenderArg CommandSourceStack source, @LiteralArg("mastery") String root, @LiteralArg("overall") String scope, @LiteralArg("clear") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // Clearing resets the overall mastery multiplier to 1, so a later get prints "1".
        TumData.get(s).setMasteryMultiplier(1D);
        return done(source);
    }

    @Execute
    public boolean masteryPersonalSet(@SenderArg CommandSourceStack source, @LiteralArg("mastery") String root, @LiteralArg("personal") String scope, @LiteralArg("set") String action, @ProfileArg Collection<GameProfile> targets, @DoubleArg(value = "mult", min = 0D) double v) {
        MinecraftServer s = source.getServer();
        if (s == null || targets.isEmpty()) return fail(source);
        // Keyed by the first profile's UUID, which the profile argument can give for players who
        // are not online.
        TumData.get(s).setPlayerMastery(targets.iterator().next().getId(), v);
        return done(source);
    }

    @Execute
    public boolean masteryPersonalGet(@SenderArg CommandSourceStack source, @LiteralArg("mastery") String root, @LiteralArg("personal") String scope, @LiteralArg("get") String action, @ProfileArg Collection<GameProfile> targets) {
        MinecraftServer s = source.getServer();
        if (s == null || targets.isEmpty()) return fail(source);
        // The value is formatted with num, so a whole multiplier such as 3.0 prints as "3".
        return reply(source, num(TumData.get(s).getPlayerMastery(targets.iterator().next().getId())));
    }

    @Execute
    public boolean masteryPersonalClear(@SenderArg CommandSourceStack source, @LiteralArg("mastery") String root, @LiteralArg("personal") String scope, @LiteralArg("clear") String action, @ProfileArg Collection<GameProfile> targets) {
        MinecraftServer s = source.getServer();
        if (s == null || targets.isEmpty()) return fail(source);
        // Only the first profile's personal mastery entry is removed; the overall multiplier is
        // untouched.
        TumData.get(s).clearPlayerMastery(targets.iterator().next().getId());
        return done(source);
    }

    // ===== skill cap =====

    @Execute
    public boolean skillCapSet(@SenderArg CommandSourceStack source, @LiteralArg("skillCap") String root, @LiteralArg("set") String action, @IntegerArg(value = "n", min = 0) int n) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // min 0 on the argument keeps set from ever storing the SKILLCAP_DISABLED that clear uses.
        TumData.get(s).setSkillCap(n);
        return done(source);
    }

    @Execute
    public boolean skillCapClear(@SenderArg CommandSourceStack source, @LiteralArg("skillCap") String root, @LiteralArg("clear") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // SKILLCAP_DISABLED marks the cap as cleared. skillCapGet then prints "off".
        TumData.get(s).setSkillCap(TumData.SKILLCAP_DISABLED);
        return done(source);
    }

    @Execute
    public boolean skillCapGet(@SenderArg CommandSourceStack source, @LiteralArg("skillCap") String root, @LiteralArg("get") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        TumData data = TumData.get(s);
        // The cap is printed as a plain integer, for example 4, while a cleared cap prints "off".
        return reply(source, data.isSkillCapEnabled() ? Integer.toString(data.getSkillCap()) : "off");
    }

    // ===== skill bans =====

    // global, per-race and per-status ban lists. adding a ban re-checks online players.

    @Execute
    public boolean banSkillGlobalAdd(@SenderArg CommandSourceStack source, @LiteralArg("banSkill") String root, @LiteralArg("global") String scope, @LiteralArg("add") String action, @SkillArg Holder<ManasSkill> skill) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // getRegistryName can return null, and in that case the handler fails without adding
        // anything to the ban list.
        ResourceLocation skillId = skill.value().getRegistryName();
        if (skillId == null) return fail(source);
        TumData.get(s).banSkill(skillId);
        // Online players are re-checked only after the ban is stored, so the enforcement pass
        // already includes the new skill.
        TumRules.enforceOnline(s);
        return reply(source, "added");
    }

    @Execute
    public boolean banSkillGlobalRemove(@SenderArg CommandSourceStack source, @LiteralArg("banSkill") String root, @LiteralArg("global") String scope, @LiteralArg("remove") String action, @SkillArg Holder<ManasSkill> skill) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        ResourceLocation skillId = skill.value().getRegistryName();
        if (skillId == null) return fail(source);
        // Removing a ban starts no enforcement; it only drops the entry from the global list.
        TumData.get(s).unbanSkill(skillId);
        return reply(source, "removed");
    }

    @Execute
    public boolean banSkillGlobalList(@SenderArg CommandSourceStack source, @LiteralArg("banSkill") String root, @LiteralArg("global") String scope, @LiteralArg("list") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // idList turns the banned ids into a comma-separated text, or "none" when the list is
        // empty.
        return reply(source, idList(TumData.get(s).getBannedSkills()));
    }

    @Execute
    public boolean banSkillRaceAdd(@SenderArg CommandSourceStack source, @LiteralArg("banSkill") String root, @LiteralArg("race") String scope, @LiteralArg("add") String action, @RaceArg Holder<ManasRace> race, @SkillArg Holder<ManasSkill> skill) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // raceId is null when the race holder has no registry key; together with a null skill id
        // this makes the handler fail before any write.
        ResourceLocation raceId = raceId(race);
        ResourceLocation skillId = skill.value().getRegistryName();
        if (raceId == null || skillId == null) return fail(source);
        TumData.get(s).banSkillForRace(raceId, skillId);
        // As with global bans, enforcement over online players runs after the race-specific ban is
        // written.
        TumRules.enforceOnline(s);
        return reply(source, "added");
    }

    @Execute
    public boolean banSkillRaceRemove(@SenderArg CommandSourceStack source, @LiteralArg("banSkill") String root, @LiteralArg("race") String scope, @LiteralArg("remove") String action, @RaceArg Holder<ManasRace> race, @SkillArg Holder<ManasSkill> skill) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        ResourceLocation raceId = raceId(race);
        ResourceLocation skillId = skill.value().getRegistryName();
        if (raceId == null || skillId == null) return fail(source);
        // Only the pair of this race and this skill is removed; the same skill may still be banned
        // globally or for other races.
        TumData.get(s).unbanSkillForRace(raceId, skillId);
        return reply(source, "removed");
    }

    @Execute
    public boolean banSkillRaceList(@SenderArg CommandSourceStack source, @LiteralArg("banSkill") String root, @LiteralArg("race") String scope, @LiteralArg("list") String action, @RaceArg Holder<ManasRace> race) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        ResourceLocation raceId = raceId(race);
        if (raceId == null) return fail(source);
        // Lists only the skills banned for this one race, not the global bans.
        return reply(source, idList(TumData.get(s).getRaceBannedSkills(raceId)));
    }

    @Execute
    public boolean banSkillStatusAdd(@SenderArg CommandSourceStack source, @LiteralArg("banSkill") String root, @LiteralArg("status") String scope, @LiteralArg("add") String action, @EnumArg(BanStatus.class) BanStatus status, @SkillArg Holder<ManasSkill> skill) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        ResourceLocation skillId = skill.value().getRegistryName();
        if (skillId == null) return fail(source);
        // The status is stored by its enum constant name, so renaming a BanStatus constant would
        // separate it from entries already saved under the old name.
        TumData.get(s).banSkillForStatus(status.name(), skillId);
        // Enforcement runs after the status ban is written, as it does for the other two ban
        // scopes.
        TumRules.enforceOnline(s);
        return reply(source, "added");
    }

    @Execute
    public boolean banSkillStatusRemove(@SenderArg CommandSourceStack source, @LiteralArg("banSkill") String root, @LiteralArg("status") String scope, @LiteralArg("remove") String action, @EnumArg(BanStatus.class) BanStatus status, @SkillArg Holder<ManasSkill> skill) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        ResourceLocation skillId = skill.value().getRegistryName();
        if (skillId == null) return fail(source);
        // Uses the same constant-name key as add, so removal matches only entries stored under
        // that exact name.
        TumData.get(s).unbanSkillForStatus(status.name(), skillId);
        return reply(source, "removed");
    }

    @Execute
    public boolean banSkillStatusList(@SenderArg CommandSourceStack source, @LiteralArg("banSkill") String root, @LiteralArg("status") String scope, @LiteralArg("list") String action, @EnumArg(BanStatus.class) BanStatus status) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // Lists only the bans for the chosen status, joined by idList or "none".
        return reply(source, idList(TumData.get(s).getStatusBannedSkills(status.name())));
    }

    // ===== race deny list =====

    @Execute
    public boolean raceDeny(@SenderArg CommandSourceStack source, @LiteralArg("race") String root, @LiteralArg("deny") String action, @RaceArg Holder<ManasRace> race) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        ResourceLocation id = raceId(race);
        if (id == null) return fail(source);
        // Denying a race only records its id; this handler does nothing to players who already
        // have that race.
        TumData.get(s).denyRace(id);
        return reply(source, "denied");
    }

    @Execute
    public boolean raceAllow(@SenderArg CommandSourceStack source, @LiteralArg("race") String root, @LiteralArg("allow") String action, @RaceArg Holder<ManasRace> race) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        ResourceLocation id = raceId(race);
        if (id == null) return fail(source);
        // Allowing removes the race from the deny list through allowRace; a race that was never
        // denied is passed through the same way.
        TumData.get(s).allowRace(id);
        return reply(source, "allowed");
    }

    @Execute
    public boolean raceList(@SenderArg CommandSourceStack source, @LiteralArg("race") String root, @LiteralArg("list") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // The reply lists the ids of denied races, or "none" when there are none.
        return reply(source, idList(TumData.get(s).getDeniedRaces()));
    }

    // ===== info =====

    @Execute
    public boolean info(@SenderArg CommandSourceStack source, @LiteralArg("info") String root, @ProfileArg Collection<GameProfile> targets) {
        MinecraftServer s = source.getServer();
        if (s == null || targets.isEmpty()) return fail(source);
        // Only the first selected profile is reported, even when the selection matches several
        // players.
        GameProfile profile = targets.iterator().next();
        UUID uuid = profile.getId();
        String name = profile.getName();
        // getPlayer returns null for players who are not connected, which sends the lookup down
        // the offline path below.
        ServerPlayer online = s.getPlayerList().getPlayer(uuid);
        if (online != null) {
            IExistence ex = TensuraStorages.getExistenceFrom(online);
            // A player with no race instance shows "none"; otherwise the race id prints in
            // namespace:path form.
            String race = RaceAPI.getRaceFrom(online).getRace()
                    .map(instance -> instance.getRaceId().toString()).orElse("none");
            // The online reply joins max EP, current EP, race and the count from
            // TumRules.uniqueUltimateCount, with each number shortened by num.
            return reply(source, name + " MaxEP " + num(EnergyHelper.getMaxEP(online))
                    + " EP " + num(ex.getEP()) + " Race " + race
                    + " Skills " + TumRules.uniqueUltimateCount(online));
        }
        // The offline path reads stored data through OfflineLookup, and a null result means
        // nothing was found for this UUID, which gives a "<name> no data" reply.
        OfflineLookup.Info offline = OfflineLookup.read(s, uuid);
        if (offline == null) return reply(source, name + " no data");
        // The offline reply carries only max and current EP plus the word "offline"; race and
        // skill count are not included.
        return reply(source, name + " MaxEP " + num(offline.maxEp())
                + " EP " + num(offline.currentEp()) + " offline");
    }

    // ===== awakening restriction =====

    @Execute
    public boolean awakeningDeny(@SenderArg CommandSourceStack source, @LiteralArg("awakening") String root, @EnumArg(AwakeningType.class) AwakeningType type, @LiteralArg("deny") String action) {
        // In these paths the type comes before the action, as in "awakening <type> deny", which
        // matches the parameter order of these handlers.
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // Awakening restrictions are keyed by the enum constant name, the same way skill bans by
        // status are.
        TumData.get(s).denyAwakening(type.name());
        return done(source);
    }

    @Execute
    public boolean awakeningAllow(@SenderArg CommandSourceStack source, @LiteralArg("awakening") String root, @EnumArg(AwakeningType.class) AwakeningType type, @LiteralArg("allow") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        TumData.get(s).allowAwakening(type.name());
        return done(source);
    }

    @Execute
    public boolean awakeningGet(@SenderArg CommandSourceStack source, @LiteralArg("awakening") String root, @EnumArg(AwakeningType.class) AwakeningType type, @LiteralArg("get") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // The reply reflects only the global deny flag for this type and ignores the per-player
        // allow list.
        return reply(source, TumData.get(s).isAwakeningDenied(type.name()) ? "denied" : "allowed");
    }

    @Execute
    public boolean awakeningPlayerAdd(@SenderArg CommandSourceStack source, @LiteralArg("awakening") String root, @EnumArg(AwakeningType.class) AwakeningType type, @LiteralArg("player") String scope, @LiteralArg("add") String action, @ProfileArg Collection<GameProfile> targets) {
        MinecraftServer s = source.getServer();
        if (s == null || targets.isEmpty()) return fail(source);
        // Adds the first profile's UUID to this awakening type's per-player allow list, keyed by
        // the type name.
        TumData.get(s).addAwakeningAllow(type.name(), targets.iterator().next().getId());
        return reply(source, "added");
    }

    @Execute
    public boolean awakeningPlayerRemove(@SenderArg CommandSourceStack source, @LiteralArg("awakening") String root, @EnumArg(AwakeningType.class) AwakeningType type, @LiteralArg("player") String scope, @LiteralArg("remove") String action, @ProfileArg Collection<GameProfile> targets) {
        MinecraftServer s = source.getServer();
        if (s == null || targets.isEmpty()) return fail(source);
        // Removes only the first profile's UUID from this type's allow list.
        TumData.get(s).removeAwakeningAllow(type.name(), targets.iterator().next().getId());
        return reply(source, "removed");
    }

    @Execute
    public boolean awakeningPlayerList(@SenderArg CommandSourceStack source, @LiteralArg("awakening") String root, @EnumArg(AwakeningType.class) AwakeningType type, @LiteralArg("player") String scope, @LiteralArg("list") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        Set<UUID> uuids = TumData.get(s).getAwakeningAllowList(type.name());
        if (uuids.isEmpty()) return reply(source, "none");
        String text = uuids.stream()
                .map(uuid -> playerName(s, uuid))
                .collect(Collectors.joining(", "));
        return reply(source, text);
    }

    // ===== client hud =====
    // tracker, inactivity - sent to the player running the command.

    @Execute
    public boolean tracker(@SenderArg CommandSourceStack source, @LiteralArg("tracker") String root, @ProfileArg Collection<GameProfile> targets) {
        // A ServerPlayer sender is required because the result is a packet to that player's
        // client; console or command-block sources fail. No server check is needed since TumData
        // is not used here.
        if (targets.isEmpty() || !(source.getEntity() instanceof ServerPlayer sender)) return fail(source);
        GameProfile target = targets.iterator().next();
        // When the profile has no usable name, because it is null or blank, the UUID string is
        // sent as the display name.
        String name = target.getName() == null || target.getName().isBlank() ? target.getId().toString() : target.getName();
        TumNet.sendTracker(sender, target.getId(), name);
        // Returns true with no chat reply, since the packet sent to the client is the whole
        // response.
        return true;
    }

    @Execute
    public boolean inactivity(@SenderArg CommandSourceStack source, @LiteralArg("inactivity") String root) {
        if (!(source.getEntity() instanceof ServerPlayer sender)) return fail(source);
        // Like tracker, this sends only to the caller and so needs no target or server lookup.
        TumNet.sendInactivity(sender);
        return true;
    }

    // ===== combat tracker =====

    @Execute
    public boolean combatTimerSet(@SenderArg CommandSourceStack source, @LiteralArg("combat") String root, @LiteralArg("timer") String scope, @LiteralArg("set") String action, @IntegerArg(value = "seconds", min = 0) int v) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // min 0 on the argument rejects negative seconds before this handler runs; 0 is stored as
        // given.
        TumData.get(s).setCombatTimerSeconds(v);
        return done(source);
    }

    @Execute
    public boolean combatTimerGet(@SenderArg CommandSourceStack source, @LiteralArg("combat") String root, @LiteralArg("timer") String scope, @LiteralArg("get") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // Seconds are printed with an "s" suffix, for example 30 becomes "30s".
        return reply(source, TumData.get(s).getCombatTimerSeconds() + "s");
    }

    @Execute
    public boolean combatTimerClear(@SenderArg CommandSourceStack source, @LiteralArg("combat") String root, @LiteralArg("timer") String scope, @LiteralArg("clear") String action, @EntityArg(EntityArg.Type.PLAYERS) EntitySelector targets) throws CommandSyntaxException {
        // findPlayers can throw CommandSyntaxException, which this handler lets through to the
        // command framework; only players online at that moment are resolved.
        List<ServerPlayer> players = targets.findPlayers(source);
        for (ServerPlayer p : players) {
            // Each resolved player's tracker entry is cleared by UUID; the reply count includes
            // players who had no entry, for example "cleared 3" for three matches.
            CombatTracker.clear(p.getUUID());
        }
        return reply(source, "cleared " + players.size());
    }

    @Execute
    public boolean combatActivate(@SenderArg CommandSourceStack source, @LiteralArg("combat") String root, @LiteralArg("activate") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // Activating only sets the stored flag; it does not change any entries already in
        // CombatTracker.
        TumData.get(s).setCombatEnabled(true);
        return reply(source, "activated");
    }

    @Execute
    public boolean combatDisable(@SenderArg CommandSourceStack source, @LiteralArg("combat") String root, @LiteralArg("disable") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        TumData.get(s).setCombatEnabled(false);
        // Disabling also clears every tracked entry, so turning combat back on later starts with
        // no players tagged.
        CombatTracker.clearAll();
        return reply(source, "disabled");
    }

    @Execute
    public boolean combatForbidAdd(@SenderArg CommandSourceStack source, @LiteralArg("combat") String root, @LiteralArg("forbid") String scope, @LiteralArg("command") String target, @LiteralArg("add") String action, @TextArg(name = "command") String command) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // stripSlash makes "/home" and "home" the same stored entry.
        TumData.get(s).addForbiddenCommand(stripSlash(command));
        return reply(source, "added");
    }

    @Execute
    public boolean combatForbidRemove(@SenderArg CommandSourceStack source, @LiteralArg("combat") String root, @LiteralArg("forbid") String scope, @LiteralArg("command") String target, @LiteralArg("remove") String action, @TextArg(name = "command") String command) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        // Removal uses the same normalisation, so "/home" removes an entry that was added as
        // "home".
        TumData.get(s).removeForbiddenCommand(stripSlash(command));
        return reply(source, "removed");
    }

    @Execute
    public boolean combatForbidList(@SenderArg CommandSourceStack source, @LiteralArg("combat") String root, @LiteralArg("forbid") String scope, @LiteralArg("command") String target, @LiteralArg("list") String action) {
        MinecraftServer s = source.getServer();
        if (s == null) return fail(source);
        Set<String> cmds = TumData.get(s).getCombatForbiddenCommands();
        // Stored commands are listed without their leading slash, joined in the set's iteration
        // order.
        return reply(source, cmds.isEmpty() ? "none" : String.join(", ", cmds));
    }

    private static String stripSlash(String c) {
        // Only one leading slash is removed, so "//spawn" becomes "/spawn".
        return c.startsWith("/") ? c.substring(1) : c;
    }

    // ===== helpers =====

    private static ResourceLocation raceId(Holder<ManasRace> race) {
        // unwrapKey is empty for a holder with no registry key, which gives null here; each caller
        // treats that as a failure.
        return race.unwrapKey().map(ResourceKey::location).orElse(null);
    }

    private static String playerName(MinecraftServer s, UUID uuid) {
        // getProfileCache can return null, in which case the raw UUID string is used; a cache miss
        // also falls back to the UUID string.
        return s.getProfileCache() == null ? uuid.toString()
                : s.getProfileCache().get(uuid).map(GameProfile::getName).orElse(uuid.toString());
    }

    private static String idList(Collection<ResourceLocation> ids) {
        // An empty collection gives "none", so list replies are never blank.
        return ids.isEmpty() ? "none" : ids.stream().map(ResourceLocation::toString).collect(Collectors.joining(", "));
    }

    // compact number for reply text. whole values print w/o decimals
    private static String num(double v) {
        // Whole values print without a fraction, for example 2.0 gives "2" and 2.5 gives "2.5";
        // infinity is excluded because floor leaves it unchanged, and NaN fails the equality
        // check, so both print through Double.toString.
        return v == Math.floor(v) && !Double.isInfinite(v) ? Long.toString((long) v) : Double.toString(v);
    }

    private static boolean done(CommandSourceStack source) {
        // The fixed "done" reply is used by setters whose new value is not echoed back.
        return reply(source, "done");
    }

    private static boolean reply(CommandSourceStack source, String msg) {
        // The false flag keeps the message from being broadcast to other operators; only the
        // sender sees it.
        source.sendSuccess(() -> Component.literal(msg), false);
        // Returning true lets each handler end with "return reply(...)" in a single statement.
        return true;
    }

    private static boolean fail(CommandSourceStack source) {
        // Every failure cause, from a missing server to an unknown id or an empty selection, shows
        // the same "error" text.
        source.sendFailure(Component.literal("error"));
        return false;
    }
}
