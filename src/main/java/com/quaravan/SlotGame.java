/*
 * Holds the slot machine's balance, bet, jackpot and three reel values, and settles each spin the
 * moment spin() is called. Reel values are drawn from 1 to 8. Sevens pay by their count, three
 * equal values from 1 to 6 pay a fixed multiple, and any other result moves the bet from coins to
 * the jackpot. Getters return strings for display and storage, and the won flag stays set until
 * the caller clears it.
 */
package com.quaravan;

public class SlotGame  {

    /**
     * Current symbol of each of the three reels: 1 to 8 after a spin, and 1 before the first spin.
     */
    private int reels[];
    private int winAmount = 0;
    private int coins, bet, jackpot;

    private boolean won = false;

    public SlotGame() {
        reels = new int[3];
        reels[0] = 1;
        reels[1] = 1;
        reels[2] = 1;
    }

    public int getReelOffset(int n)  {
        // Value plus 6 gives 7 to 14; the activity uses it as the snap-back position and also adds
        // it to each reel's far base.
        return reels[n] + 6;
    }

    // raising the bet costs 5 coins; above 100 it resets to 5 and refunds 100
    public void cycleBet() {
        // Starting from bet 5, it takes 20 clicks to reach 105, costing 100 coins; the next click
        // resets the bet and returns those 100.
        if(bet <= 100) {
            bet += 5; coins -= 5;
        } else { bet = 5; coins += 100; }
    }

    public void setWon(boolean state)  {
        won = state;
    }

    public String getBet() { return Integer.toString(bet); }

    public void setBet(int b) { bet = b; }

    public void setJackpot(int j) { jackpot = j; }

    public boolean isWon() { return won; }

    public String getJackpot() { return Integer.toString(jackpot); }

    public void setCoins(int balance) { coins = balance; }

    public String getCoins() { return Integer.toString(coins); }

    public String getWinAmount() {
        return Integer.toString(winAmount);
    }

    public int randomSymbol() {
        // Math.random() lies in [0, 1), so the product plus 1 lies in [1, 9), and the cast
        // truncates it to 1 to 8 with equal odds.
        return (int) (Math.random() * 8.0D + 1.0D);
    }

    public void spin() {

        // Cleared first so that a losing spin adds nothing in the final step.
        winAmount = 0;

        for(int c = 0; c < reels.length; c++)  {
            reels[c] = randomSymbol();
        }

        // sevens pay by their count; three sevens win the jackpot
        if (reels[0] == 7 || reels[1] == 7 || reels[2] == 7)  {
            won = true;
            int count = 0;
            for(int c = 0; c < reels.length; c++)  {
                if (reels[c] == 7)  {
                    count++;
                }
            }
            // A win keeps the bet. For example, bet 5 with reels 7, 3, 7 counts two sevens and
            // adds 50 coins; three sevens pay the whole jackpot and empty it.
            switch (count)  {
                case 1:
                    winAmount = bet * 5;
                    break;
                case 2:
                    winAmount = bet * 10;
                    break;
                case 3:
                    winAmount = jackpot;
                    jackpot = 0;
                    break;
            }

        }

        // Symbol 8 has no pay entry, so three 8s lose like any other spin.
        else if (reels[0] == reels[1] && reels[1] == reels[2] && reels[0] != 8)  {
            won = true;
            switch (reels[0])  {
                case 1:
                    winAmount = bet * 2;
                    break;
                case 2:
                    winAmount = bet * 3;
                    break;
                case 3:
                    winAmount = bet * 5;
                    break;
                case 4:
                    winAmount = bet * 7;
                    break;
                case 5:
                    winAmount = bet * 10;
                    break;
                case 6:
                    winAmount = bet * 15;
                    break;
            }
        }

        // a losing spin moves the bet into the jackpot
        else {
            coins -= bet;
            jackpot += bet;
        }

        coins += winAmount;
    }

}
