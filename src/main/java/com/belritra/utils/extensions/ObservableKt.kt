/*
 * Bridges data-binding observable fields to RxJava streams. Each subscription registers its own
 * property-changed callback on the field, forwards the new value on each change, and removes the
 * callback when the subscription is disposed, so the field stops referencing the subscriber.
 */
package com.belritra.utils.extensions

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import com.belritra.utils.extensions.Observable
import io.reactivex.functions.Cancellable

/**
 * Emits every change made after subscribing, never the current value, until disposed. BUFFER
 * keeps every change, and serialize() guards against callbacks from several threads.
 */
fun ObservableBoolean.toObservable(): Observable<Boolean> =
  Flowable.create(object : FlowableOnSubscribe<Boolean> {
    // Runs once per subscriber, so two subscribers register two separate callbacks.
    override fun subscribe(emitter: FlowableEmitter<Boolean>) {
      val listener = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
          // Compares identity with the receiver, so notifications from any other observable are
          // ignored.
          if (sender == this@toObservable) {
            emitter.onNext(get())
          }
        }
      }
      addOnPropertyChangedCallback(listener)
      // Invoked on dispose or cancel; without it the callback would stay registered on the field
      // after the stream ends.
      emitter.setCancellable(object : Cancellable {
        override fun cancel() {
          removeOnPropertyChangedCallback(listener)
        }
      })
    }
  }, BackpressureStrategy.BUFFER).serialize().toObservable()

/**
 * Behaves like the Boolean version, except that setting the field to null emits nothing.
 */
fun <T> ObservableField<T>.toObservable(): Observable<T> =
  Flowable.create(object : FlowableOnSubscribe<T> {
    override fun subscribe(emitter: FlowableEmitter<T>) {
      val listener = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
          // Null values are dropped because RxJava 2 does not allow null items.
          if (sender == this@toObservable) {
            get()?.let { emitter.onNext(it) }
          }
        }
      }
      addOnPropertyChangedCallback(listener)
      emitter.setCancellable(object : Cancellable {
        override fun cancel() {
          removeOnPropertyChangedCallback(listener)
        }
      })
    }
  }, BackpressureStrategy.BUFFER).serialize().toObservable()
