/*
 * Reflection helpers: one checks whether a class can be loaded by name, and one finds a method up
 * the class hierarchy. MethodInvoker collects parameter types and arguments in declaration order,
 * then invoke resolves the method through findMethod and calls it either on the target or
 * statically.
 */
package com.youdao.sdk.other;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public abstract class ClassChecker {
    // Looks the method up in the class and then in its superclasses.
    public static Method findMethod(Class clazz, String method, Class... paramTypes) throws NoSuchMethodException {
        // getDeclaredMethod sees private methods too, but only those of one class, so the loop
        // climbs to each superclass. Once it passes Object, clazz becomes null and
        // NoSuchMethodException is thrown.
        while(clazz != null) {
            try {
                return clazz.getDeclaredMethod(method, paramTypes);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchMethodException();
    }

    public static boolean classExists(String className) {
        try {
            // Class.forName also initializes the class when it is found.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Each addParam type must equal the declared parameter type exactly, so primitive parameters
     * need types such as int.class.
     */
    public static class MethodInvoker {
        public final String methodName;
        public final Object target;
        public List<Class> paramTypes;
        public List<Object> args;
        public boolean isStatic;
        public Class targetClass;
        public boolean accessible;

        public MethodInvoker(Object target, String methodName) {
            this.target = target;
            this.methodName = methodName;
            this.paramTypes = new ArrayList();
            this.args = new ArrayList();
            // With a null target, targetClass stays null, and invoke fails with
            // NoSuchMethodException unless setStaticTarget is called first.
            this.targetClass = target != null ? target.getClass() : null;
        }

        public MethodInvoker addParam(Class clazz, Object object) {
            this.paramTypes.add(clazz);
            this.args.add(object);
            return this;
        }

        public MethodInvoker setStaticTarget(Class target) {
            this.isStatic = true;
            this.targetClass = target;
            return this;
        }

        public Object invoke() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Class[] clazz = new Class[this.paramTypes.size()];
            clazz = (Class[])this.paramTypes.toArray(clazz);
            Method m = ClassChecker.findMethod(this.targetClass, this.methodName, clazz);
            // Non-public methods need accessible set to true before invoke, or Method.invoke
            // throws IllegalAccessException.
            if (this.accessible) {
                m.setAccessible(true);
            }

            Object[] args = this.args.toArray();
            // Static calls pass null as the receiver and ignore target.
            return this.isStatic ? m.invoke((Object)null, args) : m.invoke(this.target, args);
        }
    }
}
