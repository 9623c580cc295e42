// Stand-in for the host: Forge's MobSpawnEvent (a mob being spawned into a server level).
package net.minecraftforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public class MobSpawnEvent extends EntityEvent {
    private final ServerLevel level;

    public MobSpawnEvent(Mob mob, ServerLevel level) {
        super(mob);
        this.level = level;
    }

    @Override
    public Mob getEntity() { return (Mob) super.getEntity(); }

    public ServerLevel getLevel() { return level; }

    /** Fired by Mob.finalizeSpawn. Cancel = the finalisation is skipped; setSpawnCancelled(true) =
     *  the level will not add the mob. */
    @Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;

        public FinalizeSpawn(Mob mob, ServerLevel level, MobSpawnType spawnType) {
            super(mob, level);
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() { return spawnType; }

        public void setSpawnCancelled(boolean cancel) { getEntity().setSpawnCancelled(cancel); }

        public boolean isSpawnCancelled() { return getEntity().isSpawnCancelled(); }
    }
}
