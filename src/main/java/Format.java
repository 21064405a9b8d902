/**
 * Holds one output style chosen by name and renders numbers, superscripts, subscripts, roman text
 * and variables in that style. Exactly one of the four flags is true, because any name other than
 * html, tex or ascii selects the internal style. Each rendering method branches on these flags.
 */
public final class Format {
    public final boolean isHtml;
    public final boolean isTex;
    public final boolean isAscii;
    public final boolean isInternal;

    public Format(String f) {
        isHtml = f.equals("html");
        isTex = f.equals("tex");
        isAscii = f.equals("ascii");
        // Any unrecognised name, including the one used for INTERNAL, lands here, so the four
        // flags never all stay false.
        isInternal = !isHtml && !isTex && !isAscii;
    }

    public String stringTo(Number n) {
        // The internal style uses the plain toString, while every other style hands this Format to
        // the number so it can render itself.
        return isInternal ? n.toString() : n.toString(this);
    }

    public static String htmlEscape(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each of < > " ' & becomes a decimal character reference, so '<' becomes "&#60;".
            if ("<>\"'&".indexOf(c) != -1)
                sb.append(String.format("&#%d;", (int)s.charAt(i)));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    public String sup(Number n) { return sup(stringTo(n)); }
    public String sub(Number n) { return sub(stringTo(n)); }
    public String sup(int n) { return sup(String.valueOf(n)); }
    public String sub(int n) { return sub(String.valueOf(n)); }
    private String subsup(String x, String tex, String html) {
        // HTML wraps the text in a tag pair. TeX braces only multi-character text, so sup("2")
        // gives ^2 and sup("12") gives ^{12}. Other styles add parentheses unless TokenList treats
        // the text as a single token.
        if (isHtml)
            return '<' + html + '>' + x + "</" + html + '>';
        else if (isTex)
            return (x.length() == 1) ? tex + x : tex + '{' + x + '}';
        else if (TokenList.isToken(x))
            return tex + x;
        else
            return tex + '(' + x + ')';
    }
    public String sup(String x) { return subsup(x, "^", "sup"); }
    public String sub(String x) { return subsup(x, "_", "sub"); }
    public String rm(String x) { return isTex ? "{\\rm " + x + "}" : x; }
    public String var(String x) { return isHtml ? "<var>" + x + "</var>" : x; }

    public static final Format INTERNAL = new Format("internal");
    public static final Format ASCII = new Format("ascii");
}
