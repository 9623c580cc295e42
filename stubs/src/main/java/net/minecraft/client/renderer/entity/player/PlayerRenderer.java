// Stand-in for the host: Minecraft's PlayerRenderer, reduced to the body rotations (there is no model).
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Pose;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer> {
    /** setupRotations: the living rotations, then a swimming (or crawling) player lies face down. */
    @Override
    protected void m_7523_(AbstractClientPlayer player, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        super.m_7523_(player, poseStack, ageInTicks, rotationYaw, partialTicks);
        if (player.m_20089_() == Pose.SWIMMING) {
            // Always -90; Minecraft blends in swim amount and pitch.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
            poseStack.m_85837_(0.0D, -1.0D, 0.3D);
        }
    }
}
