package app.log.async;

import java.util.Formattable;
import java.util.Formatter;

/** Formattable text that keeps only its tail when longer than the precision. */
public class PaddedString implements Formattable {
    public String text;

    public PaddedString(String text_c) {
        this.text = text_c;

        // A null text is rejected up front because length and formatTo dereference it.
        if (text == null) throw new RuntimeException();
    }

    public int length() {
        return this.text.length();
    }

    /**
     * Implement Formattable interface
     */
    @Override
    public void formatTo(Formatter formatter, int flags, int width, int precision) {

        // Overlong text keeps its last characters and ignores the width. For example,
        // "(VeryLongName.java" at precision 8 prints "ame.java". No precision (-1) keeps it whole.
        if (precision >= 0 && text.length() > precision) {
            formatter.format("%s", text.substring(text.length() - precision));
        }
        else {
            String candidate = "%" + (width < 0 ? "" : width) + (precision < 0 ? "" : "." + precision) + "s";
            formatter.format(candidate, text);
        }
    }
}
