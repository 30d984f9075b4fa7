package player

/**
 * Decoder choice set on the debug screen: hardware decoding for live view, and the SDK's software
 * decoder for recordings played by JjPlayer.
 */
object DecodeConfig {
    var useHardDecode = true
    var useRecordDecode = false
}
