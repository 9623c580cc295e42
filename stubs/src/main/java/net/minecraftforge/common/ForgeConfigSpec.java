// Stand-in for the host: Forge's config spec, backed by a night-config TOML file under the config folder.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Path file;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public boolean isLoaded() { return config != null; }

    /**
     * Stand-in for Forge's config tracker: read the file (missing = all defaults), put every value that has the
     * wrong type back to its default and clamp numbers into range, and write the file back when anything changed.
     * A file that does not parse is replaced by the defaults, as Forge does.
     */
    public void load(Path path) {
        // Unlike Forge, nothing here posts a config loading event or watches the file, so edits
        // made while the game runs are only read on the next call to load.
        file = path;
        CommentedConfig cfg = TomlFormat.newConfig(LinkedHashMap::new);
        boolean dirty = !Files.exists(path);
        if (!dirty) {
            try (Reader r = Files.newBufferedReader(path)) {
                new TomlParser().parse(r, cfg, ParsingMode.REPLACE);
            } catch (ParsingException e) {
                cfg = TomlFormat.newConfig(LinkedHashMap::new);
                dirty = true;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Only defined values are checked, so keys the spec does not define stay in the file,
        // whereas Forge removes them when it corrects a config.
        for (ConfigValue<?> v : values) {
            Object raw = cfg.get(v.path);
            Object fixed = v.correct(raw);
            if (fixed != raw) {
                cfg.set(v.path, fixed);
                dirty = true;
            }
            if (v.comment != null) cfg.setComment(v.path, v.comment);
        }
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) cfg.setComment(e.getKey(), e.getValue());
        config = cfg;
        if (dirty) save();
    }

    public void save() {
        try {
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file)) {
                new TomlWriter().write(config, w);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> split(String path) { return Arrays.asList(path.split("\\.")); }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /** A comment given right before push() describes the section. */
        public Builder push(String path) {
            current.addAll(split(path));
            if (comment != null) sectionComments.put(List.copyOf(current), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) throw new IllegalArgumentException("Attempted to pop more elements than are present");
            current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value, String rangeNote) {
            if (rangeNote != null) value.comment = value.comment == null ? rangeNote : value.comment + "\n" + rangeNote;
            values.add(value);
            return value;
        }

        private List<String> path(String path) {
            List<String> full = new ArrayList<>(current);
            full.addAll(split(path));
            return full;
        }

        private String takeComment() {
            String c = comment;
            comment = null;
            return c;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> cls = defaultValue.getClass();
            return add(new ConfigValue<>(path(path), () -> defaultValue, cls::isInstance, takeComment()), null);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, takeComment()), null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max, takeComment()), "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max, takeComment()), "Range: " + min + " ~ " + max);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, () -> defaultValue, elementValidator);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ListValue<>(path(path), defaultSupplier, elementValidator, takeComment()), null);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values), new LinkedHashMap<>(sectionComments));
        }
    }

    /**
     * This stub has no set or save on a value; Forge's ConfigValue has both, and also caches what
     * get returns until the config reloads.
     */
    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final Supplier<T> defaultSupplier;
        final Predicate<Object> validator;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator, String comment) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.comment = comment;
        }

        public T getDefault() { return defaultSupplier.get(); }

        /** Throws before the config file is loaded, as Forge does. */
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) spec.config.get(path);
        }

        /** The value to keep: raw itself when valid, else a corrected one. */
        Object correct(Object raw) { return validator.test(raw) ? raw : getDefault(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) { super(path, () -> def, Boolean.class::isInstance, comment); }
    }

    /** A numeric value in [min, max]; a value of the wrong type goes back to the default, one out of range is clamped. */
    static class RangedValue<T extends Comparable<T>> extends ConfigValue<T> {
        private final Class<T> type;
        private final T min, max;

        RangedValue(List<String> path, Class<T> type, T def, T min, T max, String comment) {
            super(path, () -> def, type::isInstance, comment);
            this.type = type;
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!type.isInstance(raw)) return getDefault();
            T v = type.cast(raw);
            return v.compareTo(min) < 0 ? min : v.compareTo(max) > 0 ? max : raw;
        }
    }

    public static class IntValue extends RangedValue<Integer> {
        IntValue(List<String> path, int def, int min, int max, String comment) { super(path, Integer.class, def, min, max, comment); }
    }

    public static class DoubleValue extends RangedValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max, String comment) { super(path, Double.class, def, min, max, comment); }
    }

    /** Forge drops invalid elements of a list and uses the default when nothing valid is left. */
    static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;

        ListValue(List<String> path, Supplier<List<? extends T>> def, Predicate<Object> elementValidator, String comment) {
            super(path, def, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), comment);
            this.elementValidator = elementValidator;
        }

        @Override
        Object correct(Object raw) {
            if (validator.test(raw)) return raw;
            if (!(raw instanceof List<?> l)) return new ArrayList<>(getDefault());
            List<Object> kept = new ArrayList<>(l);
            kept.removeIf(elementValidator.negate());
            return kept.isEmpty() ? new ArrayList<>(getDefault()) : kept;
        }
    }
}
