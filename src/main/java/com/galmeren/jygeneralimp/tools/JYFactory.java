package com.galmeren.jygeneralimp.tools;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Creates the plug-ins the settings name by class name. A class with a static getInstance() is
 * asked for its one instance; any other is built with its no-arg constructor. An empty name (the
 * statistics setting when none ship) or one that cannot be loaded or built gives null.
 */
public class JYFactory {
    public static Object newPluginNoParam(String className) {
        if (className == null || className.trim().isEmpty()) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            try {
                // getMethod finds only public methods, inherited ones included. A public but
                // non-static getInstance falls through to the constructor.
                Method getInstance = clazz.getMethod("getInstance");
                if (Modifier.isStatic(getInstance.getModifiers())) {
                    return getInstance.invoke(null);
                }
            } catch (NoSuchMethodException e) {
                // no singleton: built below
            }
            // Needs an accessible no-arg constructor; a private one fails here and gives null.
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
