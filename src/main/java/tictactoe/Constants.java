package tictactoe;

import java.util.HashMap;
import java.util.Map;

public final class Constants {

    // Cell values; Board.winner is -1 while nobody has won, so none of these is -1
    public static final int EMPTY = 0;
    public static final int DARK = 1;
    public static final int LIGHT = 2;

    // Pieces in a line needed to win
    public static final int WIN_LENGTH = 5;
    // Above any score difference the pattern table can reach; +1 and -1 must still fit an int
    public static final int WIN_SCORE = 1000000000;

    /**
     * Used when -n or -d is not given; the game prints "Size: 8, depth: 3" on start, and sizes
     * must be even, from 4 to 26.
     */
    public static final int DEFAULT_SIZE = 8;
    public static final int DEFAULT_DEPTH = 3;

    // Line pattern ('X' empty, 'A' own piece) to its score; filled by Game.main
    public static final Map<String, Integer> PATTERN_SCORES = new HashMap<>();

}
