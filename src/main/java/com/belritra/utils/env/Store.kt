/*
 * Base for data stores over a DatabaseConnection that report edits to listeners. Subclasses run
 * their queries through runInTransaction and then publish a Changes batch listing added and
 * removed items.
 */
package com.belritra.utils.env

import android.database.sqlite.SQLiteDatabase
import com.belritra.utils.extensions.Observable
import io.reactivex.subjects.PublishSubject

abstract class Store<D>(
  private val databaseConnection: DatabaseConnection
) {
  inner class Changes {
    val added = mutableSetOf<D>()
    val removed = mutableSetOf<D>()
  }

  /**
   * Backed by a PublishSubject, so subscribers receive only batches published after they
   * subscribe.
   */
  val changes: Observable<Changes> = PublishSubject.create<Changes>()

  fun publish(changes: Changes) {
    (this.changes as PublishSubject<Changes>).onNext(changes)
  }

  protected fun runInTransaction(runnable: (SQLiteDatabase) -> (Unit)) {
    val db = databaseConnection.acquireDatabase()
    // The finally block releases the lock even when runnable throws, keeping the connection
    // usable.
    try {
      runnable(db)
    } finally {
      databaseConnection.unlock()
    }
  }
}
