package tictactoe;

public class Game {

    public static void main(String[] args) {
        // Defines if the dark plays as a human or as the computer
        boolean darkHuman = true;
        // Default board size
        int n = Constants.DEFAULT_SIZE;
        // Default minimax search depth
        int d = Constants.DEFAULT_DEPTH;
        // Position of arg within args, so an option's value can be read at args[i+1]; it must
        // advance once per element, values included.
        int i = 0;

        // Arguments parsing
        for (String arg : args) {
            if (arg.equals("-l")) {
                darkHuman = false;
            } else if (arg.equals("-n")) {
                // The value after -n is visited again by the loop as its own arg, matches no flag
                // and is skipped; a trailing -n with no value throws
                // ArrayIndexOutOfBoundsException.
                n = Integer.parseInt(args[i+1]);
                if (n < 4 || n > 26) {
                    System.out.println("Board size must be an even number between 4 and 26");
                    return;
                }
            } else if (arg.equals("-d")) {
                d = Integer.parseInt(args[i+1]);
                if (d < 0) {
                    System.out.println("Minimax depth must be a non negative integer");
                    return;
                }
            }
            i++;
        }

        System.out.println("Size: " + n + ", depth: " + d);

        // Initializes the board and players
        Match game = new Match(n, darkHuman, d);

        game.printBoard();
        game.announceTurn();

        // Initializes pattern scores
        Constants.PATTERN_SCORES.put("XAAAAX", 300000);
        Constants.PATTERN_SCORES.put("AAAAX", 2500);
        Constants.PATTERN_SCORES.put("XAAAA", 2500);
        Constants.PATTERN_SCORES.put("AAAXA", 3000);
        Constants.PATTERN_SCORES.put("AXAAA", 3000);
        Constants.PATTERN_SCORES.put("AAXAA", 2600);

        Constants.PATTERN_SCORES.put("XXAAAXX", 3000);
        Constants.PATTERN_SCORES.put("AAAXX", 500);
        Constants.PATTERN_SCORES.put("XXAAA", 500);

        Constants.PATTERN_SCORES.put("XAXAAX", 800);
        Constants.PATTERN_SCORES.put("XAAXAX", 800);
        Constants.PATTERN_SCORES.put("AXXAA", 600);
        Constants.PATTERN_SCORES.put("AAXXA", 600);
        Constants.PATTERN_SCORES.put("AXAXA", 550);

        Constants.PATTERN_SCORES.put("XXXAAXXX", 650);
        Constants.PATTERN_SCORES.put("AAXXX", 150);
        Constants.PATTERN_SCORES.put("XXXAA", 150);

        Constants.PATTERN_SCORES.put("XXAXAXX", 250);
        Constants.PATTERN_SCORES.put("XAXXAX", 200);

        // Game loop
        while (true) {
            String rawMove;
            int row, column;

            // Only human moves come from standard input; the computer's move is already in
            // notation form and is parsed the same way.
            if (game.currentPlayer.type.equals("human")) {
                rawMove = game.currentPlayer.readMove();
            } else {
                rawMove = game.computerMove();
            }
            // Will catch errors in move parsing
            try {
                row = Match.parseRow(rawMove);
                column = Match.parseColumn(rawMove);
            } catch (Exception error) {
                System.out.println(String.format("Error: Move \"%s\" not recognized, please try again", rawMove));
                continue;
            }
            // Will check for move validity when playing as a human
            if (game.currentPlayer.type.equals("human")) {
                if (!game.isValidMove(row, column, game.currentPlayer.piece)) {
                    System.out.println(String.format("Error: You tried an invalid move \"%s\", please try another move", Match.toNotation(row, column)));
                    // Back to try again
                    continue;
                }
            }

            // If everything's fine till now, applies the move to the board
            game.applyMove(row, column, game.currentPlayer.piece);

            // Switched before printing so announceTurn names the next player; because isOver is
            // checked afterwards, that line still prints once after the final move.
            game.switchPlayer();

            // Redraw board and announce next to play
            game.printBoard();
            game.announceTurn();

            // Checks if a player won or the whole board is full
            if (game.isOver()) {
                System.out.println("Game over");
                break;
            }

        }

        // Announces who won
        game.announceResult();
    }

}
