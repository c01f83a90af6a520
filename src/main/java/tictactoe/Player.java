/*
 * Holds one side's piece, display name, control type and the scores that Board.updateScores keeps
 * current: a running total plus the last pattern score of every row, column, diagonal and
 * anti-diagonal, so each move rescores only the four lines through it.
 */
package tictactoe;

import java.util.Scanner;

public final class Player {

    public int piece;
    public String name;
    public String type;
    public int score;
    private Scanner scanner;

    // Scores for each row
    public int[] rowScores;
    // Scores for each column
    public int[] colScores;
    // Scores for each diagonal
    public int[] diagScores;
    // Scores for each anti-diagonal
    public int[] antiDiagScores;

    public Player(int piece, String name, String type, int size) {
        this.piece = piece;
        this.name = name;
        this.type = type;
        this.score = 0;
        this.scanner = new Scanner(System.in);

        this.rowScores = new int[size];
        this.colScores = new int[size];

        // A board of size n has 2n-1 lines in each diagonal direction: anti-diagonals are indexed
        // by row+column and diagonals by column-row+n-1, so for n=4 both run 0 to 6.
        this.diagScores = new int[2 * size - 1];
        this.antiDiagScores = new int[2 * size - 1];
    }
    // used in the minimax algorithm
    public Player(Player player) {
        this.piece = player.piece;
        this.name = player.name;
        this.type = player.type;
        this.score = player.score;

        this.rowScores = new int[player.rowScores.length];
        this.colScores = new int[player.colScores.length];

        this.diagScores = new int[player.diagScores.length];
        this.antiDiagScores = new int[player.antiDiagScores.length];

        // The arrays are copied so minimax can rescore a copy without changing the live player's
        // arrays.
        System.arraycopy(player.rowScores, 0, this.rowScores, 0 , this.rowScores.length);
        System.arraycopy(player.colScores, 0, this.colScores, 0 , this.colScores.length);

        System.arraycopy(player.diagScores, 0, this.diagScores, 0 , this.diagScores.length);
        System.arraycopy(player.antiDiagScores, 0, this.antiDiagScores, 0 , this.antiDiagScores.length);
    }

    public final String readMove() {
        System.out.print("> ");
        // Returns the next whitespace-separated token, such as "c3", unparsed.
        return this.scanner.next();
    }

}
