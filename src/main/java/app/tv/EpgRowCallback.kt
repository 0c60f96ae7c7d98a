package app.tv

// The EPG screen's row callbacks under the name LiveAndEpgActivity uses: RowCallback (0 sets up a
// programme strip, 1 its other row step).
typealias EpgRowCallback = RowCallback
