/*
 * Buffers analytics events (custom, screen, selector and crash) in memory, writes them to
 * per-session files and uploads them in batches. Each event carries merged session and user
 * properties, which are read lazily from InitResponseStore and written back after every change.
 * The first custom event starts a fixed-rate executor that flushes every 20 seconds, and more than
 * 100 buffered events forces an immediate flush. flush(true, ...) stops tracking and the executor
 * until resume() is called, then walks the cached event folders and uploads those that qualify.
 */
package com.cyvazo.sdk.smartlook.analytics.events

import android.os.Bundle
import com.cyvazo.sdk.smartlook.analytics.event.ErrorEvent
import com.cyvazo.sdk.smartlook.analytics.event.Event
import com.cyvazo.sdk.smartlook.analytics.event.ScreenEvent
import com.cyvazo.sdk.smartlook.analytics.event.SelectorEvent
import com.cyvazo.sdk.smartlook.analytics.model.FocusEvent
import com.cyvazo.sdk.smartlook.util.DebugUtils
import com.cyvazo.sdk.smartlook.util.FileUtils
import com.cyvazo.sdk.smartlook.util.InitResponseStore
import com.cyvazo.sdk.smartlook.util.JsonFormatter
import com.cyvazo.sdk.smartlook.util.Logger
import com.cyvazo.sdk.smartlook.di.ServiceLocator
import com.cyvazo.sdk.smartlook.model.EventsRequest
import org.json.JSONObject
import java.io.File
import java.util.Collections
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class EventManager {

    /**
     * Keeps the time setEventProperties was called; storeEvent passes that timestamp into Event
     * for every later event with the same name.
     */
    private class TimedProperties(val properties: JSONObject?) {
        val timestamp = System.currentTimeMillis()
    }

    companion object {
        private val TAG = EventManager::class.java.simpleName

        /**
         * 20 seconds, which is 20000 ms, is used as both the initial delay and the period of the
         * flush task.
         */
        private val flushIntervalMs = TimeUnit.SECONDS.toMillis(20)
    }

    private val uploadApiHandler by lazy { ServiceLocator.instance.resolveUploadApiHandler() }
    private val sessionHandler by lazy { ServiceLocator.instance.resolveSessionHandler() }

    /**
     * Set only by flush(true, ...) and cleared only by resume(); while it is true, canTrack()
     * returns false and every track call is ignored.
     */
    private var sessionFinished = false
    private var executor: ScheduledThreadPoolExecutor? = null

    /**
     * Track calls add to this list while the executor thread drains it, so drainEvents locks it to
     * copy and clear as one step.
     */
    private val events: MutableList<Event> = Collections.synchronizedList(ArrayList<Event>())
    private val eventProperties = HashMap<String, TimedProperties>()

    private var userProperties: JSONObject? = null
    private var sessionProperties: JSONObject? = null

    fun resume() {
        sessionFinished = false
    }

    /**
     * Writes to the session events file, and looks the session up twice to get its name and record
     * counter.
     */
    private fun createEventsFile(events: ArrayList<Event>, sessionKey: String): File {
        val sessionName = sessionHandler.getSessionByName(sessionKey).sessionName
        val sessionId = sessionHandler.getSessionByName(sessionKey).recordCounter
        return FileUtils.getSessionEventsFile(true, sessionName, sessionId).also {
            FileUtils.writeEvents(it, events)
        }
    }

    /**
     * Same lookup as createEventsFile, but writes to the events file with both flags true and the
     * counter as a string; it is used only while recording is active.
     */
    private fun writeEventsToFile(events: ArrayList<Event>, sessionKey: String): File {
        val sessionName = sessionHandler.getSessionByName(sessionKey).sessionName
        val sessionId = sessionHandler.getSessionByName(sessionKey).recordCounter
        return FileUtils.getEventsFile(true, true, sessionName, sessionId.toString()).also {
            FileUtils.writeEvents(it, events)
        }
    }

    private fun buildViewProperties(viewType: String): JSONObject? {
        return JsonFormatter.mergeAll(
            listOf(
                ScreenEvent.Companion.generateViewTypeJson(viewType),
                getSessionProperties(),
                getUserProperties()
            ), false
        )
    }

    private fun buildBaseProperties(): JSONObject? {
        return JsonFormatter.mergeAll(
            listOf(
                getSessionProperties(),
                getUserProperties()
            ), false
        )
    }

    /**
     * Events are always written to the session events file, and also to the recording file while
     * recording is active. They are uploaded only when the session is ready and analytics are
     * allowed, so otherwise they stay on disk only.
     */
    private fun flushEvents() {
        if (events.isEmpty()) return

        val eventsToFlush = drainEvents()
        if (sessionHandler.isRecordingActive) {
            val sessionKey = sessionHandler.getSessionByName("").sessionName
            writeEventsToFile(eventsToFlush, sessionKey)
        }
        val sessionKey = sessionHandler.getSessionByName("").sessionName
        val eventsFile = createEventsFile(eventsToFlush, sessionKey)

        if (!sessionHandler.isSessionReady || !sessionHandler.isAnalyticsAllowed) return

        uploadApiHandler.uploadEventsBatch(eventsFile, null, EventsRequest(eventsToFlush), false, sessionHandler.sessionCount.toString())
    }

    /**
     * Clearing the field lets the next scheduleFlush call build a new executor after a finished
     * session.
     */
    private fun stopExecutor() {
        executor?.shutdown()
        executor = null
    }

    private fun createFlushTask(): Runnable {
        return Runnable { flushEvents() }
    }

    private fun persistSessionProperties() {
        InitResponseStore.saveSessionProperties(sessionProperties.toString())
    }

    private fun persistUserProperties() {
        InitResponseStore.saveUserProperties(userProperties.toString())
    }

    private fun getSessionProperties(): JSONObject? {
        // If parsing the stored JSON throws, the error is logged and the field stays null, so the
        // next call tries again.
        if (sessionProperties == null) {
            try {
                val propertiesJson = InitResponseStore.getSessionProperties()
                if (propertiesJson != null) {
                    sessionProperties = JSONObject(propertiesJson)
                }
            } catch (e: Exception) {
                DebugUtils.logError(TAG, e)
            }
        }
        return sessionProperties
    }

    private fun getUserProperties(): JSONObject? {
        if (userProperties == null) {
            try {
                val propertiesJson = InitResponseStore.getUserProperties()
                if (propertiesJson != null) {
                    userProperties = JSONObject(propertiesJson)
                }
            } catch (e: Exception) {
                DebugUtils.logError(TAG, e)
            }
        }
        return userProperties
    }

    /**
     * Returns a copy so callers can write and upload it while new events collect in the emptied
     * list.
     */
    private fun drainEvents(): ArrayList<Event> =
        synchronized(events) {
            val result = ArrayList(events)
            events.clear()
            result
        }

    private fun canTrack() = sessionHandler.isAnalyticsAllowed && !sessionFinished

    // region Public - Event tracking

    fun trackCrash(crashStackTrace: String) {
        if (!canTrack()) return

        events.add(ErrorEvent(crashStackTrace, buildBaseProperties()))
    }

    fun trackEvent(eventName: String) {
        trackEventWithProperties(eventName, null)
    }

    fun trackEvent(eventName: String, eventProperties: Bundle) {
        trackEventWithProperties(eventName, JsonFormatter.toJsonObject(eventProperties))
    }

    // endregion

    // region Public - Event properties

    fun setEventProperties(eventName: String, properties: JSONObject?) {
        // Replacing an entry also resets its timestamp to now.
        eventProperties[eventName] =
                TimedProperties(properties)
    }

    fun removeProperty(propertyKey: String) {
        // Loads both sets first so that a key that exists only in storage is still removed and
        // saved back.
        getSessionProperties()
        getUserProperties()
        sessionProperties?.apply {
            remove(propertyKey)
            persistSessionProperties()
        }
        userProperties?.apply {
            remove(propertyKey)
            persistUserProperties()
        }
    }

    // endregion

    fun trackEventWithProperties(eventName: String, eventProperties: JSONObject?) {
        Logger.log(TAG, "track(): eventName=[$eventName] canTrack=[${canTrack()}]")
        if (!canTrack()) return

        // Properties from setEventProperties are listed first, ahead of the call's own properties
        // and the session and user sets.
        val temporaryProperties = this.eventProperties[eventName]

        val combinedProperties = JsonFormatter.mergeAll(
            listOf(
                temporaryProperties?.properties,
                eventProperties,
                getSessionProperties(),
                getUserProperties()),
            false)

        storeEvent(eventName, combinedProperties)

        // Has an effect only on the first call; later runnables are dropped because the executor
        // already exists.
        scheduleFlush(createFlushTask())

        // The limit is checked after adding, so the 101st buffered event flushes synchronously on
        // the caller's thread.
        if (events.size > 100) {
            flushEvents()
        }
    }

    fun clearSession() {
        val sessionName = sessionHandler.sessionId
        // Deletes both the events folder and the events file for the current session id, then
        // discards the events still in memory.
        FileUtils.deleteFile(FileUtils.getEventsFolder(true, false, sessionName))
        FileUtils.deleteFile(FileUtils.getEventsFile(true, false, sessionName))
        events.clear()
    }

    fun reset() {
        // Nulling the caches alone would not be enough, because the getters would reload them;
        // InitResponseStore is cleared as well.
        sessionProperties = null
        userProperties = null
        InitResponseStore.clear()
    }

    private fun storeEvent(eventName: String, eventProperties: JSONObject?) {
        val eventTimestamp = this.eventProperties[eventName]
        if (eventTimestamp == null) {
            events.add(Event(eventName, eventProperties))
        } else {
            events.add(Event(eventName, eventProperties, eventTimestamp.timestamp))
        }
    }

    // region Public - Session manager track events

    fun trackSelector(type: String, selector: FocusEvent) {
        if (!canTrack()) return

        events.add(SelectorEvent(type, selector, buildBaseProperties()))
    }

    fun enterScreen(id: String, screenName: String, viewType: String) {
        if (!canTrack()) return

        events.add(ScreenEvent.Companion.enter(id, screenName, buildViewProperties(viewType)))
    }

    fun exitScreen(id: String, screenName: String, viewType: String, visibleMills: Long) {
        if (!canTrack()) return

        events.add(ScreenEvent.Companion.exit(id, screenName, visibleMills, buildViewProperties(viewType)))
    }

    // endregion

    // region Public - Upload manager

    fun getSessionCustomEvents(
        sessionKey: String,
        recordOrder: Int
    ): ArrayList<Event> {
        // The drained in-memory events are saved to the session events file, then added after the
        // events read from the cached file for recordOrder. That cached file is deleted, so a
        // second call returns only newer events. Only custom events are returned.
        Logger.log(
            "$TAG",
            "getWholeSessionEventsStack(): sessionKey=[$sessionKey] recordOrder=[$recordOrder]"
        )

        val eventsToUpload = drainEvents()

        createEventsFile(eventsToUpload, sessionKey)

        val cachedEventsFile =
            FileUtils.getEventsFile(
                true,
                false,
                sessionKey,
                recordOrder.toString()
            )

        val cachedEvents = FileUtils.readEvents(cachedEventsFile)
        FileUtils.deleteFile(cachedEventsFile)
        cachedEvents.addAll(eventsToUpload)

        return ArrayList(cachedEvents.filter { it.isCustomEvent })
    }

    fun flush(isSessionFinished: Boolean, shouldCache: Boolean, sessionKey: String) {
        Logger.log(TAG, String.format("Flushing events: isSessionFinished=[%b]", isSessionFinished))

        // Finishing the session blocks further tracking and stops the periodic flush before the
        // remaining events are persisted.
        if (isSessionFinished) {
            sessionFinished = true
            stopExecutor()
        }

        persistEvents(drainEvents(), sessionKey)

        // listFiles() returns null when the folder is missing, so the empty array makes the loop
        // do nothing.
        val eventsDirPath = FileUtils.getEventsFolder(true, true, sessionHandler.sessionId).listFiles() ?: arrayOf()

        for (index in eventsDirPath.indices) {

            val analyticsFolderPath = FileUtils.getEventsFolder(true, true, sessionHandler.sessionId, eventsDirPath[index].name)

            val uploadingEvents = FileUtils.readEvents(analyticsFolderPath)

            val cachedEventsFiles = ArrayList<File>().apply {
                addAll(eventsDirPath[index].listFiles().asList())
            }

            Logger.log(TAG, "flush(): just before loadAnalyticsEventsFromFolder: isSessionFinished=[$isSessionFinished]")

            // With shouldCache true, nothing is uploaded and the folders stay on disk for a later
            // flush.
            if (!shouldCache && uploadingEvents.isNotEmpty()) {
                Logger.log(TAG, String.format("flush(): analyticsFolderPath=[%s]", analyticsFolderPath.path))
                DebugUtils.logFiles(TAG, cachedEventsFiles, "flush(): cachedEventsFiles=[%s]")

                // Folders whose name has no init response, or any folder while analytics are off,
                // are skipped and left in place.
                if (!sessionHandler.hasInitResponse(eventsDirPath[index].name) || !sessionHandler.isAnalyticsAllowed) continue

                // The heatmap events file is sent only when the session is finished; otherwise
                // null is passed.
                val heatmapEventsFile = if (isSessionFinished) analyticsFolderPath else null
                uploadApiHandler.uploadEventsBatch(heatmapEventsFile, cachedEventsFiles.toTypedArray(), EventsRequest(uploadingEvents), false, eventsDirPath[index].name)
            }
        }
    }

    private fun persistEvents(events: ArrayList<Event>, sessionKey: String) {
        // An empty drain writes no files, so no empty files are created.
        if(events.isNotEmpty()) {
            if (sessionHandler.isRecordingActive) {
                writeEventsToFile(events, sessionKey)
            }
            createEventsFile(events, sessionKey)
        }
    }

    // endregion

    // region Public - other

    private fun scheduleFlush(runnable: Runnable) {
        if (executor == null) {
            executor =
                    ScheduledThreadPoolExecutor(2).apply {
                        scheduleAtFixedRate(
                                runnable, flushIntervalMs,
                                flushIntervalMs, TimeUnit.MILLISECONDS)
                    }
        }
    }

    fun updateProperties(updateResponse: JSONObject?, isUserProperty: Boolean) {
        // A null response changes nothing. isUserProperty chooses which set is merged and saved,
        // and is also passed to the merge.
        if (updateResponse == null) return

        val copiedUpdatedProperties = JsonFormatter.copy(updateResponse)

        if (isUserProperty) {
            // The getter runs first so that values saved earlier in storage are merged rather than
            // lost.
            userProperties = JsonFormatter.merge(getUserProperties(), copiedUpdatedProperties, isUserProperty)
            persistUserProperties()
            return
        }

        sessionProperties = JsonFormatter.merge(getSessionProperties(), copiedUpdatedProperties, isUserProperty)
        persistSessionProperties()
    }

    // endregion

}
