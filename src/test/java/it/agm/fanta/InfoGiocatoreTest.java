/*
 * Checks InfoGiocatore's slot bookkeeping for a 3-4-3 line-up. The setup runs through
 * FantaserviceApp's static calls in order: the modulo, the session limits, the cleared lists and
 * then the generated slots.
 */
package it.agm.fanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.agm.fanta.adapter.InfoGiocatore;
import it.agm.fanta.model.DettaglioFormazioneLega;
import it.agm.fanta.model.Giocatore;

/** The line-up slots: the modulo gives each role its window of starter positions. */
@RunWith(RobolectricTestRunner.class)
public class InfoGiocatoreTest {

    @Test
    public void eachRoleTakesTheFreeStarterSlotsOfItsWindowAndAnyReserveSlot() {
        // The modulo is set before setSessionModule, and generaIndici runs last, so the slots it
        // builds match 3-4-3.
        FantaserviceApp.dettaglio = new DettaglioFormazioneLega();
        FantaserviceApp.dettaglio.setModulo("3-4-3");
        FantaserviceApp.setSessionModule();
        FantaserviceApp.resetListeFormazione();
        FantaserviceApp.generaIndici();
        InfoGiocatore info = new InfoGiocatore();

        // The goalkeeper's starter window is slot 1 alone: the first request takes it, and the
        // second finds nothing free and gets 0.
        assertEquals(1, info.getPosizioneGiocatore('T', 'P'));
        assertEquals(0, info.getPosizioneGiocatore('T', 'P'));
        // Defenders take 2, 3 and 4 in order, and a fourth request returns 0.
        assertEquals(2, info.getPosizioneGiocatore('T', 'D'));
        assertEquals(3, info.getPosizioneGiocatore('T', 'D'));
        assertEquals(4, info.getPosizioneGiocatore('T', 'D'));
        assertEquals(0, info.getPosizioneGiocatore('T', 'D'));
        // Midfielders start at 5, and attackers at 9, after slots 5 to 8.
        assertEquals(5, info.getPosizioneGiocatore('T', 'C'));
        assertEquals(9, info.getPosizioneGiocatore('T', 'A'));
        // Reserve slots ignore the role and go to whoever asks next: slot 1, then slot 2.
        assertEquals(1, info.getPosizioneGiocatore('P', 'A'));
        assertEquals(2, info.getPosizioneGiocatore('P', 'D'));

        // Freeing starter slot 3 makes it the next defender slot, and freeing reserve 1 makes it
        // the next reserve, here for a midfielder.
        info.removePosizioneGiocatore('T', 3);
        assertEquals(3, info.getPosizioneGiocatore('T', 'D'));
        info.removePosizioneGiocatore('P', 1);
        assertEquals(1, info.getPosizioneGiocatore('P', 'C'));

        Giocatore difensore = new Giocatore();
        difensore.setRuolo('D');
        info.setInfo(difensore);
        // For a defender the size is 3, the modulo's defender count, and the list returned is the
        // very one held in FantaserviceApp, not a copy.
        assertEquals(3, info.getSizeType());
        assertEquals("Difensori", info.getTipo());
        assertSame(FantaserviceApp.difensoriDaSchierare, info.getListaTmpDaSchierare());
        Giocatore attaccante = new Giocatore();
        attaccante.setRuolo('A');
        info.setInfo(attaccante);
        // An attacker's size is also 3 in 3-4-3.
        assertEquals(3, info.getSizeType());
        assertSame(FantaserviceApp.attaccantiRiserva, info.getListaTmpRiserve());
    }
}
