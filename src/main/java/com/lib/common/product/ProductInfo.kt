package com.lib.common.product

import com.lib.common.product.device.DeviceManager

/** Facts about the robot products that depend on the product id. */
object ProductInfo {
    /** The W20 robots (their offline notice has its own tips). */
    @JvmField
    val pidArrayW20 = arrayOf("w0200", "w0200_p2p")

    /** The R5 robot: a sweeper without mop or water tank. */
    @JvmField
    val pidArrayR5 = arrayOf("djmprawazc46ef5i")

    @JvmStatic
    fun isR5Product(): Boolean = pidArrayR5.contains(DeviceManager.getInstance().productId)

    @JvmStatic
    fun supportWater(): Boolean = !isR5Product()

    /** The model name shown for a product: "R5" for the R5, else the product id. */
    @JvmStatic
    fun getDevModel(productId: String?): String = if (pidArrayR5.contains(productId)) "R5" else productId ?: ""
}
