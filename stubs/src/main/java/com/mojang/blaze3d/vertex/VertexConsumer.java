// Stand-in for the host: Mojang's VertexConsumer, reduced to positioned vertices (no GPU here).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

@FunctionalInterface
public interface VertexConsumer {
    /** vertex(Matrix4f, x, y, z): the point is in model space, the matrix takes it to view space */
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);
}
