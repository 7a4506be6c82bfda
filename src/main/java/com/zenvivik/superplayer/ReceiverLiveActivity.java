package com.zenvivik.superplayer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import org.json.JSONArray;

public final class ReceiverLiveActivity extends Activity {
    public static final class Row {
    }

    static Unit createListFromPicker(ReceiverLiveActivity a, String name) { throw new UnsupportedOperationException("todo"); }
    static Unit createListFromName(ReceiverLiveActivity a, String name) { throw new UnsupportedOperationException("todo"); }
    static void scaleOnFocus(View v, boolean hasFocus) { throw new UnsupportedOperationException("todo"); }
    static void reloadChannels(ReceiverLiveActivity a, View v) { throw new UnsupportedOperationException("todo"); }
    static void loadIfNotLoaded(ReceiverLiveActivity a, View v) { throw new UnsupportedOperationException("todo"); }
    static void onGroupClick(ReceiverLiveActivity a, AdapterView<?> parent, View v, int pos, long id) { throw new UnsupportedOperationException("todo"); }
    static void onChannelTap(ReceiverLiveActivity a, AdapterView<?> parent, View v, int pos, long id) { throw new UnsupportedOperationException("todo"); }
    static boolean onGroupLongClick(ReceiverLiveActivity a, AdapterView<?> parent, View v, int pos, long id) { throw new UnsupportedOperationException("todo"); }
    static boolean onChannelLongClick(ReceiverLiveActivity a, AdapterView<?> parent, View v, int pos, long id) { throw new UnsupportedOperationException("todo"); }
    static void runHintAction(Function0 target, View v) { throw new UnsupportedOperationException("todo"); }
    static Unit jumpToFavorites(ReceiverLiveActivity a) { throw new UnsupportedOperationException("todo"); }
    static Unit showMyLists(ReceiverLiveActivity a) { throw new UnsupportedOperationException("todo"); }
    static Unit closeScreen(ReceiverLiveActivity a) { throw new UnsupportedOperationException("todo"); }
    static Unit openMenuForFocusAction(ReceiverLiveActivity a) { throw new UnsupportedOperationException("todo"); }
    static Unit openFullCurrent(ReceiverLiveActivity a) { throw new UnsupportedOperationException("todo"); }
    static Unit toggleFavCurrent(ReceiverLiveActivity a) { throw new UnsupportedOperationException("todo"); }
    static Unit renameListTo(ReceiverLiveActivity a, Row row, String name) { throw new UnsupportedOperationException("todo"); }
    static Unit copySectionToList(ReceiverLiveActivity a, Row row, String name) { throw new UnsupportedOperationException("todo"); }
    static Unit saveSectionAsList(ReceiverLiveActivity a, Row row, String name) { throw new UnsupportedOperationException("todo"); }
    static Unit createListFromAllSection(ReceiverLiveActivity a, Row row, String name) { throw new UnsupportedOperationException("todo"); }
    static Unit createSectionList(ReceiverLiveActivity a, Row row, String name) { throw new UnsupportedOperationException("todo"); }
    static Unit createListWithChannel(ReceiverLiveActivity a, String streamId, String name) { throw new UnsupportedOperationException("todo"); }
    static Unit moveSectionUp(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit copyFavoritesToNewList(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit copySectionToNewList(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit moveSectionDown(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit copySectionNamed(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit hideSection(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit applyRowAction(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit moveListDown(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit renameList(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit deleteList(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit copyAllChannelsToList(ReceiverLiveActivity a, Row row) { throw new UnsupportedOperationException("todo"); }
    static Unit newListWithChannel(ReceiverLiveActivity a, String streamId) { throw new UnsupportedOperationException("todo"); }
    static void onChanListFocus(ReceiverLiveActivity a, View v, boolean hasFocus) { throw new UnsupportedOperationException("todo"); }
    static void showLoadError(ReceiverLiveActivity a, Exception e) { throw new UnsupportedOperationException("todo"); }
    static void startPreviewAsync(ReceiverLiveActivity a, String url) { throw new UnsupportedOperationException("todo"); }
    static void applyLoadedData(ReceiverLiveActivity a, JSONArray cats, JSONArray channels) { throw new UnsupportedOperationException("todo"); }
    static void fetchEpgInBackground(ReceiverLiveActivity a, String url, String streamId) { throw new UnsupportedOperationException("todo"); }
    static void showEpgOnUi(ReceiverLiveActivity a, String name, Ref.ObjectRef holder, String title) { throw new UnsupportedOperationException("todo"); }
}
