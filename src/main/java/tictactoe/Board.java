package tictactoe;

import java.util.HashSet;
import java.util.Set;

/**
 * Cells hold Constants piece values; emptyCells holds row * size + column for every cell still
 * equal to Constants.EMPTY, and both must change together.
 */
public final class Board {

    private int[][] grid;
    public int size;
    // This set will be populated with the indexes of the cells that aren't occupied (empty)
    public Set<Integer> emptyCells;
    public int winner;

    public Board(int n) {
        // Board size
        this.size = n;
        this.grid = new int[this.size][this.size];
        this.emptyCells = new HashSet<>();
        for (int i = 0; i < this.size * this.size; i++) {
            this.emptyCells.add(i);
        }
        // -1 means no winner yet; Match.isOver relies on this value.
        this.winner = -1;
    }

    // For use in the minimax algorithm
    public Board(Board originalBoard) {
        this.size = originalBoard.size;
        this.grid = new int[this.size][this.size];
        for (int i = 0; i < this.size; i++) {
            System.arraycopy(originalBoard.grid[i], 0, this.grid[i], 0, this.size);
        }
        this.emptyCells = new HashSet<>(originalBoard.emptyCells);
    }

    /**
     * Row-major index, e.g. size 8, row 2, column 3 gives 19; minimax recovers row and column with
     * / and %.
     */
    public final int index(int row, int column) {
        return row * this.size + column;
    }

    public final void printBoard() {
        // Prints column headers on top
        System.out.print("  ");
        for (int i = 'a'; i < 'a' + this.size; i++) System.out.print("   " + (char) i);
        System.out.print("\n   ");
        System.out.print("+");

        for (int i = 0; i < this.size; i++) System.out.print("---+");
        System.out.print("\n");

        // Prints the rows and columns in the middle
        for (int x = 0; x < this.size; x++) {
            // Row number
            System.out.print(String.format("%2d", x+1) + " |");

            // Prints the content of each cell in this row
            for (int y = 0; y < this.size; y++) {
                if (this.grid[x][y] == Constants.LIGHT) System.out.print(" L |");
                else if (this.grid[x][y] == Constants.DARK) System.out.print(" D |");
                else System.out.print("   |");
            }
            System.out.print("\n   +");

            // Bottom line of the row
            for (int y = 0; y < this.size; y++) System.out.print("---+");
            System.out.println();
        }
    }

    public final void placeMove(int row, int column, int piece) {
        // Marks on board
        this.grid[row][column] = piece;
        this.emptyCells.remove(index(row, column));

        // Each pair of scans below starts on the placed cell, so it is counted twice and every
        // total has 1 subtracted. Example: one own piece to the right and three to the left give 2
        // + 4 - 1 = 5 in a line.
        // Checks for winning condition around the move

        // Horizontal count
        int countX = 0;
        for (int i = column; i < this.size && this.grid[row][i] == piece; i++) countX++;
        for (int i = column; i >= 0 && this.grid[row][i] == piece; i--) countX++;

        // Later directions are only scanned while no earlier one has reached WIN_LENGTH.
        if (countX - 1 >= Constants.WIN_LENGTH) {
            this.winner = piece;
        } else {
            // Vertical count
            int countY = 0;
            for (int i = row; i < this.size && this.grid[i][column] == piece; i++) countY++;
            for (int i = row; i >= 0 && this.grid[i][column] == piece; i--) countY++;

            if (countY - 1 >= Constants.WIN_LENGTH) {
                this.winner = piece;
            } else {
                // South-East count
                int countSE = 0;
                for (int i = row, j = column; i < this.size && j < this.size; i++, j++) {
                    if (this.grid[i][j] == piece) {
                        countSE++;
                    } else break;
                }

                // North-West count
                int countNW = 0;
                for (int i = row, j = column; i >= 0 && j >= 0; i--, j--) {
                    if (this.grid[i][j] == piece) {
                        countNW++;
                    } else break;
                }

                if (countSE + countNW - 1 >= Constants.WIN_LENGTH) {
                    this.winner = piece;
                } else {
                    // North-EastCount
                    int countNE = 0;
                    for (int i = row, j = column; i >= 0 && j < this.size; i--, j++) {
                        if (this.grid[i][j] == piece) {
                            countNE++;
                        } else break;
                    }

                    // South-West count
                    int countSW = 0;
                    for (int i = row, j = column; i < this.size && j >= 0; i++, j--) {
                        if (this.grid[i][j] == piece) {
                            countSW++;
                        } else break;
                    }

                    if (countNE + countSW - 1 >= Constants.WIN_LENGTH) {
                        this.winner = piece;
                    }
                }
            }
        }
    }

    /**
     * Re-scores the row, column and both diagonals through (x, y) for p only; p.score moves by the
     * difference from the cached line score, so it stays the sum of all cached line scores. Call
     * once per player after each move.
     */
    public final void updateScores(int x, int y, Player p) {
        // Update row score
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < this.size; i++) {
            // 'X' empty, 'A' p's piece, 'B' the other piece, matching the keys of PATTERN_SCORES.
            if (this.grid[x][i] == Constants.EMPTY) s.append('X');
            else if (this.grid[x][i] == p.piece) s.append('A');
            else s.append('B');
        }
        int newRowScore = scorePattern(s.toString());
        p.score += newRowScore - p.rowScores[x];
        p.rowScores[x] = newRowScore;

        // Update col score
        s = new StringBuilder();
        for (int i = 0; i < this.size; i++) {
            if (this.grid[i][y] == Constants.EMPTY) s.append('X');
            else if (this.grid[i][y] == p.piece) s.append('A');
            else s.append('B');
        }
        int newColScore = scorePattern(s.toString());
        p.score += newColScore - p.colScores[y];
        p.colScores[y] = newColScore;

        // Update anti-diagonal score
        // Anti-diagonals are identified by the sum of row and column of their cells
        // anti-diagonal indices range from 0 to 2n-2
        int sum = x + y, start = 0;
        // Start row is min(x + y, size - 1). Example size 8, cell (2,3): sum 5, cells (5,0) up to
        // (0,5).
        if (sum >= this.size - 1) {
            start = this.size - 1;
        } else {
            start = sum;
        }
        s = new StringBuilder();
        for (int i = start; i >= 0 && sum - i >= 0 && sum - i < this.size; i--) {
            if (this.grid[i][sum - i] == Constants.EMPTY) s.append('X');
            else if (this.grid[i][sum - i] == p.piece) s.append('A');
            else s.append('B');
        }
        int newAntiDiagScore = scorePattern(s.toString());
        p.score += newAntiDiagScore - p.antiDiagScores[sum];
        p.antiDiagScores[sum] = newAntiDiagScore;

        // Update diagonal score
        // Diagonals are identified by the column minus the row of their cells
        // diagonal indices range from -n+1 to n-1 (encoded by adding n-1)
        int diff = y - x;
        start = 0;
        // Column starts at max(diff, 0). Example size 8, cell (5,2): diff -3, cells (3,0) to
        // (7,4), stored at slot 8 - 3 - 1 = 4.
        if (diff >= 0) {
            start = diff;
        }
        s = new StringBuilder();
        for (int i = start; i < this.size && i - diff >= 0 && i - diff < this.size; i++) {
            if (this.grid[i - diff][i] == Constants.EMPTY) s.append('X');
            else if (this.grid[i - diff][i] == p.piece) s.append('A');
            else s.append('B');
        }
        int newDiagScore = scorePattern(s.toString());
        p.score += newDiagScore - p.diagScores[this.size + diff - 1];
        p.diagScores[this.size + diff - 1] = newDiagScore;
    }

    /**
     * Each key adds its score at most once per line, however often it occurs; overlapping keys all
     * count, e.g. a line containing "XAAAAX" also matches "AAAAX" and "XAAAA".
     */
    private static int scorePattern(String line) {
        int score = 0;
        for (String key : Constants.PATTERN_SCORES.keySet()) {
            if (line.contains(key)) score += Constants.PATTERN_SCORES.get(key);
        }
        return score;
    }
}
