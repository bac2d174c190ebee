/*
 * Exposes a CompletableDeferred through the Deferred interface. Each overridden method forwards
 * its arguments unchanged to the wrapped instance and returns its result, so all state, the
 * completion value and cancellation live in that one object. The wrapper adds no state of its own,
 * and the CompletableDeferred stays reachable through the public field.
 */
package com.fenrerix.dao;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.selects.SelectClause0;
import kotlinx.coroutines.selects.SelectClause1;

public final class DeferredDelegate implements Deferred {
   /**
    * This is the only source of state: any completion or cancellation applied to it is what
    * callers of this wrapper observe.
    */
   public final CompletableDeferred delegate;

   /**
    * The delegate is stored as given; a null argument is not checked here and would fail with a
    * NullPointerException on the first forwarded call.
    */
   public DeferredDelegate(CompletableDeferred delegate) {
      this.delegate = delegate;
   }

   @Override
   public final SelectClause1 getOnAwait() {
      return this.delegate.getOnAwait();
   }

   @Override
   public final SelectClause0 getOnJoin() {
      return this.delegate.getOnJoin();
   }

   @Override
   public final ChildHandle attachChild(ChildJob child) {
      return this.delegate.attachChild(child);
   }

   @Override
   public final void cancel(CancellationException cancellationException) {
      this.delegate.cancel(cancellationException);
   }

   @Override
   public final DisposableHandle invokeOnCompletion(Function1 function1) {
      return this.delegate.invokeOnCompletion(function1);
   }

   @Override
   public final DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler) {
      return this.delegate.invokeOnCompletion(onCancelling, invokeImmediately, handler);
   }

   @Override
   public final Job plus(Job other) {
      return this.delegate.plus(other);
   }

   @Override
   public final Job getParent() {
      return this.delegate.getParent();
   }

   @Override
   public final Object await(Continuation continuation) {
      return this.delegate.await(continuation);
   }

   /**
    * Overload that cancels with no explicit cause, by passing null to the delegate.
    */
   public final void cancel() {
      this.delegate.cancel(null);
   }

   @Override
   public final CancellationException getCancellationException() {
      return this.delegate.getCancellationException();
   }

   @Override
   public final Sequence getChildren() {
      return this.delegate.getChildren();
   }

   @Override
   public final Object getCompleted() {
      return this.delegate.getCompleted();
   }

   @Override
   public final Throwable getCompletionExceptionOrNull() {
      return this.delegate.getCompletionExceptionOrNull();
   }

   @Override
   public final Object join(Continuation continuation) {
      return this.delegate.join(continuation);
   }

   @Override
   public final boolean start() {
      return this.delegate.start();
   }

   @Override
   public final Object fold(Object initial, Function2 operation) {
      return this.delegate.fold(initial, operation);
   }

   @Override
   public final CoroutineContext.Element get(CoroutineContext.Key key) {
      return this.delegate.get(key);
   }

   @Override
   public final CoroutineContext.Key getKey() {
      return this.delegate.getKey();
   }

   @Override
   public final CoroutineContext minusKey(CoroutineContext.Key key) {
      return this.delegate.minusKey(key);
   }

   @Override
   public final CoroutineContext plus(CoroutineContext context) {
      return this.delegate.plus(context);
   }

   @Override
   public final boolean isActive() {
      return this.delegate.isActive();
   }

   @Override
   public final boolean isCancelled() {
      return this.delegate.isCancelled();
   }

   @Override
   public final boolean isCompleted() {
      return this.delegate.isCompleted();
   }
}
