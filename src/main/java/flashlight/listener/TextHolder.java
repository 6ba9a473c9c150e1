/*
 * Mutable holder for a single String that callers can read and replace.
 */
package flashlight.listener;

public class TextHolder {
    public String text;

    public TextHolder(String txt) {
        this.text = txt;
    }
}
