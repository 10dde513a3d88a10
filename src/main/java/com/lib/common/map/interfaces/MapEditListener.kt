package com.lib.common.map.interfaces

/** The robot's answers to room edits; code 1 means done, 0 failed. */
interface MapEditListener {
    fun OnMerge(code: Int)
    fun OnSplit(code: Int)
}
