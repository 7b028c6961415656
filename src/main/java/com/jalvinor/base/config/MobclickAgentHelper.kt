/*
 * Holds integer constants, each equal to the number in its own name.
 */
package com.jalvinor.base.config

/** Analytics event ids. */
object MobclickAgentHelper {
    const val type_5 = 5
    const val type_6 = 6
    const val type_7 = 7
    const val type_8 = 8
    const val type_9 = 9
    const val type_10 = 10
    const val type_19 = 19
}
