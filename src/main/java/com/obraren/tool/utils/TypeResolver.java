/*
 * Finds the class behind a type argument of a generic interface that a class implements directly.
 * A list of bindings describes a path: the first picks a type argument of the chosen interface,
 * each later one picks an argument inside the type reached by the previous step, and the walk ends
 * with the class or raw type it reaches. The positions in the list must run 0, 1, 2 and so on, or
 * the call throws. A null target, no generic interfaces, an empty list, or an out-of-range
 * interface position or argument index gives null.
 */
package com.obraren.tool.utils;

import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 类型自动推导类，根据类所实现的泛型接口推导出其类型参数的实际类型
 */
public class TypeResolver {
    /**
     * position must equal the binding's index in the list; argumentIndex selects one type argument
     * at that depth.
     */
    public static class ArgumentBinding {
        public int position;
        public int argumentIndex;

        public ArgumentBinding() {
            super();
        }

        public ArgumentBinding(int position, int argumentIndex) {
            super();
            this.position = position;
            this.argumentIndex = argumentIndex;
        }
    }

    public static boolean hasGenericInterfaces(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        Type[] types = clazz.getGenericInterfaces();
        return (types != null) && (types.length > 0);
    }

    public static Class<?> resolveTypeArgument(Object obj, int position, List<ArgumentBinding> bindings) {
        if (obj == null) {
            return null;
        }
        // Only interfaces declared directly by the runtime class are searched;
        // getGenericInterfaces does not include interfaces declared on superclasses.
        Class<?> clazz = obj.getClass();
        return resolveInterfaceArgument(clazz, position, bindings);
    }

    /**
     * Each step uses one binding and descends into the chosen type argument. When the bindings run
     * out, or the current type is not parameterized, that type becomes the result. Example: for
     * Callback<Map<String, List<Integer>>> with argument indexes 0 then 1, step 0 reaches
     * Map<String, List<Integer>>, step 1 reaches List<Integer>, and the result is List.class. When
     * recursive is true, the first binding is reused at every depth.
     */
    private static Class<?> resolveRecursive(Type genericInterface, int startPosition, int endPostion, boolean recursive, List<ArgumentBinding> bindings) {
        if (recursive || startPosition < endPostion) {
            ArgumentBinding binding = recursive ? bindings.get(0) : bindings.get(startPosition);
            if (genericInterface instanceof ParameterizedType) {
                Type[] actualType = ((ParameterizedType) genericInterface).getActualTypeArguments();
                int typeLen = actualType.length;
                // An argument index outside the argument list ends the walk with null instead of
                // throwing.
                if (binding.argumentIndex < 0 || binding.argumentIndex >= typeLen) {
                    return null;
                }
                return resolveRecursive(actualType[binding.argumentIndex], startPosition + 1, endPostion, recursive, bindings);
            }
        }
        // Type variables, wildcards and generic array types are neither Class nor
        // ParameterizedType, so they give null. For example, a step that lands on T in Callback<T>
        // yields null.
        if (genericInterface instanceof Class) {
            return (Class<?>) genericInterface;
        } else if (genericInterface instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) genericInterface).getRawType();
        }
        return null;
    }

    private static void validateBindings(List<ArgumentBinding> bindings) {
        if (bindings == null || bindings.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        ArgumentBinding firstBinding = bindings.get(0);
        int len = bindings.size();
        for (int i = 0; i < len; ++i) {
            // Only positions are checked here; argument indexes are checked during the walk.
            if (i != bindings.get(i).position) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
        }
    }

    public static Class<?> resolveInterfaceArgument(Class<?> clazz, int interfacePosition, List<ArgumentBinding> bindings) {
        if (!hasGenericInterfaces(clazz) || bindings == null || bindings.isEmpty()) {
            return null;
        }
        Class<?> rst = null;
        Type[] genericInterfaces = clazz.getGenericInterfaces();
        int genericInterfaceLen = genericInterfaces.length;
        // An out-of-range interface position returns null without validating the bindings.
        if (interfacePosition >= 0 && interfacePosition < genericInterfaceLen) {
            // 验证bindings的正确性
            validateBindings(bindings);
            ArgumentBinding firstBinding = bindings.get(0);
            int len = bindings.size();
            rst = resolveRecursive(genericInterfaces[interfacePosition], 0, len, false, bindings);
        }
        return rst;
    }
}
