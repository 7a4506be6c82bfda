package com.zenvivik.superplayer;

import org.robolectric.annotation.GraphicsMode;

/** The start command where native graphics can't load (Arm): prints the screens, draws none. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class StartText extends Start {
}
