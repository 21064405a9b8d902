/*
 * With no arguments, runs an interactive loop that evaluates one expression per input line with
 * Calculator and prints the result and how long it took; with exactly two arguments, evaluates the
 * second under the output format named by the first and prints one HTML fragment. Any other
 * argument count does nothing.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class Main {
  public static void main(String[] x) throws IOException {
    if (x.length == 0) interact();
    else if (x.length == 2) do_server(x[0], x[1]);
  }

  private static void do_server(String format_name, String s) {
    Format format = new Format(format_name);
    String x;
    try {
      x = format.stringTo(Calculator.calculate(s));
      // A null rendering becomes empty text; HTML formats are inserted as they are, others are
      // escaped inside lit tags, and any failure is reported in the same kind of fragment.
      if (x == null) x = "";
      if (format.isHtml) x = "<p>Output: <big>" + x + "</big>";
      else x = "<p>Output: <big><lit>" + Format.htmlEscape(x) + "</lit></big>";
    } catch (Exception e) {
      x = "<p><big><lit>got " + Format.htmlEscape(e.toString()) + "</lit></big>";
    }
    System.out.print(x);
  }

  private static void interact() throws IOException {
    Reader in = new InputStreamReader(System.in);
    for (;;) {
      System.out.print("Macnodal> ");
      StringBuffer command = new StringBuffer();
      for (;;) {
        int c = in.read();
        // End of input ends the whole program and discards an unfinished line.
        if (c == -1) return;
        if (c == '\n') break;
        command.append((char) c);
      }
      String val = command.toString().trim();
      if (val.length() == 0) continue;
      long time = System.currentTimeMillis();
      Number result = null;
      try {
        result = Calculator.calculate(val);
      } catch (Exception e) {
        e.printStackTrace();
      }
      time = System.currentTimeMillis() - time;
      if (result != null) System.out.println(Format.ASCII.stringTo(result));
      System.out.println(Util.timeToString(time));
    }
  }
}
