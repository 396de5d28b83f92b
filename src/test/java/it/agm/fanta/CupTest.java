/*
 * Drives the cup side of the app. Each test signs in, switches the action bar drop-down to its
 * second item through toCup, and waits for the cup sync before using the drawer. The tests check
 * that the cup standings, the group calendar, the cup line-up editor and the live entry all work
 * on the user's group. One test checks that, in a league without a cup, every cup entry is stopped
 * with a message. State passes through FantaserviceApp's static fields, which one test also
 * overwrites to act as a different user.
 */
package it.agm.fanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import it.agm.fanta.activity.FormazioneWriteActivity;
import it.agm.fanta.activity.MainActivity;
import it.agm.fanta.activity.PartitaPagerActivity;
import it.agm.fanta.fragment.HomeFragment;

public class CupTest extends AppTestSupport {

    /** Switches the drop-down to the cup and waits for its sync. */
    static void toCup(MainActivity activity) {
        // Item 1 of the drop-down is the cup. The wait also needs the drawer to show its four cup
        // entries, so callers can choose one straight away.
        activity.getActionBar().setSelectedNavigationItem(1);
        waitUntil("the cup data", () -> FantaserviceApp.squadreCoppa != null && FantaserviceApp.partiteCoppa != null
                && FantaserviceApp.squadreGironeCoppa != null && LeagueScreensTest.drawerEntries(activity).size() == 4);
    }

    @Test
    public void theCupSyncKeepsTheUsersGroup() {
        MainActivity activity = signIn();
        toCup(activity);
        // This is waited for, not asserted, because toCup waits only for partiteCoppa to be
        // non-null.
        waitUntil("the group's matches", () -> FantaserviceApp.partiteCoppa.getPartite().size() == 3);
        // squadreGironeCoppa holds just the user's two-team group; squadreCoppa has length 2 here
        // as well.
        assertEquals(List.of("Real Mario", "Atletico Bar"), FantaserviceApp.squadreGironeCoppa);
        assertEquals(2, FantaserviceApp.squadreCoppa.length);
        // Index 2, the last of the three matches, is the final.
        assertEquals("CoppaLega Finale", FantaserviceApp.partiteCoppa.getPartite().get(2).getFase());

        chooseFromDrawer(activity, "Classifica Coppa");
        List<String> rows = rows((ListView) LeagueScreensTest.shown(activity).findViewById(R.id.listViewClassifica));
        assertEquals(2, rows.size());
        // The rows follow standings positions, not the order of squadreGironeCoppa, so Atletico
        // Bar comes first although Real Mario is listed first in the group.
        assertTrue(rows.toString(), rows.get(0).startsWith("1 | Atletico Bar") && rows.get(1).startsWith("2 | Real Mario"));
    }

    @Test
    public void calendarioCoppaShowsTheGroupRoundsAndOpensAMatch() {
        MainActivity activity = signIn();
        toCup(activity);
        waitUntil("the group's matches", () -> FantaserviceApp.partiteCoppa.getPartite().size() == 3);
        chooseFromDrawer(activity, "Calendario Coppa");
        View calendar = LeagueScreensTest.shown(activity);
        // The calendar opens on round 2 of 3, with one page button for each round.
        assertEquals("Giornate 2 di 3", ((TextView) calendar.findViewById(R.id.titlePagination)).getText().toString());
        assertEquals(3, ((LinearLayout) calendar.findViewById(R.id.btnLayPagination)).getChildCount());
        ListView list = calendar.findViewById(R.id.listPagination);
        List<String> rows = rows(list);
        assertEquals(1, rows.size());
        // A group of two plays one match per round. The row shows the home team, then the scores,
        // then the away team: Atletico Bar hosts Real Mario.
        assertTrue(rows.get(0), rows.get(0).startsWith("Atletico Bar | ") && rows.get(0).endsWith(" | Real Mario"));

        // a user who has played only away so far: his group holds his team alone
        FantaserviceApp.squadreGironeCoppa = List.of("Real Mario");
        // Choosing the entry again rebuilds the screen from the changed group, and the title still
        // reads round 2 of 3.
        chooseFromDrawer(activity, "Calendario Coppa");
        calendar = LeagueScreensTest.shown(activity);
        assertEquals("Giornate 2 di 3", ((TextView) calendar.findViewById(R.id.titlePagination)).getText().toString());
        list = calendar.findViewById(R.id.listPagination);

        // Taps the first match of the rebuilt list, which still opens even though the group has
        // only the user's team.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tabpartita).performClick();
        PartitaPagerActivity match = launch(PartitaPagerActivity.class, nextStarted("the cup match"));
        // request carries the cup flag into the match detail, and partiteLegaCorrente is a
        // group-phase match, not the final.
        assertTrue(FantaserviceApp.request.isCoppa());
        assertEquals("CoppaLega Fase1", FantaserviceApp.partiteLegaCorrente.getFase());
        // The pager adds its two side fragments after launch, so the count has to be waited for.
        waitUntil("the pages", () -> match.getSupportFragmentManager().getFragments() != null
                && match.getSupportFragmentManager().getFragments().size() == 2);
        // The away side has 16 rows, the same count as the league detail's away page with its
        // bench header.
        assertEquals(16, LeagueScreensTest.page(match, true).size());
    }

    @Test
    public void formazioneCoppaReadsAndWritesTheCupLineUp() {
        MainActivity activity = signIn();
        toCup(activity);
        View formazione = FormazioneTest.formazione(activity, "Formazione Coppa");
        // The cup line-up belongs to round 2, while the league line-up FormazioneTest reads is for
        // round 3.
        assertEquals("2°a giornata", ((TextView) formazione.findViewById(R.id.giornata)).getText().toString());
        assertTrue(FantaserviceApp.request.isCoppa());

        FormazioneWriteActivity editor = FormazioneTest.edit(formazione);
        // Neri leaves the starters and Esposito takes the defender slot he frees, so there are
        // still eleven starters.
        FormazioneTest.toggle(editor, "Neri", R.id.schieraTitolare);
        FormazioneTest.toggle(editor, "Esposito", R.id.schieraTitolare);
        editor.findViewById(R.id.save_formazione_button).performClick();
        // isFinishing becomes true once the editor closes after a save that succeeded.
        waitUntil("the save", editor::isFinishing);
        // requestSetFormazione is the last save request sent, and its cup flag shows it targeted
        // the cup line-up.
        assertTrue(FantaserviceApp.requestSetFormazione.isCoppa());
        // The read screen reloads after the save: row 1, the first defender slot, now shows
        // Esposito, and the detail is still round 2.
        waitUntil("the saved cup line-up", () -> rows((ListView) formazione.findViewById(R.id.listViewGiocatoriRosa))
                .get(1).equals("D | Stefano Esposito") && FantaserviceApp.dettaglio.getGiornata() == 2);
        // subList(11, 15) is the four reserve rows after the eleven starters, and Neri ends up
        // among them.
        assertTrue(rows((ListView) formazione.findViewById(R.id.listViewGiocatoriRosa)).subList(11, 15).contains("D | Marco Neri"));
    }

    @Test
    public void liveCoppaOpensTheUsersCupMatch() {
        MainActivity activity = signIn();
        toCup(activity);
        waitUntil("the group's matches", () -> FantaserviceApp.partiteCoppa.getPartite().size() == 3);
        // Live Coppa starts the match detail directly, with no list screen in between.
        chooseFromDrawer(activity, "Live Coppa");
        Intent detail = nextStarted("the live cup match");
        assertEquals(PartitaPagerActivity.class.getName(), detail.getComponent().getClassName());
        // The live match is the user's round-2 match, which Real Mario plays away.
        assertEquals(2, FantaserviceApp.partiteLegaCorrente.getGiornata());
        assertEquals("Real Mario", FantaserviceApp.partiteLegaCorrente.getSquadratrasferta());
        assertTrue(FantaserviceApp.request.isCoppa());
        PartitaPagerActivity match = launch(PartitaPagerActivity.class, detail);
        // Tab 1 is the away side, and its title starts with the team name.
        assertTrue(match.getActionBar().getTabAt(1).getText().toString().startsWith("Real Mario - "));
    }

    @Test
    public void aLeagueWithoutACupIsNotEnabled() {
        MainActivity activity = signIn();
        // Child 0 of the drawer list is the league spinner in the header row, and item 1 selects
        // the second league.
        Spinner leghe = (Spinner) ((ListView) activity.findViewById(R.id.left_drawer)).getChildAt(0);
        leghe.setSelection(1);
        // The wait ends once request carries the second league's id, "2".
        waitUntil("the other league", () -> "2".equals(FantaserviceApp.request.getIdlega()));
        // toCup still succeeds here: the cup menu and the cup fields appear even for a league with
        // no cup.
        toCup(activity);
        for (String entry : List.of("Classifica Coppa", "Calendario Coppa", "Formazione Coppa")) {
            chooseFromDrawer(activity, entry);
            // Each cup entry shows the refusal and leaves the HomeFragment in place, so no cup
            // screen opens.
            assertEquals("Lega non abilitata", latestMessage());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        }
    }
}
