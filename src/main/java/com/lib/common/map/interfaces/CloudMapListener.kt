package com.lib.common.map.interfaces

import com.lib.common.map.bean.CloudMap

/**
 * The robot's answers about its saved maps: OnHistoryMap once per saved map (null when there is
 * none); the others give 1 for done, 0 for failed (OnMapReName the new name).
 */
interface CloudMapListener {
    fun OnHistoryMap(cloudMap: CloudMap?)
    fun OnSaveMap(result: Int)
    fun OnDeleteMap(result: Int)
    fun OnUseMap(result: Int)
    fun OnMapReName(name: String)
}
