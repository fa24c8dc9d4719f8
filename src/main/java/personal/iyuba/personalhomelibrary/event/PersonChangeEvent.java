/*
 * Carries no data: a subscriber reacts to the event's type alone.
 */
package personal.iyuba.personalhomelibrary.event;

public class PersonChangeEvent {
}
