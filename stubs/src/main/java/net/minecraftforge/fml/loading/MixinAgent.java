// Stand-in for the host: Forge's mixin loading, done by a java agent so every class load is transformed.
package net.minecraftforge.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Loads Mixin as a java agent rather than through Forge's launcher. It collects the mixin configs
 * from every mods.toml, enters the DEFAULT phase, and then transforms each newly loaded class
 * outside the SKIP prefixes.
 */
public final class MixinAgent {
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
            "net/minecraftforge/fml/loading/Mixin", "org/junit/", "org/apache/maven/", "io/netty/", "com/google/"};

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // Every config must be known before the first target class loads.
        ClassLoader cl = MixinAgent.class.getClassLoader();
        for (Enumeration<URL> e = cl.getResources("META-INF/mods.toml"); e.hasMoreElements(); ) {
            URL url = e.nextElement();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                boolean inMixins = false;
                for (String line; (line = r.readLine()) != null; ) {
                    String t = line.trim();
                    // Only config lines under a [[mixins]] header count, and any other table
                    // header ends that section.
                    if (t.startsWith("[")) inMixins = t.equals("[[mixins]]");
                    Matcher m = CONFIG.matcher(t);
                    if (inMixins && m.find()) Mixins.addConfiguration(m.group(1));
                }
            }
        }
        MixinService.enterDefaultPhase();
        IMixinTransformer transformer = MixinService.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || name == null || redefined != null) return null;
                for (String s : SKIP) if (name.startsWith(s)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM drops exceptions from transformers silently; show them, as Forge's log would.
                    System.err.println("[Mixin] failed to transform " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
