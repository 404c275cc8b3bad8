/*
 * Enforces the rules stored in the server's TumData when skills are unlocked or used, races are
 * set, heroes or demon lords awaken, and players join. Each handler passes on the client side or
 * when no server is reachable, and returns interruptFalse only when a rule matches. Every skill
 * check goes through isBanned, which tests a global ban, then a ban tied to the owner's current
 * race, then a ban tied to each status the owner has. stripBanned uses the same check to forget
 * skills a player already holds, on join and through enforceOnline. The handlers only run after
 * register has been called.
 */
package com.lansano.tensura.neoforge.rules;

import com.lansano.tensura.neoforge.data.AwakeningType;
import com.lansano.tensura.neoforge.data.BanStatus;
import com.lansano.tensura.neoforge.data.TumData;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.PlayerEvent;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.race.api.RaceEvents;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Enacts {@link TumData} at skill, race and awakening time:
 *
 * <ul>
 *   <li>{@code UNLOCK_SKILL} denies unlocking a banned skill, and unlocking a
 *       unique/ultimate skill past the skill cap for players;</li>
 *   <li>{@code ACTIVATE_SKILL}, {@code RELEASE_SKILL} and {@code TOGGLE_SKILL}
 *       deny using a banned skill;</li>
 *   <li>{@code SET_RACE} denies assigning a denied race to a server player;</li>
 *   <li>{@code AWAKENING_EVENT} denies a denied awakening unless the player is allowed;</li>
 *   <li>{@code PLAYER_JOIN} strips banned skills from the joining player.</li>
 * </ul>
 */
public final class TumRules {
    /**
     * Never instantiated, since the class only holds static handlers and helpers.
     */
    private TumRules() {
    }

    public static void register() {
        // Unlock passes the skill instance directly, because the cap check needs its skill type,
        // while the use events below unwrap their instance with get(), which onUse then checks for
        // null.
        SkillEvents.UNLOCK_SKILL.register((skillInstance, owner, unlockMessage) -> onUnlock(skillInstance, owner));
        SkillEvents.ACTIVATE_SKILL.register((skillInstance, owner, keyNumber, mode) -> onUse(skillInstance.get(), owner));
        SkillEvents.RELEASE_SKILL.register((skillInstance, owner, keyNumber, mode, heldTicks) -> onUse(skillInstance.get(), owner));
        SkillEvents.TOGGLE_SKILL.register((skillInstance, owner) -> onUse(skillInstance.get(), owner));
        // Clearing a race gives a null id, which onSetRace lets pass, so removing a race is never
        // blocked.
        RaceEvents.SET_RACE.register((instance, owner, newInstance, evolution, teleportToSpawn, raceMessage) -> onSetRace(owner, newInstance == null ? null : newInstance.getRaceId()));
        TensuraEntityEvents.AWAKENING_EVENT.register(TumRules::onAwaken);
        PlayerEvent.PLAYER_JOIN.register(TumRules::onJoin);
    }

    private static EventResult onAwaken(LivingEntity entity, Changeable<Boolean> hero) {
        if (entity instanceof ServerPlayer player) {
            MinecraftServer server = player.getServer();
            if (server == null) return EventResult.pass();
            // Only a hero value of true selects TRUE_HERO. False or null selects TRUE_DEMON_LORD,
            // because Boolean.TRUE.equals(null) is false.
            String type = Boolean.TRUE.equals(hero.get()) ? AwakeningType.TRUE_HERO.name() : AwakeningType.TRUE_DEMON_LORD.name();
            TumData data = TumData.get(server);
            // A type that is not denied always passes. A denied type passes only for players on
            // that type's allow list for their UUID.
            if (data.isAwakeningDenied(type) && !data.isAwakeningAllowed(type, player.getUUID())) {
                return EventResult.interruptFalse();
            }
            return EventResult.pass();
        }
        return EventResult.pass();
    }

    private static EventResult onUnlock(ManasSkillInstance skillInstance, LivingEntity owner) {
        // Rules are decided only on the logical server, where TumData is available.
        if (owner == null || owner.level().isClientSide()) return EventResult.pass();
        MinecraftServer server = owner.getServer();
        if (server == null) return EventResult.pass();
        ManasSkill skill = skillInstance.getSkill();
        TumData data = TumData.get(server);
        // The ban check runs before the cap, so a banned skill is refused even when the cap is
        // disabled or not yet reached.
        if (isBanned(data, owner, skill.getRegistryName())) return EventResult.interruptFalse();

        // Skill cap: a player may hold at most the configured number of unique/ultimate
        // skills; other skills pass. Applies to players only.
        if (owner instanceof Player && data.isSkillCapEnabled() && isCapCounted(skill)
                && uniqueUltimateCount(owner) >= data.getSkillCap()) {
            // Example: with a cap of 3, a player who already holds 3 unique or ultimate skills
            // gets a count of 3, and 3 >= 3, so the unlock is refused. A player holding 2 passes,
            // and the new skill becomes the third.
            return EventResult.interruptFalse();
        }
        return EventResult.pass();
    }

    private static EventResult onUse(ManasSkillInstance instance, LivingEntity owner) {
        // Also passes when the unwrapped instance is null.
        if (instance == null || owner == null || owner.level().isClientSide()) return EventResult.pass();
        MinecraftServer server = owner.getServer();
        if (server == null) return EventResult.pass();
        if (isBanned(TumData.get(server), owner, instance.getSkill().getRegistryName())) return EventResult.interruptFalse();
        return EventResult.pass();
    }

    private static EventResult onSetRace(LivingEntity owner, ResourceLocation raceId) {
        // Only server players are checked, so race changes on other entities always pass.
        if (!(owner instanceof ServerPlayer) || raceId == null) return EventResult.pass();
        MinecraftServer server = owner.getServer();
        if (server == null) return EventResult.pass();
        if (TumData.get(server).isRaceDenied(raceId)) return EventResult.interruptFalse();
        return EventResult.pass();
    }

    private static void onJoin(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        TumData data = TumData.get(server);
        // When no ban of any kind exists, the scan of the player's learned skills is skipped.
        if (hasAnyBan(data)) stripBanned(player, data);
    }

    /** Top-level skill ban, the holder's race ban, or any of their statuses' ban. */
    public static boolean isBanned(TumData data, LivingEntity owner, ResourceLocation skillId) {
        // A skill without a registry name is never treated as banned.
        if (skillId == null) return false;
        if (data.isSkillBanned(skillId)) return true;
        if (data.hasAnyRaceBan()) {
            // The race is looked up only when some race ban exists. An owner without a race yields
            // null, and this check is skipped.
            ResourceLocation race = currentRaceId(owner);
            if (race != null && data.isSkillBannedForRace(race, skillId)) return true;
        }
        if (data.hasAnyStatusBan()) {
            IExistence existence = TensuraStorages.getExistenceFrom(owner);
            // Statuses are tried in BanStatus declaration order, and the first one the owner has
            // that bans the skill returns true.
            for (BanStatus status : BanStatus.values()) {
                if (status.has(existence) && data.isSkillBannedForStatus(status.name(), skillId)) return true;
            }
        }
        return false;
    }

    /** Forgets every learned skill on {@code owner} that is currently banned. */
    public static void stripBanned(LivingEntity owner, TumData data) {
        SkillStorage storage = SkillAPI.getSkillsFrom(owner);
        // IDs are collected first and forgotten after the loop, so the learned-skill collection is
        // not changed while it is being iterated.
        List<ResourceLocation> toForget = new ArrayList<>();
        for (ManasSkillInstance instance : storage.getLearnedSkills()) {
            ResourceLocation id = instance.getSkill().getRegistryName();
            if (isBanned(data, owner, id)) toForget.add(id);
        }
        for (ResourceLocation id : toForget) storage.forgetSkill(id, null);
    }

    /** Strips banned skills from every online player. */
    public static void enforceOnline(MinecraftServer server) {
        TumData data = TumData.get(server);
        // Without any ban, no player needs stripping.
        if (!hasAnyBan(data)) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            stripBanned(player, data);
        }
    }

    private static boolean hasAnyBan(TumData data) {
        // Any single ban kind is enough for a strip pass to run.
        return !data.getBannedSkills().isEmpty() || data.hasAnyRaceBan() || data.hasAnyStatusBan();
    }

    private static ResourceLocation currentRaceId(LivingEntity owner) {
        // An owner with no race gives an empty Optional, which becomes null.
        return RaceAPI.getRaceFrom(owner).getRace().map(ManasRaceInstance::getRaceId).orElse(null);
    }

    /** Only Unique and Ultimate skills are counted toward the cap. */
    private static boolean isCapCounted(ManasSkill skill) {
        // Skills that are not Tensura Skill instances, and null, are never counted.
        return skill instanceof Skill s
                && (s.getType() == Skill.SkillType.UNIQUE || s.getType() == Skill.SkillType.ULTIMATE);
    }

    public static boolean isUniqueOrUltimate(ResourceLocation skillId) {
        // If the registry lookup yields null, the instanceof test inside isCapCounted makes the
        // result false.
        return isCapCounted(SkillAPI.getSkillRegistry().get(skillId));
    }

    /** The number of unique/ultimate skills {@code owner} currently holds. */
    public static int uniqueUltimateCount(LivingEntity owner) {
        int count = 0;
        // Counts only skills already learned, so a skill that is being unlocked is not yet
        // included.
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(owner).getLearnedSkills()) {
            if (isCapCounted(instance.getSkill())) count++;
        }
        return count;
    }
}
