package com.mivalio.BlockZ.client;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.StandInGame;

/** Shared steps: a config edit through the file and a reload, the camera spot of a rendered frame. */
final class ClientSteps {
    static void conf(String file, String key, Object value) throws Exception {
        Path p = FMLPaths.CONFIGDIR.get().resolve("warmc").resolve(file + ".toml");
        // (?m) anchors ^ and $ per line, and $1 keeps the indent and "key = ", so every line with
        // this key, in any section, gets the value.
        Files.writeString(p, Files.readString(p).replaceAll("(?m)^(\\s*" + key + " = ).*$", "$1" + value));
        StandInGame.get().reloadConfigs();
    }

    static Vec3 cam(Minecraft mc) {
        mc.renderFrame(1.0F);
        return mc.f_91063_.m_109153_().m_90583_();
    }
}
