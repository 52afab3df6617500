/*
 * Holds the process-wide routing setup that Navigation and RouteInterceptor read: rewriters,
 * interceptors, validators keyed by target class, a result listener, and the resolver registry.
 * init lets the Initializer fill these, then builds the registry; from() hands out Starters once
 * init has run. The second style, initialize plus with(), installs a module's path converters,
 * ticket interceptors and a ScheduleProvider. Each with() wraps a context or fragment in a
 * launcher for a RequestManager.
 */
package org.dalmemex.flight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import org.dalmemex.flight.launcher.CompatFragmentLauncher;
import org.dalmemex.flight.launcher.ContextLauncher;
import org.dalmemex.flight.launcher.FragmentLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide router configuration, one router for both call styles. Must be configured through
 * init before from() is used, and through initialize before with() is used.
 */
public class Flight {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile Flight instance;
    private static volatile boolean initialized;
    ResolverRegistry registry;
    private Map<Class, Validator> validators;
    /**
     * Navigation.out notifies this listener before the per-call listener, on every outcome.
     */
    GlobalResultListener globalListener;
    /**
     * RouteInterceptor reads these in insertion order; the first rewriter that returns a builder
     * wins.
     */
    List<Rewriter> rewriters;
    /**
     * Navigation copies this list for each call and appends the routing step at the end.
     */
    List<Interceptor> interceptors;
    ScheduleProvider scheduleProvider;
    List<TicketInterceptor> ticketInterceptors;

    private Flight() {
        validators = new HashMap<>();
        rewriters = new ArrayList<>();
        interceptors = new ArrayList<>();
        ticketInterceptors = new ArrayList<>();
    }

    public static Flight getInstance() {
        if (instance == null) {
            synchronized (Flight.class) {
                if (instance == null) {
                    instance = new Flight();
                }
            }
        }
        return instance;
    }

    public static void init(@NonNull Initializer initializer) {
        if (!initialized) {
            Flight flight = getInstance();
            initializer.onFlightInit(flight);
            // onFlightInit runs before this line, so getRegistry is still null inside it;
            // registerComponents is called from the registry's constructor.
            flight.registry = new ResolverRegistryImpl(initializer);
            initialized = true;
        }
    }

    public static Starter from(Object target) {
        if (!initialized) {
            throw new IllegalStateException("Flight not Initialize");
        }
        return new Starter(target);
    }

    /**
     * Sets up the component table of the ticket style; only the first call has effect. The module
     * adds its path converters and interceptors first, then its precast fills the table.
     */
    public static void initialize(@NonNull FlightModule module) {
        Flight flight = getInstance();
        synchronized (Flight.class) {
            // A non-null provider marks the module as installed, and later calls are ignored.
            if (flight.scheduleProvider == null) {
                Builder builder = new Builder();
                module.initialize(builder);
                flight.ticketInterceptors.addAll(builder.interceptors);
                flight.scheduleProvider = new ScheduleProvider(module, builder.pathConvertFactories);
            }
        }
    }

    public static RequestManager with(@NonNull Context context) {
        return new RequestManager(getInitialized(), new ContextLauncher(context));
    }

    public static RequestManager with(@NonNull Fragment fragment) {
        return new RequestManager(getInitialized(), new CompatFragmentLauncher(fragment));
    }

    public static RequestManager with(@NonNull android.app.Fragment fragment) {
        return new RequestManager(getInitialized(), new FragmentLauncher(fragment));
    }

    /**
     * Checks the ticket-style setup only; init alone does not satisfy it.
     */
    private static Flight getInitialized() {
        Flight flight = getInstance();
        if (flight.scheduleProvider == null) {
            throw new IllegalStateException("Flight not Initialize");
        }
        return flight;
    }

    public ScheduleProvider scheduleProvider() {
        return scheduleProvider;
    }

    public void addRewriter(Rewriter rewriter) {
        if (rewriter != null) {
            rewriters.add(rewriter);
        }
    }

    public <T> void registerValidator(Class<T> targetClass, Validator<T> validator) {
        if (targetClass != null && validator != null) {
            // The first validator registered for a class is kept; later ones for the same class
            // are dropped.
            if (!validators.containsKey(targetClass)) {
                validators.put(targetClass, validator);
            }
        }
    }

    public void addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    public void setOnGlobalResultListener(GlobalResultListener globalListener) {
        this.globalListener = globalListener;
    }

    Validator findValidator(Class targetClass) {
        if (targetClass == null) {
            return null;
        }
        Validator validator;
        Class clazz = targetClass;
        // Walks the superclass chain and returns the validator of the closest registered class.
        // Example: with a validator for Activity only, a subclass target finds it after one step
        // up. Interfaces are never checked.
        while (clazz != null) {
            validator = validators.get(clazz);
            if (validator != null) {
                return validator;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }


    public ResolverRegistry getRegistry() {
        return registry;
    }

    /**
     * Collects the path converters and interceptors a FlightModule installs.
     */
    public static final class Builder {
        private final List<PathConvertFactory> pathConvertFactories = new ArrayList<>();
        private final List<TicketInterceptor> interceptors = new ArrayList<>();

        Builder() {
        }

        /**
         * Null factories and null interceptors are skipped; both methods return the builder for
         * chaining.
         */
        public Builder addPathConvertFactory(PathConvertFactory factory) {
            if (factory != null) {
                pathConvertFactories.add(factory);
            }
            return this;
        }

        public Builder addInterceptor(TicketInterceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }
    }
}
