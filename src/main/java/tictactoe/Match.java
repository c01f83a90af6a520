package tictactoe;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public final class Match {

    // Board used in the match
    private Board board;
    // Name/notation of the last move played
    private String lastMove;

    private Player dark;
    private Player light;
    // Player (dark or light) whose turn is to play
    // Always initialized to Dark as it plays first
    public Player currentPlayer;

    // Depth of the minimax search
    private int depth;

    public Match(int n, boolean darkHuman, int d) {
        // Shown by announceTurn before any move is played.
        this.lastMove = "--";

        this.board = new Board(n);
        this.depth = d;

        // Initializes the players
        if (darkHuman) {
            this.dark = new Player(Constants.DARK, "Dark", "human", n);
            this.light = new Player(Constants.LIGHT, "Light", "COM", n);
        } else {
            this.dark = new Player(Constants.DARK, "Dark", "COM", n);
            this.light = new Player(Constants.LIGHT, "Light", "human", n);
        }
        // Initializes current player
        this.currentPlayer =  this.dark;
    }

    public final void printBoard() {
        this.board.printBoard();
    }

    /**
     * Column becomes a letter, row is 1-based: (0,0) is "a1", (9,2) is "c10".
     */
    public static String toNotation(int row, int column) {
        return String.valueOf((char) (column + 'a')) + (row+1);
    }

    public final void announceTurn() {
        System.out.println("Move played: " + this.lastMove);
        System.out.println(String.format("%s player (%s) plays now", this.currentPlayer.name, this.currentPlayer.type));
    }

    public final void announceResult() {
        if (this.board.winner == this.dark.piece) {
            System.out.println(String.format("\nDark player (%s) wins!", this.dark.type));
        } else if (this.board.winner == this.light.piece) {
            System.out.println(String.format("\nLight player (%s) wins!", this.light.type));
        } else {
            System.out.println("\nIt's a tie!");
        }
    }

    public final void applyMove(int x, int y, int piece) {
        // Place the dark or light marker on the board
        this.board.placeMove(x, y, piece);
        // The move changes the line patterns of both players, so both are rescored
        this.board.updateScores(x, y, this.dark);
        this.board.updateScores(x, y, this.light);
        // Update last move (for notation purposes)
        this.lastMove = toNotation(x, y);
    }

    public final void switchPlayer() {
        if (this.currentPlayer == this.light) this.currentPlayer = this.dark;
        else this.currentPlayer = this.light;
    }

    public final boolean isOver() {
        return this.board.winner != -1 || this.board.emptyCells.isEmpty();
    }

    // Functions for parsing notation
    public static int parseColumn(String string) {
        return Character.getNumericValue(string.charAt(0)) - Character.getNumericValue('a');
    }
    public static int parseRow(String string) {
        // Everything after the first character is the row, "c10" gives 9; non-digits throw
        // NumberFormatException, which the game loop catches.
        return Integer.parseInt(string.substring(1)) - 1;
    }

    // Will check for move validity when playing as a human
    public final boolean isValidMove(int x, int y, int p) {
        return x >= 0 && x < this.board.size && y >= 0 && y < this.board.size
                && this.board.emptyCells.contains(this.board.index(x, y));
    }

    // Will calculate the computer's next move using minimax
    public final String computerMove() {
        System.out.println(String.format("%s player (COM) is calculating its next move... (this might take up to 30 seconds)", this.currentPlayer.name));

        // Only reached on a full board, which the game loop ends before asking for a move.
        if (this.board.emptyCells.isEmpty()) return null;

        // Best evaluation found so far, starts below any reachable value
        int max = -Constants.WIN_SCORE-1;
        // List of the best possible moves
        Set<Integer> bestMoves = new HashSet<>();
        // Depth at which the best evaluation was reached
        int bestDepth = -1;

        for (int i : this.board.emptyCells) {
            // Bounds passed to the search, taken from the best evaluation so far
            int maxEval = max;
            int minEval = -max;
            int[] result;
            if (this.currentPlayer == this.dark)  {
                // Each empty cell is tried as the root move, placed by the current player because
                // computer is true.
                result = minimax(this.board, this.dark, this.light, true, toNotation(i/this.board.size, i%this.board.size), maxEval, minEval, this.depth);
            } else {
                result = minimax(this.board, this.light, this.dark, true, toNotation(i/this.board.size, i%this.board.size), maxEval, minEval, this.depth);
            }
            // result[1] is the depth left when a win or loss ended the line, or -1 for a plain
            // evaluation; a larger value on equal score means the outcome comes sooner.
            if (result[0] > max) {
                max = result[0];
                bestMoves.clear();
                bestMoves.add(i);
                bestDepth = result[1];
            } else if (result[0] == max) {
                // Chooses the move that finishes the game soonest, favors depth
                if (result[1] > bestDepth) {
                    bestMoves.clear();
                    bestMoves.add(i);
                    bestDepth = result[1];
                } else if (result[1] == bestDepth) {
                    bestMoves.add(i);
                }
            }
        }
        String bestMove = null;
        // Will select a random move amongst equivalent ones
        int pick = new Random().nextInt(bestMoves.size());
        int j = 0;
        for (int i : bestMoves) {
            if (j==pick) bestMove = toNotation(i/this.board.size, i%this.board.size);
            j++;
        }
        return bestMove;
    }

    /**
     * Depth is decremented before the move is placed, so returned depths count plies left. At
     * depth 0 the move in notatedMove is not played and the current score difference is returned.
     */
    private static int[] minimax(Board board, Player max, Player min, boolean computer, String notatedMove, int maxEval, int minEval, int depth) {
        if (depth == 0) {
            return new int[]{max.score-min.score, -1};
        }
        depth--;

        Board newBoard = new Board(board);
        // Copies keep score updates in this branch from reaching the caller's players.
        Player newMax = new Player(max);
        Player newMin = new Player(min);

        int row = parseRow(notatedMove);
        int column = parseColumn(notatedMove);

        if (computer) {
            newBoard.placeMove(row, column, max.piece);
            // Checks if player has won
            if (newBoard.winner == max.piece) {
                // Checks for our victory
                return new int[]{Constants.WIN_SCORE,depth};
            }
        } else {
            newBoard.placeMove(row, column, min.piece);
            // Checks if opponent has won
            if (newBoard.winner == min.piece) {
                return new int[]{-Constants.WIN_SCORE,depth};
            }
        }

        // One move changes the line patterns of both players, so both caches are refreshed.
        newBoard.updateScores(row, column, newMax);
        newBoard.updateScores(row, column, newMin);

        if (newBoard.emptyCells.isEmpty()) {
            return new int[]{newMax.score-newMin.score,-1};
        }

        // After a computer move the opponent replies; nextComputer levels maximize, the others
        // minimize.
        boolean nextComputer = !computer;
        int[] best = new int[2];
        if (nextComputer) {
            // Trying to maximize
            best[0] = -Constants.WIN_SCORE-1;
        } else {
            // Trying to minimize
            best[0] = Constants.WIN_SCORE+1;
        }
        best[1] = -1;

        for (int i : newBoard.emptyCells) {
            int[] result = minimax(newBoard, newMax, newMin, nextComputer, toNotation(i / newBoard.size, i % newBoard.size), maxEval, minEval, depth);

            if (nextComputer) {
                if (best[0] == result[0]) {
                    if (best[1] < result[1]) {
                        // Getting closer to the victory
                        best[1] = result[1];
                    }
                } else if (best[0] < result[0]) {
                    best[0] = result[0];
                    // Getting closer to the victory
                    best[1] = result[1];
                }
            } else {
                if (best[0] == result[0]) {
                    // The minimizer prefers the smaller depth left on equal score, the reverse of
                    // the maximizer.
                    if (best[1] > result[1]) {
                        // Getting closer to the victory
                        best[1] = result[1];
                    }
                } else if (best[0] > result[0]) {
                    best[0] = result[0];
                    // Getting closer to the victory
                    best[1] = result[1];
                }
            }
        }
        return best;
    }

}
