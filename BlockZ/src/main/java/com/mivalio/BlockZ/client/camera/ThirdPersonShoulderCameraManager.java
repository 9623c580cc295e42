package com.mivalio.BlockZ.client.camera;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Over-the-shoulder placement of the detached camera: the rear view sits beside and a little above
 * the player's right shoulder so the crosshair is not covered by the player.
 */
public final class ThirdPersonShoulderCameraManager {
    /**
     * Offsets in blocks at the full vanilla distance.
     */
    private static final double SHOULDER_SIDE = 0.75D;
    private static final double SHOULDER_UP = 0.15D;
    /** Vanilla's detached camera distance. */
    private static final double VANILLA_DISTANCE = 4.0D;
    /** Kept between the camera and a wall so the near plane does not cut into the block. */
    private static final double WALL_MARGIN = 0.2D;

    private ThirdPersonShoulderCameraManager() {
    }

    /**
     * cameraPos is where vanilla put the camera; when a wall already pulled it in toward the head,
     * the shift shrinks by the same share, so a camera close to the player stays behind it.
     */
    public static Vec3 getCameraOffset(Player player, float partialTick, boolean thirdPersonReverse, Vec3 cameraPos) {
        // The front view looks at the player's face, where nothing is covered; it stays centred.
        if (thirdPersonReverse) return Vec3.f_82478_;
        // Example: a camera pulled in to 2 blocks gives a share of 0.5, so the side shift is
        // 0.375. The min keeps the share at no more than 1.
        double distanceShare = Math.min(1.0D, Math.sqrt(cameraPos.m_82557_(player.m_20299_(partialTick))) / VANILLA_DISTANCE);
        float yaw = player.f_19859_ + Mth.m_14177_(player.m_146908_() - player.f_19859_) * partialTick;
        double turn = Math.toRadians(yaw);
        // (-cos, 0, -sin) of the yaw is the player's right.
        double side = SHOULDER_SIDE * distanceShare;
        return new Vec3(-Math.cos(turn) * side, SHOULDER_UP * distanceShare, -Math.sin(turn) * side);
    }

    /**
     * Shortens the offset to stop WALL_MARGIN before the first block between base and its end,
     * tested against the same visual shapes vanilla pulls its camera in for.
     */
    public static Vec3 clipDetachedCameraOffset(Player player, Vec3 base, Vec3 offset) {
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(base, base.m_82549_(offset),
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player));
        // With no block in the way, the offset is unchanged.
        if (hit.m_6662_() == HitResult.Type.MISS) return offset;
        // Example: a block hit 0.5 blocks from base allows 0.3. A hit closer than the margin
        // allows 0.
        double allowed = Math.max(0.0D, Math.sqrt(base.m_82557_(hit.m_82450_())) - WALL_MARGIN);
        // Scales the offset to the allowed length and keeps its direction.
        return offset.m_82490_(allowed / Math.sqrt(offset.m_82556_()));
    }
}
