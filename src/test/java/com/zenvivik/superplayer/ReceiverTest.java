/*
 * Tests ReceiverLiveActivity's group and channel lists: loading, preview then play, favourites,
 * lists the user builds, section order, and reload after a failed load. open() saves credentials
 * for the chosen server, then launches with the favorites extra. The helpers item(), name() and
 * menu() work the AlertDialog menus and name prompts by calling list listeners and buttons
 * directly. Order and content are checked through the activity's groups.toString(), and each list
 * change is confirmed through the latest toast. Some tests relaunch the activity, so favourites,
 * lists and section order are expected to persist.
 */
package com.zenvivik.superplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ReceiverTest {
    static Harness open(String server, boolean favs) throws Exception {
        String base = Harness.start();
        // A null server means the harness server; any other URL lets a test start against an
        // unreachable one.
        CredentialVault.INSTANCE.save(RuntimeEnvironment.getApplication(), server == null ? base : server, "demo", "demo123");
        return new Harness().launch(ReceiverLiveActivity.class, new Intent().putExtra("favorites", favs));
    }

    /** Clicks the item labelled label in the showing menu. */
    static void item(Harness h, String label) {
        ListView l = ((AlertDialog) h.dialog()).getListView();
        // Every row whose label matches is clicked, passing the position as both position and id.
        for (int i = 0; i < l.getCount(); i++) if (l.getItemAtPosition(i).toString().equals(label)) l.performItemClick(null, i, i);
        h.settle(300);
    }

    /** Types a name into the showing name dialog and presses OK. */
    static void name(Harness h, String text) {
        AlertDialog d = (AlertDialog) h.dialog();
        ((EditText) Harness.find(d.getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.settle(300);
    }

    /** Long-clicks group or channel row pos (the row's menu). */
    static void menu(ListView l, int pos) {
        // The listener gets a null view, so the menu is built from the position alone.
        l.getOnItemLongClickListener().onItemLongClick(l, null, pos, pos);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void groupsLoadAndAGroupShowsItsChannels() throws Exception {
        Harness h = open(null, false);
        ReceiverLiveActivity a = (ReceiverLiveActivity) h.top();
        // Favourites and All channels come before the server's categories.
        assertEquals("[★ Favourites, All channels, News, Sports, Kids]", a.groups.toString());
        assertTrue(h.screen(), h.screen().contains("All channels (6)") && h.screen().contains("Tiny Tales"));
        // DOWN, DOWN, OK opens the third group, Sports, with its 2 channels, and Zen News 24 is no
        // longer listed.
        h.key("DOWN");
        h.key("DOWN");
        h.key("OK");
        assertTrue(h.screen(), h.screen().contains("Sports (2) | ★ Favourites") && !h.screen().contains("Zen News 24"));
    }

    @Test
    public void firstOkPreviewsWithNowNextSecondOpensPlayer() throws Exception {
        Harness h = open(null, false);
        // The first OK moves into the channel list, and the second previews Zen News 24 with its
        // Now and Next guide titles.
        h.key("OK");
        h.key("OK");
        h.settle(1500);
        ReceiverLiveActivity a = (ReceiverLiveActivity) h.top();
        assertTrue(((w.A_2) a.player).m() >= 2);
        // (?s) lets .* cross line breaks; Now must be one of four titles, while Next only needs a
        // word character.
        assertTrue(h.screen(), h.screen().matches("(?s).*Zen News 24 Now: (Morning Headlines|World Report|Business Today|Weather Watch) Next: \\w.*"));
        h.key("OK");
        assertEquals(PlayerActivity.class, h.top().getClass());
        // A further OK opens PlayerActivity for Zen News 24's stream, 101.
        assertEquals("101", h.top().getIntent().getStringExtra("stream_id"));
    }

    @Test
    public void starTogglesFavouritesThatSurviveReopening() throws Exception {
        Harness h = open(null, false);
        // OK enters the channels, DOWN picks City Report, and MENU opens its menu.
        h.key("OK");
        h.key("DOWN");
        h.key("MENU");
        item(h, "★ Add to favourites");
        assertEquals("Added to favourites", toast());
        // Relaunching with favorites=true opens on Favourites, where the stored City Report
        // appears.
        h = new Harness().launch(ReceiverLiveActivity.class, new Intent().putExtra("favorites", true));
        assertTrue(h.screen(), h.screen().contains("★ Favourites (1) | ★ Favourites") && h.screen().contains("★ City Report"));
        ((ReceiverLiveActivity) h.top()).chanList.performItemClick(null, 0, 0);
        h.click("★", 300);
        assertTrue(h.screen(), h.screen().contains("★ Favourites (0)"));
    }

    @Test
    public void ownListsFromTheChannelMenuAndMyLists() throws Exception {
        Harness h = open(null, false);
        ReceiverLiveActivity a = (ReceiverLiveActivity) h.top();
        // Channel row 0 starts list Mine, and row 2 joins it, for 2 channels.
        menu(a.chanList, 0);
        item(h, "New list with this channel");
        name(h, "Mine");
        menu(a.chanList, 2);
        item(h, "Add to a list");
        item(h, "Mine");
        assertEquals("List \"Mine\": 2 channels", toast());
        // A list may be created empty from My lists and reports 0 channels.
        h.click("My lists", 300);
        item(h, "+ New list");
        name(h, "Empty");
        assertEquals("List \"Empty\": 0 channels", toast());
        h.click("My lists", 300);
        item(h, "Mine");
        // Lists the user makes are marked ≡ and sit after All channels in creation order; choosing
        // Mine opens it.
        assertTrue(h.screen(), h.screen().contains("≡ Mine (2) | ★ Favourites | All channels | ≡ Mine | ≡ Empty | News"));
    }

    @Test
    public void listMenuRenamesMovesDeletesAndCopies() throws Exception {
        Harness h = open(null, false);
        ReceiverLiveActivity a = (ReceiverLiveActivity) h.top();
        // Rows start as 0 Favourites, 1 All channels, 2 News, 3 Sports, 4 Kids. Each new list goes
        // after the existing lists, so after the three copies the rows are Favourites, All
        // channels, Sp, Fav, Everything, News, Sports, Kids.
        menu(a.groupList, 3);
        item(h, "Copy to a new list");
        name(h, "Sp");
        menu(a.groupList, 0);
        item(h, "Copy to a new list");
        name(h, "Fav");
        menu(a.groupList, 1);
        item(h, "Copy to a new list");
        name(h, "Everything");
        // Copying All channels takes all 6 channels.
        assertEquals("List \"Everything\": 6 channels", toast());
        menu(a.groupList, 2);
        item(h, "Rename");
        name(h, "Sport");
        // Row 2 is now Sport, and moving it down puts it after Fav; row 7 is then Kids, whose
        // channels raise Sport to 4, and row 4 is Everything, the list deleted.
        menu(a.groupList, 2);
        item(h, "Move down");
        menu(a.groupList, 7);
        item(h, "Copy into a list");
        item(h, "Sport");
        assertEquals("List \"Sport\": 4 channels", toast());
        menu(a.groupList, 4);
        item(h, "Delete");
        assertEquals("[★ Favourites, All channels, ≡ Fav, ≡ Sport, News, Sports, Kids]", a.groups.toString());
        h.click("My lists", 300);
        item(h, "+ New list");
        // A blank name is refused; renaming row 2, Fav, to sport clashes with Sport despite the
        // case, and the groups stay as they were.
        name(h, " ");
        assertEquals("Enter a name for the list.", toast());
        menu(a.groupList, 2);
        item(h, "Rename");
        name(h, "sport");
        assertEquals("A list named \"sport\" already exists.", toast());
        assertEquals("[★ Favourites, All channels, ≡ Fav, ≡ Sport, News, Sports, Kids]", a.groups.toString());
    }

    @Test
    public void sectionsMoveAndHideInTheStoredOrder() throws Exception {
        Harness h = open(null, false);
        ReceiverLiveActivity a = (ReceiverLiveActivity) h.top();
        // From Favourites, All, News, Sports, Kids: Kids moves up past Sports, News moves down
        // past Kids, and row 4, now Sports, is hidden; the new launch reads back that stored
        // order.
        menu(a.groupList, 4);
        item(h, "Move up");
        menu(a.groupList, 2);
        item(h, "Move down");
        menu(a.groupList, 4);
        item(h, "Hide");
        a = (ReceiverLiveActivity) new Harness().launch(ReceiverLiveActivity.class, null).top();
        assertEquals("[★ Favourites, All channels, Kids, News]", a.groups.toString());
    }

    @Test
    public void unreachableServerSaysSoAndReloadLoadsAgain() throws Exception {
        Harness h = open("http://127.0.0.1:9", false);
        // An unreachable server gives E02 with Reload; after the harness base URL is saved, OK
        // reloads all six channels.
        assertTrue(h.screen(), h.screen().contains("Server unavailable. Please try again later. (E02) | Reload"));
        CredentialVault.INSTANCE.save(h.top(), Harness.base, "demo", "demo123");
        h.key("OK");
        assertTrue(h.screen(), h.screen().contains("All channels (6)") && !h.screen().contains("Reload"));
    }
}
