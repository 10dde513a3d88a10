package com.lib.common.handler

/** Work that MyHandler runs later with its owner, or null once the owner is gone. */
abstract class HCallback<T> {
    abstract fun callback(m: T?)
}
