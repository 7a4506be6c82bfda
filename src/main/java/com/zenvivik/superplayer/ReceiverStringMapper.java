/*
 * Acts as a Kotlin one-argument function that hands a String, with the bound activity, to one of
 * two ReceiverLiveActivity handlers: kind 0 goes to addCurrentToList, and any other kind goes to
 * createListFromName.
 */
package com.zenvivik.superplayer;

import kotlin.jvm.functions.Function1;

public final class ReceiverStringMapper implements Function1 {
    public final int kind;
    public final ReceiverLiveActivity activity;
    public ReceiverStringMapper(ReceiverLiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
      switch (kind) {
          case 0 :
              return ReceiverLiveActivity.addCurrentToList(activity, (String) value);
          default :
              return ReceiverLiveActivity.createListFromName(activity, (String) value);
      }
    }
}
