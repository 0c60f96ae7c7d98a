package app.tv

// Home's rows snap helper built as ij0(0): CenteredSnapHelper.
typealias ij0 = CenteredSnapHelper
