/*
 * Stand-in for the emoticon keyboard library (not served): an input row (voice button, text
 * field, emoticon button, send button) over a function panel that shows the emoticon page or the
 * app's function views; a tapped emoticon goes to the listener of its page set.
 */
package sj.keyboard.data;

public class EmoticonEntity {
    private final String content;

    public EmoticonEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
