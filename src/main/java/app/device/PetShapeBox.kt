package app.device

/**
 * The pet outline switch that PetShapeBoxJ carries. Neither its function bit nor its command codes
 * appear anywhere in the program, so, like GunBallLink and AutoPauseScreen, it counts as
 * supported on every device, and its codes stay DeviceSetting's 0: no camera answers them.
 */
data class PetShapeBox(
    override val bit: Pair<Int, Int> = Pair(-1, -1)
) : DeviceSetting()
