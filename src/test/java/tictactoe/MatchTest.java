package tictactoe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MatchTest {

    /**
     * Game.main is not run here, so the static map must be filled before any scoring.
     */
    @BeforeAll
    static void patternScores() {
        // The entries these lines can match, as Game.main fills them
        Constants.PATTERN_SCORES.put("XXXAAXXX", 650);
        Constants.PATTERN_SCORES.put("AAXXX", 150);
        Constants.PATTERN_SCORES.put("XXXAA", 150);
    }

    @Test
    void fiveInARowWinsInEachDirection() {
        // Row, column, diagonal and anti-diagonal, the middle piece placed last
        int[][] lines = {{0, 0, 0, 1}, {0, 0, 1, 0}, {0, 0, 1, 1}, {4, 0, -1, 1}};
        for (int[] line : lines) {
            Match match = new Match(8, true, 1);
            // k = 2 is left out, so the win comes from filling the gap with pieces already on both
            // sides.
            for (int k : new int[]{0, 1, 3, 4}) {
                match.applyMove(line[0] + k * line[2], line[1] + k * line[3], Constants.DARK);
            }
            assertFalse(match.isOver());
            match.applyMove(line[0] + 2 * line[2], line[1] + 2 * line[3], Constants.DARK);
            assertTrue(match.isOver());
            assertEquals("\nDark player (human) wins!\n", GameTest.output("", match::announceResult));
        }
    }

    @Test
    void diagonalLinesAreScored() {
        Board board = new Board(8);
        Player dark = new Player(Constants.DARK, "Dark", "human", 8);
        // Anti-diagonal below the main one reads "XXXAAXX", diagonal below the main one "XXXAA"
        int[][] cells = {{4, 4}, {3, 5}, {6, 3}, {7, 4}};
        for (int[] cell : cells) {
            board.placeMove(cell[0], cell[1], Constants.DARK);
            board.updateScores(cell[0], cell[1], dark);
        }
        // Each of the two lines matches "XXXAA" once, so 2 × 150 = 300.
        assertEquals(300, dark.score);
    }

    @Test
    void bothPlayersAreRescoredAfterAMove() {
        Match match = new Match(8, true, 1);
        match.applyMove(3, 3, Constants.DARK);
        match.applyMove(3, 4, Constants.DARK);
        match.switchPlayer();
        match.applyMove(3, 5, Constants.LIGHT);
        match.switchPlayer();
        // Dark's row 4 now reads "XXXAABXX"
        assertEquals(150, match.currentPlayer.score);
    }

    @Test
    void notationBothWays() {
        // Row index 9 needs two digits; columns are letters from a.
        assertEquals("c10", Match.toNotation(9, 2));
        assertEquals(9, Match.parseRow("c10"));
        assertEquals(2, Match.parseColumn("c10"));
    }

    @Test
    void comTakesAWinOrBlocksOne() {
        // COM plays Dark and moves now, with four Dark pieces on row 1
        Match match = new Match(8, false, 2);
        for (int column = 0; column < 4; column++) {
            match.applyMove(0, column, Constants.DARK);
        }
        assertEquals("e1", match.computerMove());
        // Light has four on row 2
        match = new Match(8, false, 2);
        for (int column = 0; column < 4; column++) {
            match.applyMove(1, column, Constants.LIGHT);
        }
        // Dark has no win here, so COM must block Light's open end at e2.
        assertEquals("e2", match.computerMove());
    }

}
