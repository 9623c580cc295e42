// Stand-in for the host: Minecraft's ServerLevel (the server's level; ticks its entities).
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import java.util.List;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public List<ServerPlayer> m_6907_() { return all(ServerPlayer.class); }

    /** addFreshEntity: refused when MobSpawnEvent.FinalizeSpawn cancelled the mob's spawn. */
    @Override
    public boolean m_7967_(Entity e) {
        if (e instanceof Mob mob && mob.isSpawnCancelled()) return false;
        return super.m_7967_(e);
    }

    /** sendParticles: counted in particlesSent; returns how many players they were sent to. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        particlesSent += count;
        // Every player in the level counts, at any distance; the game sends only to players within
        // range.
        return m_6907_().size();
    }

    /** One game tick: advance the clocks, tick every entity still here, then drop removed ones. */
    public void tick() {
        setGameTime(m_46467_() + 1);
        m_8615_(m_46468_() + 1);
        for (Entity e : getAllEntities())
            if (!e.m_213877_() && entities.get(e.m_19879_()) == e) e.m_8119_();
        entities.values().removeIf(Entity::m_213877_);
    }
}
