package personal.iyuba.personalhomelibrary.event;

/** Tells the host that the user earned credits. */
public class UserCreditIncreaseEvent {
    /**
     * Taken as given: a zero or negative value is not rejected.
     */
    public int credits;

    public UserCreditIncreaseEvent(int credits) {
        this.credits = credits;
    }
}
