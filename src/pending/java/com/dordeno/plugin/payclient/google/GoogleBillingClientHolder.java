/*
 * Owns a single Play Billing BillingClient. createBillingClient builds the client on the main
 * thread and starts connecting. executeServiceRequest runs a caller's success or failure callback
 * once a connection is settled. Connection work is posted through TaskExecutor, and the block flag
 * stops a second attempt from starting while one is in flight; an overlapping request gets its
 * failure callback instead of waiting. Connection events pass through an internal listener that
 * forwards them to the registered GooglePaymentMgr.ConnectionListener. release ends the connection
 * and clears all state, so createBillingClient must run again before further requests.
 */
package com.dordeno.plugin.payclient.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.velnonex.trace.Tracer;

import util.thread.task.executor.TaskExecutor;

/**
 * Holds the Billing Client instance.
 */
class GoogleBillingClientHolder {
     /**
      * Assigned only inside the main-thread runnable posted by createBillingClient, so it is null
      * until that runnable has executed.
      */
     private BillingClient billingClient;
     /**
      * May be null; the forwarding listener then drops events.
      */
     private GooglePaymentMgr.ConnectionListener outerConnectionListener;
     // Set while a connection attempt or a request is in progress.
     private boolean block;

     GoogleBillingClientHolder() {
          long currentTimeMillis = System.currentTimeMillis();
          Tracer.logTiming(GoogleBillingClientHolder.class, "<init>", "()V", currentTimeMillis);
     }

     /**
      * Replaces any earlier listener; release clears it.
      */
     void registerConnectionListener(GooglePaymentMgr.ConnectionListener connectionListener) {
          long currentTimeMillis = System.currentTimeMillis();
          this.outerConnectionListener = connectionListener;
          Tracer.logTiming(GoogleBillingClientHolder.class, "registerConnectionListener",
                  "(LGooglePaymentMgr$ConnectionListener;)V", currentTimeMillis);
     }

     /**
      * billingClientCreator may be null; when present it receives the new client before the
      * connection starts.
      */
     void createBillingClient(final Context context, final PurchasesUpdatedListener listener,
                              final BillingClientCreator billingClientCreator) {
          long currentTimeMillis = System.currentTimeMillis();
          // block is read here on the calling thread, while it is set on the main thread; while it
          // is set, no new client is built.
          if (block) {
               Tracer.logTiming(GoogleBillingClientHolder.class, "createBillingClient",
                       "(LContext;LPurchasesUpdatedListener;LGoogleBillingClientHolder$BillingClientCreator;)V",
                       currentTimeMillis);
               return;
          }
          executeOnMainThread(new Runnable() {
               {
                    long currentTimeMillis = System.currentTimeMillis();
                    Tracer.logTiming(getClass(), "<init>",
                            "(LGoogleBillingClientHolder;LContext;LPurchasesUpdatedListener;LGoogleBillingClientHolder$BillingClientCreator;)V",
                            currentTimeMillis);
               }

               @Override
               public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // listener receives purchase updates from this client.
                    billingClient = BillingClient.newBuilder(context).enablePendingPurchases()
                            .setListener(listener).build();
                    if (billingClientCreator != null) {
                         billingClientCreator.onBillingClientCreated(billingClient);
                    }
                    // Called directly rather than posted, since this code already runs on the main
                    // thread; with null callbacks it only connects and reports through
                    // connectionListener.
                    startServiceConnection().run();
                    Tracer.logTiming(getClass(), "run", "()V", currentTimeMillis);
               }
          });
          Tracer.logTiming(GoogleBillingClientHolder.class, "createBillingClient",
                  "(LContext;LPurchasesUpdatedListener;LGoogleBillingClientHolder$BillingClientCreator;)V",
                  currentTimeMillis);
     }

     /**
      * endConnection is called only for a ready client; clearing block lets a later
      * createBillingClient go ahead.
      */
     void release() {
          long currentTimeMillis = System.currentTimeMillis();
          if (billingClient != null && billingClient.isReady()) {
               billingClient.endConnection();
          }
          billingClient = null;
          outerConnectionListener = null;
          block = false;
          Tracer.logTiming(GoogleBillingClientHolder.class, "release", "()V", currentTimeMillis);
     }

     /**
      * Both callbacks are optional. Success runs if the client is ready or setup returns code 0.
      * Failure runs if another attempt is in flight or setup fails. Neither runs on a disconnect
      * or when there is no client.
      */
     void executeServiceRequest(final Runnable executeOnSuccess,
                                final Runnable executeOnFail) {
          long currentTimeMillis = System.currentTimeMillis();
          // startServiceConnection is evaluated here on the calling thread, so the billingClient
          // null check happens now. A request made before the creation runnable has run becomes a
          // no-op, and neither callback fires.
          executeOnMainThread(startServiceConnection(executeOnSuccess, executeOnFail));
          Tracer.logTiming(GoogleBillingClientHolder.class, "executeServiceRequest", "(LRunnable;LRunnable;)V",
                  currentTimeMillis);
     }

     /**
      * Reads outerConnectionListener when each event happens, so a listener registered after
      * connecting began still gets the result.
      */
     private final GooglePaymentMgr.ConnectionListener connectionListener = new GooglePaymentMgr.ConnectionListener() {
          {
               long currentTimeMillis = System.currentTimeMillis();
               Tracer.logTiming(getClass(), "<init>", "(LGoogleBillingClientHolder;)V", currentTimeMillis);
          }

          @Override
          public void onStartConnecting() {
               long currentTimeMillis = System.currentTimeMillis();
               if (outerConnectionListener != null) {
                    outerConnectionListener.onStartConnecting();
               }
               Tracer.logTiming(getClass(), "onStartConnecting", "()V", currentTimeMillis);
          }

          @Override
          public void onConnected(boolean result, String code) {
               long currentTimeMillis = System.currentTimeMillis();
               if (outerConnectionListener != null) {
                    outerConnectionListener.onConnected(result, code);
               }
               Tracer.logTiming(getClass(), "onConnected", "(ZLString;)V", currentTimeMillis);
          }

          @Override
          public void onDisconnected() {
               long currentTimeMillis = System.currentTimeMillis();
               if (outerConnectionListener != null) {
                    outerConnectionListener.onDisconnected();
               }
               Tracer.logTiming(getClass(), "onDisconnected", "()V", currentTimeMillis);
          }
     };

     /**
      * Connects without callbacks; used right after a client is created.
      */
     private Runnable startServiceConnection() {
          long currentTimeMillis = System.currentTimeMillis();
          Runnable runnable = startServiceConnection(null, null);
          Tracer.logTiming(GoogleBillingClientHolder.class, "startServiceConnection", "()LRunnable;", currentTimeMillis);
          return runnable;
     }

     /**
      * Returns the connection runnable without running it; the caller decides where it executes.
      */
     private Runnable startServiceConnection(final Runnable executeOnSuccess,
                                             final Runnable executeOnFail) {
          long currentTimeMillis = System.currentTimeMillis();
          // Without a client, the runnable only traces, so neither callback is ever invoked.
          if (billingClient == null) {
               Runnable noOp = new Runnable() {
                    {
                         long currentTimeMillis = System.currentTimeMillis();
                         Tracer.logTiming(getClass(), "<init>", "(LGoogleBillingClientHolder;)V", currentTimeMillis);
                    }

                    @Override
                    public void run() {
                         Tracer.logTiming(getClass(), "run", "()V", System.currentTimeMillis());
                    }
               };
               Tracer.logTiming(GoogleBillingClientHolder.class, "startServiceConnection",
                       "(LRunnable;LRunnable;)LRunnable;", currentTimeMillis);
               return noOp;
          }
          Runnable connection = new Runnable() {
               {
                    long currentTimeMillis = System.currentTimeMillis();
                    Tracer.logTiming(getClass(), "<init>", "(LGoogleBillingClientHolder;LRunnable;LRunnable;)V",
                            currentTimeMillis);
               }

               @Override
               public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A request arriving while a setup is pending fails at once rather than
                    // waiting. For example, a second executeServiceRequest posted during
                    // startConnection runs its executeOnFail.
                    if (block) {
                         if (executeOnFail != null) {
                              executeOnFail.run();
                         }
                         Tracer.logTiming(getClass(), "run", "()V", currentTimeMillis);
                         return;
                    }
                    // Set before the readiness check so that the success callback runs with block
                    // set.
                    block = true;
                    // Already connected: success runs immediately and block is cleared at once, so
                    // no connection events fire.
                    if (billingClient.isReady()) {
                         if (executeOnSuccess != null) {
                              executeOnSuccess.run();
                         }
                         block = false;
                         Tracer.logTiming(getClass(), "run", "()V", currentTimeMillis);
                         return;
                    }
                    // The listener is told about the attempt before startConnection is issued.
                    connectionListener.onStartConnecting();
                    billingClient.startConnection(new BillingClientStateListener() {
                         {
                              long currentTimeMillis = System.currentTimeMillis();
                              Tracer.logTiming(getClass(), "<init>", "(LGoogleBillingClientHolder$4;)V",
                                      currentTimeMillis);
                         }

                         @Override
                         public void onBillingSetupFinished(BillingResult billingResult) {
                              long currentTimeMillis = System.currentTimeMillis();
                              // Code 0 is the Play Billing OK response. The success callback runs
                              // before onConnected(true, "0"); a failure reports its code as text,
                              // for example 3 becomes "3".
                              if (billingResult.getResponseCode() == 0) {
                                   if (executeOnSuccess != null) {
                                        executeOnSuccess.run();
                                   }
                                   connectionListener.onConnected(true, String.valueOf(0));
                              } else {
                                   if (executeOnFail != null) {
                                        executeOnFail.run();
                                   }
                                   connectionListener.onConnected(false, String.valueOf(billingResult.getResponseCode()));
                              }
                              // Cleared on both outcomes, so the next request can start a fresh
                              // attempt.
                              block = false;
                              Tracer.logTiming(getClass(), "onBillingSetupFinished", "(LBillingResult;)V",
                                      currentTimeMillis);
                         }

                         @Override
                         public void onBillingServiceDisconnected() {
                              long currentTimeMillis = System.currentTimeMillis();
                              // After a disconnect neither callback runs; isReady is then false,
                              // so the next request reconnects.
                              connectionListener.onDisconnected();
                              block = false;
                              Tracer.logTiming(getClass(), "onBillingServiceDisconnected", "()V", currentTimeMillis);
                         }
                    });
                    Tracer.logTiming(getClass(), "run", "()V", currentTimeMillis);
               }
          };
          Tracer.logTiming(GoogleBillingClientHolder.class, "startServiceConnection",
                  "(LRunnable;LRunnable;)LRunnable;", currentTimeMillis);
          return connection;
     }

     /**
     * Run specified runnable code on the main thread.
     */
     private void executeOnMainThread(final Runnable runnable) {
          long currentTimeMillis = System.currentTimeMillis();
          TaskExecutor.getInstance().executeOnMainThread(new Runnable() {
               {
                    long currentTimeMillis = System.currentTimeMillis();
                    Tracer.logTiming(getClass(), "<init>", "(LGoogleBillingClientHolder;LRunnable;)V",
                            currentTimeMillis);
               }

               @Override
               public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A null runnable is skipped; the wrapper only adds tracing around it.
                    if (runnable != null) {
                         runnable.run();
                    }
                    Tracer.logTiming(getClass(), "run", "()V", currentTimeMillis);
               }
          });
          Tracer.logTiming(GoogleBillingClientHolder.class, "executeOnMainThread", "(LRunnable;)V", currentTimeMillis);
     }

     /**
      * Receives the client right after it is built, before the connection starts.
      */
     interface BillingClientCreator {
          void onBillingClientCreated(BillingClient billingClient);
     }
}
