// Stand-in for the host: Forge's loader and the single-player game (an integrated server plus clients in one JVM).
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import com.medicalmod.MedicalModStandIn;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.Connections;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class StandInGame {
    /**
     * Only lines of the form modId = "..." count, where Forge parses the whole TOML file, so an id
     * written as a single-quoted string is not marked loaded here.
     */
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static StandInGame instance;
    private static boolean medicalRegistered;

    public final MinecraftServer server;
    private final Minecraft mainClient;
    private final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
    /** Stand-in record of what the loader did, for the example and tests to show. */
    public final List<Object> mods = new ArrayList<>();
    public final List<Class<?>> subscribers = new ArrayList<>();
    // The players' saved data (the world's playerdata folder), written on leave, read on the next join.
    private final Map<UUID, net.minecraft.nbt.CompoundTag> playerData = new java.util.HashMap<>();

    /**
     * Once per JVM: later calls return the running game and only add presentMods to the mod list
     * (the game directory of the first call stays).
     */
    public static synchronized StandInGame start(Path gameDir, String... presentMods) {
        ModList.get().markLoaded(presentMods);
        if (instance == null) instance = new StandInGame(gameDir);
        else registerOtherMods();
        return instance;
    }

    public static StandInGame get() {
        if (instance == null) throw new IllegalStateException("StandInGame.start has not been called");
        return instance;
    }

    private StandInGame(Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModList.get().markLoaded("minecraft", "forge");
        // The game's client exists before mods load, as in the real game.
        mainClient = new Minecraft();
        List<ClassNode> modClasses = scanMods();
        for (ClassNode node : modClasses) {
            AnnotationNode mod = annotation(node, MOD_DESC);
            if (mod != null) constructMod(node, (String) mod.values.get(1), modClasses);
        }
        fireModLoading();

        server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(Commands.dispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    /** Every class file under each root that holds a META-INF/mods.toml, with the mod ids that file declares marked loaded. */
    private List<ClassNode> scanMods() {
        List<ClassNode> out = new ArrayList<>();
        try {
            Enumeration<URL> tomls = StandInGame.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                try (InputStream in = url.openStream()) {
                    for (String line : new String(in.readAllBytes()).split("\n")) {
                        Matcher m = MOD_ID.matcher(line);
                        if (m.find()) ModList.get().markLoaded(m.group(1));
                    }
                }
                URI uri = url.toURI();
                Path root;
                if ("jar".equals(uri.getScheme())) {
                    try {
                        root = FileSystems.newFileSystem(uri, Map.of()).getPath("/");
                    } catch (FileSystemAlreadyExistsException e) {
                        root = FileSystems.getFileSystem(uri).getPath("/");
                    }
                } else {
                    root = Path.of(uri).getParent().getParent();
                }
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        ClassNode node = new ClassNode();
                        new ClassReader(Files.readAllBytes(p)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                        if (annotation(node, MOD_DESC) != null || annotation(node, SUBSCRIBER_DESC) != null) out.add(node);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Scanning mods failed", e);
        }
        return out;
    }

    private static AnnotationNode annotation(ClassNode node, String desc) {
        if (node.visibleAnnotations != null) for (AnnotationNode a : node.visibleAnnotations) if (a.desc.equals(desc)) return a;
        return null;
    }

    /** As Forge: construct the @Mod class, then register its file's @EventBusSubscriber classes for this mod and side. */
    private void constructMod(ClassNode modNode, String modId, List<ClassNode> modClasses) {
        ModList.get().markLoaded(modId);
        try {
            mods.add(load(modNode.name).getDeclaredConstructor().newInstance());
            for (ClassNode node : modClasses) {
                if (annotation(node, SUBSCRIBER_DESC) == null) continue;
                Class<?> cls = load(node.name);
                Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                String owner = sub.modid().isEmpty() ? modId : sub.modid();
                if (!owner.equals(modId) || !List.of(sub.value()).contains(DistExecutor.DIST)) continue;
                sub.bus().bus().get().register(cls);
                subscribers.add(cls);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }
    }

    private static Class<?> load(String internalName) throws ClassNotFoundException {
        return Class.forName(internalName.replace('/', '.'), true, StandInGame.class.getClassLoader());
    }

    /** The mod-bus events of loading, in Forge's order. */
    private void fireModLoading() {
        for (Field f : ForgeRegistries.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !IForgeRegistry.class.isAssignableFrom(f.getType())) continue;
            try {
                modBus.post(new RegisterEvent((IForgeRegistry<?>) f.get(null)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        registerOtherMods();
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        // Config values cannot be read before this point, as in Forge.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.getSpec().load(config.getFullPath());
            modBus.post(new ModConfigEvent.Loading(config));
        }
        modBus.post(new FMLCommonSetupEvent());
        // Only the main client receives client setup and key mapping events; clients that later
        // joins create never do.
        Minecraft.runAs(mainClient, () -> {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent());
        });
    }

    /** Present stand-in mods put their registry entries in, as they would during the registry events. */
    private static void registerOtherMods() {
        if (ModList.get().isLoaded("medicalmod") && !medicalRegistered) {
            medicalRegistered = true;
            MedicalModStandIn.register();
        }
    }

    /**
     * A player joins the integrated server: a server player at the world spawn, a client (the first one is the
     * main client) whose local player has the same UUID and entity id, then the server places the player
     * (PlayerLoggedInEvent) and the client receives the level.
     */
    public ServerPlayer join(String name) {
        ServerLevel level = server.m_129783_();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The real server disconnects the earlier login instead; here a second join under the same
        // name throws.
        if (server.m_6846_().m_11259_(id) != null) throw new IllegalStateException(name + " is already on the server");
        ServerPlayer sp = new ServerPlayer(server, level, id, name);
        BlockPos spawn = level.m_220360_();
        sp.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        if (playerData.containsKey(id)) sp.m_20258_(playerData.get(id));

        Minecraft mc = Connections.serverPlayerOf(mainClient) == null && mainClient.f_91074_ == null ? mainClient : new Minecraft();
        Minecraft.runAs(mc, () -> {
            ClientLevel clientLevel = new ClientLevel(mc, level.m_46472_());
            mc.f_91073_ = clientLevel;
            LocalPlayer local = new LocalPlayer(mc, clientLevel, id, name);
            local.m_20234_(sp.m_19879_());
            mc.f_91074_ = local;
            Connections.connect(id, mc);
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(local));
        });
        server.m_6846_().placeNewPlayer(sp);
        Minecraft.runAs(mc, () -> mc.f_91073_.syncFrom(level, id));
        return sp;
    }

    public Minecraft clientOf(ServerPlayer p) { return Connections.clientOf(p.m_20148_()); }

    public void leave(ServerPlayer p) {
        Minecraft mc = clientOf(p);
        playerData.put(p.m_20148_(), p.m_20240_(new net.minecraft.nbt.CompoundTag()));
        server.m_6846_().m_11286_(p);
        if (mc == null) return;
        Connections.disconnect(p.m_20148_());
        Minecraft.runAs(mc, () -> {
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_));
            mc.m_91152_(null);
            mc.f_91074_ = null;
            mc.f_91073_ = null;
        });
    }

    /**
     * After a death: as the respawn packet reaches the client before the server's respawn event, the client
     * swaps in a fresh local player first; the server then makes the new player and the level sync adopts it.
     * As on the real server, the request of a player whose health is above 0 is ignored: that player is returned.
     */
    public ServerPlayer respawn(ServerPlayer dead) {
        if (dead.m_21223_() > 0.0F) return dead;
        Minecraft mc = clientOf(dead);
        if (mc != null) Minecraft.runAs(mc, () -> {
            LocalPlayer old = mc.f_91074_;
            if (old != null) mc.f_91073_.removeEntity(old);
            mc.f_91074_ = new LocalPlayer(mc, mc.f_91073_, dead.m_20148_(), dead.m_7755_().getString());
        });
        ServerPlayer fresh = server.m_6846_().m_11236_(dead, false);
        if (mc != null) Minecraft.runAs(mc, () -> mc.f_91073_.syncFrom(fresh.m_284548_(), fresh.m_20148_()));
        return fresh;
    }

    /** One game tick: the server, then each connected client receives its level's changes and ticks. */
    public void tick() {
        server.tickServer();
        // A set, so a client shared by several players syncs and ticks once per tick, in
        // player-list order.
        Set<Minecraft> clients = new LinkedHashSet<>();
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            Minecraft mc = clientOf(sp);
            if (mc != null && clients.add(mc)) Minecraft.runAs(mc, () -> mc.f_91073_.syncFrom(sp.m_284548_(), sp.m_20148_()));
        }
        for (Minecraft mc : clients) mc.tick();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** Re-reads every registered config file (correcting it as on load) and fires ModConfigEvent.Reloading. */
    public void reloadConfigs() {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.getSpec().load(config.getFullPath());
            modBus.post(new ModConfigEvent.Reloading(config));
        }
    }
}
