// The start: a stand-in game host. It loads the stand-ins and the mod as the loader would, runs a server
// with one client attached (the player Admin), and reads lines that play the mod's jobs (see README.md).
package host;

import com.lansano.tensura.neoforge.TensuraUtilitiesNeoForge;
import com.mojang.authlib.GameProfile;

import dev.architectury.event.EventResult;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import io.github.manasmods.manascore.command.api.CommandRegistry;
import io.github.manasmods.manascore.keybind.api.KeybindingManager;
import io.github.manasmods.manascore.keybind.api.ManasKeybinding;
import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.EntityEvents;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.Tensura;
import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;
import io.github.manasmods.tensura.util.SubordinateHelper;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;

public final class GameHost {
    private static final Map<String, String> STATUS_FLAGS = Map.of("DEMON_SEED", "demonLordSeed",
            "TRUE_DEMON_LORD", "trueDemonLord", "HERO_EGG", "heroEgg", "TRUE_HERO", "trueHero", "BLESSED", "blessed");
    private static boolean loaded;

    private final MinecraftServer server;
    private final Commands commands = new Commands();
    /** Whose commands and chat follow; null is the server console. */
    private ServerPlayer acting;
    private int mouseX = -1;
    private int mouseY = -1;

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        // the event bus logs through log4j-api alone; its simple logger stands in for a logging backend
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        GameHost host = new GameHost(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!host.run(line)) return;
        }
        host.stop();
    }

    /** Starts the server on the world folder and lets the client's player Admin join as an operator. */
    public GameHost(Path world) {
        load();
        server = new MinecraftServer(world);
        CommandRegistry.buildCommands(commands.getDispatcher());
        Minecraft.getInstance().setScreen(null);
        acting = server.getPlayerList().placeNewPlayer(profile("Admin"), 4);
        NetworkManager.setClientPlayer(acting);
    }

    /** What the loader does once: the stand-ins' setup, the mod's @Mod class, its mixin configs. */
    private static synchronized void load() {
        if (loaded) return;
        Tensura.init();
        // CLIENT, as in a single-player game, where the client and its server share one process.
        Platform.setEnvironment(Env.CLIENT);
        new TensuraUtilitiesNeoForge();
        try {
            MixinReturns.load();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot load the mixin configs", e);
        }
        loaded = true;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Runs one line; false after stop. */
    public boolean run(String line) {
        line = line.strip();
        if (line.isEmpty()) return true;
        if (line.startsWith("/")) {
            CommandSourceStack source = acting == null ? new CommandSourceStack(server, null, 4) : acting.createCommandSourceStack();
            commands.performCommand(source, line.substring(1));
            return true;
        }
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "stop" -> {
                    stop();
                    return false;
                }
                case "say" -> say(line.substring(3).strip());
                case "join" -> server.getPlayerList().placeNewPlayer(profile(w[1]), w.length > 2 && w[2].equals("op") ? 4 : 0);
                case "leave" -> {
                    ServerPlayer player = player(w[1]);
                    if (player == acting) acting = null;
                    server.getPlayerList().remove(player);
                }
                case "as" -> acting = w[1].equals("console") ? null : player(w[1]);
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tickServer();
                }
                case "ep" -> {
                    ServerPlayer player = player(w[1]);
                    IExistence existence = TensuraStorages.getExistenceFrom(player);
                    existence.setAura(Double.parseDouble(w[2]));
                    existence.setMagicule(Double.parseDouble(w[3]));
                    player.getAttribute(TensuraAttributes.MAX_AURA).setBaseValue(Double.parseDouble(w[4]));
                    player.getAttribute(TensuraAttributes.MAX_MAGICULE).setBaseValue(Double.parseDouble(w[5]));
                }
                case "status" -> {
                    if (!TensuraStorages.getExistenceFrom(player(w[1])).setFlag(STATUS_FLAGS.getOrDefault(w[2], ""), true)) {
                        throw new IllegalArgumentException("unknown status " + w[2]);
                    }
                }
                case "skill" -> skill(player(w[1]), w[2], w[3], w);
                case "race" -> {
                    ManasRace race = RaceAPI.getRaceRegistry().get(id(w[2]));
                    if (race == null) throw new IllegalArgumentException("unknown race " + w[2]);
                    print(RaceAPI.getRaceFrom(player(w[1])).setRace(new ManasRaceInstance(race)) ? "set" : "denied");
                }
                case "awaken" -> awaken(player(w[1]), w[2]);
                case "hurt" -> {
                    LivingEntity attacker = attacker(w[1]);
                    ServerPlayer victim = player(w[2]);
                    // Only the listeners are asked, with a fixed amount of 1; unlike a real hit,
                    // no damage is dealt and only a refusal is printed.
                    refused(EntityEvents.LIVING_HURT.fire(l -> l.hurt(victim, new DamageSource(attacker), Changeable.of(1F))));
                }
                case "effect" -> {
                    LivingEntity attacker = attacker(w[1]);
                    ServerPlayer victim = player(w[2]);
                    MobEffectCategory category = w[3].equals("harmful") ? MobEffectCategory.HARMFUL : MobEffectCategory.BENEFICIAL;
                    MobEffectInstance effect = new MobEffectInstance(new Holder<>(null, new MobEffect(category)));
                    // As with hurt, only the listeners are asked; the effect is never put on the
                    // victim.
                    refused(EntityEvents.LIVING_EFFECT_ADDED.fire(l -> l.effectAdded(victim, attacker, Changeable.of(effect))));
                }
                case "kill" -> kill(player(w[1]), Double.parseDouble(w[2]), w.length > 3 ? w[3] : "minecraft:overworld");
                case "key" -> {
                    ManasKeybinding key = KeybindingManager.get(w[1]);
                    if (key == null) throw new IllegalArgumentException("no keybinding " + w[1]);
                    key.press();
                }
                case "click" -> click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                case "scroll" -> pointAt(Integer.parseInt(w[1]), Integer.parseInt(w[2])).mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(w[3]));
                case "screenshot" -> screenshot(new File(w[1]));
                default -> throw new IllegalArgumentException("unknown line");
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("bad line: " + line + (e.getMessage() == null ? "" : " (" + e.getMessage() + ")"));
        }
        return true;
    }

    /** Saves saved data, online players and the profile cache. */
    public void stop() {
        // Unlike stopping a real server, this only saves; nothing is shut down.
        server.saveEverything();
    }

    private void say(String text) {
        if (acting == null) throw new IllegalArgumentException("say needs a player");
        if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(acting, text)).isCanceled()) {
            // The line is only printed, not sent to other players as a real server's chat would
            // be.
            print("<" + acting.getGameProfile().getName() + "> " + text);
        }
    }

    private void skill(ServerPlayer player, String action, String skillId, String[] w) {
        ManasSkill skill = SkillAPI.getSkillRegistry().get(id(skillId));
        if (skill == null) throw new IllegalArgumentException("unknown skill " + skillId);
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        ManasSkillInstance instance = storage.getSkill(skill.getRegistryName()).orElse(null);
        if (action.equals("learn")) {
            print(instance != null ? "already learned" : storage.learnSkill(skill) ? "learned" : "denied");
            return;
        }
        if (instance == null) {
            print("not learned");
            return;
        }
        Changeable<ManasSkillInstance> changeable = Changeable.of(instance);
        switch (action) {
            case "use" -> print(SkillEvents.ACTIVATE_SKILL.fire(l -> l.activate(changeable, player, 0, 0)).isFalse() ? "denied" : "used");
            case "release" -> print(SkillEvents.RELEASE_SKILL.fire(l -> l.release(changeable, player, 0, 0, 20)).isFalse() ? "denied" : "released");
            case "toggle" -> {
                if (refused(SkillEvents.TOGGLE_SKILL.fire(l -> l.toggle(changeable, player)))) return;
                instance.setToggled(!instance.isToggled());
                print(instance.isToggled() ? "toggled on" : "toggled off");
            }
            case "train" -> {
                Changeable<Double> mastery = Changeable.of(instance.getMastery() + Double.parseDouble(w[4]));
                if (refused(SkillEvents.SKILL_MASTERY.fire(l -> l.mastery(instance, player, mastery)))) return;
                instance.setMastery(mastery.get());
                print("mastery " + num(mastery.get()));
            }
            default -> throw new IllegalArgumentException("unknown skill action " + action);
        }
    }

    private void awaken(ServerPlayer player, String kind) {
        if (!kind.equals("hero") && !kind.equals("lord")) throw new IllegalArgumentException("hero or lord");
        boolean hero = kind.equals("hero");
        if (refused(TensuraEntityEvents.AWAKENING_EVENT.fire(l -> l.awaken(player, Changeable.of(hero))))) return;
        TensuraStorages.getExistenceFrom(player).setFlag(hero ? "trueHero" : "trueDemonLord", true);
        print("awakened");
    }

    /** Asks EnergyHelper what killing a mob of that EP in that dimension gives. */
    private void kill(ServerPlayer attacker, double targetEp, String dimension) {
        ServerLevel level = null;
        for (ServerLevel candidate : server.getAllLevels()) {
            if (candidate.dimension().location().equals(id(dimension))) level = candidate;
        }
        if (level == null) throw new IllegalArgumentException("unknown dimension " + dimension);
        // Nothing is killed: the mob, given the target EP as magicule, is only handed to
        // EnergyHelper, and no death event fires.
        LivingEntity mob = new LivingEntity(level, UUID.randomUUID());
        TensuraStorages.getExistenceFrom(mob).setMagicule(targetEp);
        print("gain " + num(EnergyHelper.getEPGain(mob, attacker, true)));
    }

    /** A player, or with pet:<owner> a subordinate mob of that player. */
    private LivingEntity attacker(String name) {
        if (!name.startsWith("pet:")) return player(name);
        LivingEntity pet = new LivingEntity(server.overworld(), UUID.randomUUID());
        SubordinateHelper.setSubordinateOwner(pet, profile(name.substring(4)).getId());
        return pet;
    }

    private void click(int x, int y) {
        Screen screen = pointAt(x, y);
        // Unlike real input, press and release come at once at the same point, with no mouse
        // movement events.
        screen.mouseClicked(x, y, 0);
        screen.mouseReleased(x, y, 0);
    }

    /** The open screen, with the mouse moved over it to x, y. */
    private Screen pointAt(int x, int y) {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) throw new IllegalArgumentException("no screen is open");
        mouseX = x;
        mouseY = y;
        return screen;
    }

    /** Renders the open screen, twice the GUI size, over a plain backdrop where the world would be. */
    private void screenshot(File file) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen == null) throw new IllegalArgumentException("no screen is open");
        BufferedImage image = new BufferedImage(minecraft.width * 2, minecraft.height * 2, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, 2);
        graphics.fill(0, 0, minecraft.width, minecraft.height, 0xFF3A4A3A);
        minecraft.screen.render(graphics, mouseX, mouseY, 0);
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        print("[screenshot] " + file);
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    /** Known from the profile cache, else the offline-mode profile of the name. */
    private GameProfile profile(String name) {
        return server.getProfileCache().get(name).orElseGet(() ->
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
    }

    private static ResourceLocation id(String text) {
        ResourceLocation id = ResourceLocation.tryParse(text);
        if (id == null) throw new IllegalArgumentException("bad id " + text);
        return id;
    }

    private static boolean refused(EventResult result) {
        if (result.isFalse()) print("denied");
        return result.isFalse();
    }

    private static String num(double value) {
        return value == Math.floor(value) && !Double.isInfinite(value) ? Long.toString((long) value) : Double.toString(value);
    }

    private static void print(String text) {
        System.out.println(text);
    }
}
