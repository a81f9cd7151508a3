/*
 * Drives SlotGame with fixed reel symbols and checks the payouts: sevens pay by count, triples pay
 * by symbol, and a losing spin feeds the jackpot. It also checks the bet cycle with its coin
 * charge and refund.
 */
package com.quaravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SlotGameTest {

    /** A game whose reels stop on the given symbols, with 1000 coins, bet 10 and jackpot 100000. */
    private static SlotGame spun(int... symbols) {
        // randomSymbol returns the given symbols in order, so a spin that asks for more symbols
        // than were given throws ArrayIndexOutOfBoundsException.
        SlotGame game = new SlotGame() {
            private int next;

            @Override
            public int randomSymbol() {
                return symbols[next++];
            }
        };
        game.setCoins(1000);
        game.setBet(10);
        game.setJackpot(100000);
        game.spin();
        return game;
    }

    @Test
    public void sevensPayByTheirCountAndThreeTakeTheJackpot() {
        SlotGame one = spun(7, 2, 3);
        // With bet 10, one seven pays 50, which is added to 1000 with no bet taken.
        assertTrue(one.isWon());
        assertEquals("50", one.getWinAmount());
        assertEquals("1050", one.getCoins());
        assertEquals(8, one.getReelOffset(1));

        // Two sevens pay 100 and leave the jackpot untouched.
        SlotGame two = spun(1, 7, 7);
        assertEquals("100", two.getWinAmount());
        assertEquals("1100", two.getCoins());
        assertEquals("100000", two.getJackpot());

        SlotGame three = spun(7, 7, 7);
        assertEquals("100000", three.getWinAmount());
        // Three sevens pay the whole jackpot of 100000 onto the 1000 coins and leave the jackpot
        // at 0.
        assertEquals("101000", three.getCoins());
        assertEquals("0", three.getJackpot());
    }

    @Test
    public void triplesPayByTheirSymbolAndTripleEightLoses() {
        // Symbol s pays 10 times multipliers[s - 1]; for example, three 4s give 1000 + 10 * 7 =
        // 1070.
        int[] multipliers = {2, 3, 5, 7, 10, 15};
        for (int symbol = 1; symbol <= 6; symbol++) {
            SlotGame game = spun(symbol, symbol, symbol);
            assertTrue(game.isWon());
            assertEquals(String.valueOf(1000 + 10 * multipliers[symbol - 1]), game.getCoins());
        }

        SlotGame eights = spun(8, 8, 8);
        assertFalse(eights.isWon());
        // Triple 8 counts as a loss: the bet leaves the coins and goes into the jackpot.
        assertEquals("990", eights.getCoins());
        assertEquals("100010", eights.getJackpot());
    }

    @Test
    public void aLossMovesTheBetIntoTheJackpot() {
        SlotGame game = spun(1, 2, 8);
        assertFalse(game.isWon());
        assertEquals("0", game.getWinAmount());
        assertEquals("990", game.getCoins());
        assertEquals("100010", game.getJackpot());
    }

    @Test
    public void cycleBetRaisesByFiveUpTo105ThenRefunds() {
        SlotGame game = new SlotGame();
        game.setCoins(1000);
        game.setBet(100);
        // From 100 a step raises the bet to 105 and charges 5. From 105 it wraps to 5 and refunds
        // the 100 difference, so 995 + 100 = 1095.
        game.cycleBet();
        assertEquals("105", game.getBet());
        assertEquals("995", game.getCoins());
        game.cycleBet();
        assertEquals("5", game.getBet());
        assertEquals("1095", game.getCoins());
    }
}
