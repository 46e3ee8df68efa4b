/*
 * Carries the mutable state of one export (its stage, progress percent, result data and failure)
 * as a single instance that the export pipeline updates and re-emits. Equality and hashing cover
 * all four fields.
 */
package com.braletor.vakie.export

class ExportInfo<T> (
    @Volatile var status: Status = Status.Trigger,
    @Volatile var percent: Float = 0.0f,
    var data: T? = null,
    var exception: Throwable? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExportInfo<*>

        if (status != other.status) return false
        // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f,
        // which is consistent with percent.hashCode().
        if (java.lang.Float.compare(percent, other.percent) != 0) return false
        if (data != other.data) return false
        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + percent.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (exception?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ExportInfo(status=$status, percent=$percent, data=$data, exception=$exception)"
    }

    enum class Status{
        Trigger,
        PreMake,
        Making,
        Made,
        Canceled
    }
}
