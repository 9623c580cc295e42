/*
 * Drives lean and prone through ModKeyBindings on one shared game, with A leaning and B watching.
 * Each effect is checked where it lands: the camera through cam, the drawn body through the player
 * renderer's lastPoses, the hitbox outline through the dispatcher's recorded vertices, the client
 * pick, and a TACZ bullet tested against A on the server. The tests share the game, the players
 * and the key states. So each finally releases held keys, undoes world and config changes and
 * ticks 20 times, letting the next test start standing and unleaned.
 */
package com.mivalio.BlockZ.client;

import static com.mivalio.BlockZ.client.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.client.ModKeyBindings;
import com.mivalio.BlockZ.init.ModEntities;
import com.mivalio.BlockZ.mixin.client.EntityRenderDispatcherAccessor;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.util.EntityUtil;

import java.nio.file.Path;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInGame;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Lean and prone from the keys, through the mixins, on the leaning player's client, the server and a watcher. */
class LeanProneTest {
    static final StandInGame game = StandInGame.start(Path.of("target", "game", "lean"), "tacz");
    /**
     * Joined once for the whole class, so any state a test leaves on A carries into the next test.
     */
    static final ServerPlayer A = game.join("Leaner"), B = game.join("Watcher");
    static final Minecraft MC = game.clientOf(A), MCB = game.clientOf(B);

    static {
        // A faces -X, so its right is -Z; B stands behind A, out of every ray.
        A.m_146922_(90);
        A.f_20883_ = A.f_20884_ = 90;
        // Three blocks along +X while A faces -X puts B behind A, so the picks toward -X never
        // reach it.
        B.m_6034_(A.m_20185_() + 3, A.m_20186_(), A.m_20189_());
        game.tick();
    }

    /** Where the body drawn on client mc puts a point of A's body space (relative to A's feet). */
    static Vector3f body(Minecraft mc, float x, float y) {
        mc.renderFrame(1.0F);
        // With A facing -X, a negative z for the point (0, 1.53) means the head was carried toward
        // A's right.
        return mc.m_91290_().playerRenderer.lastPoses.get(A.m_19879_()).transformPosition(new Vector3f(x, y, 0));
    }

    /** Mean z of the top corners of A's hitbox outline; the pose stack must be balanced afterwards. */
    static float hitboxTopZ() {
        EntityRenderDispatcher d = MC.m_91290_();
        ((EntityRenderDispatcherAccessor) d).warmc$setRenderHitBoxes(true);
        // Cleared first so that indices 2, 3, 6 and 7 come from this render alone.
        d.hitboxVertices.clear();
        PoseStack ps = new PoseStack();
        d.render(MC.f_91074_, 1.0F, ps);
        ((EntityRenderDispatcherAccessor) d).warmc$setRenderHitBoxes(false);
        // A mixin that pushed without popping would leave more than the root pose here.
        assertTrue(ps.m_85851_(), "push/pop balanced");
        // Untilted, the four corners average to 0, which the lean-off case expects within 1e-4.
        return (d.hitboxVertices.get(2).z + d.hitboxVertices.get(3).z + d.hitboxVertices.get(6).z + d.hitboxVertices.get(7).z) / 4;
    }

    /** A TACZ bullet along the facing axis through the given eye spot, tested on the server against A. */
    static boolean bulletHits(Vec3 eye) {
        // The ray runs 10 blocks along X at the eye's y and z, so only a sideways shift of A's
        // server hitbox decides the hit.
        return EntityUtil.getHitResult(null, A, eye.m_82520_(-5, 0, 0), eye.m_82520_(5, 0, 0)) != null;
    }

    @Test
    void leanKeyMovesCameraBodyHitboxPickAndBulletOnEveryClientUnlessOff() throws Exception {
        Vec3 eye = cam(MC);
        // Two blocks ahead of the eye on X and one to the right on Z: an eye at (10.5, 65.6, 4.3)
        // gives (8, 65, 3).
        BlockPos right = BlockPos.m_274561_(Math.floor(eye.f_82479_) - 2, Math.floor(eye.f_82480_), Math.floor(eye.f_82481_) - 1);
        A.m_284548_().m_7731_(right, Blocks.f_50069_.m_49966_(), 3);
        cam(MC);
        assertEquals(HitResult.Type.MISS, MC.f_91077_.m_6662_());
        assertTrue(bulletHits(eye));

        // Held, not toggled; 20 ticks let the lean reach its full offset before anything is
        // measured.
        ModKeyBindings.LEAN_RIGHT.m_7249_(true);
        game.tick(20);
        Vec3 leaned = cam(MC);
        // More than 0.3 toward -Z with X unchanged to 1e-6, so the lean shifts the camera sideways
        // only.
        assertTrue(eye.f_82481_ - leaned.f_82481_ > 0.3 && Math.abs(leaned.f_82479_ - eye.f_82479_) < 1e-6, "camera slid right");
        assertTrue(body(MC, 0, 1.53F).z < -0.3, "body rolled right");
        assertTrue(body(MCB, 0, 1.53F).z < -0.3, "the watcher sees the roll");
        assertTrue(hitboxTopZ() < -0.3, "outline tilted");
        // The pick starts from the leaned camera, so it now finds the block to the right.
        assertEquals(right, ((BlockHitResult) MC.f_91077_).m_82425_(), "picked from the leaned eye");
        assertTrue(bulletHits(leaned));
        Vector3f head = body(MC, 0, 1.53F);
        // Adding A's position to the drawn head ties the rendered body to the server hitbox.
        assertTrue(bulletHits(A.m_20182_().m_82520_(head.x, head.y, head.z)), "the drawn head is hit too");
        // The old eye line misses, so the hitbox moved rather than grew.
        assertFalse(bulletHits(eye));
        // A mob in the leaned line of sight is picked too.
        A.m_284548_().m_7731_(right, Blocks.f_50016_.m_49966_(), 3);
        Entity z = ModEntities.DAYZ_ZOMBIE.get().m_20615_(A.m_284548_());
        // Three blocks ahead on the leaned z, where only the leaned view can see it.
        z.m_6034_(leaned.f_82479_ - 3, A.m_20186_(), leaned.f_82481_);
        A.m_284548_().m_7967_(z);
        game.tick();
        cam(MC);
        assertEquals(HitResult.Type.ENTITY, MC.f_91077_.m_6662_(), "a mob ahead while leaning");
        z.m_146870_();

        // Switched off while the key is still held, so the checks below show the setting
        // overriding the key.
        conf("general", "enable_lean", false);
        try {
            game.tick();
            Vec3 off = cam(MC);
            assertEquals(eye.f_82481_, off.f_82481_, 1e-6);
            assertEquals(HitResult.Type.MISS, MC.f_91077_.m_6662_());
            assertEquals(0, body(MC, 0, 1.53F).z, 1e-4);
            assertEquals(0, hitboxTopZ(), 1e-4);
            assertTrue(bulletHits(eye));
            assertFalse(bulletHits(leaned));
        } finally {
            // The config is restored before the key is released; the 20 ticks then let A return
            // upright.
            conf("general", "enable_lean", true);
            ModKeyBindings.LEAN_RIGHT.m_7249_(false);
            A.m_284548_().m_7731_(right, Blocks.f_50016_.m_49966_(), 3);
            game.tick(20);
        }
    }

    @Test
    void proneKeyLaysThePlayerDownOnBothSidesSwaysAndStopsLean() {
        Entity seen = MCB.f_91073_.m_6815_(A.m_19879_());
        ModKeyBindings.PRONE.m_7249_(true);
        // Press then release acts as one toggle; two ticks carry it to the server and back out to
        // the watcher.
        ModKeyBindings.PRONE.m_7249_(false);
        game.tick(2);
        assertEquals(Pose.SWIMMING, A.m_20089_());
        assertEquals(Pose.SWIMMING, MC.f_91074_.m_20089_());
        assertEquals(Pose.SWIMMING, seen.m_20089_());
        // A point 1.3 above the feet drawn below 0.5 means the body lies down.
        assertTrue(body(MC, 0, 1.3F).y < 0.5 && body(MCB, 0, 1.3F).y < 0.5, "drawn lying on both clients");
        Vec3 proneEye = cam(MC);
        // Copied because the map entry is read again after the next frame.
        Matrix4f still = new Matrix4f(MC.m_91290_().playerRenderer.lastPoses.get(A.m_19879_()));
        // Only the motion changes between the two frames, so any difference is the crawl sway.
        MC.f_91074_.m_20256_(new Vec3(0.2, 0, 0));
        MC.renderFrame(1.0F);
        assertFalse(still.equals(MC.m_91290_().playerRenderer.lastPoses.get(A.m_19879_()), 1e-3F), "crawl sway");

        ModKeyBindings.LEAN_RIGHT.m_7249_(true);
        game.tick(20);
        ModKeyBindings.LEAN_RIGHT.m_7249_(false);
        // Zeroed so leftover sway cannot make the camera or the pose differ.
        MC.f_91074_.m_20256_(Vec3.f_82478_);
        assertEquals(proneEye, cam(MC), "no lean while prone");
        assertTrue(still.equals(MC.m_91290_().playerRenderer.lastPoses.get(A.m_19879_()), 1e-4F), "no roll while prone");

        ModKeyBindings.PRONE.m_7249_(true);
        ModKeyBindings.PRONE.m_7249_(false);
        game.tick(2);
        assertEquals(Pose.STANDING, A.m_20089_());
        assertEquals(Pose.STANDING, MC.f_91074_.m_20089_());
        assertEquals(Pose.STANDING, seen.m_20089_());
    }

    @Test
    void aLateJoinerSeesTheLeanWithinTheResendPeriod() {
        ModKeyBindings.LEAN_RIGHT.m_7249_(true);
        game.tick(20);
        // Joins after the lean is already at full extent, so it never sees the key press itself.
        ServerPlayer c = game.join("Latecomer");
        try {
            c.m_6034_(A.m_20185_() + 4, A.m_20186_(), A.m_20189_());
            // Within these 24 ticks the lean state must be resent to the new client.
            game.tick(24);
            assertTrue(body(game.clientOf(c), 0, 1.53F).z < -0.3, "the latecomer sees the roll");
        } finally {
            ModKeyBindings.LEAN_RIGHT.m_7249_(false);
            game.leave(c);
            game.tick(20);
        }
    }

    @Test
    void aimingATaczGunDropsTheLeanShiftInThirdPersonOnly() {
        Vec3 eye = cam(MC);
        MC.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        Vec3 back = cam(MC);
        ModKeyBindings.LEAN_RIGHT.m_7249_(true);
        game.tick(20);
        try {
            assertTrue(back.f_82481_ - cam(MC).f_82481_ > 0.3, "third person leans");
            // Adding A's client player to the aiming set is enough for it to count as aiming here.
            IClientPlayerGunOperator.AIMING.add(MC.f_91074_);
            assertEquals(0, back.m_82557_(cam(MC)), 1e-9, "aiming: no lean shift");
            MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            assertTrue(eye.f_82481_ - cam(MC).f_82481_ > 0.3, "first person still leans");
        } finally {
            IClientPlayerGunOperator.AIMING.clear();
            MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            ModKeyBindings.LEAN_RIGHT.m_7249_(false);
            game.tick(20);
        }
    }
}
