// Stand-in for the host: Minecraft's ClientLevel, the client's mirror of the server level it plays in.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    /** The server level last synced from; blocks and light are read through it, as if its chunks were sent. */
    private Level source;

    public ClientLevel(Minecraft minecraft, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.minecraft = minecraft;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return source != null ? source.m_8055_(pos) : super.m_8055_(pos);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return source != null ? source.m_6924_(type, x, z) : super.m_6924_(type, x, z);
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return source != null ? source.m_45517_(layer, pos) : super.m_45517_(layer, pos);
    }

    /** getSkyDarken: 1 at noon down to 0.2 at night, less under rain (vanilla's curve). */
    public float m_104805_(float partialTick) {
        double d = Mth.m_14185_(m_46468_() / 24000.0 - 0.25);
        float timeOfDay = (float) (d * 2.0 + (0.5 - Math.cos(d * Math.PI) / 2.0)) / 3.0F;
        float g = 1.0F - Mth.m_14036_(1.0F - (Mth.m_14089_(timeOfDay * ((float) Math.PI * 2F)) * 2.0F + 0.2F), 0.0F, 1.0F);
        // Rain counts fully or not at all, and thunder not at all; Minecraft uses the fading rain
        // and thunder levels at partialTick.
        g *= 1.0F - (m_46471_() ? 5.0F / 16.0F : 0.0F);
        return g * 0.8F + 0.2F;
    }

    /**
     * What the server would have sent since the last tick: time and weather, a mirror (same id and UUID)
     * for each new server entity, the state of every mirror, and the removal of mirrors whose entity is gone.
     * The local player's mirror is the client's LocalPlayer, made here when the client has none yet.
     */
    public void syncFrom(ServerLevel server, UUID localPlayer) {
        source = server;
        setGameTime(server.m_46467_());
        m_8615_(server.m_46468_());
        setRaining(server.m_46471_());
        Map<UUID, Entity> mirrors = new HashMap<>();
        for (Entity e : getAllEntities()) mirrors.put(e.m_20148_(), e);
        Set<UUID> present = new HashSet<>();
        for (Entity s : server.getAllEntities()) {
            if (s.m_213877_()) continue;
            present.add(s.m_20148_());
            Entity m = mirrors.get(s.m_20148_());
            if (m == null) {
                m = createMirror(s, localPlayer);
                if (m == null) continue;
                m.m_20084_(s.m_20148_());
                m.f_19854_ = s.m_20185_();
                m.f_19855_ = s.m_20186_();
                m.f_19856_ = s.m_20189_();
            }
            if (m.m_19879_() != s.m_19879_()) {
                removeEntity(m);
                m.m_20234_(s.m_19879_());
            }
            entities.put(m.m_19879_(), m);
            m.m_146884_(s.m_20182_());
            m.m_146922_(s.m_146908_());
            m.m_146926_(s.m_146909_());
            if (m instanceof LivingEntity ml && s instanceof LivingEntity sl) {
                ml.f_20883_ = sl.f_20883_;
                ml.f_20885_ = sl.f_20885_;
            }
            m.m_20256_(s.m_20184_());
            if (m == minecraft.f_91074_ && s instanceof Player sp) {
                // Only a player's own client is told its abilities (creative reach, invulnerability).
                Abilities a = minecraft.f_91074_.m_150110_(), b = sp.m_150110_();
                a.f_35934_ = b.f_35934_;
                a.f_35935_ = b.f_35935_;
                a.f_35936_ = b.f_35936_;
                a.f_35937_ = b.f_35937_;
            }
            for (EntityDataAccessor<?> key : m.m_20088_().copyFrom(s.m_20088_())) m.m_7350_(key);
        }
        for (Entity m : getAllEntities()) {
            if (!present.contains(m.m_20148_())) removeEntity(m);
        }
    }

    private Entity createMirror(Entity s, UUID localPlayer) {
        if (s.m_20148_().equals(localPlayer)) {
            if (minecraft.f_91074_ == null || !minecraft.f_91074_.m_20148_().equals(localPlayer)) {
                minecraft.f_91074_ = new LocalPlayer(minecraft, this, localPlayer, s.m_7755_().getString());
            }
            return minecraft.f_91074_;
        }
        if (s instanceof Player) return new RemotePlayer(this, s.m_20148_(), s.m_7755_().getString());
        return s.m_6095_().m_20615_(this);
    }
}
