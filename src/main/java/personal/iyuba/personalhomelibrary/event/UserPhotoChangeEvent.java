package personal.iyuba.personalhomelibrary.event;

/** Tells the host that the user uploaded a new avatar. */
public class UserPhotoChangeEvent {
}
