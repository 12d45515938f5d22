/*
 * Stand-in for the delegates behind a Google Play services map (markers, shapes, tile overlays, UI
 * settings, and the map itself through MapRenderer): each keeps the values its options or setters
 * gave and answers get/set, tag, equality, hash code and removal. It draws nothing.
 */
package ir.zallenex.stubs;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class Model implements InvocationHandler {
    public final Map<String, Object> values = new HashMap<>();
    /** Implements the obfuscated delegate interface; the maps library calls it. */
    public final Object proxy;
    private final MapRenderer map;

    /** Starts from what each getter of the options answers, as "Title" for getTitle(). */
    Model(MapRenderer map, Class<?> type, Object options) {
        this.map = map;
        proxy = proxy(type, this);
        if (options != null) {
            for (Method getter : options.getClass().getMethods()) {
                String key = property(getter.getName());
                if (key != null && getter.getParameterCount() == 0
                        && getter.getDeclaringClass() == options.getClass()) {
                    try {
                        values.put(key, getter.invoke(options));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** An object of the interface type whose calls go to the handler. */
    public static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    @SuppressWarnings("unchecked")
    <T> T get(String key) {
        return (T) values.get(key);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        int count = args == null ? 0 : args.length;
        switch (name) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
            case "getId":
                return "delegate" + System.identityHashCode(proxy);
            case "remove":
                map.remove(this);
                return null;
            case "showInfoWindow":
                map.showInfoWindow(this);
                return null;
            case "hideInfoWindow":
                values.put("InfoWindowShown", false);
                return null;
            case "zze":
                values.put("Tag", args[0]);
                return null;
            case "zzk":
                return values.get("Tag");
            default:
        }
        // The obfuscated equalsRemote takes a delegate of its own type; hashCodeRemote is zzj().
        if (count == 1 && method.getParameterTypes()[0] == method.getDeclaringClass()) {
            return proxy == args[0];
        }
        if (count == 0 && name.equals("zzj")) {
            return System.identityHashCode(proxy);
        }
        // A setter only stores its argument under the name after "set", so a later getter returns
        // it; the real delegate also changes what the map draws, while nothing is drawn here.
        if (count == 1 && name.startsWith("set")) {
            values.put(name.substring(3), args[0]);
        }
        String key = property(name);
        Object value = key == null ? null : values.get(key);
        Class<?> type = method.getReturnType();
        if (value == null && type.isPrimitive() && type != void.class) {
            return Array.get(Array.newInstance(type, 1), 0);
        }
        return value;
    }

    private static String property(String name) {
        if (name.startsWith("get")) {
            return name.substring(3);
        }
        return name.startsWith("is") ? name.substring(2) : null;
    }
}
