// Stand-in for the host: Minecraft's GuiGraphics, painting into a BufferedImage instead of the GPU.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
    }

    /** guiWidth */
    public int m_280182_() { return image.getWidth(); }

    /** guiHeight */
    public int m_280206_() { return image.getHeight(); }

    /** pose: its translation moves everything painted (rotation and scale are not drawn) */
    public PoseStack m_280168_() { return pose; }

    private int[] at(int x, int y) {
        Vector3f v = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        return new int[]{Math.round(v.x), Math.round(v.y)};
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        m_280024_(x1, y1, x2, y2, argb, argb);
    }

    /** fillGradient: top colour to bottom colour */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        int[] a = at(Math.min(x1, x2), Math.min(y1, y2));
        int[] b = at(Math.max(x1, x2), Math.max(y1, y2));
        g.setPaint(colorFrom == colorTo ? new Color(colorFrom, true)
            : new GradientPaint(0, a[1], new Color(colorFrom, true), 0, b[1], new Color(colorTo, true)));
        g.fillRect(a[0], a[1], b[0] - a[0], b[1] - a[1]);
    }

    /** blit from a 256x256 texture */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        m_280163_(texture, x, y, u, v, width, height, 256, 256);
    }

    /** blit: the texture's PNG from the class path, or a slot-like frame when it is not there */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, GuiGraphics::load).orElse(null);
        // Minecraft draws its magenta-and-black missing texture here.
        if (tex == null) {
            m_280509_(x, y, x + width, y + height, 0xFF8B8B8B);
            m_280509_(x, y, x + width, y + 1, 0xFF373737);
            m_280509_(x, y, x + 1, y + height, 0xFF373737);
            m_280509_(x, y + height - 1, x + width, y + height, 0xFFFFFFFF);
            m_280509_(x + width - 1, y, x + width, y + height, 0xFFFFFFFF);
            return;
        }
        float sx = tex.getWidth() / (float) texWidth, sy = tex.getHeight() / (float) texHeight;
        int[] a = at(x, y);
        g.drawImage(tex, a[0], a[1], a[0] + width, a[1] + height, Math.round(u * sx), Math.round(v * sy),
            Math.round((u + width) * sx), Math.round((v + height) * sy), null);
    }

    private static Optional<BufferedImage> load(ResourceLocation texture) {
        String path = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        m_280488_(font, s, centerX - font.m_92895_(s) / 2, y, color);
    }

    /** drawString with shadow */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    /** drawString; like vanilla, a colour without alpha bits is drawn opaque. The pose's scale sizes the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        int[] a = at(x, y);
        float scale = pose.m_85850_().m_252922_().m00();
        g.setFont(font.awt.deriveFont(font.awt.getSize2D() * scale));
        int ascent = Math.round(font.metrics.getAscent() * scale), shift = Math.max(1, Math.round(scale));
        if (shadow) {
            g.setPaint(new Color((color & 0xFCFCFC) >> 2 | (color & 0xFF000000), true));
            g.drawString(text, a[0] + shift, a[1] + shift + ascent);
        }
        g.setPaint(new Color(color, true));
        g.drawString(text, a[0], a[1] + ascent);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** renderItem: no item models here, so a square in a colour made from the item's id */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        int rgb = stack.m_41720_().m_5524_().hashCode() & 0xFFFFFF | 0x404040;
        m_280509_(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | rgb);
    }

    /** renderItemDecorations: the stack count at the lower right, as vanilla */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Minecraft also draws the durability bar and cooldown overlay; this stub draws only the
        // count.
        if (stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280488_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF);
    }

    /** renderTooltip for an item: its hover name in a dark box next to the mouse */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        // Minecraft shows every tooltip line in a purple-bordered box; this stub shows only the
        // name.
        String name = stack.m_41786_().getString();
        int x = mouseX + 12, y = mouseY - 12, w = font.m_92895_(name);
        m_280509_(x - 3, y - 3, x + w + 3, y + font.f_92710_ + 2, 0xF0100010);
        m_280056_(font, name, x, y, 0xFFFFFFFF, true);
    }
}
