/*
 * Holds an integer kind code `b` and implements several callback interfaces, so that one class can
 * serve several roles. Two methods pick their result from `b`: `e` returns a creator and `q`
 * returns an empty collection. The companion object holds two stateless helpers. One rebuilds a
 * key/value map from saved bundle state. The other parses an animation timing from JSON, using
 * defaults where fields are absent. The instance methods build settings from JSON, compare local
 * and remote versions, and log failed tasks; the rest pass their input through unchanged.
 */
package com.google.common.reflect

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.method.KeyListener
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.datastore.preferences.protobuf.t0_2
import androidx.lifecycle.m0_2

import com.google.android.gms.internal.measurement.v5_2
import com.google.android.gms.internal.mlkit_language_id_common.d9_2
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.l_2
import com.yandex.div2.DivAnimationInterpolator

import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import org.json.JSONObject

import tasks.Task
import tasks.TaskContinuation

import div.AnimationCreator
import div.AnimationTiming
import div.TimingCreator
import div.TransitionCreator
import environment.ParsingEnvironment
import features.FeatureFlags
import modules.VersionPolicy
import modules.VersionSelection
import modules.VersionSource
import parsing.Converters
import parsing.JsonParsers
import parsing.TypeHelpers
import results.ResultConverter
import session.SessionSettings
import settings.Settings
import settings.SettingsJsonTransform

class y_2(@JvmField public var b: Int) : t0_2, ResultConverter, VersionPolicy, TaskContinuation, SettingsJsonTransform, l_2 {
    public companion object {
        /**
         * If `bundle` is null, every entry of `bundle2` is copied, and if both are null an empty
         * result is built. Otherwise the parallel "keys" and "values" lists are paired by index,
         * so keys [a, b] and values [1, 2] give {a=1, b=2}.
         */
        @JvmStatic
        public fun a(bundle: Bundle?, bundle2: Bundle?): m0_2 {
            if (bundle == null) {
                if (bundle2 == null) {
                    return m0_2()
                }
                val hashMap = HashMap<String, Any?>()
                for (key in bundle2.keySet()) {
                    hashMap.put(key, bundle2.get(key))
                }
                return m0_2(hashMap)
            }
            val parcelableArrayList = bundle.getParcelableArrayList<Parcelable>("keys")
            val parcelableArrayList2 = bundle.getParcelableArrayList<Parcelable>("values")
            // A missing list or unequal sizes means the two lists cannot be paired, so the state
            // is rejected with an IllegalStateException.
            if (parcelableArrayList == null || parcelableArrayList2 == null || parcelableArrayList.size != parcelableArrayList2.size) {
                throw IllegalStateException("Invalid bundle passed as restored state".toString())
            }
            val linkedHashMap2 = LinkedHashMap<String, Any?>()
            val size = parcelableArrayList.size
            var i = 0
            while (i < size) {
                val key = parcelableArrayList.get(i)
                // A key that is not a String makes this cast throw ClassCastException.
                linkedHashMap2.put(key as String, parcelableArrayList2.get(i))
                i++
            }
            return m0_2(linkedHashMap2)
        }

        /**
         * Each of the three fields falls back to its `AnimationTiming` default when the read
         * returns null. "duration" and "start_delay" are read as numbers and pass through their
         * validators; "interpolator" is read from its string form.
         */
        @JvmStatic
        public fun d(env: ParsingEnvironment, jSONObject: JSONObject): AnimationTiming {
            val logger = v5_2.n(env, "env", jSONObject, "json")
            val parserImpl = AnimationTiming.DURATION_DEFAULT
            val numberConverter = Converters.NUMBER
            val durationValidator = AnimationTiming.DURATION_VALIDATOR
            val jSONLiteralParser2 = AnimationTiming.DURATION_DEFAULT
            val jSONLiteralParser2_2 = TypeHelpers.NUMBER
            var jSONNumberParser = JsonParsers.readExpression(jSONObject, "duration", numberConverter, durationValidator, logger, jSONLiteralParser2, jSONLiteralParser2_2)
            if (jSONNumberParser == null) {
                jSONNumberParser = jSONLiteralParser2
            }
            val from_string = DivAnimationInterpolator.FROM_STRING
            val jSONEnumParserLogger = AnimationTiming.INTERPOLATOR_DEFAULT
            var jSONEnumParser2 = JsonParsers.readOptionalExpression(jSONObject, "interpolator", from_string, logger, jSONEnumParserLogger, AnimationTiming.INTERPOLATOR_TYPE_HELPER)
            if (jSONEnumParser2 == null) {
                jSONEnumParser2 = jSONEnumParserLogger
            }
            var jSONNumberParser2 = JsonParsers.readExpression(jSONObject, "start_delay", numberConverter, AnimationTiming.START_DELAY_VALIDATOR, logger, AnimationTiming.START_DELAY_DEFAULT, jSONLiteralParser2_2)
            if (jSONNumberParser2 == null) {
                jSONNumberParser2 = AnimationTiming.START_DELAY_DEFAULT
            }
            return AnimationTiming(jSONNumberParser, jSONEnumParser2, jSONNumberParser2)
        }
    }

    /**
     * Defaults are 3600 s for cache duration, 10.0 for upload rate, 1.2 for backoff base and 60 s
     * for backoff step. The "settings_version" value is read and then discarded.
     */
    override fun buildFromJson(settingsRequest: d9_2, jSONObject: JSONObject): Settings {
        jSONObject.optInt("settings_version", 0)
        val optInt = jSONObject.optInt("cache_duration", 3600)
        val optDouble = jSONObject.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val optDouble2 = jSONObject.optDouble("on_demand_backoff_base", 1.2)
        val optInt2 = jSONObject.optInt("on_demand_backoff_step_duration_seconds", 60)
        val sessionSettings = if (jSONObject.has("session")) {
            // When "session" is absent, an empty object is read instead, so the limit falls back
            // to 8. The second argument is always 4.
            SessionSettings(jSONObject.getJSONObject("session").optInt("max_custom_exception_events", 8), 4)
        } else {
            SessionSettings(JSONObject().optInt("max_custom_exception_events", 8), 4)
        }
        // `getJSONObject` throws JSONException if "features" is missing, so that key is required.
        val jSONObject2 = jSONObject.getJSONObject("features")
        val featureFlags = FeatureFlags(
            jSONObject2.optBoolean("collect_reports", true),
            jSONObject2.optBoolean("collect_anrs", false),
            jSONObject2.optBoolean("collect_build_ids", false)
        )
        val optLong = if (jSONObject.has("expires_at")) {
            jSONObject.optLong("expires_at")
        } else {
            // Without "expires_at", the expiry is the cache duration in milliseconds added to the
            // current time. For example, 3600 gives now + 3,600,000 ms.
            optInt.toLong() * 1000L + System.currentTimeMillis()
        }
        return Settings(optLong, sessionSettings, featureFlags, optDouble, optDouble2, optInt2)
    }

    /**
     * A kind of 27 gives `AnimationCreator`, 26 gives `TransitionCreator`, and every other kind
     * gives `TimingCreator`.
     */
    public final fun e(): Function2<*, *, *> {
        if (this.b == 27) {
            return AnimationCreator.CREATOR
        }
        return if (this.b == 26) {
            TransitionCreator.CREATOR
        } else {
            TimingCreator.CREATOR
        }
    }

    // Only the known kinds are kept; any other kind falls back to 1.
    constructor(i: Int, i2: Int) : this(
        when (i) {
            // For example, i = 20 is kept and i = 16 becomes 1. The second argument is ignored.
            5, 6, 7, 15, in 18..29 -> i
            else -> 1
        }
    )

    /**
     * A kind of 16 gives a new empty LinkedHashSet; every other kind gives a new empty
     * LinkedTreeMap.
     */
    override fun q(): Any {
        if (this.b == 16) {
            return LinkedHashSet<Any?>()
        }
        return LinkedTreeMap<Any?, Any?>()
    }

    /**
     * Both versions 0 gives selection 0, and local >= remote gives -1. Otherwise the result is 1:
     * for example, local 3 and remote 5 gives 1.
     */
    override fun select(context: Context, str: String, provider: VersionSource): VersionSelection {
        val result = VersionSelection()
        result.localVersion = provider.getLocalVersion(context, str)
        val remoteVersion = provider.getRemoteVersion(context, str, true)
        result.remoteVersion = remoteVersion
        val localVersion = result.localVersion
        if (localVersion == 0 && remoteVersion == 0) {
            result.selection = 0
            return result
        }
        if (localVersion >= remoteVersion) {
            result.selection = -1
        } else {
            result.selection = 1
        }
        return result
    }

    /**
     * Failures are only logged and never rethrown, and the result is null whether or not the task
     * succeeded.
     */
    override fun then(task: Task<*>): Any? {
        if (!task.isSuccessful) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
        }
        return null
    }

    override fun c(result: com.google.android.gms.common.api.k_2): Any? {
        return null
    }

    /**
     * `f` and `g` hand back their argument unchanged, and `h` ignores its flag.
     */
    public fun f(listener: KeyListener?): KeyListener? {
        return listener
    }

    public fun g(inputConnection: InputConnection?, editorInfo: EditorInfo): InputConnection? {
        return inputConnection
    }

    public fun h(enabled: Boolean) {
    }
}
