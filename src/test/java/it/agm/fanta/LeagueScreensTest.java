/*
 * Checks the league screens from end to end: signing in, picking the second league from the
 * drawer's spinner, switching the drop-down between the league and cup menus, and opening each
 * drawer entry. Static helpers read the fragment on screen, the drawer entries below the header,
 * the rows of one side of a match detail and a row's bonus icons; CupTest and FormazioneTest reuse
 * them. The data comes from LeagueService through FantaserviceApp's static fields, so some
 * expected rows are built from those fields rather than written out.
 */
package it.agm.fanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import it.agm.fanta.activity.MainActivity;
import it.agm.fanta.activity.PartitaPagerActivity;
import it.agm.fanta.fragment.PartitaLegaFragment;
import it.agm.fanta.model.Squadra;

public class LeagueScreensTest extends AppTestSupport {

    static View shown(MainActivity activity) {
        // content_frame holds whatever fragment the last drawer choice put there.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return fragment.getView();
    }

    static List<String> drawerEntries(MainActivity activity) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        List<String> entries = new ArrayList<>();
        // Starts after the header views, so the league spinner row is left out, and builds every
        // entry through the adapter, so entries off screen count too.
        for (int i = drawer.getHeaderViewsCount(); i < drawer.getAdapter().getCount(); i++) {
            entries.add(texts(drawer.getAdapter().getView(i, null, drawer)));
        }
        return entries;
    }

    /** The players of one side of the match detail, as the page shows them. */
    static List<View> page(PartitaPagerActivity activity, boolean trasferta) {
        // Of the pager's fragments, picks the PartitaLegaFragment for the requested side;
        // trasferta true means the away side.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PartitaLegaFragment && ((PartitaLegaFragment) fragment).isTrasferta() == trasferta) {
                ListView list = fragment.getView().findViewById(R.id.listGiocatoriPartitaLegaTab);
                List<View> rows = new ArrayList<>();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    rows.add(list.getAdapter().getView(i, null, list));
                }
                return rows;
            }
        }
        throw new AssertionError("no page");
    }

    static List<Integer> icons(View row) {
        LinearLayout strip = row.findViewById(R.id.bonusmalus);
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Each icon is identified by the drawable resource it was created from, in the order
            // of the strip.
            icons.add(shadowOf(((ImageView) strip.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

    @Test
    public void choosingTheOtherLeagueInTheDrawerLoadsItsData() {
        MainActivity activity = signIn();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        Spinner leghe = (Spinner) drawer.getChildAt(0);
        // The spinner opens on the first league.
        assertEquals("Lega degli Amici", texts(leghe.getSelectedView()));
        leghe.setSelection(1);
        // The wait needs the request id, the squad, the first match and the standings to all
        // belong to the new league, so data still left from the first league does not end it.
        waitUntil("the other league's data", () -> "2".equals(FantaserviceApp.request.getIdlega())
                && "Mario United".equals(FantaserviceApp.rosa.get(0).getNomesquadra())
                && FantaserviceApp.partite.getPartite().get(0).getSquadracasa().equals("Mario United")
                && java.util.Arrays.stream(FantaserviceApp.squadre).anyMatch(s -> "Mario United".equals(s.getNomesquadra())));
        assertEquals("Lega Ufficio", FantaserviceApp.lega.getNome());
    }

    @Test
    public void theDropDownSwitchesBetweenLeagueAndCupMenus() {
        MainActivity activity = signIn();
        ActionBar actionBar = activity.getActionBar();
        // The action bar uses list navigation with two items, the league and the cup.
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
        assertEquals(2, actionBar.getNavigationItemCount());
        assertEquals("Classifica", drawerEntries(activity).get(0));

        actionBar.setSelectedNavigationItem(1);
        waitUntil("the cup menu", () -> drawerEntries(activity).get(0).equals("Classifica Coppa"));
        assertEquals(List.of("Classifica Coppa", "Calendario Coppa", "Formazione Coppa", "Live Coppa"), drawerEntries(activity));
        waitUntil("the cup data", () -> FantaserviceApp.squadreCoppa != null && FantaserviceApp.partiteCoppa != null);

        actionBar.setSelectedNavigationItem(0);
        waitUntil("the league menu", () -> drawerEntries(activity).get(0).equals("Classifica"));
        // Back on the league, the drawer again shows seven entries below the header.
        assertEquals(7, drawerEntries(activity).size());
    }

    @Test
    public void classificaShowsTheTeamsInPositionOrder() {
        MainActivity activity = signIn();
        chooseFromDrawer(activity, "Classifica");
        List<String> rows = rows((ListView) shown(activity).findViewById(R.id.listViewClassifica));
        assertEquals(4, rows.size());
        // Each team's row is looked up at its position minus one, so the list must be in position
        // order.
        for (Squadra squadra : FantaserviceApp.squadre) {
            assertTrue(rows.toString(), rows.get(squadra.getPosizione() - 1).startsWith(squadra.getPosizione() + " | "
                    + squadra.getNomesquadra() + " | " + squadra.getPunti() + " | " + squadra.getVinte()));
        }
        // squadre holds Real Mario first although it is fourth, so the screen orders by position,
        // not by array order.
        assertEquals("Real Mario", FantaserviceApp.squadre[0].getNomesquadra());
        assertTrue(rows.toString(), rows.get(3).startsWith("4 | Real Mario"));
    }

    @Test
    public void classificaMarcatoriShowsTheScorers() {
        MainActivity activity = signIn();
        chooseFromDrawer(activity, "Classifica Marcatori");
        List<String> rows = rows((ListView) shown(activity).findViewById(R.id.listViewClassificaMarcatori));
        // One row per scorer, each starting with its position, then the name, goals and team.
        assertEquals(FantaserviceApp.marcatori.size(), rows.size());
        assertEquals("1 | " + FantaserviceApp.marcatori.get(0).getNomecalciatore() + " | "
                + FantaserviceApp.marcatori.get(0).getGolsegnati() + " | "
                + FantaserviceApp.marcatori.get(0).getNomefantasquadra(), rows.get(0));
    }

    @Test
    public void rosaShowsTheSquad() {
        MainActivity activity = signIn();
        chooseFromDrawer(activity, "Rosa");
        ListView list = shown(activity).findViewById(R.id.listViewGiocatoriRosa);
        assertEquals(15, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("P | Fabio Bianchi | Genoa | 2 | 5.0 | 2", texts(first));
        // stato S: the suspended player's icon
        assertEquals(R.drawable.s, shadowOf(((ImageView) first.findViewById(R.id.stato)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void calendarioPagesByRoundFromTheCurrentOneAndOpensAMatch() {
        MainActivity activity = signIn();
        chooseFromDrawer(activity, "Calendario");
        View calendar = shown(activity);
        TextView title = calendar.findViewById(R.id.titlePagination);
        LinearLayout buttons = calendar.findViewById(R.id.btnLayPagination);
        ListView list = calendar.findViewById(R.id.listPagination);
        // The calendar opens on the current round, 3 of 6, with one button per round and the third
        // one selected.
        assertEquals("Giornate 3 di 6", title.getText().toString());
        assertEquals(6, buttons.getChildCount());
        assertTrue(buttons.getChildAt(2).isSelected());
        assertEquals(List.of("Real Mario | 0 | 0 | Dinamo Divano", "Atletico Bar | 0 | 0 | Sporting Pizza"), rows(list));

        // A page button swaps the rows and moves the selection without leaving the screen.
        buttons.getChildAt(0).performClick();
        assertEquals("Giornate 1 di 6", title.getText().toString());
        assertTrue(buttons.getChildAt(0).isSelected() && !buttons.getChildAt(2).isSelected());
        List<String> round1 = rows(list);
        assertTrue(round1.toString(), round1.get(0).startsWith("Real Mario | ") && round1.get(0).endsWith(" | Atletico Bar"));

        // Tapping a match stores it in partiteLegaCorrente and its players in giocatorePartitaLega
        // before the detail starts.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tabpartita).performClick();
        Intent detail = nextStarted("the match detail");
        assertEquals(PartitaPagerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Real Mario", FantaserviceApp.partiteLegaCorrente.getSquadracasa());
        // The first stored player belongs to the match that was opened.
        assertEquals(FantaserviceApp.partiteLegaCorrente.getIdpartitalega(), FantaserviceApp.giocatorePartitaLega.get(0).getIdpartitalega());
    }

    @Test
    public void theMatchDetailShowsBothSidesWithBenchIconsAndSubstitutions() {
        MainActivity activity = signIn();
        chooseFromDrawer(activity, "Calendario");
        LinearLayout buttons = shown(activity).findViewById(R.id.btnLayPagination);
        // Button 1 is round 2, in which Sporting Pizza hosts the user's team.
        buttons.getChildAt(1).performClick();
        ListView list = shown(activity).findViewById(R.id.listPagination);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tabpartita).performClick();
        PartitaPagerActivity match = launch(PartitaPagerActivity.class, nextStarted("the match detail"));
        // The pager adds its two side fragments after launch, so the count has to be waited for.
        waitUntil("the pages", () -> match.getSupportFragmentManager().getFragments() != null
                && match.getSupportFragmentManager().getFragments().size() == 2);

        ActionBar actionBar = match.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
        assertEquals(2, actionBar.getTabCount());
        String casa = FantaserviceApp.partiteLegaCorrente.getSquadracasa();
        // A tab title is the team, its goals, then its points in brackets.
        assertEquals(casa + " - " + FantaserviceApp.partiteLegaCorrente.getGolsquadracasa() + "("
                + FantaserviceApp.partiteLegaCorrente.getPunteggiosquadracasa() + ")", actionBar.getTabAt(0).getText());
        assertEquals("Sporting Pizza", casa);
        assertTrue(texts(page(match, false).get(0)).startsWith("P | "));

        // the away side, the user's team in round 2
        actionBar.selectTab(actionBar.getTabAt(1));
        assertEquals(1, ((ViewPager) match.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(actionBar.getTabAt(1).getText().toString().startsWith("Real Mario - "));
        List<View> rows = page(match, true);
        // 16 rows: eleven starters, the Panchina header at index 11, and four reserves.
        assertEquals(16, rows.size());
        assertEquals("P | Fabio Bianchi | 5.5", texts(rows.get(0)));
        // two goals conceded and an assist for the goalkeeper
        assertEquals(List.of(R.drawable.gol_subito, R.drawable.gol_subito, R.drawable.assist), icons(rows.get(0)));
        assertEquals("Panchina", texts(rows.get(11)));
        // Marco Neri, a starting defender, did not play: out; Paolo Ferrari, a reserve defender, comes in
        assertEquals("D | Marco Neri | -", texts(rows.get(1)));
        assertEquals(List.of(R.drawable.uscita), icons(rows.get(1)));
        // Ferrari's row, index 13, is the second reserve, and its first icon is ingresso.
        assertTrue(texts(rows.get(13)), texts(rows.get(13)).startsWith("D | Paolo Ferrari | 6.0"));
        assertEquals(R.drawable.ingresso, (int) icons(rows.get(13)).get(0));
    }

    @Test
    public void liveOpensTheUsersMatchOfTheCurrentRound() {
        MainActivity activity = signIn();
        chooseFromDrawer(activity, "Live");
        Intent detail = nextStarted("the live match");
        assertEquals(PartitaPagerActivity.class.getName(), detail.getComponent().getClassName());
        // Live opens the user's match in the current round, 3, with the 30 players of both sides
        // already loaded.
        assertEquals(3, FantaserviceApp.partiteLegaCorrente.getGiornata());
        assertEquals("Real Mario", FantaserviceApp.partiteLegaCorrente.getSquadracasa());
        assertEquals(30, FantaserviceApp.giocatorePartitaLega.size());
        PartitaPagerActivity match = launch(PartitaPagerActivity.class, detail);
        // The title reads 0(0), with no goals or points yet.
        assertEquals("Real Mario - 0(0)", match.getActionBar().getTabAt(0).getText());
    }

    @Test
    public void probabiliFormazioniOpensTheCompanionAppOrItsStorePage() {
        MainActivity activity = signIn();
        chooseFromDrawer(activity, "Probabili Formazioni");
        // With the companion app not installed, the entry opens its store page.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=it.agm.profor", store.getData().toString());

        // Registers a launcher activity for the companion package, so the same entry now finds it
        // and starts that activity instead.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("it.agm.profor");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "it.agm.profor";
        info.activityInfo.name = "it.agm.profor.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);
        chooseFromDrawer(activity, "Probabili Formazioni");
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("it.agm.profor.Main", app.getComponent().getClassName());
    }
}
