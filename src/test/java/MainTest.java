/*
 * The run helper replaces standard input, output and error with in-memory streams, calls Main.main
 * with the given arguments, and returns what was printed to standard output. The original streams
 * are restored in a finally block, so a failing call cannot leave later tests writing into the
 * buffer. With no arguments Main reads lines at a prompt. With a format name and an expression it
 * prints a single HTML fragment.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** Runs Main as a user would, with standard input and output replaced. */
public class MainTest {

    private static String run(String input, String... args) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            // The input is encoded with the platform default charset, which is enough for the
            // ASCII text used here.
            System.setIn(new ByteArrayInputStream(input.getBytes()));
            System.setOut(new PrintStream(buffer, true));
            // Standard error goes to a discarded buffer, so output from failing expressions does
            // not reach the console.
            System.setErr(new PrintStream(new ByteArrayOutputStream()));
            Main.main(args);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString();
    }

    @Test
    public void interactivePromptGoesOnAfterAFailureAndEndsAtEndOfInput() throws Exception {
        String out = run("1+2\n\n1/0\nx x\n");
        assertTrue(out.startsWith("Macnodal> 3\nTime "), out);
        assertTrue(out.contains("Macnodal> x^2\nTime "), out);
        // One prompt a line and one at end of input; one timing line per expression, failed or not.
        assertEquals(5, out.split("Macnodal> ", -1).length - 1, out);
        // Only the three non-empty lines count: 1+2, 1/0 and x x. The blank line prints no timing
        // line.
        assertEquals(3, out.split("Time ", -1).length - 1, out);
    }

    @Test
    public void oneEvaluationPrintsAnHtmlFragmentInEachFormat() throws Exception {
        assertEquals("<p>Output: <big><sup>2</sup>&frasl;<sub>3</sub><var>x</var><sup>2</sup></big>",
                run("", "html", "2/3x^2"));
        assertEquals("<p>Output: <big><lit>{2\\over3}x^2</lit></big>", run("", "tex", "2/3x^2"));
        assertEquals("<p>Output: <big><lit>2/3x^2</lit></big>", run("", "ascii", "2/3x^2"));
        // The internal format writes x^2 as the repeated factor xx.
        assertEquals("<p>Output: <big><lit>2/3xx</lit></big>", run("", "internal", "2/3x^2"));
        assertEquals("<p><big><lit>got ParseException</lit></big>", run("", "html", "M(1"));
        // The apostrophe in the exception message is escaped as &#39; in the HTML output.
        assertEquals("<p><big><lit>got java.lang.RuntimeException: Can&#39;t divide M(1) by x</lit></big>",
                run("", "ascii", "M(1)/x"));
    }
}
