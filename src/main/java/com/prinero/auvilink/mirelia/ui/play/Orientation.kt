/*
 * Names the two screen orientations, portrait or landscape.
 */
package com.prinero.auvilink.mirelia.ui.play

enum class Orientation {
    PORTRAIT, LANDSCAPE
}
