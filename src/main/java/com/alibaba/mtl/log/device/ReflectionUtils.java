/*
 * Calls methods by name through reflection. Each helper looks the method up with
 * getDeclaredMethod, makes it accessible, and passes it to AdInfoProvider.invoke, returning that
 * call's result. The reflective exceptions listed in each catch are printed and turned into null,
 * which callers cannot tell apart from a method that returns null or void. Other runtime
 * exceptions, such as a NullPointerException for a null class or object, propagate.
 * invokeStaticByName resolves a class name first and then delegates to invokeStatic.
 */
package com.alibaba.mtl.log.device;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.dordeno.mobile.platform.machook.AdInfoProvider;
import com.velnonex.trace.Tracer;

public final class ReflectionUtils {

    public static Object invokeStatic(Class cls, String method) {
        long startTime = System.currentTimeMillis();
        Method m;
        try {
            // getDeclaredMethod sees only methods declared on this exact class, private ones
            // included, not inherited ones; setAccessible is what allows calling the private ones.
            m = cls.getDeclaredMethod(method);
            m.setAccessible(true);
            Object result = AdInfoProvider.invoke(m, null);
            Tracer.record(ReflectionUtils.class, "a", "(LClass;LString;)LObject;", startTime);
            return result;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Tracer.record(ReflectionUtils.class, "a", "(LClass;LString;)LObject;", startTime);
        return null;
    }

    public static Object invokeMethod(
            Object obj, String method, Object[] args, Class... argsClass) {
        long startTime = System.currentTimeMillis();
        Method m;
        try {
            // The lookup uses the object's runtime class, so a method declared only in a
            // superclass is not found and null is returned. argsClass must match the declared
            // parameter types exactly, for example int.class, not Integer.class.
            m = obj.getClass().getDeclaredMethod(method, argsClass);
            m.setAccessible(true);
            Object result = AdInfoProvider.invoke(m, obj, args);
            Tracer.record(ReflectionUtils.class, "a", "(LObject;LString;[LObject;[LClass;)LObject;", startTime);
            return result;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Tracer.record(ReflectionUtils.class, "a", "(LObject;LString;[LObject;[LClass;)LObject;", startTime);
        return null;
    }

    /**
     * Same lookup as invokeMethod, but for a method with no parameters, called with no arguments.
     */
    public static Object invokeNoArgMethod(Object obj, String method) {
        long startTime = System.currentTimeMillis();
        Method m;
        try {
            m = obj.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            Object result = AdInfoProvider.invoke(m, obj);
            Tracer.record(ReflectionUtils.class, "a", "(LObject;LString;)LObject;", startTime);
            return result;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Tracer.record(ReflectionUtils.class, "a", "(LObject;LString;)LObject;", startTime);
        return null;
    }

    public static Object invokeStaticByName(String cls, String method) {
        long startTime = System.currentTimeMillis();
        Class clazz;
        try {
            // Class.forName loads and initializes the class, so its static initializers run here;
            // an unknown name returns null without printing.
            clazz = Class.forName(cls);
        } catch (ClassNotFoundException e) {
            Tracer.record(ReflectionUtils.class, "a", "(LString;LString;)LObject;", startTime);
            return null;
        }
        if (clazz != null) {
            Object result = invokeStatic(clazz, method);
            Tracer.record(ReflectionUtils.class, "a", "(LString;LString;)LObject;", startTime);
            return result;
        }
        Tracer.record(ReflectionUtils.class, "a", "(LString;LString;)LObject;", startTime);
        return null;
    }
}
