/*
 * Carries one public field, newName, which the poster assigns after construction.
 */
package personal.iyuba.personalhomelibrary.event;

public class UserNameChangeEvent {
    public String newName;
}
