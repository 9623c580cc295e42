// Stand-in for the host: Minecraft's client. One JVM may hold several clients (one per joined player);
// m_91087_ answers the current one, which runAs switches while a client ticks, renders or gets packets.
package net.minecraft.client;

import java.awt.image.BufferedImage;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_;
    public HitResult f_91077_;
    /** crosshairPickEntity */
    public Entity f_91076_;
    public Screen f_91080_;
    private final Window window = new Window(427, 240);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    /** Stand-in state: the mouse position in GUI coordinates, passed to the screen when a frame is drawn. */
    public int mouseX = -1, mouseY = -1;

    /** The first client made becomes the current one. */
    public Minecraft() {
        this.f_91063_ = new GameRenderer(this);
        if (instance == null) instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Makes mc the current client while r runs. */
    public static void runAs(Minecraft mc, Runnable r) {
        Minecraft previous = instance;
        instance = mc;
        try {
            r.run();
        } finally {
            instance = previous;
        }
    }

    /** getCameraEntity */
    public Entity m_91288_() {
        // Always the local player here; Minecraft returns its camera entity, which can be another
        // entity while spectating.
        return f_91074_;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** setScreen: the new screen is initialised at the window's GUI size */
    public void m_91152_(Screen screen) {
        // Minecraft calls removed() on the old screen and opens the title or death screen in place
        // of null; this stub does neither.
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** tick: ClientTickEvent START, every entity of the level, the lightmap flagged, ClientTickEvent END */
    public void tick() {
        runAs(this, () -> {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (f_91073_ != null) {
                for (Entity e : f_91073_.getAllEntities()) {
                    if (!e.m_213877_()) e.m_8119_();
                }
                f_91063_.m_109154_().m_109880_();
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        });
    }

    /**
     * renderFrame: camera setup, crosshair pick (from this frame's camera), lightmap, entities, then the GUI
     * overlays (each between RenderGuiOverlayEvent.Pre and Post) and the open screen, into an image of the window.
     */
    public BufferedImage renderFrame(float partialTick) {
        BufferedImage image = new BufferedImage(window.m_85445_(), window.m_85446_(), BufferedImage.TYPE_INT_ARGB);
        runAs(this, () -> {
            GuiGraphics g = new GuiGraphics(image);
            g.m_280509_(0, 0, image.getWidth(), image.getHeight(), 0xFF000000);
            Entity camera = m_91288_();
            if (f_91073_ != null && camera != null) {
                CameraType type = f_91066_.m_92176_();
                f_91063_.m_109153_().m_90575_(f_91073_, camera, !type.m_90612_(), type.m_90613_(), partialTick);
                f_91063_.m_109087_(partialTick);
                f_91063_.m_109154_().m_109881_(partialTick);
                entityRenderDispatcher.hitboxVertices.clear();
                for (Entity e : f_91073_.getAllEntities()) entityRenderDispatcher.render(e, partialTick, new PoseStack());
            }
            if (!f_91066_.f_92062_ || f_91080_ != null) {
                for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                    if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, g, partialTick, overlay.type()))) continue;
                    paintOverlay(overlay, g);
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, g, partialTick, overlay.type()));
                }
            }
            if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, partialTick);
        });
        return image;
    }

    /** The two overlays worth seeing here: the hotbar with the held items and the crosshair. */
    private void paintOverlay(VanillaGuiOverlay overlay, GuiGraphics g) {
        int w = window.m_85445_(), h = window.m_85446_();
        if (overlay == VanillaGuiOverlay.HOTBAR && f_91074_ != null) {
            int x = w / 2 - 91, y = h - 22, selected = f_91074_.m_150109_().f_35977_;
            g.m_280509_(x, y, x + 182, y + 22, 0x80000000);
            g.m_280509_(x + selected * 20, y, x + selected * 20 + 22, y + 22, 0x80FFFFFF);
            for (int i = 0; i < 9; i++) {
                g.m_280480_(f_91074_.m_150109_().m_8020_(i), x + 3 + i * 20, y + 3);
                g.m_280370_(f_91062_, f_91074_.m_150109_().m_8020_(i), x + 3 + i * 20, y + 3);
            }
        } else if (overlay == VanillaGuiOverlay.CROSSHAIR && f_91066_.m_92176_().m_90612_()) {
            g.m_280509_(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xFFFFFFFF);
            g.m_280509_(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xFFFFFFFF);
        }
    }
}
