package com.lib.common.product.device

/** The remote-control moves, in the order of the direction data point's range. */
enum class Remote { UP, DOWN, LEFT, RIGHT, STOP, EXIT }
