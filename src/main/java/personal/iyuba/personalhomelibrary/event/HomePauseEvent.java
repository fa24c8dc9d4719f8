package personal.iyuba.personalhomelibrary.event;

/** Asks the host to pause what it plays, as the module starts playing. */
public class HomePauseEvent {
}
