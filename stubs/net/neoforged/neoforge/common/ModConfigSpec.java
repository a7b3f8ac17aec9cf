// Stand-in for NeoForge's config spec, on night-config's TOML: values with defaults, comments and validators.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Reads the file into the values; an absent file is written with the defaults and the comments. */
    public void load(Path file) throws IOException {
        if (!Files.exists(file)) {
            CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
            for (ConfigValue<?> v : values) {
                config.set(v.path, v.defaultValue);
                if (v.comment != null) config.setComment(v.path, v.comment);
            }
            sectionComments.forEach(config::setComment);
            Files.createDirectories(file.getParent());
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        }
        // Only an absent file gets written; values that are missing or of the wrong kind fall back
        // to the default in memory, but unlike NeoForge the file is never corrected and saved.
        try (Reader r = Files.newBufferedReader(file)) {
            CommentedConfig config = TomlFormat.instance().createParser().parse(r);
            for (ConfigValue<?> v : values) v.load(config.get(v.path));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        /** The value read, or null when it is absent or of the wrong kind. */
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.reader = reader;
            this.value = defaultValue;
        }

        private void load(Object raw) {
            T read = reader.apply(raw);
            value = read == null ? defaultValue : read;
        }

        /**
         * Before load this returns the default, unlike NeoForge, whose config values throw when
         * read before their config is loaded.
         */
        public T get() { return value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        /** Comments the next section or value. */
        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /** A list whose entries the validator rejects are dropped when it is read. */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                                                             Supplier<T> newElement, Predicate<Object> elementValidator) {
            // The newElement supplier is ignored in this stub; NeoForge keeps it to create new
            // entries when the list is edited in its config screen.
            @SuppressWarnings("unchecked")
            Function<Object, List<? extends T>> reader = raw -> raw instanceof List<?> l
                ? (List<? extends T>) l.stream().filter(elementValidator).toList() : null;
            return add(new ConfigValue<>(key(name), comment, defaultValue, reader));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), comment, defaultValue));
        }

        private List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            return key;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values), sectionComments); }
    }
}
