/*
 * Builds the object graph behind the transport runtime. A builder collects the application
 * Context, build() constructs the component, and the constructor's initialize() creates each
 * provider once, in dependency order, with later providers taking earlier ones as inputs. The two
 * accessors then pull the runtime and the event store from those providers, and the ones wrapped
 * in DoubleCheck return one lazily created instance on every call. Every method records the
 * wall-clock time on entry and passes it to Tracer.onMethodEnd just before returning.
 */
package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.a.EventStore;
import com.google.android.datatransport.runtime.scheduling.a.ac;
import com.google.android.datatransport.runtime.scheduling.a.ai;
import com.velnonex.trace.Tracer;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

// Generated-style component that wires the providers behind the transport runtime.
final class DaggerTransportRuntimeComponent extends TransportRuntimeComponent {
  /**
   * All provider fields are assigned only in initialize(), which runs from the constructor, so
   * none is null once construction finishes.
   */
  private Provider<Executor> executor;
  private Provider<Context> applicationContext;
  private Provider backendContext;
  private Provider backendRegistry;
  private Provider schemaManager;
  /**
   * One DoubleCheck provider is handed to several consumers below, so all of them receive the same
   * store instance.
   */
  private Provider<com.google.android.datatransport.runtime.scheduling.a.j> eventStore;
  private Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.g> schedulingClock;
  private Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.s> schedulerConfig;
  private Provider<com.google.android.datatransport.runtime.scheduling.a_2> defaultScheduler;
  private Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.h> jobInitializer;
  private Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.o> jobRecovery;
  private Provider<TransportRuntime> transportRuntime;

  private static final class Builder implements TransportRuntimeComponent.Builder {
    /**
     * Stays null until a context is supplied, and build() refuses to proceed while it is null.
     */
    private Context applicationContext;

    private Builder() {
      long currentTimeMillis = System.currentTimeMillis();
      Tracer.onMethodEnd(DaggerTransportRuntimeComponent.Builder.class, "<init>", "()V", currentTimeMillis);
    }

    @Override
    public TransportRuntimeComponent.Builder setApplicationContext(Context context) {
      long currentTimeMillis = System.currentTimeMillis();
      // Delegates so the null check lives in one place, and returns the concrete builder typed as
      // the interface builder.
      DaggerTransportRuntimeComponent.Builder builder = withApplicationContext(context);
      Tracer.onMethodEnd(DaggerTransportRuntimeComponent.Builder.class, "setApplicationContext",
          "(LContext;)LTransportRuntimeComponent$Builder;", currentTimeMillis);
      return builder;
    }

    public DaggerTransportRuntimeComponent.Builder withApplicationContext(Context context) {
      long currentTimeMillis = System.currentTimeMillis();
      // checkNotNull throws NullPointerException here, so a null context fails when it is set
      // rather than later in build().
      this.applicationContext = Preconditions.checkNotNull(context);
      Tracer.onMethodEnd(DaggerTransportRuntimeComponent.Builder.class, "setApplicationContext",
          "(LContext;)LDaggerTransportRuntimeComponent$Builder;", currentTimeMillis);
      return this;
    }

    @Override
    public TransportRuntimeComponent build() {
      long currentTimeMillis = System.currentTimeMillis();
      // Throws IllegalStateException naming Context when no context was ever set.
      Preconditions.checkBuilderRequirement(applicationContext, Context.class);
      // Each build() call makes a new component with its own providers, so two builds give two
      // separate sets of memoized instances.
      DaggerTransportRuntimeComponent component = new DaggerTransportRuntimeComponent(applicationContext);
      Tracer.onMethodEnd(DaggerTransportRuntimeComponent.Builder.class, "build",
          "()LTransportRuntimeComponent;", currentTimeMillis);
      return component;
    }
  }

  public static TransportRuntimeComponent.Builder builder() {
    long currentTimeMillis = System.currentTimeMillis();
    // The constructor is private, so this is the only way to get a builder, and each call returns
    // a fresh one.
    DaggerTransportRuntimeComponent.Builder builder = new DaggerTransportRuntimeComponent.Builder();
    Tracer.onMethodEnd(DaggerTransportRuntimeComponent.class, "builder",
        "()LTransportRuntimeComponent$Builder;", currentTimeMillis);
    return builder;
  }

  private DaggerTransportRuntimeComponent(Context applicationContextParam) {
    long currentTimeMillis = System.currentTimeMillis();
    initialize(applicationContextParam);
    Tracer.onMethodEnd(DaggerTransportRuntimeComponent.class, "<init>", "(LContext;)V", currentTimeMillis);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Context applicationContextParam) {
    long currentTimeMillis = System.currentTimeMillis();
    // DoubleCheck memoizes the executor, so every consumer below shares a single instance.
    this.executor = DoubleCheck.provider(j.b());
    this.applicationContext = InstanceFactory.create(applicationContextParam);
    // The assignment expression stores the factory in the raw backendContext field and also keeps
    // a typed local, which the next statement needs as the concrete factory type. This provider is
    // not wrapped in DoubleCheck.
    com.google.android.datatransport.runtime.backends.j backendContextFactory =
        (com.google.android.datatransport.runtime.backends.j)
            (this.backendContext =
                com.google.android.datatransport.runtime.backends.j.a(
                    applicationContext,
                    com.google.android.datatransport.runtime.d.c_2.b(),
                    com.google.android.datatransport.runtime.d.d_2.b()));
    this.backendRegistry =
        DoubleCheck.provider(
            com.google.android.datatransport.runtime.backends.l.a(applicationContext, backendContextFactory));
    this.schemaManager =
        ai.a(
            applicationContext,
            com.google.android.datatransport.runtime.scheduling.a.f.b(),
            com.google.android.datatransport.runtime.scheduling.a.g.b());
    // This must come after schemaManager is assigned, because that field is passed in here. Moving
    // it earlier would pass null.
    this.eventStore =
        DoubleCheck.provider(
            ac.a(
                com.google.android.datatransport.runtime.d.c_2.b(),
                com.google.android.datatransport.runtime.d.d_2.b(),
                com.google.android.datatransport.runtime.scheduling.a.h.b(),
                schemaManager));
    // Same pattern as above: the field keeps the provider, and the typed local feeds the
    // schedulerConfig factory.
    com.google.android.datatransport.runtime.scheduling.g schedulingClockFactory =
        (com.google.android.datatransport.runtime.scheduling.g)
            (this.schedulingClock =
                com.google.android.datatransport.runtime.scheduling.g.a(
                    com.google.android.datatransport.runtime.d.c_2.b()));
    // This depends on eventStore and schedulingClockFactory, which are both assigned above.
    com.google.android.datatransport.runtime.scheduling.i schedulerConfigFactory =
        (com.google.android.datatransport.runtime.scheduling.i)
            (this.schedulerConfig =
                com.google.android.datatransport.runtime.scheduling.i.a(
                    applicationContext,
                    (Provider) eventStore,
                    schedulingClockFactory,
                    com.google.android.datatransport.runtime.d.d_2.b()));
    // The same eventStore provider fills two parameter slots. The raw casts bridge its declared
    // type to what each slot expects.
    this.defaultScheduler =
        com.google.android.datatransport.runtime.scheduling.d_2.a(
            executor, backendRegistry, schedulerConfigFactory, (Provider) eventStore, (Provider) eventStore);
    // this.schedulerConfig is the same object as schedulerConfigFactory, passed here through the
    // field.
    this.jobInitializer =
        com.google.android.datatransport.runtime.scheduling.jobscheduling.n.a(
            applicationContext,
            backendRegistry,
            (Provider) eventStore,
            this.schedulerConfig,
            executor,
            (Provider) eventStore,
            com.google.android.datatransport.runtime.d.c_2.b());
    // This uses the executor, eventStore and schedulerConfig providers shared with the scheduler
    // and the job initializer.
    this.jobRecovery =
        com.google.android.datatransport.runtime.scheduling.jobscheduling.r.a(
            executor, (Provider) eventStore, this.schedulerConfig, (Provider) eventStore);
    // This is built last because it consumes defaultScheduler, jobInitializer and jobRecovery.
    // DoubleCheck makes the runtime a single per-component instance.
    this.transportRuntime =
        DoubleCheck.provider(
            t.a(
                com.google.android.datatransport.runtime.d.c_2.b(),
                com.google.android.datatransport.runtime.d.d_2.b(),
                (Provider) defaultScheduler,
                jobInitializer,
                jobRecovery));
    Tracer.onMethodEnd(DaggerTransportRuntimeComponent.class, "initialize", "(LContext;)V", currentTimeMillis);
  }

  @Override
  TransportRuntime getTransportRuntime() {
    long currentTimeMillis = System.currentTimeMillis();
    // The first call creates the runtime through the provider chain, and later calls return that
    // same instance.
    TransportRuntime runtime = transportRuntime.get();
    Tracer.onMethodEnd(DaggerTransportRuntimeComponent.class, "getTransportRuntime",
        "()LTransportRuntime;", currentTimeMillis);
    return runtime;
  }

  @Override
  EventStore getEventStore() {
    long currentTimeMillis = System.currentTimeMillis();
    // This returns the same memoized store that the schedulers and jobs were given.
    EventStore store = eventStore.get();
    Tracer.onMethodEnd(DaggerTransportRuntimeComponent.class, "getEventStore", "()LEventStore;", currentTimeMillis);
    return store;
  }
}
