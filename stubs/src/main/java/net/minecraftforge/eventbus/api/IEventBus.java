// Stand-in for Forge's event bus: register(Class) takes the class's static @SubscribeEvent methods; post(event)
// calls each whose parameter type the event is, skipping the rest once it is cancelled, and answers whether it was.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IEventBus {
    private final List<Method> listeners = new CopyOnWriteArrayList<>();

    public void register(Class<?> type) {
        for (Method method : type.getMethods())
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) && !listeners.contains(method)) listeners.add(method);
    }

    public boolean post(Event event) {
        for (Method method : listeners) {
            if (event.isCanceled() || !method.getParameterTypes()[0].isInstance(event)) continue;
            try { method.invoke(null, event); }
            catch (InvocationTargetException error) { throw new IllegalStateException(error.getCause()); }
            catch (IllegalAccessException error) { throw new IllegalStateException(error); }
        }
        return event.isCanceled();
    }
}
