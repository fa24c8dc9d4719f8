/*
 * A Retrofit converter factory that chooses each service method's response converter by a marker
 * annotation. The Builder collects annotation-to-factory pairs in insertion order, and the first
 * pair also serves as the default. Only response bodies are routed. Request bodies fall to
 * Converter.Factory's default of null, so Retrofit asks its other factories for those.
 */
package com.zaldenix.retrofit2.converter.mixed;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands each service method's response to the converter of the annotation it carries
 * (@JSON or @XML); a method without one goes to the first converter added.
 */
public final class MixedConverterFactory extends Converter.Factory {

    /**
     * Runtime retention is needed so Retrofit can see the annotation in the method annotations it
     * passes in.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface JSON {
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface XML {
    }

    /**
     * An insertion-ordered map from the Builder; its first entry is the fallback.
     */
    private final Map<Class<? extends Annotation>, Converter.Factory> factories;

    private MixedConverterFactory(Map<Class<? extends Annotation>, Converter.Factory> factories) {
        this.factories = factories;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The first of the method's annotations that has a registered factory wins.
        for (Annotation annotation : annotations) {
            Converter.Factory factory = factories.get(annotation.annotationType());
            if (factory != null) {
                return factory.responseBodyConverter(type, annotations, retrofit);
            }
        }
        // With no match, the first factory added is used. If nothing was added, iterator().next()
        // throws NoSuchElementException.
        return factories.values().iterator().next().responseBodyConverter(type, annotations, retrofit);
    }

    public static final class Builder {
        private final Map<Class<? extends Annotation>, Converter.Factory> factories = new LinkedHashMap<>();

        public Builder add(Class<? extends Annotation> annotation, Converter.Factory factory) {
            // Adding the same annotation again replaces its factory but keeps its original place
            // in the order.
            factories.put(annotation, factory);
            return this;
        }

        public MixedConverterFactory build() {
            return new MixedConverterFactory(factories);
        }
    }
}
