// Stand-in for the host: Minecraft's LivingEntityRenderer, reduced to the body rotations (there is no model).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.joml.Matrix4f;

public class LivingEntityRenderer<T extends LivingEntity> {
    /** Stand-in state: the model pose of each entity id after its last render. */
    public final Map<Integer, Matrix4f> lastPoses = new HashMap<>();

    /** render: places the model at the entity (relative to the pose given) and sets up its rotations */
    public void render(T entity, float partialTick, PoseStack poseStack) {
        poseStack.m_85836_();
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        m_7523_(entity, poseStack, entity.f_19797_ + partialTick, bodyYaw, partialTick);
        lastPoses.put(entity.m_19879_(), new Matrix4f(poseStack.m_85850_().m_252922_()));
        poseStack.m_85849_();
    }

    /** setupRotations: turns the model to the body yaw; a dying entity tips over sideways. One return only, at the end. */
    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
        // Tips the full 90 degrees at once; Minecraft tilts gradually over the death time.
        if (entity.m_20089_() == Pose.DYING) poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F));
    }
}
