/*
 * Carries one analytics event as fixed values. The nested EventBuilder starts from an event id,
 * stamps the time when the builder is created, and lets callers set the rest through chained
 * setters. build() passes the builder to a private constructor that copies each value. toJson()
 * writes the scalar fields and flattens the parameter map into a nested object of string values.
 * equals and hashCode compare every field, super properties included.
 */
package com.youzan.mobile.growinganalytics

import org.json.JSONObject

/**
 * Event Entity Class
 */
internal class Event(
        private val eventType: String,
        private val eventId: String,
        private val eventDesc: String,
        private val timestamp: Long,
        private val eventSequenceBatch: Long,
        private val eventSequenceNo: Int,
        private val eventLabel: String,
        private val shopId: String,
        private val eventParams: Map<String, Any>?,
        private val superProperties: JSONObject?,
        private val isAuto: Boolean,
        private val isDebug: Boolean,
        private val pageType: String) {

    /**
     * Used by EventBuilder.build() to copy each builder value, so later setter calls on the
     * builder leave this event unchanged. The params map is passed by reference, though, so it is
     * not copied. The builder has no setters for label, super properties or debug, so events built
     * this way keep "", null and false for those three.
     */
    private constructor(builder: EventBuilder) : this(
            eventType = builder.eventType,
            eventId = builder.eventId,
            eventDesc = builder.eventDesc,
            timestamp = builder.timestamp,
            eventSequenceBatch = builder.eventSequenceBatch,
            eventSequenceNo = builder.eventSequenceNo,
            eventLabel = builder.eventLabel,
            shopId = builder.shopId,
            eventParams = builder.eventParams,
            superProperties = builder.superProperties,
            isAuto = builder.isAuto,
            isDebug = builder.isDebug,
            pageType = builder.pageType
    )

    /**
     * These three getters are the only direct reads of an event's fields. Everything else leaves
     * the event only through toJson() and toString().
     */
    fun getTimestamp(): Long = timestamp

    fun isAuto(): Boolean = isAuto

    fun isDebug(): Boolean = isDebug

    /**
     * Builds a new object on every call. superProperties, isAuto and isDebug are not written into
     * it.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("", eventId)
        put("", eventDesc)
        put("", timestamp)
        put("", eventType)
        put("", eventSequenceBatch)
        put("seqn", eventSequenceNo)
        put("", eventLabel)
        put("", shopId)
        put("", pageType)
        put("params",
                eventParams?.let {
                    JSONObject().apply {
                        for (entry in it) {
                            // Each value is stored as its toString() form, so a number 3 arrives
                            // as the string "3" and true arrives as "true".
                            put(entry.key, entry.value.toString())
                        }
                    }
                })
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Event) return false

        return eventType == other.eventType &&
                eventId == other.eventId &&
                eventDesc == other.eventDesc &&
                timestamp == other.timestamp &&
                eventSequenceBatch == other.eventSequenceBatch &&
                eventSequenceNo == other.eventSequenceNo &&
                eventLabel == other.eventLabel &&
                shopId == other.shopId &&
                eventParams == other.eventParams &&
                superProperties == other.superProperties &&
                isAuto == other.isAuto &&
                isDebug == other.isDebug &&
                pageType == other.pageType
    }

    /**
     * Matches equals field by field. A null params map or null superProperties counts as 0, and
     * each boolean adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = eventType.hashCode()
        result = 31 * result + eventId.hashCode()
        result = 31 * result + eventDesc.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + eventSequenceBatch.hashCode()
        result = 31 * result + eventSequenceNo
        result = 31 * result + eventLabel.hashCode()
        result = 31 * result + shopId.hashCode()
        result = 31 * result + (eventParams?.hashCode() ?: 0)
        result = 31 * result + (superProperties?.hashCode() ?: 0)
        result = 31 * result + (if (isAuto) 1 else 0)
        result = 31 * result + (if (isDebug) 1 else 0)
        result = 31 * result + pageType.hashCode()
        return result
    }

    /**
     * Every setter returns the same builder, so calls can be chained before build().
     */
    open class EventBuilder(_eventId: String) {

        private var _eventType: String = ""
        private var _eventId: String = _eventId
        private var _eventDesc: String = ""
        /**
         * Declared val and set when the builder is made, not when build() runs. A builder used for
         * several builds therefore gives every event the same timestamp.
         */
        private val _timestamp: Long = System.currentTimeMillis()
        private var _eventSequenceBatch: Long = 0L
        private var _eventSequenceNo: Int = 0
        private var _eventLabel: String = ""
        private var _shopId: String = ""
        /**
         * Starts as an empty map rather than null, so toJson() writes an empty params object
         * unless setEventParams(null) is called.
         */
        private var _eventParams: Map<String, Any>? = HashMap()
        private var _superProperties: JSONObject? = null
        private var _isAuto: Boolean = false
        private var _isDebug: Boolean = false
        private var _pageType: String = ""

        /**
         * Read-only views that the private Event constructor reads from.
         */
        val eventType get() = _eventType
        val eventId get() = _eventId
        val eventDesc get() = _eventDesc
        val timestamp get() = _timestamp
        val eventSequenceBatch get() = _eventSequenceBatch
        val eventSequenceNo get() = _eventSequenceNo
        val eventLabel get() = _eventLabel
        val shopId get() = _shopId
        val eventParams get() = _eventParams
        val superProperties get() = _superProperties
        val isAuto get() = _isAuto
        val isDebug get() = _isDebug
        val pageType get() = _pageType

        fun setEventType(type: String): EventBuilder {
            this._eventType = type
            return this
        }

        fun setEventDesc(desc: String): EventBuilder {
            this._eventDesc = desc
            return this
        }

        fun setEventSequenceBatch(batch: Long): EventBuilder {
            this._eventSequenceBatch = batch
            return this
        }

        fun setEventSequenceNo(no: Int): EventBuilder {
            this._eventSequenceNo = no
            return this
        }

        fun setShopId(shopId: String): EventBuilder {
            this._shopId = shopId
            return this
        }

        fun setEventParams(params: Map<String, Any>?): EventBuilder {
            this._eventParams = params
            return this
        }

        fun setPageType(type: String): EventBuilder {
            _pageType = type
            return this
        }

        fun setAuto(auto: Boolean): EventBuilder {
            _isAuto = auto
            return this
        }

        /**
         * May be called more than once. Each call makes a new Event from the builder's current
         * values.
         */
        fun build(): Event {
            return Event(this)
        }
    }

    override fun toString(): String {
        return "Event(eventType=$eventType, eventId=$eventId, eventDesc=$eventDesc, timestamp=$timestamp, eventSequenceBatch=$eventSequenceBatch, eventSequenceNo=$eventSequenceNo, eventLabel=$eventLabel, shopId=$shopId, eventParams=$eventParams, superProperties=$superProperties, isAuto=$isAuto, isDebug=$isDebug, pageType=$pageType)"
    }

}
