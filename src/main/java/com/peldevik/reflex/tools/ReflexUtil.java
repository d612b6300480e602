package com.peldevik.reflex.tools;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers. Most take class and method names as strings, so a wrong name fails only at
 * run time.
 */
public class ReflexUtil {

    /**
     * 功能：获取 Class 实体类
     * 
     * @param className 类全名称 ，包含包.类
     * @return
     */
    public static Class<?> getClass(final String className) {
        // Null for a null name or a class that cannot be loaded. The error is dropped.
        if (className == null) {
            return null;
        } else {
            Class<?> classObj = null;
            try {
                classObj = Class.forName(className);
            } catch (Exception e) {
            }
            return classObj;
        }
    }

    /**
     * 功能：通过类路径点与参数数量, 获取方法信息
     * 
     * @param className
     * @param methodName
     * @param argsNum
     * @return
     */
    private static Class<?>[] getMethodInfo(final String className,
            final String methodName, final int argsNum) {
        // Returns the parameter types of the first public method, inherited ones included, whose
        // name equals the trimmed methodName and whose parameter count equals argsNum. Overloads
        // with the same count cannot be told apart. A count of zero or less gives null.
        if ((className == null) || (methodName == null) || (argsNum <= 0)) {
            return null;
        }
        Class<?>[] classTypes = null;
        try {
            final Class<?> classObj = Class.forName(className);
            final Method[] methods = classObj.getMethods();

            for (int i = 0; i < methods.length; i++) {
                final String name = methods[i].getName();
                // 判断方法名
                if (name.equals(methodName.trim())) {
                    System.out.println("方法名称:" + name);
                } else {
                    continue;
                }
                classTypes = methods[i].getParameterTypes();
                // 判断参数数量
                if ((classTypes != null) && (argsNum == classTypes.length)) {
                    return classTypes;
                }
            }
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 功能：通过类点的 class 实体, 获取方法信息
     * 
     * @param classObj
     * @param methodName
     * @param argsNum
     * @return
     */
    private static Class<?>[] getMethodInfo(final Class<?> classObj,
            final String methodName, final int argsNum) {
        // Same search as above, starting from a loaded class. Any error is printed and gives null.
        if ((classObj == null) || (methodName == null) || (argsNum <= 0)) {
            return null;
        }
        Class<?>[] classTypes = null;
        try {
            final Method[] methods = classObj.getMethods();
            // 循环方法，查询方法名称
            for (final Method method : methods) {
                final String name = method.getName();
                // 判断是 name is -> methodName
                if (name.equals(methodName.trim())) {
                    System.out.println("方法名称:" + name);
                } else {
                    continue;
                }
                classTypes = method.getParameterTypes();
                // 判断 classTypes 数组 是否为空, argsNum 数量等于 classType 数量的时候再进入 (重载机制)
                if ((classTypes != null) && (argsNum == classTypes.length)) {
                    return classTypes;
                }
            }
        } catch (final Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * * 功能：建立一个新的对象实例。 * * @param objectName(要载入类的名称) * * @return对象 * * @throws
     * Exception
     */
    public static Object newInstance(final String objectName) throws Exception {
        // Needs a public no-argument constructor. A null name gives null, and any other failure is
        // thrown.
        if (objectName == null) {
            return null;
        } else {
            final Class<?> newoneClass = Class.forName(objectName);// 动态确定类型
            final Constructor<?> ct = newoneClass.getConstructor();// 构造类型实例
            final Object newone = ct.newInstance();// 动态创建类的实例
            return newone;
        }
    }

    /**
     * 功能：建立一个新的对象实例。 *
     * 
     * @param objectName (要载入类的名称)
     * @param initargs (构造参数 数组)
     * @return 对象
     * @throws Exception
     */
    public static Object newInstance(final String objectName,
            final Object initargs[]) throws Exception {
        if (objectName == null) {
            return null;
        } else {
            final Class<?> newoneClass = Class.forName(objectName);// 动态确定类型
            // The constructor is matched by the exact runtime classes of the arguments. A subclass
            // or a boxed value will not match a declared supertype or primitive, and a null
            // element throws.
            final Class<?>[] paramTypes = new Class[initargs.length];
            int i = 0;
            for (final int n = initargs.length; i < n; i++) {
                paramTypes[i] = initargs[i].getClass();
            }
            final Constructor<?> ct = newoneClass.getConstructor(paramTypes);
            final Object newone = ct.newInstance(initargs);// 动态创建类的实例
            return newone;
        }
    }

    /**
     * 功能：获取静态属性值
     * 
     * @param className 类名
     * @param propertyName 指定名称
     * @return 值
     * @throws Exception
     */
    public Object getStaticProperty(final String className,
            final String propertyName) throws Exception {
        if (className == null) {
            return null;
        }
        // Finds public fields only. For a static field, get ignores the object passed in.
        final Class<?> ownerClass = Class.forName(className);// 动态确定类型
        final Field field = ownerClass.getField(propertyName);
        final Object property = field.get(ownerClass);
        
        return property;
    }

    /**
     * 功能：获取属性值
     * 
     * @param obj 当前对象
     * @param filedName 属性名
     * @return 值
     * @throws Exception
     */
    public Object getProperty(final Object obj, final String filedName)
            throws Exception {
        // Finds public fields only, inherited ones included. A null object throws.
        final Class<?> ownerClass = obj.getClass();
        final Field field = ownerClass.getField(filedName);
        final Object property = field.get(obj);
        return property;
    }

    /**
     * 功能：调用某类的静态方法。
     * 
     * @param className 类名
     * @param methodName 要调用的方法名
     * @param argsObj 参数对象
     * @return 方法返回值
     */
    public static Object doClassStaticMethod(final String className,
            final String methodName, final Object argsObj[]) {
        // Every failure, including a missing class or method, is swallowed and gives null.
        Object ret = null;
        try {
            // 准备要执行的类
            final Class<?> classObj = Class.forName(className);
            if (classObj != null) {
                // 获取方法的类型参数
                Class<?>[] types = new Class[argsObj.length];
                // The parameter types come from the first public method with that name and
                // argument count, not from the arguments.
                types = getMethodInfo(className, methodName, argsObj.length);
                final Method setname = classObj.getMethod(methodName, types);
                ret = setname.invoke(null, argsObj);// 调用静态方法
            }
        }
        // 对于未找到类或方法的处置
        catch (final Exception e) {
        }
        return ret;
    }

    /**
     * * 功能：执行反射的静态方法。 * * @param cls （动态执行的类名） * @param methodName （类的方法名称） * * @param
     * args (方法的参数) * * @return 方法的返回值 * * @throws Exception
     */
    public static Object invokeStaticMethod(final String cls,
            final String methodName, final Object args[]) throws Exception {
        final Class<?> ownerClass = Class.forName(cls);// 动态确定类型
        Class<?>[] types = new Class[args.length];
        types = getMethodInfo(cls, methodName, args.length);
        final Method method = ownerClass.getMethod(methodName, types);
        final Object lastRet = method.invoke(null, args);
        return lastRet;
    }

    /**
     * * 功能：执行反射方法。 * * @param objReturn （动态执行的对象） * @param methodName （类的方法名称） * *
     * @return 方法的返回值 * * @throws Exception
     */
    public static Object invokeMethod(final Object objReturn,
            final String methodName) throws Exception {
        // Matches only a public method with no parameters, looked up on the object's runtime
        // class.
        final Class<?> ownerClass = objReturn.getClass();
        final Method method = ownerClass.getMethod(methodName, new Class[] {});
        final Object lastRet = method.invoke(objReturn, new Object[] {});
        return lastRet;
    }

    /**
     * * 功能：执行反射方法。 * * @param objReturn （动态执行的对象） * @param methodName （类的方法名称）
     * @param paramType (参数类型)
     * @param param (参数实例对象)
     * * * @return 方法的返回值 * * @throws Exception
     */
    public static Object invokeMethod(final Object objReturn,
            final String methodName, final Class<?> paramType, final Object param)
            throws Exception {
        final Class<?> ownerClass = objReturn.getClass();
        // Matches the exact declared parameter type, so a primitive parameter needs the primitive
        // class, such as int.class.
        final Method method = ownerClass.getMethod(methodName, paramType);
        final Object lastRet = method.invoke(objReturn, param);
        return lastRet;
    }

    /**
     * * 功能：执行反射方法。 * * @param objReturn （动态执行的对象） * @param methodName （类的方法名称） * *
     * @param args (方法的参数) * * @return 方法的返回值 * * @throws Exception
     */
    public static Object invokeMethod(final Object objReturn,
            final String methodName, final Object args[]) throws Exception {
        final Class<?> ownerClass = objReturn.getClass();
        Class<?>[] types = new Class[args.length];
        // The types come from the name-and-count search. When that search finds nothing, getMethod
        // receives null, which it treats as an empty parameter list.
        types = getMethodInfo(objReturn.getClass(), methodName, args.length);
        final Method method = ownerClass.getMethod(methodName, types);
        final Object lastRet = method.invoke(objReturn, args);
        return lastRet;
    }

    /**
     * * 功能：判断对象是 X 类的成员。 * * @param obj （动态执行的对象） * @param cls （判断类） * * @return true or
     * false
     */
    public static boolean isInstance(final Object obj, final Class<?> cls) {
        // False for a null object. A null class throws.
        return cls.isInstance(obj);
    }
}
