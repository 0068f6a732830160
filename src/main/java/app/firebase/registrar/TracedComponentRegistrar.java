/*
 * Firebase registrar processor that wraps the factory of every named component, so that creating
 * the component is recorded as a trace section bearing its name. Unnamed components pass through
 * unchanged, and the returned list keeps the registrar's order.
 */
package app.firebase.registrar;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentRegistrar implements ComponentRegistrarProcessor {

    // Runs the component's own factory inside a trace section named after the component.
    private static Object invokeWithTrace(String name, Component component, ComponentContainer container) {
        try {
            // The pop sits in finally, so the trace stack stays balanced even when the factory
            // throws.
            FirebaseTrace.pushTrace(name);
            return component.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
        }
    }

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> list = new ArrayList<>();
        for (Component<?> component : componentRegistrar.getComponents()) {
            String name = component.getName();
            if (name != null) {
                // The original component is captured before reassignment so the new factory calls
                // the old one instead of itself.
                Component original = component;
                component = original.withFactory(container -> invokeWithTrace(name, original, container));
            }
            list.add(component);
        }
        return list;
    }
}
