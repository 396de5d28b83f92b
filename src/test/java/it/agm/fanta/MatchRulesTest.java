/*
 * Robolectric tests for the rules behind the calendar pages, the reserve substitutions of a league
 * match and the bonus-malus icons of a player row. Each test fills the FantaserviceApp static
 * fields it needs (lega, partite, partitaGiocata) before building the fragment or adapter under
 * test, because that code reads them. The giocatore helper makes players whose surname shows role
 * and lineup, and icons renders a single adapter row to list the drawables it shows.
 */
package it.agm.fanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import it.agm.fanta.adapter.GiocatoriPartitaLegaAdapter;
import it.agm.fanta.fragment.CalendarioFragment;
import it.agm.fanta.fragment.PartitaLegaFragment;
import it.agm.fanta.model.GiocatorePartitaLega;
import it.agm.fanta.model.LegaSquadra;
import it.agm.fanta.model.Partita;
import it.agm.fanta.model.Partite;

/** The rules that the calendar and the match detail rest on. */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {

    /**
     * The surname joins role and lineup, so 'D' and 'T' give "DT", which tells rows apart in a
     * failure.
     */
    private static GiocatorePartitaLega giocatore(char ruolo, char lineup, double punteggio, String bonusmalus) {
        GiocatorePartitaLega g = new GiocatorePartitaLega();
        g.setRuolo(ruolo);
        g.setLineup(lineup);
        g.setPunteggio(punteggio);
        g.setBonusmalus(bonusmalus);
        g.setNome("");
        g.setCognome(ruolo + "" + lineup);
        return g;
    }

    /**
     * Each call builds a fresh activity and a one-item adapter, then renders position 0 with no
     * recycled view and no parent and hands the row to LeagueScreensTest.icons.
     */
    private static List<Integer> icons(GiocatorePartitaLega g) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<GiocatorePartitaLega> list = new ArrayList<>(List.of(g));
        View row = new GiocatoriPartitaLegaAdapter(activity, R.layout.row_calciatore_partita_lega, list).getView(0, null, null);
        return LeagueScreensTest.icons(row);
    }

    @Test
    public void theCalendarHasAPagePerRoundAndAShortLastPage() {
        FantaserviceApp.lega = new LegaSquadra();
        // Four teams give two matches per round, so five matches split into pages of 2, 2 and 1;
        // round 3 is the last page, which holds only the fifth match, hence "Giornate 3 di 3",
        // three buttons and a single row with casa5.
        FantaserviceApp.lega.setSquadreiscritte(4);
        FantaserviceApp.lega.setGiornatacorrente(3);
        FantaserviceApp.partite = new Partite();
        for (int i = 1; i <= 5; i++) {
            Partita partita = new Partita();
            partita.setSquadracasa("casa" + i);
            partita.setSquadratrasferta("ospite" + i);
            FantaserviceApp.partite.getPartite().add(partita);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalendarioFragment calendario = new CalendarioFragment();
        // commit only schedules the transaction; executePendingTransactions runs it now so getView
        // is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendario).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        View view = calendario.getView();
        assertEquals("Giornate 3 di 3", ((TextView) view.findViewById(R.id.titlePagination)).getText().toString());
        assertEquals(3, ((LinearLayout) view.findViewById(R.id.btnLayPagination)).getChildCount());
        ListView list = view.findViewById(R.id.listPagination);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("casa5", ((Partita) list.getAdapter().getItem(0)).getSquadracasa());
    }

    @Test
    public void aStarterWhoDidNotPlayIsReplacedByAReserveOfHisRole() {
        // A punteggio of -1 is how these tests mark a player who did not play.
        GiocatorePartitaLega difensoreAssente = giocatore('D', 'T', -1, "00000000000");
        GiocatorePartitaLega centrocampista = giocatore('C', 'T', 6, "00000000000");
        GiocatorePartitaLega difensoreRiserva = giocatore('D', 'P', 6.5, "00000000000");
        GiocatorePartitaLega centrocampistaRiserva = giocatore('C', 'P', 7, "00000000000");
        GiocatorePartitaLega difensoreRiservaAssente = giocatore('D', 'P', -1, "00000000000");
        GiocatorePartitaLega secondoDifensoreRiserva = giocatore('D', 'P', 6, "00000000000");
        ArrayList<GiocatorePartitaLega> lista = new ArrayList<>(List.of(difensoreAssente, centrocampista,
                difensoreRiservaAssente, centrocampistaRiserva, difensoreRiserva, secondoDifensoreRiserva));

        // With partitaGiocata false nothing is substituted, so the same list can be reused
        // unchanged for the played case.
        FantaserviceApp.partitaGiocata = false;
        new PartitaLegaFragment().gestioneSostituzioni(lista);
        assertFalse(difensoreAssente.isSostituito());
        assertFalse(difensoreRiserva.isIngresso());

        FantaserviceApp.partitaGiocata = true;
        // The missing defender is replaced by the first reserve of his role who played: the absent
        // reserve is skipped, the midfield reserve has the wrong role, and only one reserve enters
        // per missing starter, so the second playing defender stays out.
        new PartitaLegaFragment().gestioneSostituzioni(lista);
        assertTrue(difensoreAssente.isSostituito());
        assertFalse(centrocampista.isSostituito());
        assertTrue(difensoreRiserva.isIngresso());
        assertFalse(difensoreRiservaAssente.isIngresso());
        assertFalse(centrocampistaRiserva.isIngresso());
        assertFalse(secondoDifensoreRiserva.isIngresso());

        // a missing defender and a missing midfielder: one reserve of each comes in, in the list's order
        List<GiocatorePartitaLega> riserve = List.of(giocatore('D', 'P', 6, "00000000000"),
                giocatore('D', 'P', 6, "00000000000"), giocatore('C', 'P', 6, "00000000000"), giocatore('C', 'P', 6, "00000000000"));
        lista = new ArrayList<>(List.of(giocatore('D', 'T', -1, "00000000000"), giocatore('C', 'T', -1, "00000000000")));
        lista.addAll(riserve);
        // The flags are set on the same objects, which is why riserve, built before the list, can
        // be checked afterwards.
        new PartitaLegaFragment().gestioneSostituzioni(lista);
        assertEquals(List.of(true, false, true, false), riserve.stream().map(GiocatorePartitaLega::isIngresso).toList());
    }

    @Test
    public void theBonusMalusIconsFollowTheCounters() {
        // The expected lists are ordered, so both which icons appear and their order in the row
        // are checked.
        assertEquals(List.of(R.drawable.porta_imbattuta), icons(giocatore('P', 'T', 6, "00000000000")));
        assertEquals(List.of(R.drawable.gol_subito, R.drawable.rigore_parato), icons(giocatore('P', 'T', 6, "01000001000")));
        assertEquals(List.of(R.drawable.gol_segnato, R.drawable.gol_vittoria, R.drawable.assist),
                icons(giocatore('A', 'T', 7.5, "20010000010")));
        assertEquals(List.of(R.drawable.gol_pareggio), icons(giocatore('A', 'T', 7, "10000000001")));
        assertEquals(List.of(R.drawable.autorete, R.drawable.ammonizione, R.drawable.espulsione, R.drawable.rigore_sbagliato),
                icons(giocatore('D', 'T', 4, "00101110000")));
        // The substitution flags that gestioneSostituzioni sets map to the ingresso and uscita
        // icons on their own.
        GiocatorePartitaLega entrato = giocatore('D', 'P', 6, "00000000000");
        entrato.setIngresso(true);
        assertEquals(List.of(R.drawable.ingresso), icons(entrato));
        GiocatorePartitaLega uscito = giocatore('D', 'T', -1, "00000000000");
        uscito.setSostituito(true);
        assertEquals(List.of(R.drawable.uscita), icons(uscito));
    }
}
