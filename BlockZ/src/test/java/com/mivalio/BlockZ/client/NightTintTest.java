package com.mivalio.BlockZ.client;

import static com.mivalio.BlockZ.client.ClientSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.RadsSyncS2C;
import com.mivalio.BlockZ.network.SyncPlayerStatusS2C;

import java.lang.reflect.Field;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** Night darkness on the lightmap and the radiation and temperature tints on the screen of one client. */
class NightTintTest {
    static final StandInGame game = StandInGame.start(Path.of("target", "game", "night"));
    static final ServerPlayer P = game.join("Sleeper");
    static final Minecraft MC = game.clientOf(P);

    /** The lightmap the GPU got in the last frame: pixel x + 16 * y is block light x, sky light y. */
    static int[] uploaded() throws Exception {
        // Read by reflection since the field isn't public; the clone keeps this frame's pixels
        // even if later frames reuse the array.
        Field f = MC.f_91063_.m_109154_().getClass().getDeclaredField("f_109870_");
        f.setAccessible(true);
        return ((DynamicTexture) f.get(MC.f_91063_.m_109154_())).uploaded.clone();
    }

    /** Red of the unlit, open-sky pixel at day time t, with and without night vision: {vanilla, shown}. */
    static int[] darkRed(long t) throws Exception {
        // Set one before t, so the tick below lands on t.
        P.m_284548_().m_8615_(t - 1);
        game.tick();
        // With night vision the map is taken as the undarkened reference.
        MC.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 100, 0));
        MC.renderFrame(0.0F);
        int[] vanilla = uploaded();
        MC.f_91074_.m_21195_(MobEffects.f_19611_);
        MC.renderFrame(0.0F);
        int[] shown = uploaded();
        assertEquals(vanilla[15 + 16 * 15], shown[15 + 16 * 15], "full block light kept");
        MC.renderFrame(0.0F);
        assertArrayEquals(shown, uploaded(), "rebuilt each frame, not darkened twice");
        // Index 16 * 15 is block light 0, sky light 15; & 0xFF takes the low byte, which is red in
        // ABGR.
        return new int[] {vanilla[16 * 15] & 0xFF, shown[16 * 15] & 0xFF};
    }

    static void assertDark(long t, float strength) throws Exception {
        int[] red = darkRed(t);
        // For example, strength 0.55 and vanilla red 200 expect 90, give or take 1.
        assertEquals(red[0] * (1 - strength), red[1], 1.0, "time " + t);
    }

    @Test
    void nightDarkensTheLightmapByTheSyncedStrengthAtEachHour() throws Exception {
        // With the default maximum 0.55: none at 6000, full at 18000, half at 12500 and 23500.
        assertDark(6000, 0);
        assertDark(12500, 0.275F);
        assertDark(18000, 0.55F);
        assertDark(23500, 0.275F);
        conf("night_darkness", "max_intensity", 0.8);
        assertDark(18000, 0.8F);
        conf("night_darkness", "max_intensity", 0.55);
    }

    /** RGB of a screen pixel away from the hotbar and crosshair, drawn right after the packet arrives. */
    static int pixel(Object packet) {
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> P), packet);
        // Alpha is masked off, so only RGB is compared.
        return MC.renderFrame(1.0F).getRGB(10, 10) & 0xFFFFFF;
    }

    static SyncPlayerStatusS2C temp(float offset) {
        return new SyncPlayerStatusS2C(1, 1, 1, 0, 1, 1, offset, 0);
    }

    /** The channel (16 red, 8 green, 0 blue) of a colour at alpha a over the black picture. */
    static void assertTint(int rgb, int shift, int colour, double a) {
        // Alpha is cut to whole 255ths first: 0.275 gives 70, so green 0x7A (122) expects 122 * 70
        // / 255, about 33.5.
        assertEquals((colour >> shift & 0xFF) * (int) (a * 255) / 255.0, rgb >> shift & 0xFF, 1.0);
    }

    @Test
    void radiationAndTemperatureTintThePicture() {
        // Temperature is set to 0 first, so only radiation can tint.
        pixel(temp(0));
        assertEquals(0, pixel(new RadsSyncS2C(0)));
        // The synced defaults: full tint (alpha 0.55) at 700 rads.
        assertTint(pixel(new RadsSyncS2C(350)), 8, 0x4C7A2E, 0.275);
        assertTint(pixel(new RadsSyncS2C(5000)), 8, 0x4C7A2E, 0.55);
        pixel(new RadsSyncS2C(0));
        assertEquals(0, pixel(temp(3)));
        // Peak sqrt(56/96) * 0.72 is about 0.55; the sine term keeps a between 0.7 and 1 of that
        // (0.385 to 0.55), with period 80.
        double a = Math.sqrt(56 / 96.0) * 0.72 * (0.7 + 0.3 * Math.sin(MC.f_91073_.m_46467_() / 80.0 * Math.PI * 2));
        // Cold tints blue and heat tints red, at the same alpha for -60 and 60.
        assertTint(pixel(temp(-60)), 0, 0x4A6EB8, a);
        assertTint(pixel(temp(60)), 16, 0xD07A3A, a);
        pixel(temp(0));
    }
}
