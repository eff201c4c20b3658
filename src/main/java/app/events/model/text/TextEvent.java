/*
 * Carries one string as an event payload.
 */
package app.events.model.text;

public class TextEvent {
    public String text;

    public TextEvent(final String text) {
        this.text = text;
    }
}
