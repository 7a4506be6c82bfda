/*
 * Runs a live TV browser with a group column, a channel column and a preview pane, and closes at
 * once when no saved credentials exist. load fetches the server's categories and streams on a
 * worker thread. applyLoadedData turns them into section rows and a stream map keyed by id, and
 * saved then rebuilds the group column as favourites, all channels, own lists and visible
 * sections. Opening a group fills the channel column through ids; a first tap on a channel
 * previews it with its Now/Next titles, and a second tap opens PlayerActivity. Every edit to
 * favourites, lists, order or hidden sections ends in saved, which writes preferences and redraws.
 */
package com.zenvivik.superplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receiver-style live screen: groups (favourites, all channels, own lists, server sections), their
 * channels, a preview with Now/Next, and hint buttons. Favourites, own lists and the section order
 * and hidden sections are kept as JSON in SharedPreferences "eden_receiver".
 */
public final class ReceiverLiveActivity extends Activity {
    /**
     * A group column entry. Row has no equals, so groups.contains, indexOf and remove compare by
     * identity, which is why fav and all are single shared instances.
     */
    public static final class Row {
        static final int SECTION = 0, FAVORITES = 1, ALL = 2, LIST = 3;
        final int type;
        final String id;
        String name;
        /** The stream ids of an own list; null for the other types. */
        final List<String> channels;

        Row(int type, String id, String name, List<String> channels) {
            this.type = type;
            this.id = id;
            this.name = name;
            this.channels = channels;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows this text in the group column and showChannels uses it in the
            // header, so own lists stand out with a ≡ prefix.
            return type == LIST ? "≡ " + name : name;
        }
    }

    EdenCredentials creds;
    SharedPreferences prefs;
    /**
     * These hold stream ids for favourites, category ids in the stored section order, and category
     * ids of hidden sections, all read from preferences in onCreate.
     */
    List<String> favs, order, hidden;
    /**
     * The own lists in their display order; groups is the full group column that saved rebuilds
     * from scratch.
     */
    final List<Row> lists = new ArrayList<>();
    final List<Row> groups = new ArrayList<>();
    final Row fav = new Row(Row.FAVORITES, "fav", "★ Favourites", null), all = new Row(Row.ALL, "all", "All channels", null);
    /** Server sections by category id, in the server's order. */
    final Map<String, Row> sections = new LinkedHashMap<>();
    /** Channels by stream id, in the server's order. */
    final Map<String, JSONObject> byId = new LinkedHashMap<>();
    /**
     * The stream ids in the channel list in row order, so a list position indexes straight into
     * it.
     */
    List<String> shown = new ArrayList<>();
    /**
     * The group whose channels are shown; saved falls back to all when it is no longer in the
     * column.
     */
    Row group = all;
    /** The channel the hint buttons and the channel menu act on; previewId is the one previewing. */
    String cur, previewId;
    /**
     * Set once a load succeeds; the status line uses it to decide whether a tap should retry.
     */
    boolean loaded;
    ListView groupList, chanList;
    TextView head, status, reload, epg;
    VideoBox videoBox;
    w.p_2 player;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Without credentials there is nothing to fetch, so the screen closes before any view is
        // built.
        if (CredentialVault.INSTANCE.load(this) == null) {
            finish();
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        prefs = getSharedPreferences("eden_receiver", Context.MODE_PRIVATE);
        favs = strs(stored("favorites"));
        order = strs(stored("order"));
        hidden = strs(stored("hidden"));
        JSONArray ls = stored("lists");
        // Each stored list keeps its id, its name and its stream ids in the user's order.
        for (int i = 0; i < ls.length(); i++) {
            JSONObject o = ls.optJSONObject(i);
            lists.add(new Row(Row.LIST, o.optString("id"), o.optString("name"), strs(o.optJSONArray("channels"))));
        }
        LinearLayout root = box(LinearLayout.VERTICAL), top = box(LinearLayout.HORIZONTAL), mid = box(LinearLayout.HORIZONTAL),
                right = box(LinearLayout.VERTICAL), hints = box(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(MainActivity.BG);
        root.setPadding(dp(16), dp(10), dp(16), dp(10));
        head = text("Receiver", 22);
        top.addView(head, new LinearLayout.LayoutParams(0, -2, 1));
        status = text("Loading...", 16);
        status.setOnClickListener(new ReceiverClickListener(this, 1));
        top.addView(status);
        reload = button("Reload", new ReceiverClickListener(this, 0), top);
        reload.setVisibility(View.GONE);
        groupList = list(0);
        chanList = list(1);
        chanList.setOnFocusChangeListener(new MainFocusChangeListener(this, 13));
        mid.addView(groupList, new LinearLayout.LayoutParams(dp(210), -1));
        mid.addView(chanList, new LinearLayout.LayoutParams(0, -1, 1));
        videoBox = new VideoBox(this);
        right.addView(videoBox, new LinearLayout.LayoutParams(-1, dp(200)));
        epg = text("", 16);
        epg.setPadding(0, dp(8), 0, 0);
        right.addView(epg);
        mid.addView(right, new LinearLayout.LayoutParams(dp(360), -1));
        String[] labels = {"Favourites", "My lists", "Back", "Menu", "Full screen", "★"};
        // Each hint button gets its index in labels, so the order of labels decides which action
        // each button runs.
        for (int k = 0; k < labels.length; k++) button(labels[k], new ActivityClickDispatcher(new ReceiverDataProvider(this, k), 3), hints);
        root.addView(top);
        root.addView(mid, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(hints);
        setContentView(root);
        // load comes last because its results are posted through groupList, which must already
        // exist.
        load();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remote's MENU key opens the menu for whatever has focus instead of the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openMenuForFocusAction(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) ((w.A_2) player).A();
        // Cleared so that tapping the previewed channel after returning previews it again instead
        // of opening full screen.
        previewId = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) ((w.A_2) player).t();
        // Dropped so that a later preview builds a new player.
        player = null;
    }

    int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    TextView text(String s, float size) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextSize(size);
        t.setTextColor(Color.WHITE);
        return t;
    }

    LinearLayout box(int orientation) {
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(orientation);
        return l;
    }

    /** A focusable hint button added to parent; it scales while focused. */
    TextView button(String label, View.OnClickListener click, LinearLayout parent) {
        TextView t = text(label, 16);
        t.setPadding(dp(14), dp(6), dp(14), dp(6));
        t.setFocusable(true);
        t.setBackgroundColor(MainActivity.CHIP);
        t.setOnClickListener(click);
        t.setOnFocusChangeListener(new FocusChangeRouter(2));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMargins(dp(6), dp(6), dp(6), 0);
        parent.addView(t, lp);
        return t;
    }

    /** The group list (kind 0) or the channel list (kind 1). */
    ListView list(int kind) {
        ListView v = new ListView(this);
        v.setOnItemClickListener(new ReceiverItemClickListener(this, kind));
        v.setOnItemLongClickListener(new ReceiverItemLongClickListener(this, kind));
        return v;
    }

    Unit toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }

    /** A menu of (label, Function0) pairs. */
    Unit menu(String title, Object... items) {
        // items alternates label and action, so 6 entries make 3 labels; picking label w runs
        // items[2w+1].
        String[] labels = new String[items.length / 2];
        for (int i = 0; i < labels.length; i++) labels[i] = (String) items[2 * i];
        new AlertDialog.Builder(this).setTitle(title).setItems(labels, (d, w) -> ((Function0<?>) items[2 * w + 1]).invoke()).show();
        return Unit.INSTANCE;
    }

    /** Asks a name; OK hands the trimmed text to then. */
    Unit ask(String title, String preset, Function1<String, ?> then) {
        EditText e = new EditText(this);
        e.setSingleLine(true);
        e.setText(preset);
        new AlertDialog.Builder(this).setTitle(title).setView(e)
                .setPositiveButton("OK", (d, w) -> then.invoke(e.getText().toString().trim())).setNegativeButton("Cancel", null).show();
        return Unit.INSTANCE;
    }

    /** Picks one of the own lists by name. */
    Unit pick(String title, Function1<String, ?> then) {
        if (lists.isEmpty()) return toast("No lists yet. Make one with \"New list\".");
        Object[] items = new Object[lists.size() * 2];
        for (int i = 0; i < lists.size(); i++) {
            String n = lists.get(i).name;
            items[2 * i] = n;
            // Each action captures the list's name, not its position, and passes that name to
            // then.
            items[2 * i + 1] = (Function0<Object>) () -> then.invoke(n);
        }
        return menu(title, items);
    }

    JSONArray stored(String key) {
        try {
            // A missing key reads as an empty array, and unparsable text also yields an empty
            // array, so first use and bad data both start empty.
            return new JSONArray(prefs.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    static List<String> strs(JSONArray a) {
        List<String> l = new ArrayList<>();
        // A null array, as from a stored list without "channels", gives an empty list; each
        // element is read as a string.
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    void save() {
        // All four keys are written together in one apply, so callers change the in-memory lists
        // first and then persist everything through saved.
        JSONArray ls = new JSONArray();
        for (Row r : lists) {
            Map<String, Object> m = new HashMap<>();
            m.put("id", r.id);
            m.put("name", r.name);
            m.put("channels", new JSONArray(r.channels));
            ls.put(new JSONObject(m));
        }
        prefs.edit().putString("favorites", new JSONArray(favs).toString()).putString("lists", ls.toString())
                .putString("order", new JSONArray(order).toString()).putString("hidden", new JSONArray(hidden).toString()).apply();
    }

    /** Saves, rebuilds the groups and shows sel (All channels when sel is gone). */
    Unit saved(Row sel) {
        save();
        // The group column order is fixed: favourites, all channels, own lists in their order,
        // then the visible sections.
        groups.clear();
        groups.add(fav);
        groups.add(all);
        groups.addAll(lists);
        groups.addAll(visibleSections());
        // Deleted lists and hidden sections are no longer in groups, so the view returns to all
        // channels.
        group = groups.contains(sel) ? sel : all;
        groupList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groups));
        groupList.setSelection(groups.indexOf(group));
        showChannels(true);
        return Unit.INSTANCE;
    }

    /** Sections in the stored order (new ones at the end), without hidden ones. */
    List<Row> visibleSections() {
        List<Row> out = new ArrayList<>();
        // Example: order [b, a] with sections a, b and c gives b, a, c; with hidden [a] the result
        // is b, c. Stored ids with no matching section are skipped.
        for (String id : order) if (sections.containsKey(id)) out.add(sections.get(id));
        for (Row r : sections.values()) if (!out.contains(r)) out.add(r);
        // A hidden id with no section looks up null, and removing null leaves the list unchanged.
        for (String id : hidden) out.remove(sections.get(id));
        return out;
    }

    List<String> ids(Row r) {
        List<String> out = new ArrayList<>();
        // Favourites and own lists keep the user's order; all channels and sections follow the
        // server order kept in byId.
        Collection<String> src = r.type == Row.FAVORITES ? favs : r.type == Row.LIST ? r.channels : byId.keySet();
        for (String id : src)
            if (byId.containsKey(id) && (r.type != Row.SECTION || r.id.equals(byId.get(id).optString("category_id")))) out.add(id);
        return out;
    }

    void showChannels(boolean keep) {
        // Read before the adapter is replaced, because a new adapter resets the selection.
        int p = chanList.getSelectedItemPosition();
        shown = ids(group);
        List<String> labels = new ArrayList<>();
        for (String id : shown) labels.add((favs.contains(id) ? "★ " : "") + byId.get(id).optString("name"));
        chanList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        // With keep, the old row is restored but clamped to the new size: position 7 in a
        // 5-channel list becomes 4. Position 0 needs nothing, as it is the default.
        if (keep && p > 0) chanList.setSelection(Math.min(p, shown.size() - 1));
        // Example header: "All channels (120)".
        head.setText(group + " (" + shown.size() + ")");
    }

    String api(String action) {
        return MainActivity.api(creds.getServer(), creds.getUsername(), creds.getPassword(), action);
    }

    void load() {
        creds = CredentialVault.INSTANCE.load(this);
        status.setText("Loading...");
        reload.setVisibility(View.GONE);
        new Thread(() -> {
            try {
                // Categories and streams are fetched one after the other. A failure of either goes
                // to the error path, so sections and channels are applied together or not at all.
                JSONArray c = new JSONArray(MainActivity.get(api("get_live_categories"))), s = new JSONArray(MainActivity.get(api("get_live_streams")));
                // Results reach the UI thread by being posted through groupList.
                groupList.post(new UiTask(this, c, s, 5));
            } catch (Exception e) {
                groupList.post(new MainActivityTask(this, e, 8));
            }
        }).start();
    }

    /** Refuses an empty name or one another own list has, with a message. */
    boolean refused(String name, Row self) {
        String msg = name.isEmpty() ? "Enter a name for the list." : null;
        // Names are compared ignoring case, so "News" clashes with "news". The list being renamed
        // is skipped, so it can keep its name or change only its case.
        for (Row r : lists) if (r != self && r.name.equalsIgnoreCase(name)) msg = "A list named \"" + name + "\" already exists.";
        if (msg != null) toast(msg);
        return msg != null;
    }

    /** Adds ids to the own list called name: a new list, or with reuse the existing one of that name. */
    Unit addTo(String name, List<String> ids, boolean reuse) {
        Row l = null;
        // With reuse, an existing list with exactly this name, case included, is filled; otherwise
        // a new list is made, subject to the name checks in refused.
        for (Row r : lists) if (reuse && r.name.equals(name)) l = r;
        if (l == null) {
            if (refused(name, null)) return Unit.INSTANCE;
            lists.add(l = new Row(Row.LIST, "L" + System.nanoTime(), name, new ArrayList<>()));
        }
        // Channels already in the list are skipped, so copying the same section twice adds nothing
        // the second time.
        for (String id : ids) if (!l.channels.contains(id)) l.channels.add(id);
        toast("List \"" + name + "\": " + l.channels.size() + " channels");
        return saved(group);
    }

    Unit groupMenu(Row r) {
        // Each kind indexes names for its label and goes to ReceiverRowSupplier for its action.
        // Sections get Open, Move up, Move down, Hide, Copy to a new list and Copy into a list;
        // favourites and all channels get Open and a copy; own lists get Open, Rename, Delete and
        // Move down.
        int[] kinds = r.type == Row.SECTION ? new int[] {6, 0, 3, 5, 2, 4} : r.type == Row.FAVORITES ? new int[] {6, 1}
                : r.type == Row.ALL ? new int[] {6, 10} : new int[] {6, 8, 9, 7};
        // Labels repeat because one label can stand for different actions per row type; only the
        // kind number passed on tells them apart.
        String[] names = {"Move up", "Copy to a new list", "Copy to a new list", "Move down", "Copy into a list", "Hide", "Open",
                "Move down", "Rename", "Delete", "Copy to a new list"};
        Object[] items = new Object[kinds.length * 2];
        for (int i = 0; i < kinds.length; i++) {
            items[2 * i] = names[kinds[i]];
            items[2 * i + 1] = new ReceiverRowSupplier(this, r, kinds[i]);
        }
        return menu(r.toString(), items);
    }

    Unit chanMenu() {
        // The first item's label shows whether cur is already a favourite.
        return menu(byId.get(cur).optString("name"),
                favs.contains(cur) ? "★ Remove from favourites" : "★ Add to favourites", new ReceiverDataProvider(this, 5),
                "Add to a list", (Function0<Unit>) () -> pick("Add to list", new ReceiverStringMapper(this, 0)),
                "New list with this channel", new ReceiverRowSupplier(this, cur, 11),
                "Full screen", new ReceiverDataProvider(this, 4));
    }

    Unit moveSection(Row row, int step) {
        List<Row> s = visibleSections();
        // Example: with visible sections [a, b, c], moving b by -1 gives [b, a, c]. At either end
        // j is out of range and nothing is swapped.
        int i = s.indexOf(row), j = i + step;
        if (j >= 0 && j < s.size()) Collections.swap(s, i, j);
        // order is rewritten from the visible sections only, so hidden sections drop out of it.
        order.clear();
        for (Row r : s) order.add(r.id);
        return saved(group);
    }

    static Unit addCurrentToList(ReceiverLiveActivity a, String name) {
        return a.addTo(name, Collections.singletonList(a.cur), true);
    }

    static Unit createListFromName(ReceiverLiveActivity a, String name) {
        return a.addTo(name, Collections.emptyList(), false);
    }

    static void scaleOnFocus(View v, boolean hasFocus) {
        MainActivity.focusStyle(v, hasFocus, 1.1f);
    }

    static void reloadChannels(ReceiverLiveActivity a, View v) {
        a.load();
    }

    static void loadIfNotLoaded(ReceiverLiveActivity a, View v) {
        // Tapping the status line retries only while nothing has loaded yet.
        if (!a.loaded) a.load();
    }

    static void onGroupClick(ReceiverLiveActivity a, AdapterView<?> parent, View v, int pos, long id) {
        openRow(a, a.groups.get(pos));
        // Focus moves to the channel column so the remote can go straight on to a channel.
        a.chanList.requestFocus();
    }

    /** First tap previews the channel and fetches its EPG; a second tap on it opens full screen. */
    static void onChannelTap(ReceiverLiveActivity a, AdapterView<?> parent, View v, int pos, long id) {
        String sid = a.shown.get(pos);
        a.cur = sid;
        // A second tap on the previewed channel opens it full screen instead of restarting the
        // preview.
        if (sid.equals(a.previewId)) {
            openFullCurrent(a);
            return;
        }
        a.previewId = sid;
        a.epg.setText(a.byId.get(sid).optString("name"));
        // Trailing slashes are trimmed from the server so the path gets one slash; user, password
        // and stream id are URL-encoded into server/live/user/password/id.ts.
        String url = StringsKt.trimEnd(a.creds.getServer(), '/') + "/live/" + Uri.encode(a.creds.getUsername()) + "/"
                + Uri.encode(a.creds.getPassword()) + "/" + Uri.encode(sid) + ".ts";
        // The preview is started by a task posted to the VideoBox.
        a.videoBox.post(new MainActivityTask(a, url, 9));
        // limit=2 asks for only the current and the next programme; the request runs on its own
        // thread.
        new Thread(new UiTask(a, a.api("get_short_epg&stream_id=" + MainActivity.enc(sid) + "&limit=2"), sid, 6)).start();
    }

    static boolean onGroupLongClick(ReceiverLiveActivity a, AdapterView<?> parent, View v, int pos, long id) {
        a.groupMenu(a.groups.get(pos));
        // Returning true consumes the long press so no item click follows it.
        return true;
    }

    static boolean onChannelLongClick(ReceiverLiveActivity a, AdapterView<?> parent, View v, int pos, long id) {
        a.cur = a.shown.get(pos);
        a.chanMenu();
        return true;
    }

    static void runHintAction(Function0 target, View v) {
        target.invoke();
    }

    static Unit jumpToFavorites(ReceiverLiveActivity a) {
        return openRow(a, a.fav);
    }

    static Unit showMyLists(ReceiverLiveActivity a) {
        Object[] items = new Object[a.lists.size() * 2 + 2];
        for (int i = 0; i < a.lists.size(); i++) {
            items[2 * i] = a.lists.get(i).name;
            items[2 * i + 1] = new ReceiverRowSupplier(a, a.lists.get(i), 6);
        }
        items[items.length - 2] = "+ New list";
        items[items.length - 1] = (Function0<Unit>) () -> a.ask("New list", "", new ReceiverStringMapper(a, 1));
        return a.menu("My lists", items);
    }

    static Unit closeScreen(ReceiverLiveActivity a) {
        a.finish();
        return Unit.INSTANCE;
    }

    /** MENU: the focused group's menu, else the focused (or current) channel's. */
    static Unit openMenuForFocusAction(ReceiverLiveActivity a) {
        int g = a.groupList.getSelectedItemPosition(), p = a.chanList.getSelectedItemPosition();
        // With nothing selected in the group column, the menu of the open group is shown.
        if (a.groupList.hasFocus()) return a.groupMenu(g < 0 ? a.group : a.groups.get(g));
        if (a.chanList.hasFocus() && p >= 0) a.cur = a.shown.get(p);
        // If no channel has been picked yet, the open group's menu is shown instead.
        return a.cur == null ? a.groupMenu(a.group) : a.chanMenu();
    }

    static Unit openFullCurrent(ReceiverLiveActivity a) {
        if (a.cur == null) return a.toast("Pick a channel first.");
        // PlayerActivity receives the stream id and the channel name as extras.
        a.startActivity(new Intent(a, PlayerActivity.class).putExtra("stream_id", a.cur).putExtra("channel_name", a.byId.get(a.cur).optString("name")));
        return Unit.INSTANCE;
    }

    static Unit toggleFavCurrent(ReceiverLiveActivity a) {
        if (a.cur == null) return a.toast("Pick a channel first.");
        // remove returns false when cur was not a favourite, so this single line toggles
        // membership.
        if (!a.favs.remove(a.cur)) a.favs.add(a.cur);
        a.toast(a.favs.contains(a.cur) ? "Added to favourites" : "Removed from favourites");
        return a.saved(a.group);
    }

    static Unit renameListTo(ReceiverLiveActivity a, Row row, String name) {
        if (a.refused(name, row)) return Unit.INSTANCE;
        row.name = name;
        return a.saved(a.group);
    }

    static Unit copySectionToList(ReceiverLiveActivity a, Row row, String name) {
        return a.addTo(name, a.ids(row), true);
    }

    static Unit saveSectionAsList(ReceiverLiveActivity a, Row row, String name) {
        return a.addTo(name, a.ids(row), false);
    }

    static Unit createListFromAllSection(ReceiverLiveActivity a, Row row, String name) {
        return a.addTo(name, a.ids(row), false);
    }

    static Unit createListFromFavorites(ReceiverLiveActivity a, Row row, String name) {
        return a.addTo(name, a.ids(row), false);
    }

    static Unit createListWithChannel(ReceiverLiveActivity a, String streamId, String name) {
        return a.addTo(name, Collections.singletonList(streamId), false);
    }

    static Unit moveSectionUp(ReceiverLiveActivity a, Row row) {
        return a.moveSection(row, -1);
    }

    static Unit copyFavoritesToNewList(ReceiverLiveActivity a, Row row) {
        return a.ask("Copy favourites to a new list", "", new ReceiverRowStringMapper(a, row, 4));
    }

    static Unit copySectionToNewList(ReceiverLiveActivity a, Row row) {
        return a.ask("Copy " + row + " to a new list", "", new ReceiverRowStringMapper(a, row, 2));
    }

    static Unit moveSectionDown(ReceiverLiveActivity a, Row row) {
        return a.moveSection(row, 1);
    }

    static Unit pickListForSection(ReceiverLiveActivity a, Row row) {
        return a.pick("Copy " + row + " into", new ReceiverRowStringMapper(a, row, 1));
    }

    static Unit hideSection(ReceiverLiveActivity a, Row row) {
        // saved then leaves the section out of the column, and shows all channels if it was open.
        a.hidden.add(row.id);
        return a.saved(a.group);
    }

    /** Opens the row: its channels in the channel list. */
    static Unit openRow(ReceiverLiveActivity a, Row row) {
        a.group = row;
        a.groupList.setSelection(a.groups.indexOf(row));
        a.showChannels(false);
        return Unit.INSTANCE;
    }

    static Unit moveListDown(ReceiverLiveActivity a, Row row) {
        int i = a.lists.indexOf(row);
        // The last list stays where it is.
        if (i < a.lists.size() - 1) Collections.swap(a.lists, i, i + 1);
        return a.saved(a.group);
    }

    static Unit renameList(ReceiverLiveActivity a, Row row) {
        return a.ask("Rename list", row.name, new ReceiverRowStringMapper(a, row, 0));
    }

    static Unit deleteList(ReceiverLiveActivity a, Row row) {
        // If the deleted list was open, saved falls back to all channels.
        a.lists.remove(row);
        a.toast("List \"" + row.name + "\" deleted");
        return a.saved(a.group);
    }

    static Unit copyAllChannelsToNewList(ReceiverLiveActivity a, Row row) {
        return a.ask("Copy all channels to a new list", "", new ReceiverRowStringMapper(a, row, 3));
    }

    static Unit newListWithChannel(ReceiverLiveActivity a, String streamId) {
        return a.ask("New list with " + a.byId.get(streamId).optString("name"), "", new ReceiverRowStringMapper(a, streamId, 5));
    }

    static void onChanListFocus(ReceiverLiveActivity a, View v, boolean hasFocus) {
        // The channel column is tinted while it has focus; 0 clears the tint.
        v.setBackgroundColor(hasFocus ? MainActivity.CHIP : 0);
    }

    static void showLoadError(ReceiverLiveActivity a, Exception e) {
        a.status.setText(SafeErrorKt.safeMsg(e));
        // Reload appears only after a failure and takes focus so the remote can retry at once.
        a.reload.setVisibility(View.VISIBLE);
        a.reload.requestFocus();
    }

    static void startPreviewAsync(ReceiverLiveActivity a, String url) {
        // The player is built on the first preview and bound to the VideoBox surface; later
        // previews reuse it with a new item.
        if (a.player == null) {
            a.player = ExoCore.INSTANCE.build(a, true);
            ((w.A_2) a.player).z(a.videoBox.getSurface());
        }
        ((T.d_2) a.player).b(ExoCore.INSTANCE.item(url));
        ((w.A_2) a.player).s();
        ((w.A_2) a.player).x(true);
    }

    static void applyLoadedData(ReceiverLiveActivity a, JSONArray cats, JSONArray channels) {
        a.loaded = true;
        a.status.setText("");
        // Cleared first so a reload replaces the old sections and channels instead of mixing with
        // them.
        a.sections.clear();
        a.byId.clear();
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.optJSONObject(i);
            a.sections.put(c.optString("category_id"), new Row(Row.SECTION, c.optString("category_id"), c.optString("category_name"), null));
        }
        // Channels are keyed by stream_id; a repeated id keeps its first position but takes the
        // later object.
        for (int i = 0; i < channels.length(); i++) a.byId.put(channels.optJSONObject(i).optString("stream_id"), channels.optJSONObject(i));
        // The intent extra "favorites" opens the screen on favourites; otherwise it opens on all
        // channels.
        a.saved(a.getIntent().getBooleanExtra("favorites", false) ? a.fav : a.all);
        a.groupList.requestFocus();
    }

    /** On a thread: Now and Next titles (base64 on the wire) for the channel, then to the UI. */
    static void fetchEpgInBackground(ReceiverLiveActivity a, String url, String streamId) {
        Ref.ObjectRef<String> next = new Ref.ObjectRef<>();
        // next sits in a Ref so its value can be handed to the UI task.
        next.element = "-";
        String now = "-";
        try {
            JSONArray l = new JSONObject(MainActivity.get(url)).getJSONArray("epg_listings");
            // Titles arrive base64-encoded and are decoded as UTF-8; with fewer than two listings,
            // the missing titles stay "-".
            if (l.length() > 0) now = new String(Base64.decode(l.getJSONObject(0).optString("title"), Base64.DEFAULT), StandardCharsets.UTF_8);
            if (l.length() > 1) next.element = new String(Base64.decode(l.getJSONObject(1).optString("title"), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the error message takes the Now line and Next stays "-".
            now = SafeErrorKt.safeMsg(e);
        }
        a.runOnUiThread(new ActionRunnable(a, a.byId.get(streamId).optString("name"), next, now));
    }

    static void showEpgOnUi(ReceiverLiveActivity a, String name, Ref.ObjectRef holder, String title) {
        // Example: "Channel\nNow: News\nNext: -".
        a.epg.setText(name + "\nNow: " + title + "\nNext: " + holder.element);
    }
}
