/*
 * Shared base for request senders. It keeps an options field that the key and parameter checks
 * read. It also builds reflective ResponseBean types for a callback, wrapping either the
 * callback's type argument or a List of it. When the callback class's first generic interface has
 * no type arguments, both builders fall back to ResponseBean<Object>. Subclasses pass keys and
 * headers through the checks before building a request, then pick getType or getListType to tell a
 * JSON parser the reply's shape.
 */
package com.obraren.tool.network.core;

import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.TypeResolver;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseRequestSender implements RequestSender {

    /**
     * Read by validateKey and validateParams before every request; this class never assigns it.
     */
    protected RequestOptions options;

    /**
     * Passes the key through unchanged while options is null; otherwise the call ends in a
     * NullPointerException.
     */
    protected String validateKey(String defaultKey) {
        // options are never set; a non-null value is not supported
        if (options != null) {
            throw null;
        }
        return defaultKey;
    }

    protected <T> ParameterizedType getType(IResponse<T> response) {
        boolean isHasGeneric = true;
        Type[] type = response.getClass().getGenericInterfaces();
        if (type.length > 0 && type[0] instanceof ParameterizedType) {
            isHasGeneric = true;
        } else {
            isHasGeneric = false;
        }
        if (isHasGeneric) {
            // Only the first interface's first argument is used and it is cast to Class, so the
            // callback must name a plain class there; IResponse<User> gives ResponseBean<User>.
            Class actualType = (Class) ((ParameterizedType) type[0]).getActualTypeArguments()[0];
            return new ParameterizedTypeImpl(ResponseBean.class, new Type[]{actualType});
        } else {
            return new ParameterizedTypeImpl(ResponseBean.class, new Type[]{Object.class});
        }
    }

    protected HashMap<String, String> validateParams(HashMap<String, String> params) {
        // options are never set; a non-null value is not supported
        if (options != null) {
            throw null;
        }
        return params;
    }

    protected <T> ParameterizedType getListType(IResponse<T> response) {
        boolean isGeneric = true;
        Type[] type = response.getClass().getGenericInterfaces();
        if (type.length > 0 && type[0] instanceof ParameterizedType) {
            isGeneric = true;
        } else {
            isGeneric = false;
        }
        if (isGeneric) {
            List<TypeResolver.ArgumentBinding> bindings = new ArrayList<>();
            bindings.add(new TypeResolver.ArgumentBinding(0, 0));
            bindings.add(new TypeResolver.ArgumentBinding(1, 0));
            // Whatever class C the resolver returns is nested as ResponseBean<List<C>>.
            Class clazz = TypeResolver.resolveTypeArgument(response, 0, bindings);
            ParameterizedType typeList = new ParameterizedTypeImpl(List.class, new Class[]{clazz});
            return new ParameterizedTypeImpl(ResponseBean.class, new Type[]{typeList});
        } else {
            return new ParameterizedTypeImpl(ResponseBean.class, new Type[]{Object.class});
        }
    }

}
