/*
 * Adapts two formatting helpers to a one-argument Kotlin function. Mode 0 casts its input to a
 * JSONObject for MainActivity.formatAccountInfo, and any other mode casts it to a Byte for
 * ProtocolManager.formatMacByte, so an input of the wrong type throws ClassCastException.
 */
package com.zenvivik.superplayer;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class JoinSeparatorFunction implements Function1 {
    public final int mode;

    public JoinSeparatorFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                return MainActivity.formatAccountInfo((JSONObject) value);
            default:
                return ProtocolManager.formatMacByte((Byte) value);
        }
    }
}
