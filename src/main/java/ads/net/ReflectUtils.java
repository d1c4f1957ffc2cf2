/*
 * Wraps Java reflection so callers can create objects, load classes, call static or instance
 * methods and read or write fields by name, skipping access checks with setAccessible. Every
 * helper except invokeMethod catches Exception and returns null or false. A null result can
 * therefore mean either a failure or a real null value. When no class loader is given, the loader
 * that loaded ReflectUtils is used.
 */
package ads.net;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Only constructors declared on the class itself are looked up, matched exactly by
     * parameterTypes, and null parameterTypes selects the no-arg constructor. The argument checks
     * throw inside the try, so they also end as a null return: parameterTypes {String.class} with
     * args null returns null.
     */
    public static Object newInstance(ClassLoader classLoader, String className, Class[] parameterTypes, Object[] args) {
        try {
            if (TextUtils.isEmpty(className)) {
                throw new IllegalArgumentException();
            }

            if (parameterTypes != null) {
                if (args == null) {

                    throw new IllegalArgumentException();
                }
                if (parameterTypes.length != args.length) {

                    throw new IllegalArgumentException();
                }
            }

            if (classLoader == null)
                classLoader = ReflectUtils.class.getClassLoader();

            Class clz = classLoader.loadClass(className);
            Constructor constructor = clz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object newInstance(String className, Class[] parameterTypes, Object[] args) {
        return newInstance(null, className, parameterTypes, args);
    }

    /**
     * Returns null for an empty name or for a class the loader cannot find.
     */
    public static Class loadClass(ClassLoader classLoader, String className) {
        try {
            if (TextUtils.isEmpty(className)) {
                throw new IllegalArgumentException();
            }
            if (classLoader == null)
                classLoader = ReflectUtils.class.getClassLoader();
            return classLoader.loadClass(className);
        } catch (Exception e) {
            return null;
        }
    }

    public static Class loadClass(String className) {
        return loadClass(null, className);
    }

    /**
     * Finds only methods declared directly on the named class, not inherited ones, unlike
     * invokeMethod. The call uses a null receiver, so naming an instance method fails and returns
     * null. An exception thrown by the target method also ends as null.
     */
    public static Object invokeStaticMethod(ClassLoader classLoader, String className, String methodName, Class[] parameterTypes, Object[] args) {
        try {
            if (TextUtils.isAnyEmpty(className, methodName)) {

                throw new IllegalArgumentException();
            }

            if (parameterTypes != null) {
                if (args == null) {

                    throw new IllegalArgumentException();
                }
                if (parameterTypes.length != args.length) {

                    throw new IllegalArgumentException();
                }
            }

            if (classLoader == null)
                classLoader = ReflectUtils.class.getClassLoader();

            Class clz = classLoader.loadClass(className);
            Method meth = clz.getDeclaredMethod(methodName, parameterTypes);
            meth.setAccessible(true);
            return meth.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] parameterTypes, Object[] args) {
        return invokeStaticMethod(null, className, methodName, parameterTypes, args);
    }

    /**
     * Walks from the runtime class up through its superclasses and reads the first field with that
     * name, so a subclass field hides a same-named superclass one. A read that fails at one level
     * moves on to the next superclass. A null obj, or a name found at no level, returns null.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        try {
            Class clz = obj.getClass();
            while (clz != null) {
                try {
                    Field f = clz.getDeclaredField(fieldName);
                    f.setAccessible(true);
                    return f.get(obj);
                } catch (Exception e) {
                    clz = clz.getSuperclass();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * When obj is itself a Class, the search starts at that class and the Class object is passed
     * to f.set, which fits static fields. Returns true only after a successful set. A failed set,
     * such as a type mismatch, is caught and the search continues upward, ending in false.
     */
    public static boolean setFieldValue(Object obj, String fieldName, Object o) {
        try {
            Class clz = (obj instanceof Class) ? (Class) obj : obj.getClass();
            while (clz != null) {
                try {
                    Field f = clz.getDeclaredField(fieldName);
                    f.setAccessible(true);
                    f.set(obj, o);
                    return true;
                } catch (Exception e) {
                    clz = clz.getSuperclass();
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike the other helpers, bad arguments throw IllegalArgumentException to the caller, and
     * lookup or invocation failures propagate as the declared checked exceptions.
     */
    public static Object invokeMethod(Class clz, String methodName, Class[] parameterTypes, Object obj, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (clz == null) {

            throw new IllegalArgumentException();
        }

        if (TextUtils.isEmpty(methodName)) {

            throw new IllegalArgumentException();
        }

        if (parameterTypes != null) {
            if (args == null) {

                throw new IllegalArgumentException();
            }
            if (parameterTypes.length != args.length) {

                throw new IllegalArgumentException();
            }
        }

        // Searches the class and its superclasses
        Method meth = null;
        // getDeclaredMethod either returns a match or throws, so the loop stops at the first class
        // up the hierarchy that declares the method with exactly these parameter types. Object's
        // null superclass ends the search.
        while (clz != null) {
            try {
                meth = clz.getDeclaredMethod(methodName, parameterTypes);
                if (meth != null) {

                    break;
                }
            } catch (NoSuchMethodException e) {
            }

            clz = clz.getSuperclass();
        }

        // meth is still null only when no class in the chain declared the method.
        if (meth == null) {
            throw new NoSuchMethodException();
        }

        if (!meth.isAccessible()) {
            meth.setAccessible(true);
        }

        // An exception thrown by the target method arrives wrapped in InvocationTargetException.
        return meth.invoke(obj, args);
    }

}
