/*
 * Tests the shoulder camera, the walk sway and the third-person projectile aim for one player
 * facing +Z. Both tests share a single static game, its player P, P's client MC and that client's
 * local player LP. Tests switch MC's camera type, place or clear stone with block, read the camera
 * position through cam and the crosshair result from MC. The aim test compares launched projectile
 * angles with the camera ray, and both tests return to first person.
 */
package com.mivalio.BlockZ.client;

import static com.mivalio.BlockZ.client.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.init.ModEntities;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.Test;

/** The shoulder camera, the walk sway and the third-person projectile aim of one player facing +Z. */
class CameraAimTest {
    /**
     * The static initialisers run in order: the game before P, P before MC, and MC before LP, each
     * depending on the one before.
     */
    static final StandInGame game = StandInGame.start(Path.of("target", "game", "camera"));
    static final ServerPlayer P = game.join("Shooter");
    static final Minecraft MC = game.clientOf(P);
    static final LocalPlayer LP = MC.f_91074_;

    static void block(BlockPos pos, boolean stone) {
        P.m_284548_().m_7731_(pos, (stone ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 3);
    }

    /** Runs a launch and answers the {pitch, yaw} the new projectile flies at. */
    static float[] launch(Runnable r) {
        // Entities are snapshotted before the launch; the first entity not in the snapshot is
        // taken as the projectile. Pitch is -atan2 of its y velocity over the m_165924_ value, and
        // yaw is atan2(-x, z), so a velocity of (0, 0, 1) gives {0, 0}.
        List<Entity> before = P.m_284548_().getAllEntities();
        r.run();
        Projectile p = (Projectile) P.m_284548_().getAllEntities().stream().filter(e -> !before.contains(e)).findFirst().orElseThrow();
        Vec3 v = p.m_20184_();
        return new float[] {(float) -Math.toDegrees(Math.atan2(v.f_82480_, v.m_165924_())), (float) Math.toDegrees(Math.atan2(-v.f_82479_, v.f_82481_))};
    }

    static void assertAim(float[] expected, float[] actual) {
        // A tolerance of 1.5 degrees is used for both pitch and yaw.
        assertEquals(expected[0], actual[0], 1.5F, "pitch");
        assertEquals(expected[1], actual[1], 1.5F, "yaw");
    }

    @Test
    void shoulderCameraSitsRightPullsInAtWallsAndPicksTheScreenCentre() throws Exception {
        Vec3 eye = cam(MC);
        MC.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        try {
            Vec3 c = cam(MC);
            // Facing +Z, lower x is the right side: the camera must be over 0.5 to the right, more
            // than 3 behind the eye and above it.
            assertTrue(eye.f_82479_ - c.f_82479_ > 0.5 && c.f_82481_ < eye.f_82481_ - 3 && c.f_82480_ > eye.f_82480_, "over the right shoulder: " + c);
            // Stone placed one block right of the eye at camera height must be the crosshair hit,
            // which shows the pick follows the screen centre and not the eye line.
            BlockPos beside = BlockPos.m_274561_(Math.floor(eye.f_82479_) - 1, Math.floor(c.f_82480_), Math.floor(eye.f_82481_));
            block(beside, true);
            cam(MC);
            assertEquals(beside, ((BlockHitResult) MC.f_91077_).m_82425_(), "the crosshair picks the screen centre");
            block(beside, false);
            // With stone in the camera's own block, the camera must pull in to at least the far
            // side of that block while staying more than 0.05 right of the eye.
            BlockPos wall = BlockPos.m_274446_(c);
            block(wall, true);
            Vec3 w = cam(MC);
            assertTrue(w.f_82479_ >= wall.m_123341_() + 1 && w.f_82479_ < eye.f_82479_ - 0.05, "pulled in, still right: " + w);
            block(wall, false);
            // The reach counts from the eyes: a block and a mob 1.5 blocks ahead are in reach.
            BlockPos ahead = BlockPos.m_274561_(Math.floor(c.f_82479_), Math.floor(c.f_82480_), Math.floor(eye.f_82481_) + 2);
            block(ahead, true);
            cam(MC);
            assertEquals(ahead, ((BlockHitResult) MC.f_91077_).m_82425_(), "a block ahead");
            block(ahead, false);
            Entity z = ModEntities.DAYZ_ZOMBIE.get().m_20615_(P.m_284548_());
            // The zombie stands 1.8 ahead of the eye on the camera's x; one tick passes before the
            // pick is read.
            z.m_6034_(c.f_82479_, P.m_20186_(), eye.f_82481_ + 1.8);
            P.m_284548_().m_7967_(z);
            game.tick();
            cam(MC);
            assertEquals(HitResult.Type.ENTITY, MC.f_91077_.m_6662_(), "a mob ahead");
            z.m_146870_();
        } finally {
            MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        }

        // A horizontal velocity of 0.15 must move the first-person camera away from the eye. With
        // the setting off, the camera must match the eye exactly.
        LP.m_20256_(new Vec3(0.15, 0, 0));
        assertTrue(cam(MC).m_82557_(eye) > 1e-4, "walk sway");
        conf("general", "replace_vanilla_walk_bobbing", false);
        assertEquals(eye, cam(MC));
        conf("general", "replace_vanilla_walk_bobbing", true);
        LP.m_20256_(Vec3.f_82478_);
    }

    @Test
    void thirdPersonProjectilesFlyAtTheCameraAimWhileTheOverrideLasts() throws Exception {
        Vec3 eye = P.m_20299_(1.0F);
        BlockPos target = BlockPos.m_274561_(Math.floor(eye.f_82479_) - 1, Math.floor(eye.f_82480_), Math.floor(eye.f_82481_) + 3);
        for (var pl : List.of(P, LP)) {
            pl.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
            pl.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 16));
        }
        MC.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        Vec3 c = cam(MC);
        // The camera ray (pitch 0) meets the target's near face at the camera's x and y.
        float[] aim = {(float) -Math.toDegrees(Math.atan2(c.f_82480_ - eye.f_82480_, Math.hypot(c.f_82479_ - eye.f_82479_, target.m_123343_() - eye.f_82481_))),
            (float) Math.toDegrees(Math.atan2(eye.f_82479_ - c.f_82479_, target.m_123343_() - eye.f_82481_))}, own = {0, 0};

        // Drawn with nothing in view, the target placed mid-draw: the arrow follows the later aim.
        Minecraft.runAs(MC, () -> LP.useItem(InteractionHand.MAIN_HAND));
        // Client and server both start drawing before the target exists; 20 ticks of draw follow
        // before release.
        P.useItem(InteractionHand.MAIN_HAND);
        block(target, true);
        game.tick(20);
        assertAim(aim, launch(P::m_21253_));
        LP.m_5810_();

        // After one client use, six server launches must follow the camera aim, and the seventh
        // falls back to the player's own.
        for (var pl : List.of(P, LP)) pl.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42452_, 16));
        Minecraft.runAs(MC, () -> LP.useItem(InteractionHand.MAIN_HAND));
        for (int i = 0; i < 6; i++) assertAim(aim, launch(() -> P.useItem(InteractionHand.MAIN_HAND)));
        assertAim(own, launch(() -> P.useItem(InteractionHand.MAIN_HAND)));
        Minecraft.runAs(MC, () -> LP.useItem(InteractionHand.MAIN_HAND));
        // A new client use followed by an 800 ms wait also falls back to the player's own aim.
        Thread.sleep(800);
        assertAim(own, launch(() -> P.useItem(InteractionHand.MAIN_HAND)));
        // First person sends nothing, even with the shoulder camera of the last frame still in place.
        MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        Minecraft.runAs(MC, () -> LP.useItem(InteractionHand.MAIN_HAND));
        assertAim(own, launch(() -> P.useItem(InteractionHand.MAIN_HAND)));
        block(target, false);
    }
}
