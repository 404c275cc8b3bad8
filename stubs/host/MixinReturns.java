// The game's mixin transformer, done plainly: the @At("RETURN") injections of the mod's mixin configs, run where a stand-in hands them its return value.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinReturns {
    /** Handlers by "target class.method(descriptor)". */
    private static final Map<String, List<Method>> HANDLERS = new HashMap<>();

    private MixinReturns() {
    }

    /** Reads the mixin configs that META-INF/neoforge.mods.toml names and registers their RETURN injections. */
    public static void load() throws IOException, ClassNotFoundException {
        Matcher config = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(resource("META-INF/neoforge.mods.toml"));
        while (config.find()) {
            JsonObject json = new JsonParser().parse(resource(config.group(1))).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            for (String side : List.of("mixins", "client", "server")) {
                if (!json.has(side)) continue;
                for (JsonElement name : json.getAsJsonArray(side)) register(Class.forName(pkg + "." + name.getAsString()));
            }
        }
    }

    private static String resource(String path) throws IOException {
        try (InputStream in = MixinReturns.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IOException("Missing resource " + path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void register(Class<?> mixin) throws IOException {
        List<String> targets = new ArrayList<>();
        // @Mixin is kept in the class file only, so it is read with ASM
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String unused, Object value) {
                                    targets.add(value instanceof Type type ? type.getClassName() : ((String) value).replace('/', '.'));
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        for (Method method : mixin.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject == null || Arrays.stream(inject.at()).noneMatch(at -> at.value().equals("RETURN"))) continue;
            method.setAccessible(true);
            for (String target : targets) {
                // Selectors are matched as plain text, either as the name with its descriptor or
                // as the bare name, whereas Mixin also resolves wildcard and other selector forms.
                for (String spec : inject.method()) HANDLERS.computeIfAbsent(target + "." + spec, key -> new ArrayList<>()).add(method);
            }
        }
    }

    /** Runs the handlers injected at the return of owner.method (given with its descriptor) and gives back what they leave. */
    public static <R> R apply(Class<?> owner, String method, R value, Object... args) {
        List<Method> handlers = new ArrayList<>(HANDLERS.getOrDefault(owner.getName() + "." + method, List.of()));
        handlers.addAll(HANDLERS.getOrDefault(owner.getName() + "." + method.substring(0, method.indexOf('(')), List.of()));
        // The callback is always cancellable here, so any handler may call setReturnValue; Mixin
        // makes it cancellable only when @Inject sets cancellable = true, and otherwise
        // setReturnValue throws.
        CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, true, value);
        Object[] full = Arrays.copyOf(args, args.length + 1);
        full[args.length] = callback;
        for (Method handler : handlers) {
            try {
                // Handlers are invoked with no receiver, so only static handler methods can run;
                // Mixin also supports instance handlers, which run on the target object.
                handler.invoke(null, full);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return callback.getReturnValue();
    }
}
