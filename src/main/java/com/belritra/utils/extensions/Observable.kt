/*
 * Lets this package's code write Observable for RxJava's io.reactivex.Observable.
 */
package com.belritra.utils.extensions

typealias Observable<T> = io.reactivex.Observable<T>
