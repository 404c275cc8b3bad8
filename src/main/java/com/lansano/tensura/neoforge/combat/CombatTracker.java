package com.lansano.tensura.neoforge.combat;

import com.lansano.tensura.neoforge.data.TumData;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.skill.api.EntityEvents;
import io.github.manasmods.tensura.util.SubordinateHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Tags a player as "in combat" for a configurable time window once they hurt, or take hostile
 * effects from, another player — or a subordinate owned by a player. Driven by the
 * {@link EntityEvents.LivingHurtEvent} / {@link EntityEvents.LivingEffectAddedEvent} ManasCore hooks.
 *
 * <p>While a player is in combat, any command forbidden in {@link TumData} is blocked
 * (see {@link CombatCommandBlocker}).
 *
 * <p>The tracker is in-memory only; a server restart drops all combat timers.
 */
public final class CombatTracker {

    /** Player UUID-> game tick at which their combat timer expires. */
    private static final Map<UUID, Long> EXPIRY = new HashMap<>();

    private CombatTracker() {}

    public static void register() {
        // Always passes, so tagging never cancels or changes the damage itself.
        EntityEvents.LIVING_HURT.register((entity, source, amount) -> {
            engage(entity, source.getEntity());
            return EventResult.pass();
        });

        // Hostile effects count as combat too.
        EntityEvents.LIVING_EFFECT_ADDED.register((entity, source, effectChangeable) -> {
            MobEffectInstance effectInstance = effectChangeable.get();
            // The supplied instance can be null. Only HARMFUL-category effects tag combat;
            // beneficial and neutral ones never do.
            if (effectInstance != null && effectInstance.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                engage(entity, source);
            }
            return EventResult.pass();
        });
    }

    private static void engage(LivingEntity target, Entity attacker) {
        // Only server-side player victims are tracked; mobs being hurt never start combat.
        if (!(target instanceof ServerPlayer victim) || target.level().isClientSide()) return;
        MinecraftServer server = target.getServer();
        if (server == null) return;

        TumData data = TumData.get(server);
        if (!data.isCombatEnabled()) return;

        ServerPlayer aggressor = resolvePlayer(server, attacker);
        // No tag without a responsible online player, or when the victim is their own aggressor,
        // including when their own subordinate hurts them.
        if (aggressor == null || aggressor == victim) return;

        int seconds = data.getCombatTimerSeconds();
        tag(server, victim, seconds);
        tag(server, aggressor, seconds);
    }

    /** Resolves the responsible player: the attacker itself, or a subordinate's online owner. */
    private static ServerPlayer resolvePlayer(MinecraftServer server, Entity attacker) {
        if (attacker instanceof ServerPlayer player) return player;
        if (attacker instanceof LivingEntity living) {
            UUID owner = SubordinateHelper.getSubordinateOwnerUUID(living);
            // getPlayer gives null when the owner is offline, so an offline owner's subordinate
            // tags nobody.
            if (owner != null) return server.getPlayerList().getPlayer(owner);
        }
        return null;
    }

    private static void tag(MinecraftServer server, ServerPlayer player, int seconds) {
        long now = server.getTickCount();
        // Ticks run at 20 per second, so a 15 s timer set at tick 1000 expires at tick 1300. Each
        // hit restarts the full window rather than adding to it.
        Long previous = EXPIRY.put(player.getUUID(), now + seconds * 20L);
        // Only announce on entering combat, not on re-tagging mid-fight.
        if (previous == null || previous <= now) {
            player.displayClientMessage(
                    Component.literal("In combat").withStyle(ChatFormatting.RED), true);
        }
    }

    /** @return whether the player is currently within their combat timer. */
    public static boolean isInCombat(MinecraftServer server, UUID uuid) {
        Long end = EXPIRY.get(uuid);
        if (end == null) return false;
        // Expired entries are only removed here, lazily; tag() relies on stale entries being
        // treated as out of combat.
        if (end <= server.getTickCount()) {
            EXPIRY.remove(uuid);
            return false;
        }
        return true;
    }

    /** Drops a player's timer immediately. */
    public static void clear(UUID uuid) {
        EXPIRY.remove(uuid);
    }

    public static void clearAll() {
        EXPIRY.clear();
    }
}
