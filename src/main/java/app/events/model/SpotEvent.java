/*
 * Carries no data; EventBus dispatches by the posted object's type alone.
 */
package app.events.model;

public class SpotEvent {
}
