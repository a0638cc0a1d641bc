/*
 * Starts an activity from the application context and passes incoming events to the injected
 * observer.
 */
package pl.jaldevan.client.core.ipc

import android.app.Activity
import android.content.Context
import android.content.Intent
import pl.jaldevan.client.sdk.communication.processor.EventObserver
import pl.jaldevan.client.sdk.communication.processor.ObservableEvent
import kotlin.reflect.KClass

class EventHandler(

  private val applicationContext: Context,

  private val eventObserver: EventObserver

) {

  fun bringToForeground(activityClass: KClass<out Activity>) {
    // NEW_TASK is required when starting an activity from a non-activity context; SINGLE_TOP
    // reuses an instance already on top rather than stacking a copy.
    applicationContext.startActivity(
      Intent(applicationContext, activityClass.java)
        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    )
  }

  internal fun handle(event: ObservableEvent) =
    with(eventObserver) { observe(event) }

}
