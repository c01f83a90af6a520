/*
 * Runs the console game end to end by feeding text to System.in and capturing what it prints to
 * System.out. output swaps both streams, runs the code, then restores them. When the input runs
 * out and the game asks for another move, the NoSuchElementException ends the run. play wraps this
 * around Game.main with the given arguments, and each test checks the printed header, board,
 * prompts, errors or result.
 */
package tictactoe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

class GameTest {

    // Runs with System.in reading input and returns what was printed; a game still asking for a
    // move stops when the input runs out.
    static String output(String input, Runnable run) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(printed));
        try {
            run.run();
        } catch (NoSuchElementException endOfInput) {
            // the human was asked for one more move
        } finally {
            // Restoring in finally keeps the real streams for later tests, including MatchTest,
            // even if run throws something else.
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }

    static String play(String input, String... args) {
        return output(input, () -> Game.main(args));
    }

    @Test
    void startShowsSizeDepthBoardAndTurn() {
        String out = play("");
        assertTrue(out.startsWith("Size: 8, depth: 3\n     a   b   c   d   e   f   g   h\n"));
        assertTrue(out.contains(" 8 |   |   |   |   |   |   |   |   |\n"));
        // With empty input the output ends at the first prompt, because the next read throws.
        assertTrue(out.endsWith("Move played: --\nDark player (human) plays now\n> "));
    }

    @Test
    void optionsSetSideSizeAndDepth() {
        String out = play("", "-l", "-n", "6", "-d", "1");
        assertTrue(out.startsWith("Size: 6, depth: 1\n     a   b   c   d   e   f\n"));
        assertTrue(out.contains("Dark player (COM) plays now\nDark player (COM) is calculating"));
        // (?s) lets .* cross newlines, so only the final move line and the prompt are pinned.
        assertTrue(out.matches("(?s).*Move played: [a-f][1-6]\nLight player \\(human\\) plays now\n> "));
    }

    @Test
    void badOptionsAreRefused() {
        assertEquals("Board size must be an even number between 4 and 26\n", play("", "-n", "3"));
        assertEquals("Minimax depth must be a non negative integer\n", play("", "-d", "-1"));
    }

    @Test
    void humanMovesInNotation() {
        // The error for "33" quotes it as "Z3", so the expected text follows the game's own
        // rendering. The second "c3" is refused because that cell was already played.
        String out = play("c\ni1\n33\nc3\nc3\n", "-d", "0");
        assertTrue(out.contains("Error: Move \"c\" not recognized, please try again\n"));
        assertTrue(out.contains("Error: You tried an invalid move \"i1\", please try another move\n"));
        assertTrue(out.contains("Error: You tried an invalid move \"Z3\", please try another move\n"));
        assertTrue(out.contains("Move played: c3\nLight player (COM) plays now"));
        assertTrue(out.endsWith("Error: You tried an invalid move \"c3\", please try another move\n> "));
    }

    @Test
    void fullBoardEndsInATie() {
        // A 4-wide board cannot hold WIN_LENGTH 5 in a line. Listing all 16 cells lets the human's
        // refused entries fall through until the board fills.
        String out = play("a1 b1 c1 d1 a2 b2 c2 d2 a3 b3 c3 d3 a4 b4 c4 d4", "-n", "4", "-d", "1");
        assertTrue(out.startsWith("Size: 4, depth: 1\n"));
        assertTrue(out.endsWith("Game over\n\nIt's a tie!\n"));
        assertFalse(out.contains("wins!"));
    }

}
