package app.game;

import java.util.Arrays;

/**
 * Evaluates a five-card video poker hand against the active paytable.
 * Low-level evaluators (straight, flush, matchKind) only report a match;
 * scoreCategory records the winning pay on the result.
 */
public class VideoPokerGame {
    /**
     * Working copy of the dealt cards. fillHand overwrites wild ranks here, so checks for wildness
     * read game.gameScreen.hand instead.
     */
    private CardState  hand[] = new CardState[5];
    /**
     * Indexed by pay, and the index order is not the order of pay size. Only entries set by the
     * active variant count as present.
     */
    public Tally       payTable[] = new Tally[22];
    public int         sortedRanks[] = new int[5];
    public int         enabledPays;
    /**
     * Two wild-rank slots. The value 999 marks a slot as unused, and real ranks run from 0 (Two)
     * to 12 (Ace).
     */
    public int         wildRanks[] = new int[2];
    private GameController game;
    private GameState pendingResult;

    public VideoPokerGame( GameController game ) {
        this.game = game;

        // assemble the paytable
        for( int x = 0; x < 22; x++ )
            payTable[x] = new Tally();
        // working pay hand
        for( int x = 0; x < 5; x++ )
            hand[x] = new CardState();

        // add the names
        payTable[6].text = "Four Aces";
        // Index 0 gets no name here; setVariant names it.
        payTable[2].text = "Four Wilds";
        payTable[7].text = "Four A's or 8's";
        payTable[8].text = "Four Sevens";
        payTable[1].text = "Four Deuces";
        payTable[9].text = "Four J-K";
        payTable[10].text = "Four 2-10";
        payTable[11].text = "Four 2-4";
        payTable[12].text = "Four 5-10";
        payTable[13].text = "Four 5-K";
        payTable[3].text = "Wild Royal Flush";
        payTable[4].text = "Five of a Kind";
        payTable[5].text = "Straight flush";
        payTable[14].text = "Four of a kind";
        payTable[15].text = "Full House";
        payTable[16].text = "Flush";
        payTable[17].text = "Straight";
        payTable[18].text = "Three of a kind";
        payTable[19].text = "Two Pair";
        payTable[20].text = "Jacks or Better";
        payTable[21].text = "Pair";

        this.pendingResult = new GameState();
    }

    // scans for a number of cards of the same rank; the longest set
    // must match exactly
    private GameState matchKind( int match )
    {
        int c;
        int counts[] = new int[5];
        int perms;
        GameState result = new GameState();

        perms = 0;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            for( int d = 0; d < 5; d++ ) {
                // counts[c] is how many cards share card c's rank, card c itself included. For
                // example, 7 7 7 K K gives 3 3 3 2 2.
                if( hand[c].rank == hand[d].rank )
                    counts[c]++;
            }
        }

        // gather count of longest permutation
        for( c = 0; c < 5; c++ ) {
            if( perms < counts[c] )
                perms = counts[c];
        }

        // set flag if sufficient permutations found to justify pay
        if( perms == match ) {
            // The longest set must equal match exactly. So four of a kind never scores as three,
            // and 7 7 7 K K locks for match 3 but not for match 2.
            result.matched = true;

            // mark each card that was part of the set as a keeper
            for( c = 0; c < 5; c++ ) {
                // Only cards in a set of exactly match size are flagged as keepers.
                if( counts[c] == match ) {
                    result.matchedCards[c] = true;
                }
            }
        }

        return result;
    }

    // marks every card in hand as part of the pay
    private void markAll(GameState target) {
        for (int i = 0; i < 5; i++) {
            target.matchedCards[i] = true;
        }
    }

    // locks if the highest card in hand is a 12 (Ace) and the Ace does not play low
    private GameState highAce() {
        GameState result = new GameState();
        sortRanks();
        // Rank 12 is Ace; a Five (rank 3) below it means the Ace-low straight.
        if (sortedRanks[4] == 12 && sortedRanks[3] != 3) {
            result.matched = true;
            markAll(result);
        }
        return result;
    }

    // returns true if a flush exists (IMPORTANT: WILDS COUNT!)
    private GameState flush( ) {
        int c;
        int suit;
        int count = 0;
        GameState result = new GameState();

        // inherit first non-wild card as base suit
        c = 0;
            // The base suit comes from the first card whose dealt rank is not wild. suit holds
            // that card's index, not a suit value. With Twos wild and a dealt Two of clubs
            // followed by a Nine of hearts, index 1 is the base, and every non-wild card must be a
            // heart.
            while( isWild(game.gameScreen.hand[c].rank) && c < 5 ) { c++; }
            suit = c;

        // compare
        for( c = 0; c < 5; c++ ) {
            // A wild card counts toward the flush whatever its suit, but only while some wild rank
            // is set.
            if( (anyWildSet() && isWild( game.gameScreen.hand[c].rank )) || hand[c].suit == hand[suit].suit )
                count++;
        }

        if( count == 5 ) {
            result.matched = true;
            markAll(result);
        }
        return result;
    }

    // used for pays that ask for "fours of a kind minus fours of a kind of
    // larger/smaller value".
    // 0 is Two, 12 is Ace, 6 is eight, 5 is seven, 1 is three
    private GameState  fourTwoToTen() {
        int c;
        int counts[] = new int[5];
        int curRank;
        int perms;
        GameState result = new GameState();

        perms = 0;
        curRank = 999;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            for( int d = 0; d < 5; d++ ) {
                if( hand[c].rank == hand[d].rank )
                    counts[c]++;
            }
        }

        // gather longest set
        for( c = 0; c < 5; c++ ) {
            if( perms < counts[c] ) {
                perms = counts[c];
                // curRank is the rank of the first card, in hand order, that reaches the longest
                // count.
                curRank = hand[c].rank;
            }
        }

        // set flag if sufficient permutations found to justify pay
        if( perms == 4 && curRank < 9 ) {
            result.matched = true;
            for( c = 0; c < 5; c++ ) {
                if( counts[c] == 4 ) {
                    result.matchedCards[c] = true;
                }
            }
        }
        return result;
    }

    private GameState fourTwoToFour() {
        int c;
        int counts[] = new int[5];
        int curRank;
        int perms;
        GameState result = new GameState();

        perms = 0;
        curRank = 999;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            for( int d = 0; d < 5; d++ ) {
                if( hand[c].rank == hand[d].rank )
                    counts[c]++;
            }
        }

        // gather longest set
        for( c = 0; c < 5; c++ ) {
            if( perms < counts[c] ) {
                perms = counts[c];
                curRank = hand[c].rank;
            }
        }

        // set flag if sufficient permutations found to justify pay
        if( perms == 4 && curRank < 3 ) {
            result.matched = true;
            for( c = 0; c < 5; c++ ) {
                if( counts[c] == 4 ) {
                    result.matchedCards[c] = true;
                }
            }
        }
        return result;
    }

    private GameState fourFiveToTen() {
        int c;
        int counts[] = new int[5];
        int curRank;
        int perms;
        GameState result = new GameState();

        perms = 0;
        curRank = 999;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            for( int d = 0; d < 5; d++ ) {
                if( hand[c].rank == hand[d].rank )
                    counts[c]++;
            }
        }

        // gather longest set
        for( c = 0; c < 5; c++ ) {
            if( perms < counts[c] ) {
                perms = counts[c];
                curRank = hand[c].rank;
            }
        }

        // set flag if sufficient permutations found to justify pay
        if( perms == 4 && curRank < 9 && curRank > 2 ) {
            result.matched = true;
            for( c = 0; c < 5; c++ ) {
                if( counts[c] == 4 ) {
                    result.matchedCards[c] = true;
                }
            }
        }
        return result;
    }
    private GameState fourFiveToKing( ) {
        int c;
        int counts[] = new int[5];
        int curRank;
        int perms;
        GameState result = new GameState();

        perms = 0;
        curRank = 999;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            for( int d = 0; d < 5; d++ ) {
                if( hand[c].rank == hand[d].rank )
                    counts[c]++;
            }
        }

        // gather longest set
        for( c = 0; c < 5; c++ ) {
            if( perms < counts[c] ) {
                perms = counts[c];
                curRank = hand[c].rank;
            }
        }

        // set flag if sufficient permutations found to justify pay
        if( perms == 4 && curRank < 12 && curRank > 2 ) {
            result.matched = true;
            for( c = 0; c < 5; c++ ) {
                if( counts[c] == 4 ) {
                    result.matchedCards[c] = true;
                }
            }
        }
        return result;
    }

    private GameState fourAces( ) {
        int c;
        int count;
        GameState result = new GameState();

        count = 0;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            // Rank 12 is Ace. Exactly four are required, so five Ace-ranked cards do not qualify.
            if( hand[c].rank == 12 )
                count++;
        }

        // set flag if sufficient hits found to justify pay
        if( count == 4 ) {
            result.matched = true;
            for( c = 0; c < 5; c++ ) {
                if( hand[c].rank == 12 ) {
                    result.matchedCards[c] = true;
                }
            }
        }
        return result;

    }

    private GameState fourDeuces( ) {
        int c;
        int count;
        GameState result = new GameState();

        count = 0;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            // Rank 0 is Two. This counts working-hand ranks, so during the wild search substituted
            // ranks count as well.
            if( hand[c].rank == 0 )
                count++;
        }

        // set flag if sufficient hits found to justify pay
        if( count == 4 ) {
            result.matched = true;
            for( c = 0; c < 5; c++ ) {
                if( hand[c].rank == 0 ) {
                    result.matchedCards[c] = true;
                }
            }
        }

        return result;

    }

    private GameState fourEights( ) {
        int c;
        int count;
        GameState result = new GameState();

        count = 0;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            // Rank 6 is Eight; exactly four are required.
            if( hand[c].rank == 6 )
                count++;
        }

        // set flag if sufficient hits found to justify pay
        if( count == 4 ) {
            result.matched = true;
            for( c = 0; c < 5; c++ ) {
                if( hand[c].rank == 6 ) {
                    result.matchedCards[c] = true;
                }
            }
        }

        return result;

    }

    private GameState fourJackToKing( ) {
        int c;
        int counts[] = new int[5];
        int curRank;
        int perms;
        GameState result = new GameState();

        perms = 0;
        curRank = 999;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            for( int d = 0; d < 5; d++ ) {
                if( hand[c].rank == hand[d].rank )
                    counts[c]++;
            }
        }

        // gather longest set
        for( c = 0; c < 5; c++ ) {
            if( perms < counts[c] ) {
                perms = counts[c];
                curRank = hand[c].rank;
            }
        }

        // set flag if sufficient permutations found to justify pay
        if( perms == 4 && curRank > 8 && curRank < 12 ) {
            result.matched = true;
            for( c = 0; c < 5; c++ ) {
                if( counts[c] == 4 ) {
                    result.matchedCards[c] = true;
                }
            }
        }
        return result;
    }

    private GameState fourSevens( ) {
        int c;
        int count;
        GameState result = new GameState();

        count = 0;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            // Rank 5 is Seven; exactly four are required.
            if( hand[c].rank == 5 )
                count++;
        }

        // set flag if sufficient hits found to justify pay
        if( count == 4 ) {
            result.matched = true;
            for( c = 0; c < 5; c++ ) {
                if( hand[c].rank == 5 ) {
                    result.matchedCards[c] = true;
                }
            }
        }

        return result;

    }

    // returns true if four of the 5 cards in hand are wild cards
    private GameState fourWilds( )
    {
        int count = 0;
        GameState result = new GameState();

        // Counts wild ranks among the dealt cards, so substitution into hand never changes the
        // count.
        for( int c = 0; c < 5; c++ )
            if( this.isWild( game.gameScreen.hand[c].rank ) )
                count++;

        if( count == 4 ) {
            result.matched = true;
            for( int c = 0; c < 5; c++ ) {
                // Only cards whose working rank equals the first wild slot are flagged. A card
                // matching the second slot is not flagged.
                if( hand[c].rank == wildRanks[0] ) {
                    result.matchedCards[c] = true;
                }
            }
        }

        return result;
    }

    private GameState  fullHouse() {
        int c;
        int counts[] = new int[5];
        int perms;
        boolean pair;
        GameState result = new GameState();

        perms = 0;
        pair = false;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            for( int d = 0; d < 5; d++ ) {
                if( hand[c].rank == hand[d].rank )
                    counts[c]++;
            }
        }

        // gather longest set and look for a pair
        for( c = 0; c < 5; c++ ) {
            if( perms < counts[c] )
                perms = counts[c];
            // In five cards, a longest set of 3 plus any card in a set of 2 can only mean three
            // plus a pair, e.g. 9 9 9 4 4.
            if( counts[c] == 2 )
                pair = true;
        }

        // set flag if sufficient permutations found to justify pay
        if( perms == 3 && pair ) {
            result.matched = true;
            // full house is a special case
            markAll(result);
        }
        return result;
    }

    // evaluates a single hand and returns true if the hand's longest set is
    // a pair with a value of Jacks or higher
    private GameState  jacksOrBetter() {

        int c;
        int counts[] = new int[5];
        int perms;
        int curRank;
        GameState result = new GameState();

        perms = 0;
        curRank = 999;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            for( int d = 0; d < 5; d++ ) {
                if( hand[c].rank == hand[d].rank )
                    counts[c]++;
            }
        }

        // gather longest set
        for( c = 0; c < 5; c++ ) {
            if( perms < counts[c] ) {
                perms = counts[c];
                curRank = hand[c].rank;
            }
        }

        // set flag if sufficient permutations found to justify pay
        if( perms == 2 && curRank > 8 ) {
            result.matched = true;
            for( c = 0; c < 5; c++ ) {
                if( counts[c] == 2 ) {
                    result.matchedCards[c] = true;
                }
            }
        }
        return result;
    }

    // returns true if hand forms a straight
    private GameState straight( ) {
        int count = 0;
        GameState result = new GameState();

        // sortRanks reads the working hand, so substituted wild ranks take part.
        sortRanks();

        // detection: simple counting loop; an Ace sorted after a Five also counts, as the low card
        for( int hr = 0; hr < 4; hr++ )
            if( sortedRanks[hr] == sortedRanks[hr + 1] - 1 || (sortedRanks[hr] == 3 && sortedRanks[hr + 1] == 12) ) {
                count++;
            // a hole in the series still counts if the lower card is wild
            } else if( anyWildSet() && isWild( sortedRanks[hr] ) )
                count++;

        if( count == 4 ) {
            result.matched = true;
            markAll(result);
        }
        return result;
    }

    private GameState twoPair( ) {
        int c;
        int counts[] = new int[5];
        int perms;
        GameState result = new GameState();

        perms = 0;

        // scan & tally
        for( c = 0; c < 5; c++ ) {
            for( int d = 0; d < 5; d++ ) {
                if( hand[c].rank == hand[d].rank )
                    counts[c]++;
            }
        }

        // gather longest set
        for( c = 0; c < 5; c++ ) {
            if( perms < counts[c] )
                perms = counts[c];
        }

        // set flag if sufficient permutations found to justify pay
        if( perms == 2 ) {
            perms = 0;
            for( c = 0; c < 5; c++ ) {
                if( counts[c] == 2 ) {
                    perms++;
                }
            }
            // Four cards in sets of two means two separate pairs. For example, 5 5 9 9 K gives
            // counts 2 2 2 2 1.
            if( perms == 4 ) {
                result.matched = true;
                for( c = 0; c < 5; c++ ) {
                    if( counts[c] == 2 ) {
                        result.matchedCards[c] = true;
                    }
                }
            }

        }
        return result;
    }

    // recursively tries each rank on each wild card until the given pay hits
    private void fillHand(int refindex, int whichPay) {
        // base case: in fill, out terminate
        if( refindex < 5 ) {

            // iterate forward to find next wild card
            while( !isWild( game.gameScreen.hand[refindex].rank ) && refindex < 4 ) {
                        // Wildness is read from the dealt cards, never from hand, because hand
                        // ranks are overwritten with substitutes. The scan stops at index 4, so
                        // the last card is reached even when it is not wild; the isWild test below
                        // then skips the substitution for it.
                        refindex++;
                    }

            // scan each rank
            int r = 12;
                // Ranks are tried from 12 (Ace) down to 0 (Two). The loop stops as soon as
                // pendingResult is matched, so the first substitution that locks the pay wins, and
                // higher ranks are tried before lower ones.
                while( r > -1 &&
                          !pendingResult.matched &&
                          refindex < 5 ) {

                // wild found, embed rank and evaluate. If a pay hits, halt and exit
                    if(
                   isWild(game.gameScreen.hand[refindex].rank) &&
                   !pendingResult.matched ) {
                    // Only the rank is substituted; the wild card keeps its dealt suit, which
                    // flush() accepts because it counts wild cards as matching any suit. The
                    // working hand keeps the last rank tried, and loadCards() restores it on the
                    // next evaluate.
                    hand[refindex].rank = r;
                        this.pendingResult.reset();
                        // pendingResult is replaced by the new state, so its matched flag is what
                        // ends this loop and the loops of every caller up the recursion.
                        pendingResult = scoreCategory( whichPay );
                }

                // recursive call advances scanning on each wild card
                if( !pendingResult.matched && (refindex + 1) < 5 ) {
                            // Recursing once for every rank of this card pairs it with every rank
                            // of each later wild card. For example, two wild cards give up to 13 ×
                            // 13 combinations.
                            fillHand(refindex + 1, whichPay);
                }
                r--;
            }
        }
    }

    public void setVariant( int variant )
    {
            // Every variant starts from a reset paytable with no wilds, so no values carry over
            // from the previous variant.
            resetPayTable();
            clearWilds();

            // SWITCHBOARD
            switch( variant ) {
                case 0:     // deuces wild full pay
                    // Wild slot 0 gets rank 0, so Twos are wild.
                    setWild( 0, 0 );
                    payTable[0].setValue(800);
                    payTable[1].setValue(200);
                    payTable[3].setValue(25);
                    payTable[4].setValue(15);
                    payTable[5].setValue(11);
                    payTable[14].setValue(4);
                    payTable[15].setValue(4);
                    payTable[16].setValue(3);
                    payTable[17].setValue(2);
                    payTable[18].setValue(1);
                    break;
                case 1:     // jacks or better full pay 9/6
                    payTable[0].setValue(800);
                    payTable[5].setValue(90);
                    payTable[14].setValue(25);
                    payTable[15].setValue(9);
                    payTable[16].setValue(6);
                    payTable[17].setValue(4);
                    payTable[18].setValue(3);
                    payTable[19].setValue(2);
                    payTable[20].setValue(1);
                    break;
                case 2:     // jacks or better 25 5 pay machine
                    payTable[0].setValue(800);
                    payTable[5].setValue(50);
                    payTable[7].setValue(80);
                    payTable[8].setValue(50);
                    payTable[14].setValue(25);
                    payTable[15].setValue(8);
                    payTable[16].setValue(5);
                    payTable[17].setValue(4);
                    payTable[18].setValue(3);
                    payTable[19].setValue(2);
                    payTable[20].setValue(1);
                    break;
                case 3:     // Double Bonus Aces
                    payTable[0].setValue(800);
                    payTable[6].setValue(160);
                    payTable[5].setValue(80);
                    payTable[9].setValue(120);
                    payTable[11].setValue(80);
                    payTable[12].setValue(50);
                    payTable[15].setValue(9);
                    payTable[16].setValue(5);
                    payTable[17].setValue(4);
                    payTable[18].setValue(3);
                    payTable[19].setValue(1);
                    payTable[20].setValue(1);
                    break;
                case 4:     // aces & faces
                    payTable[0].setValue(800);
                    payTable[5].setValue(200);
                    payTable[14].setValue(35);
                    payTable[15].setValue(8);
                    payTable[16].setValue(8);
                    payTable[17].setValue(8);
                    payTable[18].setValue(3);
                    payTable[19].setValue(1);
                    payTable[20].setValue(1);
                    break;
                case 5:     // Bonus Poker
                    payTable[0].setValue(800);
                    payTable[5].setValue(80);
                    payTable[6].setValue(240);
                    payTable[9].setValue(160);
                    payTable[11].setValue(120);
                    payTable[12].setValue(50);
                    payTable[15].setValue(9);
                    payTable[16].setValue(6);
                    payTable[17].setValue(4);
                    payTable[18].setValue(2);
                    payTable[19].setValue(1);
                    payTable[21].setValue(1);
                    break;
                case 6:     // Double Bonus Bonus Poker
                    payTable[0].setValue(800);
                    payTable[5].setValue(80);
                    payTable[6].setValue(240);
                    payTable[11].setValue(120);
                    payTable[13].setValue(50);
                    payTable[15].setValue(9);
                    payTable[16].setValue(5);
                    payTable[17].setValue(4);
                    payTable[18].setValue(3);
                    payTable[19].setValue(1);
                    payTable[20].setValue(1);
                    break;
                case 7:     // Joker Poker
                    payTable[0].setValue(800);
                    payTable[6].setValue(80);
                    payTable[5].setValue(50);
                    payTable[9].setValue(40);
                    payTable[10].setValue(25);
                    payTable[15].setValue(8);
                    payTable[16].setValue(5);
                    payTable[17].setValue(4);
                    payTable[18].setValue(3);
                    payTable[19].setValue(2);
                    payTable[20].setValue(1);
                    break;
                case 8:     // Double bonus Joker
                    payTable[0].setValue(800);
                    payTable[5].setValue(55);
                    payTable[6].setValue(80);
                    payTable[11].setValue(40);
                    payTable[13].setValue(25);
                    payTable[15].setValue(8);
                    payTable[16].setValue(5);
                    payTable[17].setValue(4);
                    payTable[18].setValue(3);
                    payTable[19].setValue(2);
                    payTable[20].setValue(1);
                    break;
                case 9:     // single wild (sevens) 800-200-25-15-10-5-3-2-2-1
                    // Wild slot 0 gets rank 5, so Sevens are wild.
                    setWild( 0, 5 );
                    payTable[0].setValue(800);
                    payTable[2].setValue(200);
                    payTable[3].setValue(25);
                    payTable[4].setValue(15);
                    payTable[5].setValue(10);
                    payTable[14].setValue(5);
                    payTable[15].setValue(3);
                    payTable[16].setValue(2);
                    payTable[17].setValue(2);
                    payTable[18].setValue(1);
                    break;
                case 10:    // jacks or better 1000 deal!
                    payTable[0].setValue(1000);
                    payTable[5].setValue(250);
                    payTable[14].setValue(50);
                    payTable[15].setValue(12);
                    payTable[16].setValue(9);
                    payTable[17].setValue(4);
                    payTable[18].setValue(3);
                    payTable[20].setValue(1);
                    break;
                case 11:    // Double Bonus Poker Deluxe
                    payTable[0].setValue(800);
                    payTable[5].setValue(50);
                    payTable[6].setValue(400);
                    payTable[11].setValue(160);
                    payTable[13].setValue(50);
                    payTable[15].setValue(9);
                    payTable[16].setValue(6);
                    payTable[17].setValue(4);
                    payTable[18].setValue(2);
                    payTable[19].setValue(1);
                    payTable[20].setValue(1);
                    break;
            }

        // wild variants name the natural royal flush apart from the wild one
        if( variant == 0 ||
            variant == 9 ) {
            // Index 0 is named here rather than in the constructor because its label depends on
            // whether the variant has wild cards.
            payTable[0].text = "Nat Royal Flush";
        } else {
            payTable[0].text = "Royal Flush";
        }

        // count the enabled pays
        this.enabledPays = countEnabled();
    }

    public void setWild(int wildIndex, int wildRank)
    {
           // wildIndex must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
           wildRanks[wildIndex] = wildRank;
    }

    public void sortRanks()
    {
        for(int rank = 0; rank < 5; rank++) {
            // Copies the working-hand ranks and sorts them ascending, so sortedRanks[4] is always
            // the highest rank.
            sortedRanks[rank] = hand[rank].rank;
        }
        Arrays.sort(sortedRanks);
    }

   public boolean holdsWild() {
        // Returns false at once when no wild rank is set. Otherwise it checks the dealt cards, so
        // substitution into the working hand never changes the answer.
        boolean x = anyWildSet();
        if (x) {
            x = false;
            for(int k = 0; k < 5 ; k++) {
                for(int wildIndex = 0; wildIndex < 2; wildIndex++) {
                    if(game.gameScreen.hand[k].rank == wildRanks[wildIndex]) {
                            x = true;
                    }
                }
            }
        }
        return x;
    }

    public GameState evaluate(int whichPay) {
        GameState result = null;

        // Must run first so the working hand matches the dealt cards before any rank is
        // substituted.
        this.loadCards();

        if (!holdsWild()) {
            result = scoreCategory(whichPay);
        } else {
            // With Twos wild and a four-deuces pay enabled, four dealt Twos are checked before any
            // substitution.
            if (isWild(0) && payTable[1].enabled) {
                result = fourDeuces();
            }
            // With Sevens wild and a four-wilds pay enabled, four wild cards are checked before
            // any substitution.
            if (isWild(5) && payTable[2].enabled) {
                result = fourWilds();
            }
            // When no four-deuces or four-wilds pay hit, each wild card is substituted in turn
            // until whichPay locks. The outcome of that search is whatever pendingResult holds at
            // the end.
            if (!result.matched) {
                pendingResult.reset();
                fillHand(0, whichPay);
                result = pendingResult;
            } else {
                // A hand that hit four deuces or four wilds is scored on its dealt ranks, with no
                // substitution.
                result = scoreCategory(whichPay);
            }
        }
        if ( result == null ) {
            result = new GameState();
        }

        return result;
    }

    /**
     * clear wild cards
     */
    public void clearWilds() {
        for (int z = 0; z < 2; z++) {
            // 999 is the unused marker that anyWildSet and isWild rely on.
            wildRanks[z] = 999;
        }
    }

    /**
     * get the cards from the table
     */
    public void loadCards()
    {
        for (int c = 0; c < 5; c++) {
            hand[c].copyFrom(game.gameScreen.hand[c]);
        }
    }
    /**
    applyPay to given game state and paytable
     */
    public void applyPay( GameState result, int whichPay ) {
        result.multiplier = payTable[whichPay].value;
        result.column = payTable[whichPay].column;
        result.row = payTable[whichPay].row;
        // payIndex records the paytable index of the pay.
        result.payIndex = whichPay;
    }

    /**
     * get the number of available pays (for tallies)
     * @return int number of enabled pays
     */
    public int countEnabled() {
        int p = 0;

        for( int i = 0; i < 22; i++ ) {
            // An entry counts when its Tally is enabled, the same test scoreCategory uses to decide
            // that a pay exists.
            if( payTable[i].enabled )
                p++;
        }
        return p;
    }


    /**
     * this defines each paying condition - it is one long, complicated case &
     * if branch.
     *
     * @param whichPay the paytable index of the pay being called for evaluation
     * @return the evaluated state of the hand
     */
     public GameState scoreCategory(int whichPay) {
            GameState result = new GameState();

            result.reset();

            // does this pay exist in the current paytable?
            if( payTable[whichPay].enabled ) {
                switch( whichPay ) {
                    case 0:     // Natural Royal Flush
                        result = flush();
                        GameState result2 = straight();
                        if (result.matched && result2.matched) {
                            // A royal is a straight flush whose highest rank is 12 (Ace). The
                            // natural pay applies only when no wild card was dealt.
                            result = highAce();
                            if( result.matched && !holdsWild() ) {
                                applyPay(result, whichPay); result.tick();
                            } else {
                                result.reset();
                            }
                        } else {
                            result.reset();
                        }
                        break;
                    case 3: // wild royal flush high-ace straight flush
                        result = flush();
                        result2 = straight();
                        if (result.matched && result2.matched) {
                            result = highAce();
                            // The same hand shape as the natural royal, but paid only when a wild
                            // card was dealt.
                            if( result.matched && holdsWild() ) {
                                applyPay(result, whichPay); result.tick();
                            } else {
                                result.reset();
                            }
                        } else {
                            result.reset();
                        }
                        break;
                    case 5: // STRAIGHT FLUSH CHECK
                        result = flush();
                        result2 = straight();
                        if (result.matched && result2.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 16: // FLUSH CHECK
                        result = flush();
                        result2 = straight();
                        // A straight flush is excluded here, so it is never paid as a plain flush.
                        if (result.matched && !result2.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 17: // STRAIGHT CHECK
                        result = straight();
                        result2 = flush();
                        // A straight flush is excluded here, so it is never paid as a plain
                        // straight.
                        if (result.matched && !result2.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 4: // FIVE OF A KIND
                            // four deuces and four wilds outrank this pay
                            // when they are in the paytable
                        result = matchKind(5);
                        result2 = fourDeuces();
                        // Five of a kind yields to four deuces and to four wilds, each only when
                        // that pay is in the paytable.
                        if (result.matched && !(result2.matched && payTable[1].enabled)) {
                            result2 = fourWilds();
                            if( !result2.matched || !payTable[2].enabled ) {
                                applyPay(result, whichPay); result.tick();
                            }
                        } else {
                            result.reset();
                        }
                        break;
                    case 14: // FOUR OF A KIND
                        result = matchKind(4);
                        result2 = fourDeuces();
                        // Four deuces take precedence over plain four of a kind, but only when
                        // that pay exists.
                        if (result.matched && !(result2.matched && payTable[1].enabled)) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 15: // FULL HOUSE
                        result = fullHouse();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 1: // Four deuces
                        result = fourDeuces();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 2: // Four Wilds
                        result = fourWilds();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 6: // Four Aces
                        result = fourAces();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 7: // Four A's or 8's
                        result = fourAces();
                        result2 = fourEights();
                        if (result.matched || result2.matched) {
                            // Four Aces and four Eights cannot both hold in five cards, so this
                            // keeps whichever one matched, with its matchedCards.
                            result = result2.matched ? result2 : result;
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 8: // Four 7s
                        result = fourSevens();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 9:     // Four Jacks-Kings
                        result = fourJackToKing();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 10:    // Four [2-10]
                        result = fourTwoToTen();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 11:  // Four [2-3/4]
                        result = fourTwoToFour();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                         } else {
                            result.reset();
                         }
                        break;
                   case 12: // Four [5-9/10]
                        result = fourFiveToTen();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 13:  // Four [5-K]
                        result = fourFiveToKing();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 18:        // 3-of-a-kind
                        result = matchKind( 3 );
                        // a full house outranks this pay when it is in the paytable
                        result2 = fullHouse();
                        // Three of a kind yields to a full house only when the full house pay
                        // exists.
                        if( result.matched &&
                            !(result2.matched &&
                             payTable[15].enabled )) {
                            applyPay( result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 19:        // two pair
                        result = twoPair();
                        if (result.matched) {
                            applyPay(result, whichPay); result.tick();
                        } else {
                            result.reset();
                        }
                        break;
                    case 20:        // Jacks or better
                        result = jacksOrBetter();
                        result2 = twoPair();
                        // Jacks or better yields to two pair and to a full house, each only when
                        // that pay is in the paytable.
                        if (result.matched && !(result2.matched && payTable[19].enabled)) {
                            // a full house outranks this pay when it is in the paytable
                            result2 = fullHouse();
                            if( !result2.matched || !payTable[15].enabled ) {
                                applyPay(result, whichPay); result.tick();
                            }
                        } else {
                            result.reset();
                        }
                        break;
                    case 21:    // Pair
                        result = matchKind(2);
                        result2 = twoPair();
                        // A pair yields to two pair and to a full house, each only when that pay
                        // is in the paytable.
                        if( result.matched && !(result2.matched && payTable[19].enabled )) {
                            // a full house outranks this pay, see above
                            result2 = fullHouse();
                            if( !result2.matched || !payTable[15].enabled ) {
                                applyPay(result, whichPay); result.tick();
                            }
                        } else {
                            result.reset();
                        }
                        break;
                }
            }

        return result;
    }

     /**
     helper to check bare card ranks against loaded wilds
     * @param thisRank int rank of card to check (0-12)
     * @return boolean true if in wilds
     */
   public boolean isWild(int thisRank) {
        boolean x = false;
            for (int wildCard = 0; wildCard < 2; wildCard++) {
                // Unused slots hold 999, which matches no rank in 0..12.
                if (wildRanks[wildCard] == thisRank) {
                    x = true;
                }
            }
        return x;
    }

    /**
    quick check to see if holding any wilds.
    Unlike holdsWild, does not test against cards
    in hand. this is a paytable-scope check
     *
     * @return boolean true if holding a wild
     */
    public boolean anyWildSet()
    {
        boolean anyWild = false;

        for(int wildIndex = 0; wildIndex < 2; wildIndex++) {
            // Tests for exactly 999, so clearWilds must keep using that value.
            if(wildRanks[wildIndex] != 999) anyWild = true;
        }

        return anyWild;
    }

    /**
     * reset entire paytable
     */
   public void resetPayTable() {
        for( int iii = 0 ; iii < 22 ; iii++ ) {
                payTable[iii].reset();
        }
   }

}
