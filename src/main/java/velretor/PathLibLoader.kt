package velretor

abstract class PathLibLoader {
    private companion object {
        // Loads the native path library when this class is first initialized
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
