// Stand-in for the host: Minecraft's EntityRenderDispatcher (renders each entity and, when on, its hitbox).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public class EntityRenderDispatcher {
    /** The debug hitbox flag (F3+B); the mapped name is kept because an accessor mixin names it. */
    private boolean renderHitBoxes;
    public final LivingEntityRenderer<LivingEntity> renderer = new LivingEntityRenderer<>();
    public final PlayerRenderer playerRenderer = new PlayerRenderer();
    /** Stand-in state: the hitbox corners drawn in the last frame, in view space. */
    public final List<Vector3f> hitboxVertices = new ArrayList<>();

    /** render: one entity, with the pose stack at the camera-relative origin */
    public void render(Entity entity, float partialTick, PoseStack poseStack) {
        if (entity instanceof AbstractClientPlayer player) playerRenderer.render(player, partialTick, poseStack);
        else if (entity instanceof LivingEntity living) renderer.render(living, partialTick, poseStack);
        if (renderHitBoxes) {
            m_114441_(poseStack, (pose, x, y, z) -> {
                hitboxVertices.add(pose.transformPosition(new Vector3f(x, y, z)));
                return null;
            }, entity, partialTick);
        }
    }

    /** renderHitbox: the corners of the entity's box, relative to the entity. One return only, at the end. */
    public static void m_114441_(PoseStack poseStack, VertexConsumer buffer, Entity entity, float partialTicks) {
        AABB box = entity.m_20191_();
        // Only the eight corners are sent here; Minecraft draws the box edges, an eye-height box
        // and the view direction.
        for (int i = 0; i < 8; i++) {
            buffer.m_252986_(poseStack.m_85850_().m_252922_(),
                (float) (((i & 1) == 0 ? box.f_82288_ : box.f_82291_) - entity.m_20185_()),
                (float) (((i & 2) == 0 ? box.f_82289_ : box.f_82292_) - entity.m_20186_()),
                (float) (((i & 4) == 0 ? box.f_82290_ : box.f_82293_) - entity.m_20189_()));
        }
    }
}
